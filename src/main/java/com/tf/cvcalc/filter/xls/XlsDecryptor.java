package com.tf.cvcalc.filter.xls;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a password-protected BIFF8 workbook stream (the FILEPASS record's RC4 schemes), so that
 * CVXlsLoader reads it like a plain one.
 */
final class XlsDecryptor {

    private XlsDecryptor() {
    }

    /** The password Excel encrypts with when only the workbook structure is protected. */
    static final String DEFAULT_PASSWORD = "VelvetSweatshop";

    /** RC4 is re-keyed every 1024 bytes of the stream. */
    private static final int RC4_BLOCK = 1024;

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static int u32(byte[] b, int i) {
        return u16(b, i) | u16(b, i + 2) << 16;
    }

    /** Offset of the FILEPASS record in the workbook globals, or -1 when the stream is not encrypted. */
    static int findFilePass(byte[] data) {
        int pos = 0;
        while (pos + 4 <= data.length) {
            int type = u16(data, pos);
            if (type == 0x002F) { // FILEPASS
                return pos;
            }
            if (type == 0x000A || (type == 0x0809 && pos > 0)) { // EOF, or the BOF of the first sheet
                return -1;
            }
            pos += 4 + u16(data, pos + 2);
        }
        return -1;
    }

    /**
     * Decrypts the records after FILEPASS (RC4, or RC4 through CryptoAPI: MS-XLS 2.2.10,
     * MS-OFFCRYPTO 2.3.5 and 2.3.6). Record headers, the records that are never encrypted and the
     * sheet offset of BOUNDSHEET stay as they are; the key stream runs on through them.
     *
     * @return the decrypted stream, or null when the password is wrong or the scheme is not RC4
     */
    static byte[] decrypt(byte[] data, int filePass, String password) {
        int p = filePass + 4;
        if (u16(data, p) != 1) {
            // 0 is the XOR obfuscation of Excel 95
            return null;
        }
        int major = u16(data, p + 2);
        int minor = u16(data, p + 4);
        try {
            Rc4Keys keys;
            if (major == 1 && minor == 1) {
                byte[] salt = Arrays.copyOfRange(data, p + 6, p + 22);
                keys = Rc4Keys.standard(password, salt);
                byte[] check = keys.block(0).update(Arrays.copyOfRange(data, p + 22, p + 54));
                byte[] hash = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(check, 16));
                if (!Arrays.equals(hash, Arrays.copyOfRange(check, 16, 32))) {
                    return null;
                }
            } else if ((major == 2 || major == 3 || major == 4) && minor == 2) {
                int headerSize = u32(data, p + 10);
                int header = p + 14;
                int keySize = u32(data, header + 16);
                int verifier = header + headerSize;
                int saltSize = u32(data, verifier);
                byte[] salt = Arrays.copyOfRange(data, verifier + 4, verifier + 4 + saltSize);
                int v = verifier + 4 + saltSize;
                int hashSize = u32(data, v + 16);
                keys = Rc4Keys.cryptoApi(password, salt, keySize == 0 ? 40 : keySize);
                byte[] encrypted = Arrays.copyOfRange(data, v, v + 16);
                byte[] encryptedHash = Arrays.copyOfRange(data, v + 20, v + 20 + hashSize);
                Cipher c = keys.block(0);
                byte[] check = c.update(encrypted);
                byte[] checkHash = c.update(encryptedHash);
                byte[] hash = MessageDigest.getInstance("SHA-1").digest(check);
                if (!Arrays.equals(hash, Arrays.copyOf(checkHash, hash.length))) {
                    return null;
                }
            } else {
                return null;
            }

            byte[] out = data.clone();
            int pos = filePass + 4 + u16(data, filePass + 2);
            while (pos + 4 <= out.length) {
                int type = u16(data, pos);
                int length = u16(data, pos + 2);
                int start = pos + 4;
                int end = Math.min(start + length, out.length);
                switch (type) {
                case 0x0809: // BOF
                case 0x002F: // FILEPASS
                case 0x0194: // UsrExcl
                case 0x0195: // FileLock
                case 0x00E1: // InterfaceHdr
                case 0x0196: // RRDInfo
                case 0x0138: // RRDHead
                    break;
                case 0x0085: // BOUNDSHEET
                    keys.xor(out, start + 4, end);
                    break;
                default:
                    keys.xor(out, start, end);
                    break;
                }
                pos = start + length;
            }
            return out;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The RC4 key of each 1024-byte block of the stream and the key stream at any offset. */
    static final class Rc4Keys {
        private final byte[] baseKey;
        private final boolean cryptoApi;
        private final int keyBytes;
        private int streamBlock = -1;
        private byte[] keyStream;

        private Rc4Keys(byte[] baseKey, boolean cryptoApi, int keyBytes) {
            this.baseKey = baseKey;
            this.cryptoApi = cryptoApi;
            this.keyBytes = keyBytes;
        }

        /** RC4 1.1: MD5 of the password, cut to 40 bits and spread 16 times with the salt. */
        static Rc4Keys standard(String password, byte[] salt) throws GeneralSecurityException {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] h0 = md5.digest(password.getBytes(StandardCharsets.UTF_16LE));
            for (int i = 0; i < 16; i++) {
                md5.update(h0, 0, 5);
                md5.update(salt);
            }
            return new Rc4Keys(Arrays.copyOf(md5.digest(), 5), false, 16);
        }

        /** RC4 through CryptoAPI: SHA-1 of salt and password; keySize bits of each block key. */
        static Rc4Keys cryptoApi(String password, byte[] salt, int keySize) throws GeneralSecurityException {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(salt);
            return new Rc4Keys(sha1.digest(password.getBytes(StandardCharsets.UTF_16LE)), true, keySize / 8);
        }

        Cipher block(int index) throws GeneralSecurityException {
            MessageDigest digest = MessageDigest.getInstance(cryptoApi ? "SHA-1" : "MD5");
            digest.update(baseKey);
            digest.update(new byte[] { (byte) index, (byte) (index >> 8), (byte) (index >> 16), (byte) (index >> 24) });
            byte[] key = Arrays.copyOf(digest.digest(), keyBytes);
            if (cryptoApi && keyBytes == 5) {
                // a 40-bit key is used as 128 bits with zeros after it
                key = Arrays.copyOf(key, 16);
            }
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC4"));
            return cipher;
        }

        void xor(byte[] buf, int from, int to) throws GeneralSecurityException {
            for (int i = from; i < to; i++) {
                int index = i / RC4_BLOCK;
                if (index != streamBlock) {
                    keyStream = block(index).update(new byte[RC4_BLOCK]);
                    streamBlock = index;
                }
                buf[i] ^= keyStream[i % RC4_BLOCK];
            }
        }
    }
}
