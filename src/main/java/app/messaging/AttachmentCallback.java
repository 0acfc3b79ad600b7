/*
 * Bridges the attachment list's callbacks to the owning sheet: register forwards the tapped
 * attachment to the sheet's listener, and unregister removes it from the sheet's list, tells the
 * adapter which row went away and refreshes the add label.
 */
package app.messaging;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.Attachment;
import app.payment.callbacks.ResultListener;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentCallback implements ResultListener {
    final AttachmentSheet sheet;

    AttachmentCallback(AttachmentSheet sheet){
        this.sheet = sheet;
    }

    @Override
    public void register(Attachment attachment) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        AttachmentSheet.Listener listener = sheet.getListener();
        if (listener != null) {
            listener.onAttachmentTapped(attachment);
        }
    }

    @Override
    public void unregister(Attachment attachment) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        // The index is taken before removal because notifyItemRemoved needs the old position; an
        // attachment not in the list (-1) changes nothing.
        int indexOf = sheet.getAttachments().indexOf(attachment);
        if (indexOf != -1) {
            sheet.getAttachments().remove(attachment);
            RecyclerView.Adapter adapter = sheet.getAttachmentsAdapter();
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("attachmentsAdapter");
                adapter = null;
            }
            adapter.notifyItemRemoved(indexOf);

            sheet.refreshAddLabel();
        }
    }

}
