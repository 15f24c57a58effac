/*
 * Writes the directory as 128-byte little-endian records in entry order, followed by zero padding
 * that completes the last sector.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

final class DirectoryChainBlock extends ZeroPadding {
 
   private List<OleEntry> entries;

   @Override
   public final void printInfo() {
      // count is the padding in bytes, so count / 128 is the number of unused entry slots.
      System.out.println("[DirectoryChainBlock] " + "chain count : " + this.entries.size() + ", unused: " + this.count / 128 + "(padding bytes: " + this.count + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

      int l = this.entries.size();

      for(int i = 0; i < l; ++i) {
         DirectoryEntry dirEnt = ((OleEntry)this.entries.get(i)).getDirEntry();
         if ("Root Entry".equals(dirEnt.name)) { //$NON-NLS-1$
            System.out.println("\tSID[" + dirEnt.index + "] " + dirEnt.name + ", start index: " + dirEnt.startSector + ", size: " + dirEnt.size); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
         } else {
            System.out.println("\tSID[" + dirEnt.index + "] " + dirEnt.name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
         }
      }

   }

   @Override
   public final void write(OutputStream out) throws IOException {
      try {
          int l = this.entries.size();
          DirectoryEntry dirEnt = null;

          for(int i = 0; i < l; ++i) {
             dirEnt = ((OleEntry)this.entries.get(i)).getDirEntry();
             // A fresh zeroed buffer for each entry leaves any unwritten bytes, such as 126–127,
             // at zero.
             byte[] b = new byte[128];
             char[] nameChars = dirEnt.name.toCharArray();
             // At most 31 UTF-16 units are kept, which leaves one slot of the 64-byte name field
             // for the terminator.
             int nl = Math.min(nameChars.length, 31);
             int offset = 0;

             int j;
             for(j = 0; j < nl; ++j) {
                LittleEndianIo.writeShort(b, offset, (short)nameChars[j]);
                offset += 2;
                // offset never exceeds 64, so the short cast leaves it unchanged.
                offset = (short)offset;
             }

             // Zero-fills up to slot 32, so bytes 0–63 are always written and a terminator is
             // present.
             for(j = nl; j < 32; ++j) {
                LittleEndianIo.writeShort(b, offset, (short)0);
                offset += 2;
                offset = (short)offset;
             }

             // The length in bytes counts the terminator: "Root Entry" gives (10 + 1) * 2 = 22.
             ++nl;
             LittleEndianIo.writeShort(b, 64, (short)(nl * 2));
             b[66] = dirEnt.type;
             b[67] = dirEnt.color;
             LittleEndianIo.writeUnsignedInt(b, 68, dirEnt.leftSibling);
             LittleEndianIo.writeUnsignedInt(b, 72, dirEnt.rightSibling);
             LittleEndianIo.writeUnsignedInt(b, 76, dirEnt.child);
             dirEnt.clsid.writeTo(b, 80);
             // Bytes 96–115 are written as zeros.
             LittleEndianIo.writeUnsignedInt(b, 96, 0);
             LittleEndianIo.writeLong(b, 100, (long)0);
             LittleEndianIo.writeLong(b, 108, (long)0);
             LittleEndianIo.writeUnsignedInt(b, 116, dirEnt.startSector);
             LittleEndianIo.writeUnsignedInt(b, 120, dirEnt.size);
             LittleEndianIo.writeUnsignedShort(b, 124, 0);
             out.write(b, 0, 128);
          }

          // Writes padCount zero bytes as given to the constructor, e.g. 384 for 5 entries in
          // 512-byte sectors.
          this.writePadding(out, (byte)0);
      }
      catch (Exception e) {
   	   e.printStackTrace();
   	   throw e;
      }      
   }

   public DirectoryChainBlock(List<OleEntry> entries, int padCount) {
      super(padCount);
      this.entries = entries;
   }
}
