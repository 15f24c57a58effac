package com.tf.io;

import com.rensanor.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small stream and file helpers shared by the engine: quiet close, copy, recursive delete,
 * signature checks and reading a short stream as text.
 */
public final class IoUtil {

    private IoUtil() {
    }

    /** Closes c, ignoring null and any IOException. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /** Deletes a file, or a directory with everything under it. Returns whether it is gone. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** Whether the binary begins with the given bytes. A shorter binary never matches. */
    public static boolean startsWith(RoBinary binary, byte[] signature) {
        if (binary == null || binary.length() < signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if (binary.byteAt(i) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    /** Copies until the end of in; closes neither stream. Returns the number of bytes copied. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    /** Reads the rest of the stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
