/*
 * Runnable that reportSaveError posts for minorVersion 1005 or 1006; on the activity's handler
 * thread it shows a fixed read-only error toast.
 */
package com.tf.common.framework.commonaction;

import com.fenvidor.android.common.app.TFActivity;

final class ReadOnlyErrorTask implements Runnable {

   final DocumentSaveAction owner;
   final TFActivity activity;

   public ReadOnlyErrorTask(DocumentSaveAction owner, TFActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.showToast("error - readonly", false);
   }
}
