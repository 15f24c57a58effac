/*
 * Shares the open spreadsheet file through a send intent. onClick and onMenuItemClick both put the
 * launching intent's data URI and resolved file name into a bundle and pass it to action. doIt
 * needs both values, makes sure a file exists on disk, then shares it through a file-provider
 * content URI or a plain file URI. Registry checker 5 gates the action, and it is disabled for new
 * documents.
 */
package com.fenvidor.android.calc.action;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.ctrl.CalcStateChecker;
import com.fenvidor.android.calc.ctrl.StateCheckerRegistry;
import com.fenvidor.android.calc.util.CalcLog;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.rensanor.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public final class SendDocumentAction extends CalcAction {

    public SendDocumentAction(TFActivity activity, int itemId, StateCheckerRegistry reg) {
        super(activity, itemId, new CalcStateChecker[]{reg.getChecker(5)});
    }

    @Override
    public final void onClick(final View v) {
        CalcViewerActivity activity = getCalcActivity();
        ActionBundle bundle = new ActionBundle(2);
        Intent intent = activity.getIntent();
        ActionItem.setExtraData(bundle, intent.getData());
        ActionItem.setExtraFileName(bundle,
                IntentUtils.getFileNameFromResolver(activity.getContentResolver(), intent));
        action(bundle);
    }

    @Override
    public final void doIt(ActionBundle actionData) {
        // Nothing is sent unless both the data URI and the file name are present, for example when
        // the resolver finds no name.
        if (ActionItem.getExtraData(actionData) == null || ActionItem.getExtraFileName(actionData) == null) {
            return;
        }

        CalcViewerActivity activity = getCalcActivity();
        final DocumentContext dcx = DocumentContext.getContext(activity.getFilterWorkbook());
        String path = dcx.getFilePath();

        // check file existence
        File f = new File(path);
        // When the stored path does not exist as given, it is resolved against the folder of the
        // document's source binary. The source is copied there if that target is missing too, and
        // the resolved file is the one shared.
        if (!f.exists()) {
            File srcFile = ((FileRoBinary) dcx.getDocumentSession().getBinary()).srcFile;
            f = new File(srcFile.getParentFile(), path);
            if (!f.exists()) {
                try {
                    StorageFileUtils.copyFile(srcFile, f);
                } catch (IOException e) {
                    // A failed copy is logged, stack-printed in debug builds, and nothing is sent.
                    if (DebugLog.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                    CalcLog.logError("failed to copy file", e);
                    return;
                }
            }
        }

        // Paths under the provider files directory are shared as a content URI with read
        // permission granted to the receiver. The test checks the stored path, not the resolved
        // file.
        if (path.contains("/provider_files/")) {
            final Uri uri = TFFileProvider.getUriForFile(this.getCalcActivity(), MediaPathUtils.getFilesDirName(this.getCalcActivity()), f);
            final Intent i = IntentUtils.createShareIntent(this.getCalcActivity(), uri, f.getName());
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                IntentUtils.startActivitySafely(this.getCalcActivity(), i);
            } catch (Exception e) {
                // A failed launch is only logged.
                Log.e("SEND", e.getMessage());
            }
        } else {
            final Uri uri = Uri.fromFile(f);
            Intent intent;
            try {
                // If the share intent cannot be built, the failure is logged and nothing is
                // started.
                intent = IntentUtils.createShareIntent(activity, uri, f.getName());
            } catch (Exception e1) {
                e1.printStackTrace();
                CalcLog.logError("failed to send mail", e1);
                return;
            }

            IntentUtils.startActivitySafely(activity, intent);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CalcViewerActivity activity = getCalcActivity();
        ActionBundle bundle = new ActionBundle(2);
        Intent intent = activity.getIntent();
        ActionItem.setExtraData(bundle, intent.getData());
        ActionItem.setExtraFileName(bundle,
                IntentUtils.getFileNameFromResolver(activity.getContentResolver(), intent));
        action(bundle);

        return true;
    }

    // Disabled while the document is a new file.
    @Override
    public final boolean isEnabled() {
        boolean res = super.isEnabled();
        CalcViewerActivity activity = getCalcActivity();
        final DocumentContext dcx = DocumentContext.getContext(activity.getFilterWorkbook());

        res = res && !dcx.isNewFile();
        return res;
    }
}
