/*
 * Progress payload for the one-line dialog: text, label, and progress out of max.
 */
package com.fenvidor.android.common.util;

public final class ProgressMessage extends DialogParams {
   public String label;
   public int max;
   public int progress;
   public String text;
}
