/*
 * Renders notification messages as RecyclerView rows for a delegate-based adapter. isForViewType
 * claims every MessageData item, onCreateViewHolder inflates the row layout, and onBindViewHolder
 * passes the item, the listener and the current display mode through MessageViewHolder into
 * MessageModule.bind. One lazily created MessageModule is shared by every holder this adapter
 * creates. Its view fields are re-pointed at whichever row is being bound, so each bind looks that
 * row's views up again before filling them. Row clicks, long clicks and attachment taps go back
 * through MessageActionListener with the message and its position.
 */
package app.notification;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.Notification;
import app.ui.delegate.AdapterDelegate;
import app.ui.delegate.BaseModule;
import app.ui.delegate.BaseViewHolder;
import app.ui.delegate.ListItem;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.swg.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationMessageAdapter extends AdapterDelegate<List<? extends ListItem>> {

    /**
     * Keeps the module it was created with and forwards each bind to it, together with its own
     * itemView and the adapter position.
     */
    public static final class MessageViewHolder extends BaseViewHolder {
        private final MessageModule module;

        public MessageViewHolder(View itemView, MessageModule module) {
            super(itemView, module);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(module, "module");
            this.module = module;
        }

        public final void bind(MessageModule.MessageData data, MessageActionListener listener, int displayMode) {
            Intrinsics.checkNotNullParameter(data, "data");
            MessageModule messageModule = this.module;
            View itemView = this.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
            // getAdapterPosition() is read once here, so the click listeners set up in
            // MessageModule.bind keep this value until the row is bound again.
            messageModule.bind(itemView, data, listener, getAdapterPosition(), displayMode);
        }
    }

    /**
     * Callbacks raised from a bound row; each receives the row's message and the position captured
     * at its last bind, and a null listener makes all of them silent.
     */
    public interface MessageActionListener {
        void onItemClick(Notification message, int position);
        void onItemLongClick(Notification message, int position);
        void onAttachmentClick(Notification message, int position);
    }

    /**
     * Holds references to one row's child views between bindViews and the rest of bind; because a
     * single instance serves all rows, these fields only describe the current row while a bind is
     * running.
     */
    public static final class MessageModule extends BaseModule {
        private View itemView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView dateView;
        private TextView detailView;
        private IconTextView attachmentButton;
        private Button viewButton;
        private CheckBox checkBox;
        private TextView moreIcon;

        /**
         * List item wrapping one Notification; two items are equal exactly when their messages are
         * equal, and the hash is the message's hash, so equal items always share a hash.
         */
        public static final class MessageData implements ListItem {
            private final Notification message;

            public MessageData(Notification message) {
                Intrinsics.checkNotNullParameter(message, "message");
                this.message = message;
            }

            public final Notification getMessage() {
                return message;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof MessageData)) {
                    return false;
                }

                MessageData data = (MessageData) other;
                if (!Intrinsics.areEqual(message, data.message)) {
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return message.hashCode();
            }

            @Override
            public String toString() {
                return "ModuleData(message=" + message + ')';
            }
        }

        /**
         * Looks up each child by id under root; an id missing from the layout leaves its field
         * null, and every later use in bind checks for null, so that part of the row is simply
         * skipped.
         */
        private void bindViews(View root) {
            this.itemView = root;
            this.titleView = root != null ? (TextView) root.findViewById(R.id.tvMessageTitle) : null;
            View view = this.itemView;
            this.subtitleView = view != null ? (TextView) view.findViewById(R.id.tvMessageSubTitle) : null;
            View view2 = this.itemView;
            this.dateView = view2 != null ? (TextView) view2.findViewById(R.id.tvMessageDate) : null;
            View view3 = this.itemView;
            this.detailView = view3 != null ? (TextView) view3.findViewById(R.id.tvMessageDetail) : null;
            View view4 = this.itemView;
            this.attachmentButton = view4 != null ? (IconTextView) view4.findViewById(R.id.btnViewAttachment) : null;
            View view5 = this.itemView;
            this.viewButton = view5 != null ? (Button) view5.findViewById(R.id.btnViewMessage) : null;
            View view6 = this.itemView;
            this.checkBox = view6 != null ? (CheckBox) view6.findViewById(R.id.cbMessage) : null;
            View view7 = this.itemView;
            this.moreIcon = view7 != null ? (TextView) view7.findViewById(R.id.icMore) : null;
        }

        public View inflateItemView(LayoutInflater layoutInflater, ViewGroup parent) {
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            // attachToRoot is false because RecyclerView adds the row to the parent itself; parent
            // is still passed so the layout's own params are resolved against it.
            View view = layoutInflater.inflate(R.layout.notification_message_item_view_new, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "layoutInflater.inflate(R…_view_new, parent, false)");
            return view;
        }

        public final void bind(View itemView, MessageData data, MessageActionListener listener, int position, int displayMode) {
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(data, "data");
            // Must run first: until this call re-reads them from itemView, the fields still point
            // at the previously bound row.
            bindViews(itemView);
            TextView textView = moreIcon;
            if (textView != null) {
                // The text size comes from an integer resource converted to a float by
                // StringResources.
                textView.setTextSize(StringResources.Companion.getFloatValue(R.integer.int_12));
            }
            TextView textView2 = titleView;
            if (textView2 != null) {
                textView2.setText(data.getMessage().getCategoryLabel());
            }
            TextView textView3 = subtitleView;
            if (textView3 != null) {
                textView3.setText(data.getMessage().getSubject());
            }
            TextView textView4 = dateView;
            if (textView4 != null) {
                textView4.setText(data.getMessage().getFormattedCreatedDate());
            }
            TextView textView5 = detailView;
            if (textView5 != null) {
                // Line-break tags are stripped from the body before the rest is parsed as HTML for
                // the detail preview.
                textView5.setText(StringResources.Companion.fromHtml(ViewUtilsKt.stripLineBreakTags(data.getMessage().getMessageBody())));
            }
            Button button = viewButton;
            if (button != null) {
                button.setText("View Message");
            }
            Button button2 = viewButton;
            if (button2 != null) {
                // The theme colour string is parsed on every bind; Color.parseColor throws
                // IllegalArgumentException if the string is not a colour format it recognises.
                button2.setTextColor(Color.parseColor(ThemeHelper.INSTANCE.getThemeColor()));
            }
            CheckBox checkBox2 = checkBox;
            if (checkBox2 != null) {
                // The checkbox shows in selection mode (2) only; its checked state is updated from
                // isHidden further down.
                if (displayMode == 2) ViewUtilsKt.show(checkBox2);
                else ViewUtilsKt.hide(checkBox2);
            }
            // Status 0 shows the unread indicator; any other status hides it with makeInvisible
            // rather than hide.
            if (data.getMessage().getStatus() == 0) {
                View unreadIndicator = itemView.findViewById(R.id.indicatorUnRead);
                if (unreadIndicator != null) {
                    ViewUtilsKt.show(unreadIndicator);
                }
            } else {
                View unreadIndicator = itemView.findViewById(R.id.indicatorUnRead);
                if (unreadIndicator != null) {
                    ViewUtilsKt.makeInvisible(unreadIndicator);
                }
            }
            CheckBox checkBox3 = checkBox;
            if (checkBox3 != null) {
                // The checked state is set from isHidden on every bind, so a recycled row never
                // keeps the tick from the message it showed before.
                checkBox3.setChecked(data.getMessage().isHidden());
            }
            ViewUtilsKt.applyForegroundStyle(itemView);
            // Each bind replaces the row's listeners, so the captured data and position always
            // belong to the most recent bind.
            itemView.setOnClickListener(view -> {
                Intrinsics.checkNotNullParameter(data, "$data");
                if (listener != null) {
                    listener.onItemClick(data.getMessage(), position);
                }
            });
            // "View Message" opens the message as the row does.
            if (viewButton != null) {
                viewButton.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onItemClick(data.getMessage(), position);
                    }
                });
            }
            // A long click starts or changes the selection.
            itemView.setOnLongClickListener(view -> {
                Intrinsics.checkNotNullParameter(data, "$data");
                if (listener != null) {
                    listener.onItemLongClick(data.getMessage(), position);
                }
                // Returning true marks the long press as consumed, so Android does not also
                // deliver a click for it.
                return true;
            });
            IconTextView iconTextView = attachmentButton;
            if (iconTextView != null) {
                // The attachment icon has its own click listener, so tapping it reports
                // onAttachmentClick instead of the row's onItemClick.
                iconTextView.setOnClickListener(view -> {
                    Intrinsics.checkNotNullParameter(data, "$data");
                    if (listener != null) {
                        listener.onAttachmentClick(data.getMessage(), position);
                    }
                });
            }
        }
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Handed unchanged to every bind; null is allowed and turns off all row callbacks.
     */
    private MessageActionListener listener;
    /**
     * Passed to each bind; it starts at 1, and 2 is the only value bind treats specially, by
     * showing the checkbox.
     */
    private int displayMode;
    /**
     * Created on the first getModule call and returned for every later call, so all holders share
     * one module.
     */
    private final Lazy<MessageModule> module;

    public NotificationMessageAdapter(MessageActionListener listener) {
        this.listener = listener;
        this.displayMode = 1;
        this.module = LazyKt.lazy(NotificationMessageAdapter::createModule);
    }

    private final MessageModule getModule() {
        return module.getValue();
    }

    private static final MessageModule createModule() {
        return new MessageModule();
    }

    public final int getDisplayMode() {
        return this.displayMode;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        MessageModule moduleItem = getModule();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNullExpressionValue(inflater, "from(parent.context)");
        // getModule is called twice, but the lazy value makes both calls return the same object,
        // so the module that inflates the row is the one the holder keeps.
        return new MessageViewHolder(moduleItem.inflateItemView(inflater, parent), getModule());
    }

    @Override
    protected boolean isForViewType(List<? extends ListItem> items, int position) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Returns true only for MessageData items; for any other ListItem type this returns false.
        return items.get(position) instanceof MessageModule.MessageData;
    }

    @Override
    protected void onBindViewHolder(List<? extends ListItem> items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The holder and item are cast without checks, which relies on isForViewType having
        // accepted this position and on onCreateViewHolder having produced a MessageViewHolder.
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ((MessageViewHolder) holder).bind((MessageModule.MessageData) items.get(position), this.listener, this.displayMode);
    }

    /**
     * Only stores the value; rows show the new mode, such as checkbox visibility, only after they
     * are bound again.
     */
    public final void setDisplayMode(int value) {
        this.displayMode = value;
    }
}
