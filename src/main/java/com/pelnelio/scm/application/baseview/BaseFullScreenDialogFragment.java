/*
 * Gives full-screen dialog fragments a shared base. It applies the app dialog theme, makes the
 * dialog window fill the screen, and sets the status-bar appearance from the window's status bar
 * color. onCreate sets the style and then calls the two override hooks, first the views hook and
 * then the dialog hook. The show and hide helpers go through the shared LoadingDialogManager
 * singleton, so a dialog and its host use the same loading indicator. Cached entries are dropped
 * whenever the fragment's view is destroyed.
 */
package com.pelnelio.scm.application.baseview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnelio.swg.R;

import app.util.LoadingDialogManager;
import app.util.ThemeHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base implementation used by full screen dialog fragments within the app.
 */
public class BaseFullScreenDialogFragment extends DialogFragment {

    /**
     * The map keeps insertion order and is public so subclasses can fill it; it is emptied in
     * onDestroyView, so entries must not be used after the view is gone.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only works before the dialog is created, and onCreate runs before
        // onCreateDialog, so this call must stay ahead of any dialog creation.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);
        // Both hooks run inside onCreate, before onCreateView, so an override cannot reach
        // inflated views yet.
        onSetupViews();
        onSetupDialog();
    }

    public void onSetupViews() {
        // Override for view initialization.
    }

    public void onSetupDialog() {
        // Override for dialog specific setup.
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window only exists once the dialog is built, which is why the match-parent
                // layout is applied here in onStart and not in onCreate.
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            }
        }
        // statusBarColor stays null when there is no dialog or window; the else branch then also
        // finds no window, so no flags change.
        Integer statusBarColor = null;
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            Window window2 = dialog2.getWindow();
            if (window2 != null) {
                statusBarColor = window2.getStatusBarColor();
            }
        }
        // A color that ThemeHelper reports as not dark gets the light status bar flag, which asks
        // the system for dark icons; setSystemUiVisibility replaces every other visibility flag
        // with this one.
        if (statusBarColor != null && !ThemeHelper.INSTANCE.isDarkColor(
                getDialog() != null && getDialog().getWindow() != null
                        ? getDialog().getWindow().getStatusBarColor()
                        : null
        )) {
            if (getDialog() != null && getDialog().getWindow() != null && getDialog().getWindow().getDecorView() != null) {
                getDialog().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            }
        } else if (getDialog() != null && getDialog().getWindow() != null && getDialog().getWindow().getDecorView() != null) {
            // A dark status bar color resets the flags to visible, which clears any light status
            // bar flag set on an earlier start.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Clears cached view references held by the fragment.
     */
    public void clearViews() {
        viewCache.clear();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Hides the loading dialog.
     */
    public void clearAppState() {
        LoadingDialogManager.INSTANCE.hideLoading();
    }

    /**
     * Shows the loading dialog over the hosting activity, if there is one.
     */
    // The other names dialogs show and hide the loading dialog by.
    public void showLoading() {
        attachToActivity();
    }

    public void hideProgress() {
        clearAppState();
    }

    /**
     * Does nothing while the fragment has no activity, for example before it is attached or after
     * it is detached.
     */
    public void attachToActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoadingDialogManager.INSTANCE.showLoading(activity);
        }
    }
}
