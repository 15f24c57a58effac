/*
 * Writes the DIF sectors from the runs built by CompoundLayout. Each run fills one sector:
 * consecutive FAT sector indices, then -1 fill slots, then a next-sector link in the final slot.
 */
package com.tf.fastole2;

import java.io.OutputStream;
import java.util.List;

final class DifChainBlock implements Block {
   private List<DifRun> runs;

   @Override
   public final void printInfo() {
      System.out.println("[DIFChainBlock] ");
      int l = this.runs.size();
      DifRun chain = null;
      
      for(int i = 0; i < l; ++i) {
         chain = this.runs.get(i);
         // Prints the inclusive range of FAT sector indices that the run lists.
         System.out.println("\tDIF[" + (i + 1) + "]: " + chain.start + "->" + (chain.start + chain.count - 1) + ", next: " + chain.next); //$NON-NLS-1$ //$NON-NLS-2$
      }

   }

   @Override
   public final void write(OutputStream out) {
      try {
    	  int l = this.runs.size();
          DifRun run = null;

          for(int i = 0; i < l; ++i) {
             run = this.runs.get(i);
             int cur = run.start;

             for(int j = 0; j < run.count; ++j) {
                LittleEndianIo.writeInt(out, cur + j);
             }

             for(int j = 0; j < run.pad; ++j) {
                // The -1 slots fill the space after the last FAT index, which keeps the link in
                // the sector's last slot.
                LittleEndianIo.writeInt(out, -1);
             }

             LittleEndianIo.writeInt(out, run.next);
          }
      }
      catch (Exception e) {
   	   e.printStackTrace();
   	   throw e;
      }
   }

   public DifChainBlock(List<DifRun> runs) {
      this.runs = runs;
   }
}
