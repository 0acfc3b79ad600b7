/*
 * Gives fixed settings for saved media: images, the public Downloads folder with a "Camera"
 * subfolder, and an opaque white background. The instance getters return constants or read the
 * shared Creator, which names the standard Android public folders.
 */
package config;

import android.os.Environment;

/** Where saved files go: the public Downloads folder. */
public final class CaptureConfig {
    /**
     * One shared Creator that getDirectory delegates to.
     */
    public static final Creator CREATOR = new Creator();

    public static CaptureConfig defaultConfig() {
        return new CaptureConfig();
    }

    /** 1 images, 2 videos. */
    public int getMediaType() {
        // Always 1, so only images are configured.
        return 1;
    }

    public String getDirectory() {
        // Resolves through Creator to Downloads.
        return CREATOR.getDirectory();
    }

    public String getSubDirectory() {
        return "Camera";
    }

    public int getBackgroundColor() {
        // ARGB with full alpha: opaque white.
        return 0xFFFFFFFF;
    }

    public static final class Creator {
        public String getDirectory() {
            return Environment.DIRECTORY_DOWNLOADS;
        }

        public String getPicturesDirectory() {
            return Environment.DIRECTORY_PICTURES;
        }

        public String getDcimDirectory() {
            return Environment.DIRECTORY_DCIM;
        }

        public String getDownloadsDirectory() {
            return Environment.DIRECTORY_DOWNLOADS;
        }
    }
}
