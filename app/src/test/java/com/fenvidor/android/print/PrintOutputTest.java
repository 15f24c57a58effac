/*
 * Runs the print renderers through opening, drawing and closing each page, then checks what they
 * write: the PDF renderer's page count and page sizes, the PNG renderer's image files, and the
 * refusal to end a page with a canvas the renderer did not hand out. The tfmp job test registers a
 * stub print service with the package manager and draws pages on a worker thread while the main
 * looper runs. It then reads back what the job handed the service. The toolkit and PDF context a
 * test sets are put back after each test.
 */
package com.fenvidor.android.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.pdf.PdfPrintCanvas;
import com.tf.common.awt.GraphicsToolkit;
import com.fenvidor.android.print.png.PngPrintCanvas;
import com.fenvidor.android.print.tfmp.TfPrintJob;
import com.sysafen.pdf.nomanland.reader.tools.Device;
import com.syveza.print.service.PrintJob;
import com.syveza.print.service.PrintJobStub;
import com.syveza.print.service.PrintServiceStub;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The print renderers put each page into a PDF or a PNG, and PrintClient and the tfmp job hand pages to the print app's service. */
@RunWith(RobolectricTestRunner.class)
public class PrintOutputTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Each page follows the order the renderers expect: startPage hands out the canvas, the
     * drawing goes onto it, endPage takes that same canvas back, and finish is called once after
     * the last page. The rectangle's right edge moves 50 further on each page (100, 150, 200,
     * ...), so the pages differ.
     */
    private static void drawPages(PageRenderer renderer, int pages, int width, int height) {
        Paint paint = new Paint();
        for (int i = 0; i < pages; i++) {
            Canvas canvas = renderer.startPage(width, height);
            // the drawing code asks the registry what it draws on while the page is open
            assertEquals(renderer.getKind() == 0, CanvasRegistry.isPdf(canvas));
            canvas.drawColor(Color.WHITE);
            paint.setColor(Color.BLUE);
            canvas.drawRect(10, 10, 100 + i * 50, 60, paint);
            renderer.endPage(canvas);
            // After endPage the registry no longer reports the canvas as a PDF one, whichever
            // renderer drew it.
            assertFalse(CanvasRegistry.isPdf(canvas));
            // Moves the Robolectric clock on by 5 ms, so each page starts at a later time than the
            // one before.
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
        renderer.finish();
    }

    /** The toolkit an earlier test of the same sandbox installed; the tfmp test shares the viewers' native-graphics one. */
    private final GraphicsToolkit toolkit = GraphicsToolkit.instance;

    @After
    public void uninstallToolkit() {
        // Restores the toolkit captured when the test instance was made and clears the PDF
        // context, since both are static and the PDF test replaces them.
        GraphicsToolkit.instance = toolkit;
        TfPdfDocument.setContext(null);
    }

    @Test
    public void pdfRendererWritesOnePdfPagePerPage() throws Exception {
        PDFBoxResourceLoader.init(context);
        // as the viewer that prints sets them up (CalcPrintTask, HWPBaseViewerActivity)
        TfPdfDocument.setContext(context);
        GraphicsToolkit.instance = new ResolutionHolder();
        GraphicsToolkit.setValue(160);
        PdfPrintCanvas pdf = new PdfPrintCanvas("Sheet1");
        // the PDF page size is in mils (US letter)
        drawPages(pdf, 3, 8500, 11000);
        File out = new File(context.getCacheDir(), "Sheet1.pdf");
        pdf.saveToFile(out.getPath());
        try (PDDocument document = PDDocument.load(out)) {
            assertEquals(3, document.getNumberOfPages());
            // 8500 mils is 8.5 inches, which at 72 points per inch gives a media box 612 wide;
            // 11000 mils gives 792 high.
            assertEquals(612, document.getPage(0).getMediaBox().getWidth(), 0.5);
            assertEquals(792, document.getPage(2).getMediaBox().getHeight(), 0.5);
        }
    }

    @Test
    public void pngRendererWritesOneImagePerPage() {
        File dir = new File(context.getCacheDir(), "print");
        PngPrintCanvas png = new PngPrintCanvas("Sheet1", dir.getPath());
        drawPages(png, 2, 300, 200);
        // pngFiles gains one file per ended page, so two pages give two images, each decoded back
        // at the 300 by 200 page size.
        assertEquals(2, png.pngFiles.size());
        for (File file : png.pngFiles) {
            Bitmap page = BitmapFactory.decodeFile(file.getPath());
            assertEquals(300, page.getWidth());
            assertEquals(200, page.getHeight());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void endingAPageWithAnotherCanvasIsRefused() {
        PngPrintCanvas png = new PngPrintCanvas("Sheet1", new File(context.getCacheDir(), "print").getPath());
        png.startPage(10, 10);
        // The canvas passed here is a fresh one, not the one startPage returned, so endPage throws
        // IllegalArgumentException.
        png.endPage(new Canvas());
    }

    /** The print app's service: its jobs record the pages they are given. */
    private static PrintServiceStub printApp(List<String> pages) {
        // Each job this service opens records "name:path" plus "x" and the copy count on write,
        // and "name:end" on finish; getStatus answers with the number of records.
        return new PrintServiceStub() {
            @Override
            public PrintJob openJob(Bundle args, String name) {
                return new PrintJobStub() {
                    @Override public void start() {}
                    @Override public void write(String path, int copies) { pages.add(name + ":" + path + "x" + copies); }
                    @Override public void pause() {}
                    @Override public void resume() {}
                    @Override public void cancel() {}
                    @Override public int getStatus() { return pages.size(); }
                    @Override public void finish() { pages.add(name + ":end"); }
                    @Override public android.os.IBinder asBinder() { return this; }
                };
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
    }

    /** Installs the print app whose service answers PrintClient's action. */
    public static void bindPrintApp(Context context, List<String> pages) {
        // Two registrations are needed. The resolve info lets a query for PrintClient's action
        // find the component, and the bind mapping makes binding to that component return the stub
        // service. Both read PrintClient.serviceAction when called, so this must run after that
        // field holds the action the job will use.
        ComponentName component = new ComponentName("com.example.print", "com.example.print.PagePrintService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = component.getPackageName();
        info.serviceInfo.name = component.getClassName();
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(PrintClient.serviceAction), info);
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PrintClient.serviceAction).setComponent(component), component, printApp(pages));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tfmpJobHandsEachPageToThePrintApp() throws Exception {
        List<String> pages = new ArrayList<>();
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            com.fenvidor.android.common.app.DocumentSession session =
                    new com.fenvidor.android.common.app.DocumentSession(context, "file:///sdcard/Slides.pptx");
            TfPrintJob job = new TfPrintJob("Slides", controller.get(), session, new Bundle());
            // loading the job's class switched PrintClient to the tfmp print app's action
            assertEquals("com.syveza.print.service.domp.lg.PAGEPRINT", PrintClient.serviceAction);
            bindPrintApp(context, pages);
            AtomicReference<Object> result = new AtomicReference<>();
            // The pages are drawn off the main thread while Device.idleUntil keeps the main looper
            // running, so work the job posts there can proceed; any Throwable is stored in result
            // and shows up in the assertion below.
            Thread printing = new Thread(() -> {
                try {
                    drawPages(job, 2, 300, 200);
                    result.set("printed");
                } catch (Throwable e) {
                    result.set(e);
                }
            });
            printing.start();
            Device.idleUntil(() -> result.get() != null);
            printing.join();
            assertEquals("printed", result.get());
            // There are three records: the writes of the two pages and the finish.
            assertEquals(3, pages.size());
            assertTrue(pages.get(1), pages.get(1).matches("Slides:.*thinkfree.*\\.skpx1"));
            // the page file holds the recorded picture
            assertTrue(new File(pages.get(1).substring("Slides:".length(), pages.get(1).length() - 2)).length() > 0);
            assertEquals("Slides:end", pages.get(2));
        }
    }
}
