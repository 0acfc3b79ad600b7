/*
 * Shows web content in a WebView under a toolbar, either by loading a launch URL directly or by
 * rendering HTML fetched through a view model. BrowserLauncher packs the URL, the title and a URL
 * type of 0 into the intent. onCreate then reads those extras, configures the WebView and picks a
 * load path in loadContent. The view-model path needs webViewModel, which onSetup assigns, and its
 * HTML reaches the page through the observer registered in onInit. A custom WebViewClient sends
 * most link taps out of the WebView, drives the progress bar and swaps failed main-frame loads for
 * bundled error pages.
 */
package com.pelnelio.scm.module.browser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import app.form.TermsConditionsViewModel;
import app.ui.attrs.ViewIds;
import util.BrowserUtils;
import app.util.LogUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMProgressBar;

/**
 * Lightweight in-app browser.
 * <p>
 * Two launch modes:
 * 1) Static URL launch — loads the launch URL directly in a WebView.
 * 2) Other URL types — requests HTML through the view model for the given mode and
 *    utility id and renders it in the WebView.
 */
public final class SCMBrowserActivity extends BaseActivity {

    /**
     * One shared launcher, so callers write SCMBrowserActivity.launcher.start(...) without needing
     * an activity instance; the private constructor keeps it the only one.
     */
    public static final BrowserLauncher launcher = new BrowserLauncher();

    public static final class BrowserLauncher {
        private BrowserLauncher() {
        }

        public void start(Context context, String webUrl, String title) {
            Intent intent = new Intent(context, SCMBrowserActivity.class);
            // NEW_TASK lets the screen be started from a non-activity Context such as the
            // application context, which Android rejects for activity starts without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.pelnelio.scm.KEY_LAUNCH_URL", webUrl);
            intent.putExtra("com.pelnelio.scm.KEY_TITLE", title);
            // URL type 0 selects the direct-load branch of loadContent, so the passed URL is
            // opened as is.
            intent.putExtra("com.pelnelio.scm.KEY_URL_TYPE", 0);
            context.startActivity(intent);
        }

        public void startWithMode(Context context, String title, String mode, String utilityId) {
            // Builds a URL from mode and utility id and goes through start, so this also opens in
            // direct-load mode rather than the view-model path.
            start(context, StringResources.Companion.buildUrl(mode, utilityId), "");
        }
    }

    private String launchUrl = "";
    private String title = "";
    private int urlType;
    private int apiType;
    private String mode = "";
    private String utilityId = "";
    private TermsConditionsViewModel webViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelnelio.swg.R.layout.activity_scmbrowser);
        // Extras must be read before loadContent, which branches on urlType, apiType and
        // launchUrl. configureWebView runs first so the first load already uses the settings and
        // client set there.
        readIntentExtras();
        configureWebView();
        loadContent();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default (empty strings and 0). loadContent then
        // sees urlType 0 with a blank URL and ends in onBackPressed, which finishes the fresh
        // screen.
        if (bundle == null) return;
        launchUrl = bundle.getString("com.pelnelio.scm.KEY_LAUNCH_URL", "");
        title = bundle.getString("com.pelnelio.scm.KEY_TITLE", "");
        urlType = bundle.getInt("com.pelnelio.scm.KEY_URL_TYPE", 0);
        // BrowserLauncher never sets API type, mode or utility id; they only matter for intents
        // carrying a nonzero URL type.
        apiType = bundle.getInt("com.pelnelio.scm.KEY_API_TYPE", 0);
        mode = bundle.getString("com.pelnelio.scm.KEY_MODE", "");
        utilityId = bundle.getString("com.pelnelio.scm.KEY_UTILITY_ID", "");
    }

    @Override
    public void onSetup() {
        webViewModel = new ViewModelProvider(this).get(TermsConditionsViewModel.class);
    }

    @Override
    public void onInit() {
        // Render the HTML delivered by the view model into the WebView.
        webViewModel.getTermsConditions().observe(this, html -> {
            // Each emitted HTML string replaces the page. With a null base URL, relative links in
            // the HTML have no page address to resolve against.
            WebView webView = (WebView) findCachedView(ViewIds.webView);
            if (webView != null) {
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
            // Hiding the bar here ends the loading state for the view-model path once its HTML has
            // arrived.
            SCMProgressBar progressBar = (SCMProgressBar) findCachedView(ViewIds.progressBar);
            if (progressBar != null) ViewUtilsKt.hide(progressBar);
        });
    }

    /**
     * Toolbar built from the title passed in the launch intent.
     */
    @Override
    public com.pelnelio.scm.application.baseview.ToolbarBinder.ToolbarData getToolbarConfig() {
        return ToolbarBinder.ToolbarData.withElevation$default(createToolbar(title), 0.0F, 1, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        // If the layout has no WebView, neither settings nor clients are applied, and every later
        // lookup of it also returns null.
        WebView webView = (WebView) findCachedView(ViewIds.webView);
        if (webView == null) return;
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            // JavaScript, DOM storage and script-opened windows are enabled for the shown pages.
            // Wide viewport with overview mode scales a page to the screen width, and zoom is
            // turned off.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setAllowFileAccess(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        // Without this client, the link routing, progress updates and error pages defined below
        // fall back to WebView defaults.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void loadContent() {
        // There are three outcomes. urlType 0 with a non-blank URL loads that URL; any other
        // urlType with apiType 0 asks the view model for HTML; everything else falls through to
        // onBackPressed. For example, urlType 1 with apiType 2 reaches onBackPressed, which
        // finishes the screen because the WebView has no history yet.
        if (urlType == 0) {
            if (ViewUtilsKt.isNotBlank(launchUrl)) {
                WebView webView = (WebView) findCachedView(ViewIds.webView);
                if (webView != null) webView.loadUrl(launchUrl);
                return;
            }
        } else if (apiType == 0) {
            // Needs webViewModel from onSetup. The result arrives later through the observer set
            // in onInit, not as a return value.
            webViewModel.fetchTermsConditions(mode, utilityId);
            return;
        }
        // Nothing to load: go back in the WebView or close the screen.
        onBackPressed();
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true means the app handled the URL and the WebView stays on its page;
                // false lets the WebView load it itself. Every navigation URL is logged through
                // the error logger before any check.
                Uri url = request != null ? request.getUrl() : null;
                LogUtils.Companion.logError("SCMBrowserActivity", url != null ? url.toString() : "");
                // Server redirects are left to the WebView so the current load can follow them.
                if (request != null && request.isRedirect()) return false;
                // Any other non-blank URL leaves the WebView, including plain http and https
                // links, which go to the external browser. A null request or a blank URL returns
                // false and loads in place.
                if (ViewUtilsKt.isNotBlank(url != null ? url.toString() : null)) {
                    String urlString = String.valueOf(url);
                    // The suffix test is case-sensitive and covers the whole URL, so a link such
                    // as doc.pdf?x=1 takes the browser branch, not openPdf.
                    if (urlString.endsWith(".pdf")) {
                        StringResources.Companion.openPdf(SCMBrowserActivity.this, urlString, title);
                    } else if (urlString.startsWith("tel:")) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(urlString)));
                    } else if (urlString.startsWith("mailto:")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
                        // resolveActivity returns null when no installed app handles SENDTO for
                        // the address; the mailto URL then goes to the browser instead.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            BrowserUtils.Companion.openUrlInBrowser(urlString);
                        }
                    } else {
                        BrowserUtils.Companion.openUrlInBrowser(urlString);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown on each page start and hidden in onPageFinished, so the bar tracks every
                // load the WebView itself performs.
                SCMProgressBar progressBar = (SCMProgressBar) findCachedView(ViewIds.progressBar);
                if (progressBar != null) ViewUtilsKt.show(progressBar);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SCMProgressBar progressBar = (SCMProgressBar) findCachedView(ViewIds.progressBar);
                if (progressBar != null) ViewUtilsKt.hide(progressBar);
            }

            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are handled, so errors for images, scripts and other
                // subresources are ignored. A null request counts as main frame.
                if (view == null || error == null || (request != null && !request.isForMainFrame())) return;
                // stopLoading is wrapped so that an exception there cannot prevent the error page
                // from loading.
                try {
                    WebView webView = (WebView) findCachedView(ViewIds.webView);
                    if (webView != null) webView.stopLoading();
                } catch (Exception ignored) {
                    // no-op
                }
                WebView currentView = (WebView) findCachedView(ViewIds.webView);
                boolean canGoBack = currentView != null && currentView.canGoBack();
                // When history exists, the WebView first steps back to the previous entry, and the
                // error page is then loaded on top of it.
                if (canGoBack) {
                    WebView backView = (WebView) findCachedView(ViewIds.webView);
                    if (backView != null) backView.goBack();
                }
                String failingUrl = request != null && request.getUrl() != null
                        ? request.getUrl().toString() : "";
                String errorCode = "file:///android_asset/error.html";
                // Maps the error code to a bundled asset: host lookup to the network page, bad URL
                // or missing file to the 404 page, and connection failure to the 500 page.
                // Anything else, such as a timeout, gets the generic page.
                switch (error.getErrorCode()) {
                    case WebViewClient.ERROR_HOST_LOOKUP:
                        errorCode = "file:///android_asset/error_network.html";
                        break;
                    case WebViewClient.ERROR_BAD_URL:
                    case WebViewClient.ERROR_FILE_NOT_FOUND:
                        errorCode = "file:///android_asset/error_404.html";
                        break;
                    case WebViewClient.ERROR_CONNECT:
                        errorCode = "file:///android_asset/error_500.html";
                        break;
                    default:
                        break;
                }
                // about:blank clears the failed content. The error asset is skipped when the
                // failing URL is itself a bundled asset, so a failing error page cannot make this
                // handler load pages again in a loop.
                view.loadUrl("about:blank");
                if (!failingUrl.startsWith("file:///android_asset")) {
                    view.loadUrl(errorCode);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only closes the screen when none is left.
        // loadContent also calls this to close the screen when there is nothing to load.
        WebView webView = (WebView) findCachedView(ViewIds.webView);
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // ------------------------------------------------------------------- view cache
    public java.util.Map<Integer, android.view.View> viewCache24 = new java.util.LinkedHashMap<>();

    /**
     * Looks each id up with findViewById once and keeps the result. A missing view is not stored,
     * so a later call searches again, for example after the layout is set.
     */
    public android.view.View findCachedView(int id) {
        java.util.Map<Integer, android.view.View> map = viewCache24;
        android.view.View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) map.put(id, view);
        }
        return view;
    }
}
