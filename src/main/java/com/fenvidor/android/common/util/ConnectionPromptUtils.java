/*
 * Before running a caller-supplied Runnable, this code may show a one-time network notice when
 * SamsungUtils.isChinaTargetDevice() returns true. It inspects the mobile network, picks a WLAN
 * message or a mobile-data message, and builds the dialog through buildPromptDialog with a
 * pre-checked "do not show again" box. Pressing OK stores the box state under one shared
 * preference key and posts onDone on a Handler. Cancel stores nothing and never runs onDone. When
 * the device check fails or the preference is already set, onDone is posted at once without a
 * dialog.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.util.samsung.SamsungUtils;

public final class ConnectionPromptUtils {
    /**
     * Puts the message text and the caller's checkbox, preset to checked, in a padded vertical
     * layout used as the dialog view, and returns the builder so the caller can add buttons and
     * show it.
     */
    private static AlertDialog.Builder buildPromptDialog(Context context, String titleText, CheckBox checkBox, String msgText) {
        // Dialog builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        // Title bar
        dialogBuilder.setTitle(titleText);

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // View padding is in pixels, so the spacing varies with screen density.
        innerLayout.setPadding(15, 15, 15, 15);
        innerLayout.setOrientation(LinearLayout.VERTICAL);

        // Alert Dialog message
        TextView txtAlertTitle = new TextView(context);
        txtAlertTitle.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        txtAlertTitle.setPadding(0, 0, 0, 20);
        txtAlertTitle.setText(msgText);
        innerLayout.addView(txtAlertTitle);
        // The checkbox must not already have a parent, because addView rejects such a view; each
        // call site creates a fresh CheckBox.
        innerLayout.addView(checkBox);
        checkBox.setChecked(true);

        dialogBuilder.setView(innerLayout);

        dialogBuilder.create();
        return dialogBuilder;
    }

    public static void showWlanPrompt(final Activity activity, final Runnable onDone) {
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the UI thread.
        final Handler handler = new Handler();

        if (SamsungUtils.isChinaTargetDevice()) {
            final Context context = activity;
            final android.content.SharedPreferences sp = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
            final android.content.SharedPreferences.Editor ed = sp.edit();
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Resources r = context.getResources();
            NetworkInfo networkInfo = null;

            // Without a ConnectivityManager the method returns early and onDone is never posted.
            if (cm == null) {
                return;
            }

            // An exception here leaves networkInfo null, which the next branch treats the same as
            // a disconnected mobile network.
            try {
                networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String doNotShowAgain = r.getString(R.string.do_not_show_again);
            String titleText;
            String msgText;
            boolean bIsChecked = false;

            // A missing or disconnected mobile network selects the WLAN text, which is used for
            // both the title and the message.
            if (networkInfo == null || !networkInfo.isConnected()) {
                titleText = r.getString(R.string.network_connect_use_WLAN);
                msgText = r.getString(R.string.network_connect_use_WLAN);

                // Both branches read and write the same key, so suppressing one prompt also
                // suppresses the other.
                bIsChecked = sp.getBoolean("do_not_show_again_connect_WLAN", false);

                if (!bIsChecked) {
                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(doNotShowAgain);
                    AlertDialog.Builder dialogBuilder = buildPromptDialog(context, titleText, checkBox, msgText);
                    dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The box starts checked, so pressing OK without unchecking it stores
                            // true and hides both prompts from then on.
                            ed.putBoolean("do_not_show_again_connect_WLAN", checkBox.isChecked());
                            ed.commit();
                            handler.post(onDone);
                        }
                    });
                    // Cancel only dismisses the dialog: no preference is written and onDone is not
                    // posted.
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // Dialog display
                    dialogBuilder.show();
                    // Returning here means onDone runs later only through the OK handler, never
                    // through the final post.
                    return;
                }
            } else {
                // A connected mobile network selects the mobile-data warning texts instead.
                titleText = r.getString(R.string.network_connect_not_use_WLAN);
                msgText = r.getString(R.string.network_connect_not_WLAN_use_mobile_network);

                bIsChecked = sp.getBoolean("do_not_show_again_connect_WLAN", false);

                if (!bIsChecked) {
                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(doNotShowAgain);
                    AlertDialog.Builder dialogBuilder = buildPromptDialog(context, titleText, checkBox, msgText);
                    dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ed.putBoolean("do_not_show_again_connect_WLAN", checkBox.isChecked());
                            ed.commit();
                            handler.post(onDone);
                        }
                    });
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Dialog display
                    dialogBuilder.show();
                    return;
                }
            }
        }
        // This point is reached on devices other than China-target devices and when the prompt was
        // already suppressed, so onDone is posted without user interaction.
        handler.post(onDone);
    }
}
