/*
 * Holds the feedback screen's state in three LiveData streams and starts the network calls that
 * fill them. Each public action hands a fixed request tag to one of two lazily built API clients.
 * Results come back through onResponse, which routes a successful result by that same tag into the
 * matching LiveData, so the tag strings in the requests and in onResponse must stay identical.
 * Failures become an ApiError on the base class's mutable state, except status code 106, which
 * sends event 14 on the EventBus instead. Observers read the streams through the getters, which
 * expose them as read-only LiveData.
 */
package feedback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.api.SsaApiClient;
import app.viewmodel.BaseViewModel;
import events.EventBus;
import app.feedback2.FeedbackCategory;
import app.feedback3.FeedbackApiClient;
import app.network3.ApiError;
import app.model.Result;

public final class FeedbackViewModel extends BaseViewModel {

    /**
     * Created on the first getNotificationClient call and reused afterwards, with this view model
     * passed to its constructor. It handles both the category fetch and feedback submission.
     */
    private final Lazy notificationClient$delegate = LazyKt.lazy(new Function0<FeedbackApiClient>() {

        @Override
        public final FeedbackApiClient invoke() {
            return new FeedbackApiClient(FeedbackViewModel.this);
        }
    });

    /**
     * Follows the same lazy pattern as the client above. This one serves only image uploads.
     */
    private final Lazy feedbackClient$delegate = LazyKt.lazy(new Function0<SsaApiClient>() {

        @Override
        public final SsaApiClient invoke() {
            return new SsaApiClient(FeedbackViewModel.this);
        }
    });

    /**
     * Holds the String payload of the last successful UPLOAD_IMAGE result.
     */
    private final MutableLiveData<String> uploadResult = new MutableLiveData<>();

    /**
     * Set only when a GET_FEEDBACK_CATEGORY result's value is an ArrayList.
     */
    private final MutableLiveData<List<FeedbackCategory>> feedbackCategories = new MutableLiveData<>();

    /**
     * Set only when a SET_USER_FEEDBACK result's value is a Boolean.
     */
    private final MutableLiveData<Boolean> feedbackSubmitted = new MutableLiveData<>();

    private final SsaApiClient getFeedbackClient() {
        return (SsaApiClient) this.feedbackClient$delegate.getValue();
    }

    private final FeedbackApiClient getNotificationClient() {
        return (FeedbackApiClient) this.notificationClient$delegate.getValue();
    }

    @Override
    public void onResponse(String tag, Result<? extends Object> wrappedData) {
        // A success with a null tag, or with a tag not listed below, is dropped without touching
        // any LiveData.
        if (wrappedData instanceof Result.Success) {
            if (tag != null) {
                // The switch compares the tag's hashCode first and then confirms with equals,
                // because distinct strings can share a hash. A matching hash with a different
                // string falls through to a plain return.
                switch (tag.hashCode()) {
                    case -1623850065:
                        // If the value is not an ArrayList, the result is ignored and the category
                        // list keeps its previous value.
                        if (tag.equals("GET_FEEDBACK_CATEGORY") && (((Result.Success) wrappedData).getValue() instanceof ArrayList)) {
                            MutableLiveData mutableLiveData = this.feedbackCategories;
                            ArrayList<FeedbackCategory> value = (ArrayList<FeedbackCategory>) ((Result.Success) wrappedData).getValue();
                            mutableLiveData.setValue(value);
                            return;
                        }
                        return;
                    case 1878577533:
                        if (tag.equals("UPLOAD_IMAGE")) {
                            this.uploadResult.setValue((String) ((Result.Success) wrappedData).getValue());
                            return;
                        }
                        return;
                    case 2056631356:
                        if (tag.equals("SET_USER_FEEDBACK") && (((Result.Success) wrappedData).getValue() instanceof Boolean)) {
                            this.feedbackSubmitted.setValue((Boolean) ((Result.Success) wrappedData).getValue());
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
            return;
        }
        // A Result that is neither Success nor Failure has no effect.
        if (wrappedData instanceof Result.Failure) {
            int statusCode = ((Result.Failure) wrappedData).getStatusCode();
            // Status 106 bypasses the error state entirely, so observers of getMutableState see
            // nothing and only EventBus event 14 is sent. Every other code is wrapped in an
            // ApiError carrying the tag, the message and the code.
            if (statusCode != 106) {
                getMutableState().setValue(new ApiError(tag, ((Result.Failure) wrappedData).getMessage(), ((Result.Failure) wrappedData).getStatusCode(), null, 8, null));
            } else {
                EventBus.instance.send(14);
            }
        }
    }

    /**
     * Returns nothing itself; the list arrives later in onResponse under the GET_FEEDBACK_CATEGORY
     * tag.
     */
    public final void fetchFeedbackCategories() {
        getNotificationClient().requestFeedbackCategories("GET_FEEDBACK_CATEGORY");
    }

    public final LiveData<List<FeedbackCategory>> getFeedbackCategories() {
        return this.feedbackCategories;
    }

    public final LiveData<Boolean> getFeedbackSubmitted() {
        return this.feedbackSubmitted;
    }

    /**
     * Each String argument must be non-null, and the checks throw before any request is sent;
     * empty strings pass. The outcome surfaces through getFeedbackSubmitted or, on failure,
     * through the error state.
     */
    public final void submitFeedback(String category, String accountNumber, String emailAddress, String firstName, String middleName, String lastName, String primaryPhone, String secondaryPhone, int utilityId, String comments, String fileName, String fileData) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(middleName, "middleName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(primaryPhone, "primaryPhone");
        Intrinsics.checkNotNullParameter(secondaryPhone, "secondaryPhone");
        Intrinsics.checkNotNullParameter(comments, "comments");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(fileData, "fileData");
        getNotificationClient().submitFeedback("SET_USER_FEEDBACK", category, accountNumber, emailAddress, firstName, middleName, lastName, primaryPhone, secondaryPhone, utilityId, comments, fileName, fileData);
    }

    public final LiveData<String> getUploadResult() {
        return this.uploadResult;
    }

    /**
     * The file must be non-null. The uploaded result's String lands in getUploadResult.
     */
    public final void uploadImage(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        getFeedbackClient().uploadImage("UPLOAD_IMAGE", file);
    }
}
