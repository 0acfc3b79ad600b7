// Local stand-in for Firebase Remote Config (firebase-config, not served by any registry here).
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
