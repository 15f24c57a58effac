// Stand-in for the TradPlus ADX SDK (com.tp.adx): its ad events go to the ad server; here nothing leaves the device
// and the event is written to the log under the tag "TradPlusAdx".
package com.tp.adx.sdk.event;

import android.content.Context;
import android.util.Log;

import com.tp.adx.sdk.bean.TPPayloadInfo;

public final class InnerSendEventMessage {
    private InnerSendEventMessage() {
    }

    public static void sendOpenAd(Context context, String requestId, String pid, int status, TPPayloadInfo payload) {
        Log.i("TradPlusAdx", "open ad: requestId=" + requestId + " pid=" + pid + " status=" + status);
    }
}
