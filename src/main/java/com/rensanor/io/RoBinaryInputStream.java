/*
 * Input stream over a window of a RoBinary: length bytes beginning at startOffset, with position
 * counted from the window start. Reads, skips and available are clipped to the window; seeking
 * backwards reopens the binary, and reset uses the underlying stream's mark when it supports one,
 * else falls back to seek. The public fields must be filled in before use, with the stream sitting
 * at startOffset + position.
 */
package com.rensanor.io;

import com.tf.io.SeekableStream;

import java.io.IOException;
import java.io.InputStream;

public final class RoBinaryInputStream extends InputStream implements SeekableStream {

  public RoBinary binary;

  public InputStream stream;

  public int startOffset;

  public int position;

  public int length;

  public int markPosition;

  public boolean streamMarkSupported;

  @Override
  public int available() throws IOException {
    if (position >= length) {
      return 0;
    }

    // Example: length 100, position 90, underlying stream reporting 50 available returns 10.
    return (int) Math.min((long) stream.available(), (long) (length - position));
  }

  @Override
  public void close() {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException e) {
        // Nothing more can be done once the stream is being discarded.
      }
    }
    stream = null;
  }

  @Override
  public void mark(int readlimit) {
    synchronized (this) {
      if (streamMarkSupported) {
        stream.mark(readlimit);
      }
      markPosition = position;
    }
  }

  @Override
  public boolean markSupported() {
    return true;
  }

  @Override
  public int read() throws IOException {
    if (position >= length) {
      return -1;
    }

    int rtn = stream.read();
    if (rtn >= 0) {
      position++;
    }

    return rtn;
  }

  @Override
  public int read(byte[] buf, int offset, int len) throws IOException {
    int avail = length - position;

    if (avail <= 0) {
      return -1;
    }

    if (len > avail) {
      len = avail;
    }

    int rtn = stream.read(buf, offset, len);
    // A zero or -1 from the underlying stream leaves the position unchanged.
    if (rtn > 0) {
      position += rtn;
    }

    return rtn;
  }

  @Override
  public void reset() throws IOException {
    synchronized (this) {
      if (!streamMarkSupported) {
        seek(markPosition);
      } else {
        stream.reset();
        position = markPosition;
      }
    }
  }

  @Override
  public long skip(long val) throws IOException {
    if (val == 0) {
      return 0;
    }

    // Example: length 100, position 95, skip(20) asks the stream for only 5 bytes.
    long skipped = stream.skip(Math.min(val, Math.max(0L, (long) (length - position))));
    position += skipped;
    return skipped;
  }

  @Override
  public long getPosition() {
    return position;
  }

  @Override
  public void seek(long pos) throws IOException {
    // Seeking backwards reopens the binary and skips forward from its start offset
    if(pos < position) {
      stream.close();

      stream = binary.openStream();
      stream.skip(startOffset);
      // The fresh stream now sits at the window start, so position restarts at 0 and skip advances
      // to pos.
      position = 0;
      streamMarkSupported = stream.markSupported();

      skip(pos);
    } else {
      skip((int) (pos - position));
    }
  }

  @Override
  public int getSize() {
    return length;
  }
}
