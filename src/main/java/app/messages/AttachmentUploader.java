package app.messages;

import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;

import app.account7.AccountViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads a form's attachments (UPLOAD_IMAGE) and hands on their stored names, comma-separated, once every one is back
 * ("" when there are none): the new-message and contact-us forms send with them.
 */
public final class AttachmentUploader {
    private final AccountViewModel viewModel;
    private final ArrayList<Attachment> attachments;
    private final ArrayList<String> uploaded = new ArrayList<>();
    private Consumer<String> send;

    public AttachmentUploader(LifecycleOwner owner, AccountViewModel viewModel, ArrayList<Attachment> attachments) {
        this.viewModel = viewModel;
        this.attachments = attachments;
        viewModel.getImageUploadResult().observe(owner, name -> {
            uploaded.add(name);
            if (uploaded.size() == attachments.size()) send.accept(String.join(",", uploaded));
        });
    }

    public void upload(Consumer<String> send) {
        this.send = send;
        uploaded.clear();
        for (Attachment attachment : attachments) viewModel.uploadImage(new File(attachment.getAttachmentUrl()));
        if (attachments.isEmpty()) send.accept("");
    }
}
