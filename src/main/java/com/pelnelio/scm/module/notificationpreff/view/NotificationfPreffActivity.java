/*
 * Hosts the notification preference screens in one container and routes module ids to them.
 * onCreate reads the module id from the launching Intent, using "NOTIFICATION_PREFF" when none is
 * given, and calls showModule with the Intent extras only on first creation. showModule maps each
 * known id to a fragment and a tag and passes them to StringResources.showFragment. Any other id
 * is handed to Navigator. The Companion builds the Intent that carries the module id and the extra
 * data.
 */
package com.pelnelio.scm.module.notificationpreff.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.notification.preference.NotificationPreferenceFragment;
import app.notification.preference.NotificationPreferenceOptionFragment;
import app.notification.preference.QuietHoursFragment;
import app.notification.preference.TfaSettingsFragment;

import navigation.FragmentNavigator;

import app.util.Navigator;
import app.util.StringResources;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.BaseFragment;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationfPreffActivity extends BaseActivity implements FragmentNavigator {

    public Map<Integer,View> viewCache = new LinkedHashMap<>();

    public static final NotificationfPreffActivity.Companion Companion = new Companion(null);

    @Override public void onInit() {}

    @Override
    protected void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_preff);

        {
            Intent intent = getIntent();
            String moduleId = intent.getStringExtra("com.pelnelio.scm.KEY_MODULE_ID");
            if (moduleId == null) {
                // Without an id, the root options screen is shown.
                moduleId = "NOTIFICATION_PREFF";
            }
            // On recreation, the restored fragment is kept, so no second screen is added over it.
            if (savedInstanceState == null) {
                showModule(moduleId, getIntent().getExtras());
            }
        }

    }

    @Override public void onSetup() {}

    @Override
    public void showModule(
            String moduleId, Bundle data
    ) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");

        // The locals start empty. Each fragment case assigns all of them before its own
        // showFragment call, and the default case uses none of them.
        StringResources.Companion stringResources = null;
        FragmentManager supportFragmentManager = null;
        BaseFragment newInstance = null;
        String tag = null;
        boolean addToBackStack = false;

        // A string switch compares with equals, so an id must match exactly, including case.
        switch (moduleId) {
            // The root screen passes false as the showFragment back-stack flag. The pushed screens below
            // pass true.
            case "NOTIFICATION_PREFF":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

                newInstance = NotificationPreferenceOptionFragment.Companion.create(data);
                addToBackStack = false;
                tag = "NotificationPreffOptionFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, false);
                break;

            // The three ids share one detail fragment and one tag. This is the only case that
            // passes the id itself to its fragment, so the fragment receives which of the three
            // was requested.
            case "PREF_BILLING_PAYMENT":
            case "PREF_OUTAGE_NOTIFICATION":
            case "PREF_PROGRAM_PRODUCT_INFO":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

                newInstance = NotificationPreferenceFragment.Companion.newInstance(moduleId, data);
                addToBackStack = true;
                tag = "NotificationPreffDetailFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, false);
                break;

            case "PREF_QUIET_HOURS":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

                // Quiet hours and TFA settings each get their own fragment and tag. They are
                // pushed onto the back stack like the detail screen, so Back returns to the screen
                // shown before.
                newInstance = QuietHoursFragment.Companion.newInstance(data);
                addToBackStack = true;
                tag = "QuietHoursFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, false);
                break;

            case "PREF_TFA_SETTING":
                stringResources = StringResources.companion;
                supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");

                newInstance = TfaSettingsFragment.Companion.newInstance(data);
                addToBackStack = true;
                tag = "TFASettingsFragment";
                stringResources.showFragment(supportFragmentManager, R.id.fragmentContainer, newInstance, tag, addToBackStack, false);
                break;

            default:
                // Example: an id such as "OUTAGE" matches no case here, so it goes to
                // Navigator.navigateToModule together with this activity and the same data bundle.
                Navigator.companion.navigateToModule(this, moduleId, data);
                break;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Intent createIntent(
                Context context, String moduleId, Bundle data
        ) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent baseIntent = new Intent(context, NotificationfPreffActivity.class);
            // The key must match the one onCreate reads, or every launch falls back to the root
            // options screen.
            baseIntent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            if (data != null) {
                // putExtras runs after putExtra, so a module id entry inside data overwrites the
                // moduleId argument.
                baseIntent.putExtras(data);
            }
            return baseIntent;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) { this(); }
    }
}
