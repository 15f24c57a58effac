/*
 * Receiver tied to one menu: when the close-timer broadcast arrives while that menu's popup is
 * showing, it posts an immediate message to the static dismiss handler, which then closes the
 * popup.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CloseTimerReceiver extends BroadcastReceiver {
    final TFContextMenu menu;

    public CloseTimerReceiver(TFContextMenu tFContextMenu) {
        super();
        this.menu = tFContextMenu;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TFContextMenu.getPopupFrom(this.menu).isShowing() && intent.getAction().equals("com.fenvidor.android.common.context.closetimer")) {
            TFContextMenu.dismissHandler.sendEmptyMessageDelayed(0, 0);
        }
    }
}
