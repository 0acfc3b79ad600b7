/*
 * Collects drawables in the order they are added and builds a LayerDrawable that draws the first
 * one added at the bottom.
 */
package app.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

/** Builds a LayerDrawable from its layers, bottom first. */
public final class LayerBuilder {
    private final ArrayList<Drawable> layers = new ArrayList<>();

    public LayerBuilder addLayer(Drawable layer) {
        layers.add(layer);
        return this;
    }

    public LayerDrawable build() {
        // With no layers added, the result is a LayerDrawable with zero layers.
        return new LayerDrawable(layers.toArray(new Drawable[0]));
    }
}
