/*
 * Declares an empty abstract base that makes sheet components sheet listeners.
 */
package com.tf.cvcalc.doc;

public abstract class AbstractSheetComponent implements com.tf.spreadsheet.doc.SheetListener {
}
