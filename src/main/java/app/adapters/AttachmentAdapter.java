package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.swg.R;

import app.messages.Attachment;
import app.payment.callbacks.ResultListener;
import app.ui.viewholder.AttachmentViewHolder;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows one attachment_cell per entry of the list it is given. The list is kept by reference, so
 * changes the caller makes show up here only after the caller notifies the adapter.
 */
public final class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {
    private final ArrayList<Attachment> attachments;
    @Nullable
    private ResultListener attachmentClickListener;
    private boolean showThumbnails;

    /**
     * Constructs an AttachmentAdapter with the specified attachments, listener, and thumbnail setting.
     *
     * @param attachments an ArrayList of Attachment objects to be displayed.
     * @param attachmentClickListener an optional listener handed to each view holder on bind.
     * @param showThumbnails a flag handed to each view holder on bind.
     */
    public AttachmentAdapter(@NotNull ArrayList<Attachment> attachments, @Nullable ResultListener attachmentClickListener, boolean showThumbnails) {
        Intrinsics.checkNotNullParameter(attachments, "attachments");
        this.attachments = attachments;
        this.attachmentClickListener = attachmentClickListener;
        this.showThumbnails = showThumbnails;
    }

    /**
     * Constructor used for default arguments; showThumbnails defaults to true when bit 4 of the mask is set.
     */
    public AttachmentAdapter(ArrayList list, ResultListener attachmentClickListener, boolean showThumbnails, int mask, DefaultConstructorMarker marker) {
        // Only bit 4 of the mask has an effect. The list and listener are passed through
        // unchanged.
        this(list, attachmentClickListener, (mask & 4) != 0 ? true : showThumbnails);
    }

    /**
     * Binds data to the view holder for the attachment item at the specified position.
     *
     * @param holder the AttachmentViewHolder that will display the attachment data
     * @param position the position of the attachment item in the data set
     */
    @Override
    public void onBindViewHolder(@NotNull AttachmentViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Throws when position is past the end, which happens if the list shrank without a
        // matching notify call.
        Object attachment = attachments.get(position);
        // A null entry in the list fails here instead of inside bind.
        Intrinsics.checkNotNullExpressionValue(attachment, "attachments[position]");
        holder.bind((Attachment)attachment, attachmentClickListener, showThumbnails);
    }

    /**
     * Creates a new ViewHolder for displaying an attachment in the specified parent ViewGroup.
     *
     * @param parent the parent ViewGroup that the attachment view will be attached to
     * @param viewType the type of the view
     * @return an instance of AttachmentViewHolder holding the view for the attachment
     */
    @Override
    @NotNull
    public AttachmentViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself. parent is still passed
        // so the cell's layout params resolve against it. viewType is ignored because there is a
        // single cell type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attachment_cell, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AttachmentViewHolder(view);
    }

    /**
     * Called when a view is detached from the window. Runs the parent class's behavior
     * and then unbinds the holder.
     *
     * @param holder the AttachmentViewHolder that is being detached from the window.
     */
    @Override
    public void onViewDetachedFromWindow(@NotNull AttachmentViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        // Runs on every detach, not only when the holder is recycled, and only after the base
        // adapter has handled the event.
        holder.unbind();
    }

    /**
     * Returns the total number of attachments in the adapter.
     *
     * @return The size of the attachments list.
     */
    @Override
    public int getItemCount() {
        return attachments.size();
    }
}
