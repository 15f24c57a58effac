package com.tf.common.imageutil.mf.wmr;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the Windows metafile record types that the parser knows but does not play, for
 * UnsupportedRecord.
 */
public final class RecordNames {
    private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

    static {
        NAMES.put(0x0035, "REALIZEPALETTE");
        NAMES.put(0x0037, "SETPALENTRIES");
        NAMES.put(0x004F, "STARTPAGE");
        NAMES.put(0x0050, "ENDPAGE");
        NAMES.put(0x0052, "ABORTDOC");
        NAMES.put(0x005E, "ENDDOC");
        NAMES.put(0x0105, "SETRELABS");
        NAMES.put(0x012A, "INVERTREGION");
        NAMES.put(0x012B, "PAINTREGION");
        NAMES.put(0x012C, "SELECTCLIPREGION");
        NAMES.put(0x0139, "RESIZEPALETTE");
        NAMES.put(0x014C, "RESETDC");
        NAMES.put(0x014D, "STARTDOC");
        NAMES.put(0x0228, "FILLREGION");
        NAMES.put(0x0231, "SETMAPPERFLAGS");
        NAMES.put(0x0234, "SELECTPALETTE");
        NAMES.put(0x0419, "FLOODFILL");
        NAMES.put(0x0429, "FRAMEREGION");
        NAMES.put(0x0436, "ANIMATEPALETTE");
        NAMES.put(0x0548, "EXTFLOODFILL");
        NAMES.put(0x0626, "ESCAPE");
        NAMES.put(0x062F, "DRAWTEXT");
        NAMES.put(0x06FF, "CREATEREGION");
        NAMES.put(0x0922, "BITBLT");
        NAMES.put(0x0D33, "SETDIBTODEV");
    }

    private RecordNames() {
    }

    /** The name of a record type, or its code in hex when it has no name here. */
    public static String nameOf(short type) {
        String name = NAMES.get(type & 0xFFFF);
        return name != null ? name : "WMR 0x" + Integer.toHexString(type & 0xFFFF);
    }
}
