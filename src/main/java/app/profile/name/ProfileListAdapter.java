/*
 * Shows a list of FormField rows in a RecyclerView and picks each row's layout from the field's
 * getFieldId. getItemViewType returns that id, onCreateViewHolder inflates a sign-out row for
 * TypeTwo and an item row otherwise, and onBindViewHolder binds the field to the holder. Item rows
 * pass taps to the OnItemClickListener given at construction. The sign-out row calls
 * StringResources.signOut with the adapter's context. updateItemValue writes a new subtitle into a
 * matching field and redraws the whole list.
 */
package app.profile.name;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.font.MaskingTransformationMethod;
import app.profile.FormField;
import app.util.ColorHelper;
import app.util.InputConfig;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import com.pelnelio.swg.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.BaseViewHolder> {
    private final Context context;
    /**
     * The backing list is shared by reference with the caller, and updateItemValue mutates its
     * items in place.
     */
    private final ArrayList<FormField> detailItem;
    private final LayoutInflater value;
    /**
     * May be null; each item holder checks it before forwarding a click.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Declared as an inner class so bindListener can reach the enclosing adapter's context.
     */
    public final class SignOutViewHolder extends BaseViewHolder {
        private final TextView pojo;

        public SignOutViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.pojo = (TextView) view.findViewById(R.id.tvSignOut);
        }

        public final void bindListener() {
            ProfileListAdapter adapter = ProfileListAdapter.this;
            this.pojo.setOnClickListener(view -> onSignOutClick(adapter, view));
        }

        private static final void onSignOutClick(ProfileListAdapter adapter, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            StringResources.Companion companion = StringResources.Companion;
            // The adapter's context must be an Activity, otherwise this cast throws
            // ClassCastException when the row is tapped.
            companion.signOut((Activity) adapter.getContext());
        }
    }

    public static final class ItemViewHolder extends BaseViewHolder {
        private final TextView fragmentView;
        private final TextView opacityControl;
        private final TextView signOut;
        private final Button title;
        /**
         * Listener captured when the holder is created. It may be null, in which case taps are
         * ignored.
         */
        private OnItemClickListener topView;

        public ItemViewHolder(View view, OnItemClickListener onItemClickListener) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            this.topView = onItemClickListener;
            this.fragmentView = (TextView) view.findViewById(R.id.tvTitle);
            this.opacityControl = (TextView) view.findViewById(R.id.tvSubTitle);
            this.signOut = (TextView) view.findViewById(R.id.icRightArrow);
            this.title = (Button) view.findViewById(R.id.btnStatus);
        }

        public final void bind(FormField formField) {
            Intrinsics.checkNotNullParameter(formField, "profileListItem");
            this.fragmentView.setText(formField.getTitle());
            TextView textView = this.opacityControl;
            int maxLength = formField.getMaxLength();
            FormField.Companion companion = FormField.Companion;
            // The subtitle goes through the phone mask only when getMaxLength equals StepTwo or
            // StepThree and the text is not blank. A blank subtitle, or any other field, shows the
            // raw subtitle.
            textView.setText((maxLength == companion.getStepTwo() || formField.getMaxLength() == companion.getStepThree()) && ViewUtilsKt.isNotBlank(formField.getSubTitle()) ? ThemeHelper.INSTANCE.maskText(formField.getSubTitle(), InputConfig.INSTANCE.getPhoneMask()) : formField.getSubTitle());
            TextView textView2 = this.opacityControl;
            // Fields matching StepSeven or StepEight display through MaskingTransformationMethod.
            // Every other field gets HideReturnsTransformationMethod, which also replaces a
            // masking method left on a reused holder.
            textView2.setTransformationMethod(formField.getMaxLength() == companion.getStepSeven() || formField.getMaxLength() == companion.getStepEight() ? new MaskingTransformationMethod() : new HideReturnsTransformationMethod());
            // A required field with a value shows the arrow and gets the foreground style. A
            // required field without a value shows the status button and an empty subtitle. In
            // both cases the subtitle takes the theme color.
            if (formField.isRequired()) {
                if (ViewUtilsKt.isNotBlank(formField.getSubTitle())) {
                    this.signOut.setVisibility(View.VISIBLE);
                    this.title.setVisibility(View.GONE);
                    View view = this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view, "itemView");
                    ViewUtilsKt.applyForegroundStyle(view);
                } else {
                    this.opacityControl.setText("");
                    this.signOut.setVisibility(View.GONE);
                    this.title.setVisibility(View.VISIBLE);
                }
                TextView textView3 = this.opacityControl;
                if (textView3 != null) {
                    textView3.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
                }
            } else {
                TextView textView4 = this.opacityControl;
                if (textView4 != null) {
                    ColorHelper colorHelper = ColorHelper.INSTANCE;
                    Context context = this.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    textView4.setTextColor(colorHelper.getTextColor(context));
                }
                this.signOut.setVisibility(View.GONE);
                this.title.setVisibility(View.GONE);
            }
            ItemViewHolder holder = this;
            // Listeners are reassigned on every bind, so a recycled holder never keeps the
            // previous field's click handler.
            this.itemView.setOnClickListener(view -> onItemClick(formField, holder, view));
            this.title.setOnClickListener(view -> onStatusClick(holder, formField, view));
        }

        // Row click only reaches the listener for required items that already have a value.
        private static final void onItemClick(FormField formField, ItemViewHolder itemViewHolder, View view) {
            Intrinsics.checkNotNullParameter(formField, "$profileListItem");
            Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
            if (formField.isRequired() && ViewUtilsKt.isNotBlank(formField.getSubTitle())) {
                OnItemClickListener onItemClickListener = itemViewHolder.topView;
                if (onItemClickListener != null) {
                    onItemClickListener.onProfileItemClick(formField);
                }
            }
        }

        /**
         * Unlike the row click, the status button forwards without checking the field. It is
         * visible only for required fields with a blank subtitle.
         */
        private static final void onStatusClick(ItemViewHolder itemViewHolder, FormField formField, View view) {
            Intrinsics.checkNotNullParameter(itemViewHolder, "this$0");
            Intrinsics.checkNotNullParameter(formField, "$profileListItem");
            OnItemClickListener onItemClickListener = itemViewHolder.topView;
            if (onItemClickListener != null) {
                onItemClickListener.onProfileItemClick(formField);
            }
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    public interface OnItemClickListener {
        void onProfileItemClick(FormField formField);
    }

    public ProfileListAdapter(Context context, ArrayList<FormField> arrayList, OnItemClickListener onItemClickListener) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(arrayList, "listItem");
        this.context = context;
        this.detailItem = arrayList;
        this.itemClickListener = onItemClickListener;
        // The inflater is created once and reused for every holder.
        this.value = LayoutInflater.from(context);
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        // The casts below rely on getItemViewType returning this same field id, which is what led
        // onCreateViewHolder to build the matching holder class. Fields with any other id are not
        // bound here.
        int fieldId = this.detailItem.get(i).getFieldId();
        FormField.Companion companion = FormField.Companion;
        if (fieldId == companion.getTypeOne()) {
            Object obj = this.detailItem.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "this.listItem[position]");
            ((ItemViewHolder) baseViewHolder).bind((FormField) obj);
        } else if (fieldId == companion.getTypeTwo()) {
            ((SignOutViewHolder) baseViewHolder).bindListener();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        FormField.Companion companion = FormField.Companion;
        if (i == companion.getTypeOne()) {
            View inflate = this.value.inflate(R.layout.profile_list_cell_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "mInflater.inflate(R.layo\u2026cell_item, parent, false)");
            return new ItemViewHolder(inflate, this.itemClickListener);
        } else if (i == companion.getTypeTwo()) {
            View inflate2 = this.value.inflate(R.layout.profile_list_sign_out_cell_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate2, "mInflater.inflate(R.layo\u2026cell_item, parent, false)");
            return new SignOutViewHolder(inflate2);
        } else {
            View inflate3 = this.value.inflate(R.layout.profile_list_cell_item, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate3, "mInflater.inflate(R.layo\u2026cell_item, parent, false)");
            return new ItemViewHolder(inflate3, this.itemClickListener);
        }
    }

    public final void updateItemValue(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "newValue");
        int size = this.detailItem.size();
        // Only the first field whose getMaxLength equals i gets the new subtitle, and later
        // matches are left alone. For example, with values 3, 5, 5 and i = 5, only index 1
        // changes. The list redraws in full whether or not a match was found.
        for (int i2 = 0; i2 < size; i2++) {
            if (this.detailItem.get(i2).getMaxLength() == i) {
                FormField formField = this.detailItem.get(i2);
                formField.setSubTitle(str);
                notifyDataSetChanged();
                return;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.detailItem.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The field id doubles as the view type read by both onCreateViewHolder and
        // onBindViewHolder.
        return this.detailItem.get(i).getFieldId();
    }
}
