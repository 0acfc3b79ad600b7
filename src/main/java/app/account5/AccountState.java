/*
 * Holds account screen state as plain fields behind getters and setters, with no logic beyond
 * storing and returning values. String fields start as "" and JSON fields as empty JSONObjects.
 * Every String or JSONObject setter except setLabel rejects null, so the values those setters back
 * stay non-null. No method is synchronized.
 */
package app.account5;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AccountState {

    private int   ATTEMPT;
    private int mode;
    private String   message = "";
    private JSONObject value = new JSONObject();
    private String phone = "";
    private String email = "";
    private String title = "";
    private int code;
    private int flags;
    private int sku;
    private int timeout;
    private long ts;
    private int STATUS_CODE;
    private String label = "";
    private String name = "";

    private String statusText = "";
    private String labelText = "";
    private String subtitle = "";
    private int remaining;
    private int duration;
    private int total;
    private int rank;
    private int score;
    private int penalty;
    /**
     * Backs setPayload and getPayload. The object is kept by reference, so edits made through a
     * returned payload show up in later reads.
     */
    private JSONObject signal = new JSONObject();
    public void setStatusText(String statusText) {
        // checkNotNullParameter throws before the assignment, so a null argument leaves the
        // previous text in place. The other checked setters below behave the same way.
        Intrinsics.checkNotNullParameter(statusText, "<set-?>");
        this.statusText = statusText;
    }
    public void setPayload(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "<set-?>");
        signal = jsonObject;
    }
    public void setTitle(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        title = text;
    }
    public void setSubtitle(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        subtitle = text;
    }
    public void setPhone(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        // Phone text is stored in the name field, and getPhone returns that field.
        name = text;
    }
    public void setEmail(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        email = text;
    }
    public void setExtras(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "<set-?>");
        value = jsonObject;
    }
    public void setMode(int intValue) { mode = intValue; }
    /**
     * There is no null check here, so a null label is stored and getLabel then returns null.
     */
    public void setLabel(String text) { labelText = text; }
    /**
     * The count is kept in the timeout field and read back unchanged by getLockoutCount.
     */
    public void setLockoutCount(int intValue) { timeout = intValue; }
    public long getTimestamp() { return ts; }
    public int getFlags() { return flags; }
    public int getSessionCount() { return sku; }
    public int getTotal() { return remaining; }
    public int getOffset() { return duration; }
    public String getStatusText() { return statusText; }
    public String getLabel() { return labelText; }
    public int getLoginAttempts() { return ATTEMPT; }
    public int getLockoutCount() { return timeout; }
    public JSONObject getPayload() { return signal; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public int getLimit() { return STATUS_CODE; }

    public String getMessage() {
        return message;
    }

    public String getPhone() {

        return name;
    }
    public String getEmail() {

        return email;
    }
    public int getMaxAttempts() {

        return code;
    }
    public String getUrl() {

        return label;
    }
    public JSONObject getExtras() {

        return value;
    }
    public String getToken() {

        return phone;
    }

    public int getRank(){
        return total;
    }

    public int getScore(){
        return rank;
    }

    public int getRetryCount(){
        return score;
    }

    public int getMode(){
        return mode;
    }
    public int getLevel(){
        return penalty;
    }

    /**
     * Stores the value as given; getTimestamp returns it with no conversion.
     */
    public void setTimestamp(long l) {
        ts=l;
    }
}
