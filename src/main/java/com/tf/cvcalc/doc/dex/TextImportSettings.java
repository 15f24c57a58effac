/*
 * Marker type for text-import settings; it declares no methods.
 */
package com.tf.cvcalc.doc.dex;

public interface TextImportSettings {
}
