/*
 * Debounces typing in the address search box. Text longer than two characters cancels the queued
 * search message and posts a new one with the full text, delayed by 600 ms. Shorter text cancels
 * the queued search and hides the suggestions. Only text left unchanged for 600 ms reaches the
 * handler. For example, typing "Main" quickly posts "Mai", then replaces it with "Main", so only
 * "Main" is searched.
 */
package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import app.ui.attrs.ViewIds;

import app.util.ViewUtilsKt;

public final class AddressSearchTextWatcher implements TextWatcher {
    final int $messageWhat;
    /**
     * Every call reads this one lazy holder, so removeMessages and sendMessageDelayed act on the
     * same Handler queue.
     */
    final Lazy<Handler> $queryHandler$delegate;
    final ContactUsFragment this$0;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    AddressSearchTextWatcher(int messageWhat, ContactUsFragment contactUsFragment, Lazy<? extends Handler> lazy) {
        this.$messageWhat = messageWhat;
        this.this$0 = contactUsFragment;
        this.$queryHandler$delegate = (Lazy<Handler>) lazy;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Boolean isEmpty;
        boolean shouldSearch = true;
        if (charSequence != null) {
            isEmpty = Boolean.valueOf(charSequence.length() == 0);
        } else {
            isEmpty = null;
        }
        // Null text throws a NullPointerException here rather than being treated as empty.
        Intrinsics.checkNotNull(isEmpty);
        boolean booleanValue = isEmpty.booleanValue();
        // search only after more than two characters
        if (booleanValue || charSequence.length() <= 2) {
            shouldSearch = false;
        }
        if (shouldSearch) {
            Handler handler = ContactUsFragment.obtainHandler(this.$queryHandler$delegate);
            if (handler != null) {
                // Removing the pending message first is what makes this a debounce; without it
                // each keystroke past two characters would run its own search.
                handler.removeMessages(this.$messageWhat);
            }
            // A new Message is built on each change because one already queued cannot be sent
            // again.
            Message message = new Message();
            message.what = this.$messageWhat;
            Bundle bundle = new Bundle();
            bundle.putString("data", charSequence.toString());
            message.setData(bundle);
            Handler delayedHandler = ContactUsFragment.obtainHandler(this.$queryHandler$delegate);
            if (delayedHandler != null) {
                // The delay is in milliseconds and restarts on each qualifying keystroke.
                delayedHandler.sendMessageDelayed(message, 600L);
            }
        } else {
            // Short or empty text hides the suggestions. A search already queued is removed
            // here.
            Handler pendingHandler = ContactUsFragment.obtainHandler(this.$queryHandler$delegate);
            if (pendingHandler != null) {
                pendingHandler.removeMessages(this.$messageWhat);
            }
            ListView listView = (ListView) this.this$0.findViewCached(ViewIds.addressSearchLV);
            Intrinsics.checkNotNullExpressionValue(listView, "addressSearchLV");
            ViewUtilsKt.hide(listView);
        }
    }
}
