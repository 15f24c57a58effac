/*
 * Shows a dialog that starts the slide show either from the first slide or from the current one.
 * The layout's radio buttons and presenter switch are set up first. One shared listener handles
 * both dialog buttons: confirming reads which radio button is checked, moves to the chosen slide
 * and enters the slide show, while cancelling just dismisses the dialog.
 */
package com.fenvidor.android.show.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

public final class SlideshowDialogAction extends ShowAction {
    public SlideshowDialogAction(ShowActivity showActivity, int actionId) {
        super(showActivity, actionId);
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle actionBundle) {
        final ShowActivity showActivity = getShowActivity();
        // With no slides there is nothing to show, so no dialog appears.
        if (showActivity.getSlideController().getDocument().slideDocument.showDoc.getSlideCount() == 0) {
            return false;
        }
        final CharSequence text = showActivity.getResources().getText(R.string.show_slideshow_dialog_title);
        View inflate = ((LayoutInflater) showActivity.getSystemService("layout_inflater")).inflate(R.layout.show_layout_slideshow_dialog, (ViewGroup) showActivity.findViewById(R.id.show_ui_slide_slideshow_dialog_radiobutton_group));
        // The chosen start position is read from the radio group when the dialog is confirmed.
        ((RadioButton) inflate.findViewById(R.id.show_ui_slide_slideshow_dialog_frombeginning_radiobutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
        ((RadioButton) inflate.findViewById(R.id.show_ui_slide_slideshow_dialog_fromcurrent_radiobutton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
        // The switch is skipped when the layout has none; it always starts unchecked and is
        // enabled only when the activity allows presenter mode.
        Switch presenterSwitch = (Switch) inflate.findViewById(R.id.show_ui_slide_slideshow_dialog_presenter_mode_switch);
        if (presenterSwitch != null) {
            presenterSwitch.setChecked(false);
            if (showActivity.isPresenterEnabled()) {
                presenterSwitch.setEnabled(true);
            } else {
                presenterSwitch.setEnabled(false);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(showActivity);
        builder.setView(inflate);
        builder.setTitle(text);
        // One listener serves both buttons, told apart by the which value: -1 is
        // DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (i == -1) {
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                    RadioGroup radioGroup = (RadioGroup) alertDialog.findViewById(R.id.show_ui_slide_slideshow_dialog_radiobutton_group);
                    // The first radio child means starting from the beginning. If nothing is
                    // checked, the ID is -1, findViewById returns null and indexOfChild gives -1,
                    // so the current-slide path is taken.
                    boolean fromBeginning = radioGroup.indexOfChild(alertDialog.findViewById(radioGroup.getCheckedRadioButtonId())) == 0;
                    if (fromBeginning) {
                        SlideController slideController = showActivity.getSlideController();
                        slideController.gotoSlide(0, false, false, true, false);
                    } else if (showActivity.getFlowState().flowMode) {
                        int slideIndex = ((FlowSlideView) showActivity.findViewById(R.id.show_ui_flow)).getCurrentIndex();
                        SlideController slideController = showActivity.getSlideController();
                        slideController.gotoSlide(slideIndex, false, false, true, false);
                    }
                    // This runs after any slide change above.
                    showActivity.enterSlideShow();
                } else if (i == -2) {
                    dialogInterface.dismiss();
                }
            }
        };
        builder.setPositiveButton(showActivity.getResources().getText(R.string.show_label_ok), listener);
        builder.setNegativeButton(showActivity.getResources().getText(R.string.show_label_cancel), listener);
        builder.show();
        // Returns false right after showing the dialog; the outcome is handled later in the
        // listener.
        return false;
    }
}
