package com.fenvidor.android.pdf.app;

import android.widget.PopupWindow;

/**
 * Drops the view's popup bar reference once the window closes, so a dismissed bar is not reused.
 */
final class RenderView$17 implements PopupWindow.OnDismissListener {
    final RenderView view;

    public RenderView$17(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        RenderView.setPopupBar(this.view, (PopupBar) null);
    }
}
