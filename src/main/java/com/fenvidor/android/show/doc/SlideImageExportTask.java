/*
 * Renders chosen slides of the open presentation one page at a time and writes them as a PDF, a
 * zip of PNGs, separate PNG files or a print job, picked by the inherited sampleSize.
 * doInBackground unpacks the positional task parameters and calls renderSlideImages. That method
 * picks the page indexes, sizes the output from the document paper and the optional print settings
 * that parsePrintSettings reads, creates a PageRenderer and hands each index to renderSlide.
 * renderSlide draws one slide and then restores the slide's state. Failures come back as the task
 * result object instead of being thrown.
 */
package com.fenvidor.android.show.doc;

import android.graphics.Canvas;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tf.common.xml.PullParserFactory;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.util.UnitConverter;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.common.export.ExportTask;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.MediaTypeUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.tf.common.font.AndroidFontExtracter;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.PageRenderer;
import com.fenvidor.android.print.pdf.PdfPrintCanvas;
import com.fenvidor.android.print.png.PngPrintCanvas;
import com.fenvidor.android.print.tfmp.TfPrintJob;
import com.fenvidor.android.show.DebugLog;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import juvppx.print.attribute.Size2DSyntax;
import juvppx.print.attribute.standard.MediaSize;
import juvppx.print.attribute.standard.MediaSizeName;

import juvu.awt.Dimension;

import com.tf.io.IoUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * Uses sampleSize from ExportTask as the output mode, together with its path, isCancelled,
 * publishProgress and recycle members.
 */
public final class SlideImageExportTask extends ExportTask
{
    /**
     * Returns a zip File, a list of Uris, the destination path for PDF, or a plain Object for a
     * print job. It returns null when there is no document or slide, and the caught Throwable when
     * rendering fails. destinationPath is the output file for PDF and zip and a directory for
     * separate PNGs.
     */
    private Object renderSlideImages(ShowActivity activity, String destinationPath, Float imageZoomRate, Integer[] sourcePages, Bundle bundle)
    {
        this.path = destinationPath;
        SlideController c = activity.getSlideController();
        DebugLog.info("[SLIDE_IMAGE_WRITING] Started: " + c.getDocumentPath());

        // Font extraction and PDF output both need the application context; the extractor is made
        // once and shared through its static instance.
        if (AndroidFontExtracter.instance == null)
        {
            AndroidFontExtracter.instance = new AndroidFontExtracter(activity.getApplicationContext());
        }
        TfPdfDocument.setContext(activity.getApplicationContext());

        SlideDocument app = c.getDocument().slideDocument;
        if (app == null)
        {
            DebugLog.info("[SLIDE_IMAGE_WRITING] Failed: No document.");
            return null;
        }

        // An empty presentation returns null instead of producing an empty file.
        int slideCount = app.getSlideCount();
        if (slideCount <= 0)
        {
            DebugLog.info("[SLIDE_IMAGE_WRITING] Failed: No slide.");
            return null;
        }

        // Process arguments
        if (imageZoomRate == null || imageZoomRate <= 0)
        {
            // A missing, zero or negative zoom falls back to 1.0, so every size derived below
            // stays positive.
            imageZoomRate = 1.0f;
        }
        // Indexes are zero-based; without sourcePages every slide is taken in order, and given
        // indexes are used as they are.
        List<Integer> pagesToPrint = new ArrayList<>();
        if (sourcePages == null)
        {
            for (int i = 0; i <= slideCount - 1; i++)
            {
                pagesToPrint.add(i);
            }
        }
        else
        {
            for (int i = 0; i < sourcePages.length; i++)
            {
                pagesToPrint.add(sourcePages[i]);
            }
        }

        //
        // get print settings
        //
        Integer sourceWidth = null;
        Integer sourceHeight = null;
        if (bundle != null)
        {
            // Index 0 holds the paper size name and index 1 the page range text; either may be
            // null.
            String[] printSettings = parsePrintSettings(bundle);

            if (printSettings[0] != null)
            {
                MediaSizeName mediaSizeName = MediaTypeUtils.findMediaSize(printSettings[0]);
                if (mediaSizeName != null)
                {
                    Size2DSyntax mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
                    // The quotient is passed to roundPoints as inches, so 25400 units count as
                    // one inch. For example, 215900 gives 8.5 inches, which is 12240 twips.
                    float deviceToPx = 25400;
                    float[] sizeArr = {mediaSize.x / deviceToPx, mediaSize.y / deviceToPx};
                    sourceWidth = UnitConverter.roundPoints(sizeArr[0]);
                    sourceHeight = UnitConverter.roundPoints(sizeArr[1]);
                }
            }

            if (printSettings[1] != null)
            {
                try
                {
                    // The range text is a comma-separated list of one-based numbers and inclusive
                    // ranges; for example "1,3-5" yields 1, 3, 4 and 5. Any parse error leaves
                    // pagesToPrint unchanged, because the catch only prints it.
                    List<Integer> selectedSlides = new ArrayList<>();
                    String src = printSettings[1];
                    String[] ss = src.split(",");
                    for (int i = 0; i < ss.length; i++)
                    {
                        String s = ss[i];
                        int delimeterIndex = s.indexOf("-");
                        if (delimeterIndex != -1)
                        {
                            int startSlide = Integer.parseInt(s.substring(0, delimeterIndex));
                            int endSlide = Integer.parseInt(s.substring(delimeterIndex + 1));
                            // A reversed range such as 5-3 adds nothing, since the loop starts
                            // above its end.
                            for (int j = startSlide; j <= endSlide; j++)
                            {
                                selectedSlides.add(j);
                            }
                        }
                        else
                        {
                            selectedSlides.add(Integer.parseInt(s));
                        }
                    }

                    if (selectedSlides.size() > 0)
                    {
                        List<Integer> revisedPagesToPrint = new ArrayList<>();
                        // Sorting makes the output follow slide order, not the order written in
                        // the range. Duplicates are kept, so a slide listed twice is rendered
                        // twice.
                        Collections.sort(selectedSlides);

                        for (int i = 0; i < selectedSlides.size(); i++)
                        {
                            int slideNum = selectedSlides.get(i);
                            // Converts to zero-based and keeps only pages already in pagesToPrint,
                            // so the range can narrow the list but never add to it; for example
                            // range 2-3 over all of 10 slides gives indexes 1 and 2.
                            slideNum--;
                            if (pagesToPrint.contains(slideNum))
                            {
                                revisedPagesToPrint.add(slideNum);
                            }
                        }
                        // If no selected page is in the list, the earlier list is kept instead of
                        // printing nothing.
                        if (revisedPagesToPrint.size() > 0)
                        {
                            pagesToPrint = revisedPagesToPrint;
                        }
                    }
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
            }
        }

        // The document paper size is treated as twips below, the same unit as sourceWidth and
        // sourceHeight.
        Dimension paperSize = app.showDoc.getPageSetup()._paperSize;
        float docPaperWidth = (float) paperSize.getWidth();
        float docPaperHeight = (float) paperSize.getHeight();

        //
        // calculate width/height
        //
        {
            boolean modifyDimension;

            //
            // modify width/height.
            //
            if (sourceWidth != null && sourceHeight != null)
            {
                // The target is swapped when its orientation differs from the document's. A
                // portrait document keeps a taller target and a landscape document keeps a wider
                // one; a square document leaves the flag set, so its target is always swapped.
                modifyDimension = true;
                // check direction
                if (docPaperWidth < docPaperHeight)
                {
                    if (sourceHeight > sourceWidth)
                    {
                        modifyDimension = false;
                    }
                }
                else if (docPaperWidth > docPaperHeight)
                {
                    if (sourceHeight < sourceWidth)
                    {
                        modifyDimension = false;
                    }
                }
            }
            else
            {
                // Without a paper size, the target is the document paper plus 600 twips on each
                // axis, which leaves a margin around the slide.
                sourceWidth = (int) (docPaperWidth + 600);
                sourceHeight = (int) (docPaperHeight + 600);
                modifyDimension = false;
            }

            if (modifyDimension)
            {
                Integer temp = sourceHeight;
                sourceHeight = sourceWidth;
                sourceWidth = temp;
            }

            //
            // zoomrate
            //

            // if combined slide is bigger than document slide,
            //   modify width/height and set zoomrate
            float offset = 600f;
            // Grows the target uniformly until it is at least 600 twips bigger than the paper on
            // each axis, keeping its aspect ratio. For example a 19200 by 10800 slide with a
            // swapped 15840 by 12240 target gives zoom 19800/15840 = 1.25, so the target becomes
            // 19800 by 15300, and the height check then passes.
            if (docPaperWidth + offset > sourceWidth)
            {
                float tempZoom = (docPaperWidth + offset) / sourceWidth;
                sourceWidth = (int) (sourceWidth * tempZoom);
                sourceHeight = (int) (sourceHeight * tempZoom);
            }
            if (docPaperHeight + offset > sourceHeight)
            {
                float tempZoom = (docPaperHeight + offset) / sourceHeight;
                sourceWidth = (int) (sourceWidth * tempZoom);
                sourceHeight = (int) (sourceHeight * tempZoom);
            }
        }

        // For PDF output the zoom is multiplied by 72 over the average screen dpi; for example at
        // 288 dpi a zoom of 1 becomes 0.25.
        if (this.sampleSize == 32)
        {
            float pdfZoom = 72.0F / ScreenConfig.averageDpi;
            imageZoomRate *= pdfZoom;
        }

        //
        // set image size
        //
        int imgWidth;
        int imgHeight;
        int paperWidth;
        int paperHeight;
        if (this.sampleSize == 32)
        {
            // For PDF the image size goes through convertUnits times 72 and does not use the zoom,
            // while the paper size uses twipsToPx on the zoomed twips. Adding 0.5 before the int
            // cast rounds to the nearest value.
            imgWidth = (int) (UnitConverter.convertUnits((double) sourceWidth.intValue(), 2, 0) * 72.0 + 0.5);
            imgHeight = (int) (UnitConverter.convertUnits((double) sourceHeight.intValue(), 2, 0) * 72.0 + 0.5);
            paperWidth = (int) (ShowUtils.twipsToPx(docPaperWidth * imageZoomRate) + 0.5f);
            paperHeight = (int) (ShowUtils.twipsToPx(docPaperHeight * imageZoomRate) + 0.5f);
        }
        else
        {
            // Other outputs turn both the target and the paper into pixels and apply the same
            // zoom, so the image is the paper plus its margin at one scale.
            float pxWidth = ShowUtils.twipsToPx(sourceWidth);
            imgWidth = (int) (pxWidth * imageZoomRate + 0.5f);
            imgHeight = (int) (ShowUtils.twipsToPx(sourceHeight) * imageZoomRate + 0.5f);
            paperWidth = (int) (ShowUtils.twipsToPx(docPaperWidth) * imageZoomRate + 0.5f);
            paperHeight = (int) (ShowUtils.twipsToPx(docPaperHeight) * imageZoomRate + 0.5f);
        }

        //
        // execute
        //
        String baseName = destinationPath.substring(destinationPath.lastIndexOf("/") + 1, destinationPath.length());

        // baseName is the last path segment; for PNG output fileExtension holds the parent
        // directory of destinationPath and is passed to PngPrintCanvas.
        String fileExtension;
        Object returnObj = null;
        PageRenderer pageRenderer = null;
        // sampleSize 32 draws to a PDF canvas and 3 to a print job; every other value gets a PNG
        // canvas, but only 8 and 16 render pages into it below.
        if (this.sampleSize == 32)
        {
            pageRenderer = new PdfPrintCanvas(baseName);
        }
        else if (this.sampleSize == 3)
        {
            SlideDocument docApp = activity.getSlideController().getDocument().slideDocument;
            pageRenderer = new TfPrintJob(baseName, activity, docApp.documentSession, bundle);
        }
        else
        {
            fileExtension = destinationPath.substring(0, destinationPath.lastIndexOf("/"));
            pageRenderer = new PngPrintCanvas(baseName, fileExtension);
        }

        try
        {
            if (this.sampleSize == 32)
            {
                for (int i = 0; i < pagesToPrint.size(); i++)
                {
                    int pageIndex = pagesToPrint.get(i);

                    // On the device models matched here, PDF export stops with OutOfMemoryError
                    // once the process memory passes the limit; the catch below returns that error
                    // as the result.
                    if (DeviceModelChecker.isSamsungDevice())
                    {
                        String model = Build.MODEL;

                        if (model != null)
                        {
                            if (model.contains("SM-N91") || model.contains("SM-G9"))
                            {
                                final long MAX_PRINTING_PSS = 460800; // 450MB
                                if (activity.memoryManager.getPssKB(null)[0] > MAX_PRINTING_PSS)
                                {
                                    DebugLog.info("[SLIDE_IMAGE_WRITING] Out of memory Error. total pss more than 500MB.");
                                    activity.memoryManager.printMemoryInfo();
                                    recycle();
                                    throw new OutOfMemoryError("OutofMemory Error on Pdf Export");
                                }
                            }
                        }
                    }
                    renderSlide(activity, pageRenderer, imageZoomRate, imgWidth, imgHeight, paperWidth, paperHeight, pageIndex);
                    // Progress reports the loop position along with the first and last page index
                    // of the list.
                    this.publishProgress(i, pagesToPrint.get(0), pagesToPrint.get(pagesToPrint.size() - 1));
                }
            }
            else if (this.sampleSize == 8)
            {
                // If any page fails, the finally block deletes the zip file, so no partial archive
                // is left, and the outer catch returns the error.
                File extraFile = new File(destinationPath);
                FileOutputStream fos;
                fos = new FileOutputStream(extraFile);
                ZipOutputStream zos = new ZipOutputStream(fos);
                boolean zipDone = false;
                try
                {
                    for (int i = 0; i < pagesToPrint.size(); i++)
                    {
                        int pageIndex = pagesToPrint.get(i);
                        // pngFiles grows as the canvas writes pages, and comparing its size before
                        // and after rendering shows whether this page produced an image.
                        int renderedBefore = ((PngPrintCanvas) pageRenderer).pngFiles.size();
                        renderSlide(activity, pageRenderer, imageZoomRate, imgWidth, imgHeight, paperWidth, paperHeight, pageIndex);

                        List<File> filesToRender = ((PngPrintCanvas) pageRenderer).pngFiles;
                        // Names use the one-based page number padded to five digits; for example
                        // index 6 becomes presentation00007.png.
                        String pageNumber = String.format("%05d", (pageIndex + 1));

                        // Takes the png just added for pagesToPrint[i]; a page that added no png
                        // gets no entry.
                        if (filesToRender.size() > renderedBefore)
                        {
                            InputStream in = new FileInputStream(filesToRender.get(filesToRender.size() - 1));
                            try
                            {
                                zos.putNextEntry(new ZipEntry("presentation" + pageNumber + ".png"));

                                IoUtil.copy(in, zos);
                            }
                            finally
                            {
                                in.close();
                            }
                        }
                        this.publishProgress(i, pagesToPrint.get(0), pagesToPrint.get(pagesToPrint.size() - 1));
                    }
                    zipDone = true;
                }
                finally
                {
                    zos.close();
                    if (!zipDone)
                    {
                        extraFile.delete();
                    }
                }

                returnObj = extraFile;
            }
            else if (this.sampleSize == 16)
            {
                // create multiple image
                ArrayList<Uri> imageUriList = new ArrayList<>();

                // The newest PNG of each page is copied into destinationPath under its padded page
                // name, and a file Uri for that copy is added to the result list.
                for (int i = 0; i < pagesToPrint.size(); i++)
                {
                    int pageIndex = pagesToPrint.get(i);
                    int renderedBefore = ((PngPrintCanvas) pageRenderer).pngFiles.size();
                    renderSlide(activity, pageRenderer, imageZoomRate, imgWidth, imgHeight, paperWidth, paperHeight, pageIndex);

                    List<File> filesToRender = ((PngPrintCanvas) pageRenderer).pngFiles;
                    String pageNumber = String.format("%05d", (pageIndex + 1));
                    File pictureFile = new File(destinationPath + "/" + "presentation" + pageNumber + ".png");

                    if (filesToRender.size() > renderedBefore)
                    {
                        StorageFileUtils.copyRecursively(filesToRender.get(filesToRender.size() - 1), pictureFile);

                        imageUriList.add(Uri.fromFile(pictureFile));
                    }
                    this.publishProgress(i, pagesToPrint.get(0), pagesToPrint.get(pagesToPrint.size() - 1));
                }

                returnObj = imageUriList;
            }
            else if (this.sampleSize == 3)
            {
                for (int i = 0; i < pagesToPrint.size(); i++)
                {
                    int pageIndex = pagesToPrint.get(i);
                    renderSlide(activity, pageRenderer, imageZoomRate, imgWidth, imgHeight, paperWidth, paperHeight, pageIndex);
                    this.publishProgress(i, pagesToPrint.get(0), pagesToPrint.get(pagesToPrint.size() - 1));
                }
                // The print job has no data to return, so a plain Object is the non-null result.
                returnObj = new Object();
            }

            // The PDF is saved to destinationPath only after finish, and the path string becomes
            // the result.
            pageRenderer.finish();

            if(this.sampleSize==32)
            {
                PdfPrintCanvas pdfRenderer = (PdfPrintCanvas)pageRenderer;
                pdfRenderer.saveToFile(destinationPath);
                returnObj = destinationPath;
            }
        }
        catch (Throwable t)
        {
            DebugLog.error("[SLIDE_IMAGE_WRITING] Failed : create File", t);
            // The Throwable itself is the result, so callers tell failure from success by the type
            // of the result.
            return t;
        }

        DebugLog.info("[SLIDE_IMAGE_WRITING] Finished successfully.");
        return returnObj;
    }

    /**
     * Draws one slide onto a new page of pageRenderer, with the paper area centred in the image,
     * clipped to the paper and scaled by the zoom. Cancellation is checked before each slide; the
     * CancellationException reaches the catch in renderSlideImages and becomes the result, and a
     * half-written zip is deleted.
     */
    private void renderSlide(ShowActivity activity, PageRenderer pageRenderer, Float imageZoomRate, int imgWidth, int imgHeight, int paperWidth, int paperHeight, int pageIndex)
    {
        DebugLog.debug("[SLIDE_IMAGE_WRITING] Processing slide[" + pageIndex + "]...");

        if (this.isCancelled())
        {
            DebugLog.info("[SLIDE_IMAGE_WRITING] Failed: Cancelled.");
            this.recycle();
            throw new CancellationException();
        }

        SlideController c = activity.getSlideController();
        SlideDocument app = c.getDocument().slideDocument;
        Slide slide = app.getSlide(pageIndex);
        if (slide != null)
        {
            IShape slideShape = slide.getRootShape();

            IShape.Key useEMFImage = IShape.USE_EMF_IMAGE;
            Boolean beforeValue = null;
            // The slide's own USE_EMF_IMAGE value is saved before it is forced to false for
            // export; the finally block puts it back, or removes it if the slide had none.
            if (slideShape.isDefined(useEMFImage))
            {
                beforeValue = slideShape.getOwnBooleanProperty(useEMFImage);
            }
            // When slide.empty is set, the slide is loaded for drawing and unloaded again in the
            // finally block, so export does not leave it loaded.
            boolean hasBaseViewLoaded = slide.empty;
            if (hasBaseViewLoaded)
            {
                slide.load();
            }
            try
            {
                Canvas canvas;
                if (this.sampleSize == 32)
                {
                    // For PDF the page size is multiplied by 1000/72; for example 792 becomes
                    // 11000.
                    canvas = pageRenderer.startPage((int) (imgWidth / 72.0F * 1000.0F), (int) (imgHeight / 72.0F * 1000.0F));
                }
                else
                {
                    canvas = pageRenderer.startPage(imgWidth, imgHeight);
                }

                canvas.save();
                // Translating by half the difference centres the paper in the bigger image; for
                // example a 1100-wide image with 1000-wide paper shifts by 50.
                canvas.translate((imgWidth - paperWidth) / 2.0F, (imgHeight - paperHeight) / 2.0F);

                // From API 26 the plain clipRect form is used; older versions pass
                // Region.Op.REPLACE so the paper rectangle becomes the whole clip.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    canvas.clipRect(0, 0, paperWidth, paperHeight);
                }
                else
                {
                    canvas.clipRect(0.0F, 0.0F, paperWidth, paperHeight, Region.Op.REPLACE);
                }

                // The scale comes after the clip, so the clip rectangle is in unscaled pixels
                // while shapes are drawn at the zoom.
                canvas.scale(imageZoomRate, imageZoomRate);
                slide.getRootShape().setBooleanProperty(useEMFImage, false);

                ShowShapeRenderer renderer = new ShowShapeRenderer(activity);
                renderer.renderSlide(canvas, slide, false);
                canvas.restore();
                pageRenderer.endPage(canvas);
            }
            catch (Exception e)
            {
                // A drawing error is only logged and endPage is skipped, so the export goes on to
                // the next slide.
                DebugLog.error("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageIndex + "]: Caused by...", e);
            }
            finally
            {
                DebugLog.info("[SLIDE_IMAGE_WRITING] Write Slide Image End.");
                slideShape = slide.getRootShape();
                useEMFImage = IShape.USE_EMF_IMAGE;
                if (beforeValue != null)
                {
                    slideShape.setBooleanProperty(useEMFImage, beforeValue);
                }
                else
                {
                    slideShape.removeBooleanProperty(useEMFImage);
                }
                // Errors from unload are ignored, so they cannot replace the outcome of the page.
                if (hasBaseViewLoaded)
                {
                    try
                    {
                        slide.unload();
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            }
        }
        else
        {
            DebugLog.debug("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageIndex + "]: Null slide.");
        }
    }

    /**
     * Reads the paper size name and the page range from the print settings XML in the bundle.
     *
     * @param bundle the print settings
     * @return the paper size name at index 0 and the page range at index 1, each null if not found
     */
    private static String[] parsePrintSettings(Bundle bundle)
    {
        String PRINT_SETTINGS = "com.directoffice.android.intent.extra.PRINT_SETTINGS_XML";

        String pageSize = "PaperSize";
        String pageRange = "PageRange";

        String[] result = new String[2];

        Iterator<String> keyIter;
        try
        {
            // The settings XML is found by scanning the keys for the fixed extra name; without it
            // both results stay null.
            keyIter = bundle.keySet().iterator();

            String value = null;
            boolean found = false;
            while (keyIter.hasNext())
            {
                String key = keyIter.next();
                if (key.equals(PRINT_SETTINGS))
                {
                    value = (String) bundle.get(key);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                return result;
            }

            XmlPullParser parser = PullParserFactory.createPullParser(false, false);
            parser.setInput(new StringReader(value));

            int eventType;
            boolean parsingPaperSizeAttr = false;
            boolean parsingPageRangeAttr = false;
            boolean parsingPagerangeValAttr = false;

            // t keeps the name of the latest start tag, so the checks below still see it during
            // text events.
            String t = null;
            // 1: end of document, 2: start tag, 4: text
            while ((eventType = parser.next()) != 1)
            {
                if (eventType == 2)
                {
                    t = parser.getName();
                    // An si:Feature element named PaperSize or PageRange sets the matching flag;
                    // the value itself comes from a later element inside it.
                    if (t.equals("si:Feature"))
                    {
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++)
                        {
                            String attrName = parser.getAttributeName(i);
                            if (attrName.equals("name"))
                            {
                                String attrVal = parser.getAttributeValue(i);
                                if (attrVal.equals(pageSize))
                                {
                                    parsingPaperSizeAttr = true;
                                }
                                else if (attrVal.equals(pageRange))
                                {
                                    parsingPageRangeAttr = true;
                                }
                            }
                        }
                    }
                }
                else if (eventType == 4)
                {
                    if (parsingPageRangeAttr && parsingPagerangeValAttr)
                    {
                        result[1] = parser.getText();
                        parsingPageRangeAttr = false;
                        parsingPagerangeValAttr = false;
                    }
                }

                // The paper size is the name attribute of the first si:Option start tag after a
                // PaperSize feature, and only the first one found is kept.
                if (parsingPaperSizeAttr && result[0] == null)
                {
                    if (t.equals("si:Option"))
                    {
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++)
                        {
                            String attrName = parser.getAttributeName(i);
                            if (attrName.equals("name"))
                            {
                                result[0] = parser.getAttributeValue(i);
                                parsingPaperSizeAttr = false;
                            }
                        }
                    }
                }

                // For the page range, an si:Value start tag sets the second flag and the next text
                // event stores its text in result[1]; for example <si:Value>1-3</si:Value> gives
                // "1-3".
                if (parsingPageRangeAttr && result[1] == null)
                {
                    if (t.equals("si:Value"))
                    {
                        parsingPagerangeValAttr = true;
                    }
                }
            }
        }
        catch (Throwable t)
        {
            // Any parse error is printed and whatever was found so far is returned.
            t.printStackTrace();
        }

        return result;
    }

    @Override
    public final Object doInBackground(Object... params)
    {
        DebugLog.debug("[SLIDE_IMAGE_WRITING] Task started with parameters: " + Arrays.toString(params));

        Object result;

        ShowActivity activity = null;
        String destinationPath = null;
        Float imageZoomRate = null;
        Integer[] sourcePages = null;
        Bundle printSettings = null;

        if (params.length > 0)
        {
            if (params[0] instanceof ShowActivity)
            {
                activity = (ShowActivity) params[0];
            }
            if (params.length > 1)
            {
                if (params[1] instanceof String)
                {
                    destinationPath = (String) params[1];
                }
                if (params.length > 2)
                {
                    if (params[2] instanceof Float)
                    {
                        imageZoomRate = (Float) params[2];
                    }
                    if (params.length > 3)
                    {
                        if (params[3] instanceof Integer[])
                        {
                            sourcePages = (Integer[]) params[3];
                        }

                        if (params.length > 4)
                        {
                            if (params[4] instanceof Bundle)
                            {
                                printSettings = (Bundle) params[4];
                            }
                        }
                    }
                }
            }
        }

        if (activity == null || destinationPath == null)
        {
            // Missing arguments come back as the exception instead of being thrown, the same way
            // renderSlideImages reports failures.
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }
        else
        {
            try
            {
                result = renderSlideImages(activity, destinationPath, imageZoomRate, sourcePages, printSettings);
            }
            catch (Throwable t)
            {
                // Errors thrown outside the try inside renderSlideImages also become the result
                // here.
                result = t;
            }
        }

        DebugLog.debug("[SLIDE_IMAGE_WRITING] Task finished with result: " + result);
        return result;
    }
}
