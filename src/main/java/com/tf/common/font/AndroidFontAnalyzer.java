/*
 * Reads font family and subfamily names from TrueType files. getFontName(path) checks the file
 * signature, reads the table count and walks the table directory. For the name table it loads all
 * the table bytes and hands them to readNameTable, which fills a SparseArray keyed by language id;
 * the family and subfamily records for one language merge into one FontName. Unsupported files and
 * errors give null.
 */
package com.tf.common.font;

import android.util.Log;

import com.tf.common.util.BufferedRandomAccessFile;
import com.tf.io.IoUtil;
import android.util.SparseArray;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * A class that reads font names from font files on Android device.
 *
 */
public class AndroidFontAnalyzer {
  /**
   * A class to store the font name.
   *
   */
  public static class FontName {
    /**
     * family comes from nameId 1 and subfamily from nameId 2; either one stays null when the file
     * lacks that record.
     */
    public String family;
    public String subfamily;
  }

  private static int readByte(RandomAccessFile raf) throws IOException {
    // read returns -1 at end of file and the mask turns that into 255, so reading past the end
    // yields 0xFF bytes instead of failing.
    int ret = raf.read();
    return (ret & 255);
  }

  private static int readWord(RandomAccessFile raf) throws IOException {
    int b1 = readByte(raf);
    int b2 = readByte(raf);
    return ((b1 << 8) | b2);
  }

  private static int readDword(RandomAccessFile raf) throws IOException {
    int b1 = readByte(raf);
    int b2 = readByte(raf);
    int b3 = readByte(raf);
    int b4 = readByte(raf);
    // Big-endian 32-bit read; the result is negative when b1 is 128 or more.
    return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
  }

  private static int getWord(byte[] data, int offset) {
    int b1 = data[offset];
    int b2 = data[offset + 1];
    return ((b1 & 255) << 8) | (b2 & 255);
  }

  private static void readNameTable(SparseArray<FontName> ret, byte[] data) throws UnsupportedEncodingException {
    // The count sits at offset 2 and the string storage offset at 4, with 12-byte records from
    // offset 6; too short an array throws, and the Throwable handler in getFontName catches it.
    int cnt = getWord(data, 2);
    int hdrLen = getWord(data, 4);
    int idx = 6;
    for (int i = 0; i < cnt; ++i) {
      int platformId = getWord(data, idx + 0);
      int encodingId = getWord(data, idx + 2);
      int langId = getWord(data, idx + 4);
      int nameId = getWord(data, idx + 6);
      // Only platform 3 records with nameId 1 or 2 are kept.
      if (platformId != 3 || (nameId != 1 && nameId != 2)) {
        idx += 12;
        continue;
      }
      int len = getWord(data, idx + 8);
      int offset = getWord(data, idx + 10) + hdrLen;
      // Strings that would fall outside the table are skipped.
      if (offset >= 0 && offset + len <= data.length) {
        String name = getFontName(data, offset, len, platformId, encodingId);
        FontName fn = ((ret.get(langId) == null) ? new FontName() : ret.get(langId));
        if (nameId == 1) {
          fn.family = name;
        } else if (nameId == 2) {
          fn.subfamily = name;
        }
        ret.put(langId, fn);
      }

      idx += 12;
    }
  }

  private static String getFontName(byte[] buff, int offset, int strLen, int platformId, int encodingId)
      throws UnsupportedEncodingException {
    // Platform 1 encoding 3 is decoded as EUC-KR, platform 3 encoding 1 as UCS-2, and any other
    // pair with the default charset.
    if (platformId == 1 && encodingId == 3) {
      return new String(buff, offset, strLen, "EUC-KR");
    }
    if (platformId == 3 && encodingId == 1) {
      return new String(buff, offset, strLen, "UCS-2");
    }
    return new String(buff, offset, strLen);
  }

  /**
   * Returns the font names according to the file path.
   * 
   * @param path     The font file path
   * @return         The font names by language id, or null if the file is not a supported font
   */
  public static SparseArray<FontName> getFontName(String path) {
    BufferedRandomAccessFile raf = null;
    try {
      raf = new BufferedRandomAccessFile(path, "r", 1024);
      // 'true' or version 1.0 TrueType signature
      int signature = readDword(raf);
      if (signature != 1953658213 && signature != 65536) {
        raf.close();
        return null;
      }
      int cnt = readWord(raf);
      // readWord is unsigned, so only a count of zero takes this branch.
      if (cnt <= 0) {
        raf.close();
        return null;
      }
      // Skips the three remaining 16-bit header fields.
      readWord(raf);
      readWord(raf);
      readWord(raf);

      SparseArray<FontName> ret = new SparseArray<FontName>();
      for (int i = 0; i < cnt; ++i) {
        // Each 16-byte directory entry holds a tag, a checksum that is ignored, an offset and a
        // length.
        int tag = readDword(raf);
        readDword(raf);
        int offset = readDword(raf);
        int len = readDword(raf);
        // 'name' table
        if (tag == 1851878757) {
          // A negative len throws here, and the Throwable handler logs it and returns null.
          byte[] data = new byte[len];
          raf.seek(offset);
          raf.readFully(data);
          readNameTable(ret, data);
        }
      }

      raf.close();
      return ret;

    } catch (IOException e) {
      // I/O errors are ignored
      IoUtil.closeQuietly(raf);
    } catch (Throwable t) {
      Log.d("AndroidFontAnalyzer", "exception on getPath() : " + path, t);
      IoUtil.closeQuietly(raf);
    }
    return null;
  }
}
