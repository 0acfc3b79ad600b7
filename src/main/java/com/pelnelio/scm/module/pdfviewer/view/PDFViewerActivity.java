/*
 * Shows a PDF inside a pager with a page counter, and lets the user save it to the public
 * downloads folder or share it. Callers build a launch through Companion.from and Builder, which
 * check the input and pass the title, a numeric source type and the data string as intent extras.
 * onCreate reads these and, by type, either opens a local path directly or asks
 * FileDownloadViewModel to download or decode the PDF. The view model's file result then feeds
 * displayPdf, and its state reports errors. filePath holds the file on display and is shared by
 * displayPdf, saving, sharing and the not-found dialog.
 */
package com.pelnelio.scm.module.pdfviewer.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMTextView;

import config.CaptureConfig;
import filedownload.FileDownloadViewModel;
import menu.SCMMenuItem;
import menu.MenuPopup;
import es.voghdev.pdfviewpager.library.PDFViewPager;
import permission.ThemeResolver;
import app.ui.attrs.ViewIds;
import app.util.FileHelper;
import app.util.ScmAlertDialog;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.UrlValidator;
import app.util.ViewUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PDFViewerActivity extends BaseActivity {
    /**
     * Static entry point, so callers write PDFViewerActivity.Companion.from(context) to get a
     * Builder.
     */
    public static final Companion Companion = new Companion();

    private FileDownloadViewModel pdfViewModel;
    private String title;
    /**
     * Source kind from the intent: 1 is a web URL, 2 a local path, 3 Base64 text and 4 a URL
     * handed to downloadFile. The value -1 means none was given, and loadByDataType then does
     * nothing.
     */
    private int dataType;
    /**
     * URL, absolute path or Base64 text, read according to dataType.
     */
    private String data;
    private PDFViewPager pager;
    /**
     * Path of the PDF now on display. It stays null until displayPdf runs, and saving and sharing
     * do nothing while it is null.
     */
    private String filePath;
    /**
     * Built once and attached to every pager that displayPdf creates, so turning a page refreshes
     * the "n of m" label.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener;
    /**
     * Views found by id, kept so that findCachedView calls findViewById only once per id that
     * resolves.
     */
    public Map<Integer, View> viewCache;

    public PDFViewerActivity() {
        this.viewCache = new LinkedHashMap<>();
        this.title = "";
        this.dataType = -1;
        this.data = "";
        this.pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                PDFViewerActivity.this.updatePageIndicator();
            }
        };
    }

    /**
     * Collects launch options. Each from... call overwrites both type and data, so the last one
     * called decides the source.
     */
    public static final class Builder {
        private final Context context;
        private String title;
        private int type;
        private String data;

        public Builder(Context context) {
            this.context = context;
            this.type = -1;
            this.title = "";
            this.data = "";
        }

        public final Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public final Builder fromWebUrl(String webUrl) {
            this.type = 1;
            this.data = webUrl;
            return this;
        }

        /**
         * Stores the absolute path; show later checks that the file exists.
         */
        public final Builder fromLocalFile(File localFile) {
            this.type = 2;
            this.data = localFile.getAbsolutePath();
            return this;
        }


        public final Builder fromBase64String(String base64String) {
            this.type = 3;
            this.data = base64String;
            return this;
        }

        /**
         * Checks the input per type before launching: a type 2 path must exist, and types 1 and 4
         * must pass UrlValidator. Base64 text (type 3) is passed on unchecked. Any failure shows a
         * toast and starts nothing.
         */
        public final void show() {
            boolean validUrl;
            if (this.type == -1) {
                Toast.makeText(this.context, "Please provide data using any of method: fromWebUrl, fromLocalFileURI, fromBase64String or fromBase64Url", Toast.LENGTH_LONG).show();
                return;
            }

            int i2 = this.type;
            if (i2 == 2) {
                if (!new File(this.data).exists()) {
                    Toast.makeText(this.context, "Please provide valid file.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (i2 == 1 || i2 == 4) {
                validUrl = UrlValidator.INSTANCE.isValidUrl(this.data);
                if (!validUrl) {
                    Toast.makeText(this.context, "Please provide valid url.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            Context context = this.context;
            Intent intent = new Intent(context, PDFViewerActivity.class);
            intent.putExtra("com.pelnelio.scm.TITLE", this.title);
            intent.putExtra("com.pelnelio.scm.DATA_TYPE", this.type);
            intent.putExtra("com.pelnelio.scm.DATA", this.data);
            // NEW_TASK lets the activity start from a non-Activity context such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final Builder from(Context context) {
            return new Builder(context);
        }
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        // The toolbar shows the title read from the intent. A left back arrow finishes the
        // activity, and a right three-dot icon opens the Download/Share menu.
        ToolbarBinder.ToolbarData toolbarData = createToolbar(this.title);
        String backIcon = GlobalAccess.Companion.getContext().getString(com.pelnelio.swg.R.string.scm_arrow_back);
        ToolbarBinder.ToolbarData withBackIcon = ToolbarBinder.ToolbarData.withLeftIcon$default(
                toolbarData,
                backIcon,
                v -> {
                    finish();
                },
                View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                getLocalizedStringRes(com.pelnelio.swg.R.string.ML_Common_PopUP_Close),
                0,
                16,
                null
        );
        return ToolbarBinder.ToolbarData.withElevation$default(
                withBackIcon.withRightIcon(
                        StringResources.Companion.getStringValue(com.pelnelio.swg.R.string.scm_three_dots),
                        v -> {
                            showMenu(v);
                        },
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES,
                        "Menu Option",
                        StringResources.Companion.getIntValue(com.pelnelio.swg.R.integer.int_20)
                ),
                0.0f,
                1,
                null
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelnelio.swg.R.layout.activity_pdfviewer);

        // Extras must be read before loading, since loadByDataType branches on dataType. The
        // loading methods also dereference pdfViewModel, which only onSetup assigns, so onSetup
        // must already have run.
        readIntentExtras();
        loadByDataType();
    }

    private final void loadByDataType() {
        // Local files are displayed at once. The other three types hand work to the view model and
        // show a spinner until its file result or state reaches the observers set up in onInit.
        switch (this.dataType) {
            case 4:
                loadBase64UrlPdf();
                return;
            case 3:
                loadBase64Pdf();
                return;
            case 2:
                showLocalPdf();
                return;
            case 1:
                loadWebPdf();
                return;
        }
    }

    private final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.title = extras.getString("com.pelnelio.scm.TITLE", "");
            this.dataType = extras.getInt("com.pelnelio.scm.DATA_TYPE", -1);
            this.data = extras.getString("com.pelnelio.scm.DATA", "");
        }

        // The toast only warns; the activity stays open with nothing loaded.
        if (this.dataType == -1) {
            Toast.makeText(this, "Please provide valid data.", Toast.LENGTH_LONG).show();
        }
    }

    private void loadWebPdf() {
        String url = this.data;
        SCMProgressBar progressBar = (SCMProgressBar) this.findCachedView(ViewIds.pdfProgressBar);
        if (progressBar != null) {
            ViewUtilsKt.show(progressBar);
        }
        // The target name is the title with a pdf extension. The resulting path reaches displayPdf
        // through getFileResult.
        this.pdfViewModel.downloadFileViaHandler(url, FileHelper.instance.buildFileName(this.title, "pdf"));
    }

    private void showLocalPdf() {
        displayPdf(this.data);
    }

    private void loadBase64Pdf() {
        String base64String = this.data;
        SCMProgressBar progressBar = (SCMProgressBar) this.findCachedView(ViewIds.pdfProgressBar);
        if (progressBar != null) {
            ViewUtilsKt.show(progressBar);
        }

        // Decodes into a file named from the title. As with the download paths, the result arrives
        // through the file-result observer.
        this.pdfViewModel.decodeBase64File(base64String, FileHelper.instance.buildFileName(this.title, "pdf"));
    }

    private void loadBase64UrlPdf() {
        String url = this.data;
        SCMProgressBar progressBar = (SCMProgressBar) this.findCachedView(ViewIds.pdfProgressBar);
        if (progressBar != null) {
            ViewUtilsKt.show(progressBar);
        }

        // Type 4 uses downloadFile, whereas type 1 uses downloadFileViaHandler.
        this.pdfViewModel.downloadFile(url, FileHelper.instance.buildFileName(this.title, "pdf"));
    }

    /**
     * Shared by local display and the view model's result. It records filePath, adds a new pager
     * for that file to the container and hooks the page listener. It then runs
     * updatePageIndicator, which also raises the not-found dialog when the pager has no pages.
     */
    private void displayPdf(String str) {
        String pdfFilePath = str;
        this.filePath = pdfFilePath;
        this.pager = new PDFViewPager((Context) this, pdfFilePath);

        RelativeLayout relativeLayout = (RelativeLayout) this.findCachedView(ViewIds.pdfContainer);
        if (relativeLayout != null) {
            relativeLayout.addView((View) this.pager);
        }

        ViewPager pdfPager = this.pager;
        if (pdfPager != null) {
            pdfPager.addOnPageChangeListener(this.pageChangeListener);
        }
        updatePageIndicator();
    }

    /**
     * Item ids are matched in showMenu's click listener; the labels are what the popup shows.
     */
    private final ArrayList<SCMMenuItem> buildMenuItems() {
        ArrayList<SCMMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new SCMMenuItem("com.pelnelio.scm.DOWNLOAD", "Download", null));
        menuItems.add(new SCMMenuItem("com.pelnelio.scm.SHARE", "Share", null));
        return menuItems;
    }

    private final void showMenu(View view) {
        Context context = view.getContext();
        MenuPopup menuPopup = new MenuPopup(context, view, 0, 4, null);
        menuPopup.setItems(this.buildMenuItems());
        menuPopup.setItemClickListener(new MenuPopup.ItemClickListener() {
            @Override
            public void onItemClick(SCMMenuItem item) {
                String id = item.getId();
                // Ids matching neither constant are ignored.
                if (id.equals("com.pelnelio.scm.DOWNLOAD")) {
                    requestStoragePermissionAndSave();
                } else if (id.equals("com.pelnelio.scm.SHARE")) {
                    shareFile();
                }
            }
        });
        MenuPopup.show$default(menuPopup, 0, 1, null);
    }

    private void requestStoragePermissionAndSave() {
        // From Android 10, a MediaStore insert into Downloads needs no storage permission, so
        // saving goes straight ahead. Older versions ask for permission first through
        // ThemeResolver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloads();
        } else {
            ThemeResolver.PermissionRequester permissionRequester = ThemeResolver.instance;
            permissionRequester.request(this, permissionRequester.getPermission(), new ThemeResolver.PermissionRequester.Callback() {
                @Override
                public void onPermissionGranted() {
                    PDFViewerActivity.this.saveToDownloads();
                }

                // A denial saves nothing and shows no message.
                @Override
                public void onPermissionDenied(List<PermissionDeniedResponse> responses) {
                }
            });
        }
    }

    /**
     * Does nothing until a PDF has been displayed. It reads the whole file into memory and writes
     * it to a new downloads entry. The confirming dialog with the display name appears only when
     * saveBytes reports success; a failure shows nothing.
     */
    private void saveToDownloads() {
        if (this.filePath != null) {
            FileHelper fileHelper = FileHelper.instance;
            Uri createDownloadUri = createDownloadUri(this, fileHelper.buildFileName(this.title, "pdf"));
            if (createDownloadUri != null && this.filePath != null) {
                String path = this.filePath;
                if (fileHelper.saveBytes(this, createDownloadUri, fileHelper.readFileBytes(new File(path)))) {
                    ScmAlertDialog.Launcher.show$default(ScmAlertDialog.Launcher,
                            "File has been saved in downloads/SWG directory with " + fileHelper.getDisplayName(this, createDownloadUri) + " filename.",
                            this, null, false, null, null, null, null, null, null, 0.0f, false, 4092, null);
                }
            }
        }
    }

    /**
     * Returns a content URI for a new file named fileName under the configured directory plus SWG.
     * On Android 10 and up this is a MediaStore Downloads row with relative path, display name and
     * PDF MIME type. Below that it is a file path wrapped by FileProvider, or null when
     * getUriForFile throws.
     */
    private final Uri createDownloadUri(Context context, String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String stringBuilder = CaptureConfig.CREATOR.getDirectory() +
                    "/SWG";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, stringBuilder);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
            return context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        } else {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(CaptureConfig.CREATOR.getDirectory());
            File file = new File(externalStoragePublicDirectory, "/SWG/" + fileName);
            File parentFile = file.getParentFile();
            // Parent directories are created so the later write has a folder to go into; the
            // result of mkdirs is not checked.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            Context applicationContext = context.getApplicationContext();
            // This authority is built from the package name, unlike shareFile, which asks
            // FileHelper for it.
            String authority = applicationContext.getPackageName() + ".FileProvider";
            try {
                return FileProvider.getUriForFile(applicationContext, authority, file);
            } catch (Exception unused) {
                return null;
            }
        }
    }

    /**
     * Sets the label to the 1-based current page over the page count. For example, on the third
     * page of a 10-page file getCurrentItem returns 2 and the text reads "3 of 10".
     */
    private void updatePageIndicator() {
        ViewPager viewPager = this.pager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            ViewPager viewPager2 = this.pager;
            PagerAdapter adapter;
            // Zero pages counts as empty and falls through to hiding the label and showing the
            // dialog.
            boolean isEmpty = viewPager2 != null && (adapter = viewPager2.getAdapter()) != null && adapter.getCount() == 0;

            if (!isEmpty) {
                TextView pageIndicator = (SCMTextView) this.findCachedView(ViewIds.pageIndicator);
                if (pageIndicator != null) {
                    ViewPager viewPager3 = this.pager;
                    int currentPage = viewPager3.getCurrentItem() + 1;
                    ViewPager viewPager4 = this.pager;
                    PagerAdapter adapter2 = viewPager4.getAdapter();
                    int pageCount = adapter2.getCount();
                    pageIndicator.setText(String.format("%d of %d", currentPage, pageCount));
                }

                SCMTextView sCMTextView2 = (SCMTextView) this.findCachedView(ViewIds.pageIndicator);
                if (sCMTextView2 != null) {
                    ViewUtilsKt.show(sCMTextView2);
                }
                // Returning here limits the not-found dialog to the empty cases.
                return;
            }
        }
        // Reached when there is no pager, no adapter or zero pages. The dialog's button deletes
        // the file at filePath, except for a source given by fromLocalFile, which is the caller's
        // own file.
        SCMTextView sCMTextView3 = (SCMTextView) this.findCachedView(ViewIds.pageIndicator);
        if (sCMTextView3 != null) {
            ViewUtilsKt.hide(sCMTextView3);
        }

        // Nothing could be shown: offer to close, removing a downloaded or decoded file first
        ScmAlertDialog.Launcher.show$default(ScmAlertDialog.Launcher, "Can not find file.", this, null, false, null, v -> {
                    String path = this.filePath;
                    if (path != null && this.dataType != 2) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    finish();
                },
                null, null, null, null, 0.0f, false, 4052, null);
    }

    /**
     * Registers two observers tied to this activity's lifecycle. A file result hides the spinner
     * and shows the file. A state error hides the spinner, then shows either a dialog whose button
     * closes the activity (status code 104) or a snackbar that leaves the activity open (any other
     * code).
     */
    @Override
    public void onInit() {
        FileDownloadViewModel viewModel = this.pdfViewModel;
        viewModel.getFileResult().observe(this, result -> {
            displayPdf(result.getDestinationPath());
            SCMProgressBar progressBar = (SCMProgressBar) findCachedView(ViewIds.pdfProgressBar);
            if (progressBar != null) {
                ViewUtilsKt.hide(progressBar);
            }
        });

        this.pdfViewModel.getState().observe(this, error -> {
            SCMProgressBar progressBar = (SCMProgressBar) findCachedView(ViewIds.pdfProgressBar);
            if (progressBar != null) {
                ViewUtilsKt.hide(progressBar);
            }
            if (error.getStatusCode() == 104) {
                ScmAlertDialog.Launcher.show$default(ScmAlertDialog.Launcher, error.getMessage(), this, null, false, null, v -> {
                    finish();
                }, null, null, null, null, 0.0f, false, 4060, null);
            } else {
                SnackBarManager.Companion.showMessage$default(SnackBarManager.Companion, this, error.getMessage(), 0, null, null, null, null, 0, 0, 508, null);
            }
        });
    }

    @Override
    public void onSetup() {
        // The provider ties the view model to this activity, so it survives configuration changes
        // and is the same instance that onInit observes.
        this.pdfViewModel = new ViewModelProvider(this).get(FileDownloadViewModel.class);
    }

    /**
     * Returns a cached view or looks it up. A null lookup is not cached, so a missing id is
     * searched again on each call.
     */
    public View findCachedView(int i) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            if (view != null) {
                cache.put(i, view);
            }
        }
        return view;
    }

    /**
     * Shares the displayed file through a chooser. Nothing happens before a file is displayed or
     * when no app can take the chooser intent. The content URI comes from FileHelper's authority,
     * and the chooser title is the file name built from the title.
     */
    private void shareFile() {
        String str = this.filePath;
        if (str != null) {
            File file = new File(str);
            FileHelper fileHelper = FileHelper.instance;
            Uri fileUri = FileProvider.getUriForFile(this, fileHelper.getFileProviderAuthority(), file);
            String buildFileName = fileHelper.buildFileName(this.title, "pdf");
            ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);
            intentBuilder.setType("application/pdf").setStream(fileUri).setChooserTitle(buildFileName).setText("");
            // Without this flag, the chosen app cannot open the
            // content URI.
            Intent addFlags = intentBuilder.createChooserIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (addFlags.resolveActivity(getPackageManager()) != null) {
                startActivity(addFlags);
            }
        }
    }

}
