/*
 * Prompts for activation with activate-now and activate-later buttons and reports the choice
 * through the activity result. Activate-now starts an ActivationThread that is handed this
 * activity. Two public methods update the UI: setMessage shows processing dialog 4 and changes its
 * text, and showResultDialog posts removal of that dialog and, 500 ms later, the result dialog
 * with the given id. Dialogs are built on demand in onCreateDialog; only dialog 0 finishes the
 * activity, and cancelling dialog 4 interrupts a live thread. Both the activate-later button and
 * key code 4 return result -1 with an activate_later extra.
 */
package com.fenvidor.android.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.widget.ProgressDialogFix;

public class ActivationActivity extends LordedorActivity implements View.OnClickListener
{
    /**
     * Created in the constructor on the thread that builds the activity; showResultDialog posts
     * through it.
     */
    Handler handler;
    /**
     * Replaced on each activate-now click and read by the cancel listener of dialog 4.
     */
    private ActivationThread activationThread;
    /** The processing dialog (id 4) once created. */
    private ProgressDialogFix processingDialog;

    public ActivationActivity()
    {
        this.handler = new Handler();
    }

    /**
     * A license counts as present when a file named license exists in the app's private file area;
     * its contents are not read.
     */
    public static boolean hasLicense(Context context)
    {
        return context.getFileStreamPath("license").exists();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.activate_now)
        {
            // Each click creates and starts a new thread and overwrites the field, so cancelling
            // dialog 4 interrupts only the newest one.
            this.activationThread = new ActivationThread(this);
            this.activationThread.start();
        }
        else if (id == R.id.activate_later)
        {
            // The extra is added to the launching intent, which is then returned as the result
            // data.
            setResult(-1, getIntent().putExtra("activate_later", true));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_main);

        TextView activateDesc = (TextView) findViewById(R.id.activate_desc);
        // The activate_desc pattern receives two format arguments: the activate-now button text
        // and the activity title.
        activateDesc.setText(String.format(getString(R.string.activate_desc), getString(R.string.activate_now), getTitle()));
        ((Button) findViewById(R.id.activate_now)).setOnClickListener(this);
        ((Button) findViewById(R.id.activate_later)).setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            // Ids 11, 1, 2 and 3 are plain message dialogs whose close button only dismisses; only
            // id 0 also sets result -1 and finishes.
            case 11:
                Dialog failedDlg = new AlertDialog.Builder(this).setTitle(getTitle()).setMessage(R.string.msg_failed).setPositiveButton(R.string.close, null).create();
                return failedDlg;
            case 0:
                final ActivationActivity activity = this;
                Dialog okDlg = new AlertDialog.Builder(this).setTitle(getTitle()).setMessage(R.string.activate_result_ok).setPositiveButton(R.string.close, new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        activity.setResult(-1);
                        activity.finish();
                    }
                }).create();
                return okDlg;
            case 1:
                Dialog failedNetworkDlg = new AlertDialog.Builder(this).setTitle(getTitle()).setMessage(R.string.activate_result_failed_network_error).setPositiveButton(R.string.close, null).create();
                return failedNetworkDlg;
            case 2:
                // The invalid-hardware message is formatted with the app name as its argument.
                Dialog failedInvalidHardwideDlg = new AlertDialog.Builder(this).setTitle(getTitle()).setMessage(String.format(getString(R.string.activate_result_failed_invalid_hardware), getString(R.string.app_name))).setPositiveButton(R.string.close, null).create();
                return failedInvalidHardwideDlg;
            case 3:
                Dialog serverErrorDlg = new AlertDialog.Builder(this).setTitle(getTitle()).setMessage(R.string.activate_result_failed_server_error).setPositiveButton(R.string.close, null).create();
                return serverErrorDlg;
            // Cached in processingDialog so setMessage can change its text later; cancelling it
            // interrupts the activation thread only while that thread is alive.
            case 4:
                final ActivationActivity activity2 = this;
                ProgressDialogFix progressDialogFix = new ProgressDialogFix(this);
                progressDialogFix.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public final void onCancel(DialogInterface dialog)
                    {
                        if ((getActivationThread(activity2) != null) && (getActivationThread(activity2).isAlive()))
                        {
                            getActivationThread(activity2).interrupt();
                        }
                    }
                });
                progressDialogFix.setMessage(getText(R.string.msg_processing));
                processingDialog = progressDialogFix;
                return progressDialogFix;
        }
        // Any id not listed yields null.
        return null;
    }

    public static ActivationThread getActivationThread(ActivationActivity activationActivity)
    {
        return activationActivity.activationThread;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // For this key code the result is set before the default handling runs; other key
            // codes go straight to the superclass.
            case 4:
                setResult(-1, getIntent().putExtra("activate_later", true));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the dialog with the stored id unless the activity is already finishing.
     */
    private class ErrorMessageRunnbable implements Runnable
    {
        final ActivationActivity activity;
        final int message;

        public ErrorMessageRunnbable(ActivationActivity param, int paramInt)
        {
            this.activity = param;
            this.message = paramInt;
        }

        @Override
        public final void run()
        {
            if (!this.activity.isFinishing()) this.activity.showDialog(this.message);
        }
    }

    private class RemoveProcessingDialogRunnable implements Runnable
    {
        final ActivationActivity activity;

        public RemoveProcessingDialogRunnable(ActivationActivity param)
        {
            this.activity = param;
        }

        @Override
        public final void run()
        {
            try
            {
                // dismissDialog throws IllegalArgumentException when dialog 4 was never shown;
                // that case is caught and only logged.
                this.activity.dismissDialog(4);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    // The activation thread's stage: the processing dialog (id 4) shows with this message
    public final void setMessage(int message)
    {
        // The runnable runs immediately on the caller's thread; showDialog builds dialog 4 through
        // onCreateDialog, which fills processingDialog. If the activity is finishing nothing is
        // shown and the field may still be null, hence the check.
        new ProcessingDialogRunnable(this).run();
        if (processingDialog != null) processingDialog.setMessage(getText(message));
    }

    // Closes the processing dialog, then shows the given result dialog after a short delay
    public final void showResultDialog(int message)
    {
        // Once the activity is finishing, neither the dismissal nor the result dialog is posted.
        if (isFinishing())
        {
            return;
        }
        handler.post(this.new RemoveProcessingDialogRunnable(this));
        // Example: showResultDialog(0) dismisses dialog 4 on the next handler turn and shows the
        // success dialog 500 ms later.
        handler.postDelayed(this.new ErrorMessageRunnbable(this, message), 500L);
    }
}
