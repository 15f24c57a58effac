/*
 * Base for edits that ShowUndoController accepts even outside an open update group; it keeps the
 * owning activity.
 */
package com.fenvidor.android.show.undo;

import com.fenvidor.android.show.ShowActivity;

import juvppx.swing.undo.AbstractUndoableEdit;

public class SUndoableEdit extends AbstractUndoableEdit {
  
  protected ShowActivity activity;
  
  public SUndoableEdit(ShowActivity activity) {
    super();
    this.activity = activity;
  }
  

}
