/*
 * Hosts the messaging screens. Companion.createIntent stores a module id and optional extras in an
 * intent. On a first launch, onCreate reads the id through loadModuleId into the moduleId field
 * and passes it to showModuleFragment. That method maps the id to the message list, a new message
 * screen or a message detail screen in R.id.fragmentContainer. Ids it does not handle are given to
 * Navigator.Companion.navigateToModule.
 */
package com.pelnelio.scm.module.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.messaging.MessageDetailFragment;
import app.messaging.MessagingFragment;
import app.messaging.NewMessageFragment;

import app.util.Navigator;
import app.util.StringResources;

import navigation.FragmentNavigator;

import com.pelnelio.scm.application.baseview.BaseActivity;
import com.pelnelio.scm.application.baseview.ToolbarBinder;
import com.pelnelio.swg.R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessagingActivity extends BaseActivity implements FragmentNavigator {
    public static final Companion Companion = new Companion(null);
    public Map<Integer, View> viewCache;
    /**
     * Used when the launching intent has no extras or lacks the module id key, so such a launch
     * opens the list.
     */
    private String moduleId = "INBOX";
    private final void loadModuleId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString with a default returns this.moduleId when the key is absent or maps
            // to null, so the not-null check holds for those inputs.
            String string = extras.getString("com.pelnelio.scm.KEY_MODULE_ID", this.moduleId);
            Intrinsics.checkNotNullExpressionValue(string, "bundle.getString(KEY_MODULE_ID, moduleId)");
            this.moduleId = string;
        }
    }
    @Override
    public ToolbarBinder.ToolbarData getToolbarConfig() {
        return createToolbar(StringResources.Companion.getString(R.string.ML_Notification_lbl_Inbox));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        loadModuleId();
        // Skipped on recreation because the fragment manager restores the fragment it already
        // held; calling it again would add a duplicate.
        if (savedInstanceState == null) {
            showModuleFragment(moduleId, getIntent() == null ? null : getIntent().getExtras());
        }
    }
    @Override
    public void onInit() {
    }
    @Override
    public void onSetup() {
    }
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
        public final Intent createIntent(Context context, String moduleId, Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(moduleId, "moduleId");
            Intent intent = new Intent(context, MessagingActivity.class);
            intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", moduleId);
            // putExtras runs after the id is stored, so a KEY_MODULE_ID entry in the bundle
            // replaces the moduleId argument.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
    public MessagingActivity() {
        this.viewCache = new LinkedHashMap<>();
    }
    @Override
    public void showModuleFragment(String moduleId, Bundle bundle) {
        Intrinsics.checkNotNullParameter(moduleId, "moduleId");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        switch (moduleId) {
            // "INBOX" and "NOTIFICATION" fall through to the same case, so both ids open
            // MessagingFragment under one tag with false, false.
            case "INBOX":
            case "NOTIFICATION":
                StringResources.Companion companion = StringResources.Companion;
                companion.replaceFragment(fragmentManager, R.id.fragmentContainer, MessagingFragment.Companion.newInstance(bundle), "MessagingFragment", false, false);
                return;
            // The new message screen passes false, true, and the list false, false. The detail screen goes on the
            // back stack (true, true), so that Back returns to the list.
            case "MESSAGE_NEW":
                StringResources.Companion companion2 = StringResources.Companion;
                companion2.replaceFragment(fragmentManager, R.id.fragmentContainer, NewMessageFragment.Companion.newInstance(bundle), "NewMessageFragment", false, true);
                return;
            case "MESSAGE_DETAIL":
                StringResources.Companion companion3 = StringResources.Companion;
                companion3.replaceFragment(fragmentManager, R.id.fragmentContainer, MessageDetailFragment.factory.newInstance(bundle), "MessageDetailFragment", true, true);
                return;
            // Any id not listed above is passed to Navigator with this activity and the same
            // bundle.
            default:
                Navigator.Companion.navigateToModule(this, moduleId, bundle);
                return;
        }
    }
}
