package com.fenvidor.android.show.action;

import android.app.ProgressDialog;
import android.content.Context;

final class ShareAction$1 extends ProgressDialog {
   final ShareAction action;

   public ShareAction$1(ShareAction action, Context context) {
      super(context);
      this.action = action;
   }

   @Override
   public final void onBackPressed() {
      // Cancels the export and resets the dialog on the UI thread. exportTask must already be set,
      // or this throws.
      this.action.getShowActivity().runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            ShareAction$1.this.action.exportTask.cancel(true);
            ShareAction$1.this.action.progressDialog.setProgress(0);
            ShareAction$1.this.action.progressDialog.dismiss();
         }
      });
   }
}
