package flows.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

/** Steps the message, outage, support and usage tests share: the dashboard after log-in, a shown fragment. */
final class SupportSteps {
    private SupportSteps() {
    }

    /** Starts the app and logs pat.doe in on the log-in screen: returns at the dashboard. */
    static AppRunner dashboard() throws Exception {
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    /** Adds a picture, meter.png, by the form's Add Attachment, Image: the picker's folder Meters, its picture, Done. */
    static byte[] attachPicture(AppRunner app) throws Exception {
        return pickPictures(app, 1, "meter.png");
    }

    /** With the pictures named in the device's folder Meters: the form's Add Attachment, Image opens the picker, Meters, the
     *  first n pictures, Done; back on the form (the picker's result reaches it). Returns the pictures' content. */
    static byte[] pickPictures(AppRunner app, int n, String... names) throws Exception {
        mediaStore(names);
        android.app.Activity form = app.current;
        app.current.findViewById(R.id.btnAddAttachment).performClick();
        app.settle().tap("Image").tap("Meters");
        androidx.recyclerview.widget.RecyclerView pictures = app.current.findViewById(R.id.rvMedia);
        for (int i = 0; i < n; i++) pictures.findViewHolderForAdapterPosition(i).itemView.performClick();
        back(app.tap("Done"), form);
        return png();
    }

    /** The feedback form's Add Attachment, Camera (a row of the list dialog): the picker opens the camera app, which writes
     *  a picture where the capture asks (EXTRA_OUTPUT) and answers OK to the picker re-created meanwhile (stopped under the
     *  camera, its saved state parcelled as Android keeps it, then the phone turned); back on the form. Returns the picture's content. */
    static byte[] capturePicture(AppRunner app) throws Exception {
        mediaStore();
        android.app.Activity form = app.current;
        View row = app.tap("Add Attachment").find("Camera");
        ((android.widget.ListView) row.getParent()).performItemClick(row, ((android.widget.ListView) row.getParent()).getPositionForView(row), 0);
        android.content.Intent camera = org.robolectric.Shadows.shadowOf(app.settle().current).getNextStartedActivityForResult().intent;
        android.os.Bundle state = new android.os.Bundle();
        AppRunner.controller(app.current).pause().stop().saveInstanceState(state).destroy();
        state.writeToParcel(android.os.Parcel.obtain(), 0);
        app.current = org.robolectric.Robolectric.buildActivity(app.current.getClass(), app.current.getIntent()).setup(state).get();
        try (java.io.OutputStream out = app.current.getContentResolver().openOutputStream(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            out.write(png());
        }
        org.robolectric.Shadows.shadowOf(app.current).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        back(app.settle(), form);
        return png();
    }

    /** Back on the caller when the current screen has finished: its result reaches the caller. */
    private static void back(AppRunner app, android.app.Activity caller) throws Exception {
        org.robolectric.shadows.ShadowActivity done = org.robolectric.Shadows.shadowOf(app.current);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(app.current.getIntent(), done.getResultCode(), done.getResultIntent());
        app.current = caller;
        app.settle();
    }

    /** The device's media store (authority media) with the pictures named in folder Meters. */
    private static void mediaStore(String... names) throws Exception {
        MediaStore store = org.robolectric.Robolectric.setupContentProvider(MediaStore.class, "media");
        for (String name : names) java.nio.file.Files.write(store.add("Meters/" + name).toPath(), png());
    }

    /** A picture: a PNG of 4 by 4 pixels. */
    static byte[] png() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The media store as the picker, the camera and the content resolver use it: each picture a row (id, name, file,
     *  folder) over its file, read by its uri; an insert (the camera's) adds a row whose file its uri writes. */
    static final class MediaStore extends android.content.ContentProvider {
        final java.util.List<java.io.File> files = new java.util.ArrayList<>();

        java.io.File add(String path) {
            java.io.File file = new java.io.File(getContext().getFilesDir(), "media/" + path);
            file.getParentFile().mkdirs();
            files.add(file);
            org.robolectric.Shadows.shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(android.content.ContentUris.withAppendedId(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()), stream(() -> new java.io.FileInputStream(file)));
            return file;
        }

        private static <T> java.util.function.Supplier<T> stream(java.util.concurrent.Callable<T> open) {
            return () -> {
                try {
                    return open.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            };
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            for (long id = 1; id <= files.size(); id++) {
                java.io.File f = files.get((int) id - 1);
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(id))) continue;
                java.util.Map<String, Object> row = java.util.Map.of("_id", id, "_display_name", f.getName(), "_data", f.getPath(),
                        "bucket_id", (long) f.getParent().hashCode(), "bucket_display_name", f.getParentFile().getName(), "_size", f.length());
                android.database.MatrixCursor.RowBuilder r = rows.newRow();
                for (String column : projection) r.add(row.get(column));
            }
            return rows;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            java.io.File file = add(values.getAsString("relative_path") + "/" + values.getAsString("_display_name"));
            android.net.Uri row = android.content.ContentUris.withAppendedId(uri, files.size());
            org.robolectric.Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, stream(() -> new java.io.FileOutputStream(file)));
            return row;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device's media scanner: reports each path scanned done (a content uri's path, as the capture scans on Android
     *  10 and later, has no file to give a uri for). */
    @org.robolectric.annotation.Implements(android.media.MediaScannerConnection.class)
    public static final class Scanner {
        @org.robolectric.annotation.Implementation
        protected static void scanFile(android.content.Context context, String[] paths, String[] types, android.media.MediaScannerConnection.OnScanCompletedListener done) {
            for (String path : paths) done.onScanCompleted(path, null);
        }
    }

    /** The upload (in the stand-in) of the first attachment of a stored message or contact request. */
    static com.google.gson.JsonObject upload(com.google.gson.JsonElement stored) {
        String name = stored.getAsJsonObject().getAsJsonArray("attachment").get(0).getAsJsonObject().get("AttachmentName").getAsString();
        return stubserver.StubServer.store().find("uploads", "fileName", name);
    }

    /** The edit text of a text field (the field's inner EditText). */
    static android.widget.EditText edit(View field) {
        if (field instanceof android.widget.EditText) return (android.widget.EditText) field;
        for (int i = 0; field instanceof ViewGroup && i < ((ViewGroup) field).getChildCount(); i++) {
            android.widget.EditText e = edit(((ViewGroup) field).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** The shown fragment of the type, in the current Activity or nested in its fragments. */
    static <T extends Fragment> T fragment(AppRunner app, Class<T> type) {
        return find(((FragmentActivity) app.current).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
