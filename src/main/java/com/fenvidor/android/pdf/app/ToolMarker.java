/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.fenvidor.android.pdf.app;

public interface ToolMarker {
}
