/*
 * Writes a FAT or mini-FAT as little-endian ints, one per sector, in record order. Data and
 * structure chains link each sector to the next and end with -2; FAT sectors get -3, DIF sectors
 * get -4, and -1 fills the padding. An entry's position equals its sector index only if the
 * records run contiguously from 0 in list order, as CompoundLayout assigns them.
 */
package com.tf.fastole2;

import java.io.OutputStream;
import java.util.List;

final class FatChainBlock extends ZeroPadding {
   private List<ByteIntIntRecord> chains;
   private byte kind;

   @Override
   public final void printInfo() {
      // count is the padding in bytes, so count / 4 is the number of unused entries.
      System.out.println("[FATChainBlock] " + (this.kind == 1 ? "FAT Chain" : "Mini-FAT Chain") + ", unused block: " + this.count / 4 + "(padding bytes: " + this.count + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

      int l = this.chains.size();

      for(int i = 0; i < l; ++i) {
         ByteIntIntRecord chain = (ByteIntIntRecord)this.chains.get(i);
         int s = chain.offset;
         int e = s + chain.length;
         String collection = null;
         // Tags 1–7 match the record kinds created by CompoundLayout and its stream layouts; any
         // other tag prints null.
         switch(chain.tag) {
         case 1:
            collection = "Stream"; //$NON-NLS-1$
            break;
         case 2:
            collection = "Mini-stream"; //$NON-NLS-1$
            break;
         case 3:
            collection = "Mini-stream set"; //$NON-NLS-1$
            break;
         case 4:
            collection = "FAT chain"; //$NON-NLS-1$
            break;
         case 5:
            collection = "DIF chain"; //$NON-NLS-1$
            break;
         case 6:
            collection = "Mini-FAT chain"; //$NON-NLS-1$
            break;
         case 7:
            collection = "Directory chain"; //$NON-NLS-1$
         }

         System.out.println("\t" + collection + ": " + s + "->" + (e - 1) + " (" + chain.length + " sectors allocated)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
      }

   }

   @Override
   public final void write(OutputStream out) {
      try {
        int size = this.chains.size();
        ByteIntIntRecord r = null;

        int k;
        int length;
        for(k = 0; k < size; ++k) {
           r = (ByteIntIntRecord)this.chains.get(k);
           length = r.length;
           switch(r.tag) {
           case 1:
           case 2:
           case 3:
           case 6:
           case 7:
              // For example, offset 5 with length 3 writes 6, 7 and -2 as the entries for sectors
              // 5–7.
              int jj = 1 + r.offset;

              for(int j = 0; j < length - 1; ++j) {
                 LittleEndianIo.writeInt(out, jj);
                 ++jj;
              }

              LittleEndianIo.writeInt(out, -2);
              break;
           case 4:
              for(int j = 0; j < length; ++j) {
                 LittleEndianIo.writeInt(out, -3);
              }
              break;
           case 5:
              for(int j = 0; j < length; ++j) {
                 LittleEndianIo.writeInt(out, -4);
              }
              break;
           // Any other tag adds no entries.
           default:
              break;
           }
        }

        k = this.count;
        // Padding must be whole 4-byte entries. paddingFor over a multiple of 4, with a sector
        // size that is a multiple of 4, always yields one.
        if (k % 4 != 0) {
           throw new IllegalArgumentException(""); //$NON-NLS-1$
        }

        length = k / 4;

        for(int i = 0; i < length; ++i) {
           LittleEndianIo.writeInt(out, -1);
        }
      }
      catch (Exception e) {
   	   e.printStackTrace();
   	   throw e;
      }
   }

   /**
    * kind only selects the printed label: 1 gives the FAT, anything else the mini-FAT.
    */
   public FatChainBlock(byte kind, List<ByteIntIntRecord> chains, int padCount) {
      super(padCount);
      this.kind = kind;
      this.chains = chains;
   }
}
