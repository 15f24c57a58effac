/*
 * Marker type with no methods, handed to PointSelectTool and stored there.
 */
package com.fenvidor.android.pdf.app;

public interface SelectionCallback {
}
