/*
 * Supplies a value wrapped as an ApiTask through getValue.
 */
package com.tf.spreadsheet.doc.util;

public interface Source {

	public com.tf.common.api.ApiTask getValue();
}
