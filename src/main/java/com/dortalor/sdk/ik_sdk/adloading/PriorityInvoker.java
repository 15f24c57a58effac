/*
 * Packs one int and a selector into a Function1. The selector picks which priority check runs,
 * using the int against the argument.
 */
package com.dortalor.sdk.ik_sdk.adloading;

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd;

import kotlin.jvm.functions.Function1;

public final class PriorityInvoker implements Function1 {
    public final int capturedValue;
    // Selects which wrapped function body runs.
    public final int classId;

    /**
     * The first argument becomes the captured value and the second becomes the selector.
     */
    public PriorityInvoker(int i, int i2) {
        this.classId = i2;
        this.capturedValue = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // Selectors 0 and 1 cast the argument to IKSdkBaseLoadedAd, so an argument of any
                // other type throws ClassCastException.
                return NodeBase.hasPriorityAtLeast(this.capturedValue, (IKSdkBaseLoadedAd) obj);
            case 1:
                return AdPriorityMatcher.matchesPriority(this.capturedValue, (IKSdkBaseLoadedAd) obj);
            default:
                ((Integer) obj).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.capturedValue + ".");
        }
    }
}
