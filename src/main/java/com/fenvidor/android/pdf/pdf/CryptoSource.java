/*
 * Decrypts a wrapped stream byte by byte with RC4 (mode 0), AES-128 CBC (mode 1) or AES-256 CBC
 * (mode 2), and provides MD5 and SHA-256/384/512 as static helpers; the constructor uses MD5 to
 * derive per-object keys into keyBuffer. reset rewinds the source and builds the cipher context
 * from that key, so it must run before read, peek or decryptAll, which dereference that context.
 * The AES paths decrypt one 16-byte block at a time and use the context's rounds field as a cursor
 * into its state array, with 16 meaning empty. RC4 keeps a one-byte lookahead in rc4State.mark.
 */
package com.fenvidor.android.pdf.pdf;


import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import res.Hex;

/**
 * Extends FilterStream, whose source is the ciphertext here; read and peek return plaintext bytes
 * as 0..255, or -1 once the source is exhausted or the mode is not 0, 1 or 2.
 */
public final class CryptoSource extends FilterStream {
    /**
     * Round constants for sha256Block, read at indices 0..63 in order each compression; the field
     * is static and not final, so changing an entry changes every later SHA-256 result.
     */
    static int[] sha256K;
    /**
     * Round constants for key expansion: expandKey128 reads indices 1..10 (i/4 for i = 4, 8, ...,
     * 40) and expandKey256 reads 1..7 (i/8 for i = 8, ..., 56), so entry 0 is never read and
     * entries 8..10 serve only the 128-bit schedule.
     */
    private static final int[] rcon;
    /**
     * Lookup used by invSubBytes; the decrypt paths undo subBytes only if invSbox[sbox[x]] equals
     * x for every byte x, so the two tables must be changed together.
     */
    private static final int[] invSbox;
    /**
     * Substitution lookup shared by subBytes during encryption and subWord during both key
     * expansions; entries are ints and are cast back to byte where they are stored into state.
     */
    private static final int[] sbox;
    /**
     * Round constants for sha512Block, read at indices 0..79 in order for every 128-byte block.
     */
    static long[] sha512K;
    /**
     * When true, mode 1 bypasses block-by-block decryption and serves bytes from the decrypted
     * array produced by encryptRemaining instead.
     */
    boolean buffered;
    /**
     * Created by reset in mode 1; holds the expanded keys, the previous ciphertext block for
     * chaining, the current plaintext block and the read cursor.
     */
    private Aes128Context aes128State;
    /**
     * Created by reset in mode 2 with the same role as aes128State, using the 60-word key
     * schedule.
     */
    private Aes256Context aes256State;
    /**
     * Whole-stream result for buffered mode 1; stays null until the first read or peek and is kept
     * across reset.
     */
    byte[] decrypted;
    /**
     * Next index into decrypted; reset sets it back to 0 without rebuilding decrypted.
     */
    int decryptedPos;
    /**
     * Number of key bytes that rc4Init cycles through; only the RC4 path reads it, the AES paths
     * take a fixed 16 or 32 bytes from keyBuffer.
     */
    private int keyLength;
    /**
     * Always 32 bytes: holds the caller's key followed by the object data that is hashed, and
     * afterwards the key the cipher actually uses (the MD5 digest in its first 16 bytes for modes
     * 0 and 1, the raw key for mode 2).
     */
    private byte[] keyBuffer;
    /**
     * Selects the cipher path in every switch: 0 RC4, 1 AES-128 CBC, 2 AES-256 CBC; any other
     * value makes read and peek return -1 and decryptAll return null.
     */
    private int mode;
    private Rc4State rc4State;

    static {
        // Lookup tables are built once when the class initializes; decodeInts turns each four
        // bytes into one little-endian int and decodeLongs each eight bytes into one little-endian
        // long.
        sbox = CryptoSource.decodeInts("630000007c000000770000007b000000f20000006b0000006f000000c50000003000000001000000670000002b000000fe000000d7000000ab00000076000000ca00000082000000c90000007d000000fa0000005900000047000000f0000000ad000000d4000000a2000000af0000009c000000a400000072000000c0000000b7000000fd0000009300000026000000360000003f000000f7000000cc00000034000000a5000000e5000000f100000071000000d8000000310000001500000004000000c700000023000000c30000001800000096000000050000009a000000070000001200000080000000e2000000eb00000027000000b20000007500000009000000830000002c0000001a0000001b0000006e0000005a000000a0000000520000003b000000d6000000b300000029000000e30000002f0000008400000053000000d100000000000000ed00000020000000fc000000b10000005b0000006a000000cb000000be000000390000004a0000004c00000058000000cf000000d0000000ef000000aa000000fb000000430000004d000000330000008500000045000000f9000000020000007f000000500000003c0000009f000000a800000051000000a3000000400000008f000000920000009d00000038000000f5000000bc000000b6000000da0000002100000010000000ff000000f3000000d2000000cd0000000c00000013000000ec0000005f000000970000004400000017000000c4000000a70000007e0000003d000000640000005d000000190000007300000060000000810000004f000000dc000000220000002a000000900000008800000046000000ee000000b800000014000000de0000005e0000000b000000db000000e0000000320000003a0000000a0000004900000006000000240000005c000000c2000000d3000000ac000000620000009100000095000000e400000079000000e7000000c8000000370000006d0000008d000000d50000004e000000a90000006c00000056000000f4000000ea000000650000007a000000ae00000008000000ba00000078000000250000002e0000001c000000a6000000b4000000c6000000e8000000dd000000740000001f0000004b000000bd0000008b0000008a000000700000003e000000b5000000660000004800000003000000f60000000e000000610000003500000057000000b900000086000000c10000001d0000009e000000e1000000f8000000980000001100000069000000d90000008e000000940000009b0000001e00000087000000e9000000ce0000005500000028000000df0000008c000000a1000000890000000d000000bf000000e6000000420000006800000041000000990000002d0000000f000000b000000054000000bb00000016000000");
        invSbox = CryptoSource.decodeInts("52000000090000006a000000d50000003000000036000000a500000038000000bf00000040000000a30000009e00000081000000f3000000d7000000fb0000007c000000e300000039000000820000009b0000002f000000ff00000087000000340000008e0000004300000044000000c4000000de000000e9000000cb000000540000007b0000009400000032000000a6000000c2000000230000003d000000ee0000004c000000950000000b00000042000000fa000000c30000004e000000080000002e000000a10000006600000028000000d900000024000000b2000000760000005b000000a2000000490000006d0000008b000000d10000002500000072000000f8000000f60000006400000086000000680000009800000016000000d4000000a40000005c000000cc0000005d00000065000000b6000000920000006c000000700000004800000050000000fd000000ed000000b9000000da0000005e000000150000004600000057000000a70000008d0000009d0000008400000090000000d8000000ab000000000000008c000000bc000000d30000000a000000f7000000e40000005800000005000000b8000000b30000004500000006000000d00000002c0000001e0000008f000000ca0000003f0000000f00000002000000c1000000af000000bd0000000300000001000000130000008a0000006b0000003a0000009100000011000000410000004f00000067000000dc000000ea00000097000000f2000000cf000000ce000000f0000000b4000000e60000007300000096000000ac0000007400000022000000e7000000ad0000003500000085000000e2000000f900000037000000e80000001c00000075000000df0000006e00000047000000f10000001a000000710000001d00000029000000c5000000890000006f000000b7000000620000000e000000aa00000018000000be0000001b000000fc000000560000003e0000004b000000c6000000d200000079000000200000009a000000db000000c0000000fe00000078000000cd0000005a000000f40000001f000000dd000000a8000000330000008800000007000000c700000031000000b10000001200000010000000590000002700000080000000ec0000005f00000060000000510000007f000000a900000019000000b50000004a0000000d0000002d000000e50000007a0000009f00000093000000c90000009c000000ef000000a0000000e00000003b0000004d000000ae0000002a000000f5000000b0000000c8000000eb000000bb0000003c00000083000000530000009900000061000000170000002b000000040000007e000000ba00000077000000d600000026000000e100000069000000140000006300000055000000210000000c0000007d000000");
        rcon = new int[]{0, 16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824, Integer.MIN_VALUE, 452984832, 905969664};
        CryptoSource.sha256K = new int[]{1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
        sha512K = CryptoSource.decodeLongs("22ae28d7982f8a42cd65ef23914437712f3b4deccffbc0b5bcdb8981a5dbb5e938b548f35bc2563919d005b6f111f1599b4f19afa4823f9218816ddad55e1cab420203a398aa07d8be6f7045015b83128cb2e44ebe853124e2b4ffd5c37d0c556f897bf2745dbe72b196163bfeb1de803512c725a706dc9b942669cf74f19bc1d24af19ec1699be4e3254f388647beefb5d58c8bc69dc10f659cac77cca10c2475022b596f2ce92d83e4a66eaa84744ad4fb41bddca9b05cb5531183da88f976abdf66ee52513e981032b42d6dc631a83f21fb98c82703b0e40eefbec77f59bfc28fa83df30be0c625a70a934791a7d56f8203e05163ca06706e0e0a67292914fc2fd246850ab72726c9265c38211b2eed2ac45afc6d2c4ddfb3959d130d3853de63af8b54730a65a8b2773cbb0a6a76e6aeed472ec9c2813b358214852c72926403f14ca1e8bfa2013042bc4b661aa89197f8d0708b4bc230be5406a3516cc71852efd619e892d110a96555240699d62a20715785350ef4b8d1bb3270a06a10c8d0d2b816c1a41953ab4151086c371e99eb8edf4c774827a8489be1b5bcb034635ac9c5b30c1c39cb8a41e34aaad84e73e363774fca9c5ba3b8b2d6f36f2e68fcb2ef5dee828f74602f17436f63a57872abf0a11478c884ec39641a0802c78c281e6323faffbe90e9bd82deeb6c50a41579c6b2f7a3f9be2b5372e3f27871c69c6126eace3e27ca07c2c021c7b886d11eebe0cdd67ddaea78d16eee7f4f7df5ba6f1772aa67f006a698c8a2c57d630aae0df9be04983f111b471c13350b711b847d0423f577db289324c7407babca32bcbec9150abe9e3c4c0d109cc4671d43b6423ecbbed4c54c2a7e65fc9c297f59ecfad63aab6fcb5f1758474a8c19446c");
    }

    /**
     * Derives the key for one object. key must hold at least keyLen bytes, and keyLen must leave
     * room in the 32-byte buffer: at most 23 in mode 1 (nine bytes are appended), 27 in mode 0
     * (five appended) and 32 in mode 2, or an ArrayIndexOutOfBoundsException is thrown. The cipher
     * state itself is not built here; that happens in reset.
     */
    public CryptoSource(PdfStream pdfStream, byte[] key, int mode, int keyLen, int objNum, int genNum) {
        super(pdfStream);
        this.keyBuffer = new byte[32];
        this.mode = mode;
        for (int i = 0; i < keyLen; ++i) {
            this.keyBuffer[i] = key[i];
        }
        switch (this.mode) {
            case 1: {
                // Appends the low three bytes of objNum and the low two of genNum, least
                // significant first; objNum 300 (0x12C) gives 0x2C, 0x01, 0x00.
                this.keyBuffer[keyLen] = (byte) (objNum & 255);
                this.keyBuffer[keyLen + 1] = (byte) (255 & objNum >> 8);
                this.keyBuffer[keyLen + 2] = (byte) (255 & objNum >> 16);
                this.keyBuffer[keyLen + 3] = (byte) (genNum & 255);
                this.keyBuffer[keyLen + 4] = (byte) (255 & genNum >> 8);
                // Mode 1 additionally appends four fixed bytes before hashing, so the AES-128 key
                // differs from the RC4 key derived from the same inputs.
                this.keyBuffer[keyLen + 5] = (byte) 115;
                this.keyBuffer[keyLen + 6] = (byte) 65;
                this.keyBuffer[keyLen + 7] = (byte) 108;
                this.keyBuffer[keyLen + 8] = (byte) 84;
                // Hashes keyLen + 9 bytes and writes the 16-byte digest over the start of
                // keyBuffer; input and output are the same array, which works because md5Digest
                // reads all input before writing any digest byte.
                CryptoSource.md5Digest(this.keyBuffer, keyLen + 5 + 4, this.keyBuffer);
                // keyLength is min(keyLen + 5, 16), e.g. keyLen 5 gives 10 and keyLen 16 gives 16;
                // in mode 1 it has no effect because expandKey128 always reads 16 bytes.
                this.keyLength = keyLen + 5;
                if (this.keyLength > 16) {
                    this.keyLength = 16;
                }
                return;
            }
            case 0: {
                this.keyBuffer[keyLen] = (byte) (objNum & 255);
                this.keyBuffer[keyLen + 1] = (byte) (255 & objNum >> 8);
                this.keyBuffer[keyLen + 2] = (byte) (255 & objNum >> 16);
                this.keyBuffer[keyLen + 3] = (byte) (genNum & 255);
                this.keyBuffer[keyLen + 4] = (byte) (255 & genNum >> 8);
                // Same derivation without the four fixed bytes: MD5 over keyLen + 5 bytes, with
                // keyLength capped at the 16-byte digest size.
                CryptoSource.md5Digest(this.keyBuffer, keyLen + 5, this.keyBuffer);
                this.keyLength = keyLen + 5;
                if (this.keyLength > 16) {
                    this.keyLength = 16;
                }
                return;
            }
            case 2: {
                // Mode 2 uses the key bytes unhashed; expandKey256 later reads all 32 bytes of
                // keyBuffer, so positions past keyLen contribute zeros.
                this.keyLength = keyLen;
                return;
            }
        }
    }

    /**
     * XORs four round-key words into the row-major 4x4 state: word offset + c feeds column c, its
     * top byte going to row 0 (index c) and its low byte to row 3 (index 12 + c). Callers pass
     * offset = 4 * round, so round r uses words 4r..4r+3.
     */
    private static void addRoundKey(byte[] state, int[] roundKeys, int offset) {
        state[0] = (byte) (state[0] ^ (roundKeys[offset] >>> 24 & 255));
        state[4] = (byte) (state[4] ^ (roundKeys[offset] >>> 16 & 255));
        state[8] = (byte) (state[8] ^ (roundKeys[offset] >>> 8 & 255));
        state[12] = (byte) (state[12] ^ roundKeys[offset] & 255);
        state[1] = (byte) (state[1] ^ (roundKeys[offset + 1] >>> 24 & 255));
        state[5] = (byte) (state[5] ^ (roundKeys[offset + 1] >>> 16 & 255));
        state[9] = (byte) (state[9] ^ (roundKeys[offset + 1] >>> 8 & 255));
        state[13] = (byte) (state[13] ^ roundKeys[offset + 1] & 255);
        state[2] = (byte) (state[2] ^ (roundKeys[offset + 2] >>> 24 & 255));
        state[6] = (byte) (state[6] ^ (roundKeys[offset + 2] >>> 16 & 255));
        state[10] = (byte) (state[10] ^ (roundKeys[offset + 2] >>> 8 & 255));
        state[14] = (byte) (state[14] ^ roundKeys[offset + 2] & 255);
        state[3] = (byte) (state[3] ^ (roundKeys[offset + 3] >>> 24 & 255));
        state[7] = (byte) (state[7] ^ (roundKeys[offset + 3] >>> 16 & 255));
        state[11] = (byte) (state[11] ^ (roundKeys[offset + 3] >>> 8 & 255));
        state[15] = (byte) (state[15] ^ roundKeys[offset + 3] & 255);
    }

    /**
     * Encrypts the 16 bytes at src[src_pos] in CBC fashion: XORs them with the previous ciphertext
     * in e.block, runs ten AES rounds in e.iv as the working state, then stores the ciphertext in
     * e.state as output and in e.block for the next call. The round keys must come from
     * expandKey128 with decrypt false; a schedule prepared for decryption has inverse-mixed middle
     * words and gives a different result.
     */
    public static void aes128CbcEncryptBlock(Aes128Context e, byte[] src, int src_pos) {
        for (int i = 0; i < 4; ++i) {
            // Input byte src_pos + 4c + r lands at iv[c + 4r], turning the column-major input into
            // the row-major layout the helpers expect; for src_pos 0, src[5] (column 1, row 1)
            // goes to iv[5].
            int pos = src_pos + i * 4;
            e.iv[i] = (byte) (src[pos] ^ e.block[i * 4]);
            e.iv[i + 4] = (byte) (src[pos + 1] ^ e.block[i * 4 + 1]);
            e.iv[i + 8] = (byte) (src[pos + 2] ^ e.block[i * 4 + 2]);
            e.iv[i + 12] = (byte) (e.block[i * 4 + 3] ^ src[pos + 3]);
        }
        // Round 0 is only the key XOR with words 0..3; rounds 1..9 are full, and the tenth round
        // below omits MixColumns and uses words 40..43.
        CryptoSource.addRoundKey(e.iv, e.roundKeys, 0);
        for (int round = 1; round <= 9; ++round) {
            CryptoSource.subBytes(e.iv);
            CryptoSource.shiftRows(e.iv);
            // forward MixColumns on each column
            for (int col = 0; col < 4; ++col) {
                byte s0 = e.iv[col];
                byte s1 = e.iv[col + 4];
                byte s2 = e.iv[col + 8];
                byte s3 = e.iv[col + 12];
                // Multiplies each column by the forward mixing matrix, with xtime as multiply-by-2
                // and gmul3 as multiply-by-3; s0..s3 are copied first because every output byte
                // needs all four original bytes of the column.
                e.iv[col] = (byte) (CryptoSource.xtime(s0) ^ CryptoSource.gmul3(s1) ^ s2 ^ s3);
                e.iv[col + 4] = (byte) (CryptoSource.xtime(s1) ^ s0 ^ CryptoSource.gmul3(s2) ^ s3);
                e.iv[col + 8] = (byte) (s0 ^ s1 ^ CryptoSource.xtime(s2) ^ CryptoSource.gmul3(s3));
                e.iv[col + 12] = (byte) (CryptoSource.gmul3(s0) ^ s1 ^ s2 ^ CryptoSource.xtime(s3));
            }
            CryptoSource.addRoundKey(e.iv, e.roundKeys, round * 4);
        }
        CryptoSource.subBytes(e.iv);
        CryptoSource.shiftRows(e.iv);
        CryptoSource.addRoundKey(e.iv, e.roundKeys, 40);
        for (int i = 0; i < 4; ++i) {
            // Transposes back to column-major order; block must be updated here because the next
            // call XORs its input with this ciphertext.
            e.state[i * 4] = e.block[i * 4] = e.iv[i];
            e.state[i * 4 + 1] = e.block[i * 4 + 1] = e.iv[i + 4];
            e.state[i * 4 + 2] = e.block[i * 4 + 2] = e.iv[i + 8];
            e.state[i * 4 + 3] = e.block[i * 4 + 3] = e.iv[i + 12];
        }
    }

    /**
     * Decrypts one CBC block at src[src_pos] into e.state with the equivalent inverse cipher:
     * fourteen rounds that walk the key schedule backward from word 56. e.block must hold the
     * previous ciphertext (the IV on the first call) and is replaced by this block's ciphertext.
     * e.rounds becomes the read cursor into e.state: 0 for an ordinary block, or the pad count on
     * the last block.
     */
    public static void aes256CbcDecryptBlock(Aes256Context e, byte[] src, boolean lastBlock, int src_pos) {
        int i = 0;
        while (i < 4) {
            e.iv[i] = src[i * 4 + src_pos];
            e.iv[i + 4] = src[i * 4 + 1 + src_pos];
            e.iv[i + 8] = src[i * 4 + 2 + src_pos];
            e.iv[i + 12] = src[i * 4 + 3 + src_pos];
            ++i;
        }
        // Decryption starts with the last round key, words 56..59 (14 * 4).
        CryptoSource.addRoundKey(e.iv, e.roundKeys, 56);
        int round = 13;
        // Uses the order InvSubBytes, InvShiftRows, InvMixColumns, AddRoundKey, which matches true
        // decryption only because expandKey256 passed words for rounds 1..13 through
        // invMixKeyWord; mixColumns here is the inverse transform.
        while (round > 0) {
            CryptoSource.invSubBytes(e.iv);
            CryptoSource.invShiftRows(e.iv);
            CryptoSource.mixColumns(e.iv);
            CryptoSource.addRoundKey(e.iv, e.roundKeys, round * 4);
            --round;
        }
        CryptoSource.invSubBytes(e.iv);
        CryptoSource.invShiftRows(e.iv);
        CryptoSource.addRoundKey(e.iv, e.roundKeys, 0);
        i = 0;
        while (i < 4) {
            // CBC step: plaintext is the block decryption XOR the previous ciphertext, written
            // back in column-major order.
            e.state[i * 4] = (byte) (e.iv[i] ^ e.block[i * 4]);
            e.state[i * 4 + 1] = (byte) (e.iv[i + 4] ^ e.block[i * 4 + 1]);
            e.state[i * 4 + 2] = (byte) (e.iv[i + 8] ^ e.block[i * 4 + 2]);
            e.state[i * 4 + 3] = (byte) (e.iv[i + 12] ^ e.block[i * 4 + 3]);
            ++i;
        }
        // The ciphertext is saved only after the XOR, which still needs the old chaining value;
        // swapping the two steps would XOR every block with itself.
        for (i = 0; i < 16; ++i) {
            e.block[i] = src[i + src_pos];
        }
        e.rounds = 0;
        if (lastBlock) {
            // Strips padding from the final block: the last byte gives the count, and 0 or
            // anything above 16 is treated as 16. The kept bytes are shifted right so they end at
            // index 15 and the cursor starts at pad. With pad 4, state[15] takes state[11] down to
            // state[4] taking state[0], and rounds = 4 yields the original bytes 0..11; with pad
            // 16 the loop does nothing and rounds = 16 reads as end of data.
            int pad = e.state[15] & 255;
            pad = pad <= 0 || pad > 16 ? 16 : pad;
            i = 15;
            while (i >= pad) {
                e.state[i] = e.state[i - pad];
                --i;
            }
            e.rounds = pad;
        }
    }

    /**
     * Same CBC decryption for AES-128: ten rounds from words 40..43 backward, input always at
     * src[0..15], and the same padding rule, which is skipped when longStreamMode is true so that
     * all 16 bytes of the last block are returned.
     */
    private static void aes128CbcDecryptBlock(Aes128Context e, byte[] src, boolean lastBlock, boolean longStreamMode) {
        int i = 0;
        while (i < 4) {
            e.iv[i] = src[i * 4];
            e.iv[i + 4] = src[i * 4 + 1];
            e.iv[i + 8] = src[i * 4 + 2];
            e.iv[i + 12] = src[i * 4 + 3];
            ++i;
        }
        CryptoSource.addRoundKey(e.iv, e.roundKeys, 40);
        int round = 9;
        while (round > 0) {
            CryptoSource.invSubBytes(e.iv);
            CryptoSource.invShiftRows(e.iv);
            CryptoSource.mixColumns(e.iv);
            CryptoSource.addRoundKey(e.iv, e.roundKeys, round * 4);
            --round;
        }
        CryptoSource.invSubBytes(e.iv);
        CryptoSource.invShiftRows(e.iv);
        CryptoSource.addRoundKey(e.iv, e.roundKeys, 0);
        i = 0;
        while (i < 4) {
            e.state[i * 4] = (byte) (e.iv[i] ^ e.block[i * 4]);
            e.state[i * 4 + 1] = (byte) (e.iv[i + 4] ^ e.block[i * 4 + 1]);
            e.state[i * 4 + 2] = (byte) (e.iv[i + 8] ^ e.block[i * 4 + 2]);
            e.state[i * 4 + 3] = (byte) (e.iv[i + 12] ^ e.block[i * 4 + 3]);
            ++i;
        }
        for (i = 0; i < 16; ++i) {
            e.block[i] = src[i];
        }
        e.rounds = 0;
        if (lastBlock && !longStreamMode) {
            int pad = e.state[15] & 255;
            pad = pad <= 0 || pad > 16 ? 16 : pad;
            i = 15;
            while (i >= pad) {
                e.state[i] = e.state[i - pad];
                --i;
            }
            e.rounds = pad;
        }
    }

    /**
     * Reads the decoded bytes as little-endian ints, so bytes 01 00 00 00 give 1; the array length
     * is bytes.length / 4, which drops any one to three trailing bytes.
     */
    private static int[] decodeInts(String hex) {
        byte[] bytes = Hex.decode_B(hex);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        int[] values = new int[bytes.length / 4];
        intBuffer.get(values);
        return values;
    }

    /**
     * Same as decodeInts with eight-byte little-endian longs; up to seven trailing bytes are
     * dropped.
     */
    private static long[] decodeLongs(String hex) {
        byte[] bytes = Hex.decode_B(hex);
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        LongBuffer longBuffer = byteBuffer.asLongBuffer();
        long[] values = new long[bytes.length / 8];
        longBuffer.get(values);
        return values;
    }

    /**
     * Multiplies by 2 in the AES byte field: shifts left and, if the top bit was set, XORs 27 to
     * reduce. 0x57 becomes 0xae; 0xae shifts to 0x5c and, with its top bit set, becomes 0x5c ^
     * 0x1b = 0x47.
     */
    private static byte xtime(byte b) {
        byte doubled = (byte) (b << 1);
        if ((b & 128) != 0) {
            doubled = (byte) (doubled ^ 27);
        }
        return doubled;
    }

    /**
     * Multiplies by 9 in the byte field as b XOR 8b, building 8b from three xtime calls; gmul11,
     * gmul13 and gmul14 below combine the same powers as 8+2+1, 8+4+1 and 8+4+2.
     */
    private static byte gmul9(byte b) {
        byte x2 = CryptoSource.xtime(b);
        byte x4 = CryptoSource.xtime(x2);
        byte x8 = CryptoSource.xtime(x4);
        return (byte) (b ^ x8);
    }

    private static byte gmul11(byte b) {
        byte x2 = CryptoSource.xtime(b);
        byte x4 = CryptoSource.xtime(x2);
        byte x8 = CryptoSource.xtime(x4);
        return (byte) (b ^ x2 ^ x8);
    }

    private static byte gmul13(byte b) {
        byte x2 = CryptoSource.xtime(b);
        byte x4 = CryptoSource.xtime(x2);
        byte x8 = CryptoSource.xtime(x4);
        return (byte) (b ^ x4 ^ x8);
    }

    private static byte gmul14(byte b) {
        byte x2 = CryptoSource.xtime(b);
        byte x4 = CryptoSource.xtime(x2);
        byte x8 = CryptoSource.xtime(x4);
        return (byte) (x2 ^ x4 ^ x8);
    }

    /**
     * Applies inverse MixColumns to the four key words at offset, reading each word's bytes from
     * top to low as rows 0..3 of one column. The equivalent inverse cipher runs InvMixColumns
     * before AddRoundKey; because the transform is linear, mixing the key once here lets the
     * decrypt loops keep that order.
     */
    private static void invMixKeyWord(int[] roundKeys, int offset) {
        for (int col = 0; col < 4; ++col) {
            int word = roundKeys[offset + col];

            byte b0 = (byte) ((word >>> 24) & 0xFF);
            byte b1 = (byte) ((word >>> 16) & 0xFF);
            byte b2 = (byte) ((word >>> 8) & 0xFF);
            byte b3 = (byte) (word & 0xFF);

            byte r0 = (byte) (CryptoSource.gmul14(b0) ^ CryptoSource.gmul11(b1) ^ CryptoSource.gmul13(b2) ^ CryptoSource.gmul9(b3));
            byte r1 = (byte) (CryptoSource.gmul9(b0) ^ CryptoSource.gmul14(b1) ^ CryptoSource.gmul11(b2) ^ CryptoSource.gmul13(b3));
            byte r2 = (byte) (CryptoSource.gmul13(b0) ^ CryptoSource.gmul9(b1) ^ CryptoSource.gmul14(b2) ^ CryptoSource.gmul11(b3));
            byte r3 = (byte) (CryptoSource.gmul11(b0) ^ CryptoSource.gmul13(b1) ^ CryptoSource.gmul9(b2) ^ CryptoSource.gmul14(b3));

            // Repacks the mixed bytes big-endian; & 0xFF stops a negative byte from sign-extending
            // over the higher bytes.
            roundKeys[offset + col] = ((r0 & 0xFF) << 24)
                    | ((r1 & 0xFF) << 16)
                    | ((r2 & 0xFF) << 8)
                    | (r3 & 0xFF);
        }
    }

    /**
     * Replaces each byte with its table entry; & 255 maps negative Java bytes to indices 128..255.
     */
    private static void subBytes(byte[] state) {
        for (int i = 0; i < 16; ++i) {
            state[i] = (byte) CryptoSource.sbox[state[i] & 255];
        }
    }

    private static void invSubBytes(byte[] state) {
        for (int i = 0; i < 16; ++i) {
            state[i] = (byte) CryptoSource.invSbox[state[i] & 255];
        }
    }

    /**
     * Multiply-by-3 in the byte field, equal to xtime(b) ^ b; 0x80 gives 0x1b ^ 0x80 = 0x9b.
     */
    private static byte gmul3(byte b) {
        byte doubled = (byte) (b << 1);
        if ((b & 128) != 0) {
            doubled = (byte) (doubled ^ 27);
        }
        return (byte) (doubled ^ b);
    }

    /**
     * Generates one keystream byte and XORs it with input: advances i, adds sbox[i] to j, swaps
     * the two entries and outputs sbox[(sbox[i] + sbox[j]) % 256]. It mutates rc4State, so each
     * call must match exactly one ciphertext byte, in order.
     */
    public static byte rc4NextByte(Rc4State rc4State, byte input) {
        rc4State.i = (rc4State.i + 1) % 256;
        rc4State.j = (rc4State.j + rc4State.sbox[rc4State.i]) % 256;
        int tmp = rc4State.sbox[rc4State.i];
        rc4State.sbox[rc4State.i] = rc4State.sbox[rc4State.j];
        rc4State.sbox[rc4State.j] = tmp;
        return (byte) (input ^ rc4State.sbox[(rc4State.sbox[rc4State.i] + rc4State.sbox[rc4State.j]) % 256]);
    }

    /**
     * One step of the fourth MD5 round: b + rotateLeft32(a + I(b, c, d) + x + t, s) with I = c ^
     * (b | ~d); the int additions wrap modulo 2^32 as MD5 needs.
     */
    private static int md5StepI(int a, int b, int c, int d, int x, int s, int t) {
        return b + CryptoSource.rotateLeft32(a + (c ^ (b | ~d)) + x + t, s);
    }

    /**
     * Returns the next plaintext byte without consuming it, loading and decrypting a new
     * ciphertext block or byte only when the current one is used up; repeated calls give the same
     * value until read is called.
     */
    @Override
    public final int peek() {
        byte[] blockBytes = new byte[16];
        switch (this.mode) {
            case 1: {
                // A null result from encryptRemaining leaves decrypted null, so this call ends
                // with -1 and the next call tries again.
                if (buffered) {
                    if (this.decrypted == null) {
                        this.decrypted = encryptRemaining();
                    }
                    if (this.decrypted != null) {
                        if (this.decryptedPos >= this.decrypted.length) {
                            return -1;
                        }
                        return this.decrypted[this.decryptedPos] & 255;
                    }
                    break;
                }
                // A cursor of 16 means the current block is spent, so the next 16 ciphertext bytes
                // are fetched; if the source ends partway through, -1 is returned and the bytes
                // already read are dropped.
                if (this.aes128State.rounds == 16) {
                    for (byte i = (byte) 0; i < 16; ++i) {
                        int value = this.source.read();
                        if (value == -1) {
                            return -1;
                        }
                        blockBytes[i] = (byte) value;
                    }
                    // A source with nothing left after this block marks it as the final block,
                    // which is where padding is stripped.
                    CryptoSource.aes128CbcDecryptBlock(this.aes128State, blockBytes, this.source.peek() == -1, this.buffered);
                }
                // Checked again because a final block whose pad byte is 0 or 16 keeps the cursor
                // at 16 and holds no plaintext.
                if (this.aes128State.rounds == 16) {
                    return -1;
                }
                return this.aes128State.state[this.aes128State.rounds] & 255;
            }
            case 0: {
                // mark -1 means no byte is cached; one byte is decrypted and cached so that peek
                // does not advance the keystream. At end of source mark stays -1 and that is
                // returned.
                if (this.rc4State.mark == -1) {
                    int value = this.source.read();
                    if (value != -1) {
                        this.rc4State.mark = CryptoSource.rc4NextByte(this.rc4State, (byte) value) & 255;
                    }
                }
                return this.rc4State.mark;
            }
            case 2: {
                if (this.aes256State.rounds == 16) {
                    for (byte i = (byte) 0; i < 16; ++i) {
                        int value = this.source.read();
                        if (value == -1) {
                            return -1;
                        }
                        blockBytes[i] = (byte) value;
                    }
                    CryptoSource.aes256CbcDecryptBlock(this.aes256State, blockBytes, this.source.peek() == -1, 0);
                }
                if (this.aes256State.rounds == 16) {
                    return -1;
                }
                return this.aes256State.state[this.aes256State.rounds] & 255;
            }
        }
        return -1;
    }

    /**
     * Passes each of the word's four bytes through sbox, keeping their positions.
     */
    private static int subWord(int word) {
        return CryptoSource.sbox[word >>> 24 & 255] << 24 | CryptoSource.sbox[word >>> 16 & 255] << 16 | CryptoSource.sbox[word >>> 8 & 255] << 8 | CryptoSource.sbox[word & 255];
    }

    /**
     * Rotates a word left by one byte: 0x11223344 becomes 0x22334411.
     */
    private static int rotWord(int word) {
        return word << 8 | word >>> 24;
    }

    /**
     * Works on the zero-extended long so the right shift brings in zeros, and the int cast keeps
     * the low 32 bits; rotating 1 right by 1 gives 0x80000000.
     */
    private static int rotateRight32(int value, int shift) {
        long l = (long) value & 0xFFFFFFFFL;
        return (int) (l << 32 - shift | l >> shift);
    }

    /**
     * Rotates row 1 (indices 4..7) right by one, swaps the halves of row 2 and rotates row 3
     * (12..15) left by one, i.e. right by three, undoing shiftRows; row 0 is unchanged.
     */
    private static void invShiftRows(byte[] state) {
        byte tmp = state[7];
        state[7] = state[6];
        state[6] = state[5];
        state[5] = state[4];
        state[4] = tmp;
        tmp = state[8];
        state[8] = state[10];
        state[10] = tmp;
        tmp = state[9];
        state[9] = state[11];
        state[11] = tmp;
        tmp = state[12];
        state[12] = state[13];
        state[13] = state[14];
        state[14] = state[15];
        state[15] = tmp;
    }

    /**
     * Rotates row r left by r positions on the row-major state: row 1 by one, row 2 by two, row 3
     * by three (done as one step right); row 0 is unchanged.
     */
    private static void shiftRows(byte[] state) {
        byte tmp = state[4];
        state[4] = state[5];
        state[5] = state[6];
        state[6] = state[7];
        state[7] = tmp;
        tmp = state[8];
        state[8] = state[10];
        state[10] = tmp;
        tmp = state[9];
        state[9] = state[11];
        state[11] = tmp;
        tmp = state[15];
        state[15] = state[14];
        state[14] = state[13];
        state[13] = state[12];
        state[12] = tmp;
    }

    // Inverse MixColumns on a column-major 4x4 state
    private static void mixColumns(byte[] state) {
        // Uses the coefficients 14, 11, 13, 9 rotated per row; the column's four bytes are copied
        // first because each output needs all four originals.
        for (int col = 0; col < 4; ++col) {
            int row1 = col + 4;
            int row2 = col + 8;
            int row3 = col + 12;
            byte s0 = state[col];
            byte s1 = state[row1];
            byte s2 = state[row2];
            byte s3 = state[row3];
            state[col] = (byte) (CryptoSource.gmul14(s0) ^ CryptoSource.gmul11(s1) ^ CryptoSource.gmul13(s2) ^ CryptoSource.gmul9(s3));
            state[row1] = (byte) (CryptoSource.gmul9(s0) ^ CryptoSource.gmul14(s1) ^ CryptoSource.gmul11(s2) ^ CryptoSource.gmul13(s3));
            state[row2] = (byte) (CryptoSource.gmul13(s0) ^ CryptoSource.gmul9(s1) ^ CryptoSource.gmul14(s2) ^ CryptoSource.gmul11(s3));
            state[row3] = (byte) (CryptoSource.gmul11(s0) ^ CryptoSource.gmul13(s1) ^ CryptoSource.gmul9(s2) ^ CryptoSource.gmul14(s3));
        }
    }

    /**
     * First MD5 round step with F = (b & c) | (~b & d), which picks c where b has a 1 bit and d
     * elsewhere.
     */
    private static int md5StepF(int a, int b, int c, int d, int x, int s, int t) {
        return b + CryptoSource.rotateLeft32(a + (c & b | d & ~b) + x + t, s);
    }

    /**
     * Third MD5 round step with H = b ^ c ^ d.
     */
    private static int md5StepH(int a, int b, int c, int d, int x, int s, int t) {
        return b + CryptoSource.rotateLeft32(a + (c ^ b ^ d) + x + t, s);
    }

    /**
     * Second MD5 round step with G = (b & d) | (c & ~d), which picks b where d has a 1 bit and c
     * elsewhere.
     */
    private static int md5StepG(int a, int b, int c, int d, int x, int s, int t) {
        return b + CryptoSource.rotateLeft32(a + (c & ~d | d & b) + x + t, s);
    }

    /**
     * Same decisions as peek but consumes the byte: the AES cursor or decryptedPos advances and
     * the RC4 lookahead is cleared.
     */
    @Override
    public final int read() {
        byte[] blockBytes = new byte[16];
        switch (this.mode) {
            case 1: {
                if (this.buffered) {
                    if (this.decrypted == null) {
                        this.decrypted = encryptRemaining();
                    }
                    if (this.decrypted != null) {
                        if (this.decryptedPos >= this.decrypted.length) {
                            return -1;
                        }
                        return this.decrypted[this.decryptedPos++] & 255;
                    }
                    break;
                }
                if (this.aes128State.rounds == 16) {
                    for (byte i = (byte) 0; i < 16; ++i) {
                        int value = this.source.read();
                        if (value == -1) {
                            return -1;
                        }
                        blockBytes[i] = (byte) value;
                    }
                    CryptoSource.aes128CbcDecryptBlock(this.aes128State, blockBytes, this.source.peek() == -1, this.buffered);
                }
                if (this.aes128State.rounds == 16) {
                    return -1;
                }
                // Returns the byte at the cursor and advances it; after the sixteenth byte the
                // cursor reaches 16 and the next call loads another block.
                byte out = this.aes128State.state[this.aes128State.rounds];
                this.aes128State.rounds = this.aes128State.rounds + 1;
                return out & 255;
            }
            case 0: {
                if (this.rc4State.mark == -1) {
                    int value = this.source.read();
                    if (value != -1) {
                        this.rc4State.mark = CryptoSource.rc4NextByte(this.rc4State, (byte) value) & 255;
                    }
                }
                // Clearing mark makes the next read or peek decrypt a fresh byte.
                int value = this.rc4State.mark;
                this.rc4State.mark = -1;
                return value;
            }
            case 2: {
                if (this.aes256State.rounds == 16) {
                    for (byte i = (byte) 0; i < 16; ++i) {
                        int value = this.source.read();
                        if (value == -1) {
                            return -1;
                        }
                        blockBytes[i] = (byte) value;
                    }
                    CryptoSource.aes256CbcDecryptBlock(this.aes256State, blockBytes, this.source.peek() == -1, 0);
                }
                if (this.aes256State.rounds == 16) {
                    return -1;
                }
                byte out = this.aes256State.state[this.aes256State.rounds];
                this.aes256State.rounds = this.aes256State.rounds + 1;
                return out & 255;
            }
        }
        return -1;
    }

    /**
     * Rewinds the source and rebuilds the cipher state from keyBuffer, so decryption restarts from
     * the first byte; since the constructor never builds that state, this must be called before
     * any read.
     */
    @Override
    public final void reset() {
        this.source.reset();
        switch (this.mode) {
            case 1: {
                this.aes128State = new Aes128Context();
                // decrypt true prepares the inverse-mixed key words needed by
                // aes128CbcDecryptBlock.
                CryptoSource.expandKey128(this.aes128State, this.keyBuffer, true);
                for (byte i = (byte) 0; i < 16; ++i) {
                    // The first 16 source bytes are the CBC initialization vector and are not part
                    // of the returned plaintext; setting the cursor to 16 afterwards makes the
                    // first read load the first real block.
                    this.aes128State.block[i] = (byte) this.source.read();
                }
                this.aes128State.rounds = 16;
                // In buffered mode only the position is rewound; decrypted is kept, so replaying
                // does not rerun encryptRemaining.
                if (this.buffered) {
                    this.decryptedPos = 0;
                    return;
                }
                return;
            }
            case 0: {
                this.rc4State = new Rc4State();
                this.rc4State.j = 0;
                this.rc4State.i = 0;
                // Key scheduling uses keyLength bytes of keyBuffer; mark -1 starts with an empty
                // lookahead.
                CryptoSource.rc4Init(this.keyBuffer, this.keyLength, this.rc4State);
                this.rc4State.mark = -1;
                return;
            }
            case 2: {
                this.aes256State = new Aes256Context();
                CryptoSource.expandKey256(this.aes256State, this.keyBuffer);
                int n = 0;
                while (n < 16) {
                    // As in mode 1, the first 16 source bytes become the chaining value and the
                    // cursor of 16 forces the first read to decrypt.
                    this.aes256State.block[n] = (byte) this.source.read();
                    ++n;
                }
                this.aes256State.rounds = 16;
                return;
            }
        }
    }

    /**
     * Compresses the 128 bytes at data[offset] into the eight 64-bit chaining words in state; the
     * message schedule w is expanded from 16 to 80 words, then 80 rounds update a..h.
     */
    private static void sha512Block(byte[] data, long[] state, int offset) {
        long[] w = new long[80];
        for (int i = 0; i < 16; ++i) {
            int pos = offset + i * 8;
            // Message words are read big-endian; each byte is masked before shifting so a negative
            // byte does not set the higher bits.
            w[i] = (long) (data[pos] & 255) << 56 | (long) (data[pos + 1] & 255) << 48 | (long) (data[pos + 2] & 255) << 40 | (long) (data[pos + 3] & 255) << 32 | (long) (data[pos + 4] & 255) << 24 | (long) (data[pos + 5] & 255) << 16 | (long) (data[pos + 6] & 255) << 8 | (long) (data[pos + 7] & 255);
        }
        for (int i = 16; i < 80; ++i) {
            long w2 = w[i - 2];
            long w15 = w[i - 15];
            // Schedule word i = sigma1(w[i-2]) + w[i-7] + sigma0(w[i-15]) + w[i-16], with sigma1
            // using rotations 19 and 61 and a shift of 6, sigma0 rotations 1 and 8 and a shift of
            // 7.
            w[i] = (w2 >>> 6 ^ (CryptoSource.rotateRight64(w2, 19) ^ CryptoSource.rotateRight64(w2, 61))) + w[i - 7] + (w15 >>> 7 ^ (CryptoSource.rotateRight64(w15, 1) ^ CryptoSource.rotateRight64(w15, 8))) + w[i - 16];
        }
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];
        long e = state[4];
        long f = state[5];
        long g = state[6];
        long h = state[7];
        for (int i = 0; i < 80; ++i) {
            long t1 = h + (CryptoSource.rotateRight64(e, 14) ^ CryptoSource.rotateRight64(e, 18) ^ CryptoSource.rotateRight64(e, 41)) + (e & f ^ ~e & g) + sha512K[i] + w[i];
            long t2 = (CryptoSource.rotateRight64(a, 28) ^ CryptoSource.rotateRight64(a, 34) ^ CryptoSource.rotateRight64(a, 39)) + (a & b ^ a & c ^ b & c);
            h = g;
            g = f;
            f = e;
            e = d + t1;
            d = c;
            c = b;
            b = a;
            a = t1 + t2;
        }
        // Adds the working values back into the incoming state, so each block builds on the
        // previous result.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
        state[5] += f;
        state[6] += g;
        state[7] += h;
    }

    /**
     * Hashes the first len bytes of data into digest, which needs at least 64 bytes. Full 128-byte
     * blocks are compressed straight from data; only the tail is copied into block for padding.
     */
    public static void sha512Digest(byte[] data, int len, byte[] digest) {
        long[] h = new long[]{7640891576956012808L, -4942790177534073029L, 4354685564936845355L, -6534734903238641935L, 5840696475078001361L, -7276294671716946913L, 2270897969802886507L, 6620516959819538809L};
        byte[] block = new byte[128];
        int offset = 0;
        while (offset + 128 <= len) {
            CryptoSource.sha512Block(data, h, offset);
            offset += 128;
        }
        int remaining = len - offset;
        if (remaining > 0) {
            for (int k = 0; k < remaining; ++k) {
                block[k] = data[k + offset];
            }
        }
        int i = remaining + 1;
        // Byte.MIN_VALUE is 0x80, the marker bit placed right after the last message byte.
        block[remaining] = Byte.MIN_VALUE;
        // The last 16 bytes of the final block are reserved for the length, so a marker ending
        // past index 112 forces one more block. A tail of 120 bytes gives i = 121 and two final
        // blocks; a tail of 111 gives i = 112 and one.
        if (i > 112) {
            while (i < 128) {
                block[i] = 0;
                ++i;
            }
            CryptoSource.sha512Block(block, h, 0);
            i = 0;
        }
        while (i < 112) {
            block[i] = 0;
            ++i;
        }
        block[112] = 0;
        block[113] = 0;
        block[114] = 0;
        block[115] = 0;
        block[116] = 0;
        block[117] = 0;
        block[118] = 0;
        block[119] = 0;
        block[120] = 0;
        block[121] = 0;
        block[122] = 0;
        block[123] = 0;
        // The bit count len * 8 is written big-endian into bytes 124..127 from shifted copies of
        // len: for len 200 (1600 bits, 0x640) byte 126 is 200 >> 5 = 6 and byte 127 is (200 << 3)
        // & 255 = 0x40.
        block[124] = (byte) (len >> 21 & 255);
        block[125] = (byte) (len >> 13 & 255);
        block[126] = (byte) (len >> 5 & 255);
        block[127] = (byte) (len << 3 & 255);
        CryptoSource.sha512Block(block, h, 0);
        // Writes each chaining word big-endian, eight bytes per word.
        for (int k = 0; k < 8; ++k) {
            digest[k * 8 + 0] = (byte) (h[k] >>> 56);
            digest[k * 8 + 1] = (byte) (h[k] >>> 48);
            digest[k * 8 + 2] = (byte) (h[k] >>> 40);
            digest[k * 8 + 3] = (byte) (h[k] >>> 32);
            digest[k * 8 + 4] = (byte) (h[k] >>> 24);
            digest[k * 8 + 5] = (byte) (h[k] >>> 16);
            digest[k * 8 + 6] = (byte) (h[k] >>> 8);
            digest[k * 8 + 7] = (byte) h[k];
        }
    }

    /**
     * The unsigned right shift brings in zeros; Java masks long shift counts to 0..63.
     */
    private static long rotateRight64(long value, int shift) {
        return value << 64 - shift | value >>> shift;
    }

    /**
     * Same padding and compression as sha512Digest with its own initial chaining values, but only
     * the first six words are written, so digest needs 48 bytes.
     */
    public static void sha384Digest(byte[] data, int len, byte[] digest) {
        long[] h = new long[]{-3766243637369397544L, 7105036623409894663L, -7973340178411365097L, 1526699215303891257L, 7436329637833083697L, -8163818279084223215L, -2662702644619276377L, 5167115440072839076L};
        byte[] block = new byte[128];
        int offset = 0;
        while (offset + 128 <= len) {
            CryptoSource.sha512Block(data, h, offset);
            offset += 128;
        }
        int remaining = len - offset;
        if (remaining > 0) {
            for (int k = 0; k < remaining; ++k) {
                block[k] = data[k + offset];
            }
        }
        int i = remaining + 1;
        block[remaining] = Byte.MIN_VALUE;
        if (i > 112) {
            while (i < 128) {
                block[i] = 0;
                ++i;
            }
            CryptoSource.sha512Block(block, h, 0);
            i = 0;
        }
        while (i < 112) {
            block[i] = 0;
            ++i;
        }
        block[112] = 0;
        block[113] = 0;
        block[114] = 0;
        block[115] = 0;
        block[116] = 0;
        block[117] = 0;
        block[118] = 0;
        block[119] = 0;
        block[120] = 0;
        block[121] = 0;
        block[122] = 0;
        block[123] = 0;
        block[124] = (byte) (len >> 21 & 255);
        block[125] = (byte) (len >> 13 & 255);
        block[126] = (byte) (len >> 5 & 255);
        block[127] = (byte) (len << 3 & 255);
        CryptoSource.sha512Block(block, h, 0);
        for (int k = 0; k < 6; ++k) {
            digest[k * 8 + 0] = (byte) (h[k] >>> 56);
            digest[k * 8 + 1] = (byte) (h[k] >>> 48);
            digest[k * 8 + 2] = (byte) (h[k] >>> 40);
            digest[k * 8 + 3] = (byte) (h[k] >>> 32);
            digest[k * 8 + 4] = (byte) (h[k] >>> 24);
            digest[k * 8 + 5] = (byte) (h[k] >>> 16);
            digest[k * 8 + 6] = (byte) (h[k] >>> 8);
            digest[k * 8 + 7] = (byte) h[k];
        }
    }

    /**
     * Compresses the 64 bytes at data[offset] into the eight 32-bit chaining words: a 64-word
     * schedule, 64 rounds using sha256K, then adding the working values back into state.
     */
    private static void sha256Block(byte[] data, int[] state, int offset) {
        int[] w = new int[64];
        for (int i = 0; i < 16; ++i) {
            int pos = offset + i * 4;
            w[i] = (data[pos] & 255) << 24 | (data[pos + 1] & 255) << 16 | (data[pos + 2] & 255) << 8 | data[pos + 3] & 255;
        }
        for (int i = 16; i < 64; ++i) {
            int w2 = w[i - 2];
            int w15 = w[i - 15];
            int sigma1 = CryptoSource.rotateRight32(w2, 17) ^ CryptoSource.rotateRight32(w2, 19) ^ w2 >>> 10;
            // Schedule word i = sigma1(w[i-2]) + w[i-7] + sigma0(w[i-15]) + w[i-16], with sigma0
            // using rotations 7 and 18 and a shift of 3.
            w[i] = sigma1 + w[i - 7] + (w15 >>> 3 ^ (CryptoSource.rotateRight32(w15, 7) ^ CryptoSource.rotateRight32(w15, 18))) + w[i - 16];
        }
        int a = state[0];
        int b = state[1];
        int c = state[2];
        int d = state[3];
        int e = state[4];
        int f = state[5];
        int g = state[6];
        int h = state[7];
        for (int i = 0; i < 64; ++i) {
            int t1 = h + (CryptoSource.rotateRight32(e, 6) ^ CryptoSource.rotateRight32(e, 11) ^ CryptoSource.rotateRight32(e, 25)) + (e & f ^ ~e & g) + sha256K[i] + w[i];
            int t2 = (CryptoSource.rotateRight32(a, 2) ^ CryptoSource.rotateRight32(a, 13) ^ CryptoSource.rotateRight32(a, 22)) + (a & b ^ a & c ^ b & c);
            h = g;
            g = f;
            f = e;
            e = d + t1;
            d = c;
            c = b;
            b = a;
            a = t2 + t1;
        }
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
        state[5] += f;
        state[6] += g;
        state[7] += h;
    }

    /**
     * Hashes the first len bytes of data into a 32-byte digest; pos first tracks the offset of the
     * next full block, then the tail size, then the fill position in block.
     */
    public static void sha256Digest(byte[] data, int len, byte[] digest) {
        int[] h = new int[]{1779033703, -1150833019, 1013904242, -1521486534, 1359893119, -1694144372, 528734635, 1541459225};
        byte[] block = new byte[64];
        int pos = 0;
        while (pos + 64 <= len) {
            CryptoSource.sha256Block(data, h, pos);
            pos += 64;
        }
        // pos now counts the leftover bytes, and len - pos is the offset of the first of them.
        pos = len - pos;
        if (pos > 0) {
            for (int i = 0; i < pos; ++i) {
                block[i] = data[i + (len - pos)];
            }
        }
        pos = pos + 1;
        // The 0x80 marker follows the tail; if it ends past index 56, the eight length bytes no
        // longer fit. A tail of 60 bytes gives pos 61 and two final blocks; a tail of 0 gives one
        // block starting with the marker.
        block[pos - 1] = (byte) 128;
        if (pos > 56) {
            while (pos < 64) {
                block[pos] = 0;
                ++pos;
            }
            CryptoSource.sha256Block(block, h, 0);
            pos = 0;
        }
        while (pos < 56) {
            block[pos] = 0;
            ++pos;
        }
        block[56] = 0;
        block[57] = 0;
        block[58] = 0;
        block[59] = 0;
        // The bit count goes big-endian into bytes 60..63: len 3 is 24 bits, so byte 63 is 24 and
        // bytes 60..62 are 0.
        block[60] = (byte) (len >> 21 & 255);
        block[61] = (byte) (len >> 13 & 255);
        block[62] = (byte) (len >> 5 & 255);
        block[63] = (byte) (len << 3 & 255);
        CryptoSource.sha256Block(block, h, 0);
        // Emits each chaining word big-endian, four bytes per word.
        for (pos = 0; pos < 8; ++pos) {
            digest[pos * 4 + 0] = (byte) (h[pos] >> 24 & 255);
            digest[pos * 4 + 1] = (byte) (h[pos] >> 16 & 255);
            digest[pos * 4 + 2] = (byte) (h[pos] >> 8 & 255);
            digest[pos * 4 + 3] = (byte) (h[pos] >> 0 & 255);
        }
    }

    /**
     * Expands the 16-byte key e into the 44 round-key words (11 round keys of four words). The
     * first four words are the key read big-endian; each later word XORs the word four back with
     * the previous one, and every fourth word is first rotated, substituted and XORed with rcon.
     */
    public static void expandKey128(Aes128Context context, byte[] e, boolean decrypt) {
        int i = 0;
        while (i < 4) {
            context.roundKeys[i] = (e[i * 4] & 255) << 24;
            context.roundKeys[i] = context.roundKeys[i] + ((e[i * 4 + 1] & 255) << 16);
            context.roundKeys[i] = context.roundKeys[i] + ((e[i * 4 + 2] & 255) << 8);
            context.roundKeys[i] = context.roundKeys[i] + (e[i * 4 + 3] & 255);
            ++i;
        }
        for (i = 4; i < 44; ++i) {
            int temp = context.roundKeys[i - 1];
            if ((i & 3) == 0) {
                temp = CryptoSource.rotWord(temp);
                temp = CryptoSource.subWord(temp);
                temp ^= rcon[i / 4];
            }
            context.roundKeys[i] = temp ^ context.roundKeys[i - 4];
        }
        // With decrypt true, words 4..39 (rounds 1..9) are inverse-mixed for the equivalent
        // inverse cipher; rounds 0 and 10 are left as they are because no InvMixColumns precedes
        // them in the decrypt loop.
        if (decrypt) {
            for (int round = 1; round <= 9; ++round) {
                CryptoSource.invMixKeyWord(context.roundKeys, round * 4);
            }
        }
    }

    /**
     * Expands the 32-byte key e into 60 words (15 round keys); every eighth word is rotated,
     * substituted and XORed with rcon, and words with i % 8 == 4 get an extra substitution. Rounds
     * 1..13 are always inverse-mixed, so this schedule serves only aes256CbcDecryptBlock.
     */
    public static void expandKey256(Aes256Context context, byte[] e) {
        for (int i = 0; i < 8; ++i) {
            context.roundKeys[i] = (e[i * 4] & 255) << 24;
            context.roundKeys[i] = context.roundKeys[i] + ((e[i * 4 + 1] & 255) << 16);
            context.roundKeys[i] = context.roundKeys[i] + ((e[i * 4 + 2] & 255) << 8);
            context.roundKeys[i] = context.roundKeys[i] + (e[i * 4 + 3] & 255);
        }
        for (int i = 8; i < 60; ++i) {
            int temp = context.roundKeys[i - 1];
            int r = i % 8;
            if (r == 0) {
                temp = CryptoSource.rotWord(temp);
                temp = CryptoSource.subWord(temp);
                temp ^= rcon[i / 8];
            } else if (r == 4) {
                temp = CryptoSource.subWord(temp);
            }
            context.roundKeys[i] = temp ^ context.roundKeys[i - 8];
        }
        for (int round = 1; round <= 13; ++round) {
            CryptoSource.invMixKeyWord(context.roundKeys, round * 4);
        }
    }

    /**
     * Rotates left by shift bits; the unsigned shift keeps the wrapped bits from picking up the
     * sign.
     */
    private static int rotateLeft32(int value, int shift) {
        return (value << shift) | (value >>> (32 - shift));
    }

    /**
     * Initializes the RC4 permutation from the first keyLength key bytes, repeating them as needed
     * over 256 steps. keyLength must be at least 1, since a zero makes the modulo throw
     * ArithmeticException.
     */
    public static void rc4Init(byte[] key, int keyLength, Rc4State state) {
        for (int i = 0; i < 256; i++) state.sbox[i] = i;
        int j = 0;
        for (int i = 0, keyIndex = 0; i < 256; i++) {
            j = (j + (key[keyIndex] & 0xFF) + state.sbox[i]) & 0xFF;
            int temp = state.sbox[i];
            state.sbox[i] = state.sbox[j];
            state.sbox[j] = temp;
            keyIndex = (keyIndex + 1) % keyLength;
        }
        state.i = 0;
        state.j = 0;
    }

    /**
     * Computes the 16-byte MD5 of the first len bytes of in; digest is written only after all
     * input is read, so it may be the same array as in, as the constructor relies on.
     */
    public static void md5Digest(byte[] in, int len, byte[] digest) {
        int a = 1732584193;
        int b = -271733879;
        int c = -1732584194;
        int d = 271733878;
        int[] M = new int[16];
        // Enough 64-byte blocks for the data, the marker byte and the eight length bytes: len 0
        // and len 55 give 1 block, len 56 and len 64 give 2.
        int blocks = (len + 72) / 64;
        for (int ibx = 0, byteIndex = 0; ibx < blocks; ibx++) {
            int mi;
            // Packs whole four-byte words little-endian while at least four bytes remain.
            for (mi = 0; mi < 16 && byteIndex < len - 3; mi++, byteIndex += 4) {
                M[mi] = (in[byteIndex + 3] & 0xFF) << 8;
                M[mi] += in[byteIndex + 2] & 0xFF;
                M[mi] <<= 8;
                M[mi] += in[byteIndex + 1] & 0xFF;
                M[mi] <<= 8;
                M[mi] += in[byteIndex] & 0xFF;
            }
            // If the block still has room, the zero to three leftover bytes and the 0x80 marker
            // share one word. For len 10, words 0 and 1 are full, byteIndex 8 equals len - 2, and
            // word 2 becomes in[8] | in[9] << 8 | 0x80 << 16.
            if (mi < 16 && byteIndex <= len) {
                // append the 0x80 padding byte right after the last message byte
                if (byteIndex == len - 3) {
                    M[mi] = (in[byteIndex + 2] & 0xFF) << 8;
                    M[mi] += in[byteIndex + 1] & 0xFF;
                    M[mi] <<= 8;
                    M[mi] += Integer.MIN_VALUE;
                    M[mi] += in[byteIndex] & 0xFF;
                } else if (byteIndex == len - 2) {
                    M[mi] = (in[byteIndex + 1] & 0xFF) << 8;
                    M[mi] += 8388608;
                    M[mi] += in[byteIndex] & 0xFF;
                } else if (byteIndex == len - 1) {
                    M[mi] = 32768;
                    M[mi] += in[byteIndex] & 0xFF;
                } else {
                    M[mi] = 0x80;
                }
                while (++mi < 16) {
                    M[mi] = 0;
                }
                // byteIndex past len marks the marker as written, so later blocks skip both the
                // data and the marker steps and get only zeros.
                byteIndex = len + 1;
            }
            // Only the last block gets the length: the remaining words are zeroed and M[14] holds
            // the low 32 bits of the bit count, with M[15] left at 0.
            if (ibx == blocks - 1) {
                while (mi < 16) {
                    M[mi++] = 0;
                }
                M[14] = len << 3;
            }
            // The block's starting values are kept for the final addition.
            int aa = a;
            int bb = b;
            int cc = c;
            int dd = d;
            a = md5StepF(a, b, c, d, M[0], 7, -680876936);
            d = md5StepF(d, a, b, c, M[1], 12, -389564586);
            c = md5StepF(c, d, a, b, M[2], 17, 606105819);
            b = md5StepF(b, c, d, a, M[3], 22, -1044525330);
            a = md5StepF(a, b, c, d, M[4], 7, -176418897);
            d = md5StepF(d, a, b, c, M[5], 12, 1200080426);
            c = md5StepF(c, d, a, b, M[6], 17, -1473231341);
            b = md5StepF(b, c, d, a, M[7], 22, -45705983);
            a = md5StepF(a, b, c, d, M[8], 7, 1770035416);
            d = md5StepF(d, a, b, c, M[9], 12, -1958414417);
            c = md5StepF(c, d, a, b, M[10], 17, -42063);
            b = md5StepF(b, c, d, a, M[11], 22, -1990404162);
            a = md5StepF(a, b, c, d, M[12], 7, 1804603682);
            d = md5StepF(d, a, b, c, M[13], 12, -40341101);
            c = md5StepF(c, d, a, b, M[14], 17, -1502002290);
            b = md5StepF(b, c, d, a, M[15], 22, 1236535329);
            a = md5StepG(a, b, c, d, M[1], 5, -165796510);
            d = md5StepG(d, a, b, c, M[6], 9, -1069501632);
            c = md5StepG(c, d, a, b, M[11], 14, 643717713);
            b = md5StepG(b, c, d, a, M[0], 20, -373897302);
            a = md5StepG(a, b, c, d, M[5], 5, -701558691);
            d = md5StepG(d, a, b, c, M[10], 9, 38016083);
            c = md5StepG(c, d, a, b, M[15], 14, -660478335);
            b = md5StepG(b, c, d, a, M[4], 20, -405537848);
            a = md5StepG(a, b, c, d, M[9], 5, 568446438);
            d = md5StepG(d, a, b, c, M[14], 9, -1019803690);
            c = md5StepG(c, d, a, b, M[3], 14, -187363961);
            b = md5StepG(b, c, d, a, M[8], 20, 1163531501);
            a = md5StepG(a, b, c, d, M[13], 5, -1444681467);
            d = md5StepG(d, a, b, c, M[2], 9, -51403784);
            c = md5StepG(c, d, a, b, M[7], 14, 1735328473);
            b = md5StepG(b, c, d, a, M[12], 20, -1926607734);
            a = md5StepH(a, b, c, d, M[5], 4, -378558);
            d = md5StepH(d, a, b, c, M[8], 11, -2022574463);
            c = md5StepH(c, d, a, b, M[11], 16, 1839030562);
            b = md5StepH(b, c, d, a, M[14], 23, -35309556);
            a = md5StepH(a, b, c, d, M[1], 4, -1530992060);
            d = md5StepH(d, a, b, c, M[4], 11, 1272893353);
            c = md5StepH(c, d, a, b, M[7], 16, -155497632);
            b = md5StepH(b, c, d, a, M[10], 23, -1094730640);
            a = md5StepH(a, b, c, d, M[13], 4, 681279174);
            d = md5StepH(d, a, b, c, M[0], 11, -358537222);
            c = md5StepH(c, d, a, b, M[3], 16, -722521979);
            b = md5StepH(b, c, d, a, M[6], 23, 76029189);
            a = md5StepH(a, b, c, d, M[9], 4, -640364487);
            d = md5StepH(d, a, b, c, M[12], 11, -421815835);
            c = md5StepH(c, d, a, b, M[15], 16, 530742520);
            b = md5StepH(b, c, d, a, M[2], 23, -995338651);
            a = md5StepI(a, b, c, d, M[0], 6, -198630844);
            d = md5StepI(d, a, b, c, M[7], 10, 1126891415);
            c = md5StepI(c, d, a, b, M[14], 15, -1416354905);
            b = md5StepI(b, c, d, a, M[5], 21, -57434055);
            a = md5StepI(a, b, c, d, M[12], 6, 1700485571);
            d = md5StepI(d, a, b, c, M[3], 10, -1894986606);
            c = md5StepI(c, d, a, b, M[10], 15, -1051523);
            b = md5StepI(b, c, d, a, M[1], 21, -2054922799);
            a = md5StepI(a, b, c, d, M[8], 6, 1873313359);
            d = md5StepI(d, a, b, c, M[15], 10, -30611744);
            c = md5StepI(c, d, a, b, M[6], 15, -1560198380);
            b = md5StepI(b, c, d, a, M[13], 21, 1309151649);
            a = md5StepI(a, b, c, d, M[4], 6, -145523070);
            d = md5StepI(d, a, b, c, M[11], 10, -1120210379);
            c = md5StepI(c, d, a, b, M[2], 15, 718787259);
            b = md5StepI(b, c, d, a, M[9], 21, -343485551);
            a += aa;
            b += bb;
            c += cc;
            d += dd;
        }
        // Writes a, b, c, d in that order, each little-endian.
        digest[0] = (byte) (a & 0xff);
        digest[1] = (byte) ((a >> 8) & 0xff);
        digest[2] = (byte) ((a >> 16) & 0xff);
        digest[3] = (byte) ((a >> 24) & 0xff);
        digest[4] = (byte) (b & 0xff);
        digest[5] = (byte) ((b >> 8) & 0xff);
        digest[6] = (byte) ((b >> 16) & 0xff);
        digest[7] = (byte) ((b >> 24) & 0xff);
        digest[8] = (byte) (c & 0xff);
        digest[9] = (byte) ((c >> 8) & 0xff);
        digest[10] = (byte) ((c >> 16) & 0xff);
        digest[11] = (byte) ((c >> 24) & 0xff);
        digest[12] = (byte) (d & 0xff);
        digest[13] = (byte) ((d >> 8) & 0xff);
        digest[14] = (byte) ((d >> 16) & 0xff);
        digest[15] = (byte) ((d >> 24) & 0xff);
    }

    /**
     * Returns all remaining plaintext as an array, or null for an unknown mode. The AES modes
     * drain read from the current position, so bytes already consumed are not included.
     */
    public final byte[] decryptAll() {
        switch (this.mode) {
            case 1: {
                if (this.buffered) {
                    return this.encryptRemaining();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                int b;
                while ((b = this.read()) != -1) {
                    baos.write((byte) b);
                }
                return baos.toByteArray();
            }
            case 0: {
                int b;
                int       i;
                int       j;
                int[]     sbox;
                byte[]    buf;
                // RC4 skips the byte-by-byte path: it rewinds the source, reads all of it at once
                // and decrypts it in place.
                if (!(this.source instanceof RandomAccessStream)) {
                    this.source.reset();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                    while ((b = this.source.read()) != -1) {
                        baos.write((byte) b);
                    }
                    this.source.finish();
                    buf = baos.toByteArray();
                } else {
                    RandomAccessStream ras = (RandomAccessStream) this.source;
                    ras.reset();
                    buf = ras.readAllBytes();
                    ras.finish();
                }
                // The keystream continues from the current rc4State, so the output matches the
                // rewound source only if no bytes were decrypted since reset; the loop is the same
                // step as rc4NextByte.
                int n = buf.length;
                i = this.rc4State.i;
                j = this.rc4State.j;
                sbox = this.rc4State.sbox;
                for (b = 0; b < n; b++) {
                    i = (i + 1) % 0x100;
                    j = (j + sbox[i]) % 0x100;
                    int t = sbox[i];
                    sbox[i] = sbox[j];
                    sbox[j] = t;
                    t = sbox[(sbox[i] + sbox[j]) % 0x100];
                    buf[(int) b] = (byte) (buf[(int) b] ^ t);
                }
                return buf;
            }
            case 2: {
                ByteArrayOutputStream baos2  = new ByteArrayOutputStream(1024);
                int                   b = this.read();
                while (b != -1) {
                    baos2.write((byte) b);
                    b = this.read();
                }
                return baos2.toByteArray();
            }
        }
        return null;
    }

    /**
     * Passes the whole source, prefixed by the cipher's IV, through javax.crypto
     * AES/CBC/PKCS5Padding in ENCRYPT_MODE with the first 16 bytes of keyBuffer as the key, and
     * returns the result. Any exception yields null, which read and peek turn into -1.
     */
    private byte[] encryptRemaining() {
        try {
            byte[] keyBytes = new byte[16];
            System.arraycopy(this.keyBuffer, 0, keyBytes, 0, 16);
            SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed to init, so the provider picks one, and getIV returns it.
            cipher.init(Cipher.ENCRYPT_MODE, skey);

            this.source.reset();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            int b;
            while ((b = this.source.read()) != -1) {
                baos.write((byte) b);
            }
            this.source.finish();

            byte[] sourceData = baos.toByteArray();
            byte[] iv = cipher.getIV();
            byte[] fullData = new byte[iv.length + sourceData.length];
            System.arraycopy(iv, 0, fullData, 0, iv.length);
            System.arraycopy(sourceData, 0, fullData, iv.length, sourceData.length);

            byte[] encrypted = cipher.doFinal(fullData);
            return encrypted;
        } catch (Exception e) {
            return null;
        }
    }
}
