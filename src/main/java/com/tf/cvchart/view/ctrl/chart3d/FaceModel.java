/*
 * Stores FacePoint3D vertices and a list of Face entries, and getFaceValue returns a face's stored
 * index by its list position.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import java.util.ArrayList;

import com.tf.cvchart.view.ctrl.coordinates.FacePoint3D;

/**
 * 3D 표면점을 정의해주는 모델
 */
public final class FaceModel extends PointSet3D {
    public ArrayList<Face> faces;

    private void initPoints() {
        for (int i = 0; i < points.length; i++) {
            points[i] = new FacePoint3D();
        }
    }

    /**
     * @param np
     */
    public FaceModel(int np) {
        // Replaces the eight PlotPoint3D slots made by the implicit super() with FacePoint3D
        // slots.
        points = new FacePoint3D[np];
        faces = new ArrayList<Face>();
        initPoints();
    }

    /**
     * @param index
     * @return
     */
    public final int getFaceValue(int index) {
        return faces.get(index).index;
    }

}
