/*
 * Keeps pictures in memory in a table keyed by index, with a parallel table of reference counts.
 * indexOfPicture deduplicates by comparing MD4 digests of binaries of equal length. It either
 * reuses the matching index or stores the picture under the first free index from size+1 upward,
 * and in both cases adds one reference. remove drops one reference, and only discards and releases
 * the picture when at most one was left. writeBinary stores a picture with a given count, but only
 * adds a reference if the index is taken. clear releases file-backed pictures and empties both
 * tables.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.collection.IntArrayList;
import com.tf.common.imageutil.TFPicture;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The default image data manager. It stores image data to memory.<br>
 */
public class DefaultImageDataManager implements ImageDataStore, Serializable {

    private static final long serialVersionUID = 1680153718265055137L;

    /*
     * Stores images
     */
    private Hashtable<Integer, TFPicture> m_bag = null;

    /**
     * 이미지 참조 번호를 관리
     */
    private Hashtable<Integer, Integer> referenceCountTable = null;

    private transient IntArrayList indexList = null;

    @Override
    public final int indexOfPicture(final TFPicture pic) {
        // A null picture gets -1, and neither table is changed.
        if (pic == null) {
            return -1;
        }

        int result = -1;
        boolean exists = false;
        // find the containership.

        Enumeration<Integer> t = m_bag.keys();
        while (t.hasMoreElements()) {
            final Integer key = t.nextElement();
            final TFPicture e = m_bag.get(key);

            // for the binary test.
            RoBinary b1 = e.binary;
            RoBinary b2 = pic.binary;
            boolean isEqual = false;

            // A missing binary or a length mismatch counts as not equal, so the digest is computed
            // only for binaries of the same length.
            if (b1 == null || b2 == null || b1.length() != b2.length()) {
                // pass
            } else {
                final byte[] o1 = b1.computeMd4(true);
                final byte[] o2 = b2.computeMd4(true);
                isEqual = true;
                for (int i = 0, n = o1.length; i < n; i++) {
                    if (o1[i] != o2[i]) {
                        isEqual = false;
                        break;
                    }
                }

                // After hashing, the incoming binary is released if it is file-backed. This
                // happens only in the branch where a digest was computed.
                if (b2 instanceof FileRoBinary) {
                    b2.release();
                }
            }

            if (isEqual) {
                result = key.intValue();
                exists = true;
                break;
            }
        }

        if (!exists) {
            // If the entry is not found, allocate an unoccupied number
            result = m_bag.size() + 1;
            while (getPicture(result) != null) {
                result++;
            }
            // real add process...
            m_bag.put(Integer.valueOf(result), pic);
        }
        
        // 참조 횟수를 증가시킨다.
        incrementReferenceCount(Integer.valueOf(result));

        return result;
    }

    @Override
    public final Iterator<Integer> iterator3() {
        // Iterates the live key set in Hashtable order, which is not sorted.
        return m_bag.keySet().iterator();
    }

    @Override
    public final TFPicture getPicture(final int index) {
        return m_bag.get(Integer.valueOf(index));
    }

    @Override
    public final boolean remove(int index) {
        Integer key = Integer.valueOf(index);
        
        // if the image is not referenced by any path, it can be removed.
        Integer refCount = referenceCountTable.remove(key);
        // Example: a count of 3 becomes 2 and the method returns false. A count of 1, or no count,
        // removes the picture and returns true only if the picture existed.
        if (refCount != null && refCount.intValue() > 1) {
            referenceCountTable.put(key, refCount.intValue() - 1);
        } else {
            TFPicture picture = m_bag.remove(key);
            if (picture != null) {
                picture.release();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void clear() {
        // Only file-backed pictures are released before the tables are emptied.
        for (TFPicture pic : m_bag.values()) {
            if (pic.binary instanceof FileRoBinary) {
                pic.release();
            }
        }
        m_bag.clear();
        referenceCountTable.clear();
    }

    @Override
    public final void writeBinary(final int index, final int type, final RoBinary binary,
            final int referenceCount) {
        Integer idx = Integer.valueOf(index);
        // For an index that is already stored, the new binary, type and referenceCount are
        // ignored, and only one reference is added.
        if (m_bag.containsKey(idx)) {
            // 참조 횟수를 증가시킨다.
            incrementReferenceCount(Integer.valueOf(index));
            return;
        }
        try {
            m_bag.put(idx, new TFPicture(binary, type));
            // For a new picture, any stale count is replaced by the given referenceCount rather
            // than added to.
            if (referenceCountTable.containsKey(Integer.valueOf(index))) {
                referenceCountTable.remove(Integer.valueOf(index));
            }
            referenceCountTable.put(Integer.valueOf(index), Integer.valueOf(referenceCount));
        } catch (Throwable t) {
            TFLog.warn(Category.SHOW, t.getMessage(), t);
        }
    }

    /**
     * A missing count is treated as 0, so the first call stores 1.
     */
    private void incrementReferenceCount(Integer index) {
        // 참조 갯수 증가시킨다.
        int count = 0;
        if (referenceCountTable.containsKey(index)) {
            count = referenceCountTable.get(index).intValue();
        }
        referenceCountTable.remove(index);
        referenceCountTable.put(index, Integer.valueOf(count + 1));
    }    
    
    public DefaultImageDataManager() {
        m_bag = new Hashtable<Integer, TFPicture>();
        referenceCountTable = new Hashtable<Integer, Integer>();
        indexList = new IntArrayList(5);
    }

}
