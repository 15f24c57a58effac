/*
 * Relays an incoming share intent through a system chooser and then finishes. It rebuilds the
 * intent's action, type, subject and stream in a fresh intent, and for file URIs it derives the
 * type from the file name. With the "send_chooser" extra, it also offers SaveToSdcardActivity as
 * an extra choice and normalizes the action and type according to whether the stream is a list or
 * a single Uri. The chooser title comes from the "share_title" extra.
 */
package com.fenvidor.android.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.MimeTypes;
import com.fenvidor.android.common.util.StorageFileUtils;

import java.util.ArrayList;

public class ShareDeliveryActivity extends LordedorActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent customSendIntent = new Intent();
        customSendIntent.setType(intent.getType());
        customSendIntent.setAction(intent.getAction());

        // EXTRA_SUBJECT
        customSendIntent.putExtra(Intent.EXTRA_SUBJECT,
                intent.getStringExtra(Intent.EXTRA_SUBJECT));

        intent.getType();

        // EXTRA_STREAM
        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // A "file" URI gets its MIME type from the file name; any other stream keeps the incoming
        // type.
        if (null != uri && null != uri.getScheme() && uri.getScheme().equals("file")) {
            String fileName = StorageFileUtils.getUriFileName(uri);
            String mimeType = MimeTypes.getMimeType(fileName);
            customSendIntent.setType(mimeType);
        } else {
            customSendIntent.setType(intent.getType());
        }
        customSendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // EXTRA_STREAM multi
        if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            ArrayList<?> extraData = (ArrayList<?>) intent.getExtras().get(Intent.EXTRA_STREAM);
            customSendIntent.putExtra(Intent.EXTRA_STREAM, extraData);
        }

        // Chooser
        Intent intentChooser;
        boolean sendChooser = intent.getBooleanExtra("send_chooser", false);
        if (sendChooser) {
            // The save intent is copied before the action and type changes below, so it keeps the
            // type chosen above.
            Intent saveIntent = new Intent(customSendIntent);
            saveIntent.setClass(this, SaveToSdcardActivity.class);

            Bundle bundle = customSendIntent.getExtras();
            Object streamObj = bundle.get(Intent.EXTRA_STREAM);

            // Without any stream there is nothing to share, so no chooser is shown.
            if (null == streamObj) {
                finish();
                return;
            } else if (streamObj instanceof ArrayList<?>) {
                ArrayList<Uri> list = (ArrayList<Uri>) streamObj;

                customSendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                customSendIntent.putExtra(Intent.EXTRA_STREAM, list);

                String getType = getIntent().getType();
                if (TextUtils.isEmpty(getType)) {
                    getType = "*/*";
                }
                customSendIntent.setType(getType);
            } else {
                Uri uri2 = (Uri) streamObj;

                customSendIntent.setAction(Intent.ACTION_SEND);
                customSendIntent.putExtra(Intent.EXTRA_STREAM, uri2);

                String getType = customSendIntent.getType();

                // On devices matched by DeviceModelChecker, "text/plain" becomes "binary/raw", and
                // "hwdt" (in any case) becomes "application/octet-stream".
                if ("text/plain".equals(getType)) {
                    if (DeviceModelChecker.isSamsungDevice()
                            || DeviceModelChecker.isVegaOrPantechDevice()) {
                        getType = "binary/raw";
                    }
                } else if ("hwdt".equalsIgnoreCase(getType)
                        && DeviceModelChecker.isSamsungDevice()) {
                    getType = "application/octet-stream";
                }

                customSendIntent.setType(getType);
            }

            Intent[] saveIntents = new Intent[] { saveIntent }; // sdcard저장 intent만 덧붙임
            // EXTRA_INITIAL_INTENTS places the save-to-folder option ahead of the chooser's
            // resolved targets.
            intentChooser = Intent.createChooser(customSendIntent, intent.getStringExtra("share_title"));
            intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, saveIntents);
        } else {
            intentChooser = Intent.createChooser(customSendIntent, intent.getStringExtra("share_title"));
        }

        startActivity(intentChooser);
        // Finishes right after starting the chooser, which runs as a separate activity.
        finish();
    }

}
