/*
 * Builds, on demand, a themed card background for a list row: invoke takes the context of the
 * captured view and asks ThemeHelper to create the card drawable from it. OptionViewHolder wraps
 * an instance in a lazy value, so the drawable is built at most once per holder.
 */
package app.itemselection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.util.ThemeHelper;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemBackgroundProvider extends Lambda<Drawable> implements Function0<Drawable> {
        /**
         * The row view whose context themes the drawable, fixed at construction.
         */
        final /* synthetic */ View $itemView;

        ItemBackgroundProvider(View view) {
            super(0);
            this.$itemView = view;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Drawable invoke() {
            ThemeHelper themeHelper = ThemeHelper.INSTANCE;
            Context context = this.$itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            return themeHelper.createThemedCard(context);
        }
    }
