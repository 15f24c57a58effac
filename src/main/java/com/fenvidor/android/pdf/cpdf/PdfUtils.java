package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.FontEncoding;
import com.fenvidor.android.pdf.render.RenderParams;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.Deflater;

final public class PdfUtils 
{

    /**
     * Returns the box covering the segment from orig to paste, grown by width on every side. For
     * example, origx=10, pastex=20 and width=2 give x=8 and width=(int)(4+11.5)=15.
     */
    public static XYRect computeRect(float origx, float origy, float pastex, float pastey, float width) {
        XYRect rect = new XYRect();

        if(origx < pastex) {
            rect.x = (int)(origx-width);
            // The +1 counts both end pixels and the +.5f rounds up before the int cast truncates.
            rect.width = (int)(2*width + (pastex-origx+1+.5f));
        } else {
            rect.x = (int)(pastex-width);
            rect.width = (int)(2*width + (origx-pastex+1+.5f));
        }

        if(origy < pastey) {
            rect.y = (int)(origy-width);
            rect.height = (int)(2*width + (pastey-origy+1+.5f));
        } else {
            rect.y = (int)(pastey-width);
            rect.height = (int)(2*width + (origy-pastey+1+.5f));
        }

        return rect;
    }

    /**
     * Float.toString's text, with its exponent form (below 0.001 or from 10^7 upward, e.g.
     * "1.0E-5") written out in plain digits; at least one digit follows the decimal point.
     */
    static String toPlainString(float value) {
        String s = Float.toString(value);
        if(s.indexOf('E') >= 0) {
            s = new BigDecimal(s).toPlainString();
            if(s.indexOf('.') < 0) {
                s += ".0";
            }
        }
        return s;
    }

    /**
     * Formats a float value using at most the given number of digits after
     * the decimal point of its Float.toString form.
     * <p>
     * The digits are cut before the first pair of consecutive zeroes and before
     * a single trailing zero, but at least one digit after the decimal point is kept.
     *
     * @param value A float value or integer-as-float value to format
     * @param scale Maximum number of digits following the decimal point
     *
     * @return A string representation of value
     */

    public static String formatFloat(float value, int scale) {
        // Worked example: 1.2003f with scale 4 reads "2","0","0", stops after the second zero and
        // returns "1.2". Digits past scale are truncated, not rounded, so 1.25f with scale 1 gives
        // "1.2".
        String s = toPlainString(value);

        int n = s.length();				// rendered string length

        int start = 1+s.indexOf('.');	// index of first digit following decimal place
        // Scale bounds the scan, so digits beyond start+scale never reach the result.
        int limit = Math.min(n, start+scale);
        int zeroes = 0;
        int i;

        for(i = start; i<limit; i+=1) {
            if(s.charAt(i) != '0') {
                zeroes = 0;
            } else if(++zeroes==2) {	// two contiguous zeroes end the digits
                i += 1;
                break;
            }
        }

        // When the loop stops on a zero pair, i has moved past both zeroes, so subtracting zeroes
        // removes exactly those.
        int end = i - zeroes;			// drop trailing zeroes

        // 2.0f leaves no kept digit, so "2.0" is returned rather than "2.".
        if(end==start) {				// keep one digit after the decimal point
            end += 1;
        }

        return s.substring(0, end);
    }

    /**
     * Formats a float value as formatFloat does, but removes a trailing ".0".
     * 
     * @param value A float value
     * @param scale Maximum number of digits to right of floating point
     * 
     * @return The formatted value without a trailing ".0"
     */

    public static String formatFloatTrimmed(float value, int scale) {
        String s = formatFloat(value, scale);

        // Only a lone ".0" is removed, turning "2.0" into "2" while "2.5" stays as it is.
        return s.endsWith(".0") ? s.substring(0, s.indexOf('.')) : s;
    }

    /**
     * Formats the ratio num/denom as a decimal string.
     * 
     * @param num Ratio numerator
     * @param digits Maximum number of digits to the right of the decimal point
     * @param denom Ratio denominator
     * 
     * @return "1.0" if num equals denom, else the ratio formatted by formatFloat
     */

    public static String formatRatio(int num, int digits, int denom) {
        // Equal operands skip the division, so 0/0 also yields "1.0".
        return num==denom ? "1.0" : formatFloat((float)num/(float)denom, digits);
    }

    /**
     * As with formatRatio except that a trailing ".0" is removed.
     * 
     * @param num Ratio numerator
     * @param digits Maximum number of digits to the right of the decimal point
     * @param denom Ratio denominator
     * 
     * @return Decimal representation of the ratio without a trailing ".0"
     */

    public static String formatRatioTrimmed(int num, int digits, int denom) {
        String s = formatRatio(num, digits, denom);

        return s.endsWith(".0") ? s.substring(0, s.indexOf('.')) : s;
    }

    /**
     * Returns an appropriate color operator for use in the content stream
     * to set text to a specific color.  If the color is gray, then this will be
     * a luminance-only g (or G) operator, otherwise, this will be a color
     * rg (or RG) operator.
     *
     * @param color the color to be set.
     * @param stroke if true, then the color is to be used in stroking operations.
     * @return the appropiate color operator.
     */

    public static String buildColorOperator(PdfColor color, boolean stroke) {
        StringBuffer op = new StringBuffer();

        // A gray color is written with its red component as the single luminance operand.
        if (color.isGray()) {
            op.append(color.redString());
            op.append(stroke ? " G" : " g");
        } else {
            op.append(color.toString());
            op.append(stroke ? " RG" : " rg");
        }
        return op.toString();
    }

    // buildColorOperator(PdfColor, boolean)

    /**
     * Formats a timestamp as a PDF date.<br>
     * <br>
     * The output format is: D:YYYYMMDDHHmmSSOHH'00', where:<br>
     * <br>
     * D: is a constant part of the format<br>
     * YYYY is the year
     * MM is the month (01-12)
     * DD is the day (01-28/29/30/31)
     * HH is the hour (00-23)
     * mm is the minute (00-59)
     * SS is the second (00-59)
     * O is the relationship of local time to GMT (Z, +, or -)
     * HH is the hours offset from GMT
     * 
     * @param millisecondTimestamp A time in milliseconds since the Java epoch of 01 January 1970
     * @param locale the locale to use when constructing the date string.
     * @return A PDF date string
     */

    public static String formatPdfDate(long millisecondTimestamp, Locale locale) {
        StringBuffer str = new StringBuffer();

        try {
            Date sTimestamp = new Date(millisecondTimestamp);
            Calendar calendar = Calendar.getInstance();

            calendar.setTime(sTimestamp);

            SimpleDateFormat df = new SimpleDateFormat("'D:'yyyyMMddHHmmss", locale);

            str.append(df.format(sTimestamp));

            // need to determine the current timezone offset GMT
            TimeZone tz = TimeZone.getDefault();
            // The offset comes from the default time zone, the same zone the date digits above
            // were formatted in.
            int offset = tz.getOffset(millisecondTimestamp);
            // Integer division truncates toward zero, so offset minutes are lost: +5:30 writes
            // "+05'00'", and an offset under one hour writes "Z".
            int h = offset / (60 * 60 * 1000);

            if (h == 0) {
                str.append('Z');
            } else {
                if (h > 0) {
                    str.append('+');
                } else {
                    str.append('-');
                }
            }

            h = Math.abs(h);

            if (h < 10) {
                str.append('0');
            }

            str.append(h);
            // The minutes field is always written as '00', even after 'Z'.
            str.append('\'');
            str.append("00"); //$NON-NLS-1$
            str.append('\'');
        } catch (Exception ex) {
        }
        // If formatting throws, whatever was appended so far is returned, possibly an empty
        // string.
        return str.toString();
    }

    // formatPdfDate(long)

    /**
     * Decodes a PDF string which could be a UTF-16 or PDFDoc encoding, and
     * converts its line endings to line feeds.
     * 
     * @param outputStr String
     * 
     * @return decoded String
     */

    public static String decodeText(String outputStr) {
        if(outputStr != null) {
            // A leading FE FF pair marks UTF-16BE text held one byte per char. Each following pair
            // of chars is combined high byte first into one char.
            if(outputStr.startsWith("\u00FE\u00FF")) {
                StringBuffer sb = new StringBuffer();
                int n = outputStr.length();
                int idx = 2;

                while(idx+1<n) {
                    char lo = outputStr.charAt(idx+1);
                    char hi = outputStr.charAt(idx);
                    char c = (char)(((hi&0xFF)<<8)|(lo&0xFF));

                    sb.append(c);
                    idx+=2;
                }

                outputStr = sb.toString();
            }

            // "\r\n" must be replaced before a lone "\r", or each CRLF would become two line
            // feeds.
            outputStr = replaceString(outputStr, "\r\n", "\n");
            outputStr = replaceString(outputStr, "\r", "\n");
        }

        return outputStr;
    }

    // decodeText()

    /**
     * Returns an appropiate fill color operator for use in the content stream
     * to set text to a specific color.  If the color is gray, then this will be
     * a luminance-only g operator, otherwise, this will be a color
     * rg operator.
     *
     * @param color the color to be set.
     * @param stroke not used.
     * @return the appropiate color operator.
     */

    public static String buildFillColorOperator(PdfColor color, boolean stroke) {
        // The stroke flag is ignored; this always produces a non-stroking g or rg operator.
        StringBuffer op = new StringBuffer();

        if (color.isGray()) {
            op.append(color.redString());
            op.append(" g");
        } else {
            op.append(color.toString());
            op.append(" rg");
        }

        return op.toString();
    }

    // buildFillColorOperator(PdfColor, boolean)

    /**
     * Maps unicode characters to font encoded characters
     * using the encoding of the source font.
     *
     * @param text the text whose characters are to be remapped.
     * @return the remapped characters.
     */

    private static char[] mapCharsToFont(String text, RenderParams renderParams, boolean omitCodes) {
        char[] chars = text.toCharArray();
        int len = text.length();
        FontEncoding toUnicode = renderParams.source.getToUnicode();

        for (int i = 0; i < len; i++) {
            char c = chars[i];

            // Chars up to 255 are kept as they are. Others are looked up through the font's
            // ToUnicode map, and a zero result means there is no code, so a fixed fallback code is
            // used.
            if (c > 255) { 			// only characters beyond Latin-1 are remapped
                int n = toUnicode.getCode(c);
                if(n != 0) {
                    chars[i] = (char) n;
                } else {
                    chars[i] = 164;
                }
            }
        }
        return chars;
    }

    // mapCharsToFont(String, RenderParams, boolean)

    /**
     * Turns a link target into a URI: known schemes pass through, text with an
     * '@' becomes a mailto link, phone-like text a tel link and anything else an
     * http link. Returns null for text with another scheme.
     */

    public static String toLink(String value) {
        // Scheme matching ignores case, but the value is returned with its case unchanged.
        String source = value.toLowerCase();

        if ( source.startsWith("http:") || source.startsWith("https:") //$NON-NLS-1$ //$NON-NLS-2$
                || source.startsWith("mailto:") || source.startsWith("tel:") ) { //$NON-NLS-1$ //$NON-NLS-2$
            return value;
        }

        // Any other scheme, such as "ftp:", yields null. This check must run before the '@' test,
        // or "user@host:x" would become a mailto link.
        if (value.indexOf(':') != -1) {
            return null;
        }

        if (value.indexOf('@') != -1) {
            return "mailto:" + value; //$NON-NLS-1$
        }

        // Text made only of digits, spaces, '-', '.', '(' and ')' is treated as a phone number. An
        // empty value therefore yields "tel:".
        for (int i = 0, length = value.length(); i < length; i++) {
            char ch = value.charAt(i);
            if (!( Character.isDigit(ch) ||
                    ch == ' ' || ch == '-' ||
                    ch == '.' ||
                    ch == '(' || ch == ')')) {
                return "http://" + value; //$NON-NLS-1$
            }
        }
        return "tel:" + value; //$NON-NLS-1$
    }

    // toLink(String)

    /**
     * Converts the specified String to a PDF literal string covered by () operators,
     * or to a hexadecimal string covered by &lt;&gt; when the font is a CID font or a
     * character does not fit in one byte.
     * 
     * @param s String
     * @return String in PDF form to include in a document.
     */

    public static String toPdfString(String s, RenderParams renderParams, boolean unicode) {
        char[] chars;
        char c;
        int n;
        int idx;
        int nibble;
        boolean isUnicode = false;

        StringBuffer sb = new StringBuffer();

        try {
            if(renderParams == null) {
                chars = s.toCharArray();
            } else {
                chars = mapCharsToFont(s, renderParams, false);
            }

            // Hex output is chosen for CID fonts or when any font-mapped char needs more than one
            // byte.
            if (renderParams != null && renderParams.source != null && renderParams.source.isCidFont()) {
                isUnicode = true;
            } else {
                n=chars.length;

                for(idx = 0; idx<n; idx+=1) {
                    if((chars[idx] & 0xFF00) != 0) {
                        isUnicode = true;
                        break;
                    }
                }
            }
            if(isUnicode) {
                // The hex form encodes the original Unicode chars, not the font-mapped ones.
                chars = s.toCharArray();
                sb.append('<');

                if(unicode) {
                    sb.append("FEFF");
                }

                n = chars.length;

                for(idx = 0; idx<n; idx+=1) {
                    c = chars[idx];

                    if(c != '\n') {			// \r passes through
                        // Each char becomes four uppercase hex digits, so 'A' (0x41) becomes
                        // "0041".
                        nibble=(c>>12)&0xF;
                        sb.append((char)((nibble<=9?'0':'A'-10)+nibble));
                        nibble=(c>>8)&0xF;
                        sb.append((char)((nibble<=9?'0':'A'-10)+nibble));
                        nibble=(c>>4)&0xF;
                        sb.append((char)((nibble<=9?'0':'A'-10)+nibble));
                        nibble=c&0xF;
                        sb.append((char)((nibble<=9?'0':'A'-10)+nibble));
                    }
                }

                sb.append('>');
            } else {
                sb.append('(');
                n = chars.length;
                int i = 0;
                while(i<n) {
                    c = chars[i];
                    // Only the low byte is written in a literal string.
                    c = (char) (c&0xFF);

                    // High bytes and the string delimiters become three-digit octal escapes, so
                    // '(' (0x28) becomes "\050".
                    if(c>0x7F || c=='(' || c==')' || c=='\\') {
                        sb.append('\\');
                        sb.append((char)('0'+((c>>6)&7)));
                        sb.append((char)('0'+((c>>3)&7)));
                        sb.append((char)('0'+(chars[i]&7)));
                    } else if (c == '\n') {
                        // line feeds become \r escapes, or spaces when the text is font encoded
                        if(renderParams == null) {
                            sb.append("\\r");
                        } else {
                            sb.append(' ');
                        }
                    } else {
                        sb.append(c);
                    }

                    i += 1;
                }

                sb.append(')');
            }

            s = sb.toString();
        } catch(Exception ex) {
            // The fallback escapes only parentheses and line feeds, and adds no enclosing
            // delimiters.
            String s1 = replaceString(s, "(", "\\050"); //$NON-NLS-1$
            String s2 = replaceString(s1, ")", "\\051"); //$NON-NLS-1$

            s = replaceString(s2, "\n", "\\r"); //$NON-NLS-1$
        }

        return s;
    }

    // toPdfString(String, RenderParams, boolean)

    /** Returns a String that contains newString instead of the specified oldString. The new string is built without modifying
     * the input string.
     * 
     * @param source "Source" String possibly containing oldString
     * @param oldString The substring to be replaced
     * @param newString The substring that will replace oldString
     * 
     * @return A new String containing newString in place of oldString, or "" if source is null
     */

    public static String replaceString(String source, String oldString, String newString) {
        String replaceWith = source;

        if(replaceWith != null) {
            int start = 0;
            int oldStringLength = oldString.length();
            StringBuffer sb = new StringBuffer();
            int end;

            // oldString must be non-empty: an empty match never advances start, so the loop would
            // not end. Matches do not overlap, so "aaa" with "aa" replaces only once.
            for (end = replaceWith.indexOf(oldString, start); end != -1; end = replaceWith.indexOf(oldString, start)) {
                sb.append(replaceWith.substring(start, end));
                sb.append(newString);

                start = end + oldStringLength;
            }

            sb.append(replaceWith.substring(start));

            replaceWith = sb.toString();
        } else {
            replaceWith = ""; //$NON-NLS-1$
        }

        return replaceWith;
    }

    // replaceString(String, String, String)

    /**
     * Compresses the byte array using Deflate compression.
     * 
     * @param source Byte array to compress
     * 
     * @return Compressed version of source
     * @throws IOException 
     */

    public static byte[] compress(byte[] source) throws IOException {
        // A default Deflater writes zlib-wrapped output, the form FlateDecode streams expect.
        Deflater deflater = new Deflater();

        deflater.setInput(source);

        deflater.finish();

        // The buffer is presized to the input length, since compressed output is usually no
        // larger.
        ByteArrayOutputStream zOut = new ByteArrayOutputStream(source.length);

        byte[] buffer = new byte[1024];

        while(!deflater.finished()) {
            int n=deflater.deflate(buffer);

            zOut.write(buffer, 0, n);
        }

        zOut.close();

        // Releases the deflater's native memory; the instance cannot be used after this.
        deflater.end();

        return zOut.toByteArray();
    }

    // compress(byte[])

    /**
     * Retrieves export values for the supplied form field by digging into 
     * field's options and values.
     * 
     * When the field has options and export values, each selected value is replaced
     * by the option at the position of the matching export value.
     * 
     * @param field FormField to extract selected values from
     * 
     * @return An array of export values (null if none is selected)
     */

    public static String[] getExportValues(FormField field) {
        String[] exportValues = null;
        FieldValue value = field.getEffectiveValue();

        if(value != null) {	
            String base = null;

            // Choices take precedence over the PDF value, and the PDF value over plain text.
            if(value.hasChoices()) {
                exportValues = value.choices;
            } else {
                if(value.hasPdfValue()) {
                    base = value.pdfValue.value;
                } else if(value.hasText()) {
                    base = value.text;
                }

                if(base != null) {
                    exportValues = new String[] {base};
                }
            }
            if(exportValues != null) {
                Object[] options = field.options;
                String[] exports = field.exportValues;

                // Mapping needs options at least as long as exports and non-null export entries,
                // since each matched index is used to read options.
                if(options != null && exports != null && exports[0] != null) {
                    Vector<String> result = new Vector<String>();
                    int exportsLength = 0;
                    int index = 0;

                    for(String current : exportValues) {
                        exportsLength = exports.length;
                        index = 0;

                        for(int i=0; i<exportsLength; i+=1) {
                            if(exports[i].equals(current)) {
                                break;
                            }

                            index+=1;
                        }

                        // Index equals exports.length when no export matched, and such values are
                        // dropped. The result may then be an empty array rather than null.
                        if(index<exports.length) {		
                            result.addElement((String)options[index]);
                        }
                    }

                    exportValues = result.toArray(new String[result.size()]);
                }
            }
        }

        return exportValues;
    }

    /**
     *  <PRE>
     *   Encode a PDF Name.
     *   Any character with a value less than '!' (33), a value greater 
     *   than '~' (126), '#' (35) or '/' (47) is replaced by '#' followed
     *   by the hex representation of the character. 
     *  </PRE>
     * 
     */

    public static String encodeName(String name) {
        StringBuffer buf = new StringBuffer();

        try {
            char[] chars = name.toCharArray();

            for(int i=0; i<chars.length; i+=1) {
                char c = chars[i];

                if(c == '#' || c == '/' || c == '\t' || c == ' '
                        || c == '\r' || c == '\n' || c < '!' || c > '~'
                        ) {
                    // The hex digits are zero-padded to two, so '\n' becomes "#0a", ' ' becomes "#20",
                    // and chars above 0xFF are written as their UTF-8 bytes.
                    byte[] bytes = (c > 0xFF) ? String.valueOf(c).getBytes("UTF-8") : new byte[] {(byte) c};
                    for(byte b : bytes) {
                        buf.append('#');
                        buf.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
                    }
                } else {
                    buf.append((char) c);
                }
            }

            name = buf.toString();
        } catch(Exception e) {}

        // A null name makes toCharArray throw, the exception is swallowed, and null is returned.
        return name;
    }

    // encodeName(String)
}
