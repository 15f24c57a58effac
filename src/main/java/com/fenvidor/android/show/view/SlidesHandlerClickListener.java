/*
 * Toggles the slide drawer's open flag when the handler button is clicked, updates the button's
 * spoken description and arrow image, and then asks the activity to update the drawer.
 */
package com.fenvidor.android.show.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.fenvidor.android.show.R;
import com.fenvidor.android.show.ShowViewerActivity;

public final class SlidesHandlerClickListener implements View.OnClickListener {

  final ShowViewerActivity activity;

  final ImageButton button;

  public SlidesHandlerClickListener(ShowViewerActivity activity, ImageButton button) {
      this.activity = activity;
      this.button = button;
  }

  @Override
  public final void onClick(View v) {
    View drawer =
        activity.findViewById(R.id.show_drawer);
    // Nothing happens if the drawer view is not found.
    if (drawer != null) {
      final Resources r = activity.getResources();
      // A gone drawer means it is being opened, and the arrow points left, or right in
      // right-to-left layouts; closing swaps both directions.
      if (drawer.getVisibility() == View.GONE) {
        activity.drawerOpen = true;
        button
            .setContentDescription(r
                .getString(R.string.show_talkback_slide_unfold));
        if (activity.rtl) {
          button
              .setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
        } else {
          button
              .setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
        }
      } else {
        activity.drawerOpen = false;
        button
            .setContentDescription(r
                .getString(R.string.show_talkback_slide_fold));
        if (!activity.rtl) {
          button
              .setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
        } else {
          button
              .setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
        }
      }
      // The flag and the button are both set before this call.
      activity.updateDrawerVisibility(false);
    }
  }
}
