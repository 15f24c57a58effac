/*
 * Passes the results of two asynchronous checks into the enclosing launcher activity.
 * onProductAuth stores its three values in the launcher through static setters and then calls
 * startLaunch, which copies them into netffice.* intent extras. onSessionID closes the launcher's
 * loading dialog. When no session ID arrives, it starts a sign-in activity whose result is handled
 * by the launcher's onActivityResult.
 */
package com.fenvidor.android.common.app;

import android.content.Intent;
import android.util.Log;

import com.tf.base.DebugLog;

public class TFLauncherActivity$NetfficeCallback {
	/**
	 * Launcher that both callbacks read and write; set once in the constructor.
	 */
	final TFLauncherActivity outer;
    
    public TFLauncherActivity$NetfficeCallback(TFLauncherActivity activity) {
        super();
        outer = activity;
    }

    public void onProductAuth(int remainingDevices, int remainDays, int permissionCode) {
        // Only a day count outside 1 to 3 reaches the branch that stores the values and launches:
        // 0 or 30 launch, 2 does not.
        if ((remainDays > 0) && (remainDays <= 3)) {
            TFLauncherActivity.getNetfficeConnect(outer);
            throw new NullPointerException();
        } else {
			TFLauncherActivity.setRemainDays(outer, remainDays);
			TFLauncherActivity.setRemainingDevices(outer, remainingDevices);
			TFLauncherActivity.setPermissionCode(outer, permissionCode);
            if (DebugLog.isDebugEnabled()) {
                Log.d("Thinkdroid",
                        "[TFLauncherActivity] mRemainDays : "
                                + TFLauncherActivity
                                        .getRemainDays(outer));
                Log.d("Thinkdroid",
                        "[TFLauncherActivity] mRemainingDevices : "
							+ TFLauncherActivity
                                    .getRemainingDevices(outer));
                Log.d("Thinkdroid", "[TFLauncherActivity] mPermissionCode : "
						+ TFLauncherActivity
                                .getPermissionCode(outer));
            }

            outer.startLaunch();
        }
    }

    public void onSessionID(String sessionId) {
        TFLauncherActivity.getLoadingDialog(outer).dismiss();
        if (sessionId != null) {
            TFLauncherActivity.getNetfficeConnect(outer);
            throw new NullPointerException();
        } else {
            // Request code 8081 sends the sign-in result to the 8081 branch of
            // TFLauncherActivity.onActivityResult, which finishes the launcher on a canceled
            // result.
            outer.startActivityForResult(new Intent(
            		"com.office24.intent.action.SIGN_IN"), 8081);
        }
    }
}
