/*
 * Maps the hardware search key to the viewer's find action. Every other key is reported as
 * unhandled by returning false.
 */
package com.fenvidor.android.calc;

import android.util.Log;
import android.view.KeyEvent;

import com.tf.base.DebugLog;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.KeyEventHandler;

public final class CalcKeyHandler extends KeyEventHandler {
    @Override
    public final boolean onKey(final int keyCode, final KeyEvent event) {
        
        // Each key event is logged, but only when debug logging is enabled.
        if (DebugLog.isDebugEnabled()) {
            Log.d("Calcdroid", "onKeyDown: event=" + event);
        }
        
        // The repeat count of 0 limits this to the first press, so holding the key opens find only
        // once.
        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
            ((CalcViewerActivity)activity).performAction(R.id.calc_menu_find, null);
            return true;
        }

        return false;
    }

    public CalcKeyHandler(final CalcViewerActivity viewer) {
        super(viewer);
    }
}
