/*
 * Runnable that reads the three values of a PdfMultiHandler. Case 0 passes the activity, file and
 * callback to AppFile.checkCloudPermission; any other classId shows a permission-denied alert
 * whose action is PermissionCallback(4).
 */
package com.dravetec.pdf;

import com.dravetec.pdf.editor.R;
import com.dravetec.pdf.editor.Utilities;
import com.dravetec.pdf.editor.Utilities$AlertRunnable;

import java.util.Set;

import com.lordedor.BGFind;

public final class PermissionRunnable implements Runnable
{
  public final PdfMultiHandler args;
  public final int classId;
  @Override
  public final void run()
  {
    switch (classId)
    {
      case 0:
        // primary must be a ChoosePathActivity, secondary a MultiCallback and tertiary an AppFile,
        // or these casts throw.
        ChoosePathActivity activity0 = (ChoosePathActivity) args.primary;
        MultiCallback multiCallback0 = (MultiCallback) args.secondary;
        AppFile.checkCloudPermission(activity0, (AppFile) args.tertiary, multiCallback0);
        break;
      default:
        ChoosePathActivity activity1 = (ChoosePathActivity) args.primary;
        String string = activity1.getString(BGFind.getIdstring("sodk_editor_permission_denied"));
        String string2 = ((ChoosePathActivity) args.primary).getString(BGFind.getIdstring("sodk_editor_permission_google_final"));
        PermissionCallback callback = new PermissionCallback(4);
        Set rtl = Utilities.RTL;
        // The alert is built through runOnUiThread, because this runnable may run off the UI
        // thread and dialogs must be created on it.
        activity1.runOnUiThread(new Utilities$AlertRunnable(activity1, R.style.sodk_editor_alert_dialog_style, string, string2, callback));
    }
  }
  public PermissionRunnable(PdfMultiHandler args$PdfMultiHandler, int p5)
  {
    classId = p5;
    args = args$PdfMultiHandler;
  }
}
