/*
 * Toggles the visibility of every comment in the workbook as a single action. doIt reads the
 * activity's current hidden state and picks the opposite value. It then applies that value to the
 * comments of every sheet through setCommentsHidden. Next it sends a "hideAllComments" property
 * change for the active sheet carrying the new value, and finally hands the value to
 * updateCommentsState.
 */
package com.fenvidor.android.calc.action;

import com.tf.cvcalc.doc.CVCommentInfo;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

import java.util.Iterator;

public final class HideCommentsAction extends CalcAction
{
    public HideCommentsAction(TFActivity activity, int id)
    {
        super(activity, id);
    }

    private void setCommentsHidden(boolean hidden)
    {
        FilterWorkbook fwb = this.getCalcActivity().getFilterWorkbook();

        for (int index = 0; index < fwb.getSheetCount(); index++)
        {
            for (Iterator<?> iter = fwb.getSheet(index).getCommentManager().iterator2(); iter.hasNext();)
            {
                // The iterator is untyped, so each element is cast; anything other than a
                // CVCommentInfo here would throw ClassCastException.
                CVCommentInfo comment = (CVCommentInfo) iter.next();

                // Both the comment's own flag and the drawing shape's HIDDEN property are set, so
                // the comment model and the rendered shape agree.
                comment.visible = !hidden;
                ((DefaultShape) comment.shape).setOwnBooleanProperty(IShape.HIDDEN, hidden);
                // Hidden shapes are deselected so no invisible shape is left selected; shown
                // shapes that were not selected stay unselected.
                if (comment.shape.isSelected())
                {
                    comment.shape.setSelected(false);
                }
            }
        }
    }

    @Override
    public final void doIt(ActionBundle actionBundle)
    {
        boolean hidden;
        // The two branches differ only in the boolean: hidden comments become shown, shown ones
        // become hidden, and each event is recycled once propagation returns.
        if (this.getCalcActivity().isCommentsHidden())
        {
            hidden = false;
            setCommentsHidden(false);
            CVMutableEvent event = CVMutableEvent.obtain(this.getCalcActivity().getFilterWorkbook().getActiveSheet2(), "hideAllComments", null, Boolean.FALSE);
            this.getCalcActivity().propertyChange(event);
            event.recycle();
        }
        else
        {
            hidden = true;
            setCommentsHidden(true);
            CVMutableEvent event = CVMutableEvent.obtain(this.getCalcActivity().getFilterWorkbook().getActiveSheet2(), "hideAllComments", null, Boolean.TRUE);
            this.getCalcActivity().propertyChange(event);
            event.recycle();
        }

        this.getCalcActivity().updateCommentsState(hidden);
    }

}
