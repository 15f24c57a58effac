/*
 * Puts off describing a stored exception until invoke(), which hands it to one of four
 * error-describing calls chosen by classId.
 */
package com.dortalor.sdk.ik_sdk.app;

import com.dortalor.sdk.ik_sdk.config.FirebaseRemoteConfigCallback;
import com.dortalor.sdk.ik_sdk.config.RemoteConfigFetchListener;
import com.dortalor.sdk.ik_sdk.config.TaskErrorHelper;

import kotlin.jvm.functions.Function0;

/* Shared function over a captured exception; classId selects which call it makes. */
public final class AppErrorFunction implements Function0 {
    public final /* synthetic */ Exception error;
    public final /* synthetic */ int classId;

    public /* synthetic */ AppErrorFunction(int i, Exception exc) {
        this.classId = i;
        this.error = exc;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indexes 0, 1 and 2 pick fixed targets, while 3 and every other value go to
        // TaskErrorHelper. The stored exception is passed as is, even when it is null.
        switch (this.classId) {
            case 0:return AdConfigLoader.describeLoadError(this.error);
            case 1:return RemoteConfigFetchListener.describeError(this.error);
            case 2:return FirebaseRemoteConfigCallback.describeError(this.error);
            default:return TaskErrorHelper.describeError(this.error);
        }
    }
}
