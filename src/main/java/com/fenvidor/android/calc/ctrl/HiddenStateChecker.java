/*
 * Reports false from every refresh; only the inherited default makes it true before the first
 * refresh.
 */
package com.fenvidor.android.calc.ctrl;

import com.fenvidor.android.calc.CalcViewerActivity;

public final class HiddenStateChecker extends CalcStateChecker
{
    public HiddenStateChecker(CalcViewerActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean computeEnabled()
    {
        return false;
    }
}
