/*
 * Lazily creates the Handler that runs debounced address searches for ContactUsFragment. The text
 * watcher posts messages that carry the typed text under the key "data". When a message with the
 * expected what code arrives, the address progress indicator is shown and the text is passed to
 * the fragment's requestCaseDetails.
 */
package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelnelio.scm.application.widget.SCMProgressBar;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.util.ViewUtilsKt;

import app.ui.attrs.ViewIds;

final class AddressSearchHandler extends Lambda<Handler> implements Function0<Handler> {
    final int $messageWhat;
    final ContactUsFragment this$0;

    AddressSearchHandler(int messageWhat, ContactUsFragment contactUsFragment) {
        super(0);
        this.$messageWhat = messageWhat;
        this.this$0 = contactUsFragment;
    }

    private static final boolean handleSearchMessage(int messageWhat, ContactUsFragment contactUsFragment, Message message) {
        Intrinsics.checkNotNullParameter(contactUsFragment, "this$0");
        Intrinsics.checkNotNullParameter(message, "it");
        if (message.what == messageWhat) {
            String query = null;
            Bundle data = message.getData();
            if (data != null) {
                // If the bundle lacks the key, an empty string is used and is still sent as the
                // query.
                query = data.getString("data", "");
            }
            SCMProgressBar progressBar = (SCMProgressBar) contactUsFragment.findViewCached(ViewIds.pbIndicator);
            Intrinsics.checkNotNullExpressionValue(progressBar, "pbIndicator");
            ViewUtilsKt.show(progressBar);
            if (query != null) {
                ContactUsFragment.requestCaseDetails(contactUsFragment, query);
            }
        }
        // Returning true for every message, whether it matched or not, marks it as handled, so the
        // Handler's own handleMessage never runs.
        return true;
    }

    @Override
    public final Handler invoke() {
        // The Handler binds to the looper of the thread that calls invoke, and it throws if that
        // thread has none. The callback touches views, so that thread must be the main thread.
        return new Handler(message -> handleSearchMessage(this.$messageWhat, this.this$0, message));
    }
}
