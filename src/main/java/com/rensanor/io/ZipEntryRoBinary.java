package com.rensanor.io;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Read-only binary over one entry of a zip file. Every read opens a fresh stream on the entry, so
 * nothing stays open between calls and release() has nothing to free.
 */
public final class ZipEntryRoBinary extends RoBinary {

  public static final TimeMeasure tracer = TimeMeasure.create("ZipRoBinary.get");

  public ZipFile zipFile;

  public ZipEntry zipEntry;

  @Override
  public final boolean equals(Object b) {
    // Equality goes by zip file name and entry name, so two wrappers over the same entry compare
    // equal.
    if ((b instanceof ZipEntryRoBinary) && zipFile.getName().equals(((ZipEntryRoBinary) b).zipFile.getName())
        && zipEntry.getName()
            .equals(((ZipEntryRoBinary) b).zipEntry.getName())) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean equalsWeakly(RoBinary b) {
    return this.equals(b);
  }

  @Override
  public final InputStream openStream() {
    try {
      boolean isDebug = DebugLog.isDebugEnabled();
      ZipEntry zipEntry = this.zipEntry;

      if (isDebug) {
        DebugLog.log("ZipRoBinary.createInputStream() on " + zipEntry);
      }

      // The caller owns and must close the returned stream. On IOException the trace is printed
      // and null is returned, so callers must check for null.
      return new BufferedInputStream(zipFile.getInputStream(zipEntry));
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  public final byte[] toBytes() {
    return getBytes();
  }

  @Override
  public final void release() {

  }

  /**
   * Each call reopens the entry, skips to index and reads one byte, so reading n bytes one at a
   * time reinflates the entry n times.
   */
  @Override
  public final byte byteAt(int index) {
    if (tracer != null) {
      tracer.start();
    }
    BufferedInputStream in = null;
    try {
      try {
        in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
      } catch (IOException e) {
        throw new RuntimeException(e);
      }

      // Index 0 reads straight from the start without skipping.
      if (index > 0) {
        long skipped = 0;
        // skip() may skip fewer bytes than requested
        while (skipped < index) {
          try {
            long skipResult = in.skip(index - skipped);
            if (skipResult > 0) {
              skipped += skipResult;
            }
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      }
      try {
        return (byte) in.read();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    } finally {
      if (in != null)
        try {
          in.close();
        } catch (Exception ignore) {
          ignore.printStackTrace();
        }
      if (tracer != null) {
        tracer.stop();
      }
    }
  }

  @Override
  public final int length() {
    // ZipEntry.getSize() returns -1 when the size is unknown, and that value passes through
    // unchanged.
    return (int) (zipEntry.getSize());
  }

  @Override
  public final byte[] copyBytes(int offset, int count) {
    if (DebugLog.enabled) {
      DebugLog.logStackTrace("copyToBytes(" + offset + "," + count + ")");
    }
    // A negative count throws NegativeArraySizeException here, before the entry is opened.
    byte[] bytes = new byte[count];
    BufferedInputStream in = null;
    try {
      try {
        in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      if (offset > 0) {
        long skipped = 0;
        // skip() may skip fewer bytes than requested
        while (skipped < offset) {
          try {
            long skipResult = in.skip(offset - skipped);
            if (skipResult > 0) {
              skipped += skipResult;
            }
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      }
      try {
        in.read(bytes, 0, count);
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
      return bytes;
    } finally {
      if (in != null)
        try {
          in.close();
        } catch (Exception ignore) {
          ignore.printStackTrace();
        }
    }

  }

}
