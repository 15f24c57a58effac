package com.fenvidor.android.pdf.cpdf;


/**
 * Cached icon appearance of a text annotation.
 */
final class IconCacheEntry {
		
		final TextAnnotation owner;
		com.fenvidor.android.pdf.pdf.PdfReference stream;
		// 1: taken from the document, 2: built by the text annotation
		int kind;
		
		public IconCacheEntry(TextAnnotation textAnnotation, com.fenvidor.android.pdf.pdf.PdfReference stream, int kind) {
			owner = textAnnotation;
			this.stream = stream;
			this.kind = kind;
		}
}
