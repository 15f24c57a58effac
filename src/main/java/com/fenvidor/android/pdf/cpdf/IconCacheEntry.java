package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfReference;

/**
 * Cached icon appearance of a text annotation.
 */
final class IconCacheEntry {
		
		final TextAnnotation owner;
		PdfReference stream;
		// 1: taken from the document, 2: built by the text annotation
		int kind;
		
		public IconCacheEntry(TextAnnotation textAnnotation, PdfReference stream, int kind) {
			owner = textAnnotation;
			this.stream = stream;
			this.kind = kind;
		}
}
