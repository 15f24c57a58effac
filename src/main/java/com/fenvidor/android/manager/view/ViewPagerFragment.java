/*
 * Fragment base that holds a TFViewPager and can detach its adapter; with no pager set,
 * clearAdapter does nothing.
 */
package com.fenvidor.android.manager.view;

import android.app.Fragment;

public class ViewPagerFragment
  extends Fragment
{
  protected TFViewPager viewPager;
  
  public final void clearAdapter()
  {
    if (this.viewPager != null) {
      this.viewPager.setAdapter(null);
    }
  }
}
