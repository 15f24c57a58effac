/*
 * Wraps an Android Toast so it can stay on screen for a custom number of milliseconds as well as
 * the two platform lengths. make and setDuration sort the duration the same way. A platform
 * constant goes to the Toast and is recorded as -1. Any other value is kept, and the Toast is
 * shown as LENGTH_LONG. For a custom value, show starts a polling thread that sleeps in 50 ms
 * steps until the deadline passes and then cancels the Toast. claimTimer and finishIfExpired are
 * both synchronized on the instance, so the caller and the thread see timerDone consistently.
 */
package com.fenvidor.android.common.util;

import android.content.Context;
import android.widget.Toast;

public final class CustomToast
{
  private int duration;
  /**
   * True while no timer thread is running; claimTimer clears it, and finishIfExpired sets it again
   * only once the deadline has passed.
   */
  volatile boolean timerDone = true;

  private Thread timerThread;
  public Toast toast;

  /**
   * Static, so one deadline is shared by every CustomToast instance rather than kept per toast.
   */
  static volatile long expireTime;

  public static CustomToast make(Context context, CharSequence text, int duration)
  {
    CustomToast customToast = new CustomToast();
    if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG)
    { // Android platform Toast
      // -1 means the platform handles the timing, and show will start no timer.
      customToast.duration = -1;
      customToast.toast = Toast.makeText(context, text, duration);
    }
    else
    { // Extension duration : use LENGTH_LONG
      customToast.duration = duration;
      customToast.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
    }
    return customToast;
  }

  public final void show()
  {

    toast.show(); // always show

    if (duration != -1)
    { // if extension duration, have a timer
      // Calling show again while the timer runs only moves the deadline; no second thread starts.
      // start a new timer thread unless one is still running
      if (claimTimer())
      {
        CustomToast self = this;
        timerThread = new Thread(new Runnable()
        {
          public final void run()
          {
            do
            {
              try
              {
                Thread.sleep(50); // stand by
              }
              catch (InterruptedException e)
              {
                e.printStackTrace();
              }
            }
            while (!self.finishIfExpired());
            // Runs on the timer thread once finishIfExpired reports the deadline has passed.
            self.toast.cancel();
          }
        });
        timerThread.start();
      }
    }
  }

  private synchronized boolean claimTimer()
  {
    // The deadline moves on every call: duration 5000 shown at t and again at t+3000 expires at
    // t+8000.
    expireTime = System.currentTimeMillis() + duration;
    if (timerThread != null && !timerDone)
    {
      return false;
    }
    timerDone = false;
    return true;
  }

  private synchronized boolean finishIfExpired()
  {
    // A deadline equal to the current time still counts as not expired, so the loop polls once
    // more.
    if (expireTime >= System.currentTimeMillis())
    {
      return false;
    }
    timerDone = true;
    return true;
  }

  public final void setDuration(int duration)
  {
    if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG)
    {
      this.duration = -1;
      this.toast.setDuration(duration);
    }
    else
    {
      this.duration = duration;
      this.toast.setDuration(Toast.LENGTH_LONG);
    }
  }

  public final void setGravity(int gravity, int xOffset, int yOffset)
  {
    this.toast.setGravity(gravity, xOffset, yOffset);
  }

  public final void setText(CharSequence newtext)
  {
    this.toast.setText(newtext);
  }

  public final boolean equals(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    if (!(obj instanceof CustomToast))
    {
      return false;
    }
    if (this.duration != ((CustomToast) obj).duration)
    {
      return false;
    }
    return this.toast.equals(((CustomToast) obj).toast);
  }

  public final int hashCode()
  {
    return this.toast.hashCode();
  }

  public final String toString()
  {
    return this.toast.toString();
  }
}
