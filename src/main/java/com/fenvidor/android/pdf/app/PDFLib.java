/*
 * Wraps a PdfPageRenderer, and optionally a RenderView, behind one API for opening PDFs, rendering
 * pages off screen, extracting text, images and links, searching, navigating and setting view
 * options. The openDocument overloads taking only a file or Uri build a renderer with no view, so
 * view-dependent calls return null, -1, false or an empty result. The overloads taking a
 * RenderView let the view open the file and return its renderer. Off-screen rendering passes this
 * object to the renderer as a progress listener, then blocks in loadPage until pdfUpdate clears
 * the loadingPage and linkifiedPage flags under this object's monitor. Public rectangles and
 * points use 7200-based units, and they are scaled by 300/7200 to reach the renderer's USER_DPI
 * units.
 */
package com.fenvidor.android.pdf.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.blocker.Selection;
import com.fenvidor.android.pdf.blocker.Token;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.blocker.TextRun;
import com.fenvidor.android.pdf.blocker.TextSpan;
import com.fenvidor.android.pdf.cpdf.PdfUtils;
import com.fenvidor.android.pdf.pdf.ArrayDestination;
import com.fenvidor.android.pdf.pdf.BadCatalogException;
import com.fenvidor.android.pdf.pdf.BadPageNumException;
import com.fenvidor.android.pdf.pdf.DRMException;
import com.fenvidor.android.pdf.pdf.DamagedException;
import com.fenvidor.android.pdf.pdf.Destination;
import com.fenvidor.android.pdf.pdf.EncryptedException;
import com.fenvidor.android.pdf.pdf.ImageDescription;
import com.fenvidor.android.pdf.pdf.InflateDecoder;
import com.fenvidor.android.pdf.pdf.NamedDestination;
import com.fenvidor.android.pdf.pdf.OutlineItem;
import com.fenvidor.android.pdf.pdf.OpenFileException;
import com.fenvidor.android.pdf.pdf.PdfImageWriter;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.UriAction;
import com.fenvidor.android.pdf.render.IndexColor;
import com.fenvidor.android.pdf.render.IntPair;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderContext;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.BreakIterator;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFLib implements PdfProgressListener {
   /**
    * Suffix of the hidden temporary file in convertImagesToPdf, which spells out the same literal
    * when it builds the path.
    */
   private static final String CONVERTED_FILE_EXT = ".pdf.convert";
   /**
    * Resolution passed to the renderer and the render context; renderer coordinates are in these
    * units, so a 7200-based value is divided by 24 to reach them.
    */
   private static final int USER_DPI = 300;
   /**
    * Scale of the public page coordinates; the methods below use the literal 7200 wherever this
    * value is meant.
    */
   private static final int CENTIPOINT = 7200;
   private boolean animatedPageTurningEnabled = false;
   private boolean autoOrientationPageFittingEnabled = false;
   /**
    * Kept even while no document is open, so that view-backed openDocument can hand it to the view
    * and later setter calls can apply it to a live renderer.
    */
   private int backgroundColor;
   private Drawable backgroundDrawable;
   /**
    * Colour drawn over every off-screen render when nonzero, and copied into the live renderer's
    * shadowColor by setColorFilter.
    */
   private int colorFilter;
   /**
    * Zoom defaults; values 1 to 4 are fit codes and anything else is a percentage, as enforced by
    * validateZoomLevel in each setter.
    */
   private int doubleTapZoomLevel = 100;
   private int landscapeZoomLevel = 1;
   private int portraitZoomLevel = 1;
   private int minZoomLevel = 1;
   private int maxZoomLevel = 400;
   /**
    * Null until an openDocument call succeeds, and set back to null by closeDocument; most methods
    * return early when it is null.
    */
   private PdfPageRenderer pdfRender;
   /**
    * Set only by the view-backed openDocument overloads, so every call that needs screen mapping,
    * selection or navigation does nothing in headless use.
    */
   private RenderView renderView;
   private int penColor;
   private int penMode;
   private int penWidth;
   /**
    * Volatile because cancelSearch may set it while the listener inside search(String, int, int)
    * polls it during text loading.
    */
   private volatile boolean searchCancelled;
   /**
    * Holds a private copy made by the setter; the getter returns that copy itself, not a new one.
    */
   private int[] textSelectPopupBarButtons;
   /**
    * Both flags are written under this object's monitor: loadPage sets them before queueing a
    * render, and pdfUpdate changes them and notifies the waiting thread.
    */
   private boolean loadingPage;
   private boolean linkifiedPage;
   /**
    * Public view-level codes; they are exactly the four values validateZoomLevel lets through
    * without clamping.
    */
   public static final int VIEW_LEVEL_FIT_PAGE = 1;
   public static final int VIEW_LEVEL_FIT_WIDTH = 2;
   public static final int VIEW_LEVEL_FIT_HEIGHT = 3;
   public static final int VIEW_LEVEL_FIT_PORTRAIT = 4;
   /**
    * Alignment codes for setView, where any value other than LEFT or HCENTER falls back to RIGHT.
    */
   public static final int VIEW_ALIGN_LEFT = 1;
   public static final int VIEW_ALIGN_HCENTER = 2;
   public static final int VIEW_ALIGN_RIGHT = 4;
   /**
    * getViewMode returns one of these codes, and setView treats VIEW_MODE_PAGE as page layout and
    * every other mode as reflow.
    */
   public static final int VIEW_MODE_PAGE = 1;
   public static final int VIEW_MODE_REFLOW = 2;
   /**
    * Modes understood by setPenMode, which clears the current draw mode and selection before
    * applying any of them.
    */
   public static final int PEN_MODE_NONE = 0;
   public static final int PEN_MODE_TEXT = 1;
   public static final int PEN_MODE_DRAW = 2;
   public static final int PEN_MODE_ERASE = 3;
   /**
    * Values accepted by select; any other value leaves the view untouched.
    */
   public static final int SELECT_NONE = 0;
   public static final int SELECT_IMAGE = 1;
   public static final int SELECT_TEXT = 2;
   /**
    * Keys passed to the renderer's document property lookup by getPropString and getPropDate.
    */
   public static final String PROP_TITLE = "Title";
   public static final String PROP_AUTHOR = "Author";
   public static final String PROP_SUBJECT = "Subject";
   public static final String PROP_KEYWORDS = "Keywords";
   public static final String PROP_CREATOR = "Creator";
   public static final String PROP_PRODUCER = "Producer";
   public static final String PROP_CREATIONDATE = "CreationDate";
   public static final String PROP_MODDATE = "ModDate";
   /**
    * goToReflow and canGoToReflow treat only REFLOW_NEXT as forward, so any other value,
    * REFLOW_PREV included, scrolls back.
    */
   public static final int REFLOW_NEXT = 1;
   public static final int REFLOW_PREV = 2;

   /**
    * Uses the highest JPEG quality, 100.
    */
   public void convertImagesToPdf(final Vector<String> imagePaths, final String outputPath) {
      this.convertImagesToPdf(imagePaths, outputPath, 100);
   }

   /**
    * Builds a PDF from the image files in list order and writes it to outputPath. Any error,
    * checked ones included, reaches the caller unchanged through sneakyThrow, so no throws clause
    * is needed.
    */
   public void convertImagesToPdf(final Vector<String> imagePaths, final String outputPath, final int jpegQuality) {
      try {
         // Null or empty arguments raise IllegalArgumentException inside the outer try, so it
         // passes through the catch-all and is rethrown as it is.
         if (imagePaths == null || outputPath == null) {
            throw new IllegalArgumentException();
         }
         if (imagePaths.size() == 0 || outputPath.length() == 0) {
            throw new IllegalArgumentException();
         }

         PdfPageRenderer renderer = null;
         try {
            String[] outputParts = AppHelper.splitFileName(outputPath);
            // hidden temporary file next to the output, removed when done
            String tempPath = outputParts[0] + File.separator + "." + outputParts[1] + ".pdf.convert";
            // The bytes returned by inflate are opened here as the renderer's document, and they
            // are written again at the start of the output file further down.
            InflateDecoder decoder = new InflateDecoder();
            renderer = new PdfPageRenderer(0, 0, 0, 0, false, new IndexColor());
            renderer.openBytes(decoder.inflate(), null, null);
            File tempFile = new File(tempPath);

            try {
               // The writer takes one ImageDescription per input path, built from the directory,
               // base name and extension that splitFileName returns.
               PdfImageWriter writer = new PdfImageWriter(renderer, null);
               writer.jpegQuality = jpegQuality;

               for (int index = 0; index < imagePaths.size(); ++index) {
                  String[] imageParts = AppHelper.splitFileName(imagePaths.get(index));
                  String directory = imageParts[0];
                  // The file name is rebuilt as base plus dot plus extension; for example, a path
                  // ending in scan.jpg gives scan and jpg, which join back into scan.jpg.
                  String fileName = imageParts[1] + "." + imageParts[2];
                  ImageDescription image = new ImageDescription(writer, directory, fileName);
                  writer.imageFiles.add(image);
               }

               // The writer fills the temporary file first; the output is opened only after that,
               // so a failing write leaves outputPath untouched.
               writer.write(tempFile);
               OutputStream out = new FileOutputStream(outputPath);
               try {
                  // The output consists of the inflated bytes followed by the temporary file's
                  // contents, copied in 1024-byte chunks.
                  out.write(decoder.inflate());
                  InputStream in = new FileInputStream(tempFile);
                  try {
                     byte[] buffer = new byte[1024];

                     while (true) {
                        int read = in.read(buffer);
                        // A read returning -1 at end of file, or 0, ends the copy.
                        if (read <= 0) {
                           break;
                        }

                        out.write(buffer, 0, read);
                     }
                  } finally {
                     in.close();
                  }
               } finally {
                  out.close();
               }
            } finally {
               // Runs whether the write succeeded or failed; a failure to delete is ignored so
               // that it cannot hide the original exception.
               if (tempFile.exists()) {
                  try {
                     tempFile.delete();
                  } catch (Exception e) {
                  }
               }

            }
         } finally {
            // The renderer holding the opened bytes is closed on every path, including when
            // opening them failed partway.
            if (renderer != null) {
               renderer.closeFile();
            }

         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Renders the whole page, using the page size in 7200-based units as the region.
    */
   public void drawOnCanvas(int pageIndex, Canvas canvas, int viewWidth, int viewHeight) {
      if (this.pdfRender == null) {
         return;
      }
      IntPair pageSize = this.pdfRender.createPageSize(pageIndex, 7200, 7200);
      Rect region = new Rect(0, 0, pageSize.first, pageSize.second);
      this.drawOnCanvas(pageIndex, canvas, viewWidth, viewHeight, region);
   }

   /**
    * With rightHalf the region starts at half the page width, so the right half is scaled to fill
    * the view; for example, a width of 61200 gives a region from 30600 to 61200.
    */
   public void drawOnCanvas(int pageIndex, Canvas canvas, int viewWidth, int viewHeight, boolean rightHalf) {
      if (this.pdfRender == null) {
         return;
      }
      IntPair pageSize = this.pdfRender.createPageSize(pageIndex, 7200, 7200);
      Rect region;
      if (rightHalf) {
         region = new Rect(pageSize.first / 2, 0, pageSize.first, pageSize.second);
      } else {
         region = new Rect(0, 0, pageSize.first, pageSize.second);
      }

      this.drawOnCanvas(pageIndex, canvas, viewWidth, viewHeight, region);
   }

   /**
    * Draws the page region so it fits inside viewWidth by viewHeight, keeping its aspect ratio. A
    * region with zero or negative width or height draws nothing. The page elements are loaded
    * synchronously before they are drawn.
    */
   public void drawOnCanvas(int pageIndex, Canvas canvas, int viewWidth, int viewHeight, Rect region) {
      if (this.pdfRender != null && region.width() > 0 && region.height() > 0) {
         // Hands this object, as PdfProgressListener, to the renderer before loadPage, which waits
         // for this object's pdfUpdate events.
         this.pdfRender.pushState(this);
         Vector<RenderElement> elements = this.loadPage(pageIndex, viewWidth, viewHeight, false);
         // The zoom is the smaller of the two fit ratios, scaled by 7200. For example, a 61200 by
         // 79200 region in a 1080 by 1920 view gives min(127, 174) = 127, so the region becomes
         // 61200*127/7200 = 1079 pixels wide.
         int zoom = Math.min(viewWidth * 7200 / region.width(), viewHeight * 7200 / region.height());
         int offsetX = region.left * zoom / 7200;
         int offsetY = region.top * zoom / 7200;
         int regionWidth = region.width() * zoom / 7200;
         int regionHeight = region.height() * zoom / 7200;
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         RenderContext context = new RenderContext(canvas, paint, null);
         IndexColor displayConfig = this.pdfRender.displayConfig;
         canvas.drawColor(displayConfig.index);

         try {
            // Shifting by the scaled region origin puts the region's top-left corner at the canvas
            // origin, while the view box tells the context which part of the page is visible.
            canvas.translate((float) (-offsetX), (float) (-offsetY));
            XYRect viewBox = new XYRect(offsetX, offsetY, regionWidth, regionHeight);
            context.setup(zoom, USER_DPI, 0, 0, viewBox, displayConfig);
            int elementCount = elements.size();

            for (int index = 0; index < elementCount; ++index) {
               RenderElement element = elements.elementAt(index);
               element.onPrepare(context);
            }
         } catch (Error | Exception e) {
         }

         if (this.colorFilter != 0) {
            canvas.drawColor(this.colorFilter);
         }

         // Runs after drawing on every path that rendered.
         this.pdfRender.applyPendingRequests();
      }
   }

   /**
    * Returns a copy of the live view's back buffer, sized to the view, in the buffer's own pixel
    * config. The result is null when there is no view or renderer.
    */
   public Bitmap getBitmap() {
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState != null && renderState.renderer != null) {
            Bitmap bitmap = Bitmap.createBitmap(this.renderView.getWidth(), this.renderView.getHeight(), renderState.renderer.backBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(renderState.renderer.backBitmap, 0.0F, 0.0F, null);
            return bitmap;
         }
      }

      return null;
   }

   /**
    * Renders the whole page into a new bitmap.
    */
   public Bitmap getBitmap(int pageIndex, int viewWidth, int viewHeight) {
      if (this.pdfRender == null) {
         return null;
      }
      IntPair pageSize = this.pdfRender.createPageSize(pageIndex, 7200, 7200);
      return this.getBitmap(pageIndex, viewWidth, viewHeight, new Rect(0, 0, pageSize.first, pageSize.second));
   }

   /**
    * Same scaling and drawing as drawOnCanvas with a region, but the target is a new RGB_565
    * bitmap sized to the scaled region. An empty region or a missing renderer gives null.
    */
   public Bitmap getBitmap(int pageIndex, int viewWidth, int viewHeight, Rect region) {
      if (this.pdfRender != null && region.width() > 0 && region.height() > 0) {
         this.pdfRender.pushState(this);
         Vector<RenderElement> elements = this.loadPage(pageIndex, viewWidth, viewHeight, false);
         int zoom = Math.min(viewWidth * 7200 / region.width(), viewHeight * 7200 / region.height());
         int offsetX = region.left * zoom / 7200;
         int offsetY = region.top * zoom / 7200;
         int regionWidth = region.width() * zoom / 7200;
         int regionHeight = region.height() * zoom / 7200;
         Bitmap bitmap = Bitmap.createBitmap(regionWidth, regionHeight, Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(bitmap);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         // The bitmap is passed to the context as well as wrapped by the canvas.
         RenderContext context = new RenderContext(canvas, paint, bitmap);
         IndexColor displayConfig = this.pdfRender.displayConfig;
         canvas.drawColor(displayConfig.index);

         try {
            canvas.translate((float) (-offsetX), (float) (-offsetY));
            XYRect viewBox = new XYRect(offsetX, offsetY, regionWidth, regionHeight);
            context.setup(zoom, USER_DPI, 0, 0, viewBox, displayConfig);
            int elementCount = elements.size();

            for (int index = 0; index < elementCount; ++index) {
               RenderElement element = elements.elementAt(index);
               element.onPrepare(context);
            }
         } catch (Error | Exception e) {
         }

         if (this.colorFilter != 0) {
            canvas.drawColor(this.colorFilter);
         }

         this.pdfRender.applyPendingRequests();
         return bitmap;
      } else {
         return null;
      }
   }

   /**
    * Renders the whole page to a fitted RGB_565 bitmap and appends one TextRects to hyperlinks for
    * each link the renderer reports. Link detection is switched on and loadPage also waits for the
    * linkified event. hyperlinks must be non-null whenever the page has links of type 3 or 4.
    */
   public Bitmap getBitmapAndHyperlinks(int pageIndex, int viewWidth, int viewHeight, Vector<TextRects> hyperlinks) {
      if (this.pdfRender == null) {
         return null;
      } else {
         IntPair pageSize = this.pdfRender.createPageSize(pageIndex, 7200, 7200);
         this.pdfRender.pushState(this);
         Vector<Selection> selections = null;
         PdfPageRenderer.setLinkDetectionEnabled(true);
         Vector<RenderElement> elements = this.loadPage(pageIndex, viewWidth, viewHeight, true);
         // Fits the full page rather than a region; the 7200-scaled zoom gives the bitmap size in
         // pixels.
         int zoom = Math.min(viewWidth * 7200 / pageSize.first, viewHeight * 7200 / pageSize.second);
         int bitmapWidth = zoom * pageSize.first / 7200;
         int bitmapHeight = zoom * pageSize.second / 7200;
         Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(bitmap);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         RenderContext context = new RenderContext(canvas, paint, bitmap);
         IndexColor displayConfig = this.pdfRender.displayConfig;
         canvas.drawColor(displayConfig.index);

         try {
            XYRect viewBox = new XYRect(0, 0, bitmapWidth, bitmapHeight);
            context.setup(zoom, USER_DPI, 0, 0, viewBox, displayConfig);
            int elementIndex = 0;

            for (int elementCount = elements.size(); elementIndex < elementCount; ++elementIndex) {
               RenderElement element = elements.elementAt(elementIndex);
               element.onPrepare(context);
            }
         } catch (Error | Exception e) {
         }

         if (this.colorFilter != 0) {
            canvas.drawColor(this.colorFilter);
         }

         // Link rectangles are requested only after drawing, once loadPage has seen the linkified
         // event.
         selections = this.pdfRender.getLinks(false, pageIndex);
         if (selections != null) {
            Iterator<Selection> selectionIt = selections.iterator();

            while (true) {
               Selection selection;
               do {
                  if (!selectionIt.hasNext()) {
                     this.pdfRender.applyPendingRequests();
                     return bitmap;
                  }

                  selection = selectionIt.next();
               } while (selection.type != 3 && selection.type != 4);

               Vector<Rect> linkRects = new Vector<>();
               Enumeration<XYRect> rectEnum = selection.rects.elements();

               while (rectEnum.hasMoreElements()) {
                  XYRect rect = rectEnum.nextElement();
                  Rect r = rect.toRect();
                  // Link boxes are in 300-based renderer units, so multiplying by zoom/300 gives
                  // bitmap pixels; for example, with zoom 127 a left edge of 300 becomes 127.
                  r.left = r.left * zoom / 300;
                  r.top = r.top * zoom / 300;
                  r.right = r.right * zoom / 300;
                  r.bottom = r.bottom * zoom / 300;
                  linkRects.add(r);
               }

               TextRects link;
               // Type 3 carries a destination that becomes a "goto:" link, while type 4 uses the
               // selection's own text as the link.
               if (selection.type == 3) {
                  Destination destination = selection.annotation;
                  if (destination instanceof ArrayDestination) {
                     // An array destination whose target cannot be resolved to metrics produces no
                     // link at all.
                     DestinationTarget pageInfo = new DestinationTarget((ArrayDestination) destination, this.pdfRender);
                     if (!pageInfo.hasMetrics()) {
                        continue;
                     }

                     int pageTarget = pageInfo.getPageNumber();
                     link = new TextRects(this, "goto:" + pageTarget, linkRects, (byte) 0);
                     hyperlinks.add(link);
                     continue;
                  }

                  if (!(destination instanceof NamedDestination)) {
                     continue;
                  }

                  // Named destinations are resolved against pageIndex. FirstPage gives 1, PrevPage
                  // and NextPage step by one within 1 and the page count, LastPage gives the page
                  // count, and any other name points at pageIndex itself. Other destination types
                  // are skipped.
                  int pageTarget = pageIndex;
                  String dest = ((NamedDestination) destination).name;
                  if (dest.equals("FirstPage")) {
                     pageTarget = 1;
                  } else if (dest.equals("PrevPage")) {
                     pageTarget = Math.max(1, pageIndex - 1);
                  } else if (dest.equals("NextPage")) {
                     pageTarget = Math.min(this.getTotalPages(), pageIndex + 1);
                  } else if (dest.equals("LastPage")) {
                     pageTarget = this.getTotalPages();
                  }

                  link = new TextRects(this, "goto:" + pageTarget, linkRects, (byte) 0);
               } else {
                  link = new TextRects(this, selection.text, linkRects, (byte) 0);
               }

               hyperlinks.add(link);
            }
         }

         // Reached only when the renderer returns no link list.
         this.pdfRender.applyPendingRequests();
         return bitmap;
      }
   }

   // Queues the page and blocks until pdfUpdate reports it loaded (and linkified, when asked for).
   private Vector<RenderElement> loadPage(int pageIndex, int viewWidth, int viewHeight, boolean waitForLinks) {
      // Both flags are reset before the render is queued, and the loop re-checks them under the
      // lock, so an event delivered before wait starts is not lost. The loop waits while loading
      // is pending, or while links were requested and the linkified event has not arrived. Any
      // exception, interruption included, ends the wait early, and the method then returns
      // whatever objects the page holds.
      synchronized (this) {
         try {
            this.loadingPage = true;
            this.linkifiedPage = false;

            this.pdfRender.queueRenderWithFlags(pageIndex, USER_DPI, USER_DPI, USER_DPI, USER_DPI, viewWidth, viewHeight, false, waitForLinks);

            while (this.loadingPage || waitForLinks && !this.loadingPage && !this.linkifiedPage) {
               this.wait();
            }
         } catch (Exception e) {
         }
      }

      return this.pdfRender.getPageObjects(pageIndex);
   }

   /**
    * Passes true as the second argument to the same scroll call that goToReflow makes with false,
    * and returns its answer.
    */
   public boolean canGoToReflow(int direction) {
      return this.renderView != null && this.renderView.scrollScreenful(direction == 1, true);
   }

   /**
    * Read by the listener that search(String, int, int) passes to the text loader; each such
    * search resets the flag when it starts.
    */
   public void cancelSearch() {
      this.searchCancelled = true;
   }

   /**
    * Clears both the find range and the find manager's state, and redraws only when either of them
    * was active.
    */
   public void clearSearch() {
      if (this.renderView != null) {
         boolean changed = false;
         Token findRange = this.renderView.getFindRange();
         if (findRange != null) {
            this.renderView.setFindRange(null);
            changed = true;
         }

         if (this.renderView.getFindManager().active) {
            changed = true;
            this.renderView.getFindManager().clearSearch();
         }

         if (changed) {
            this.renderView.invalidate();
         }

      }
   }

   /**
    * With a view open, the view closes the document; in headless mode the renderer is closed
    * directly. All references are dropped in either case, so later calls behave as if nothing is
    * open.
    */
   public void closeDocument() {
      if (this.renderView != null) {
         this.renderView.closeDoc(false);
      } else if (this.pdfRender != null) {
         this.pdfRender.closeFile();
      }

      this.pdfRender = null;
      this.renderView = null;
      this.backgroundDrawable = null;
   }

   /**
    * Returns rectangles in 7200-based units for a range on the page. Type 1 selects text positions
    * start to end, and type 2 picks image zones start to end (counted from 0, both ends
    * inclusive). It returns null with no view, a bad range (start below 0 or above end), an
    * unknown type or a page without layout.
    */
   public Vector<Rect> createPageRects(int pageIndex, int start, int end, int type) {
      if (this.renderView == null) {
         return null;
      } else {
         Vector<Rect> rects = null;
         if (start >= 0 && start <= end) {
            int scale;
            if (type == 1) {
               Token range = new Token(start, end);
               Selection selection = this.pdfRender.getSelection(range, false, false, pageIndex);
               rects = new Vector<>(selection.rects.size());
               // The scale is 7200/300 = 24, so a renderer box at x = 10 becomes 240.
               scale = 7200 / USER_DPI;
               Enumeration<XYRect> rectIt = selection.rects.elements();

               while (rectIt.hasMoreElements()) {
                  XYRect box = rectIt.nextElement();
                  rects.add(new Rect(box.x * scale, box.y * scale, (box.x + box.width) * scale, (box.y + box.height) * scale));
               }
            } else if (type == 2) {
               PageTextLayout blockerPage = this.pdfRender.getTextLayout(pageIndex);
               if (blockerPage == null) {
                  return null;
               }

               rects = new Vector<>();
               scale = 7200 / USER_DPI;
               int imageIndex = 0;
               Enumeration<?> textLines = blockerPage.zones.elements();

               // Only zones of type 2 are counted as images; the scan stops at the first image
               // whose index passes end or at the last zone. For example, start 1 and end 2 on a
               // page with four images returns the second and third.
               imageScan:
               while (true) {
                  while (true) {
                     TextLine line;
                     do {
                        if (!textLines.hasMoreElements()) {
                           break imageScan;
                        }

                        line = (TextLine) textLines.nextElement();
                     } while (line.type != 2);

                     if (imageIndex >= start) {
                        if (imageIndex > end) {
                           break imageScan;
                        }

                        rects.add(new Rect(line.left * scale, line.top * scale, line.right * scale, line.bottom * scale));
                     }

                     ++imageIndex;
                  }
               }
            } else {
               return null;
            }

            return rects;
         } else {
            return null;
         }
      }
   }

   public int getBackgroundColor() {
      return this.backgroundColor;
   }

   public Drawable getBackgroundDrawable() {
      return this.backgroundDrawable;
   }

   /**
    * A null parent gives the top-level outline items, and a DocRef gives the children of its item.
    * A DocRef with no item, or no open renderer, gives an empty vector.
    */
   public Vector<DocRef> getBookmarks(DocRef parentRef) {
      Vector<DocRef> result = new Vector<>();
      if (this.pdfRender != null) {
         if (parentRef == null) {
            Vector<OutlineItem> annotations = this.pdfRender.getAnnotations();
            if (annotations != null) {
               Enumeration<?> annotationIt = annotations.elements();

               while (annotationIt.hasMoreElements()) {
                  result.add(new DocRef(this, (OutlineItem) annotationIt.nextElement(), (byte) 0));
               }
            }
         } else if (parentRef.doc != null) {
            OutlineItem parent = parentRef.doc;
            // The children are loaded on demand and then dropped from the item after they are
            // copied, so each call loads them again.
            parent.loadChildren();
            Enumeration<?> childIt = parentRef.doc.children.elements();

            while (childIt.hasMoreElements()) {
               result.add(new DocRef(this, (OutlineItem) childIt.nextElement(), (byte) 0));
            }

            parentRef.doc.children = null;
         }
      }

      return result;
   }

   /**
    * Lists every glyph of the page's text runs in zone order, with sequential indexes and screen
    * rectangles. Zone items that are not text runs are skipped and take no index. Returns null
    * with no view or no layout.
    */
   public Vector<CharBox> getCharacters(int pageIndex) {
      if (this.renderView == null) {
         return null;
      } else {
         PageTextLayout blockerPage = this.pdfRender.getTextLayout(pageIndex);
         if (blockerPage == null) {
            return null;
         } else {
            boolean readingView = this.renderView.isReadingView();
            XYRect glyphBox = new XYRect();
            Vector<CharBox> characters = new Vector<>();
            int characterIndex = 0;
            Enumeration<?> lineIt = blockerPage.zones.elements();

            while (lineIt.hasMoreElements()) {
               TextLine line = (TextLine) lineIt.nextElement();
               Vector<?> textItems = line.items;
               int itemCount = textItems.size();

               for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                  Object item = textItems.elementAt(itemIndex);
                  if (item instanceof TextRun) {
                     for (TextSpan span = ((TextRun) item).firstSpan; span != null; span = span.nextSpan) {
                        for (Glyph glyph = span.firstGlyph; glyph != null; glyph = glyph.next) {
                           Rect glyphRect = null;
                           // In reading view the glyph's reflowed view coordinates are used, and a
                           // glyph with bit 0x40 set gets a null rectangle but still takes an
                           // index. Outside reading view the page coordinates are used.
                           if (readingView) {
                              if ((glyph.flags & 0x40) == 0) {
                                 glyphBox.x = glyph.viewLeft;
                                 glyphBox.y = glyph.viewTop;
                                 glyphBox.width = glyph.viewRight - glyphBox.x;
                                 glyphBox.height = glyph.viewBottom - glyphBox.y;
                                 glyphRect = this.renderView.getScreenRect(pageIndex, glyphBox);
                              }
                           } else {
                              glyphBox.x = glyph.left;
                              glyphBox.y = glyph.top;
                              glyphBox.width = glyph.right - glyphBox.x;
                              glyphBox.height = glyph.bottom - glyphBox.y;
                              glyphRect = this.renderView.getScreenRect(pageIndex, glyphBox);
                           }

                           characters.add(new CharBox(this, pageIndex, characterIndex, glyph.ch, glyphRect, (byte) 0));
                           ++characterIndex;
                        }

                        // a line break after the last span of the last item, a space between spans otherwise
                        if (span.nextSpan == null && itemIndex >= itemCount - 1) {
                           // The separator characters have no rectangle but take an index, so
                           // glyph indexes count them as well. For example, two one-glyph spans in
                           // a run give the indexes 0 glyph, 1 space, 2 glyph, 3 newline.
                           characters.add(new CharBox(this, pageIndex, characterIndex, '\n', null, (byte) 0));
                        } else {
                           characters.add(new CharBox(this, pageIndex, characterIndex, ' ', null, (byte) 0));
                        }
                        ++characterIndex;
                     }
                  }
               }
            }

            return characters;
         }
      }
   }

   public int getColorFilter() {
      return this.colorFilter;
   }

   /**
    * Returns whatever page number the view reports, or 0 with no view.
    */
   public int getCurPage() {
      return this.renderView != null ? this.renderView.getPageNum() : 0;
   }

   public int getDoubleTapZoomLevel() {
      return this.doubleTapZoomLevel;
   }

   /**
    * Returns one PageRect for each image zone, numbered from 0 in zone order, with its rectangle
    * mapped to the screen; reading view uses the zone's view coordinates. Returns null with no
    * view or no layout.
    */
   public Vector<PageRect> getImages(int pageIndex) {
      if (this.renderView == null) {
         return null;
      } else {
         PageTextLayout blockerPage = this.pdfRender.getTextLayout(pageIndex);
         if (blockerPage == null) {
            return null;
         } else {
            boolean readingView = this.renderView.isReadingView();
            XYRect imageBox = new XYRect();
            Vector<PageRect> images = new Vector<>();
            int imageIndex = 0;
            Enumeration<?> lineIt = blockerPage.zones.elements();

            while (lineIt.hasMoreElements()) {
               TextLine line = (TextLine) lineIt.nextElement();
               if (line.type == 2) {
                  if (readingView) {
                     imageBox.x = line.viewLeft;
                     imageBox.y = line.viewTop;
                     imageBox.width = line.viewRight - imageBox.x;
                     imageBox.height = line.viewBottom - imageBox.y;
                  } else {
                     imageBox.x = line.left;
                     imageBox.y = line.top;
                     imageBox.width = line.right - imageBox.x;
                     imageBox.height = line.bottom - imageBox.y;
                  }

                  PageRect image = new PageRect(this, pageIndex, imageIndex, this.renderView.getScreenRect(pageIndex, imageBox), (byte) 0);
                  images.add(image);
                  ++imageIndex;
               }
            }

            return images;
         }
      }
   }

   public int getLandscapeZoomLevel() {
      return this.landscapeZoomLevel;
   }

   public int getMaxZoomLevel() {
      return this.maxZoomLevel;
   }

   public int getMinZoomLevel() {
      return this.minZoomLevel;
   }

   /**
    * Height in the same 7200-based units that the rendering methods use. It is 0 with no document,
    * and a null pointer from the size lookup is reported as BadPageNumException.
    */
   public int getPageHeight(int pageIndex) throws BadPageNumException {
      int dim = 0;
      if (this.pdfRender != null) {
         try {
            IntPair pair = this.pdfRender.createPageSize(pageIndex, 7200, 7200);
            dim = pair.second;
         } catch (NullPointerException e) {
            throw new BadPageNumException();
         }
      }

      return dim;
   }

   /**
    * Width counterpart of getPageHeight, with the same 0 and exception rules.
    */
   public int getPageWidth(int pageIndex) throws BadPageNumException {
      int dim = 0;
      if (this.pdfRender != null) {
         try {
            IntPair pair = this.pdfRender.createPageSize(pageIndex, 7200, 7200);
            dim = pair.first;
         } catch (NullPointerException e) {
            throw new BadPageNumException();
         }
      }

      return dim;
   }

   public int getPenColor() {
      return this.penColor;
   }

   public int getPenMode() {
      return this.penMode;
   }

   public int getPenWidth() {
      return this.penWidth;
   }

   public int getPortraitZoomLevel() {
      return this.portraitZoomLevel;
   }

   public GregorianCalendar getPropDate(String key) {
      // Info dates read "D:YYYYMMDDHHmmSS"; a missing or malformed date gives null.
      String value = this.getPropString(key);
      if (value == null) {
         return null;
      }
      try {
         GregorianCalendar date = new GregorianCalendar();
         date.setTimeInMillis(com.fenvidor.android.pdf.cpdf.Annotation.parsePdfDate(value));
         return date;
      } catch (RuntimeException e) {
         return null;
      }
   }

   /**
    * A property that is missing, or not a string, gives null.
    */
   public String getPropString(String key) {
      Object value = this.pdfRender != null ? this.pdfRender.getDocumentProperty(key) : null;
      return value instanceof String ? (String) value : null;
   }

   /**
    * Maps the view point to page coordinates and returns 1 when it lies on a link, 2 when it lies
    * on text and 0 otherwise, checking links first. Always returns 0 with no view.
    */
   public int getSelectType(int pageIndex, int x, int y) {
      int type = 0;
      if (this.renderView != null) {
         boolean readingView = this.renderView.isReadingView();
         Point pt = this.renderView.getPagePoint(pageIndex, x, y);
         if (this.pdfRender.findLinkAt(pt, readingView, pageIndex) != null) {
            type = 1;
         } else if (this.pdfRender.isPointOnText(pt, readingView, pageIndex)) {
            type = 2;
         }
      }

      return type;
   }

   /**
    * Loads the page text with no listener, so this load cannot be cancelled.
    */
   public String getText(int pageIndex) {
      return this.pdfRender == null ? null : this.pdfRender.loadPageText(pageIndex, (PdfProgressListener) null);
   }

   public int[] getTextSelectPopupBarButtons() {
      return this.textSelectPopupBarButtons;
   }

   public int getTotalPages() {
      return this.pdfRender != null ? this.pdfRender.getPageCount() : 0;
   }

   /**
    * Gives the zoom as a percentage; -1 means no view or no renderer. In reading view it is the
    * default zoom divided by 100. Stored codes 0 to 3 are replaced by the renderer's fit-page,
    * fit-height, fit-width and fit-screen scales before dividing; for example, a stored 15000
    * gives 150.
    */
   public int getViewLevel() {
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState != null && renderState.renderer != null) {
            if (this.renderView.isReadingView()) {
               return renderState.defaultZoomIndex / 100;
            } else {
               int level = renderState.zoomIndex;
               if (level == 0) {
                  level = renderState.renderer.getFitPageScale();
               } else if (level == 1) {
                  level = renderState.renderer.getFitHeightScale();
               } else if (level == 2) {
                  level = renderState.renderer.getFitWidthScale();
               } else if (level == 3) {
                  level = renderState.renderer.getFitScreenScale();
               }

               return level / 100;
            }
         } else {
            return -1;
         }
      } else {
         return -1;
      }
   }

   /**
    * Returns 2 for reading view, 1 for page view and -1 with no view.
    */
   public int getViewMode() {
      if (this.renderView != null) {
         return this.renderView.isReadingView() ? 2 : 1;
      } else {
         return -1;
      }
   }

   /**
    * Jumps to the first rectangle of the annotation after converting it from 7200-based to
    * 300-based units. The location type is chosen by count: 1 gives 4, 2 gives 1 and any other
    * count gives 7.
    */
   public void goToAnnotation(PageRectList annotation) {
      if (this.renderView != null) {
         int page = annotation.page;
         Rect first = annotation.rects.firstElement();
         int locationType;
         XYRect target = new XYRect(first.left * USER_DPI / 7200, first.top * USER_DPI / 7200, first.width() * USER_DPI / 7200, first.height() * USER_DPI / 7200);
         if (annotation.count == 1) {
            locationType = 4;
         } else if (annotation.count == 2) {
            locationType = 1;
         } else {
            locationType = 7;
         }

         this.renderView.gotoLocation(page, locationType, target, 0, true);
      }
   }

   /**
    * A destination of type 4 is treated as a URI action and opened through the view only when
    * toLink gives a non-null link. Any other destination is cast to ArrayDestination and followed
    * only when it resolves to metrics and a page number above 0.
    */
   public void goToBookmark(DocRef bookmark) {
      if (this.renderView != null) {
         Destination destination = bookmark.doc.dest;
         if (destination.getType() == 4) {
            String link = PdfUtils.toLink(((UriAction) destination).uri);
            if (link != null) {
               this.renderView.gotoURI(link);
            }
         } else {
            DestinationTarget pageInfo = new DestinationTarget((ArrayDestination) bookmark.doc.dest, this.pdfRender);
            if (pageInfo.hasMetrics()) {
               int pageNumber = pageInfo.getPageNumber();
               if (pageNumber > 0) {
                  this.renderView.gotoLocation(pageNumber, 9, pageInfo.getPageSize(), 0, true);
               }

            }
         }
      }
   }

   /**
    * Converts the 7200-based point to renderer units (x = 7200 becomes 300), stores it in the
    * view's blocker under code 6, then scrolls there and redraws.
    */
   public void goToLocation(int x, int y) {
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         IntPoint location = new IntPoint(x * USER_DPI / 7200, y * USER_DPI / 7200);
         renderState.blocker.set(6, location, 0);
         this.renderView.scrollToLocation();
         this.renderView.invalidate();
      }
   }

   /**
    * While the render state is saved, only the target page is recorded, to be used later;
    * otherwise the view navigates straight away.
    */
   public void goToPage(int page) {
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState.saved) {
            renderState.currentPage = page;
         } else {
            this.renderView.gotoPage(page, null, true, true);
         }

      }
   }

   public void goToReflow(int direction) {
      if (this.renderView != null) {
         this.renderView.scrollScreenful(direction == 1, false);
      }
   }

   /**
    * The view receives the location as "index:query"; for example, result 3 for "foo" becomes
    * "3:foo".
    */
   public void goToSearchResult(FindResult result, int findColor) {
      if (this.renderView != null) {
         this.renderView.setFindColor(findColor);
         String location = Integer.toString(result.index) + ":" + result.query;
         this.renderView.gotoLocation(result.page, 2, location, 0, false);
      }
   }

   public boolean isAnimatedPageTurningEnabled() {
      return this.animatedPageTurningEnabled;
   }

   public boolean isAutoOrientationPageFittingEnabled() {
      return this.autoOrientationPageFittingEnabled;
   }

   /**
    * True only when a renderer is open and reports the page ready.
    */
   public boolean isPageCached(int pageIndex) {
      return this.pdfRender != null ? this.pdfRender.isPageReady(pageIndex) : false;
   }

   public boolean isPopupBarVisible() {
      return this.renderView != null ? this.renderView.isPopupBarVisible() : false;
   }

   public boolean isTextSelected() {
      return this.renderView != null ? this.renderView.isTextSelected() : false;
   }

   /**
    * Converts 7200-based rectangles to renderer units, lets the renderer snap them to text (type
    * 1) or zones (type 2), or uses them as they are for other types, and maps the result to screen
    * rectangles. For example, left 7200 and top 14400 become 300 and 600. Returns an empty vector
    * with no view or no selection.
    */
   public Vector<Rect> mapRectsToView(int pageIndex, Vector<Rect> rects, int type) {
      Vector<Rect> result = new Vector<>();
      if (this.renderView == null) {
         return result;
      } else {
         Vector<XYRect> pageRects = new Vector<>(rects.size());
         Enumeration<Rect> rectIt = rects.elements();

         while (rectIt.hasMoreElements()) {
            Rect rect = rectIt.nextElement();
            XYRect pageRect = new XYRect(rect.left * USER_DPI / 7200, rect.top * USER_DPI / 7200, rect.width() * USER_DPI / 7200, rect.height() * USER_DPI / 7200);
            pageRects.add(pageRect);
         }

         Selection selection;
         if (type == 1) {
            selection = this.pdfRender.selectRects(pageRects, false, this.renderView.isReadingView(), pageIndex);
         } else if (type == 2) {
            selection = this.pdfRender.selectZone(pageRects, this.renderView.isReadingView(), pageIndex);
         } else {
            selection = new Selection(pageRects, 1);
         }

         if (selection != null && selection.rects != null) {
            Enumeration<XYRect> selectionIt = selection.rects.elements();

            while (selectionIt.hasMoreElements()) {
               XYRect box = selectionIt.nextElement();
               Rect screenRect = this.renderView.getScreenRect(pageIndex, box);
               result.add(screenRect);
            }
         }

         return result;
      }
   }

   public Point mapViewToPoint(int pageIndex, int x, int y) {
      return this.renderView != null ? this.renderView.getPagePoint(pageIndex, x, y) : null;
   }

   /**
    * Loads started through this listener are never cancelled.
    */
   @Override
   public boolean pdfCancelled() {
      return false;
   }

   @Override
   public void pdfUpdate(int event, int value) {
      // Events 15, 5 and 14 end the page load, and event 17 marks links as detected; every other
      // event is ignored. Each change is made under the monitor that loadPage waits on.
      if (event == 15 || event == 5 || event == 14) {
         synchronized (this) {
            this.loadingPage = false;
            this.notify();
         }
      } else if (event == 17) {
         synchronized (this) {
            this.linkifiedPage = true;
            this.notify();
         }
      }

   }

   /**
    * Type 0 cancels any selection, type 1 starts selection mode 3 and type 2 starts selection mode
    * 4.
    */
   public void select(int selectType) {
      if (this.renderView != null) {
         if (selectType == 0) {
            this.renderView.cancelSelection(true);
         } else if (selectType == 1) {
            this.renderView.startSelection(3);
         } else if (selectType == 2) {
            this.renderView.startSelection(4);
         }

      }
   }

   public void setAnimatedPageTurningEnabled(boolean enabled) {
      this.animatedPageTurningEnabled = enabled;
   }

   /**
    * The layout is recomputed only when the value actually changes and a view exists.
    */
   public void setAutoOrientationPageFittingEnabled(boolean enabled) {
      if (this.autoOrientationPageFittingEnabled != enabled) {
         this.autoOrientationPageFittingEnabled = enabled;
         if (this.renderView != null) {
            this.renderView.updateLayout();
         }

      }
   }

   /**
    * The colour is stored for documents opened later, and a live renderer is updated, reset and
    * redrawn right away.
    */
   public void setBackgroundColor(int color) {
      this.backgroundColor = color;
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState != null && renderState.renderer != null) {
            renderState.renderer.setBackgroundColor(this.backgroundColor);
            renderState.renderer.reset(true);
            this.renderView.invalidate();
         }

      }
   }

   public void setBackgroundDrawable(Drawable drawable) {
      this.backgroundDrawable = drawable;
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState != null && renderState.renderer != null) {
            renderState.renderer.setBackground(this.backgroundDrawable);
            renderState.renderer.reset(true);
            this.renderView.invalidate();
         }

      }
   }

   /**
    * A live renderer takes the value as its shadowColor, while off-screen renders draw it over the
    * page when it is nonzero.
    */
   public void setColorFilter(int color) {
      this.colorFilter = color;
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState != null && renderState.renderer != null) {
            renderState.renderer.shadowColor = this.colorFilter;
            renderState.renderer.reset(true);
            this.renderView.invalidate();
         }

      }
   }

   public void setDoubleTapZoomLevel(int level) {
      this.doubleTapZoomLevel = this.validateZoomLevel(level);
   }

   public void setLandscapeZoomLevel(int level) {
      this.landscapeZoomLevel = this.validateZoomLevel(level);
   }

   /**
    * The limits go through the same validation, so a fit code from 1 to 4 is stored as it is.
    */
   public void setMaxZoomLevel(int level) {
      this.maxZoomLevel = this.validateZoomLevel(level);
   }

   public void setMinZoomLevel(int level) {
      this.minZoomLevel = this.validateZoomLevel(level);
   }

   public void setPenColor(int color) {
      this.penColor = color;
   }

   /**
    * Requires a view, since the view is used without a null check. Clearing the draw mode and the
    * selection first keeps an earlier mode from carrying over. Mode 1 starts text selection, mode
    * 2 enables drawing only outside reading view, and mode 3 enables drawing in any view.
    */
   public void setPenMode(int mode) {
      this.penMode = mode;
      this.renderView.setDrawMode(0);
      this.renderView.cancelSelection(false);
      if (mode == 1) {
         this.renderView.startSelection(4);
      } else if (mode == 2) {
         if (!this.renderView.isReadingView()) {
            this.renderView.setDrawMode(2);
         }
      } else if (mode == 3) {
         this.renderView.setDrawMode(2);
      }

   }

   public void setPenWidth(int width) {
      this.penWidth = width;
   }

   public void setPortraitZoomLevel(int level) {
      this.portraitZoomLevel = this.validateZoomLevel(level);
   }

   /**
    * Stores a copy, so later changes to the caller's array have no effect here.
    */
   public void setTextSelectPopupBarButtons(int[] buttons) {
      if (buttons != null) {
         this.textSelectPopupBarButtons = (int[]) buttons.clone();
      } else {
         this.textSelectPopupBarButtons = null;
      }

   }

   /**
    * Page mode (1) uses fit codes or zoom*100 and keeps align only when it is 1 or 2, using 4
    * otherwise. Any other mode selects reflow at the validated zoom*100; for example, level 150
    * gives 15000 and level 10 gives 2500.
    */
   public void setView(int mode, int level, int align) {
      if (this.renderView != null) {
         RenderState renderState = this.renderView.getRenderState();
         if (renderState != null) {
            int viewLevel;
            boolean reflow;
            if (mode == 1) {
               viewLevel = 2;
               if (align != 1 && align != 2) {
                  align = 4;
               }

               // Level 1 uses the current page's own fit scale, or code 0 when there is no
               // renderer or current page. Level 2 maps to 1, level 4 to 3, and level 3 keeps the
               // initial 2.
               if (level == 1) {
                  if (renderState.renderer != null && this.getCurPage() > 0) {
                     viewLevel = renderState.renderer.getPageFitScale(this.getCurPage());
                  } else {
                     viewLevel = 0;
                  }
               } else if (level == 2) {
                  viewLevel = 1;
               } else if (level == 4) {
                  viewLevel = 3;
               } else if (level != 3) {
                  viewLevel = this.validateZoomLevel(level) * 100;
               }

               reflow = false;
            } else {
               viewLevel = this.validateZoomLevel(level) * 100;
               reflow = true;
            }

            // While the state is saved, the settings are only recorded in it; otherwise the
            // renderer is reset and the view recalculated and redrawn at once.
            if (renderState.saved) {
               renderState.zoomMode = align;
               renderState.initialized = reflow;
               renderState.zoomIndex = viewLevel;
            } else if (renderState.renderer != null) {
               renderState.renderer.reset(true);
               renderState.renderer.layoutMode = align;
               this.renderView.calcView(reflow, viewLevel, null, 0);
               this.renderView.invalidate();
            }

         }
      }
   }

   /**
    * Converts the 7200-based rectangle to renderer units and zooms only when the result has a
    * non-negative origin and a positive size; a rectangle under 24 units wide shrinks to width 0
    * and is ignored.
    */
   public void zoom(Rect rect) {
      if (this.renderView != null) {
         XYRect target = new XYRect(rect.left * USER_DPI / 7200, rect.top * USER_DPI / 7200, rect.width() * USER_DPI / 7200, rect.height() * USER_DPI / 7200);
         if (target.x >= 0 && target.y >= 0 && target.width > 0 && target.height > 0) {
            this.renderView.performZoom(target);
         }

      }
   }

   // Levels 1-4 are fit modes; anything else is a percentage clamped to 25..400.
   private int validateZoomLevel(int level) {
      if (level != 1 && level != 2 && level != 3 && level != 4) {
         if (level < 25) {
            return 25;
         }
         return level <= 400 ? level : 400;
      } else {
         return level;
      }
   }

   /**
    * Headless open from the Uri's path; no view is attached, so view-dependent calls stay inert.
    */
   public void openDocument(Uri uri, String password) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException {
      this.pdfRender = new PdfPageRenderer(0, 0, 0, 0, false, new IndexColor());
      this.pdfRender.openFileByPath(uri.getPath(), password, null);
   }

   public void openDocument(PdfCallback callback, RandomAccessFile file, String password, RenderView view, int width,
                            int height) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException {
      // The view is stored before it opens the file, so it stays assigned even if opening throws,
      // while pdfRender keeps its earlier value.
      this.renderView = view;
      this.pdfRender = view.openDocument(this, callback, file, null, password, width, height, this.backgroundColor, this.backgroundDrawable);
   }

   public void openDocument(PdfCallback callback, Uri uri, String password, RenderView view, int width,
                            int height) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException {
      this.renderView = view;
      this.pdfRender = view.openDocument(this, callback, null, uri, password, width, height, this.backgroundColor, this.backgroundDrawable);
   }

   public void openDocument(RandomAccessFile file, String password) throws BadCatalogException, DRMException, DamagedException, EncryptedException {
      this.pdfRender = new PdfPageRenderer(0, 0, 0, 0, false, new IndexColor());
      this.pdfRender.openFile(file, password, null);
   }

   /**
    * Steps to the next or previous match through the view's find manager; a null query only
    * updates the find colour.
    */
   public void search(String query, boolean next, int findColor) {
      if (this.renderView != null) {
         this.renderView.setFindColor(findColor);
         TextSearcher findManager = this.renderView.getFindManager();
         if (query != null) {
            if (next) {
               findManager.findNext(query);
            } else {
               findManager.findPrevious(query);
            }
         }
      }
   }

   /**
    * Treats query as a case-insensitive regular expression, so its special characters are
    * interpreted. Returns every match on the page with its surrounding sentence. A timeout of 0 or
    * less means no time limit. Cancelling or timing out while the text loads empties the result
    * list.
    */
   public Vector<FindResult> search(final String query, final int pageIndex, final int timeout) {
      final long startTime = System.currentTimeMillis();
      final Vector<FindResult> results = new Vector<>();
      if (this.pdfRender != null && query != null) {
         this.searchCancelled = false;
         String pageText = this.pdfRender.loadPageText(pageIndex, new PdfProgressListener() {
            @Override
            public final boolean pdfCancelled() {
               boolean cancelled = PDFLib.this.searchCancelled || timeout > 0 && System.currentTimeMillis() - startTime >= (long) timeout;
               if (cancelled) {
                  results.removeAllElements();
               }

               return cancelled;
            }

            @Override
            public final void pdfUpdate(int event, int value) {
            }
         });
         if (pageText != null) {
            BreakIterator sentences = BreakIterator.getSentenceInstance();
            sentences.setText(pageText);
            // 18 = CASE_INSENSITIVE | UNICODE_CASE
            Pattern pattern = Pattern.compile(query, 18);
            Matcher matcher = pattern.matcher(pageText);
            int resultIndex = 0;

            while (matcher.find()) {
               int matchStart;
               int matchEnd;
               // Queries of three or more characters have the match narrowed by one character at
               // each end before the sentence lookup; for example, a match at 10 to 15 becomes 11
               // to 14.
               if (query.length() >= 3) {
                  matchStart = matcher.start() + 1;
                  matchEnd = matcher.end() - 1;
               } else {
                  matchStart = matcher.start();
                  matchEnd = matcher.end();
               }

               int sentenceStart = sentences.preceding(matchStart);
               // The DONE value (-1) from the sentence iterator means no boundary was found, so
               // the sentence is clamped to the start or end of the text.
               if (sentenceStart == -1) {
                  sentenceStart = 0;
               }

               int sentenceEnd = sentences.following(matchEnd);
               if (sentenceEnd == -1) {
                  sentenceEnd = pageText.length();
               }

               // The offset is measured from the unnarrowed match start. For example, in "  Hello
               // world" a match on world gives 8, and removing two leading spaces leaves 6, which
               // is its position in "Hello world".
               int offset = matcher.start() - sentenceStart;
               String sentence = pageText.substring(sentenceStart, sentenceEnd);
               String trimmed = sentence.trim();
               if (trimmed.length() < sentence.length()) {
                  // shift the offset by the leading whitespace removed by trim()
                  char firstChar = trimmed.charAt(0);
                  for (int i = 0; firstChar != sentence.charAt(i); i++) {
                     --offset;
                  }
               }

               // Results are numbered from 0 in match order on this page.
               FindResult result = new FindResult(this, query, pageIndex, resultIndex, trimmed, offset, (byte) 0);
               results.add(result);
               ++resultIndex;
            }
         }
      }

      return results;
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased at run time, so the original throwable leaves as it is; the
      // declared return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
