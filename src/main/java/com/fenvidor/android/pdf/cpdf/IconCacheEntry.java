package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfRef;

/**
 * Cached icon appearance of a text annotation.
 */
final class IconCacheEntry {
		
		final TextAnnotation owner;
		PdfRef stream;
		// 1: taken from the document, 2: built by the text annotation
		int kind;
		
		public IconCacheEntry(TextAnnotation textAnnotation, PdfRef stream, int kind) {
			owner = textAnnotation;
			this.stream = stream;
			this.kind = kind;
		}
}
