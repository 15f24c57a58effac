/*
 * One DIF sector: count FAT indices starting at start, then pad unused slots, then the next link.
 */
package com.tf.fastole2;

final class DifRun {
   int start;
   int count;
   int pad;
   int next;

   public DifRun(int start, int count, int pad, int next) {
      this.start = start;
      this.count = count;
      this.pad = pad;
      this.next = next;
   }
}
