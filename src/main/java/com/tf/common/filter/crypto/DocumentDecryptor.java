package com.tf.common.filter.crypto;

import com.rensanor.ole.PropertySet;
import com.rensanor.io.RoBinary;

import java.io.InputStream;

/**
 * Decrypts one password-protected document: {@link #open} verifies the password, then the
 * package, single blocks or the encrypted summary can be read.
 */
public interface DocumentDecryptor {

  /** Verifies the password; true when it opens the document. */
  boolean open(String password);

  boolean hasEncryptionInfo();

  boolean isStreamEncrypted(int streamType);

  InputStream openPackageStream(String packageStream);

  byte[] decryptBlock(byte[] encrypted, int block);

  byte[] decryptBytes(byte[] encrypted);

  PropertySet[] readEncryptedSummary();

  /** 1 for an office package, 2 for PowerPoint. */
  int getFormatVersion();

  /** The plain package (an OOXML zip), or null. */
  RoBinary decryptPackage();
}
