package com.lordedor.office.sdk.common;

import android.os.Bundle;

/**
 * An SDK host's listener of the document screen's life cycle (OfficeSDKBroadCastReceiver calls it).
 */
public interface IActivityEvent {
    void onCreate(Bundle extras);

    void onResume(Bundle extras);

    void onPause(Bundle extras);

    void onUserInteraction();
}
