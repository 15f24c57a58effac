/*
 * Handles a choice from the text selection bar, dispatching on the item's string resource id
 * rather than on the action text. Ids that match no branch only hide the bar.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.lib.R;

final class SelectionBarCallback implements ResultCallback {
    final RenderView view;

    public SelectionBarCallback(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onResult(int id, String action) {
        this.view.hidePopupBar();
        if (id == R.string.search) {
            // The selected text is read before resetInteraction runs.
            String text = RenderView.getSelectedTextFor(this.view);
            ((RenderScreen) this.view.getContext()).expandSearch(text);
            this.view.resetInteraction(false);
        } else if (id == R.string.tfp_misc_select_all) {
            this.view.resetInteraction(false);
            this.view.selectAll();
        } else if (id == R.string.tfp_misc_sticky_note) {
            // Each of the two refusals shows an alert and ends the interaction. The sticky note
            // dialog opens, with a null argument, only when both checks pass.
            if (!this.view.getRenderState().document.isTextAvailable()) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_security_comments, false, false);
                this.view.resetInteraction(false);
            } else if (this.view.getRenderState().commentCreationBlocked) {
                AppHelper.showAlertFromResource(this.view.getContext(), R.string.tfp_err_create_page_comment, false, false);
                this.view.resetInteraction(false);
            } else {
                this.view.showStickyNoteDialog(null);
            }
        }

    }
}
