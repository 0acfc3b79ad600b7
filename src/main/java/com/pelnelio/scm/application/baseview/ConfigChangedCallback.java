/*
 * No-op callback that ConfigUpdateListener passes to checkMinAppVersion when version keys change
 * while the activity is resumed; invoke does nothing and returns Unit.
 */
package com.pelnelio.scm.application.baseview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfigChangedCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final ConfigChangedCallback INSTANCE = new ConfigChangedCallback();

    ConfigChangedCallback() {
        super(0);
    }

    @Override
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
    }
}
