/*
 * Payload for two-line dialog updates: each of the two bars has an enable flag, message, progress
 * and max.
 */
package com.fenvidor.android.common.util;

public final class ProgressUpdate extends DialogParams {
   public boolean primaryEnabled;
   public String primaryMessage;
   public int primaryProgress;
   public int primaryMax;
   public boolean secondaryEnabled;
   public String secondaryMessage;
   public int secondaryProgress;
   public int secondaryMax;
}
