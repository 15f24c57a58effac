/*
 * Classifies data by its leading bytes and, for zip data, by its entries. An OLE header match
 * returns 1 at once. Otherwise a session is opened around the zip check, which needs both package
 * entries to return 2. Anything else, including a null binary, yields 0.
 */
package com.fenvidor.android.common.util;

import android.content.Context;

import com.tf.io.CachedZipFile;
import com.rensanor.io.RoBinary;
import com.rensanor.io.DocumentSession;

public final class DocumentFormatDetector {

    private static final byte[] oleMagic = new byte[]{(byte)208, (byte)207, (byte)17, (byte)224, (byte)161, (byte)177, (byte)26, (byte)225};
    private static final byte[] zipMagic = new byte[]{(byte)80, (byte)75, (byte)3, (byte)4};

    /**
     * Returns 1 for an OLE compound document, 2 for a zip package with OOXML parts, 0 otherwise.
     */
    public static int detectFormat(RoBinary binary, String path, Context context) {
        // The binary must be strictly longer than the 8-byte table. A match on every byte returns
        // 1, and the first mismatch falls through to the zip check.
        if (binary != null && binary.length() > oleMagic.length) {
            int i = 0;

            while(true) {
                if (i >= oleMagic.length) {
                    return 1;
                }

                if (binary.byteAt(i) != oleMagic[i]) {
                    break;
                }

                ++i;
            }
        }

        com.fenvidor.android.common.app.DocumentSession session = new com.fenvidor.android.common.app.DocumentSession(context, path);
        boolean isZip;

        // The session is closed in finally even when start or the zip check throws.
        try {
            session.start();
            isZip = isZipPackage(binary, session);
        } finally {
            session.close();
        }

        if (!isZip) {
            return 0;
        }

        return 2;
    }

    private static boolean isZipPackage(RoBinary binary, DocumentSession session) {
        // A null or short binary, or a mismatch in the first four bytes, gives false before any
        // zip is opened.
        if (binary != null && binary.length() > zipMagic.length) {
            int i = 0;

            while(true) {
                if (i >= zipMagic.length) {
                    break;
                }

                if (binary.byteAt(i) != zipMagic[i]) {
                    return false;
                }

                ++i;
            }

            try {
                CachedZipFile zipFile = CachedZipFile.open(binary);
                // Both entries must be present; a zip missing either one, or one that fails to
                // open, counts as not a package.
                return zipFile.hasEntry("_rels/.rels") && zipFile.hasEntry("[Content_Types].xml");
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }

        return false;
    }
}
