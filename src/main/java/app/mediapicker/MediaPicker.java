package app.mediapicker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import com.pelnelio.scm.application.GlobalAccess;

import java.io.File;
import java.util.ArrayList;

import callbacks.LoadListener;
import config.CaptureConfig;
import model.MediaItem;
import util.DocumentFileResolver;

/**
 * Opens the picker for images (media type 1: MediaPickerActivity, with the labels, limit, hint and camera given) or the
 * system picker for videos (2) from a fragment; the result comes back to the fragment's onActivityResult under the
 * request code, and getMedia reads it.
 */
public final class MediaPicker {
    private final Fragment fragment;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    private int mediaType = 1;
    private int requestCode = 100;

    private MediaPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static MediaPicker from(Fragment fragment) {
        return new MediaPicker(fragment);
    }

    public MediaPicker setGalleryEnabled(boolean enabled) {
        intent.putExtra("gallery", enabled);
        return this;
    }

    public MediaPicker setCaptureConfig(CaptureConfig config) {
        return this;
    }

    public MediaPicker setTag(String tag) {
        intent.putExtra("tag", tag);
        return this;
    }

    public MediaPicker setCropEnabled(boolean enabled) {
        intent.putExtra("crop", enabled);
        return this;
    }

    public MediaPicker setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaPicker setFirstLabel(String label) {
        intent.putExtra(Intent.EXTRA_TITLE, label);
        return this;
    }

    public MediaPicker setSecondLabel(String label) {
        intent.putExtra("secondLabel", label);
        return this;
    }

    public MediaPicker setShowOptions(boolean show) {
        return this;
    }

    public MediaPicker setLimit(int limit) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        intent.putExtra("limit", limit);
        return this;
    }

    public MediaPicker setHint(String hint) {
        intent.putExtra("hint", hint);
        return this;
    }

    public MediaPicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MediaPicker setAllowCamera(boolean allowCamera) {
        intent.putExtra("camera", allowCamera);
        return this;
    }

    public void launch() {
        intent.setType(mediaType == 1 ? "image/*" : "video/*");
        intent.putExtra("mediaType", mediaType);
        // The picker's folder and picture grids load images only (ImageLoader): videos stay with the system picker.
        if (mediaType == 1) intent.setClass(fragment.requireContext(), MediaPickerActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The picked items of a picker result: every clip item, or the single data URI. */
    public static ArrayList<MediaItem> getMedia(Intent data) {
        ArrayList<MediaItem> media = new ArrayList<>();
        if (data == null) {
            return media;
        }
        ClipData clip = data.getClipData();
        int type = data.getType() != null && data.getType().startsWith("video") ? 2 : 1;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                add(media, clip.getItemAt(i).getUri(), type);
            }
        } else if (data.getData() != null) {
            add(media, data.getData(), type);
        }
        return media;
    }

    /**
     * Adds the picked item, read through the content resolver: its display name, and a copy of its content whose path
     * FeedbackFragment and the contact and message forms upload (new File(path)). An item that can't be read is left out.
     */
    private static void add(ArrayList<MediaItem> media, Uri uri, int type) {
        Context context = GlobalAccess.getAppContext();
        String mime = context.getContentResolver().getType(uri);
        if (mime != null) type = mime.startsWith("video") ? 2 : 1;
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        File file = DocumentFileResolver.INSTANCE.getFile(context, uri, name);
        if (file != null) media.add(new MediaItem(0L, name, uri, file.getPath(), 0L, "", type, 0L, 0L));
    }

    /** Reads the document behind a picked URI. */
    public static void loadFrom(Uri uri, Context context, LoadListener listener) {
        new DocumentLoader(context).queryUri(uri, listener);
    }
}
