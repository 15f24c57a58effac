/*
 * Drives LordedorWmfViewerActivity with a small placeable metafile built in memory and written to
 * the files dir. The main path sends a VIEW intent on a FileProvider content URI, checks that it
 * resolves to this activity, and lets the viewer copy the file into files/hnc/tmp, open it and
 * draw a red square, which the test measures by sampling pixels. Other tests cover a drag, a mouse
 * wheel and keys, two Save As round trips, the position history kept after destroy, and the error
 * screen for a non-metafile and for a missing file. Every open waits until mResult leaves 1 and
 * -1, and most tests then idle the main looper for 600 ms before reading the view.
 */
package com.lordedor.office;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;
import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.activity.ErrorActivity;
import com.fenvidor.android.common.activity.SaveAsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import com.tf.common.imageutil.mf.MetafileRenderTest;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * The older office viewer for Windows metafiles, started by another app's VIEW intent of a .wmf:
 * the engine's stand-in plays the metafile through the office engine's metafile renderer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LordedorWmfViewerActivityTest {
    private static final int RED = 0x0000FF; // COLORREF 0x00BBGGRR

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWmfFromAnotherAppIsCopiedOpenedAndDrawn() throws Exception {
        File file = write("chart.wmf", redSquareWmf());
        Intent intent = viewIntent(file);
        // Resolving the VIEW intent before open() pins its class shows that the content URI with
        // type image/x-wmf alone reaches this activity.
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(LordedorWmfViewerActivity.class.getName(), target.activityInfo.name);

        LordedorWmfViewerActivity activity = open(intent);
        // 600 ms of looper time lets layout and the first draw finish, so the view's size is only
        // checked after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(0, activity.mResult);
        File copy = new File(activity.mPath);
        // The viewer works on its own copy in files/hnc/tmp rather than on the content URI, and
        // the copy keeps the .wmf extension.
        assertEquals(new File(context.getFilesDir(), "hnc/tmp"), copy.getParentFile());
        assertTrue(copy.getName().endsWith(".wmf"));
        assertEquals(1, activity.getNumberOfPages());
        LordedorOfficeEngineView view = activity.mLordedorOfficeView;
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        // Every fourth pixel in both directions is sampled, and only an exact Color.RED match
        // counts, so blended edge pixels are not counted; more than 1000 hits are needed.
        int red = 0;
        for (int y = 0; y < screen.getHeight(); y += 4) {
            for (int x = 0; x < screen.getWidth(); x += 4) {
                if (screen.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        // the square covers most of the picture, which spans the page's width
        assertTrue("red samples: " + red, red > 1000);
    }

    @Test
    public void aDragOnThePictureScrollsThePage() throws Exception {
        LordedorWmfViewerActivity activity = open(viewIntent(write("drag.wmf", redSquareWmf())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LordedorOfficeEngineView view = activity.mLordedorOfficeView;
        // A freshly opened document starts at position 0.
        assertEquals(0f, view.getPosition(), 0f);

        long down = SystemClock.uptimeMillis();
        // The finger moves up from y 400 to 200 in two 100 px steps over 150 ms; pulling the
        // content up must scroll forward, so the position grows.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 100, 200, 0));
        // Idling runs any scroll work posted by the gesture before the position is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.getPosition() > 0f);
    }

    @Test
    public void theWheelAndTheCentreAndMenuKeysReachTheOlderViewer() throws Exception {
        Intent intent = viewIntent(write("wheel.wmf", redSquareWmf()))
            .setClassName(context, LordedorWmfViewerActivity.class.getName());
        // This is the same as open(), but the controller is kept so the activity can be paused,
        // stopped and destroyed at the end.
        ActivityController<LordedorWmfViewerActivity> controller = Robolectric.buildActivity(LordedorWmfViewerActivity.class, intent);
        LordedorWmfViewerActivity activity = controller.setup().visible().get();
        HwpViewerActivityTest.waitUntil(() -> activity.mResult != 1 && activity.mResult != -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LordedorOfficeEngineView view = activity.mLordedorOfficeView;

        // Builds a mouse ACTION_SCROLL with one pointer at (100, 300), coming from SOURCE_MOUSE,
        // with AXIS_VSCROLL -1; a negative vertical scroll is a wheel turned down, so the page
        // must move forward.
        MotionEvent.PointerProperties[] pointer = {new MotionEvent.PointerProperties()};
        pointer[0].toolType = MotionEvent.TOOL_TYPE_MOUSE;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 300;
        at[0].setAxisValue(MotionEvent.AXIS_VSCROLL, -1f);
        long now = SystemClock.uptimeMillis();
        // The event goes straight to onGenericMotionEvent on the view, which must return true to
        // claim it.
        assertTrue(view.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, pointer, at,
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getPosition() > 0f);

        // the centre key toggles full screen; the menu key, with the action bar showing, goes to the view's super
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        // The menu key's return value is not checked; the test only needs this key and the
        // teardown afterwards to run without an exception.
        view.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        controller.pause().stop().destroy();
    }

    @Test
    public void saveAsFromTheMenuCopiesTheDocumentWhereTheSaveAsScreenSays() throws Exception {
        byte[] wmf = redSquareWmf();
        LordedorWmfViewerActivity activity = open(viewIntent(write("save.wmf", wmf)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The menu item starts SaveAsActivity for a result. The test plays both sides: it runs
        // that screen from the captured intent, presses OK, and passes the screen's result back to
        // the viewer.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.lordedor_viewer_menu_save_as));
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaveAsActivity.class.getName(), ask.intent.getComponent().getClassName());

        Intent chosen;
        try (ActivityController<SaveAsActivity> screen = Robolectric.buildActivity(SaveAsActivity.class, ask.intent).setup()) {
            // A second of looper time lets the screen's posted setup work run before OK is
            // pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.get().findViewById(com.fenvidor.android.manager.R.id.btn_save_as_ok).performClick();
            chosen = shadowOf(screen.get()).getResultIntent();
        }
        // The "selected_dir" extra is read as the path of the target file itself, and that path
        // must end in .wmf.
        File copy = new File(chosen.getStringExtra("selected_dir"));
        assertTrue(copy.getName().endsWith(".wmf"));
        // Delivering RESULT_OK starts the copy on mSaveAsThread; the test polls until that field
        // is null again before it reads the file.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, chosen);
        HwpViewerActivityTest.waitUntil(() -> activity.mSaveAsThread == null);
        // The copy must match the written bytes exactly.
        assertArrayEquals(wmf, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aSecondSaveAsInTheSameViewerCopiesAgain() throws Exception {
        byte[] wmf = redSquareWmf();
        LordedorWmfViewerActivity activity = open(viewIntent(write("twice.wmf", wmf)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Each round sends a hand-made result with a different target, so the second round checks
        // that the viewer accepts a new Save As after the first thread has finished.
        for (String name : new String[] {"first.wmf", "second.wmf"}) {
            assertTrue(shadowOf(activity).clickMenuItem(R.id.lordedor_viewer_menu_save_as));
            ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
            File copy = new File(context.getFilesDir(), name);
            shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", copy.getPath()));
            HwpViewerActivityTest.waitUntil(() -> activity.mSaveAsThread == null);
            assertArrayEquals(wmf, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void theHistoryKeepsWhereTheDocumentWasLeft() throws Exception {
        Intent intent = viewIntent(write("history.wmf", redSquareWmf()))
            .setClassName(context, LordedorWmfViewerActivity.class.getName());
        ActivityController<LordedorWmfViewerActivity> controller = Robolectric.buildActivity(LordedorWmfViewerActivity.class, intent);
        LordedorWmfViewerActivity activity = controller.setup().visible().get();
        HwpViewerActivityTest.waitUntil(() -> activity.mResult != 1 && activity.mResult != -1);
        // setPosition(0.5f) moves partway down the page; the test keeps the value read back rather
        // than 0.5, because that is what the history must hold.
        activity.mLordedorOfficeView.setPosition(0.5f);
        float position = activity.mLordedorOfficeView.getPosition();
        assertTrue(position > 0f);
        String path = activity.mPath;
        // The saved position must be in place by the time the lifecycle reaches destroy, since the
        // history is read only afterwards.
        controller.pause().stop().destroy();

        // History is an inner class, so it needs the destroyed activity as its outer instance;
        // open() loads the saved entries, and they are looked up by the copy's path, mPath.
        LordedorOfficeViewerActivity.History history = activity.new History(activity, context);
        history.open();
        assertEquals(position, history.getFilePosition(path), 1e-6f);
    }

    @Test
    public void aFileThatIsNoMetafileShowsTheErrorScreenAndTheViewerCloses() throws Exception {
        // The bytes are plain ASCII text under a .wmf name, so the file must be rejected by its
        // content and not by its extension.
        File file = write("broken.wmf", "not a metafile".getBytes("US-ASCII"));
        LordedorWmfViewerActivity activity = open(viewIntent(file));

        assertEquals(LordedorOfficeEngine.E_UNKNOWN_FORMAT, activity.mResult);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult error = shadow.getNextStartedActivityForResult();
        assertNotNull(error);
        assertEquals(new ComponentName(context, ErrorActivity.class), error.intent.getComponent());
        assertEquals(context.getString(R.string.lordedor_viewer_cant_open_file)
            + context.getString(R.string.lordedor_viewer_unknown_format), error.intent.getStringExtra("message"));
        // After the failure the engine view is detached from its parent.
        assertNull(activity.mLordedorOfficeView.getParent());

        // Returning any result from the error screen makes the viewer finish.
        shadow.receiveResult(error.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingFileReportsFileNotFound() throws Exception {
        // An explicit file URI to a file that was never written, sent without FileProvider.
        Intent intent = new Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(new File(context.getFilesDir(), "gone.wmf")), "image/x-wmf")
            .setClass(context, LordedorWmfViewerActivity.class);
        LordedorWmfViewerActivity activity = open(intent);

        assertEquals(LordedorOfficeEngine.E_FILE_NOT_FOUND, activity.mResult);
        ShadowActivity.IntentForResult error = shadowOf(activity).getNextStartedActivityForResult();
        // The message is the "can't open" string followed directly by the reason string, with
        // nothing between them.
        assertEquals(context.getString(R.string.lordedor_viewer_cant_open_file)
            + context.getString(R.string.lordedor_viewer_file_not_found), error.intent.getStringExtra("message"));
    }

    /** The intent another app sends: ACTION_VIEW on a readable content URI with the metafile's type. */
    private Intent viewIntent(File file) throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and every test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection has to make it accessible before the cache can be
        // cleared.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Uri uri = FileProvider.getUriForFile(context, "com.pdfreader.pdf.viewer.document.signer.provider", file);
        // The read grant matches what another app sends along with a content URI.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/x-wmf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static LordedorWmfViewerActivity open(Intent intent) throws InterruptedException {
        // Setting the class name makes the intent explicit, so it always reaches this activity.
        intent.setClassName(ApplicationProvider.getApplicationContext(), LordedorWmfViewerActivity.class.getName());
        ActivityController<LordedorWmfViewerActivity> controller = Robolectric.buildActivity(LordedorWmfViewerActivity.class, intent);
        LordedorWmfViewerActivity activity = controller.setup().visible().get();
        // Callers read mResult right after this returns, so this waits until it is neither 1 nor
        // -1.
        HwpViewerActivityTest.waitUntil(() -> activity.mResult != 1 && activity.mResult != -1);
        return activity;
    }

    private File write(String name, byte[] bytes) throws Exception {
        // Files go straight into the context's files dir under the given name, and any earlier
        // file of that name is overwritten.
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** A placeable Windows metafile, 100 x 100 units: a red square from 10 to 90. */
    private static byte[] redSquareWmf() {
        MetafileRenderTest.Wmf wmf = new MetafileRenderTest.Wmf(1);
        wmf.record(0x0103, 8);                      // SETMAPMODE MM_ANISOTROPIC
        wmf.record(0x020B, 0, 0);                   // SETWINDOWORG y, x
        wmf.record(0x020C, 100, 100);               // SETWINDOWEXT y, x
        wmf.brush(RED);                             // object 0
        wmf.record(0x012D, 0);                      // SELECTOBJECT
        // The square runs from 10 to 90 on both axes of a 100-unit window: 80 units per side, or
        // 64% of the picture's area.
        wmf.record(0x041B, 90, 90, 10, 10);         // RECTANGLE bottom, right, top, left
        return wmf.bytes(true);
    }
}
