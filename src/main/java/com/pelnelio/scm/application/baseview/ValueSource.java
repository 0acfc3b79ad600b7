/*
 * Declares a single getter that returns a value of type Value.
 */
package com.pelnelio.scm.application.baseview;

public interface ValueSource<Value> {
    Value getValue();
}
