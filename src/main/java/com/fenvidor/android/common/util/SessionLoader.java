package com.fenvidor.android.common.util;

import android.content.Context;

import com.rensanor.io.RoBinary;

/**
 * Tells which container an office document is stored in, so that its properties can be read from
 * it: 1 for an OLE2 compound file (.doc/.xls/.ppt), 2 for an OpenXML zip package (.docx/.xlsx/.pptx),
 * 0 for anything else.
 */
public final class SessionLoader {
    private static final byte[] OLE2_SIGNATURE = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1};
    private static final byte[] ZIP_SIGNATURE = {'P', 'K', 3, 4};

    private SessionLoader() {
    }

    public static int loadSession(RoBinary binary, String sessionPath, Context context) {
        if (binary == null) {
            return 0;
        }
        if (startsWith(binary, OLE2_SIGNATURE)) {
            return 1;
        }
        return startsWith(binary, ZIP_SIGNATURE) ? 2 : 0;
    }

    private static boolean startsWith(RoBinary binary, byte[] signature) {
        if (binary.length() < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (binary.byteAt(i) != signature[i]) {
                return false;
            }
        }
        return true;
    }
}
