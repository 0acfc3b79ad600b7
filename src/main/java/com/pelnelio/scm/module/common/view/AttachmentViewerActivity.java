/*
 * Shows one message attachment full screen, as a zoomable image, as a video in a player, or as a
 * web page when a video attachment is an http link that is not a video file. Companion.start puts
 * the attachment into the intent. onCreate then reads it back, wires the close button and lets
 * setupViews pick a branch by attachment type, and each branch hides the views it does not use.
 * Every view lookup goes through findCachedViewById. While a video plays, control toggles fade the
 * controls in and post hideRunnable on the main handler, which fades them out again after
 * hideDelayMillis.
 */
package com.pelnelio.scm.module.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.halilibo.bvpkotlin.BetterVideoPlayer;
import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.scmimageloadinglib.view.ZoomageView;
import com.pelnelio.swg.R;

import app.image.ImageLoader;
import app.image.ImageLoaderProvider;
import app.messages.Attachment;
import app.ui.attrs.ViewIds;
import app.util.FileHelper;
import app.util.LogUtils;
import app.util.StringResources;
import app.util.ViewUtilsKt;

import com.halilibo.bvpkotlin.VideoCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AttachmentViewerActivity extends AppCompatActivity {
    public static final Companion companion = new Companion();
    private Attachment attachment;
    /**
     * Bound to the main looper so hideRunnable, which animates views, runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Map to cache view references
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private final long hideDelayMillis = 200L; // Delay time for hiding controls
    /**
     * Posted only by onToggleControls, which removes any pending copy before posting again, so at
     * most one delayed fade-out is queued and each toggle restarts the 200 ms countdown.
     */
    private Runnable hideRunnable = () -> {
        AttachmentViewerActivity activity = this;
        activity.fadeOutControls();
    };

    public static final class Companion {
        private Companion() {
        }

        /**
         * The extra key must match the one readAttachmentExtra looks up. The attachment travels as
         * a Parcelable, since the viewer reads it back with getParcelable.
         */
        public final void start(Context context, Attachment attachment) {
            Intent intent = new Intent(context, AttachmentViewerActivity.class);
            intent.putExtra("com.pelnelio.scm.ATTACHMENT", attachment);
            // FLAG_ACTIVITY_NEW_TASK lets start work with a
            // context that is not an activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * Fades the controls from fully opaque to transparent and hides them when the fade ends.
     * Nothing happens unless the controls layout is found and currently VISIBLE.
     */
    private void fadeOutControls() {
        int controlsLayoutId = ViewIds.controlsLayout;

        // Check if the controls layout is currently visible
        LinearLayout controlsLayout = (LinearLayout) findCachedViewById(controlsLayoutId);
        if (controlsLayout != null && controlsLayout.getVisibility() == View.VISIBLE) {
            // Cancel any ongoing animations
            if (controlsLayout != null) {
                ViewPropertyAnimator animator = controlsLayout.animate();
                if (animator != null) {
                    animator.cancel();
                }
            }

            // Set the initial alpha to fully opaque
            if (controlsLayout != null) {
                // Alpha is reset to 1 after the cancel, so a fade-out that interrupts a
                // half-finished fade-in (say at alpha 0.4) still starts from full opacity.
                controlsLayout.setAlpha(1f);
            }

            // Ensure the view is visible before starting the animation
            if (controlsLayout != null) {
                controlsLayout.setVisibility(View.VISIBLE);
            }

            // Animate the alpha to fade out
            if (controlsLayout != null) {
                ViewPropertyAnimator animator = controlsLayout.animate();
                if (animator != null) {
                    ViewPropertyAnimator alphaAnimator = animator.alpha(0f);
                    if (alphaAnimator != null) {
                        ViewPropertyAnimator interpolatorAnimator = alphaAnimator.setInterpolator(new DecelerateInterpolator());
                        if (interpolatorAnimator != null) {
                            // The end listener looks the layout up again through the cache and
                            // hides it once the fade has finished.
                            ViewPropertyAnimator listenerAnimator = interpolatorAnimator.setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    LinearLayout layout = (LinearLayout) findCachedViewById(ViewIds.controlsLayout);
                                    if (layout != null) {
                                        ViewUtilsKt.hide(layout);
                                    }
                                }
                            });
                            if (listenerAnimator != null) {
                                listenerAnimator.start();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Closing the viewer just finishes the activity, and onPause then pauses any video that is
     * playing.
     */
    private void setupCloseButton() {
        // Use findViewById and cache the result
        IconTextView btnClose = (IconTextView) findCachedViewById(ViewIds.closeButton);
        if (btnClose != null) {
            btnClose.setOnClickListener(v -> {
                AttachmentViewerActivity activity = this;
                activity.finish();
            });
        }
    }


    /**
     * Builds the client that loadWebUrl installs. It sends PDF links and tel: links out of the web
     * view, and it replaces failed main-frame loads with a bundled error page.
     */
    private final WebViewClient createWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every requested URL is logged through logError, including URLs that are then
                // loaded normally.
                Uri url = request != null ? request.getUrl() : null;

                LogUtils.Companion.logError("SCMBrowserActivity", url != null ? url.toString() : "");

                if (ViewUtilsKt.isNotBlank(url != null ? url.toString() : null)) {
                    String urlString = String.valueOf(url); // Convert URL to String for manipulation

                    // Check if the URL ends with ".pdf"
                    if (urlString.endsWith(".pdf")) {
                        StringResources.Companion companion = StringResources.Companion;
                        AttachmentViewerActivity activity = AttachmentViewerActivity.this; // Get activity context
                        Attachment currentAttachment = AttachmentViewerActivity.this.attachment; // Get the attachment
                        String attachmentUrl = currentAttachment.getAttachmentUrl(); // Get the attachment URL

                        companion.openPdf(activity, urlString, attachmentUrl);

                        return true; // Indicate that the URL is being handled
                    }

                    // Check if the URL starts with "tel:"
                    if (urlString.startsWith("tel:")) {
                        // tel: links open the dialler prefilled with the number through an
                        // ACTION_DIAL intent, which needs no call permission.
                        AttachmentViewerActivity.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(urlString)));

                        return true; // Indicate that the URL is being handled
                    }
                }

                // Any other URL, and a blank or missing one, falls through to the default, which
                // lets the web view load it itself.
                return super.shouldOverrideUrlLoading(view, request); // Call the super implementation
            }



            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a main frame error: stop loading, step back in history if possible, then
                // show a bundled error page.
                if (view != null && error != null && request != null && request.isForMainFrame()) {
                    // Failures of sub-resources such as images are ignored here. Only a failure of
                    // the page itself reaches this block.
                    try {
                        // Stop loading if it's still in progress
                        WebView webView = (WebView) findCachedViewById(ViewIds.webView);
                        if (webView != null) {
                            webView.stopLoading();
                        }
                    } catch (Exception ignored) {
                    }

                    // Check if WebView can go back in the history
                    boolean webCanBack = false;
                    WebView webView = (WebView) findCachedViewById(ViewIds.webView);
                    if (webView != null && webView.canGoBack()) {
                        webCanBack = true;
                    }

                    if (webCanBack) {
                        WebView webBack = (WebView) findCachedViewById(ViewIds.webView);
                        if (webBack != null) {
                            webBack.goBack();
                        }
                    }

                    // The URL of the failed request decides, at the end, whether an error page may
                    // be loaded.
                    String url = request != null && request.getUrl() != null ? request.getUrl().toString() : "";

                    // URL options for different error codes
                    String urlError404 = "file:///android_asset/error_404.html";
                    String urlError500 = "file:///android_asset/error_500.html";
                    String urlErrorNetwork = "file:///android_asset/error_network.html";
                    String urlError = "file:///android_asset/error.html";

                    String errorUrlFound;
                    int errorCode = error.getErrorCode();

                    // Three error codes get pages of their own, with -12 and -14 sharing the same
                    // page. Any other code gets the generic page.
                    switch (errorCode) {
                        case -2:
                            errorUrlFound = urlErrorNetwork;
                            break;
                        case -6:
                            errorUrlFound = urlError500;
                            break;
                        case -12:
                        case -14:
                            errorUrlFound = urlError404;
                            break;
                        default:
                            errorUrlFound = urlError;
                            break;
                    }

                    // Load about:blank to break out of the current load loop
                    view.loadUrl("about:blank");

                    // If the failing request was itself a bundled asset page, only about:blank is
                    // loaded. Without this check, a failing error page would start another error
                    // load and could loop.
                    if (!url.startsWith("file:///android_asset")) {
                        view.loadUrl(errorUrlFound);
                    }
                }
            }

        };
    }



    /**
     * finish() only schedules the close. onCreate still goes on to setupCloseButton and
     * setupViews, where a null attachment leads to finish() again.
     */
    private final void readAttachmentExtra() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("com.pelnelio.scm.ATTACHMENT")) {
            this.attachment = (Attachment) extras.getParcelable("com.pelnelio.scm.ATTACHMENT");
        } else {
            AttachmentViewerActivity activity = this;
            activity.finish();
        }
    }

    /**
     * Prefers the attachment's URI and falls back to its web URL when that is not blank. With
     * neither, the image view stays empty, but the video player and web view are still hidden.
     */
    private final void loadImageAttachment() {
        // Check if the attachment is available
        if ((this.attachment != null ? this.attachment.getUri() : null) != null) {
            // If URI is available, load image from it
            ImageLoader.DefaultImpls.loadImageFromWeb$default(ImageLoaderProvider.INSTANCE.getImageLoader(this),
                    this.attachment.getUri(),
                    (ZoomageView) findCachedViewById(ViewIds.imageView), 0, 0, null, null, 2, 60, null);
        } else {
            // If no URI is available, check if the URL is valid
            String attachmentUrl = this.attachment != null ? this.attachment.getAttachmentUrl() : null;
            if (ViewUtilsKt.isNotBlank(attachmentUrl)) {
                // Load image from the web URL
                ImageLoader.DefaultImpls.loadImageFromWeb$default(ImageLoaderProvider.INSTANCE.getImageLoader(this),
                        Uri.parse(this.attachment.getAttachmentUrl()),
                        (ZoomageView) findCachedViewById(ViewIds.imageView), 0, 0, null, null, 2, 60, null);
            }
        }

        // Hide video player and web view if they are visible
        BetterVideoPlayer videoPlayer = (BetterVideoPlayer) findCachedViewById(ViewIds.videoPlayer);
        if (videoPlayer != null) {
            ViewUtilsKt.hide(videoPlayer);
        }

        WebView webView = (WebView) findCachedViewById(ViewIds.webView);
        if (webView != null) {
            ViewUtilsKt.hide(webView);
        }
    }


    /**
     * The source is taken from the URI first, then from the attachment URL. An http URL that
     * FileHelper does not report as a video file is shown in the web view through loadWebUrl
     * instead.
     */
    private final void playVideoAttachment() {
        // Set up the video player callback
        int videoPlayerId = ViewIds.videoPlayer; // Store the ID once

        BetterVideoPlayer videoPlayer = (BetterVideoPlayer) findCachedViewById(videoPlayerId);
        if (videoPlayer != null) {
            videoPlayer.setCallback(new VideoCallback() {
                @Override
                public void onStarted(BetterVideoPlayer player) {
                }

                @Override
                public void onPaused(BetterVideoPlayer player) {
                }

                @Override
                public void onBuffering(int value) {
                }

                @Override
                public void onPreparing(BetterVideoPlayer player) {
                }

                @Override
                public void onError(BetterVideoPlayer player, Exception e) {
                    LogUtils.Companion.logError("Player", e.getMessage() != null ? e.getMessage() : "Player error occurred.");
                }

                @Override
                public void onPrepared(BetterVideoPlayer player) {
                }

                @Override
                public void onToggleControls(BetterVideoPlayer player, boolean playing) {
                    // When playing is false the controls fade out straight away. Otherwise they
                    // fade in, and hideRunnable is rescheduled to fade them out hideDelayMillis
                    // later.
                    if (!playing) {
                        AttachmentViewerActivity.this.fadeOutControls();
                    } else {
                        // Manage the handler for controls visibility
                        if (AttachmentViewerActivity.this.handler != null) {
                            // Removing before posting keeps a single pending hide, so repeated
                            // toggles within 200 ms push the fade-out back rather than queueing
                            // several.
                            AttachmentViewerActivity.this.handler.removeCallbacks(AttachmentViewerActivity.this.hideRunnable);
                        }
                        if (AttachmentViewerActivity.this.handler != null) {
                            AttachmentViewerActivity.this.handler.postDelayed(AttachmentViewerActivity.this.hideRunnable, AttachmentViewerActivity.this.hideDelayMillis);
                        }
                        AttachmentViewerActivity.this.fadeInControls();
                    }
                }

                @Override
                public void onCompletion(BetterVideoPlayer player) {
                }
            });
        }

        // Enable auto-play for the video player
        if (videoPlayer != null) {
            videoPlayer.setAutoPlay(true);
        }

        // Check the source of the video attachment
        if (this.attachment != null && this.attachment.getUri() != null) {
            // Set source from the URI if available
            if (videoPlayer != null) {
                videoPlayer.setSource(this.attachment.getUri());
            }
        } else if (ViewUtilsKt.isNotBlank(this.attachment != null ? this.attachment.getAttachmentUrl() : null)) {
            // Web links that are not video files open in the web view
            if (this.attachment != null && this.attachment.getAttachmentUrl().startsWith("http") && !FileHelper.instance.isVideoExtension(this.attachment.getAttachmentUrl())) {
                // The early return skips the hiding of the image and web views below. loadWebUrl
                // has already hidden the image and video views, so the web view stays visible.
                loadWebUrl(this.attachment.getAttachmentUrl());
                return;
            } else {
                // Set source from attachment URL
                if (videoPlayer != null) {
                    // Reached for a non-http URL, or for an http URL that FileHelper reports as a
                    // video file. Either one is played directly.
                    videoPlayer.setSource(Uri.parse(this.attachment.getAttachmentUrl()));
                }
            }
        }

        // Hide other views (image and web views)
        ZoomageView imageView = (ZoomageView) findCachedViewById(ViewIds.imageView);
        if (imageView != null) {
            ViewUtilsKt.hide(imageView);
        }

        WebView webView = (WebView) findCachedViewById(ViewIds.webView);
        if (webView != null) {
            ViewUtilsKt.hide(webView);
        }
    }


    /**
     * Switches the screen to the web view and configures it for full pages with JavaScript and DOM
     * storage. It then installs the client from createWebViewClient and loads url. Settings and
     * clients are applied before loadUrl, so this first load already uses them.
     */
    private final void loadWebUrl(String url) {
        ZoomageView imageView = (ZoomageView) findCachedViewById(ViewIds.imageView);
        if (imageView != null) {
            ViewUtilsKt.hide(imageView);
        }

        BetterVideoPlayer videoPlayer = (BetterVideoPlayer) findCachedViewById(ViewIds.videoPlayer);
        if (videoPlayer != null) {
            ViewUtilsKt.hide(videoPlayer);
        }

        WebView webView = (WebView) findCachedViewById(ViewIds.webView);
        if (webView != null) {
            ViewUtilsKt.show(webView);
        }

        WebSettings webSettings = null;
        webView = (WebView) findCachedViewById(ViewIds.webView);
        if (webView != null) {
            webSettings = webView.getSettings();
        }

        // Configure WebView settings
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
            // Media in the page waits for a user tap instead of starting on its own.
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }

        // Set WebViewClient and WebChromeClient
        webView = (WebView) findCachedViewById(ViewIds.webView);
        if (webView != null) {
            webView.setWebViewClient(createWebViewClient());
        }

        webView = (WebView) findCachedViewById(ViewIds.webView);
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }

        // Load the URL
        WebView webViewToLoad = (WebView) findCachedViewById(ViewIds.webView);
        if (webViewToLoad != null) {
            webViewToLoad.loadUrl(url);
        }
    }



    /**
     * Fades the controls from transparent to opaque, starting again from alpha 0 even if a
     * fade-out was under way.
     */
    private void fadeInControls() {
        LinearLayout controlsLayout = (LinearLayout) findCachedViewById(ViewIds.controlsLayout);

        // Cancel any ongoing animations
        if (controlsLayout != null) {
            controlsLayout.animate().cancel();
        }

        // Set initial alpha to 0
        if (controlsLayout != null) {
            controlsLayout.setAlpha(0f);
        }

        // Ensure the layout is visible before animating
        if (controlsLayout != null) {
            controlsLayout.setVisibility(View.VISIBLE);
        }

        // Animate the alpha to 1
        if (controlsLayout != null) {
            // setListener(null) is needed because a ViewPropertyAnimator keeps its listener
            // between animations. Without it, the fade-out's end listener would hide the controls
            // when this fade-in ends.
            controlsLayout.animate()
                    .alpha(1f)
                    .setListener(null) // Clear any existing listeners
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Type 4 is first replaced by resolveAttachmentType(), so a resolved type is routed like any
     * other. Example: a type 4 that resolves to 2 leads to playVideoAttachment, while type 3 or a
     * null attachment finishes the activity.
     */
    private void setupViews() {
        // Check if attachment is of type 4 and resolve its type if needed
        if (this.attachment != null && this.attachment.getAttachmentType() == 4) {
            if (this.attachment != null) {
                Attachment currentAttachment = this.attachment;
                currentAttachment.setAttachmentType(currentAttachment.resolveAttachmentType());
            }
        }

        // Set the attachment name
        TextView tvAttachment = (SCMTextView) findCachedViewById(ViewIds.tvAttachmentName);
        if (tvAttachment != null) {
            String name = this.attachment != null ? this.attachment.getAttachmentName() : null;
            tvAttachment.setText(name != null ? name : "");
        }


        // Read the attachment type if attachment is not null
        Integer attachmentType = this.attachment != null ? this.attachment.getAttachmentType() : null;

        // Type 1 is shown as an image, type 2 as a video, anything else closes the screen
        if (attachmentType == null || attachmentType != 1) {
            if (attachmentType == null || attachmentType != 2) {
                finish();
            } else {
                playVideoAttachment();
            }
        } else {
            loadImageAttachment();
        }
    }


    /**
     * Order matters. The layout must be set before any findCachedViewById call, and the attachment
     * must be read before setupViews uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the layout for the activity
        setContentView(R.layout.activity_attachment_viewer);

        // Initialise variables and UI components
        readAttachmentExtra();
        setupCloseButton();
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground keeps the video from playing on behind
        // another screen.
        BetterVideoPlayer videoPlayer = (BetterVideoPlayer) findCachedViewById(ViewIds.videoPlayer);
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }


    /**
     * Returns the cached view for id, or looks it up with findViewById and caches it. A failed
     * lookup is not cached, so it is tried again on the next call.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
