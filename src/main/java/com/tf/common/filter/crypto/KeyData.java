package com.tf.common.filter.crypto;

/**
 * The attributes of one key element of an agile EncryptionInfo: the document's keyData, or a
 * password key encryptor's encryptedKey with its verifier and wrapped key.
 */
final class KeyData {
  int saltSize;
  int blockSize;
  int keyBits;
  int hashSize;
  int spinCount;
  String cipherName;
  String chainingMode;
  String hashAlgorithm;
  byte[] saltValue;
  byte[] encryptedVerifierHashInput;
  byte[] encryptedVerifierHashValue;
  byte[] encryptedKeyValue;
}
