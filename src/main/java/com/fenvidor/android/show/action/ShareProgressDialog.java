/*
 * Progress dialog for ShareAction whose back press, run on the UI thread, cancels the export task
 * with interruption, resets progress to 0 and dismisses it; exportTask must already be set by a
 * started export.
 */
package com.fenvidor.android.show.action;

import android.app.ProgressDialog;
import android.content.Context;

final class ShareProgressDialog extends ProgressDialog {
   final ShareAction action;

   public ShareProgressDialog(ShareAction action, Context context) {
      super(context);
      this.action = action;
   }

   @Override
   public final void onBackPressed() {
      this.action.getShowActivity().runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            ShareProgressDialog.this.action.exportTask.cancel(true);
            ShareProgressDialog.this.action.progressDialog.setProgress(0);
            ShareProgressDialog.this.action.progressDialog.dismiss();
         }
      });
   }
}
