/*
 * Turns an auto-numbered bullet element into paragraph attributes on the shared state: bullets and
 * numbering are switched on and image bullets off, with a numbering kind chosen from the type
 * attribute and a start number taken from startAt.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

/**
 * The hander about 'a:buAutoNum'
 */
final class BulletAutoNumHandler extends BaseShapeHandler {

    public BulletAutoNumHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String namesapce, Attributes attrs) {
        ShapeProperties s = getState();
        SimpleAttributeSet attributeSet = s.paragraphAttributes;
        TextAttributes.setBulletOn(attributeSet, true);

        // Defaults used when the attributes are missing: kind 0 and numbering starting at 1.
        int startType = 0;
        int startValue = 1;
        String typeVal = attrs.getValue("type");
        // Only the nine type names below map to a kind; any other name keeps kind 0.
        if (typeVal != null) {
            if (typeVal.equals("alphaLcParenR")) {
                startType = 589825;
            } else if (typeVal.equals("arabicParenR")) {
                startType = 131073;
            } else if (typeVal.equals("romanLcPeriod")) {
                startType = 393217;
            } else if (typeVal.equals("alphaUcPeriod")) {
                startType = 65537;
            } else if (typeVal.equals("arabicPeriod")) {
                startType = 196609;
            } else if (typeVal.equals("alphaLcPeriod")) {
                startType = 1;
            } else if (typeVal.equals("romanUcPeriod")) {
                startType = 458753;
            } else if (typeVal.equals("ea1JpnKorPeriod")) {
                startType = 1769473;
            } else if (typeVal.equals("circleNumDbPlain")) {
                startType = 1179649; 
            }
        }

        String startValString = attrs.getValue("startAt");
        // When present, startAt replaces the default 1 with its parsed integer, so startAt 3
        // numbers the list from 3.
        if (startValString != null) {
            DrawingMLSTTextBulletStartAtNum startAt = 
                DrawingMLSTTextBulletStartAtNum.parse(startValString);
            startValue = startAt.value.intValue();
        }

        // All four settings are written on every call, so a bullet image switched on earlier in
        // the same attribute set is turned off here.
        TextAttributes.setBulletNumberKind(attributeSet, startType);
        TextAttributes.setBulletNumberStart(attributeSet, startValue);
        TextAttributes.setBulletNumberOn(attributeSet, true);
        TextAttributes.setBulletImageOn(attributeSet, false);
    }
}
