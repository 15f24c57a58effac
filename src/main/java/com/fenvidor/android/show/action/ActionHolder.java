/*
 * Holds a single package-private static clipboard field, and declares nothing else.
 */
package com.fenvidor.android.show.action;

public final class ActionHolder
{
  static ClipboardHolder clipboard;
}
