package com.fenvidor.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the office SDK's interface service, which an SDK host app configures (watermarks).
 * This app ships no SDK host: binding gives no interface, so document screens add no watermark.
 */
public class OfficeSDKInterfaceService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
