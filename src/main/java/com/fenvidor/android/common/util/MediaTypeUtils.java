/*
 * Maps paper size names to MediaSizeName constants through two index-aligned arrays and keeps a
 * static table that pairs document and image file extensions with MIME types. isAvailable reports
 * false for every context. findMediaSize returns the MediaSizeName at the same position as the
 * first name that matches, or null.
 */
package com.fenvidor.android.common.util;

import android.content.Context;

import java.util.HashMap;

import juvppx.print.attribute.standard.MediaSizeName;

public final class MediaTypeUtils {

    // Document format map
    private static HashMap<String, String> mimeTypes = new HashMap<String, String>();

    static {
        // Keys are lowercase extensions without a dot; "jpeg" and "jpg" are listed separately with
        // different MIME strings.
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("docx","application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("xlsx","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("pptx","application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("jpeg","image/jpeg");
        mimeTypes.put("jpg", "image/jpg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("tiff","image/tiff");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("vcard", "text/x-vcard");
        mimeTypes.put("eml", "message/rfc822");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("ics", "text/calendar");
    }

    /**
     * Returns false regardless of the context; the argument is not read.
     */
    public static boolean isAvailable(Context context) {
        return false;
    }
    
    /**
     * Both arrays hold 56 entries, and entry i here names paperSizes[i]. Adding, removing or
     * reordering an entry in one array without the other shifts every later lookup.
     */
    private static final String[] paperSizeNames = {
            "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "B0", "B1",
            "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B0 JIS", "B1 JIS",
            "B2 JIS", "B3 JIS", "B4 JIS", "B5 JIS", "B6 JIS", "B7 JIS", "B8 JIS", "B9 JIS",
            "B10 JIS", "C0", "C1", "C2", "Env C3", "Env C4", "Env C5", "Env C6", "Letter",
            "Legal", "Executive", "Ledger", "Tabloid", "Invoice", "Folio", "Quarto",
            "Japanese-postcard", "Japanese-double-postcard", "A", "B", "C", "D", "E", "Env DL"
   };

    /**
     * For example, index 27 holds "B5 JIS" in paperSizeNames and JIS_B5 here, and the last entry,
     * "Env DL", pairs with ISO_DESIGNATED_LONG.
     */
    private static final MediaSizeName[] paperSizes = {
            MediaSizeName.ISO_A0, MediaSizeName.ISO_A1, MediaSizeName.ISO_A2, MediaSizeName.ISO_A3, MediaSizeName.ISO_A4,
            MediaSizeName.ISO_A5, MediaSizeName.ISO_A6, MediaSizeName.ISO_A7, MediaSizeName.ISO_A8, MediaSizeName.ISO_A9,
            MediaSizeName.ISO_A10, MediaSizeName.ISO_B0, MediaSizeName.ISO_B1, MediaSizeName.ISO_B2, MediaSizeName.ISO_B3,
            MediaSizeName.ISO_B4, MediaSizeName.ISO_B5, MediaSizeName.ISO_B6, MediaSizeName.ISO_B7, MediaSizeName.ISO_B8,
            MediaSizeName.ISO_B9, MediaSizeName.ISO_B10, MediaSizeName.JIS_B0, MediaSizeName.JIS_B1, MediaSizeName.JIS_B2,
            MediaSizeName.JIS_B3, MediaSizeName.JIS_B4, MediaSizeName.JIS_B5, MediaSizeName.JIS_B6, MediaSizeName.JIS_B7,
            MediaSizeName.JIS_B8, MediaSizeName.JIS_B9, MediaSizeName.JIS_B10, MediaSizeName.ISO_C0, MediaSizeName.ISO_C1,
            MediaSizeName.ISO_C2, MediaSizeName.ISO_C3, MediaSizeName.ISO_C4, MediaSizeName.ISO_C5, MediaSizeName.ISO_C6,
            MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL, MediaSizeName.EXECUTIVE, MediaSizeName.LEDGER, MediaSizeName.TABLOID,
            MediaSizeName.INVOICE, MediaSizeName.FOLIO, MediaSizeName.QUARTO, MediaSizeName.JAPANESE_POSTCARD, MediaSizeName.JAPANESE_DOUBLE_POSTCARD,
            MediaSizeName.A, MediaSizeName.B, MediaSizeName.C, MediaSizeName.D, MediaSizeName.E,
            MediaSizeName.ISO_DESIGNATED_LONG
    };

    /**
     * The match ignores case: "b5 jis" matches index 27 and returns JIS_B5. A null or unlisted
     * name never matches, because equalsIgnoreCase(null) is false, so the method returns null.
     */
    public static MediaSizeName findMediaSize(String name) {
        for(int i = 0, size = paperSizeNames.length; i < size; i++) {
        	if(paperSizeNames[i].equalsIgnoreCase(name)) {
            	return paperSizes[i];
            }
        }
        return null;
    }
}
