/*
 * Returns String objects for char ranges through a 512-slot direct-mapped cache, so an equal range
 * maps to the same slot and gets the cached instance back. A range that differs from the slot's
 * occupant replaces it, so only the most recent string per slot is kept.
 */
package com.bralevik.gson.stream;

final class StringPool {
   private final String[] pool = new String[512];

   public StringPool() {
   }

   public final String get(char[] chars, int start, int length) {
      int hash = 0;

      int i;
      for(i = start; i < start + length; ++i) {
         hash = hash * 31 + chars[i];
      }

      int mixed = hash >>> 20 ^ hash >>> 12 ^ hash;
      // The shifts spread high hash bits into the low ones before masking, and the mask equals a
      // modulo only because the pool length, 512, is a power of two.
      int index = (mixed ^ mixed >>> 7 ^ mixed >>> 4) & this.pool.length - 1;
      String cached = this.pool[index];
      if (cached != null && cached.length() == length) {
         for(i = 0; i < length; ++i) {
            if (cached.charAt(i) != chars[start + i]) {
               cached = new String(chars, start, length);
               this.pool[index] = cached;
               return cached;
            }
         }

         return cached;
      } else {
         cached = new String(chars, start, length);
         this.pool[index] = cached;
         return cached;
      }
   }
}
