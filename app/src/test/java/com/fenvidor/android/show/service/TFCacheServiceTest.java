/*
 * Drives the thumbnail cache service under Robolectric with real files in the app's files folder,
 * and watches its background FileQueueThread from outside. Each test builds the service with an
 * intent carrying a byte TYPE and a PATH extra. Because the work runs on the worker thread, the
 * tests poll the file system or the thread state instead of waiting on the service. The third test
 * holds the worker's own monitor to force a timing: the second request arrives after the worker
 * has finished the first item and before it can wait again.
 */
package com.fenvidor.android.show.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.show.SlideSnapshotManager;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFAutoShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The thumbnail cache service, handed one .pptx, writes the first slide's thumbnail into the file's cache folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TFCacheServiceTest {
    /**
     * Application context shared by the tests; its files folder is where the input files are
     * written.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void queuedPresentationGetsItsFirstSlideThumbnail() throws Exception {
        File pptx = new File(context.getFilesDir(), "Plan.pptx");
        // One slide with a green filled rectangle, so the rendered thumbnail has content. The
        // try-with-resources closes both the slide show and the stream before the service reads
        // the file.
        try (XMLSlideShow ppt = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            XSLFAutoShape box = ppt.createSlide().createAutoShape();
            box.setShapeType(ShapeType.RECT);
            box.setAnchor(new Rectangle(100, 100, 300, 200));
            box.setFillColor(java.awt.Color.GREEN);
            ppt.write(out);
        }
        // The (byte) cast makes putExtra store a byte rather than an int; TYPE 2 with a PATH is
        // the request that queues this file.
        Intent intent = new Intent(context, TFCacheService.class).putExtra("TYPE", (byte) 2).putExtra("PATH", pptx.getPath());
        Robolectric.buildService(TFCacheService.class, intent).create().startCommand(0, 1);

        // Set before the DocumentSession is built, since that session's root path is the folder
        // the thumbnail is looked for in.
        DocumentSession.disableExternalStorage(false);
        // The session is keyed by the file's URI as an ASCII string; the thumbnail's file name is
        // the one SlideSnapshotManager gives slide 0, appended to that root path.
        String folder = new DocumentSession(context, pptx.toURI().toURL().toURI().toASCIIString()).getRootPath();
        File thumbnail = new File(folder + SlideSnapshotManager.getThumbnailName(0));
        // Polls up to 200 times at 50 ms, about 10 seconds, because the worker writes the
        // thumbnail asynchronously; the loop stops as soon as the file exists.
        for (int i = 0; i < 200 && !thumbnail.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(thumbnail.getPath(), thumbnail.exists());
    }

    @Test
    public void destroyedServiceEndsItsQueueThread() throws Exception {
        File text = new File(context.getFilesDir(), "notes.txt");
        // The path names a file that is never written: this test only needs the worker thread to
        // start.
        Intent intent = new Intent(context, TFCacheService.class).putExtra("TYPE", (byte) 2).putExtra("PATH", text.getPath());
        ServiceController<TFCacheService> controller = Robolectric.buildService(TFCacheService.class, intent).create().startCommand(0, 1);
        FileQueueThread worker = null;
        // Scans every live thread for a FileQueueThread whose service field is this controller's
        // instance, so workers left over from other tests are ignored.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof FileQueueThread && ((FileQueueThread) thread).service == controller.get()) {
                worker = (FileQueueThread) thread;
            }
        }
        assertNotNull(worker);
        // Destroying the service must end the worker; join waits up to 5 seconds before isAlive is
        // checked.
        controller.destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void aPresentationQueuedAsTheWorkerFindsTheQueueEmptyGetsItsThumbnail() throws Exception {
        File pptx = new File(context.getFilesDir(), "Late.pptx");
        try (XMLSlideShow ppt = new XMLSlideShow(); FileOutputStream out = new FileOutputStream(pptx)) {
            ppt.createSlide();
            ppt.write(out);
        }
        // The first request names notes.txt, which is never written, so the worker is done with it
        // quickly and goes back to its queue.
        Intent first = new Intent(context, TFCacheService.class).putExtra("TYPE", (byte) 2).putExtra("PATH", new File(context.getFilesDir(), "notes.txt").getPath());
        ServiceController<TFCacheService> controller = Robolectric.buildService(TFCacheService.class, first).create();
        // Reads the private queueThread field by reflection right after create, before any start
        // command, so the test can lock on that thread object.
        java.lang.reflect.Field queueThread = TFCacheService.class.getDeclaredField("queueThread");
        queueThread.setAccessible(true);
        FileQueueThread worker = (FileQueueThread) queueThread.get(controller.get());
        // the worker takes notes.txt, finds the queue empty and stops before its wait while the pptx is queued
        synchronized (worker) {
            // Inside the block the test owns the worker's monitor, so once the worker tries to
            // enter it, the worker shows BLOCKED. The poll, up to 200 checks at 10 ms, confirms
            // that point is reached before the second request is queued.
            controller.startCommand(0, 1);
            for (int i = 0; i < 200 && worker.getState() != Thread.State.BLOCKED; i++) {
                Thread.sleep(10);
            }
            // The second request copies the first intent with PATH swapped to the presentation,
            // under a new start id. The monitor is released when the block ends, letting the
            // worker go on.
            controller.withIntent(new Intent(first).putExtra("PATH", pptx.getPath())).startCommand(0, 2);
        }
        DocumentSession.disableExternalStorage(false);
        String folder = new DocumentSession(context, pptx.toURI().toURL().toURI().toASCIIString()).getRootPath();
        File thumbnail = new File(folder + SlideSnapshotManager.getThumbnailName(0));
        for (int i = 0; i < 200 && !thumbnail.exists(); i++) {
            Thread.sleep(50);
        }
        // Destroyed before the assert so the worker stops even when the thumbnail never appears.
        controller.destroy();
        assertTrue(thumbnail.getPath(), thumbnail.exists());
    }
}
