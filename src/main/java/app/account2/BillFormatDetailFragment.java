/*
 * Shows a full-screen dialog with three bill help links: a sample of the bill's front, a sample of
 * its back, and a page on how to read the bill. Once the view exists, each link view is looked up
 * through findCachedView. It is passed to ViewUtilsKt.strikeThrough and given a click handler that
 * opens its target and then dismisses the dialog. onStart makes the dialog cancellable by back
 * press or outside touch, sizes its window full width with content height, and gives it a
 * transparent background. The view cache is emptied in onDestroyView, so lookups after the view is
 * recreated find the new views.
 */
package app.account2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.util.Navigator;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.ui.attrs.ViewIds;

import com.pelnelio.scm.application.baseview.BaseFullScreenDialogFragment;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BillFormatDetailFragment extends BaseFullScreenDialogFragment {

    /**
     * Shared factory. Its constructor is private, so this field is the only instance, and
     * newInstance takes no arguments because the dialog reads none.
     */
    public static final BillFormatDetailFactory factory = new BillFormatDetailFactory();
    public Map<Integer, View> viewCache20 = new LinkedHashMap<>();

    public static final class BillFormatDetailFactory {
        public final BillFormatDetailFragment newInstance() {
            return new BillFormatDetailFragment();
        }

        private BillFormatDetailFactory() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the theme changes the dialog's look.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bill_format_detail_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means cached views from the destroyed hierarchy cannot be returned
        // once a new view is created.
        clearViews();
    }

    /**
     * Base-class hooks that this dialog leaves empty; it has nothing to prepare in them.
     */
    public void onInit() {
    }

    public void onSetup() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Styling runs before listeners are attached, and both read views through findCachedView,
        // so the first pass fills the cache for the second.
        styleSampleLinks(view);
        setupSampleLinks(view);
    }

    private final void styleSampleLinks(View view) {
        SCMTextView frontSampleView = (SCMTextView) findCachedView(ViewIds.txtFrontBillSample);
        // A null lookup, such as a layout without this id, skips only this link and leaves the
        // other two working.
        if (frontSampleView != null) {
            ViewUtilsKt.strikeThrough(frontSampleView);
        }
        SCMTextView backSampleView = (SCMTextView) findCachedView(ViewIds.txtBackBillSample);
        if (backSampleView != null) {
            ViewUtilsKt.strikeThrough(backSampleView);
        }
        SCMTextView howToReadView = (SCMTextView) findCachedView(ViewIds.txtHowToReadBill);
        if (howToReadView != null) {
            ViewUtilsKt.strikeThrough(howToReadView);
        }
    }

    private final void setupSampleLinks(View view) {
        SCMTextView frontSampleView = (SCMTextView) findCachedView(ViewIds.txtFrontBillSample);
        if (frontSampleView != null) {
            frontSampleView.setOnClickListener(view2 -> onFrontBillPdfClicked(this, view2));
        }
        SCMTextView backSampleView = (SCMTextView) findCachedView(ViewIds.txtBackBillSample);
        if (backSampleView != null) {
            backSampleView.setOnClickListener(view2 -> onBackBillPdfClicked(this, view2));
        }
        SCMTextView howToReadView = (SCMTextView) findCachedView(ViewIds.txtHowToReadBill);
        if (howToReadView != null) {
            howToReadView.setOnClickListener(view2 -> onHowToReadClicked(this, view2));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window;
        // getDialog() is null when the fragment is used as an embedded view instead of a dialog,
        // so each step checks it separately.
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Full screen width, with height wrapped to the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (dialog != null && (window = dialog.getWindow()) != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns the view with this id from the current hierarchy and caches hits. Misses are not
     * cached, so a later call searches again. Before the view exists or after it is destroyed,
     * getView() is null and the result is null.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = viewCache20;
        View view = map.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                view = null;
            } else {
                view = view2.findViewById(id);
                if (view == null) {
                    view = null;
                } else {
                    map.put(id, view);
                }
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        viewCache20.clear();
    }

    private static void onFrontBillPdfClicked(BillFormatDetailFragment fragment, View view) {
        StringResources.Companion companion2 = StringResources.companion2;
        // The PDF is opened with the clicked view's context, then the dialog is dismissed; all
        // three link handlers end with dismiss.
        Context context = view.getContext();
        companion2.openPdf(context, "https://www.utility.example/AZ-How-To-Read-Bill-Front.pdf", "View a sample of bill formats (pdf)");
        fragment.dismiss();
    }

    private static void onBackBillPdfClicked(BillFormatDetailFragment fragment, View view) {
        StringResources.Companion companion2 = StringResources.companion2;
        Context context = view.getContext();
        companion2.openPdf(context, "https://www.utility.example/AZ-How-To-Read-Bill-Back.pdf", "View a sample of the back of bill (pdf)");
        fragment.dismiss();
    }

    private static void onHowToReadClicked(BillFormatDetailFragment fragment, View view) {
        // Unlike the two PDF links, this one opens a web page through Navigator and needs no
        // context from the clicked view.
        Navigator.companion.openBrowser("https://www.utility.example/en/how-to-read-your-bill", "How to read your bill resources");
        fragment.dismiss();
    }
}
