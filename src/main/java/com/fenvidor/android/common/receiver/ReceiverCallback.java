/*
 * Lifecycle callback pair for a receiver, with start and stop hooks.
 */
package com.fenvidor.android.common.receiver;

public interface ReceiverCallback {
  void onStart();
  void onStop();
}
