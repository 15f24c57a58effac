/*
 * Reads a binary-format encryption header from a LittleEndianInputReader and turns it into
 * per-block keys that are derived from the password. The constructor reads the flags, the
 * algorithm ids, the key, salt and verifier fields, then sets up the hash, a cipher engine with no
 * chaining mode, and a BlockInputReader. verifyPassword derives the key for block 0, decrypts the
 * verifier and its hash, compares them, and stores the password when they match. getBlock then
 * derives each later block key from that stored password and caches it, so the password must be
 * verified before any block key is requested.
 */
package com.tf.common.filter.crypto;

import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 바이너리 포맷 문서의 DecryptionSource 구현.
 * 
 * 암호화 헤더를 읽어서 해독에 필요한 정보를 추출.
 */
final class BinaryDecryptor extends AbstractDecryptor {
    private boolean useAlternateKey;
    private int encryptedKeyLength;
    private boolean agileFlag;
    private boolean legacyPaddingFlag;
    private boolean skipHashing;
    private boolean useCompatibility;
    private boolean isExtended;
    private String headerName;

    private byte[] encryptedVerifier;
    private byte[] encryptedVerifierHash;
    private int verifierSize;
    private int cipherAlgorithmId;
    private int hashAlgorithmId;
    private int keySizeBits;
    private int saltSize;
    private byte[] encryptedKey;
    private DocumentSession source;
    /**
     * This stays null until verifyPassword succeeds; getBlock depends on it.
     */
    private String password;
    /**
     * Holds derived keys by block index, since each derivation costs up to 50001 hashes.
     */
    private HashMap<Long, CipherKey> blockCache = new HashMap<Long, CipherKey>();

    @Override
    public final int getChainingMode() {
      // This constant hits the default branch of setCipherEngine, so AES runs with no chaining
      // mode wrapper.
      return 16777216;
    }

    private static byte[] toLittleEndianBytes(long blockIndex) {
        // Only the low 32 bits are kept, least significant first; e.g. index 258 gives 02 01 00
        // 00.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (blockIndex & 0xff);
        bytes[1] = (byte) ((blockIndex >> 8) & 0xff);
        bytes[2] = (byte) ((blockIndex >> 16) & 0xff);
        bytes[3] = (byte) ((blockIndex >> 24) & 0xff);
        return bytes;
    }

    /*
     * 블럭 인덱스에 해당하는 키를 생성. 한 번 만든 키는 캐시에 보관.
     */
    @Override
    public final CipherKey getBlock(long blockIndex) {
        // On a cache miss the key is derived from the stored password, so a password must have
        // been verified first.
        if (this.blockCache.containsKey(blockIndex)) return this.blockCache.get(blockIndex);
        SecretKeyParam key = deriveBlockKey(this.password, toLittleEndianBytes(blockIndex));
        this.blockCache.put(blockIndex, key);
        return key;
    }

    /*
     * 비밀번호(UTF-16LE)를 encryptedKey와 함께 해시하고, 블록 번호를 붙여 다시 해시해서 블록 키를 만든다.
     */
    private SecretKeyParam deriveBlockKey(String password, byte[] blockBytes) {
        int hashValueSize;
        // Each char is written low byte first, which matches UTF-16LE for chars in the BMP; e.g.
        // "A" gives 41 00.
        byte[] passwordWide = new byte[password.length() * 2];
        for (int i = 0, j = 0; i < password.length(); i++, j += 2) {
            char ch = password.charAt(i);
            passwordWide[j] = (byte) ch;
            passwordWide[j + 1] = (byte) (ch >> 8);
        }
        // The first hash covers encryptedKey followed by the password bytes.
        byte[] hashedInput = concatBytes(encryptedKey, passwordWide, null);
        byte[] hashValue = hashBytes(hashedInput, null);
        // The array is sized for a 4-byte prefix plus the hash, so it can be reused both by the
        // spin loop and by the hash-plus-block-bytes step below.
        byte[] spinInput = new byte[hashValue.length + 4];
        if (!this.skipHashing) {
            // Each round hashes the 4-byte little-endian round number followed by the previous
            // hash, writing the result back into hashValue.
            for (int i = 0; i < 50000; i++) {
                int spinIndex = i;
                byte[] spinBytes = new byte[] { (byte) spinIndex, (byte) (spinIndex >> 8), (byte) (spinIndex >> 16), (byte) (spinIndex >> 24) };
                concatBytes(spinBytes, hashValue, spinInput);
                hashBytes(spinInput, hashValue);
            }
        }
        // blockBytes is always 4 bytes long, so hash plus block bytes fills spinInput exactly.
        concatBytes(hashValue, blockBytes, spinInput);
        hashBytes(spinInput, hashValue);
        if (!this.skipHashing) {
            // The hash is XORed over a 64-byte run of 0x36 and hashed again; the bytes past the
            // hash length stay 0x36.
            byte[] xoredHash = new byte[64];
            Arrays.fill(xoredHash, (byte) 0x36);
            int length = hashValue.length;
            for (int i = 0; i < length; i++)
                xoredHash[i] ^= hashValue[i];
            hashBytes(xoredHash, hashValue);
        } else {
            // In this mode the key width comes from keySizeBits, and 0 or less falls back to 40
            // bits.
            if (this.keySizeBits <= 0) {
                hashValueSize = 40;
            } else {
                hashValueSize = this.keySizeBits;
            }
            byte[] truncatedHash = new byte[16];
            // The width is copied in bytes, capped by both arrays; e.g. 40 bits copies 5 bytes and
            // leaves 11 zero bytes, and 128 bits with a 20-byte hash copies 16.
            int copyLength = Math.max(0, Math.min(hashValueSize / 8, Math.min(hashValue.length, truncatedHash.length)));
            System.arraycopy(hashValue, 0, truncatedHash, 0, copyLength);
            hashValue = truncatedHash;
        }
        byte[] finalKey = new byte[16];
        // This copies 16 bytes, so the hash in hashValue must be at least 16 bytes long.
        System.arraycopy(hashValue, 0, finalKey, 0, 16);
        return new SecretKeyParam(finalKey);
    }

    /*
     * 주어진 비밀번호가 맞는지 확인.
     */
    @Override
    public final boolean verifyPassword(String password) {

        // The block-0 key is cached right away and the engine is set to decrypt with it, before
        // the verifier is checked.
        this.key = deriveBlockKey(password, toLittleEndianBytes(0L));
        this.blockCache.put(0L, this.key);
        this.cipherEngine.init(false, this.key);
        try {
            // The decrypted verifier is hashed with the configured digest, to be compared with the
            // decrypted stored hash.
            byte[] verifierInputKey = hashBytes(decryptWithKey(encryptedVerifier), null);
            byte[] verifierHash = decryptWithKey(encryptedVerifierHash);
            int hashLength = verifierSize;
            // If either array is shorter than verifierSize, the check fails instead of reading out
            // of bounds.
            if (verifierInputKey.length < hashLength) {
                return false;
            }
            if (verifierHash.length < hashLength) {
                return false;
            }
            // Only the first verifierSize bytes are compared; e.g. a 20-byte SHA-1 digest is
            // matched against the first 20 of the 32 decrypted bytes.
            for (int i = 0; i < hashLength; i++) {
                if (verifierInputKey[i] != verifierHash[i]) {
                    return false;
                }
            }
            // The password is stored only on a match, and getBlock later uses it.
            this.password = password;
            return true;
        } catch (CryptoException e) {
            return false;
        }
    }

    private byte[] decryptWithKey(byte[] data) throws CryptoException {
        // This uses whatever key cipherEngine was last initialised with; the output buffer is
        // sized by getOutputSize.
        byte[] decryptedData = new byte[cipherEngine.getOutputSize(data.length)];
        this.cipherEngine.processBytes(data, 0, data.length, decryptedData, 0);
        this.cipherEngine.doFinal(decryptedData, 0);
        return decryptedData;
    }

    /**
     * Legacy BinaryDecryption을 위한 생성자
     * @param reader
     * @param skipHashing
     * @param useCompatibility
     * @param session
     * @throws IOException 
     */
    public BinaryDecryptor(LittleEndianInputReader reader, boolean skipHashing, boolean useCompatibility, DocumentSession session) throws IOException {
        this.source = session;
        this.skipHashing = skipHashing;
        this.useCompatibility = useCompatibility;
        
        int nameLength;

        // The first 8 bytes hold the flags int followed by the header length int.
        reader.readBuffer(8);
        int flags = reader.readInt();
        // Bits 2 to 5 of the flags are decoded into separate booleans; e.g. flags 0x24 sets
        // agileFlag and isExtended.
        this.agileFlag = ((flags & 4) >> 2 == 1);
        this.legacyPaddingFlag = ((flags & 8) >> 3 == 1);
        this.useAlternateKey = ((flags & 16) >> 4 == 1);
        this.isExtended = ((flags & 32) >> 5 == 1);

        // An extended header overrides the constructor arguments, forcing the full hashing path.
        if (this.isExtended) {
            this.useCompatibility = true;
            this.skipHashing = false;
        }

        nameLength = reader.readInt();
        // The header length must be at least the 32 fixed bytes and must fit in the reader's
        // buffer.
        if (nameLength < 32 || nameLength > reader.buffer.length) {
            throw new IOException("Invalid encryption header size: " + nameLength);
        }
        // readBuffer refills the shared buffer and resets its position, so the ints that follow
        // are read from the header's start.
        reader.readBuffer(nameLength);
        reader.readInt();
        reader.readInt();

        this.cipherAlgorithmId = reader.readInt();
        this.hashAlgorithmId = reader.readInt();
        this.keySizeBits = reader.readInt();
        this.saltSize = reader.readInt();
        // The salt size is only kept when agileFlag is set.
        if (!this.agileFlag) {
            this.saltSize = 0;
        }
        reader.readInt();
        reader.readInt();

        // What is left after the 32 fixed bytes is the name, e.g. a length of 40 leaves 8 name
        // bytes.
        nameLength -= 32;
        byte[] nameBytes = new byte[nameLength];

        // The name is copied before the next readBuffer overwrites the shared buffer; new String
        // decodes it with the platform default charset.
        System.arraycopy(reader.buffer, reader.position, nameBytes, 0, nameLength);
        reader.position += nameLength;

        this.headerName = new String(nameBytes);
        reader.readBuffer(4);

        this.encryptedKeyLength = reader.readInt();
        // The key length must be 0 to 16, to match the 16-byte verifier buffer it also bounds.
        if (this.encryptedKeyLength < 0 || this.encryptedKeyLength > 16) {
            throw new IOException("Invalid encryption salt size: " + this.encryptedKeyLength);
        }
        this.encryptedKey = new byte[this.encryptedKeyLength];

        byte[] temp = this.encryptedKey;

        reader.readBytes(temp, 0, temp.length);
        // The verifier buffer is fixed at 16 bytes, but only encryptedKey.length bytes are read
        // into it from the stream.
        this.encryptedVerifier = new byte[16];
        reader.readBytes(this.encryptedVerifier, 0, this.encryptedKey.length);

        reader.readBuffer(4);
        this.verifierSize = reader.readInt();

        // The stored verifier hash is 20 bytes for 26625 and 32 bytes for all other ids.
        if (this.cipherAlgorithmId == 26625) {
            this.encryptedVerifierHash = new byte[20];
        } else {
            this.encryptedVerifierHash = new byte[32];
        }
        reader.readBytes(this.encryptedVerifierHash, 0, this.encryptedVerifierHash.length);
        
        // An id of 0 from either getter makes the setter throw IllegalStateException, so
        // unsupported headers fail here.
        setHashAlgorithm(this.getHashAlgorithm());
        setCipherEngine(this.getCipherAlgorithm(), 16777216);
        setBlockReader(new BlockInputReader(session, 8192));
    }
    
    /*
     * 해시 알고리즘 질의
     */
    @Override
    public final int getHashAlgorithm() {
        // The result is 32772 only when hashAlgorithmId is 0 or 32772 and useAlternateKey is
        // false; every other case returns 0.
        if (this.hashAlgorithmId == 0 && this.useAlternateKey) {
            return 0;
        }
        if (this.hashAlgorithmId == 0 || this.hashAlgorithmId == 32772) {
            if (!this.useAlternateKey) {
                return 32772;
            }
        }
        return 0;
    }
    
    @Override
    public final int getCipherAlgorithm() {
        if (this.agileFlag == false && this.isExtended == false && this.useAlternateKey == true) {
            if (this.cipherAlgorithmId == 0) {
                return 0;
            }
        }
        // 26625 needs agileFlag set, with isExtended and useAlternateKey both clear; an id of 0
        // defaults to it.
        if (this.agileFlag == true && this.isExtended == false && this.useAlternateKey == false) {
            if (this.cipherAlgorithmId == 0 || this.cipherAlgorithmId == 26625) {
                return 26625;
            }
        }
        // With agileFlag and isExtended set and useAlternateKey clear, the ids 0 and 26126 give
        // 26126, while 26127 and 26128 pass through unchanged.
        if (this.agileFlag == true && this.isExtended == true && this.useAlternateKey == false) {
            if (this.cipherAlgorithmId == 0 || this.cipherAlgorithmId == 26126) {
                return 26126;
            }
        }
        if (this.agileFlag == true && this.isExtended == true && this.useAlternateKey == false) {
            if (this.cipherAlgorithmId == 26127) {
                return 26127;
            }
        }
        if (this.agileFlag == true && this.isExtended == true && this.useAlternateKey == false) {
            if (this.cipherAlgorithmId == 26128) {
                return 26128;
            }
        }
        // Any other combination of flags and id gives 0, which setCipherEngine rejects.
        return 0;
    }    
}
