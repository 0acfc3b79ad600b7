/*
 * Issues the app's calls to several back-end services: checking for scheduled payments, deleting a
 * user's data, sending contact-us emails, posting a notification message and uploading an image.
 * Each public method null-checks its arguments, builds a HashMap of header or body fields and
 * hands it to the inherited get or post helper. It passes that map with a URL and, in most
 * methods, a caller-supplied request tag. ResponseParser.parseResponse picks its parser by tags
 * such as UPLOAD_IMAGE, so the tag given here should match the one its parser expects.
 * createService exposes the single parser this client holds lazily.
 */
package app.api;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import app.callback.ApiCallback;

import app.account5.AccountState;
import app.base.BaseRepository;
import app.network3.ResponseHandler;

public final class SsaApiClient extends BaseRepository {
    /**
     * Holds the ResponseParser that ParserFactory builds on the first getValue and returns on
     * every later one. Kotlin's lazy with no mode argument synchronizes that first build, so
     * concurrent first calls still share one instance.
     */
    private final Lazy api$delegate;

    public SsaApiClient(ApiCallback callback) {
        super(callback);
        // super must come first in a Java constructor, so the base constructor receives callback
        // before this check can throw on null.
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.api$delegate = LazyKt.lazy(ParserFactory.INSTANCE);
    }

    private final ResponseHandler getApi() {
        return (ResponseHandler) this.api$delegate.getValue();
    }

    @Override // app.base.BaseRepository
    public ResponseHandler createService() {
        return getApi();
    }

    /**
     * The tag is forwarded unchanged. Paired with CHECK_SCHEDULED_PAYMENT, the response body is
     * read as a JSON array and reported as true when it is non-empty.
     */
    public final void checkScheduledPayment(String requestTag, long userId, String paymentToken) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(paymentToken, "paymentToken");
        HashMap map = new HashMap();
        // The token is sent as a bearer credential; for example, token abc becomes the value
        // "Bearer abc".
        map.put("Authorization", "Bearer " + paymentToken);
        // The user id replaces the {userId} placeholder in the path, case-sensitively, so userId
        // 42 ends the path in /42. The map holding the Authorization entry is passed in a later
        // slot of the helper.
        BaseRepository.getWithDefaults$default(this, kotlin.text.StringsKt.replace("https://api.portal.example/svc-payment/v1/api/1/Payment/CheckScheduledPayment/{userId}", "{userId}", String.valueOf(userId), false), requestTag, null, false, false, 0, map, false, 188, null);
    }

    /**
     * Posts a deletion request. With the DELETE_USER_DATA tag, the response goes to the inherited
     * parseResponseWithSuccessFailed.
     */
    public final void deleteUserData(String requestTag, String accountNumber, long userId, String username, String comment, boolean deleteFuturePayment) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(comment, "comment");
        HashMap map = new HashMap();
        map.put("accountNumber", accountNumber);
        // Boxed as a Long so the id keeps its full 64-bit value in the body.
        map.put("userId", Long.valueOf(userId));
        // status and updatedByAdmin are fixed numbers sent on every call, whatever the arguments.
        map.put("status", 1);
        map.put("username", username);
        map.put("updatedByAdmin", 0);
        map.put("deleteFuturePayment", Boolean.valueOf(deleteFuturePayment));
        map.put("comment", comment);
        BaseRepository.postWithDefaults$default(this, "https://api.portal.example/svc-user/v1/api/1/users/DeleteUserData", requestTag, map, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * All twelve arguments are null-checked, so an absent value such as a second street line has
     * to be passed as an empty string.
     */
    public final void sendContactUsEmail(String email, String accountNumber, String topic, String name, String street1, String street2, String city, String state, String zip, String attachmentName, String notificationIdentifier, String subject) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(topic, "topic");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(street1, "street1");
        Intrinsics.checkNotNullParameter(street2, "street2");
        Intrinsics.checkNotNullParameter(city, "city");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(zip, "zip");
        Intrinsics.checkNotNullParameter(attachmentName, "attachmentName");
        Intrinsics.checkNotNullParameter(notificationIdentifier, "notificationIdentifier");
        Intrinsics.checkNotNullParameter(subject, "subject");
        HashMap map = new HashMap();
        map.put("PrimaryEmail", email);
        map.put("AccountNumber", accountNumber);
        map.put("NotificationIdentifier", notificationIdentifier);
        map.put("Subject", subject);
        map.put("ContactUsType", topic);
        map.put("Name", name);
        map.put("Street1", street1);
        map.put("Street2", street2);
        map.put("City", city);
        map.put("State", state);
        map.put("Zip", zip);
        map.put("AttachmentName", attachmentName);
        // Posted with a null request tag, unlike the tagged methods in this class. The caller
        // supplies the NotificationIdentifier and the Subject.
        BaseRepository.postWithDefaults$default(this, "https://api.portal.example/svc-config/v1/api/1/Common/ContactUsSendEmail", null, map, null, null, false, false, 0, null, false, 1016, null);
    }

    /** attachmentName: the uploaded files' names (uploadImage), comma-separated, as sendContactUsEmail sends them. */
    public final void sendEmploymentQuestion(String email, String accountNumber, String topic, String firstName, String lastName, String phoneNumber, String comments, String attachmentName) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(accountNumber, "accountNumber");
        Intrinsics.checkNotNullParameter(topic, "topic");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(comments, "comments");
        HashMap map = new HashMap();
        map.put("PrimaryEmail", email);
        map.put("AccountNumber", accountNumber);
        // Unlike sendContactUsEmail, the identifier and subject are fixed here, and the name is
        // sent as separate first and last name fields.
        map.put("NotificationIdentifier", "ContactUsEmploymentQuestion");
        map.put("Subject", "Contact Us: Employment Question");
        map.put("ContactUsType", topic);
        map.put("FirstName", firstName);
        map.put("LastName", lastName);
        map.put("PhoneNumber", phoneNumber);
        map.put("Comments", comments);
        map.put("AttachmentName", attachmentName);
        // Posts to the same contact-us endpoint as sendContactUsEmail, also with a null tag.
        BaseRepository.postWithDefaults$default(this, "https://api.portal.example/svc-config/v1/api/1/Common/ContactUsSendEmail", null, map, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Copies fields of the AccountState into the request body under the server's field names. The
     * pairing of each getter to its key exists only in this method, so swapping two lines changes
     * what the server receives under each key.
     */
    public final void setMessage(String requestTag, AccountState setMessageRequest) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(setMessageRequest, "setMessageRequest");
        HashMap map = new HashMap();
        map.put("fromStatus", setMessageRequest.getLoginAttempts());
        map.put("updatedByUser", Integer.valueOf(setMessageRequest.getRetryCount()));
        map.put("updateBy", setMessageRequest.getScore());
        map.put("reply", setMessageRequest.getMaxAttempts());
        map.put("messageAttribute2", setMessageRequest.getTitle());
        map.put("messageBody", setMessageRequest.getSubtitle());
        map.put("substitutionVariables", setMessageRequest.getExtras());
        map.put("messageAttachment", setMessageRequest.getLockoutCount());
        map.put("attachmentType", setMessageRequest.getSessionCount());
        map.put("accountId", setMessageRequest.getTimestamp());
        map.put("attachmentId", setMessageRequest.getFlags());
        map.put("utilityId", setMessageRequest.getLevel());
        map.put("name", setMessageRequest.getEmail());
        map.put("messageTo", setMessageRequest.getPhone());
        map.put("createdBy", setMessageRequest.getOffset());
        map.put("userId", setMessageRequest.getMode());
        map.put("toStatus", setMessageRequest.getRank());
        map.put("channelType", setMessageRequest.getTotal());
        map.put("emailAddress", setMessageRequest.getStatusText());
        map.put("messageCategory", setMessageRequest.getLimit());
        map.put("messageFrom", setMessageRequest.getMessage());
        map.put("subject", setMessageRequest.getUrl());
        map.put("templateName", setMessageRequest.getToken());
        // getPayload is turned to text with toString, so it must be non-null or this line throws
        // NullPointerException. The string form, not the object, goes into the body.
        String string = setMessageRequest.getPayload().toString();
        Intrinsics.checkNotNullExpressionValue(string, "setMessageRequest.messageAttribute1.toString()");
        map.put("messageAttribute1", string);
        map.put("fileName", setMessageRequest.getLabel());
        // With the SET_MESSAGE tag, the reply is handled by parseSetMessage.
        BaseRepository.postWithDefaults$default(this, "https://api.portal.example/svc-notification/v1/api/1/Notification/SetMessage", requestTag, map, null, null, false, false, 0, null, false, 1016, null);
    }

    /**
     * Sends one file with a fixed ImagePath field. Under the UPLOAD_IMAGE tag, a 2xx reply yields
     * the stored file name from data.fileName, or an empty string when that name is absent.
     */
    public final void uploadImage(String requestTag, File file) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        Intrinsics.checkNotNullParameter(file, "file");
        HashMap map = new HashMap();
        map.put("ImagePath", "Notification");
        HashMap fileMap = new HashMap();
        fileMap.put("file", file);
        // Unlike the other posts, the body slot is null, and the field map and the file map go in
        // the two slots after it.
        BaseRepository.postWithDefaults$default(this, "https://api.portal.example/svc-config/v1/api/1/Image/Upload", requestTag, null, map, fileMap, false, false, 0, null, false, 996, null);
    }
}
