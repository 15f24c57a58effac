/*
 * Appends image binaries to numbered files named prefix plus number in one directory, and maps
 * each image index to an entry giving file number, offset and length. add asks openFile for the
 * current file, which may move on to the next number. It records the file's length before the
 * append as the offset, then appends the bytes. read reopens that numbered file, skips to the
 * offset and reads the recorded length. clear deletes the numbered files and restarts numbering at
 * 1. Each method locks the instance, and ImageDataManager reads entries directly.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Stores image binaries appended to numbered temporary files.<br>
 */
public final class BlipStore {

    /**
     * Size limit of one store file; a new file is started when it would be exceeded.<br>
     */
    private final static int PER_FILE_LIMIT_SIZE = 12582912;

    private String filePrefix;
    private String directory;
    /**
     * Keyed by image index. An index has an entry only after its bytes were appended successfully.
     */
    Hashtable<Integer, BlipEntry> entries;
    /**
     * Number of the file currently being appended to. It starts at 1 and only grows until clear.
     */
    private int fileIndex;

    public BlipStore(String directory, String filePrefix) {
        // Adds a trailing separator so that directory plus file name forms a valid path.
        this.directory = directory.endsWith(File.separator) ? directory : directory + File.separator;
        this.filePrefix = filePrefix;
        this.fileIndex = 1;
        this.entries = new Hashtable<Integer, BlipEntry>();
    }

    public final void clear() {
        synchronized (this) {
            // Deletes every existing file numbered 0 through the current fileIndex, then resets
            // numbering.
            for (int i = 0; i <= fileIndex; i++) {
                String name = filePrefix + i;
                File file = new File(directory + name);
                if (file.exists()) {
                    TFLog.info(Category.SHOW, "Delete Temp File : " + name + " / " + file.delete());
                }
            }
            fileIndex = 1;
            entries.clear();
        }
    }

    public final void add(final int index, final RoBinary binary, final int blipType) {
        synchronized (this) {
            try {
                // Must run before building the entry, because openFile may advance fileIndex and
                // the entry has to record the new number.
                final XFile theFile = openFile(binary.length());
                Integer key = Integer.valueOf(index);
                // Re-adding an index replaces its entry. The old bytes stay in their file but are
                // no longer reachable.
                if (entries.containsKey(key)) {
                    entries.remove(key);
                }
                // The offset is the file's length before this append, so the new bytes begin
                // exactly there.
                final BlipEntry be = new BlipEntry(fileIndex, blipType, theFile.length(), binary.length());
                // The second argument opens the file in append mode, so earlier images in the file
                // are kept.
                FileOutputStream fos = new FileOutputStream(theFile.getAbsolutePath(), true);
                try {
                    InputStream is = binary.openStream();
                    try {
                        ResourceIoUtil.copyStream(is, fos);
                    } finally {
                        is.close();
                    }
                } finally {
                    fos.close();
                }
                // Stored only after the copy finishes. On an IO failure the old entry is already
                // gone and no new one is added.
                entries.put(key, be);
            } catch (FileNotFoundException e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
            } catch (IOException e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
            }
        }
    }

    /**
     * Reads the image bytes.<br>
     * 
     * @param index
     *            image index
     * @return image byte
     */
    public final byte[] read(final int index) {
        synchronized (this) {
            if (entries.containsKey(Integer.valueOf(index))) {
                byte[] ret = null;
                final BlipEntry entry = entries.get(Integer.valueOf(index));
                FileInputStream fis = null;
                try {
                    String name = filePrefix + entry.fileIndex;
                    fis = new FileInputStream(directory + name);
                    ret = new byte[(int) entry.length];
                    fis.skip(entry.offset);
                    if (fis.read(ret, 0, (int) entry.length) < 0) {
                        throw new IOException("End-of-stream");
                    }
                    return ret;
                } catch (FileNotFoundException fe) {
                    TFLog.warn(Category.SHOW, fe.getMessage(), fe);
                } catch (IOException e) {
                    TFLog.warn(Category.SHOW, e.getMessage(), e);
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException ex) {
                        TFLog.warn(Category.SHOW, ex.getMessage(), ex);
                    }
                }
                // Any failure while reading is logged and reported as null, the same result as an
                // unknown index.
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the file for the current number. A file that does not exist yet is used as is,
     * whatever the size, so one binary larger than the limit goes alone into a fresh file.
     */
    private XFile openFile(final int coming) {
        synchronized (this) {
            final String name = filePrefix + fileIndex;
            XFile theFile = new XFile(directory + name);
            if (theFile.exists()) {
                // Start a new file when the next item would exceed the limit.
                if (theFile.length() + (long) coming > (long) PER_FILE_LIMIT_SIZE) {
                    fileIndex++;
                    final String newName = filePrefix + fileIndex;
                    theFile = new XFile(directory + newName);
                }
            }
            return theFile;
        }
    }
}
