/*
 * Opens a file-properties screen for the current document. doIt takes the document's path and name
 * and, when the name is null, falls back to the text after the last '/' in the path. It starts the
 * intent only when both a file URI and a name exist. Registry checker 6 gates the action, and it
 * is disabled for new documents.
 */
package com.fenvidor.android.calc.action;

import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.ctrl.CalcStateChecker;
import com.fenvidor.android.calc.ctrl.StateCheckerRegistry;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.IntentUtils;

import java.io.File;

public final class ShareFileAction extends CalcAction {

    public ShareFileAction(TFActivity activity, int itemId, StateCheckerRegistry reg) {
        super(activity, itemId, new CalcStateChecker[]{reg.getChecker(6)});
    }

    @Override
    public final void doIt(ActionBundle actionData) {
        final CalcViewerActivity activity = getCalcActivity();
        final DocumentContext dcx = DocumentContext.getContext(activity.getFilterWorkbook());

        String path = dcx.getFilePath();
        String filename = dcx.getDocumentName();

        // "/storage/docs/budget.xlsx" gives "budget.xlsx"; a path without '/' leaves the name
        // null, so nothing is started.
        if (filename == null && path != null) {
            final int fileNameIndex = path.lastIndexOf('/');
            if (fileNameIndex >= 0) {
                filename = path.substring(fileNameIndex + 1);
            }
        }
        android.net.Uri contentUri = path != null ? Uri.fromFile(new File(path)) : null;

        if (contentUri != null && filename != null) {
            activity.startActivity(IntentUtils.createFilePropertiesIntent(contentUri, filename, activity));
        }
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
