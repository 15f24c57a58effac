package com.fenvidor.android.common.sensor;

import android.os.Handler;
import android.os.Looper;

/**
 * For gesture detector only.
 * 
 *
 * @see GestureDetectorBase
 */
public final class GestureHandler extends Handler {

    public GestureHandler(Looper looper) {
        super(looper);
    }
}
