/*
 * Brings a file into the app cache and reports its local path. downloadFile reuses a cached copy
 * at once when StringResources reports the URL as cached. Otherwise it sends the URL through a
 * lazily created TwoFactorRequest, and a TAG_BASE64_DATA reply is header-checked, then decoded and
 * written on the IO scheduler, with the path handled on the main thread. downloadFileViaHandler
 * instead uses FileDownloader, which calls back onProgress, onDownloadComplete or onDownloadError.
 * Both routes end with a RemotePdfData on fileResult or an ApiError on the base class's state.
 */
package filedownload;

import android.os.Handler;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.auth.request.TwoFactorRequest;
import app.download.DownloadListener;
import app.download.FileDownloader;
import app.network3.ApiError;
import app.pdf.RemotePdfData;
import app.model.Result;
import app.scheduler.SchedulerProvider;
import app.util.StringResources;
import app.util.ViewUtilsKt;
import app.viewmodel.BaseViewModel;

import com.pelnelio.scm.application.GlobalAccess;

import events.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

public final class FileDownloadViewModel extends BaseViewModel implements DownloadListener {
    private String currentUrl;
    private final Lazy downloader$delegate;
    private final MutableLiveData<Pair<Integer, Integer>> progress;
    private final MutableLiveData<RemotePdfData> fileResult = new MutableLiveData<>();
    /**
     * The cache file name for a base64 reply. The reply itself carries no name, so onResult reads
     * this value, which must be set before the reply arrives.
     */
    private String fileName = "";

    public FileDownloadViewModel() {
        Lazy lazy;
        lazy = LazyKt.lazy(new Function0<TwoFactorRequest>() {
            @Override
            public final TwoFactorRequest invoke() {
                return new TwoFactorRequest(FileDownloadViewModel.this);
            }
        });
        this.downloader$delegate = lazy;
        this.progress = new MutableLiveData<>();
    }

    private final TwoFactorRequest getDownloader() {
        return (TwoFactorRequest) this.downloader$delegate.getValue();
    }

    // checks that the decoded data starts with the "%PDF-1." header
    private final boolean isPdfBase64(String base64String) {
        // Flag 0 is Base64.DEFAULT. Seven leading bytes are compared, so the length test requires
        // at least seven decoded bytes and shorter data is rejected before any index is read.
        // Input that is not valid base64 makes decode throw, and this method does not catch it.
        byte[] decode = Base64.decode(base64String, 0);
        return decode != null && decode.length > 6 && decode[0] == 37 && decode[1] == 80 && decode[2] == 68 && decode[3] == 70 && decode[4] == 45 && decode[5] == 49 && decode[6] == 46;
    }

    private final Single<String> decodeToFileAsync(final String base64String, final String fileNameWithExt) {
        // fromCallable defers the write until subscription, and subscribeOn runs it on the IO
        // scheduler; decodeBase64File adds observeOn so the result is handled on the main thread.
        Single<String> single = Single.fromCallable(() -> writeBase64ToFile(base64String, fileNameWithExt)).subscribeOn(SchedulerProvider.Companion.getInstance().getIoScheduler());
        Intrinsics.checkNotNullExpressionValue(single, "fromCallable {\n         \u2026erProvider.instance.io())");
        return single;
    }

    /**
     * Returns the absolute path on success and an empty string when the input is blank or writing
     * fails; onBase64Decoded treats a blank path as failure.
     */
    private static final String writeBase64ToFile(String string, String fileNameWithExt) {
        Intrinsics.checkNotNullParameter(string, "$string");
        Intrinsics.checkNotNullParameter(fileNameWithExt, "$fileNameWithExt");
        String path = "";
        if (ViewUtilsKt.isNotBlank(string)) {
            // A file of the same name already in the cache directory is overwritten.
            File file = new File(GlobalAccess.Companion.getContext().getCacheDir(), fileNameWithExt);
            // try-with-resources closes the stream even when write throws. The path is set only
            // after the whole decoded array has been written.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(Base64.decode(string, 0));
                path = file.getAbsolutePath();
                return path;
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            }
        }
        return path;
    }

    public final LiveData<RemotePdfData> getFileResult() {
        return this.fileResult;
    }

    /**
     * Runs on the main thread. A blank path maps both empty input and an IO failure to the same
     * error 101.
     */
    private static final void onBase64Decoded(FileDownloadViewModel fileDownloadViewModel, String path) {
        Intrinsics.checkNotNullParameter(fileDownloadViewModel, "this$0");
        if (ViewUtilsKt.isNotBlank(path)) {
            MutableLiveData<RemotePdfData> fileResult = fileDownloadViewModel.fileResult;
            Intrinsics.checkNotNull(path);
            // Decoded data has no source URL, so the URL slot is left empty.
            fileResult.setValue(new RemotePdfData("", path));
        } else {
            ApiError apiError = new ApiError("", "File download failed", 101, null, 8, null);
            fileDownloadViewModel.getMutableState().setValue(apiError);
        }
    }

    /**
     * Any error from the Single, such as an unchecked exception while decoding, becomes error 104,
     * the same code as a failed header check.
     */
    private static final void onDecodeError(FileDownloadViewModel fileDownloadViewModel, Throwable error) {
        Intrinsics.checkNotNullParameter(fileDownloadViewModel, "this$0");
        ApiError apiError = new ApiError("", "File is not valid", 104, null, 8, null);
        fileDownloadViewModel.getMutableState().setValue(apiError);
    }

    @Override
    public void onDownloadComplete(String url, String filePath) {
        // Both url and filePath must be non-blank. The cached branch of downloadFile also arrives
        // here, with a path it built itself.
        if (!ViewUtilsKt.isNotBlank(url) || !ViewUtilsKt.isNotBlank(filePath)) {
            ApiError apiError = new ApiError("", "File download failed", 101, null, 8, null);
            getMutableState().setValue(apiError);
            return;
        }
        MutableLiveData<RemotePdfData> fileResult = this.fileResult;
        Intrinsics.checkNotNull(url);
        Intrinsics.checkNotNull(filePath);
        fileResult.setValue(new RemotePdfData(url, filePath));
    }

    @Override
    public void onDownloadError(Exception exception) {
        ApiError apiError = new ApiError("", "File download failed", 101, null, 8, null);
        getMutableState().setValue(apiError);
    }

    @Override
    public void onProgress(int downloaded, int total) {
        // Each callback replaces the previous pair of downloaded and total counts.
        this.progress.setValue(new Pair<>(Integer.valueOf(downloaded), Integer.valueOf(total)));
    }

    @Override
    public void onResult(String requestTag, Result<? extends Object> result) {
        // A result that is neither Success nor Failure is ignored.
        if (!(result instanceof Result.Success)) {
            if (result instanceof Result.Failure) {
                // error code 106 is sent to the event bus instead of the error state
                if (((Result.Failure) result).getCode() == 106) {
                    EventBus.INSTANCE.send(14);
                    return;
                }
                ApiError apiError = new ApiError(requestTag, ((Result.Failure) result).getMessage(), ((Result.Failure) result).getCode(), null, 8, null);
                getMutableState().setValue(apiError);
                return;
            }
            return;
        }
        // Only the base64 reply is handled; a success under any other tag is reported as error
        // 101. The payload is taken to be a String.
        if (Intrinsics.areEqual(requestTag, "TAG_BASE64_DATA")) {
            Object data = ((Result.Success) result).getData();
            // The name comes from the last downloadFile, downloadFileViaHandler or setFileName
            // call, not from the reply.
            decodeBase64File((String) data, this.fileName);
        } else {
            ApiError apiError = new ApiError("", "File download failed", 101, null, 8, null);
            getMutableState().setValue(apiError);
        }
    }

    public final void decodeBase64File(String base64String, String fileNameWithExt) {
        Intrinsics.checkNotNullParameter(base64String, "base64String");
        Intrinsics.checkNotNullParameter(fileNameWithExt, "fileNameWithExt");
        // The header check decodes the whole string, and writeBase64ToFile decodes it again before
        // writing.
        if (isPdfBase64(base64String)) {
            FileDownloadViewModel viewModel = this;
            // The disposable is added to the base class helper. The path and any error go to the
            // two static handlers on the main thread.
            getHelper().add(decodeToFileAsync(base64String, fileNameWithExt).observeOn(SchedulerProvider.Companion.getInstance().getMainThreadScheduler()).subscribe(path -> onBase64Decoded(viewModel, path), error -> onDecodeError(viewModel, error)));
            return;
        }
        ApiError apiError = new ApiError("", "File is not valid", 104, null, 8, null);
        getMutableState().setValue(apiError);
    }

    public final void downloadFile(String url, String fileNameWithExt) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileNameWithExt, "fileNameWithExt");
        setFileName(fileNameWithExt);
        this.currentUrl = url;
        StringResources.Companion stringResources = StringResources.Companion;
        GlobalAccess.Companion globalAccess = GlobalAccess.Companion;
        // A cached URL resolves to a cache file named by getFileName from the URL rather than by
        // fileNameWithExt. It is reported synchronously through onDownloadComplete, with no
        // request sent.
        if (StringResources.Companion.isCached$default(stringResources, globalAccess.getContext(), url, null, 4, null)) {
            onDownloadComplete(url, new File(globalAccess.getContext().getCacheDir(), StringResources.Companion.getFileName$default(stringResources, url, null, 2, null)).getAbsolutePath());
        } else {
            // The reply comes back to onResult under this tag and is decoded there.
            getDownloader().sendRequest(url, "TAG_BASE64_DATA");
        }
    }

    public final void downloadFileViaHandler(String url, String fileNameWithExt) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileNameWithExt, "fileNameWithExt");
        setFileName(fileNameWithExt);
        this.currentUrl = url;
        GlobalAccess.Companion globalAccess = GlobalAccess.Companion;
        // The file is saved in the cache directory under fileNameWithExt. new Handler() binds to
        // the calling thread's Looper, so this must be called from a thread that has one.
        new FileDownloader(globalAccess.getContext(), new Handler(), this).download(url, new File(globalAccess.getContext().getCacheDir(), fileNameWithExt).getAbsolutePath());
    }

    public final void setFileName(String fileNameWithExt) {
        Intrinsics.checkNotNullParameter(fileNameWithExt, "fileNameWithExt");
        this.fileName = fileNameWithExt;
    }
}
