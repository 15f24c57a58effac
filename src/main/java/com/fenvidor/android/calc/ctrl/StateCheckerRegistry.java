/*
 * Creates one checker per state for an activity and refreshes them together. The array position is
 * the state id accepted by getChecker.
 */
package com.fenvidor.android.calc.ctrl;

import com.fenvidor.android.calc.CalcViewerActivity;

public final class StateCheckerRegistry
{
    protected CalcStateChecker[] checkers;

    public StateCheckerRegistry(CalcViewerActivity activity)
    {
        // Ids run from 0 to 6 in the order assigned below.
        this.checkers = new CalcStateChecker[7];
        this.checkers[0] = new FlagStateChecker(activity);
        this.checkers[1] = new NotBusyStateChecker(activity);
        this.checkers[2] = new UnsupportedStateChecker(activity);
        this.checkers[3] = new DisabledStateChecker(activity);
        this.checkers[4] = new HiddenStateChecker(activity);
        this.checkers[5] = new SendPermissionStateChecker(activity);
        this.checkers[6] = new EditableStateChecker(activity);
    }

    public final CalcStateChecker getChecker(int stateId)
    {
        // An id outside 0 to 6 throws ArrayIndexOutOfBoundsException; no range check is done.
        return this.checkers[stateId];
    }

    public final void refreshAll()
    {
        // Null entries and a null array are skipped, so refreshAll tolerates partial setup.
        if(this.checkers == null)
        {
            return;
        }

        for(CalcStateChecker checker : this.checkers)
        {
            if(checker != null)
            {
                checker.refresh();
            }
        }
    }
}
