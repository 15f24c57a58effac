/*
 * Translates document character attributes into a TextStyle that TextDrawer can use.
 * fillTextAttributes sets effect flags, the text color and an underline typeface from a text
 * element and its shape. fillCharacterAttributes sets weight, size in pixels, font name, locale
 * and the ligature flag. Both write into the TextStyle passed in.
 */
package com.fenvidor.android.show.text;

import com.tf.common.i18n.LocaleLcidMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.util.HyperlinkColors;
import com.tf.show.util.ShowTextUtil;
import com.fenvidor.android.common.app.ScreenConfig;

import java.util.Locale;

import juvu.awt.Color;

public final class TextFormatUtil {
    /**
     * Converts points to pixels: at 144 dpi this is 2, so a 12 pt font becomes 24 pixels.
     */
    public static final float pointScale = (ScreenConfig.averageDpi / 72.0f);

    /**
     * Scales by the bullet size percentage when it is switched on, e.g. 80 turns 20 into 16;
     * otherwise the size comes back unchanged.
     */
    public static float applyCharacterScale(DocumentElement elem, float origSize) {
        AttributeMap atts = elem.getAttributes();
        if (TextAttributes.isBulletSizeOn(atts)) {
            return origSize * TextAttributes.getBulletSize(atts) * 0.01f;
        }
        return origSize;
    }

    public static void fillTextAttributes(IShape shape, AbstractDocument.AbstractElement elem, TextStyle attributes) {
        attributes.setShadowed(TextAttributes.getTextOuterShadow(elem) != null || TextAttributes.isShadow(elem));
        attributes.setUnderlined(TextAttributes.isEmboss(elem));
        // Strike value 2 sets outlined rather than strikeout, and an unlisted value changes
        // neither flag.
        switch (TextAttributes.getStrike(elem)) {
            case 0:
                attributes.setStrikeout(false);
                break;
            case 1:
                attributes.setStrikeout(true);
                break;
            case 2:
                attributes.setOutlined(true);
                break;
        }
        boolean hyperlink = HyperlinkColors.hasHyperlink(shape, elem);
        Color color = hyperlink ? HyperlinkColors.getHyperlinkColor(shape, elem) : DocTextUtils.getFieldColor(elem, shape);
        // Without a hyperlink, text whose fill is off but whose outline is visible is colored
        // black.
        if (!hyperlink) {
            Format fillFormat = TextAttributes.getTextFillFormat(elem);
            Format textLineFormat = TextAttributes.getTextLineFormat(elem);
            if (!fillFormat.getBooleanProperty(FillFormat.filledKey) && textLineFormat != null && textLineFormat.getBooleanProperty(LineFormat.visibleKey)) {
                color = Color.BLACK;
            }
        }
        int fieldColor = color.getRGB();
        attributes.setColor(fieldColor);
        int underlineMode = TextAttributes.getUnderlineType(elem);
        // An underline typeface is built when an underline mode is set or a hyperlink is present.
        // Its color comes from attribute 29 when that is defined, otherwise from the hyperlink
        // with the mode forced to 2, and otherwise it keeps the text color.
        if (underlineMode != 0 || hyperlink) {
            // attribute 29 carries an explicit underline color
            if (elem.isDefined(29)) {
                fieldColor = TextAttributes.getUnderlineColor(elem).toColor(shape).getRGB();
            } else if (hyperlink) {
                fieldColor = HyperlinkColors.getHyperlinkColor(shape, elem).getRGB();
                underlineMode = 2;
            }
            attributes.setTypeface(new FontFace(underlineMode, fieldColor));
        }
        // Capitalization 1 sets the double-underline flag and 2 sets small caps, which drawText
        // renders as uppercase.
        switch (TextAttributes.getCapitalization(elem)) {
            case 0:
                break;
            case 1:
                attributes.setDoubleUnderline(true);
                break;
            case 2:
                attributes.setSmallCaps(true);
                break;
        }
        if (shape != null && shape.getTextFormat() != null) {
            // Stored in repeatCount, which drawTextRun passes to ShowTextUtil.getCharType.
            attributes.repeatCount = shape.getTextFormat().getIntProperty(TextFormat.textDirection);
        }
    }

    public static void fillCharacterAttributes(AttributeMap attr, TextStyle ta, FontCollection fontCollection, ShowAutoShape shape) {
        ta.setBold(TextAttributes.isBold(attr));
        ta.setItalic(TextAttributes.isItalic(attr));
        int scriptPercent = TextAttributes.getScriptPercent(attr);
        // Zero leaves shrink untouched; e.g. 30 becomes 0.3, and drawText lifts the baseline by
        // that fraction of the size.
        if (scriptPercent != 0) {
            ta.shrink = ((float) scriptPercent) / 100.0f;
        }
        // The size is rounded to whole points before conversion, e.g. 11.6 becomes 12 times
        // pointScale.
        ta.setFontSize(((float) Math.round(TextAttributes.getEffectiveFontSize(attr))) * pointScale);
        ta.setFontName(ShowTextUtil.resolveFontName(attr, fontCollection, shape));
        ta.visible = TextAttributes.isVerticalTextNumber(attr);
        int localeId = TextAttributes.getLanguageId(attr);
        // -1 means the character has no language of its own. The document's locale is then read
        // through the top-level shape's container, which must be a Slide.
        if (localeId == -1) {
            ShowDoc doc = ((Slide) ShapeUtil.findTopLevelShape(shape).getContainer()).showDoc;
            localeId = TextAttributes.getLanguageId(doc.getLocaleAttrs());
        }
        Locale loc = LocaleLcidMap.getLocale(localeId);
        ta.locale = loc;
        // Ligatures are switched on only for the country code IN, which makes drawTextRun draw the
        // string in one call; a null locale leaves the flag as it was.
        if (loc != null) {
            ta.ligatures = loc.getCountry().equals("IN");
        }
    }
}
