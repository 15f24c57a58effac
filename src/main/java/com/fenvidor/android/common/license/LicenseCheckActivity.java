/*
 * Checks the app's license when the screen opens, keeping a progress dialog up while the
 * application's license manager does the check through a LicenseChecker bound to this activity.
 * Each state has its own managed dialog, chosen by an integer id: checking, application error,
 * unlicensed and no network. The Back key in any of these dialogs ends the check as cancelled. The
 * no-network dialog can also start the check again, and the remaining buttons close the screen.
 */
package com.fenvidor.android.common.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.HWPApp;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.ActivityUtils;

public class LicenseCheckActivity extends LordedorActivity {

    /**
     * Set from getApplication() in onCreate, so it is null until then; checkLicense depends on it.
     */
    private HWPApp app = null;
    private LicenseChecker licenseChecker;
    /**
     * Message for the application-error dialog. onPrepareDialog copies it into that dialog each
     * time it is shown, so a value set after the dialog was first built still appears.
     */
    String errorMessage = "";

    /**
     * Built lazily and then shared by every dialog from onCreateDialog. Back dismisses the dialog
     * and exits the check. Returning true consumes the key; any other key returns false and gets
     * the dialog's normal handling.
     */
    private DialogInterface.OnKeyListener getKeyListener() {
        if (keyListener == null) {
            final LicenseCheckActivity activity = this;
            keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        activity.exitLicenseCheck(activity);
                        return true;
                    }
                    return false;
                }
            };
        }
        return keyListener;
    }
    private DialogInterface.OnKeyListener keyListener;

    private void checkLicense() {
        // With managed dialogs, the first showDialog for an id calls onCreateDialog, and later
        // calls reuse that dialog after onPrepareDialog. A retry therefore shows the same progress
        // dialog again.
        showDialog(LicenseCheckActivity.DIALOG_CHECKING_LICENSE);

        // The same checker instance is passed on every attempt, including retries.
        app.getLicenseManager().checkLicense(licenseChecker);
    }

    // Called once the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (HWPApp) getApplication();
        // Must exist before checkLicense runs below, because that call hands it to the license
        // manager.
        licenseChecker = new LicenseChecker(this);
        // Check Licence to this application.
        checkLicense();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dialog ids used by showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    static final int DIALOG_CHECKING_LICENSE = 4;
    /**
     * Shows the progress dialog again and asks the license manager to check once more.
     */
    public static void retryLicenseCheck(LicenseCheckActivity activity) {
        activity.checkLicense();
    }

    /**
     * Marks the result as cancelled, records the license as not checked, then closes the activity.
     */
    public static void exitLicenseCheck(LicenseCheckActivity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        ActivityUtils.setLicenseChecked(activity, false);
        activity.finish();
    }

    static final int DIALOG_ERROR_APPLICATION = 1;
    static final int DIALOG_UNLICENSED = 2;
    static final int DIALOG_ERROR_NETWORK = 3;

    @Override
    public Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = null;

        switch (id) {
        // The progress dialog gets the shared Back listener, so Back during a check cancels it
        // instead of only hiding the dialog.
        case DIALOG_CHECKING_LICENSE:
            ProgressDialog pd = new ProgressDialog(this);
            pd.setOnKeyListener(getKeyListener());
            final Activity activity = this;
            pd.setOwnerActivity(activity);
            pd.setMessage(getString(R.string.msg_checking_license));
            return pd;
        case DIALOG_ERROR_APPLICATION:
            builder =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_application_error)
                        .setMessage(errorMessage)
                        .setNegativeButton(R.string.close,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
            break;
        case DIALOG_UNLICENSED:
            // msg_unlicensed is used as a format string, and the market_android string is put into
            // its placeholder.
            final String filledInMarketUri =
                String.format(getString(R.string.msg_unlicensed),
                    getString(R.string.market_android));

            builder =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_unlicensed)
                        .setMessage(filledInMarketUri)
                        .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the market and then closes this screen, so the user
                                    // does not return to an unlicensed screen.
                                    ActivityUtils.openMarket(LicenseCheckActivity.this);
                                    finish();
                                }
                            });
            break;
        case DIALOG_ERROR_NETWORK:
            final LicenseCheckActivity activity2 = this;
            builder =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.title_no_network_connection)
                        .setMessage(R.string.msg_no_network_connection)
                        .setPositiveButton(R.string.retry,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Starts the check again, which puts the progress dialog back
                                    // up.
                                    retryLicenseCheck(activity2);
                                }
                            })
                        .setNegativeButton(R.string.close,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
            break;
        // Unknown ids return here, before the builder (still null) is used below.
        default:
            return null;
        }
        // All three alert dialogs share the Back behaviour of the progress dialog.
        builder.setOnKeyListener(getKeyListener());
        return builder.create();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Only the application-error text can change between showings; the other dialogs use fixed
        // resource text.
        switch (id) {
        case DIALOG_ERROR_APPLICATION:
            ((AlertDialog)dialog).setMessage(errorMessage);
            break;
        default:
            // nothing to do
            break;
        }
    }

}
