/*
 * Checks undoable edits and posts them to listeners through one UndoableEditSupport. A compound
 * edit must already be ended, and any other edit must be an SUndoableEdit unless an update group
 * is open. A pending text edit in compoundEdit is ended and posted ahead of each new edit.
 */
package com.fenvidor.android.show.undo;

import com.fenvidor.android.show.ShowActivity;

import juvppx.swing.undo.CompoundEdit;
import juvppx.swing.undo.UndoManager;

public final class ShowUndoController {
  public UndoManager undoManager;
  public ShowUndoManager showUndoManager;
  public ShowTextCompoundEdit compoundEdit;
  private juvppx.swing.undo.UndoableEditSupport undoSupport = new juvppx.swing.undo.UndoableEditSupport();
  private boolean posting;

  public final void addEdit(juvppx.swing.undo.UndoableEdit edit)
  {
    if (edit instanceof CompoundEdit) {
      CompoundEdit compoundEdit = (CompoundEdit)edit;
      // canUndo is false while a compound edit is still in progress, so unfinished groups are
      // rejected here.
      if (!compoundEdit.canUndo())
      {
        throw new IllegalStateException("Can't post SCompoundEidt is in progress : should call end");
      }
    }
    else if (!(edit instanceof SUndoableEdit) && this.undoSupport.getUpdateLevel() <= 0)
    {
      throw new IllegalStateException("Can't post UndoableEdit");
    }
    // the pending text edit is closed and posted before the new edit
    if ((this.posting == false) && (this.compoundEdit != null)) {
      this.compoundEdit.end();
      // The flag stops the recursive call from trying to flush again; compoundEdit is cleared only
      // after that call returns.
      this.posting = true;
      addEdit(this.compoundEdit);
      this.posting = false;
      this.compoundEdit = null;
      ShowActivity.updateMenuStatus();
    }
    this.undoSupport.postEdit(edit);
  }
}
