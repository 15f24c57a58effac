/*
 * Posted task that un-hides the pending tab, clears that reference, and invalidates the widget so
 * the tab redraws in its normal look.
 */
package com.fenvidor.android.calc.view.tab;

public final class TabClearRunnable implements Runnable {
    final TabWidget owner;
    private final TabWidget widget;
    private TabItem pendingTab;

    public TabClearRunnable(TabWidget owner, TabWidget widget) {
        this.owner = owner;
        this.widget = widget;
    }

    @Override
    public final void run() {
        this.pendingTab.hidden = false;
        this.pendingTab = null;
        this.widget.invalidate();
    }
}
