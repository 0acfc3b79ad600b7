/*
 * Fills a message detail row: the attachment list, a "to" line naming the recipient, the created
 * date and an HTML body. bind rebuilds the attachment list's adapter from the message, and unbind
 * removes the adapter and layout manager. The web view is touched only in the constructor, where
 * its dark rendering is set once for night mode.
 */
package app.ui.viewholder;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentAdapter;
import app.messages.Notification;
import app.payment.callbacks.ResultListener;
import app.util.SessionManager;

import auth.User;

import com.pelnelio.swg.R;

import java.util.Objects;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import androidx.webkit.WebViewFeature;
import androidx.webkit.WebSettingsCompat;

public final class MessageDetailViewHolder extends RecyclerView.ViewHolder {
   private final RecyclerView attachmentList;

   public MessageDetailViewHolder(View itemView) {
      super(itemView);
      this.attachmentList = (RecyclerView)itemView.findViewById(R.id.rcvAttachments);
      WebView webView = (WebView)itemView.findViewById(R.id.wbMessageDetails);
      // in night mode, apply the dark strategy to visible web content where supported
      if (webView != null && webView.getVisibility() == View.VISIBLE && (itemView.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES && WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
         WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), 1);
      }

   }

   public final void bind(Notification message, ResultListener listener) {
      RecyclerView list;
      User account;
      // With attachments, a fresh adapter and layout manager are set on each bind. With none, the
      // adapter is cleared so a recycled holder does not show the previous message's files.
      if (!message.getAttachments().isEmpty()) {
         list = this.attachmentList;
         if (list != null) {
            list.setHasFixedSize(true);
         }

         list = this.attachmentList;
         if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(this.itemView.getContext()));
         }

         list = this.attachmentList;
         if (list != null) {
            list.setAdapter(new AttachmentAdapter(message.getAttachments(), listener, false));
         }
      } else {
         list = this.attachmentList;
         if (list != null) {
            list.setAdapter(null);
         }
      }

      // The sender, date and detail views are looked up on each bind rather than cached.
      TextView textView = (TextView)this.itemView.findViewById(R.id.tvMessageSender);
      String email;
      if (textView != null) {
         StringBuilder builder = (new StringBuilder()).append("to ");
         String recipient = message.getMessageTo();
         account = SessionManager.INSTANCE.getAccount();
         if (account != null) {
            email = account.getEmail();
         } else {
            email = null;
         }

         // the signed-in user is shown as "me"
         if (Objects.equals(recipient, email)) {
            recipient = "me";
         } else {
            recipient = message.getMessageTo();
         }

         textView.setText(builder.append(recipient).toString());
      }

      textView = (TextView)this.itemView.findViewById(R.id.tvMessageDate);
      if (textView != null) {
         textView.setText(message.getCreatedDate());
      }

      HtmlTextView detailView = (HtmlTextView)this.itemView.findViewById(R.id.tvMessageDetail);
      if (detailView != null) {
         detailView.setHtml(message.getMessageBody());
      }

   }

   public final void unbind() {
      RecyclerView list = this.attachmentList;
      if (list != null) {
         list.setAdapter(null);
      }

      list = this.attachmentList;
      if (list != null) {
         list.setLayoutManager(null);
      }

   }
}
