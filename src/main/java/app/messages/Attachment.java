/*
 * Holds one message attachment and converts it between three forms: an Android Parcel, server JSON
 * and a picked MediaItem. AttachmentCreator builds instances from a Parcel, from one JSON object
 * or an array of them, or from a MediaItem. writeToParcel and toJson produce the outgoing forms.
 * Each path carries a different subset of fields, so a value set on one path may be empty after
 * another. The int attachment type defaults to 4 and is otherwise taken from the data or inferred
 * from a file extension.
 */
package app.messages;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.MediaItem;
import app.util.FileHelper;
import app.util.ViewUtilsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Attachment implements Parcelable {

    /**
     * Parcelable requires this public static CREATOR field; Android calls it to rebuild single
     * attachments and arrays of them from a Parcel.
     */
    public static final AttachmentCreator CREATOR = new AttachmentCreator(null);

    private String messageId = "";
    private String messageDetailId = "";

    private String attachmentId = "";
    private String attachmentUrl = "";
    private String attachmentName = "";
    /**
     * Starts at 4, the same value that parse and resolveAttachmentType fall back to when they find
     * no other type.
     */
    private int attachmentType = 4;
    private long timestamp;
    private Uri uri;
    private long size;

    public Attachment() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, URL, uri, name, type,
     * timestamp, size. Changing one side without the other misreads every later field. Null
     * strings become empty, and the two message ids are not in the parcel, so they keep their
     * empty defaults.
     */
    public Attachment(Parcel parcel) {
        this();

        Intrinsics.checkNotNullParameter(parcel, "parcel");

        String attId = parcel.readString();
        this.attachmentId = attId == null ? "" : attId;
        String attUrl = parcel.readString();
        this.attachmentUrl = attUrl == null ? "" : attUrl;
        // A null uri written by writeToParcel reads back as null.
        this.uri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        String attName = parcel.readString();
        this.attachmentName = attName == null ? "" : attName;
        this.attachmentType = parcel.readInt();
        this.timestamp = parcel.readLong();
        this.size = parcel.readLong();
    }

    public final void setAttachmentId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.attachmentId = str;
    }

    public final void setAttachmentName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.attachmentName = str;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }

    public final void setAttachmentType(int i) {
        this.attachmentType = i;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final void setAttachmentUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.attachmentUrl = str;
    }

    public final void setMessageDetailId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.messageDetailId = str;
    }

    public final void setMessageId(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.messageId = str;
    }

    public final String getAttachmentName() {
        return this.attachmentName;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getAttachmentType() {
        return this.attachmentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final String getAttachmentUrl() {
        return this.attachmentUrl;
    }

    /**
     * Writes only the id, URL, name and type, under the same four keys that parse reads back; the
     * message ids, uri, timestamp and size are not included.
     */
    public final String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("AttachmentId", this.attachmentId);
        jsonObject.put("AttachmentURL", this.attachmentUrl);
        jsonObject.put("AttachmentName", this.attachmentName);
        jsonObject.put("AttachmentType", this.attachmentType);
        String jsonString = jsonObject.toString();
        Intrinsics.checkNotNullExpressionValue(jsonString, "jsonObject.toString()");
        return jsonString;
    }

    public final String getMessageDetailId() {
        return this.messageDetailId;
    }

    /**
     * Derives a type from the URL without using or updating the stored attachmentType. A blank URL
     * gives 4, an image extension gives 1, a video extension gives 2, and anything else gives 4.
     */
    public final int resolveAttachmentType() {
        if (ViewUtilsKt.isBlank(this.attachmentUrl)) {
            return 4;
        }

        // Guess the type from the URL's file extension
        return FileHelper.instance.isImageExtension(this.attachmentUrl) ? 1 : FileHelper.instance.isVideoExtension(this.attachmentUrl) ? 2 : 4;
    }

    /**
     * The Uri part shows the Uri's path, or the text null when no uri is set.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Name: ");
        sb.append(this.attachmentName);
        sb.append(", Type: ");
        sb.append(this.attachmentType);
        sb.append(", Uri: ");
        Uri uri = this.uri;
        sb.append(uri != null ? uri.getPath() : null);
        sb.append(", Path: ");
        sb.append(this.attachmentUrl);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // Must stay in step with the Parcel constructor's read order; the flags argument is passed
        // on to the nested Uri.
        parcel.writeString(this.attachmentId);
        parcel.writeString(this.attachmentUrl);
        parcel.writeParcelable(this.uri, i);
        parcel.writeString(this.attachmentName);
        parcel.writeInt(this.attachmentType);
        parcel.writeLong(this.timestamp);
        parcel.writeLong(this.size);
    }

    public final void setSize(long j) {
        this.size = j;
    }

    public static final class AttachmentCreator implements Parcelable.Creator<Attachment> {
        private AttachmentCreator() {
        }

        public AttachmentCreator(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Attachment createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Attachment(parcel);
        }

        /**
         * optString yields an empty string for a missing key, so every string field gets a
         * non-null value that the not-null setters accept.
         */
        public final Attachment parse(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            Attachment attachment = new Attachment();
            String optMessageId = jsonObject.optString("MessageId");
            Intrinsics.checkNotNullExpressionValue(optMessageId, "jsonObject.optString(KEY_MESSAGE_ID)");
            attachment.setMessageId(optMessageId);
            String optMessageDetailId = jsonObject.optString("MessageDetailId");
            Intrinsics.checkNotNullExpressionValue(optMessageDetailId, "jsonObject.optString(KEY_MESSAGE_DETAIL_ID)");
            attachment.setMessageDetailId(optMessageDetailId);
            String optAttachmentId = jsonObject.optString("AttachmentId");
            Intrinsics.checkNotNullExpressionValue(optAttachmentId, "jsonObject.optString(KEY_ATTACHMENT_ID)");
            attachment.setAttachmentId(optAttachmentId);
            String optString = jsonObject.optString("AttachmentURL");
            Intrinsics.checkNotNullExpressionValue(optString, "jsonObject.optString(KEY_ATTACHMENT_URL)");
            attachment.setAttachmentUrl(optString);
            String optString2 = jsonObject.optString("AttachmentName");
            Intrinsics.checkNotNullExpressionValue(optString2, "jsonObject.optString(KEY_ATTACHMENT_LABEL)");
            attachment.setAttachmentName(optString2);
            // A missing AttachmentType becomes 4. Any type of 4, whether missing or sent as 4, is
            // then re-derived from the attachment name's extension rather than the URL, unlike
            // resolveAttachmentType: 1 for image, 2 for video, otherwise it stays 4.
            attachment.setAttachmentType(jsonObject.optInt("AttachmentType", 4));
            if (attachment.getAttachmentType() == 4) {
                attachment.setAttachmentType(FileHelper.instance.isImageExtension(attachment.getAttachmentName()) ? 1 : FileHelper.instance.isVideoExtension(attachment.getAttachmentName()) ? 2 : 4);
            }
            ViewUtilsKt.isBlank(attachment.getAttachmentUrl());
            return attachment;
        }

        /**
         * Parses elements in order. An element that is not a JSON object makes optJSONObject
         * return null, the not-null check then throws, and the whole list fails.
         */
        public final ArrayList<Attachment> parseList(JSONArray jsonArray) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            ArrayList<Attachment> arrayList = new ArrayList<>();
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jsonArray.optJSONObject(i);
                Intrinsics.checkNotNullExpressionValue(optJSONObject, "jsonArray.optJSONObject(i)");
                arrayList.add(parse(optJSONObject));
            }
            return arrayList;
        }

        /**
         * Media types 1, 2 and 3 keep the same number, and any other value, say 7, becomes 4. The
         * message ids and the attachment id stay empty.
         */
        public final Attachment fromMedia(MediaItem media) {
            Intrinsics.checkNotNullParameter(media, "media");
            Attachment attachment = new Attachment();
            int mediaType = media.getMediaType();
            attachment.setAttachmentType(mediaType != 1 ? mediaType != 2 ? mediaType != 3 ? 4 : 3 : 2 : 1);
            attachment.setAttachmentName(media.getName());
            attachment.setAttachmentUrl(media.getPath());
            attachment.setUri(media.getUri());
            attachment.setSize(media.getSize());
            attachment.setTimestamp(media.getTimestamp());
            return attachment;
        }

        @Override
        public Attachment[] newArray(int i) {
            // Called by Android when it needs an empty array of attachments to fill from a Parcel.
            return new Attachment[i];
        }
    }
}
