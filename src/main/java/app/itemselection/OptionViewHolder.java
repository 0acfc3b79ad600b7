/*
 * Keeps one row of an option list in step with its selected flag. bind fills the row from an
 * OptionItem and the caller's selection state, then installs a click handler. A click flips the
 * flag, copies it onto the radio button, checkbox and text views, and then reports the item to the
 * listener. Each child view may be missing from the layout, so every access is null-guarded. The
 * card background is built lazily and reused by later binds of the same holder.
 */
package app.itemselection;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.chooser.OptionItem;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;

public final class OptionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once from itemView. Field initializers run after super(itemView), so itemView is
     * already set. Any lookup yields null when the layout lacks that id.
     */
    private final View checkContainer = itemView.findViewById(R.id.rlCheckView);
    private final RadioButton radioButton = itemView.findViewById(R.id.rbOption);
    private final CheckBox checkBox = itemView.findViewById(R.id.chkOption);
    private final TextView titleView = itemView.findViewById(R.id.tvOptionTitle);
    private final TextView subtitleView = itemView.findViewById(R.id.tvSubtitle);

    /**
     * Built only on first use, so a holder whose rows never show a background never creates the
     * drawable.
     */
    private final Lazy backgroundLazy = LazyKt.lazy(new ItemBackgroundProvider(itemView));
    private OptionClickListener listener;

    public OptionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    private final Drawable getBackgroundDrawable() {
        return (Drawable) backgroundLazy.getValue();
    }

    /**
     * Toggles the flag rather than forcing it on, so a second tap on a selected row clears it. The
     * children copy itemView.isSelected() afterwards, so they end in the same state as the row.
     * The listener is told last and may be null.
     */
    private final void onItemClick(OptionClickListener optionClickListener, OptionItem optionItem, View view) {
        Intrinsics.checkNotNullParameter(this, "this$0");
        Intrinsics.checkNotNullParameter(optionItem, "$item");
        View itemView = this.itemView;
        itemView.setSelected(!itemView.isSelected());
        RadioButton radioButton = this.radioButton;
        if (radioButton != null) {
            radioButton.setChecked(this.itemView.isSelected());
        }
        CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            checkBox.setChecked(this.itemView.isSelected());
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setSelected(this.itemView.isSelected());
        }
        TextView textView2 = this.subtitleView;
        if (textView2 != null) {
            textView2.setSelected(this.itemView.isSelected());
        }
        if (optionClickListener != null) {
            optionClickListener.onOptionClicked(optionItem);
        }
    }

    /**
     * Must run before the row can be clicked, since it installs the click handler. It sets
     * background, selection, title, subtitle and check visibility, enabled state and click handler
     * anew, so a recycled holder does not keep its previous item's look.
     */
    public final void bind(OptionItem option, boolean isSelected, OptionClickListener listener, boolean shouldShowCheck, boolean shouldShowBackground) {
        Intrinsics.checkNotNullParameter(option, "item");
        // Passing null removes any background, so rows bound with shouldShowBackground false have
        // none.
        this.itemView.setBackground(shouldShowBackground ? getBackgroundDrawable() : null);
        itemView.setSelected(isSelected);
        RadioButton radioButton = this.radioButton;
        if (radioButton != null) {
            radioButton.setChecked(itemView.isSelected());
        }
        CheckBox checkBox = this.checkBox;
        if (checkBox != null) {
            checkBox.setChecked(itemView.isSelected());
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(option.getTitle());
        }
        this.listener = listener;
        // A blank subtitle hides the subtitle view instead of showing empty text. Any older text
        // stays in the view but is not visible.
        if (ViewUtilsKt.isNotBlank(option.getSubtitle())) {
            TextView textView2 = this.subtitleView;
            if (textView2 != null) {
                textView2.setText(option.getSubtitle());
            }
            TextView textView3 = this.subtitleView;
            if (textView3 != null) {
                ViewUtilsKt.show(textView3);
            }
        } else {
            TextView textView4 = this.subtitleView;
            if (textView4 != null) {
                ViewUtilsKt.hide(textView4);
            }
        }
        // The container and the checkbox are shown or hidden together; this method never changes
        // the radio button's visibility.
        if (shouldShowCheck) {
            View view = this.checkContainer;
            if (view != null) {
                ViewUtilsKt.show(view);
            }
            CheckBox checkBox2 = this.checkBox;
            if (checkBox2 != null) {
                ViewUtilsKt.show(checkBox2);
            }
        } else {
            View view2 = this.checkContainer;
            if (view2 != null) {
                ViewUtilsKt.hide(view2);
            }
            CheckBox checkBox3 = this.checkBox;
            if (checkBox3 != null) {
                ViewUtilsKt.hide(checkBox3);
            }
        }
        itemView.setEnabled(option.isEnabled());
        // Disabled options are drawn at 0.5 alpha instead of 1.0. setEnabled(false) also stops the
        // view from reacting to clicks.
        itemView.setAlpha(option.isEnabled() ? 1.0f : 0.5f);
        // Each bind replaces the previous handler with one that captures this bind's listener and
        // option, so a click reports the item currently bound.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onItemClick(listener, option, it);
            }
        });
    }
}
