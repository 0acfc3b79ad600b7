/*
 * Copies an HTTP response into a local file, starting a new thread for each download call. It
 * posts progress, completion or the failure to the listener through the Handler, so the callbacks
 * run on that Handler's thread. The Context argument is not stored.
 */
package app.download;

import android.content.Context;
import android.os.Handler;

import app.network2.ApiClient;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file on a worker thread, reporting to the listener through the given Handler. */
public final class FileDownloader {
    private final Handler handler;
    private final DownloadListener listener;

    public FileDownloader(Context context, Handler handler, DownloadListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void download(String url, String filePath) {
        new Thread(() -> {
            try {
                // The connection uses the URL returned by ApiClient.stubUrl, while
                // onDownloadComplete reports the caller's original url.
                HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.stubUrl(url)).openConnection();
                // getContentLength returns -1 when the server sends no length, so onProgress can
                // receive a total of -1.
                int total = connection.getContentLength();
                int done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        // downloaded is an effectively final copy for the posted lambda; for
                        // chunks of 8192 and then 100 bytes it reports 8192 and then 8292.
                        int downloaded = done += n;
                        handler.post(() -> listener.onProgress(downloaded, total));
                    }
                }
                handler.post(() -> listener.onDownloadComplete(url, filePath));
            } catch (Exception e) {
                // Any exception, whether from connecting, reading or writing, produces a single
                // onDownloadError, and onDownloadComplete is not posted.
                handler.post(() -> listener.onDownloadError(e));
            }
        }).start();
    }
}
