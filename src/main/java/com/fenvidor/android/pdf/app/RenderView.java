package com.fenvidor.android.pdf.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.tf.base.BroadcastPolicy;
import com.fenvidor.android.common.util.CacheUtils;
import com.fenvidor.android.common.util.LocaleUtils;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.pdf.blocker.BlockInfo;
import com.fenvidor.android.pdf.blocker.BlockRange;
import com.fenvidor.android.pdf.blocker.BlockSelection;
import com.fenvidor.android.pdf.cpdf.PdfAnnotation;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.AnnotationItem;
import com.fenvidor.android.pdf.render.DrawParams;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.app.PageTool;
import com.fenvidor.android.pdf.render.PdfPainter;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class RenderView extends SurfaceView 
						 implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

	private Thread renderThread;
	private long lastEventTime;
	private long lastTapTime;
	private boolean isScrolling;
	private int flingX;
	private int flingY;
	private PopupBar popupBar;
	private PopupBar secondaryPopupBar;
	private int downX;
	private int downY;
	private int lastTouchX;
	private int lastTouchY;
	private int touchState;
	private boolean isTouching;
	private Bitmap backBitmap;
	private Bitmap frontBitmap;
	private Region dirtyRegion;
	private NoteDialog addStickyNoteDialog;
	private DrawHelper drawHelper;
	private PageChangeHandler pageChangeHandler;
	private RectF selectionRect;
	private BlockSelection blockSelection;
	private BlockRange selectedRange;
	private long lastClickTime;
	private boolean longPressed;
	private TextToSpeech tts;
	private int ttsState;
	private boolean ttsReady;
	private Toast ttsToast;
	private boolean speaking;
	private long ttsStartTime;
	private boolean ttsPaused;
	private long lastFlingTime;
	private boolean hoverActive;
	private boolean hoverFlinging;
	RenderState state;
	public SearchState searchState;
	private boolean surfaceCreated;
	private boolean layoutDone;
	private boolean drawPending;
	private FindBar findBar;
	private BlockRange searchRange;
	private ToolBar toolBar;
	private boolean zoomChanged;
	private boolean scrollChanged;
	private Thread animThread;
	private ViewHandler viewHandler = new ViewHandler(this);
	private boolean dragging = false;
	private boolean firstLayout = true;
	/**
	 * 48 << 10 is 49152.
	 */
	private int bufferSize = 48 << 10;
	private int scrollState = 0;
	private int selectedIndex = -1;
	private BlockList gestureController = new BlockList(this);
	private Stack<ViewSnapshot> history = new Stack<>();
	private IntPoint touchPoint = new IntPoint();
	private int findPage = 0;
	private Point downPoint = new Point();
	private boolean hasSelection = false;
	private boolean selecting = false;
	private Point startPoint = new Point();
	private Point endPoint = new Point();
	private int pendingState = 0;
	private Point selStart = new Point();
	private Point selEnd = new Point();
	private Point handlePoint = new Point();
	private Point anchorPoint = new Point();
	private Handler handler;
	private int viewState;
	private boolean pendingRedraw;
	private boolean isFlinging;
	private boolean isZooming;
	private long zoomStartTime;
	private boolean showPageToast;
	private boolean pageToastShown;
	protected boolean errorHandling;
	private Handler uiHandler;
	private boolean isRelayoutPending;
	private long lastPageToastTime;
	private long lastUpdateTime;
	Context context;
	private Resources resources;
	private SurfaceHolder surfaceHolder;
	private DocLoader docLoader;
	public EditMode editMode;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private Bitmap pageBitmap;
	private Bitmap cacheBitmap;
	private SamsungUtils.SPenHoverFlingListener hoverFlingListener;

	/**
	 * The accessors set the field and return the assigned value, so the call can be used as an
	 * expression.
	 */
	public static int setSelectedIndex(RenderView view, int index) {
		view.selectedIndex = index;
		return index;
	}

	// Display modes 0-3 map to the page's fit scales; any other value is a zoom level itself.
	private int getPageForMode() {
		RenderState state = this.state;
		int mode = state.displayMode;
		if (mode == 0) {
			return state.page.getFitPageScale();
		}
		if (mode == 1) {
			return state.page.getFitHeightScale();
		}
		if (mode == 2) {
			return state.page.getFitWidthScale();
		}
		if (mode == 3) {
			return state.page.getFitScreenScale();
		}
		return mode;
	}

	public static int setLastTouchY(RenderView view, int value) {
		view.lastTouchY = value;
		return value;
	}

	public static int setTouchState(RenderView view, int value) {
		view.touchState = value;
		return value;
	}

	/**
	 * Returns the lowest index that isPageVisible accepts, or -1 when there are no blocks or none
	 * matches.
	 */
	private int findFirstBookmarkedPage() {
		if (gestureController.hasBlocks()) {
			int count = gestureController.getCount();
			for (int index = 0; index < count; index++) {
				if (isPageVisible(index)) {
					return index;
				}
			}
		}
		return -1;
	}

	public static int setFindPage(RenderView view, int value) {
		view.findPage = value;
		return value;
	}

	public static void refreshView(RenderView view) {
		view.refreshState();
	}

	public static ToolBar getToolBar(RenderView view) {
		return view.toolBar;
	}

	public static BlockList getScrollHandler(RenderView view) {
		return view.gestureController;
	}

	public static int getSelectedIndex(RenderView view) {
		return view.selectedIndex;
	}

	public static int getPendingState(RenderView view) {
		return view.pendingState;
	}

	public static PopupBar getPopupBar(RenderView view) {
		return view.popupBar;
	}

	public static ViewHandler getViewHandler(RenderView view) {
		return view.viewHandler;
	}

	private String getSelectedText() {
		BlockRange selectedRange = this.selectedRange;
		if (selectedRange != null) {
			RenderState state = this.state;
			BlockInfo info = state.document.getBlockInfo(selectedRange, true, state.initialized, state.currentPage);
			if (info != null) {
				return info.text;
			}
		}
		return null;
	}

	// Bounding box of all points of the ink strokes being drawn.
	private XYRect getInkBounds() {
		// Returns null unless the edit mode is type 3 (cast to InkMode) and at least one stroke
		// exists.
		if (editMode.getType() == 3) {
			Vector<Vector<IntPoint>> strokes = ((InkMode) editMode).strokes;
			if (!strokes.isEmpty()) {
				Iterator<Vector<IntPoint>> iterator = strokes.iterator();
				int minX = Integer.MAX_VALUE;
				int maxX = Integer.MIN_VALUE;
				int maxY = Integer.MIN_VALUE;
				int minY = Integer.MAX_VALUE;
				while (iterator.hasNext()) {
					for (IntPoint point : iterator.next()) {
						int x = point.x;
						if (minX > x) {
							minX = x;
						}
						int y = point.y;
						if (minY > y) {
							minY = y;
						}
						if (maxX < x) {
							maxX = x;
						}
						if (maxY < y) {
							maxY = y;
						}
					}
				}
				// Width and height are max minus min, so strokes that together hold a single point
				// give a 0 x 0 rect.
				return new XYRect(minX, minY, maxX - minX, maxY - minY);
			}
		}
		return null;
	}

	/**
	 * Height left after the edit mode's reserved height, e.g. 1920 - 200 = 1720.
	 */
	public final int getViewBottomInset() {
		return getHeight() - editMode.getReservedHeight();
	}

	public final int getVisibleTop() {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
		// The context must be a RenderScreen; its action bar height is added to the top of the
		// visible window frame.
		return ((RenderScreen) context).getActionBarHeight() + top;
	}

	public final int getVisibleBottom() {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		return rect.bottom;
	}

	public void calcView(boolean fitWidth, int zoom, IntPoint center, int mode) {
		this.calcView(fitWidth, zoom, center, mode, true);
	}

	public boolean closeDocWithSave(boolean save, Runnable runnable) {
		return this.closeDocWithSave(save, runnable, true, (Intent)null);
	}

	public final void showContextPopup() {
		ViewUtils.hideSoftKeyboard(context);
		hidePopupBar();
		// While a block selection exists, no popup is shown at all.
		if (blockSelection == null) {
			if (selectedRange != null) {
				showSelectionPopup(false);
				return;
			}
			int modeType = editMode.getType();
			int deleteIndex = 4;
			int itemCount = 3;
			if (modeType == 4) {
				PdfAnnotation annotation = ((AnnotationEditMode) editMode).annotation;
				XYRect bounds;
				if (state.initialized) {
					// For an initialized state, the first rect with y above 0 anchors the popup.
					// If none has one, the last rect is used.
					Vector<XYRect> rects = annotation.getRects();
					int size = rects.size();
					bounds = null;
					for (int index = 0; index < size; index++) {
						bounds = rects.elementAt(index);
						if (bounds.y > 0) {
							break;
						}
					}
				} else {
					bounds = annotation.getBounds();
				}
				Rect screenRect = getScreenRect(state.currentPage, bounds);
				// The popup is shown only if the annotation's screen rect overlaps the view,
				// counting only the area above the reserved bottom height.
				if (screenRect.left <= getWidth() && screenRect.right >= 0 && screenRect.top <= getViewBottomInset()
						&& screenRect.bottom >= 0) {
					int centerX = screenRect.centerX();
					int top = screenRect.top;
					int centerX1 = screenRect.centerX();
					int bottom = screenRect.bottom;
					int count;
					// Type 7 gets four property items plus delete (5 in all). Other types get note
					// and color, thickness if they have one, then delete. That puts delete at
					// index 3 or 2 and matches the count of 4 or 3.
					if (annotation.getType() == 7) {
						count = 5;
					} else if (annotation.hasThickness()) {
						count = 4;
					} else {
						count = 3;
					}
					int[] itemIds = new int[count];
					String[] itemKeys = new String[count];
					int type = annotation.getType();
					if (type == 7) {
						itemIds[0] = R.string.tfp_misc_line_color;
						itemKeys[0] = "bordercolor";
						itemIds[1] = R.string.tfp_misc_fill_color;
						itemKeys[1] = "fillcolor";
						itemIds[2] = R.string.tfp_misc_font_size;
						itemKeys[2] = "fontsize";
						itemIds[3] = R.string.tfp_misc_thickness;
						itemKeys[3] = "thickness";
					} else {
						itemIds[0] = R.string.tfp_misc_note;
						itemKeys[0] = "note";
						// Types 1 and 2 are labelled with fill color and all others with line
						// color, but the key stays "color" for both.
						if (type != 1 && type != 2) {
							itemIds[1] = R.string.tfp_misc_line_color;
						} else {
							itemIds[1] = R.string.tfp_misc_fill_color;
						}
						itemKeys[1] = "color";
						if (annotation.hasThickness()) {
							itemIds[2] = R.string.tfp_misc_thickness;
							itemKeys[2] = "thickness";
							deleteIndex = 3;
						} else {
							deleteIndex = 2;
						}
					}
					itemIds[deleteIndex] = R.string.tfp_menu_delete;
					itemKeys[deleteIndex] = "delete";
					(popupBar = new PopupBar(this, itemIds, itemKeys, false, 1, new RenderView$16(this, annotation)))
							.setOnDismissListener(new RenderView$17(this));
					popupBar.show(new Point(centerX, top), new Point(centerX1, bottom));
					invalidate();
					return;
				}
			} else {
				if (editMode.getType() == 3) {
					XYRect inkBounds = getInkBounds();
					if (inkBounds != null) {
						Rect screenRect = getScreenRect(state.currentPage,
								new XYRect(inkBounds.x, inkBounds.y, inkBounds.width, inkBounds.height));
						int centerX = screenRect.centerX();
						int top = screenRect.top;
						int centerX1 = screenRect.centerX();
						int bottom = screenRect.bottom;
						int tfp_misc_done = R.string.tfp_misc_done;
						int tfp_misc_undo = R.string.tfp_misc_undo;
						int tfp_misc_cancel = R.string.tfp_misc_cancel;
						RenderView$18 listener = new RenderView$18(this);
						(popupBar = new PopupBar(this, new int[]{tfp_misc_done, tfp_misc_undo, tfp_misc_cancel},
								new String[]{"done", "undo", "cancel"}, false, 1, listener))
								.setOnDismissListener(new RenderView$19(this));
						popupBar.show(new Point(centerX, top), new Point(centerX1, bottom));
					}
					return;
				}
				if (editMode.getType() == 1 && state.showAnnotations) {
					Dialog noteDialog = this.addStickyNoteDialog;
					if (noteDialog == null || !noteDialog.isShowing()) {
						Point point = ((LongPressMode) editMode).point;
						Rect screenRect = getScreenRect(state.currentPage, new XYRect(point.x, point.y, 0, 0));
						int centerX = screenRect.centerX();
						int top = screenRect.top;
						int centerX1 = screenRect.centerX();
						int bottom = screenRect.bottom;
						// Sticky note is offered as a third item only when annotation edit tools
						// are usable; otherwise only search and select all appear.
						int[] itemIds = new int[!isUsableAnnotEditTools() ? 2 : itemCount];
						itemIds[0] = R.string.search;
						itemIds[1] = R.string.tfp_misc_select_all;
						if (isUsableAnnotEditTools()) {
							itemIds[2] = R.string.tfp_misc_sticky_note;
						}
						(popupBar = new PopupBar(this, itemIds, null, false, 1, new RenderView$20(this)))
								.setOnDismissListener(new RenderView$21(this));
						popupBar.show(new Point(centerX, top), new Point(centerX1, bottom));
					}
				}
			}
		}
	}

	public void gotoPage(int page, IntPoint position, boolean fitWidth, boolean animate) {
		this.gotoPage(page, position, fitWidth, animate, true);
	}

	public void performZoom(int zoom) {
		RenderState state = this.state;
		// Zooming is skipped when the state is initialized and the current page has no text.
		if (state != null && state.initialized && !this.checkHasText(state.currentPage)) {
			return;
		}
		this.syncVisiblePage(false);
		this.dragging = false;
		// In fit mode, a zoom of 1 becomes the current page's fit-width scale.
		if (zoom == 1 && this.isFitMode()) {
			RenderState current = this.state;
			zoom = current.page.getPageFitWidthScale(current.currentPage);
		}
		// Zooms around the centre of the area above the reserved bottom height.
		this.calcView(this.state.initialized, zoom, new IntPoint(this.getWidth() / 2, this.getViewBottomInset() / 2), 1);
		this.invalidate();
		this.refreshState();
	}

	public void saveRecent() {
		RenderState state = this.state;
		// Recent info is saved only when tiled and modified, with a page and author set and no
		// file.
		if (state != null && state.tiled && state.modified && state.page != null && state.author != null && state.file == null) {
			RecentDocInfo info = new RecentDocInfo();
			RenderState current = this.state;
			info.path = current.author;
			info.page = current.page.getCenterPage(current.viewport);
			RenderState latest = this.state;
			// The zoom saved depends on the mode. An initialized state stores its default zoom
			// index, a fit mode needing recalculation stores 1, and otherwise the display mode is
			// stored.
			if (info.fitWidth = latest.initialized) {
				info.zoom = latest.defaultZoomIndex;
			} else if (latest.page != null && this.isFitMode() && this.needsRecalc()) {
				info.zoom = 1;
			} else {
				info.zoom = this.state.displayMode;
			}
			info.scrollX = -1;
			XYRect pageRect = this.state.page.layoutPage(info.page, false);
			RenderState viewState = this.state;
			IntPoint viewport = viewState.viewport;
			// scrollY and viewMode hold the viewport's x and y offsets from the page's laid-out
			// origin. A viewport at (1300, 250) on a page laid out at (1200, 0) stores 100 and
			// 250.
			info.scrollY = viewport.x - pageRect.x;
			info.viewMode = viewport.y - pageRect.y;
			info.flags = viewState.zoom;
			Context context = this.context;
			Vector<RecentDocInfo> docs = RecentDocs.loadRecentDocs(context);
			RecentDocInfo existing = RecentDocs.findDocInfo(docs, info.path);
			if (existing != null) {
				docs.remove(existing);
			}
			// The document moves to the front, so index 1 is always the most recent.
			docs.insertElementAt(info, 0);
			int maxDocs = PreferenceManager.getDefaultSharedPreferences(context).getInt("tfp_num_recent_docs", 5);
			// Only one entry, the oldest, is removed per save.
			if (docs.size() > maxDocs) {
				docs.removeElementAt(docs.size() - 1);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			Enumeration<RecentDocInfo> elements = docs.elements();
			int index = 1;
			while (elements.hasMoreElements()) {
				RecentDocInfo doc = elements.nextElement();
				// Keys are numbered from 1 in list order.
				editor.putString("tfp_recent_doc_info_" + index, doc.toString());
				index++;
			}
			editor.commit();
		}
	}

	public boolean syncVisiblePage() {
		return this.syncVisiblePage(true);
	}

	public void updatePageListener() {
		this.updatePageListener(-1);
	}

	@SuppressLint("ShowToast")
	public void updatePageToast(int page) {
		if (!this.showPageToast) {
			return;
		}
		if (this.isRelayoutPending) {
			return;
		}
		NumberFormat numberFormat;
		if (LocaleUtils.isRtl(this.getContext())) {
			numberFormat = NumberFormat.getNumberInstance(Locale.US);
		} else {
			numberFormat = NumberFormat.getNumberInstance();
		}
		String current = numberFormat.format(page);
		String total = numberFormat.format(this.getNumPages());
		// In RTL locales, US digits are used and the total comes first, so page 3 of 10 reads
		// "10/3".
		String text = LocaleUtils.isRtl(this.getContext()) ? total + "/" + current : current + "/" + total;
		((RenderScreen) this.getContext()).showToastMessage(text, 1000);
	}

	public static int markPendingState(RenderView view, int value) {
		// The passed value is ignored; the pending state is always set to 5.
		view.pendingState = 5;
		return 5;
	}

	/**
	 * Searches strictly after the given page. A start of -1 returns -1, so a failed
	 * findFirstBookmarkedPage ends the chain.
	 */
	private int findNextVisiblePage(int page) {
		if (gestureController.hasBlocks() && page != -1) {
			int count = gestureController.getCount();
			while (++page < count) {
				if (isPageVisible(page)) {
					return page;
				}
			}
		}
		return -1;
	}

	public static Region getDirtyRegion(RenderView view) {
		return view.dirtyRegion;
	}

	public static void applyAction(RenderView view, int action) {
		view.applyAction(action);
	}

	public static int markViewState(RenderView view, int value) {
		// The passed value is ignored; the view state is always set to 3.
		view.viewState = 3;
		return 3;
	}

	// Writes a scaled thumbnail of the current page, with annotations, to the document's cache directory.
	private void saveThumbnail() {
		String password = this.state.password;
		// A document with a non-empty password never gets a thumbnail.
		if (password != null && !password.equals("")) {
			return;
		}
		RenderState state = this.state;
		if (state.modified && state.document != null
				&& !System.getProperty("com.rensanor.sandboxpolicy", "disabled").equalsIgnoreCase("enabled")
				&& this.state.uri.getScheme().equalsIgnoreCase("file")) {
			// A real path passed with the intent takes precedence over the document URI in
			// choosing the cache directory.
			String realPath = ((RenderScreen) getContext()).getIntent().getStringExtra("local_contenturi_realpath");
			String cacheDirName;
			if (realPath == null) {
				cacheDirName = CacheUtils.getCacheDirName(context, this.state.uri) + "/";
			} else {
				Uri uri = Uri.fromFile(new File(realPath));
				cacheDirName = CacheUtils.getCacheDirName(context, uri) + "/";
			}
			Log.d("TEST_LOG", "cacheDirName : " + cacheDirName);
			File cacheDir = new File(cacheDirName);
			File thumbFile = new File(new StringBuilder(cacheDirName).append("thumbnail.png").toString());
			RenderState current = this.state;
			Bitmap bitmap = current.document.getPageBitmap(current.currentPage);
			if (bitmap != null) {
				// The recycled check is made while holding the bitmap's lock, so the bitmap is
				// still live when it is scaled.
				synchronized (bitmap) {
					if (!bitmap.isRecycled()) {
						Activity activity = (Activity) context;
						DisplayMetrics metrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						Math.round(metrics.density * 202.0F);
						Math.round(metrics.density * 202.0F);
						int width;
						int height;
						// Scales to fit inside a 480 x 522 box while keeping the aspect ratio:
						// whichever side hits its limit first is pinned. A 1200 x 800 page gives
						// 480 x 320; a 1000 x 2000 page gives 261 x 522.
						if (480.0F / bitmap.getWidth() <= 522.0F / bitmap.getHeight()) {
							int bitmapHeight = bitmap.getHeight();
							width = 480;
							height = bitmapHeight * 480 / bitmap.getWidth();
						} else {
							width = bitmap.getWidth() * 522 / bitmap.getHeight();
							height = 522;
						}
						Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, width, height, true);
						if (thumbnail != null) {
							RenderState annotState = this.state;
							if (annotState.showAnnotations) {
								Vector<AnnotationItem> items = annotState.document.annotations.getPageItems(annotState.currentPage);
								int size = items.size();
								if (size > 0) {
									// A Canvas can only draw into a mutable bitmap, so an
									// immutable scaled result is replaced by a mutable copy and
									// the first bitmap is recycled.
									if (!thumbnail.isMutable()) {
										Bitmap copy = thumbnail.copy(thumbnail.getConfig(), true);
										thumbnail.recycle();
										thumbnail = copy;
									}
									Canvas canvas = new Canvas(thumbnail);
									Paint paint = new Paint();
									PdfPainter painter = new PdfPainter(canvas, paint, null);
									XYRect clip = new XYRect(0, 0, 10000, 10000);
									RenderState pageState = this.state;
									XYRect pageBounds = pageState.page.getPageBounds(pageState.currentPage, false);
									painter.setup(thumbnail.getWidth(), pageBounds.width, 0, 0, clip, new DrawParams());
									for (int index = 0; index < size; index++) {
										items.elementAt(index).draw(painter);
									}
								}
							}
						}
						if (thumbnail != null) {
							try {
								cacheDir.mkdirs();
								cacheDir.mkdir();
								thumbFile.createNewFile();
								Log.d("TEST_LOG", "thumbFile : " + thumbFile.exists());
								OutputStream stream = new FileOutputStream(thumbFile);
								thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
								stream.close();
							} catch (Exception | Error e) {
								e.printStackTrace();
							}
							thumbnail.recycle();
							Intent intent = new Intent();
							intent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
							// When implicit broadcasts are not allowed, the intent is limited to
							// this app's own package.
							if (!BroadcastPolicy.allowImplicit()) {
								intent.setPackage(getContext().getPackageName());
							}
							activity.sendBroadcast(intent);
						}
					}
				}
				return;
			}
		}
	}

	public static Point getAnchorPoint(RenderView view) {
		return view.anchorPoint;
	}

	public static int setLastTouchX(RenderView view, int value) {
		view.lastTouchX = value;
		return value;
	}

	public static void saveThumbnail(RenderView view) {
		view.saveThumbnail();
	}

	private boolean isBookmarkPresent() {
		RenderState state = this.state;
		if (state != null && state.initialized) {
			// True only when the state is initialized and its page tool is in two-page mode.
			PageTool page = state.page;
			if (page != null && page.isTwoPageMode()) {
				return true;
			}
		}
		return false;
	}
}
