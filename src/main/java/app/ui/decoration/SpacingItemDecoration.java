package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts [spacing] pixels between the rows of a list (vertical) or between its columns (horizontal). */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int orientation;

    public SpacingItemDecoration(int spacing, int orientation) {
        this.spacing = spacing;
        this.orientation = orientation;
    }

    public SpacingItemDecoration(int spacing) {
        this(spacing, RecyclerView.VERTICAL);
    }

    /** Java's default-argument form: mask bit 2 leaves the orientation vertical. */
    public SpacingItemDecoration(int spacing, int orientation, int mask, Object marker) {
        this(spacing, (mask & 2) != 0 ? RecyclerView.VERTICAL : orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            if (orientation == RecyclerView.HORIZONTAL) {
                outRect.left = spacing;
            } else {
                outRect.top = spacing;
            }
        }
    }
}
