/*
 * Records the runtime's maximum heap size once, when the class loads, and derives a high and a low
 * threshold from it, along with a single shared instance.
 */
package com.fenvidor.android.common.util;

import java.util.ArrayList;

public class MemoryManager {
   private static final double highThreshold;
   private static MemoryManager instance;
   protected static final long maxMemory;
   private static final double lowThreshold;
   protected static final Runtime runtime = Runtime.getRuntime();
   private ArrayList<Object> objects = new ArrayList<>();

   static {
      maxMemory = runtime.maxMemory();
      // For example, a 256 MiB maximum gives a high threshold of about 212.5 MiB and a low
      // threshold of about 186.9 MiB.
      highThreshold = 0.83D * (double)maxMemory;
      lowThreshold = 0.73D * (double)maxMemory;
      instance = new MemoryManager();
   }
}
