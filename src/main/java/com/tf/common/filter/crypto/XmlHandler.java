/*
 * Fills an AgileEncryptionInfo from SAX start-element events. The constructor hands the handler's
 * own key list to the info, so entries appear there as parsing adds them. Each keyData element
 * overwrites the info's salt, sizes and algorithm names. Each encryptedKey that carries a verifier
 * input is decoded and appended to the list, and the first one also becomes the info's key data
 * and verifier.
 */
package com.tf.common.filter.crypto;

import java.util.ArrayList;
import java.util.Base64;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XML of an agile EncryptionInfo stream into an {@link AgileEncryptionInfo}: the
 * keyData element gives the salt that keys the package segments, and the first password
 * encryptedKey element gives the key data that the password is checked against.
 */
final class XmlHandler extends DefaultHandler {

  private final AgileEncryptionInfo info;

  private final ArrayList<KeyData> keyDataList = new ArrayList<KeyData>();

  XmlHandler(AgileEncryptionInfo info) {
    this.info = info;
    // The list is shared before parsing starts, so later adds need no second hand-off.
    AgileEncryptionInfo.setKeyDataList(info, keyDataList);
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    // Without namespace-aware parsing localName is empty, so the prefix is cut from qName:
    // "p:encryptedKey" gives "encryptedKey", and a name with no colon is kept whole because
    // indexOf returns -1.
    String name = localName != null && localName.length() > 0 ? localName : qName.substring(qName.indexOf(':') + 1);
    if ("keyData".equals(name)) {
      KeyData keyData = read(attributes);
      AgileEncryptionInfo.setSaltValue(info, keyData.saltValue);
      AgileEncryptionInfo.setSaltSize(info, keyData.saltSize);
      AgileEncryptionInfo.setBlockSize(info, keyData.blockSize);
      AgileEncryptionInfo.setKeyBits(info, keyData.keyBits);
      AgileEncryptionInfo.setHashSize(info, keyData.hashSize);
      AgileEncryptionInfo.setCipherName(info, keyData.cipherName);
      AgileEncryptionInfo.setChainingMode(info, keyData.chainingMode);
      AgileEncryptionInfo.setHashName(info, keyData.hashAlgorithm);
    } else if ("encryptedKey".equals(name) && attributes.getValue("encryptedVerifierHashInput") != null) {
      KeyData keyData = read(attributes);
      keyDataList.add(keyData);
      // Only the first qualifying encryptedKey sets the verifier; later ones are kept only in the
      // list.
      if (AgileEncryptionInfo.getKeyData(info) == null) {
        AgileEncryptionInfo.setKeyData(info, keyData);
        AgileEncryptionInfo.setEncryptedVerifierHashInput(info, keyData.encryptedVerifierHashInput);
        AgileEncryptionInfo.setEncryptedVerifierHashValue(info, keyData.encryptedVerifierHashValue);
      }
    }
  }

  /**
   * Absent attributes leave numbers at 0 and byte arrays null.
   */
  private static KeyData read(Attributes attributes) {
    KeyData keyData = new KeyData();
    keyData.saltSize = toInt(attributes.getValue("saltSize"));
    keyData.blockSize = toInt(attributes.getValue("blockSize"));
    keyData.keyBits = toInt(attributes.getValue("keyBits"));
    keyData.hashSize = toInt(attributes.getValue("hashSize"));
    keyData.spinCount = toInt(attributes.getValue("spinCount"));
    keyData.cipherName = attributes.getValue("cipherAlgorithm");
    keyData.chainingMode = attributes.getValue("cipherChaining");
    keyData.hashAlgorithm = attributes.getValue("hashAlgorithm");
    keyData.saltValue = toBytes(attributes.getValue("saltValue"));
    keyData.encryptedVerifierHashInput = toBytes(attributes.getValue("encryptedVerifierHashInput"));
    keyData.encryptedVerifierHashValue = toBytes(attributes.getValue("encryptedVerifierHashValue"));
    keyData.encryptedKeyValue = toBytes(attributes.getValue("encryptedKeyValue"));
    return keyData;
  }

  private static int toInt(String value) {
    // A non-numeric value throws NumberFormatException, which stops the parse.
    return value == null ? 0 : Integer.parseInt(value.trim());
  }

  private static byte[] toBytes(String base64) {
    // The MIME decoder skips line breaks and other non-Base64 characters inside the value.
    return base64 == null ? null : Base64.getMimeDecoder().decode(base64.trim());
  }
}
