/*
 * No-op callback that onResume passes to checkMinAppVersion for a deferred recheck; invoke does
 * nothing and returns Unit.
 */
package com.pelnelio.scm.application.baseview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResumeCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final ResumeCallback INSTANCE = new ResumeCallback();

    ResumeCallback() {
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
