/*
 * State that reports false from every refresh; before the first one, the inherited default makes
 * it true.
 */
package com.fenvidor.android.calc.ctrl;

import com.fenvidor.android.calc.CalcViewerActivity;

public final class UnsupportedStateChecker extends CalcStateChecker
{
    public UnsupportedStateChecker(CalcViewerActivity activity)
    {
        super(activity);
    }

    @Override
    public boolean computeEnabled()
    {
        return false;
    }
}
