/*
 * The first getInstance call runs the creator, records the database path and then checks the
 * stored version, copying the asset database over the app's one when the version differs. The
 * instance uses double-checked locking on a volatile field, and the version check and copy run
 * inside the same lock, so concurrent first callers wait until the copy has finished. Later calls
 * return the stored instance without locking.
 */
package scm.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.preferences.PreferenceHelper;
import app.util.LogUtils;

/**
 * Lazily creates a single instance and, when it is first created, replaces the database
 * with the copy bundled in the assets unless the stored database version is current.
 */
public class PrepopulatedDatabase<T, A extends Context> {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    private String dbPath;

    private Function1<? super A, ? extends T> creator;

    /**
     * Volatile so that the unsynchronized first read sees an instance fully published by the
     * thread that built it.
     */
    private volatile T instance;

    public T getInstance(A arg) {
        Intrinsics.checkNotNullParameter(arg, "arg");
        T it = this.instance;
        if (it != null) {
            return it;
        }
        // Second check under the lock: a thread that waited here while another built the instance
        // returns that instance instead of running the creator again.
        synchronized (this) {
            T it2 = this.instance;
            if (it2 == null) {
                Function1<? super A, ? extends T> oneArgFunction = this.creator;
                Intrinsics.checkNotNull(oneArgFunction);
                it2 = (T) oneArgFunction.invoke(arg);
                this.instance = it2;
                // The creator is dropped once used; if it returned null, instance stays null and
                // the next call stops at the non-null check on the creator.
                this.creator = null;
                // dbPath must be set before createDatabase runs, because the asset copy writes to
                // this path under the app's databases directory.
                String absolutePath = arg.getDatabasePath("SWG.db").getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "arg.getDatabasePath(SCMD…ase.DB_NAME).absolutePath");
                this.dbPath = absolutePath;
                if (!isDatabaseCurrent()) {
                    createDatabase(arg);
                }
            }
            it = it2;
        }
        return it;
    }

    public PrepopulatedDatabase(Function1<? super A, ? extends T> creator) {
        Intrinsics.checkNotNullParameter(creator, "creator");
        this.dbPath = "";
        this.creator = creator;
    }

    private final void clearPreferences(Context arg) {
        SharedPreferences sharedPreferences = arg.getSharedPreferences("scm_shared_pref", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026f\", Context.MODE_PRIVATE)");
        sharedPreferences.edit().clear().apply();
    }

    private final void deleteOldDatabase(Context arg) {
        // Deletes a database under a different file name than the one copied in; the boolean
        // result of Context.deleteDatabase is ignored, so an absent file causes no error.
        arg.deleteDatabase("swgdb.db");
    }

    private final void copyDatabaseFromAssets(Context arg) throws IOException {
        InputStream input = arg.getAssets().open("SWG.db");
        Intrinsics.checkNotNullExpressionValue(input, "context.assets.open(SCMDatabase.DB_NAME)");
        String path = this.dbPath;
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        file.createNewFile();
        // Opened without append, so an existing file is overwritten from its first byte;
        // createNewFile above has no effect when the file already exists.
        FileOutputStream fileOutputStream = new FileOutputStream(file, false);
        byte[] buffer = new byte[1024];
        while (true) {
            // Copies in 1024-byte chunks: a 2500-byte asset is written as 1024, 1024 and 452
            // bytes, and the next read returns -1, which ends the loop.
            int read = input.read(buffer);
            if (read <= 0) {
                fileOutputStream.flush();
                fileOutputStream.close();
                input.close();
                LogUtils.Companion.logError("RoomSingletonHolder", "File copied");
                return;
            }
            fileOutputStream.write(buffer, 0, read);
        }
    }

    private final void createDatabase(Context arg) {
        try {
            // The version is stored only after the copy. Any exception is printed and swallowed,
            // and the stored version is then left as it was, so the next launch copies again.
            deleteOldDatabase(arg);
            clearPreferences(arg);
            copyDatabaseFromAssets(arg);
            PreferenceHelper.setPreferenceWithDefaults("com.pelnelio.scm.db_old_version", 154, null, 4, null);
            LogUtils.Companion.logError("RoomSingletonHolder", "create Data base");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final boolean isDatabaseCurrent() {
        // The version is read twice, once only for this log line; if the helper returns the
        // default 0 for a missing key, the check fails and the copy runs.
        LogUtils.Companion.logError("RoomSingletonHolder", "stored data " + ((Number) PreferenceHelper.getPreferenceWithDefaults("com.pelnelio.scm.db_old_version", 0, null, 4, null)).intValue());
        Object preferenceWithDefaults = PreferenceHelper.getPreferenceWithDefaults("com.pelnelio.scm.db_old_version", 0, null, 4, null);
        Number number = (Number) preferenceWithDefaults;
        return number.intValue() == 154;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
