package com.fenvidor.android.sdk;

import com.lordedor.office.sdk.common.SdkInterface;

/**
 * The office SDK's entry point: holds the interface an SDK host registered (none in this app).
 */
public class OfficeSDKAPI {
    public static SdkInterface mSdkInterface;
}
