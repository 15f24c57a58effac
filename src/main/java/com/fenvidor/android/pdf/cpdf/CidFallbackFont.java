/*
 * Describes a composite Type0 PDF font that uses Droid Sans Fallback for Japanese or Korean text
 * and writes it as four indirect objects. Slot 0 of refs holds the Type0 font dictionary, slot 1
 * the CIDFontType0 descendant, slot 2 its font descriptor and slot 3 the /W widths array.
 * createDict and createDescendantFont take a flag: 1 builds the child objects and places them
 * inside the parent, and any other value points to them through refs. writeTo passes 2 and emits
 * each slot as its own object, so the slots link to each other by reference. Both the character
 * collection and the width table depend on encodingName.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfNumber;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.RenderParams;

import java.io.DataOutputStream;
import java.io.IOException;

final class CidFallbackFont extends CachedFont
{
	/**
	 * Width table in /W form for the Japan1 ordering, used when encodingName is UniJIS-UCS2-H.
	 * Each number outside brackets is a starting CID, and the bracketed widths apply to
	 * consecutive CIDs from there. So 97[375] gives CID 97 a width of 375, and 1[261 269 ...]
	 * starts at CID 1.
	 */
	private static String jpWidths;
	/**
	 * Width table in the same form for every other encoding, paired with the Korea1 ordering. A
	 * CID missing from either table takes the /DW of 1000.
	 */
	private static String defaultWidths;

	static
	{
		jpWidths = "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304] 62[304 531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] 97[375] 101[269] 107[550] 117[269] 126[425] 129[410] 134[207] 139[851 332] 142[742] 144[351 832] 148[578] 150[601 320] 154[832] 157[332 332] 160[332 738 738 738] 179[683] 192[578 531 531] 200[535 535 535] 204[257 257] 208[578] 210[578 578] 216[589 589] 219[589] 221[585] 645[578] 647[578] 694[550 550 550] 707[429] 720[484] 778[656]";
		defaultWidths = "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304 375 304 531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] 107[578] 130[550 550 550] 138[429] 155[484] 199[578] 206[207] 208[269 425] 214[550] 244[656] 666[851 683 332] 673[742] 675[351 578] 748[738] 751[738 738] 757[832] 759[578] 766[578] 768[601 585] 842[332 332 332]";
	}

	public CidFallbackFont(RenderParams renderparams,
			PdfPageRenderer pdfpagerenderer)
	{
		super(renderparams, pdfpagerenderer);
	}

	public CidFallbackFont(String s, float f, int i, String s1,
			PdfPageRenderer pdfpagerenderer)
	{
		super(s, f, i, s1, pdfpagerenderer);
	}

	/**
	 * Builds the CIDFontType0 descendant dictionary. With i == 1 the descriptor and widths are
	 * built and placed inside it. Otherwise /FontDescriptor and /W point at refs slots 2 and 3,
	 * which writeTo fills as separate objects.
	 */
	private PDFDict createDescendantFont(int i)
	{
		PDFDict pdfdict = new PDFDict(null);
		PdfNumber pdfnumber = new PdfNumber();
		pdfnumber.kind = 5;
		pdfnumber.value = "/Font";
		pdfdict.put("/Type", pdfnumber);
		pdfnumber.value = "/CIDFontType0";
		pdfdict.put("/Subtype", pdfnumber);
		pdfnumber.value = "/DroidSansFallback";
		pdfdict.put("/BaseFont", pdfnumber);
		pdfnumber.kind = 1;
		pdfnumber.intVal = 1000;
		pdfdict.put("/DW", pdfnumber);
		// /CIDSystemInfo names the Adobe registry with supplement 4. Its ordering must agree with
		// the width table that parseWidths picks: Japan1 for UniJIS-UCS2-H, Korea1 for anything
		// else.
		PDFDict pdfdict1 = new PDFDict(null);
		pdfnumber.intVal = 4;
		pdfdict1.put("/Supplement", pdfnumber);
		pdfnumber.kind = 6;
		pdfnumber.value = (encodingName.equals("UniJIS-UCS2-H")) ? new com.fenvidor.android.pdf.pdf.PdfString(
				"Japan1") : new com.fenvidor.android.pdf.pdf.PdfString("Korea1");
		pdfdict1.put("/Ordering", pdfnumber);
		pdfnumber.value = new com.fenvidor.android.pdf.pdf.PdfString("Adobe");
		pdfdict1.put("/Registry", pdfnumber);
		pdfnumber.kind = 8;
		pdfnumber.value = pdfdict1;
		pdfdict.put("/CIDSystemInfo", pdfnumber);
		putEntry(pdfdict, "/FontDescriptor",
				(i == 1) ? createFontDescriptor() : (refs.get(2)));
		putEntry(pdfdict, "/W", (i == 1) ? parseWidths() : (refs.get(3)));
		return pdfdict;
	}

	/**
	 * Fixed metrics for the fallback font, in glyph-space units of 1/1000. The descent and ascent
	 * equal the bottom and top of /FontBBox, -265 and 1042, and /Flags 32 marks the font as
	 * nonsymbolic.
	 */
	private PDFDict createFontDescriptor()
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

	// Parses the width string into a /W array: numbers outside brackets go to
	// the outer array, bracketed groups become nested arrays.
	private com.fenvidor.android.pdf.pdf.PdfArray parseWidths()
	{
		// Scans one character at a time; pdfarray1 is the array that receives numbers, the outer
		// one by default and a fresh inner one after '['. Tracing "1[261 269]": 1 ends at the '['
		// and goes to the outer array, '[' opens an inner array, 261 and 269 go into it, and ']'
		// appends it to the outer array. The result is [1 [261 269]]. Groups cannot nest, because
		// a second '[' would replace the open inner array.
		com.fenvidor.android.pdf.pdf.PdfArray pdfarray = new com.fenvidor.android.pdf.pdf.PdfArray(null);
		String s = (encodingName.equals("UniJIS-UCS2-H")) ? jpWidths
				: defaultWidths;
		com.fenvidor.android.pdf.pdf.PdfArray pdfarray1 = pdfarray;
		int i = 0;
		while (i < s.length())
		{
			char c = s.charAt(i);
			if (c == '[')
			{
				pdfarray1 = new com.fenvidor.android.pdf.pdf.PdfArray(null);
				i++;
			}
			else if (c == ']')
			{
				pdfarray.add(pdfarray1);
				pdfarray1 = pdfarray;
				i++;
			}
			else if (c != ' ')
			{
				// A number ends at whichever comes first: a space, '[' or ']'. A missing delimiter
				// counts as the string end, so both "1[" and "550]" split correctly.
				int j = s.indexOf(' ', i);
				if (j == -1)
					j = s.length();
				int k = s.indexOf('[', i);
				if (k == -1)
					k = s.length();
				int l = s.indexOf(']', i);
				if (l == -1)
					l = s.length();
				j = Math.min(j, Math.min(k, l));
				pdfarray1.add(Integer.valueOf(Integer.parseInt(s.substring(i,
						j))));
				i = j;
			}
			else
			{
				i++;
			}
		}

		return pdfarray;
	}

	/**
	 * Writes refs slot i as an indirect object: objNum genNum obj, then the body, then endobj.
	 * Every builder gets 2, so child objects appear as references. Valid indices are 0 to 3,
	 * matching getRefCount.
	 */
	@Override
	public final void writeTo(int i, DataOutputStream dataoutputstream) throws IOException
	{
		Object obj = null;
		if (i == 0)
			obj = createDict(2);
		if (i == 1)
			obj = createDescendantFont(2);
		else if (i == 2)
			obj = createFontDescriptor();
		else if (i == 3)
			obj = parseWidths();

		dataoutputstream.writeBytes(Integer.toString(refs.get(i).objNum));
		dataoutputstream.write(32);
		dataoutputstream.writeBytes(Integer.toString(refs.get(i).genNum));
		dataoutputstream.writeBytes(" obj\n");
		dataoutputstream.writeBytes(obj.toString());
		dataoutputstream.writeBytes("\nendobj\n");
	}

	/**
	 * Line height is just the font size; the argument is not used.
	 */
	@Override
	public final int getLineHeight(int i)
	{
		return getSize();
	}

	/**
	 * Builds the Type0 font dictionary, whose /Encoding is the CMap name taken from encodingName.
	 * With i == 1 the whole descendant chain is placed inside it; otherwise /DescendantFonts holds
	 * the reference in refs slot 1.
	 */
	@Override
	public final PDFDict createDict(int i)
	{
		PDFDict pdfdict = new PDFDict(null);
		PdfNumber pdfnumber = new PdfNumber();
		pdfnumber.kind = 5;
		pdfnumber.value = "/Font";
		pdfdict.put("/Type", pdfnumber);
		pdfnumber.value = "/Type0";
		pdfdict.put("/Subtype", pdfnumber);
		pdfnumber.value = "/DroidSansFallback";
		pdfdict.put("/BaseFont", pdfnumber);
		pdfnumber.value = "/" + encodingName;
		pdfdict.put("/Encoding", pdfnumber);
		com.fenvidor.android.pdf.pdf.PdfArray pdfarray = new com.fenvidor.android.pdf.pdf.PdfArray(null);
		pdfarray.add((i == 1) ? createDescendantFont(1) : refs.get(1));
		putEntry(pdfdict, "/DescendantFonts", pdfarray);
		return pdfdict;
	}

	@Override
	public final int getRefCount()
	{
		return 4;
	}

	/**
	 * Appends the encoding to the name, so FontCache.findMatchingFont can match a CID font by
	 * checking that this string contains its last argument.
	 */
	@Override
	public final String getFontName()
	{
		return name + "-" + encodingName;
	}
}
