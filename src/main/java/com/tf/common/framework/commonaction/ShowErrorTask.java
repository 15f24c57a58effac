/*
 * Runnable that reportSaveError posts with the failed status's message, or its cause's message,
 * and shows it as a toast on the activity's handler thread.
 */
package com.tf.common.framework.commonaction;

import com.fenvidor.android.common.app.TFActivity;

final class ShowErrorTask implements Runnable {

   final DocumentSaveAction owner;
   final TFActivity activity;
   final String message;

   public ShowErrorTask(DocumentSaveAction owner, TFActivity activity, String message) {
      this.owner = owner;
      this.activity = activity;
      this.message = message;
   }

   @Override
   public final void run() {
      this.activity.showToast(this.message, false);
   }
}
