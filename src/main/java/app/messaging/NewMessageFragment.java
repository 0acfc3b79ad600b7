/*
 * Builds the new-message screen, where the user adds attachments through the picker, opens or
 * removes them, and presses send. Sending checks the fields and fills an AccountState from the
 * signed-in user and the selected address. AttachmentUploader then uploads every attachment, and
 * setMessage runs only once all of the stored names are back. The fragment observes the view model
 * for the sent result, which shows a confirmation and goes back, and for errors. onInit relies on
 * onSetup having already created viewModel.
 */
package app.messaging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account5.AccountState;
import app.account7.AccountViewModel;
import app.adapters.AttachmentAdapter;
import app.address.Account;
import app.data.ServiceAddressRepository;
import app.messages.Attachment;
import app.messages.AttachmentUploader;
import app.payment.callbacks.ResultListener;
import app.util.Navigator;
import app.util.SessionManager;
import app.util.ViewUtilsKt;
import auth.User;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import model.MediaItem;

/**
 * Writes a new message to the utility (MESSAGE_NEW): subject, text and attachments, sent with SET_MESSAGE as the
 * signed-in user. The subject travels as messageAttribute2, the text as messageBody, and the uploaded attachments'
 * names (comma-separated) as fileName.
 */
public final class NewMessageFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    private AccountViewModel viewModel;
    /**
     * The adapter and AttachmentUploader hold this same list instance, so adding or removing an
     * attachment changes both what is shown and what gets uploaded.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    private AttachmentUploader uploader;

    public static final class Companion {
        private Companion() {
        }

        public NewMessageFragment newInstance(Bundle args) {
            NewMessageFragment fragment = new NewMessageFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onSetup() {
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public void onInit() {
        viewModel.getMessageResult().observe(this, result -> {
            showMessage(getString(R.string.message_sent));
            // Any message result counts as success, and its content is not read.
            goBack();
        });
        viewModel.getState().observe(this, this::showErrorMessage);
        // Created here so that its upload-result observer is registered once, with this fragment
        // as lifecycle owner. send() needs it to exist.
        uploader = new AttachmentUploader(this, viewModel, attachments);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return getCommonToolBar(getMlString(R.string.ML_NewMessage), getString(R.string.scm_arrow_left), getString(R.string.go_back), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnSend).setOnClickListener(v -> send());
        RecyclerView list = view.findViewById(R.id.rvAttachments);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new AttachmentAdapter(attachments, new ResultListener() {
            @Override
            public void register(Attachment attachment) {
                Navigator.Companion.openAttachment(attachment);
            }

            /** The remove control: the attachment leaves the list (and is not sent). */
            @Override
            public void unregister(Attachment attachment) {
                int index = attachments.indexOf(attachment);
                // An attachment that is no longer in the list is ignored. Removing by index lets
                // the adapter update just that row.
                if (index == -1) return;
                attachments.remove(index);
                list.getAdapter().notifyItemRemoved(index);
            }
        }, true));
        view.findViewById(R.id.btnAddAttachment).setOnClickListener(v -> showAttachmentPicker(items -> {
            // Each picked item is appended as-is, and the items are not compared with attachments
            // already in the list.
            for (MediaItem item : items) attachments.add(Attachment.CREATOR.fromMedia(item));
            list.getAdapter().notifyDataSetChanged();
        }));
    }

    /** Subject and text are required. */
    private void send() {
        String subject = ((EditText) requireView().findViewById(R.id.etSubject)).getText().toString().trim();
        String body = ((EditText) requireView().findViewById(R.id.etMessage)).getText().toString().trim();
        // Both fields are trimmed first, so a subject made only of spaces counts as missing.
        if (ViewUtilsKt.isBlank(subject) || ViewUtilsKt.isBlank(body)) {
            showMessage(getString(R.string.message_required));
            return;
        }
        User user = SessionManager.getAccount();
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        AccountState message = new AccountState();
        message.setTitle(subject);
        message.setSubtitle(body);
        if (user != null) {
            // The id is parsed to a long, falling back to 0, so "abc" gives 0. The int cast then
            // keeps only the low 32 bits.
            message.setMode((int) ViewUtilsKt.parseLongOrDefault(user.getId(), 0L));
            // Java string concatenation turns a null name part into the text "null".
            message.setEmail(user.getFirstName() + " " + user.getLastName());
            message.setStatusText(user.getEmail());
        }
        if (account != null) message.setTimestamp(account.getAccountId());
        message.setLockoutCount(attachments.size());
        // The message is sent once every attachment is uploaded.
        uploader.upload(names -> {
            message.setLabel(names);
            viewModel.setMessage(message);
        });
    }
}
