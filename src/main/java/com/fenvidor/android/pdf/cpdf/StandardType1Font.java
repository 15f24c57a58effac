/*
 * Describes one of the fourteen standard PDF Type 1 fonts, identified by its full name or a short
 * abbreviation, and supplies the encoding that the inherited Type1Font code writes. Every font
 * except Symbol and ZapfDingbats takes two objects: the font dictionary and an /Encoding
 * dictionary with a /Differences array. This class returns that encoding dictionary from
 * createFontDescriptor, so Type1Font.writeTo emits it as object 1. The two symbol fonts take a
 * single object and have no /Encoding entry.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfNumber;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.RenderParams;

final class StandardType1Font extends Type1Font
{
	/**
	 * Full font names; abbreviations holds the short form at the same index. Both arrays must stay
	 * aligned and hold 14 entries, the bound that indexOf uses.
	 */
	private static String[] fontNames;
	public static String[] abbreviations;
	private static String[] encodingDifferences;

	static
	{
		fontNames = new String[] { "Courier", "Courier-Bold",
				"Courier-Oblique", "Courier-BoldOblique", "Helvetica",
				"Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
				"Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
				"Symbol", "ZapfDingbats" };
		abbreviations = new String[] { "Cour", "CoBl", "CoOb", "CoBO", "Helv",
				"HeBl", "HeOb", "HeBO", "Times", "TiBl", "TiIt", "TiBI",
				"Symb", "ZaDb" };
		// Body of the /Differences array: a number sets the next code, and each following name
		// takes consecutive codes. So "24" then "/breve" "/caron" maps code 24 to breve and 25 to
		// caron, and "128" restarts the run at 128 with bullet.
		encodingDifferences = new String[] { "24", "/breve", "/caron",
				"/circumflex", "/dotaccent", "/hungarumlaut", "/ogonek",
				"/ring", "/tilde", "39", "/quotesingle", "96", "/grave", "128",
				"/bullet", "/dagger", "/daggerdbl", "/ellipsis", "/emdash",
				"/endash", "/florin", "/fraction", "/guilsinglleft",
				"/guilsinglright", "/minus", "/perthousand", "/quotedblbase",
				"/quotedblleft", "/quotedblright", "/quoteleft",
				"/quoteright", "/quotesinglbase", "/trademark", "/fi", "/fl",
				"/Lslash", "/OE", "/Scaron", "/Ydieresis", "/Zcaron",
				"/dotlessi", "/lslash", "/oe", "/scaron", "/zcaron", "160",
				"/Euro", "164", "/currency", "166", "/brokenbar", "168",
				"/dieresis", "/copyright", "/ordfeminine", "172", "/logicalnot",
				"/.notdef", "/registered", "/macron", "/degree",
				"/plusminus", "/twosuperior", "/threesuperior", "/acute", "/mu",
				"183", "/periodcentered", "/cedilla", "/onesuperior",
				"/ordmasculine", "188", "/onequarter", "/onehalf",
				"/threequarters", "192", "/Agrave", "/Aacute", "/Acircumflex",
				"/Atilde", "/Adieresis", "/Aring", "/AE", "/Ccedilla",
				"/Egrave", "/Eacute", "/Ecircumflex", "/Edieresis", "/Igrave",
				"/Iacute", "/Icircumflex", "/Idieresis", "/Eth", "/Ntilde",
				"/Ograve", "/Oacute", "/Ocircumflex", "/Otilde", "/Odieresis",
				"/multiply", "/Oslash", "/Ugrave", "/Uacute", "/Ucircumflex",
				"/Udieresis", "/Yacute", "/Thorn", "/germandbls", "/agrave",
				"/aacute", "/acircumflex", "/atilde", "/adieresis", "/aring",
				"/ae", "/ccedilla", "/egrave", "/eacute", "/ecircumflex",
				"/edieresis", "/igrave", "/iacute", "/icircumflex",
				"/idieresis", "/eth", "/ntilde", "/ograve", "/oacute",
				"/ocircumflex", "/otilde", "/odieresis", "/divide", "/oslash",
				"/ugrave", "/uacute", "/ucircumflex", "/udieresis", "/yacute",
				"/thorn", "/ydieresis" };
	}

	public StandardType1Font(RenderParams renderparams,
			PdfPageRenderer pdfpagerenderer)
	{
		super(renderparams, pdfpagerenderer);
	}

	/**
	 * With i == 1 the encoding dictionary is built and placed inside the font dictionary.
	 * Otherwise it is the reference in refs slot 1, which writeTo fills through
	 * createFontDescriptor. Symbol and ZapfDingbats return null, so createDict leaves /Encoding
	 * out.
	 */
	@Override
	public final Object getEncoding(int i)
	{
		if (name.equals("Symbol") || name.equals("ZapfDingbats"))
			return null;
		if (i == 1)
			return createEncodingDict();
		else
			return (refs.get(1));
	}

	public StandardType1Font(String s, float f, int i, PdfPageRenderer pdfpagerenderer)
	{
		super(s, f, i, null, pdfpagerenderer);
	}

	/**
	 * Maps an abbreviation such as Helv to its full name, Helvetica. The name must be one of the
	 * 28 known strings, since an index of -1 cannot read the array.
	 */
	@Override
	public final String getName()
	{
		int i = indexOf(name);
		return fontNames[i];
	}

	public static boolean isStandardFont(String s)
	{
		return indexOf(s) != -1;
	}

	/**
	 * Linear search that checks each slot's full name, then its abbreviation; returns -1 when
	 * neither matches.
	 */
	private static int indexOf(String s)
	{
		for (int i = 0; i < 14; i++)
		{
			if (s.equals(fontNames[i]))
				return i;
			if (s.equals(abbreviations[i]))
				return i;
		}

		return -1;
	}

	// Builds an /Encoding dictionary with the /Differences array; symbol fonts have none.
	private PDFDict createEncodingDict()
	{
		// Checked again here so that direct callers also get null for the two symbol fonts.
		if (name.equals("Symbol") || name.equals("ZapfDingbats"))
			return null;
		com.fenvidor.android.pdf.pdf.PdfArray pdfarray = null;
		pdfarray = new com.fenvidor.android.pdf.pdf.PdfArray(null);
		// Entries starting with a digit become Integer codes and the rest stay as name strings, so
		// "160" becomes 160 and "/Euro" stays a name.
		for (String s : encodingDifferences)
			if (Character.isDigit(s.charAt(0)))
				pdfarray.add(new Integer(s));
			else
				pdfarray.add(s);

		if (pdfarray == null)
			return null;
		PDFDict pdfdict = new PDFDict(null);
		PdfNumber pdfnumber = new PdfNumber();
		pdfnumber.value = "/Encoding";
		pdfdict.put("/Type", pdfnumber);
		pdfnumber.kind = 7;

		pdfnumber.value = pdfarray;
		pdfdict.put("/Differences", pdfnumber);
		pdfnumber.kind = 8;

		return pdfdict;
	}

	/**
	 * One object for the symbol fonts, the font dictionary, and two for the rest, the font and
	 * encoding dictionaries. These match the slots writeTo uses.
	 */
	@Override
	public final int getRefCount()
	{
		if (name.equals("Symbol") || name.equals("ZapfDingbats"))
			return 1;
		else
			return 2;
	}

	/**
	 * The abbreviation serves as the /Name entry; for example, Times-Roman gives Times.
	 */
	@Override
	public final String getFontName()
	{
		return abbreviations[indexOf(name)];
	}

	/**
	 * Returns the encoding dictionary, not a descriptor, so slot 1 written by Type1Font.writeTo
	 * holds the /Encoding object that getEncoding refers to.
	 */
	@Override
	public final PDFDict createFontDescriptor()
	{
		return createEncodingDict();
	}

}
