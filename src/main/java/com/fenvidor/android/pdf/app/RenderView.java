/*
 * Displays an opened PDF on a SurfaceView and turns touch, trackball, hover, key and drag input
 * into scrolling, zooming, page turns, text selection, link activation and annotation editing. All
 * methods share one RenderState in state: its renderer lays pages out and draws them, its document
 * supplies text, links and annotations, and its viewport is the scroll position that calcView,
 * scrollDelta, scrollToPage and clampScrollToBounds move and then clamp. Touch input goes first to
 * the popup bar, then to the current PageTool in drawController, then to the selection modes and
 * gesture detectors, and most changes end in invalidate, which draws straight onto the surface
 * once surfaceCreated has enabled drawing. initView creates the state the other methods rely on;
 * onDraw then starts loadDoc on a worker thread, and doSave, saveModifiedAnnots and closeDoc write
 * annotations back and tear the document down.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.pdf.Destination;
import com.fenvidor.android.pdf.pdf.UriAction;
import com.fenvidor.android.pdf.pdf.ArrayDestination;
import com.fenvidor.android.pdf.pdf.PageMetrics;
import android.widget.ProgressBar;
import java.util.regex.Pattern;
import java.util.regex.Matcher;
import com.fenvidor.android.pdf.blocker.Token;
import com.fenvidor.android.pdf.blocker.PageTextLayout;
import java.io.RandomAccessFile;
import com.fenvidor.android.pdf.pdf.DRMException;
import com.fenvidor.android.pdf.pdf.AnnotObjWriter;
import android.os.Parcelable;
import android.graphics.Shader;
import android.graphics.RadialGradient;
import android.graphics.Color;
import android.graphics.BlurMaskFilter;
import java.lang.ref.WeakReference;
import com.fenvidor.android.pdf.render.IndexColor;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.PdfLog;
import com.fenvidor.android.pdf.pdf.OpenFileException;
import com.fenvidor.android.pdf.pdf.EncryptedException;
import com.fenvidor.android.pdf.pdf.DamagedException;
import com.fenvidor.android.pdf.pdf.BadCatalogException;
import com.fenvidor.android.pdf.cpdf.TextAnnotation;
import com.fenvidor.android.pdf.cpdf.CachedFont;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import android.view.DragEvent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.app.ActivityManager;
import java.io.FileNotFoundException;
import com.fenvidor.android.sdk.receiver.OfficeSDKBroadCastUtil;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.ActionUtils;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import android.view.ViewGroup;
import android.os.Messenger;
import android.os.Environment;
import android.app.ProgressDialog;
import java.io.IOException;
import java.io.FileInputStream;
import com.fenvidor.android.common.util.PerformanceTracker;
import android.util.TypedValue;
import android.util.AttributeSet;
import android.os.Message;
import android.graphics.BitmapFactory;
import android.annotation.TargetApi;
import java.util.ArrayList;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;
import com.fenvidor.android.pdf.cpdf.Annotation;
import android.widget.PopupWindow;
import android.widget.ImageButton;
import android.widget.AutoCompleteTextView;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.view.View;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.graphics.PorterDuffXfermode;
import android.graphics.PorterDuff;
import android.graphics.Path;
import android.graphics.Matrix;
import android.graphics.CornerPathEffect;
import com.fenvidor.android.pdf.render.DocumentRenderer;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.blocker.Selection;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.ClipboardHelper;
import android.view.ViewConfiguration;
import android.text.ClipboardManager;
import android.graphics.PointF;
import android.content.DialogInterface;
import android.app.AlertDialog;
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
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.RenderContext;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.app.PageTool;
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

/**
 * The view is its own text-to-speech init and utterance listener and its own surface callback, so
 * onInit, onUtteranceCompleted and the three surface methods are called by the framework; startTTS
 * is the one place that calls onInit directly.
 */
public class RenderView extends SurfaceView 
						 implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

	/**
	 * Thread started by calcLinks to collect link blocks. It is non-null only while that thread
	 * runs, which is how calcLinks avoids starting a second one; the thread clears it in its
	 * finally block and closeDoc joins it before tearing down.
	 */
	private Thread renderThread;
	private long lastEventTime;
	private long lastTapTime;
	private boolean isScrolling;
	private int flingX;
	private int flingY;
	/**
	 * The single context bar shown over the page; isPopupBarVisible and the touch routing in
	 * onTouchEvent test it for null, and the dismiss listener set in showPopupBar puts it back to
	 * null through setPopupBar.
	 */
	private PopupBar popupBar;
	private PopupBar secondaryPopupBar;
	private int activeDrawMode;
	private int fontSizePosition;
	private int lastTouchX;
	private int lastTouchY;
	private int touchState;
	private boolean isTouching;
	/**
	 * Bitmap drawn whole, under everything else, while the page-curl effect in onDraw runs;
	 * backBitmap2 is the page image drawn over it.
	 */
	private Bitmap backBitmap;
	private Bitmap frontBitmap;
	private Region dirtyRegion;
	private NoteDialog addStickyNoteDialog;
	/**
	 * Page-space rectangle that the long-press handler in delayHandler tests the pressed point
	 * against: a press inside it finishes the selection, a press elsewhere cancels it.
	 */
	private RectF selectionRect;
	private long lastClickTime;
	private boolean longPressed;
	private TextToSpeech tts;
	/**
	 * Key-tracking state for reading aloud: onKeyDown sets 1 when volume-up starts a tracked
	 * press, onKeyLongPress then triggers speech, and onKeyUp or cancelTTS put it back to 0.
	 * isTTSActive reports speech as active whenever it is non-zero, which makes touch and
	 * trackball input ignored.
	 */
	private int ttsState;
	private boolean ttsReady;
	private Toast ttsToast;
	private boolean speaking;
	private long ttsStartTime;
	private boolean ttsPaused;
	private long lastFlingTime;
	private boolean hoverActive;
	private boolean hoverFlinging;
	/**
	 * The shared document state: renderer, document, viewport, current page and the mode flags. It
	 * is null until initView creates it, so entry points such as onTouchEvent, scrollDelta and the
	 * scroll-range overrides check it first.
	 */
	RenderState state;
	private boolean surfaceCreated;
	private boolean layoutDone;
	private boolean drawPending;
	private FindBar findBar;
	private ToolBar toolBar;
	private boolean zoomChanged;
	private boolean scrollChanged;
	/**
	 * Worker thread that loadDoc starts to open the file; clearSpeechThread nulls it when that
	 * thread ends, and closeDoc sets state.visible and joins it before closing.
	 */
	private Thread animThread;
	/**
	 * Set when a user scroll moved the view (scrollDelta) or a stored location was applied
	 * (scrollToLocation); syncVisiblePage only switches the current page while it is true, and
	 * gotoLocation and performZoom clear it.
	 */
	private boolean dragging = false;
	private boolean firstLayout = true;
	/**
	 * Colour passed to drawSelectionHighlight for find hits; setFindColor replaces it.
	 */
	private int bufferSize = 48 << 10;
	private int scrollState = 0;
	/**
	 * Index into the link blocks of gestureController, or -1 for none; trackball navigation sets
	 * it, onDraw highlights that block, and the enter or centre key follows it through
	 * activateItem.
	 */
	private int selectedIndex = -1;
	/**
	 * Holds the link blocks of the current page as Selection objects. calcLinks fills it on a
	 * worker thread, gotoPage clears it, and onDraw, the trackball code, isPageVisible and
	 * findTouchedIndex read it by index.
	 */
	private BlockList gestureController = new BlockList(this);
	/**
	 * Back-navigation stack: gotoLocation pushes a snapshot of page, view flag, zoom and
	 * page-relative viewport when history is enabled, and doFinish pops one per back press before
	 * anything else closes.
	 */
	private Stack<ViewSnapshot> history = new Stack<>();
	private IntPoint touchPoint = new IntPoint();
	/**
	 * Page whose text the find range belongs to; drawSelectionHighlight maps every rectangle
	 * through this page, and scrollToLocation sets it to the current page when it jumps to a
	 * match.
	 */
	private int findPage = 0;
	/**
	 * Finger position for the page-curl effect; onDraw clamps it into pageBounds before computing
	 * the fold.
	 */
	private Point downPoint = new Point();
	private boolean hasSelection = false;
	private boolean selecting = false;
	private Point startPoint = new Point();
	private Point endPoint = new Point();
	private int pendingState = 0;
	private Point selStart = new Point();
	private Point selEnd = new Point();
	private Point handlePoint = new Point();
	/**
	 * Viewport position captured on ACTION_DOWN; getAnchorPoint and getVisibleArea hand out this
	 * same object, so listeners see it change with each new press.
	 */
	private IntPoint anchorPoint = new IntPoint();
	/**
	 * Handler built in the constructor that calls showAnnotPopup for any message. finishSelection
	 * queues message 0 with the double-tap timeout so the bar appears only after a possible second
	 * tap, and onTouchEvent removes it when a selection handle is touched.
	 */
	private Handler handler;
	private int viewMark;
	private boolean pendingRedraw;
	private boolean isFlinging;
	private boolean isZooming;
	private long zoomStartTime;
	/**
	 * When false, updatePageToast shows nothing; set through setShowPageToast.
	 */
	private boolean showPageToast;
	private boolean pageToastShown;
	protected boolean errorHandling;
	private Handler uiHandler;
	/**
	 * Set by lockToast; while true updatePageToast shows nothing.
	 */
	private boolean isRelayoutPending;
	private long lastPageToastTime;
	private long lastUpdateTime;
	/**
	 * The hosting activity. Methods cast it to Activity, RenderScreen, UnifiedRenderScreen and
	 * ActionFrameWorkActivity, so each of those casts throws unless the host is of that type.
	 */
	Context context;
	/**
	 * Resources taken from the application context in the constructor; used for strings, handle
	 * bitmaps and the configuration's orientation.
	 */
	private Resources resources;
	private SurfaceHolder surfaceHolder;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private Bitmap pageBitmap;
	private Bitmap cacheBitmap;
	/**
	 * Hover-scroll listener built in the constructor; onGenericMotionEvent passes it to the
	 * platform helper with each generic motion event it does not handle itself.
	 */
	private SamsungUtils.SPenHoverFlingListener hoverFlingListener;

	/**
	 * Static accessors such as this one give the listener classes access to private fields; this
	 * setter returns the index it stored.
	 */
	public static int setSelectedIndex(RenderView view, int index) {
		view.selectedIndex = index;
		return index;
	}

	// Display modes 0-3 map to the page's fit scales; any other value is a zoom level itself.
	private int getZoomForMode() {
		RenderState state = this.state;
		int mode = state.zoomMode;
		if (mode == 0) {
			return state.renderer.getFitPageScale();
		}
		if (mode == 1) {
			return state.renderer.getFitHeightScale();
		}
		if (mode == 2) {
			return state.renderer.getFitWidthScale();
		}
		if (mode == 3) {
			return state.renderer.getFitScreenScale();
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
	 * Returns the index of the first link block with a rectangle in the visible area, or -1 when
	 * there are no blocks or none is visible; isPageVisible does the per-block test.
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
		view.updateSiblingViews(false);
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


	/**
	 * Resolves annotationFilter, the selected text range, into a Selection on the current page and
	 * returns its text; null when nothing is selected or the document yields no selection.
	 */
	private String getSelectedText() {
		Token selectedRange = this.annotationFilter;
		if (selectedRange != null) {
			RenderState state = this.state;
			Selection info = state.document.getSelection(selectedRange, true, state.initialized, state.currentPage);
			if (info != null) {
				return info.text;
			}
		}
		return null;
	}

	// Bounding box of all points of the ink strokes being drawn.
	private XYRect getInkBounds() {
		// The tool's getScrollX() is read as its tool kind; 3 is the only value under which the
		// cast to FreehandTool is made, and any other kind returns null.
		if (drawController.getScrollX() == 3) {
			Vector<Vector<IntPoint>> strokes = ((FreehandTool) drawController).completedPaths;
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
				// Width and height are the spans between the extremes, so a single stroke point
				// gives a zero-size rectangle. Example: points (10, 20) and (40, 5) give
				// XYRect(10, 5, 30, 15).
				return new XYRect(minX, minY, maxX - minX, maxY - minY);
			}
		}
		return null;
	}

	/**
	 * Usable drawing height: the view height less what the current tool reports through
	 * getScrollY(). It equals getHeight() when the tool reports 0, and is used as the view's
	 * height for centring, clamping and popup placement throughout.
	 */
	public final int getViewBottomInset() {
		return getHeight() - drawController.getScrollY();
	}

	/**
	 * Top of the usable area in window terms: the visible display frame's top plus the activity's
	 * action bar height, which requires the context to be a RenderScreen.
	 */
	public final int getVisibleTop() {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		int top = rect.top;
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

	/**
	 * Shorthand that closes after saving and passes no follow-up intent; see the four-argument
	 * form for what the result means.
	 */
	public boolean closeDocWithSave(boolean save, Runnable runnable) {
		return this.closeDocWithSave(save, runnable, true, (Intent)null);
	}

	/**
	 * Hides the soft keyboard and any bar first, then picks the bar to show. Nothing appears while
	 * link blocks exist; a text range goes to showPopupBar, and otherwise the tool kind decides: 4
	 * edits an existing annotation, 3 is freehand drawing and 1 is a point placed for a sticky
	 * note.
	 */
	public final void showAnnotPopup() {
		((android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
		hidePopupBar();
		if (!gestureController.hasBlocks()) {
			if (annotationFilter != null) {
				showPopupBar(false);
				return;
			}
			int modeType = drawController.getScrollX();
			// deleteIndex starts at 4, the last slot of the five-item text-box bar; the other
			// branch lowers it to the last slot it fills. itemCount is the size of the
			// point-select bar with the sticky-note item.
			int deleteIndex = 4;
			int itemCount = 3;
			if (modeType == 4) {
				Annotation annotation = ((RenderTouchController) drawController).document;
				XYRect bounds;
				// In reading view the annotation's point rectangles are scanned for the first with
				// a positive y; if none qualifies the loop ends on the last one. Page view uses
				// the annotation's own bounds.
				if (state.initialized) {
					Vector<XYRect> rects = annotation.getPoints();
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
				// The bar is offered only if the annotation's screen rectangle overlaps the view
				// horizontally and the usable height vertically; an annotation scrolled out of
				// sight gets no bar and no redraw.
				if (screenRect.left <= getWidth() && screenRect.right >= 0 && screenRect.top <= getViewBottomInset()
						&& screenRect.bottom >= 0) {
					int centerX = screenRect.centerX();
					int top = screenRect.top;
					int centerX1 = screenRect.centerX();
					int bottom = screenRect.bottom;
					// Bar size: five items for a text box (annotation id 7), four when the
					// annotation has a thickness, three otherwise, and the last slot always
					// becomes delete. Example: a highlight without thickness gets note, colour and
					// delete, with delete at index 2.
					int count;
					if (annotation.getAnnotationId() == 7) {
						count = 5;
					} else if (annotation.hasThickness()) {
						count = 4;
					} else {
						count = 3;
					}
					int[] itemIds = new int[count];
					String[] itemKeys = new String[count];
					int type = annotation.getAnnotationId();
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
						// Annotation types 1 and 2 take the fill-colour label and every other type
						// the line-colour label; the key stays "color" in both cases.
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
					(popupBar = new PopupBar(this, itemIds, itemKeys, false, 1, new AnnotationBarCallback(this, annotation)))
							.setOnDismissListener(new AnnotationBarDismissListener(this));
					// PopupBar.showAtAnchor receives the top-centre and the bottom-centre of the
					// annotation's screen rectangle as its two anchors.
					popupBar.showAtAnchor(new Point(centerX, top), new Point(centerX1, bottom));
					invalidate();
					return;
				}
			} else {
				if (drawController.getScrollX() == 3) {
					// Freehand mode anchors a done, undo and cancel bar to the bounds of the
					// finished strokes; with no stroke yet getInkBounds returns null, no bar
					// appears, and the method still returns here.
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
						FreehandBarCallback listener = new FreehandBarCallback(this);
						(popupBar = new PopupBar(this, new int[]{tfp_misc_done, tfp_misc_undo, tfp_misc_cancel},
								new String[]{"done", "undo", "cancel"}, false, 1, listener))
								.setOnDismissListener(new FreehandBarDismissListener(this));
						popupBar.showAtAnchor(new Point(centerX, top), new Point(centerX1, bottom));
					}
					return;
				}
				// Point-select mode shows its bar only when comments are shown and the sticky-note
				// dialog is not already up. The bar always has search and select all, plus sticky
				// note when annotation editing is allowed, so it holds two or three items.
				if (drawController.getScrollX() == 1 && state.showComments) {
					Dialog noteDialog = this.addStickyNoteDialog;
					if (noteDialog == null || !noteDialog.isShowing()) {
						Point point = ((PointSelectTool) drawController).startPoint;
						Rect screenRect = getScreenRect(state.currentPage, new XYRect(point.x, point.y, 0, 0));
						int centerX = screenRect.centerX();
						int top = screenRect.top;
						int centerX1 = screenRect.centerX();
						int bottom = screenRect.bottom;
						int[] itemIds = new int[!isUsableAnnotEditTools() ? 2 : itemCount];
						itemIds[0] = R.string.search;
						itemIds[1] = R.string.tfp_misc_select_all;
						if (isUsableAnnotEditTools()) {
							itemIds[2] = R.string.tfp_misc_sticky_note;
						}
						(popupBar = new PopupBar(this, itemIds, null, false, 1, new SelectionBarCallback(this)))
								.setOnDismissListener(new SelectionBarDismissListener(this));
						popupBar.showAtAnchor(new Point(centerX, top), new Point(centerX1, bottom));
					}
				}
			}
		}
	}

	/**
	 * The parameter names differ from the five-argument form: fitWidth becomes resetOffset and
	 * animate becomes updateSiblings, and isSearch is passed as true, which makes calcView reset
	 * the renderer before the new layout.
	 */
	public void gotoPage(int page, IntPoint position, boolean fitWidth, boolean animate) {
		this.gotoPage(page, position, fitWidth, animate, true);
	}

	public void performZoom(int zoom) {
		RenderState state = this.state;
		// In reading view a page without text is not zoomed at all, so the call returns at once.
		if (state != null && state.initialized && !this.checkHasText(state.currentPage)) {
			return;
		}
		// The visible page is synced first without a toast, and dragging is cleared so later syncs
		// leave the page alone until the user scrolls again.
		this.syncVisiblePage(false);
		this.dragging = false;
		// Zoom value 1 is replaced by the page's fit-width scale when the renderer is in fit-width
		// layout; other values are used as they are.
		if (zoom == 1 && this.isPageLoaded()) {
			RenderState current = this.state;
			zoom = current.renderer.getPageFitWidthScale(current.currentPage);
		}
		// Anchor 1 keeps the page point under the view's centre in place; calcView gets the centre
		// (width / 2, usable height / 2) as its offset.
		this.calcView(this.state.initialized, zoom, new IntPoint(this.getWidth() / 2, this.getViewBottomInset() / 2), 1);
		this.invalidate();
		this.updateSiblingViews(false);
	}

	public void saveRecent() {
		RenderState state = this.state;
		// Recent info is saved only when tiled and modified, with a page and path set and no
		// file.
		if (state != null && state.tiled && state.modified && state.renderer != null && state.path != null && state.file == null) {
			RecentDocInfo info = new RecentDocInfo();
			RenderState current = this.state;
			info.path = current.path;
			// The page saved is the one at the viewport's centre, which can differ from
			// currentPage while a drag is in progress.
			info.page = current.renderer.getCenterPage(current.viewport);
			RenderState latest = this.state;
			// The assignment stores the reading-view flag in fitWidth and tests it at once:
			// reading view saves defaultZoomIndex; page view saves 1 when the renderer is in
			// fit-width layout and needsRecalc is true, else the raw zoomMode.
			if (info.fitWidth = latest.initialized) {
				info.zoom = latest.defaultZoomIndex;
			} else if (latest.renderer != null && this.isPageLoaded() && this.needsRecalc()) {
				info.zoom = 1;
			} else {
				info.zoom = this.state.zoomMode;
			}
			// scrollY and viewMode receive the viewport's x and y offsets from the page's top-left
			// corner, and flags receives currentPage; RecentDocInfo.toString decides how these are
			// written.
			info.scrollX = -1;
			XYRect pageRect = this.state.renderer.layoutPage(info.page, false);
			RenderState viewState = this.state;
			IntPoint viewport = viewState.viewport;
			info.scrollY = viewport.x - pageRect.x;
			info.viewMode = viewport.y - pageRect.y;
			info.flags = viewState.currentPage;
			Context context = this.context;
			// The saved list is rebuilt: any entry for the same path is removed, the new one goes
			// to the front, and one entry is dropped from the end when the list exceeds the
			// preference (default 5). Example: five entries plus a new path make six, so the last
			// is dropped.
			Vector<RecentDocInfo> docs = RecentDocs.loadRecentDocs(context);
			RecentDocInfo existing = RecentDocs.findDocInfo(docs, info.path);
			if (existing != null) {
				docs.remove(existing);
			}
			docs.insertElementAt(info, 0);
			int maxDocs = PreferenceManager.getDefaultSharedPreferences(context).getInt("tfp_num_recent_docs", 5);
			if (docs.size() > maxDocs) {
				docs.removeElementAt(docs.size() - 1);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			Enumeration<RecentDocInfo> elements = docs.elements();
			// Keys run tfp_recent_doc_info_1, _2 and so on from the front of the list; keys beyond
			// the current count are left as they were.
			int index = 1;
			while (elements.hasMoreElements()) {
				RecentDocInfo doc = elements.nextElement();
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

	/**
	 * Shows the page counter as a one-second message through RenderScreen.showToastMessage. In
	 * right-to-left layouts digits are formatted with the US locale and the order is reversed.
	 * Example: page 3 of 10 reads "3/10", or "10/3" right to left.
	 */
	@SuppressLint("ShowToast")
	public void updatePageToast(int page) {
		if (!this.showPageToast) {
			return;
		}
		if (this.isRelayoutPending) {
			return;
		}
		NumberFormat numberFormat;
		if (LayoutDirectionUtil.isRtl(this.getContext())) {
			numberFormat = NumberFormat.getNumberInstance(Locale.US);
		} else {
			numberFormat = NumberFormat.getNumberInstance();
		}
		String current = numberFormat.format(page);
		String total = numberFormat.format(this.getNumPages());
		String text = LayoutDirectionUtil.isRtl(this.getContext()) ? total + "/" + current : current + "/" + total;
		((RenderScreen) this.getContext()).showToastMessage(text, 1000);
	}

	public static int markPendingState(RenderView view, int value) {
		view.pendingState = 5;
		return 5;
	}

	/**
	 * Returns the first link block after page that has a rectangle in the visible area, or -1; a
	 * page of -1 or an empty block list also give -1.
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


	public static int markViewState(RenderView view, int value) {
		view.viewMark = 3;
		return 3;
	}

	// Writes a scaled thumbnail of the current page, with annotations, to the document's cache directory.
	private void saveThumbnail() {
		// A document opened with a non-empty password never gets a thumbnail.
		String password = this.state.password;
		if (password != null && !password.equals("")) {
			return;
		}
		RenderState state = this.state;
		// The thumbnail is written only for a loaded document, with the sandbox property not set
		// to enabled, and for a file: URI.
		if (state.modified && state.document != null
				&& !System.getProperty("com.rensanor.sandboxpolicy", "disabled").equalsIgnoreCase("enabled")
				&& this.state.uri != null && this.state.uri.getScheme().equalsIgnoreCase("file")) {
			// When the intent carries a real path for a content URI, the cache directory is
			// derived from that file instead of the view's URI.
			String realPath = ((RenderScreen) getContext()).getIntent().getStringExtra("local_contenturi_realpath");
			String cacheDirName;
			if (realPath == null) {
				cacheDirName = StorageFileUtils.getThumbnailCachePath(context, this.state.uri) + "/";
			} else {
				Uri uri = Uri.fromFile(new File(realPath));
				cacheDirName = StorageFileUtils.getThumbnailCachePath(context, uri) + "/";
			}
			Log.d("TEST_LOG", "cacheDirName : " + cacheDirName);
			File cacheDir = new File(cacheDirName);
			File thumbFile = new File(new StringBuilder(cacheDirName).append("thumbnail.png").toString());
			RenderState current = this.state;
			Bitmap bitmap = current.document.getPageBitmap(current.currentPage);
			if (bitmap != null) {
				// The page bitmap's monitor is held while it is checked for recycling and scaled.
				synchronized (bitmap) {
					if (!bitmap.isRecycled()) {
						Activity activity = (Activity) context;
						DisplayMetrics metrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
						Math.round(metrics.density * 202.0F);
						Math.round(metrics.density * 202.0F);
						int width;
						int height;
						// Fits the page bitmap inside 480 x 522, keeping its aspect ratio.
						// Example: 2000 x 1000 passes the test (0.24 ≤ 0.522) and gives 480 x 240;
						// 1000 x 2000 fails it and gives 261 x 522.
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
							if (annotState.showComments) {
								Vector<RenderElement> items = annotState.document.cpdfManager.collectShapes(annotState.currentPage);
								int size = items.size();
								if (size > 0) {
									// A Canvas can only draw into a mutable bitmap, so an
									// immutable result is copied and the original recycled before
									// annotations go on it.
									if (!thumbnail.isMutable()) {
										Bitmap copy = thumbnail.copy(thumbnail.getConfig(), true);
										thumbnail.recycle();
										thumbnail = copy;
									}
									Canvas canvas = new Canvas(thumbnail);
									Paint paint = new Paint();
									// The painter maps page units to thumbnail pixels using the
									// thumbnail width against the page width, with a clip large
									// enough to take every shape; each shape is then handed the
									// painter through onPrepare.
									RenderContext painter = new RenderContext(canvas, paint, null);
									XYRect clip = new XYRect(0, 0, 10000, 10000);
									RenderState pageState = this.state;
									XYRect pageBounds = pageState.renderer.getPageBounds(pageState.currentPage, false);
									painter.setup(thumbnail.getWidth(), pageBounds.width, 0, 0, clip, new IndexColor());
									for (int index = 0; index < size; index++) {
										items.elementAt(index).onPrepare(painter);
									}
								}
							}
						}
						if (thumbnail != null) {
							try {
								// Directory creation and the write are best effort: any exception
								// or error is printed and ignored, and the thumbnail is still
								// recycled and the broadcast still sent.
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

	public static IntPoint getAnchorPoint(RenderView view) {
		return view.anchorPoint;
	}

	public static int setLastTouchX(RenderView view, int value) {
		view.lastTouchX = value;
		return value;
	}

	public static void saveThumbnail(RenderView view) {
		view.saveThumbnail();
	}

	/**
	 * True only in reading view when the renderer is in two-page mode; clampScrollToBounds and
	 * ensureVisible switch to region-based positioning when it holds.
	 */
	private boolean isBookmarkPresent() {
		RenderState state = this.state;
		if (state != null && state.initialized) {
			DocumentRenderer page = state.renderer;
			if (page != null && page.isTwoPageMode()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Values of selectionMode; code further down also compares selectionMode with the raw numbers
	 * 2, 6 and 7. The separate field mSelectionMode, used by onTouchEvent, runs on its own
	 * numbers.
	 */
	private static final int SELECTION_MODE_NONE = 0;
	private static final int SELECTION_MODE_IN_PROGRESS = 1;
	private static final int SELECTION_MODE_AWAITING_CONFIRMATION = 2;
	private static final int SELECTION_MODE_LINE_SELECTED = 4;
	private static final int SELECTION_MODE_WAITING_ATTACHMENT = 6;
	private static final int SELECTION_MODE_ATTACHMENT_PRESENT = 7;

	/**
	 * Link under the finger while mSelectionMode is 3; onDraw fills its rectangle and
	 * finishSelection shows the popup for it.
	 */
	private TextLine activeBlock;
	/**
	 * The selected text range, or null. Touch, trackball and select-all set it through
	 * findTextRange; cancelSelection clears it; getSelectedText, showPopupBar, addAnnotation and
	 * onDraw read it.
	 */
	private Token annotationFilter;
	/**
	 * Text range of the current find hit; onDraw highlights it on findPage when no search is
	 * active, and scrollToLocation sets it for key 2.
	 */
	private Token findRange;
	public ViewMarker renderListener;

	/**
	 * The current input tool. A tool whose canScroll() is false counts as active: resetInteraction
	 * swaps it for a plain PageTool, and finishSelection and scrollToLocation reopen its popup.
	 * setDrawMode, startEditing and the long-press handler install the others.
	 */
	public PageTool drawController;

	/**
	 * True between surfaceCreated and surfaceDestroyed; invalidate draws nothing while it is
	 * false.
	 */
	private boolean drawEnabled;
	/**
	 * Set by initView; calcLinks does nothing until then, and historyEnabled copies it.
	 */
	private boolean cacheEnabled;

	/**
	 * Runs fling animations; its animating flag makes scrollToPage, scrollDelta and the touch-up
	 * snap refuse to start another move.
	 */
	private FlingAnimator scroller = new FlingAnimator(this);

	/**
	 * Pressed state of the selected link block: onDraw fills its highlight while true, the enter
	 * or centre key down sets it and key up clears it.
	 */
	private boolean editable;

	private int selectionMode = SELECTION_MODE_NONE;
	private Point selectionStart = new Point();

	/**
	 * Search helper built in the constructor; calcView and calcViewForSearch rerun its query after
	 * a layout, and onDraw draws its matches.
	 */
	private TextSearcher delegate;

	/**
	 * True only in page view when the zoom follows a fit: zoomIndex 1, or, for values other than
	 * 0, 2 and 3, equal to the page's fit-width scale in single-page-fit layout or to the
	 * fit-height scale otherwise. onDraw uses it to refit after a size change, and saveRecent to
	 * store zoom 1.
	 */
	private boolean needsRecalc() {
		RenderState state = this.state;
		if (!state.initialized) {
			int mode = state.zoomIndex;
			if (mode != 0 && mode != 2 && mode != 3) {
				if (mode == 1) {
					return true;
				}
				if (this.state.renderer.isSinglePageFit()) {
					return this.state.zoomIndex == this.state.renderer.getPageFitWidthScale(this.state.currentPage);
				}
				if (this.state.zoomIndex == this.state.renderer.getFitHeightScale()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reports the renderer's horizontal-scroll layout; calcView, clampScrollToBounds and
	 * scrollToLocation use it to pick the axis they work along.
	 */
	private boolean isPageReady() {
		return this.state != null && this.state.renderer != null && this.state.renderer.isHorizontalScroll();
	}

	/**
	 * Reports the renderer's fit-width layout; it selects the horizontal branch of scrollToPage,
	 * ensureVisible, clampScrollToBounds and scrollSmoothly.
	 */
	private boolean isPageLoaded() {
		return this.state != null && this.state.renderer != null && this.state.renderer.isFitWidth();
	}

	/**
	 * Used by the enter and centre keys in the cursor modes: in mode 6 the end point becomes the
	 * fixed start and dragging begins (mode 7); a second press in mode 7 finishes the selection.
	 */
	private void handleLongPress() {
		if (this.selectionMode == SELECTION_MODE_WAITING_ATTACHMENT) {
			this.selectionMode = SELECTION_MODE_ATTACHMENT_PRESENT;
			this.selectionStart.x = this.endPoint.x;
			this.selectionStart.y = this.endPoint.y;
			this.invalidate();
		} else if (this.selectionMode == SELECTION_MODE_ATTACHMENT_PRESENT) {
			this.finishSelection();
		}

	}

	/**
	 * Copies the selected text, through ClipboardHelper when ProductUtils.isEjanViewer is true and
	 * through the framework clipboard otherwise; a short toast with gravity 17 (Gravity.CENTER)
	 * appears a quarter of the usable height below centre. No text means no copy and no toast.
	 */
	private void copySelection() {
		String text = this.getSelectedText();
		Toast toast;
		if (text != null) {
			if (ProductUtils.isEjanViewer(this.context)) {
				ClipboardHelper.putClipboardData(this.context, text);
				toast = Toast.makeText(this.context, R.string.msg_copy_completed, 0);
				toast.setGravity(17, 0, this.getViewBottomInset() / 4);
				toast.show();
			} else {
				ClipboardManager clipboard = (ClipboardManager)this.context.getSystemService("clipboard");
				if (clipboard != null) {
					clipboard.setText(text);
					toast = Toast.makeText(this.context, R.string.msg_copy_completed, 0);
					toast.setGravity(17, 0, this.getViewBottomInset() / 4);
					toast.show();
				}
			}
		}

	}

	/**
	 * Ends a selection gesture in one of four ways: a pressed link shows its popup; a text range
	 * in a rendered document moves to mode 2 and schedules the bar; a text range in mode 7, or
	 * before the document has rendered, is copied at once and cleared; with no range, an active
	 * tool gets its popup.
	 */
	private void finishSelection() {
		if (this.activeBlock != null) {
			this.selectionMode = SELECTION_MODE_IN_PROGRESS;
			this.invalidate();
			this.showAnnotPopup();
		} else {
			if (this.annotationFilter != null) {
				if (this.state.rendered && this.selectionMode != SELECTION_MODE_ATTACHMENT_PRESENT) {
					// Place the selection handles at the ends of the selected range.
					if (this.selectionMode != SELECTION_MODE_LINE_SELECTED) {
						Selection selection = this.state.document.getSelection(this.annotationFilter, false, this.state.initialized, this.state.currentPage);
						// The handles go to the left edge of the first rectangle and the right
						// edge of the last, each at half its height. Example: a last rectangle at
						// x 100, width 50, y 200, height 20 puts endPoint at (150, 210).
						if (selection.rects.size() > 0) {
							XYRect first = selection.rects.firstElement();
							XYRect last = selection.rects.lastElement();
							this.selectionStart.x = first.x;
							this.selectionStart.y = first.y + first.height / 2;
							this.endPoint.x = last.x + last.width;
							this.endPoint.y = last.y + last.height / 2;
						}
					}

					this.selectionMode = SELECTION_MODE_AWAITING_CONFIRMATION;
					this.invalidate();
					// Only one delayed popup is queued; a second finishSelection within the
					// timeout relies on the one already waiting.
					if (!this.handler.hasMessages(0)) {
						this.handler.sendEmptyMessageDelayed(0, (long)ViewConfiguration.getDoubleTapTimeout());
					}

				} else {
					this.copySelection();
					this.cancelSelection(true);
				}
			} else if (!this.drawController.canScroll()) {
				this.showAnnotPopup();
			}

		}
	}

	public static void copySelectionFor(RenderView renderView) {
		renderView.copySelection();
	}

	public static String getSelectedTextFor(RenderView renderView) {
		return renderView.getSelectedText();
	}

	/**
	 * Lays pages out again at a new zoom and restores the scroll position. initialized selects
	 * reading view; zoomIndex is stored as defaultZoomIndex there and as zoomIndex in page view.
	 * With anchor 2 offset is a page-relative viewport; with anchor 1 the page point under offset
	 * moves to the view centre, with anchor 3 it stays under offset. reset clears the renderer
	 * first.
	 */
	public void calcView(boolean initialized, int zoomIndex, IntPoint offset, int anchor, boolean reset) {
		try {
			boolean wasInitialized = this.state.initialized;
			this.state.initialized = initialized;
			// changed records whether the layout really differs, through a view switch or a new
			// page zoom; only then is a new render queued below.
			boolean changed = wasInitialized != initialized;
			if (initialized) {
				this.state.defaultZoomIndex = zoomIndex;
			} else {
				if (zoomIndex != this.state.zoomIndex) {
					changed = true;
				}
				this.state.zoomIndex = zoomIndex;
			}
			if (reset) {
				this.state.renderer.reset(true);
			}

			// Remember where the current page sits so it can be restored after the new layout.
			Integer offsetX = null;
			Integer offsetY = null;
			PointF relativePos = null;
			if (this.state.initialized && wasInitialized && offset == null) {
				XYRect rect = this.state.renderer.layoutPage(this.state.currentPage, false);
				// Continuous layout keeps one offset along the scroll axis. Paged layout keeps the
				// top edge's distance if it is on screen, else the bottom edge as a negative
				// distance from the view bottom, else nothing. Example: the top edge 100 px below
				// the viewport with 800 px usable gives offsetY 100.
				if (this.inContinuousViewMode()) {
					if (this.isPageReady()) {
						offsetX = rect.x - this.state.viewport.x;
					} else {
						offsetY = rect.y - this.state.viewport.y;
					}
				} else {
					int top = rect.y - this.state.viewport.y;
					int bottom = rect.y + rect.height - this.state.viewport.y;
					int visibleHeight = this.getViewBottomInset();
					offsetY = top >= 0 && top < visibleHeight ? Integer.valueOf(top)
							: bottom >= 0 && bottom < visibleHeight ? Integer.valueOf(-(visibleHeight - bottom)) : null;
				}
			} else if (!this.state.initialized && !wasInitialized && this.state.renderer.zoomWidth != 0 && offset != null) {
				XYRect rect = this.state.renderer.layoutPage(this.state.currentPage, false);
				IntPoint viewport = this.state.viewport;
				relativePos = new PointF((float) (offset.x + viewport.x - rect.x) / rect.width,
						(float) (offset.y + viewport.y - rect.y) / rect.height);
			}

			this.state.renderer.setViewSize(this.getWidth(), this.getHeight());
			if (this.state.initialized) {
				this.state.renderer.layoutReflow(this.state.defaultZoomIndex, this.state.currentPage, this.getWidth(), this.getHeight(), this.state.editable, false);
			} else {
				DocumentRenderer page = this.state.renderer;
				int mode = this.state.zoomIndex;
				int current = this.state.currentPage;
				// Page view rebuilds the layout for the current page at the mode's scale, the same
				// value for width and height.
				this.layoutDone = false;
				page.currentPage = current;
				page.zoomWidth = page.zoomHeight = page.getScaleForMode(mode);
				page.initLayout();
				page.resetScrollRange();
			}

			if (changed) {
				// The render request carries the display size from the activity's window, so the
				// context must be an Activity here.
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				DocumentRenderer page = this.state.renderer;
				this.state.document.queueRender(this.state.currentPage, page.dpiX, page.dpiY, page.zoomWidth, page.zoomHeight, metrics.widthPixels, metrics.heightPixels, this.state.initialized);
			}

			// Decide which scrollbars are needed; one scrollbar may take enough room to require the other.
			IntPoint contentSize = this.state.renderer.getMaxScroll();
			int height = this.getHeight();
			int width = this.getWidth();
			boolean wide = contentSize.x > width;
			this.state.hScrollbar = wide;
			boolean tall = contentSize.y > height;
			this.state.vScrollbar = tall;
			// With one scrollbar needed, the other is added if the first takes enough room.
			// getScrollbarWH returns 0, so content 1000 x 790 in an 800 x 800 view gives a
			// horizontal bar only, since 790 is not above 800.
			if (wide != tall) {
				if (wide && contentSize.y > height - this.getScrollbarWH()) {
					this.state.vScrollbar = true;
				} else if (this.state.vScrollbar && contentSize.x > width - this.getScrollbarWH()) {
					this.state.hScrollbar = true;
				}
			}

			XYRect rect = this.state.renderer.layoutPage(this.state.currentPage, false);
			// Anchor 2 treats offset as the viewport's position relative to the page's top-left,
			// which is how gotoPage and the history restore pass it.
			if (offset != null && anchor == 2) {
				this.state.viewport.x = rect.x + offset.x;
				this.state.viewport.y = rect.y + offset.y;
			} else if (this.state.initialized) {
				// A pending location (blocker.key not 0) on an editable document is applied by
				// scrollToLocation instead of the restore below.
				if (this.state.blocker.key == 0 || !this.state.editable) {
					if (offsetX != null) {
						this.state.viewport.x = rect.x - offsetX.intValue();
					} else if (offsetY != null) {
						int value = offsetY;
						if (value >= 0) {
							this.state.viewport.y = rect.y - value;
						} else {
							// A negative offsetY restores the bottom edge. Example: offsetY -200
							// with 800 px usable and the page at y 1000, height 1500, gives
							// viewport.y 1900, so the bottom edge sits 200 px above the view
							// bottom again.
							this.state.viewport.y = rect.y + rect.height - value - this.getViewBottomInset();
						}
					} else if (!wasInitialized) {
						this.state.viewport.x = rect.x - this.state.renderer.horizontalMargin;
						this.state.viewport.y = rect.y - this.state.renderer.verticalMargin;
					}
				} else {
					this.scrollToLocation();
				}
			} else if (this.state.blocker.key == 0 || !this.state.editable) {
				if (relativePos != null) {
					// Example for anchor 1: fractions (0.5, 0.25) on a page now 1600 x 2400 at (0,
					// 0), in a view 800 px wide with 800 px usable, give viewport (400, 200),
					// putting that page point at the centre.
					if (anchor == 1) {
						this.state.viewport.x = (int) (relativePos.x * rect.width + rect.x - this.getWidth() / 2);
						this.state.viewport.y = (int) (relativePos.y * rect.height + rect.y - this.getViewBottomInset() / 2);
					} else if (anchor == 3) {
						this.state.viewport.x = (int) (relativePos.x * rect.width + rect.x - offset.x);
						this.state.viewport.y = (int) (relativePos.y * rect.height + rect.y - offset.y);
					}
				} else if (wasInitialized) {
					this.state.viewport.x = rect.x - this.state.renderer.horizontalMargin;
					this.state.viewport.y = rect.y - this.state.renderer.verticalMargin;
				}
			} else {
				this.scrollToLocation();
			}

			// An active search with matches is rerun after a layout in reading view or a view
			// switch, and the view moves to the current match.
			if (this.delegate.active && this.delegate.getMatchCount() > 0) {
				boolean nowInitialized = this.state.initialized;
				if (nowInitialized || wasInitialized != nowInitialized) {
					String text = this.delegate.query;
					if (text != null && text.length() > 0) {
						this.delegate.search(text);
						this.ensureVisible(this.delegate.getMatch(this.delegate.matchIndex), false);
					}
				}
			}

			// scrollLocked is cleared in the same cases so that calcLinks below collects the links
			// again.
			if (this.state.scrollLocked) {
				boolean nowInitialized = this.state.initialized;
				if (nowInitialized || wasInitialized != nowInitialized) {
					this.state.scrollLocked = false;
				}
			}

			// Links are refreshed, the viewport is clamped to the new range, and the result is
			// copied into the renderer's own scroll position.
			this.calcLinks();
			this.clampScrollToBounds((IntPoint) null, false);
			this.state.renderer.scrollPosition.x = this.state.viewport.x;
			this.state.renderer.scrollPosition.y = this.state.viewport.y;
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.hidePopupBar();
		if (this.toolBar != null) {
			// Each zoom button is enabled only if findZoomLevel finds a further level in its
			// direction.
			this.toolBar.zoomControls.setIsZoomInEnabled(this.findZoomLevel(-1, true) != -1);
			this.toolBar.zoomControls.setIsZoomOutEnabled(this.findZoomLevel(-1, false) != -1);
		}
		this.continueTTS();
	}

	/**
	 * Asks before closing when the annotation manager holds dirty annotations and state.freehand
	 * is set. Returns false while the dialog is shown, since closing then waits for the user, and
	 * true after saving a thumbnail and closing directly. With closeAfterSave false and a
	 * nextIntent, the document closes without finishing and the intent goes back to the screen.
	 */
	public boolean closeDocWithSave(final boolean finish, final Runnable runnable, final boolean closeAfterSave, final Intent nextIntent) {
		if (AnnotManager.isEnabled() &&
				state != null &&
				state.document != null &&
				state.freehand &&
				state.document.cpdfManager != null &&
				state.document.cpdfManager.isDirty()) {
			final RenderView self = RenderView.this;
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(R.string.exit);
			builder.setMessage(this.resources.getString(R.string.msg_ask_to_save, self.state.name));
			builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialogInterface, int button) {
					// A document with a URI goes through the screen's save-as flow; a local path
					// is saved in place.
					if (self.getRenderState().uri != null) {
						RenderScreen rs = (RenderScreen) self.getContext();
						rs.showSaveAs(true, finish);
					} else {
						// A real path passed in the intent replaces the path, and the extra is
						// removed so it is used only once.
						String realPath = ((RenderScreen)self.getContext()).getIntent().getStringExtra("local_contenturi_realpath");
						if (realPath != null) {
							self.getRenderState().path = realPath;
							RenderScreen rs = (RenderScreen)self.getContext();
							rs.getIntent().removeExtra("local_contenturi_realpath");
						}

						File f = new File(self.getRenderState().path);
						if (f.canWrite()) {
							try {
								// Writes the annotations into the file without reopening it, then
								// marks the state saved before closing or switching.
								self.saveModifiedAnnots(self.getRenderState().path, true, false);
								RenderView.onSaved(self);
								String message = String.format(self.getContext().getString(R.string.msg_saved_to), f.getPath());
								Toast.makeText(self.getContext(), message, Toast.LENGTH_SHORT).show();
								if (!closeAfterSave) {
									if (nextIntent != null) {
										self.closeDoc(false);
										((RenderScreen)self.getContext()).onNewIntentContinued(nextIntent, true);
									}
								} else {
									self.closeDoc(finish);
								}
							} catch (Exception saveError) {
								AppHelper.showAlertFromResource(self.getContext(), R.string.tfp_err_operation_failed, false, false);
							}

						} else {
							// A read-only file that exists offers save-as or closing unsaved; a
							// missing file only shows an error and nothing closes.
							if (f.exists()) {
								AlertDialog.Builder readOnlyDialog = new AlertDialog.Builder(self.getContext());
								readOnlyDialog.setTitle(R.string.tfp_app_name);
								readOnlyDialog.setMessage(R.string.tfp_err_read_only_file);
								readOnlyDialog.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialogInterface, int button) {
										RenderScreen rs2 = (RenderScreen)self.getContext();
										rs2.showSaveAs(true, finish);
									}
								});
								readOnlyDialog.setNegativeButton(R.string.tfp_misc_cancel, new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialogInterface, int button) {
										self.closeDoc(finish);
									}
								});
								readOnlyDialog.show();
							} else {
								AppHelper.showAlertFromResource(self.getContext(), R.string.tfp_err_file_not_exist, false, false);
							}
						}
					}
				}
			});
			builder.setNeutralButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialogInterface, int button) {
					// The no button discards changes: it closes as asked or switches to the next
					// intent. Cancel has no listener and leaves the document open.
					if (closeAfterSave) {
						closeDoc(finish);
					} else if (nextIntent != null) {
						closeDoc(false);
						RenderScreen rs = (RenderScreen)self.getContext();
						rs.onNewIntentContinued(nextIntent, true);
					}
				}
			});
			builder.setNegativeButton(R.string.tfp_misc_cancel, null);
			builder.show();
			return false;
		} else {
			saveThumbnail();
			this.closeDoc(finish);
			return true;
		}
	}

	/**
	 * Posts a check to the UI thread: after a touch-up, a text selection in mode 2 or a pending
	 * tool gets its popup, unless a bar is already showing or a fling is running.
	 */
	public final void refreshIfReady() {
		final RenderView self = RenderView.this;
		this.post(new Runnable() {
			@Override
			public void run() {
				if (RenderView.getSelectionMode(self) == 2 || self.drawController.isPending()) {
					if (RenderView.getPopupBar(self) == null && !RenderView.getGestureHandler(self).animating) {
						self.showAnnotPopup();
					}
				}
			}
		});
	}

	/**
	 * Makes pageNumber current and lays it out. On an actual page change, selection, tool, search
	 * and link state are reset first. The layout goes through calcView unless the search view is
	 * shown and the search manager reports the same page, in which case calcViewForSearch only
	 * reruns the search. A render of the page is queued in both cases.
	 */
	public void gotoPage(int pageNumber, IntPoint offset, boolean resetOffset, boolean updateSiblings, boolean isSearch) {
		if (this.state != null && this.state.renderer != null && this.state.blocker != null && this.gestureController != null) {
			if (this.state != null) {
				// pageCount receives the page being left before currentPage changes.
				this.state.pageCount = this.state.currentPage;
			}

			if (this.state.currentPage != pageNumber) {
				this.cancelSelection(false);
				this.resetInteraction(false);
				// A running search is hidden, stopped and marked restartPending.
				if (this.delegate != null && this.delegate.active) {
					this.delegate.showProgress(null, false);
					this.delegate.active = false;
					this.delegate.cancelled = false;
					this.delegate.restartPending = true;
				}

				this.selectedIndex = -1;
				this.editable = false;
				this.gestureController.setBlocks(null);
				// In single-page-fit layout, leaving any page other than page 0 resets zoomIndex
				// to 0.
				if (this.state.renderer.isSinglePageFit() && this.state.currentPage != 0 && this.state.renderer.isSinglePageFit()) {
					this.state.zoomIndex = 0;
				}

				this.state.editable = false;
				this.state.drawingEnabled = false;
				this.state.showComments = false;
				this.state.fullScreen = false;
				this.state.scrollLocked = false;
				this.state.currentPage = pageNumber;
				// With the view-mode property set to perpage, each page change shows the page
				// toast.
				String viewMode = System.getProperty("com.rensanor.viewmodepolicy", "continuous");
				if (viewMode.equalsIgnoreCase("perpage")) {
					this.updatePageToast(pageNumber);
				}

				this.updatePageListener();
			}

			// resetOffset with anchor 2 makes the page's top-left corner appear at
			// (horizontalMargin, verticalMargin) in the view.
			IntPoint target = resetOffset ? new IntPoint(-this.state.renderer.horizontalMargin, -this.state.renderer.verticalMargin) : offset;

			if (SearchManager.getInstance() != null && !this.isSearchViewIsShown() || SearchManager.getInstance().isDifferentPage(pageNumber)) {
				boolean initialized = this.state.initialized;
				this.calcView(initialized, initialized ? this.state.defaultZoomIndex : this.state.zoomIndex, target, 2, isSearch);
			} else {
				this.calcViewForSearch(this.state.initialized, isSearch);
			}

			if (!this.state.editable) {
				this.updateProgress(0);
			}

			// The extra render flag is set in reading view or when the pending location is a find
			// match, a text range or a rectangle selection (blocker keys 2, 3 and 4).
			boolean renderFlag = this.state.initialized || this.state.blocker.key == 2 || this.state.blocker.key == 3 || this.state.blocker.key == 4;
			DisplayMetrics metrics = new DisplayMetrics();
			if (this.state != null && this.state.renderer != null && this.state.document != null) {
				((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				this.state.document.queueRenderWithFlags(pageNumber, this.state.renderer.dpiX, this.state.renderer.dpiY, this.state.renderer.zoomWidth, this.state.renderer.zoomHeight, metrics.widthPixels, metrics.heightPixels, this.state.initialized, renderFlag);
			}

			if (SearchManager.getInstance() != null && !this.isSearchViewIsShown() || SearchManager.getInstance().isDifferentPage(pageNumber)) {
				this.postInvalidate();
			}

			if (updateSiblings) {
				this.updateSiblingViews(false);
			}

		}
	}

	public void performZoom(int zoom, Point center) {
		this.performZoom(zoom, center, 0);
	}

	/** Zooms to zoom around center (view pixels); the duration is not animated. */
	public void performZoom(int zoom, Point center, int duration) {
		this.calcView(this.state.initialized, zoom, new IntPoint(center.x, center.y), 1);
		this.invalidate();
		this.updateSiblingViews(false);
	}

	/**
	 * Switches currentPage to the page at the viewport's centre, but only while dragging is set.
	 * Returns false when the page changed and true otherwise, including when there is no state or
	 * renderer yet.
	 */
	public boolean syncVisiblePage(boolean showToast) {
		if (this.state != null && this.state.renderer != null) {
			if (this.dragging) {
				int visiblePage = this.state.renderer.getCenterPage(this.state.viewport);
				if (visiblePage != this.state.currentPage) {
					this.gotoPage(visiblePage, null, false, true);
					if (showToast) {
						this.updatePageToast(visiblePage);
					}

					this.updatePageListener();
					return false;
				}
			}

			return true;
		} else {
			return true;
		}
	}

	public void updatePageListener(int page) {
	}

	public static long setLastEventTime(RenderView renderView, long time) {
		renderView.lastEventTime = time;
		return time;
	}

    private long lastDrawTime;
    private int zoomLevel;
    private int minZoom;
    private int maxZoom;
    private boolean isEditing;
    private boolean drag;
    private boolean isEditable = false;
    private int selectedHoleIndex = -1;
    private Point touchDownPoint = new Point();
    private Point dragOffset = new Point();
    private TextSearcher findTextCallback;

    /**
     * Returns the topmost selectable annotation under the touch on the current page, or null. It
     * needs annotation editing allowed and a loaded document; a hit on a non-interactive
     * annotation while document.isTextAvailable() is false shows a security alert and returns
     * null.
     */
    public static Annotation findAnnotationAt(RenderView view, MotionEvent event) {
        if (view.isUsableAnnotEditTools()) {
            RenderState state = view.state;
            if (state != null && state.modified) {
                PdfPageRenderer document = state.document;
                if (document != null) {
                    AnnotManager annot = document.cpdfManager;
                    // viewState.currentPage serves as the page index for the lookup, as it does in
                    // addAnnotation.
                    if (state.renderer != null && AnnotManager.isEnabled() && annot.hasAnnots(view.state.currentPage)) {
                        // The touch is mapped into the page's own coordinates before the hit test.
                        Point touchPoint = view.getPagePoint(view.state.currentPage, event.getX(), event.getY());
                        Vector<Annotation> annotList = annot.getAnnots(view.state.currentPage, true);
                        // Topmost annotations are last in the list, so search backwards
                        for (int i = annotList.size() - 1; i >= 0; i--) {
                            Annotation annotation = annotList.elementAt(i);
                            if (annotation.isSelectable() && annotation.containsPoint(touchPoint.x, touchPoint.y, view.state.initialized)) {
                                if (!annotation.isInteractive() && !view.state.document.isTextAvailable()) {
                                    AppHelper.showAlertFromResource(view.getContext(), R.string.tfp_security_comments, false, false);
                                    return null;
                                }
                                return annotation;
                            }
                        }
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Opens the sticky-note dialog prefilled with text. Submitting adds a type-1 annotation whose
     * author is the sticky-note label and whose contents are the typed text; dismissing drops the
     * dialog reference, and cancelling also ends the point-select tool.
     */
    void showStickyNoteDialog(String text) {
        addStickyNoteDialog = new NoteDialog(getContext(), text, true, new NoteListener() {
            @Override
            public final void onNoteSubmitted(String text) {
                addAnnotationOfType(RenderView.this, 1, getViewResources(RenderView.this).getString(R.string.tfp_misc_sticky_note), text, -256);
            }
        });
        addStickyNoteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                dismissAddStickyNoteAnnotationDialog();
            }
        });
        addStickyNoteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                resetInteraction(true);
            }
        });
        addStickyNoteDialog.show();
    }

    /**
     * Called by the load thread as it ends; it clears animThread and returns null.
     */
    public static Thread clearSpeechThread(RenderView v, Thread thread) {
        v.animThread = null;
        return null;
    }

    /**
     * Shows the text-selection bar anchored to the visible part of the selection. Each selection
     * rectangle is clipped to the usable area (Rect.intersect shrinks it in place), and the
     * highest clipped top and lowest clipped bottom become the anchors. A selection with no
     * visible part shows nothing.
     */
    private void showPopupBar(boolean showMore) {
        String[] tags;
        int[] strings;
        Point bottomPoint;
        int width = getWidth();
        Rect popupBarRect = new Rect(0, 0, width, getViewBottomInset());
        Point topPoint = new Point(popupBarRect.centerX(), getViewBottomInset());
        Point bottomPoint2 = new Point(popupBarRect.centerX(), 0);
        Selection selection = state.document.getSelection(annotationFilter, false, state.initialized, state.currentPage);
        if (selection == null) {
            return;
        }
        if (selection.rects != null) {
            Enumeration<XYRect> rectList = selection.rects.elements();
            boolean valid = false;
            while (rectList.hasMoreElements()) {
                XYRect xyRect = rectList.nextElement();
                Rect screenRect = getScreenRect(state.currentPage, xyRect);
                if (screenRect.intersect(popupBarRect)) {
                    if (screenRect.top < topPoint.y) {
                        topPoint.set(screenRect.centerX(), screenRect.top);
                    }
                    if (screenRect.bottom > bottomPoint2.y) {
                        bottomPoint2.set(screenRect.centerX(), screenRect.bottom);
                    }
                    valid = true;
                }
            }
            if (!valid) {
                return;
            }
            // The second page of the bar, opened by the "more" item, holds sticky note, underline
            // and cross-out.
            if (showMore) {
                strings = new int[]{R.string.tfp_misc_sticky_note, R.string.tfp_misc_underline, R.string.tfp_misc_crossout};
                tags = new String[]{"sticky", "underline", "crossout"};
            } else {
                tags = null;
                strings = null;
            }
            // Copy is offered only when the screen's action controller reports copy and paste as
            // visible.
            boolean infoPopupVisible = ((RenderScreen) context).getActionController().isCopyPastVisible();

            if (strings != null) {
                bottomPoint = bottomPoint2;
            } else if (ProductUtils.isPlayStoreViewer(context)) {
                strings = new int[1];
                tags = new String[1];
                if (infoPopupVisible) {
                    strings[0] = R.string.tfp_misc_copy;
                    tags[0] = "copy";
                }
                bottomPoint = bottomPoint2;
            } else {
                // Item count: four with annotation editing (copy, highlight, search, more), two
                // without (copy, search), one fewer when copy is hidden. The tags array always has
                // four slots.
                int i;
                if (isUsableAnnotEditTools()) {
                    i = 4;
                } else {
                    i = 2;
                }
                if (!infoPopupVisible) {
                    i--;
                }
                strings = new int[i];
                tags = new String[4];
                i = 0;
                if (infoPopupVisible) {
                    strings[0] = R.string.tfp_misc_copy;
                    tags[0] = "copy";
                    i = 1;
                }
                if (isUsableAnnotEditTools()) {
                    strings[i] = R.string.tfp_misc_highlight;
                    tags[i] = "highlight";
                    i++;
                }
                strings[i] = R.string.search;
                tags[i] = "search";
                i++;
                if (isUsableAnnotEditTools()) {
                    strings[i] = R.string.tfp_misc_more;
                    tags[i] = "more";
                }
                bottomPoint = bottomPoint2;
            }
            // Each result hides the bar first. Copy checks canCopy(), the text annotations check
            // document.isTextAvailable(), and a sticky note on a selection is refused in reading
            // view.
            popupBar = new PopupBar(this, strings, tags, false, 1, new ResultCallback() {
                @Override
                public final void onResult(int i, String value) {
                    hidePopupBar();
                    if (value.equals("copy")) {
                        if (RenderView.this.getRenderState().document.canCopy()) {
                            copySelectionFor(RenderView.this);
                        } else {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_security_copy, false, false);
                        }
                    } else if (value.equals("highlight")) {
                        if (RenderView.this.getRenderState().document.isTextAvailable()) {
                            addAnnotationOfType(RenderView.this, 2, getSelectedTextFor(RenderView.this), null, -256);
                        } else {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_security_comments, false, false);
                        }
                    } else if (value.equals("underline")) {
                        if (RenderView.this.getRenderState().document.isTextAvailable()) {
                            addAnnotationOfType(RenderView.this, 3, getSelectedTextFor(RenderView.this), null, -16711936);
                        } else {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_security_comments, false, false);
                        }
                    } else if (value.equals("crossout")) {
                        if (RenderView.this.getRenderState().document.isTextAvailable()) {
                            addAnnotationOfType(RenderView.this, 4, getSelectedTextFor(RenderView.this), null, -65536);
                        } else {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_security_comments, false, false);
                        }
                    } else if (value.equals("search")) {
                        // The text is read before cancelSelection clears the range, then handed to
                        // the screen's search field.
                        String query = getSelectedTextFor(RenderView.this);
                        cancelSelection(true);
                        ((RenderScreen) RenderView.this.getContext()).expandSearch(query);
                    } else if (value.equals("more")) {
                        showPopupBar(true);
                    } else if (value.equals("sticky")) {
                        if (!RenderView.this.getRenderState().document.isTextAvailable()) {
                            AppHelper.showAlertFromResource(getContext(), R.string.tfp_security_comments, false, false);
                        } else if (RenderView.this.getRenderState().initialized) {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_err_create_page_comment, false, false);
                        } else {
                            String text = getSelectedTextFor(RenderView.this);
                            showStickyNoteDialog(text);
                        }
                    }
                }
            });
            popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    setPopupBar(RenderView.this, null);
                }
            });
            popupBar.showAtAnchor(topPoint, bottomPoint);
        }
    }

    /**
     * Returns, in page coordinates, the selection rectangles that are on screen with more than 2
     * px of width and height visible; the size test runs on the clipped rectangle because
     * RectF.intersect shrinks it in place. Empty without a renderer or selection.
     */
    private Vector<XYRect> getVisibleRects(Selection selection) {
        Vector<XYRect> result = new Vector<>();
        if (state.renderer != null && selection != null) {
            RectF visibleRect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getViewBottomInset());
            Matrix viewMatrix = getPageMatrix(state.currentPage);
            RectF xyRect = new RectF();
            Vector<XYRect> rectList = selection.rects;
            int numRects = rectList.size();
            for (int i = 0; i < numRects; i++) {
                XYRect rect = rectList.elementAt(i);
                viewMatrix.mapRect(xyRect, rect.toRectF());
                if (xyRect.intersect(visibleRect) && xyRect.width() > 2.0f && xyRect.height() > 2.0f) {
                    result.addElement(rect);
                }
            }
        }
        return result;
    }

    /**
     * Creates an annotation of annotType on the current page from whatever is being selected or
     * drawn, then redraws. The geometry is read before cancelSelection and resetInteraction run,
     * because those clear the text range and replace the tool it comes from.
     */
    private void addAnnotation(int annotType, String noteAuthor, String noteContents) {
        if (state == null || state.renderer == null || state.document == null) {
            return;
        }
        Vector rects;
        Vector<Integer> endIndexes;
        if (annotationFilter != null) {
            Selection selection = state.document.getSelection(annotationFilter, true, false, state.currentPage);
            rects = selection.rects;
            endIndexes = selection.endIndexes;
        } else if (drawController.getScrollX() == 3) {
            Vector<Vector<IntPoint>> completedPaths = ((FreehandTool) drawController).completedPaths;
            if (completedPaths != null && !completedPaths.isEmpty()) {
                rects = new Vector<>();
                for (int i = 0; i < completedPaths.size(); i++) {
                    Vector<IntPoint> points = completedPaths.elementAt(i);
                    rects.addElement(points);
                }
            } else {
                rects = null;
            }
            endIndexes = null;
        } else if (drawController.getScrollX() == 1) {
            Point startPoint = ((PointSelectTool) drawController).startPoint;
            rects = new Vector<>();
            rects.addElement(new XYRect(startPoint.x, startPoint.y, 0, 0));
            endIndexes = null;
        } else if (drawController.getScrollX() == 2) {
            XYRect rect = ((ShapeDrawTool) drawController).getPaddedRect();
            rects = new Vector<>();
            rects.addElement(rect);
            endIndexes = null;
        } else {
            rects = null;
            endIndexes = null;
        }
        cancelSelection(false);
        resetInteraction(false);
        if (rects != null) {
            int pageIndex = state.currentPage;
            int color;
            switch (annotType) {
                case 1:
                    color = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("tfp_sticky_note_color", -256);
                    break;
                case 2:
                    color = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("tfp_highlight_color", -256);
                    break;
                case 3:
                    color = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("tfp_underline_color", -16711936);
                    break;
                case 4:
                    color = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("tfp_cross_out_color", -65536);
                    break;
                case 7:
                    color = PdfPreferences.getTextBoxTextColor(getContext());
                    break;
                case 18:
                    color = PdfPreferences.getFreehandColor(getContext());
                    break;
                default:
                    color = PdfPreferences.getDrawingColor(getContext());
                    break;
            }

            Annotation annot = Annotation.create(annotType, noteAuthor, "", rects, endIndexes, pageIndex, color,
                    annotType == 7 ? PdfPreferences.getTextBoxFillColor(getContext()) : 0,
                    annotType == 7 ? PreferenceManager.getDefaultSharedPreferences(getContext())
                            .getFloat("tfp_text_box_font_size", 16.0F) : 0.0F,
                    annotType == 7 ? PdfPreferences.getTextBoxBorderWidth(getContext())
                            : annotType == 18 ? PdfPreferences.getFreehandWidth(getContext())
                            : PdfPreferences.getDrawingWidth(getContext()),
                    state.document.cpdfManager);
            AnnotManager manager = state.document.cpdfManager;
            if (AnnotManager.enabled) {
                // Register the new annotation in its page's list, replacing the shared empty list
                Integer page = annot.getPageIndex();
                Vector<Annotation> pageAnnots = manager.pageAnnots.get(page);
                if (pageAnnots == null || pageAnnots == manager.emptyList) {
                    pageAnnots = new Vector<>();
                    manager.pageAnnots.put(page, pageAnnots);
                }
                annot.setObjectNumber(--manager.nextId);
                annot.setDirty(true);
                pageAnnots.addElement(annot);
                manager.dirty = true;
            }
            annot.setContents(noteContents);
            if (state.initialized) {
                PdfPageRenderer.detectLinks(state.document, state.currentPage);
            } else if (annot.isSelectable() && annot.isInvisible()) {
                drawController = new RenderTouchController(this, annot, true);
                showAnnotPopup();
            }
        }
        state.renderer.reset(true);
        state.renderer.draw(null, state.viewport, getPageMsg(), true, false);
        updateSiblingViews(true);
    }

    private void drawSelectionHighlight(Canvas canvas, Selection selection, int color, boolean fill) {
        Region selectionRegion = new Region();

        if (selection != null && state != null) {
            Enumeration<XYRect> rectList = selection.rects.elements();
            Rect previousRect = null;
            while (rectList.hasMoreElements()) {
                XYRect xyRect = rectList.nextElement();
                // Rects map through findPage, not through viewState.currentPage.
                Rect screenRect = getScreenRect(findPage, xyRect);
                // Stretch vertically overlapping rects so neighbouring lines join into one region
                if (previousRect != null && screenRect.right >= previousRect.left && screenRect.left <= previousRect.right) {
                    selectionRegion.union(new Rect(screenRect.left, Math.min(screenRect.top, previousRect.bottom), screenRect.right, Math.max(screenRect.bottom, previousRect.top)));
                } else {
                    selectionRegion.union(screenRect);
                }
                previousRect = screenRect;
            }
        }
        Paint strokePaint = new Paint();
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        strokePaint.setColor(color);
        strokePaint.setAlpha(255);
        float boxCornerRadius = AppHelper.spToPx(context, 3);
        strokePaint.setPathEffect(new CornerPathEffect(boxCornerRadius));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(boxCornerRadius);
        strokePaint.setAntiAlias(true);
        Path selectionPath = selectionRegion.getBoundaryPath();
        canvas.drawPath(selectionPath, strokePaint);
        if (fill) {
            strokePaint.setXfermode(null);
            strokePaint.setAlpha(128);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(selectionPath, strokePaint);
        }
    }

    public static void applyZoom(RenderView view, float factor) {
        int zoomLevel = Math.round(((float) view.zoomLevel) * factor);
        view.zoomLevel = zoomLevel;
        if (zoomLevel < view.minZoom) {
            view.zoomLevel = view.minZoom;
        } else if (view.zoomLevel > view.maxZoom) {
            view.zoomLevel = view.maxZoom;
        }
        if (view.state.initialized) {
            // Snap to the nearest of the fixed zoom levels
            int bestIndex = view.state.defaultZoomIndex;
            int diffPrev = Integer.MAX_VALUE;
            for (int index = 0; index < view.state.zoomLevels.length; index++) {
                int diff = Math.abs(view.state.zoomLevels[index] - view.zoomLevel);
                if (diff < diffPrev) {
                    diffPrev = diff;
                    bestIndex = view.state.zoomLevels[index];
                }
            }
            if (bestIndex != view.state.defaultZoomIndex) {
                view.calcView(true, bestIndex, null, 0);
                view.state.renderer.reset(true);
                view.state.renderer.draw(null, view.state.viewport, view.getPageMsg(), true, false);
            }
            return;
        }
        int zoomIndex = view.state.zoomIndex;
        if (view.zoomLevel != zoomIndex) {
            Point p = view.getPagePoint(view.state.currentPage, (float) view.touchDownPoint.x, (float) view.touchDownPoint.y);
            view.calcView(false, view.zoomLevel, new IntPoint(p.x, p.y), 3);
            view.invalidate();
        }
    }

    public static void saveAnnotationColor(RenderView view, int annotType, int color) {
        SharedPreferences.Editor editor;
        switch (annotType) {
            case 1:
                PdfPreferences.setStickyNoteColor(view.getContext(), color);
                return;
            case 2:
                editor = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit();
                editor.putInt("tfp_highlight_color", color).commit();
                return;
            case 3:
                editor = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit();
                editor.putInt("tfp_underline_color", color).commit();
                return;
            case 4:
                editor = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit();
                editor.putInt("tfp_cross_out_color", color).commit();
                return;
            case 7:
                PdfPreferences.setTextBoxTextColor(view.getContext(), color);
                return;
            case 18:
                PdfPreferences.setFreehandColor(view.getContext(), color);
                return;
            default:
                PdfPreferences.setDrawingColor(view.getContext(), color);
                return;
        }
    }

    public static void addAnnotationOfType(RenderView view, int type, String viewContents, String annotText, int defColor) {
        String str = annotText;
        view.addAnnotation(type, viewContents, str);
    }

    public static void showFontSizeDialog(final RenderView view, final Annotation annot) {
        if (annot instanceof FreeTextAnnot) {
            final Resources res = view.context.getResources();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.context);
            View layout = LayoutInflater.from(view.context).inflate(R.layout.tfp_font_size, null);
            final ArrayList<String> items = new ArrayList<>();
            NumberFormat numFormat = NumberFormat.getInstance(Locale.US);
            items.add("8");
            items.add("9");
            items.add("10");
            items.add(numFormat.format(10.5));
            items.add("11");
            items.add("12");
            items.add("14");
            items.add("16");
            items.add("18");
            items.add("20");
            items.add("24");
            items.add("28");
            items.add("32");
            items.add("36");
            items.add("40");
            items.add("44");
            items.add("48");
            items.add("54");
            items.add("60");
            items.add("66");
            items.add("72");
            items.add("80");
            items.add("88");
            items.add("96");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line, items);
            final AutoCompleteTextView fontSizeEdit = (AutoCompleteTextView) layout.findViewById(R.id.tfp_size_edit);
            String currFontSize = numFormat.format(((FreeTextAnnot) annot).fontSize);
            // fontSizePosition holds the list position of the current size, or -1 when the size is not one of
            // the listed values. A size of 12.0 formats as "12" and gives position 5.
            view.fontSizePosition = items.indexOf(currFontSize);
            fontSizeEdit.setAdapter(adapter);
            fontSizeEdit.setThreshold(100);
            fontSizeEdit.setText(currFontSize);
            fontSizeEdit.selectAll();
            fontSizeEdit.setDropDownHeight((int) (Math.min(view.getViewBottomInset(), view.getWidth()) / 2.5));
            fontSizeEdit.setFocusable(false);
            fontSizeEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    fontSizeEdit.showDropDown();
                    return true;
                }
            });
            fontSizeEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View itemView, int position, long rowid) {
                    fontSizeEdit.setText((String) parent.getItemAtPosition(position));
                    fontSizeEdit.selectAll();
                    view.fontSizePosition = position;
                }
            });
            ((ImageButton) layout.findViewById(R.id.tfp_arrow_down_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (fontSizeEdit.isPopupShowing()) {
                        fontSizeEdit.dismissDropDown();
                    } else {
                        fontSizeEdit.showDropDown();
                    }
                }
            });
            dialogBuilder.setView(layout);
            dialogBuilder.setTitle(res.getString(R.string.tfp_misc_font_size));
            final NumberFormat numFormat2 = numFormat;
            dialogBuilder.setPositiveButton(res.getString(R.string.tfp_misc_ok), new FontSizeOkListener(view, numFormat2, fontSizeEdit, annot));
            final RenderView renderView = view;
            dialogBuilder.setNegativeButton(res.getString(R.string.tfp_misc_cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    renderView.resetInteraction(true);
                }
            });
            AlertDialog alert = dialogBuilder.show();
            final AlertDialog alertDialog = alert;
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    renderView.resetInteraction(true);
                }
            });
            fontSizeEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private boolean isScrollEnabled = true;
    private int scrollStepsX;
    private int scrollStepsY;
    private boolean isBusy;
    private boolean blankPageHint = false;
    private boolean isFitWidth = false;
    private boolean isFitPage = false;
    private boolean isAutoFitWidth = true;
    private boolean isAutoFitHeight = true;
    private long lastTouchTime;
    private long pressTime;
    private boolean editing;
    private boolean ignoreTouch;
    private boolean suspended;
    private Handler delayHandler;
    private Bitmap handleBitmap;
    private Bitmap rightHandle;
    private long fpsWindowStart = -1;
    private long frameCount = 0;
    private Point dragOrigin;

    public boolean areAnnotationsVisible(int n) {
        return false;
    }

    public static boolean isSingleColumnMode(RenderView renderView) {
        return renderView.isPageReady();
    }

    public static boolean isLandscapeMode(RenderView renderView) {
        return renderView.isPageLoaded();
    }

    public static IntPoint getVisibleArea(RenderView renderView) {
        return renderView.anchorPoint;
    }

    public static boolean isInteractive(RenderView renderView) {
        return renderView.isScrollEnabled;
    }

    public static Handler getRenderHandler(RenderView renderView) {
        return renderView.delayHandler;
    }

    public static boolean isReadingMode(RenderView renderView) {
        return renderView.editing;
    }

    public static boolean isContentLoaded(RenderView renderView) {
        return renderView.editable;
    }

    public static boolean isFlinging(RenderView renderView) {
        return renderView.isFitWidth;
    }

    public static float dipToPixels(Context context, float by) {
        return TypedValue.applyDimension(1, by, context.getResources().getDisplayMetrics());
    }

    public static Resources getViewResources(RenderView renderView) {
        return renderView.resources;
    }

    public static int getActiveDrawMode(RenderView renderView) {
        return renderView.activeDrawMode;
    }

    public static int getFontSizePosition(RenderView renderView) {
        return renderView.fontSizePosition;
    }

    public static int getModeZoom(RenderView renderView) {
        return renderView.getZoomForMode();
    }

    public static boolean isPageTurning(RenderView renderView) {
        return !renderView.inContinuousViewMode();
    }

    public static boolean isSelectionActive(RenderView renderView) {
        return renderView.isBookmarkPresent();
    }

    public static long getPressTime(RenderView renderView) {
        return renderView.pressTime;
    }

    // Opens the colour picker for an annotation; type 2 edits the fill colour, any other the line colour.
    public static void showColorDialog(RenderView view, Annotation annotation, int type) {
        boolean isFill = type == 2;
        int color = (isFill ? annotation.getFillColor() : annotation.getColor()).toArgb();
        int titleId = !isFill && annotation.getAnnotationId() != 1 && annotation.getAnnotationId() != 2
                ? R.string.tfp_misc_line_color : R.string.tfp_misc_fill_color;
        Dialog dialog = new ColorPickerDialog(view.getContext(), view.resources.getString(titleId), color, isFill,
                new AnnotationColorListener(view, type, annotation));
        dialog.setOnDismissListener(new ColorDialogDismissListener(view));
        dialog.show();
    }

    // The thickness rows: a text box's list has seven, with "no border" at position 0; the others
    // six, from 0.5 point. The picker's listener and ThicknessChoiceListener read the picked row this way.
    private static String[] thicknessChoices(Resources resources, boolean textBox) {
        int[] rows = {R.string.tfp_misc_no_border, R.string.tfp_misc_05_point, R.string.tfp_misc_1_point,
                R.string.tfp_misc_2_points, R.string.tfp_misc_3_points, R.string.tfp_misc_5_points, R.string.tfp_misc_9_points};
        int first = textBox ? 0 : 1;
        String[] choices = new String[rows.length - first];
        for (int i = first; i < rows.length; i++) {
            choices[i - first] = resources.getString(rows[i]);
        }
        return choices;
    }

    // Opens the thickness list for an annotation (a text box is type 7).
    public static void showThicknessDialog(RenderView view, Annotation annotation) {
        new AlertDialog.Builder(view.getContext()).setTitle(R.string.tfp_misc_thickness)
                .setItems(thicknessChoices(view.resources, annotation.getAnnotationId() == 7), new ThicknessChoiceListener(view, annotation))
                .setOnCancelListener(new ThicknessCancelListener(view)).show();
    }

    public final void startEditing(Annotation annotation) {
        if (this.drawController != null && annotation != null && !this.isReadingView()) {
            this.resetInteraction(false);
            this.drawController = new RenderTouchController(this, annotation, false);
            this.drawController.mode = 3;
            this.showAnnotPopup();
        }
    }

    private void clampScrollToBounds(IntPoint intPoint, boolean gotoPage) {
        RenderState state = this.state;
        if (state == null || state.renderer == null) {
            return;
        }
        IntPoint maxScroll = state.renderer.getMaxScroll();
        int width = this.getWidth();
        int height = this.getViewBottomInset();
        int maxX = Math.max(0, maxScroll.x - width);
        int maxY = Math.max(0, maxScroll.y - height);
        int minX;
        int minY;
        if (this.isBookmarkPresent()) {
            IntPoint first = this.state.renderer.getPageScrollPosition();
            if (gotoPage) {
                IntPoint last = this.state.renderer.getLastPosition();
                minX = first.x;
                minY = first.y;
                maxX = last.x;
                maxY = last.y;
            } else if (this.isPageReady()) {
                // snap to the last page start above the viewport
                minY = first.y;
                for (IntPoint next = this.state.renderer.findNextRegion(first); next != null; next = this.state.renderer.findNextRegion(next)) {
                    if (next.y <= this.state.viewport.y) {
                        minY = next.y;
                    }
                }
                maxY = minY;
                minX = 0;
            } else {
                minX = first.x;
                for (IntPoint next = this.state.renderer.findNextRegion(first); next != null; next = this.state.renderer.findNextRegion(next)) {
                    if (next.x <= this.state.viewport.x) {
                        minX = next.x;
                    }
                }
                minY = 0;
                maxX = minX;
            }
        } else if (!this.inContinuousViewMode()) {
            if (!gotoPage) {
                XYRect xyRect = this.state.renderer.layoutPage(this.state.currentPage, false);
                if (this.isPageLoaded()) {
                    if (xyRect.width <= width) {
                        maxX = xyRect.x - (width - xyRect.width) / 2;
                        minX = maxX;
                    } else if (xyRect.x - 5 > this.state.viewport.x) {
                        maxX = xyRect.x - 5;
                        minX = maxX;
                    } else if (xyRect.x + xyRect.width + 5 >= this.state.viewport.x + width) {
                        minX = 0;
                    } else {
                        maxX = xyRect.x + xyRect.width + 5 - width;
                        minX = maxX;
                    }
                    minY = xyRect.y - Math.max((height - xyRect.height) / 2, 5);
                    maxY = Math.max((height - xyRect.height) / 2, 5) + (xyRect.y + xyRect.height) - height;
                } else {
                    minX = xyRect.x - Math.max((width - xyRect.width) / 2, 5);
                    maxX = Math.max((width - xyRect.width) / 2, 5) + (xyRect.x + xyRect.width) - width;
                    if (xyRect.height <= height) {
                        maxY = xyRect.y - (height - xyRect.height) / 2;
                        minY = maxY;
                    } else if (xyRect.y - 5 > this.state.viewport.y) {
                        maxY = xyRect.y - 5;
                        minY = maxY;
                    } else if (xyRect.y + xyRect.height + 5 < this.state.viewport.y + height) {
                        maxY = xyRect.y + xyRect.height + 5 - height;
                        minY = maxY;
                    } else {
                        minY = 0;
                    }
                }
            } else if (!this.isBusy) {
                XYRect xyRect = this.state.renderer.layoutPage(this.state.renderer.getCenterPage(this.state.viewport), false);
                XYRect xyRect2 = this.state.renderer.layoutPage(1, false);
                XYRect xyRect3 = this.state.renderer.layoutPage(this.getNumPages(), false);
                if (this.isPageLoaded()) {
                    minX = xyRect2.x - Math.max((width - xyRect2.width) / 2, 5);
                    maxX = Math.max(0, Math.max((width - xyRect3.width) / 2, 5) + (xyRect3.x + xyRect3.width) - width);
                    minY = xyRect.y - Math.max((height - xyRect.height) / 2, 5);
                    maxY = Math.max(0, Math.max((height - xyRect.height) / 2, 5) + (xyRect.y + xyRect.height) - height);
                } else {
                    minX = xyRect.x - Math.max((width - xyRect.width) / 2, 5);
                    maxX = Math.max(0, Math.max((width - xyRect.width) / 2, 5) + (xyRect.x + xyRect.width) - width);
                    minY = xyRect2.y - Math.max((height - xyRect2.height) / 2, 5);
                    maxY = Math.max(0, Math.max((height - xyRect3.height) / 2, 5) + (xyRect3.y + xyRect3.height) - height);
                }
            } else {
                minY = 0;
                minX = 0;
            }
        } else {
            minY = 0;
            minX = 0;
        }
        if (intPoint != null) {
            int n = this.drawController.getScrollY();
            if (n > 0 && this.isPageLoaded()) {
                XYRect xyRect = this.state.renderer.layoutPage(this.state.currentPage, false);
                if (xyRect.height < height) {
                    minY = (this.getHeight() - height) / 2;
                    maxY = (this.getHeight() - height) / 2;
                } else {
                    int margin = this.state.renderer.verticalMargin;
                    maxY = xyRect.height + xyRect.y + margin + 4 - height;
                    minY = xyRect.y - margin;
                }
                if (this.scroller.animating) {
                    minY = Math.min(intPoint.y, minY);
                    maxY = Math.max(intPoint.y, maxY);
                }
            } else if (n == 0 && this.isPageReady()) {
                maxY = Math.max(intPoint.y, maxY);
            }
        }
        IntPoint viewport = this.state.viewport;
        if (viewport.x < minX) {
            viewport.x = minX;
        } else if (viewport.x > maxX) {
            viewport.x = maxX;
        }
        if (viewport.y < minY) {
            viewport.y = minY;
            return;
        }
        if (viewport.y > maxY) {
            viewport.y = maxY;
        }
    }

    /**
     * A controller that can scroll is kept. Any other is marked dirty with the flag and replaced by a plain
     * PageTool. The popup bar is hidden in both cases.
     */
    public final void resetInteraction(boolean dirty) {
        if (this.drawController != null && !this.drawController.canScroll()) {
            this.drawController.markDirty(dirty);
            this.drawController = new PageTool(this);
        }
        this.hidePopupBar();
    }

    // For source 7, swallows steps until three in a row go the same way on an axis.
    private boolean accumulateScroll(int source, int dx, int dy) {
        if (source == 7) {
            if (dx > 0) {
                if (this.scrollStepsX < 0) {
                    this.scrollStepsX = 0;
                }
                this.scrollStepsX = 1 + this.scrollStepsX;
            } else if (dx < 0) {
                if (this.scrollStepsX > 0) {
                    this.scrollStepsX = 0;
                }
                this.scrollStepsX = -1 + this.scrollStepsX;
            }
            if (dy > 0) {
                if (this.scrollStepsY < 0) {
                    this.scrollStepsY = 0;
                }
                this.scrollStepsY = 1 + this.scrollStepsY;
            } else if (dy < 0) {
                if (this.scrollStepsY > 0) {
                    this.scrollStepsY = 0;
                }
                this.scrollStepsY = -1 + this.scrollStepsY;
            }
            if (dx != 0 && Math.abs(this.scrollStepsX) < 3 || dy != 0 && Math.abs(this.scrollStepsY) < 3) {
                return true;
            }
        }
        this.scrollStepsX = 0;
        this.scrollStepsY = 0;
        return false;
    }

    /**
     * Moves the viewport to the page, animated when animate is set. Returns false when the page has no
     * layout, when no move is needed, or when a fling is already running. Returns true when a move
     * was applied or started.
     */
    public final boolean scrollToPage(int page, boolean animate) {
        XYRect xyRect = this.state != null && this.state.renderer != null ? this.state.renderer.layoutPage(page, false) : null;
        if (xyRect != null && this.state != null && this.state.renderer != null) {
            int dx;
            int dy;
            if (!this.state.initialized) {
                int width = this.getWidth();
                int height = this.getViewBottomInset();
                if (this.isPageLoaded()) {
                    // dx and dy are amounts subtracted from the viewport. startDelta brings the
                    // page's left edge 5 px inside the view, and the default dx brings its right
                    // edge 5 px inside the view's right side.
                    int startDelta = this.state.viewport.x - xyRect.x + 5;
                    dx = this.state.viewport.x + width - xyRect.x - xyRect.width - 5;
                    dy = 0;
                    // A narrow page is centred. With viewport.x 300, a 600-wide page at x 1000 and
                    // an 800-wide view, dx is -600, so viewport.x becomes 900.
                    if (xyRect.width <= width) {
                        dx = this.state.viewport.x - (xyRect.x - (width - xyRect.width) / 2);
                    } else if (page > this.state.currentPage) {
                        dx = startDelta;
                    } else if (page == this.state.currentPage && dx <= 0) {
                        dx = Math.min(startDelta, 0);
                    }
                } else {
                    int startDelta = this.state.viewport.y - xyRect.y + 5;
                    dy = this.state.viewport.y + height - xyRect.y - xyRect.height - 5;
                    dx = 0;
                    if (xyRect.height <= height) {
                        dy = this.state.viewport.y - (xyRect.y - (height - xyRect.height) / 2);
                    } else if (page > this.state.currentPage) {
                        dy = startDelta;
                    } else if (page == this.state.currentPage && dy <= 0) {
                        dy = Math.min(startDelta, 0);
                    }
                }
            } else if (page != this.state.currentPage) {
                dx = this.state.viewport.x - xyRect.x + this.state.renderer.horizontalMargin;
                dy = this.state.viewport.y - xyRect.y + this.state.renderer.verticalMargin;
            } else {
                dx = 0;
                dy = 0;
            }
            if (dx != 0 || dy != 0) {
                if (animate) {
                    if (this.scroller.animating) {
                        return false;
                    }
                    this.scroller.fling(dx, dy, 10);
                    this.isBusy = true;
                    return true;
                }
                this.state.viewport.x -= dx;
                this.state.viewport.y -= dy;
                this.invalidate();
                return true;
            }
        }
        return false;
    }

    public static boolean isDrmFile(RenderView renderView, String string) {
        return isDrmFile(string);
    }

    public static boolean setDrmChecked(RenderView renderView, boolean bl) {
        renderView.ignoreTouch = bl;
        return bl;
    }

    // True when the file starts with the NASCA DRM header.
    private static boolean isDrmFile(String string) {
        boolean bl = false;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(string);
            String string2 = new String("<## NASCA DRM FILE");
            byte[] header = new byte[string2.length()];
            fileInputStream.read(header, 0, string2.length());
            bl = string2.compareTo(new String(header)) == 0;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            bl = false;
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                }
            }
        }
        return bl;
    }

    @TargetApi(value=19)
    public RenderView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.history = new Stack<ViewSnapshot>();
        this.anchorPoint = new IntPoint();
        this.selectedIndex = -1;
        this.endPoint = new Point();
        this.dragOrigin = new Point();
        this.handler = new Handler(){

            @Override
            public final void handleMessage(Message message) {
                RenderView.this.showAnnotPopup();
            }
        };
        this.delayHandler = new Handler(){

            @Override
            public final void handleMessage(Message message) {
                if (!RenderView.this.getRenderState().drawingEnabled) {
                    Toast.makeText(RenderView.this.getContext(), RenderView.this.getContext().getResources().getString(R.string.msg_loading_asis), 0).show();
                }
                if (RenderView.this.getRenderState().ready) {
                    RenderView.setDrmChecked(RenderView.this, true);
                    MotionEvent motionEvent = (MotionEvent)message.obj;
                    Point point = RenderView.this.getPagePoint(RenderView.this.getRenderState().currentPage, (int)motionEvent.getX(), (int)motionEvent.getY());
                    if (RenderView.this.selectionRect != null && RenderView.this.selectionRect.contains(point.x, point.y)) {
                        RenderView.this.finishSelection();
                    } else {
                        RenderView.this.cancelSelection(true);
                    }
                    RenderView.setDrmChecked(RenderView.this, RenderView.this.drawController.canZoom());
                    if (RenderView.this.drawController.isPending() && RenderView.this.state.textSelectable) {
                        RenderView.this.resetInteraction(true);
                    }
                    Annotation annotation = RenderView.findAnnotationAt(RenderView.this, motionEvent);
                    if (annotation != null && annotation.isSelectable()) {
                        if (!annotation.isReadOnly()) {
                            RenderView.this.drawController.markDirty(true);
                            RenderView.this.drawController = new RenderTouchController(RenderView.this, annotation, false);
                            RenderView.this.drawController.onTouch(motionEvent);
                        }
                    } else if (RenderView.this.state.textSelectable && RenderView.this.getRenderState().document.isPointOnText(point, RenderView.this.getRenderState().initialized, RenderView.this.getRenderState().currentPage)) {
                        if (RenderView.this.getFindRange() == null) {
                            RenderView.this.annotationFilter = RenderView.this.getRenderState().document.findTextRange(point, point, false, RenderView.this.getRenderState().initialized, false, true, RenderView.this.getRenderState().currentPage);
                            RenderView.this.dragOffset.set(0, 0);
                        }
                        RenderView.this.mSelectionMode = 5;
                    } else {
                        if (RenderView.this.state.textSelectable && RenderView.this.drawController.canScroll()) {
                            RenderView.this.drawController = new PointSelectTool(RenderView.this, point, null);
                        }
                        RenderView.this.lastTapTime = 0L;
                        return;
                    }
                    RenderView.setDrmChecked(RenderView.this, false);
                    RenderView.this.invalidate();
                }
            }
        };
        PerformanceTracker.startLoadingTimer();
        this.context = context;
        this.resources = context.getApplicationContext().getResources();
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.addCallback(this);
        this.setScrollbarFadingEnabled(true);
        this.setFocusableInTouchMode(true);
        this.delegate = new TextSearcher(this);
        this.drawController = new PageTool(this);
        this.gestureDetector = new GestureDetector(context, new RenderViewGestureListener(this, this));
        this.gestureDetector.setIsLongpressEnabled(false);
        this.scaleDetector = new ScaleGestureDetector(context, new RenderViewScaleListener(this, (byte) 0));
        this.scaleDetector.setQuickScaleEnabled(false);
        TypedValue typedValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleLeft, typedValue, true);
        int n = typedValue.resourceId;
        this.getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleRight, typedValue, true);
        int n2 = typedValue.resourceId;
        this.handleBitmap = BitmapFactory.decodeResource(this.resources, n);
        this.rightHandle = BitmapFactory.decodeResource(this.resources, n2);
        this.hoverFlingListener = new SamsungUtils.SPenHoverFlingListener(){

            @Override
            public final boolean isMoreScroll(float f, float f2) {
                boolean bl = RenderView.this.getRenderState() != null ? !RenderView.this.getRenderState().initialized : true;
                boolean bl2 = false;
                if (bl) {
                    if (f == 0.0f) {
                        if (f2 > 0.0f) {
                            bl2 = RenderView.this.canScrollVertically(-25);
                        } else if (f2 < 0.0f) {
                            bl2 = RenderView.this.canScrollVertically(25);
                        }
                    } else if (f2 == 0.0f) {
                        if (f > 0.0f) {
                            bl2 = RenderView.this.canScrollHorizontally(-25);
                        } else if (f < 0.0f) {
                            bl2 = RenderView.this.canScrollHorizontally(25);
                        }
                    }
                }
                return bl2;
            }

            @Override
            public final void onFling(float f, float f2) {
                boolean bl = RenderView.this.getRenderState() != null ? !RenderView.this.getRenderState().initialized : true;
                if (bl) {
                    if (f == 0.0f) {
                        if (f2 > 0.0f) {
                            RenderView.this.scrollDelta(0, -25, 5);
                            return;
                        }
                        if (f2 >= 0.0f) return;
                        RenderView.this.scrollDelta(0, 25, 5);
                        return;
                    }
                    if (f2 != 0.0f) return;
                    if (f > 0.0f) {
                        RenderView.this.scrollDelta(-25, 0, 5);
                        return;
                    }
                    if (f >= 0.0f) return;
                    RenderView.this.scrollDelta(25, 0, 5);
                }
            }
        };
    }

	private TextBoxDialog annotController;
	private boolean historyEnabled;
	private Region clipRegion;
	private TextToSpeech mTts;
	private Toast mToast;
	private int mTtsState;
	private int savedOrientation;
	private boolean orientationLocked;

	public boolean backPressed() {
		return this.doFinish(true);
	}

	@Override
	public void bringToFront() {
		ViewGroup parent = (ViewGroup) this.getParent();
		this.requestFocus();
		parent.bringChildToFront(this);
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_gallery_port));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_gallery_land));

		View shadow;
		shadow = ((Activity) this.context).findViewById(R.id.tfp_land_thumb_background_shadow);
		if (shadow != null) {
			parent.bringChildToFront(shadow);
		}

		shadow = ((Activity) this.context).findViewById(R.id.tfp_port_thumb_background_shadow);
		if (shadow != null) {
			parent.bringChildToFront(shadow);
		}

		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_left));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_right));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_up));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_btn_down));
		parent.bringChildToFront(((Activity) this.context).findViewById(R.id.tfp_annot_tools));
	}

	public void calcLinks() {
		if (!this.cacheEnabled) {
			return;
		}
		if (this.state.fullScreen && !this.state.scrollLocked && this.renderThread == null) {
			this.gestureController.setBlocks(null);
			final RenderView view = this;
			this.renderThread = new Thread() {
				@Override
				public final void run() {
					try {
						Vector<Selection> blockList = view.getRenderState().document
								.getLinks(view.getRenderState().initialized, view.getRenderState().currentPage);
						RenderView.getScrollHandler(view).setBlocks(blockList);

						if (RenderView.getScrollHandler(view).hasBlocks() && RenderView.getSelectedIndex(view) != -1) {
							view.getRenderState().handler.pdfUpdate(18, view.getRenderState().currentPage);
						}

						view.getRenderState().scrollLocked = true;
					} catch (Exception | OutOfMemoryError ignored) {
					} finally {
						view.renderThread = null;
					}

				}
			};
			this.renderThread.start();
		}

	}

	public void calcViewForSearch(boolean initialized, boolean init) {
		try {
			boolean wasInitialized = this.state.initialized;
			this.state.initialized = initialized;
			if (init) {
				this.state.renderer.reset(false);
			}

			if (this.delegate.active && this.delegate.getMatchCount() > 0
					&& (this.state.initialized || wasInitialized != this.state.initialized)
					&& this.delegate.query != null && this.delegate.query.length() > 0) {
				this.delegate.search(this.delegate.query);
				this.ensureVisible(this.delegate.getMatch(this.delegate.matchIndex), false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean canSave(boolean checkUri) {
		if (this.state != null && this.state.modified) {
			if (this.state.path != null && !(new File(this.state.path)).canWrite()) {
				return false;
			}

			if (checkUri && this.state.file != null && this.state.uri != null) {
				return true;
			}

			if (this.state.freehand && AnnotManager.isEnabled() && this.state.document != null
					&& this.state.document.cpdfManager != null && this.state.document.cpdfManager.isDirty()) {
				return true;
			}
		}

		return false;
	}

	public void cancelSelection(boolean doRender) {
		if (this.selectionMode != 0) {
			this.selectionMode = 0;
			this.activeBlock = null;
			this.annotationFilter = null;
			this.clipRegion = null;
			if (doRender) {
				this.postInvalidate();
			}
		}

		if (!this.drawController.isPending()) {
			this.hidePopupBar();
		}
	}

	public boolean cancelTTS() {
		this.ttsState = 0;
		if (this.mTtsState != 0) {
			this.mTtsState = 0;
			if (this.mToast != null) {
				this.mToast.cancel();
			}

			if (this.textToSpeech != null) {
				this.textToSpeech.stop();
			}

			if (this.orientationLocked) {
				((Activity) this.context).setRequestedOrientation(this.savedOrientation);
				this.orientationLocked = false;
			}

			this.setKeepScreenOn(false);
			return true;
		} else {
			return false;
		}
	}

	public boolean checkHasText(int pageIndex) {
		RenderState state = this.state;
		if (state == null) {
			return false;
		}
		String text = null;
		if (state.document == null) {
			return false;
		}
		text = this.state.document.getPageText(this.state.currentPage);
		boolean hasText = false;
		if (text != null) {
			hasText = text.length() != 0;
		}
		return hasText;
	}

	public void closeDoc(boolean isEmpty) {
		this.scroller.stop();
		if (this.textToSpeech != null) {
			this.textToSpeech.shutdown();
			this.textToSpeech = null;
		}
		SearchManager.getInstance().cancelSearch();
		if (this.popupBar != null) {
			this.popupBar.dismiss();
			this.popupBar = null;
		}

		if (this.animThread != null) {
			this.state.visible = true;

			try {
				this.animThread.join();
			} catch (InterruptedException | NullPointerException ignored) {
			}
		}

		if (this.renderThread != null) {
			try {
				this.renderThread.join();
			} catch (InterruptedException | NullPointerException ignored) {
			}
		}

		this.saveRecent();
		this.history.clear();
		this.dismissEditTextBoxDialog();
		if (isEmpty && this.state != null) {
			DocumentRenderer pageRenderer = this.state.renderer;
			if (pageRenderer != null) {
				pageRenderer.cancelRequested = true;
				synchronized (pageRenderer) {
					pageRenderer.renderState = 2;
					pageRenderer.notify();
				}

				if (pageRenderer.renderThread != null) {
					try {
						pageRenderer.renderThread.join();
					} catch (InterruptedException ignored) {
					}

					pageRenderer.renderThread = null;
				}

				if (pageRenderer.backBitmap != null) {
					pageRenderer.backBitmap.recycle();
					pageRenderer.backBitmap = null;
				}

				pageRenderer.backCanvas = null;
				pageRenderer.document = null;
				pageRenderer.listener = null;
				if (pageRenderer.background != null) {
					pageRenderer.background.setCallback(null);
					pageRenderer.background = null;
				}
			}

			if (this.state.document != null) {
				this.state.document.closeFile();
				this.state.document = null;
			}

			if (this.state.file != null) {
				try {
					this.state.file.delete();
					this.state.file = null;
				} catch (SecurityException ignored) {
				}
			}
			RenderHandler handler = this.state.handler;
			if (handler != null) {
				handler.removeMessages(1);
				handler.errorHandlingListener = null;
				handler.renderView = null;
				this.state.handler = null;
			}

			this.state.modified = false;
		}

		if (isEmpty) {
			// Remove temporary folders older than three days.
			long currentTimeMillis = System.currentTimeMillis();
			File tempDir = new File(FileUtils.getSendDirectory(this.context, null));
			if (tempDir.exists()) {
				File[] files = tempDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File entry = files[i];
						if (entry.isDirectory() && currentTimeMillis - entry.lastModified() > 259200000L) {
							FileUtils.deleteRecursively(entry);
						}
					}
				}
			}
		}

		if (isEmpty) {
			((RenderScreen) this.context).docClosed = true;
		}

		if (isEmpty) {
			Activity activity = (Activity) this.context;
			activity.setResult(-1);
			activity.finish();
		}

	}

	@Override
	public int computeHorizontalScrollExtent() {
		return this.getWidth();
	}

	@Override
	public int computeHorizontalScrollOffset() {
		return this.state != null ? this.state.viewport.x : 0;
	}

	@Override
	public int computeHorizontalScrollRange() {
		return this.state != null && this.state.modified && this.state.renderer != null
				? this.state.renderer.getMaxScroll().x
				: 0;
	}

	@Override
	public int computeVerticalScrollExtent() {
		return this.getViewBottomInset();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return this.state != null ? this.state.viewport.y : 0;
	}

	@Override
	public int computeVerticalScrollRange() {
		return this.state != null && this.state.modified && this.state.renderer != null
				? this.state.renderer.getMaxScroll().y
				: 0;
	}

	public void continueTTS() {
		if (this.mTtsState == 3 && this.state.editable) {
			String text = this.getSpeechText(false);
			this.speakText(text);
		}

	}

	public void dismissAddStickyNoteAnnotationDialog() {
		if (this.addStickyNoteDialog != null) {
			this.addStickyNoteDialog.dismiss();
			this.addStickyNoteDialog = null;
		}

	}

	public void dismissEditTextBoxDialog() {
		if (this.annotController != null) {
			this.annotController.dismiss();
		}

	}

	public boolean doFinish(boolean modify) {
		try {
			SearchManager.getInstance();
			SearchManager.getInstance().cancelSearch();
			if (this.isSearchViewIsShown().booleanValue()) {
				RenderScreen.searchMenuItem.collapseActionView();
				if (modify) {
					return true;
				}
			}

			this.setDrawMode(0);
			if (this.popupBar != null) {
				this.cancelSelection(false);
				this.resetInteraction(true);
				if (modify) {
					return true;
				}
			}

			if (this.findBar != null && this.findBar.isShown()) {
				this.findBar.close();
				if (modify) {
					return true;
				}
			}

			if (this.cancelTTS() && modify) {
				return true;
			}

			if (this.history != null && !this.history.empty()) {
				if (this.historyEnabled) {
					ViewSnapshot snapshot = this.history.pop();
					if (this.state.initialized = snapshot.visible) {
						this.state.defaultZoomIndex = snapshot.zoomIndex;
						this.state.blocker.set(6,
								new com.fenvidor.android.pdf.render.IntPoint(snapshot.viewport), 0);
					} else {
						this.state.zoomIndex = snapshot.zoomIndex;
					}

					this.gotoPage(snapshot.pageIndex, snapshot.viewport, false, true);
					this.selectedIndex = snapshot.scrollOffset;
					this.invalidate();
				}

				if (modify) {
					return true;
				}
			}

			if (this.drawController != null && !this.drawController.canScroll()) {
				this.resetInteraction(false);
				this.invalidate();
				if (modify) {
					return true;
				}
			}

			ActionFrameWorkActivity afwActivity = (ActionFrameWorkActivity) this.context;
			if (afwActivity.isSDKMode() && !afwActivity.getActionController().isReadOnlyMode()
					&& !afwActivity.getActionController().isSaveVisible()) {
				this.closeDoc(true);
				return true;
			} else {
				if (this.state != null && this.state.modified) {
					return !this.closeDocWithSave(true, (Runnable) null);
				}

				this.closeDoc(true);
				return true;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			return true;
		}
	}

	public void doSave() {
		RenderScreen activity = (RenderScreen) this.context;
		Intent intent = activity.getIntent();
		String uriRealPath = activity.getIntent().getStringExtra("local_contenturi_realpath");
		// A real path passed with the intent replaces the path as the save target, and the extra is
		// used only once.
		if (uriRealPath != null) {
			this.state.path = uriRealPath;
			activity.getIntent().removeExtra("local_contenturi_realpath");
		}

		final RenderView view = this;
		if (intent.getBooleanExtra("isOnlineFile", false)) {
			try {
				this.saveModifiedAnnots(this.state.path, true, true);
				intent.putExtra("savedFilePath", this.state.path);
				intent.putExtra("destFileDirForUpload", intent.getStringExtra("selected_dir"));
				Intent uploadIntent = new Intent("com.fenvidor.android.manager.ACTION_UPLOAD");
				uploadIntent.putExtras(intent);
				uploadIntent.setPackage(activity.getPackageName());
				uploadIntent.putExtra("extra_messenger", new Messenger(new Handler() {
					private ProgressDialog progressDialog;

					@Override
					public final void handleMessage(Message msg) {
						super.handleMessage(msg);
						Resources res = view.getContext().getResources();
						switch (msg.what) {
						case 1:
							this.progressDialog = ProgressDialog.show(view.getContext(),
									res.getString(R.string.tfp_app_name),
									res.getString(R.string.tfp_msg_uploader_prepared), true, false);
							break;
						case 2:
							this.progressDialog.setIndeterminate(false);
							this.progressDialog.setMax(100);
							this.progressDialog.setMessage(res.getString(R.string.tfp_msg_uploader_uploading));
							this.progressDialog.setProgress(0);
							break;
						case 3:
							this.progressDialog.setMessage(
									res.getString(R.string.tfp_msg_uploader_uploading) + NumberFormat.getPercentInstance()
											.format(msg.arg1 / 100.0F));
							this.progressDialog.setProgress(msg.arg1);
							break;
						case 4:
							if (msg.arg1 == 1) {
								this.progressDialog.dismiss();
							}

							Toast.makeText(view.getContext(), res.getString(msg.arg2), 0).show();
							break;
						case 5:
							if (msg.arg1 == 1) {
								this.progressDialog.dismiss();
							}

							Toast.makeText(view.getContext(),
									res.getString(R.string.tfp_msg_uploader_finish), 0).show();
							break;
						case 6:
							this.progressDialog.dismiss();
							Toast.makeText(view.getContext(),
									res.getString(R.string.tfp_msg_uploader_cancelled), 0).show();
						}

					}
				}));
				activity.startService(uploadIntent);
			} catch (FileNotFoundException e) {
				AppHelper.showAlertFromResource(this.context, R.string.tfp_err_file_not_exist, false, false);
			} catch (Exception e) {
				AppHelper.showAlertFromResource(this.context, R.string.tfp_err_operation_failed, false, false);
			}

		} else {
			File file1;
			if (System.getProperty("com.rensanor.saveaspolicy", "enabled").equalsIgnoreCase("enabled")) {
				if (this.state.file != null) {
					((RenderScreen) this.context).showSaveAs(false, false);
					return;
				}

				file1 = new File(this.state.path);
				if (!file1.exists()) {
					AppHelper.showAlertFromResource(this.context, R.string.tfp_err_file_not_exist, false, false);
					return;
				}

				if (!file1.canWrite()) {
					if (file1.exists()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
						builder.setTitle(R.string.tfp_app_name);
						builder.setMessage(R.string.tfp_err_read_only_file);
						builder.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								((RenderScreen) view.getContext()).showSaveAs(false, false);
							}
						});
						builder.setNegativeButton(R.string.tfp_misc_cancel, null);
						builder.show();
					}

					return;
				}
			} else if (this.state.file != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
				builder.setTitle(R.string.tfp_app_name);
				builder.setMessage(AppHelper.replaceSubstring(this.context.getString(R.string.tfp_confirm_save), "%1",
						this.state.name));
				builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int i) {
						String str = Environment.getExternalStorageDirectory().getAbsolutePath();
						if (!str.endsWith(File.separator)) {
							str = str + File.separator;
						}

						File dest = new File(str + view.getRenderState().name);
						RenderView saveView = view;
						saveView.doSaveAs(saveView.getRenderState().file, dest);
					}
				});
				builder.setNegativeButton(R.string.tfp_misc_no, null);
				builder.show();
				return;
			}

			file1 = new File(this.state.path);
			this.doSaveAs(file1, file1);
		}
	}

	public void doSaveAs(File orig, File dest) {
		boolean isSDKMode = false;
		if (this.context instanceof ActionFrameWorkActivity) {
			isSDKMode = LordedorActivity.mSdkConfig.isSDKInterface;
		}

		if (isSDKMode) {
			OfficeSDKBroadCastUtil.onSaveing(this.context);
		}

		if (orig.equals(dest)) {
			try {
				this.saveModifiedAnnots(orig.getPath(), true, true);
				String stringSaveTo = String.format(this.context.getString(R.string.msg_saved_to), orig.getPath());
				Toast.makeText(this.context, stringSaveTo, Toast.LENGTH_SHORT).show();
				MediaScanner.scanExisting(this.context, dest);
				ActionUtils.addToRecent((UnifiedRenderScreen) this.context, dest.getPath());
				if(isSDKMode) {
					OfficeSDKBroadCastUtil.onSaved(this.context, orig.getAbsolutePath(), dest.getAbsolutePath());
				}
			} catch (Exception exception) {
				AppHelper.showAlertFromResource(this.context, R.string.tfp_err_operation_failed, false, false);

				if(isSDKMode) {
					OfficeSDKBroadCastUtil.onSaveError(context);
				}
			}
		} else {
			this.saveRecent();
			final RenderView view = this;
			final boolean sdkModeFinal = isSDKMode;
			FileUtils.copyFile(this.context, new FileCopyListener() {
				@Override
				public final void onFileCopied(File source, File target) {
					String path = target.getPath();
					try {
						view.saveModifiedAnnots(path, true, true);
						Uri uri = Uri.fromFile(target);

						String name = target.getName();
						if (view.state != null && view.state.uri != null) {
							view.state.uri = uri;
							view.state.name = name;
							view.state.path = path;
							if (view.context != null) {
								((RenderScreen) view.context).setTitle(name);
								if (view.state.file != null) {
									try {
										view.state.file.delete();
										view.state.file = null;
									} catch (SecurityException ignored) {
									}
								}

							}

						}

						view.saveRecent();
						String text = String.format(view.getContext().getString(R.string.msg_saved_to), target.getPath());
						Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
						MediaScanner.scanPath(view.getContext(), path);
						ActionUtils.addToRecent((UnifiedRenderScreen) view.getContext(), path);
						((RenderScreen) view.getContext()).getIntent().removeExtra("local_contenturi_realpath");
						if(sdkModeFinal) {
							OfficeSDKBroadCastUtil.onSaved(view.getContext(), source.getAbsolutePath(), target.getAbsolutePath());
						}
					} catch (Exception e) {
						AppHelper.showAlertFromResource(view.getContext(), R.string.tfp_err_operation_failed, false, false);
						if(sdkModeFinal) {
							OfficeSDKBroadCastUtil.onSaveError(view.getContext());
						}
						try {
							target.delete();
						} catch (SecurityException ignored) {
						}
					}

				}
			}, orig, dest, true);
		}
	}

    private Thread workerThread;
    private PopupBar editBar;
    private int pendingAction;
    private ToolMarker errorHandlingListener;
    private boolean invalidatePending;
    private long lastInvalidateTime;
    private boolean pendingUpdate;

    public void ensureVisible(Selection blob, boolean redraw) {
        this.scroller.stop();
        if (blob != null && blob.rects.size() > 0) {
            int deltaX;
            int centerY;
            XYRect clamp = blob.rects.elementAt(0);
            Rect selRect = getScreenRect(this.state.currentPage, clamp);
            if (isBookmarkPresent()) {
                IntPoint targetViewport = this.state.viewport;
                targetViewport.x += selRect.left;
                targetViewport.y += selRect.top;
                clampScrollToBounds((IntPoint) null, false);
                return;
            }
            int width = getWidth();
            int height = getViewBottomInset();
            deltaX = (width / 2) - selRect.centerX();
            centerY = (height / 2) - selRect.centerY();
            if (!inContinuousViewMode()) {
                // Keep the page edges from moving inside the screen along the scrolling axis
                XYRect pageRect = this.state.renderer.layoutPage(this.state.currentPage, false);
                if (isPageLoaded()) {
                    if (pageRect.width > width) {
                        int screen_left = pageRect.x + deltaX;
                        if (screen_left - this.state.viewport.x > 0) {
                            deltaX = this.state.viewport.x - pageRect.x;
                        } else if ((pageRect.x + pageRect.width) + deltaX - this.state.viewport.x < width) {
                            deltaX = width - ((pageRect.x + pageRect.width) - this.state.viewport.x);
                        }
                    } else {
                        deltaX = 0;
                    }
                } else if (pageRect.height > height) {
                    int screen_top = pageRect.y + centerY;
                    if (screen_top - this.state.viewport.y > 0) {
                        centerY = this.state.viewport.y - pageRect.y;
                    } else if ((pageRect.y + pageRect.height) + centerY - this.state.viewport.y < height) {
                        centerY = height - ((pageRect.y + pageRect.height) - this.state.viewport.y);
                    }
                } else {
                    centerY = 0;
                }
            }
            IntPoint intPoint = this.state.viewport;
            intPoint.x -= deltaX;
            intPoint = this.state.viewport;
            intPoint.y -= centerY;
            clampScrollToBounds((IntPoint) null, false);
            if (redraw) {
                this.state.renderer.reset(true);
            }
            this.state.renderer.draw(null, this.state.viewport, getPageMsg(), true, false);
        }
    }

    public String getArabicZoomString(String number) {
        return LayoutDirectionUtil.isRtl(getContext()) ? number.substring(number.length() - 1) + number.substring(0, number.length() - 1) : number;
    }

    public int getBackgroundColor() {
        return getResources().getColor(R.color.render_view_background);
    }

    public Drawable getBackgroundDrawable() {
        int res_background = R.drawable.tfp_render_background;
        if (!getResources().getBoolean(R.bool.drawable_background_render_view) || res_background == -1) {
            return null;
        }
        Bitmap src_background = BitmapFactory.decodeResource(this.resources, res_background);
        Drawable back = new BitmapDrawable(this.resources, src_background);
        back.setBounds(0, 0, getWidth(), getHeight());
        return back;
    }

    public FindBar getFindBar() {
        return this.findBar;
    }

    public TextSearcher getFindManager() {
        return this.delegate;
    }

    public Token getFindRange() {
        return this.findRange;
    }

    public int getFreehandColor() {
        return PdfPreferences.getFreehandColor(getContext());
    }

    public float getFreehandWidth() {
        return PdfPreferences.getFreehandWidth(getContext()) * 4.1666665f;
    }

    public int getNumPages() {
        return this.state.document != null ? this.state.document.pageCount : 0;
    }

    public int getOrientationZoomLevel() {
        return this.state.renderer != null ? this.state.renderer.getFitPageScale() : 0;
    }

    public String getPageMsg() {
        int msg = -1;
        if (this.state.modified && this.state.document.hasBlockerOverlay(this.state.currentPage) && this.blankPageHint) {
            msg = R.string.tfp_msg_blank_page;
        } else if (this.state.modified && this.state.document.isTileLoaded(this.state.currentPage)) {
            msg = R.string.tfp_msg_err_loading_page;
        } else if (!this.state.modified || !this.state.initialized || !this.state.document.isPageReady(this.state.currentPage)) {
            msg = -1;
        } else {
            msg = R.string.tfp_msg_no_read_mode;
        }
        if (msg != -1) {
            return this.resources.getString(msg);
        }
        return null;
    }

    /**
     * Returns viewState.currentPage, which this class also passes as the page number to getScreenRect.
     */
    public int getPageNum() {
        return this.state.currentPage;
    }

    /**
     * Maps the page's own coordinates (its bounds at the layout's dpi) to view pixels: scaled to the
     * page's laid-out rectangle and moved by the scroll position.
     */
    public Matrix getPageMatrix(int pageNum) {
        XYRect rect = this.state.renderer.layoutPage(pageNum, false);
        XYRect bounds = this.state.renderer.getPageBounds(pageNum, false);
        Matrix matrix = new Matrix();
        if (bounds.width > 0 && bounds.height > 0) {
            matrix.setScale((float) rect.width / bounds.width, (float) rect.height / bounds.height);
        }
        matrix.postTranslate(rect.x - this.state.viewport.x, rect.y - this.state.viewport.y);
        return matrix;
    }

    public Point toScreenPoint(int pageNum, float pageX, float pageY) {
        float[] pt = new float[]{pageX, pageY};
        getPageMatrix(pageNum).mapPoints(pt);
        return new Point(Math.round(pt[0]), Math.round(pt[1]));
    }

    public Point getPagePoint(int pageNum, float screenX, float screenY) {
        float[] pt = new float[]{screenX, screenY};

        Matrix xform = getPageMatrix(pageNum);
        Matrix inverse = new Matrix();

        xform.invert(inverse);
        inverse.mapPoints(pt);

        return new Point(Math.round(pt[0]), Math.round(pt[1]));
    }

    public Rect getPageRect(int pageNum, XYRect screen) {
        Matrix xform = getPageMatrix(pageNum);
        Matrix inverse = new Matrix();

        xform.invert(inverse);
        RectF rectf = screen.toRectF();
        inverse.mapRect(rectf);
        Rect result = new Rect();
        rectf.round(result);
        return result;
    }

    public boolean getReadMode() {
        return this.state == null ? false : this.state.initialized;
    }

    public RenderState getRenderState() {
        return this.state;
    }

    public int getScreenDPI() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return Math.round(metrics.density * 160.0f);
    }

    public Rect getScreenRect(int pageNum, XYRect page) {
        Matrix xform = getPageMatrix(pageNum);
        RectF rectf = page.toRectF();
        xform.mapRect(rectf);
        Rect result = new Rect();
        rectf.round(result);
        return result;
    }


    public int getScrollbarWH() {
        return 0;
    }

    public ToolBar getToolBar() {
        return this.toolBar;
    }

    public void gotoLocation(int pageNum, int refIndex, Object ref, int x, boolean useHistory) {
        if (useHistory && this.historyEnabled) {
            XYRect pageData = this.state.renderer.layoutPage(this.state.currentPage, false);
            IntPoint viewport = new IntPoint(this.state.viewport.x - pageData.x, this.state.viewport.y - pageData.y);
            this.history.push(new ViewSnapshot(this, this.state.currentPage, this.state.initialized, this.state.initialized ? this.state.defaultZoomIndex : this.state.zoomIndex, viewport, this.selectedIndex));
        }
        this.state.blocker.set(refIndex, ref, x);
        gotoPage(pageNum, null, false, true);
        this.dragging = false;
    }

    public void gotoURI(final String url) {
        final RenderView view = this;
        ConnectionPromptUtils.showWlanPrompt((Activity) this.context, new Runnable() {
            @Override
            public final void run() {
                try {
                    view.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception ex) {
                }
            }
        });
    }

    public void hidePopupBar() {
        if (this.popupBar != null) {
            this.popupBar.dismiss();
        }
    }

    public boolean inContinuousViewMode() {
        if (this.state == null || this.state.renderer == null) {
            return false;
        }
        return (this.state.renderer.flags & 1) == 1;
    }

    public void initView(Uri uri, String title, String path, String password, File file, int defaultZoomLevel, int defaultZoomIndex, boolean thumbnail, boolean supportEditView, boolean readonly, boolean supportReadView, boolean supportFreehandMode, boolean supportCpdf) {

        this.state = new RenderState(defaultZoomIndex, thumbnail, supportEditView, readonly, supportReadView, supportFreehandMode, supportCpdf);

        this.state.uri = uri;
        this.state.name = title;
        this.state.path = path;
        this.state.password = password;
        this.state.file = file;
        this.state.saved = true;
        this.state.handler = new RenderHandler(this, this.state);

        if (this.errorHandling) {
            this.state.handler.errorHandling = this.errorHandling;
            this.state.handler.errorHandlingListener = this.errorHandlingListener;
        }

        int mbAvailable = ((ActivityManager) this.context.getSystemService("activity")).getMemoryClass();
        if (mbAvailable > 48) {
            mbAvailable = 48;
        }
        boolean useDoubleBuffer = mbAvailable >= 24;
        int m10 = mbAvailable * 1000000;

        int offScreenBufferSize = m10 / 3;
        int tempBufferSize = m10 / 6;
        int cached_oss_size = 500000;

        IndexColor color = new IndexColor();

        this.state.document = new PdfPageRenderer(offScreenBufferSize, defaultZoomLevel, cached_oss_size, tempBufferSize, useDoubleBuffer, color);
        if (this.state.document.getRenderOptions() != null) {
            this.state.document.getRenderOptions().setAntiAlias(true);
            this.state.document.getRenderOptions().setFilterBitmap(true);
            this.state.document.getRenderOptions().setDither(false);
        }
        PdfPageRenderer.setCpdfEnabled(supportCpdf);

        this.cacheEnabled = true;

        PdfPageRenderer.setLinkDetectionEnabled(true);
        this.historyEnabled = this.cacheEnabled;

        // Reset the shared search state for the newly opened document
        SearchManager manager = SearchManager.getInstance();
        PdfPageRenderer document = this.state.document;
        manager.viewRef = new WeakReference<>(this);
        manager.documentRef = new WeakReference<>(document);
        manager.results.clear();
        manager.hasResults = null;
        manager.matchIndex = 0;
        manager.query = "";
        manager.currentMatch = -1;
        manager.cancelled = false;
        TextAnnotation.clearIconCache();
        CachedFont.clearCache();
    }

    public boolean isDrawModeStarted() {
        return this.drawController.getMode() != 0 && this.drawController.isPending();
    }

    public boolean isEditBarVisible() {
        return this.editBar != null;
    }

    public boolean isErrorHandling() {
        return this.errorHandling;
    }

    public boolean isPopupBarVisible() {
        return this.popupBar != null;
    }

    public boolean isReadingView() {
        return this.state.initialized;
    }

    public Boolean isSearchViewIsShown() {
        if (((RenderScreen) this.context).searchView == null || !((RenderScreen) this.context).searchView.isShown()) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public boolean isTTSActive(boolean isShowToast) {
        if (this.ttsState == 0) {
            return false;
        }
        if (isShowToast) {
            if (this.ttsToast == null) {
                this.ttsToast = Toast.makeText(this.context, this.resources.getString(R.string.tfp_misc_cancel_audio), 1);
                this.ttsToast.setGravity(1, 0, 0);
            }
            this.ttsToast.show();
        }
        return true;
    }

    public boolean isTextSelected() {
        return this.selectionMode == 2;
    }

    public boolean isUsableAnnotEditTools() {
        if (this.state == null) {
            return false;
        }
        if (this.context == null) {
            return false;
        }

        return !this.state.initialized && this.state.freehand && AnnotManager.isEnabled() && PdfPreferences.isShowComments(this.context);
    }

    public void loadDoc(final String path, final String password) {
        if (!this.state.visible) {
            final RenderView view = this;
            this.animThread = new Thread() {
                @Override
                public final void run() {
                    view.getRenderState().readOnly = false;
                    int errorString = -1;
                    try {
                        try {
                            view.getRenderState().handler.pdfUpdate(2, 0);
                            if (path != null) {
                                view.getRenderState().password = password;
                                view.getRenderState().document.openFileByPath(path, password, view.getRenderState().handler);
                            } else {
                                errorString = R.string.tfp_err_out_of_memory;
                            }
                        } catch (BadCatalogException ex3) {
                            errorString = R.string.tfp_err_bad_catalog;
                        } catch (DamagedException ex4) {
                            errorString = R.string.msg_invalid_format;
                        } catch (EncryptedException ex5) {
                            int tfp_err_non_standard_security_handler;
                            // With PdfLog.enabled, the security-handler error is reported and the
                            // flag is cleared. With askPassword set, no error text is sent: pdfUpdate
                            // gets 4 when no password was given and 20 when one was.
                            if (PdfLog.enabled) {
                                tfp_err_non_standard_security_handler = R.string.tfp_err_non_standard_security_handler;
                                PdfLog.enabled = false;
                            } else if (view.getRenderState().askPassword) {
                                if (password == null) {
                                    view.getRenderState().handler.pdfUpdate(4, 0);
                                } else {
                                    view.getRenderState().handler.pdfUpdate(20, 0);
                                }
                                tfp_err_non_standard_security_handler = -1;
                            } else {
                                tfp_err_non_standard_security_handler = R.string.tfp_err_non_standard_security_handler;
                            }
                            errorString = tfp_err_non_standard_security_handler;
                        } catch (OpenFileException ex6) {
                            errorString = R.string.tfp_err_open_file;
                        } catch (OutOfMemoryError e) {
                            errorString = R.string.tfp_err_out_of_memory;
                        } catch (Exception ex7) {
                            int msg_secured_document_not_supported;
                            if (RenderView.isDrmFile(view, path)) {
                                msg_secured_document_not_supported = R.string.msg_secured_document_not_supported;
                            } else if (view.getRenderState().document == null) {
                                msg_secured_document_not_supported = -1;
                            } else msg_secured_document_not_supported = R.string.tfp_err_open_unknown;
                            errorString = msg_secured_document_not_supported;
                        }
                    } catch (Throwable th) {
                        RenderView.clearSpeechThread(view, (Thread) null);
                        if (errorString != -1) {
                            view.getRenderState().handler.pdfUpdate(1, errorString);
                        }
                        throw th;
                    }
                    RenderView.clearSpeechThread(view, (Thread) null);
                    if (errorString != -1) {
                        view.getRenderState().handler.pdfUpdate(1, errorString);
                    }
                }
            };
            this.animThread.start();
        }
    }

    public void lockToast(boolean lock) {
        this.isRelayoutPending = lock;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event.getAction() == 4) {
            this.dragging = !inContinuousViewMode();
            ((AnnotTools) ((Activity) this.context).findViewById(R.id.tfp_annot_tools)).clearSelection();
            updateSiblingViews(true);
            finishSelection();
        }
        return super.onDragEvent(event);
    }

    @Override
    @SuppressLint({"WrongCall"})
    public void invalidate() {
        final long currentTime = System.currentTimeMillis();
        final long elapsed = currentTime - this.lastInvalidateTime;
        if (elapsed < 16L) {
            // Throttle redraws: schedule one delayed redraw for the rest of the frame interval
            if (!this.invalidatePending) {
                this.invalidatePending = true;
                final RenderView view = this;
                postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        view.invalidate();
                    }
                }, 16L - elapsed);
            }
            return;
        }
        this.invalidatePending = false;
        this.lastInvalidateTime = currentTime;
        if (this.drawEnabled) {
            Canvas canvas = null;
            try {
                canvas = this.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    synchronized (this.surfaceHolder) {
                        onDraw(canvas);
                        long now = System.currentTimeMillis();
                        if (this.fpsWindowStart < 0) {
                            this.fpsWindowStart = now;
                            this.frameCount = 0;
                        } else {
                            this.frameCount++;
                            if (now - this.fpsWindowStart > 1000) {
                                Log.v("RenderView", "FPS: " + this.frameCount * 1000.0f / (now - this.fpsWindowStart));
                                this.fpsWindowStart = now;
                                this.frameCount = 0;
                            }
                        }
                        PerformanceTracker.reportFpsForEvent(getContext(), 400);
                    }
                }
            } catch (Exception e) {
                // A failed frame is skipped; the canvas is still released below
            } finally {
                if (canvas != null) {
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    private long lastFrameTime = -1;
    private boolean hasPendingDraw;
    private RectF pageBounds;
    private Bitmap backBitmap2;
    private int pendingPage = 0;
    private Point anchorPoint2 = new Point();

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (this.state != null && this.state.modified && this.state.renderer != null) {
            boolean drawAnnotations = PdfPreferences.isShowComments(this.context) && !this.state.initialized;

            if (this.state.renderer.drawAnnotations != drawAnnotations) {
                this.state.renderer.dirtyRects.addElement(new XYRect(0, 0, this.state.renderer.viewWidth, this.state.renderer.viewHeight));
                this.state.renderer.drawAnnotations = drawAnnotations;
            }
            boolean orientationChanged = this.state.renderer.pendingState != 0 && this.state.renderer.pendingState != this.resources.getConfiguration().orientation;
            this.state.renderer.pendingState = this.resources.getConfiguration().orientation;

            boolean viewSizeChanged = width != this.state.renderer.viewWidth || height != this.state.renderer.viewHeight;
            boolean rotated = this.state.scrollPosition != this.state.renderer.rotation;
            if (orientationChanged || viewSizeChanged || rotated) {
                boolean zoomChanged = needsRecalc();
                XYRect pageRect2 = this.state.renderer.layoutPage(this.state.currentPage, false);
                IntPoint viewDiff = new IntPoint(this.state.viewport.x - pageRect2.x, this.state.viewport.y - pageRect2.y);
                if (rotated && this.state.renderer.rotation != this.state.scrollPosition) {
                    this.state.renderer.reset(true);
                    this.state.renderer.rotation = this.state.scrollPosition;
                    this.state.renderer.initLayout();
                    this.state.renderer.updateMargins();
                    this.state.renderer.resetScrollRange();
                }
                this.state.renderer.setViewSize(width, height);
                this.state.renderer.setBackground(getBackgroundDrawable());
                int scale;
                if (this.state.initialized) {
                    scale = this.state.defaultZoomIndex;
                } else if (zoomChanged) {
                    if (isPageLoaded()) {
                        scale = this.state.renderer.getPageFitWidthScale(this.state.currentPage);
                    } else {
                        scale = this.state.renderer.getFitHeightScale();
                    }
                } else {
                    scale = this.state.zoomIndex;
                    if (scale <= 1000 || scale == 0) {
                        scale = 1;
                    }
                }
                calcView(this.state.initialized, scale, null, 0);
                if (this.state.renderer.getCenterPage((IntPoint) null) != this.state.currentPage) {
                    XYRect newRect = this.state.renderer.layoutPage(this.state.currentPage, false);
                    this.state.viewport.x = (newRect.width / 2 + newRect.x) - (getWidth() / 2);
                    this.state.viewport.y = (newRect.height / 2 + newRect.y) - (getViewBottomInset() / 2);
                } else if (this.state.initialized && viewSizeChanged) {
                    XYRect newRect = this.state.renderer.layoutPage(this.state.currentPage, false);
                    if (isPageLoaded()) {
                        this.state.viewport.x = newRect.x + ((int) (((long) newRect.width) * viewDiff.x / pageRect2.width));
                        this.state.viewport.y = 0;
                    } else {
                        this.state.viewport.x = 0;
                        this.state.viewport.y = newRect.y + ((int) (((long) newRect.height) * viewDiff.y / pageRect2.height));
                    }
                }
                clampScrollToBounds((IntPoint) null, false);
            }

            boolean delayed;
            if (!this.isScrolling && this.pendingPage == 0) {
                delayed = this.state.initialized
                        || this.state.editable
                        || this.state.document.isPageReady(this.state.currentPage)
                        || !this.state.document.isParsing();
            } else {
                delayed = false;
            }
            if (this.hasPendingDraw) {
                delayed = this.state.initialized;
            }

            boolean d = (this.scroller.animating) && inContinuousViewMode();

            this.state.renderer.draw(canvas, this.state.viewport, getPageMsg(), delayed, d);

            RenderScreen screen = (RenderScreen) this.context;
            if (screen != null && screen.overlayView != null
                    && (d && isFitPage || this.state.initialized)
                    && PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("cont")) {
                screen.overlayView.invalidate();
            }

            if (drawAnnotations) {
                // Whatever is drawn later ends up on top. In mode 4 the pages cover the content;
                // otherwise the content covers the pages.
                // The page's annotations as the annotation manager holds them (those not saved yet
                // too) go over the page.
                if (drawController.getScrollX() == 4) {
                    drawController.drawContent(canvas);
                    state.renderer.draw(canvas, state.viewport, getPageMsg(), true, false);
                    state.renderer.drawOverlay(canvas);
                } else {
                    state.renderer.draw(canvas, state.viewport, getPageMsg(), true, false);
                    state.renderer.drawOverlay(canvas);
                    drawController.drawContent(canvas);
                }
            } else {
                drawController.drawContent(canvas);
            }
            drawController.drawOverlay(canvas);
            if (this.delegate.active) {
                int index = this.delegate.matchIndex;
                int count = this.delegate.getMatchCount();
                for (int i = 0; i < count; i++) {
                    drawSelectionHighlight(canvas, this.delegate.getMatch(i), this.bufferSize, i == index);
                }
            } else if (this.findRange != null && this.state != null) {
                Selection selection = this.state.document.getSelection(this.findRange, false, this.state.initialized, this.findPage, true);
                if (selection != null) {
                    drawSelectionHighlight(canvas, selection, this.bufferSize, true);
                }
            }
            int index2 = this.selectedIndex;
            if (this.gestureController.hasBlocks() && index2 != -1) {
                drawSelectionHighlight(canvas, this.gestureController.getBlockAt(index2), 15169825, this.editable);
            }
            if (this.activeBlock != null) {
                Paint paint = new Paint();
                paint.setColor(-5714447);
                paint.setStyle(Paint.Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

                XYRect pageRect;
                if (this.state.initialized) {
                    pageRect = new XYRect(this.activeBlock.viewLeft, this.activeBlock.viewTop, this.activeBlock.viewRight - this.activeBlock.viewLeft, this.activeBlock.viewBottom - this.activeBlock.viewTop);
                } else {
                    pageRect = new XYRect(this.activeBlock.left, this.activeBlock.top, this.activeBlock.right - this.activeBlock.left, this.activeBlock.bottom - this.activeBlock.top);
                }
                canvas.drawRect(getScreenRect(this.state.currentPage, pageRect), paint);
            } else if (this.annotationFilter != null) {
                Selection selection = this.state.document.getSelection(this.annotationFilter, false, this.state.initialized, this.state.currentPage);
                if (selection != null && selection.type == 1) {
                    Region region = new Region();
                    Enumeration<XYRect> enu = selection.rects.elements();
                    while (enu.hasMoreElements()) {
                        XYRect r = enu.nextElement();
                        region.union(new Rect(r.x, r.y, r.width + r.x, r.height + r.y + 10));
                    }

                    TypedValue typedValue = new TypedValue();

                    getContext().getTheme().resolveAttribute(android.R.attr.textColorHighlight, typedValue, true);

                    int highlightColor = this.resources.getColor(typedValue.resourceId);

                    Paint paint = new Paint();
                    paint.setColor(highlightColor);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

                    Path newPath = region.getBoundaryPath();
                    newPath.transform(getPageMatrix(state.currentPage));

                    paint.setColor(Color.parseColor("#6633b5e5"));
                    canvas.drawPath(newPath, paint);
                    clipRegion = region;

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setXfermode(null);
                    canvas.drawPath(newPath, paint);

                    // selection handles
                    if (state.textSelectable && selectionMode != 7) {
                        if (handleBitmap != null) {
                            Paint paint2 = new Paint();
                            paint2.setStyle(Paint.Style.FILL);
                            paint2.setColor(0xFF2EA9FF);
                            paint2.setStrokeWidth(AppHelper.spToPx(context, 1));
                            int h = (handleBitmap.getWidth() * 74 + 73) / 94;
                            int handleWidth = handleBitmap.getWidth();

                            XYRect firstRect = selection.rects.firstElement();
                            XYRect lastRect = selection.rects.lastElement();
                            // the handle nearest to the end point is drawn
                            if (Math.sqrt(Math.pow((double) (endPoint.x - firstRect.x), 2.0d) + Math.pow((double) (endPoint.y - (firstRect.y + firstRect.height)), 2.0d)) <= Math.sqrt(Math.pow((double) (endPoint.x - (lastRect.x + lastRect.width)), 2.0d) + Math.pow((double) (endPoint.y - (lastRect.y + lastRect.height)), 2.0d))) {
                                Point leftScreenPointOne = toScreenPoint(state.currentPage, (float) firstRect.x, (float) firstRect.y);
                                Point leftScreenPointTwo = toScreenPoint(state.currentPage, (float) firstRect.x, (float) (firstRect.y + firstRect.height));
                                canvas.drawLine(leftScreenPointOne.x, leftScreenPointOne.y, leftScreenPointTwo.x, leftScreenPointTwo.y, paint2);
                                canvas.drawBitmap(handleBitmap, (float) (leftScreenPointTwo.x - h), (float) leftScreenPointTwo.y, paint2);
                            } else {
                                Point rightScreenPointOne = toScreenPoint(state.currentPage, (float) (lastRect.x + lastRect.width), (float) lastRect.y);

                                Point rightScreenPointTwo = toScreenPoint(state.currentPage, (float) (lastRect.x + lastRect.width), (float) (lastRect.y + lastRect.height));

                                canvas.drawLine(rightScreenPointOne.x, rightScreenPointOne.y, rightScreenPointTwo.x, rightScreenPointTwo.y, paint2);
                                canvas.drawBitmap(rightHandle, (float) (rightScreenPointTwo.x - (handleWidth - h)), (float) rightScreenPointTwo.y, paint2);
                            }
                        } else {
                            int size = this.getScreenDPI() / 24;

                            Paint paint2 = new Paint();
                            paint2.setStyle(Paint.Style.FILL);
                            paint2.setColor(0xFFFF9900);

                            XYRect firstRect = selection.rects.firstElement();
                            Point leftScreenPointOne, leftScreenPointTwo;
                            if (this.state.initialized || selection.endIndexes.firstElement().intValue() == 0) {
                                leftScreenPointOne = toScreenPoint(state.currentPage, (float) firstRect.x, (float) firstRect.y);
                                leftScreenPointTwo = toScreenPoint(state.currentPage, (float) firstRect.x, (float) ((firstRect.y + firstRect.height) - 1));
                                canvas.drawRect((float) leftScreenPointOne.x - 1.5f, (float) leftScreenPointOne.y, (float) leftScreenPointOne.x + 1.5f, (float) leftScreenPointTwo.y, paint2);
                                leftScreenPointTwo = new Point(leftScreenPointOne.x, leftScreenPointOne.y - size);
                            } else {
                                leftScreenPointOne = toScreenPoint(state.currentPage, (float) firstRect.x, (float) firstRect.y);
                                leftScreenPointTwo = toScreenPoint(state.currentPage, (float) ((firstRect.x + firstRect.width) - 1), (float) firstRect.y);

                                canvas.drawRect(leftScreenPointOne.x, leftScreenPointOne.y - 1.5f, leftScreenPointTwo.x, leftScreenPointOne.y + 1.5f, paint2);
                                leftScreenPointTwo = new Point(leftScreenPointTwo.x + size, leftScreenPointTwo.y);
                            }

                            // start handle
                            paint2.setShader(new RadialGradient(leftScreenPointTwo.x, leftScreenPointTwo.y - size / 2, size, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));
                            canvas.drawCircle(leftScreenPointTwo.x, leftScreenPointTwo.y, size, paint2);

                            paint2.setShader(null);
                            paint2.setColor(Color.WHITE);
                            paint2.setStyle(Paint.Style.STROKE);
                            paint2.setShadowLayer(2.0f, 0.0f, 2.0f, Color.GRAY);
                            paint2.setStrokeWidth(2f);
                            canvas.drawCircle(leftScreenPointTwo.x, leftScreenPointTwo.y, size, paint2);
                            paint2.clearShadowLayer();

                            // end handle
                            paint2.setStyle(Paint.Style.FILL);
                            paint2.setColor(0xFFFF9900);
                            XYRect lastRect = selection.rects.lastElement();
                            Point rightScreenPointOne, rightScreenPointTwo;
                            if (this.state.initialized || selection.endIndexes.lastElement().intValue() == 0) {
                                rightScreenPointOne = toScreenPoint(state.currentPage, (float) (lastRect.x + lastRect.width - 1), (float) lastRect.y);
                                rightScreenPointTwo = toScreenPoint(state.currentPage, (float) (lastRect.x + lastRect.width - 1), (float) (lastRect.y + lastRect.height - 1));
                                canvas.drawRect(rightScreenPointOne.x - 1.5f, rightScreenPointOne.y, rightScreenPointOne.x + 1.5f, rightScreenPointTwo.y, paint2);
                                rightScreenPointOne = new Point(rightScreenPointTwo.x, rightScreenPointTwo.y + size);
                            } else {
                                rightScreenPointOne = toScreenPoint(state.currentPage, (float) lastRect.x, (float) (lastRect.y + lastRect.height - 1));
                                rightScreenPointTwo = toScreenPoint(state.currentPage, (float) (lastRect.x + lastRect.width - 1), (float) (lastRect.y + lastRect.height - 1));
                                canvas.drawRect(rightScreenPointOne.x, rightScreenPointOne.y - 1.5f, rightScreenPointTwo.x, 1.5f + rightScreenPointOne.y, paint2);
                                rightScreenPointOne = new Point(rightScreenPointOne.x - size, rightScreenPointOne.y);
                            }

                            paint2.setShader(new RadialGradient(rightScreenPointOne.x, rightScreenPointOne.y - size / 2, size, 0xFFFFCC00, 0xFFFF9900, Shader.TileMode.CLAMP));
                            canvas.drawCircle(rightScreenPointOne.x, rightScreenPointOne.y, size, paint2);

                            paint2.setShader(null);
                            paint2.setColor(Color.WHITE);
                            paint2.setStyle(Paint.Style.STROKE);
                            paint2.setShadowLayer(2.0f, 0.0f, 2.0f, Color.GRAY);
                            paint2.setStrokeWidth(2f);
                            canvas.drawCircle(rightScreenPointOne.x, rightScreenPointOne.y, size, paint2);
                            paint2.clearShadowLayer();
                        }
                    }
                }
            }

            // text selection cursor
            if ((this.selectionMode == 6) || (this.selectionMode == 7)) {
                Bitmap bit = BitmapFactory.decodeResource(resources, R.drawable.tfp_cur_select_text);
                Point alignTopRightPoint = getPagePoint(state.currentPage, (float) endPoint.x, (float) endPoint.y);
                int bitWidth = bit.getWidth();
                int bitHeight = bit.getHeight();
                int x = alignTopRightPoint.x - bitWidth / 2;
                int y = alignTopRightPoint.y - bitHeight / 2;
                if (this.state.scrollPosition == 0 || this.state.scrollPosition == 180) {
                    canvas.drawBitmap(bit, x, y, null);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90f, bitWidth / 2, bitHeight / 2);
                    matrix.postTranslate(x, y);
                    canvas.drawBitmap(bit, matrix, null);
                }
            }

            // page curl while dragging
            if (this.hasPendingDraw) {
                if (this.downPoint.x >= this.pageBounds.right) {
                    this.downPoint.x = ((int) this.pageBounds.right) - 1;
                }

                if (this.downPoint.y < this.pageBounds.top) {
                    this.downPoint.y = (int) this.pageBounds.top;
                } else if (this.downPoint.y > this.pageBounds.bottom) {
                    this.downPoint.y = (int) this.pageBounds.bottom;
                }

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                PointF q0 = new PointF(this.pageBounds.right, this.anchorPoint2.y);
                PointF m = new PointF((q0.x + ((float) this.downPoint.x)) / 2.0f, (q0.y + ((float) this.downPoint.y)) / 2.0f);
                float q0q1 = q0.y - ((float) this.downPoint.y);
                if (q0q1 == 0.0f) {
                    q0q1 = 0.001f;
                }
                float q0q1_m = ((float) this.downPoint.x) - q0.x;
                if (q0q1_m == 0.0f) {
                    q0q1_m = 0.001f;
                }

                float q0q1Inverse = -1.0f / (q0q1 / q0q1_m);
                PointF t1 = null;
                PointF t2 = null;
                PointF m1 = null;
                PointF m2 = null;

                // crossings of the fold line with the page edges
                float topX = m.x + (m.y - this.pageBounds.top) / q0q1Inverse;
                if (topX >= this.pageBounds.left && topX <= this.pageBounds.right) {
                    t1 = new PointF(topX, this.pageBounds.top);
                }

                float bottomX = m.x + (m.y - this.pageBounds.bottom) / q0q1Inverse;
                if (bottomX >= this.pageBounds.left && bottomX <= this.pageBounds.right) {
                    t2 = new PointF(bottomX, this.pageBounds.bottom);
                }

                float leftY = (m.x - this.pageBounds.left) * q0q1Inverse + m.y;
                if (leftY >= this.pageBounds.top && leftY <= this.pageBounds.bottom) {
                    m1 = new PointF(this.pageBounds.left, leftY);
                }

                float rightY = (m.x - this.pageBounds.right) * q0q1Inverse + m.y;
                if (rightY >= this.pageBounds.top && rightY <= this.pageBounds.bottom) {
                    m2 = new PointF(this.pageBounds.right, rightY);
                }

                PointF result1 = obtainCornerPoint(m.x, m.y, this.pageBounds.left, leftY, this.pageBounds.left, this.pageBounds.top);
                PointF f = new PointF((result1.x - (this.pageBounds.left - result1.x)), (result1.y - this.pageBounds.top) + result1.y);
                result1 = obtainCornerPoint(m.x, m.y, topX, this.pageBounds.top, this.pageBounds.right, this.pageBounds.top);
                PointF h = new PointF((result1.x - (this.pageBounds.right - result1.x)), (result1.y - this.pageBounds.top) + result1.y);
                result1 = obtainCornerPoint(m.x, m.y, bottomX, this.pageBounds.bottom, this.pageBounds.right, this.pageBounds.bottom);
                PointF k = new PointF((result1.x - (this.pageBounds.right - result1.x)), (result1.y - this.pageBounds.bottom) + result1.y);
                result1 = obtainCornerPoint(m.x, m.y, bottomX, this.pageBounds.bottom, this.pageBounds.left, this.pageBounds.bottom);
                PointF j = new PointF((result1.x - (this.pageBounds.left - result1.x)), (result1.y - this.pageBounds.bottom) + result1.y);

                boolean pkTouchRight = (t1 != null || m1 != null) && h.x <= this.pageBounds.right;
                boolean okTouchRight = (t2 != null || m1 != null) && k.x <= this.pageBounds.right;
                boolean q1TouchLeft = false;
                boolean q2TouchLeft = false;
                if (m1 != null) {
                    if (q0q1Inverse <= 0.0f) {
                        q1TouchLeft = true;
                    } else {
                        q2TouchLeft = true;
                    }
                }

                Path path1 = null;
                Path path2 = null;
                PointF foldStart = null;
                PointF foldEnd = null;
                if (t1 != null && t2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(t1.x, this.pageBounds.top);
                    path1.lineTo(t2.x, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(t1.x, t1.y);
                    path2.lineTo(t2.x, t2.y);
                    foldStart = t1;
                    foldEnd = t2;
                } else if (t1 != null && m2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(t1.x, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.right, m2.y);
                    path1.lineTo(this.pageBounds.right, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(t1.x, t1.y);
                    path2.lineTo(m2.x, m2.y);
                    foldStart = t1;
                    foldEnd = m2;
                } else if (t1 != null && m1 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(t1.x, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.left, m1.y);

                    path2 = new Path();
                    path2.moveTo(t1.x, t1.y);
                    path2.lineTo(m1.x, m1.y);
                    foldStart = t1;
                    foldEnd = m1;
                } else if (m2 != null && t2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.right, this.pageBounds.top);
                    path1.lineTo(this.pageBounds.right, m2.y);
                    path1.lineTo(t2.x, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(m2.x, m2.y);
                    path2.lineTo(t2.x, t2.y);
                    foldStart = m2;
                    foldEnd = t2;
                } else if (m1 != null && m2 != null) {
                    path1 = new Path();
                    path2 = new Path();
                    if (q2TouchLeft) {
                        path1.moveTo(this.pageBounds.left, this.pageBounds.top);
                        path1.lineTo(this.pageBounds.right, this.pageBounds.top);
                        path1.lineTo(this.pageBounds.right, m2.y);
                        path1.lineTo(this.pageBounds.left, m1.y);

                        path2.moveTo(m2.x, m2.y);
                        path2.lineTo(m1.x, m1.y);
                    } else {
                        path1.moveTo(this.pageBounds.left, m1.y);
                        path1.lineTo(this.pageBounds.right, m2.y);
                        path1.lineTo(this.pageBounds.right, this.pageBounds.bottom);
                        path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                        path2.moveTo(m1.x, m1.y);
                        path2.lineTo(m2.x, m2.y);
                    }
                    foldStart = m1;
                    foldEnd = m2;
                } else if (m1 != null && t2 != null) {
                    path1 = new Path();
                    path1.moveTo(this.pageBounds.left, m1.y);
                    path1.lineTo(t2.x, this.pageBounds.bottom);
                    path1.lineTo(this.pageBounds.left, this.pageBounds.bottom);

                    path2 = new Path();
                    path2.moveTo(m1.x, m1.y);
                    path2.lineTo(t2.x, t2.y);
                    foldStart = m1;
                    foldEnd = t2;
                }

                if (path1 != null && path2 != null) {
                    path1.close();
                    if (q2TouchLeft) {
                        path2.lineTo(j.x, j.y);
                    }

                    if (okTouchRight) {
                        path2.lineTo(k.x, k.y);
                    }

                    if (pkTouchRight) {
                        path2.lineTo(h.x, h.y);
                    }

                    if (q1TouchLeft) {
                        path2.lineTo(f.x, f.y);
                    }

                    path2.close();
                    canvas.drawBitmap(this.backBitmap, 0.0f, 0.0f, paint);
                    canvas.save();
                    canvas.clipPath(path1);
                    canvas.drawBitmap(this.backBitmap2, 0.0f, 0.0f, paint);
                    canvas.restore();
                    Matrix matrix = new Matrix();
                    matrix.setPolyToPoly(new float[]{this.pageBounds.right, this.pageBounds.top, this.pageBounds.left, this.pageBounds.top, this.pageBounds.left, this.pageBounds.bottom, this.pageBounds.right, this.pageBounds.bottom}, 0, new float[]{h.x, h.y, f.x, f.y, j.x, j.y, k.x, k.y}, 0, 4);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(-1);
                    canvas.drawPath(path2, paint);
                    paint.setAlpha(48);
                    canvas.save();
                    canvas.clipPath(path2);
                    canvas.drawBitmap(this.backBitmap2, matrix, paint);
                    paint.setAlpha(255);
                    canvas.restore();
                    paint.setColor(0xFF000000);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path2, paint);
                    Path shadow = new Path();
                    double angle;
                    if (foldStart.x == foldEnd.x) {
                        angle = Math.PI;
                    } else {
                        angle = Math.atan((foldEnd.y - foldStart.y) / (foldEnd.x - foldStart.x)) + Math.PI / 2;
                    }

                    float ox = (float) Math.cos(angle) * 8.0f;
                    float oy = (float) Math.sin(angle) * 8.0f;
                    shadow.moveTo(foldStart.x - ox, foldStart.y - oy);
                    shadow.lineTo(foldEnd.x - ox, foldEnd.y - oy);

                    shadow.lineTo(foldEnd.x + ox, foldEnd.y + oy);
                    shadow.lineTo(foldStart.x + ox, foldStart.y + oy);
                    shadow.close();
                    canvas.save();
                    canvas.clipRect(this.pageBounds);
                    canvas.clipPath(path1, Region.Op.DIFFERENCE);
                    canvas.clipPath(path2, Region.Op.UNION);
                    paint.setColor(-7829368);
                    paint.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(shadow, paint);
                    canvas.restore();
                }

            }

            if (PerformanceTracker.isLoading()) {
                long currentTime = System.currentTimeMillis();
                if (this.lastFrameTime < 0) {
                    this.lastFrameTime = currentTime;
                } else if (currentTime - this.lastFrameTime > 1500) {
                    PerformanceTracker.reportLoadingTime(this.getContext());
                }
            }

        } else {
            Paint paint = new Paint();
            paint.setColor(-1);
            Rect dest = new Rect(0, 0, width, height);
            canvas.drawRect(dest, paint);
            if (this.state != null) {
                // The saved flag is consumed once. A modified state sends update code 3 to the
                // listener; otherwise the document is loaded with the stored path and password.
                if (this.state.saved) {
                    this.state.saved = false;
                    if (this.state.modified) {
                        this.state.handler.pdfUpdate(3, 0);
                    } else {
                        loadDoc(this.state.path, this.state.password);
                    }
                } else if (this.state.readOnly) {
                    DocumentRenderer.drawCenteredText(canvas, dest, this.resources.getString(R.string.tfp_msg_err_loading_file));
                }
            }
        }
        if (!isFitPage) {
            onDrawScrollBars(canvas);
        }
    }

    private boolean doubleTap;
    private boolean allowTouchWhileBusy = false;

    private int mSelectionMode = 0;
    private Point mSelectionStart = new Point();
    private Point mSelectionEnd = new Point();
    private Point mDraggingOrigin = new Point();
    private Point mDraggingDrift = new Point();
    private boolean isFindMode;
    private boolean mDragging = false;

    public void onDrawingPath(FreehandTool tool) {
        this.showAnnotPopup();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        Rect visibleBounds = SamsungUtils.getVisibleBounds(this, new Rect());
        visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);

        Activity activity = (Activity)this.context;
        boolean showing = activity.getActionBar().isShowing();
        boolean fullScreen = ((UnifiedRenderScreen)this.context).fullScreener.isFullScreen();
        if(showing && !fullScreen) {
            visibleBounds.top = activity.getActionBar().getHeight();
        }

        if(event.getAction() == 8) {
            if(event.getAxisValue(9) < 0) {
                if(this.getNumPages() >= this.getPageNum() + 1) {
                    this.scrollToPage(this.getPageNum() + 1, true);
                }
            }
            else if(this.getPageNum() - 1 > 0) {
                this.scrollToPage(this.getPageNum() - 1, true);
            }
            return true;
        }
        
        SamsungUtils.handleSPenHoverScrollEvent(activity, this, event, this.hoverFlingListener, visibleBounds);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void onInit(int status) {
        if(status == 0) {
            this.mTtsState = 1;
            this.speakText(this.getSpeechText(false));
            Activity activity = (Activity)this.context;
            this.savedOrientation = activity.getRequestedOrientation();
            int orientation = this.resources.getConfiguration().orientation;
            if(orientation == 2) {
                activity.setRequestedOrientation(0);
                this.orientationLocked = true;
            }
            else if(orientation == 1) {
                activity.setRequestedOrientation(1);
                this.orientationLocked = true;
            }
            this.setKeepScreenOn(true);
        }
    }

	/* hardware keyboard clicked */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event != null && this.state != null && this.state.modified) {
            if((keyCode == 24 || keyCode == 25) && this.ttsToast != null) {
                this.ttsToast.cancel();
            }

            final RenderScreen screen = (RenderScreen)this.getContext();
            switch(keyCode) {
                case 19: {
                    if(this.getPageNum() - 1 > 0) {
                        this.scrollToPage(this.getPageNum() - 1, true);
                    }
                    return true;
                }
                case 20: {
                    if(this.getNumPages() >= this.getPageNum() + 1) {
                        this.scrollToPage(this.getPageNum() + 1, true);
                        this.updatePageToast(this.getPageNum() + 1);
                        this.updatePageListener();
                    }
                    return true;
                }
                case 21:
                case 92: {  // KEYCODE_PAGE_UP
                    if(this.getPageNum() - 1 > 0) {
                        this.scrollToPage(this.getPageNum() - 1, true);
                    }
                    return true;
                }
                case 22:
                case 93: {  // KEYCODE_PAGE_DOWN
                    if(this.getNumPages() >= this.getPageNum() + 1) {
                        this.scrollToPage(this.getPageNum() + 1, true);
                    }
                    return true;
                }
                case 23:
                case 66: {
                    if(this.mSelectionMode != 6 && this.mSelectionMode != 7) {
                        if(this.selectedIndex != -1) {
                            this.editable = true;
                            this.invalidate();
                        }
                        else {
                            screen.fullScreener.setFullScreen(!screen.fullScreener.isFullScreen());
                        }
                    }
                    else {
                        this.handleLongPress();
                    }
                    return true;
                }
                case 24: {
                    if(this.state.ttsEnabled && this.ttsState == 0) {
                        this.ttsState = 1;
                        event.startTracking();
                        this.isFindMode = true;
                    }

                    if(this.isFindMode) {
                        return true;
                    }
                    break;
                }
                case 82: {
                    if(screen.getActionBar().isShowing()) {
                        break;
                    }

                    screen.fullScreener.setFullScreen(!screen.fullScreener.isFullScreen());
                    screen.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            screen.openOptionsMenu();
                        }
                    }, 300L);
                    return true;
                }
                case 168: {
                    this.zoomIn();
                    break;
                }
                case 169: {
                    this.zoomOut();
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if(keyCode == 24 && this.ttsState == 1) {
            ((RenderScreen)this.context).triggerTTS();
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(event.isCanceled()) {
            return true;
        }

        if(this.state != null) {
            if(keyCode == 24) {
                this.isFindMode = false;
                if(this.mTtsState == 0) {
                    this.ttsState = 0;
                }
            }
            else if(this.selectedIndex != -1) {
                if(keyCode == 66 || keyCode == 23) {
                    this.editable = false;
                    this.invalidate();
                    this.activateItem(this.selectedIndex);
                }
            }
            else {
                if(keyCode == 112 && this.popupBar != null) {
                    return true;
                }

                if(keyCode == 4) {
                    return this.backPressed();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        TextSearcher searcher = this.delegate;
        if(searcher.active && searcher.progressDialog != null) {
            searcher.clearSearch();
            this.gotoPage(this.state.currentPage, null, false, true);
        }

        ((RenderScreen)this.getContext()).saveViewState();
        this.saveRecent();
        return super.onSaveInstanceState();
    }

    @Override
    @TargetApi(value = 8)
    public boolean onTouchEvent(MotionEvent event) {
        if(this.state == null || this.state.renderer == null || !this.state.modified) {
            return false;
        }

        if(this.hasPendingDraw && !this.allowTouchWhileBusy) {
            return true;
        }

        if(this.isTTSActive(true)) {
            return true;
        }

        int touchX = (int)event.getX();
        int touchY = (int)event.getY();
        this.mDraggingOrigin.set(touchX, touchY);
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.mDragging = false;
            this.lastTouchTime = System.currentTimeMillis();
            this.anchorPoint.x = this.state.viewport.x;
            this.anchorPoint.y = this.state.viewport.y;
            if(this.inContinuousViewMode()) {
                IntPoint currCursor = new IntPoint(touchX, touchY);
                int touchedPage = this.state.renderer.findPageAt(currCursor);
                if(touchedPage != this.state.currentPage) {
                    this.gotoPage(touchedPage, null, false, true);
                }
            }
        }
        else if(event.getAction() == 1) {
            this.mDragging = !this.inContinuousViewMode();
            AnnotTools annotTools = (AnnotTools)((Activity)this.context).findViewById(R.id.tfp_annot_tools);
            annotTools.clearSelection();
            this.updateSiblingViews(true);
            if (this.isFitPage) {
                this.isFitPage = false;
                final RenderView renderView = this;
                ((RenderScreen)this.context).getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        ((RenderScreen)renderView.getContext()).getWindow().getDecorView().requestLayout();
                    }
                });
            }
        }

        if(this.ignoreTouch) {
            if(event.getAction() == 1) {
                this.ignoreTouch = false;
            }
            return true;
        }

        if(event.getAction() == 0 || event.getAction() == 1 || this.pendingPage != 0) {
            this.delayHandler.removeMessages(0);
        }

        if(this.popupBar != null) {
            int popupBarLocation[] = new int[2];
            this.popupBar.getContentView().getLocationOnScreen(popupBarLocation);
            MotionEvent popupBarEvent = MotionEvent.obtain(event);
            popupBarEvent.setLocation(event.getRawX() - ((float)popupBarLocation[0]), event.getRawY() - ((float)popupBarLocation[1]));
            if(this.popupBar.getContentView().onTouchEvent(popupBarEvent)) {
                return true;
            }
        }

        if(this.drawController.onTouch(event)) {
            return true;
        }
        else if(this.drawController.isDirty()) {
            this.resetInteraction(false);
        }

        if(event.getAction() == 0) {
            if(this.mSelectionMode == 6 || this.mSelectionMode == 7) {
                this.mSelectionMode = 4;
                this.resetInteraction(false);
                this.hidePopupBar();
                this.invalidate();
            }
            else if(this.mSelectionMode == 2 && this.state.rendered) {
                this.handler.removeMessages(0);
                Selection newSelection = this.state.document.getSelection(this.annotationFilter, false, this.state.initialized, this.state.currentPage);
                if(newSelection.rects.size() > 0) {
                    XYRect leftXYRect = newSelection.rects.firstElement();
                    XYRect rightXYRect = newSelection.rects.lastElement();
                    Point leftPoint = this.toScreenPoint(this.state.currentPage, ((float)leftXYRect.x), ((float)(leftXYRect.y + leftXYRect.height)));
                    Point rightPoint = this.toScreenPoint(this.state.currentPage, ((float)(rightXYRect.x + rightXYRect.width)), ((float)(rightXYRect.y + rightXYRect.height)));
                    // Whether the touch grabbed one of the two selection handles
                    boolean handleTouched = true;
                    if(this.handleBitmap == null) {
                        int dpi = this.getScreenDPI() / 24;
                        boolean leftSel = !this.state.initialized && newSelection.endIndexes.firstElement().intValue() != 0 ? false : true;
                        if(leftSel) {
                            leftPoint = this.toScreenPoint(this.state.currentPage, ((float)leftXYRect.x), ((float)(leftXYRect.y + leftXYRect.height)));
                            leftPoint.y += dpi;
                        }
                        else {
                            leftPoint = this.toScreenPoint(this.state.currentPage, ((float)(leftXYRect.x + leftXYRect.width)), ((float)leftXYRect.y));
                            leftPoint.x += dpi;
                        }

                        boolean rightSel = !this.state.initialized && newSelection.endIndexes.lastElement().intValue() != 0 ? false : true;
                        if(rightSel) {
                            rightPoint = this.toScreenPoint(this.state.currentPage, ((float)(rightXYRect.x + rightXYRect.width)), ((float)(rightXYRect.y + rightXYRect.height)));
                            rightPoint.y += dpi;
                        }
                        else {
                            rightPoint = this.toScreenPoint(this.state.currentPage, ((float)rightXYRect.x), ((float)(rightXYRect.y + rightXYRect.height)));
                            rightPoint.x -= dpi;
                        }
                        double leftDist = Math.sqrt(Math.pow(((double)(touchX - leftPoint.x)), 2) + Math.pow(((double)(touchY - leftPoint.y)), 2));
                        double rightDist = Math.sqrt(Math.pow(((double)(touchX - rightPoint.x)), 2) + Math.pow(((double)(touchY - rightPoint.y)), 2));

                        if(leftDist <= dpi * 4) {
                            if(!leftSel) {
                                this.mSelectionStart.x = rightXYRect.x + rightXYRect.width / 2;
                                this.mSelectionStart.y = rightXYRect.y + rightXYRect.height;
                                this.mSelectionEnd.x = leftXYRect.x + leftXYRect.width / 2;
                                this.mSelectionEnd.y = leftXYRect.y;
                            }
                            else {
                                this.mSelectionStart.x = rightXYRect.x + rightXYRect.width;
                                this.mSelectionStart.y = rightXYRect.y + rightXYRect.height / 2;
                                this.mSelectionEnd.x = leftXYRect.x;
                                this.mSelectionEnd.y = leftXYRect.y + leftXYRect.height / 2;
                            }
                        }
                        else if(rightDist <= dpi * 4) {
                            if(!rightSel) {
                                this.mSelectionStart.x = leftXYRect.x + leftXYRect.width / 2;
                                this.mSelectionStart.y = leftXYRect.y;
                                this.mSelectionEnd.x = rightXYRect.x + rightXYRect.width / 2;
                                this.mSelectionEnd.y = rightXYRect.y + rightXYRect.height;
                            }
                            else {
                                this.mSelectionStart.x = leftXYRect.x;
                                this.mSelectionStart.y = leftXYRect.y + leftXYRect.height / 2;
                                this.mSelectionEnd.x = rightXYRect.x + rightXYRect.width;
                                this.mSelectionEnd.y = rightXYRect.y + rightXYRect.height / 2;
                            }
                        }
                        else {
                            handleTouched = false;
                        }
                    }
                    else {
                        double leftDist = Math.sqrt(Math.pow((double)(this.mSelectionEnd.x - leftXYRect.x), 2) + Math.pow((double)(this.mSelectionEnd.y - (leftXYRect.y + leftXYRect.height)), 2));
                        double rightDist = Math.sqrt(Math.pow((double)(this.mSelectionEnd.x - (rightXYRect.x + rightXYRect.width)), 2) + Math.pow((double)(this.mSelectionEnd.y - (rightXYRect.y + rightXYRect.height)), 2));
                        // The handle bitmap is split 74:94 around its anchor point
                        int handleSpace = (this.handleBitmap.getWidth() * 74 + 73) / 94;
                        int handleRest = this.handleBitmap.getWidth() - handleSpace;
                        Rect leftRect = new Rect(leftPoint.x - handleSpace, leftPoint.y, leftPoint.x + handleRest, leftPoint.y + this.handleBitmap.getHeight());
                        Rect rightRect = new Rect(rightPoint.x - handleRest, rightPoint.y, rightPoint.x + handleSpace, rightPoint.y + this.handleBitmap.getHeight());
                        if(leftDist <= rightDist && leftRect.contains(touchX, touchY)) {
                            this.mSelectionStart.x = rightXYRect.x + rightXYRect.width;
                            this.mSelectionStart.y = rightXYRect.y + rightXYRect.height / 2;
                            this.mSelectionEnd.x = leftXYRect.x;
                            this.mSelectionEnd.y = leftXYRect.y + leftXYRect.height / 2;
                        }
                        else if(leftDist > rightDist && rightRect.contains(touchX, touchY)) {
                            this.mSelectionStart.x = leftXYRect.x;
                            this.mSelectionStart.y = leftXYRect.y + leftXYRect.height / 2;
                            this.mSelectionEnd.x = rightXYRect.x + rightXYRect.width;
                            this.mSelectionEnd.y = rightXYRect.y + rightXYRect.height / 2;
                        }
                        else {
                            handleTouched = false;
                        }
                    }

                    if(handleTouched) {
                        long tmpTime = System.currentTimeMillis();
                        if(tmpTime - this.lastTapTime <= ((long)ViewConfiguration.getDoubleTapTimeout())) {
                            // A second tap on a handle swaps the fixed and the dragged end
                            this.doubleTap = true;
                            int fixedX = this.mSelectionStart.x;
                            int fixedY = this.mSelectionStart.y;
                            this.mSelectionStart.x = this.mSelectionEnd.x;
                            this.mSelectionStart.y = this.mSelectionEnd.y;
                            this.mSelectionEnd.x = fixedX;
                            this.mSelectionEnd.y = fixedY;
                            tmpTime = 0L;
                        }
                        else {
                            this.doubleTap = false;
                        }

                        this.lastTapTime = tmpTime;
                        Point handlePoint = this.toScreenPoint(this.state.currentPage, ((float)this.mSelectionEnd.x), ((float)this.mSelectionEnd.y));
                        this.mDraggingDrift.x = handlePoint.x - touchX;
                        this.mDraggingDrift.y = handlePoint.y - touchY;
                        this.mSelectionMode = 4;
                        this.hidePopupBar();
                        return true;
                    }
                }
            }
        }

        if(this.mSelectionMode == 3) {
            if(event.getAction() == 0) {
                Point pagePoint = this.getPagePoint(this.state.currentPage, event.getX(), event.getY());
                if((this.activeBlock = this.state.document.findLinkAt(pagePoint, this.state.initialized, this.state.currentPage)) == null) {
                    return true;
                }
            }
            else if(event.getAction() == 2) {
                if(this.activeBlock == null) {
                    return true;
                }
                else {
                    Point blockPoint = this.getPagePoint(this.state.currentPage, event.getX(), event.getY());
                    if(this.activeBlock == this.state.document.findLinkAt(blockPoint, this.state.initialized, this.state.currentPage)) {
                        return true;
                    }
                }

                this.activeBlock = null;
            }
            else {
                if(event.getAction() != 1) {
                    return true;
                }

                this.finishSelection();
                return true;
            }

            this.invalidate();
            return true;
        }

        if(this.mSelectionMode == 4) {
            if(event.getAction() == 0) {
                Point eventPoint = this.getPagePoint(this.state.currentPage, event.getX(), event.getY());
                this.mSelectionStart.x = this.mSelectionEnd.x = eventPoint.x;
                this.mSelectionStart.y = this.mSelectionEnd.y = eventPoint.y;
            }
            else if(event.getAction() == 2) {
                Point pagePoint = getPagePoint(this.state.currentPage, touchX + this.mDraggingDrift.x, touchY + this.mDraggingDrift.y);
                this.mSelectionEnd.x = pagePoint.x;
                this.mSelectionEnd.y = pagePoint.y;
                this.annotationFilter = this.state.document.findTextRange(this.mSelectionStart, this.mSelectionEnd, false, this.state.initialized, false, false, this.state.currentPage);
                this.invalidate();
            }
            else if(event.getAction() == 1) {
                if(this.annotationFilter != null) {
                    this.finishSelection();

                    if(this.doubleTap) {
                        this.handler.removeMessages(0);
                    }
                }
                else {
                    this.mSelectionMode = 0;
                    this.postInvalidate();
                }
            }
            return true;
        }

        if(this.mSelectionMode == 5) {
            if(event.getAction() == 2) {
                this.invalidate();
            }
            else if(event.getAction() == 1) {
                if(this.annotationFilter != null) {
                    this.mSelectionMode = 0;
                    this.finishSelection();
                }
                else {
                    this.mSelectionMode = 0;
                    this.postInvalidate();
                }
            }
            return true;
        }

        if(System.getProperty("com.rensanor.zoompolicy", "pinch").toLowerCase(Locale.US).indexOf("pinch") >= 0) {
            this.scaleDetector.onTouchEvent(event);
        }

        if(this.pendingPage == 0) {
            this.gestureDetector.onTouchEvent(event);
        }

        if(event.getAction() == 1) {
            if(!this.inContinuousViewMode()) {
                if(!this.scroller.animating) {
                    int nearestPage = this.state.renderer.getCenterPage(this.state.viewport);
                    if(!this.scrollToPage(nearestPage, this.isScrollEnabled) && this.state.currentPage != nearestPage) {
                        this.syncVisiblePage();
                    }
                }
            }
            else {
                this.syncVisiblePage();
            }

            if(System.currentTimeMillis() - this.lastTouchTime > ((long)(ViewConfiguration.getTapTimeout() + 50))) {
                this.refreshIfReady();
            }
        }

        return true;
    }


    @Override
    public boolean onTrackballEvent(MotionEvent motionEvent) {
        if (this.isTTSActive(true)) {
            return true;
        }
        RenderState state = this.state;
        if (state != null && state.modified) {
            if (this.drawController.isZooming()) {
                return super.onTrackballEvent(motionEvent);
            }
            float width = motionEvent.getX();
            int x2 = (int) (motionEvent.getXPrecision() * width);
            float height = motionEvent.getY();
            int y2 = (int) (motionEvent.getYPrecision() * height);
            int action = motionEvent.getAction();
            // Direction: 1 left, 2 up, 3 right, 4 down
            int direction = 2;
            // 2 is MotionEvent.ACTION_MOVE
            if (action == 2) {
                int mode = this.selectionMode;
                if (mode != 6 && mode != 7) {
                    float moveX = motionEvent.getX();
                    float moveY = motionEvent.getY();
                    if (!this.drawController.isZooming() && this.gestureController.hasBlocks()) {
                        if (!this.state.initialized) {
                            int rotation = this.state.scrollPosition;
                            float swap;
                            if (rotation == 90) {
                                moveX = -moveX;
                                swap = moveY;
                                moveY = moveX;
                                moveX = swap;
                            } else if (rotation == 180) {
                                moveX = -moveX;
                                moveY = -moveY;
                            } else if (rotation == 270) {
                                moveY = -moveY;
                                swap = moveY;
                                moveY = moveX;
                                moveX = swap;
                            }
                        }

                        if (Math.abs(moveX) > Math.abs(moveY)) {
                            if (moveX < 0.0F) {
                                direction = 1;
                            } else {
                                direction = 3;
                            }
                        } else if (!(moveY < 0.0F)) {
                            direction = 4;
                        }

                        int current = this.selectedIndex;
                        int count;
                        int found;
                        if (this.gestureController.hasBlocks() && (count = this.gestureController.getCount()) != 0) {
                            // Bounds of the currently selected block
                            int left;
                            int right;
                            int top;
                            int bottom;
                            Vector<com.fenvidor.android.pdf.render.XYRect> currentRects = null;
                            if (current != -1) {
                                currentRects = this.gestureController.getBlockAt(current).rects;
                            }
                            if (currentRects != null && currentRects.size() != 0) {
                                com.fenvidor.android.pdf.render.XYRect currentRect = currentRects.elementAt(0);
                                left = currentRect.x;
                                right = currentRect.x + currentRect.width;
                                top = currentRect.y;
                                bottom = currentRect.y + currentRect.height;
                            } else if (direction == 3 || direction == 4) {
                                left = 0;
                                right = 0;
                                top = 0;
                                bottom = 0;
                            } else {
                                left = Integer.MAX_VALUE;
                                right = Integer.MAX_VALUE;
                                top = Integer.MAX_VALUE;
                                bottom = Integer.MAX_VALUE;
                            }

                            int fallback;
                            if (direction != 1 && direction != 3) {
                                found = -1;
                                fallback = -1;
                                int bestFallback = Integer.MAX_VALUE;
                                int bestDistance = Integer.MAX_VALUE;
                                for (int index = 0; index < count; index++) {
                                    Vector<com.fenvidor.android.pdf.render.XYRect> rects = this.gestureController.getBlockAt(index).rects;
                                    int size = rects.size();
                                    if (size > 0) {
                                        int rectBottom = Integer.MIN_VALUE;
                                        int distance = Integer.MIN_VALUE;
                                        com.fenvidor.android.pdf.render.XYRect rect = null;

                                        for (int rectIndex = 0; rectIndex < size; rectIndex++) {
                                            rect = rects.elementAt(rectIndex);
                                            int rectTop = rect.y;
                                            rectBottom = rectTop + rect.height;
                                            if (direction == 4) {
                                                distance = this.state.initialized ? rectBottom - top : rectTop - top;
                                            } else if (this.state.initialized) {
                                                distance = bottom - rectTop;
                                            } else {
                                                distance = top - rectTop;
                                            }

                                            if (distance > 0) {
                                                break;
                                            }
                                        }

                                        if (distance > 0 && (!this.state.initialized
                                                || (direction == 4 ? bottom <= rect.y || left < rect.x : top >= rectBottom || left > rect.x))) {
                                            int rectLeft = rect.x;
                                            if (rectLeft < right && rectLeft + rect.width > left) {
                                                if (distance < bestDistance) {
                                                    found = index;
                                                    bestDistance = distance;
                                                }
                                            } else if (distance < bestFallback) {
                                                fallback = index;
                                                bestFallback = distance;
                                            }
                                        }
                                    }
                                }
                            } else {
                                int bestDistance = Integer.MAX_VALUE;
                                int bestFallback = Integer.MAX_VALUE;
                                found = -1;
                                fallback = -1;
                                for (int index = 0; index < count; index++) {
                                    if (this.isPageVisible(index)) {
                                        com.fenvidor.android.pdf.render.XYRect rect = this.gestureController.getBlockAt(index).rects.elementAt(0);
                                        int distance;
                                        if (direction == 1) {
                                            distance = left - (rect.x + rect.width);
                                        } else {
                                            distance = rect.x - right;
                                        }

                                        if (distance > 0) {
                                            int rectTop = rect.y;
                                            if (rectTop < bottom && top < rect.height + rectTop) {
                                                if (distance < bestDistance) {
                                                    found = index;
                                                    bestDistance = distance;
                                                }
                                            } else {
                                                int offset = Math.abs(rectTop - top);
                                                if (offset < distance / 2 && offset < 450) {
                                                    int weighted = offset * 2 + distance;
                                                    if (weighted < bestFallback) {
                                                        fallback = index;
                                                        bestFallback = weighted;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (found == -1) {
                                found = fallback;
                            }
                        } else {
                            found = -1;
                        }

                        if (found != -1) {
                            this.selectedIndex = found;
                            this.editable = false;
                            this.invalidate();
                            return true;
                        }
                    }

                    int step = Math.min(this.getWidth(), this.getViewBottomInset()) / 20;
                    this.scrollDelta(x2 * step, y2 * step, 7);
                    return true;
                }

                // Selection-drag modes 6 and 7 move endPoint in view space, then map it back to
                // page space. viewState.currentPage is passed as the page here.
                int page = this.state.currentPage;
                Point viewPoint = this.toScreenPoint(page, (float) this.endPoint.x, (float) this.endPoint.y);
                int viewX = viewPoint.x += x2;
                int viewY = viewPoint.y += y2;
                Point pagePoint = this.getPagePoint(this.state.currentPage, viewX, viewY);
                com.fenvidor.android.pdf.render.XYRect pageRect = this.state.renderer.layoutPage(this.state.currentPage, false);
                if (pagePoint.x < 0) {
                    pagePoint.x = 0;
                }

                if (pagePoint.y < 0) {
                    pagePoint.y = 0;
                }

                RenderState currentState = this.state;
                if (currentState.scrollPosition != 0 && currentState.scrollPosition != 180) {
                    if (pagePoint.x > pageRect.height) {
                        pagePoint.x = pageRect.height;
                    }

                    if (pagePoint.y > pageRect.width) {
                        pagePoint.y = pageRect.width;
                    }
                } else {
                    if (pagePoint.x > pageRect.width) {
                        pagePoint.x = pageRect.width;
                    }

                    if (pagePoint.y > pageRect.height) {
                        pagePoint.y = pageRect.height;
                    }
                }

                this.endPoint.x = pagePoint.x;
                this.endPoint.y = pagePoint.y;
                if (this.selectionMode == 7) {
                    this.annotationFilter = currentState.document.findTextRange(this.selectionStart, this.endPoint, false, currentState.initialized, false, false, currentState.currentPage);
                }

                if (viewPoint.x < 0 || viewPoint.x > this.getWidth()) {
                    this.state.viewport.x += x2;
                }

                if (viewPoint.y < 0 || viewPoint.y > this.getViewBottomInset()) {
                    this.state.viewport.y += y2;
                }

                this.clampScrollToBounds(null, false);
                this.invalidate();
                return true;
            }

            if (motionEvent.getAction() == 0 && (this.selectionMode == 6 || this.selectionMode == 7)) {
                this.finishSelection();
                return true;
            }
        }
        return super.onTrackballEvent(motionEvent);
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        if (this.ttsState != 0) {
            ((Activity)this.context).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (RenderView.this.state.initialized) {
                        if (RenderView.this.state.renderer.findNextRegion(RenderView.this.state.viewport) != null) {
                            RenderView.this.scrollScreenful(true, false);
                            String text = RenderView.this.getSpeechText(true);
                            RenderView.this.speakText(text);
                        } else if (RenderView.this.state.currentPage < RenderView.this.getNumPages()) {
                            RenderView.this.scrollScreenful(true, false);
                            RenderView.this.mTtsState = 3;
                        } else {
                            RenderView.this.cancelTTS();
                        }
                    } else if (RenderView.this.state.currentPage < RenderView.this.getNumPages()) {
                        RenderView.this.mTtsState = 3;
                        RenderView.this.scrollToPage(RenderView.this.state.currentPage + 1, true);
                    } else {
                        RenderView.this.cancelTTS();
                    }
                }
            });
        }
    }

    public PdfPageRenderer openDocument(Object dataSource, Object customDocument, RandomAccessFile file, Uri uri, String password, int page, int quality, int zoom, Drawable fillColor) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException {
        if (uri != null) {
            this.initView(uri, uri.getLastPathSegment(), uri.getPath(), password, null, quality, 65538, false, false, false, false, false, false);
            this.state.currentPage = page;
            this.state.password = password;
            this.state.document.openFileByPath(this.state.path, password, null);
        } else {
            this.initView(null, null, null, password, null, quality, 65538, false, false, false, false, false, false);
            this.state.currentPage = page;
            this.state.password = password;
            this.state.document.openFile(file, password, null);
        }

        this.state.document.listener = this.state.handler;
        this.state.modified = true;
        if (this.isShown()) {
            this.state.saved = false;
            this.state.handler.pdfUpdate(3, 0);
        }

        return this.state.document;
    }

    @Override
    public void postInvalidate() {
        this.invalidate();
    }

    public void redrawAnnotations() {
        if (this.state.initialized) {
            PdfPageRenderer pdfPageRenderer = this.state.document;
            int zoom = this.state.currentPage;
            DocumentRenderer pageRenderer = this.state.renderer;
            PdfPageRenderer.detectLinks(pdfPageRenderer, zoom);
        }

        this.state.renderer.reset(true);
        this.state.renderer.draw(null, this.state.viewport, this.getPageMsg(), true, false);
        this.updateSiblingViews(true);
    }

    public void rotate(int degree) {
        this.state.scrollPosition += degree;
        if (this.state.scrollPosition < 0) {
            this.state.scrollPosition += 360;
        } else if (this.state.scrollPosition >= 360) {
            this.state.scrollPosition -= 360;
        }

        this.invalidate();
    }

    public void saveModifiedAnnots(String filePath, boolean isOverwrite, boolean reopenDoc) throws FileNotFoundException {
        AnnotManager cpdfManager = this.state.document.cpdfManager;
        if(cpdfManager != null && cpdfManager.isDirty()) {
            String[] arrFileName = AppHelper.splitFileName(filePath);
            File file = new File(filePath);

            File bkpFvwFile = new File(arrFileName[0] + File.separator + "." + arrFileName[1] + ".pdf" + ".tmp");

            try {
                if(!file.exists()) {
                    throw new FileNotFoundException();
                }

                AnnotObjWriter annotWriter = new AnnotObjWriter(state.document, null);
                annotWriter.save(bkpFvwFile, reopenDoc);

                if(isOverwrite) {
                    state.document.pushState(state.document.listener);

                    FileUtils.appendFile(context, file, bkpFvwFile, true);

                    if (reopenDoc) {
                        state.document.reopenFile(filePath);
                        cpdfManager.removeDeleted();
                        annotWriter.commitEntries();
                    }
                    state.document.applyPendingRequests();
                }

            } catch (Exception e) {
                cpdfManager.clearCaches();
                throw e;

            } finally {
                if(isOverwrite && bkpFvwFile.exists()) {
                    try {
                        bkpFvwFile.delete();
                    } catch (Exception e) {
                        // the temporary file is only a leftover
                    }
                }

                if (!isOverwrite || !reopenDoc) {
                    cpdfManager.clearCaches();
                }

            }

        }
    }

    public boolean scrollDelta(int dx, int dy, int reason) {
        if (this.state != null && this.state.renderer != null) {
            this.hidePopupBar();
            if (reason != 4 && reason != 5 || !this.scroller.animating) {
                if (reason != 7 || !this.scroller.animating && System.currentTimeMillis() >= this.lastDrawTime) {
                    boolean scrolling = reason == 1 || reason == 2 || reason == 3;

                    boolean changed;
                    try {
                        if (!scrolling && reason != 6 && this.state.initialized) {
                            boolean forward;
                            boolean backward;
                            if (!this.state.renderer.isHorizontalScroll()) {
                                if (Math.abs(dy) <= Math.abs(dx)) {
                                    forward = false;
                                    backward = false;
                                } else if (dy <= 0) {
                                    backward = this.scrollScreenful(false, true);
                                    forward = false;
                                } else {
                                    forward = this.scrollScreenful(true, true);
                                    backward = false;
                                }
                            } else if (Math.abs(dx) > Math.abs(dy)) {
                                if (dx <= 0) {
                                    backward = this.scrollScreenful(false, true);
                                    forward = false;
                                } else {
                                    forward = this.scrollScreenful(true, true);
                                    backward = false;
                                }
                            } else if (Math.abs(dy) <= Math.abs(dx)) {
                                forward = false;
                                backward = false;
                            } else if (dy <= 0) {
                                backward = this.scrollScreenful(false, true);
                                forward = false;
                            } else {
                                forward = this.scrollScreenful(true, true);
                                backward = false;
                            }

                            if (forward || backward) {
                                if (this.handlePageFlip(reason, dx, dy)) {
                                    return false;
                                }

                                this.scroller.stop();
                                this.scrollScreenful(forward, false);
                                this.lastDrawTime = System.currentTimeMillis() + 500L;
                                return false;
                            }
                        }

                        com.fenvidor.android.pdf.render.IntPoint lastDocumentOffset = new com.fenvidor.android.pdf.render.IntPoint(this.state.viewport);
                        com.fenvidor.android.pdf.render.IntPoint documentOffset = this.state.viewport;
                        documentOffset.x += dx;
                        documentOffset.y += dy;
                        this.clampScrollToBounds(lastDocumentOffset, scrolling || reason == 6);

                        int loadPageNumber = -1;
                        if (!this.inContinuousViewMode() && (reason == 4 || reason == 5 || reason == 7)) {
                            if (lastDocumentOffset.x == this.state.viewport.x && Math.abs(dx) > Math.abs(dy)) {
                                if (dx > 0 && this.state.currentPage < this.getNumPages()) {
                                    loadPageNumber = this.state.currentPage + 1;
                                } else if (dx < 0 && this.state.currentPage > 1) {
                                    loadPageNumber = this.state.currentPage - 1;
                                }
                            }

                            if (lastDocumentOffset.y == this.state.viewport.y && Math.abs(dy) > Math.abs(dx)) {
                                if (dy > 0 && this.state.currentPage < this.getNumPages()) {
                                    loadPageNumber = this.state.currentPage + 1;
                                } else if (dy < 0 && this.state.currentPage > 1) {
                                    loadPageNumber = this.state.currentPage - 1;
                                }
                            }

                            if (loadPageNumber != -1) {
                                if (this.handlePageFlip(reason, dx, dy)) {
                                    return false;
                                }

                                this.scroller.stop();
                                this.scrollToPage(loadPageNumber, true);
                                this.lastDrawTime = System.currentTimeMillis() + 500L;
                                return false;
                            }
                        }

                        if (lastDocumentOffset.x == this.state.viewport.x && lastDocumentOffset.y == this.state.viewport.y) {
                            changed = false;
                        } else {
                            this.postInvalidate();
                            if (!this.isFitPage) {
                                this.awakenScrollBars();
                            }

                            if (reason == 2) {
                                this.state.renderer.findPageAt(lastDocumentOffset);
                                this.updatePageToast(this.state.renderer.findPageAt(this.state.viewport));
                            }

                            this.updatePageListener();
                            changed = true;
                        }

                        if (reason == 0 || reason == 3 || reason == 4 || reason == 5 || reason == 7) {
                            this.syncVisiblePage(false);
                            if (reason != 0 && !this.state.initialized) {
                                this.dragging = true;
                                ((RenderScreen)this.getContext()).onViewScrolled();
                                this.syncVisiblePage(false);
                            }
                        }
                    } catch (NullPointerException e) {
                        return false;
                    }

                    return changed;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean scrollScreenful(boolean forward, boolean oneScreen) {
        com.fenvidor.android.pdf.render.IntPoint divider;
        if (forward) {
            divider = this.state.renderer.findNextRegion(this.state.viewport);
        } else {
            divider = this.state.renderer.findPreviousRegion(this.state.viewport);
        }

        boolean result = false;
        if (divider != null) {
            result = true;
            if (!oneScreen) {
                this.scroller.fling(this.state.viewport.x - divider.x, this.state.viewport.y - divider.y, 500);
            }
        } else if (forward && this.state.currentPage < this.getNumPages()) {
            result = true;
            if (!oneScreen) {
                this.gotoLocation(this.state.currentPage + 1, 8, null, 0, false);
            }
        } else if (!forward && this.state.currentPage > 1) {
            result = true;
            if (!oneScreen) {
                this.gotoLocation(this.state.currentPage - 1, 5, null, 0, false);
            }
        }

        if (!oneScreen && result) {
            this.selectedIndex = -1;
        }

        return result;
    }

  
  private boolean renderPending;
  
  public void scrollSmoothly(int dx, int dy, int currWordIndex) {
    if ((this.state == null) || (this.state.renderer == null)) {
      return;
    }
    int viewHeight = getViewBottomInset();
    int viewWidth = getWidth();

    int pageIndex = this.state.renderer.getCenterPage(this.state.viewport);

    XYRect cropRect = this.state.renderer.layoutPage(this.state.currentPage, false);

    IntPoint pageSize = this.state.renderer.getMaxScroll();

    int newtop, newleft;
    int minx, miny;
    
    // Pages laid out side by side scroll horizontally, otherwise vertically
    if (isPageLoaded()) {
    	if (!inContinuousViewMode()) {
    		this.scrollScreenful(dx < 0?true:false, false);
    	}
    	else {
    		newtop = this.state.viewport.x;
    		if (dx > 0)
    			minx = Math.min(dx, newtop - (cropRect.x)+5);
    		else
    			minx = Math.max(dx, newtop + (viewWidth - (cropRect.x) - cropRect.width)-5);
    		
    		newleft = this.state.viewport.y;
    		if (dy > 0)
    			miny = Math.min(dy, newleft);
    		else
    			miny = Math.max(dy, newleft - (pageSize.y));
    		
    		if ((minx != 0) || (miny != 0)) {
    			this.scroller.fling(minx, miny, 300);
    		}
    		else {
    			if (dx > 0 && pageIndex > 1) {
    				scrollToPage(pageIndex-1, true);
    			}
    			else if (dx < 0 && pageIndex < getNumPages()) {
    				scrollToPage(pageIndex + 1, true);
    			}
    		}
    	}
    } 
    else {
    	if (!inContinuousViewMode()) {
    		this.scrollScreenful(dy < 0?true:false, false);
    	}
    	else {
    		newleft = this.state.viewport.x;
    		if (dx > 0)
    			minx = Math.min(dx, newleft);
    		else
    			minx = Math.max(dx, newleft - (pageSize.x));

    		newtop = this.state.viewport.y;
    		if (dy > 0)
    			miny = Math.min(dy, newtop - (cropRect.y)-5);
    		else {
    			miny = Math.max(dy, newtop + (viewHeight - (cropRect.y) - cropRect.height)-5);
    		}

    		if ((minx != 0) || (miny != 0)) {
    			this.scroller.fling(minx, miny, 300);
    		}
    		else {
    			if (dy > 0 && pageIndex > 1) {
    				scrollToPage(pageIndex-1, true);
    			}
    			else if (dy < 0 && pageIndex < getNumPages()) {
    				scrollToPage(pageIndex + 1, true);
    			}
    		}

    	}
    }
  }
  
  public void scrollToLocation()
  {
    int i = this.state.blocker.key;
    int j = this.state.blocker.index;
    if (i != 0) {
      XYRect cropRect = this.state.renderer.layoutPage(this.state.currentPage, false);
      if ((i == 1) || (i == 7) || (i == 4))
      {
    	XYRect sel = (XYRect)this.state.blocker.value;
    	if (this.state.initialized)
    	{
    		Selection selection = null;
    		Vector<XYRect> tmpRects = new Vector<XYRect>();
    		tmpRects.add(sel);
    		if (i == 4) selection = this.state.document.selectRects(tmpRects, false, this.state.initialized, this.state.currentPage);
    		else if (i == 1) selection = this.state.document.selectZone(tmpRects, this.state.initialized, this.state.currentPage);
    		if ((selection != null) && (selection.rects != null))
    		{
    		  XYRect firstRect = (XYRect)selection.rects.firstElement();
    		  Rect r = getScreenRect(this.state.currentPage, firstRect);
    		  if (isPageReady()) this.state.viewport.y = (cropRect.y + r.top);
    		  else this.state.viewport.x = (cropRect.x + r.left);
    		}
        }
    	else
    	{
    		int k = AppHelper.spToPx(this.context, 10);
    		Point p = toScreenPoint(this.state.currentPage, sel.x, sel.y);
    		scrollDelta(p.x - k, p.y - k, 0);
    	}
      }
      else if (i == 8)
      {
        if (!isPageReady()) this.state.viewport.x = cropRect.x;
        else  this.state.viewport.y =cropRect.y;
      }
      else if (i == 5) {
    	  if (isPageReady()) this.state.viewport.y = (cropRect.y + cropRect.height - getHeight());
          else  this.state.viewport.x = (cropRect.x + cropRect.width - getWidth());
    	
      }
      else if (i == 6)
      {
        IntPoint coord = (IntPoint)this.state.blocker.value;
        this.state.viewport.x = (cropRect.x + coord.x);
        this.state.viewport.y = (cropRect.y + coord.y);
      }
      else if (i == 3)
      {
        Token range = (Token)this.state.blocker.value;
        boolean initialized = this.state.initialized;
        IntPoint p;
        PageTextLayout layout = this.state.document.pageStore.getPageBlocker(this.state.currentPage);
        if (layout != null) {
          XYRect xyRect = (XYRect)PageTextLayout.buildRects(layout.getCharList(), range.start, range.end, initialized).elementAt(0);
          p = new IntPoint(xyRect.x, xyRect.y);
        }
        else {
          p = new IntPoint();
        }
        if (!this.state.initialized)
        {
          Point screenPoint = toScreenPoint(this.state.currentPage, p.x, p.y);
          scrollDelta(screenPoint.x, screenPoint.y, 0);
        }
        else if (isPageReady()) this.state.viewport.y = (p.y + cropRect.y);
        else this.state.viewport.x = (p.x + cropRect.x);
      }
      else if (i == 9)
      {
        IntPoint target = (IntPoint)this.state.blocker.value;
        IntPoint p = this.state.document.pointToPage(target.x, target.y, this.state.currentPage);
        if (!this.state.initialized)
        {
          Point p1 = toScreenPoint(this.state.currentPage, p.x, p.y);
          if (j == 1) {
            p1.x -= this.getWidth() / 2;
            p1.y -= this.getHeight() / 2;
          }
          scrollDelta(p1.x, p1.y, 0);
        }
        else
        {
          PdfPageRenderer document = this.state.document;
          int currentPage = this.state.currentPage;
          PageTextLayout layout = document.pageStore.getPageBlocker(currentPage);
          IntPoint textPoint;
          if (layout != null)
          {
            int xll = p.x;
            int yll = p.y;
            Vector paraBlocks = layout.getCharList();
            // The layout answers the character under the point as a start/end pair.
            Size found = layout.findCharAt(xll, yll);
            Token range = found == null ? null : new Token(found.width, found.height);
            if (range != null)
            {
              XYRect xyRect = (XYRect)PageTextLayout.buildRects(paraBlocks, range.start, range.end, true).elementAt(0);
              textPoint = new IntPoint(xyRect.x, xyRect.y);
            }
            else
            {
              textPoint = new IntPoint(0, 0);
            }
          }
          else
          {
            textPoint = new IntPoint();
          }
          if (isPageReady()) {
            IntPoint scroll = this.state.viewport;
            scroll.y = (textPoint.y + cropRect.y);
            if (j == 1)
            {
              scroll.x -= getWidth() / 2;
              this.state.viewport.y -= getHeight() / 2;
            }
          }
          else {
            this.state.viewport.x = (textPoint.x + cropRect.x);
          }
        }
      }
      else if (i == 2) {
        // The value holds "<match index>:<pattern>"
        String value = (String)this.state.blocker.value;
        int m = value.indexOf(58);
        int matchIndex = Integer.parseInt(value.substring(0, m));
        String n = value.substring(m + 1);

        String text = this.state.document.getPageText(this.state.currentPage);
        this.findPage = this.state.currentPage;
        this.state.document.pageStore.activePage = this.findPage;
        if (text != null) {
          Matcher matcher = Pattern.compile(n, 18).matcher(text);
          int count = 0;
          while (true) {
            if (!matcher.find()) break;
            if (count == matchIndex) {
              this.findRange = new Token(matcher.start(), matcher.end() - 1);
              ensureVisible(this.state.document.getSelection(this.findRange, false, this.state.initialized, this.state.currentPage, true), false);
              break;
            }
            count++;
          }
        }
      }
      this.dragging = true;
      this.state.blocker.clear();
      clampScrollToBounds(null, false);
      // The scroll hid the popup bar; an annotation being edited (a comment picked in the list)
      // gets it back where it now stands.
      if (!this.drawController.canScroll()) showAnnotPopup();
    }
  }
  
  public void selectAll()
  {
    Point startPoint = new Point(0, 0);
    Point stopPoint = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    this.annotationFilter = this.state.document.findTextRange(startPoint, stopPoint, true, this.state.initialized, false, false, this.state.currentPage);
    if (this.annotationFilter != null)
    {
      finishSelection();
    }
    else
    {
      AppHelper.showAlertFromResource(this.context, R.string.tfp_misc_no_selection, false, false);
    }
  }
  
  @TargetApi(11)
  public void setDrawMode(final int drawMode)
  {
    this.activeDrawMode = drawMode;
    this.drawMode = drawMode;

    if ((this.drawController.getScrollX() == 3) && (!this.drawController.isDirty())) {
      if (!((FreehandTool) this.drawController).completedPaths.isEmpty()) {
        String str = this.resources.getString(R.string.tfp_misc_pencil);
        PdfPreferences.getDrawingColor(getContext());
        addAnnotation(18, str, null);
        showAnnotPopup();
      }
    }

    cancelSelection(false);
    hidePopupBar();

    this.drawController.markDirty(true);
    if (drawMode == 0)
    {
      this.drawController = new PageTool(this);
    }

    else if (drawMode == 2) {
      this.drawController = new FreehandTool(this);
    }
    else  if (drawMode == 1) {
      resetInteraction(false);
      this.drawController = new PointSelectTool(this, getPagePoint(this.state.currentPage, getWidth() / 2, getHeight() / 2), null);
      showStickyNoteDialog((String)null);
    }
    else  if (drawMode == 3) {
      final RenderView view = this;
      this.drawController = new ShapeDrawTool(this, 0, PdfPreferences.getDrawingWidth(getContext()), PdfPreferences.getDrawingColor(getContext()), 0, new CompletionListener() {
        public final void onComplete() {
          RenderView.addAnnotationOfType(view, 12, view.getResources().getString(R.string.tfp_misc_rectangle), null, PdfPreferences.getDrawingColor(view.getContext()));
        }
      });
    }
    else  if (drawMode == 4) {
      final RenderView view = this;
      this.drawController = new ShapeDrawTool(this, 1, PdfPreferences.getDrawingWidth(getContext()), PdfPreferences.getDrawingColor(getContext()), 0, new CompletionListener() {
        public final void onComplete() {
          RenderView.addAnnotationOfType(view, 13, view.getResources().getString(R.string.tfp_misc_oval), null, PdfPreferences.getDrawingColor(view.getContext()));
        }
      });
    }
    else if (drawMode == 5) {
      final RenderView view = this;
      this.drawController = new ShapeDrawTool(this, 2, PdfPreferences.getDrawingWidth(getContext()), PdfPreferences.getDrawingColor(getContext()), 0, new CompletionListener() {
        public final void onComplete() {
          RenderView.addAnnotationOfType(view, 10, view.getResources().getString(R.string.tfp_misc_line), null, PdfPreferences.getDrawingColor(view.getContext()));
        }
      });
    }
    else if (drawMode == 6) {
      final RenderView view = this;
      this.drawController = new ShapeDrawTool(this, 3, PdfPreferences.getDrawingWidth(getContext()), PdfPreferences.getDrawingColor(getContext()), 0, new CompletionListener() {
        public final void onComplete() {
          RenderView.addAnnotationOfType(view, 11, view.getResources().getString(R.string.tfp_misc_line), null, PdfPreferences.getDrawingColor(view.getContext()));
        }
      });
    }
    else if (drawMode == 7) {
      final RenderView view = this;
      this.drawController = new ShapeDrawTool(this, 0, PdfPreferences.getTextBoxBorderWidth(getContext()), PdfPreferences.getTextBoxTextColor(getContext()), PdfPreferences.getTextBoxFillColor(getContext()), new CompletionListener() {
        public final void onComplete() {
          RenderView.addAnnotationOfType(view, 7, view.getResources().getString(R.string.tfp_misc_text_box), null, 0);
        }
      });
    }
    ((RenderScreen)this.context).invalidateOptionsMenu();
  }
  
  public void setErrorHandling(boolean errorHandling)
  {
    this.errorHandling = errorHandling;
  }
  
  public void setErrorHandlingListener(ToolMarker errorHandlingListener) {
    this.errorHandlingListener = errorHandlingListener;
  }
  
  public void setFindBar(FindBar findBar)
  {
    if (findBar != null)
    {
      this.findBar = findBar;
      findBar.init(this);
    }
  }
  
  public void setFindColor(int bufferSize) {
    this.bufferSize = bufferSize;
  }
  
  public void setFindRange(Token f)
  {
    this.findRange = f;
  }
  
  public void setOnPositionChangeListener(ViewMarker listener)
  {
    this.renderListener = listener;
  }
  
  public void setPdfAutoHideEnabled(boolean a)
  {
    ((RenderScreen)this.context).fullScreener.hideOnTimeout = a;
  }
  
  public void setReadMode(boolean readMode)
  {
    cancelSelection(false);
    resetInteraction(false);
    
    if (readMode == false)
    {
      this.state.zoomIndex = Math.max(getZoomForMode(), this.state.renderer.getFitPageScale());
    }
    calcView(readMode, readMode ? this.state.defaultZoomIndex : this.state.zoomIndex, null, 0);
    invalidate();
  }
  
  public void setShowPageToast(boolean a)
  {
    this.showPageToast = a;
  }
  
  public void setShowZoomToast(boolean a)
  {
    this.isAutoFitHeight = a;
  }
  
  public void setToolBar(ToolBar toolBar)
  {
    this.toolBar = toolBar;

    final RenderView self = this;
    toolBar.zoomControls.setOnZoomInClickListener(new View.OnClickListener()
    
    {
      public final void onClick(View v) {
        RenderView.getToolBar(self).show(true);
        self.zoomIn();
      }
    });
    this.toolBar.zoomControls.setOnZoomOutClickListener(new View.OnClickListener()
    {

      public final void onClick(View v) {
        RenderView.getToolBar(self).show(true);

        self.zoomOut();
      }
    });
  }
  
  public void showAnnotDeleteDialog(final Annotation annotation)
  {
    if (!this.state.document.isTextAvailable()) {
      AppHelper.showAlertFromResource(this.context, R.string.tfp_security_comments, false, false);
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle(R.string.delete);
    String str = this.resources.getString(R.string.tfp_confirm_delete_comment);
    builder.setMessage(str);
    final RenderView owner = this;
    builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which) {
        try {
          // A deleted annotation is marked internal, so the next save drops it (removeDeleted).
          annotation.markInternal();
          owner.getRenderState().document.cpdfManager.dirty = true;
          owner.resetInteraction(true);
          owner.redrawAnnotations();
          return;
        }
        catch (Exception e)
        {
          AppHelper.showAlertFromResource(owner.getContext(), R.string.tfp_err_operation_failed, false, false);
        }
      }
    });
    builder.setNegativeButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which) {
        owner.showAnnotPopup();
      }
    });
    builder.show();
  }
  
  public void showColorPicker(final int colorTarget)
  {
    boolean isFill = true;
    if (colorTarget == 0) {
      if (this.activeDrawMode == 7) {
        String[] items = { this.resources.getString(R.string.tfp_misc_line_color), this.resources.getString(R.string.tfp_misc_fill_color) };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.tfp_misc_color);
        final RenderView self = this;
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            self.showColorPicker(which == 0 ? 1 : 2);
          }
        });
        builder.show();
      }
      else {
        showColorPicker(1);
      }

    }

    if (colorTarget != 0) {
      int targetColor;
      if (this.activeDrawMode == 7) {
        if (colorTarget == 2) targetColor = PdfPreferences.getTextBoxFillColor(this.context);
        else {
          targetColor = PdfPreferences.getTextBoxTextColor(this.context);
          isFill = false;
        }

      }
      else
      {
        if (this.activeDrawMode == 2) targetColor = PdfPreferences.getFreehandColor(this.context);
        else targetColor = PdfPreferences.getDrawingColor(this.context);
        isFill = false;
      }

      final RenderView owner = this;
      new ColorPickerDialog(getContext(), this.resources.getString(isFill ? R.string.tfp_misc_fill_color : R.string.tfp_misc_line_color), targetColor, isFill, new ColorSelectionListener()
      {
        public final void onColorSelected(int color) {
          if (colorTarget == 1) {
            if (RenderView.getActiveDrawMode(owner) == 7) {
              PdfPreferences.setTextBoxTextColor(owner.getContext(), color);
            }
            else if (RenderView.getActiveDrawMode(owner) == 2) {
              PdfPreferences.setFreehandColor(owner.getContext(), color);
            }
            else {
              PdfPreferences.setDrawingColor(owner.getContext(), color);
            }

          }
          else if (RenderView.getActiveDrawMode(owner) == 7)
            PdfPreferences.setTextBoxFillColor(owner.getContext(), color);
          else if (RenderView.getActiveDrawMode(owner) == 1) {
            PdfPreferences.setStickyNoteColor(owner.getContext(), color);
          }
          owner.setDrawMode(RenderView.getActiveDrawMode(owner));
        }
      }).show();
    }
  }

    private int drawMode;
    private TextToSpeech textToSpeech;
    private boolean paused;
    private boolean layoutChanged = false;
    private int fastMeasureIndex = -1;
    private Point tempPoint = new Point();
    private Point selectionEnd = new Point();
    protected boolean redrawPending;

    public void showEditBar(final View anchor, boolean isVisible) {
        if (!isVisible) {
            if (this.editBar != null) {
                this.editBar.dismiss();
            }

        } else {
            if (!this.state.editable) {
                AppHelper.showWaitToast(this.context);
                return;
            }

            int[] editMenu = new int[]{
                    R.string.tfp_menu_select_text,
                    R.string.tfp_misc_select_all,
                    R.string.tfp_misc_add_sticky_note,
                    R.string.tfp_misc_draw_rectangle,
                    R.string.tfp_misc_draw_oval,
                    R.string.tfp_misc_draw_line,
                    R.string.tfp_misc_draw_arrow,
                    R.string.tfp_misc_draw_freehand,
                    R.string.tfp_misc_draw_text_box};

            ResultCallback callback = new ResultCallback() {
                @Override
                public final void onResult(int action, String result) {
                    RenderView.this.showEditBar(anchor, false);
                    if (action == R.string.tfp_menu_select_text) {
                        RenderView.this.startSelection(6);
                    } else if (action == R.string.tfp_misc_select_all) {
                        RenderView.this.selectAll();
                    } else {
                        if (!RenderView.this.state.document.isTextAvailable()) {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_security_comments, false, false);
                        } else if (RenderView.this.state.initialized) {
                            AppHelper.showAlertFromResource(RenderView.this.getContext(), R.string.tfp_err_create_page_comment, false, false);
                        } else if (action == R.string.tfp_misc_add_sticky_note) {
                            RenderView.this.setDrawMode(1);
                        } else if (action == R.string.tfp_misc_draw_rectangle) {
                            RenderView.this.setDrawMode(3);
                        } else if (action == R.string.tfp_misc_draw_oval) {
                            RenderView.this.setDrawMode(4);
                        } else if (action == R.string.tfp_misc_draw_line) {
                            RenderView.this.setDrawMode(5);
                        } else if (action == R.string.tfp_misc_draw_arrow) {
                            RenderView.this.setDrawMode(6);
                        } else if (action == R.string.tfp_misc_draw_freehand) {
                            RenderView.this.setDrawMode(2);
                        } else if (action == R.string.tfp_misc_draw_text_box) {
                            RenderView.this.setDrawMode(7);
                        }

                    }
                }
            };

            this.editBar = new PopupBar(anchor, editMenu, null, true, 2, callback);
            this.editBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    RenderView.this.editBar = null;
                }
            });
            int x = anchor.getWidth() / 2;
            int padding = 0;
            int y = anchor.getHeight();
            if (this.editBar.barView != null) {
                padding = this.editBar.barView.padding;
            }

            Point at = new Point(x, y - padding);
            this.editBar.showAtAnchor(at, at);
        }
    }

    public void showEditTextBoxDialog(String title, Annotation annotation) {
        this.dismissEditTextBoxDialog();
        this.annotController = new TextBoxDialog(this.context, title, annotation, this);
        this.annotController.show();
    }

    public void showThicknessPicker() {
        String[] choices = thicknessChoices(this.resources, this.drawMode == 7);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.tfp_misc_thickness);
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                float width = 1.0F;
                // Only the text box list has the leading "no border" entry.
                if (RenderView.this.drawMode != 7) {
                    ++which;
                }

                switch(which) {
                    case 0:
                        width = 0.0F;
                        break;
                    case 1:
                        width = 0.5F;
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        width = 2.0F;
                        break;
                    case 4:
                        width = 3.0F;
                        break;
                    case 5:
                        width = 5.0F;
                        break;
                    case 6:
                        width = 9.0F;
                        break;
                }

                if (RenderView.this.drawMode == 7) {
                    PdfPreferences.setTextBoxBorderWidth(RenderView.this.getContext(), width);
                } else if (RenderView.this.drawMode == 2) {
                    PdfPreferences.setFreehandWidth(RenderView.this.getContext(), width);
                } else {
                    PdfPreferences.setDrawingWidth(RenderView.this.getContext(), width);
                }

                RenderView.this.setDrawMode(RenderView.this.drawMode);
            }
        });
        builder.show();
    }

    public void startSelection(int type) {
        this.cancelSelection(true);
        this.selectionMode = type;
        if (type == 6) {
            Point c = this.getPagePoint(this.state.currentPage, this.getWidth() / 2, this.getViewBottomInset() / 2);
            this.selectionStart.x = this.selectionEnd.x = c.x;
            this.selectionStart.y = this.selectionEnd.y = c.y;
        }

        this.fastMeasureIndex = -1;
        this.invalidate();
    }

    public void startTTS() {
        if (this.textToSpeech == null) {
            this.textToSpeech = new TextToSpeech(this.context, this);
        } else {
            this.onInit(0);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        this.invalidate();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.drawEnabled = true;
        this.invalidate();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.drawEnabled = false;
        PerformanceTracker.disableTracking();
    }

    public void updateLayout() {
        boolean initialized = this.state != null ? this.state.initialized : false;

        int pageScrollingMode;
        if (PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("cont") && !initialized) {
            pageScrollingMode = 131073;
        } else if (PdfPreferences.getPageScrollingMode(this.context).equalsIgnoreCase("horz")) {
            pageScrollingMode = 65538;
        } else {
            pageScrollingMode = 131074;
        }

        if (this.state != null && this.state.renderer != null && pageScrollingMode != this.state.renderer.flags) {
            int currentPage = this.state.renderer.getCenterPage((IntPoint)null);
            this.state.mode = pageScrollingMode;
            if (this.state.renderer.flags != pageScrollingMode) {
                this.state.renderer.reset(true);
                this.state.renderer.flags = pageScrollingMode;
                this.state.renderer.initLayout();
                this.state.renderer.updateMargins();
                this.state.renderer.resetScrollRange();
            }

            this.layoutChanged = true;
            this.gotoPage(currentPage, (IntPoint)null, true, true);
        }
    }

    public void updateProgress(int progress) {
        if (this.state != null && this.context != null) {
            Activity activity = (Activity)this.context;
            boolean customProgress = this.state.customProgress;
            boolean showProgress = this.state.showProgress;
            ProgressBar progressBar;
            if (customProgress) {
                if (showProgress) {
                    progressBar = (ProgressBar)activity.findViewById(-1);
                    if (progress != -1 && progress != 100) {
                        if (progress > 0) {
                            progressBar.setVisibility(0);
                            progressBar.setProgress(progress * 100);
                        }
                    } else {
                        progressBar.setVisibility(8);
                    }
                }

                if (this.state.showBusyIndicator) {
                    progressBar = (ProgressBar)activity.findViewById(-1);
                    if (progress == 0) {
                        progressBar.setVisibility(0);
                    } else if (progress == -1 || progress == 100) {
                        progressBar.setVisibility(8);
                    }
                }

            } else {
                if (showProgress) {
                    if (progress == -1) {
                        activity.setProgressBarVisibility(false);
                    } else if (progress > 0) {
                        activity.setProgress(progress * 100);
                    }
                }

                if (this.state.showBusyIndicator) {
                    if (progress == 0) {
                        activity.setProgressBarIndeterminateVisibility(true);
                    } else if (progress == -1 || progress == 100) {
                        activity.setProgressBarIndeterminateVisibility(false);
                    }
                }

                if (progress == 0) {
                    this.setKeepScreenOn(true);
                } else if (progress == -1 || progress == 100) {
                    this.setKeepScreenOn(false);
                }

            }
        }
    }

    public void updateSiblingViews(boolean updateController) {
        RenderScreen screen = (RenderScreen)this.context;
        screen.updateSiblingViews(updateController);
    }

    public void zoomIn() {
        int level = this.findZoomLevel(-1, true);
        if (level != -1) {
            this.performZoom(level);
        }

    }

    public void zoomOut() {
        int level = this.findZoomLevel(-1, false);
        if (level != -1) {
            this.performZoom(level);
        }

    }

    // Accessors the listeners and inner classes call.
    public static void setPopupBar(RenderView view, PopupBar bar) {
        view.popupBar = bar;
    }

    public static FlingAnimator getGestureHandler(RenderView view) {
        return view.scroller;
    }

    public static int getSelectionMode(RenderView view) {
        return view.selectionMode;
    }

    public static void setMinZoom(RenderView view, int zoom) {
        view.minZoom = zoom;
    }

    public static void setMaxZoom(RenderView view, int zoom) {
        view.maxZoom = zoom;
    }

    public static int getZoomLevel(RenderView view) {
        return view.zoomLevel;
    }

    public static Context getRenderScreen(RenderView view) {
        return view.context;
    }

    public static void setFlinging(RenderView view, boolean flinging) {
        view.isFlinging = flinging;
    }

    public static void setScrolling(RenderView view, boolean scrolling) {
        view.isScrolling = scrolling;
    }

    public static long getLastEventTime(RenderView view) {
        return view.lastEventTime;
    }

    public static void setPendingPage(RenderView view, int page) {
        view.pendingPage = page;
    }

    /** After a save the document counts as saved again. */
    public static void onSaved(RenderView view) {
        view.state.saved = true;
    }

    // Whether any rectangle of the index-th link block lies in the visible part of the view.
    private boolean isPageVisible(int index) {
        Selection block = this.gestureController.getBlockAt(index);
        if (block == null || block.rects == null) {
            return false;
        }
        Rect visible = new Rect(0, 0, getWidth(), getViewBottomInset());
        for (XYRect rect : block.rects) {
            if (Rect.intersects(getScreenRect(this.state.currentPage, rect), visible)) {
                return true;
            }
        }
        return false;
    }

    // The next zoom level after from (or after the current zoom when from < 0), upwards when
    // zoomIn; -1 when none is left in that direction. Reading view steps through zoomLevels,
    // page view through zoomSteps.
    private int findZoomLevel(int from, boolean zoomIn) {
        int[] levels = this.state.initialized ? this.state.zoomLevels : this.state.zoomSteps;
        int current = from >= 0 ? from : this.state.initialized ? this.state.defaultZoomIndex : this.zoomLevel;
        if (zoomIn) {
            for (int level : levels) {
                if (level > current) {
                    return level;
                }
            }
        } else {
            for (int index = levels.length - 1; index >= 0; index--) {
                if (levels[index] > 0 && levels[index] < current) {
                    return levels[index];
                }
            }
        }
        return -1;
    }

    // The text read aloud: the current page's text. The flag (continuing on the next screen)
    // does not change what is read.
    private String getSpeechText(boolean nextScreen) {
        return this.state.document.getPageText(this.state.currentPage);
    }

    private void speakText(String text) {
        if (this.textToSpeech != null && text != null && text.length() > 0) {
            this.textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tfp_tts");
        }
    }

    // A page turn that the view animates itself; this viewer turns pages by scrolling only, so
    // the caller's own scroll always goes ahead.
    private boolean handlePageFlip(int reason, int dx, int dy) {
        return false;
    }

    public static void setTouching(RenderView view, boolean touching) {
        view.isTouching = touching;
    }

    // the pressed state of the selected link block, which onDraw fills and isContentLoaded reads
    public static void setLongPressArmed(RenderView view, boolean armed) {
        view.editable = armed;
    }

    public static void setZoomLevel(RenderView view, int zoom) {
        view.zoomLevel = zoom;
    }

    public static void setLastUpdateTime(RenderView view, long time) {
        view.lastUpdateTime = time;
    }

    /** Keeps the page point under the pinch focus for the zoom that follows. */
    public static void setPagePoint(RenderView view, Point point) {
        view.touchDownPoint = point;
    }

    /** Whether the page lies wholly outside the visible part of the view. */
    public static boolean isPageOutOfView(RenderView view, int page) {
        XYRect rect = view.state.renderer.layoutPage(page, false);
        IntPoint viewport = view.state.viewport;
        return rect.x + rect.width <= viewport.x || rect.x >= viewport.x + view.getWidth()
                || rect.y + rect.height <= viewport.y || rect.y >= viewport.y + view.getViewBottomInset();
    }

    /** The index of the link block under the touch, or -1. */
    public static int findTouchedIndex(RenderView view, MotionEvent event) {
        int count = view.gestureController.getCount();
        for (int index = 0; index < count; index++) {
            Selection block = view.gestureController.getBlockAt(index);
            if (block != null && block.rects != null) {
                for (XYRect rect : block.rects) {
                    if (view.getScreenRect(view.state.currentPage, rect).contains((int) event.getX(), (int) event.getY())) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /** The direction of the last swipe over a page that is out of view (true = forward). */
    private boolean swipeForward;

    public static void setSwipeForward(RenderView view, boolean forward) {
        view.swipeForward = forward;
    }

    public static void resetPageAt(RenderView view, int index) {
        view.activateItem(index);
    }

    // Follows the index-th link block: a web address opens in the browser, a go-to jumps to its
    // page.
    private void activateItem(int index) {
        Selection block = this.gestureController.getBlockAt(index);
        if (block == null) {
            return;
        }
        Destination dest = block.annotation;
        if (dest instanceof UriAction) {
            gotoURI(((UriAction) dest).uri);
        } else if (dest instanceof ArrayDestination && ((ArrayDestination) dest).metrics != null) {
            PageMetrics metrics = ((ArrayDestination) dest).metrics;
            scrollToPage(metrics.pageRef != null ? this.state.document.getPageIndex(metrics.pageRef) : metrics.pageNumber, true);
        } else if (dest == null && block.text != null) {
            gotoURI(block.text);
        }
    }

    // The foot of the perpendicular from the corner (cx, cy) onto the fold line through (mx, my)
    // and the edge point (ex, ey); mirroring the corner through it folds the page.
    private static PointF obtainCornerPoint(float mx, float my, float ex, float ey, float cx, float cy) {
        float dx = ex - mx;
        float dy = ey - my;
        float length = dx * dx + dy * dy;
        if (length == 0.0F) {
            return new PointF(mx, my);
        }
        float t = ((cx - mx) * dx + (cy - my) * dy) / length;
        return new PointF(mx + t * dx, my + t * dy);
    }

    /** Zooms so the page area (page coordinates) fills the view's width, centred on it. */
    public void performZoom(XYRect target) {
        Rect screen = getScreenRect(this.state.currentPage, target);
        if (screen.width() <= 0) {
            return;
        }
        int zoom = (int) ((long) this.zoomLevel * getWidth() / screen.width());
        performZoom(zoom, new Point(screen.centerX(), screen.centerY()), 0);
    }
}
