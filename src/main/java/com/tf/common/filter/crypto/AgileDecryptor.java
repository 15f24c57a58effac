package com.tf.common.filter.crypto;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Agile Decryption 을 위한 스트림 디코더.<br>
 * 해독된 데이터를 파일형태로 반환한다. 메인 메소드는 {@link #decryptStream(InputStream)}이다.
 */
final class AgileDecryptor extends BlockInputReader {
    private int cipherAlgorithmId;
    private String hashAlgorithmName;
    private int chainingMode;
    private byte[] encryptionKey;
    private int keySize; // key size in bits
    private byte[] salt;

    private byte[] blockBuffer;
    private int blockIndex = 0;
    private long position = 0;
    private InputStream stream;

    private boolean isEncrypting;
    private int totalSize;


        private int readDecrypted(byte[] buffer, int offset, int length) throws IOException {
            int readsize = 0;
            while (length > 0) {
                if (blockBuffer == null) {
                    blockBuffer = decryptNextBlock();
                }
                int checker = (int) (0x1000L - (position & 0xFFFL));
                int blockRead = Math.min(remainingInBlock(), Math.min(checker, length));
                System.arraycopy(blockBuffer, (int) (position & 0xFFFL), buffer, offset, blockRead);

                offset += blockRead;
                length -= blockRead;
                position += blockRead;
                // read one block completely
                if ((position & 0xFFFL) == 0) {
                    blockBuffer = null;
                }
                readsize += blockRead;
            }
            return readsize;
        }

    /**
     * 전체 스트림에서 아직 읽지 않은 바이트 수.
     * @return 읽지 않은 바이트 수.
     */
    private int remainingInBlock() {
        return (int) (totalSize - position);
    }

    /**
     * 주어진 길이로 키를 자르거나 0x36으로 채운다.
     */
    private static byte[] padToLength(byte[] inputKey, int keyWidth) {
        byte[] normalizedKey = new byte[keyWidth];
        Arrays.fill(normalizedKey, (byte) 0x36);
        System.arraycopy(inputKey, 0, normalizedKey, 0, Math.min(keyWidth, inputKey.length));
        return normalizedKey;
    }

    /**
     *
     * <p><b>BinaryDecryption과 다르게 이것은 파일이다!</b></p>
     * 따라서, 반드시 #close()해주기!
     */
    @Override
    public final RoBinary decryptStream(InputStream inputStream) throws IOException {
        totalSize = BlockInputReader.readTotalSize(inputStream);

        this.stream = inputStream;

        File decryptFile = source.createTempFile("original_", "enc");
        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(decryptFile));
        byte[] buffer = new byte[blockSize];

        try {
            int total = 0;
            int read = 0;
            int remaining = remainingInBlock();
            // totalSize까지 정확히 읽기 위해 remainingInBlock사용.
            int bufSize = 0;

            while (total < remaining) {
                read = readDecrypted(buffer, 0, bufSize);
                total += read;
                output.write(buffer, 0, read);
                bufSize = Math.min(remaining - total, blockSize);
            }
        } catch (Exception e) {
            throw new IOException("Decrypt fail:" + e.getMessage());
        } finally {
            output.flush();
            output.close();
        }
        // 실제 파일을 통해서 RoBinary를 생성.
        return RoBinary.ofFile(decryptFile);
    }

    /**
     * 현재 위치의 블록을 스트림에서 읽어 복호화한다.
     *
     * 블록 인덱스와 salt로 IV를 만들고, encryptionKey로 복호화한 값을 반환한다.
     */
    private byte[] decryptNextBlock() throws IOException {
        try {
            int blockIndex = (int) (position >> 12);
            byte[] blockIndexKey = new byte[4];

            writeLittleEndian(blockIndexKey, blockIndex);

            byte[] cypherKey = hashWithSalt(salt, blockIndexKey);
            if (this.blockIndex != blockIndex) {
                long skipSize = (blockIndex - this.blockIndex) << 12;
                stream.skip(skipSize);
            }
            int bytesAvailable = 4096;

            byte[] input = new byte[bytesAvailable];
            int read = 0;
            int left = bytesAvailable;
            int count;
            while (left > 0 && (count = stream.read(input, read, left)) > 0) {
                read += count;
                left = bytesAvailable - read;
            }
            if (read < bytesAvailable) {
                input = Arrays.copyOf(input, read);
            }
                
            this.blockIndex = blockIndex + 1;

            byte[] out = decryptData(isEncrypting, input, encryptionKey, cypherKey);

            return out;
        } catch (Exception e) {
            throw new IOException("Block decypt fail: " + e.getMessage());
        }
    }

    /**
     * 인자로 전달받은 바이트 열을 해시하고, IV로 쓰도록 블록 크기(16바이트)에 맞춰 반환.
     * @param salt 해싱할 소금
     * @param blockIndex 블록 인덱스 바이트 열. null이면 salt만 사용.
     * @return 블록 크기(16바이트)에 맞춘 값.
     */
    private byte[] hashWithSalt(byte[] salt, byte[] blockIndex) throws NoSuchAlgorithmException {
        if (blockIndex == null) {
            return padToLength(salt, 16);
        }
        MessageDigest hash = MessageDigest.getInstance(hashAlgorithmName);
        hash.update(salt);
        return padToLength(hash.digest(blockIndex), 16);
    }

    /**
     * 주어진 비밀번호를 keyData의 saltValue와 함께 해시한 뒤, spinCount만큼 반복 인덱스를 붙여 다시 해시.
     * @param password 사용자가 입력한 문서 비밀번호.
     * @return 반복 해시된 값.
     */
    private byte[] deriveHash(String password) throws NoSuchAlgorithmException {
        byte[] pass = null;
        MessageDigest hash = MessageDigest.getInstance(hashAlgorithmName);
        try {
            pass = password.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            pass = null;
        }
        hash.update(info.keyData.saltValue);
        byte[] previousHash = hash.digest(pass);
        int spinCount = info.keyData.spinCount;
        byte[] blockNumber = new byte[4];
        for (int i = 0; i < spinCount; i++) {
            hash.reset();
            writeLittleEndian(blockNumber, i);
            hash.update(blockNumber);
            previousHash = hash.digest(previousHash);
        }
        return previousHash;
    }

    /**
     * 입력 데이터를 지정한 키, 알고리즘, 모드, 패딩을 사용하여 복호화.
     * 
     * @param decrypt true면 JCA를 사용, false면 내부 엔진을 사용.
     * @param encryptedInput 복호화할 데이터
     * @param decryptionKey 복호화용 비밀키
     * @param initializationVector
     * @return 복호화된 데이타
     */
    private byte[] decryptData(boolean decrypt, byte[] encryptedInput, byte[] decryptionKey, byte[] initializationVector) throws CryptoException {
        try {
            if (decrypt) {
                SecretKeySpec keySpec = new SecretKeySpec(decryptionKey, "AES");
                Cipher cipher = createCipher(keySpec, initializationVector);
                return cipher.doFinal(encryptedInput);
            } else {
                BlockCipherEngine cipherInstance = info.getEngine();
                if (decryptionKey != null) {
                    CipherKey aesKey = new SecretKeyParam(decryptionKey);
                    if (initializationVector != null) {
                        aesKey = new CipherKeyWithIv(aesKey, initializationVector);
                    }
                    cipherInstance.init(false, aesKey);
                }
    
                byte[] dataOut = new byte[cipherInstance.getOutputSize(encryptedInput.length)];
    
                cipherInstance.processBytes(encryptedInput, 0, encryptedInput.length, dataOut, 0);
                cipherInstance.doFinal(dataOut, 0);
                return dataOut;
            }
        } catch (Exception e) {
            throw new CryptoException(e.getMessage());
        }
    }

    private Cipher createCipher(SecretKey key, byte[] initializationVector) throws IOException {
        try {
            String algName = null;
            if (cipherAlgorithmId == 26126 || cipherAlgorithmId == 26127 || cipherAlgorithmId == 26128) {
                algName = "AES";
            }
            String modeCode = null;
            if (chainingMode == 16777217) {
                modeCode = "CBC";
            } else if (chainingMode == 16777218) {
                modeCode = "CFB";
            }
            String transformation = algName + "/" + modeCode + "/NoPadding";
            Cipher cipher = Cipher.getInstance(transformation);

            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(initializationVector));
            return cipher;
        } catch (Exception e) {
            throw new IOException("Cyper not found:" + e.getMessage());
        }
    }

    /**
     * keyData의 encryptedVerifierHashInput과 encryptedVerifierHashValue를 복호화해서 비교하여 비밀번호를 검증.
     * 검증에 성공하면 encryptedKeyValue를 복호화해서 데이터 복호화 키로 보관한다.
     *
     * @param encrypt true면 JCA를 사용, false면 내부 엔진을 사용.
     * @param password
     * @return 비밀번호가 맞으면 true.
     */
    boolean verifyPassword(boolean encrypt, String password) throws CryptoException {
        try {
            isEncrypting = encrypt;
            keySize = info.keyData.keyBits;
            byte[] salt = info.keyData.saltValue;
            byte[] verifierInputBlockKey = info.keyData.encryptedVerifierHashInput;
            byte[] valueBlockKey = info.keyData.encryptedVerifierHashValue;
            byte[] encryptionBlockKey = info.keyData.encryptedKeyValue;
            byte[] content = deriveHash(password);
            byte[] result = hashWithSalt(salt, null);
            byte[] decryptedVerifier = decryptData(encrypt, verifierInputBlockKey, hashAndTruncate(content, AbstractDecryptor.VERIFIER_INPUT_BLOCK), result);

            MessageDigest hash = MessageDigest.getInstance(this.hashAlgorithmName);
            byte[] hashedInput = new byte[salt.length];
            System.arraycopy(decryptedVerifier, 0, hashedInput, 0, hashedInput.length);
            byte[] verifier = hash.digest(hashedInput);
            // decryptedVerifierHash 복호화.
            byte[] decryptedVerifierHash = decryptData(encrypt, valueBlockKey, hashAndTruncate(content, AbstractDecryptor.VERIFIER_HASH_BLOCK), result);

            // 계산한 해시 데이터와 복호화된 해시 데이터 비교.
            byte[] verifierBytes = new byte[verifier.length];
            System.arraycopy(decryptedVerifierHash, 0, verifierBytes, 0, verifierBytes.length);

            if (Arrays.equals(verifierBytes, verifier)) {
                // 비밀번호 검증에 성공한 경우.
                // 복호화에 사용할 키 데이터
                byte[] encryptionKeyBytes = decryptData(encrypt, encryptionBlockKey, hashAndTruncate(content, AbstractDecryptor.KEY_BLOCK), result);
                // keySize에 맞게 자름.
                encryptionKey = new byte[keySize / 8];
                try {
                    System.arraycopy(encryptionKeyBytes, 0, encryptionKey, 0, encryptionKey.length);
                } catch (ArrayIndexOutOfBoundsException e) {
                    /*
                     * 복호화된 키가 keySize보다 짧으면 전체를 사용.
                     */
                    encryptionKey = new byte[encryptionKeyBytes.length];
                    System.arraycopy(encryptionKeyBytes, 0, encryptionKey, 0, encryptionKey.length);
                }
                return true;
            } else {
                return false;
            }
        } catch (CryptoException exc) {
            throw exc;
        } catch (Exception exc) {
            if (DebugLog.isDebugEnabled()) {
                TFLog.debug(Category.COMMON, "AgileVerifier.verifyPassword failed.", exc);
            }
            return false;
        }
    }

    /**
     * 비밀번호 해시에 블록 키를 붙여 해시하고, keySize에 맞게 자른다.
     */
    private byte[] hashAndTruncate(byte[] password, byte[] blockKey) throws NoSuchAlgorithmException {
        MessageDigest hasher = MessageDigest.getInstance(this.hashAlgorithmName);
        hasher.update(password);
        info.getCipherAlgorithm();
        int keyWidth = keySize / 8;
        byte[] digest = hasher.digest(blockKey);
        return padToLength(digest, keyWidth);
    }

    /**
     * 주어진 소스로 블록 크기 0x1000의 리더를 생성.
     * @param source 필요한 실제 파일 정보를 가지고 있는 소스
     *
     * @param readAheadCount 사용하지 않음.
     */
    public AgileDecryptor(DocumentSession source, int readAheadCount) {
        super(source, 0x1000);
    }

    /**
     * value 값을 little endian에 맞게 bytes에 작성.
     * @param bytes value를 작성할 바이트 열.널이면 안됨!.
     * @param value 작성할 값.
     */
    private void writeLittleEndian(byte[] bytes, int value) {
        // LSB 자리에 맞게 할당.
        bytes[0] = (byte) (value & 0xff);
        bytes[1] = (byte) (value >>> 8 & 0xff);
        bytes[2] = (byte) (value >>> 16 & 0xff);
        bytes[3] = (byte) (value >>> 24 & 0xff);
    }

    @Override
    public final void attach(AbstractDecryptor entity) {
        info = (AgileEncryptionInfo) entity;
        cipherAlgorithmId = info.getCipherAlgorithm();
        String hash = info.keyData.hashAlgorithm;
        String type = "SHA-1";
        if (hash.equals("SHA-1") || hash.equals("SHA1")) {
            type = "SHA-1";
        } else if (hash.equals("SHA-512") || hash.equals("SHA512")) {
            type = "SHA-512";
        } else if (hash.equals("SHA-384") || hash.equals("SHA384")) {
            type = "SHA-384";
        } else if (hash.equals("SHA-256") || hash.equals("SHA256")) {
            type = "SHA-256";
        }
        this.hashAlgorithmName = type;
        this.chainingMode = info.getChainingMode();
        this.salt = info.saltValue;
    }

    private AgileEncryptionInfo info;
}
