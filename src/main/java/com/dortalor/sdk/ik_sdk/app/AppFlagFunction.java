/*
 * Captures one boolean and, on invoke(), forwards it to one of three calls picked by classId,
 * returning that call's result.
 */
package com.dortalor.sdk.ik_sdk.app;

import com.dortalor.sdk.ik_sdk.billing2.SettingsSaverA;
import com.dortalor.sdk.ik_sdk.billing2.NewBillingHandlerAdapter;

import kotlin.jvm.functions.Function0;

/* Shared function over a captured flag; classId selects which call it makes. */
public final class AppFlagFunction implements Function0 {
    public final /* synthetic */ boolean flag;
    public final /* synthetic */ int classId;

    public /* synthetic */ AppFlagFunction(boolean z, int i) {
        this.classId = i;
        this.flag = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Index 0 only formats the flag. Index 1 and any other value pass null as the first
        // argument and the flag as the second.
        switch (this.classId) {
            case 0:return UpdateCheckCoroutine.formatHasUpdate(this.flag);
            case 1:return SettingsSaverA.saveSettings(null, this.flag);
            default:return NewBillingHandlerAdapter.notifyBillingDataSave(null, this.flag);
        }
    }
}
