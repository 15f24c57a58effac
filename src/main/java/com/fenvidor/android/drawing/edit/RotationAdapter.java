/*
 * Converts between a tracker angle and a stored shape rotation, changing the sign for horizontal
 * and vertical flips. rotateShape and getRotation undo each other for every flip combination, so
 * an angle written through applyChange reads back unchanged.
 */
package com.fenvidor.android.drawing.edit;

import com.tf.drawing.IShape;
import com.fenvidor.android.common.widget.track.TrackBoundsProvider;

public abstract class RotationAdapter implements TrackBoundsProvider<IShape> {
    public void rotateShape(IShape shape, float startAngle, float angle) {
        // rotate reverse if flip
        if (shape.isFlipV()) {
            // Worked case for a shape flipped both ways: angle 30 is stored as -(-30-180) = 210,
            // and getRotation turns 210 back into -(-210+180) = 30.
            angle = -angle - 180.0F;
        }
        shape.setRotation(shape.isFlipH() ? -angle : angle);
    }

    @Override
    public void applyChange(IShape shape, float startAngle, float angle) {
        rotateShape(shape, startAngle, angle);
    }

    @Override
    public final float getRotation(IShape shape) {
        float rotationAngle = (float) shape.getRotation();
        if (shape.isFlipH()) {
            rotationAngle = -rotationAngle;
        }
        if (shape.isFlipV()) {
            rotationAngle = -(rotationAngle + 180.0F);
        }
        return rotationAngle;
    }

    @Override
    public final boolean canRotate(IShape shape) {
        return shape.isRotateOK();
    }
}
