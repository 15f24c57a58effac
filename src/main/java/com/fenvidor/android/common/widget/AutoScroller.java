/*
 * Scrolls a ListView repeatedly by posting a runnable on the list's own queue. start posts it, and
 * each run moves the list by scrollAmount pixels through scrollListBy, then re-posts itself after
 * scrollInterval milliseconds. stop removes the pending runnable.
 */
package com.fenvidor.android.common.widget;

import android.widget.ListView;

public final class AutoScroller {
  final ListView listView;
  long scrollInterval;
  int scrollAmount;
  private Runnable scrollRunnable = new Runnable() {
    @Override
    public final void run()
    {
      // A negative interval, set by stop, ends the loop without re-posting.
      if (scrollInterval >= 0L)
      {
        AutoScroller.scrollListBy(listView, AutoScroller.this.scrollAmount);
        AutoScroller.this.listView.postDelayed(this, AutoScroller.this.scrollInterval);
      }
    }
  };

  public AutoScroller(ListView list) {
    this(list, 0);
  }

  public final void stop() {
    this.listView.removeCallbacks(this.scrollRunnable);
    this.scrollInterval = -1L;
  }

  private AutoScroller(ListView list, int offset) {
    if (list == null) {
      throw new IllegalArgumentException();
    }
    listView = list;
    scrollAmount = 0;
  }

  public final void start(long delay) {
    scrollInterval = 100L;
    // Removing before posting keeps at most one pending runnable when start is called again.
    this.listView.removeCallbacks(this.scrollRunnable);
    this.listView.post(this.scrollRunnable);
  }

  public static boolean scrollListBy(ListView listView, int y)
  {
    int index = 0;
    if ((listView != null) && (y != 0))
    {
      int count = listView.getChildCount() - 1;
      int pos;
      if (count < 0) {
        return false;
      }
      if (y > 0) {
        index = count;
        pos = listView.getLastVisiblePosition();
      } else {
        pos = listView.getFirstVisiblePosition();
      }
      // Shifts the edge row on the scroll side by y. For example, y=20 with the last child's top
      // at 300 reselects the last visible position at top 280.
      listView.setSelectionFromTop(pos, listView.getChildAt(index).getTop() - y);
      return true;
    }

    return false;
  }
}
