/*
 * Keeps the usage screens' data: meters, usage rows, the comparison history, the export and report
 * files, and the last error, each in its own LiveData. Each load or file method sends a request
 * through the UsageApiClient under a fixed tag. onResponse switches on that same tag to choose
 * which LiveData gets the result, so a tag must match between the sender and the switch. A failure
 * with any tag, even null, goes to errorData. A success whose tag is null or not listed is
 * dropped.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.form.FileData;
import app.model.Result;
import app.network3.ApiError;
import app.usage.UsageApiClient;
import app.viewmodel.BaseViewModel;
import usage.Meter;
import usage.UsageData;
import usage.UsageHistory;
import usage.UsageInterval;

/**
 * Meters, usage, the year-on-year comparison and the usage files of the usage screens, filled from
 * onResult by request tag.
 */
public final class UsageViewModel extends BaseViewModel {
    /**
     * The client is given this view model. The tag each method passes to it is the one onResponse
     * later switches on.
     */
    private final UsageApiClient repository = new UsageApiClient(this);
    private final MutableLiveData<ArrayList<Meter>> meterListData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<UsageData>> usageListData = new MutableLiveData<>();
    private final MutableLiveData<FileData> downloadFileData = new MutableLiveData<>();
    private final MutableLiveData<FileData> exportFileData = new MutableLiveData<>();
    private final MutableLiveData<UsageHistory> compareData = new MutableLiveData<>();
    private final MutableLiveData<ApiError> errorData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Meter>> getMeterListData() {
        return meterListData;
    }

    public MutableLiveData<ArrayList<UsageData>> getUsageListData() {
        return usageListData;
    }

    public MutableLiveData<FileData> getDownloadFileData() {
        return downloadFileData;
    }

    public MutableLiveData<FileData> getExportFileData() {
        return exportFileData;
    }

    public MutableLiveData<UsageHistory> getCompareData() {
        return compareData;
    }

    public MutableLiveData<ApiError> getErrorData() {
        return errorData;
    }

    /**
     * LiveData.setValue must run on the main thread, so results must be delivered there.
     */
    @Override
    public void onResponse(String requestTag, Result<? extends Object> result) {
        // Failures are checked before the null-tag test, so an error is still published when its
        // tag is null. The tag is copied into the ApiError so observers can tell which request
        // failed.
        if (result instanceof Result.Failure) {
            errorData.setValue(new ApiError(requestTag, result.getMessage(), ((Result.Failure) result).getCode(), null));
            return;
        }
        if (!(result instanceof Result.Success) || requestTag == null) return;
        Object data = ((Result.Success) result).getData();
        // The casts below are unchecked: the data's type is assumed from the tag. A mismatch only
        // shows up as a ClassCastException in the observer that reads the list.
        switch (requestTag) {
            case "GET_METER":
                meterListData.setValue((ArrayList<Meter>) data);
                break;
            case "GET_GAS_USAGE":
                usageListData.setValue((ArrayList<UsageData>) data);
                break;
            case "GET_COMPARE_GAS":
                compareData.setValue((UsageHistory) data);
                break;
            case "GET_EXPORT_TO_EXCEL":
                exportFileData.setValue((FileData) data);
                break;
            case "GET_GREEN_BUTTON_DATA":
                downloadFileData.setValue((FileData) data);
                break;
        }
    }

    public void loadMeters(String accountNumber, long userId) {
        repository.getMeters("GET_METER", accountNumber, userId);
    }

    public void loadUsage(String accountNumber, long meterId, String meterNumber, String from, String to, UsageInterval interval) {
        // The interval travels as its code. A null interval throws a NullPointerException before
        // any request is sent.
        repository.getUsage("GET_GAS_USAGE", accountNumber, meterId, meterNumber, from, to, interval.getCode());
    }

    public void loadCompareUsage(String accountNumber) {
        repository.getCompareGas("GET_COMPARE_GAS", accountNumber);
    }

    public void exportUsage(long selectedMeterId, Long meterId, String meterNumber, String from, String to, UsageInterval interval, String unit, String premiseNumber, String accountNumber) {
        Map<String, Object> body = fileRequest(meterNumber, from, to, interval, premiseNumber, accountNumber);
        // A null meterId falls back to the selected one. For example, meterId null with
        // selectedMeterId 7 sends MeterId 7.
        body.put("MeterId", meterId == null ? selectedMeterId : meterId);
        body.put("Unit", unit);
        repository.getUsageFile("GET_EXPORT_TO_EXCEL", body);
    }

    /** E-mails the Green Button usage report of the period to the user and returns its file. */
    public void sendUsageReport(String meterNumber, String from, String to, UsageInterval interval, String premiseNumber, String accountNumber, String userName) {
        Map<String, Object> body = fileRequest(meterNumber, from, to, interval, premiseNumber, accountNumber);
        body.put("UserName", userName);
        repository.getUsageFile("GET_GREEN_BUTTON_DATA", body);
    }

    /**
     * Builds a new map on each call holding the six keys that both file requests share. Callers
     * then add their own keys (MeterId and Unit for the export, UserName for the report) without
     * affecting each other.
     */
    private static Map<String, Object> fileRequest(String meterNumber, String from, String to, UsageInterval interval, String premiseNumber, String accountNumber) {
        Map<String, Object> body = new HashMap<>();
        body.put("MeterNumber", meterNumber);
        body.put("FromDate", from);
        body.put("ToDate", to);
        body.put("Interval", interval.getCode());
        body.put("PremiseNumber", premiseNumber);
        body.put("AccountNumber", accountNumber);
        return body;
    }
}
