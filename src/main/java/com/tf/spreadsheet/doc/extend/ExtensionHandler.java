package com.tf.spreadsheet.doc.extend;

/**
 * A host hook for names the workbook does not define: when enabled, unknown function names in
 * formulas are kept as external (add-in) functions. The workbook has none unless the host sets
 * one.
 */
public interface ExtensionHandler {
    boolean isEnabled();
}
