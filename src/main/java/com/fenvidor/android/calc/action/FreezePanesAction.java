/*
 * Toggles freeze panes on the book view: a frozen active sheet is unfrozen, and any other sheet is
 * frozen.
 */
package com.fenvidor.android.calc.action;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

final public class FreezePanesAction extends CalcAction
{
  public FreezePanesAction(TFActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  @Override
  public final void doIt(ActionBundle param)
  {
    BookView bookView = getCalcActivity().getBookView();
    // The new state is always the opposite of the sheet's current one.
    boolean isFronzen = bookView.activeSheet.isFrozen();
    bookView.setFreezePanes(!isFronzen);
  }
}
