/*
 * Shows the terms and conditions in a WebView and records the user's acceptance before opening
 * login. onCreate configures the WebView, wires the accept button and loads the terms URL
 * directly. onSetup creates the view model, and onInit observes its HTML and state results, so
 * fetchTerms routes content through showHtmlContent and errors through handleWebState.
 * Connectivity is checked before loading and before accepting; when offline, a no-connection
 * screen with a retry is shown, and loading also adds a snackbar that opens wireless settings. The
 * client from createWebViewClient handles page progress, swaps failed main-frame pages for bundled
 * error pages and sends PDF, phone and web links out of the WebView.
 */
package com.pelnelio.scm.module.splash.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMProgressBar;
import com.pelnelio.scm.application.widget.SCMSwitchButton;
import com.pelnelio.scm.module.login.view.LoginActivity;

import app.config.AppConfig;
import app.form.TermsConditionsViewModel;
import app.preferences.PreferenceHelper;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.ColorHelper;
import app.util.LogUtils;
import app.util.ScmAlertDialog;
import app.util.SnackBarManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import dialogs.NoConnectionDialogFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ActTermsAndCondition extends BaseActivity {
    /**
     * Set in onSetup; each use checks it and throws an uninitialized-property exception if onSetup
     * has not run yet.
     */
    private TermsConditionsViewModel viewModel;

    private boolean isPreLogin;

    private boolean isFromSplash;

    // Caches views looked up by id
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private final void loadTerms(String it) {
        LogUtils.Companion.logError("ActTermsAndCondition", "terms and condition url " + it);
        // When offline, checkInternet has already shown the no-connection screen and the snackbar
        // below is added on top; its action opens wireless settings and then asks the view model
        // for the terms.
        if (checkInternet()) {
            ((WebView) this.findCachedView(ViewIds.webView)).loadUrl(it);
        } else {
            ActTermsAndCondition activity = this;
            SnackBarManager.Companion.show(SnackBarManager.Companion, this, "No Internet Connection found.", Snackbar.LENGTH_INDEFINITE, "Enable Data", view -> openWirelessSettings(activity, view), null, null, 0, 0, 480, null);
        }

    }

    /**
     * fetchTerms runs as soon as the settings screen is launched rather than when the user comes
     * back from it.
     */
    private static final void openWirelessSettings(ActTermsAndCondition this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
        this$0.fetchTerms();
    }

    private final void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Forwards the email extra as it is, null when absent. finish removes the terms screen, so
        // Back from login does not return to it.
        intent.putExtra("email", this.getIntent().getStringExtra("email"));
        this.startActivity(intent);
        this.finish();
    }

    private final void bindAcceptButton() {
        ActTermsAndCondition activity = this;
        ((SCMButton) this.findCachedView(ViewIds.acceptButton)).setOnClickListener(view -> onAcceptClicked(activity, view));
    }

    /**
     * When offline, the only effect is the no-connection screen that checkInternet shows. With the
     * switch on, the accepted flag is saved before navigating; with it off, a message dialog asks
     * the user to accept and the screen stays.
     */
    private static final void onAcceptClicked(ActTermsAndCondition this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.checkInternet()) {
            if (((SCMSwitchButton) this$0.findCachedView(ViewIds.acceptSwitch)).isChecked()) {
                PreferenceHelper.setPreference("terms_and_condition_accepted_new", Boolean.TRUE, null, 4, null);
                this$0.navigateToLogin();
            } else {
                ScmAlertDialog.Launcher launcher = ScmAlertDialog.companion;
                String message = this$0.getResources().getString(com.pelnelio.swg.R.string.accept_terms_and_condition_to_continue);
                Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.st…nd_condition_to_continue)");
                String title = this$0.getLocalizedStringRes(com.pelnelio.swg.R.string.ML_Common_spn_Message);
                Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.st…ng.ML_Common_spn_Message)");
                ScmAlertDialog.Launcher.show(launcher, message, this$0, title, false, null, null, null, null, null, null, 0.0F, false, 4088, null);
            }
        }

    }

    private static final void showHtmlContent(ActTermsAndCondition this$0, String html) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        WebView webView = (WebView) this$0.findCachedView(ViewIds.webView);
        if (webView != null) {
            // The HTML string from the view model is loaded as UTF-8 text/html with no base URL,
            // and the progress bar is hidden afterwards even if the WebView is missing.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }

        SCMProgressBar progressBar = (SCMProgressBar) this$0.findCachedView(ViewIds.progressBar);
        if (progressBar != null) {
            ViewUtilsKt.hide(progressBar);
        }

    }

    private static final void handleWebState(ActTermsAndCondition this$0, ApiError it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Popups are dismissed before any outcome. Status 102 or 103 offers a retry that calls
        // fetchTerms, 105 shows the no-connection screen with no retry listener, 106 offers an
        // update action that opens the app store, and any other code shows the message in a
        // dialog.
        this$0.dismissPopups();
        switch (it.getStatusCode()) {
            case 102:
            case 103:
                SnackBarManager.Companion.show(SnackBarManager.Companion, this$0, it.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getString(com.pelnelio.swg.R.string.retry), view -> onRetryClicked(this$0, view), null, null, 0, 0, 480, null);
                break;
            case 105:
                this$0.showFragmentScreen(null);
                break;
            case 106:
                SnackBarManager.Companion.show(SnackBarManager.Companion, this$0, it.getMessage(), Snackbar.LENGTH_INDEFINITE, StringResources.Companion.getString(com.pelnelio.swg.R.string.update), view -> openAppStore(this$0, view), null, null, 0, 0, 480, null);
                break;
            default:
                ScmAlertDialog.Launcher.show(ScmAlertDialog.companion, it.getMessage(), this$0, null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
        }

    }

    private static final void onRetryClicked(ActTermsAndCondition this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.fetchTerms();
    }

    private static final void openAppStore(ActTermsAndCondition this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        StringResources.Companion.openAppStore(this$0);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void configureWebView() {
        // Each setting is guarded on its own, so if the layout has no webView nothing is set and
        // no client is attached.
        WebSettings webSettings = null;
        WebView it = (WebView) this.findCachedView(ViewIds.webView);
        if (it != null) {
            webSettings = it.getSettings();
        }

        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }

        if (webSettings != null) {
            webSettings.setDomStorageEnabled(true);
        }

        if (webSettings != null) {
            webSettings.setLoadsImagesAutomatically(true);
        }

        if (webSettings != null) {
            webSettings.setLoadWithOverviewMode(true);
        }

        if (webSettings != null) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        if (webSettings != null) {
            webSettings.setBuiltInZoomControls(false);
        }

        if (webSettings != null) {
            webSettings.setSupportZoom(false);
        }

        if (webSettings != null) {
            webSettings.setAllowFileAccess(true);
        }

        if (webSettings != null) {
            webSettings.setUseWideViewPort(true);
        }

        if (webSettings != null) {
            webSettings.setLoadWithOverviewMode(true);
        }

        if (webSettings != null) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }

        // The custom client supplies the page-progress, error and link handling; a default chrome
        // client is attached as well.
        WebView clientView = (WebView) this.findCachedView(ViewIds.webView);
        if (clientView != null) {
            clientView.setWebViewClient(this.createWebViewClient());
        }

        WebView chromeView = (WebView) this.findCachedView(ViewIds.webView);
        if (chromeView != null) {
            chromeView.setWebChromeClient(new WebChromeClient());
        }

    }

    private final void readIntentExtras() {
        // IsFromSplash defaults to false and isPreLogin to true when the extras are absent.
        this.isFromSplash = this.getIntent().getBooleanExtra("IsFromSplash", false);
        this.isPreLogin = this.getIntent().getBooleanExtra("isPreLogin", true);
    }

    private final boolean checkInternet() {
        boolean isNetworkAvailable = ViewUtilsKt.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            // The retry reloads the terms URL through loadTerms, which checks connectivity again,
            // and then turns built-in zoom off once more.
            this.showFragmentScreen(new NoConnectionDialogFragment.RetryListener() {
                @Override
                public void onRetry() {
                    loadTerms(StringResources.Companion.getTermsUrl("0", "0"));
                    ((WebView) findCachedView(ViewIds.webView)).getSettings().setBuiltInZoomControls(false);
                }
            });
        }

        return isNetworkAvailable;
    }

    private final void fetchTerms() {
        // Used on retry and by the settings actions; the view model's answers arrive through the
        // observers registered in onInit.
        this.showErrorScreen();
        if (this.viewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("webViewModel");
        viewModel.fetchTermsConditions("0", "0");
    }

    @Override
    public void onInit() {
        // onInit requires onSetup to have run first, since both observers are registered on the
        // view model created there.
        if (this.viewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("webViewModel");
        ActTermsAndCondition activity = this;
        viewModel.getTermsConditions().observe(this, html -> showHtmlContent(activity, html));
        if (this.viewModel == null)
            Intrinsics.throwUninitializedPropertyAccessException("webViewModel");
        viewModel.getState().observe(this, state -> handleWebState(activity, state));
    }

    @Override
    public void onSetup() {
        this.viewModel = new ViewModelProvider(this).get(TermsConditionsViewModel.class);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history, for example after a link loaded inside it;
        // only when there is no history does the screen close.
        WebView webView = (WebView) ActTermsAndCondition.this.findCachedView(ViewIds.webView);
        boolean canGoBack = webView != null && webView.canGoBack();
        if (canGoBack) {
            WebView currentView = (WebView) ActTermsAndCondition.this.findCachedView(ViewIds.webView);
            if (currentView != null) {
                currentView.goBack();
            }
        } else {
            ActTermsAndCondition.this.finish();
        }
    }

    private final WebViewClient createWebViewClient() {
        return new WebViewClient() {
            // Snackbar action for main-frame load errors: opens wireless settings and refetches
            // the terms at once.
            private void openSettingsThenReload(ActTermsAndCondition this$0, View view) {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
                this$0.fetchTerms();
            }

            // Snackbar action for HTTP errors while the error-display flag is on.
            private void reloadPage(ActTermsAndCondition this$0, View view) {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.fetchTerms();
            }

            private void openSettingsThenReloadOnHttp(ActTermsAndCondition this$0, View view) {
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
                this$0.fetchTerms();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with onPageStarted, which shows the error screen when each load begins.
                ActTermsAndCondition.this.dismissPopups();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ActTermsAndCondition.this.showErrorScreen();
            }

            @Override
            public void onReceivedError(WebView webview, WebResourceRequest webRequest, WebResourceError error) {
                // Popups are dismissed for every error, including sub-frame ones that are
                // otherwise ignored.
                ActTermsAndCondition.this.dismissPopups();
                // Recovery runs only when both the view and the error are reported, and only for
                // the main frame.
                if (webview != null && error != null && (webRequest == null || webRequest.isForMainFrame())) {
                    // If stopLoading throws, the exception is swallowed so the recovery steps
                    // below still run.
                    try {
                        WebView loadingView = (WebView) ActTermsAndCondition.this.findCachedView(ViewIds.webView);
                        if (loadingView != null) {
                            loadingView.stopLoading();
                        }
                    } catch (Exception ignored) {
                    }

                    WebView historyView = (WebView) ActTermsAndCondition.this.findCachedView(ViewIds.webView);
                    boolean canNavigateBack = historyView != null && historyView.canGoBack();
                    if (canNavigateBack) {
                        WebView backView = (WebView) ActTermsAndCondition.this.findCachedView(ViewIds.webView);
                        if (backView != null) {
                            backView.goBack();
                        }
                    }

                    Uri requestUrl;
                    String failedUrl;
                    // A missing request, URL or string leaves failedUrl empty, which does not
                    // start with the asset prefix, so the error page is still loaded.
                    if (webRequest == null || (requestUrl = webRequest.getUrl()) == null || (failedUrl = requestUrl.toString()) == null) {
                        failedUrl = "";
                    }

                    // Pick a bundled error page matching the WebView error code
                    int errorCode = error.getErrorCode();
                    // Codes -14 and -12 map to error_404.html, -6 to error_500.html and -2 to
                    // error_network.html; any other code gets error.html. For example, code -6
                    // loads error_500.html.
                    String errorPage = errorCode != -14 && errorCode != -12 ? (errorCode != -6 ? (errorCode != -2 ? "file:///android_asset/error.html" : "file:///android_asset/error_network.html") : "file:///android_asset/error_500.html") : "file:///android_asset/error_404.html";
                    webview.loadUrl("about:blank");
                    // A failure of a bundled asset page is not answered with another bundled page,
                    // which keeps a failing error page from being reloaded over and over; the
                    // WebView then stays on about:blank.
                    if (!StringsKt.startsWith(failedUrl, "file:///android_asset", false)) {
                        webview.loadUrl(errorPage);
                    }

                    SnackBarManager.Companion snackBar = SnackBarManager.Companion;
                    ActTermsAndCondition activity = ActTermsAndCondition.this;
                    // The snackbar shows the WebView's own error description, with an action that
                    // opens wireless settings.
                    SnackBarManager.Companion.show(snackBar, activity, String.valueOf(error.getDescription()), Snackbar.LENGTH_INDEFINITE, "Enable Data", view -> openSettingsThenReload(activity, view), null, null, 0, 0, 480, null);
                }

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest webRequest, WebResourceResponse errorResponse) {
                ActTermsAndCondition.this.dismissPopups();
                // Only the main frame's error is reported; a failed image or script leaves the page.
                if (webRequest != null && !webRequest.isForMainFrame()) {
                    return;
                }

                GlobalAccess globalAccess = GlobalAccess.Companion.getInstance();
                AppConfig appConfig;
                AppConfig.Features features;
                Boolean showHttpError;
                if (globalAccess != null && (appConfig = globalAccess.getAppConfig()) != null && (features = appConfig.getFeatures()) != null) {
                    showHttpError = features.isEnabled();
                } else {
                    showHttpError = null;
                }
                // With the flag on, the HTTP reason phrase is shown with a Reload action.
                // Otherwise the generic no-connection snackbar with the settings action is shown,
                // whatever the HTTP status.
                if (ViewUtilsKt.isTrue(showHttpError)) {
                    SnackBarManager.Companion snackBar = SnackBarManager.Companion;
                    ActTermsAndCondition activity = ActTermsAndCondition.this;
                    String reasonPhrase;
                    if (errorResponse != null) {
                        reasonPhrase = errorResponse.getReasonPhrase();
                    } else {
                        reasonPhrase = null;
                    }

                    SnackBarManager.Companion.show(snackBar, activity, new StringBuilder().append("HttpError : ").append(ViewUtilsKt.trimOrEmpty(reasonPhrase)).toString(), Snackbar.LENGTH_INDEFINITE, "Reload", button -> reloadPage(activity, button), null, null, 0, 0, 480, null);
                } else {
                    SnackBarManager.Companion snackBar = SnackBarManager.Companion;
                    ActTermsAndCondition activity = ActTermsAndCondition.this;
                    SnackBarManager.Companion.show(snackBar, activity, "No Internet Connection found.", Snackbar.LENGTH_INDEFINITE, "Enable Data", button -> openSettingsThenReloadOnHttp(activity, button), null, null, 0, 0, 480, null);
                }

                super.onReceivedHttpError(view, webRequest, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Uri url;
                if (request != null) {
                    url = request.getUrl();
                } else {
                    url = null;
                }

                LogUtils.Logger logger = LogUtils.Companion;
                String urlText;
                if (url == null || (urlText = url.toString()) == null) {
                    urlText = "";
                }
                logger.logError("SCMBrowserActivity", urlText);
                // Redirects are always left to the WebView, even when they lead to PDF, phone or
                // web links.
                if (request != null && request.isRedirect()) {
                    return false;
                }

                if (ViewUtilsKt.isNotBlank(url != null ? url.toString() : null)) {
                    String link = String.valueOf(url);
                    // The case-sensitive .pdf check runs before the web-link check, so a web link
                    // ending in .pdf opens through openDocument, while one ending in .PDF reaches
                    // the web-link branch.
                    if (StringsKt.endsWith(link, ".pdf", false)) {
                        StringResources.Companion.openDocument(ActTermsAndCondition.this, link, "");
                        return true;
                    }

                    if (StringsKt.startsWith(link, "tel:", false)) {
                        ActTermsAndCondition.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(link)));
                        return true;
                    }

                    // Non-PDF http and https links open in an external viewer, and returning true
                    // stops the WebView from loading them. Other schemes and blank URLs return
                    // false and load in the WebView.
                    if (StringsKt.startsWith(link, "http://", false) || StringsKt.startsWith(link, "https://", false)) {
                        ActTermsAndCondition.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                        return true;
                    }
                }

                return false;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.pelnelio.swg.R.layout.activity_terms_and_condition);
        this.readIntentExtras();
        this.configureWebView();
        this.bindAcceptButton();
        // The first load goes straight to the terms URL in the WebView, not through the view
        // model.
        this.loadTerms(StringResources.Companion.getTermsUrl("0", "0"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar is recolored on each resume so it follows the current theme color.
        ThemeHelper.INSTANCE.setStatusBarColor(this, ColorHelper.INSTANCE.getThemeColor(this));
    }

    /**
     * Only non-null results are cached, so an id missing from the layout is searched again on
     * every call and returns null each time.
     */
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                cache.put(id, view);
            }
        }
        return view;
    }
}
