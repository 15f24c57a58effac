/*
 * Builds an offscreen EGL rendering target. It initializes the default display, picks a config
 * through EglConfigChooser, creates a context and a pbuffer surface, and makes both current on the
 * calling thread. The requested size is shrunk to fit the config's maximum pbuffer dimensions
 * while keeping the aspect ratio, and the fitted size is stored in width and height. The public
 * fields expose the resulting EGL handles and the GL interface to callers.
 */
package com.fenvidor.android.drawing.draw3d;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An offscreen context creates a pbuffer surface of a certain size to be used as a destination
 * for rendering.
 */
public final class OffscreenGlContext {
    public EGL10 egl;
    public GL10 gl;

    /**
     * Name of the thread that created the context and made it current.
     */
    public String threadName;
    public GLSurfaceView.Renderer renderer;

    public int eglVersion = 2;

    public EGLDisplay display;
    public EGLContext context;
    public EGLConfig config;
    public EGLSurface surface;
    public int width;
    public int height;

    public OffscreenGlContext(int width, int height) {
        this(width, height, 2);
    }

    private OffscreenGlContext(int width, int height, int esVersion) {
        egl = (EGL10) EGLContext.getEGL();

        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        egl.eglInitialize(display, version);

        EglConfigChooser c = new EglConfigChooser(eglVersion);
        config = c.chooseConfig(egl, display);

        int maxW = getConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH);
        int maxH = getConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_HEIGHT);

        float maxWidth = (float) width;
        float maxHeight = (float) height;

        // Scale the size down proportionally if it exceeds the maximum pbuffer size.
        if (maxW < maxWidth) {
            // maxW / maxWidth is a float division. For example, a request of 4000x2000 with a
            // maximum of 2048 gives a height of round(2048/4000*2000) = 1024 and a width of 2048.
            maxHeight = Math.round(maxW / maxWidth * maxHeight);
            maxWidth = (float) maxW;
        }

        // This check runs after the width has been fitted, so both limits hold at the end. For
        // example, 1000x3000 with a maximum of 2048x2048 keeps the width check and gives a height
        // of 2048 and a width of round(2048/3000*1000) = 683.
        if (maxH < maxHeight) {
            maxWidth = Math.round(maxH / maxHeight * maxWidth);
            maxHeight = (float) maxH;
        }

        this.width = Math.round(maxWidth);
        this.height = Math.round(maxHeight);

        final int[] attrib_list = new int[]{12440, 2, EGL10.EGL_NONE};
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);

        int[] surfaceAttrs = new int[]{EGL10.EGL_WIDTH, this.width, EGL10.EGL_HEIGHT, this.height, EGL10.EGL_NONE};

        surface = egl.eglCreatePbufferSurface(display, config, surfaceAttrs);
        // Making the context current binds it to the calling thread, whose name is recorded below.
        egl.eglMakeCurrent(display, surface, surface, context);

        gl = (GL10) context.getGL();
        threadName = Thread.currentThread().getName();
    }

    /**
     * Returns 0 when the attribute query fails. A zero maximum would then scale the surface down
     * to 0 by 0.
     */
    private int getConfigAttrib(EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        return 0;
    }

}
