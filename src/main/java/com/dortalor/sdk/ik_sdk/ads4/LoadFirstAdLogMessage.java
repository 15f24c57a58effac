/*
 * Holds an adapter and, only when invoke is called, builds the text "loadFirstAdInner process "
 * followed by its network and " onAdLoaded".
 */
package com.dortalor.sdk.ik_sdk.ads4;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;

import kotlin.jvm.functions.Function0;

public final class LoadFirstAdLogMessage implements Function0 {

    public final IKAdapterDto adapterDto;

    public LoadFirstAdLogMessage(IKAdapterDto adapterDto) {
        // Stored unchecked; a null adapter throws NullPointerException when invoke runs.
        this.adapterDto = adapterDto;
    }

    @Override
    public final String invoke() {
        return "loadFirstAdInner process " + adapterDto.getAdNetwork() + " onAdLoaded";
    }
}
