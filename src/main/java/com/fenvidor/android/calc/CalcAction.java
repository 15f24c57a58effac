/*
 * Base class for viewer actions whose enabled state follows a set of state checkers. The
 * constructor registers the action as a listener on each non-null checker. onStateChanged then
 * disables the action in the CalcViewerActivity if any checker reports disabled, and enables it
 * otherwise. Separately, isEnabled depends only on whether the activity has a loaded document, and
 * the menu item mirrors that value.
 */
package com.fenvidor.android.calc;

import android.view.MenuItem;

import com.fenvidor.android.calc.ctrl.CalcStateChecker;
import com.fenvidor.android.calc.ctrl.StateListener;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.TFActivity;

public abstract class CalcAction extends ActionItem implements StateListener {
    /**
     * Checkers this action depends on. The array may be null and may contain null entries; both
     * are skipped.
     */
    protected CalcStateChecker[] controls;

    public final CalcViewerActivity getCalcActivity() {
        return (CalcViewerActivity) super.getActivity();
    }

    @Override
    public final void onStateChanged () {
        if (this.controls != null) {
            for (int i = 0; i < this.controls.length; ++i) {
                final CalcStateChecker checker = this.controls[i];
                // The first disabled checker decides the result, and the early return keeps the
                // enable call below from running.
                if (checker != null && !checker.isEnabled()) {
                    ((CalcViewerActivity) super.getActivity()).setActionEnabled(getActionID(), false);
                    return;
                }
            }
        }
        ((CalcViewerActivity) super.getActivity()).setActionEnabled(getActionID(), true);
    }

    @Override
    public boolean isEnabled() {
        final CalcViewerActivity activityForAction = (CalcViewerActivity) super.getActivity();
        // A missing activity counts as disabled, as does an activity whose document has not
        // finished loading.
        return activityForAction != null && activityForAction.documentLoaded;
    }

    @Override
    public void onPrepareMenuItem(final MenuItem actionItem) {
        actionItem.setEnabled(this.isEnabled());
    }

    public CalcAction(final TFActivity tfActivity, final int actionId) {
        this(tfActivity, actionId, null);
    }

    /**
     * Stores the caller's array without copying and registers this action on each non-null
     * checker. No unregistration is done here.
     */
    public CalcAction(final TFActivity activity, final int actionId, final CalcStateChecker[] controls) {
        super(activity, actionId);
        this.controls = controls;
        if (this.controls != null) {
            for (int i = 0; i < this.controls.length; ++i) {
                final CalcStateChecker calcStateChecker = this.controls[i];
                if (calcStateChecker != null) {
                    calcStateChecker.addListener(this);
                }
            }
        }
    }
}
