/*
 * Toggles the activity's full-screen mode and keeps the menu item's title and icon in step with
 * it.
 */
package com.fenvidor.android.calc.action;

import android.view.MenuItem;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

final public class FullScreenToggleAction extends CalcAction
{
  public FullScreenToggleAction(TFActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  @Override
  public final void doIt(ActionBundle param)
  {
    getCalcActivity().toggleFullScreenMode();
  }
  
  @Override
  public final void onPrepareMenuItem(MenuItem item)
  {
    // The item offers the opposite mode: it shows normal-screen title and icon while in full
    // screen, and full-screen ones otherwise.
    int iconId;
    if (getCalcActivity().isFullScreenMode())
    {
      item.setTitle(R.string.normalscreen);
      iconId = R.drawable.ic_menu_normal_screen;
    }
    else
    {
      item.setTitle(R.string.fullscreen);
      iconId = R.drawable.ic_menu_full_screen;
    }
    item.setIcon(iconId);
  }
}
