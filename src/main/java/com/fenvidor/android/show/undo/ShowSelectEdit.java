/*
 * Undo record of a selection change on one slide, holding the slide together with the selection
 * before and after the change.
 */
package com.fenvidor.android.show.undo;

import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowActivity;

class ShowSelectEdit extends SUndoableEdit {
  private Slide slide;
  private ShapeRange beginSelection, endSelection;
    
  public ShowSelectEdit(ShowActivity activity, Slide slide, 
      ShapeRange beginSelection, ShapeRange endSelection) {
    super(activity);

    this.slide = slide;
    this.beginSelection = beginSelection;
    this.endSelection = endSelection;
  }
}
