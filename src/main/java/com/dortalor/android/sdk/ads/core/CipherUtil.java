package com.dortalor.android.sdk.ads.core;

import javax.crypto.Cipher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CipherUtil {
    @NotNull
    public static final CipherUtil INSTANCE = new CipherUtil();

    private CipherUtil() {
    }

    /**
     * Runs the cipher over the given bytes, returning an empty array if the operation fails.
     */
    @Nullable
    public static final byte[] doFinal(@NotNull Cipher cipher, @Nullable byte[] bArr) {
        try {
            return cipher.doFinal(bArr);
        } catch (Throwable unused) {
            return new byte[0];
        }
    }
}
