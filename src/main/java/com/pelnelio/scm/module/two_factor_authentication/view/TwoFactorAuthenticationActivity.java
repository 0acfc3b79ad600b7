package com.pelnelio.scm.module.two_factor_authentication.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.swg.R;

import app.auth.model.AuthModeData;
import app.auth.model.TwoFAData;
import app.twofactor.TwoFAStep2Fragment;
import app.twofactor.TwoFactorStepOneFragment;
import app.util.StringResources;

/**
 * The second factor at log-in: the user picks where the code goes (step one), then enters it (step two),
 * which opens the dashboard. Five wrong codes end the verification and return to the log-in screen.
 */
public final class TwoFactorAuthenticationActivity extends BaseActivity implements TwoFactorStepOneFragment.AuthModeListener, TwoFAStep2Fragment.AuthFailedListener {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Intent createIntent(Context context, String userId) {
            return new Intent(context, TwoFactorAuthenticationActivity.class).putExtra("com.pelnelio.scm.USER_ID", userId);
        }

        /** What the screen reports back when started for a result (request 1010). */
        public boolean isAuthorized(Intent data) {
            return data != null && data.getBooleanExtra("com.pelnelio.scm.IS_AUTHORIZED", false);
        }
    }

    private String userId() {
        String userId = getIntent().getStringExtra("com.pelnelio.scm.USER_ID");
        return userId == null ? "" : userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_help);
        if (savedInstanceState == null) {
            StringResources.Companion.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, TwoFactorStepOneFragment.Companion.newInstance(userId()), "TwoFactorStepOneFragment", false, false);
        }
    }

    @Override
    public void onAuthModeSelected(AuthModeData authMode, TwoFAData twoFa) {
        StringResources.Companion.replaceFragment(getSupportFragmentManager(), R.id.fragmentContainer, TwoFAStep2Fragment.Companion.newInstance(userId(), authMode, twoFa), "TwoFAStep2Fragment", true, false);
    }

    @Override
    public void onAuthFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onSetup() {
    }
}
