/*
 * Converts a scene graph into point sequences that are each triangulated separately.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.PointSequence;
import com.tf.drawing.geom3d.model.SceneData;

import java.util.List;

public interface PolygonSplitter {

  public List<PointSequence> buildPolygons(SceneData in);
}
