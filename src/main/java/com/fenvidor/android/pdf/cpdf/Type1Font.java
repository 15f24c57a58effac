/*
 * Describes a simple Type 1 font written as two indirect objects: slot 0 of refs holds the font
 * dictionary and slot 1 the object from createFontDescriptor. createDict builds the dictionary and
 * fills /Encoding from getEncoding. writeTo serialises a slot as objNum genNum obj, the body, then
 * endobj. Subclasses change the encoding, the second object and the object count by overriding
 * getEncoding, createFontDescriptor and getRefCount.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfNumber;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.RenderParams;

import java.io.DataOutputStream;
import java.io.IOException;

class Type1Font extends CachedFont
{

	public Type1Font(RenderParams renderparams,
			PdfPageRenderer pdfpagerenderer)
	{
		super(renderparams, pdfpagerenderer);
	}

	/**
	 * The s1 argument is not passed on; the superclass always gets null in its place.
	 */
	public Type1Font(String s, float f, int i, String s1,
			PdfPageRenderer pdfpagerenderer)
	{
		super(s, f, i, null, pdfpagerenderer);
	}

	/**
	 * Only slots 0 and 1 are built. createDict gets 2, so any encoding object is referenced by
	 * slot rather than placed inside the dictionary.
	 */
	@Override
	public final void writeTo(int i, DataOutputStream dataoutputstream) throws IOException
	{
		PDFDict pdfdict = null;
		if (i == 0)
			pdfdict = createDict(2);
		else if (i == 1)
			pdfdict = createFontDescriptor();
		dataoutputstream.writeBytes(Integer.toString(refs.get(i).objNum));
		dataoutputstream.write(32);
		dataoutputstream.writeBytes(Integer.toString(refs.get(i).genNum));
		dataoutputstream.writeBytes(" obj\n");
		dataoutputstream.writeBytes(pdfdict.toString());
		dataoutputstream.writeBytes("\nendobj\n");
	}

	@Override
	public final PDFDict createDict(int i)
	{
		PDFDict pdfdict = new PDFDict(null);
		PdfNumber pdfnumber = new PdfNumber();
		pdfnumber.kind = 5;
		pdfnumber.value = "/Font";
		pdfdict.put("/Type", pdfnumber);
		pdfnumber.value = "/Type1";
		pdfdict.put("/Subtype", pdfnumber);
		pdfnumber.value = "/" + getName();
		pdfdict.put("/BaseFont", pdfnumber);
		pdfnumber.value = "/" + getFontName();
		pdfdict.put("/Name", pdfnumber);
		// A null encoding leaves /Encoding out. A name string, or a dictionary or reference from a
		// subclass, is added through putEntry.
		Object encoding = getEncoding(i);
		if (encoding != null)
			putEntry(pdfdict, "/Encoding", encoding);
		return pdfdict;
	}

	@Override
	public int getRefCount()
	{
		return 2;
	}

	/**
	 * The default encoding is the WinAnsiEncoding name, whatever i is.
	 */
	public Object getEncoding(int i)
	{
		return "/WinAnsiEncoding";
	}

	/**
	 * Uses the same fixed metrics and family as the CID fallback font's descriptor. The bounding
	 * box [-207 -265 1218 1042] matches /Descent and /Ascent.
	 */
	public PDFDict createFontDescriptor()
	{
		PDFDict pdfdict = new PDFDict(null);
		PdfNumber pdfnumber = new PdfNumber();
		pdfnumber.kind = 5;
		pdfnumber.value = "/FontDescriptor";
		pdfdict.put("/Type", pdfnumber);
		pdfnumber.value = "/" + getName();
		pdfdict.put("/FontName", pdfnumber);
		pdfnumber.value = "/Normal";
		pdfdict.put("/FontStretch", pdfnumber);
		pdfnumber.kind = 6;
		pdfnumber.value = "(Droid Sans Fallback)";
		pdfdict.put("/FontFamily", pdfnumber);
		pdfnumber.kind = 1;
		pdfnumber.intVal = 60;
		pdfdict.put("/StemV", pdfnumber);
		pdfnumber.intVal = 400;
		pdfdict.put("/FontWeight", pdfnumber);
		pdfnumber.intVal = 32;
		pdfdict.put("/Flags", pdfnumber);
		pdfnumber.intVal = -265;
		pdfdict.put("/Descent", pdfnumber);
		pdfnumber.intVal = 1042;
		pdfdict.put("/Ascent", pdfnumber);
		pdfnumber.intVal = 535;
		pdfdict.put("/XHeight", pdfnumber);
		pdfnumber.intVal = 714;
		pdfdict.put("/CapHeight", pdfnumber);
		pdfnumber.intVal = 0;
		pdfdict.put("/ItalicAngle", pdfnumber);
		com.fenvidor.android.pdf.pdf.PdfArray pdfarray = new com.fenvidor.android.pdf.pdf.PdfArray(null);
		pdfarray.add(Integer.valueOf(-207));
		pdfarray.add(Integer.valueOf(-265));
		pdfarray.add(Integer.valueOf(1218));
		pdfarray.add(Integer.valueOf(1042));
		pdfnumber.kind = 7;
		pdfnumber.value = pdfarray;
		pdfdict.put("/FontBBox", pdfnumber);
		return pdfdict;
	}
}
