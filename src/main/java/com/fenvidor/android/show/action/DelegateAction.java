/*
 * Runs another action item under a show action id: action forwards the bundle unchanged to the
 * delegate given at construction, and nothing else is added.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;

public final class DelegateAction
  extends ShowAction
{
  private ActionItem delegate;
  
  public DelegateAction(ShowActivity activity, int actionId, ActionItem delegate)
  {
    super(activity, actionId);
    this.delegate = delegate;
  }
  
  public final void action(ActionBundle bundle)
  {
    this.delegate.action(bundle);
  }
}
