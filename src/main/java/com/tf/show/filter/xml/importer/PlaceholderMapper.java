/*
 * Turns placeholder type and size attribute strings into the importer's integer codes by comparing
 * them with the STPlaceholderType and STPlaceholderSize values. Null or unrecognised strings fall
 * back to a default code.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.filter.xml.type.STPlaceholderSize;
import com.tf.show.filter.xml.type.STPlaceholderType;

public final class PlaceholderMapper {

    /**
     * Tested in order with equals, first match wins; object, chart and diagram share code 9, which
     * null and unknown strings also get. Example: the TITLE value gives 1, null gives 9.
     */
    public static int toPlaceholderType(String val) {
        if (val != null) {
            if (val.equals(STPlaceholderType.TITLE.value)) {
                return 1;
            } else if (val.equals(STPlaceholderType.BODY.value)) {
                return 2;
            } else if (val.equals(STPlaceholderType.CENTERED_TITLE.value)) {
                return 7;
            } else if (val.equals(STPlaceholderType.SUBTITLE.value)) {
                return 8;
            } else if (val.equals(STPlaceholderType.DATE_AND_TIME.value)) {
                return 3;
            } else if (val.equals(STPlaceholderType.SLIDE_NUMBER.value)) {
                return 4;
            } else if (val.equals(STPlaceholderType.FOOTER.value)) {
                return 5;
            } else if (val.equals(STPlaceholderType.HEADER.value)) {
                return 6;
            } else if (val.equals(STPlaceholderType.OBJECT.value)
                    || val.equals(STPlaceholderType.CHART.value)) {
                // Object and chart share this code.
                return 9;
            } else if (val.equals(STPlaceholderType.TABLE.value)) {
                return 11;
            } else if (val.equals(STPlaceholderType.CLIP_ART.value)) {
                return 12;
            } else if (val.equals(STPlaceholderType.DIAGRAM.value)) {
                // Diagram gets the same code as object and chart.
                return 9;
            } else if (val.equals(STPlaceholderType.MEDIA.value)) {
                return 14;
            } else if (val.equals(STPlaceholderType.SLIDE_IMAGE.value)) {
                return 15;
            } else if (val.equals(STPlaceholderType.PICTURE.value)) {
                return 16;
            }
        }
        // other and unknown types map to 9
        return 9;
    }
    
    /**
     * FULL gives 0, HALF 1, QUARTER 2.
     */
    public static int toPlaceholderSize(String val) {
        if (val != null) {
            if (val.equals(STPlaceholderSize.FULL.value)) {
                return 0;
            } else if (val.equals(STPlaceholderSize.HALF.value)) {
                return 1;
            } else if (val.equals(STPlaceholderSize.QUARTER.value)) {
                return 2;
            }
        }
        // Null or any other string gives 0, the same as FULL, so a missing size reads as full
        // size.
        return 0;
    }
}
