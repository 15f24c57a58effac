/*
 * Declares a single yes-or-no readiness query, answered through isReady.
 */
package com.fenvidor.android.recognize;

public interface ReadyCheck {
    boolean isReady();
}
