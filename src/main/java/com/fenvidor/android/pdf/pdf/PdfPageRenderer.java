/*
 * Loads a PDF document and serves its pages: three background threads each read a single task
 * object, which startTileTask, startPageTask and startThumbTask overwrite and then notify, while
 * pdfCancelled and pdfUpdate route cancellation and progress by calling thread. renderPage fills
 * the shared PageCache with a page's elements, matrix, links and annotations under renderLock.
 * buildTextLayout turns those elements into a PageTextLayout, which text selection, hit tests and
 * link detection then query. Scaled thumbnails live in bitmapCache, limited to the prefetch range
 * set by setPageRange. One of the open methods must run before rendering, and closeFile stops the
 * threads and drops this state.
 */
package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.fenvidor.android.pdf.blocker.TextBlock;
import com.fenvidor.android.pdf.blocker.HighlightBlock;
import com.fenvidor.android.pdf.blocker.ListLineInfo;
import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.blocker.Token;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.blocker.Selection;
import com.fenvidor.android.pdf.blocker.TextSpan;
import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.cpdf.AcroForm;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.cpdf.FormWidget;
import com.fenvidor.android.pdf.render.RenderedImage;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.GroupElement;
import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.IndexColor;
import com.fenvidor.android.pdf.render.IntPair;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.MarkerElement;
import com.fenvidor.android.pdf.render.PageRenderer;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.XYRect;
import com.fenvidor.android.pdf.render.RenderParams;
import com.fenvidor.android.pdf.render.TextRun;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements PdfProgressListener so that code holding this object can ask pdfCancelled and report
 * through pdfUpdate, which forward to the listener chosen by the calling thread.
 */
public final class PdfPageRenderer extends PdfBaseRenderer implements PdfProgressListener
{
	/**
	 * Static, so every instance shares it; each constructor overwrites it with the level derived
	 * from the heap size, the same level that caps pageCacheLimit.
	 */
	private static int cacheLevel = 7;
	private Thread foregroundThread;
	private int renderedPage;
	private int lastPage;
	private int secondaryPage;
	/**
	 * Compared with each new request in startPageTask: a request for another page sets
	 * pageTaskCancelled; thumbTaskPage plays the same role in startThumbTask.
	 */
	private int pageTaskPage;
	private int thumbTaskPage;
	/**
	 * When false, nextPrefetchPage reports no page at all.
	 */
	private boolean prefetchEnabled;
	/**
	 * Passed to buildBlockerPage by buildTextLayout; when set, paths and images are left out of
	 * the layout.
	 */
	private boolean textOnly;
	/**
	 * Mailboxes for the three threads: the start methods overwrite their fields and notify on
	 * their monitors; each is created together with its thread on the first command other than 1.
	 */
	private TileTask tileTask;
	private PageTask pageTask;
	private ThumbTask thumbTask;
	/**
	 * Copies taken by pushState and replayed, then cleared, by applyPendingRequests.
	 */
	private TileTask savedTileTask;
	private PageTask savedPageTask;
	private ThumbTask savedThumbTask;
	private PdfProgressListener savedListener;
	/**
	 * Receives progress from threads other than foregroundThread; pdfUpdate passes types other
	 * than 9, 10, 15, 16, 17 and 19 only while currentPage equals visiblePage.
	 */
	public PdfProgressListener listener;
	public int pageCount;
	public PageCache pageStore;
	/**
	 * Compared with visiblePage in pdfUpdate and ensureMemory and used by startTileTask and
	 * addRenderObject; written through setCurrentPage.
	 */
	int currentPage;
	public AnnotManager cpdfManager;
	AcroForm cpdfState;
	/**
	 * Per-thread cancel flags read by pdfCancelled; the start methods set them under the
	 * conditions given there, and markPageRendered also sets tileCancelled.
	 */
	public boolean tileCancelled;
	public boolean pageTaskCancelled;
	public boolean thumbCancelled;
	Thread tileThread;
	Thread pageThread;
	Thread thumbThread;
	/**
	 * Listener for the thread that is inside loadPageText; null outside that call.
	 */
	private PdfProgressListener cancelListener;
	private final int maxTileSize;
	/**
	 * Serialises renderPage and loadPageText, which both render through the single renderContext.
	 */
	private ReentrantLock renderLock;
	/**
	 * Ascending run of consecutive page numbers built by setPageRange, so markPageRendered can
	 * binary-search it; the array also serves as the monitor for reading and replacing the range.
	 */
	private int[] pageIndexes;
	/**
	 * Scaled thumbnails keyed by page number, guarded by their own monitor; setPageRange recycles
	 * entries outside the new range.
	 */
	private Hashtable<Integer, Bitmap> bitmapCache;
	/**
	 * Pages of the range reported through markPageRendered; nextPrefetchPage skips them.
	 */
	private Vector<Integer> pendingPages;
	/**
	 * Budget that ensureMemory compares pageStore.estimateMemory against, after subtracting the
	 * caller's reserve and a fixed 500000.
	 */
	private int memoryBudget;
	/**
	 * Taken from the constructor argument only when it lies between 1 and the heap-derived level.
	 */
	private int pageCacheLimit;
	/**
	 * Defaults to 500000 when the constructor gets zero or less; tileBudget likewise defaults to
	 * 2000000.
	 */
	int memoryLimit;
	int tileBudget;
	/**
	 * Passed to PageRenderer.computeSize when getThumbnail scales a page bitmap.
	 */
	public int pixelBudget;
	public boolean readOnly;
	/**
	 * Compared with RenderedImage.key and PageRenderer.settings, so getPageBitmap does not return
	 * bitmaps made with other settings.
	 */
	public IndexColor displayConfig;
	/**
	 * Weak references, so an entry's RenderParams can be collected once nothing else holds it;
	 * getPageView then returns null.
	 */
	public Hashtable<Integer, WeakReference<RenderParams>> pageViews;
	PageRenderer currentTile;
	/**
	 * Counts calls of getPageBitmap that matched currentTile; being private, it is reset only by
	 * the constructor.
	 */
	private int tileHits;
	private PageRenderer previousTile;
	public PdfRenderDevice renderContext;
	/**
	 * Page of the most recent tile request, set by startTileTask for every command, including the
	 * stop command from closeFile, which sets it to 0.
	 */
	private int visiblePage;

	/**
	 * These static accessors and setters give other classes access to private state through an
	 * instance argument; each setter returns the value it stored.
	 */
	public static int getVisiblePage(PdfPageRenderer renderer) {
		return renderer.visiblePage;
	}

	public static int setSecondaryPage(PdfPageRenderer renderer, int page) {
		renderer.secondaryPage = page;
		return page;
	}

	public static int setCurrentPage(PdfPageRenderer renderer, int page) {
		renderer.currentPage = page;
		return page;
	}

	public static int setThumbTaskPage(PdfPageRenderer renderer, int page) {
		renderer.thumbTaskPage = page;
		return page;
	}

	public static int getMemoryBudget(PdfPageRenderer renderer) {
		return renderer.memoryBudget;
	}

	public static PdfRenderDevice getRenderContext(PdfPageRenderer renderer) {
		return renderer.renderContext;
	}

	public static int getPixelBudget(PdfPageRenderer renderer) {
		return renderer.pixelBudget;
	}

	public static IndexColor getDisplayConfig(PdfPageRenderer renderer) {
		return renderer.displayConfig;
	}

	public static PageRenderer getPreviousTile(PdfPageRenderer renderer) {
		return renderer.previousTile;
	}

	public static int nextPrefetchPage(PdfPageRenderer renderer) {
		return renderer.nextPrefetchPage();
	}

	public static int getLastPage(PdfPageRenderer renderer) {
		return renderer.lastPage;
	}

	public static int setLastPage(PdfPageRenderer renderer, int page) {
		renderer.lastPage = page;
		return page;
	}

	public static int getRenderedPage(PdfPageRenderer renderer) {
		return renderer.renderedPage;
	}

	public static int getSecondaryPage(PdfPageRenderer renderer) {
		return renderer.secondaryPage;
	}

	public static int getMemoryLimit(PdfPageRenderer renderer) {
		return renderer.memoryLimit;
	}

	// Returns the first page of the prefetch range that is neither cached, loaded nor excluded.
	private int nextPrefetchPage() {
		if (prefetchEnabled) {
			// Locks the range array, as setPageRange does while it builds a replacement.
			synchronized (pageIndexes) {
				for (int index = 0; index < pageIndexes.length; index++) {
					int page = pageIndexes[index];
					// Example: range 3 to 5 with page 3 in bitmapCache and page 4 in pendingPages
					// returns 5, provided pageStore does not report 5 finished.
					if (!bitmapCache.containsKey(page) && !pageStore.isPageFinished(page) && !pendingPages.contains(page)) {
						return page;
					}
				}
				// 0 stands for no page, matching markPageRendered and isPageReady, which reject
				// page numbers below 1.
				return 0;
			}
		}
		return 0;
	}

	public static boolean isPendingPage(PdfPageRenderer renderer, int page) {
		return renderer.pendingPages.contains(page);
	}

	public static int getPageTaskPage(PdfPageRenderer renderer) {
		return renderer.pageTaskPage;
	}

	public static ThumbTask getThumbTask(PdfPageRenderer renderer) {
		return renderer.thumbTask;
	}

	public static int getThumbTaskPage(PdfPageRenderer renderer) {
		return renderer.thumbTaskPage;
	}

	/**
	 * Returns the cached thumbnail, or builds one by scaling the page bitmap held in pageStore;
	 * null when neither exists or when that bitmap has been recycled.
	 */
	public final Bitmap getThumbnail(int page) {
		Hashtable<Integer, Bitmap> cache = bitmapCache;
		Bitmap bitmap;
		if (cache != null) {
			// The cache monitor is held across lookup and insert, so two threads cannot both build
			// a thumbnail for the same page.
			synchronized (cache) {
				bitmap = bitmapCache.get(page);
				if (bitmap == null) {
					PageCache store = this.pageStore;
					if (store != null) {
						RenderedImage entry = store.getPageBitmap(page);
						if (entry != null) {
							Bitmap source = entry.bitmap;
							if (source != null) {
								// The isRecycled check and the scaling run under the source
								// bitmap's monitor; scaling a recycled bitmap would fail.
								synchronized (source) {
									if (!source.isRecycled()) {
										// computeSize fits the page's size into pixelBudget;
										// elements 1 and 2 of its result are the target width and
										// height.
										int[] size = PageRenderer.computeSize(this.pageStore.getOriginX(page),
												this.pageStore.getPageDepth(page), pixelBudget);
										bitmap = Bitmap.createScaledBitmap(source, size[1], size[2], true);
										putBitmap(page, bitmap);
									}
								}
							}
						}
					}
				}
			}
		} else {
			bitmap = null;
		}
		return bitmap;
	}

	// Applies the priority to all worker threads and returns the previous tile thread priority.
	public final int setThreadPriority(int priority) {
		Thread tile = tileThread;
		int previous;
		if (tile != null) {
			previous = tile.getPriority();
			tileThread.setPriority(priority);
		} else {
			// 5 is Thread.NORM_PRIORITY, the priority the start methods give each new thread.
			previous = 5;
		}
		Thread thumb = thumbThread;
		if (thumb != null) {
			thumb.setPriority(priority);
		}
		Thread pageWorker = pageThread;
		if (pageWorker != null) {
			pageWorker.setPriority(priority);
		}
		return previous;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Returns the cached page bitmap only when it was made with the current displayConfig;
	 * otherwise falls back to currentTile's bitmap under the conditions below, else null.
	 */
	public final Bitmap getPageBitmap(int page) {
		PageCache store = this.pageStore;
		if (store != null) {
			RenderedImage entry = store.getPageBitmap(page);
			if (entry != null && !displayConfig.equals(entry.key)) {
				entry = null;
			}
			if (entry != null) {
				Bitmap bitmap = entry.bitmap;
				if (bitmap != null) {
					return bitmap;
				}
			}
			PageRenderer tile;
			// The tile counts only if the page is visible, the tile's dpi field equals the page
			// number and its settings match; tileHits rises only once those hold, so the first
			// three matching calls still return null and the fourth onward returns the tile.
			if (visiblePage == page && currentTile.dpi == page && displayConfig.equals(currentTile.settings)
					&& ++tileHits > 3) {
				tile = currentTile;
			} else {
				tile = null;
			}
			if (tile != null) {
				return tile.getBitmap();
			}
		}
		return null;
	}

	public static int setRenderedPage(PdfPageRenderer renderer, int page) {
		renderer.renderedPage = page;
		return page;
	}

	public static TileTask getTileTask(PdfPageRenderer renderer) {
		return renderer.tileTask;
	}

	public static PageCache getPageStore(PdfPageRenderer renderer) {
		return renderer.pageStore;
	}

	public static int setPageTaskPage(PdfPageRenderer renderer, int page) {
		renderer.pageTaskPage = page;
		return page;
	}

	public static int getPageCacheLimit(PdfPageRenderer renderer) {
		return renderer.pageCacheLimit;
	}

	public static int getPageCount(PdfPageRenderer renderer) {
		return renderer.pageCount;
	}

	public static ReentrantLock getRenderLock(PdfPageRenderer renderer) {
		return renderer.renderLock;
	}

	public static PageTask getPageTask(PdfPageRenderer renderer) {
		return renderer.pageTask;
	}

	public final PageMetrics getFontByName(String name) {
		return document.catalog.getFont(name);
	}

	/**
	 * Null when no view was stored for the page or its view has been collected.
	 */
	public final RenderParams getPageView(int page) {
		WeakReference<RenderParams> reference = pageViews.get(page);
		if (reference != null) {
			return reference.get();
		}
		return null;
	}

	/**
	 * Undoes pushState: restores the saved listener, then replays each saved request in tile,
	 * page, thumbnail order through the start methods, which may start threads and set cancel
	 * flags as a fresh request would.
	 */
	public final void applyPendingRequests() {
		listener = savedListener;
		TileTask savedTile = savedTileTask;
		if (savedTile != null) {
			startTileTask(savedTile.command, savedTile.page, savedTile.zoom, savedTile.scrollX, savedTile.scrollY,
					savedTile.viewWidth, savedTile.viewHeight, savedTile.dpi, savedTile.highQuality, savedTile.needsText);
			savedTileTask = null;
		}
		PageTask savedPage = savedPageTask;
		if (savedPage != null) {
			startPageTask(savedPage.command, savedPage.page, savedPage.zoom, savedPage.scrollX, savedPage.scrollY,
					savedPage.viewWidth, savedPage.viewHeight, savedPage.dpi, savedPage.highQuality);
			savedPageTask = null;
		}
		ThumbTask savedThumb = savedThumbTask;
		if (savedThumb != null) {
			startThumbTask(savedThumb.command, savedThumb.page, savedThumb.highQuality);
			savedThumbTask = null;
		}
	}

	public final PageRenderer getCurrentTile() {
		return currentTile;
	}

	public final Page getPageInfo(int page) {
		return document.catalog.getPage(page);
	}

	public final Vector<RenderElement> getPageObjects(int page) {
		Vector<RenderElement> elements = pageStore.getPageContent(page);
		// Falls back to the render device's element list for the current page while pageStore
		// holds none for it.
		return elements == null && page == currentPage ? renderContext.pageElements : elements;
	}

	/**
	 * Returns the document outline's items, or null when no document is open or it has no outline.
	 */
	public final Vector<OutlineItem> getAnnotations() {
		PdfDocumentHolder holder = document;
		if (holder == null) {
			return null;
		}
		OutlineTree tree = holder.outlines;
		if (tree == null) {
			return null;
		}
		return tree.outlines;
	}

	/**
	 * Describes visiblePage, not a page passed in, with its media box, the catalog's viewer
	 * preferences and the stored links; requires an open document and pageStore.
	 */
	public final PageInfo createPageInfo() {
		PdfDocumentHolder holder = document;
		int page = visiblePage;
		Page pageObject = holder.catalog.getPage(page);
		PdfCatalog catalog = holder.catalog;
		PageInfo info = new PageInfo(pageObject.getMediaBox(), catalog.viewerPreferences);
		// the links that renderPage stored for the page
		Vector<LinkAnnotation> links = pageStore.getOrCreateEntry(page).links;
		if (links != null) {
			info.annotations.addAll(links);
		}
		return info;
	}

	/**
	 * True only on the thread inside loadPageText, since foregroundThread is set nowhere else.
	 */
	public final boolean isRenderThread() {
		Thread thread = foregroundThread;
		return thread != null && thread == Thread.currentThread();
	}

	public final boolean isReadOnly() {
		return readOnly;
	}

	public final PageTextLayout getTextLayout(int page) {
		return pageStore.getPageBlocker(page);
	}

	public final Vector<Selection> getTextBlocks(int page) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			return layout.textBlocks;
		}
		return null;
	}

	/**
	 * Inverts the page matrix [a b c d e f], which maps (x, y) to (a*x + c*y + e, b*x + d*y + f).
	 * Example: [2 0 0 2 10 20] has determinant 4 and inverse [0.5 0 0 0.5 -5 -10]. A zero
	 * determinant makes the float division infinite, so the result holds infinities or NaN.
	 */
	public float[] getInverseMatrix(int page) {
		float[] matrix = this.pageStore.getPageMatrix(page);
		float a = matrix[0];
		float d = matrix[3];
		float b = matrix[1];
		float c = matrix[2];
		float inverseDeterminant = 1.0F / (a * d - b * c);
		float f = matrix[5];
		float e = matrix[4];
		return new float[]{d * inverseDeterminant, -b * inverseDeterminant, -c * inverseDeterminant,
				a * inverseDeterminant,
				(c * f - d * e) * inverseDeterminant,
				(b * e - a * f) * inverseDeterminant};
	}

	/**
	 * Empties the page's queue of image elements, the queue renderImages walks.
	 */
	public final void clearPageObjects(int page) {
		pageStore.getPageTasks(page).removeAllElements();
	}

	public static PageRenderer getCurrentTile(PdfPageRenderer renderer) {
		return renderer.currentTile;
	}

	/**
	 * Clears the glyph cache of each live view's font source; the views themselves stay in
	 * pageViews.
	 */
	private void clearPageCache() {
		Hashtable<Integer, WeakReference<RenderParams>> views = pageViews;
		if (views != null) {
			Enumeration<WeakReference<RenderParams>> enumeration = views.elements();
			while (enumeration.hasMoreElements()) {
				RenderParams view = enumeration.nextElement().get();
				if (view != null) {
					view.source.clearGlyphCache();
				}
			}
		}
	}

	public final int getPageIndex(PdfReference ref) {
		return document.catalog.getPageIndex(ref);
	}

	/**
	 * Maps a view point back to page space and scales it by 100. Example with matrix [2 0 0 2 10
	 * 20]: (30, 40) becomes (10, 10), returned as (1000, 1000); the cast truncates toward zero.
	 */
	public final IntPoint convertPointToPage(int x, int y, int page) {
		float[] matrix = getInverseMatrix(page);
		float px = x;
		float py = y;
		float a = matrix[0];
		float c = matrix[2];
		float e = matrix[4];
		float b = matrix[1];
		float d = matrix[3];
		float f = matrix[5];
		return new IntPoint((int) ((c * py + a * px + e) * 100.0F),
				(int) ((d * py + b * px + f) * 100.0F));
	}

	/**
	 * Returns the first live view whose font source has this name; Hashtable order is unspecified,
	 * so with several matches any one may come back.
	 */
	public final RenderParams findPageViewByName(String name) {
		for (WeakReference<RenderParams> reference : pageViews.values()) {
			RenderParams view = reference.get();
			if (view != null) {
				PdfFont source = view.source;
				if (source != null && source.getFontName().equals(name)) {
					return view;
				}
			}
		}
		return null;
	}

	// Builds the highlight blocks for the form widgets of a page.
	public final void buildFormBlocks(int page, int scaleNumerator, int scaleDenominator) {
		// Does nothing without a text layout; otherwise fieldBlocks is replaced before the widgets
		// are read, so a page without widgets ends with an empty list.
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			layout.fieldBlocks = new Vector<>();
			Vector<FormWidget> widgets = layout.document.cpdfManager.getWidgets(page, true);
			if (widgets.size() > 0) {
				Enumeration<FormWidget> enumeration = widgets.elements();
				while (enumeration.hasMoreElements()) {
					FormWidget widget = enumeration.nextElement();
					int type = widget.getFieldType();
					TextBlock shape = null;
					int left = Integer.MAX_VALUE;
					int bottom;
					HighlightBlock block;
					// Field types 2, 3 and 4 take the same path: each rect is narrowed to the text
					// it covers, the widget's shapes for those rects are joined into one
					// TextBlock, and the block gets their bounding box. With no rects, shape stays
					// null and the bounds keep their MAX and MIN starting values.
					if (type == 2) {
						Vector<XYRect> rects = layout.extractTextInRects(widget.getRects(), false, true).rects;
						int size = rects.size();
						int right = Integer.MIN_VALUE;
						bottom = Integer.MIN_VALUE;
						int top = Integer.MAX_VALUE;
						for (int index = 0; index < size; index++) {
							XYRect rect = rects.elementAt(index);
							Vector widgetShape = widget.getShape(rect, index, true);
							if (shape == null) {
								shape = new TextBlock(widgetShape, false, false, 0);
							} else {
								shape.addAllElements(widgetShape);
							}
							left = Math.min(left, rect.x);
							right = Math.max(right, rect.x + rect.width);
							top = Math.min(top, rect.y);
							bottom = Math.max(bottom, rect.y + rect.height);
						}
						// The widget keeps the narrowed rects in place of its own.
						widget.setRects(rects);
						block = new HighlightBlock(-1, 4);
						block.setShape(shape);
						block.left = left;
						block.top = top;
						block.right = right;
					} else {
						// Types other than 2, 3 and 4 get no block in this pass; type 1 is handled
						// in the loop below.
						if (widget.getFieldType() != 4 && widget.getFieldType() != 3) {
							continue;
						}
						Vector<XYRect> rects = layout.extractTextInRects(widget.getRects(), false, true).rects;
						int size = rects.size();
						int right = Integer.MIN_VALUE;
						int top = Integer.MAX_VALUE;
						bottom = Integer.MIN_VALUE;
						for (int index = 0; index < size; index++) {
							XYRect rect = rects.elementAt(index);
							Vector widgetShape = widget.getShape(rect, index, true);
							if (shape == null) {
								shape = new TextBlock(widgetShape, false, false, 0);
							} else {
								shape.addAllElements(widgetShape);
							}
							left = Math.min(left, rect.x);
							right = Math.max(right, rect.x + rect.width);
							top = Math.min(top, rect.y);
							bottom = Math.max(bottom, rect.y + rect.height);
						}
						widget.setRects(rects);
						block = new HighlightBlock(-1, 4);
						block.setShape(shape);
						block.left = left;
						block.top = top;
						block.right = right;
					}
					block.bottom = bottom;
					// Blocks from this pass are unscaled: ratio 1/1 and no offset.
					block.scaleNumerator = 1;
					block.scaleDenominator = 1;
					block.offsetX = 0;
					block.offsetY = 0;
					layout.fieldBlocks.addElement(block);
				}
				Enumeration<FormWidget> textWidgets = widgets.elements();
				while (textWidgets.hasMoreElements()) {
					FormWidget widget = textWidgets.nextElement();
					// Type 1 widgets are snapped to the layout box nearest their first rect and
					// skipped when none is found; unlike the pass above, their blocks carry the
					// caller's scale.
					if (widget.getFieldType() == 1) {
						XYRect rect = layout.findNearestBox((XYRect) widget.getRects().elementAt(0));
						if (rect != null) {
							TextBlock shape = new TextBlock((Vector) widget.getShape(rect, 0, true), false, false, 0);
							Vector<XYRect> rects = new Vector<>();
							rects.addElement(rect);
							widget.setRects(rects);
							HighlightBlock block = new HighlightBlock(-1, 4);
							block.setShape(shape);
							int x = rect.x;
							block.left = x;
							int y = rect.y;
							block.top = y;
							block.right = rect.width + x;
							int bottom = rect.height + y;
							block.bottom = bottom;
							block.scaleNumerator = scaleNumerator;
							block.scaleDenominator = scaleDenominator;
							// Example: rect (100, 200, 50, 20) with scale 3/2 gives bottom 220,
							// scaledLeft 150, scaledBottom 330 and scaledHeight 30, so offsetX is
							// -50 and offsetY is max(220, 32) - 330 = -110.
							int scaledLeft = x * scaleNumerator / scaleDenominator;
							int scaledBottom = bottom * scaleNumerator / scaleDenominator;
							int scaledHeight = (bottom - y) * scaleNumerator / scaleDenominator;
							block.offsetX = x - scaledLeft;
							block.offsetY = Math.max(bottom, scaledHeight + 2) - scaledBottom;
							layout.fieldBlocks.addElement(block);
						}
					}
				}
				return;
			}
		}
	}

	/**
	 * Reads an entry of the document info dictionary: strings are decoded to Java text, references
	 * are returned as they are, and anything else, or a missing dictionary, gives null.
	 */
	public final Object getDocumentProperty(String name) {
		Object info = document.getInfo();
		if (!(info instanceof PDFDict)) {
			return null;
		}
		Object value = ((PDFDict) info).get("/" + name);
		if (value instanceof PdfString) {
			String raw = ((PdfString) value).value;
			StringBuffer buffer = new StringBuffer();
			// UTF-16BE when the byte order mark is present, PDFDocEncoding otherwise
			if (raw.startsWith("\u00fe\u00ff")) {
				// Reads big-endian byte pairs after the two-byte mark, and a lone trailing byte is
				// dropped; for example, the mark followed by 0x00 0x41 gives "A".
				for (int index = 2; index < raw.length() - 1; index += 2) {
					buffer.append((char) ((raw.charAt(index) & 0xff) << 8 | raw.charAt(index + 1) & 0xff));
				}
			} else {
				for (int index = 0; index < raw.length(); index++) {
					// Each byte indexes EncodingTables.charTable, so every input character yields
					// exactly one output character.
					buffer.append((char) EncodingTables.charTable[raw.charAt(index) & 0xff]);
				}
			}
			return buffer.toString();
		}
		if (value instanceof PdfReference) {
			return value;
		}
		return null;
	}

	public final boolean isCurrentPage(int page) {
		return page == visiblePage;
	}

	public final boolean isPageIndexed(int page) {
		return pageStore.isPageRendered(page);
	}

	/**
	 * Adds the page to pendingPages only when it lies in the prefetch range and is not listed yet;
	 * the binary search relies on setPageRange's ascending order. tileCancelled is set in every
	 * case.
	 */
	public final void markPageRendered(int page) {
		if (page > 0 && Arrays.binarySearch(pageIndexes, page) >= 0 && !pendingPages.contains(page)) {
			pendingPages.add(Integer.valueOf(page));
		}
		tileCancelled = true;
	}

	/**
	 * False only when permissions exist and are not restricted; otherwise the readOnly flag from
	 * the constructor decides.
	 */
	public final boolean isReadOnlyMode() {
		PdfPermissions permissions = getPermissions();
		if (permissions == null) {
			return readOnly;
		}
		if (permissions.isRestricted()) {
			return readOnly;
		}
		return false;
	}

	/**
	 * When the visible page is the current one, evicts with a target of 0 and reports success
	 * without measuring. Otherwise evicts toward memoryBudget - reserve - 500000 and fails if the
	 * estimate still exceeds that. Example: budget 20000000 and reserve 4000000 give a target of
	 * 15500000.
	 */
	public final boolean ensureMemory(int reserve) {
		int current = this.currentPage;
		int visible = visiblePage;
		if (current == visible) {
			pageStore.evictUntil(visible, 0);
		} else {
			pageStore.evictUntil(visible, memoryBudget - reserve - 500000);
			if (pageStore.estimateMemory() > memoryBudget - reserve - 500000) {
				return false;
			}
		}
		return true;
	}

	public final IndexColor getDisplayConfig() {
		return displayConfig;
	}

	public final void clearCaches() {
		// Drops cached streams and fonts from the cross-reference object cache by removing through
		// the iterator; entries whose referent was already collected stay.
		Iterator<Map.Entry<Integer, WeakReference<Object>>> iterator = document.xref.objectCache.entrySet().iterator();
		while (iterator.hasNext()) {
			Object cached = iterator.next().getValue().get();
			if (cached != null && (cached instanceof PdfStream || cached instanceof PdfFont)) {
				iterator.remove();
			}
		}
		// The colour-space cache is emptied as a whole.
		Hashtable<Integer, WeakReference<ImageColorMap>> csCache = document.xref.csCache;
		if (csCache != null) {
			csCache.clear();
		}
	}

	public final boolean hasBlockerOverlay(int page) {
		// True when the page has annotations and the manager reports no pending redraw for it.
		return !cpdfManager.getAnnots(page, true).isEmpty() && !cpdfManager.needsRedraw(page);
	}

	public final boolean isPageReady(int page) {
		PageCache store = this.pageStore;
		if (page > 0) {
			PageEntry[] entries = store.pageEntries;
			// Pages count from 1; a page is ready when it has an entry and stored content.
			if (page <= entries.length && entries[page] != null && store.getPageContent(page) != null) {
				return true;
			}
		}
		return false;
	}

	public final boolean isDocumentRendered() {
		return pageStore.isPageRendered(currentPage);
	}

	public final boolean isTileLoaded(int page) {
		return pageStore.isPageFinished(page);
	}

	public final boolean hasPageMatrix(int page) {
		float[] matrix = pageStore.getPageMatrix(page);
		// An all-zero matrix stands for one never set; any nonzero entry, even only the last,
		// counts as present.
		if (matrix[0] == 0.0F && matrix[1] == 0.0F && matrix[2] == 0.0F && matrix[3] == 0.0F && matrix[4] == 0.0F) {
			return matrix[5] != 0.0F;
		}
		return true;
	}

	public final boolean isTextAvailable() {
		if (document == null) {
			return false;
		}
		if (!AnnotManager.isEnabled()) {
			return false;
		}
		CrossReferenceTable xref = document.xref;
		// Text is available with owner access or when bit 0x20 of the permission flags is set.
		return xref.ownerAccess || (xref.permissions & 0x20) != 0;
	}

	public final String getPageText(int page) {
		PageCache store = this.pageStore;
		if (store == null) {
			return null;
		}
		PageTextLayout layout = store.getPageBlocker(page);
		if (layout != null) {
			return layout.buildText();
		}
		return null;
	}

	public static void recycleBitmaps(PdfPageRenderer renderer) {
		renderer.recycleBitmaps();
	}

	public static boolean isSavedTilePage(PdfPageRenderer renderer, int page) {
		TileTask saved = renderer.savedTileTask;
		return saved != null && saved.page == page;
	}

	/**
	 * Returns the first type-2 zone, in zone order, that strictly contains the point in view or
	 * page coordinates; points on a zone's edge do not match.
	 */
	public final TextLine findLinkAt(Point point, boolean useViewBounds, int page) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			Enumeration<TextLine> enumeration = layout.zones.elements();
			while (enumeration.hasMoreElements()) {
				TextLine zone = enumeration.nextElement();
				if (zone.type == 2) {
					int x = point.x;
					if (useViewBounds) {
						if (x > zone.viewLeft) {
							int y = point.y;
							if (y > zone.viewTop && x < zone.viewRight && y < zone.viewBottom) {
								return zone;
							}
						}
						continue;
					}
					if (x > zone.left) {
						int y = point.y;
						if (y > zone.top && x < zone.right && y < zone.bottom) {
							return zone;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public final void closeFile() {
		// Each worker is stopped the same way: command 1 sets its cancel flag and wakes it, then
		// the caller joins it. Interruptions are ignored, and the thread field is cleared only
		// after the wait.
		if (tileThread != null) {
			// This also sets visiblePage to 0.
			startTileTask(1, 0, 0, 0, 0, 0, 0, 0, false, false);
			try {
				tileThread.join();
			} catch (InterruptedException e) {
			}
			tileThread = null;
		}
		if (pageThread != null) {
			startPageTask(1, 0, 0, 0, 0, 0, 0, 0, false);
			try {
				pageThread.join();
			} catch (InterruptedException e) {
			}
			pageThread = null;
		}
		if (thumbThread != null) {
			startThumbTask(1, 0, false);
			Thread.State state = thumbThread.getState();
			try {
				// a running thumbnail thread gets only a bounded wait
				if (state != Thread.State.RUNNABLE) {
					thumbThread.join();
				} else {
					// Waits at most 1500 ms, after which the reference is dropped even if the
					// thread is still running.
					thumbThread.join(1500L);
				}
			} catch (InterruptedException e) {
			}
			thumbThread = null;
		}
		// The base class closes only after the workers have stopped, and the caches below are
		// cleared after that.
		super.closeFile();
		if (pageViews != null) {
			clearPageCache();
			pageViews.clear();
			pageViews = null;
		}
		PageCache store = this.pageStore;
		if (store != null) {
			// Clears each page between the store's first and last page that has an entry.
			for (int page = store.firstPage; page <= store.lastPage; page++) {
				if (store.getOrCreateEntry(page) != null) {
					store.clearPage(page);
				}
			}
		}
		AnnotManager manager = cpdfManager;
		if (manager != null) {
			manager.pageAnnots.clear();
		}
		// Breaks the link between the render device and this renderer; afterwards pageStore,
		// cpdfManager, renderContext and the task objects are all null.
		PdfRenderDevice device = this.renderContext;
		if (device != null) {
			device.pageElements = null;
			device.renderer = null;
			device.state = null;
			this.renderContext = null;
		}
		cpdfManager = null;
		displayConfig = null;
		this.pageStore = null;
		tileTask = null;
		thumbTask = null;
		pageTask = null;
		currentTile = null;
	}

	/**
	 * Maps a point given in hundredths of page units through the page matrix into pixels, rounding
	 * by adding 0.5 before truncation. It reverses convertPointToPage: with [2 0 0 2 10 20],
	 * (1000, 1000) becomes (30, 40).
	 */
	public final IntPoint pointToPage(int x, int y, int page) {
		float[] matrix = this.pageStore.getPageMatrix(page);
		float px = x / 100.0F;
		float py = y / 100.0F;
		float scaledX = matrix[0] * px;
		int resultX = (int) (matrix[2] * py + scaledX + matrix[4] + 0.5F);
		float scaledY = matrix[1] * px;
		int resultY = (int) (matrix[3] * py + scaledY + matrix[5] + 0.5F);
		return new IntPoint(resultX, resultY);
	}

	/**
	 * Recycles every cached thumbnail, including bitmaps already returned by getThumbnail, and
	 * empties the cache under its monitor.
	 */
	public void recycleBitmaps() {
		synchronized (bitmapCache) {
			Enumeration<Bitmap> enumeration = bitmapCache.elements();
			while (enumeration.hasMoreElements()) {
				Bitmap bitmap = enumeration.nextElement();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			bitmapCache.clear();
		}
	}

	/**
	 * Resends the last tile request as command 4, which startTileTask never treats as a cancel, so
	 * running tile work continues.
	 */
	public void refreshTileTask() {
		TileTask task = tileTask;
		if (task != null) {
			startTileTask(4, task.page, task.zoom, task.scrollX, task.scrollY, task.viewWidth, task.viewHeight,
					task.dpi, task.highQuality, task.needsText);
		}
	}

	// Groups the page elements into lines, words and paragraphs for text selection and search.
	private PageTextLayout buildBlockerPage(Vector<RenderElement> elements, int width, int height, boolean textOnly) {
		// Any exception while building returns null instead of a layout; a cancel between phases
		// returns the layout as built so far.
		PageTextLayout layout = new PageTextLayout(this, width, height);
		try {
			int size = elements.size();
			// groupId tags elements by marked sequence; pathCount counts every path seen, added or
			// not.
			int groupId = 0;
			int pathCount = 0;
			int markDepth = 0;
			int lastGroupId = 0;
			for (int index = 0; index < size; index++) {
				RenderElement element = elements.elementAt(index);
				if (element instanceof TextRun) {
					layout.addGlyphRun((TextRun) element, groupId);
				} else if (element instanceof PathShape) {
					// Paths stop being added once 500 have been seen and the layout already holds
					// 500 bands; text is never limited.
					if (!textOnly && (pathCount < 500 || layout.bands.size() < 500)) {
						layout.addPath((PathShape) element, groupId);
					}
					pathCount++;
				} else if (element instanceof ImageElement) {
					if (!textOnly) {
						layout.addImage((ImageElement) element, groupId);
					}
				} else if (element instanceof GroupElement) {
					Enumeration<RenderElement> children = ((GroupElement) element).children.elements();
					while (children.hasMoreElements()) {
						RenderElement child = children.nextElement();
						if (child instanceof TextRun) {
							layout.addGlyphRun((TextRun) child, groupId);
							continue;
						}
						if (child instanceof PathShape) {
							if (!textOnly && (pathCount < 500 || layout.bands.size() < 500)) {
								PathShape path = (PathShape) child;
								// Inside groups, paths and images carrying flag 4 are skipped.
								if (!path.hasFlag((char) 4)) {
									layout.addPath(path, groupId);
								}
							}
							pathCount++;
							continue;
						}
						if (child instanceof ImageElement && !textOnly) {
							ImageElement image = (ImageElement) child;
							if (!image.hasFlag((char) 4)) {
								layout.addImage(image, groupId);
							}
						}
					}
				} else if (element instanceof MarkerElement) {
					// elements inside an outermost marked sequence share one group id
					if (((MarkerElement) element).isBegin) {
						// Example: begin, begin, end, end gives both nested sequences group id 1;
						// the next outer begin gets 2, and elements outside any sequence get 0.
						if (++markDepth == 1) {
							groupId = lastGroupId + 1;
							lastGroupId = groupId;
						}
					} else {
						if (markDepth == 1) {
							groupId = 0;
						}
						markDepth--;
					}
				}
			}

			// join horizontal lines that continue each other on the same row
			com.fenvidor.android.pdf.blocker.TextRun line = layout.firstRun;
			int processed = 0;
			while (line != null) {
				// Only horizontal runs (direction 0) absorb others, and the closest qualifying run
				// on an overlapping row wins.
				if (line.direction != 0) {
					line = line.next;
					continue;
				}
				int charWidth = line.size;
				int bestGap = charWidth + 1;
				com.fenvidor.android.pdf.blocker.TextRun best = null;
				for (com.fenvidor.android.pdf.blocker.TextRun other = layout.firstRun; other != null; other = other.next) {
					// Candidates must overlap the line vertically. One starting more than 20 units
					// left of the line's right edge is taken only if its size matches, it does not
					// start left of the line, and the line's first character lies in U+0900 to
					// U+0D7F. Otherwise the gap must not exceed the line's size. Example: right
					// 500, size 12, candidate left 508 gives gap 8, accepted.
					if (other != line && other.top <= line.bottom && other.bottom >= line.top) {
						int otherLeft = other.left;
						int lineRight = line.right;
						if (otherLeft < lineRight - 20) {
							if (line.size != other.size || otherLeft < line.left) {
								continue;
							}
							char first = line.firstSpan.firstGlyph.ch;
							if ((first < '\u0900' || first > '\u0d7f') && (first < '\u0900' || first > '\u0d7f')) {
								continue;
							}
						} else if (otherLeft - lineRight > charWidth) {
							continue;
						}
						if (best == null || otherLeft - lineRight < bestGap) {
							best = other;
							bestGap = otherLeft - lineRight;
						}
					}
				}
				// A gap of 30 or more is not bridged when the next run in the list has a baseline
				// closer to this line than the best candidate; the walk then moves on.
				if (best != null) {
					com.fenvidor.android.pdf.blocker.TextRun next;
					if (bestGap >= 30 && (next = line.next) != null && next != best
							&& Math.abs(next.baseline - line.baseline) < Math.abs(best.baseline - line.baseline)) {
						line = line.next;
					} else if (best.direction == 0) {
						// Merging widens the line's bounds, appends the candidate's spans and
						// unlinks the candidate from the run list; the line is not advanced, so it
						// can absorb further runs.
						line.left = Math.min(line.left, best.left);
						line.top = Math.min(line.top, best.top);
						line.right = Math.max(line.right, best.right);
						line.bottom = Math.max(line.bottom, best.bottom);
						TextSpan lastWord = line.lastSpan;
						lastWord.nextSpan = best.firstSpan;
						best.firstSpan.prevSpan = lastWord;
						line.lastSpan = best.lastSpan;
						com.fenvidor.android.pdf.blocker.TextRun previous = best.prev;
						if (previous != null) {
							previous.next = best.next;
							com.fenvidor.android.pdf.blocker.TextRun after = best.next;
							if (after != null) {
								after.prev = previous;
							}
						} else {
							layout.firstRun = best.next;
							layout.firstRun.prev = null;
						}
						// The unlinked run's bounds are zeroed.
						best.left = 0;
						best.top = 0;
						best.right = 0;
						best.bottom = 0;
					} else {
						line = line.next;
					}
				} else {
					line = line.next;
				}
				// Cancellation is checked every 20 runs visited.
				if (++processed == 20) {
					processed = 0;
					if (pdfCancelled()) {
						break;
					}
				}
			}

			// merge touching words and put words in reading order
			for (com.fenvidor.android.pdf.blocker.TextRun current = layout.firstRun; current != null; current = current.next) {
				boolean ordered = false;
				// At most 20 passes per run; a pass that swaps no words ends the loop early.
				for (int attempts = 20; !ordered && attempts > 0; attempts--) {
					TextSpan word = current.firstSpan;
					ordered = true;
					while (true) {
						TextSpan next = word.nextSpan;
						if (next == null) {
							break;
						}
						// Neighbouring words join when the gap, baseline difference and size
						// difference all lie within a seventh of the word's size. Example: size 14
						// gives tolerance 2, and an overlap counts as a gap below it.
						int tolerance = word.size / 7;
						if (next.left - word.right <= tolerance) {
							int baselineDifference = Math.abs(word.baseline - next.baseline);
							int sizeDifference = Math.abs(word.size - next.size);
							if (baselineDifference <= tolerance && sizeDifference <= tolerance) {
								// A following word that starts at or after this one is fused into
								// it, glyph lists joined, and the result is compared again with
								// its new follower.
								if (next.left >= word.left) {
									word.right = next.right;
									word.top = Math.min(word.top, next.top);
									word.bottom = Math.max(word.bottom, next.bottom);
									Glyph lastChar = word.lastGlyph;
									lastChar.next = next.firstGlyph;
									next.firstGlyph.previous = lastChar;
									word.lastGlyph = next.lastGlyph;
									TextSpan after = next.nextSpan;
									word.nextSpan = after;
									if (after != null) {
										after.prevSpan = word;
										continue;
									}
									current.lastSpan = word;
									continue;
								}
								// A following word that starts earlier swaps places with this one
								// and marks the pass unordered, so another pass runs.
								TextSpan before = word.prevSpan;
								if (before != null) {
									before.nextSpan = next;
								} else {
									current.firstSpan = next;
								}
								next.prevSpan = before;
								TextSpan after = next.nextSpan;
								word.nextSpan = after;
								if (after != null) {
									after.prevSpan = word;
								} else {
									current.lastSpan = word;
								}
								next.nextSpan = word;
								word.prevSpan = next;
								ordered = false;
								continue;
							}
						}
						word = next;
					}
				}
			}
			if (pdfCancelled()) {
				return layout;
			}

			// find the nearest line above and below each line
			for (com.fenvidor.android.pdf.blocker.TextRun current = layout.firstRun; current != null; current = current.next) {
				com.fenvidor.android.pdf.blocker.TextRun other = layout.firstRun;
				int orientation = current.direction;
				int bestAbove = 101;
				com.fenvidor.android.pdf.blocker.TextRun above = null;
				com.fenvidor.android.pdf.blocker.TextRun below = null;
				if (orientation == 0) {
					int bestBelow = 101;
					for (; other != null; other = other.next) {
						if (current != other && other.left < current.right && other.right > current.left) {
							int otherTop = other.top;
							int currentTop = current.top;
							if (otherTop < currentTop) {
								int distance = currentTop - otherTop;
								if (distance < bestAbove && other.direction == 0) {
									above = other;
									bestAbove = distance;
								}
							} else {
								int distance = otherTop - currentTop;
								if (distance < bestBelow && other.direction == 0) {
									below = other;
									bestBelow = distance;
								}
							}
						}
					}
				} else {
					int bestBelow = 101;
					for (; other != null; other = other.next) {
						if (current != other && other.top < current.bottom && other.bottom > current.top) {
							int otherLeft = other.left;
							int currentLeft = current.left;
							if (otherLeft > currentLeft) {
								int distance = otherLeft - currentLeft;
								if (distance < bestAbove && other.direction == 1) {
									above = other;
									bestAbove = distance;
								}
							} else {
								int distance = currentLeft - otherLeft;
								if (distance < bestBelow && other.direction == 1) {
									below = other;
									bestBelow = distance;
								}
							}
						}
					}
				}
				current.above = above;
				current.below = below;
			}
			// keep only mutual neighbours
			for (com.fenvidor.android.pdf.blocker.TextRun current = layout.firstRun; current != null; current = current.next) {
				com.fenvidor.android.pdf.blocker.TextRun above = current.above;
				if (above != null && above.below != current) {
					current.above = null;
				}
				com.fenvidor.android.pdf.blocker.TextRun below = current.below;
				if (below != null && below.above != current) {
					current.below = null;
				}
			}
			// drop the clearly wider of two uneven gaps
			for (com.fenvidor.android.pdf.blocker.TextRun current = layout.firstRun; current != null; current = current.next) {
				com.fenvidor.android.pdf.blocker.TextRun above = current.above;
				com.fenvidor.android.pdf.blocker.TextRun below = current.below;
				if (above != null && below != null) {
					int gapAbove;
					int gapBelow;
					if (current.direction == 0) {
						gapAbove = current.top - above.top;
						gapBelow = below.top - current.top;
					} else {
						gapAbove = above.left - current.left;
						gapBelow = current.left - below.left;
					}
					// Integer arithmetic: with gapBelow 20 the limit is 25, so a gap above of 26
					// cuts the link above; the second test cuts the link below in the mirror case.
					if (gapAbove > gapBelow / 4 + gapBelow) {
						above.below = null;
						current.above = null;
					}
					if (gapBelow > gapAbove + gapAbove / 4) {
						below.above = null;
						current.below = null;
					}
				}
			}

			// a line starting with a bullet or a list number begins a new paragraph
			for (com.fenvidor.android.pdf.blocker.TextRun current = layout.firstRun; current != null; current = current.next) {
				com.fenvidor.android.pdf.blocker.TextRun above = current.above;
				// Lines already starting a paragraph are skipped; only the first word is examined,
				// and lastIndex ends as the position of its last glyph.
				if (above == null) {
					continue;
				}
				TextSpan word = current.firstSpan;
				Glyph ch = word.firstGlyph;
				char first = ch.ch;
				int lastIndex = 0;
				while ((ch = ch.next) != null) {
					lastIndex++;
				}
				int length = lastIndex + 1;
				int bracketIndex = -1;
				int parenIndex = -1;
				int position = 0;
				for (Glyph scan = word.firstGlyph; scan != null; scan = scan.next) {
					char value = scan.ch;
					// The positions of the first ']' and the first ')' in the word mark where a
					// bracketed or closed marker ends.
					if (value == ']' && bracketIndex == -1) {
						bracketIndex = position;
					} else if (value == ')' && parenIndex == -1) {
						parenIndex = position;
					}
					position++;
				}
				// Bullet characters, dash-like marks and a lone 'o' make a list item at once.
				boolean listItem = first == '\u2022' || first == '-' || first == '>' || first == '*'
						|| first == '\u0096' || first == '\u0097' || (length == 1 && first == 'o');
				if (!listItem) {
					int start;
					int end;
					boolean bracketed;
					boolean parenthesized;
					boolean closingParen;
					// The marker range from start to end leaves out an opening '[' or '(' and its
					// closing mark; for a word such as "2)" the range stops before the ')'.
					if (length > 2) {
						if (first == '[' && bracketIndex >= 2) {
							end = bracketIndex - 1;
							start = 1;
							bracketed = true;
							parenthesized = false;
						} else {
							if (first == '(' && parenIndex >= 2) {
								lastIndex = parenIndex - 1;
								start = 1;
								parenthesized = true;
							} else {
								start = 0;
								parenthesized = false;
							}
							end = lastIndex;
							bracketed = false;
						}
					} else {
						start = 0;
						parenthesized = false;
						end = lastIndex;
						bracketed = false;
					}
					if (length >= 2 && parenIndex != -1 && !parenthesized) {
						end = parenIndex - 1;
						closingParen = true;
					} else {
						closingParen = false;
					}
					// The first scan records which character classes occur in the range and
					// whether it ends in '.'; the second clears each class that some non-dot
					// character in the range falls outside, so the flags that survive hold for all
					// of them.
					boolean hasDigit = false;
					boolean romanLower = false;
					boolean romanUpper = false;
					boolean hasDot = false;
					boolean hasLower = false;
					boolean hasUpper = false;
					position = 0;
					for (Glyph scan = word.firstGlyph; scan != null; scan = scan.next) {
						if (position >= start && position <= end) {
							char value = scan.ch;
							if (value >= '0' && value <= '9') {
								hasDigit = true;
							} else if (value >= 'a' && value <= 'z') {
								if (value == 'i' || value == 'v' || value == 'x') {
									romanLower = true;
								}
								hasLower = true;
							} else if (value >= 'A' && value <= 'Z') {
								if (value == 'I' || value == 'V' || value == 'X') {
									romanUpper = true;
								}
								hasUpper = true;
							} else if (value == '.' && position == end) {
								hasDot = true;
							}
						}
						position++;
					}
					position = 0;
					for (Glyph scan = word.firstGlyph; scan != null; scan = scan.next) {
						if (position >= start && position <= end) {
							char value = scan.ch;
							if (value != '.') {
								if (value < '0' || value > '9') {
									hasDigit = false;
								}
								if (value < 'a' || value > 'z') {
									hasLower = false;
								}
								if (value < 'A' || value > 'Z') {
									hasUpper = false;
								}
								if (value != 'i' && value != 'v' && value != 'x') {
									romanLower = false;
								}
								if (value != 'I' && value != 'V' && value != 'X') {
									romanUpper = false;
								}
							}
						}
						position++;
					}
					boolean notList;
					// Plain markers count as list markers when they are one or two digits before a
					// final dot, one letter before a dot, or roman numerals with a final dot.
					// Example: "12." qualifies but "123." does not, since end 3 exceeds start + 2.
					// Enclosed markers qualify as digits, roman numerals, one letter, or one
					// letter with a dot.
					if (!bracketed && !parenthesized && !closingParen) {
						notList = (!hasDigit || !hasDot || end > start + 2)
								&& (!hasLower && !hasUpper || !hasDot || end != start + 1)
								&& (!romanLower && !romanUpper || !hasDot);
					} else {
						notList = !hasDigit && !romanLower && !romanUpper
								&& (!hasLower && !hasUpper || start != end && (end != start + 1 || !hasDot));
					}
					listItem = !notList;
				}
				// A list item starts a new paragraph, so its link to the line above is cut in both
				// directions.
				if (listItem) {
					above.below = null;
					current.above = null;
				}
			}

			// lines with dot leaders, as in tables of contents, stand alone
			for (com.fenvidor.android.pdf.blocker.TextRun current = layout.firstRun; current != null; current = current.next) {
				com.fenvidor.android.pdf.blocker.TextRun above = current.above;
				com.fenvidor.android.pdf.blocker.TextRun below = current.below;
				if (above == null && below == null) {
					continue;
				}
				boolean leader = false;
				for (TextSpan word = current.firstSpan; word != null; word = word.nextSpan) {
					int dots = 0;
					for (Glyph ch = word.firstGlyph; ch != null; ch = ch.next) {
						if (ch.ch == '.') {
							dots++;
						}
					}
					// Five or more dots within one word count as a leader.
					if (dots >= 5) {
						leader = true;
						break;
					}
				}
				if (leader) {
					if (above != null) {
						above.below = null;
						current.above = null;
					}
					if (below != null) {
						below.above = null;
						current.below = null;
					}
				}
			}

			// split chains of lines where the alignment between neighbours breaks
			for (com.fenvidor.android.pdf.blocker.TextRun top = layout.firstRun; top != null; top = top.next) {
				boolean changed = true;
				while (changed) {
					changed = false;
					// Each chain is walked from its head, the line with no neighbour above, and
					// rebuilt after any split until a pass makes none.
					if (top.above == null && top.below != null) {
						Vector<ListLineInfo> infos = new Vector<>(30, 20);
						int count = 0;
						if (top.direction == 0) {
							int minLeft = layout.pageWidth;
							int maxRight = 0;
							for (com.fenvidor.android.pdf.blocker.TextRun member = top; member != null; member = member.below) {
								ListLineInfo info = new ListLineInfo();
								info.line = member;
								int left = member.left;
								if (left < minLeft) {
									minLeft = left;
								}
								int right = member.right;
								if (right > maxRight) {
									maxRight = right;
								}
								TextSpan firstWord = member.firstSpan;
								// extent is the first word's width for horizontal chains and the
								// first glyph's height for vertical ones; the offsets compare each
								// line's start and end with those of its neighbours.
								info.extent = firstWord.right - firstWord.left;
								com.fenvidor.android.pdf.blocker.TextRun above = member.above;
								if (above != null) {
									info.startOffsetAbove = left - above.left;
									info.endOffsetAbove = above.right - right;
								}
								com.fenvidor.android.pdf.blocker.TextRun below = member.below;
								if (below != null) {
									info.startOffsetBelow = left - below.left;
									info.endOffsetBelow = below.right - right;
								}
								infos.addElement(info);
								count++;
							}
							for (int index = 0; index < count; index++) {
								ListLineInfo info = infos.elementAt(index);
								com.fenvidor.android.pdf.blocker.TextRun member = info.line;
								// Indents are measured against the chain's leftmost start and
								// rightmost end.
								info.startIndent = member.left - minLeft;
								info.endIndent = maxRight - member.right;
							}
						} else {
							int minTop = layout.pageHeight;
							int maxBottom = 0;
							for (com.fenvidor.android.pdf.blocker.TextRun member = top; member != null; member = member.below) {
								ListLineInfo info = new ListLineInfo();
								info.line = member;
								int memberTop = member.top;
								if (memberTop < minTop) {
									minTop = memberTop;
								}
								int bottom = member.bottom;
								if (bottom > maxBottom) {
									maxBottom = bottom;
								}
								Glyph firstChar = member.firstSpan.firstGlyph;
								info.extent = firstChar.bottom - firstChar.top;
								com.fenvidor.android.pdf.blocker.TextRun above = member.above;
								if (above != null) {
									info.startOffsetAbove = memberTop - above.top;
									info.endOffsetAbove = above.bottom - bottom;
								}
								com.fenvidor.android.pdf.blocker.TextRun below = member.below;
								if (below != null) {
									info.startOffsetBelow = memberTop - below.top;
									info.endOffsetBelow = below.bottom - bottom;
								}
								infos.addElement(info);
								count++;
							}
							for (int index = 0; index < count; index++) {
								ListLineInfo info = infos.elementAt(index);
								com.fenvidor.android.pdf.blocker.TextRun member = info.line;
								info.startIndent = member.top - minTop;
								info.endIndent = maxBottom - member.bottom;
							}
						}
						for (int index = 1; index < count; index++) {
							ListLineInfo previous = infos.elementAt(index - 1);
							ListLineInfo current = infos.elementAt(index);
							// A link is cut when the previous line ends more than the current
							// line's extent plus 20 short of a neighbour's end, or when the
							// current line starts more than 30 units inside both neighbours. For
							// the second line only the neighbour below counts. Example: previous
							// right 300, next line's right 500, first word 60 wide: 200 > 80, so
							// the lines split.
							int minEnd = Math.min(previous.endOffsetAbove, previous.endOffsetBelow);
							if (index == 1 && previous.endOffsetBelow > current.extent + 20
									|| index > 1 && minEnd > current.extent + 20
									|| current.startOffsetAbove > 30 && current.startOffsetBelow > 30) {
								current.line.above = null;
								previous.line.below = null;
								changed = true;
							}
						}
					}
				}
			}

			if (pdfCancelled()) {
				return layout;
			}
			layout.markUnderlines();
			if (pdfCancelled()) {
				return layout;
			}
			layout.mergeBands();
			if (pdfCancelled()) {
				return layout;
			}
			layout.createRunZones();
			if (pdfCancelled()) {
				return layout;
			}
			layout.addPathZones();
			if (pdfCancelled()) {
				return layout;
			}
			layout.orderZones(this);
			if (pdfCancelled()) {
				return layout;
			}
			layout.assignZoneColors();
			if (!pdfCancelled()) {
				layout.getPlainText();
			}
			return layout;
		} catch (Exception e) {
			return null;
		}
	}

	public static void setLinkDetectionEnabled(boolean enabled) {
		PageTextLayout.setEnabled(enabled);
	}

	public static void setCpdfEnabled(boolean enabled) {
		AnnotManager.setEnabled(enabled);
	}

	// Finds web addresses, e-mail addresses and phone numbers in the page text.
	public static void detectLinks(PdfPageRenderer renderer, int page) {
		// Any throwable inside is swallowed, so a failure leaves textBlocks as far as it got and
		// sends no update.
		try {
			PageTextLayout layout = renderer.pageStore.getPageBlocker(page);
			if (layout != null) {
				// Nothing is detected when link detection is disabled or the work is cancelled,
				// but the type 17 update below is still sent whenever a layout exists.
				if (PageTextLayout.enabled && !renderer.pdfCancelled()) {
					// textBlocks is rebuilt from scratch: collectLinks runs first, then the
					// detected spans are added.
					layout.textBlocks = new Vector<>();
					layout.collectLinks(page, renderer);
					if (!renderer.pdfCancelled()) {
						String text = layout.getPlainText();
						Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
						// Linkify marks URLs, e-mail addresses and phone numbers in the plain
						// text; span offsets index that text, and buildRects maps them onto the
						// layout's character list.
						Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
						if (!renderer.pdfCancelled()) {
							URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
							int length = spans.length;
							if (length > 0) {
								Vector<Selection> found = new Vector<>();
								for (int index = 0; index < length; index++) {
									int spanStart = spannable.getSpanStart(spans[index]);
									int spanEnd = spannable.getSpanEnd(spans[index]);
									Vector<XYRect> rects = PageTextLayout.buildRects(layout.getCharList(),
											spanStart, spanEnd, false);
									// Phone links are kept only when the layout judges their span
									// numeric; other links are always kept.
									if (!spans[index].getURL().startsWith("tel") || layout.isNumericSpan(rects, spanStart, spanEnd)) {
										found.add(new Selection(rects, spans[index].getURL(), 4, spanStart, spanEnd));
									}
								}
								// removeOverlapping is applied to textBlocks against the found
								// links before these are appended.
								PageTextLayout.removeOverlapping(layout.textBlocks, found);
								layout.textBlocks.addAll(found);
							}
						}
					}
				}
				renderer.pdfUpdate(17, page);
			}
		} catch (Throwable e) {
		}
	}

	public static void clearPageViews(PdfPageRenderer renderer) {
		renderer.clearPageCache();
	}

	/**
	 * Points the open document at another file. The new file is opened before the old one is
	 * closed, so if opening fails the old file stays in use. Cached streams are dropped because
	 * they were read through the old reader; fonts stay.
	 */
	public final void reopenFile(String path) {
		PdfDocumentHolder holder = document;
		try {
			RandomAccessFile file = new RandomAccessFile(path, "r");
			RandomAccessStream stream = new RandomAccessStream(file, 0, false, (int) file.length(), null);
			holder.file.close();
			holder.file = file;
			holder.filePath = path;
			holder.reader = stream;
			CrossReferenceTable xref = holder.xref;
			xref.source = stream;
			Iterator<Map.Entry<Integer, WeakReference<Object>>> iterator = xref.objectCache.entrySet().iterator();
			while (iterator.hasNext()) {
				Object cached = iterator.next().getValue().get();
				if (cached != null && cached instanceof PdfStream) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
			PdfLog.logError(-1, "[reopenFile]" + e.getMessage());
		}
	}

	/**
	 * Finds the glyph range between two points. Every glyph gets a running index in zone order,
	 * with one extra number between words, and the glyphs whose centres lie nearest each point
	 * become the two ends; selectAll takes the first and last visible glyphs instead. Returns null
	 * with no layout or when no valid range results.
	 */
	public final Token findTextRange(Point start, Point end, boolean selectAll, boolean useViewBounds,
			boolean lineMode, boolean wordMode, int page) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			int endY;
			// In line mode the end point is measured at the start point's height.
			if (lineMode) {
				endY = start.y;
			} else {
				endY = end.y;
			}
			Enumeration<TextLine> zones = layout.zones.elements();
			double startDistance = Double.MAX_VALUE;
			double endDistance = Double.MAX_VALUE;
			int endDirection = 0;
			com.fenvidor.android.pdf.blocker.TextRun startLine = null;
			com.fenvidor.android.pdf.blocker.TextRun endLine = null;
			Glyph startChar = null;
			int startDirection = 0;
			int endDx = 0;
			int startDx = 0;
			Glyph endChar = null;
			int charIndex = 0;
			int startDy = 0;
			int endDy = 0;
			while (zones.hasMoreElements()) {
				TextLine zone = zones.nextElement();
				Enumeration<Object> items = zone.items.elements();
				while (items.hasMoreElements()) {
					Object item = items.nextElement();
					if (item instanceof com.fenvidor.android.pdf.blocker.TextRun) {
						com.fenvidor.android.pdf.blocker.TextRun line = (com.fenvidor.android.pdf.blocker.TextRun) item;
						TextSpan word = line.firstSpan;
						while (word != null) {
							Glyph ch = word.firstGlyph;
							while (ch != null) {
								ch.index = charIndex;
								int bottom;
								boolean hidden;
								int left;
								int top;
								int right;
								if (useViewBounds) {
									// Glyphs with flag 0x40 are skipped in view coordinates but
									// still receive an index.
									hidden = (ch.flags & 0x40) != 0;
									left = ch.viewLeft;
									top = ch.viewTop;
									right = ch.viewRight;
									bottom = ch.viewBottom;
								} else {
									left = ch.left;
									top = ch.top;
									right = ch.right;
									bottom = ch.bottom;
									hidden = false;
								}
								if (!hidden) {
									int centerX = (left + right) / 2;
									int centerY = (top + bottom) / 2;
									if (selectAll) {
										if (startChar == null) {
											startChar = ch;
										} else {
											endChar = ch;
										}
									} else {
										int x = start.x;
										int y = start.y;
										double distance = Math.sqrt((centerY - y) * (centerY - y)
												+ (centerX - x) * (centerX - x));
										if (distance < startDistance) {
											int startX = start.x;
											startDy = start.y - centerY;
											// zone.spacing supplies the axis, 0 or 1, used below
											// to decide which side of the glyph centre the point
											// lies on; view coordinates always use 0.
											startDirection = useViewBounds ? 0 : zone.spacing;
											startDistance = distance;
											startLine = line;
											startChar = ch;
											startDx = startX - centerX;
										}
										int endX = end.x;
										int dy = centerY - endY;
										double distanceToEnd = Math.sqrt(dy * dy + (centerX - endX) * (centerX - endX));
										if (distanceToEnd < endDistance) {
											int pointX = end.x;
											endDirection = useViewBounds ? 0 : zone.spacing;
											endDy = endY - centerY;
											endDx = pointX - centerX;
											endDistance = distanceToEnd;
											endLine = line;
											endChar = ch;
										}
									}
								}
								ch = ch.next;
								charIndex++;
							}
							word = word.nextSpan;
							charIndex++;
						}
					}
				}
			}
			if (startChar != null && endChar != null) {
				int from;
				int to;
				boolean reversed;
				// Word mode widens both ends over adjacent letters and digits along the glyph
				// chain.
				if (wordMode) {
					while (true) {
						Glyph previous = startChar.previous;
						if (previous == null || !Character.isLetterOrDigit(previous.ch)) {
							break;
						}
						startChar = startChar.previous;
					}
					while (true) {
						Glyph next = endChar.next;
						if (next == null || !Character.isLetterOrDigit(next.ch)) {
							break;
						}
						endChar = endChar.next;
					}
					from = startChar.index;
					to = endChar.index;
					reversed = false;
				} else if (startChar != endChar) {
					from = startChar.index;
					int endIndex = endChar.index;
					if (from < endIndex) {
						// A start point past its glyph's centre excludes that glyph, and an end
						// point before its centre excludes its glyph. Example: start nearest index
						// 5 with the point to its right and end nearest 9 with the point to its
						// left give 6 to 8.
						if ((startDirection == 0 && startDx > 0 || startDirection == 1 && startDy > 0) && from < endIndex) {
							from++;
						}
						if ((endDirection == 0 && endDx < 0 || endDirection == 1 && endDy < 0) && endIndex > from) {
							to = endIndex - 1;
						} else {
							to = endIndex;
						}
						reversed = false;
					} else {
						// Dragged backwards: the same exclusions apply mirrored, then the ends are
						// swapped.
						if ((endDirection == 0 && endDx > 0 || endDirection == 1 && endDy > 0) && endIndex < from) {
							endIndex++;
						}
						if ((startDirection == 0 && startDx < 0 || startDirection == 1 && startDy < 0) && from > endIndex) {
							from--;
						}
						to = from;
						from = endIndex;
						reversed = true;
					}
				} else {
					// Both points on one glyph select it only when they lie on opposite sides of
					// its centre horizontally; otherwise -1 makes the result null.
					if ((startDx >= 0 || endDx <= 0) && (startDx <= 0 || endDx >= 0)) {
						from = -1;
						to = -1;
					} else {
						from = startChar.index;
						to = endChar.index;
					}
					reversed = false;
				}
				// Line mode across lines extends the range to the end of the start line, or, when
				// reversed, back to its beginning.
				if (lineMode && startLine != null && endLine != null && startLine != endLine) {
					if (!reversed) {
						to = startLine.lastSpan.lastGlyph.index;
					} else {
						from = startLine.firstSpan.firstGlyph.index;
					}
				}
				if (from != -1 && to != -1 && from <= to) {
					return new Token(from, to);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Unlike findLinkAt, the glyph bounds are inclusive, so a point on an edge counts.
	 */
	public final boolean isPointOnText(Point point, boolean useViewBounds, int page) {
		PageCache store = this.pageStore;
		PageTextLayout layout;
		if (store != null) {
			layout = store.getPageBlocker(page);
		} else {
			layout = null;
		}
		if (layout != null) {
			Enumeration<TextLine> zones = layout.zones.elements();
			while (zones.hasMoreElements()) {
				Enumeration<Object> items = zones.nextElement().items.elements();
				while (items.hasMoreElements()) {
					Object item = items.nextElement();
					if (item instanceof com.fenvidor.android.pdf.blocker.TextRun) {
						for (TextSpan word = ((com.fenvidor.android.pdf.blocker.TextRun) item).firstSpan; word != null; word = word.nextSpan) {
							for (Glyph ch = word.firstGlyph; ch != null; ch = ch.next) {
								boolean hidden;
								int left;
								int top;
								int right;
								int bottom;
								if (useViewBounds) {
									hidden = (ch.flags & 0x40) != 0;
									left = ch.viewLeft;
									top = ch.viewTop;
									right = ch.viewRight;
									bottom = ch.viewBottom;
								} else {
									left = ch.left;
									top = ch.top;
									right = ch.right;
									bottom = ch.bottom;
									hidden = false;
								}
								if (!hidden) {
									int x = point.x;
									if (x >= left) {
										int y = point.y;
										if (y >= top && x <= right && y <= bottom) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same as the five-argument form with lineMode false.
	 */
	public final Selection getSelection(Token range, boolean useViewBounds, boolean wordMode, int page) {
		return getSelection(range, useViewBounds, wordMode, page, false);
	}

	public final Selection getSelection(Token range, boolean useViewBounds, boolean wordMode, int page,
			boolean lineMode) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			// The token's ends become a Size for the layout's text extraction.
			return layout.extractText(new Size(range.start, range.end), useViewBounds, wordMode, lineMode);
		}
		return null;
	}

	/**
	 * Selects the type-2 zone whose overlap with the first rect has the largest area; rects must
	 * not be empty. Returns an empty Selection when no zone overlaps with positive area, and null
	 * without a layout.
	 */
	public final Selection selectZone(Vector<XYRect> rects, boolean useViewBounds, int page) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		TextLine bestZone = null;
		if (layout != null) {
			XYRect target = rects.firstElement();
			Enumeration<TextLine> zones = layout.zones.elements();
			int bestArea = 0;
			while (zones.hasMoreElements()) {
				TextLine zone = zones.nextElement();
				if (zone.type == 2) {
					XYRect bounds = new XYRect(zone.left, zone.top, zone.right - zone.left, zone.bottom - zone.top);
					bounds.intersectWith(target);
					int area = bounds.height * bounds.width;
					if (area > bestArea) {
						bestZone = zone;
						bestArea = area;
					}
				}
			}
			if (bestZone != null) {
				Vector<XYRect> result = new Vector<>();
				result.add(useViewBounds
						? new XYRect(bestZone.viewLeft, bestZone.viewTop, bestZone.viewRight - bestZone.viewLeft,
								bestZone.viewBottom - bestZone.viewTop)
						: new XYRect(bestZone.left, bestZone.top, bestZone.right - bestZone.left,
								bestZone.bottom - bestZone.top));
				return new Selection(result, 1);
			}
			return new Selection();
		}
		return null;
	}

	public final Selection selectRects(Vector<XYRect> rects, boolean useViewBounds, boolean wholeLines,
			int page) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			return layout.extractTextInRects(rects, false, wholeLines);
		}
		return null;
	}

	/**
	 * Converts the page's width and height to pixels as value * dpi / 72 / 100, in long so the
	 * product cannot overflow int. Example: 61200 at 300 dpi gives 2550; the default of 2550 by
	 * 3300 is what the formula yields for 61200 by 79200.
	 */
	public final IntPair createPageSize(int page, int dpiX, int dpiY) {
		IntPair size = new IntPair(2550, 3300);
		try {
			size.first = (int) ((long) getPageWidth(page) * dpiX / 72L / 100L);
			size.second = (int) ((long) getPageHeight(page) * dpiY / 72L / 100L);
			int rotation = getPageRotation(page);
			// Rotations of 90 or 270 degrees swap width and height.
			if (rotation != 90 && rotation != 270) {
				return size;
			}
			int width = size.first;
			size.first = size.second;
			size.second = width;
			return size;
		} catch (BadPageNumException e) {
			// On a bad page number or a null, the default is returned, possibly with its width
			// already replaced.
			System.err.println("BadPageNumException");
		} catch (NullPointerException e) {
			System.err.println("NullPointerException");
		}
		return size;
	}

	/**
	 * Like pointToPage, but for a point already in page units, so there is no division by 100.
	 */
	public final IntPoint convertPdfPoint(float x, float y, int page) {
		float[] matrix = this.pageStore.getPageMatrix(page);
		float scaledX = matrix[0] * x;
		int resultX = (int) (matrix[2] * y + scaledX + matrix[4] + 0.5);
		float scaledY = matrix[1] * x;
		int resultY = (int) (matrix[3] * y + scaledY + matrix[5] + 0.5);
		return new IntPoint(resultX, resultY);
	}

	/**
	 * Extracts one page's text by rendering it at 300 by 300 under renderLock and building a
	 * text-only layout from the elements; the layout is not stored. Returns null when interrupted
	 * while waiting for the lock, on failure, or when nothing was rendered.
	 */
	public final String loadPageText(int page, PdfProgressListener listener) {
		String text = null;
		try {
			renderLock.lockInterruptibly();
		} catch (InterruptedException e) {
			return null;
		}
		try {
			// While these are set, pdfCancelled and pdfUpdate on this thread use the given
			// listener; they are cleared again before the layout is built, after which cancel
			// checks on this thread no longer consult it.
			foregroundThread = Thread.currentThread();
			cancelListener = listener;
			document.renderPage(this.renderContext, page, 300, 300, 0, false, true, false);
			PdfRenderDevice device = this.renderContext;
			Vector<RenderElement> elements = device.pageElements;
			foregroundThread = null;
			cancelListener = null;
			if (elements != null) {
				PageTextLayout layout = buildBlockerPage(elements, device.pageWidth / 100, device.pageHeight / 100, true);
				if (layout != null) {
					text = layout.buildText();
				}
			}
		} catch (Exception e) {
			PdfLog.logError(-1, "[loadPageText]" + e.getMessage());
		} finally {
			foregroundThread = null;
			cancelListener = null;
			// Unlocked in finally, so a failed render does not leave renderPage waiting.
			renderLock.unlock();
		}
		return text;
	}

	public final Vector<Selection> getLinks(boolean useViewBounds, int page) {
		PageTextLayout layout = pageStore.getPageBlocker(page);
		if (layout != null) {
			return layout.collectTextBlocks(page, useViewBounds);
		}
		return null;
	}

	/**
	 * Replaces the prefetch range with first to last; when the length and first page match the old
	 * range, nothing happens. Example: 1 to 3 becoming 2 to 4 recycles page 1's thumbnail and
	 * stores [2, 3, 4]. first equal to last + 1 gives an empty range, and a larger first makes the
	 * array size negative and throws.
	 */
	public final void setPageRange(int first, int last) {
		boolean changed;
		synchronized (pageIndexes) {
			changed = true;
			int count = last - first + 1;
			int[] indexes = pageIndexes;
			int length = indexes.length;
			if (length == count && (indexes.length <= 0 || indexes[0] == first)) {
				changed = false;
			}
			if (changed) {
				synchronized (bitmapCache) {
					Enumeration<Integer> keys = bitmapCache.keys();
					while (keys.hasMoreElements()) {
						Integer key = keys.nextElement();
						int value = key;
						if (value >= first && value <= last) {
							continue;
						}
						Bitmap bitmap = bitmapCache.get(key);
						if (bitmap != null) {
							bitmap.recycle();
						}
						bitmapCache.remove(key);
					}
				}
				pageIndexes = new int[count];
				for (int index = 0; index < count; index++) {
					pageIndexes[index] = first + index;
				}
			}
		}
		// The tile request is refreshed outside the locks.
		if (changed) {
			refreshTileTask();
		}
	}

	/**
	 * Queues a request for the page thread. The first command other than 1 creates the task and
	 * starts the thread; command 1 needs them to exist already, since it locks the task.
	 */
	private void startPageTask(int command, int page, int zoom, int scrollX, int scrollY, int viewWidth,
			int viewHeight, int dpi, boolean highQuality) {
		if (pageThread == null && command != 1) {
			pageTask = new PageTask(this, (byte) 0);
			(pageThread = new PageRenderThread(this)).setPriority(5);
			pageThread.start();
		}
		// Running page work is cancelled by command 1, and by commands 2 and 3 for a page other
		// than pageTaskPage.
		if (command == 1 || (command == 2 ? page != pageTaskPage : command == 3 && page != pageTaskPage)) {
			pageTaskCancelled = true;
		}
		// Fields are overwritten, so a newer request replaces one not yet taken; notify wakes a
		// thread waiting on the task's monitor.
		synchronized (pageTask) {
			PageTask task = pageTask;
			task.pending = true;
			task.command = command;
			task.page = page;
			task.zoom = zoom;
			task.scrollX = scrollX;
			task.scrollY = scrollY;
			task.viewWidth = viewWidth;
			task.viewHeight = viewHeight;
			task.dpi = dpi;
			task.highQuality = highQuality;
			task.notify();
		}
	}

	private void startTileTask(int command, int page, int zoom, int scrollX, int scrollY, int viewWidth,
			int viewHeight, int dpi, boolean highQuality, boolean needsText) {
		// Same lazy start as startPageTask.
		if (tileThread == null && command != 1) {
			tileTask = new TileTask(this, (byte) 0);
			(tileThread = new TileRenderThread(this)).setPriority(5);
			tileThread.start();
		}
		// Command 2 cancels only for a page other than currentPage, and only when that page lacks
		// content, lacks a text layout that is needed, or the current page is already rendered.
		// Commands 1 and 3 always cancel, and 4 never does.
		if (command == 2
				? page != this.currentPage && (this.pageStore.getPageContent(page) == null
						|| this.pageStore.getPageBlocker(page) == null && needsText
						|| this.pageStore.isPageRendered(this.currentPage))
				: command == 1 || command == 3) {
			tileCancelled = true;
		}
		// Set for every command, before the task is filled in.
		visiblePage = page;
		synchronized (tileTask) {
			TileTask task = tileTask;
			task.pending = true;
			task.command = command;
			task.page = page;
			task.zoom = zoom;
			task.scrollX = scrollX;
			task.scrollY = scrollY;
			task.viewWidth = viewWidth;
			task.viewHeight = viewHeight;
			task.dpi = dpi;
			task.highQuality = highQuality;
			task.needsText = needsText;
			task.notify();
		}
	}

	/**
	 * Requests page-thread work only, as command 3.
	 */
	public final void queueRender(int page, int zoom, int scrollX, int scrollY, int viewWidth, int viewHeight,
			int dpi, boolean highQuality) {
		startPageTask(3, page, zoom, scrollX, scrollY, viewWidth, viewHeight, dpi, highQuality);
	}

	/**
	 * Sends the same request to all three threads as command 2, tile first.
	 */
	public final void queueRenderWithFlags(int page, int zoom, int scrollX, int scrollY, int viewWidth,
			int viewHeight, int dpi, boolean highQuality, boolean needsText) {
		startTileTask(2, page, zoom, scrollX, scrollY, viewWidth, viewHeight, dpi, highQuality, needsText);
		startPageTask(2, page, zoom, scrollX, scrollY, viewWidth, viewHeight, dpi, highQuality);
		startThumbTask(2, page, highQuality);
	}

	/**
	 * Thumbnail counterpart of startPageTask, carrying only page and quality.
	 */
	public void startThumbTask(int command, int page, boolean highQuality) {
		if (thumbThread == null && command != 1) {
			thumbTask = new ThumbTask(this, (byte) 0);
			(thumbThread = new ThumbRenderThread(this)).setPriority(5);
			thumbThread.start();
		}
		if (command == 1 || (command == 2 ? page != thumbTaskPage : command == 3 && page != thumbTaskPage)) {
			thumbCancelled = true;
		}
		synchronized (thumbTask) {
			ThumbTask task = thumbTask;
			task.pending = true;
			task.command = command;
			task.page = page;
			task.highQuality = highQuality;
			task.notify();
		}
	}

	private void putBitmap(int page, Bitmap bitmap) {
		synchronized (bitmapCache) {
			bitmapCache.put(page, bitmap);
		}
	}

	/**
	 * The view is held weakly and disappears from getPageView once collected.
	 */
	public final void putPageView(int page, RenderParams view) {
		WeakReference<RenderParams> reference = new WeakReference<>(view);
		pageViews.put(page, reference);
	}

	/**
	 * Renders a page into the shared device and stores the results in pageStore, all under
	 * renderLock. When tileCancelled is set after rendering, nothing is stored and the device's
	 * element list and image batch are dropped.
	 */
	public static void renderPage(PdfPageRenderer renderer, int page, int dpiX, int dpiY) {
		renderer.renderLock.lock();
		try {
			renderer.document.renderPage(renderer.renderContext, page, dpiX, dpiY, 0, false, true, false);
			// The page's matrix (PDF points to page pixels), through which annotations are placed.
			renderer.pageStore.setPageMatrix(new GraphicsState(dpiX, dpiY, renderer.document.catalog.getPage(page).getMediaBox(), renderer.document.catalog.getPage(page).getRotation(), true).matrix, page);
			if (!renderer.tileCancelled) {
				// A page not yet rendered stores the element list with the device's size estimate.
				if (!renderer.pageStore.isPageRendered(page)) {
					PageCache store = renderer.pageStore;
					PdfRenderDevice device = renderer.renderContext;
					Vector<RenderElement> elements = device.pageElements;
					int scale = device.getEstimatedSize();
					PdfRenderDevice sizeDevice = renderer.renderContext;
					store.setPageContent(elements, scale, sizeDevice.pageWidth, sizeDevice.pageHeight, page);
				} else {
					// the page is shown as one bitmap image taken from the current tile
					RenderedImage entry = new RenderedImage(renderer.currentTile.getBitmap(), Bitmap.CompressFormat.JPEG,
							95, renderer.currentTile.bitmapWidth, renderer.currentTile.bitmapHeight, 1, 1, false);
					DeviceRgbColorSpace converter = new DeviceRgbColorSpace();
					// If building the image throws SyntaxException, the trace is printed and links
					// and annotations are still stored below.
					try {
						ImageColorMap colorSpace = new ImageColorMap(8, null, converter);
						PdfImageDecoder image = new PdfImageDecoder(null, renderer.currentTile.bitmapWidth, renderer.currentTile.bitmapHeight,
								colorSpace, null, false, false, 0, null, 0, 0);
						image.setCachedTile(entry);
						// The matrix [width 0 0 -height 0 height] flips the image vertically onto
						// the page. Example: a device size of 61200 by 79200 gives [61200 0 0
						// -79200 0 79200] and bounds 612 by 792.
						int[] matrix = new int[6];
						PdfRenderDevice device = renderer.renderContext;
						int width = matrix[0] = device.pageWidth;
						int height = device.pageHeight;
						matrix[3] = -height;
						matrix[5] = height;
						XYRect bounds = new XYRect(0, 0, width / 100, height / 100);
						ImageElement imageElement = new ImageElement(bounds, 0.0F, 0.0F, image, matrix, null, null, null);
						Vector<RenderElement> elements = new Vector<>();
						elements.add(imageElement);
						renderer.pageStore.addRenderTask(imageElement, page, null);
						PageCache store = renderer.pageStore;
						PdfRenderDevice sizeDevice = renderer.renderContext;
						// Stored with 100 as its size in place of an estimate.
						store.setPageContent(elements, 100, sizeDevice.pageWidth, sizeDevice.pageHeight, page);
					} catch (SyntaxException e) {
						e.printStackTrace();
					}
				}
				// Links and annotations are stored whichever branch ran; AcroForm state is passed
				// only while AnnotManager is enabled.
				renderer.pageStore.setLinks(renderer.renderContext.links, page);
				if (AnnotManager.isEnabled()) {
					renderer.cpdfManager.loadAnnots(page, renderer.cpdfState);
				} else {
					renderer.cpdfManager.loadAnnots(page, null);
				}
				// The element list now lives in pageStore, so the device drops its reference.
				renderer.renderContext.pageElements = null;
			} else {
				PdfRenderDevice device = renderer.renderContext;
				device.pageElements = null;
				device.imageBatch = null;
			}
		} finally {
			renderer.renderLock.unlock();
		}
	}

	public static void putBitmap(PdfPageRenderer renderer, int page, Bitmap bitmap) {
		renderer.putBitmap(page, bitmap);
	}

	/**
	 * Needs an existing tileTask; the new settings are applied by resending the last tile request
	 * as command 3, which cancels running tile work.
	 */
	public final void setDisplayConfig(IndexColor config) {
		displayConfig = config;
		TileTask task = tileTask;
		startTileTask(3, task.page, task.zoom, task.scrollX, task.scrollY, task.viewWidth, task.viewHeight,
				task.dpi, task.highQuality, task.needsText);
	}

	/**
	 * Queued only while the current page is not rendered.
	 */
	public final void addRenderObject(ImageElement image, PdfProgressListener listener) {
		if (!pageStore.isPageRendered(currentPage)) {
			pageStore.addRenderTask(image, currentPage, listener);
		}
	}

	// Saves the pending requests and the listener so that applyPendingRequests can restore them.
	public final void pushState(PdfProgressListener listener) {
		// Only the request fields are copied. A second call before applyPendingRequests overwrites
		// the saved copies and saves the pushed listener, so calls do not nest.
		if (thumbTask != null) {
			ThumbTask saved = new ThumbTask(this, (byte) 0);
			savedThumbTask = saved;
			ThumbTask current = thumbTask;
			saved.command = current.command;
			saved.page = current.page;
			saved.highQuality = current.highQuality;
		}
		if (pageTask != null) {
			PageTask saved = new PageTask(this, (byte) 0);
			savedPageTask = saved;
			PageTask current = pageTask;
			saved.command = current.command;
			saved.page = current.page;
			saved.zoom = current.zoom;
			saved.scrollX = current.scrollX;
			saved.scrollY = current.scrollY;
			saved.viewWidth = current.viewWidth;
			saved.viewHeight = current.viewHeight;
			saved.dpi = current.dpi;
			saved.highQuality = current.highQuality;
		}
		if (tileTask != null) {
			TileTask saved = new TileTask(this, (byte) 0);
			savedTileTask = saved;
			TileTask current = tileTask;
			saved.command = current.command;
			saved.page = current.page;
			saved.zoom = current.zoom;
			saved.scrollX = current.scrollX;
			saved.scrollY = current.scrollY;
			saved.viewWidth = current.viewWidth;
			saved.viewHeight = current.viewHeight;
			saved.dpi = current.dpi;
			saved.highQuality = current.highQuality;
			saved.needsText = current.needsText;
		}
		savedListener = this.listener;
		this.listener = listener;
	}

	/**
	 * Parses the document, then, unless cancelled, creates the page cache, annotation manager and
	 * form state that rendering needs and reports update 3. If cancelled, document is set but
	 * those keep their previous values.
	 */
	public final void openFile(RandomAccessFile file, String password, PdfProgressListener listener)
			throws BadCatalogException, DRMException, DamagedException, EncryptedException {
		this.listener = null;
		document = null;
		document = new PdfDocumentHolder(file, password, password, this);
		if (!pdfCancelled()) {
			pageCount = document.catalog.pages.size();
			pageStore = new PageCache(this);
			cpdfManager = new AnnotManager(this);
			cpdfState = AcroForm.create(document.catalog.acroForm);
			pdfUpdate(3, 0);
		}
	}

	public final void openFileByPath(String path, String password, PdfProgressListener listener)
			throws OpenFileException, DamagedException, BadCatalogException, DRMException, EncryptedException {
		// Same as openFile, except that the given listener is stored first.
		this.listener = listener;
		document = null;
		document = new PdfDocumentHolder(path, password, password, this);
		if (!pdfCancelled()) {
			pageCount = document.catalog.pages.size();
			pageStore = new PageCache(this);
			cpdfManager = new AnnotManager(this);
			cpdfState = AcroForm.create(document.catalog.acroForm);
			pdfUpdate(3, 0);
		}
	}

	/**
	 * Resends the tile request as command 4, so the change takes effect without cancelling.
	 */
	public final void setPrefetchEnabled(boolean enabled) {
		prefetchEnabled = enabled;
		refreshTileTask();
	}

	/** The paint the page tile is drawn with; null until the first tile exists. */
	public final Paint getRenderOptions() {
		return currentTile != null && currentTile.context != null ? currentTile.context.paint : null;
	}

	/** While set (the thumbnail strip is open), page text layouts are built from the text alone. */
	public final void setTextOnly(boolean textOnly) {
		this.textOnly = textOnly;
	}

	/**
	 * Reads the document from memory; unlike the other open methods, it sets up the cache and
	 * managers without a cancel check.
	 */
	public final void openBytes(byte[] data, String name, PdfProgressListener listener)
			throws BadCatalogException, DRMException, DamagedException, EncryptedException {
		this.listener = null;
		document = null;
		pageCount = (document = new PdfDocumentHolder(new ByteArrayStream(data, 0, data.length, null), null, null,
				this)).catalog.pages.size();
		pageStore = new PageCache(this);
		cpdfManager = new AnnotManager(this);
		cpdfState = AcroForm.create(document.catalog.acroForm);
		pdfUpdate(3, 0);
	}

	/**
	 * Renders a page's queued image elements through pageStore, reporting type 8 progress after
	 * each and stopping when cancelled. Example: four images report 25, 50, 75 and 100, each call
	 * also getting the previous value. Returns whether any call reported rendering.
	 */
	public static boolean renderImages(PdfPageRenderer renderer, int page, int zoom, int scrollX, int scrollY,
			int dpi) {
		Vector<ImageElement> images = renderer.pageStore.getPageTasks(page);
		int size = images.size();
		int processed = 0;
		if (size > 0) {
			Enumeration<ImageElement> enumeration = images.elements();
			int lastProgress = 0;
			boolean rendered = false;
			while (enumeration.hasMoreElements()) {
				ImageElement image = enumeration.nextElement();
				processed++;
				int progress = processed * 100 / size;
				if (renderer.pageStore.downscaleRender(image, renderer, zoom, scrollX, scrollY, dpi, lastProgress, progress)) {
					rendered = true;
				}
				renderer.pdfUpdate(8, progress);
				if (renderer.pdfCancelled()) {
					break;
				}
				lastProgress = progress;
			}
			return rendered;
		}
		return false;
	}

	/**
	 * Sets budgets and defaults only; no document is open until an open method runs.
	 */
	public PdfPageRenderer(int memoryBudget, int pageCacheLimit, int memoryLimit, int tileBudget, boolean readOnly,
			IndexColor displayConfig) {
		super(null);
		maxTileSize = 1500;
		renderLock = new ReentrantLock();
		pageIndexes = new int[0];
		bitmapCache = new Hashtable<>();
		pendingPages = new Vector<>();
		this.memoryBudget = memoryBudget;
		// the number of cached pages follows the available heap
		long maxMemoryMb = Runtime.getRuntime().maxMemory() / 1048576L;
		int level;
		if (maxMemoryMb >= 512L) {
			level = 7;
		} else if (maxMemoryMb > 256L) {
			level = 5;
		} else {
			level = 3;
		}
		cacheLevel = level;
		// Example: a 384 MB heap gives level 5, so a requested limit of 6 falls back to 5, while 4
		// is kept.
		if (pageCacheLimit > 0 && pageCacheLimit <= level) {
			this.pageCacheLimit = pageCacheLimit;
		} else {
			this.pageCacheLimit = level;
		}
		if (memoryLimit > 0) {
			this.memoryLimit = memoryLimit;
		} else {
			this.memoryLimit = 500000;
		}
		if (tileBudget > 0) {
			this.tileBudget = tileBudget;
		} else {
			this.tileBudget = 2000000;
		}
		pixelBudget = 50000;
		this.readOnly = readOnly;
		this.displayConfig = displayConfig;
		pageViews = new Hashtable<>();
		currentTile = new PageRenderer();
		tileHits = 0;
		previousTile = new PageRenderer();
		// The device and this renderer reference each other until closeFile detaches them.
		renderContext = new PdfRenderDevice(this);
		renderContext.renderer = this;
		visiblePage = 0;
	}

	@Override
	public final boolean pdfCancelled() {
		Thread current = Thread.currentThread();
		if (current == tileThread) {
			return tileCancelled;
		}
		if (current == pageThread) {
			return pageTaskCancelled;
		}
		if (current == thumbThread) {
			return thumbCancelled;
		}
		PdfProgressListener target;
		if (current == foregroundThread) {
			target = this.cancelListener;
			if (target == null) {
				return false;
			}
		} else {
			target = listener;
			if (target == null) {
				return false;
			}
		}
		return target.pdfCancelled();
	}

	@Override
	public final void pdfUpdate(int type, int value) {
		if (Thread.currentThread() == foregroundThread) {
			PdfProgressListener target = this.cancelListener;
			if (target != null) {
				target.pdfUpdate(type, value);
				return;
			}
		} else {
			PdfProgressListener target = this.listener;
			if (target != null && (currentPage == visiblePage || type == 16 || type == 9 || type == 15 || type == 10
					|| type == 17 || type == 19)) {
				target.pdfUpdate(type, value);
			}
		}
	}

	/**
	 * Builds the page's text layout once from its stored elements, using the stored size divided
	 * by 100. Returns false when the page has no content, or when tileCancelled is set after
	 * building, in which case the layout is discarded; returns true when the layout already exists
	 * or was stored.
	 */
	public final boolean buildTextLayout(int page) {
		Vector<RenderElement> elements = pageStore.getPageContent(page);
		if (elements != null) {
			int width = pageStore.getOriginX(page) / 100;
			int height = pageStore.getPageDepth(page) / 100;
			if (pageStore.getPageBlocker(page) == null) {
				PageTextLayout layout = buildBlockerPage(elements, width, height, textOnly);
				if (tileCancelled) {
					return false;
				}
				pageStore.getOrCreateEntry(page).textLayout = layout;
			}
			return true;
		}
		return false;
	}
}
