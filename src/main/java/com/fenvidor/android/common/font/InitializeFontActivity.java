/*
 * Activity that checks free storage, shows the non-cancelable font initialization dialog, and
 * waits for its callback. On success it may start the activity named in its intent on the given
 * file, with the file's MIME type, then finishes with RESULT_OK. On failure it shows a blocking
 * alert whose Close button finishes with RESULT_CANCELED. The ready flag stops the success path
 * when the first storage check failed.
 */
package com.fenvidor.android.common.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.app.TFLauncherActivity;
import com.fenvidor.android.common.util.MimeTypes;

import java.io.File;

public class InitializeFontActivity extends LordedorActivity implements InitFontCallback
{
    private InitializeFontProgressDialog progressDialog;

    private Class callbackClass; // 콜백해 줄 클래스
    private String callbackFilePath; // 콜백해 줄 클래스에 전달해 줄 파일 경로

    private String storagePath = null;
    private boolean ready = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent destIntent = getIntent();

        callbackClass = (Class<?>) destIntent.getSerializableExtra("callback_package_name");
        callbackFilePath = destIntent.getStringExtra("callback_filePath");

        storagePath = destIntent.getStringExtra("storage_path");

        Bundle args = new Bundle();

        // Request code 120 needs 11 MB (11534336 bytes). Any other code needs 15 MB (15728640
        // bytes).
        int freeSpace = getIntent().getIntExtra("requestcode", 0) == 120 ? 11 * 1024 * 1024 : 15 * 1024 * 1024;

        if (!TFLauncherActivity.hasEnoughStorage(this, freeSpace)) {
            // Returning here skips the dialog entirely, so no initialization runs and the activity
            // stays open.
            ready = false;
            return;
        }

        // Looking up the fragment by tag reuses a dialog that is already attached, for example
        // after the activity is recreated, instead of starting a second initialization.
        progressDialog = (InitializeFontProgressDialog) getFragmentManager().findFragmentByTag("InitializeFontProgressDialog");

        if(progressDialog == null || !progressDialog.isAdded())
        {
            progressDialog = new InitializeFontProgressDialog(storagePath);
            progressDialog.setArguments(args);
            progressDialog.show(getFragmentManager(), "InitializeFontProgressDialog");
            // show() commits its transaction asynchronously, so these fields are set before the
            // fragment's onCreate starts the task that reads them.
            progressDialog.activity = this;
            progressDialog.callback = this;
        }
    }

    @Override
    public void onInitSucceeded()
    {
        if (ready) {
            InitializeFontActivity activity = this;
            // Finishing is delayed 100 ms and happens only when the storage check in onCreate
            // passed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    finishWithResult(activity);
                }
            }, 100);
        }
    }

    /**
     * Needs 20 MB (20971520 bytes) free. Below that it returns without setting a result or
     * finishing.
     */
    public static void finishWithResult(InitializeFontActivity activity) {
        try {
            int freeSpace = 20 * 1024 * 1024;
            if (!TFLauncherActivity.hasEnoughStorage(activity, freeSpace))         {
                return;
            }

            Intent intent = null;

            // A follow-up intent is built only when both the target class and the file path were
            // passed. Otherwise the result is RESULT_OK with a null intent.
            if (activity.callbackClass != null && activity.callbackFilePath != null)
            {
                intent = new Intent();
                intent.setClass(activity, activity.callbackClass);
                Uri data = Uri.fromFile(new File(activity.callbackFilePath));
                // The MIME type comes from the file URI string, such as one built by Uri.fromFile
                // for a path ending in .hwp.
                String type = MimeTypes.getMimeTypeFromUrl(data.toString());
                intent.setDataAndType(data, type);
            }
            activity.setResult(Activity.RESULT_OK, intent);
            if (intent != null)
            {
                activity.startActivity(intent);
            }
            activity.finish();
        } catch (Throwable t) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    activity.finish();
                }
            }, 100);
        }
    }

    @Override
    public void onInitFailed()
    {
        if(progressDialog != null)
        {
            // The task calls this before its own dismiss, so the progress dialog is removed here
            // before the alert appears.
            progressDialog.dismiss();
        }
        InitializeFontActivity activity = this;
        new AlertDialog.Builder(InitializeFontActivity.this).
                setTitle(getString(R.string.msg_failed_to_initialize)).
                setCancelable(false).
                setPositiveButton(getString(R.string.close),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                activity.setResult(Activity.RESULT_CANCELED);
                                InitializeFontActivity.this.finish();
                            }
                        }).
                show();
    }
}
