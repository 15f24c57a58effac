/*
 * Base for presentation actions: doIt either performs the action or, when the bundle carries a
 * result code, routes it to handleOk or handleCancelled. performAction launches the intent from
 * createIntent or, when there is none, runs runWithoutIntent. The outcome lands in the handled
 * field, and a handled action is reported to the slide document for the current slide with code 6.
 */
package com.fenvidor.android.show.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.CompoundButton;

import com.tf.show.doc.Slide;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;

public abstract class ShowAction extends ActionItem implements CompoundButton.OnCheckedChangeListener {
   protected boolean handled;

   public Intent createIntent() {
      return null;
   }

   public boolean handleOk() {
      return false;
   }

   public final ShowActivity getShowActivity() {
      return (ShowActivity) super.getActivity();
   }

   /**
    * The action type is set to NOTHING first so runWithoutIntent may overwrite it. An intent with
    * SHOW_PROPERTIES_ACTION starts plainly, a non-negative action ID becomes the request code,
    * otherwise it starts without a result; a launch, or a missing activity shown as a toast,
    * leaves handled false.
    */
   public void performAction(ActionBundle bundle) {
      Intent intent = this.createIntent();
      ActionItem.setExtraActionType(bundle, ShowActionType.NOTHING.toString());
      boolean result;
      if (intent != null) {
         result = false;
         try {
            ShowActivity activity = (ShowActivity) super.getActivity();
            int actionID = this.getActionID();
            if (intent.getBooleanExtra("SHOW_PROPERTIES_ACTION", false)) {
               activity.startActivity(intent);
            } else if (actionID >= 0) {
               IntentUtils.startActivityForResultSafely(activity, intent, actionID);
            } else {
               IntentUtils.startActivitySafely(activity, intent);
            }
            this.handled = false;
            return;
         } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            String message = e.getLocalizedMessage();
            ((ShowActivity) super.getActivity()).showToast(message, false);
         }
      } else {
         result = this.runWithoutIntent(bundle);
      }
      this.handled = result;
   }

   public boolean runWithoutIntent(ActionBundle bundle) {
      return false;
   }

   public boolean handleCancelled(ActionBundle bundle) {
      return false;
   }

   public ShowAction(ShowActivity activity, int id) {
      super(activity, id);
   }

   @Override
   public void doIt(ActionBundle bundle) {
      Integer extraResultCode = ActionItem.getExtraResultCode(bundle);
      if (extraResultCode == null) {
         this.performAction(bundle);
      } else {
         int resultCode = extraResultCode.intValue();
         // Result code -1 goes to handleCancelled and 0 to handleOk; any other code sets handled
         // to false.
         if (resultCode != -1) {
            if (resultCode != 0) {
               this.handled = false;
            } else {
               this.handled = this.handleOk();
            }
         } else {
            this.handled = this.handleCancelled(bundle);
         }
      }

      // Only a handled action with a current slide is reported, along with that slide's index in
      // its ShowDoc.
      if (this.handled) {
         ShowActivity activity = (ShowActivity) super.getActivity();
         Slide slide = activity.getCurrentSlide();
         if (slide != null) {
            int index = slide.showDoc.indexOfSlide(slide);
            activity.getSlideController().getDocument().performAction(this, 6, index, slide);
         }
      }
   }

   /**
    * Wraps the new checked state under thinkdroid.action.checked and hands it to the inherited
    * action entry point.
    */
   @Override
   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      ActionBundle bundle = new ActionBundle();
      bundle.putValue("thinkdroid.action.checked", Boolean.valueOf(isChecked));
      this.action(bundle);
   }

    public static enum ShowActionType {
       NOTHING,
       SLIDE_SHOW_NAVIGATION,
       FONT_SIZE,
       SHAPE_STYLE,
       FONT_STYLE,
       EDIT_TEXT_DIALOG,
       EDIT_TEXT_DIALOG_FONT_SIZE;

       private static final ShowActionType[] ACTION_TYPES = new ShowActionType[]{NOTHING, SLIDE_SHOW_NAVIGATION, FONT_SIZE, SHAPE_STYLE, FONT_STYLE, EDIT_TEXT_DIALOG, EDIT_TEXT_DIALOG_FONT_SIZE};
    }
}
