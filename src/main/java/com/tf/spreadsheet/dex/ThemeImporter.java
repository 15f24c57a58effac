/*
 * A theme import task: doImport reports success, and getTheme returns the loaded theme.
 */
package com.tf.spreadsheet.dex;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;

public interface ThemeImporter {

    public abstract boolean doImport();

    public abstract DrawingMLFormatContext getTheme();

}
