package p6;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelnelio.scm.AppRunner;
import com.pelnelio.swg.R;

/** Steps the P6 job tests share: the dashboard after log-in, a shown fragment. */
final class P6 {
    private P6() {
    }

    /** Starts the app and logs pat.doe in on the log-in screen: returns at the dashboard. */
    static AppRunner dashboard() throws Exception {
        return new AppRunner().signIn("pat.doe", "Sunny#2024");
    }

    /** Adds a picture by the form's Add Attachment, Image; the system picker (outside the app) answers with a content:// item, a PNG that the content resolver serves. */
    static byte[] attachPicture(AppRunner app) throws Exception {
        app.current.findViewById(R.id.btnAddAttachment).performClick();
        app.settle().tap("Image");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri uri = android.net.Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        org.robolectric.shadows.ShadowContentResolver resolver = org.robolectric.Shadows.shadowOf(app.current.getContentResolver());
        resolver.registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
        org.robolectric.fakes.RoboCursor name = new org.robolectric.fakes.RoboCursor();
        name.setColumnNames(java.util.List.of(android.provider.OpenableColumns.DISPLAY_NAME));
        name.setResults(new Object[][]{{"meter.png"}});
        resolver.setCursor(uri, name);
        android.content.Intent picked = new android.content.Intent().setData(uri);
        org.robolectric.Shadows.shadowOf(app.current).receiveResult(new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*"), android.app.Activity.RESULT_OK, picked);
        app.settle();
        return png.toByteArray();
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
