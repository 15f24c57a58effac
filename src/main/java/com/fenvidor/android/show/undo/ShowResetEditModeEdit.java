/*
 * Edit marking a text-direction change; the activity is kept both in the inherited field and in
 * its own.
 */
package com.fenvidor.android.show.undo;

import com.fenvidor.android.show.ShowActivity;

class ShowResetEditModeEdit extends SUndoableEdit {

  
  private ShowActivity activity;
  
  public ShowResetEditModeEdit(ShowActivity activity) {
    super(activity);
    
    this.activity = activity;
  }
}
