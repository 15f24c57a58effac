/*
 * Opens the about screen built by IntentUtils and passes the app name resource as its title.
 */
package com.fenvidor.android.calc.action;

import android.content.Intent;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.IntentUtils;

public final class ShareAction extends CalcAction {
    
    public ShareAction(TFActivity activity, int actionID) {
        super(activity, actionID);
    }

    @Override
    public final void doIt(ActionBundle data) {
        CalcViewerActivity activity = getCalcActivity();
        final Intent intent = IntentUtils.createAboutIntent(activity);
        // The extra holds the int resource ID, not the resolved string.
        intent.putExtra("title", R.string.tfcalc);
        IntentUtils.startActivitySafely(activity, intent);
    }
}
