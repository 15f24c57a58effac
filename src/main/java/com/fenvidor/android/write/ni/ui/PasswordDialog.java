/*
 * Blocks the caller on a one-count latch while the UI thread shows a password prompt, then returns
 * the entered text or null; only OK writes the shared field before the dismissal releases the
 * latch.
 */
package com.fenvidor.android.write.ni.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Asks for the password of an encrypted document on the UI thread while the loading thread waits
 * for the answer (null when cancelled).
 */
public class PasswordDialog implements IDocPassword {
    private final AbstractWriteActivity activity;
    private String password;

    public PasswordDialog(AbstractWriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Must not run on the UI thread: await would block the very thread that has to show and
     * dismiss the dialog.
     */
    @Override
    public String getPassword(String filePath, final boolean retry) {
        final CountDownLatch answered = new CountDownLatch(1);
        // Cleared on each call so that Cancel, or any dismissal without OK, returns null rather
        // than an earlier answer.
        password = null;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.password)
                        .setMessage(retry ? R.string.password_Incorrect : R.string.msg_enter_password)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                password = input.getText().toString();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            // Fires after OK's click handler and also on Cancel, so every way the
                            // dialog closes ends the wait.
                            public void onDismiss(DialogInterface dialog) {
                                answered.countDown();
                            }
                        })
                        .show();
            }
        });
        try {
            // countDown happens before await returns, which makes the UI thread's write to
            // password visible here.
            answered.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller and returns password as it stands.
            Thread.currentThread().interrupt();
        }
        return password;
    }
}
