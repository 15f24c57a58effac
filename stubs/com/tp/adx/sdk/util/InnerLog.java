// Stand-in for the TradPlus ADX SDK (com.tp.adx): its verbose log, written under the tag "TradPlusAdx".
package com.tp.adx.sdk.util;

import android.util.Log;

public final class InnerLog {
    private InnerLog() {
    }

    public static void v(String message) {
        Log.v("TradPlusAdx", message);
    }
}
