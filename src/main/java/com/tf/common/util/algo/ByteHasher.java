package com.tf.common.util.algo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-2 digest of a byte array as a lower-case hex string; the digest length in bits picks the
 * algorithm (256 gives SHA-256).
 */
public final class ByteHasher {
    private final String algorithm;

    public ByteHasher(int digestLength) {
        this.algorithm = "SHA-" + digestLength;
    }

    public String hash(byte[] bytes) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(algorithm, e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(bytes)) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
