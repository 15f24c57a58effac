/*
 * Unchecked exception with an optional message; DataLengthException extends it.
 */
package com.tf.common.filter.crypto;

public class RuntimeCryptoException extends RuntimeException {
	public RuntimeCryptoException(String msg) { super(msg); }
	public RuntimeCryptoException() {}
}
