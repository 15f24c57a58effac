/*
 * Selects the whole document, then places a context menu from a Runnable posted to the activity's
 * handler. The Runnable works out screen coordinates from the root view's location plus the bounds
 * of the range's mark position. It then chooses the menu anchor, scans the selection for a
 * hyperlink, and shows menu 7 there. The action type in the bundle is set to NOTHING.
 */
package com.fenvidor.android.show.text.action;

import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.TextAttributes;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.action.ShowAction;
import com.fenvidor.android.show.action.ShowAction.ShowActionType;
import com.fenvidor.android.show.text.RootView;
import com.fenvidor.android.show.text.TextRange;
import com.fenvidor.android.show.widget.ContextMenuController;

import juvu.awt.Rectangle;

public final class SelectAllAction extends ShowAction {

    public SelectAllAction(ShowActivity showActivity, final int commandId) {
        super(showActivity, commandId);
    }
    
    @Override public final void doIt(final ActionBundle actionBundle) {
        final RootView rootView = getShowActivity().getModeController().getSelectableRootView();
        // The range spans 0 to the document length; its mark fields are the ones the posted
        // Runnable passes to computeBounds.
        final TextRange range = new TextRange(0, Direction.FORWARD, rootView.getDocument().getLength(), Direction.BACKWARD, 1, 2);
        rootView.getSelection().addRange(range);
        
        final SelectAllAction action = this;
        // The menu work runs later on the handler, using the captured final range and root view.
        getShowActivity().getHandler().post(new Runnable()
        {

            @Override
            public final void run()
            {
                int anchor = 2;
                int[] sidPostion = new int[2];
                rootView.getLocationOnScreen(sidPostion);
                Rectangle rect = rootView.computeBounds(range.markOffset, range.markBias, range.markState).getBounds();
                int xOnScreen = sidPostion[0];
                int yOnScreen = sidPostion[1];
                if (rect != null)
                {
                    xOnScreen += rect.x;
                    yOnScreen += rect.y;
                }

                ContextMenuController menuController = action.getShowActivity().getContextMenuController();
                if (menuController != null)
                {
                    // When the controller reports no item for these arguments, the anchor switches
                    // from 2 to 1. If the view's top is also above the screen (negative y), y is
                    // replaced by the action bar height.
                    if (!menuController.hasMenuItem(7, 2, xOnScreen, yOnScreen))
                    {
                        anchor = 1;
                        if (sidPostion[1] < 0)
                        {
                            yOnScreen = action.getShowActivity().getActionBar().getHeight();
                        }
                    }

                    int hlinkIndex = -1;
                    // Stops at the first character carrying a hyperlink index other than -1; with
                    // no hyperlink it scans every character of the document.
                    for (int i = range.getStartOffset(); i < range.getEndOffset(); i++)
                    {
                        hlinkIndex = TextAttributes.getHyperlinkIndex(rootView.getDocument().getCharacterElement(i).getAttributes());
                        if (hlinkIndex != -1)
                            break;
                    }

                    boolean onHyperlink = (hlinkIndex != -1);

                    menuController.showContextMenuAt(7, rootView, anchor, xOnScreen, yOnScreen, true,
                            onHyperlink);
                }
            }

        });
        // This is set right away, before the posted Runnable runs.
        ActionItem.setExtraActionType(actionBundle, ShowActionType.NOTHING.toString());
    }
}
