/*
 * Runnable that reportSaveError posts for other failures with a non-read-only status; on the
 * handler thread it shows a fixed save-failed toast.
 */
package com.tf.common.framework.commonaction;

import com.fenvidor.android.common.app.TFActivity;

final class SaveFailedTask implements Runnable {

   final DocumentSaveAction owner;
   final TFActivity activity;

   public SaveFailedTask(DocumentSaveAction owner, TFActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.showToast("error - save failed", false);
   }
}
