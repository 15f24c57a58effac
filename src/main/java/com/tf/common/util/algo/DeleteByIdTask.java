package com.tf.common.util.algo;

import java.nio.charset.StandardCharsets;

/**
 * Turns the activation request's check string into the bytes that ByteHasher digests (UTF-8).
 */
public final class DeleteByIdTask {
    public byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
