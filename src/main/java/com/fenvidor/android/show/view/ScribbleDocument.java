/*
 * Stores scribble shapes three ways: in one flat list for all slides, in a list for each slide id,
 * and in a map from each shape to its drawing shape.
 */
package com.fenvidor.android.show.view;

import com.tf.drawing.IShape;
import com.fenvidor.android.scribblepad.ScribbleShape;

import java.util.ArrayList;
import java.util.HashMap;

public final class ScribbleDocument {
  ArrayList<ScribbleShape> shapes = new ArrayList<ScribbleShape>();
  private HashMap<Integer, ArrayList<ScribbleShape>> slideShapes =
      new HashMap<Integer, ArrayList<ScribbleShape>>();
  HashMap<ScribbleShape, IShape> shapeToDrawing =
      new HashMap<ScribbleShape, IShape>();


  /**
   * Creates and stores an empty list on the first use of an id, so it never returns null and later
   * calls return the same list.
   */
  public final ArrayList<ScribbleShape> getSlideShapes(int slideId) {
    ArrayList<ScribbleShape> arrayList2 =
        this.slideShapes.get(slideId);

    if (arrayList2 == null) {
      arrayList2 = new ArrayList<ScribbleShape>();
      this.slideShapes.put(slideId, arrayList2);
    }

    return arrayList2;
  }
}
