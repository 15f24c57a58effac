/*
 * Callback that CalcStateChecker.refresh invokes on each listener after it recomputes its state.
 */
package com.fenvidor.android.calc.ctrl;

public interface StateListener
{
    public void onStateChanged();
}
