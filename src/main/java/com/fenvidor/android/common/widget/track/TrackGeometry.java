/*
 * Fixes TrackBoundsProvider's type parameter to IShape, which is the type ShapeTrack queries.
 */
package com.fenvidor.android.common.widget.track;

import com.tf.drawing.IShape;

public interface TrackGeometry extends TrackBoundsProvider<IShape> {

}
