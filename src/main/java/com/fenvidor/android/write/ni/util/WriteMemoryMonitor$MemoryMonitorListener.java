package com.fenvidor.android.write.ni.util;

public interface WriteMemoryMonitor$MemoryMonitorListener {
   /**
    * Runs on the monitor's Handler thread when native heap allocation passes the limit.
    */
   void onLowNativeMemory();
}
