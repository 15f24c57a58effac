/*
 * Converts picker modes between the int codes 1 and 2 and the names SINGLE and MULTIPLE, and holds
 * two small string-joining helpers. name and valueOf reverse each other over those two codes, and
 * any other input throws instead of falling back to a default.
 */
package com.esafirm.imagepicker.features;

import com.microsoft.graph.requests.GroupRequestBuilder;

public final class ImagePickerMode$EnumUnboxingLocalUtility {

    public static String m(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    /**
     * Appends the request URL extended by segment str, then str2, to sb and returns the whole
     * buffer, so any text already in sb comes first in the result.
     */
    public static String m(GroupRequestBuilder requestBuilder, String str, StringBuilder sb, String str2) {
        sb.append(requestBuilder.getRequestUrlWithAdditionalSegment(str));
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Code 0, or any code other than 1 or 2, reaches throw null, which throws a
     * NullPointerException.
     */
    public static String name(int value) {
        if (value == 0) {
            throw null;
        }
        if (value == 1) {
            return "SINGLE";
        }
        if (value == 2) {
            return "MULTIPLE";
        }
        throw null;
    }

    /**
     * For example, "MULTIPLE" gives 2, while "single" fails the case-sensitive equals and throws
     * IllegalArgumentException.
     */
    public static int valueOf(String name) {
        if (name != null) {
            if (name.equals("SINGLE")) {
                return 1;
            }
            if (name.equals("MULTIPLE")) {
                return 2;
            }
            throw new IllegalArgumentException("No enum constant com.esafirm.imagepicker.features.ImagePickerMode.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }
}
