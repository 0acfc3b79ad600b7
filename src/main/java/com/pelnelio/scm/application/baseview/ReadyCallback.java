/*
 * No-op callback that onCreate passes to checkMinAppVersion; invoke does nothing and returns Unit.
 */
package com.pelnelio.scm.application.baseview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ReadyCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final ReadyCallback INSTANCE = new ReadyCallback();

    ReadyCallback() {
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
