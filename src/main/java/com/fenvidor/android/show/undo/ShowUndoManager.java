/*
 * Undo manager for slide drawing that takes the current slide as its model. It sends every edit to
 * the app-wide undo controller instead of keeping it itself. Text-direction changes and selection
 * changes add extra edits to the current group.
 */
package com.fenvidor.android.show.undo;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowActivity;

public final class ShowUndoManager extends DrawingUndoManager {

  private ShowActivity activity;
  
  public ShowUndoManager() {
    super();
    
  }
  
  @Override
  public final DrawingContainer getModel() {
    return activity.getCurrentSlide();
  }
  
  @Override
  public final void onTextFormatChanged(TextFormat change) { 
    // The reset edit is added before the superclass handles the change; a null change, or one
    // without a text direction, adds nothing.
    if (change != null
        && change.isDefined(TextFormat.textDirection)) {
      currentEdit.addEdit(new ShowResetEditModeEdit(activity));
    }

    super.onTextFormatChanged(change);
  }

  @Override
  public final void recordSelection() {
    // Builds the after-selection from the controller's selected ids, dropping any id with no shape
    // on this slide, and pairs it with the inherited selection as the before-state.
    Slide slide = this.activity.getCurrentSlide();
    ShapeRange afterRange = new ShapeRange();
    java.util.ArrayList<Long> selectedIds = this.activity.getSlideController().selectedShapeIds;
    if (selectedIds != null) {
      for (Long id : selectedIds) {
        com.tf.drawing.IShape selected = slide.getShapeById(id.longValue());
        if (selected != null) {
          afterRange.addShape(selected);
        }
      }
    }
    currentEdit.addEdit(new ShowSelectEdit(activity, slide, selection, afterRange));
  }

  @Override
  public final void addEdit(juvppx.swing.undo.UndoableEdit edit) {
    // Routes edits through ShowUndoController, so its checks and its flushing of pending text
    // edits apply.
    ShowActivity.getUndoController().addEdit(edit);
  }

}
