/*
 * Compound edit that groups text edits; toString gives the base description, then " >>> ", then
 * the text of each contained edit, joined with no separator.
 */
package com.fenvidor.android.show.undo;

import com.tf.drawing.IShape;
import com.fenvidor.android.show.SlideController;

import java.util.List;

import juvppx.swing.undo.CompoundEdit;

public class ShowTextCompoundEdit extends CompoundEdit {

  private SlideController core;
  private List<IShape> shapeObject;
  
  public ShowTextCompoundEdit() {
    super();
    
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(super.toString() + " >>> ");
    for (juvppx.swing.undo.UndoableEdit e : edits)
      sb.append(e);
    return sb.toString();
  }

}
