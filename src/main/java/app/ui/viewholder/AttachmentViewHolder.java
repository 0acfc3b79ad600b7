/*
 * Shows one attachment row in a RecyclerView: a name, a preview or a document icon, and an
 * optional remove button. bind fills these views and wires clicks to the given ResultListener: the
 * row calls register and the remove button calls unregister. unbind drops both click listeners.
 * Each view is looked up once in the constructor and null-checked on every use, so a layout
 * lacking one of them still binds.
 */
package app.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.font.FontManager;
import app.font.IconDrawable;
import app.messages.Attachment;
import app.payment.callbacks.ResultListener;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import com.pelnelio.scm.application.widget.IconTextView;
import com.pelnelio.scmimageloadinglib.view.SCMImageView;
import com.pelnelio.swg.R;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
   private final IconTextView removeAttachmentButton;
   private final TextView attachmentText;
   private final SCMImageView attachmentImage;

   public AttachmentViewHolder(View itemView) {
      super(itemView);
      this.removeAttachmentButton = (IconTextView)itemView.findViewById(R.id.btnRemoveAttachment);
      this.attachmentText = (TextView)itemView.findViewById(R.id.tvAttachment);
      this.attachmentImage = (SCMImageView)itemView.findViewById(R.id.ivAttachment);
   }

   /**
    * Both click handlers do nothing when the listener is null. The attachment they pass is the one
    * captured at the latest bind.
    */
   private static final void onItemClick(ResultListener listener, Attachment attachment, View view) {
      if (listener != null) {
         listener.register(attachment);
      }

   }

   private static final void onRemoveClick(ResultListener listener, Attachment attachment, View view) {
      if (listener != null) {
         listener.unregister(attachment);
      }

   }

   public final void bind(Attachment attachment, ResultListener listener, boolean removable) {
      // Each bind replaces the previous remove lambda, so a recycled holder acts on its newest
      // attachment.
      if (removable) {
         IconTextView removeButton = this.removeAttachmentButton;
         if (removeButton != null) {
            removeButton.setOnClickListener(view -> onRemoveClick(listener, attachment, view));
         }

         removeButton = this.removeAttachmentButton;
         if (removeButton != null) {
            ViewUtilsKt.show(removeButton);
         }
      } else {
         IconTextView removeButton = this.removeAttachmentButton;
         if (removeButton != null) {
            ViewUtilsKt.hide(removeButton);
         }
      }

      TextView nameView = this.attachmentText;
      if (nameView != null) {
         nameView.setText(attachment.getAttachmentName());
      }

      // types 1 and 2 are images and get a preview, all others a document icon
      int attachmentType = attachment.getAttachmentType();
      IconDrawable iconDrawable;
      // Any type other than 1 or 2 draws the localized document label as text in the default app
      // font. It is colored with the theme color and sized at the 12sp dimension. Color.parseColor
      // throws IllegalArgumentException if the theme color string is not a valid color.
      if (attachmentType != 1 && attachmentType != 2) {
         IconDrawable.Companion companion = IconDrawable.Companion;
         Context context = this.itemView.getContext();
         String label = this.itemView.getContext().getString(R.string.scm_document);
         Typeface typeface = ResourcesCompat.getFont(this.itemView.getContext(), FontManager.INSTANCE.getDefaultFontRes());
         ThemeHelper themeHelper = ThemeHelper.INSTANCE;
         iconDrawable = new IconDrawable(context, label, typeface, Color.parseColor(themeHelper.getThemeColor()));
         iconDrawable.setSize(themeHelper.getDimensionPx(R.dimen.textSize_12sp));
         AppCompatImageView imageView = this.attachmentImage;
         if (imageView != null) {
            imageView.setImageDrawable(iconDrawable);
         }
      } else {
         SCMImageView imageView;
         Uri uri;
         // A local Uri wins over the remote URL. The URL is parsed and loaded only when getUri()
         // is null and the URL is not blank; with neither, no image is loaded.
         if (attachment.getUri() != null) {
            imageView = this.attachmentImage;
            if (imageView != null) {
               uri = attachment.getUri();
               SCMImageView.loadImage$default(imageView, uri, 0, 0, null, null, 30, null);
            }
         } else if (ViewUtilsKt.isNotBlank(attachment.getAttachmentUrl())) {
            imageView = this.attachmentImage;
            if (imageView != null) {
               uri = Uri.parse(attachment.getAttachmentUrl());
               SCMImageView.loadImage$default(imageView, uri, 0, 0, null, null, 30, null);
            }
         }
      }

      View itemView = this.itemView;
      ViewUtilsKt.applyForegroundStyle(itemView);
      this.itemView.setOnClickListener(view -> onItemClick(listener, attachment, view));
   }

   /**
    * Clearing both listeners releases the attachment and listener the lambdas captured, so a
    * detached holder cannot fire for earlier data.
    */
   public final void unbind() {
      IconTextView removeButton = this.removeAttachmentButton;
      if (removeButton != null) {
         removeButton.setOnClickListener(null);
      }

      this.itemView.setOnClickListener(null);
   }
}
