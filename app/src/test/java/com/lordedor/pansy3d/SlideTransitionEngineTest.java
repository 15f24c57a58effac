package com.lordedor.pansy3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;

import com.lordedor.pansy3d.engine.EngineRenderer;
import com.lordedor.pansy3d.engine.TransitionEngine;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.transitions.models.TransitionScene;
import com.lordedor.sidetransition.SideTransitionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide show's transition: the engine starts on a GL surface the way SlideTransitionAnimator
 * starts it, a transition is queued on its scene, and the frames the GL thread would draw run until
 * the transition reports its end. Under Robolectric the GL calls draw nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideTransitionEngineTest {

    private static Activity activityWithGlEs(int version) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = version;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
        return activity;
    }

    @Test
    public void withoutOpenGlEs2TheEngineDoesNotStart() {
        Activity activity = activityWithGlEs(0x10000);
        assertFalse(new TransitionEngine().initialize(activity, new GLSurfaceView(activity), null, null));
    }

    @Test
    public void aQueuedTransitionRunsItsFramesToTheEnd() throws Exception {
        Activity activity = activityWithGlEs(0x20000);

        final boolean[] started = {false};
        SceneRenderer sceneRenderer = new SceneRenderer();
        sceneRenderer.engine = new TransitionEngine();
        TransitionEngine engine = sceneRenderer.engine;
        assertTrue(engine.initialize(activity, new GLSurfaceView(activity), new SideTransitionListener() {
            @Override
            public void onStart() {
                started[0] = true;
            }
        }, new RenderOptions()));
        final List<Float> progress = new ArrayList<>();
        engine.progressListener = value -> progress.add(value);

        EngineRenderer renderer = new EngineRenderer(engine);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 600);
        assertTrue(started[0]);

        TransitionScene scene = engine.sceneManager.getActiveScene();
        assertNotNull(scene);
        scene.fromTexture = new Texture(1, 0, 800, 600);
        scene.toTexture = new Texture(2, 0, 800, 600);
        scene.texturesReady = true;
        final int[] completed = {0};
        // Style 6 with flag 1: the panels slide in from the right.
        scene.queueTransition(6, 1, false, 0.3f, () -> completed[0]++);

        drawUntil(renderer, completed, 1);
        float max = 0;
        for (float p : progress) max = Math.max(max, p);
        assertTrue("progress reached " + max, max >= 0.9f);
        assertTrue(progress.size() > 5);

        // Style 56 with flags 20: the page falls apart in diamonds that turn over from the left.
        scene.queueTransition(56, 20, false, 0.3f, () -> completed[0]++);
        drawUntil(renderer, completed, 2);
        // The engine only logs a fault in drawing; drawn here directly, one fails the test.
        scene.draw();
        engine.stopped = true;
    }

    private static void drawUntil(EngineRenderer renderer, int[] completed, int count) throws InterruptedException {
        for (int frame = 0; frame < 400 && completed[0] < count; frame++) {
            renderer.onDrawFrame(null);
            Thread.sleep(5);
        }
        assertEquals(count, completed[0]);
    }
}
