/*
 * Shows one editable row per PrimaryContactValidation in the list it is given, and writes the
 * user's edits back into those same objects. Each bind reuses or creates an InputFieldController
 * for the row's input and resets it. It then configures the controller from labelMode and the
 * item, and attaches a TextChangeWatcher that copies typed text into the item. The first row can
 * offer "add" and later rows offer "remove". Icon clicks go to the ActionListener that was set
 * when the row was last bound.
 */
package app.notification.preference;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scm.application.widget.text_input_layout.ExSCMEditText;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import app.account.settings.PrimaryContactValidation;

import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import ui.textfield.InputFieldController;

public final class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up here only
     * after the usual RecyclerView notify calls.
     */
    private final ArrayList<PrimaryContactValidation> items;
    private final int labelMode;
    /**
     * Limits only the add/remove icons, not the list itself. With maxItems 3, two items give row 0
     * an active add icon. Three items leave row 0 with neither action, so it still shows the add
     * glyph but a click does nothing. With maxItems 1 the icon is hidden on every row.
     */
    private int maxItems;
    private app.notification.preference.PreferenceAdapter.ActionListener listener;

    public PreferenceAdapter(ArrayList<PrimaryContactValidation> items, int labelMode, int maxItems) {
        super();
        this.items = items;
        this.labelMode = labelMode;
        this.maxItems = maxItems;
    }

    @Override
    public void onBindViewHolder(PreferenceAdapter.ViewHolder holder, int position) {
        PrimaryContactValidation item = this.items.get(position);
        // canAdd is true only on row 0 while the list is below maxItems. canRemove is true on
        // every row except row 0. showActionIcon depends only on maxItems.
        holder.bind(item, this.labelMode, this.listener, position == 0 && this.getItemCount() < this.maxItems, position != 0, this.maxItems > 1);
    }

    @Override
    public PreferenceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.preference_item_view, parent, false);
        return new PreferenceAdapter.ViewHolder(itemView);
    }

    public final void setListener(PreferenceAdapter.ActionListener listener) {
        // Rows capture the listener when they are bound, so a listener set later reaches only rows
        // bound after this call.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Keeps its item in step with the field: each change stores the full text as the address,
     * resets the colour to the theme's primary text colour, and sets the item's position to 1.
     */
    public static final class TextChangeWatcher implements TextWatcher {
        private final InputFieldController itemContentView;
        private final PrimaryContactValidation preferenceItem;

        public TextChangeWatcher(PrimaryContactValidation preferenceItem, InputFieldController itemContentView) {
            this.preferenceItem = preferenceItem;
            this.itemContentView = itemContentView;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            this.preferenceItem.setAddress(String.valueOf(editable));
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            this.itemContentView.getEditText().setTextColor(ThemeHelper.INSTANCE.getThemeAttrValue(R.attr.scmTextColorPrimary,
                    itemContentView.getContext()));
            // A value of 2 makes bind paint the text red. Setting 1 here means the next bind after
            // an edit draws it in the normal colour.
            this.preferenceItem.setPosition(1);
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private ExSCMEditText editText;
        private InputFieldController contentView;
        private IconTextView actionIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        // Reuses the controller cached on the input view, or creates and caches a new one.
        private final void bindContentView() {
            this.editText = (ExSCMEditText) this.itemView.findViewById(R.id.eltInput);
            this.actionIcon = (IconTextView) this.itemView.findViewById(R.id.icAddRemove);
            InputFieldController controller;
            Context context;
            View inputView;
            Object tag;
            inputView = (View) this.editText;
            // The controller is cached as a tag on the input view, so a recycled row keeps its
            // controller instead of getting a new one on every bind.
            tag = inputView != null ? inputView.getTag(R.id.tag_item_content_view) : null;
            if (tag instanceof InputFieldController) {
                controller = (InputFieldController) tag;
            } else {
                controller = null;
            }

            this.contentView = controller;
            if (controller == null) {
                context = this.itemView.getContext();
                controller = new InputFieldController(context, this.editText);
                this.contentView = controller;
                inputView = (View) this.editText;
                if (inputView != null) {
                    inputView.setTag(R.id.tag_item_content_view, controller);
                }
            }
        }

        /**
         * Add wins over remove when both flags are set. With a null listener a click is ignored.
         */
        private static final void onActionClick(boolean canAdd, PreferenceAdapter.ActionListener listener, int labelMode, boolean canRemove,
                                                PrimaryContactValidation preferenceItem, View view) {
            if (canAdd) {
                if (listener != null) {
                    listener.onAdd(labelMode);
                }
            } else if (canRemove && listener != null) {
                listener.onRemove(preferenceItem, labelMode);
            }

        }

        public final void bind(PrimaryContactValidation preferenceItem, int labelMode, PreferenceAdapter.ActionListener listener, boolean canAdd, boolean canRemove, boolean showActionIcon) {
            // Must run first, because every step below reads the views and controller it assigns.
            this.bindContentView();
            InputFieldController controller;
            if (this.contentView != null) {
                controller = this.contentView;
                if (controller != null) {
                    // Views are recycled, so the controller may hold a previous item's setup. The
                    // steps below rebuild it in order from this item.
                    controller.reset();
                }

                controller = this.contentView;
                if (controller != null) {
                    // The length limit and mask come from labelMode alone, so all rows of one
                    // adapter share them.
                    InputFieldController.setInputTypeDefaults$default(controller, PrimaryContactValidation.Companion.getLengthLimit(labelMode), 0, 2, (Object) null);
                }

                controller = this.contentView;
                if (controller != null) {
                    controller.setMask(PrimaryContactValidation.Companion.getHintForType(labelMode));
                }

                controller = this.contentView;
                if (controller != null) {
                    controller.setHint(preferenceItem.getHint());
                }

                controller = this.contentView;
                if (controller != null) {
                    // The stored address is set before this bind's watcher is attached, so loading
                    // it is not reported back through that watcher and does not reset the
                    // position.
                    controller.setText(preferenceItem.getAddress());
                }

                controller = this.contentView;
                if (controller != null) {
                    controller.addTextWatcher((TextWatcher) (new PreferenceAdapter.TextChangeWatcher(preferenceItem, controller)));
                }

                controller = this.contentView;
                if (controller != null) {
                    controller.addValidationList(preferenceItem.createRules());
                }

                controller = this.contentView;
                // Background validation starts only for items whose isValid() returns true.
                if (controller != null && preferenceItem.isValid()) {
                    preferenceItem.validateInBackground(this.itemView.getContext(), controller.getValidator());
                }

                InputFieldController current = this.contentView;
                if (current != null) {
                    int textColor;
                    // Position 2 paints the text red. Any other value uses the theme's primary
                    // text colour.
                    if (preferenceItem.getPosition() == 2) {
                        textColor = androidx.core.content.ContextCompat.getColor(this.itemView.getContext(), R.color.red);
                    } else {
                        textColor = ThemeHelper.INSTANCE.getThemeAttrValue(R.attr.scmTextColorPrimary, itemView.getContext());
                    }
                    EditText input = current.getEditText();
                    input.setTextColor(textColor);
                }
            }

            TextView icon = this.actionIcon;
            // The remove glyph appears only when canAdd is false and canRemove is true, which
            // means a row other than row 0. Row 0 without room to add still gets the add glyph.
            if (canAdd) {
                if (icon != null) {
                    icon.setText(R.string.scm_add_circle);
                }
            } else if (!canRemove) {
                if (icon != null) {
                    icon.setText(R.string.scm_add_circle);
                }
            } else {
                if (icon != null) {
                    icon.setText(R.string.scm_remove_circle);
                }
            }

            IconTextView actionView;
            // When hidden, the icon still gets the click listener below, but the user cannot reach
            // it.
            if (showActionIcon) {
                actionView = this.actionIcon;
                if (actionView != null) {
                    ViewUtilsKt.show(actionView);
                }
            } else {
                actionView = this.actionIcon;
                if (actionView != null) {
                    ViewUtilsKt.hide(actionView);
                }
            }

            actionView = this.actionIcon;
            if (actionView != null) {
                // The lambda captures this bind's flags and item. Rebinding replaces the listener,
                // so a recycled row never acts on its earlier item.
                actionView.setOnClickListener((view) -> {
                    onActionClick(canAdd, listener, labelMode, canRemove, preferenceItem, view);
                });
            }

        }
    }

    /**
     * Both callbacks receive the adapter's labelMode along with any item, so the receiver knows
     * which kind of entry to add or remove.
     */
    public interface ActionListener {
        void onAdd(int labelMode);

        void onRemove(PrimaryContactValidation preferenceItem, int labelMode);
    }
}
