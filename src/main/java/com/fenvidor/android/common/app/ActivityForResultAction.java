/*
 * Action that starts the stored Intent for a result from the host activity with request code 4115.
 */
package com.fenvidor.android.common.app;

import android.content.Intent;

import com.fenvidor.android.common.util.IntentUtils;

final class ActivityForResultAction extends ActionItem {
    
    Intent intent;
    final TFActivity activity;
    
    /**
     * Constructor.
     */
    public ActivityForResultAction(TFActivity activity, ActionFrameWorkActivity actionActivity,
            int actionId, Intent intent) {
        super(actionActivity, actionId);
        this.activity = activity;
        this.intent = intent;
    }
    
    @Override
    public final void doIt(ActionBundle bundle) {
        try {
            // Exceptions are caught and printed rather than rethrown, so action still proceeds to
            // fireActionPerformed after a failed start.
            IntentUtils.startActivityForResultSafely(getActivity(), intent, 4115);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
