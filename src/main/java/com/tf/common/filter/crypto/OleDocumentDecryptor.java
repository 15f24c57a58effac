/*
 * Detects password-protected OLE compound documents and decrypts their content. A constructor
 * opens the OLE file system over the source binary. open or openWithStream then reads the
 * encryption header, builds a parser chosen by the header's version pair and checks the password.
 * The header comes from the EncryptionInfo stream, or for the PowerPoint layout from a record
 * reached through the Current User and PowerPoint Document streams. The parser must be set this
 * way before decryptBlock, decryptBytes, decryptStream, readEncryptedSummary or decryptPackage is
 * called, since each goes through its block reader. Decryptors that pass the check are recorded
 * per session in a static map, and the most recently constructed one is kept in a static field.
 */
package com.tf.common.filter.crypto;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.ole2.PoiPropertySet;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.rensanor.ole.IOleFileSystem;
import com.rensanor.ole.OleFileSystemFactory;
import com.rensanor.ole.PropertySet;
import com.rensanor.ole.StorageEntry;
import com.rensanor.ole.StreamEntry;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.tf.io.IoUtil;

public final class OleDocumentDecryptor implements DocumentDecryptor {
  /**
   * Sessions whose decryptor passed password verification; filled by open and openWithStream while
   * holding a lock on this map.
   */
  private static HashMap<DocumentSession, DocumentDecryptor> instances = new HashMap();
  /**
   * Set by the constructor to the most recently constructed decryptor, whether or not open later
   * succeeds.
   */
  static DocumentDecryptor current;
  /**
   * Offset within the package stream, set while locating the PowerPoint encrypted header and used
   * by openPackageStream; stays 0 otherwise.
   */
  long streamOffset;
  AbstractDecryptor parser;
  private StorageEntry root;
  boolean powerPointFormat;
  boolean compatibilityMode;
  DocumentSession documentKey;

  public static DocumentDecryptor getInstance() {
    return current;
  }

  private OleDocumentDecryptor(IOleFileSystem oleFs, DocumentSession sessionKey, boolean isPowerPointFormat) {
    this.documentKey = sessionKey;
    this.root = oleFs.getRoot();
    current = this;
    this.powerPointFormat = isPowerPointFormat;
  }

  public OleDocumentDecryptor(RoBinary source, DocumentSession sessionKey, boolean isPowerPointFormat) {
    this(openFileSystem(source, sessionKey), sessionKey, isPowerPointFormat);
  }

  public OleDocumentDecryptor(RoBinary source, DocumentSession sessionKey) {
    this(source, sessionKey, false);
  }

  /**
   * IOException is rethrown as an unchecked RuntimeException, so the public constructors fail
   * without a checked exception.
   */
  private static IOleFileSystem openFileSystem(RoBinary source, DocumentSession sessionKey) {
    try {
      return OleFileSystemFactory.getShared().openFileSystem(source, sessionKey);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private InputStream openStream(String name) {
    StreamEntry e = (StreamEntry)this.root.getEntry(name);
    // A missing entry gives null, which callers treat as absent.
    return e != null ? e.getBinary().openStream() : null;
  }

  /**
   * Little-endian: the bytes 0x34, 0x12 give 0x1234.
   */
  public static long readUInt16At(byte[] buf, int offset) {
    int b0 = buf[(offset + 0)] & 0xFF;
    int b1 = buf[(offset + 1)] & 0xFF;
    return (b1 << 8) + (b0 << 0);
  }

  public static long readUInt32At(byte[] buf, int offset)
  {
    int b0 = buf[(offset + 0)];
    int b1 = buf[(offset + 1)];
    int b2 = buf[(offset + 2)];
    int b3 = buf[(offset + 3)] & 0xFF;
    // The shifts run in int arithmetic, so a top byte of 0x80 or more gives a negative value after
    // widening to long; readEncryptedSummary's negative checks reject such sizes and counts.
    return (b3 << 24) + ((b2 & 0xFF) << 16) + ((b1 & 0xFF) << 8) + ((b0 & 0xFF) << 0);
  }

  private static long readUInt32(InputStream is)
  throws IOException
  {
    long b0 = is.read();
    long b1 = is.read();
    long b2 = is.read();
    long b3 = is.read();
    // read returns -1 at end of stream, so the OR is negative exactly when any byte is missing;
    // the bytes are held as longs, so the result covers the full unsigned 32-bit range.
    if ((b0 | b1 | b2 | b3) < 0)
      throw new EOFException();
    return (b3 << 24) + (b2 << 16) + (b1 << 8) + (b0 << 0);
  }

  private static int readUInt16(InputStream is)
  throws IOException
  {
    int b0 = is.read();
    int b1 = is.read();
    if ((b0 | b1) < 0)
      throw new EOFException();
    return (b1 << 8) + (b0 << 0);
  }

  /**
   * Follows a chain of offsets. From Current User it takes a header token and a record offset,
   * then reads the package stream from its start three times, each pass skipping to a position
   * read on the previous one. It returns the last stream positioned just past the header record,
   * or null when any check fails.
   */
  private InputStream openEncryptedPackage(String packageStream)
  {
    InputStream is = openStream("Current User");
    if (is == null) {
      return null;
    }
    try
    {
      is.skip(8L);
      readUInt32(is);

      int b0 = is.read();
      int b1 = is.read();
      int b2 = is.read();
      int b3 = is.read();
      if ((b3 | b2 | b1 | b0) < 0)
        throw new EOFException();
      // Built in int arithmetic and then widened, so a token with the top bit set becomes a
      // negative long, matching the negative constants below.
      long headerToken = (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;

      // only these two header tokens are accepted
      if ((headerToken != -204356385L) && (headerToken != -476987297L)) {
        return null;
      }

      long recordOffset = readUInt32(is);
      is.close();
      is = null;

      // is always names the stream currently open, so the finally block closes it on every exit.
      InputStream editIs = is = openStream(packageStream);
      editIs.skip(recordOffset + 20L);
      this.streamOffset = readUInt32(editIs);
      editIs.skip(12L);
      long persistId = readUInt32(editIs);
      editIs.close();

      InputStream persistIs = is = openStream(packageStream);
      // Each persist entry takes four bytes; e.g. persistId 3 with streamOffset 100 skips 3 * 4 +
      // 108 = 120 bytes.
      persistIs.skip(persistId * 4L + (this.streamOffset + 8L));
      long encryptedStreamOffset = readUInt32(persistIs);
      persistIs.close();

      InputStream packageIs = is = openStream(packageStream);
      packageIs.skip(encryptedStreamOffset);

      // record header must be a container (version 0xF) of type 12052
      if (((readUInt16(packageIs) & 0xF) == 15) && (readUInt16(packageIs) == 12052)) {
        // After the rest of the record header is skipped, is is cleared so the finally block
        // leaves the returned stream open for the caller.
        packageIs.skip(4L);
        is = null;
        return packageIs;
      }
      return null;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return null;
    }
    finally {
      if (is != null)
        try { is.close(); } catch (IOException e) {
        }
    }
  }

  @Override
  public final InputStream openPackageStream(String packageStream)
  {
    try {
      InputStream is = openStream(packageStream);
      // Relies on streamOffset from an earlier openEncryptedPackage call; without one the stream
      // is returned from offset 0.
      is.skip(this.streamOffset);
      return is;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  private boolean initParser(String packageStream, InputStream tis)
  {
    LittleEndianInputReader reader = new LittleEndianInputReader(tis, 8228);
    try
    {
      // The first four bytes are skipped; the version pair that follows selects the parser.
      reader.readBuffer(4);

      int majorVersion = reader.readShort();
      int minorVersion = reader.readShort();

      // Version 4.4 skips four more bytes and hands the raw stream to AgileEncryptionInfo; any
      // version other than 1.1 uses BinaryDecryptor. Version 1.1 builds no parser here, so
      // verifyPassword runs on any parser already set, and with none the resulting exception is
      // caught and false returned.
      if ((majorVersion == 4) && (minorVersion == 4)) {
        reader.readBuffer(4);
        this.parser = new AgileEncryptionInfo(tis, this.documentKey);
      }
      else if ((majorVersion != 1) || (minorVersion != 1)) {
        this.parser = new BinaryDecryptor(reader, this.powerPointFormat, this.compatibilityMode, this.documentKey);
      }

      return this.parser.verifyPassword(packageStream);
    }
    catch (Exception e) {
      e.printStackTrace(); }
    return false;
  }

  @Override
  public final boolean open(String packageStream)
  {
    InputStream tis = null;
    try {
      tis = openEncryptionStream();

      // The session is registered only after the password check passes, and tis is closed in every
      // case.
      if ((tis == null) || (!initParser(packageStream, tis))) {
        return false;
      }
      synchronized (instances) {
        instances.put(this.documentKey, this);
      }
      return true;
    }
    finally {
      if (tis != null)
        try { tis.close(); } catch (IOException e) {
        }
    }
  }

  /**
   * The caller's stream is closed here whether or not verification succeeds.
   */
  public final boolean openWithStream(String packageStream, InputStream tis) {
    try {
      if (!initParser(packageStream, tis)) {
        return false;
      }
      synchronized (instances) {
        instances.put(this.documentKey, this);
      }
      return true;
    }
    finally {
      try { tis.close(); } catch (IOException e) {
      }
    }
  }

  private InputStream openEncryptionStream() {
    // In the PowerPoint layout the header is found by walking offsets; otherwise it is the
    // EncryptionInfo stream.
    return this.powerPointFormat ? openEncryptedPackage("PowerPoint Document") : openStream("EncryptionInfo");
  }

  @Override
  public final boolean hasEncryptionInfo() {
    // The stream is opened only to test that it exists and is closed at once; in the PowerPoint
    // layout this walks the full offset chain.
    InputStream is = openEncryptionStream();
    if (is == null) {
      return false;
    }
    IoUtil.closeQuietly((Closeable) is);
    return true;
  }

  @Override
  public final boolean isStreamEncrypted(int streamType) {
    // The stream type is ignored: every stream counts as encrypted in the PowerPoint layout and
    // none otherwise.
    return this.powerPointFormat;
  }

  @Override
  public final byte[] decryptBlock(byte[] encrypted, int offset)
  {
    // Requires a parser set by a prior open; offset is passed unchanged to the block reader.
    return this.parser.blockReader.decrypt(encrypted, offset);
  }

  @Override
  public final byte[] decryptBytes(byte[] encrypted) {
    return decryptBlock(encrypted, 0);
  }

  /**
   * Reads as many bytes as available() reports and decrypts them in chunks of up to 1024 bytes;
   * e.g. 2500 bytes become blocks 0, 1 and 2 of 1024, 1024 and 452 bytes.
   */
  public final byte[] decryptStream(InputStream is, int blockLength) throws IOException {
    BlockInputReader reader = this.parser.blockReader;
    int length = is.available();
    byte[] src = new byte[length];
    is.read(src);
    byte[] dst = new byte[length];

    long block = 0L;
    int offset = 0;
    BlockCipherEngine enc = reader.cipherProvider.getEngine();
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    // each 1024-byte block is decrypted with a key derived from its block number
    while (length > 0) {
      int blockSize = Math.min(length, bufferSize);
      enc.init(false, reader.cipherProvider.getBlock(block));
      enc.processBytes(src, offset, blockSize, buffer, 0);
      System.arraycopy(buffer, 0, dst, offset, blockSize);
      offset += blockSize;
      length -= blockSize;
      block += 1L;
    }
    return dst;
  }

  @Override
  public final PropertySet[] readEncryptedSummary()
  {
    // The stream begins with an 8-byte encrypted header holding the offset and size of an entry
    // table; each table entry points at an encrypted property set elsewhere in the same stream.
    String streamName = "EncryptedSummary";
    InputStream tis = null;
    PropertySet[] propertyInfos = null;
    try {
      tis = openStream(streamName);
      if (tis == null) {
        return null;
      }

      byte[] header = new byte[8];
      tis.read(header);

      header = this.parser.blockReader.decrypt(header, 0);

      long streamSize = readUInt32At(header, 0);
      int infoSize = (int)readUInt32At(header, 4);

      // Eight bytes are already consumed, so this lands at offset streamSize, where the entry
      // table begins.
      tis.skip(streamSize - 8L);

      if (infoSize < 0 || infoSize > tis.available()) {
        throw new IOException("invalid summary info size: " + infoSize);
      }

      byte[] infoBuffer1 = new byte[infoSize];
      tis.read(infoBuffer1);

      infoBuffer1 = this.parser.blockReader.decrypt(infoBuffer1, 0);

      // For example, a 36-byte table allows at most (36 - 4) / 16 = 2 entries.
      int infoCount = (int)readUInt32At(infoBuffer1, 0);
      // each entry header takes at least 16 bytes
      if (infoCount < 0 || infoCount > (infoBuffer1.length - 4) / 16) {
        throw new IOException("invalid summary info count: " + infoCount);
      }
      propertyInfos = new PropertySet[infoCount];

      int pInfo = 4;

      for (int i = 0; i < infoCount; i++) {
        long summaryOffset = readUInt32At(infoBuffer1, pInfo); pInfo += 4;
        long summarySize = readUInt32At(infoBuffer1, pInfo); pInfo += 4;
        long summaryType = readUInt16At(infoBuffer1, pInfo); pInfo += 2;

        int streamNameLength = infoBuffer1[(pInfo + 0)] & 0xFF;
        // skip the rest of the 16-byte entry header
        pInfo += 6;
        // The length counts two-byte characters, so it is doubled; two more bytes after the name
        // are also stepped over.
        streamNameLength *= 2;
        if (streamNameLength > 0) {
          if (pInfo + streamNameLength > infoBuffer1.length) {
            throw new IOException("invalid stream name length: " + streamNameLength);
          }
          byte[] nameBytes = new byte[streamNameLength];
          System.arraycopy(infoBuffer1, pInfo, nameBytes, 0, streamNameLength);
          new String(nameBytes);
          pInfo += streamNameLength;
          pInfo += 2;
        }

        InputStream summaryTis = null;
        InputStream summaryByTis = null;
        try {
          // The stream is reopened for each entry because summaryOffset is measured from its
          // start.
          summaryTis = openStream(streamName);
          summaryTis.skip(summaryOffset);
          if (summarySize < 0L || summarySize > summaryTis.available()) {
            throw new IOException("invalid summary size: " + summarySize);
          }
          byte[] infoBuffer2 = new byte[(int)summarySize];
          summaryTis.read(infoBuffer2);

          // Each body is decrypted with the entry's type field as the second argument, while the
          // header and table use 0.
          infoBuffer2 = this.parser.blockReader.decrypt(infoBuffer2, (int)summaryType);
          summaryByTis = new ByteArrayInputStream(infoBuffer2);

          propertyInfos[i] = new PoiPropertySet(summaryByTis);

          summaryByTis.close(); summaryByTis = null;
          summaryTis.close(); summaryTis = null;
        } finally {
          if (summaryByTis != null)
            summaryByTis.close();
          if (summaryTis != null) {
            summaryTis.close();
          }
        }
      }

      return propertyInfos;
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    } finally {
      if (tis != null) {
        try {
          tis.close();
        }
        catch (IOException e)
        {
        }
      }
    }

    // After an exception the array is returned as filled so far, with null in the slots not yet
    // read, or null if the failure came before it was allocated.
    return propertyInfos;
  }

  @Override
  public final int getFormatVersion()
  {
    return this.powerPointFormat ? 2 : 1;
  }

  public static boolean isEncryptionFormat(RoBinary source, DocumentSession sessionKey)
  {
    boolean result = false;
    IOleFileSystem oleFs = null;
    try {
      // Opens a separate file system and disposes of it afterwards; any failure, including the
      // wrapped IOException, yields false.
      oleFs = openFileSystem(source, sessionKey);
      StorageEntry root = oleFs.getRoot();
      result = hasEncryptionStreams(root);
    } catch (Exception e) {
      if (DebugLog.isDebugEnabled()) {
        TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
      }
    } finally {
      if (oleFs != null)
        oleFs.dispose();
    }
    return result;
  }

  public static boolean hasEncryptionStreams(StorageEntry root)
  {
    StreamEntry einfo = (StreamEntry)root.getEntry("EncryptionInfo");
    StreamEntry pack = (StreamEntry)root.getEntry("EncryptedPackage");
    return (einfo != null) && (pack != null);
  }

  @Override
  public final RoBinary decryptPackage() {
    RoBinary decryptedBinary = null;
    // Only the non-PowerPoint layout is decrypted here; in the PowerPoint layout null is returned.
    if (!this.powerPointFormat) {
      InputStream is = null;
      try {
        is = openStream("EncryptedPackage");
        decryptedBinary = decryptBinary(is);
      } finally {
        IoUtil.closeQuietly((Closeable) is);
      }
    }
    return decryptedBinary;
  }

  private RoBinary decryptBinary(InputStream is)
  {
    // No parser exists until open or openWithStream has read the header.
    if (this.parser == null) {
      return null;
    }

    RoBinary binary = null;
    try {
      // An IOException from the block reader yields null.
      binary = this.parser.blockReader.decryptToBinary(is);
    } catch (IOException e) {
    }
    return binary;
  }
}
