/*
 * Saves a copy of the opened document in two passes through doIt. Without a result code, it starts
 * a save-as picker, using the action ID as the request code so the result returns here. With
 * RESULT_OK, it copies the bytes of the activity's input into the chosen file and reports the
 * result by toast. Any other result code does nothing.
 */
package com.fenvidor.android.calc.action;

import android.content.ContentResolver;
import android.content.Intent;

import com.tf.common.framework.context.DocumentContext;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.util.CalcLog;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.StorageFileUtils;

import com.rensanor.io.DocumentSession;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.tf.io.IoUtil;

public final class SaveDocumentAction extends CalcAction
{
  public SaveDocumentAction(TFActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  @Override
  public final void doIt(ActionBundle param)
  {
    Integer resultCode = ActionItem.getExtraResultCode(param);
    if (resultCode == null)
    {
      CalcViewerActivity activity = getCalcActivity();
      String source = DocumentContext.getContext(activity.getFilterWorkbook()).getFilePath();
      
      // The picker receives the source path's file extension as its name argument.
      String name = StorageFileUtils.getFileExtension(source);
      
      Intent createSaveAsIntentDefault = IntentUtils.createSaveAsIntentDefault(source, name, activity, 0);
      IntentUtils.startActivityForResultSafely(activity, createSaveAsIntentDefault, getActionID());
    }
    else if (resultCode.intValue() == -1)
    {
      // A result code of -1 is Activity.RESULT_OK.
      CalcViewerActivity activity = getCalcActivity();
      // The "selected_dir" extra is used directly as the destination file path.
      String selectedDir = ActionItem.getExtraIntent(param).getStringExtra("selected_dir");
      ContentResolver resolver = activity.getContentResolver();
      Intent activityIntent = activity.getIntent();
      File originPath = new File(selectedDir);
      DocumentSession session = DocumentContext.getContext(activity.getFilterWorkbook()).getDocumentSession();
      // The source is the data URI the activity was opened with, read through the document
      // session. The workbook in memory is not written.
      InputStream is = IntentUtils.openRoBinary(resolver, activityIntent.getData(), session).openStream();
      OutputStream os = null;
      try
      {
        os = new BufferedOutputStream(new FileOutputStream(originPath));
        // copy the original document to the chosen file
        IoUtil.copy(is, os);
        String message = String.valueOf(activity.getString(R.string.msg_saved_to, new Object[] { originPath.getAbsolutePath() }));
        activity.showToast(message, false);
      }
      catch (IOException e)
      {
        // Only IOException is caught and turned into the failure toast.
        CalcLog.logError("error on saving document", e);
        
        String message = String.valueOf(activity.getString(R.string.msg_failed));
        activity.showToast(message, false);
      }
      finally
      {
        // Both streams are closed whether or not the copy succeeded.
        IoUtil.closeQuietly((Closeable) is);
        IoUtil.closeQuietly((Closeable) os);
      }
    }
  }
}
