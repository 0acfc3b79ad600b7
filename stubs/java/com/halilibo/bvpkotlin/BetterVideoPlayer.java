// Local stand-in for BetterVideoPlayer (com.halilibo.bvpkotlin, not served by any registry here).
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BetterVideoPlayer extends FrameLayout {
    private VideoCallback callback;
    private boolean autoPlay;
    private boolean playing;
    private Uri source;

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Plays nothing: with autoPlay set it calls onStarted at once, skipping the preparing and
     * prepared callbacks.
     */
    public void setSource(Uri source) {
        this.source = source;
        playing = autoPlay;
        if (playing && callback != null) callback.onStarted(this);
    }

    public void pause() {
        if (playing && callback != null) callback.onPaused(this);
        playing = false;
    }
}
