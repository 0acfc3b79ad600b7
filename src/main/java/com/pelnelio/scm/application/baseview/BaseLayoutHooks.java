/*
 * Declares two no-argument hooks that implementers supply.
 */
package com.pelnelio.scm.application.baseview;

public interface BaseLayoutHooks {
    void onSetup();
    void onInit();
}
