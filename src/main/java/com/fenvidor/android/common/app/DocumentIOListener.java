/*
 * Reacts to document open and save callbacks for a TFActivity, which the constructor's context
 * must be because the callbacks cast it. A save starts in logEvent, which acquires the wake lock
 * and posts a progress dialog. It then ends in logOpen on success or stopTracking on failure, and
 * both release the wake lock and post a runnable that dismisses that dialog. The static
 * lastSavedPath carries the pre-save path from logEvent to logOpen for the SDK broadcasts. The
 * remaining callbacks mostly record timing checkpoints when debug logging is on.
 */
package com.fenvidor.android.common.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.sysafen.clientlib.NetfficeConnect;
import com.tf.base.DebugLog;
import com.tf.common.api.ApiTask;
import com.tf.base.measure.TimeChecker;
import com.tf.common.framework.context.DocumentContext;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.helper.AbstractActivityHelper;
import com.fenvidor.android.common.helper.AddOnFunctionALCHelper;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.sdk.receiver.OfficeSDKBroadCastUtil;

import java.io.File;

public class DocumentIOListener implements LogSink {
    private Context context;
    /**
     * Static, so it is shared by all listeners. It is set only behind the SDK interface and
     * cleared after the saved broadcast.
     */
    private static String lastSavedPath = null;
    private PowerManager.WakeLock wakeLock;
    private ProgressDialog progressDialog;

    public DocumentIOListener(Context context) {
        this.context = context;
        // Created once per listener. It is acquired in logEvent and released by logOpen,
        // stopTracking or logError.
        this.wakeLock = DeviceUtils.createWakeLock(context);
    }

    @Override
    public void beginModule(final ApiTask task) {
        Log.d("DIEListener", "onBeforeImport-start");

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onBeforeImport-start"));
        }

        final TFActivity activity = (TFActivity) this.context;
        // Work on the helper is moved to the UI thread, while rescheduleIdleTimers below runs on
        // whichever thread delivered the callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AbstractActivityHelper helper = activity.lifecycleHelper;
                // Only the AddOnFunctionALCHelper variant is touched, and the value returned by
                // getMotionProvider is discarded.
                if (helper instanceof AddOnFunctionALCHelper) {
                    ((AddOnFunctionALCHelper)helper).getMotionProvider();
                }
            }
        });

        activity.rescheduleIdleTimers();

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onBeforeImport-end"));
        }

        Log.d("DIEListener", "onBeforeImport-end");
    }

    @Override
    public void endModule(ApiTask task) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onFirstShown"));
        }
    }

    @Override
    public void resetModule(ApiTask task) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onModelLoadCompleted"));
        }

        // Tags the root content view with a marker string once the model has loaded. A missing
        // content view is skipped.
        View contentView = ((TFActivity) context).findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setTag("onModelLoadCompleted");
        }
    }
    @Override
    public final void startTracking() {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onPreviewShown"));
        }
    }

    @Override
    public final void stopTracking() {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onExportError"));
        }
        final TFActivity activity = (TFActivity) this.context;
        // The SDK error broadcast goes out immediately, before the posted dialog dismissal and
        // failure toast run.
        if (LordedorActivity.mSdkConfig.isSDKInterface) {
            OfficeSDKBroadCastUtil.onSaveError(context);
        }

        final DocumentIOListener documentIOListener = this;
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (documentIOListener.progressDialog != null && documentIOListener.progressDialog.isShowing()) {
                    documentIOListener.progressDialog.dismiss();
                    documentIOListener.progressDialog = null;
                }

                activity.showToast(context.getString(R.string.msg_failed_to_save), false);
            }
        });
        // The wake lock is released on the calling thread right away, without waiting for the
        // posted runnable.
        DeviceUtils.releaseWakeLock(wakeLock);
    }

    @Override
    public final void logEvent(final ApiTask task, final String requestedFilePath, final String displayName, final boolean showSavingSavedToast) {

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onBeforeExport"));
        }

        final TFActivity activity = (TFActivity) this.context;
        DeviceUtils.acquireWakeLock(wakeLock);
        if (LordedorActivity.mSdkConfig.isSDKInterface) {
            // Records the document's current path before saving, so logOpen can broadcast the old
            // and new paths together.
            lastSavedPath = DocumentContext.getContext(task).getFilePath();
            OfficeSDKBroadCastUtil.onSaveing(context);
        }

        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Online files get a generic message with no path. Otherwise, with
                // showSavingSavedToast the display name is used, or the bare file name if it is
                // null, so "/sdcard/docs/report.docx" with no display name becomes "report.docx".
                // Without that flag the full requested path is shown. Either local form is then
                // formatted into msg_saving.
                String path = requestedFilePath;
                if (DocumentContext.getContext(task).isOnlineFile()){
                	path = activity.getString(R.string.msg_saving_general);
                }else{
                	if (showSavingSavedToast) {
                        if (displayName != null) {
                            path = displayName;
                        } else {
                            path = new File(requestedFilePath).getName();
                        }
                    }

                    path = String.format(activity.getString(R.string.msg_saving), new Object[]{path});
                }
                
                // Overriding onBackPressed shows a toast instead of closing. Together with
                // setCanceledOnTouchOutside(false), neither back nor an outside tap closes the
                // dialog while saving, even though it is marked cancelable.
                progressDialog = new ProgressDialog(activity) {
                    @Override
                    public final void onBackPressed() {
                        activity.showToast(activity.getString(R.string.msg_cannot_cancel_save), false);
                    }
                };
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(true);
                progressDialog.setMessage(path);

                // Types 2, 1 and 3 each pick an app title, and any other type leaves the dialog
                // untitled.
                if (activity.getType() == 2) {
                    progressDialog.setTitle(R.string.tfwrite);
                } else if (activity.getType() == 1) {
                    progressDialog.setTitle(R.string.tfcalc);
                } else if (activity.getType() == 3) {
                    progressDialog.setTitle(R.string.tfshow);
                }
                progressDialog.show();
            }
        });

    }

    @Override
    public final void logOpen(final DocumentContext documentContext, final String path, final String boardPath, final int openResult, final boolean specialFormatDoc, final boolean showSavingSavedToast, final boolean isDocNew) {
        Log.d("DIEListener", "start onExported");
        Log.d("DIEListener", "path is.. " + path);
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onExported-start"));
        }

        DeviceUtils.releaseWakeLock(wakeLock);
        documentContext.getFilePath();
        // A special-format document, or a save without the saved toast whose result code is 11,
        // goes through moveMediaTree with the same path as source and target. Every other save is
        // just rescanned.
        if (specialFormatDoc || (!showSavingSavedToast && openResult == 11)) {
            MediaScanner.moveMediaTree(context, path, path);
        } else {
            MediaScanner.scanPath(context, path);
        }

        final TFActivity activity = (TFActivity) context;
        // The activity intent is replaced by a copy whose data is the saved file's URI, so later
        // getIntent calls see the new location.
        Intent oldIntent = activity.getIntent();
        Intent newIntent = new Intent(oldIntent);
        File file = new File(path);
        Uri i = Uri.fromFile(file);
        newIntent.setData(i);
        activity.setIntent(newIntent);

        final DocumentIOListener documentIOListener = this;
        activity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String newPath = path;
                if (documentIOListener.progressDialog != null && documentIOListener.progressDialog.isShowing()) {
                    documentIOListener.progressDialog.dismiss();
                    documentIOListener.progressDialog = null;
                }
                
                // Failures from the external save notification are caught and printed, so the SDK
                // broadcast and saved toast below still run.
                try {
                
            if (ProductUtils.isAmDrive(activity)) {
                NetfficeConnect.notifySaveCompleted(activity, path);
                Log.d("DIEListener", "sendBroadcast netffice intent..");
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }

                if (LordedorActivity.mSdkConfig.isSDKInterface) {
                    // Broadcasts the path recorded in logEvent together with the new path, then
                    // clears the static so a later save cannot reuse it.
                    OfficeSDKBroadCastUtil.onSaved(context, DocumentIOListener.getLastSavedPath(), path);
                    clearLastSavedPath(null);
                }

                // Online files get no saved toast, and board files report boardPath instead of the
                // written path.
                if (!documentContext.isOnlineFile()) {
                    if (documentContext.isBoardFile()) {
                        newPath = boardPath;
                    }

                    String savedMessage = String.format(activity.getString(R.string.msg_saved_to), newPath);
                    activity.showToast(savedMessage, isDocNew);
                }
            }
        });

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onExported-end"));
        }

        // On Samsung devices the beam URIs are refreshed after each successful save.
        if (DeviceModelChecker.isSamsungDevice()) {
            ((TFActivity) context).setSBeamUris();
        }

        Log.d("DIEListener", "end onExported");

    }

    /**
     * Releases the wake lock in case it is held. The progress dialog is not touched here.
     */
    @Override
    public void logError(ApiTask task, String documentPath, int errorCode, Throwable error) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.store("INIT_OPEN", DocumentIOListener.class.getName().concat(".onImportError"));
        }

        DeviceUtils.releaseWakeLock(wakeLock);
    }

    /**
     * Ignores its argument, clears the shared path and always returns null.
     */
    public static String clearLastSavedPath(String path) {
        lastSavedPath = null;
        return lastSavedPath;
    }

    public static String getLastSavedPath() {
        return lastSavedPath;
    }

    /**
     * These static accessors let other code read or replace a listener's dialog and read its
     * context.
     */
    public static ProgressDialog getProgressDialog(DocumentIOListener listener) {
        return listener.progressDialog;
    }

    public static Context getContext(DocumentIOListener listener) {
        return listener.context;
    }

    public static ProgressDialog setProgressDialog(DocumentIOListener listener, ProgressDialog dialog) {
        listener.progressDialog = dialog;
        return listener.progressDialog;
    }
}
