package com.nordemex.android.play.core.common;

/**
 * Exception indicating that a local testing operation failed.
 */
public final class LocalTestingException extends Exception {
  /**
   * Used when a local testing operation fails and only a message is available.
   */
  public LocalTestingException(String msg) {
    super(msg);
  }

  /**
   * Keeps the underlying cause, so its stack trace stays attached.
   */
  public LocalTestingException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
