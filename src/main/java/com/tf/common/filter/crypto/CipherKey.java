package com.tf.common.filter.crypto;

/**
 * Key material handed to {@link BlockCipherEngine#init}: a {@link SecretKeyParam}, or one wrapped
 * with an initialisation vector in {@link CipherKeyWithIv}.
 */
public interface CipherKey {
}
