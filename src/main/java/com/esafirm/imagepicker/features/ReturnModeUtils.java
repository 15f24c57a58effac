/*
 * Converts between integer codes 1 to 4 and the names NONE, ALL, CAMERA_ONLY and GALLERY_ONLY in
 * both directions, and adds two helpers that append to a caller's StringBuilder and return its
 * whole text.
 */
package com.esafirm.imagepicker.features;

import com.microsoft.graph.requests.UserRequestBuilder;

public final class ReturnModeUtils {

    /**
     * The builder is changed in place and its full text returned, so earlier contents stay in the
     * result.
     */
    public static String appendUrlSegment(UserRequestBuilder user, String id, StringBuilder sb, String suffix) {
        // Nối URL của request kèm segment vào StringBuilder hiện có
        sb.append(user.getRequestUrlWithAdditionalSegment(id));

        // Nối thêm phần còn lại
        sb.append(suffix);

        return sb.toString();
    }

    /**
     * Codes start at 1, not 0, and mirror valueOf, so name(2) gives "ALL".
     */
    public static String name(int ordinal) {
        switch (ordinal) {
            case 1:
                return "NONE";
            case 2:
                return "ALL";
            case 3:
                return "CAMERA_ONLY";
            case 4:
                return "GALLERY_ONLY";
            default:
                throw null;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "all" ends in the IllegalArgumentException.
     */
    public static int valueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("NONE")) {
            return 1;
        }
        if (name.equals("ALL")) {
            return 2;
        }
        if (name.equals("CAMERA_ONLY")) {
            return 3;
        }
        if (name.equals("GALLERY_ONLY")) {
            return 4;
        }
        throw new IllegalArgumentException("No enum constant com.esafirm.imagepicker.features.ReturnMode.".concat(name));
    }

    /**
     * With an empty builder, 7 and ',' this returns "7,", and the builder keeps that text.
     */
    public static String appendIntAndChar(StringBuilder sb, int value, char c) {
        sb.append(value);  // Thêm giá trị int
        sb.append(c);      // Thêm ký tự
        return sb.toString();
    }
}
