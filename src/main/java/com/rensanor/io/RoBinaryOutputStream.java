/*
 * Output stream wrapper that forwards writes and, when closed, exposes what was written as a
 * RoBinary, built from memory for a ByteArrayOutputStream and from the given file otherwise.
 */
package com.rensanor.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class RoBinaryOutputStream extends OutputStream {

  public final OutputStream out;

  /**
   * Stays null until close has run.
   */
  public RoBinary binary = null;

  public final File file;

  public RoBinaryOutputStream(File file, OutputStream out) {
    this.out = out;
    this.file = file;
  }

  @Override
  public final void write(int b) throws IOException {
    out.write(b);
  }

  @Override
  public final void write(byte b[], int off, int len) throws IOException {
    out.write(b, off, len);
  }

  @Override
  public final void close() throws IOException {
    // The target is closed first so buffered bytes reach the file before it is wrapped.
    out.close();
    if (out instanceof ByteArrayOutputStream) {
      binary = RoBinary.ofBytes(((ByteArrayOutputStream) out).toByteArray());
    } else {
      binary = RoBinary.ofFile(file);
    }
  }
}
