/*
 * Renders pages into a PDF through TfPdfDocument and reports kind 0. Each createCanvas sets the
 * page size and starts a page, onPageEnd ends that page, and saveToFile writes the document once
 * all pages are done.
 */
package com.fenvidor.android.print.pdf;

import android.graphics.Canvas;

import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.PageRenderer;

import java.io.IOException;

public final class PdfPrintCanvas extends PageRenderer {

	private TfPdfDocument pdfWriter;

	@Override
	public final byte getKind() {
		return 0;
	}

	@Override
	public final Canvas createCanvas(int pageWidth, int pageHeight) {
		pdfWriter.setPageSize(pageWidth, pageHeight);
		return pdfWriter.startPage();
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onPageEnd(Canvas canvas) {
		pdfWriter.endPage();
	}

	public final void saveToFile(String paramString) throws IOException {
		pdfWriter.saveAs(paramString);
	}
	
	public PdfPrintCanvas(String title){
		super(title);
		pdfWriter = new TfPdfDocument();
	}

}
