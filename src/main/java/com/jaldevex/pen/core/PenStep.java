/*
 * Works as a size filter for the CameraView library, accepting sizes whose width/height ratio lies
 * within reverse_error of rad_err; because reverse_error starts at 0, only an exactly equal ratio
 * is accepted.
 */
package com.jaldevex.pen.core;

import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;
import com.otaliastudios.cameraview.size.SizeSelectors;

final public class PenStep implements SizeSelectors.Filter {
    public float rad_err, reverse_error;

    public PenStep(float rad_err) {
        this.rad_err = rad_err;
        this.reverse_error = 0f;
    }

    @Override
    public boolean accepts(Size size) {
        float ratio = AspectRatio.of(size.getWidth(), size.getHeight()).toFloat();
        return (ratio >= rad_err - reverse_error && ratio <= rad_err + reverse_error
        );
    }


}
