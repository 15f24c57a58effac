/*
 * Turns a workbook theme color index and a tint into an RGB int by looking up the theme's color
 * scheme and applying luminance operations.
 */
package com.tf.cvcalc.filter.util;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.spreadsheet.doc.Sheet;

public class CVFilterUtils {

    /**
     * 테마 색상 인덱스에 tint 값을 적용하여 RGB 값으로 변환한다.
     */
    public static final int convertThemeColor2Rgb(Sheet sheet, int idx, float tint) {
        // Without a theme, the constant 0x00FFFFFF is returned and idx and tint are ignored.
        if(sheet.getBook().theme == null) {
            return 0x00FFFFFF;
        }

        ColorContext context = new ColorContext();
        context.color = sheet.getBook().theme.getColorScheme().getMSOColor(
                                                        CVFilterUtils.getColorSchemeKey(idx));

        // e.g. tint 0.4 adds lumMod 0.6 then lumOff 0.4, tint -0.25 adds lumMod 0.75, and a zero
        // tint adds no operation.
        if(tint > 0) { // 밝게
            context.addOperation(ColorOperations.lumMod(1 - tint));
            context.addOperation(ColorOperations.lumOff(tint));
        } else if(tint < 0){ // 연하게.
            context.addOperation(ColorOperations.lumMod(1 + tint));
        }
        
        // The color is resolved against the sheet with alpha 255 before its RGB is taken.
        return context.toColor().toColorWithAlpha(sheet, 255).getRGB();
    }

    private static final ColorSchemeKey getColorSchemeKey(int pos) {
        // Indexes 0-11 map in order to lt1, dk1, lt2, dk2, accent1-6, hlink and folHlink; any
        // other index falls back to dk1.
        switch (pos) {
        // text or background
            case 0:
                return ColorSchemeKey.lt1;
            case 1:
                return ColorSchemeKey.dk1;
            case 2:
                return ColorSchemeKey.lt2;
            case 3:
                return ColorSchemeKey.dk2;
            case 4:
                return ColorSchemeKey.accent1;
            case 5:
                return ColorSchemeKey.accent2;
            case 6:
                return ColorSchemeKey.accent3;
            case 7:
                return ColorSchemeKey.accent4;
            case 8:
                return ColorSchemeKey.accent5;
            case 9:
                return ColorSchemeKey.accent6;
            case 10:
                return ColorSchemeKey.hlink;
            case 11:
                return ColorSchemeKey.folHlink;
            default:
                return ColorSchemeKey.dk1;
        }
    }

}
