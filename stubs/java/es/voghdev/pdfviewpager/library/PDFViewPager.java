// Local stand-in for PdfViewPager (es.voghdev.pdfviewpager, not served by any registry here).
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        int pages = 0;
        // The file's page objects (PdfRenderer, which the library draws with, does not run under Robolectric).
        try {
            pages = new String(Files.readAllBytes(new File(pdfPath).toPath()), StandardCharsets.ISO_8859_1).split("/Type\\s*/Page(?!s)", -1).length - 1;
        } catch (IOException e) {
            e.printStackTrace();
        }
        final int pageCount = pages;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a blank View here, with the count found by a text match in the
                // file; the library instead renders each PDF page into an image it shows.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
