/*
 * Declares two callbacks: one answering a boolean cancel query, one receiving two int update
 * arguments.
 */
package com.fenvidor.android.pdf.render;

public interface PdfProgressListener {
	public boolean pdfCancelled();
	public void pdfUpdate(int what, int arg);
}
