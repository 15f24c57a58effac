/*
 * Callback that receives either a failure exception or the finished Boolean Task.
 */
package com.dortalor.android.firebase_sdk;

import com.google.android.gms.tasks.Task;

public interface IKFirebaseRemoteConfigListener {
    void onError(Exception exception);
    void onComplete(Task<Boolean> task);
}
