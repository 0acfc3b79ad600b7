/*
 * Singleton that exposes seven string getters. Each getter calls its matching native method from
 * the "native-lib" library and returns what XorCipher.decrypt makes of the result. A new XorCipher
 * is created on every call, and nothing is cached.
 */
package com.pelnelio.scm.application.utils;

import app.util.XorCipher;

public final class SecureConstant {
    public static final SecureConstant INSTANCE = new SecureConstant();

    private SecureConstant() {
    }

    private final native String ALSH1();

    private final native String BI();

    private final native String CI();

    private final native String CS();

    private final native String KAL();

    private final native String KPA();

    private final native String gt();

    public final String getAlsh1() {
        return new XorCipher().decrypt(ALSH1());
    }

    public final String getBi() {
        return new XorCipher().decrypt(BI());
    }

    public final String getCi() {
        return new XorCipher().decrypt(CI());
    }

    public final String getCs() {
        return new XorCipher().decrypt(CS());
    }

    public final String getGt() {
        return new XorCipher().decrypt(gt());
    }

    public final String getKal() {
        return new XorCipher().decrypt(KAL());
    }

    public final String getKpa() {
        return new XorCipher().decrypt(KPA());
    }

    static {
        // Runs when the class initialises, so the native methods are bound before any getter can
        // call them.
        System.loadLibrary("native-lib");
    }
}
