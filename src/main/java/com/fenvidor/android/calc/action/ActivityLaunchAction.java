/*
 * Starts printing from the calc viewer: doIt takes the current calc activity, calls
 * MediaTypeUtils.isAvailable on it, then hands it to PrintUtils.startPrint with the argument 2.
 */
package com.fenvidor.android.calc.action;

import android.content.Intent;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.util.PrintUtils;
import com.fenvidor.android.common.util.MediaTypeUtils;

public final class ActivityLaunchAction extends CalcAction {
    public Intent intent;
    public int flags;

    /**
     * Builds the action with no activity and an id of 0.
     */
    protected ActivityLaunchAction() {
        super(null, 0);
    }

    @Override
    public final void doIt(ActionBundle bundle) {
        CalcViewerActivity activity = getCalcActivity();
        MediaTypeUtils.isAvailable(activity);
        PrintUtils.startPrint(activity, 2);
    }
}
