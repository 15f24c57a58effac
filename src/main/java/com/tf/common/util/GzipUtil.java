package com.tf.common.util;

import com.rensanor.io.RoBinary;

/**
 * Recognises gzip data by its two magic bytes (0x1F 0x8B).
 */
public final class GzipUtil {

    private GzipUtil() {
    }

    public static boolean isGzipped(RoBinary content) {
        return content != null && content.length() >= 2 && (content.byteAt(0) & 0xff) == 0x1f && (content.byteAt(1) & 0xff) == 0x8b;
    }
}
