package com.tf.cvchart.doc.util;

/**
 * This class defines the code translation tables(primary and secondary)
 *
 *
 */
public final class CodeTranslator{


   /** primary table */
   public static final byte[] primaryTable = { 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 29, 36, 35, 34, 37, 32, 38, 33, 21, 20, 18, 25, 17, 9, 14, 23, 4, 19, 3, 2, 1, 30, 6, 7, 0, 39, 16, 27, 13, 26, 24, 28, 8, 11, 5, 10, 22, 12, 31, 15, };


   /** secondary table */
   public static final byte[] secondaryTable = { 48, 49, 50, 51, 52, 53, 54, 55, 29, 36, 35, 34, 37, 32, 38, 33, 21, 20, 18, 25, 17, 9, 14, 23, 4, 19, 3, 2, 1, 30, 6, 7, 0, 39, 16, 27, 13, 26, 24, 28, 8, 11, 5, 10, 22, 12, 31, 15, 40, 41, 42, 43, 44, 45, 46, 47, };


   /**
    * kind 0 uses primaryTable and kind 1 uses secondaryTable; any other kind returns 0. alt
    * replaces src only when useAlt is true and alt is non-negative. The index wraps by each
    * table's own length: primaryTable has 56 entries, so 60 reads
    * entry 4.
    */
   public static final byte lookup(byte kind, int src, int alt, boolean useAlt)
   {
      byte trans = 0;
      byte[] table;
      switch (kind) {
         case 0:
            table = primaryTable;
            if(useAlt&&alt>=0)
               trans = table[alt%table.length];
            else
               trans = table[src%table.length];
            break;
         case 1:
            table = secondaryTable;
            if(useAlt&&alt>=0)
               trans = table[alt%table.length];
            else
               trans = table[src%table.length];
            break;
      }
      return trans;
   }

}
