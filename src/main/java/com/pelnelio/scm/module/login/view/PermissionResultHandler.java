/*
 * Receives the outcome of the permission request LoginActivity sends, and ignores both grant and
 * denial because both callbacks are empty.
 */
package com.pelnelio.scm.module.login.view;

import com.karumi.dexter.listener.PermissionDeniedResponse;

import java.util.List;

import permission.PermissionManager;

public final class PermissionResultHandler implements PermissionManager.Companion.Listener {
    PermissionResultHandler() {
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied(List<PermissionDeniedResponse> responses) {
    }
}
