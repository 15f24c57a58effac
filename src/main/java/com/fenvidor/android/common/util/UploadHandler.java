/*
 * Turns upload progress messages, which arrive through the Messenger that UploadStartTask gives
 * the upload service, into dialog, progress and toast calls on a MessageHandler. The what code
 * picks the branch. A single ProgressUpdate is reused across messages, so fields set by one
 * message stay in force for later ones.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import kr.co.lordedor.hancomviewer.viewer.R;

import java.text.NumberFormat;

final class UploadHandler extends Handler
{
  private UploadHandler(Activity act)
  {
    activity = act;
    progressView = new MessageHandler(act);
  }

  /**
   * The byte argument is unused; it only makes this public constructor differ from the private
   * one.
   */
  public UploadHandler(Activity act, byte ignored)
  {
    this(act);
  }

  private Activity activity = null;
  private MessageHandler progressView = null;
  private ProgressUpdate uploadState = new ProgressUpdate();

  public final void handleMessage(Message msg)
  {

    super.handleMessage(msg);
    int what = msg.what;
    // Asks the progress view, with what 5, for a button-less dialog titled with the uploader
    // title, with the file name as message and the prepared text below it.
    if (what == 1)
    {
      String filename = msg.getData().getString("filename");
      String title = activity.getString(R.string.msg_uploader_title);
      String message = activity.getString(R.string.msg_uploader_prepared);
      Handler handler = this.progressView;
      Message outMessage = new Message();
      outMessage.what = 5;
      DialogParams dialogParams = new DialogParams();
      dialogParams.title = title;
      dialogParams.message = filename;
      dialogParams.onCancelListener = null;
      dialogParams.subMessage = message;
      dialogParams.showButton = false;
      outMessage.obj = dialogParams;
      handler.sendMessage(outMessage);
      return;
    }
    else if (what == 2)
    {
      // Turns off the primary bar and resets the secondary bar to 0 out of 100.
      ProgressUpdate state = this.uploadState;
      state.primaryEnabled = false;
      state.secondaryEnabled = true;
      state.secondaryProgress = 0;
      state.secondaryMax = 100;
      state.secondaryMessage = this.activity.getString(R.string.msg_uploader_uploading);
      this.progressView.updateProgress(this.uploadState);
      return;
    }
    else if (what == 3)
    {
      // arg1 is a percent, e.g. 42 becomes 0.42, and the locale's percent format appends something
      // like "42%" to the uploading text.
      float percent = msg.arg1 / 100f;
      ProgressUpdate state = this.uploadState;
      state.secondaryProgress = msg.arg1;
      state.secondaryMessage = this.activity.getString(R.string.msg_uploader_uploading);
      state.secondaryMessage += NumberFormat.getPercentInstance().format((double) percent);
      this.progressView.updateProgress(this.uploadState);
      return;
    }
    else if (what == 4)
    {
      // arg2 is a string resource id for the toast text; message 7 is sent to the progress view
      // first only when arg1 is 1.
      if (msg.arg1 == 1)
      {
        this.progressView.sendEmptyMessage(7);
      }
      this.progressView.showToast(this.activity.getString(msg.arg2));
      return;
    }
    else if (what == 5)
    {
      // Sends no toast when arg1 is not 1.
      if (msg.arg1 == 1)
      {
        this.progressView.sendEmptyMessage(7);
        this.progressView.showToast(this.activity.getString(R.string.msg_uploader_finish));
      }
      return;
    }
    else if (what == 6)
    {
      this.progressView.sendEmptyMessage(7);
      this.progressView.showToast(this.activity.getString(R.string.msg_uploader_cancelled));
    }
    return;
  }

}
