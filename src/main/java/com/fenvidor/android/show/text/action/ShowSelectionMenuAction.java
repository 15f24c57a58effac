/*
 * Expands the last selected range to a word, selects it, and from a Runnable posted to the
 * activity's handler shows context menu 6 beside it. The menu goes above the mark position, raised
 * by the handle's centre height, when the controller has an item for that spot with anchor 2.
 * Otherwise it goes below the dot position with anchor 1. The hyperlink flag comes from the first
 * character of the range.
 */
package com.fenvidor.android.show.text.action;

import com.tf.show.doc.text.TextAttributes;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.action.ShowAction;
import com.fenvidor.android.show.action.ShowAction.ShowActionType;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.text.TextRange;
import com.fenvidor.android.show.widget.ContextMenuController;

import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;

public final class ShowSelectionMenuAction extends ShowAction
{

    public ShowSelectionMenuAction(ShowActivity showActivity, final int commandId)
    {
        super(showActivity, commandId);
    }
    

    @Override public final void doIt(final ActionBundle actionBundle)
    {
        final RootView rootView = getShowActivity().getModeController().getSelectableRootView();

        // expandToWord can return null, and then nothing is selected, no menu is posted and the
        // action type is left unchanged.
        final TextRange range = rootView.getSelection().getLastRange().expandToWord(rootView.getDocument());

        if (range != null)
        {
            rootView.getSelection().addRange(range);

            final ShowSelectionMenuAction action = this;
            getShowActivity().getHandler().post(new Runnable()
            {

                @Override public final void run()
                {
                    int[] sidPostion = new int[2];
                    rootView.getLocationOnScreen(sidPostion);
                    Rectangle rect = rootView.computeBounds(range.markOffset, range.markBias, range.markState).getBounds();
                    int xOnScreen = sidPostion[0];
                    int yOnScreen = sidPostion[1];
                    int anchor;
                    if (rect != null)
                    {
                        xOnScreen += rect.x;
                        // The menu point is lifted above the mark by the handle's centre height.
                        yOnScreen += rect.y - SelectionDrawables.getHandleCenterHeight();
                    }

                    ContextMenuController menuController = action.getShowActivity().getContextMenuController();
                    if (menuController != null)
                    {
                        if (menuController.hasMenuItem(6, 2, xOnScreen, yOnScreen))
                        {
                            anchor = 2;
                        }
                        else
                        {
                            anchor = 1;
                            // Falls back to a point under the dot position, pushed down by the
                            // handle's centre height. If the dot bounds are null, the mark's
                            // rectangle is reused.
                            RectangularShape dotShape = rootView.computeBounds(range.dotOffset, range.dotBias, range.dotState);
                            if (dotShape != null)
                            {
                                rect = dotShape.getBounds();
                            }
                            xOnScreen = sidPostion[0] + rect.x;
                            yOnScreen = sidPostion[1] + rect.y + rect.height + SelectionDrawables.getHandleCenterHeight();
                        }

                        // Only the first character of the range is checked for a hyperlink.
                        int hlinkIndex = TextAttributes.getHyperlinkIndex(rootView.getDocument().getCharacterElement(range.getStartOffset()).getAttributes());
                        boolean onHyperlink = (hlinkIndex != -1);

                        menuController.showContextMenuAt(6, rootView, anchor, xOnScreen, yOnScreen, true, onHyperlink);
                    }
                }
            });
            // NOTHING is set only when an expanded range was found.
            ActionItem.setExtraActionType(actionBundle, ShowActionType.NOTHING.toString());
        }
    }
}
