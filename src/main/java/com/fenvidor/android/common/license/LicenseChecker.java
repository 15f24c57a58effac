package com.fenvidor.android.common.license;

import android.app.Activity;

import com.fenvidor.android.common.util.ActivityUtils;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

/**
 * Answer of the licence check for LicenseCheckActivity: allowed ends the screen with RESULT_OK and the
 * licence flag set; refused shows the unlicensed dialog, or the network dialog when the store asks for
 * a retry; an error shows the application error dialog with its code. Answers may come on any thread.
 */
public class LicenseChecker implements LicenseCheckerCallback {
    private final LicenseCheckActivity activity;

    public LicenseChecker(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void allow(int reason) {
        answer(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.setLicenseChecked(activity, true);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public void dontAllow(final int reason) {
        answer(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.setLicenseChecked(activity, false);
                activity.showDialog(reason == Policy.RETRY ? LicenseCheckActivity.DIALOG_ERROR_NETWORK
                        : LicenseCheckActivity.DIALOG_UNLICENSED);
            }
        });
    }

    @Override
    public void applicationError(final int errorCode) {
        answer(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.setLicenseChecked(activity, false);
                activity.errorMessage = String.valueOf(errorCode);
                activity.showDialog(LicenseCheckActivity.DIALOG_ERROR_APPLICATION);
            }
        });
    }

    /** Closes the checking dialog and shows the answer, unless the screen is already going. */
    private void answer(final Runnable shown) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.removeDialog(LicenseCheckActivity.DIALOG_CHECKING_LICENSE);
                shown.run();
            }
        });
    }
}
