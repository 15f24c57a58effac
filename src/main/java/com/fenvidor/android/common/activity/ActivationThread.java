/*
 * Runs license activation off the UI thread. It first posts a "processing" message to the
 * activity's handler, then gathers device identifiers: brand, a model with an optional override,
 * board, a fixed version, the hardware-id type and the secure Android ID. These go to
 * LicenseActivator, and a non-empty key that comes back is written to the app-private file
 * "license". Outcomes are reported through activity.showResultDialog with a numeric code.
 * Interruption checks between the steps make an interrupted thread return without showing any
 * dialog.
 */
package com.fenvidor.android.common.activity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tf.base.BuildConst;
import com.tf.base.DebugLog;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.registration.LicenseActivator;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

/**
 * Background worker bound to one ActivationActivity, whose handler, context and result dialog it
 * uses throughout run().
 */
final class ActivationThread extends Thread {
    private final ActivationActivity activity;

    public ActivationThread(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Tell the activity we started activation
        if (!activity.isFinishing()) {
            // setMessage touches views, so it is posted to the activity's handler instead of being
            // called from this worker thread. It is skipped when the activity is already
            // finishing.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.setMessage(R.string.registration_processing);

                }
            });
        }

        /** init ADID parameters. **/
        String brand = Build.BRAND;
        if (DebugLog.isDebugEnabled()) {
            Log.i(activity.getPackageName(), "brand : " + brand);
        }

        // A non-null volume-license model constant takes precedence; only when it is null is the
        // device's own Build.MODEL sent.
        String model = BuildConst.VOLUME_LICENSE_MODEL;
        if (null == model) {
            model = Build.MODEL;
        }
        if (DebugLog.isDebugEnabled()) {
            Log.i(activity.getPackageName(), "model : " + model);
        }

        String board = Build.BOARD;
        if (DebugLog.isDebugEnabled()) {
            Log.i(activity.getPackageName(), "board : " + board);
        }

        // Version and hardware-id type are fixed strings passed to the activator unchanged.
        String version = "10";
        if (DebugLog.isDebugEnabled()) {
            Log.i(activity.getPackageName(), "version : " + version);
        }

        String hwidType = "ADID";
        if (DebugLog.isDebugEnabled()) {
            Log.i(activity.getPackageName(), "hwidType : " + hwidType);
        }

        // Reads the Android ID from secure settings. A null value is reported as result 2 before
        // LicenseActivator is ever called.
        String hwid = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        if (DebugLog.isDebugEnabled()) {
            Log.i(activity.getPackageName(), "hwid : " + hwid);
        }

        // Each isInterrupted check lets a cancelled activation stop between steps without
        // reporting anything.
        if (isInterrupted()) {
            return;
        }

        if (null == hwid) {
            activity.showResultDialog(2);
            return;
        }

        if (isInterrupted()) {
            return;
        }

        // The license key to obtain
        String license = null;

        // Request the license key
        try {
            // Failures arrive as exceptions whose message carries a code string, which the catch
            // block maps to a result code.
            license = LicenseActivator.activate(brand, model, board, version, hwidType, hwid);

        } catch (final Exception e) {
            Log.e("TFM_ACTIVATION", e.getMessage());

            final String errorMsg = e.getMessage();

            // Message "-10" gives result 1, "9" gives result 2 (the same as a missing ID), and any
            // other message gives 3. Each of these returns without saving anything.
            if (errorMsg.equals("-10")) {
                activity.showResultDialog(1);

            } else if (errorMsg.equals("9")) {
                activity.showResultDialog(2);

            } else {
                activity.showResultDialog(3);
            }

            return;
        }

        if (isInterrupted()) {
            return;
        }

        // A null or empty key ends the thread with no result dialog.
        if (null != license && !license.equals("")) {

            // Save the license key
            try {
                // MODE_PRIVATE replaces any earlier "license" file. The key is written in the
                // platform default charset.
                FileOutputStream fos = activity.openFileOutput("license", Context.MODE_PRIVATE);
                fos.write(license.getBytes(Charset.defaultCharset()));
                fos.close();

            } catch (Throwable e) {
                // Logging sits in its own try so that a failure while logging cannot stop result
                // 11 from being reported.
                try {
                    Log.e("TFM_ACTIVATION", e.getMessage());
                } catch (Throwable ignored) {
                }

                // Tell the activity we failed
                activity.showResultDialog(11);
                return;
            }
        } else {
            return;
        }

        // Success (result 0) is reported only if the thread was not interrupted after the key was
        // saved.
        if (isInterrupted()) {
            return;
        }

        // Tell the activity we succeeded
        activity.showResultDialog(0);
    }
}
