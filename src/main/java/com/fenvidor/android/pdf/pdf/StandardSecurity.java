/*
 * Checks an owner or user password against a document's encryption entries and, on success, writes
 * the file key into code. authenticate returns 1 for the owner password, 2 for the user password,
 * and 3 for malformed entries or no match. Revisions 5 and 6 compare SHA-256 hashes, with revision
 * 6 adding the iterated computeHash, and unwrap a 32-byte key with AES-256. Other revisions derive
 * an MD5 key and test it with RC4 in checkPassword; the owner password is tried by first
 * recovering a user password from oEntry. Strings are treated as byte arrays by keeping the low 8
 * bits of each char.
 */
package com.fenvidor.android.pdf.pdf;

final class StandardSecurity {

    /**
     * Appended to passwords shorter than 32 so that every padded password is exactly 32 bytes;
     * checkPassword also compares decrypted data against it.
     */
    private static final byte[] PASSWORD_PADDING = new byte[]{
            40, (byte) 191, 78, 94, 78, 117, (byte) 138, 65,
            100, 0, 78, 86, (byte) 255, (byte) 250, 1, 8,
            46, 46, 0, (byte) 182, (byte) 208, 104, 62, (byte) 128,
            47, 12, (byte) 169, (byte) 254, 100, 83, 105, 122
    };

    /**
     * code must hold 32 bytes for revisions 5 and 6 and 16 for the rest. codeLength (0 to 16) is
     * the RC4 key length used by the older revisions, whose path also needs a non-null id. oeEntry
     * and ueEntry matter only for revisions 5 and 6.
     */
    public static int authenticate(int version, int revision, int codeLength, String oEntry, String uEntry, String oeEntry, String ueEntry, int perms, String id, String ownerPassword, String userPassword, byte[] code, boolean writeMeta) {
        // 183 bytes fits the longest hash input: 127 password bytes, 8 bytes of oEntry and 48
        // bytes of uEntry.
        byte[] hash = new byte[183];
        byte[] rc4Key = new byte[16];
        if (oEntry == null || uEntry == null) {
            return 3;
        }
        // Each entry is length-checked before any charAt call, so short strings return 3 instead
        // of throwing.
        if (revision == 5 || revision == 6) {
            if (oEntry.length() < 48 || uEntry.length() < 48
                    || oeEntry == null || oeEntry.length() < 32
                    || ueEntry == null || ueEntry.length() < 32) {
                return 3;
            }
        } else if (oEntry.length() < 32 || uEntry.length() < 32 || codeLength < 0 || codeLength > rc4Key.length) {
            return 3;
        }
        if (revision == 5 || revision == 6) {
            // SHA-256 based handlers: the owner password is tried first, then the user password.
            if (ownerPassword != null) {
                int length = ownerPassword.length();
                // Passwords are cut at 127 characters.
                if (length > 127) {
                    length = 127;
                }
                for (int i = 0; i < length; i++) {
                    hash[i] = (byte) ownerPassword.charAt(i);
                }
                // The hash input is the password, then oEntry bytes 32..39, then all 48 bytes of
                // uEntry, for a total of length + 56 bytes.
                for (int j = 0; j < 8; j++) {
                    hash[j + length] = (byte) oEntry.charAt(32 + j);
                }
                for (int k = 0; k < 48; k++) {
                    hash[k + length + 8] = (byte) uEntry.charAt(k);
                }
                int hashInputLength = length + 56;
                CryptoSource.sha256Digest(hash, hashInputLength, hash);
                if (revision == 6) {
                    computeHash(hash, 32, ownerPassword, length, uEntry);
                }
                // A match against oEntry's first 32 bytes accepts the owner password. The key hash
                // then uses oEntry bytes 40..47 instead of 32..39.
                if (compareBytes(hash, toBytes(oEntry), 32) == 0) {
                    for (int l = 0; l < length; l++) {
                        hash[l] = (byte) ownerPassword.charAt(l);
                    }
                    for (int k = 0; k < 8; k++) {
                        hash[k + length] = (byte) oEntry.charAt(40 + k);
                    }
                    for (int i = 0; i < 48; i++) {
                        hash[i + length + 8] = (byte) uEntry.charAt(i);
                    }
                    CryptoSource.sha256Digest(hash, hashInputLength, hash);
                    if (revision == 6) {
                        computeHash(hash, 32, ownerPassword, length, uEntry);
                    }
                    // The key hash becomes the AES-256 key. With a zero IV, the two 16-byte blocks
                    // of oeEntry at offsets 0 and 16 are decrypted into code[0..15] and
                    // code[16..31].
                    Aes256Context aes256Context = new Aes256Context();
                    CryptoSource.expandKey256(aes256Context, hash);
                    for (int j = 0; j < 16; j++) {
                        aes256Context.iv[j] = 0;
                    }

                    CryptoSource.aes256CbcDecryptBlock(aes256Context, toBytes(oeEntry), false, 0);
                    for (int l = 0; l < 16; l++) {
                        code[l] = aes256Context.state[l];
                    }
                    CryptoSource.aes256CbcDecryptBlock(aes256Context, toBytes(oeEntry), false, 0x10);
                    int i = 0;
                    while (i < 16) {
                        code[i + 0x10] = aes256Context.state[i];
                        i += 1;
                    }
                    return 1;
                }
            }
            String password;
            int passwordLength;
            // A null user password is tried as the empty string, so its hash input is just 8 bytes
            // of uEntry.
            if (userPassword != null) {
                passwordLength = userPassword.length();
                if (passwordLength > 127) {
                    passwordLength = 127;
                }
                password = userPassword;
            } else {
                password = "";
                passwordLength = 0;
            }
            for (int k = 0; k < passwordLength; ++k) {
                hash[k] = (byte) password.charAt(k);
            }
            for (int l = 0; l < 8; ++l) {
                hash[l + passwordLength] = (byte) uEntry.charAt(32 + l);
            }
            // The user check hashes the password with uEntry bytes 32..39 and compares the result
            // with uEntry's first 32 bytes. On a match, the key hash uses bytes 40..47, and
            // ueEntry is decrypted the same way as oeEntry.
            int userHashLength = passwordLength + 8;
            CryptoSource.sha256Digest(hash, userHashLength, hash);
            if (revision == 6) {
                computeHash(hash, 32, password, passwordLength, null);
            }
            if (compareBytes(hash, toBytes(uEntry), 32) == 0) {
                for (int i = 0; i < passwordLength; ++i) {
                    hash[i] = (byte) password.charAt(i);
                }
                for (int j = 0; j < 8; ++j) {
                    hash[j + passwordLength] = (byte) uEntry.charAt(40 + j);
                }
                CryptoSource.sha256Digest(hash, userHashLength, hash);
                if (revision == 6) {
                    computeHash(hash, 32, password, passwordLength, null);
                }
                final Aes256Context aes256Context2 = new Aes256Context();
                CryptoSource.expandKey256(aes256Context2, hash);
                for (int k = 0; k < 16; ++k) {
                    aes256Context2.iv[k] = 0;
                }
                CryptoSource.aes256CbcDecryptBlock(aes256Context2, toBytes(ueEntry), false, 0);
                for (int l = 0; l < 16; ++l) {
                    code[l] = aes256Context2.state[l];
                }
                CryptoSource.aes256CbcDecryptBlock(aes256Context2, toBytes(ueEntry), false, 16);
                for (int i = 0; i < 16; ++i) {
                    code[i + 16] = aes256Context2.state[i];
                }
                return 2;
            }
            return 3;
        } else {
            // RC4/MD5 based handlers: the owner password decrypts the O entry into a user password candidate.
            if (ownerPassword != null) {
                int length = ownerPassword.length();
                // The owner password is padded with PASSWORD_PADDING to 32 bytes or cut to its
                // first 32. For example, a 5-character password takes padding bytes 0..26.
                if (length < 32) {
                    for (int i = 0; i < length; i++) {
                        hash[i] = (byte) ownerPassword.charAt(i);
                    }
                    for (int i = length; i < 32; i++) {
                        hash[i] = PASSWORD_PADDING[i - length];
                    }
                } else {
                    for (int i = 0; i < 32; i++) {
                        hash[i] = (byte) ownerPassword.charAt(i);
                    }
                }
                CryptoSource.md5Digest(hash, 32, hash);
                // Revision 3 rehashes the 16-byte digest 50 more times.
                if (revision == 3) {
                    for (int i = 0; i < 50; i++) {
                        CryptoSource.md5Digest(hash, 16, hash);
                    }
                }
                Rc4State rc4State = new Rc4State();
                StringBuffer decrypted = new StringBuffer(32);
                // Revision 2 decrypts oEntry once, using the first codeLength hash bytes as the
                // RC4 key. Other revisions run 20 RC4 passes from round 19 down to 0, each with
                // every key byte XORed with the round number.
                if (revision == 2) {
                    CryptoSource.rc4Init(hash, codeLength, rc4State);
                    for (int i = 0; i < 32; i++) {
                        decrypted.append((char) (CryptoSource.rc4NextByte(rc4State, (byte) oEntry.charAt(i)) & 0xff));
                    }
                } else {
                    for (int i = 0; i < 32; i++) {
                        decrypted.append(oEntry.charAt(i));
                    }
                    for (int round = 19; round >= 0; round--) {
                        for (int k = 0; k < codeLength; k++) {
                            rc4Key[k] = (byte) (hash[k] ^ round);
                        }
                        CryptoSource.rc4Init(rc4Key, codeLength, rc4State);
                        for (int k = 0; k < 32; k++) {
                            decrypted.setCharAt(k, (char) (CryptoSource.rc4NextByte(rc4State, (byte) decrypted.charAt(k)) & 0xff));
                        }
                    }
                }
                // The recovered 32 characters go through the user check; if they pass, the caller
                // is the owner.
                if (checkPassword(revision, codeLength, oEntry, uEntry, perms, id, decrypted.toString(), code, writeMeta)) {
                    return 1;
                }
            }
            // checkPassword accepts only revisions 2 and 3, so any other revision reaches 3 here.
            if (checkPassword(revision, codeLength, oEntry, uEntry, perms, id, userPassword, code, writeMeta)) {
                return 2;
            }
            return 3;
        }
    }

    /**
     * Compares 32 bytes, ranking negative bytes above non-negative ones so that the order matches
     * unsigned bytes. A result of 0 means equal, which is the only outcome callers test.
     */
    private static int compareBytes(byte[] a, byte[] b, int length) {
        int i = 32;
        int n = 0;
        int j = 0;
        while (j < i) {
            final byte b2 = a[j];
            final byte b3 = b[j];
            if (b2 != b3) {
                if ((b2 >= 0 && b3 >= 0) || (b2 < 0 && b3 < 0)) {
                    return b2 - b3;
                }
                if (b2 < 0 && b3 >= 0) {
                    return 1;
                }
                if (b3 < 0 && b2 >= 0) {
                    return -1;
                }
            }
            ++j;
        }
        return n;
    }

    /**
     * Runs the iterated hash in place on hash. Each round builds the password plus the current
     * hash (plus 48 bytes of userKey when given) and repeats that block 64 times. It then encrypts
     * the result with AES-128-CBC, using key hash[0..15] and IV hash[16..31], and hashes it with
     * SHA-256, SHA-384 or SHA-512. hashLength is 32 on entry and becomes the digest length for the
     * next round.
     */
    private static void computeHash(byte[] hash, int hashLength, String password, int passwordLength, String userKey) {
        // 15296 bytes fits the largest input: (127 + 64 + 48) * 64.
        final byte[] data = new byte[3840 + 2048 + 7168 + 2240];
        final Aes128Context aes128Context = new Aes128Context();
        int round = 0;
        while (true) {
            for (int j = 0; j < passwordLength; ++j) {
                data[j] = (byte)password.charAt(j);
            }
            for (int k = 0; k < hashLength; ++k) {
                data[k + passwordLength] = hash[k];
            }
            int blockLength;
            int baseLength = passwordLength + hashLength;
            if (userKey != null) {
                for (int l = 0; l < 48; ++l) {
                    data[l + passwordLength + hashLength] = (byte)userKey.charAt(l);
                }
                blockLength = baseLength + 48;
            }
            else {
                blockLength = baseLength;
            }
            for (int repeat = 1; repeat < 64; ++repeat) {
                for (int index = 0; index < blockLength; ++index) {
                    data[repeat * blockLength + index] = data[index];
                }
            }
            final int dataLength = blockLength * 64;
            // Key and IV come from the previous round's hash. Each 16-byte block is encrypted in
            // order and the context state is copied back over it; 64 copies keep dataLength a
            // multiple of 16.
            CryptoSource.expandKey128(aes128Context, hash, false);
            for (int i = 0; i < 16; ++i) {
                aes128Context.block[i] = hash[i + 16];
            }
            for (int offset = 0; offset < dataLength; offset += 16) {
                CryptoSource.aes128CbcEncryptBlock(aes128Context, data, offset);
                for (int i = 0; i < 16; ++i) {
                    data[i + offset] = aes128Context.state[i];
                }
            }
            // Summing each byte mod 3 gives the first 16 bytes, read as a big-endian number, mod
            // 3, because 256 leaves remainder 1. For example, a sum of 7 picks SHA-384.
            int sum = 0;
            for (int i = 0; i < 16; ++i) {
                sum += ((data[i] & 0xFF) % 3);
            }
            // Each case also sets blockLength to its digest size, which becomes hashLength if
            // another round follows.
            switch (sum % 3) {
                case 0: {
                    CryptoSource.sha256Digest(data, dataLength, hash);
                    blockLength = 32;
                    break;
                }
                case 1: {
                    CryptoSource.sha384Digest(data, dataLength, hash);
                    blockLength = 48;
                    break;
                }
                case 2: {
                    CryptoSource.sha512Digest(data, dataLength, hash);
                    blockLength = 64;
                    break;
                }
            }
            // At least 64 rounds, then stop once the last byte is no greater than round - 32.
            if (++round < 64 || (data[dataLength - 1] & 0xFF) > round - 32) {
                hashLength = blockLength;
            }
            else {
                break;
            }
        }
    }

    /**
     * Derives an MD5 file key into code from the padded password, oEntry, perms, id and, when
     * writeMeta is false, four 0xff bytes. It then tests the key by decrypting uEntry. Any
     * revision other than 2 or 3 yields false.
     */
    private static boolean checkPassword(int revision, int codeLength, String oEntry, String uEntry, int perms, String id, String password, byte[] code, boolean writeMeta) {
        byte[] entry = new byte[32];
        byte[] mon = new byte[16];
        // tmp holds 32 password bytes, 32 oEntry bytes, 4 perms bytes, the id and 4 optional
        // bytes, so a 16-character id needs 88.
        byte[] tmp = new byte[id.length() + 72];
        if (password != null) {
            int len = password.length();
            if (len < 32) {
                for (int i = 0; i < len; i++) {
                    tmp[i] = (byte)password.charAt(i);
                }
                for (int i = len; i < 32; i++) {
                    tmp[i] = PASSWORD_PADDING[i - len];
                }
            } else {
                for (int i = 0; i < 32; i++) {
                    tmp[i] = (byte)password.charAt(i);
                }
            }
        } else {
            for (int i = 0; i < 32; i++) {
                tmp[i] = PASSWORD_PADDING[i];
            }
        }
        for (int i = 0; i < 32; i++) {
            tmp[i + 32] = (byte)oEntry.charAt(i);
        }
        // perms goes in low byte first, so -4 becomes FC FF FF FF.
        tmp[64] = (byte)(perms & 0xff);
        tmp[65] = (byte)(perms >> 8 & 0xff);
        tmp[66] = (byte)(perms >> 16 & 0xff);
        tmp[67] = (byte)(perms >> 24 & 0xff);
        for (int i = 0; i < id.length(); i++) {
            tmp[i + 68] = (byte)id.charAt(i);
        }
        int hashLength = 68 + id.length();
        if (!writeMeta) {
            tmp[hashLength] = (byte) 0xff;
            tmp[hashLength + 1] = (byte) 0xff;
            tmp[hashLength + 2] = (byte) 0xff;
            tmp[hashLength + 3] = (byte) 0xff;
            hashLength += 4;
        }

        CryptoSource.md5Digest(tmp, hashLength, code);

        // Revision 3 rehashes the first codeLength bytes of the key 50 times.
        if (revision == 3) {
            for (int n = 0; n < 50; n++) {
                CryptoSource.md5Digest(code, codeLength, code);
            }
        }
        final Rc4State dtState = new Rc4State();
        // Revision 2 accepts when RC4 with the key turns all 32 bytes of uEntry into
        // PASSWORD_PADDING.
        if (revision == 2) {
            CryptoSource.rc4Init(code, codeLength, dtState);
            for (int i = 0; i < 32; ++i) {
                entry[i] = CryptoSource.rc4NextByte(dtState, (byte)uEntry.charAt(i));
            }
            for (int i = 0; i < 32; ++i) {
                if (entry[i] != StandardSecurity.PASSWORD_PADDING[i]) {
                    return false;
                }
            }
            return true;
        }
        // Revision 3 undoes 20 RC4 passes on uEntry, with keys XORed with 19 down to 0. It
        // compares the first 16 bytes with the MD5 of PASSWORD_PADDING followed by id, reusing tmp
        // as the buffer.
        if (revision == 3) {
            for (int i = 0; i < 32; ++i) {
                entry[i] = (byte)uEntry.charAt(i);
            }
            for (int j = 19; j >= 0; --j) {
                for (int k = 0; k < codeLength; ++k) {
                    mon[k] = (byte)(code[k] ^ j);
                }
                CryptoSource.rc4Init(mon, codeLength, dtState);
                for (int l = 0; l < 32; ++l) {
                    entry[l] = CryptoSource.rc4NextByte(dtState, entry[l]);
                }
            }
            for (int i = 0; i < 32; ++i) {
                tmp[i] = StandardSecurity.PASSWORD_PADDING[i];
            }
            for (int i = 0; i < id.length(); ++i) {
                tmp[i + 32] = (byte)id.charAt(i);
            }
            CryptoSource.md5Digest(tmp, 32 + id.length(), tmp);
            for (int i = 0; i < 16; ++i) {
                if (entry[i] != tmp[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps only the low 8 bits of each char, matching how the rest of the class reads strings.
     */
    private static byte[] toBytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int i = 0; i < text.length(); i++) {
            bytes[i] = (byte)text.charAt(i);
        }
        return bytes;
    }

}
