/*
 * Shows at most one non-cancelable loading dialog at a time, tracked in the static currentDialog.
 * showLoading resolves the message text and hands off to showDialog. showDialog closes any dialog
 * already tracked before opening the new one. hideLoading closes the tracked dialog and forgets
 * it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.pelnelio.swg.R;

public final class LoadingDialogManager {
    /**
     * The dialog that hideLoading will close; null when none has been shown or after a dismissal.
     */
    private static Dialog currentDialog;
    public static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    private LoadingDialogManager() {
    }

    private static final Dialog createDialog(Context context, String str) {
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.custom_progress_dialog);
        TextView textView = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
        if (textView != null) {
            textView.setText(str);
        }
        // Not cancelable, so back presses and outside taps leave it up; only hideLoading or a
        // later showLoading removes it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the custom layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    private static final void dismissDialog() {
        // Any exception from dismiss is swallowed, so hiding never throws to the caller.
        try {
            Dialog dialog = currentDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            currentDialog = null;
        } catch (Exception unused) {
        }
    }

    private static final void showDialog(Context context, String str) {
        // Skips showing for an Activity that is finishing or destroyed; any Context that is not an
        // Activity passes this check.
        if (!(context instanceof Activity) || (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())) {
            if (currentDialog != null) {
                dismissDialog();
            }
            Dialog createDialog = createDialog(context, str);
            currentDialog = createDialog;
            if (createDialog != null) {
                createDialog.show();
            }
        }
    }

    public static final void hideLoading() {
        dismissDialog();
    }

    public static final void showLoading(Context context) {
        StringResources.Companion companion = StringResources.INSTANCE;
        String string = context.getString(R.string.ML_Common_Lbl_Loading);
        String str = "Loading";
        // Falls back to the literal "Loading" when the localized string is blank.
        if (ViewUtilsKt.isNotBlank(companion.localize(string))) {
            str = companion.localize(context.getResources().getString(R.string.ML_Common_Lbl_Loading));
        }
        showDialog(context, str);
    }
}
