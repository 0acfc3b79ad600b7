/*
 * Sends the feedback requests: one fetches the list of feedback categories, the other submits a
 * user's feedback form with an attachment. Both build a parameter map and hand it, with a
 * caller-chosen request tag, to BaseRepository's GET or POST helper. The reply is then parsed by
 * the FeedbackResponseParser that createService returns, and that parser picks its parsing step by
 * the same tag. The parser is created lazily on first use and reused afterwards.
 */
package app.feedback3;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseRepository;
import app.callback.ApiCallback;
import app.network3.ResponseHandler;
import app.util.SessionManager;
import app.util.ViewUtilsKt;

import auth.User;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackApiClient extends BaseRepository {
    /**
     * Built through ParserFactory on first access and shared by every later createService call.
     */
    private final Lazy parser$delegate = LazyKt.lazy(ParserFactory.instance);

    public FeedbackApiClient(ApiCallback callback) {
        super(callback);
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    private final ResponseHandler getParser() {
        return (ResponseHandler) this.parser$delegate.getValue();
    }

    @Override
    public ResponseHandler createService() {
        return getParser();
    }

    /**
     * requestTag must be "GET_FEEDBACK_CATEGORY" for the parser to decode the reply as categories;
     * any other tag falls through to its error handling.
     */
    public final void requestFeedbackCategories(String requestTag) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Map hashMap = new HashMap();
        hashMap.put("Utilityid", 1);
        // The utility id 1 is the only parameter sent.
        BaseRepository.getWithDefaults$default(this, "https://portal-api.example/config/v1/api/1/Configuration/GetFeedbackCategory", requestTag, hashMap, false, false, 0, null, false, 248, null);
    }

    /**
     * Pass "SET_USER_FEEDBACK" as requestTag so the reply is parsed as success or failure. Every
     * string argument must be non-null, though empty strings pass the checks. fileData is sent
     * exactly as given, so any encoding is up to the caller.
     */
    public final void submitFeedback(String requestTag, String category, String accountNumber, String emailAddress, String firstName,
            String middleName, String lastName, String primaryPhone, String secondaryPhone, int preferredContactType, String comments,
            String fileName, String fileData) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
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
        Map hashMap = new HashMap();
        Integer one = 1;
        hashMap.put("utility_Id", one);
        SessionManager sessionManager = SessionManager.INSTANCE;
        User user = sessionManager.getAccount();
        // With no signed-in account, String.valueOf sends the text "null" instead of leaving the
        // field out.
        hashMap.put("user_Name", String.valueOf(user != null ? user.getUserName() : null));
        User user2 = sessionManager.getAccount();
        // The user id is sent as a long, with 0 used when there is no account or the id can't be
        // converted.
        hashMap.put("user_Id", ViewUtilsKt.toLongOrDefault$default(user2 != null ? user2.getUserId() : null, 0L, 1, null));
        hashMap.put("account_Number", accountNumber);
        hashMap.put("email_Address", emailAddress);
        hashMap.put("first_Name", firstName);
        hashMap.put("middle_Name", middleName);
        hashMap.put("last_Name", lastName);
        hashMap.put("primary_Phone", primaryPhone);
        // Both phone numbers go out with a fixed US country code and phone type 1.
        hashMap.put("country_Code_Primary", "US");
        hashMap.put("primary_Phone_Type", one);
        hashMap.put("country_Code_Secondary", "US");
        hashMap.put("secondary_Phone", secondaryPhone);
        hashMap.put("secondary_Phone_Type", one);
        hashMap.put("feedback_Category", category);
        hashMap.put("message", comments);
        hashMap.put("contact_User", Boolean.TRUE);
        hashMap.put("preferred_Contact_Type", preferredContactType);
        hashMap.put("updated_By_Agent_Name", "");
        hashMap.put("updated_By_Agent_Id", one);
        hashMap.put("file_Name", fileName);
        hashMap.put("attachment_Type", one);
        hashMap.put("file_Data", fileData);
        BaseRepository.postWithDefaults$default(this, "https://portal-api.example/config/v1/api/1/Configuration/UserFeedback", requestTag, hashMap, null, null, false, false, 0, null, false, 1016, null);
    }
}
