/*
 * Parses the Agile encryption-info XML through a SAX handler, which fills this object's fields
 * through the static accessors below, then turns the string names held in keyData into the numeric
 * ids used by AbstractDecryptor. The constructor's order matters: the parse must set keyData
 * first, because every id getter reads it. Only then are the hash and cipher engine built, and
 * last an AgileDecryptor is attached, whose attach reads keyData, the salt and the ids back from
 * this object. Password checks and key material then live in that reader, which verifyPassword
 * reaches by casting blockReader.
 */
package com.tf.common.filter.crypto;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.OpenXmlStrings;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;

import org.xml.sax.SAXException;

/**
 * Agile을 위한 DecryptionSource 구현
 * 
 * Agile Decryption 헤더를 읽어서 해독에 필요한 정보를 추출.
 */
final class AgileEncryptionInfo extends AbstractDecryptor {

    private ArrayList<KeyData> keyDataList;
    /**
     * The key entry read by the id getters and by AgileDecryptor; set during parsing through
     * setKeyData.
     */
    KeyData keyData;
    /**
     * AgileDecryptor.attach copies this reference as the salt it hashes with each block index to
     * build that block's IV.
     */
    byte[] saltValue;
    private byte[] encryptedVerifierHashValue;
    private byte[] encryptedVerifierHashInput;
    private String cipherName;
    private String chainingMode;
    private String hashName;
    private int saltSize;
    private int hashSize;
    private int blockSize;
    private int keyBits;

    @Override
    public final int getCipherAlgorithm() {
        // Only the name is checked, so any AES key size maps to 26126; an unknown name gives 0,
        // which makes setCipherEngine throw IllegalStateException in the constructor.
        String algorithm = this.keyData.cipherName;
        if ("AES".equals(algorithm)) {
            return 26126;
        } else if ("RC4".equals(algorithm)) {
            return 26625;
        }
        return 0;
    }

    @Override
    public final int getChainingMode() {
        String propVal = this.keyData.chainingMode;
        // A missing or unknown mode gives 16777216, which setCipherEngine's switch sends to its
        // default branch: the AES engine with no chaining mode wrapper.
        if ("ChainingModeCBC".equals(propVal)) {
            return 16777217;
        } else if ("ChainingModeCFB".equals(propVal)) {
            return 16777218;
        }
        return 16777216;
    }

    @Override
    public final int getHashAlgorithm() {
        String algorithm = this.keyData.hashAlgorithm;
        // Both spellings are accepted, e.g. "SHA512" and "SHA-512" both give 32782; an unmatched
        // name gives 0, which setHashAlgorithm rejects with IllegalStateException.
        if (algorithm.equals("SHA-1") || algorithm.equals("SHA1")) {
            return 32772;
        } else if (algorithm.equals("SHA-512") || algorithm.equals("SHA512")) {
            return 32782;
        } else if (algorithm.equals("SHA-384") || algorithm.equals("SHA384")) {
            return 32781;
        } else if (algorithm.equals("SHA-256") || algorithm.equals("SHA256")) {
            return 32780;
        }
        return 0;
    }

    /*
     * XML 핸들러에서 필드를 설정하거나 읽기 위한 접근자들.
     */
    public static int setSaltSize(AgileEncryptionInfo info, int saltSize) {
        info.saltSize = saltSize;
        return saltSize;
    }

    public static int setHashSize(AgileEncryptionInfo info, int hashSize) {
        info.hashSize = hashSize;
        return hashSize;
    }

    public static int setBlockSize(AgileEncryptionInfo info, int blockSize) {
        info.blockSize = blockSize;
        return blockSize;
    }

    public static String setChainingMode(AgileEncryptionInfo info, String chainingMode) {
        info.chainingMode = chainingMode;
        return chainingMode;
    }

    public static String setHashName(AgileEncryptionInfo info, String hashName) {
        info.hashName = hashName;
        return hashName;
    }

    /**
     * 항상 같은 키를 반환함.
     * @return 설정된 키.
     */
    @Override
    public final CipherKey getBlock(long ignore) {
        // The index is ignored, so every block is served the same key object.
        return key;
    }

    public static KeyData getKeyData(AgileEncryptionInfo info) {
        return info.keyData;
    }

    public static ArrayList getKeyDataList(AgileEncryptionInfo info) {
        return info.keyDataList;
    }

    public static byte[] setEncryptedVerifierHashInput(AgileEncryptionInfo info, byte[] encryptedVerifierHashInput) {
        info.encryptedVerifierHashInput = encryptedVerifierHashInput;
        return encryptedVerifierHashInput;
    }

    public static KeyData setKeyData(AgileEncryptionInfo info, KeyData keyData) {
        info.keyData = keyData;
        return keyData;
    }

    public static byte[] setEncryptedVerifierHashValue(AgileEncryptionInfo info, byte[] encryptedVerifierHashValue) {
        info.encryptedVerifierHashValue = encryptedVerifierHashValue;
        return encryptedVerifierHashValue;
    }

    public static String setCipherName(AgileEncryptionInfo info, String cipherName) {
        info.cipherName = cipherName;
        return cipherName;
    }

    public static ArrayList setKeyDataList(AgileEncryptionInfo info, ArrayList keyDataList) {
        info.keyDataList = keyDataList;
        return keyDataList;
    }

    /**
     * 비밀번호를 확인. 먼저 JCA로 확인하고, 실패하면 내부 암호 엔진으로 다시 확인한다.
     * 
     * @param password
     * @return 주어진 비밀번호가 정당할 경우 true.
     */
     @Override
     public final boolean verifyPassword(String password) {
         try {
             // A CryptoException from the JCA path triggers a second attempt; a plain false from
             // this first attempt is returned as is, with no retry.
             return ((AgileDecryptor) blockReader).verifyPassword(true, password);
         } catch (CryptoException e) {
             if (DebugLog.isDebugEnabled()) {
                 TFLog.debug(Category.COMMON, "AgileVerifier trying to verify without JCA....");
             }
         }
         try {
             // The retry decrypts with the engine built in the constructor, through
             // info.getEngine(); if this also fails, the method returns false.
             return ((AgileDecryptor) blockReader).verifyPassword(false, password);
         } catch (CryptoException e) {
         }
         return false;
     }

    public static byte[] setSaltValue(AgileEncryptionInfo info, byte[] saltValue) {
        info.saltValue = saltValue;
        return saltValue;
    }

    /**
     * 암호화 정보 xml 스트림을 파싱하고, 해시/암호 엔진과 블록 리더를 설정함.
     * 해결할 수 없는 exception 유발시 IOException을 던진다.
     * @param xmlStream
     * @param source
     * @throws IOException
     */
     public AgileEncryptionInfo(InputStream xmlStream, DocumentSession source) throws IOException {
         try {
             // The parser is taken from a shared pool and handed back after parsing succeeds.
             SAXParser parser = OpenXmlStrings.acquireParser();
             parser.parse(xmlStream, new XmlHandler(this));
             OpenXmlStrings.releaseParser(parser);

             // This must follow the parse, since the getters read keyData.
             setHashAlgorithm(this.getHashAlgorithm());
             setCipherEngine(this.getCipherAlgorithm(), this.getChainingMode());

             // This goes last because attach reads this object's ids, keyData and salt;
             // AgileDecryptor ignores its second argument.
             setBlockReader(new AgileDecryptor(source, 0x1000));
         } catch (SAXException e) {
             // Only the message of the SAX failure is kept in the IOException.
             throw new IOException(e.getMessage());
         }
     }

    public static int setKeyBits(AgileEncryptionInfo info, int keyBits) {
        info.keyBits = keyBits;
        return keyBits;
    }
}
