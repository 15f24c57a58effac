package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the appearance stream references of a markup annotation.
 */
public final class AppearanceHolder {
	
	// the only thing we attempt to decode is 'normal appearance'
	com.fenvidor.android.pdf.pdf.PdfReference		normalAppearance;	
	// the appearance streams to draw; may be null
	com.fenvidor.android.pdf.pdf.PdfReference[]	streams;	
	final MarkupAnnotation owner;

	public AppearanceHolder(MarkupAnnotation ma) {
		this.owner = ma;
	}

	/**
	 * @return 0 when streams are known, 3 for subtype 9 without streams, else 1
	 */
	public final int getKind() {
		int result;
		if (streams != null) {
			result = 0;
		} else if (owner.subtype == 9) {
			result = 3;
		} else {
			result = 1;
		}
		return result;
	}
	
	/**
	 * Internal referencing of the streams
	 * 
	 * @param streamRefs the references - the first one is the 'normal appearance'
	 */
	public final void setStreams(com.fenvidor.android.pdf.pdf.PdfReference[] streamRefs) {
		streams = streamRefs;
		// The first reference becomes the normal appearance; null clears both.
		normalAppearance = (streamRefs != null) ? streamRefs[0] : null;
	}

	/**
	 * Is this index the last one in the stream list?
	 */
	public final boolean isLast(int index) {
		com.fenvidor.android.pdf.pdf.PdfReference[] refs = streams;
		// This is false when no streams are set.
		return (refs == null) ? false : index == refs.length - 1;
	}
	
	/**
	 * @return the last stream
	 */
	public final com.fenvidor.android.pdf.pdf.PdfReference getLastStream(){
		return (streams==null) ? null : streams[streams.length-1];
	}
	/**
	 * @return the second stream
	 */
	public final com.fenvidor.android.pdf.pdf.PdfReference getSecondStream(){
		return (streams==null) ? null : streams[1];
	}
	
	/**
	 * Normal appearances are sometimes wrapped in a form XObject with the real object in its Resources/XObject dictionary;
	 * we undo this wrapping
	 */
	public final void resolveFirstForm() {
		// Runs at most once per holder: it does nothing without a normal appearance or when
		// streams are already set.
		if (normalAppearance == null || streams != null) {
			return;
		}
		com.fenvidor.android.pdf.pdf.PdfReference normalObject = normalAppearance;
		Set<Long> visited = new HashSet<Long>();
		while (true) {
			// The key packs objNum into the high 32 bits and genNum into the low 32, e.g. 12 0 R
			// gives 12<<32. Seeing a key twice means a cycle.
			if (!visited.add(Long.valueOf(((long) normalObject.objNum << 32) | (normalObject.genNum & 0xffffffffL)))) {
				// the form refers back to one already followed
				normalObject = null;
				break;
			}
			Object cdObj = owner.xref.getObject(normalObject);
			if (cdObj instanceof com.fenvidor.android.pdf.pdf.PdfStream) {
				Object vR = ((com.fenvidor.android.pdf.pdf.PdfStream)cdObj).getDictionary().getResolved("/Resources");
				if (!(vR instanceof PDFDict)) {
					// no resources: this form is the appearance itself
					break;
				}
				if (vR instanceof PDFDict) {
					Object vXO = ((PDFDict)vR).getResolved("/XObject");
					if (!(vXO instanceof PDFDict) || !((PDFDict)vXO).elements().hasMoreElements()) {
						// no nested XObjects: this form is the appearance itself
						break;
					}
					// Only the first entry of /XObject is followed.
					Object o = ((PDFDict)vXO).elements().nextElement();
					if (o instanceof com.fenvidor.android.pdf.pdf.PdfReference) {
						normalObject = (com.fenvidor.android.pdf.pdf.PdfReference)o;
						continue;
					}
				}
			}
			// A non-form object or a non-reference entry leaves streams null.
			normalObject = null;
			break;
		}
		if (normalObject != null) {
			// A successful unwrap yields a single-stream array.
			streams = new com.fenvidor.android.pdf.pdf.PdfReference[1];
			streams[0] = normalObject;
		}
	}
}
