// Local stand-in for ZoomageView of the maker's image-loading library (com.pelnelio.scmimageloadinglib, served by no
// registry): an image view; pinch zoom is not reproduced.
package com.pelnelio.scmimageloadinglib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomageView extends AppCompatImageView {
    public ZoomageView(Context context) {
        super(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
