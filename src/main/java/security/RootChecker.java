package security;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** Tells whether the device is rooted: a test-keys build, an su binary or a superuser app on the system. */
public final class RootChecker {
    private static final String[] PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
    private final Context context;

    public RootChecker(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
