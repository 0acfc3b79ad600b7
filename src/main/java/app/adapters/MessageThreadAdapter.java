package app.adapters;

import app.messages.Notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.swg.R;

import app.payment.callbacks.ResultListener;
import app.ui.viewholder.MessageDetailViewHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows one message_thread_cell per Notification. The list is held by reference, so the caller
 * must send a notify call after editing it before counts and positions here agree.
 */
public final class MessageThreadAdapter extends RecyclerView.Adapter<MessageDetailViewHolder> {
    private final ArrayList<Notification> messages;
    @Nullable
    private ResultListener messageClickListener;

    /**
     * Initializes a new instance of the MessageThreadAdapter with the specified list of messages
     * and an optional listener.
     *
     * @param messages the list of Notification messages to be displayed.
     * @param messageClickListener an optional listener handed to each view holder on bind.
     */
    public MessageThreadAdapter(@NotNull ArrayList<Notification> messages, @Nullable ResultListener messageClickListener) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        this.messages = messages;
        this.messageClickListener = messageClickListener;
    }

    /**
     * Binds a message notification to the provided view holder at the specified position.
     *
     * @param holder the MessageDetailViewHolder to be bound to the message
     * @param position the position of the message in the data set
     */
    @Override
    public void onBindViewHolder(@NotNull MessageDetailViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // An out-of-range position throws here, and a null entry fails on the next line before it
        // reaches bind.
        Object message = messages.get(position);
        Intrinsics.checkNotNullExpressionValue(message, "messages[position]");
        holder.bind((Notification)message, messageClickListener);
    }

    /**
     * Inflates a message thread cell and wraps it in a MessageDetailViewHolder.
     */
    @Override
    @NotNull
    public MessageDetailViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the cell. viewType is ignored
        // because every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_thread_cell, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MessageDetailViewHolder(view);
    }

    /**
     * Unbinds the provided view holder when its view is detached from the window.
     *
     * @param holder The view holder of the message detail that is being unbound.
     */
    @Override
    public void onViewDetachedFromWindow(@NotNull MessageDetailViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        // Unbinding happens each time the view leaves the window, after the base adapter's
        // handling.
        holder.unbind();
    }

    /**
     * Returns the total number of messages in the adapter.
     *
     * @return the size of the messages list.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }
}
