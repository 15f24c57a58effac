/*
 * Ends the activity's save flow by calling finishSave; nothing is read from the action bundle.
 */
package com.fenvidor.android.calc.action;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

public final class RefreshAction extends CalcAction {
    
    public RefreshAction(TFActivity aContext, int aActionId) {
        super(aContext, aActionId);
    }

    @Override
    public final void doIt(ActionBundle aData) {
        CalcViewerActivity activity = getCalcActivity();
        activity.finishSave();
    }
}
