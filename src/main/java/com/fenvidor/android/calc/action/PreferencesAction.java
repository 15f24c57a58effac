/*
 * Opens the CalcPreferences screen for a result under request code calc_act_update_preferences,
 * passing as extras whether backup is allowed and whether the activity runs in SDK mode.
 */
package com.fenvidor.android.calc.action;

import android.content.Intent;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcPreferences;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.IntentUtils;

public final class PreferencesAction extends CalcAction {
    public PreferencesAction(TFActivity taskManagerActivity, int id) {
        super(taskManagerActivity, id);
    }

    @Override
    public final void doIt(ActionBundle bundle) {
        CalcViewerActivity activity = getCalcActivity();
        Intent intent = new Intent(activity, CalcPreferences.class);
        // BackupEnable is the negation of isBackupDisabled, so true means backup is allowed.
        intent.putExtra("BackupEnable", !activity.isBackupDisabled());
        intent.putExtra("SDKMode", activity.isSDKMode());
        IntentUtils.startActivityForResultSafely(getCalcActivity(), intent, R.id.calc_act_update_preferences);
    }
}
