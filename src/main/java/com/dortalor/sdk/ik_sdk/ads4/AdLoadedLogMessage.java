/*
 * Wraps a prefix and an adapter so a log text is built only when invoke is called, giving the
 * prefix, then ", process ", the adapter's network and " onAdLoaded".
 */
package com.dortalor.sdk.ik_sdk.ads4;

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto;

import kotlin.jvm.functions.Function0;

public final class AdLoadedLogMessage implements Function0 {


    public final IKAdapterDto adapterDto;

    public final String prefix;

    public AdLoadedLogMessage(String prefix, IKAdapterDto adapterDto) {

        this.prefix = prefix;
        this.adapterDto = adapterDto;
    }

    @Override
    public final String invoke() {
        // String concatenation turns a null prefix or network into "null" rather than throwing;
        // adapterDto itself must be non-null.
        return prefix + ", process " + adapterDto.getAdNetwork() + " onAdLoaded";
    }
}
