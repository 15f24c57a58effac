package com.tf.cvcalc.filter.util;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CellValue;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.spreadsheet.doc.util.XmlEscaper;

import java.text.NumberFormat;
import java.util.Locale;

import juvu.awt.Color;

/**
 * Calc용 Utility.
 */
public class CalcXmlUtils extends XmlEscaper {


    /**
     * Scale factor for the two window size conversions below. Dividing by it multiplies by about
     * 15, so 2.0 becomes roughly 30.0.
     */
    public static final double HEIGHT_MODIFIER = 0.066666667;
    /** DecimalFormat for EXCEL.*/
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
    static{
        // Caps the shared formatter at two fraction digits, so 1.2345 formats as 1.23. The locale
        // is taken once, when the class loads.
        numberFormat.setMaximumFractionDigits(2);
    }
    
    /**
     * Returns the Color Object 
     * 
     * @param book
     * @param colorIndex
     * @return the Color Object 
     */
    public static final Color extractColor(FilterWorkbook book, byte colorIndex) {
        return book.getFormatSet().getColor(colorIndex);
    }
    
    /**
     * Returns the Color Object 
     * 
     * @param book
     * @param cellFormat
     * @return the Color Object 
     */
    public static final Color extractColor(FilterWorkbook book, CellFormat cellFormat) {
        ColorPalette colorPalette = book.getFormatSet();        
        // colorSelector 1 picks altColor. Any other value, including 0, picks mainColor.
        return colorPalette.getColor(cellFormat.reserved2 == 1 ? cellFormat.reserved3 : cellFormat.reserved);
    }
    
    /**
     * The class holds only static helpers, and the private constructor prevents instances.
     */
    private CalcXmlUtils() {
    }

    /**
     * Convert Color to a "#" prefixed hex String.
     * @param color
     * @return formatted String.
     */
    public static final String color2String(Color color) {
        String a = Integer.toHexString(color.getRed());
        String r = Integer.toHexString(color.getGreen());
        String g = Integer.toHexString(color.getBlue());

        // Pads each hex component to two digits, so 0x5 becomes "05" and each component keeps a
        // fixed width.
        if(a.length() == 0)
            a = "00";
        else if(a.length() == 1)
            a = "0" + a;
            
        if(r.length() == 0)
            r = "00";
        else if(r.length() == 1)
            r = "0" + r;

        if(g.length() == 0)
            g = "00";
        else if(g.length() == 1)
            g = "0" + g;
        
        return "#" + a.substring(a.length()-2, a.length()) + r.substring(a.length()-2, a.length()) + g.substring(a.length()-2, a.length());
    }

    /**
     * Builds an XML-escaped header/footer code. Font codes come first, only when sheetIndex is not
     * 0. Then comes either the literal text or "&amp;" plus a field letter.
     */
    public static String convertHFInfoElementToString(CVSheet sheet, CellValue cellValue){
        Object value   = cellValue.value;
        StringBuffer stringBuffer = new StringBuffer();
        short sheetIndex = cellValue.sheetIndex;

        // Font index 0 is the default. Name and size codes are written only where they differ from
        // it, so a font matching the default adds neither.
        if(sheetIndex != 0){
            // 1. if the sheetIndex is not 0, then the sheet's font should be applied.
            // 1-1. If the font is same with default font(index0), then the font of the type should nnot be exported.
            CellFont sheetFont   = (CellFont)sheet.getBook().numberFormats.get(sheetIndex);
            CellFont defaultFont = (CellFont)sheet.getBook().numberFormats.get(0);

            String fontName = sheetFont.name;
            if(!fontName.equals(defaultFont.name)){
                // "&amp;&quot;" is the escaped ampersand and quote, so the font name appears
                // quoted in the output.
                stringBuffer.append("&amp;&quot;");
                stringBuffer.append(normalizeData(fontName));
                stringBuffer.append("&quot;");
            }

            if(sheetFont.size != defaultFont.size){
                stringBuffer.append("&amp;");
                stringBuffer.append( sheetFont.size );
            }

            // 1-2. If the underline type is single(1) or double(2), then the relative type should be exported.
            if(sheetFont.getUnderline() == 1)  stringBuffer.append("&amp;U");
            if(sheetFont.getUnderline() == 2)  stringBuffer.append("&amp;E");

            // 1-3. If the font is strikeout, superscript or subscript, then the relative type should be exported.
            if(sheetFont.isStrikeout())      stringBuffer.append("&amp;S");
            if(sheetFont.isSuperscript())  stringBuffer.append("&amp;X");
            if(sheetFont.isSubscript())        stringBuffer.append("&amp;Y");
        }

        // 3. If the value is string-type, then output the value XML-escaped, with a literal '&'
        // doubled as the header code reads it.
        // 4. Or, the type should be interpreted as follows.
        if(value instanceof String){
            stringBuffer.append(normalizeData(value.toString().replace("&", "&&")));
        }else{
            // The field letter follows the escaped ampersand. A value matching none of the types
            // leaves a bare "&amp;".
            stringBuffer.append("&amp;");
            if(value.equals(CellValue.TYPE_ONE))
                stringBuffer.append('P');
            if(value.equals(CellValue.TYPE_ONE_OR_UNKNOWN))
                stringBuffer.append('N');
            if(value.equals(CellValue.TYPE_DATE))
                stringBuffer.append('D');
            if(value.equals(CellValue.TYPE_TIME))
                stringBuffer.append('T');
            if(value.equals(CellValue.TYPE_FILE_NAME)){
                stringBuffer.append('F');
            }else if(value.equals(CellValue.TYPE_CODE_5)){
                stringBuffer.append('A');
            }
        }

        TFLog.trace(TFLog.Category.CALC, ">>>>>> export str : "+stringBuffer);
        return stringBuffer.toString();
    }

    /**
     * This and the method below are inverses: 2.0 becomes about 30.0 here, and 30.0 becomes about
     * 2.0 there.
     */
    public static double convertToExcelSizeForWindow(double size){
        return size / HEIGHT_MODIFIER;
    }
    public static double convetToCalcSizeForWindow(double size){
        return size * HEIGHT_MODIFIER;
    }

    public static String getRegionString(byte[] regionInfo){
        return null;
    }
    
    public static double inchFromPixel(int pixel ,boolean horizontal)
    {
        // An inch is 72 points, so 144 points give 2.0 inches.
        return UnitConverter.pixelsToPoints(pixel,horizontal)/72;
    }

    public static int pixelFromInch(double inch, boolean horizontal)
    {
        return UnitConverter.pointsToPixels(UnitConverter.inchesToPoints(inch), horizontal);
    }


    /**
     * Returns the Color Object 
     * 
     * @param textColor
     * @return the Color Object String
     */
    public static final Color string2Color(String textColor) {
        // Only "#RRGGBB" is accepted. For example, "#FF8000" gives 255, 128, 0. Null, any other
        // length, a missing '#' or components that fail to parse all return null.
        if (textColor == null)
            return null;

        char[] charColor = textColor.toCharArray();
        if (charColor.length != 7 || charColor[0] != '#') {
            return null;
        }

        String strR = new String(charColor, 1, 2);
        String strG = new String(charColor, 3, 2);
        String strB = new String(charColor, 5, 2);

        Color color = null;
        
        try {
            int r = Integer.parseInt(strR, 16);
            int g = Integer.parseInt(strG, 16);
            int b = Integer.parseInt(strB, 16);
            color = new Color(r, g, b);
        } catch (NumberFormatException e) {
        }

        return color;
    }
}
