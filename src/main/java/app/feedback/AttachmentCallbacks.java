/*
 * Handles events from the feedback screen's attachment list for a FeedbackFragment. register opens
 * the tapped attachment through Navigator. unregister deletes the attachment from the fragment's
 * attachments list, tells the adapter which row went away, and lets the fragment show or hide its
 * add-attachment row again.
 */
package app.feedback;

import androidx.recyclerview.widget.RecyclerView;

import app.messages.Attachment;
import app.payment.callbacks.ResultListener;
import app.util.Navigator;

public final class AttachmentCallbacks implements ResultListener {

    final FeedbackFragment access$fragment;

    AttachmentCallbacks(FeedbackFragment $fragment) {
        super();
        this.access$fragment = $fragment;
    }

    @Override
    public void register(Attachment attachment) {
        Navigator.Companion.openAttachment(attachment);
    }

    @Override
    public void unregister(Attachment attachment) {
        int index = FeedbackFragment.access$getAttachments$p(this.access$fragment).indexOf(attachment);
        // indexOf gives -1 for an attachment that is no longer in the list, so a repeated or stale
        // removal changes nothing and notifies no one.
        if (index != -1) {
            FeedbackFragment.access$getAttachments$p(this.access$fragment).remove(index);

            RecyclerView.Adapter<?> attachmentAdapter = FeedbackFragment.access$getAttachmentAdapter$p(this.access$fragment);
            attachmentAdapter.notifyItemRemoved(index);
            FeedbackFragment.access$refreshAttachments(this.access$fragment);
        }
    }

}
