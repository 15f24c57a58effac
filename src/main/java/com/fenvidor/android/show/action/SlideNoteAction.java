/*
 * Shows the notes of a slide in ShowNoteActivity and writes the edited text back when a result
 * returns. Both directions pick the slide the same way: in flow mode the first visible slide of
 * the flow view, otherwise the current slide. Without a slide no intent is made and the base class
 * falls back to runWithoutIntent.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;

import com.tf.show.doc.Slide;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowNoteActivity;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.doc.DocumentHolder;
import com.fenvidor.android.show.doc.SlideDocument;

public final class SlideNoteAction extends ShowAction {
   @Override
   public final Intent createIntent() {
      ShowActivity activity = this.getShowActivity();
      Slide slide;
      if (activity.getFlowState().flowMode) {
         int index = ((FlowSlideView) activity.findViewById(R.id.show_ui_flow)).firstVisible;
         slide = activity.getSlideController().getDocument().slideDocument.getSlide(index);
      } else {
         slide = activity.getCurrentSlide();
      }

      Intent intent;
      if (slide != null) {
         CharSequence title = activity.getText(R.string.show_label_slide_note);
         String note = slide.getNotesText();
         // A slide with no notes opens with an empty string.
         String text = note == null ? "" : note;
         SlideDocument holder = activity.getSlideController().getDocument().slideDocument;
         intent = new Intent();
         intent.setClass(activity.getApplicationContext(), ShowNoteActivity.class);
         intent.setAction("android.intent.action.VIEW");
         intent.putExtra("title", title);
         intent.putExtra("note", (CharSequence) text);
      } else {
         intent = null;
      }

      return intent;
   }

   /**
    * Runs for result code -1 per ShowAction.doIt. The returned intent must carry a note extra, or
    * toString on null throws. The text is stored only when the holder has a slide document and is
    * reported with code 5; returning false keeps doIt from adding its code 6 report.
    */
   @Override
   public final boolean handleCancelled(ActionBundle bundle) {
      ShowActivity activity = this.getShowActivity();
      Slide slide;
      // The note is written back to the same slide that createIntent read it from.
      if (activity.getFlowState().flowMode) {
         int index = ((FlowSlideView) activity.findViewById(R.id.show_ui_flow)).firstVisible;
         slide = activity.getSlideController().getDocument().slideDocument.getSlide(index);
      } else {
         slide = activity.getCurrentSlide();
      }
      if (slide != null) {
         String note = ActionItem.getExtraIntent(bundle).getCharSequenceExtra("note").toString();
         DocumentHolder task = activity.getSlideController().getDocument();
         if (task.slideDocument != null) {
            slide.setNotesText(note);
            task.performAction(this, 5, task.slideDocument.showDoc.indexOfSlide(slide), slide);
         }
      }

      return false;
   }

   public SlideNoteAction(ShowActivity activity, int id) {
      super(activity, id);
   }
}
