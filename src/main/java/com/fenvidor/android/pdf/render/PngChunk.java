/*
 * Buffers one PNG chunk's data and keeps a CRC-32 over the chunk type and data, then writeTo emits
 * length, type, data and CRC. The constructor feeds the four type bytes to the CRC first. Every
 * data write must go through these methods so that buffer and CRC stay in step.
 */
package com.fenvidor.android.pdf.render;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

final class PngChunk {
  DataOutputStream out;
  ByteArrayOutputStream buffer;
  CRC32 crc;
  int type;
  final PngWriter owner;
  
  public final void writeByte(int b) throws IOException {
    out.writeByte(b);
    crc.update(b);
  }

  public final void writeTo(DataOutputStream out) throws IOException {
    this.out.flush();
    // The length counts the data bytes only, not the type.
    out.writeInt(buffer.size());
    out.writeInt(type);
    buffer.writeTo(out);
    out.writeInt((int)crc.getValue());
  }

  public final void writeBytes(byte[] b, int off, int len) throws IOException {
    out.write(b, off, len);
    crc.update(b, off, len);
  }

  public PngChunk(PngWriter owner, int type, int size) {
    this.owner = owner;
    crc = new CRC32();
    crc = new CRC32();
    buffer = size > 0 ? new ByteArrayOutputStream(size) : new ByteArrayOutputStream();
    out = new DataOutputStream(buffer);
    this.type = type;
    updateCrc(type);
  }

  private void updateCrc(int val) {
    for (int bitIdx = 24; bitIdx >= 0; bitIdx -= 8) {
      // The type is fed high byte first, matching how writeInt emits it.
      crc.update((val >> bitIdx) & 255);
    }
  }

  public final void writeInt(int val) throws IOException {
    out.writeInt(val);
    // calculate CRC
    for (int bitIdx = 24; bitIdx >= 0; bitIdx -= 8) {
      crc.update((val >> bitIdx) & 255);
    }
  }
}
