/*
 * Stores a workbook's pictures under integer keys, with a parallel table of reference counts.
 * indexOfPicture removes duplicates: it compares binary lengths and then MD4 digests, raises the
 * count on a match, and otherwise stores the picture under the first free key counted up from size
 * plus one. writeBinary puts a picture at a caller-chosen key with a caller-chosen count, and
 * releasePictures frees the file-backed binaries. Both tables are public and are read directly by
 * other code.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;

public final class PictureTable implements com.tf.drawing.PictureTable {
    public Hashtable<Integer, TFPicture> pictures = new Hashtable<Integer, TFPicture>();
    /**
     * Counts are keyed like pictures; writeBinary records no count for a negative key.
     */
    public Hashtable<Integer, Integer> pictureRefCounts = new Hashtable<Integer, Integer>();

    @Override
    public final int indexOfPicture(TFPicture picture) {

        if (picture == null) {
            return -1;
        }

        int foundKey = -1;
        boolean found = false;

        Enumeration<Integer> pt = pictures.keys();
        while (pt.hasMoreElements()) {
            Integer key = (Integer) pt.nextElement();
            Object value = pictures.get(key);
            if (value != null && value instanceof TFPicture) {

                byte[] a = null;
                byte[] b = null;
                RoBinary aBin = ((TFPicture) value).binary;
                RoBinary bBin = picture.binary;
                // Equal length is a cheap filter, so digests are computed only for same-size
                // candidates.
                if (aBin != null && bBin != null && aBin.length() == bBin.length()) {
                    a = aBin.computeMd4(true);
                    b = bBin.computeMd4(true);

                    found = true;
                    for (int i = 0, l = a.length; i < l; i++) {
                        if (a[i] != b[i]) {
                            found = false;
                            break;
                        }
                    }
                    // After each hashed comparison, the incoming picture's binary is released if
                    // it is file-backed.
                    if (bBin instanceof FileRoBinary) {
                        bBin.release();
                    }
                }
                // The first match stops the scan; Hashtable key order is unspecified, so when
                // several stored pictures match, which key is returned is not fixed.
                if (found) {
                    foundKey = key.intValue();
                    break;
                }
            }
        }

        if (found) {
            if (foundKey >= 0) {
                if (pictureRefCounts.containsKey(foundKey)) {
                    int count = ((Integer) pictureRefCounts.get(foundKey)).intValue();
                    pictureRefCounts.put(foundKey, count + 1);
                } else {
                    pictureRefCounts.put(foundKey, 1);
                }
            }
            return foundKey;
        }

        // Probes upward from size plus one: keys {1, 2, 5} give 4 at once, and keys {1, 3} try 3
        // and then settle on 4. An empty table starts at key 1.
        int pos = pictures.size() + 1;
        while (getPicture(pos) != null) {
            pos++;
        }

        pictures.put(pos, picture);
        pictureRefCounts.put(pos, 1);
        return pos;
    }

    @Override
    public final TFPicture getPicture(int index) {
        // Returns null for an unused key.
        return (TFPicture) pictures.get(new Integer(index));
    }

    /**
     * Only pictures backed by a file binary are released, and their entries stay in the table.
     */
    public final void releasePictures() {
        synchronized (this) {
            Enumeration<TFPicture> elements = pictures.elements();
            while (elements.hasMoreElements()) {
                Object obj = elements.nextElement();
                TFPicture tfpicture = (TFPicture) obj;
                RoBinary bin = tfpicture.binary;
                if (bin instanceof FileRoBinary) {
                    tfpicture.release();
                }
            }
        }
    }

    @Override
    public final void writeBinary(int b, int ptr, RoBinary binary, int refCount) {
        if (binary == null) {
            return;
        }

        try {
            TFPicture pic = new TFPicture(binary, ptr);

            // The picture is stored even under a negative key, but a count is kept only for keys
            // of 0 or more.
            pictures.put(new Integer(b), pic);

            if (b >= 0) {
                pictureRefCounts.put(b, Integer.valueOf(refCount));
            }

        } catch (Throwable pte) {
            TFLog.trace(TFLog.Category.CALC, pte.getMessage(), pte);
        }
    }
}
