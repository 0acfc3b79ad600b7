/*
 * Connects attachment item callbacks to ContactUsFragment. register opens the attachment.
 * unregister removes it from the fragment's list, updates the adapter and then refreshes the
 * attachment section's visibility.
 */
package app.support;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.Attachment;

import kotlin.jvm.internal.Intrinsics;

import app.util.Navigator;

import app.payment.callbacks.ResultListener;

public final class AttachmentListener implements ResultListener {
    final ContactUsFragment this$0;

    AttachmentListener(ContactUsFragment contactUsFragment) {
        this.this$0 = contactUsFragment;
    }

    @Override
    public void register(Attachment attachment) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        Navigator.Companion.openAttachment(attachment);
    }

    @Override
    public void unregister(Attachment attachment) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");
        // indexOf returns the first equal entry, so with duplicates only the first is removed; an
        // attachment not in the list changes nothing.
        int indexOf = ContactUsFragment.getAttachments(this.this$0).indexOf(attachment);
        if (indexOf != -1) {
            ContactUsFragment.getAttachments(this.this$0).remove(indexOf);
            RecyclerView.Adapter adapter = ContactUsFragment.getAttachmentAdapter(this.this$0);
            if (adapter == null) {
                // Throws when the adapter has not been set yet, so unregister must not run before
                // the fragment creates it.
                Intrinsics.throwUninitializedPropertyAccessException("attachmentAdapter");
                adapter = null;
            }
            // The index from before the removal is reused, so the RecyclerView animates away the
            // row that matches the removed entry.
            adapter.notifyItemRemoved(indexOf);
            ContactUsFragment.updateAttachmentVisibility(this.this$0);
        }
    }
}
