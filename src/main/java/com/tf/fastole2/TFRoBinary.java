/*
 * Presents a VirtualStream as a read-only binary. When clonedBinary is set, every read is handed
 * to it instead. Single-byte reads go through the stream's own one-byte buffer. Slices are copied
 * into temp files created through documentSession.
 */
package com.tf.fastole2;

import com.tf.io.SeekableStream;
import com.rensanor.io.BinarySource;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.tf.io.IoUtil;

public class TFRoBinary extends RoBinary implements BinarySource {
   private VirtualStream virtualStream = null;

   private boolean isCopy;

   private DocumentSession documentSession;

   private RoBinary clonedBinary;

   public TFRoBinary(VirtualStream virtualStream)
   {
      super();
      this.virtualStream = virtualStream;
   }
   
   /**
    * Uses the stream's shared one-byte buffer. A failed read and a real 0xFF byte both come back
    * as -1.
    */
   @Override
   public final byte byteAt(final int index) {
      if (clonedBinary == null) {
         VirtualStream.byteReadCount++;
         byte[] oneByte = virtualStream.buffer;
         oneByte[0] = 0;
         if (virtualStream.readBytesInternal(index, oneByte, 0, 1) != -1) {
            return virtualStream.buffer[0];
         }
         return -1;
      } else {
         return clonedBinary.byteAt(index);
      }
   }

   @Override
   public final int length() {
      if (clonedBinary == null) {
         return virtualStream.size;
      } else {
         return clonedBinary.length();
      }
   }

   /**
    * Reports only the isCopy flag.
    */
   @Override
   public final boolean isAvailable() {
      return isCopy;
   }
   
   @Override
   public final InputStream openStream() {
      if (clonedBinary == null) {
         return new OleStreamInputStream(virtualStream);
      } else {
         return clonedBinary.openStream();
      }
   }

   @Override
   public final byte[] toBytes() {
      return getBytes();
   }

   @Override
   public final void release() {
      VirtualStream.clearCaches();
   }

   /**
    * Copies the range into a new temp file, so the result no longer depends on the stream. Returns
    * null if the copy fails.
    */
   @Override
   public final RoBinary getBinarySlice(int offset, int length) {
      return copyToTempFile(documentSession, offset, length);
   }

   /**
    * openStream must return a SeekableStream for the seek to work. Each read asks for at most
    * min(40960, bytesToRead) bytes, so 100000 bytes take reads of 40960, 40960 and 18080. Exceptions
    * are printed and give null.
    */
   private FileRoBinary copyToTempFile(DocumentSession documentSession, int bytesToSkip, int bytesToRead) {
      FileRoBinary binary = null;
      OutputStream tempFileOutputStream = null;
      InputStream inputStream = null;
      try {
         File tempFile = documentSession.createTempFile("tempbin", null);
         inputStream = openStream();
         tempFileOutputStream = new FileOutputStream(tempFile);

         // Skip the given offset
         ((SeekableStream)inputStream).seek(bytesToSkip);
         
         byte[] buf = new byte[40960];
         int len = 0;
         // Once bytesToRead reaches 0, a read with length 0 returns 0 and the loop ends. The loop
         // also stops at end of stream.
         while((len = inputStream.read(buf, 0, Math.min(40960, bytesToRead))) > 0){
            bytesToRead -= len;
            tempFileOutputStream.write(buf, 0, len);
         }
         binary = RoBinary.ofFile(tempFile);
      } catch(Exception e) {
         e.printStackTrace();
      } finally {
         IoUtil.closeQuietly((Closeable)inputStream);
         IoUtil.closeQuietly(tempFileOutputStream);
      }
      return binary;
   }

   /**
    * A length of 0 or less gives null rather than an empty array.
    */
   @Override
   public final byte[] copyBytes(int offset, int length) {

      byte[] bytes = null;
      if (length > 0) {
         if (clonedBinary == null) {
            bytes = new byte[length];
            virtualStream.readBytes(offset, bytes, 0, length);
         } else {
            bytes = clonedBinary.getBytes();
         }
      }
      return bytes;
   }
}
