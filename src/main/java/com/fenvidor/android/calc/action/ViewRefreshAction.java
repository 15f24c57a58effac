/*
 * Refreshes the calc view. In SDK mode with a read-only action controller, it also puts the
 * activity back into full screen.
 */
package com.fenvidor.android.calc.action;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

public final class ViewRefreshAction extends CalcAction
{
  public ViewRefreshAction(TFActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  @Override
  public final void doIt(ActionBundle param)
  {
    getCalcActivity().refreshView();
    // Both conditions must hold; otherwise the screen mode is left unchanged.
    if ((getCalcActivity().isSDKMode()) && (getCalcActivity().getActionController().isReadOnlyMode())) {
      getCalcActivity().fullScreener.setFullScreen(true);
    }
  }
}
