/*
 * Adds the standard Type1 font set to SimpleFont. Fourteen full names sit at the same indexes as
 * their abbreviations, so a name converts to its abbreviation, or back, through one shared index.
 * getBaseFont and getEncoding override the base class, so a font built from an abbreviation
 * receives the full /BaseFont name. Every font except Symb and ZaDb also gets a /Differences
 * encoding built from standardEncoding.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PdfFont;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;

final class StandardFont extends SimpleFont
{
    /**
     * Read by parseDifferences through getEncoding: each code number is followed by
     * slash-separated glyph names for that code and the codes after it.
     */
    private static String standardEncoding = "24/breve/caron/circumflex/dotaccent/hungarumlaut/ogonek/ring/tilde 39/quotesingle 96/grave 128/bullet/dagger/daggerdbl/ellipsis/emdash/endash/florin/fraction/guilsinglleft/guilsinglright/minus/perthousand/quotedblbase/quotedblleft/quotedblright/quoteleft/quoteright/quotesinglbase/trademark/fi/fl/Lslash/OE/Scaron/Ydieresis/Zcaron/dotlessi/lslash/oe/scaron/zcaron 160/Euro 164/currency 166/brokenbar 168/dieresis/copyright/ordfeminine 172/logicalnot/.notdef/registered/macron/degree/plusminus/twosuperior/threesuperior/acute/mu 183/periodcentered/cedilla/onesuperior/ordmasculine 188/onequarter/onehalf/threequarters 192/Agrave/Aacute/Acircumflex/Atilde/Adieresis/Aring/AE/Ccedilla/Egrave/Eacute/Ecircumflex/Edieresis/Igrave/Iacute/Icircumflex/Idieresis/Eth/Ntilde/Ograve/Oacute/Ocircumflex/Otilde/Odieresis/multiply/Oslash/Ugrave/Uacute/Ucircumflex/Udieresis/Yacute/Thorn/germandbls/agrave/aacute/acircumflex/atilde/adieresis/aring/ae/ccedilla/egrave/eacute/ecircumflex/edieresis/igrave/iacute/icircumflex/idieresis/eth/ntilde/ograve/oacute/ocircumflex/otilde/odieresis/divide/oslash/ugrave/uacute/ucircumflex/udieresis/yacute/thorn/ydieresis";
    private static String[] standardFontNames = new String[]{"Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats"};
    /**
     * Must stay the same length and order as standardFontNames, since getBaseFont and getFontIndex
     * share indexes between the two arrays.
     */
    public static String[] standardFontAbbrevs = new String[]{"Cour", "CoBl", "CoOb", "CoBO", "Helv", "HeBl", "HeOb", "HeBO", "Times", "TiBl", "TiIt", "TiBI", "Symb", "ZaDb"};

    public StandardFont(PdfFont pdfFont, float size, int fontFlags, PdfPageRenderer renderCache)
    {
        super(pdfFont, size, fontFlags, renderCache);
    }

    /**
     * The superclass constructor sets shortName before it calls getBaseFont and getEncoding, so
     * these overrides already see the name.
     */
    public StandardFont(String name, float size, int fontFlags, PdfPageRenderer renderCache)
    {
        super(name, size, fontFlags, renderCache);
    }

    /**
     * Abbreviations are checked before full names. "Times" and "Times-Roman" are at index 8, and an unknown
     * name gives -1.
     */
    public static int getFontIndex(String str)
    {
        String[] abbrevs = standardFontAbbrevs;
        int i = 0;
        for (String abbrev : abbrevs)
        {
            if (abbrev.equals(str))
            {
                return i;
            }
            i++;
        }
        String[] names = standardFontNames;
        int index = 0;
        for (String name : names)
        {
            if (name.equals(str))
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Only abbreviations are translated; any other shortName, including a full name such as
     * "Courier", gives "Helvetica". For example, "TiBl" gives "Times-Bold".
     */
    @Override
    public final String getBaseFont()
    {
        String[] abbrevs = standardFontAbbrevs;
        int i = 0;
        for (String abbrev : abbrevs)
        {
            if (abbrev.equals(this.shortName))
            {
                return standardFontNames[i];
            }
            i++;
        }
        return standardFontNames[4];
    }

    /**
     * Only the abbreviations Symb and ZaDb go without an encoding; the full name "Symbol" still
     * receives standardEncoding.
     */
    @Override
    public final String getEncoding()
    {
        if (this.shortName.equals("Symb") || this.shortName.equals("ZaDb"))
        {
            return null;
        }
        return standardEncoding;
    }

}
