/*
 * Callback that CopyProvider.insert runs after each row it inserts.
 */
package com.fenvidor.android.common.provider;

public interface CopyProvider$OnDBUpdateListener {
    public void onDBUpdated();
}
