/*
 * Copies the text of the active sheet's first selected range to the clipboard and confirms it with
 * a toast. Nothing happens while drawing shapes are selected.
 */
package com.fenvidor.android.calc.action;

import android.content.ClipboardManager;
import android.text.SpannableStringBuilder;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.util.CellTextExporter;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.ClipboardHelper;
import com.fenvidor.android.common.util.ProductUtils;

final public class CopyAction extends CalcAction
{
  public CopyAction(TFActivity activity, int actionId)
  {
    super(activity, actionId);
  }
  
  @Override
  public final void doIt(ActionBundle param)
  {
    CalcViewerActivity activity = getCalcActivity();
    // A non-null shape list means shapes, not cells, are selected, so there is no cell text to
    // copy.
    if (activity.getSelectedShapes() != null) {
      return;
    }
    CVSheet activeSheet = activity.getFilterWorkbook().getActiveSheet2();
    
    // Only the first range of the selection is exported, so the selection must hold at least one
    // range.
    String text = CellTextExporter.exportText(activeSheet, activeSheet.getSelection().toArray()[0]);
    SpannableStringBuilder ssbText = new SpannableStringBuilder(text);
    // This product variant gets the plain string through ClipboardHelper. Other builds tag the
    // spans first and set the text on the system ClipboardManager.
    if (ProductUtils.isEjanViewer(activity)) {
      ClipboardHelper.putClipboardData(activity, ssbText.toString());
    } else {
      ClipboardManager clipboard = (ClipboardManager)getCalcActivity().getSystemService("clipboard");
      ClipboardHelper.tagClipboardSpan(ssbText);
      clipboard.setText(ssbText);
    }
    text = activity.getString(R.string.msg_copy_completed);
    activity.showToast(text, false);
  }
}
