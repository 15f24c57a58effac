/*
 * Runnable that starts the upload service. It forwards the caller's intent extras inside an intent
 * restricted to this package, with a Messenger that routes the service's replies to a new
 * UploadHandler.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Messenger;

public final class UploadStartTask implements Runnable
{
  final Intent intent;
  final Activity activity;

  public UploadStartTask(Intent n_intent, Activity activity)
  {
    this.intent = n_intent;
    this.activity = activity;
  }

  public final void run()
  {
    Intent intent = new Intent("com.fenvidor.android.manager.ACTION_UPLOAD");
    intent.putExtras(this.intent);
    intent.setPackage(activity.getPackageName());
    this.intent.getStringExtra("savedFilePath");
    // UploadHandler uses Handler's no-argument constructor, which binds to the current thread's
    // Looper, so run must execute on a thread that has one, such as the main thread.
    intent.putExtra("extra_messenger", new Messenger(new UploadHandler(activity, (byte) 0)));
    activity.startService(intent);
    return;
  }
}
