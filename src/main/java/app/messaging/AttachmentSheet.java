/*
 * Drives a bottom sheet for composing a message with attachments: show() resets the form, wires
 * the add and send buttons, rebuilds the adapter and expands the sheet, while dismiss() and the
 * auto-close path collapse it, and collapsing hides the view. The caller's Listener is asked
 * through isCloseAllowed() before the sheet may leave the expanded state by sliding, auto-close or
 * back press, and it also receives attachment taps and the final send. The attachments list is
 * shared state: add clicks append to it, AttachmentCallback removes from it, and both notify the
 * adapter by position and refresh the add label.
 */
package app.messaging;

import permission.PermissionRequest;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AttachmentAdapter;
import app.messages.Attachment;
import app.payment.callbacks.ResultListener;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;
import app.validation.NotEmptyValidator;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelnelio.scm.application.widget.bottomnavigation.AutoCloseBottomSheetBehavior;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ui.textfield.InputFieldController;

public final class AttachmentSheet {

    private final View bottomSheetView;
    private final BottomSheetBehavior<View> behavior;

    private final InputFieldController messageInput;
    private final RecyclerView attachmentsView;

    private ArrayList<Attachment> attachments = new ArrayList<>();
    private AttachmentAdapter attachmentsAdapter;

    /**
     * Starts as the behavior's state at construction; after that only STATE_EXPANDED or
     * STATE_COLLAPSED are stored, so onSlide still sees an expanded sheet while the behavior
     * itself reports dragging or settling.
     */
    private int state;
    /**
     * Set by dismiss() so a close started in code is not snapped back by onSlide; it is cleared
     * only in reset().
     */
    private boolean isClosing;
    /**
     * Set by show(); while it is null, sliding, auto-close and back press all treat closing as
     * allowed.
     */
    private Listener listener;

    /**
     * Registered once in the constructor, so it stays attached to the behavior for the whole life
     * of the sheet.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                    // Snap back to expanded while the listener does not allow closing
                    if (slideOffset > 0.5 && slideOffset < 0.85 && AttachmentSheet.this.isClosing == false) {
                        if (AttachmentSheet.this.state == BottomSheetBehavior.STATE_EXPANDED && AttachmentSheet.this.listener != null) {
                            Listener listener = AttachmentSheet.this.listener;
                            Intrinsics.checkNotNull(listener);
                            if(!listener.isCloseAllowed()) {
                                AttachmentSheet.this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                // Auto-close is switched off so the behavior does not close the
                                // vetoed sheet by itself; expand() and reset() switch it back on.
                                if(AttachmentSheet.this.behavior instanceof AutoCloseBottomSheetBehavior){
                                    ((AutoCloseBottomSheetBehavior)AttachmentSheet.this.behavior).setAutoCloseEnabled(false);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    Intrinsics.checkNotNullParameter(bottomSheet, "bottomSheet");
                    if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        AttachmentSheet.this.state = newState;


                        // A collapse, whether started by dismiss() or by auto-close, ends with the
                        // sheet view hidden through hideView.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            ViewUtilsKt.hideView(AttachmentSheet.this.bottomSheetView, null, 1, null);
                        }
                    }
                }
            };

    private final AutoCloseBottomSheetBehavior.OnAutoCloseListener autoCloseCallback =
            new AutoCloseBottomSheetBehavior.OnAutoCloseListener() {
                @Override
                public void onAutoClose() {
                    // With no listener the sheet collapses; with one, a false isCloseAllowed()
                    // keeps the sheet where it is without changing the auto-close setting.
                    if (AttachmentSheet.this.listener != null) {
                        Listener listener = AttachmentSheet.this.listener;
                        Intrinsics.checkNotNull(listener);
                        if (!listener.isCloseAllowed()) {
                            return;
                        }
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            };

    private ResultListener getAttachmentCallback() {
        return (ResultListener) attachmentCallbackHolder.getValue();
    }

    /**
     * Built on first access by AttachmentCallbackFactory and reused afterwards, so every adapter
     * made by setupAdapter gets the same AttachmentCallback instance.
     */
    private final Lazy attachmentCallbackHolder = LazyKt.lazy(new AttachmentCallbackFactory());

    /**
     * Finds the message field and attachment list inside the given view and registers the slide
     * and state callback; the auto-close listener is attached later, in reset(), and only when the
     * behavior is an AutoCloseBottomSheetBehavior.
     */
    public AttachmentSheet(View bottomSheetView, BottomSheetBehavior<View> behavior) {
        Intrinsics.checkNotNullParameter(bottomSheetView, "bottomSheetView");
        Intrinsics.checkNotNullParameter(behavior, "behavior");
        this.bottomSheetView = bottomSheetView;
        this.behavior = behavior;

        Context context = bottomSheetView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "bottomSheetView.context");
        View findViewById = bottomSheetView.findViewById(R.id.eltMessage);
        Intrinsics.checkNotNullExpressionValue(findViewById, "bottomSheetView.findView…Id<View>(R.id.eltMessage)");

        // The message field rejects empty text through NotEmptyValidator, and its validator is
        // what onSendClick passes to the permission request.
        this.messageInput=InputFieldController
                .setInputTypeDefaults(new InputFieldController(context, findViewById), 9, 0, 2, null)
                .addValidations(new NotEmptyValidator("Please enter message."));

        // The attachment list view may be missing from the layout, so each use of attachmentsView
        // checks it for null.
        this.attachmentsView = (RecyclerView) bottomSheetView.findViewById(R.id.rcvAttachments);

        this.attachments = new ArrayList<>();
        this.state = behavior.getState();

        behavior.addBottomSheetCallback(bottomSheetCallback);

        messageInput.getEditText().setMinLines(4);
        messageInput.setHint("Type your message...");

        if (this.attachmentsView != null) {
            this.attachmentsView.setLayoutManager(new LinearLayoutManager(bottomSheetView.getContext()));
        }
    }

    // Default-arguments constructor: bit 2 of the mask takes the behavior from the view
    public AttachmentSheet(View view, BottomSheetBehavior bottomSheetBehavior, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(view, (i & 2) != 0 ? BottomSheetBehavior.from(view) : bottomSheetBehavior);
    }

    /**
     * Package-private accessors that let AttachmentCallback reach the listener, the live
     * attachment list and its adapter.
     */
    Listener getListener() {
        return listener;
    }

    ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    AttachmentAdapter getAttachmentsAdapter() {
        return attachmentsAdapter;
    }

    void refreshAddLabel() {
        updateAddLabel();
    }

    /**
     * Returns the sheet to an empty form before each show(): it clears the closing flag so onSlide
     * may snap back again, empties the attachment list in place, re-arms auto-close with this
     * sheet's handler, blanks the message and sets the label to its empty-list text.
     */
    private final void reset() {
        this.isClosing = false;
        this.attachments.clear();

        if(behavior instanceof AutoCloseBottomSheetBehavior){
            ((AutoCloseBottomSheetBehavior) behavior).setAutoCloseListener(autoCloseCallback);
            ((AutoCloseBottomSheetBehavior) behavior).setAutoCloseEnabled(true);
        }
        messageInput.setText("");

        updateAddLabel();
    }

    /**
     * Builds a new AttachmentAdapter over the current attachments list on each call; the field is
     * set even when there is no list view, so later notify calls still have a target.
     */
    private final void setupAdapter(ResultListener resultListener) {
        AttachmentAdapter  adapter = new AttachmentAdapter(attachments, resultListener, false, 4, null);
        this.attachmentsAdapter = adapter;
        if (this.attachmentsView != null) {
            this.attachmentsView.setAdapter(adapter);
        }
    }

    /**
     * Shows the add-attachment text when the list is empty and the add-another text otherwise; a
     * layout without tvAddAttachment makes this do nothing.
     */
    private final void updateAddLabel() {
        if (this.attachments.isEmpty()) {
            TextView textView = (TextView) this.bottomSheetView.findViewById(R.id.tvAddAttachment);
            if (textView == null) {
                return;
            }
            textView.setText(StringResources.Companion.getString(R.string.ML_AddAttachment));
            return;
        }
        TextView textView2 = (TextView) this.bottomSheetView.findViewById(R.id.tvAddAttachment);
        if (textView2 == null) {
            return;
        }
        textView2.setText(ThemeHelper.INSTANCE.getStringRes(R.string.add_another_attachment));
    }

    /**
     * isClosing is set before the state change, and stays true until the next show().
     * STATE_COLLAPSED is what onStateChanged then turns into a hidden view.
     */
    public final void dismiss() {
        this.isClosing = true;
        this.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Order matters here: reset() clears the old form first, the click handlers are replaced (a
     * view holds one click listener) so that send reports to this call's listener, and the adapter
     * is rebuilt and refreshed before the sheet expands.
     */
    public final void show(Listener listener) {
        reset();
        this.listener = listener;
        View findViewById = this.bottomSheetView.findViewById(R.id.llAddAttachment);
        if (findViewById != null) {
            ViewUtilsKt.applyBackgroundStyle(findViewById);
        }

        if (this.bottomSheetView.findViewById(R.id.llAddAttachment) != null) {
            this.bottomSheetView.findViewById(R.id.llAddAttachment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddAttachmentClick(AttachmentSheet.this, v);
                }
            });
        }



        if (this.bottomSheetView.findViewById(R.id.btnSend) != null) {
            this.bottomSheetView.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSendClick(AttachmentSheet.this,listener, v);
                }
            });
        }
        setupAdapter(getAttachmentCallback());
        AttachmentAdapter attachmentAdapter = this.attachmentsAdapter;
        if (attachmentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachmentsAdapter");
            attachmentAdapter = null;
        }
        attachmentAdapter.notifyDataSetChanged();

        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Returns true whenever the sheet is expanded, so the back press is used up even when the
     * listener vetoes closing; in any other state it returns false and the caller handles back
     * itself.
     */
    public final boolean onBackPressed() {
        if (this.behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Listener listener = this.listener;
            if (listener != null ? listener.isCloseAllowed() : true) {
                dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * Turns auto-close back on, since onSlide may have switched it off, and only then expands.
     */
    public final void expand() {
        if(behavior instanceof AutoCloseBottomSheetBehavior){
            ((AutoCloseBottomSheetBehavior) behavior).setAutoCloseEnabled(true);
        }
        this.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Hides the sheet view, makes sure an adapter exists and appends a blank Attachment; the
     * insert is announced at the new last index, so two attachments become three and row 2 is
     * notified.
     */
    private void onAddAttachmentClick(AttachmentSheet this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ViewUtilsKt.hideView(this$0.bottomSheetView, null, 1, null);

        AttachmentAdapter attachmentsAdapter = this$0.attachmentsAdapter;
        if (attachmentsAdapter == null) {
            this$0.setupAdapter(this$0.getAttachmentCallback());
        }

        this$0.attachments.add(new Attachment());
        AttachmentAdapter attachmentAdapter = this$0.attachmentsAdapter;
        if (attachmentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("attachmentsAdapter");
            attachmentAdapter = null;
        }
        attachmentAdapter.notifyItemInserted(this$0.attachments.size() - 1);

        this$0.updateAddLabel();
    }

    /**
     * Sending goes through the permission request: its onSuccess reads the current message text,
     * with null becoming "", and hands it together with the live attachment list to the listener
     * captured by show().
     */
    private void onSendClick(AttachmentSheet this$0, Listener listener, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        PermissionRequest.Companion companion = PermissionRequest.Companion;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        PermissionRequest withCallback = companion.from(context).withCallback(new PermissionRequest.PermissionCallback() {
            @Override
            public void onFailure(List<String> errors) {
                Intrinsics.checkNotNullParameter(errors, "errors");

            }

            @Override
            public void onSuccess(List<String> values) {
                Intrinsics.checkNotNullParameter(values, "values");
                if (listener != null) {
                    CharSequence text = this$0.messageInput.getText();
                    String message;
                    if (text == null || (message = text.toString()) == null) {
                        message = "";
                    }
                    listener.onSend(message, this$0.attachments);
                }
            }
        });
        withCallback.execute(this$0.messageInput.getValidator());
    }

    /**
     * Implemented by the sheet's caller: isCloseAllowed() is asked before sliding, auto-close or
     * back press may close the sheet, onAttachmentTapped arrives from the adapter through
     * AttachmentCallback, and onSend comes from the send button.
     */
    public interface Listener {
        boolean isCloseAllowed();

        void onAttachmentTapped(Attachment attachment);

        void onSend(String message, ArrayList<Attachment> attachments);
    }
    /**
     * The Function0 handed to LazyKt.lazy; its invoke() runs on the first getAttachmentCallback()
     * call.
     */
    final class AttachmentCallbackFactory extends Lambda<AttachmentCallback> implements Function0<AttachmentCallback> {
        AttachmentCallbackFactory() {
            super(0);
        }

        @Override
        public final AttachmentCallback invoke() {
            return new AttachmentCallback(AttachmentSheet.this);
        }
    }
   
}
