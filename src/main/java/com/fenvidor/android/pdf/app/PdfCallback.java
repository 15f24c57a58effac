/*
 * Declares an interface with no methods, so implementers take on no contract.
 */
package com.fenvidor.android.pdf.app;

public interface PdfCallback {
}
