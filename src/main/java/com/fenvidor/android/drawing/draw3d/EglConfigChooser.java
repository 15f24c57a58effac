/*
 * Picks an EGL configuration with a 16-bit depth buffer, no stencil and 8 bits per RGBA channel,
 * adding a renderable-type entry only when the requested version is 2. It first asks EGL how many
 * configs match, then fetches that many and returns the first one. A failed query or zero matches
 * raises IllegalArgumentException.
 */
package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Selects a suitable EGL configuration from the list of possible ones.
 */
final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private int esVersion;

    public EglConfigChooser(int esVersion) {
        this.esVersion = esVersion;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig[] configs = null;
        int[] spec;

        if (esVersion == 2) {
            spec = new int[]{EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE};
        } else {
            spec = new int[]{EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_NONE};
        }

        int configNum = -1;

        // Passing a null config array makes eglChooseConfig only write the number of matches into
        // p[0]; the loop body runs a single time.
        for (int tries = 0; tries <= 0; tries++) {
            int[] p = new int[1];

            boolean b = egl.eglChooseConfig(display, spec, null, 0, p);
            if (!b) {
                throw new IllegalArgumentException("eglChooseConfig failed");
            }

            configNum = p[0];
            if (configNum > 0) {
                break;
            }
        }

        if (configNum > 0) {
            configs = new EGLConfig[configNum];
            // The second pass fills an array sized to the count found above, and the first entry
            // is returned.
            if (egl.eglChooseConfig(display, spec, configs, configNum, new int[1])) {
                return configs[0];
            } else {
                throw new IllegalArgumentException("data eglChooseConfig failed");
            }
        } else {
            throw new IllegalArgumentException("No configs match configSpec");
        }
    }

}
