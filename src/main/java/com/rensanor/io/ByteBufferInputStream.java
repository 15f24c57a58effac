/*
 * Seekable input stream that reads straight from a public byte array, with the read position and
 * mark kept in public fields that callers may also set directly.
 */
package com.rensanor.io;

import com.tf.io.SeekableStream;

import java.io.InputStream;

public final class ByteBufferInputStream extends InputStream implements SeekableStream {

  public byte[] data;

  public int position;

  public long markPosition;

  @Override
  public long skip(long n) {
    synchronized (this) {
      position += n;
    }
    return n;
  }

  @Override
  public int read() {
    synchronized (this) {
      if (position >= this.data.length) {
        return -1;
      } else {
        this.position++;
        // The position is advanced first, so index position-1 is the byte just consumed; masking
        // returns it as 0 to 255, keeping -1 free to mean end of stream.
        return this.data[(this.position - 1)] & 0xFF;
      }
    }
  }

  @Override
  public int read(byte[] tmp, int offset, int len) {
    synchronized (this) {
      int avail = this.data.length - this.position;
      if (avail > 0) {
        // Example: 10 bytes, position 8, len 5 copies 2 bytes and returns 2; the next call finds
        // nothing left and returns -1.
        if (avail < len) {
          len = avail;
        }
        System.arraycopy(this.data, this.position, tmp, offset, len);
        position += len;

        return len;
      }
    }

    return -1;
  }

  @Override
  public long getPosition() {
    return this.position;
  }

  @Override
  public void seek(long pos) {
    this.position = (int) pos;
  }

  @Override
  public int getSize() {
    return this.data.length;
  }

  @Override
  public void mark(int readlimit) {
    this.markPosition = this.position;
  }

  @Override
  public void reset() {
    synchronized (this) {
      if (this.markPosition >= 0) {
        this.position = (int) this.markPosition;
      }
    }
  }

  @Override
  public boolean markSupported() {
    return true;
  }

  @Override
  public int available() {
    return (int) (this.data.length - this.position);
  }
}
