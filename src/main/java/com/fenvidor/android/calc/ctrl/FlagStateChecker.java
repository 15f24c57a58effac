/*
 * Mirrors the activity's flag field, so isEnabled follows that flag as of the last refresh.
 */
package com.fenvidor.android.calc.ctrl;

import com.fenvidor.android.calc.CalcViewerActivity;

public final class FlagStateChecker extends CalcStateChecker
{
    public FlagStateChecker(CalcViewerActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean computeEnabled()
    {
        // A null activity yields false instead of throwing.
        return ((this.activity != null) ? this.activity.flag : false);
    }
}
