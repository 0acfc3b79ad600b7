package app.download;

/** Progress and outcome of a {@link FileDownloader} download, delivered on the downloader's Handler. */
public interface DownloadListener {
    void onDownloadComplete(String url, String filePath);

    void onDownloadError(Exception exception);

    void onProgress(int downloaded, int total);
}
