/*
 * Enabled while the activity is not busy. The state is re-read only on refresh, so isEnabled can
 * lag behind the activity's current busy state.
 */
package com.fenvidor.android.calc.ctrl;

import com.fenvidor.android.calc.CalcViewerActivity;

public final class NotBusyStateChecker extends CalcStateChecker
{
    public NotBusyStateChecker(CalcViewerActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean computeEnabled()
    {
        // Return false if the Activity is busy...
        return !this.activity.isBusy();
    }
}
