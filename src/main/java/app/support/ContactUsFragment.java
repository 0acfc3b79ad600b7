/*
 * Shows a contact form that users fill in and send as a contact request, optionally with
 * attachments. onSetup creates the view model, and onInit hands it to an uploader together with
 * the attachments list, which is the same list the row adapter shows. onViewCreated prefills the
 * form from the signed-in user and the selected service address, and wires the two search fields
 * to text watchers backed by lazily created handlers. Submitting checks the required fields, lets
 * the uploader upload the attachments, then calls send with the uploaded names.
 */
package app.support;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account7.AccountViewModel;
import app.adapters.AttachmentAdapter;
import app.address.Account;
import app.data.ServiceAddressRepository;
import app.messages.Attachment;
import app.messages.AttachmentUploader;
import app.ui.attrs.ViewIds;
import app.util.ModuleMenu;
import app.util.SessionManager;
import app.util.ViewUtilsKt;
import auth.User;

import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import model.MediaItem;

/**
 * The contact-us form (CONTACT_US): the user's details, the service address (searched among the user's service
 * accounts), a topic, comments and attachments, sent as the contact e-mail.
 */
public final class ContactUsFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    /**
     * The key is written by getTopicBundle and read in onViewCreated, so both sides must keep
     * using this constant.
     */
    private static final String KEY_TOPIC = "com.pelnelio.scm.CONTACT_TOPIC";
    /**
     * One list object is shared by reference with the uploader, the attachment adapter and the
     * static accessors. It is a fragment field, so it outlives the view, and a recreated view
     * shows the attachments already picked.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    private AttachmentUploader uploader;
    /**
     * The handler is built only when the Lazy is first read, through obtainHandler or
     * obtainHandlerAlt. The watchers receive the Lazy itself rather than a handler.
     */
    private final Lazy<Handler> addressHandler = LazyKt.lazy(new AddressSearchHandler(1, this));
    private final Lazy<Handler> docHandler = LazyKt.lazy(new DocSearchHandler(2, this));
    private RecyclerView.Adapter<?> attachmentAdapter;
    private AccountViewModel viewModel;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Pass the Bundle from getTopicBundle to preselect a topic; a null or key-less Bundle
         * falls back to the contact-us title.
         */
        public ContactUsFragment newInstance(Bundle args) {
            ContactUsFragment fragment = new ContactUsFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Bundle getTopicBundle(String topic) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_TOPIC, topic);
            return bundle;
        }
    }

    @Override
    public void onSetup() {
        // The view model is scoped to this fragment. onInit passes it to the uploader, so it must
        // be assigned before onInit runs.
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public void onInit() {
        uploader = new AttachmentUploader(this, viewModel, attachments);
    }

    @Override
    public ToolbarBinder.ToolbarData getToolbar() {
        return getCommonToolBar(getMlString(R.string.ML_ContactUs), getString(R.string.scm_arrow_left), getString(R.string.go_back), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no topic key, "CONTACT_US" is looked up instead, so the topic field
        // is never filled from a null key.
        String topic = getArguments() == null ? null : getArguments().getString(KEY_TOPIC);
        text(R.id.etTopic).setText(ModuleMenu.getModuleTitle(topic == null ? "CONTACT_US" : topic));
        // With no signed-in user, the name and e-mail fields stay empty. With no selected address,
        // the account number stays empty and is later sent as an empty string.
        User user = SessionManager.getAccount();
        Account account = ServiceAddressRepository.INSTANCE.getSelectedAddress();
        if (user != null) {
            text(R.id.etFirstName).setText(user.getFirstName());
            text(R.id.etLastName).setText(user.getLastName());
            text(R.id.etEmail).setText(user.getEmail());
        }
        if (account != null) text(R.id.etAccountNumber).setText(account.getServiceAccountNumber());
        text(R.id.etAddressSearch).addTextChangedListener(new AddressSearchTextWatcher(1, this, addressHandler));
        text(R.id.etDocSearch).addTextChangedListener(new DocSearchTextWatcher(2, this, docHandler));
        attachmentAdapter = new AttachmentAdapter(attachments, new AttachmentListener(this), true);
        RecyclerView list = view.findViewById(R.id.rvAttachments);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(attachmentAdapter);
        // Hides the attachment list while the shared list is empty, and shows it if attachments
        // survived from an earlier view.
        updateAttachmentVisibility(this);
        // The picker hands the chosen items to addMedia.
        view.findViewById(R.id.btnAddAttachment).setOnClickListener(v -> showAttachmentPicker(this::addMedia));
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> submit());
    }

    private void addMedia(ArrayList<MediaItem> items) {
        // Each picked item is converted and appended, with no duplicate check. The adapter refresh
        // and visibility update below are needed because the adapter reads this same list.
        for (MediaItem item : items) attachments.add(Attachment.CREATOR.fromMedia(item));
        attachmentAdapter.notifyDataSetChanged();
        updateAttachmentVisibility(this);
    }

    /** The e-mail and the comments are required; the form is sent once both are given, after its attachments are uploaded. */
    private void submit() {
        String email = text(R.id.etEmail).getText().toString().trim();
        String comments = text(R.id.etComments).getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as missing and
        // nothing is uploaded.
        if (ViewUtilsKt.isBlank(email) || ViewUtilsKt.isBlank(comments)) {
            showMessage(getMlString(R.string.contact_us_required));
            return;
        }
        // send runs as the uploader's callback with the uploaded names, so nothing is submitted
        // until that callback fires.
        uploader.upload(this::send);
    }

    /** Sends the form with the uploaded attachments' names (comma-separated). */
    private void send(String attachmentNames) {
        // Every field is read again at send time, after the upload, so edits made during the
        // upload are included. Only the topic is sent untrimmed.
        viewModel.submitContactForm(text(R.id.etEmail).getText().toString().trim(), text(R.id.etAccountNumber).getText().toString().trim(),
                text(R.id.etTopic).getText().toString(), text(R.id.etFirstName).getText().toString().trim(),
                text(R.id.etLastName).getText().toString().trim(), text(R.id.etPhone).getText().toString().trim(),
                text(R.id.etComments).getText().toString().trim(), attachmentNames);
        // The sent message appears right after the view model call returns, without waiting for
        // any reply.
        showMessage(getMlString(R.string.contact_us_sent));
    }

    private EditText text(int id) {
        // requireView throws IllegalStateException once the view is gone, so this must not be
        // reached after the view is destroyed.
        return requireView().findViewById(id);
    }

    /**
     * Looks up the view again on every call, exactly as text does, and keeps no results.
     */
    public View findViewCached(int id) {
        return requireView().findViewById(id);
    }

    /** Lists the user's service accounts whose address or account number contains the query, under the field typed in. */
    public static void requestCaseDetails(ContactUsFragment fragment, String query) {
        // Each service account is matched as "number - address text", case-insensitively. For
        // example, the query "main" matches "12345 - 10 Main St". An empty query matches every
        // account.
        ArrayList<String> found = new ArrayList<>();
        for (Account account : ServiceAddressRepository.INSTANCE.getServiceAddresses()) {
            String line = account.getServiceAccountNumber() + " - " + account;
            if (line.toLowerCase().contains(query.toLowerCase())) found.add(line);
        }
        // Results go under the document search field only while it has focus; otherwise they go
        // under the address field.
        boolean doc = fragment.text(R.id.etDocSearch).hasFocus();
        ListView list = (ListView) fragment.findViewCached(doc ? ViewIds.addressSearchLVDoc : ViewIds.addressSearchLV);
        list.setAdapter(new ArrayAdapter<>(fragment.requireContext(), android.R.layout.simple_list_item_1, found));
        list.setOnItemClickListener((parent, view, position, id) -> {
            fragment.text(doc ? R.id.etDocSearch : R.id.etAddressSearch).setText(((TextView) view).getText());
            list.setVisibility(View.GONE);
        });
        // An empty result hides the list instead of showing an empty one.
        list.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
        // Both progress indicators are hidden whichever field started the search.
        fragment.findViewCached(ViewIds.pbIndicator).setVisibility(View.GONE);
        fragment.findViewCached(ViewIds.pbIndicatorDoc).setVisibility(View.GONE);
    }

    /**
     * Forces the Lazy, creating the handler on its first call. obtainHandlerAlt below does the
     * same.
     */
    public static Handler obtainHandler(Lazy<? extends Handler> handler) {
        return handler.getValue();
    }

    public static Handler obtainHandlerAlt(Lazy<? extends Handler> handler) {
        return handler.getValue();
    }

    public static ArrayList<Attachment> getAttachments(ContactUsFragment fragment) {
        return fragment.attachments;
    }

    public static RecyclerView.Adapter getAttachmentAdapter(ContactUsFragment fragment) {
        return fragment.attachmentAdapter;
    }

    /**
     * Must be called after every change to the attachments list so the list view appears or hides.
     */
    public static void updateAttachmentVisibility(ContactUsFragment fragment) {
        fragment.findViewCached(R.id.rvAttachments).setVisibility(fragment.attachments.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
