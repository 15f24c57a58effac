/*
 * Base for unchanging byte content, with factories that build in-memory or file-backed forms;
 * subclasses supply byteAt, copyBytes, length, openStream and release. createFromStream decides
 * once per process, from the tfo.use.memory system property, whether stream data goes into memory
 * or into a session temp file, and createCached reuses a session cache file that the session
 * reports as present. equals compares every byte, equalsWeakly only the length and a random
 * sample, and hashCode is the length. computeMd4 streams the content through the MD4 digest whose
 * provider the static initializer registers, and keeps the result in md4.
 */
package com.rensanor.io;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.util.algo.MD4Provider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Random;

import com.tf.io.IoUtil;

/**
 * Un-owned data such as a byte stream that is not changed.
 */
public abstract class RoBinary implements Serializable {
    /**
     * MD4 Timer
     */
    private static TimeMeasure md4Timer = TimeMeasure.create("RoBinary.constructMD4");
    /**
     * 0 means not yet decided, 1 means keep stream data in memory, 2 means copy it to a temp file.
     */
    private static int storageMode;
    public static long timestamp;
    /**
     * Cache limit
     */
    public static int cacheLimit = 3;

    static {
        // Registering at class load lets MessageDigest.getInstance("MD4") in computeMd4 find the
        // algorithm.
        Security.addProvider(new MD4Provider());
    }

    /**
     * URI of the source
     */
    public String sourceUri = null;
    /**
     * Package-private; FileRoBinary fills it with the file's absolute path.
     */
    String path = null;

    /**
     * Holds the digest once computeMd4 has computed it; null until then.
     */
    public byte[] md4 = null;

    public static ByteArrayRoBinary ofBytes(final byte[] bytes) {
        return new ByteArrayRoBinary(bytes);
    }

    public static FileRoBinary ofPath(final String path) {
        return ofFile(new File(path));
    }

    public static FileRoBinary ofFile(final File file) {
        return new FileRoBinary(file);
    }

    /**
     * copies stream data to memory when the system property tfo.use.memory is TRUE,
     * otherwise to a temp file of the session, and returns the RoBinary created.
     */
    public static RoBinary createFromStream(final DocumentSession session,
                                            final InputStream inputStream) {
        synchronized (RoBinary.class) {
            // The property is read only the first time, under the class lock; later changes are
            // ignored. "true" in any letter case selects memory, and an absent or any other value
            // selects a temp file.
            if (storageMode == 0) {
                if (System.getProperty("tfo.use.memory") != null && System.getProperty(
                    "tfo.use.memory").equalsIgnoreCase("TRUE")) {
                    storageMode = 1;
                } else {
                    storageMode = 2;
                }
            }
        }

        if (storageMode == 1) {
            RoBinary roBinary = null;
            ByteArrayOutputStream baos = null;

            try {
                baos = new ByteArrayOutputStream();
                IoUtil.copy(inputStream, baos);

                roBinary = ofBytes(baos.toByteArray());
            } catch (IOException e) {
                // On a copy failure the error is printed and null is returned instead of a binary.
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return roBinary;
        } else {
            return createFromSession(inputStream, session, null);
        }
    }

    /**
     * copies stream data to temp file and returns RoBinary created from the file.
     */
    public static RoBinary createFromSession(final InputStream inputStream,
                                             final DocumentSession session, final String nameSuffix) {
        // A temp file needs a session, so null fails before the stream is touched.
        if (session == null) {
            throw new IllegalArgumentException("session can not be null");
        }

        final File tempFile = session.createTempFile("thinkfree", nameSuffix);
        return copyToFile(inputStream, tempFile, -1);
    }

    public static RoBinary copyToFile(final InputStream inputStream, final File file,
                                      final int cacheLimit) {
        final File directory = file.getParentFile();
        // A failed mkdirs is only logged; the FileOutputStream below then fails, and that error is
        // wrapped in a RuntimeException.
        if (!directory.exists() && !directory.mkdirs()) {
            DebugLog.log("Directory creation failed : " + directory);
            Thread.dumpStack();
        }

        try {
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                IoUtil.copy(inputStream, fos);
            } finally {
                // Closing in finally releases the file handle even when the copy throws.
                fos.close();
            }

            final FileRoBinary binary = ofFile(file);

            if (DebugLog.isDebugEnabled()) {
                DebugLog.log("[RoBinary.copyFrom] created : " + file.getAbsolutePath());
            }

            return binary;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * copies stream data to an cached file and returns RoBinary created from the file.
     */
    public static RoBinary createCached(final InputStream inputStream, final String cacheId,
                                        final DocumentSession session) {
        if (cacheId == null) {
            throw new IllegalArgumentException("cacheId can not be null");
        }
        // The cache id is appended to the static path with no separator added: static path "/a/"
        // and id "x" give "/a/x".
        final File cachedFile = new File(session.getStaticPath() + cacheId);
        final boolean complete = session.hasCachedFile(cacheId);
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logTagged("RoBinary.copyFrom(InputStream," + cacheId + ", DocumentSession)",
                "Cache complete ? " + complete);
        }

        // On a cache hit the input stream is left unread.
        if (complete) {
            return ofFile(cachedFile);
        } else {
            final RoBinary rb = copyToFile(inputStream, cachedFile, -1);
            // Marking happens only after a successful copy; a failing copy throws first, so the
            // next call copies again.
            if (!complete) {
                session.markCached(cacheId);
            }
            return rb;
        }
    }

    /**
     * Compares the lengths and a random sample of bytes;
     * may return true where equals() would return false.
     */
    public boolean equalsWeakly(RoBinary other) {
        if (DebugLog.enabled) {
            DebugLog.logStackTrace("equalsWeakly(" + other + ")");
        }

        if (other == null) return false;
        final int len = length();
        if (len != other.length()) return false;

        // The content is split into sqrt(len) blocks of sqrt(len) bytes, and one random byte per
        // block is compared; len 100 gives 10 blocks, with i = 3 drawing j from 30 to 39. With len
        // 110 bytes 100 to 109 are never sampled, and len 0 runs no loop and returns true. The
        // unseeded Random means repeated calls sample different bytes.
        Random r = new Random();
        int sqrt = (int) Math.sqrt(len), j;
        for (int i = 0; i < sqrt; i++) {
            j = r.nextInt(sqrt) + i * sqrt;
            if (len < j) j = len - 1;

            if (byteAt(j) != other.byteAt(j)) return false;
        }
        return true;
    }

    public abstract byte byteAt(int offset);

    public abstract byte[] toBytes();

    public abstract byte[] copyBytes(int offset, int length);

    public abstract int length();

    public abstract InputStream openStream();

    public abstract void release();

    @Override
    public boolean equals(Object obj) {
        if (DebugLog.enabled) {
            DebugLog.logStackTrace("RoBinary.equals() can be very slow");
        }

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof RoBinary)) {
            return false;
        }

        final RoBinary other = (RoBinary) obj;
        int length = this.length();
        if (length != other.length()) {
            return false;
        }

        // One byteAt pair per byte; for a FileRoBinary each call is a seek and a read.
        for (int i = 0; i < length; i++) {
            if (this.byteAt(i) != other.byteAt(i)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Equal binaries have equal lengths, so using the length keeps hashCode consistent with
        // equals.
        return length();
    }

    /**
     * Copies the whole content.
     */
    public final byte[] getBytes() {
        return copyBytes(0, this.length());
    }

    /**
     * ByteArrayRoBinary overrides this with false, and PartialRoBinary asks its source.
     */
    public boolean isFileBacked() {
        return true;
    }

    /**
     * Computes the MD4 digest of the content when requested and not yet computed,
     * and returns the stored digest.
     */
    public final byte[] computeMd4(boolean getFileSize) {
        // With getFileSize false nothing is computed, and the stored digest, or null, is returned.
        if (getFileSize && md4 == null) {
            final TimeMeasure timeMeasure = md4Timer;
            if (timeMeasure != null) {
                timeMeasure.start();
            }

            DigestInputStream dis = null;
            InputStream is;

            try {
                is = openStream();
                dis = new DigestInputStream(is, MessageDigest.getInstance("MD4"));

                byte[] buffer = new byte[1024];
                while (dis.read(buffer, 0, buffer.length) != -1) ;

                md4 = dis.getMessageDigest().digest();
                final TimeMeasure tm = md4Timer;
                if (tm != null) {
                    tm.stop();
                }
            } catch (IOException e) {
                throw new RuntimeException("call Security.addProvider(new MD4Provider()) first", e);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("call Security.addProvider(new MD4Provider()) first", e);
            } finally {
                // Closing the DigestInputStream also closes the stream from openStream.
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return md4;
    }

}
