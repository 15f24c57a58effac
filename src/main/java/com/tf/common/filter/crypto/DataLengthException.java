/*
 * Unchecked exception extending RuntimeCryptoException, built with or without a message.
 */
package com.tf.common.filter.crypto;

public class DataLengthException extends RuntimeCryptoException {
	public DataLengthException(String msg) { super(msg); }
	public DataLengthException() {}
}
