/*
 * Shows the current slide's speaker notes in a popup anchored near the slide-show controls. One
 * TFPopupWindow is created lazily and kept in a field for reuse. Whenever it is not already
 * showing, its content is rebuilt from the slide's notes text and the popup is shown. If no slide
 * is current, or the popup is already visible, the action only runs the base behaviour.
 */
package com.fenvidor.android.show.action;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.show.doc.Slide;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.widget.TFPopupWindow;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public final class SlideNotePreviewAction extends ShowAction {
    private TFPopupWindow popupWindow;

    public SlideNotePreviewAction(ShowActivity context, int actionId) {
        super(context, actionId);
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle bundle) {
        Slide slide = getShowActivity().getSlideController().getCurrentSlide();
        if (slide != null) {
            // Created once per action instance; later runs reuse the same window.
            if (this.popupWindow == null) {
                this.popupWindow = new TFPopupWindow(getShowActivity());
                this.popupWindow.setWrapContentWidth(-2);
                this.popupWindow.setWrapContentHeight(-2);
            }
            if (!this.popupWindow.isShowing()) {
                View popupContentWrapper = this.popupWindow.getContentWrapper();
                if (popupContentWrapper != null) {
                    // Layer type 1 makes the content wrapper render in software.
                    popupContentWrapper.setLayerType(1, null);
                }
                String noteText = slide.getNotesText();
                // A slide without notes shows an empty text view.
                if (noteText == null) {
                    noteText = "";
                }
                Resources resources = getShowActivity().getResources();
                this.popupWindow.setScrollButtonDrawables(resources.getDrawable(R.drawable.btn_slide_note_preview_up), resources.getDrawable(R.drawable.btn_slide_note_preview_down));
                TextView contentView = new TextView(getShowActivity());
                contentView.setText(noteText);
                contentView.setTextColor(-16777216);
                contentView.setTextSize(18);
                ViewGroup wr = new LinearLayout(getShowActivity());
                wr.addView(contentView);
                this.popupWindow.setContentView(wr);
                // Content size and padding are fixed raw pixel values, not scaled by density.
                this.popupWindow.setContentSize(430, 322);
                this.popupWindow.getContentWrapper().setPadding(25, 10, 25, 10);
                this.popupWindow.setTranslucentAnimation(android.R.style.Animation_Translucent);
                this.popupWindow.setBackgroundDrawable(new PopupArrowDrawable());
                View controlsView = getShowActivity().getSlideShowControls();
                // Anchored to the controls' parent with gravity 85 (bottom and right), 22 px in
                // from the edge and 30 px above the controls' current height. That offset depends
                // on the controls having already been measured.
                this.popupWindow.showAtLocation((View) controlsView.getParent(), 85, 22, controlsView.getHeight() + 30);
            }
        }
        return super.runWithoutIntent(bundle);
    }
}
