/*
 * When the popup window it is attached to closes, sets RenderView's popup bar reference to null.
 */
package com.fenvidor.android.pdf.app;

import android.widget.PopupWindow;

final class FreehandBarDismissListener implements PopupWindow.OnDismissListener {
    final RenderView view;

    public FreehandBarDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        RenderView.setPopupBar(this.view, null);
    }
}
