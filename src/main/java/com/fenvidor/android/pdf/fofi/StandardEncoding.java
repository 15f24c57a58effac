/*
 * Builds the CFF predefined lookup tables once, during class initialization, from fontbox's
 * tables. The standard strings are filled first and indexed by name, because each charset is then
 * turned from glyph names into SIDs through that index.
 */
package com.fenvidor.android.pdf.fofi;

import com.tom_roush.fontbox.cff.CFFCharset;
import com.tom_roush.fontbox.cff.CFFExpertCharset;
import com.tom_roush.fontbox.cff.CFFExpertEncoding;
import com.tom_roush.fontbox.cff.CFFExpertSubsetCharset;
import com.tom_roush.fontbox.cff.CFFISOAdobeCharset;
import com.tom_roush.fontbox.cff.CFFStandardString;

import java.util.HashMap;

/**
 * The CFF predefined tables (the 391 standard strings, the ISOAdobe, Expert and ExpertSubset
 * charsets as SIDs by glyph, the Expert encoding as names by code), read from fontbox's copies
 * of the CFF specification's tables.
 */
final class StandardEncoding {
    static final String[] standardStrings = new String[391];
    static final int[] isoAdobeCharset;
    static final int[] expertCharset;
    static final int[] expertSubsetCharset;
    static final String[] expertEncoding = new String[256];

    static {
        // Name-to-SID index that sidsOf uses to turn charset names into string ids.
        HashMap<String, Integer> sids = new HashMap<>();
        for (int sid = 0; sid < 391; ++sid) {
            standardStrings[sid] = CFFStandardString.getName(sid);
            sids.put(standardStrings[sid], sid);
        }
        isoAdobeCharset = sidsOf(CFFISOAdobeCharset.getInstance(), sids);
        expertCharset = sidsOf(CFFExpertCharset.getInstance(), sids);
        expertSubsetCharset = sidsOf(CFFExpertSubsetCharset.getInstance(), sids);
        CFFExpertEncoding expert = CFFExpertEncoding.getInstance();
        for (int code = 0; code < 256; ++code) {
            String name = expert.getName(code);
            // A code whose name is .notdef is stored as null, so unassigned codes read as null.
            expertEncoding[code] = ".notdef".equals(name) ? null : name;
        }
    }

    private StandardEncoding() {
    }

    private static int[] sidsOf(CFFCharset charset, HashMap<String, Integer> sids) {
        int count = 0;
        // Counts GIDs until getNameForGID gives null; that count sets the result array's length.
        while (charset.getNameForGID(count) != null) {
            ++count;
        }
        int[] result = new int[count];
        for (int gid = 0; gid < count; ++gid) {
            Integer sid = sids.get(charset.getNameForGID(gid));
            // A name outside the 391 standard strings gets SID 0.
            result[gid] = sid == null ? 0 : sid;
        }
        return result;
    }
}
