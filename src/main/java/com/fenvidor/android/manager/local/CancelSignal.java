/*
 * Lets a long query poll whether its owning task was cancelled.
 */
package com.fenvidor.android.manager.local;

public interface CancelSignal {
    public boolean isCancelled();
}
