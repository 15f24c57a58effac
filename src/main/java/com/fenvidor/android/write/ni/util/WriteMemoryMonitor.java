/*
 * Runs as a background thread that polls every mInterval milliseconds and compares the process's
 * native heap allocation against a byte limit. Once the limit is exceeded, it posts a message
 * whose callback calls the listener's onLowNativeMemory, and then it pauses polling. The activity
 * lifecycle drives the thread: onPause and onStop halt polling, and onResume and onRestart wake it
 * through wait and notifyAll on the monitor object itself. onDestroy interrupts the thread and
 * clears the fields the loop needs, which ends run. mRunning is shared between the lifecycle calls
 * and the polling thread.
 */
package com.fenvidor.android.write.ni.util;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class WriteMemoryMonitor extends Thread {
   private static final boolean DEBUG = false;
   private static final int DEFAULT_INTERVAL = 300;
   private static final int KB = 1024;
   private static final int MESSAGE_LOW_MEMORY = -60876;
   private static final String TAG = "WriteMemoryMonitor";
   private ActivityManager mActivityManager;
   private long mAvailMemory;
   private Handler mHandler;
   private int mInterval;
   /**
    * Cleared by onStop so that onResume cannot restart polling until onRestart sets it again.
    */
   private boolean mIsActive = true;
   private WriteMemoryMonitor.MemoryMonitorListener mListener;
   private ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
   private double mLimitedMemory;
   /**
    * Volatile because lifecycle callbacks write it from another thread while run reads it on each
    * pass.
    */
   private volatile boolean mRunning = true;

   public WriteMemoryMonitor(AbstractWriteActivity activity) {
      this(activity, 300);
   }

   public WriteMemoryMonitor(AbstractWriteActivity activity, int interval) {
      this.mInterval = interval;
      if (activity != null) {
         this.mListener = activity;
      }

      // Handler(Callback) binds to the constructing thread's Looper, so onLowNativeMemory runs on
      // that thread rather than on the monitor thread.
      this.mHandler = new Handler(new Handler.Callback() {
         @Override
         public boolean handleMessage(Message msg) {
            if (msg.what == -60876 && WriteMemoryMonitor.this.mListener != null) {
               WriteMemoryMonitor.this.mListener.onLowNativeMemory();
            }

            return false;
         }
      });
      this.mActivityManager = (ActivityManager)activity.getSystemService("activity");
      this.mActivityManager.getMemoryInfo(this.mMemoryInfo);
      this.mAvailMemory = this.mMemoryInfo.availMem;
      // Default limit of 419430400 bytes, which is 400 × 1048576.
      this.mLimitedMemory = 4.194304E8D;
   }

   /**
    * Always returns false.
    */
   public boolean approveJobAtferMemoryChecked() {
      return false;
   }

   /**
    * Interrupting ends both sleep and wait in run. The nulled fields make the loop break even if
    * it is between checks.
    */
   public void onDestroy() {
      this.mRunning = false;
      this.interrupt();
      if (this.mHandler != null) {
         this.mHandler.removeMessages(-60876);
      }

      this.mActivityManager = null;
      this.mHandler = null;
      this.mListener = null;
      this.mMemoryInfo = null;
   }

   public void onPause() {
      this.mRunning = false;
   }

   public void onRestart() {
      this.mIsActive = true;
      this.onResume();
   }

   public void onResume() {
      if (this.mIsActive) {
         if (!this.mRunning) {
            // The flag change and notifyAll happen under the same lock that run waits on, so a
            // paused thread cannot miss the wake-up.
            synchronized(this) {
               this.mRunning = true;
               this.notifyAll();
            }
         }

      }
   }

   public void onStop() {
      this.mIsActive = false;
      this.onPause();
   }

   @Override
   public void run() {
      try {
         while(!Thread.interrupted()) {
            if (this.mRunning) {
               // Copied to locals so a concurrent onDestroy cannot null them midway through the
               // pass. A null here means the monitor was destroyed, and the loop exits.
               ActivityManager activityManager = this.mActivityManager;
               ActivityManager.MemoryInfo memoryInfo = this.mMemoryInfo;
               Handler handler = this.mHandler;
               if (activityManager == null || memoryInfo == null || handler == null) {
                  break;
               }

               activityManager.getMemoryInfo(memoryInfo);
               // Polling stops after one low-memory report, so the listener is called once per
               // breach until onResume restarts it.
               if ((double)Debug.getNativeHeapAllocatedSize() > this.mLimitedMemory) {
                  handler.sendEmptyMessage(-60876);
                  this.mRunning = false;
               }
            }

            // Paused: wait until onResume() wakes the thread up
            if (!this.mRunning) {
               synchronized(this) {
                  try {
                     // Loops on the flag to guard against spurious wake-ups. On interruption the
                     // flag is restored, so the following sleep or loop check ends the thread.
                     while(!this.mRunning) {
                        this.wait();
                     }
                  } catch (InterruptedException e) {
                     e.printStackTrace();
                     Thread.currentThread().interrupt();
                  }
               }
            }

            sleep((long)this.mInterval);
         }
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      super.run();
   }

   /**
    * Takes the limit in MiB and ignores values below 10. For example, 256 sets 268435456 bytes.
    */
   public void setLimitedMemory(int limited) {
      if (limited >= 10) {
         this.mLimitedMemory = (double)(limited * 1048576);
      }
   }

    public interface MemoryMonitorListener {
       void onLowNativeMemory();
    }
}
