package com.dortalor.sdk.ik_sdk.config;

import com.google.android.gms.tasks.Task;
import com.dortalor.sdk.ik_sdk.coroutines.SdkStartupLauncher;

import kotlin.jvm.functions.Function0;

/* Shared function over a captured task; classId selects which call it makes. */
public final class ConfigTaskFunction implements Function0 {
    public final /* synthetic */ Task task;
    public final /* synthetic */ int classId;

    public /* synthetic */ ConfigTaskFunction(Task task, int i) {
        this.classId = i;
        this.task = task;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 selects describeCompletion. Every other classId calls getTokenResult with the
        // same captured task.
        switch (this.classId) {
            case 0:return RemoteConfigFetchListener.describeCompletion(this.task);
            default:return SdkStartupLauncher.getTokenResult(this.task);
        }
    }
}
