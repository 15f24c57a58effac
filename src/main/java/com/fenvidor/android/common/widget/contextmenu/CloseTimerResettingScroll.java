/*
 * Scroll container for the menu's item row that restarts the menu's auto-close timer on every
 * scroll change, before normal scroll handling, so scrolling through items keeps the popup open.
 */
package com.fenvidor.android.common.widget.contextmenu;

import android.content.Context;

final class CloseTimerResettingScroll extends TFContextMenu$TFContextMenuScroll {
    final TFContextMenu menu;

    public CloseTimerResettingScroll(TFContextMenu tFContextMenu, Context context) {
        super(tFContextMenu, context);
        menu = tFContextMenu;
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        menu.resetCloseTimer();
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
