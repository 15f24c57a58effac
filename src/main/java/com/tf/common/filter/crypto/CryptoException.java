/*
 * Checked exception with an optional message; the no-argument form leaves the message null.
 */
package com.tf.common.filter.crypto;

public class CryptoException extends Exception {
	public CryptoException(String msg) { super(msg); }
	public CryptoException() {}
}
