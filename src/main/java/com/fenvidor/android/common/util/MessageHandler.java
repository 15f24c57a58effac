/*
 * Handler that runs toast and progress-dialog work on its looper thread for a single activity.
 * Callers send a Message whose what code picks the action and whose arg1 and obj carry data. Codes
 * 1 and 2 show and cancel a toast. Codes 3 and 4 show and dismiss a spinner dialog. Codes 5
 * through 10 create, update and dismiss either a one-line or a two-line progress dialog; an arg1
 * of 11 selects the one-line dialog where a code has both. Each dialog and the toast is created
 * lazily once and then reused, so update messages depend on an earlier show message.
 */
package com.fenvidor.android.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.dialog.OneLineProgressDialog;
import com.fenvidor.android.common.dialog.TwoLineProgressDialog;
import com.fenvidor.android.common.widget.ProgressDialogFix;

public final class MessageHandler extends Handler {
   protected Activity activity;
   protected OneLineProgressDialog horizontalDialog;
   protected TwoLineProgressDialog messageDialog;
   protected ProgressDialog progressDialog;
   protected android.widget.Toast toast;

   private boolean isActivityAlive() {
      // XOR with true negates, so this is true while the activity is not finishing.
      return this.activity.isFinishing() ^ true;
   }

   public final void updateProgress(ProgressUpdate update) {
      Message message = new Message();
      // arg1 stays 0, so code 6 takes the two-line branch. That branch uses messageDialog, which
      // must already have been created by a code 5 message without arg1 11.
      message.what = 6;
      message.obj = update;
      this.sendMessage(message);
   }

   public final void showToast(String text) {
      Message message = new Message();
      message.what = 1;
      message.obj = text;
      this.sendMessage(message);
   }

   public MessageHandler(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      // Show actions are skipped while the activity is finishing. Dismiss and cancel actions run
      // regardless.
      switch(message.what) {
      case 1:
         StringBuilder toastLog = new StringBuilder("MessageHandler.handleMessage : ");
         toastLog.append(message.what);
         toastLog.append(" (");
         toastLog.append(this.activity.getLocalClassName());
         toastLog.append(")");
         Log.i(this.activity.getPackageName(), toastLog.toString());
         if (!this.isActivityAlive()) {
            break;
         }

         Window window = this.activity.getWindow();
         if (window != null && window.isActive()) {
            // 0 is Toast.LENGTH_SHORT.
            byte duration = 0;
            String resText = "";
            int textId = message.arg1;
            // A positive arg1 is read as a string resource ID, but a non-null obj string takes
            // precedence. For example, obj "Saved" with arg1 0 shows "Saved", and an obj of null
            // with arg1 0 shows an empty string.
            if (textId > 0) {
               resText = this.activity.getString(textId);
            }

            Object obj = message.obj;
            String text = resText;
            if (obj != null) {
               text = (String)obj;
            }

            // Reusing one toast means a new message replaces the text of the visible toast instead
            // of queuing behind it.
            if (this.toast == null) {
               this.toast = Toast.makeText(this.activity.getApplicationContext(), text, duration);
            } else {
               this.toast.setText(text);
            }

            this.toast.show();
         }
         break;
      case 2:
         if (this.toast != null) {
            this.toast.cancel();
         }
         break;
      case 3:
         StringBuilder progressLog = new StringBuilder("MessageHandler.handleMessage : ");
         progressLog.append(message.what);
         progressLog.append(" (");
         progressLog.append(this.activity.getLocalClassName());
         progressLog.append(")");
         Log.i(this.activity.getPackageName(), progressLog.toString());
         if (!this.isActivityAlive()) {
            break;
         }

         String progressText = "";
         int progressTextId = message.arg1;
         if (progressTextId > 0) {
            progressText = this.activity.getString(progressTextId);
         }

         if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialogFix(this.activity);
         }

         // obj is cast to a cancel listener and may be null. Each show replaces the previous
         // listener.
         this.progressDialog.setOnCancelListener((DialogInterface.OnCancelListener)message.obj);
         this.progressDialog.setMessage(progressText);
         this.progressDialog.show();
         break;
      case 4:
         StringBuilder dismissLog = new StringBuilder("MessageHandler.handleMessage : ");
         dismissLog.append(message.what);
         dismissLog.append(" (");
         dismissLog.append(this.activity.getLocalClassName());
         dismissLog.append(")");
         Log.i(this.activity.getPackageName(), dismissLog.toString());
         // Exceptions from dismiss are logged and not passed on to the caller.
         if (this.progressDialog != null && this.progressDialog.isShowing()) {
            try {
               this.progressDialog.dismiss();
            } catch (Exception e) {
               Log.i("PROGRESS", e.getMessage(), e);
            }
         }
         break;
      case 5:
         if (!this.isActivityAlive()) {
            break;
         }

         DialogParams params = (DialogParams)message.obj;
         // obj must be a DialogParams. The one-line dialog starts with an indeterminate bar and
         // uses showButton to decide whether it can be cancelled.
         if (message.arg1 == 11) {
            if (this.horizontalDialog == null) {
               this.horizontalDialog = new OneLineProgressDialog(this.activity);
            }

            this.horizontalDialog.setTitle(params.title);
            this.horizontalDialog.setIcon(params.icon);
            this.horizontalDialog.setMessageText(params.message);
            this.horizontalDialog.setOnCancelListener(params.onCancelListener);
            this.horizontalDialog.setProgressVisible(true);
            this.horizontalDialog.progressBar.setIndeterminate(true);
            this.horizontalDialog.setProgressText(params.subMessage);
            this.horizontalDialog.setCancellable(params.showButton);
            this.horizontalDialog.show();
         } else {
            if (this.messageDialog == null) {
               this.messageDialog = new TwoLineProgressDialog(this.activity);
            }

            // On the two-line dialog, message goes into nameView first, and then setNameText is
            // called with subMessage. The first bar is hidden and the second spins.
            this.messageDialog.nameView.setText(params.message);
            this.messageDialog.setOnCancelListener(params.onCancelListener);
            this.messageDialog.setFirstProgressVisible(false);
            this.messageDialog.setSecondProgressVisible(true);
            this.messageDialog.secondProgressBar.setIndeterminate(true);
            this.messageDialog.setNameText(params.subMessage);
            TwoLineProgressDialog dialog = this.messageDialog;
            // -2 is DialogInterface.BUTTON_NEGATIVE, and the dialog acts as its own click
            // listener. With a button, touching outside does not cancel the dialog; without one,
            // it does.
            if (params.showButton) {
               dialog.setButton(-2, dialog.getContext().getString(R.string.cancel), dialog);
               dialog.setCancelable(true);
               dialog.setCanceledOnTouchOutside(false);
            } else {
               dialog.setCancelable(true);
               dialog.setCanceledOnTouchOutside(true);
            }

            this.messageDialog.show();
         }
         break;
      case 6:
         // The type of obj depends on arg1: ProgressMessage for 11, ProgressUpdate otherwise.
         // Either way, the matching dialog must already exist.
         if (this.isActivityAlive() && message.obj != null) {
            int progress;
            if (message.arg1 == 11) {
               ProgressMessage progressMessage = (ProgressMessage)message.obj;
               this.horizontalDialog.setProgressVisible(true);
               this.horizontalDialog.setMessageText(progressMessage.text);
               this.horizontalDialog.updateProgress(progressMessage.progress, progressMessage.max);
               this.horizontalDialog.setProgressText(progressMessage.label);
            } else {
               ProgressUpdate update = (ProgressUpdate)message.obj;
               if (update.primaryEnabled) {
                  this.messageDialog.setFirstProgressVisible(true);
                  progress = update.primaryProgress;
                  int primaryMax = update.primaryMax;
                  this.messageDialog.firstProgressBar.setIndeterminate(false);
                  // The bar is only written when the value or the maximum has changed. Setting it
                  // makes the bar determinate.
                  if (this.messageDialog.firstProgressBar.getProgress() != progress || this.messageDialog.firstProgressBar.getMax() != primaryMax) {
                     this.messageDialog.firstProgressBar.setProgress(progress);
                     this.messageDialog.firstProgressBar.setMax(primaryMax);
                  }

                  String primaryMessage = update.primaryMessage;
                  this.messageDialog.firstProgressText.setText(primaryMessage);
               } else {
                  this.messageDialog.setFirstProgressVisible(false);
               }

               // This break leaves the switch, so a disabled second bar also skips the name text
               // update.
               if (!update.secondaryEnabled) {
                  this.messageDialog.setSecondProgressVisible(false);
                  break;
               }

               this.messageDialog.setSecondProgressVisible(true);
               progress = update.secondaryProgress;
               int secondaryMax = update.secondaryMax;
               this.messageDialog.secondProgressBar.setIndeterminate(false);
               if (this.messageDialog.secondProgressBar.getProgress() != progress || this.messageDialog.secondProgressBar.getMax() != secondaryMax) {
                  this.messageDialog.secondProgressBar.setProgress(progress);
                  this.messageDialog.secondProgressBar.setMax(secondaryMax);
               }

               this.messageDialog.setNameText(update.secondaryMessage);
            }
         }
         break;
      case 7:
         // Dismisses only the dialog that arg1 selects, and only if it is showing.
         if (message.arg1 == 11) {
            if (this.horizontalDialog != null && this.horizontalDialog.isShowing()) {
               this.horizontalDialog.dismiss();
            }
         } else if (this.messageDialog != null && this.messageDialog.isShowing()) {
            this.messageDialog.dismiss();
         }
         break;
      case 8:
         if (!this.isActivityAlive()) {
            break;
         }

         if (this.horizontalDialog == null) {
            this.horizontalDialog = new OneLineProgressDialog(this.activity);
         }

         // Like code 5 with arg1 11, but the progress row's indeterminate state and progress text
         // are left as they were.
         DialogParams horizontalParams = (DialogParams)message.obj;
         this.horizontalDialog.setTitle(horizontalParams.title);
         this.horizontalDialog.setIcon(horizontalParams.icon);
         this.horizontalDialog.setMessageText(horizontalParams.message);
         this.horizontalDialog.setOnCancelListener(horizontalParams.onCancelListener);
         this.horizontalDialog.setProgressVisible(false);
         this.horizontalDialog.setProgressVisible(true);
         this.horizontalDialog.setCancellable(horizontalParams.showButton);
         this.horizontalDialog.show();
         break;
      case 9:
         // Needs horizontalDialog to have been created by code 5 or 8 first.
         if (this.isActivityAlive() && message.obj != null) {
            ProgressMessage progressMessage = (ProgressMessage)message.obj;
            this.horizontalDialog.setProgressVisible(true);
            this.horizontalDialog.setMessageText(progressMessage.text);
            this.horizontalDialog.updateProgress(progressMessage.progress, progressMessage.max);
            this.horizontalDialog.setProgressText(progressMessage.label);
         }
         break;
      case 10:
         if (this.horizontalDialog != null && this.horizontalDialog.isShowing()) {
            this.horizontalDialog.dismiss();
         }
      }

   }
}
