package config;

import android.os.Environment;

/** Where saved files go: the public Downloads folder. */
public final class CaptureConfig {
    public static final Creator CREATOR = new Creator();

    public static CaptureConfig defaultConfig() {
        return new CaptureConfig();
    }

    public static final class Creator {
        public String getDirectory() {
            return Environment.DIRECTORY_DOWNLOADS;
        }
    }
}
