/*
 * Shows one message: the message arrives as JSON in the fragment arguments, is parsed in
 * onViewCreated, written to the header views and kept as the last item of the list the thread
 * adapter displays. Toolbar actions (delete, star, restore) and the automatic read marking all go
 * through updateMessageStatus, which records the requested status in action and sends it to the
 * view model. The view model's status and error observers then apply that status and choose a
 * dialog or navigation. Replies sent from the attachment sheet are only added to the local list,
 * at its head. Views are found through a per-view cache that is cleared when the view is
 * destroyed.
 */
package app.messaging;

import app.adapters.MessageThreadAdapter;
import auth.User;
import app.payment.callbacks.ResultListener;
import dashboard.DashboardViewModel;
import decoration.DividerDecoration;
import app.messages.Attachment;
import app.messages.Notification;
import app.network3.ApiError;
import app.ui.attrs.ViewIds;
import app.util.Navigator;
import app.util.ScmAlertDialog;
import app.util.SessionManager;
import app.util.StringResources;
import app.util.ThemeHelper;
import app.util.ViewUtilsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.scm.application.widget.SCMButton;
import com.pelnelio.scm.application.widget.SCMTextView;
import com.pelnelio.swg.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public final class MessageDetailFragment extends BaseFragment {
    /**
     * The constructor is private, so this instance is the only Factory.
     */
    public static final Factory factory = new Factory();
    /**
     * Keyed by view id. findViewCached fills it lazily and clearViews empties it.
     */
    public Map<Integer, View> viewCache14 = new LinkedHashMap<>();
    private MessageThreadAdapter adapter;
    private AttachmentSheet composer;
    private ResultListener attachmentListener;
    /**
     * The adapter holds this same list object, so every edit here must be followed by an adapter
     * notify call. Index 0 holds the newest local reply, and the opened message sits at the last
     * index.
     */
    private ArrayList<Notification> messages = new ArrayList<>();
    private DashboardViewModel viewModel;
    private Notification message;
    /**
     * Status most recently sent through updateMessageStatus, or -1 before any request.
     * onMessageActionDone copies it into message only when the result reports success.
     */
    private int action = -1;
    /**
     * Set from the parsed status in loadMessageArgument and read when the star icon is chosen.
     */
    private boolean starred;
    /**
     * Tells a restore apart from read marking and unstarring, which also send status 1. It is
     * cleared after each result or error.
     */
    private boolean restoreRequested;

    private final AttachmentSheet.Listener composerListener = new AttachmentSheet.Listener() {
        @Override
        public void onSend(String message, ArrayList<Attachment> attachments) {
            // The reply holds the text and a shallow clone of the attachment list. It goes to
            // index 0, which shifts every position, so the whole list is redrawn rather than a
            // single insert.
            Notification reply = new Notification();
            reply.setMessageBody(message);
            reply.setAttachments((ArrayList<Attachment>) attachments.clone());
            messages.add(0, reply);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (composer != null) {
                composer.dismiss();
            }
        }

        @Override
        public boolean isCloseAllowed() {
            FragmentActivity activity = Objects.requireNonNull(getActivity());
            StringResources.Companion strings = StringResources.Companion;
            // Never lets the sheet close directly and always returns false. The dialog's Yes
            // button dismisses the sheet and No expands it again.
            new ScmAlertDialog.Builder(activity)
                    .setTitle(strings.getString(R.string.ML_Confirmation))
                    .setMessage(strings.getString(R.string.ML_discard_message))
                    .setPositiveButton(strings.getString(R.string.ML_EFFICIENCY_Yes), view -> {
                        if (composer != null) {
                            composer.dismiss();
                        }
                    })
                    .setNegativeButton(strings.getString(R.string.ML_CustomerRegistration_rdb_Poolno), view -> {
                        if (composer != null) {
                            composer.expand();
                        }
                    })
                    .create()
                    .show();
            return false;
        }

        @Override
        public void onAttachmentTapped(Attachment attachment) {
            openAttachmentFile(attachment);
        }
    };

    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores the message as JSON under the key that loadMessageArgument reads back. message
         * must not be null.
         */
        public final Bundle createArguments(Notification message) {
            Bundle bundle = new Bundle();
            bundle.putString("com.pelnelio.scm_MESSAGE", message.toJson());
            return bundle;
        }

        /**
         * Copies args into a fresh Bundle, so a null args still leaves the fragment with a
         * non-null, empty arguments bundle.
         */
        public final MessageDetailFragment newInstance(Bundle args) {
            MessageDetailFragment fragment = new MessageDetailFragment();
            Bundle bundle = new Bundle();
            if (args != null) {
                bundle.putAll(args);
            }
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    private final void setupActionButton() {
        // The button is hidden, and its click opens the composer with composerListener. composer
        // is checked at click time because setupComposer runs after this method. The click does
        // nothing if no composer card was found.
        SCMButton button = (SCMButton) findViewCached(ViewIds.btnReply);
        if (button != null) {
            ViewUtilsKt.hide(button);
        }

        button = (SCMButton) findViewCached(ViewIds.btnReply);
        if (button != null) {
            button.setOnClickListener(view -> {
                if (composer != null) {
                    composer.show(composerListener);
                }
            });
        }
    }

    /**
     * Runs when the view model reports a status result. restoreRequested is cleared only after
     * onMessageActionDone, because that method reads the flag.
     */
    private final void onStatusChanged(Boolean success) {
        resetSession();
        onMessageActionDone(success);
        restoreRequested = false;
    }

    /**
     * Clearing restoreRequested here stops a later read marking from being taken for a restore.
     * requireNonNull throws if the fragment has no activity.
     */
    private final void onErrorReceived(ApiError error) {
        resetSession();
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        ScmAlertDialog.Companion.buildAndShowDefaults$default(ScmAlertDialog.companion, error.getMessage(), activity,
                null, false, null, null, null, null, null, null, 0.0F, false, 4092, null);
        restoreRequested = false;
    }

    private final void setupRecyclerView() {
        // Each step looks the view up again through the cache; after the first call this costs
        // only a map lookup.
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.rcvMessageThread);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        recyclerView = (RecyclerView) findViewCached(ViewIds.rcvMessageThread);
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        Context context = ((RecyclerView) findViewCached(ViewIds.rcvMessageThread)).getContext();
        // The divider spacing comes from the margin_2dp dimension, converted to pixels.
        DividerDecoration divider = new DividerDecoration(context,
                ThemeHelper.INSTANCE.getDimensionPx(R.dimen.margin_2dp), 0, false, 12, null);
        recyclerView = (RecyclerView) findViewCached(ViewIds.rcvMessageThread);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(divider);
        }

        // The adapter gets the messages list itself, so later edits from bindMessage and onSend
        // appear after a notify call. Attachment taps go to the lazily created listener.
        adapter = new MessageThreadAdapter(messages, getAttachmentListener());
        recyclerView = (RecyclerView) findViewCached(ViewIds.rcvMessageThread);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    // Status 10 marks the message as starred; 1 clears the star.
    private final void toggleStarred() {
        updateMessageStatus(message.getStatus() == 10 ? 1 : 10);
    }

    private final void updateMessageStatus(int action) {
        // The target status is kept here before the request because the observed result carries
        // only a success flag, not the status that was asked for.
        this.action = action;
        trackScreen();
        String[] messageIds = new String[1];
        // Only the current message's id is sent, as a one-element array.
        messageIds[0] = message.getMessageId();
        viewModel.updateMessageStatus(messageIds, action);
    }

    private final void bindMessage() {
        // Does nothing when loadMessageArgument found no message.
        if (message != null) {
            TextView dateView = (SCMTextView) findViewCached(ViewIds.tvDate);
            if (dateView != null) {
                dateView.setText(message.getDisplayCreatedDate());
            }

            TextView subjectView = (SCMTextView) findViewCached(ViewIds.tvSubject);
            if (subjectView != null) {
                subjectView.setText(message.getSubject());
            }

            TextView toView = (SCMTextView) findViewCached(ViewIds.tvTo);
            if (toView != null) {
                User account = SessionManager.INSTANCE.getAccount();
                String recipient;
                // The recipient shows as "me" when it equals the signed-in account's email. With
                // no account the comparison is against null.
                if (Objects.equals(message.getMessageTo(), account != null ? account.getEmail() : null)) {
                    recipient = "me";
                } else {
                    recipient = message.getMessageTo();
                }
                toView.setText("to " + recipient);
            }

            // The message is added after setupRecyclerView has created the adapter, which
            // already holds this same list. On a recreated view it replaces the earlier copy.
            if (messages.isEmpty()) {
                messages.add(message);
                if (adapter != null) {
                    adapter.notifyItemInserted(0);
                }
            } else {
                // Example: after one reply the list is [reply, message], so index 2 - 1 = 1 is
                // overwritten and redrawn.
                messages.set(messages.size() - 1, message);
                if (adapter != null) {
                    adapter.notifyItemChanged(messages.size() - 1);
                }
            }

            // Opening an unread message marks it as read.
            if (message.getStatus() == 0) {
                // Sent with restoreRequested false, so onMessageActionDone stores status 1 and
                // returns without a dialog or navigation.
                updateMessageStatus(1);
            }
        }
    }

    private final void confirmDelete() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A message already in the trash (status 9) is deleted permanently.
            int msgRes;
            if (message.getStatus() != 9) {
                msgRes = R.string.ML_DeleteMessageConfirmationMessage;
            } else {
                msgRes = R.string.ML_PermanentDeleteMessageConfirmationMessage;
            }

            // Yes sends 4 for a message already in the trash and 9 otherwise. The status is read
            // again when the button is tapped. Cancel only closes the dialog.
            ScmAlertDialog.Companion.buildAndShowDefaults$default(ScmAlertDialog.companion, getMlString(msgRes),
                    activity, null, false, getMlString(R.string.ML_EFFICIENCY_Yes),
                    view -> updateMessageStatus(message.getStatus() == 9 ? 4 : 9),
                    getMlString(R.string.ML_CANCEL), null, null, null, 0.0F, false, 3980, null);
        }
    }

    private final ResultListener getAttachmentListener() {
        // Created once and reused across view recreations. register opens the tapped attachment;
        // unregister does nothing.
        if (attachmentListener == null) {
            attachmentListener = new ResultListener() {
                @Override
                public void register(Attachment attachment) {
                    openAttachmentFile(attachment);
                }

                @Override
                public void unregister(Attachment attachment) {
                }
            };
        }
        return attachmentListener;
    }

    private final ArrayList<ToolbarBinder.RightIconData> buildActionItems() {
        ArrayList<ToolbarBinder.RightIconData> items = new ArrayList<>();
        StringResources.Companion strings = StringResources.Companion;
        String deleteIcon = strings.getIconName(R.string.scm_delete);
        String deleteLabel = getMlString(R.string.ML_Delete);
        int iconSize = strings.getInteger(R.integer.int_25);
        View.OnClickListener deleteListener = view -> confirmDelete();
        // Delete is always the first item.
        items.add(new ToolbarBinder.RightIconData(deleteIcon, deleteListener, 1, deleteLabel, iconSize));

        ToolbarBinder.RightIconData secondItem;
        // The second item is the star toggle for messages outside the trash, or the restore button
        // for status 9.
        if (message.getStatus() != 9) {
            String starIcon = strings.getIconName(starred ? R.string.scm_star_filled : R.string.scm_star_blank);
            String starLabel = getMlString(R.string.ML_Starred);
            int starSize = strings.getInteger(R.integer.int_25);
            View.OnClickListener starListener = view -> toggleStarred();
            secondItem = new ToolbarBinder.RightIconData(starIcon, starListener, 1, starLabel, starSize);
        } else {
            String restoreIcon = strings.getIconName(R.string.scm_back_icon);
            int restoreSize = strings.getInteger(R.integer.int_25);
            View.OnClickListener restoreListener = view -> requestRestore();
            secondItem = new ToolbarBinder.RightIconData(restoreIcon, restoreListener, 1, "Click to Restore", restoreSize);
        }

        items.add(secondItem);
        return items;
    }

    private final void onMessageActionDone(boolean success) {
        // On failure nothing changes, not even the local status.
        if (!success) {
            return;
        }
        message.setStatus(action);
        // Plain status 1 (read marking or unstarring, with no restore requested) stops after
        // updating the local status, without refreshing the toolbar.
        if (action == 1 && !restoreRequested) {
            return;
        }

        showToolbar();
        // Trace: a restore shows the restored dialog, and 9 or 4 shows the deleted dialog; both go
        // back when confirmed. Starring sends 10, reaches default and goes back at once.
        switch (action) {
            case 1:
                FragmentActivity restoredActivity = getActivity();
                if (restoredActivity != null) {
                    ScmAlertDialog.Companion.buildAndShowDefaults$default(ScmAlertDialog.companion,
                            getMlString(R.string.ML_MessageRestored), restoredActivity, null, false, null,
                            view -> goBack(), null, null, null, null, 0.0F, false, 4060, null);
                }
                break;
            case 4:
            case 9:
                FragmentActivity deletedActivity = getActivity();
                if (deletedActivity != null) {
                    ScmAlertDialog.Companion.buildAndShowDefaults$default(ScmAlertDialog.companion,
                            getMlString(R.string.ML_MessageDeleted), deletedActivity, null, false, null,
                            view -> goBack(), null, null, null, null, 0.0F, false, 4060, null);
                }
                break;
            default:
                goBack();
        }
    }

    private final void setupComposer() {
        CardView card = (CardView) findViewCached(ViewIds.cardComposer);
        if (card != null) {
            // composer stays null when the layout has no composer card, which is why every use
            // checks for null.
            composer = new AttachmentSheet(card, null, 2, null);
        }
    }

    private final void openAttachmentFile(Attachment attachment) {
        Navigator.Companion.openAttachment(attachment);
    }

    private final void requestRestore() {
        // Set before the request so that the status-1 result shows the restored dialog instead of
        // being treated as read marking.
        restoreRequested = true;
        updateMessageStatus(1);
    }

    @Override
    public boolean isOverlayEnabled() {
        // Hands the decision to the composer's onBackPressed. With no composer the result is
        // false.
        if (composer != null) {
            if (composer.onBackPressed()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void clearViews() {
        viewCache14.clear();
    }

    /**
     * Checks the cache first and searches the root view only on a miss. A null lookup is not
     * cached, so a missing view is searched for again on every call. The method returns null while
     * the fragment has no view.
     */
    public View findViewCached(int id) {
        Map<Integer, View> viewCache = viewCache14;
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            if (view == null) {
                return null;
            }

            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onInit() {
        // Uses viewModel, so onSetup must have run before this; otherwise viewModel is null and
        // this line throws.
        viewModel.getMessageStatus().observe(this, status -> onStatusChanged(status));
        viewModel.getState().observe(this, error -> onErrorReceived(error));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the cached views of the destroyed hierarchy, so a recreated view is looked up
        // afresh.
        clearViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The order matters: the message is parsed before anything reads it, and the adapter
        // exists before bindMessage adds to its list.
        loadMessageArgument();
        setupActionButton();
        setupRecyclerView();
        setupComposer();
        bindMessage();
    }

    @Override
    public void onSetup() {
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        // The action items are rebuilt from the current message status on each call.
        return BaseFragment.buildToolbar$default(this, "", buildActionItems(), false, 4, null);
    }

    public final void loadMessageArgument() {
        try {
            if (getArguments() != null) {
                Bundle arguments = getArguments();
                // Parsing runs only when the argument string is present and non-empty. Otherwise
                // message and starred keep their previous values.
                if (ViewUtilsKt.isNotNullOrEmpty(arguments != null ? arguments.getString("com.pelnelio.scm_MESSAGE") : null)) {
                    Bundle currentArguments = Objects.requireNonNull(getArguments());
                    String json = Objects.requireNonNull(currentArguments.getString("com.pelnelio.scm_MESSAGE"));
                    message = Notification.Companion.parse(new JSONObject(json));
                    starred = message.getStatus() == 10;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword here only ends the block for the type
            // checker.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
