package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.RoBinary;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Image data manager that keeps image binaries in temporary files through a {@link BlipStore}.<br>
 */
public class ImageDataManager implements ImageDataStore, Serializable {

    /**
     * Transient, so it is not serialized, while imageCache and the reference counts are.
     */
    private transient BlipStore blipStore;
    private Hashtable<Integer, TFPicture> imageCache;
    private Hashtable<Integer, Integer> referenceCountTable = null;

    /**
     * While this is false, getPicture reads from the store on every call and never fills
     * imageCache.
     */
    private boolean isCaching = false;

    private static final long serialVersionUID = -139390789309466545L;

    /**
     * 이미지 바이너리에 대한 인덱스. <br>
     * 바이너리가 기존에 등록이 되어있으면 등록되어 있는 인덱스를 반환하고, 신규 등록되는 케이스라면, 새로운 인덱스를 반환한다. <br>
     */
    @Override
    public final int indexOfPicture(final TFPicture pic) {
        if (pic == null) {
            return -1;
        }

        int result = -1;
        boolean exists = false;
        // find the containership.

        int threshold = 256;
        // Only keys 0 through entries.size() inclusive are compared; empty slots are skipped.
        for (int i = 0; i <= blipStore.entries.size(); i++) {
            TFPicture pic2 = getPicture(i);
            if (pic2 == null) {
                continue;
            }

            RoBinary b1 = pic2.binary;
            RoBinary b2 = pic.binary;

            // Stored binaries over 256 bytes are compared with equalsWeakly, and smaller ones
            // with full equals.
            if (b1.length() > threshold) {
                if (b1.equalsWeakly(b2)) {
                    exists = true;
                    result = i;
                    break;
                }
            } else {
                if (b1.equals(b2)) {
                    exists = true;
                    result = i;
                    break;
                }
            }
        }

        if (!exists) {
            // The do-while makes the new key at least size()+1. For example, keys {1,2} give 3 as
            // the first try.
            result = blipStore.entries.size();
            do {
                result++;
            } while (getPicture(result) != null);
            // real add process...
            blipStore.add(result, pic.binary, pic.type);
        }

        // 참조 횟수를 증가시킨다.
        incrementReferenceCount(Integer.valueOf(result));

        return result;
    }

    /**
     * Returns an iterator of indexes.
     * 
     * @return an iterator of indexes.
     */
    @Override
    public final Iterator<Integer> iterator3() {
        return blipStore.entries.keySet().iterator();
    }

    /**
     * Returns the image at the specific index.
     * 
     * @param index
     *            an index of image
     * @return the image at the specific index
     */
    @Override
    public final TFPicture getPicture(final int index) {
        // Serves the cache first and otherwise reads the store, building a new TFPicture on each
        // read. Read or build failures are logged and yield null.
        Integer key = Integer.valueOf(index);

        if (imageCache.containsKey(key)) {
            return imageCache.get(key);
        }

        final byte[] temp = blipStore.read(index);
        if (temp != null) {
            try {
                ByteArrayRoBinary bytesRo = RoBinary.ofBytes(temp);
                int picType = -1; // blip info or type
                // The type stays -1 when the index has no entry.
                picType = blipStore.entries.containsKey(Integer.valueOf(index)) ? blipStore.entries.get(
                        Integer.valueOf(index)).type : picType;
                TFPicture pic = new TFPicture(bytesRo, picType);

                if (isCaching) {
                    if (!imageCache.containsKey(key)) {
                        imageCache.put(key, pic);
                    }
                }
                return pic;

            } catch (Throwable t) {
                TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
            }
        }
        return null;
    }

    /**
     * Removes a picture at the specific index.
     * 
     * @param index
     *            an index of picture
     * @return returns true if it can be removed.
     */
    @Override
    public final boolean remove(int index) {
        // 이미지를 참조하고 있는 패스가 없는 경우 삭제가 가능합니다.
        boolean removable = true;
        // Returns false while more than one reference remains. Otherwise only the index entry is
        // dropped; its bytes stay in the store file until clear(). The result is true even when
        // nothing was stored.
        Integer refCount = referenceCountTable.remove(Integer.valueOf(index));
        if (refCount != null && refCount.intValue() > 1) {
            removable = false;
            referenceCountTable.put(index, Integer.valueOf(refCount.intValue() - 1));
        } else {
            if (blipStore.entries.containsKey(Integer.valueOf(index))) {
                blipStore.entries.remove(Integer.valueOf(index));
            }
        }

        return removable;
    }

    @Override
    public final void clear() {
        // Deletes the store files and empties the cache and the counts.
        blipStore.clear();
        imageCache.clear();
        referenceCountTable.clear();
    }

    /**
     * The binary is always appended, even for an index already stored, and the count is
     * overwritten with referenceCount.
     */
    @Override
    public final void writeBinary(int index, int blipTag, RoBinary binary, int referenceCount) {
        blipStore.add(index, binary, blipTag);
        // reference의 개수를 할당한다.
        if (referenceCountTable.containsKey(Integer.valueOf(index))) {
            referenceCountTable.remove(Integer.valueOf(index));
        }

        referenceCountTable.put(Integer.valueOf(index), Integer.valueOf(referenceCount));
    }

    /**
     * A missing count counts as 0, so the first call sets it to 1.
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

    /**
     * Store files are named "BlipStore.st" plus a number, inside path.
     */
    public ImageDataManager(String path) {
        blipStore = new BlipStore(path, "BlipStore.st");

        imageCache = new Hashtable<Integer, TFPicture>();
        referenceCountTable = new Hashtable<Integer, Integer>();
    }
}
