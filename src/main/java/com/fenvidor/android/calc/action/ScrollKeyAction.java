/*
 * Turns a key code from the action bundle into navigation on the sheet view. Arrow keys move one
 * step, page up and page down scroll, and Home restores scroll position 0. Other keys and a null
 * bundle do nothing.
 */
package com.fenvidor.android.calc.action;

import android.view.KeyEvent;

import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.view.BookView;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

public final class ScrollKeyAction extends CalcAction {

    public ScrollKeyAction(TFActivity activity, int itemId) {
        super(activity, itemId);
    }

    @Override
    public final void doIt(ActionBundle data) {
        if (data != null) {
            // The bundle must hold an Integer under "scrollKeyCode"; a missing value fails when
            // the switch unboxes it.
            Integer keyCode = (Integer) data.getValue("scrollKeyCode");

            CalcViewerActivity mui = getCalcActivity();
            BookView view = mui.getBookView();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    view.moveLeft();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    view.moveRight();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    view.moveDown();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    view.moveUp();
                    break;
                case KeyEvent.KEYCODE_PAGE_UP:
                    view.scrollBackward();
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    view.scrollForward();
                    break;
                case KeyEvent.KEYCODE_MOVE_HOME:
                    view.restoreScroll(0);
                    break;
            }
        }
    }

}
