package com.fenvidor.android.common.util;

import android.content.Context;

import java.util.HashMap;

import juvppx.print.attribute.standard.MediaSizeName;

public final class MediaTypeUtils {

    // Document format map
    private static HashMap<String, String> mimeTypes = new HashMap<String, String>();

    static {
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

    public static boolean isAvailable(Context context) {
        return false;
    }
    
    /**
     * Parallel to paperSizes: the name at index i maps to paperSizes[i]. Both arrays must keep the
     * same length (56) and the same order.
     */
    private static final String[] paperSizeNames = {
            "A0", "A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "B0", "B1",
            "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B0 JIS", "B1 JIS",
            "B2 JIS", "B3 JIS", "B4 JIS", "B5 JIS", "B6 JIS", "B7 JIS", "B8 JIS", "B9 JIS",
            "B10 JIS", "C0", "C1", "C2", "Env C3", "Env C4", "Env C5", "Env C6", "Letter",
            "Legal", "Executive", "Ledger", "Tabloid", "Invoice", "Folio", "Quarto",
            "Japanese-postcard", "Japanese-double-postcard", "A", "B", "C", "D", "E", "Env DL"
   };

    private static final MediaSizeName[] paperSizes = {
            MediaSizeName.a, MediaSizeName.b, MediaSizeName.c, MediaSizeName.d, MediaSizeName.e,
            MediaSizeName.f, MediaSizeName.g, MediaSizeName.h, MediaSizeName.i, MediaSizeName.j,
            MediaSizeName.k, MediaSizeName.l, MediaSizeName.m, MediaSizeName.n, MediaSizeName.o,
            MediaSizeName.p, MediaSizeName.q, MediaSizeName.r, MediaSizeName.s, MediaSizeName.t,
            MediaSizeName.u, MediaSizeName.v, MediaSizeName.w, MediaSizeName.x, MediaSizeName.y,
            MediaSizeName.z, MediaSizeName.A, MediaSizeName.B, MediaSizeName.C, MediaSizeName.D,
            MediaSizeName.E, MediaSizeName.F, MediaSizeName.G, MediaSizeName.H, MediaSizeName.I,
            MediaSizeName.J, MediaSizeName.K, MediaSizeName.L, MediaSizeName.M, MediaSizeName.N,
            MediaSizeName.O, MediaSizeName.P, MediaSizeName.Q, MediaSizeName.R, MediaSizeName.S,
            MediaSizeName.T, MediaSizeName.U, MediaSizeName.V, MediaSizeName.W, MediaSizeName.X,
            MediaSizeName.Y, MediaSizeName.Z, MediaSizeName.aa, MediaSizeName.ab, MediaSizeName.ac,
            MediaSizeName.ad
    };

    /**
     * Matching ignores case but is otherwise exact, spaces included, so "b4 jis" finds "B4 JIS"
     * while "B4JIS" does not. Unknown or null names return null.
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
