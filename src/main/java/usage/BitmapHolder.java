/*
 * Contract for a labelled item whose bitmap can be read and replaced.
 */
package usage;

import android.graphics.Bitmap;

public interface BitmapHolder {
    String getLabel();

    Bitmap getBitmap();

    void setBitmap(Bitmap bitmap);
}
