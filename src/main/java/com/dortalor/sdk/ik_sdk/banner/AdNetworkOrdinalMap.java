/*
 * Builds, once when the class loads, an int table indexed by AdNetwork ordinal. It gives AD_MOB 1,
 * AD_MANAGER 2, AD_MAX 3 and every other constant 0.
 */
package com.dortalor.sdk.ik_sdk.banner;

import com.dortalor.android.sdk.data.dto.AdNetwork;

// Maps AdNetwork constants to switch case numbers.
public abstract class AdNetworkOrdinalMap {
    public static final int[] $SwitchMap$com$dortalor$android$sdk$data$dto$AdNetwork;

    static {
        int[] ordinals = new int[AdNetwork.values().length];
        // Catching NoSuchFieldError leaves a slot at 0 when that constant is absent from the
        // AdNetwork loaded at run time, instead of failing class initialization.
        try {
            ordinals[AdNetwork.AD_MOB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AdNetwork.AD_MANAGER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[AdNetwork.AD_MAX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dortalor$android$sdk$data$dto$AdNetwork = ordinals;
    }
}
