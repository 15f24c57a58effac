package com.tf.common.filter.crypto;

/**
 * 스트리밍에 필요한 내용들만 선언 및 구현
 */
abstract class AbstractDecryptor implements DecryptionSource {
    protected HashAlgorithm hashImpl;
    protected BlockCipherEngine cipherEngine;

    CipherKey key;
    BlockInputReader blockReader;

    /**
     * 파라미터의 ID로 알맞는 다이제스트 구현을 설정.
     * @param algorithmId 해시 알고리즘 ID.
     */
    public final void setHashAlgorithm(int algorithmId) {
        HashAlgorithm hashImplNew;

        switch (algorithmId) {
            case 32772:
                hashImplNew = new Sha1Digest();
                break;
            case 32780:
                hashImplNew = new Sha256Hash();
                break;
            case 32781:
                hashImplNew = new Sha384Hash();
                break;
            case 32782:
                hashImplNew = new Sha512Hash();
                break;
            default:
                throw new IllegalStateException();
        }
        this.hashImpl = hashImplNew;
    }

    /**
     * 인자로 지정된 파라미터들로 CipherEngine을 생성.
     * 
     * @param cipherId 암호 알고리즘 ID
     * @param chainingMode 0x1000000|0x1000001|0x1000002
     */
    public final void setCipherEngine(int cipherId, int chainingMode) {
        switch (cipherId) {
            case 26126:
            case 26127:
            case 26128: {
                AesEngine aesEngine = new AesEngine();
                switch (chainingMode) {
                    default:
                        cipherEngine = new BufferedBlockCipher(aesEngine);
                        break;
                    case 16777217:
                        cipherEngine = new BufferedBlockCipher(new CbcMode(aesEngine));
                        break;
                    case 16777218:
                        cipherEngine = new BufferedBlockCipher(new CfbMode(aesEngine, 8));
                        break;
                }
                break;
            }
            case 26625: {
                cipherEngine = new Rc4CipherEngine();
                break;
            }
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * 인자로 지정된 BlockInputReader를 설정하고 이 객체에 연결.
     *
     * @param reader 사용할 BlockInputReader.
     */
    public final void setBlockReader(BlockInputReader reader) {
        this.blockReader = reader;
        this.blockReader.attach(this);
    }

    /**
     * 전달받은 바이트 열을 다이제스트 알고리즘을 이용해 해시.
     *
     * @param content 해시할 바이트 열
     * @param result 결과를 받을 바이트 열. null이면 새로 생성.
     * @return 해시된 결과값.
     */
    public final byte[] hashBytes(byte[] content, byte[] result) {
        if (result == null) {
            result = new byte[hashImpl.getDigestLength()];
        }
        hashImpl.update(content, 0, content.length);
        hashImpl.digest(result, 0);
        return result;
    }

    /**
     * 두 개의 바이트 열을 합성.
     *
     * @param a 바이트열 a
     * @param b 바이트열 b
     * @param result 결과를 받을 바이트 열. null이면 새로 생성.
     * @return 연산된 결과를 담은 바이트열.
     */
    public static byte[] concatBytes(byte[] a, byte[] b, byte[] result) {
        if (result == null) {
            result = new byte[a.length + b.length];
        }
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public AbstractDecryptor() {
    }

    public abstract int getCipherAlgorithm();

    public abstract CipherKey getBlock(long index);

    public abstract boolean verifyPassword(String password);

    public abstract int getChainingMode();

    public abstract int getHashAlgorithm();

    public final BlockCipherEngine getEngine() {
        return this.cipherEngine;
    }

}
