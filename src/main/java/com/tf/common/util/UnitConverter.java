package com.tf.common.util;

import com.tf.common.awt.GraphicsToolkit;

/**
 * 단위 변환기.<br>
 * <br>
 * <b>지원하는 단위는 다음과 같음<br></b>
 * 
 * <ul>
 * <li>HWPUNIT
 * <li>POINT
 * <li>MILLIMETER
 * <li>CENTIMETER
 * <li>INCH
 * <li>PIXEL
 * </ul>
 */
public final class UnitConverter {

    /* 지원되는 단위 */
    /** 단위 : HWPUNIT */
    public static final int HWPUNIT = 0;
    /** 단위 : POINT */
    public static final int POINT = 1;
    /** 단위 : MILLIMETER */
    public static final int MILLIMETER = 2;
    /** 단위 : CENTIMETER */
    public static final int CENTIMETER = 3;
    /** 단위 : INCH */
    public static final int INCH = 4;
    /** 단위 : PIXEL */
    public static final int PIXEL = 5;
    /** 단위 : TWIPS */
    public static final int TWIPS = 6;
    /** 단위 : Gap */
    public static final int GAP = 7;
    /** 단위 : Pica */
    public static final int PICA = 8;
        
    /**
     * Indexed by the unit constants 0 to 5 only. TWIPS, GAP, PICA and code 9 have no entry, and
     * indexing with them throws.
     */
    public static final String[] unitAbbreviations = {
        "twip", "pt",   "mm",   "cm",       "in",       "px"
    };
    
    public static final String[] unitNames = {
        "twip", "point","mm",   "cm",       "Inches",   "pixel"
    };
    
    /**
     * Read once at class load, so later display changes do not affect conversions.
     */
    public static final int dpi = GraphicsToolkit.getValue();
    public static final int defaultDpi = UnitConverter.dpi;

    /**
     * 픽셀 값을 twip으로 변환합니다.
     * 
     * @param value 주어진 값
     * @return twip으로 변환한 값
     */
    public static float toTwips(float value) {
        return (value / dpi) * 1440;
    }
    
    /**
     * 픽셀 값을 twip으로 변환합니다.
     * 
     * @param value 주어진 값
     * @return twip으로 변환한 값
     */
    public static float toTwips(int value) {
        // The cast comes before division so that 48 px at 96 dpi gives 720 rather than 0.
        return (float)value / dpi * 1440;
    }

    
    /**
     * 주어진 단위의 값을 새 단위의 값으로 변환합니다.
     * 
     * @param unit 단위
     * @param value 주어진 값
     * @param newUnit 변환할 단위
     * @return newUnit으로 변환한 값
     */
    public static float convert(int unit, float value, int newUnit) {
        // The input is returned unchanged whenever the codes match, even for unknown codes.
        if( unit == newUnit )
            return value;
        
        float result = 0;
        
        // 일단 HWPUNIT로 통일한 후 다시 해당단위로 변환하도록 하자
        float hwpValue;
        // The common scale is 1440 per inch, 20 per point and 567 per centimeter. For example, 2
        // cm becomes 1134, then 56.7 pt.
        switch (unit) {
            case HWPUNIT:
                hwpValue = value;
                break;

            case POINT:
                hwpValue = value * 20;
                break;

            case MILLIMETER:
                hwpValue = value * 56.7f;
                break;

            case CENTIMETER:
                hwpValue = value * 567f;
                break;

            case INCH:
                hwpValue = value * 1440f;
                break;

            case PIXEL:
                // for twips : pixel / DPI = inch
                // inch * 1440
                hwpValue = (value * 1440) / defaultDpi;
                break;
                
            case TWIPS:
                hwpValue = value * 240;
                break;
                
            case GAP:
                // GAP is reciprocal, so a value of 0 gives Infinity (float division) instead of
                // throwing.
                hwpValue = 2400 / value;
                break;
                
            case PICA:
                hwpValue = value * 0.0451074f;
                break;
                
            // Unit code 9 has no named constant and converts by a factor of 635.
            case 9:
                // EMU
                hwpValue = value / 635f;
                break;
                
            // An unknown source unit yields 0 for every target except GAP, where 2400 / 0 gives
            // Infinity.
            default:
                hwpValue = 0.0f;
                break;
        }

        switch (newUnit) {
            case HWPUNIT:
                result = hwpValue;
                break;

            case POINT:
                result = hwpValue / 20;
                break;

            case MILLIMETER:
                result = hwpValue / 56.7f;
                break;

            case CENTIMETER:
                result = hwpValue / 567f;
                break;

            case INCH:
                result = hwpValue / 1440f;
                break;

            case PIXEL:
                // For example, 1440 at 96 dpi gives 96 px.
                result = (hwpValue / 1440.0f) * defaultDpi;
                break;
                
            case TWIPS:
                result = hwpValue / 240;
                break;
                
            case GAP:
                result = 2400 / hwpValue;
                break;
                
            case PICA:
                result = hwpValue * 22.169312f;
                break;
                
            case 9:
                // EMU
                result = hwpValue * 635f;
                break;
                
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * 주어진 단위를 PIXEL로 변환합니다.
     * 
     * @param value 주어진 값
     */
    public static float fromTwips(float value) {
        // This is the inverse of toTwips, so 1440 gives exactly dpi pixels.
        return (value / 1440) * dpi;
    }
}
