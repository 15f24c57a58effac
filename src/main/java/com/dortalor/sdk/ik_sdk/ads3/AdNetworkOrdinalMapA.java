/*
 * Builds, once during class initialization, a table indexed by AdNetwork ordinal: AD_MOB's slot
 * holds 1, AD_MANAGER's 2, AD_MAX's 3, and every other constant's slot keeps the int default 0.
 */
package com.dortalor.sdk.ik_sdk.ads3;

import com.dortalor.android.sdk.data.dto.AdNetwork;

// Maps AdNetwork ordinals to switch case indices.
public abstract class AdNetworkOrdinalMapA {

    public static final int[] $SwitchMap$com$dortalor$android$sdk$data$dto$AdNetwork;

    static {
        int[] switchMap = new int[AdNetwork.values().length];
        // Each entry has its own guard, so if AdNetwork at run time lacks one constant, only that
        // slot stays 0 and the static initializer still completes.
        try {
            switchMap[AdNetwork.AD_MOB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[AdNetwork.AD_MANAGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[AdNetwork.AD_MAX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$dortalor$android$sdk$data$dto$AdNetwork = switchMap;
    }
}
