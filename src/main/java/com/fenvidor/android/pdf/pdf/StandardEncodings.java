package com.fenvidor.android.pdf.pdf;

import com.tom_roush.pdfbox.pdmodel.font.encoding.Encoding;
import com.tom_roush.pdfbox.pdmodel.font.encoding.StandardEncoding;
import com.tom_roush.pdfbox.pdmodel.font.encoding.SymbolEncoding;
import com.tom_roush.pdfbox.pdmodel.font.encoding.ZapfDingbatsEncoding;

/**
 * The built-in encodings of the standard fonts as glyph names by code (null where a code has no
 * glyph), read from pdfbox's copies of the tables in the PDF specification (Annex D).
 */
public final class StandardEncodings {
    public static final String[] STANDARD_ENCODING = namesOf(StandardEncoding.INSTANCE);
    public static final String[] SYMBOL_ENCODING = namesOf(SymbolEncoding.INSTANCE);
    public static final String[] ZAPF_DINGBATS_ENCODING = namesOf(ZapfDingbatsEncoding.INSTANCE);

    private StandardEncodings() {
    }

    private static String[] namesOf(Encoding encoding) {
        String[] names = new String[256];
        for (int code = 0; code < 256; ++code) {
            String name = encoding.getName(code);
            names[code] = ".notdef".equals(name) ? null : name;
        }
        return names;
    }
}
