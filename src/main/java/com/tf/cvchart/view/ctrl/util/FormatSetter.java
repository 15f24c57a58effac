package com.tf.cvchart.view.ctrl.util;

import com.tf.spreadsheet.doc.format.FontTable;

/**
 * Helper interface to apply format
 *
 */
public interface FormatSetter {
    /**
     * Returns nothing, so any effect lands on format itself; fitnessScale is the scale to apply.
     */
    public void applyToFormat(FontTable format, float fitnessScale);
}
