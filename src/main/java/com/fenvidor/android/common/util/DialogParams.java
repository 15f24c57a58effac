/*
 * Plain holder for the title, icon, messages, cancel listener and button flag that MessageHandler
 * reads when it builds a progress dialog.
 */
package com.fenvidor.android.common.util;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class DialogParams {
   public Drawable icon;
   public String message;
   public DialogInterface.OnCancelListener onCancelListener;
   public boolean showButton;
   public String subMessage;
   public String title;
}
