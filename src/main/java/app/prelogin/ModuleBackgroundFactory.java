/*
 * Supplies a card background drawable, themed by ThemeHelper from the item view's context, on
 * demand; ModuleViewHolder wraps it in a lazy so each holder builds it once.
 */
package app.prelogin;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.util.ThemeHelper;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

final class ModuleBackgroundFactory extends Lambda<Drawable> implements Function0<Drawable> {
    final View itemView;

    ModuleBackgroundFactory(View view) {
        super(0);
        this.itemView = view;
    }

    @Override
    public final Drawable invoke() {
        ThemeHelper themeHelper = ThemeHelper.INSTANCE;
        return themeHelper.createThemedCard(itemView.getContext());
    }
}
