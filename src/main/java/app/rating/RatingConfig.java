/*
 * Collects three settings at construction: the database URL and application id from the default
 * FirebaseApp options, each passed through trimOrEmpty, and the rating file name from a string
 * resource. The getters only return them.
 */
package app.rating;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.pelnelio.scm.application.GlobalAccess;
import com.pelnelio.swg.R;

import kotlin.jvm.internal.Intrinsics;

import app.util.ViewUtilsKt;

public final class RatingConfig {
    private String primaryUrl = "";

    private String secondaryUrl = "";

    private String ratingFileName = "";

    public RatingConfig() {
        String str;
        this.primaryUrl = ViewUtilsKt.trimOrEmpty(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
        this.secondaryUrl = ViewUtilsKt.trimOrEmpty(FirebaseApp.getInstance().getOptions().getApplicationId());
        Application context = (Application) GlobalAccess.getAppContext();
        // The application context must be set; if it is null, checkNotNull throws and the
        // constructor fails.
        Intrinsics.checkNotNull(context);
        str = context.getResources().getString(R.string.Android_App_RatingConstant_File);
        this.ratingFileName = str;
    }

    public final String getPrimaryUrl() {
        return this.primaryUrl;
    }

    public final String getSecondaryUrl() {
        return this.secondaryUrl;
    }

    public final String getRatingFileName() {
        return this.ratingFileName;
    }
}
