/*
 * Base activity for viewing and presenting slide documents. It owns the slide controller and the
 * mode and zoom controllers, the single-child slide container and the slide show controls, while
 * subclasses supply the mode controller, the slide switching and the layout updates. onCreate
 * builds the controllers, reads preferences and registers a media router callback; onDestroy
 * releases bitmaps, views, the presentation, the background and save tasks and the document. A
 * slide change runs from onSlideChanged into showSlideView or the subclass's switchSlideView,
 * which swaps the container's child and resets zoom and scroll. enterSlideShow sets mode 3, builds
 * the controls and starts the slide show manager; exitSlideShow reverses this and returns to mode
 * 0. Most collaborators are created on their first getter call and reused after that.
 */
package com.fenvidor.android.show;

import android.app.Presentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.MediaRouter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordedor.show.animation.SlideShowView;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentLoadSource;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;
import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.util.MemoryController;
import com.tf.show.util.ShowMemoryManager;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.FullScreener;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.ItemStateProvider;
import com.fenvidor.android.common.widget.OnCheckedChangeListener;
import com.fenvidor.android.common.widget.OnCloseListener;
import com.fenvidor.android.common.widget.OnFocusChangedListener;
import com.fenvidor.android.common.widget.OnKeywordChangeListener;
import com.fenvidor.android.common.widget.OnNextListener;
import com.fenvidor.android.common.widget.OnPreviousListener;
import com.fenvidor.android.common.widget.OnReplaceListener;
import com.fenvidor.android.common.widget.track.TrackDrawable;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.show.action.DualScreenAction;
import com.fenvidor.android.show.action.FindAction;
import com.fenvidor.android.show.action.HelpAction;
import com.fenvidor.android.show.action.NotepadToggleAction;
import com.fenvidor.android.show.action.PrintAction;
import com.fenvidor.android.show.action.PrintLauncher;
import com.fenvidor.android.show.action.PrintTask;
import com.fenvidor.android.show.action.ShowExitAction;
import com.fenvidor.android.show.action.ShowResetAction;
import com.fenvidor.android.show.action.ShowToggleAction;
import com.fenvidor.android.show.action.SlideNotePreviewAction;
import com.fenvidor.android.show.action.SlideShowExitAction;
import com.fenvidor.android.show.action.SlideShowMenuAction;
import com.fenvidor.android.show.action.SlideShowNavigationAction;
import com.fenvidor.android.show.action.SlideShowStartAction;
import com.fenvidor.android.show.action.SlideShowStopAction;
import com.fenvidor.android.show.action.ZoomAction;
import com.fenvidor.android.show.animation.AnimationState;
import com.fenvidor.android.show.animation.SlideShowManager;
import com.fenvidor.android.show.comment.CommentDimens;
import com.fenvidor.android.show.comment.CommentUiManager;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.FlowViewScroller;
import com.fenvidor.android.show.common.view.PreviewSlideView;
import com.fenvidor.android.show.common.view.flow.FlowModeState;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.doc.PathOpenTask;
import com.fenvidor.android.show.doc.SaveDocumentTask;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.doc.SlideImageExportTask;
import com.fenvidor.android.show.doc.LoadStateTask;
import com.fenvidor.android.show.findreplace.FindPlaceholder;
import com.fenvidor.android.show.findreplace.FindReplaceHelper;
import com.fenvidor.android.show.findreplace.SearchContext;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;
import com.fenvidor.android.show.notepad.NotepadToolbar;
import com.fenvidor.android.show.text.TextPaintPool;
import com.fenvidor.android.show.text.TextRange;
import com.fenvidor.android.show.undo.ShowUndoController;
import com.fenvidor.android.show.view.SlideBitmaps;
import com.fenvidor.android.show.view.SlideViewManager;
import com.fenvidor.android.show.widget.ContextMenuController;
import com.fenvidor.android.show.widget.LaserToolbarControls;
import com.fenvidor.android.show.widget.ShowScrollView;
import com.fenvidor.android.show.widget.SlideShowControls;
import com.fenvidor.android.show.widget.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import juvu.awt.Dimension;

public abstract class ShowActivity extends TFActivity {
	protected boolean fullScreamPending = false;
	private CommentUiManager commentUiManager;
	private KeyHandler keyHandler;
	/**
	 * Created by initControllers and set to null near the end of onDestroy. Most methods here
	 * dereference it without a null check, so they must run between those two points.
	 */
	protected SlideController slideController;
	/**
	 * May still be null. Read it through getZoomController, which creates the controller on first
	 * use.
	 */
	protected ShowZoomController zoomController;
	protected ShowModeController modeController;
	/**
	 * Created on first use by getSlideViewManager. onDestroy destroys it and sets the field to
	 * null, so a later getter call would build a fresh manager.
	 */
	protected SlideViewManager slideViewManager;
	/**
	 * Built once in scheduleHideControls and reused for every post. Keeping a single instance is
	 * what lets removeCallbacks cancel the pending hide.
	 */
	private Runnable hideRunnable;
	/**
	 * Shared by showLoadingState, showPrintProgress and startPrinting. Each of them creates a
	 * dialog only while this field is null, so whichever runs first decides the message, and the
	 * others do nothing until dismissLoadingDialog clears the field.
	 */
	protected ProgressDialog loadingDialog;
	protected ContextMenuController contextMenuController;
	protected SlideShowControls slideShowControls = null;
	protected SlideShowManager slideShowManager;
	protected LaserToolbarControls laserToolbarControls = null;
	protected NotepadToolbar notepadToolbar = null;
	/**
	 * Holds the flow-mode flags. onConfigurationChanged forces flow mode off in landscape and
	 * restores the saved value in portrait, and toggleFlowMode flips it. getLayoutID reads it to
	 * pick the layout.
	 */
	protected FlowModeState flowState;
	protected ShowTouchDispatcher touchDispatcher;
	protected View slidesHandlerButton;
	protected FinderView finderView;
	protected View screenScroller;
	protected ItemStateProvider itemStateProvider;
	protected FlowSlideView flowSlideView;
	protected PreviewSlideView previewSlideView;
	protected ProgressDialog searchDialog;
	/**
	 * Recomputed as orientation == 1 in onCreate, onConfigurationChanged and refreshZoom, so it
	 * follows the current configuration.
	 */
	protected boolean portrait;
	protected boolean largeScreen;
	/**
	 * Reset to false on every onResume.
	 */
	protected boolean resumeGuard = false;
	/**
	 * Set to true in onCreate after the controllers and preferences are ready. canLoadSlides
	 * reports this flag.
	 */
	protected boolean ready = false;
	/**
	 * Read from the shared preferences in onCreate, with true as the default, and written back in
	 * onDestroy.
	 */
	public boolean verticalPageScrolling = true;
	public ShowCallback showCallback;
	public boolean dualScreenAttached = false;
	/**
	 * The ink-annotation preference as last applied. onPostLoad compares it with the stored
	 * preference and refreshes the slide views when they differ.
	 */
	protected boolean showInkAnnotations = true;
	/**
	 * True when a live-video route with a presentation display was selected at creation. It drives
	 * the enabled state of the presenter button.
	 */
	protected boolean presenterEnabled = false;
	/**
	 * Gates the dual-screen presentation in updatePresentation. It also switches
	 * updateNavigationButtons to the note previous and next buttons.
	 */
	protected boolean notesEnabled = false;
	public boolean pendingRelaunch = false;
	/**
	 * The page-number toast in showPageNumber appears only while this is true.
	 */
	protected boolean slideNumberVisible = false;
	/**
	 * Set from the layout direction in onCreate. It swaps which side gets margins, the order of
	 * label text and the toast gravity.
	 */
	public boolean rtl = false;
	/** Clip rectangles of shapes drawn partly outside their slide, by shape id. */
	public final HashMap<Long, RectF> clipRects = new HashMap<Long, RectF>();
	/** Font names offered by the viewer: the device's, then the first three defaults. */
	public ArrayList<String> fontNames;
	/** Whether the slide drawer (the thumbnail strip) is open. */
	public boolean drawerOpen = true;
	/**
	 * Taken from the launch intent's "search-key" extra. When it is non-null, onCreate shows a
	 * blocking search dialog and FindReplaceInitTask calls onFindReady.
	 */
	public String searchKey = null;
	public HashMap<Long, RectF> rectCache = new HashMap<Long, RectF>();
	public ShowAndroidMemoryManager memoryManager = null;
	public boolean snapshotPending = false;
	protected FrameLayout slideContainer;
	protected FlowViewScroller flowViewScroller;
	/**
	 * Any object. onDestroy clears its screen-cast listener through reflection, so no compile-time
	 * type is needed.
	 */
	public Object screenCastDevice;
	/**
	 * Together with the next field, gates the page-number toast and the zoom toast. Both toasts
	 * return early when their flag is false.
	 */
	private boolean pageNumberEnabled = true;
	private boolean zoomLabelEnabled = true;
	protected boolean adVisible = false;
	private int layoutPaddingA = 16;
	private int layoutPaddingB = 32;
	/**
	 * Created lazily by updatePresentation on the selected presentation display. It is dismissed
	 * and set to null when the notes presentation is turned off in a slide show and in onDestroy.
	 */
	Presentation dualPresentation = null;
	/**
	 * Kept so that onDestroy can remove the exact callback instance registered in onCreate.
	 */
	private MediaRouter.SimpleCallback mediaRouterCallback;
	/**
	 * The data intent from a successful print request. It is forwarded again when the document
	 * type is one of the two PowerPoint MIME types.
	 */
	public Intent resultIntent;
	ArrayList<String> stringList;
	/**
	 * A scratch buffer shared by showZoomPercent and showPageNumber. Each caller empties it first,
	 * so no text carries over between toasts.
	 */
	private StringBuilder labelBuilder = new StringBuilder();
	protected FindReplaceHelper findReplaceHelper;
	/**
	 * The open action mode, if any. exitActionMode finishes it and sets the field to null.
	 */
	public ActionMode actionMode;
	/** Whether the last shape hit test matched a shape through its clipped bounds. */
	public boolean clippedHit = false;
	/** Slide show advance pending from a tap or from the slide's own timing; a pen touch clears both. */
	public boolean pendingTransition = false;
	public boolean pendingAutoTransition = false;
	/** Slide show menu state: 0 controls shown, 2 tap overlay shown; and whether the menu is open. */
	public int presentationMode = 0;
	public boolean menuVisible = false;
	public int pageMode = 0;
	/** View over the slide show that takes taps while the controls are hidden. */
	public View tapOverlay;
	/** Set while the flow and slide views must not draw. */
	public boolean skipDraw = false;
	/** Whether text editing in a group lays out the flattened group. */
	public boolean flattenGroup = false;
	/** The processing-state task posted for load state 10, until it ran. */
	public Runnable pendingTask;
	/** Target of the duration tracker (track 0), if one is set. */
	public Object durationTarget;
	/**
	 * Created on first getToolbarState call around the slide show menu button layout.
	 */
	private ToolbarState toolbarState;

	/**
	 * Maps the file's extension to a numeric type code. The PPT family gives 302 for POT, 303 for
	 * PPS and 301 otherwise; the PPTX family gives 305 for POTX, 306 for PPSX and 304 otherwise;
	 * any other format gives -1. For example, deck.ppsx yields 306.
	 */
	public static int getFileTypeCode(final String docInputPath) {
		final ShowFileExtension ext = ShowFileExtension.fromFileName(docInputPath);
		final ShowFormat format = ext.format;
		if (format == ShowFormat.PPT) {
			if (ShowFileExtension.POT.equals(ext)) {
				return 302;
			} else if (ShowFileExtension.PPS.equals(ext)) {
				return 303;
			}
			return 301;
		} else if (format == ShowFormat.PPTX) {
			if (ShowFileExtension.POTX.equals(ext)) {
				return 305;
			} else if (ShowFileExtension.PPSX.equals(ext)) {
				return 306;
			}
			return 304;
		}
		return -1;
	}

	/**
	 * Renders one slide to a bitmap for use as a thumbnail. It returns null for DRM files, for
	 * password-protected documents, when there are no slides or the slide is null, and when any
	 * Throwable occurs along the way.
	 */
	public final Bitmap renderThumbnail(final int slideIndex,
			final Integer width, final Integer height) {
		// The DRM flag is read from the slide document's properties with false as the default, so
		// a document without the key renders normally.
		final boolean isDrmFile = this.slideController.getDocument().slideDocument
				.getBoolean("drm_file", false);
		if (isDrmFile) {
			return null;
		}
		try {
			final SlideDocument doc = this.slideController.getDocument().slideDocument;
			Slide slide;
			// With zero slides, slideIndex is never looked up, which avoids asking the document
			// for an index that cannot exist.
			if (doc.getSlideCount() <= 0) {
				slide = null;
			} else {
				slide = doc.getSlide(slideIndex);
			}
			if (slide != null) {
				final DocumentContext documentContext = DocumentContext
						.getContext(doc.showDoc);
				// A document context that carries a password produces no thumbnail, even after the
				// file is open.
				if (documentContext.getPassword() != null) {
					return null;
				}
				// A slide still flagged empty is loaded before it is drawn.
				if (slide.empty) {
					slide.load();
				}
				Integer thumbNailWidth;
				Integer thumbNailHeight;
				// If either dimension is missing, both come from the shared slide size. For
				// example, width 200 with height null renders at the full stored slide size, not
				// at width 200.
				if (width == null || height == null) {
					final Dimension size = SlideBitmapStorage.getInstance().slideSize;
					thumbNailWidth = size.width;
					thumbNailHeight = size.height;
				} else {
					thumbNailWidth = width;
					thumbNailHeight = height;
				}
				return SlideBitmaps.createSlideBitmap(this.getShapeRenderer(),
						slide, thumbNailWidth, thumbNailHeight,
						SlideBitmapStorage.BITMAP_CONFIG);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return null;
	}

	/**
	 * Exposes the loaded ShowDoc as the activity's task. It returns null before the controller or
	 * the slide document exists.
	 */
	@Override
	public final ApiTask getTask() {
		if (this.slideController != null
				&& this.slideController.getDocument().slideDocument != null) {
			return this.slideController.getDocument().slideDocument.showDoc;
		}
		return null;
	}

	/**
	 * Besides setting visibility, on large screens this sets the start-side margin and the bottom
	 * margin to the toolbar margin dimension: the right margin in RTL, the left one otherwise. The
	 * cast assumes the layout sits in a FrameLayout.
	 */
	public final void setSlideShowMenuVisibility(final int visibility) {
		final View slideshowMenuButtonLayout = this
				.findViewById(R.id.show_slideshow_menu_button_layout);
		if (slideshowMenuButtonLayout != null) {
			slideshowMenuButtonLayout.setVisibility(visibility);
			final ViewGroup.LayoutParams lp = slideshowMenuButtonLayout
					.getLayoutParams();
			final FrameLayout.LayoutParams frameLP = (FrameLayout.LayoutParams) lp;
			if (this.largeScreen) {
				final Resources r = this.getResources();
				final float rightMargin = r
						.getDimension(R.dimen.show_slide_show_toolbar_top_margin);
				final int val = (int) rightMargin;
				if (this.rtl) {
					frameLP.rightMargin = val;
				} else {
					frameLP.leftMargin = val;
				}
				frameLP.bottomMargin = val;
			}
		}
	}

	/**
	 * Created on first call and reused after that.
	 */
	public final ItemStateProvider getItemStateProvider() {
		if (this.itemStateProvider == null) {
			this.itemStateProvider = new ItemWidgetRouter();
		}
		return this.itemStateProvider;
	}

	public final FinderView getFinderView() {
		return this.finderView;
	}

	/**
	 * Stores the flag and, if the controls already exist, mirrors it on the presenter button.
	 * setupSlideShowControls applies the stored flag to controls built later.
	 */
	private void setPresenterEnabled(final boolean pPresenterState) {
		this.presenterEnabled = pPresenterState;
		final SlideShowControls showControls = this.slideShowControls;
		if (showControls != null) {
			SlideShowControls.setButtonEnabled(showControls.presenterButton,
					pPresenterState);
		}
	}

	@Override
	public final DocumentLoadSource getDocumentLoader() {
		DebugLog.checkTime("createDocumentImporter");
		return new ShowDocumentLoader(this);
	}

	/**
	 * The visibility argument uses View constants: 0 for visible and 8 for gone. The method
	 * returns silently when either flow view is missing from the current layout.
	 */
	public final void setFlowViewVisibility(final int visibility) {
		final View flowContainer = this
				.findViewById(R.id.show_ui_flowview);
		if (flowContainer == null) {
			return;
		}
		final FlowSlideView flowView = (FlowSlideView) this
				.findViewById(R.id.show_ui_flow);
		if (flowView == null) {
			return;
		}
		// Hiding a flow view that is currently visible first moves the slide controller to the
		// flow view's current slide, so the single-slide view opens where the user left off.
		if (flowContainer.getVisibility() == View.VISIBLE && visibility == 8
				&& this.slideController != null) {
			this.slideController.gotoSlide(flowView.getCurrentIndex());
		}
		flowContainer.setVisibility(visibility);
		flowView.setVisibility(visibility);
		if (this.flowViewScroller != null) {
			// When the flow view is shown in fit mode, the scroller is re-laid out and refitted.
			// Positioning is posted so that it runs after that layout request.
			if (visibility == 0) {
				if (this.flowViewScroller.fitMode) {
					this.flowViewScroller.requestLayout();
					this.flowViewScroller.setFitMode(true);
					this.postOnUiThread(new Runnable() {
						@Override
						public final void run() {
							if (flowView != null) {
								flowView.setPositioning();
							}
						}
					});
				}
			} else {
				// Hiding the flow view always leaves the scroller in fit mode.
				this.flowViewScroller.setFitMode(true);
			}
		}
	}

	/**
	 * Converts a slide index to a view index through the document. A slide with no view index (-1)
	 * yields null instead of a view.
	 */
	public final SlideView getSlideViewAt(final int number) {
		final int index = this.slideController.getDocument().slideDocument
				.getViewIndex(number);
		// Slide views are made on first use, as SlideViewManager.getSlideViewAt does.
		return index == -1 ? null : this.getSlideViewManager().getOrCreateSlideView(index);
	}

	public final void setSlideNumberVisible(final boolean visible) {
		this.slideNumberVisible = visible;
	}

	public final void showSlidesHandlerButton(final int margin) {
		this.slidesHandlerButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the find bar from its stub on the first call. Later calls find the already inflated
	 * view, because the stub is gone after inflation. It returns null when neither view exists.
	 */
	public final FinderView initFinderView(
			final ActionItem findActionItem) {
		FinderView findView = null;
		final View finderStub = this
				.findViewById(R.id.show_control_find_stub);
		if (finderStub == null) {
			findView = (FinderView) this
					.findViewById(R.id.show_control_find);
		} else {
			final ViewStub vs = (ViewStub) finderStub;
			findView = (FinderView) vs.inflate();
		}
		if (findView == null) {
			return null;
		}
		findView.setOnCloseListener(new OnCloseListener() {
			@Override
			public final void onClose() {
			}
		});
		final ShowActivity activity = this;
		// When the find field gains focus during text editing, editing ends only if a real range
		// is selected. A null range or a collapsed caret keeps the edit going.
		findView.setOnEditTextFocusListener(new OnFocusChangedListener() {
			@Override
			public final void onFocusChanged(final boolean focused) {
				if (focused) {
					if (activity.modeController.isTextEditing()) {
						final TextRange range = activity.modeController
								.getSelectableRootView().getSelection()
								.getRanges()[0];
						if (range == null || !range.isRange()) {
							return;
						}
						activity.modeController.endTextEdit();
					}
				}
			}
		});
		findView.addPopupCheckBox(0,
				this.getResources().getString(R.string.match_case));
		findView.addPopupCheckBox(1,
				this.getResources().getString(R.string.find_whole_word_only));
		// The action item must implement the keyword, options, previous and next listener
		// interfaces, or these casts throw ClassCastException. Replace is wired only when the item
		// implements OnReplaceListener, and null is set otherwise.
		findView
				.setOnKeywordChangeListener((OnKeywordChangeListener) findActionItem);
		findView
				.setOnReplaceListener((findActionItem instanceof OnReplaceListener) ? (OnReplaceListener) findActionItem
						: null);
		findView
				.setOnOptionsListener((OnCheckedChangeListener) findActionItem);
		findView.setOnPreviousListener((OnPreviousListener) findActionItem);
		findView.setOnNextListener((OnNextListener) findActionItem);
		this.finderView = findView;
		// Toggles the replace row, then pushes the main slide layout down by the find bar's height
		// so the bar does not cover it.
		findView.replaceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(final View v) {
				final int visible;
				// Records whether the replace row is about to appear. It was GONE before the
				// toggle, so it appears now and gets keyboard focus.
				if (activity.finderView.replaceEditText.getVisibility() == View.GONE) {
					visible = 1;
				} else {
					visible = 0;
				}
				activity.finderView.toggleReplace();
				if (visible != 0) {
					activity.finderView.setReplaceKeyWordFocus();
				}
				final Resources r = activity.getResources();
				final float height = r
						.getDimension(R.dimen.fs_findview_height);
				int findViewHeight = (int) height;
				// On small portrait screens with replace showing, the bar has two rows. Its height
				// is 2 × bar height + 4 × vertical margin + 2 × divider. For example, with bar 48,
				// margin 4 and divider 1, that is 96 + 16 + 2 = 114.
				if (!activity.largeScreen && activity.portrait
						&& activity.finderView.isReplaceVisible()) {
					final float height2 = r
							.getDimension(R.dimen.fs_findview_vertical_margin);
					final float totalMargin = 4.0f * height2;
					final float dividerHeight = r
							.getDimension(R.dimen.fs_findview_divider_height);
					final float multiHeight = dividerHeight * 2.0f;
					final float dialogHeight = multiHeight + totalMargin;
					final int dbMarginHeight = (int) dialogHeight;
					findViewHeight = dbMarginHeight + 2 * findViewHeight;
				}
				final RelativeLayout slidemain = (RelativeLayout) activity
						.findViewById(R.id.show_ui_main);
				final ViewGroup.LayoutParams lp = slidemain.getLayoutParams();
				// The cast requires the main slide layout's parent to be a FrameLayout. Only the
				// top margin is non-zero afterwards.
				final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
				flp.leftMargin = 0;
				flp.topMargin = findViewHeight;
				flp.rightMargin = 0;
				flp.bottomMargin = 0;
			}
		});
		return findView;
	}

	/**
	 * Posts to the activity's handler, so the runnable runs on a later turn of that handler's
	 * looper, not inside the current call.
	 */
	public final void postOnUiThread(final Runnable runnable) {
		final Handler handler = this.getHandler();
		handler.post(runnable);
	}

	public final void setNotesEnabled(final boolean enable) {
		this.notesEnabled = enable;
	}

	/**
	 * Does nothing unless an action mode is open. When ProductUtils.isEjanViewer holds, hiding the
	 * copy item also disables it.
	 */
	public final void updateCopyShareItems(final boolean itemVisible) {
		if (this.actionMode != null) {
			final MenuItem r1 = this.actionMode.getMenu().findItem(
					R.id.show_action_copy);
			if (r1 != null) {
				r1.setVisible(itemVisible);
				if (ProductUtils.isEjanViewer(this) && !itemVisible) {
					r1.setEnabled(false);
				}
			}
			final MenuItem r2 = this.actionMode.getMenu().findItem(
					R.id.show_action_share);
			if (r2 != null) {
				r2.setVisible(itemVisible);
			}
		}
	}

	/**
	 * Shows the scale relative to the fit scale as a rounded percentage toast for 1000 ms. For
	 * example, scale 1.5 with fit 1.2 gives a ratio of 1.25 and shows "125%". In RTL the sign
	 * comes first ("%125") and gravity 51 replaces 53.
	 */
	public final void showZoomPercent(final float scale, final float fitScale) {
		if (!this.zoomLabelEnabled) {
			return;
		}
		final StringBuilder sb = this.labelBuilder;
		sb.delete(0, sb.length());
		// A fitScale of 0 makes the ratio infinite, and Math.round turns that into
		// Integer.MAX_VALUE.
		final float n3 = scale / fitScale;
		final int zoom = Math.round(n3 * 100.0f);
		final int gravity;
		if (this.rtl) {
			this.labelBuilder.append("%");
			this.labelBuilder.append(zoom);
			gravity = 51;
		} else {
			this.labelBuilder.append(zoom);
			this.labelBuilder.append("%");
			gravity = 53;
		}
		this.showToastAtGravity(this.labelBuilder.toString(), 1000, gravity);
	}

	/**
	 * Does nothing outside slide show mode. Showing requires both shouldShow and notes being on.
	 * Every other case in slide show mode dismisses the presentation and drops it.
	 */
	public final void updatePresentation(final boolean shouldShow) {
		if (this.modeController.isSlideShowMode()) {
			if (shouldShow && this.notesEnabled) {
				// Built only once. It uses the display of the selected live-video route, and the
				// slide show view is told that display's size and given a SurfaceView to draw
				// into.
				if (this.dualPresentation == null) {
					final Object displayService = this
							.getSystemService("media_router");
					final MediaRouter mediaRouter = (MediaRouter) displayService;
					final MediaRouter.RouteInfo route = mediaRouter
							.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
					Display presentationDisplay = null;
					if (route != null) {
						presentationDisplay = route.getPresentationDisplay();
					}
					// With no route, or a route without a presentation display, nothing is built,
					// and the show call below is skipped by its null check.
					if (presentationDisplay != null) {
						final Point point = new Point();
						presentationDisplay.getSize(point);
						final SlideShowView slideShowView = (SlideShowView) this
								.findViewById(R.id.show_drawable_native_slide_view);
						slideShowView.setDualViewWidth(point.x);
						slideShowView.setDualViewHeight(point.y);
						final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
								WindowManager.LayoutParams.MATCH_PARENT,
								WindowManager.LayoutParams.MATCH_PARENT);
						final SurfaceView surfaceView = new SurfaceView(this);
						slideShowView.setDualView(surfaceView);
						this.dualPresentation = new Presentation(this,
								presentationDisplay);
						this.dualPresentation.addContentView(surfaceView, lp);
					}
				}
				// No presentation display may be attached
				if (this.dualPresentation != null) {
					this.dualPresentation.show();
				}
				return;
			}
			if (this.dualPresentation != null) {
				this.dualPresentation.dismiss();
				this.dualPresentation = null;
			}
		}
	}

	/**
	 * The callback object is constructed before the enable checks, so it is created even when no
	 * toast appears; the instance is not kept. The label uses 1-based numbers: index 2 of 10 shows
	 * "3/10", or "10/3" in RTL.
	 */
	public final void showPageNumber(final int index) {
		if (this.showCallback != null) {
			new ShowCoordinates(this, index + 1, this.slideController
					.getDocument().slideDocument.getSlideCount());
		}
		if (!this.pageNumberEnabled) {
			return;
		}
		if (!this.slideNumberVisible) {
			return;
		}
		// A negative index means there is no current slide, so no toast is shown.
		if (index < 0) {
			return;
		}
		final SlideDocument doc = this.slideController.getDocument().slideDocument;
		final int slideNumber = index + 1;
		final int total = doc.getSlideCount();
		final StringBuilder sb = this.labelBuilder;
		sb.delete(0, sb.length());
		final int gravity;
		if (this.rtl) {
			this.labelBuilder.append(total);
			this.labelBuilder.append("/");
			this.labelBuilder.append(slideNumber);
			gravity = 51;
		} else {
			this.labelBuilder.append(slideNumber);
			this.labelBuilder.append("/");
			this.labelBuilder.append(total);
			gravity = 53;
		}
		this.showToastAtGravity(this.labelBuilder.toString(), 1000, gravity);
	}

	/**
	 * Ends any text edit, clears the before-pictures on the incoming slide's view, and makes sure
	 * the view for oldIndex has a picture requested. That view is then handed to switchSlideView
	 * when forceRender is set, or to showSlideView otherwise.
	 */
	public void onSlideChanged(final int newIndex, final int oldIndex,
			final boolean forceRender, final boolean forward) {
		if (this.modeController.isTextEditing()) {
			this.modeController.endTextEdit();
		}
		// -1 means there is no incoming slide, so there are no before-pictures to clear.
		if (newIndex != -1) {
			final View beforeView = this.getSlideViewAt(newIndex);
			((SlideView) beforeView).setBeforePicture(null);
			((SlideView) beforeView).setBeforeSlidesPicture(null);
		}
		final int number = this.slideController.getDocument().slideDocument
				.getViewIndex(oldIndex);
		SlideView v = null;
		if (number != -1) {
			v = this.getSlideViewAt(oldIndex);
			// A picture is requested only when the manager holds none for that view index, which
			// avoids re-rendering a slide that is already drawn.
			if (!this.getSlideViewManager().hasPicture(number)) {
				this.getSlideViewManager().requestSlide(number, false);
			}
		}
		// True when moving backward. showSlideView treats true as scrolling to the top and false
		// as scrolling to the bottom.
		final boolean direction = oldIndex > newIndex;
		if (forceRender) {
			this.switchSlideView(v, direction, forward);
		} else {
			this.showSlideView(v, direction);
		}
	}

	/**
	 * The slide container holds at most one child. If the given view is already that child,
	 * nothing is swapped and zoom and scroll are left as they are.
	 */
	public void showSlideView(final View slideView, final boolean defaultScroll) {
		boolean isOldView = false;
		if (this.slideContainer != null) {
			final View currentSlideView = this.slideContainer.getChildAt(0);
			if (currentSlideView != null) {
				isOldView = (slideView != null && slideView
						.equals(currentSlideView));
				// The old child is removed and also set to GONE, so it stays hidden if it is
				// re-added somewhere else.
				if (!isOldView) {
					this.slideContainer.removeView(currentSlideView);
					currentSlideView.setVisibility(View.GONE);
				}
			}
			if (slideView != null && !isOldView) {
				// A view can have only one parent, so the new view is detached from any other
				// parent first. Its animation is cleared before it is moved.
				final ViewParent parent = slideView.getParent();
				if (parent instanceof ViewGroup) {
					final ViewGroup parentViewGroup = (ViewGroup) parent;
					slideView.setAnimation(null);
					parentViewGroup.removeView(slideView);
				}
				this.slideContainer.addView(slideView);
				slideView.setVisibility(View.VISIBLE);
			}
		}
		// After a swap, a scroll lock is released on the next handler turn and zoom is left
		// untouched. Without a lock, zoom is reset and reapplied from the stored zoom value, and
		// the scroll goes to the top, or to the child's height (the bottom) when defaultScroll is
		// false.
		if (!isOldView) {
			if (this.getZoomController().scrollLocked) {
				this.postOnUiThread(new Runnable() {
					@Override
					public final void run() {
						ShowActivity.this.getZoomController().scrollLocked = false;
					}
				});
			} else {
				this.getZoomController().resetZoom();
				this.getZoomController().setZoom(
						this.getZoomController().zoomState.zoomValue);
				final ShowScrollView scrollView = this.getZoomController()
						.getScroller();
				if (defaultScroll) {
					scrollView.setScrollY(0);
				} else {
					final View child = scrollView.getChildAt(0);
					final int height = child.getHeight();
					scrollView.setScrollY(height);
				}
			}
		}
	}

	/**
	 * True once the snapshot manager has loaded or created document info.
	 */
	public static boolean isSnapshotReady() {
		return SlideSnapshotManager.getInstance().documentInfo != null;
	}

	public abstract void switchSlideView(final View p0, final boolean p1,
			final boolean p2);

	/**
	 * Maps an import error code to a message and reports it under the app name. 1003, 1004, 1002
	 * and 1012 choose specific messages, and any other code keeps the generic failed-to-open text.
	 */
	public final void showImportError(
			final DocumentImportResult importResult) {
		final int errCode = importResult.errorCode;
		int sId = R.string.msg_failed_to_open;
		switch (errCode) {
		case 1003: {
			sId = R.string.msg_invalid_version;
			break;
		}
		case 1004: {
			sId = R.string.msg_encryped_file;
			break;
		}
		case 1002: {
			sId = R.string.msg_invalid_format;
			break;
		}
		// A missing file (1007) formats its message with the document's file path and returns
		// early, so the generic report below does not run as well.
		case 1007: {
			final Object[] arrayOfObject = new Object[1];
			final DocumentContext documentContext = DocumentContext
					.getContext(importResult.task);
			arrayOfObject[0] = documentContext.getFilePath();
			final String fileNotExistMsg = String.format(
					this.getString(R.string.msg_file_not_found),
					arrayOfObject);
			this.reportError(this.getString(R.string.app_name),
					fileNotExistMsg, null, this);
			return;
		}
		case 1012: {
			sId = R.string.password_Incorrect;
			break;
		}
		}
		final String errMsg = this.getString(sId);
		this.reportError(this.getString(R.string.app_name), errMsg, null, this);
	}

	/**
	 * Turns a filter failure into an import result and shows it through showImportError.
	 * Non-filter exceptions report code 1006 with the exception itself.
	 */
	public final void showFilterError(final ShowFilterEvent filterEvent) {
		final Throwable exception = filterEvent.error;
		int errCode = 1006;
		Throwable t = exception;
		// Filter exceptions use their own code: 1104 is folded into 1004, and a code of 0 or less
		// becomes 1006. The cause is reported instead of the wrapper. For example, 1104 shows the
		// encrypted-file message, while 0 becomes 1006, which has no case and shows the generic
		// text.
		if (exception instanceof ShowFilterException) {
			int type = ((ShowFilterException) exception).errorCode;
			switch (type) {
			case 1002: {
				type = 1002;
				break;
			}
			case 1003: {
				type = 1003;
				break;
			}
			case 1004:
			case 1104: {
				type = 1004;
				break;
			}
			default: {
				if (type <= 0) {
					type = errCode;
					break;
				}
				break;
			}
			}
			t = exception.getCause();
			errCode = type;
		}
		final ShowDoc showDoc = this.slideController
				.getDocument().slideDocument.showDoc;
		final String inputFile = this.slideController.getDocumentPath();
		// The result is marked unsuccessful and tagged with the type code derived from the
		// document path.
		final DocumentImportResult importResult = new DocumentImportResult(
				false, showDoc, getFileTypeCode(inputFile), errCode, t);
		this.showImportError(importResult);
	}

	/**
	 * Acts only on large screens. It shows or hides the parent of the platform title view, not the
	 * title text itself, and does nothing if the title or its parent cannot be found.
	 */
	private void setTitleVisibility(final ShowActivity activity,
			final boolean visible) {
		if (this.largeScreen) {
			final View titleView = activity.findViewById(android.R.id.title);
			View titleContainer = null;
			if (titleView != null) {
				final ViewParent parent = titleView.getParent();
				if (parent instanceof View) {
					titleContainer = (View) parent;
				}
			}
			if (titleContainer != null) {
				if (visible) {
					titleContainer.setVisibility(View.VISIBLE);
				} else {
					titleContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Runs the runnable on the caller's thread while holding this activity's monitor, so it cannot
	 * interleave with other code that synchronizes on the activity.
	 */
	public final void runSynchronized(final Runnable runnable) {
		synchronized (this) {
			runnable.run();
		}
	}

	/**
	 * Shows a 1000 ms toast anchored near the target view. Horizontally it aligns with the
	 * target's left edge; in RTL, x is screenInsets[0] minus the left edge minus the width.
	 * Vertically it sits two target heights above the top: a view at y 500 with height 40 gives
	 * 420.
	 */
	public final void showTooltip(final String message, final View targetView,
			final boolean above) {
		final int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		final int gravity;
		int x = location[0];
		final int y = targetView.getHeight();
		if (this.rtl) {
			final int[] screenInsets = DeviceUtils.getScreenInsets(this);
			x = screenInsets[0] - location[0] - targetView.getWidth();
			gravity = 53;
		} else {
			gravity = 51;
		}
		final int duration = 1000;
		final int margin = location[1] - y * 2;
		this.showToastAtPosition(message, duration, gravity, x, margin);
	}

	/**
	 * With notes on, only the note previous and next buttons are updated, and the method returns.
	 * Previous is enabled after slide 0, and next is enabled before the last slide.
	 */
	public final void updateNavigationButtons() {
		final int index = this.slideController.currentSlide;
		if (this.notesEnabled) {
			final ImageButton previousNote = (ImageButton) this
					.findViewById(R.id.show_ui_slide_show_note_prev);
			if (previousNote != null) {
				previousNote.setEnabled(index > 0);
			}
			final ImageButton nextNote = (ImageButton) this
					.findViewById(R.id.show_ui_slide_show_note_next);
			if (nextNote != null) {
				nextNote.setEnabled(index < (this.slideController.getDocument().slideDocument.showDoc
						.getSlideCount() - 1));
			}
			return;
		}
		final int slideCount = this.slideController.getDocument().slideDocument.showDoc
				.getSlideCount();
		final SlideController slideController = this.slideController;
		final SlideDocument slideDocument = slideController.getDocument().slideDocument;
		int firstSlide = 0;
		// Unless hidden slides are shown, the first visible slide bounds backward navigation. If
		// no slide is visible, firstSlide stays 0.
		if (!slideController.showHiddenSlides) {
			for (int i = 0; i < slideDocument.getSlideCount(); i++) {
				if (slideDocument.getSlide(i).isVisible()) {
					firstSlide = i;
					break;
				}
			}
		}
		final boolean isFirstSlide = firstSlide == slideController.currentSlide;
		final SlideDocument lastDocument = slideController.getDocument().slideDocument;
		int lastSlide = lastDocument.getSlideCount() - 1;
		if (!slideController.showHiddenSlides) {
			// The same scan runs from the end for the last visible slide. For slides 0 to 4 with 0
			// and 4 hidden, first is 1 and last is 3, so previous is disabled on slide 1 and next
			// on slide 3.
			for (int i = lastDocument.getSlideCount() - 1; i >= 0; i--) {
				final Slide slide = lastDocument.getSlide(i);
				if (slide != null && slide.isVisible()) {
					lastSlide = i;
					break;
				}
			}
		}
		final boolean isLastSlide = lastSlide == slideController.currentSlide;
		// The slide show's controls are built when the show first starts.
		if (this.slideShowControls == null || this.laserToolbarControls == null) {
			return;
		}
		SlideShowControls.setButtonEnabled(this.slideShowControls.previewButton,
				index > 0 && isFirstSlide == false);
		final ImageButton noteButton = this.slideShowControls.noteButton;
		final Slide slide = this.slideController.getDocument().slideDocument
				.getSlide(index);
		boolean noteExist = false;
		if (slide != null) {
			final String notesSpecifiedInput = slide.getNotes() == null ? null : slide.getNotes().getText();
			final String notes = (notesSpecifiedInput == null) ? ""
					: notesSpecifiedInput;
			// Null notes and empty notes both count as none, which disables the note button.
			if (notes.equals("") == false) {
				noteExist = true;
			}
		}
		SlideShowControls.setButtonEnabled(noteButton, noteExist);
		SlideShowControls.setButtonEnabled(this.laserToolbarControls.prevButton,
				index > 0 && isFirstSlide == false);
		SlideShowControls.setButtonEnabled(this.laserToolbarControls.nextButton,
				index < slideCount - 1 && isLastSlide == false);
	}

	public final ImageButton getSlideShowMenuButton() {
		return (ImageButton) this
				.findViewById(R.id.show_slideshow_menu_button);
	}

	public abstract void updateSlideLayout();

	public abstract void updateDrawerVisibility(final boolean applyLayoutParam);

	public final FrameLayout getSlideContainer() {
		return this.slideContainer;
	}

	public final FlowViewScroller getFlowViewScroller() {
		return this.flowViewScroller;
	}

	/**
	 * Refreshes the flow view, then sets the preview view's aspect ratio from the stored slide
	 * size. For example, 960 × 540 gives about 1.78. Finally it refreshes all slide views. Both
	 * flow and preview views must exist in the layout.
	 */
	public final void refreshPreview() {
		final FlowSlideView flowView = (FlowSlideView) this
				.findViewById(R.id.show_ui_flow);
		flowView.refresh();
		final PreviewSlideView pv;
		pv = (PreviewSlideView) this.findViewById(R.id.show_ui_slidesview);
		final ShowActivity owner = pv.showActivity;
		final Dimension pageSize = SlideBitmapStorage.getInstance().slideSize;
		pv.scaleRatio = (float) pageSize.width / pageSize.height;
		this.getSlideViewManager().refresh();
	}

	public void onFlowRefresh() {
	}

	/**
	 * Finishes and forgets any action mode, runs the flow refresh hook, and then releases a scroll
	 * lock if one is set.
	 */
	public final void exitActionMode() {
		if (this.actionMode != null) {
			this.actionMode.finish();
			this.actionMode = null;
		}
		this.onFlowRefresh();
		if (this.getZoomController().scrollLocked) {
			this.getZoomController().scrollLocked = false;
		}
	}

	public void onNoteRefresh() {
	}

	@Override
	public void finish() {
		super.finish();
	}

	public static void onBeforeFirstLoad() {
	}

	public static void onAfterFirstLoad() {
	}

	public final boolean isAdVisible() {
		return this.adVisible;
	}

	public static ShowUndoController getUndoController() {
		return null;
	}

	public static void onBeforeRender() {
	}

	public static void onAfterRender() {
	}

	public static void onViewReady() {
	}

	public static void onDocumentReady() {
	}

	public static void onResumeCleanup() {
	}

	public static void onPauseCleanup() {
	}

	public static boolean isSupported() {
		return true;
	}

	public static boolean isNotesVisible() {
		return false;
	}

	public static void onPostCreate() {
	}

	public static void onShutdown() {
	}

	public static void notifyGesture() {
	}

	public static void onModeTap() {
	}

	public static void refreshModeUi() {
	}

	public static void refreshActionBar() {
	}

	public static void refreshEditUi() {
	}

	public static void prepareDisplay() {
	}

	public static void clearSaveCache() {
	}

	public static void updateSavedState() {
	}

	public static void clearSharedState() {
	}

	public static void onSaveFinished() {
	}

	public static void refreshSlideShow() {
	}

	public static void initSlideShow() {
	}

	public static void notifyUserTouch() {
	}

	public static void onFirstSlideShown() {
	}

	public static void onEditTouchUp() {
	}

	public static void notifyActionModeStarted() {
	}

	public static void updateMenuStatus() {
	}

	public static void notifyDocumentModified() {
	}

	public static void onContextMenuPrepare() {
	}

	public final LaserToolbarControls getLaserToolbarControls() {
		return this.laserToolbarControls;
	}

	public final NotepadToolbar getNotepadToolbar() {
		return this.notepadToolbar;
	}

	/**
	 * Created on first call. Code that reads the slideShowManager field directly can still see
	 * null before then.
	 */
	public final SlideShowManager getSlideShowManager() {
		if (this.slideShowManager == null) {
			this.slideShowManager = new SlideShowManager(this);
		}
		return this.slideShowManager;
	}

	public final void hideTitleBar() {
		this.setTitleVisibility(this, false);
	}

	public void onResumeHook() {
	}

	/**
	 * Restarts a 30-second hide timer. The single runnable is removed before it is posted again,
	 * so at most one hide is pending.
	 */
	public final void scheduleHideControls() {
		if (this.hideRunnable == null) {
			final ShowActivity activity = this;
			this.hideRunnable = new Runnable() {
				@Override
				public final void run() {
					final View controls = activity.getSlideShowControls();
					if (controls == null) {
						return;
					}
					// Controls that hold focus are never hidden under the user. The timer is
					// restarted instead.
					if (controls.hasFocus()) {
						activity.scheduleHideControls();
						return;
					}
					// Hiding happens only when the notepad exists, its toolbar exists and is not
					// visible, and the menu button exists. Showing the menu button layout (0) lets
					// the user bring the controls back.
					if (activity.slideShowManager.getNotepad() != null) {
						final NotepadToolbar toolBar = activity.slideShowManager
								.getNotepad().getToolbar();
						if (toolBar != null && !toolBar.isVisible()
								&& activity.getSlideShowMenuButton() != null) {
							activity.setSlideShowMenuVisibility(0);
							controls.setVisibility(View.GONE);
						}
					}
				}
			};
		}
		final Handler handler = this.getHandler();
		handler.removeCallbacks(this.hideRunnable);
		final long delay = 30000L;
		handler.postDelayed(this.hideRunnable, delay);
	}

	public final void cancelHideControls() {
		this.getHandler().removeCallbacks(this.hideRunnable);
	}

	/** Shows the slideshow controls again as a show starts (its notepad handler's show; the end of a show hid them), and puts away the button that opens them, which lay over their exit. */
	public final void restoreControls() {
		this.setSlideShowMenuVisibility(View.GONE);
		if (this.slideShowControls != null) {
			this.slideShowControls.setVisibility(View.VISIBLE);
		}
	}

	public final boolean isLargeScreen() {
		return this.largeScreen;
	}

	/** Shows the loading dialog that dismissLoadingDialog closes, once. */
	public final void showLoadingState() {
		if (this.loadingDialog == null) {
			this.loadingDialog = ProgressDialog.show(this, null, this.getString(R.string.msg_loading_asis), true);
		}
	}

	public final void dismissLoadingDialog() {
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * Caches views from the current layout. An id missing from that layout leaves its field null,
	 * and later users such as showSlideView and showSlidesHandlerButton depend on these lookups.
	 */
	public void initializeView() {
		DebugLog.checkTime("[ShowActivity] initializeView");
		this.flowSlideView = (FlowSlideView) this
				.findViewById(R.id.show_ui_flow);
		this.previewSlideView = (PreviewSlideView) this
				.findViewById(R.id.show_ui_slidesview);
		this.slideContainer = (FrameLayout) this
				.findViewById(R.id.show_ui_screen);
		this.flowViewScroller = (FlowViewScroller) this
				.findViewById(R.id.show_ui_flow_scroller);
		this.screenScroller = this
				.findViewById(R.id.show_ui_screen_scroller);
		this.slidesHandlerButton = this
				.findViewById(R.id.show_slides_handler_button);
		this.tapOverlay = this
				.findViewById(R.id.show_ui_slideshow_tap_overlay);
	}

	/**
	 * Created once, around the menu button layout as found at the first call.
	 */
	public final ToolbarState getToolbarState() {
		if (this.toolbarState == null) {
			this.toolbarState = new ToolbarState(
					this.findViewById(R.id.show_slideshow_menu_button_layout));
		}
		return this.toolbarState;
	}

	/** The slide screen's scroller. */
	public final ShowScrollView getShowScroller() {
		return (ShowScrollView) this.findViewById(R.id.show_ui_screen_scroller);
	}

	/** Whether the document has loaded far enough for slides to be requested. */
	public final boolean canLoadSlides() {
		return this.ready;
	}

	public final void onDurationTargetCleared() {
		this.durationTarget = null;
	}

	/** Runs the processing state (load state 10) posted by the state listener. */
	public final void handleProcessingState() {
		this.pendingTask = null;
		this.showLoadingState();
	}

	public final void showSlideShowUnavailable() {
		this.showToast(this.getString(R.string.show_msg_slideshow_unavailable), false);
	}

	/** Whether the soft keyboard is taking input. */
	public final boolean isSoftInputShown() {
		final android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm != null && imm.isAcceptingText();
	}

	/**
	 * Reads the device's font names again, then the first three defaults, and swaps the viewer's
	 * list (started on load state 5).
	 */
	public static final class FontListTask implements Runnable {
		private final ShowActivity activity;

		public FontListTask(final ShowActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void run() {
			final ArrayList<String> names = new ArrayList<String>(
					com.fenvidor.android.common.text.FontNameUpdater.loadLocalFontNames(this.activity));
			final String[] defaults = com.fenvidor.android.common.text.FontNameUpdater.getDefaultFontNames();
			// Adds at most three default names, or fewer when the defaults array is shorter. The
			// list is filled completely before it replaces fontNames.
			for (int i = 0; i < 3 && i < defaults.length; i++) {
				names.add(defaults[i]);
			}
			this.activity.fontNames = names;
		}
	}

	/**
	 * Created on first use with fixed flags and reused after that.
	 */
	public ShowTouchDispatcher getTouchDispatcher() {
		if (this.touchDispatcher == null) {
			this.touchDispatcher = new ShowTouchDispatcher(this, true, false,
					true);
		}
		return this.touchDispatcher;
	}

	public void clearFindFocus() {
		if (this.finderView != null
				&& this.finderView.getVisibility() == View.VISIBLE) {
			this.finderView.clearFocus();
		}
	}

	/**
	 * With a document loaded, the clipboard is cleared exactly for DRM files. Without a document,
	 * the superclass decides.
	 */
	@Override
	public final boolean shouldClearClipboard() {
		final SlideDocument doc = this.slideController.getDocument().slideDocument;
		if (doc != null) {
			return doc.getBoolean("drm_file", false);
		}
		return super.shouldClearClipboard();
	}

	/**
	 * True when no controller exists yet.
	 */
	public final boolean hasNoPendingChange() {
		return (this.slideController != null) ? !this.slideController.changePending
				: true;
	}

	public final CommentUiManager getCommentUiManager() {
		if (this.commentUiManager == null) {
			this.commentUiManager = new CommentUiManager(this);
		}
		return this.commentUiManager;
	}

	/**
	 * Dispatches on the mode controller's slideCounter. 0 toggles the controls, and showing them
	 * restarts the hide timer and refreshes the navigation buttons. 2 hides the controls and shows
	 * the laser toolbar. Other values only hide the menu button. It assumes the controls were
	 * already built by setupSlideShowControls.
	 */
	public final void toggleControls() {
		final SlideShowControls controls = this.slideShowControls;
		this.setSlideShowMenuVisibility(View.GONE);
		final int mode = this.modeController.slideCounter;
		switch (mode) {
		case 0: {
			if (controls.getVisibility() != View.VISIBLE) {
				this.setSlideShowMenuVisibility(View.GONE);
				controls.setVisibility(View.VISIBLE);
				this.scheduleHideControls();
				this.updateNavigationButtons();
			} else {
				controls.setVisibility(View.GONE);
			}
			return;
		}
		case 2: {
			if (controls.getVisibility() == View.VISIBLE) {
				this.setSlideShowMenuVisibility(View.GONE);
				controls.setVisibility(View.GONE);
			}
			this.laserToolbarControls.controlsView.setVisibility(View.VISIBLE);
			break;
		}
		}
	}

	public final FindReplaceHelper getFindReplaceHelper() {
		return this.findReplaceHelper;
	}

	public void onFindReady() {

	}

	/**
	 * Loads the document's text elements and builds the find-and-replace helper over them and the
	 * ShowDoc. getFindReplaceHelper returns null until this has run.
	 */
	public final void initFindReplace() {
		final SlideDocumentLoader loader = new SlideDocumentLoader();
		final ElementList slideDocument = loader.loadSlideDocument(this);
		final SearchContext context = new SearchContext(slideDocument,
				this.slideController.getDocument().slideDocument.showDoc);
		this.findReplaceHelper = new FindReplaceHelper(context,
				new FindPlaceholder());
		Log.d("find/replace", "create find replace text manager");
		boolean hasText = false;
		// Stops at the first element with non-null text. The result tells the slide show manager
		// whether the document has any text at all.
		final Iterator<TextElement> iterator = slideDocument.elements.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().text != null) {
				hasText = true;
				break;
			}
		}
		this.getSlideShowManager().hasText = hasText;
	}

	public final boolean isPortrait() {
		return this.portrait;
	}

	public final boolean isPresenterEnabled() {
		return this.presenterEnabled;
	}

	public final boolean isNotesEnabled() {
		return this.notesEnabled;
	}

	public final PreviewSlideView getPreviewSlideView() {
		return this.previewSlideView;
	}

	public final FlowSlideView getFlowSlideView() {
		return this.flowSlideView;
	}

	public final SlideShowControls getSlideShowControls() {
		return this.slideShowControls;
	}

	/**
	 * Checks the superclass cache first. On a miss it builds the action for a known id and caches
	 * it with putAction, so later calls return the same instance. Unknown ids return null and are
	 * not cached.
	 */
	@Override
	public com.fenvidor.android.common.app.ActionItem getAction(final int resourceId) {
		ActionItem action = super.getAction(resourceId);
		if (action == null) {
			if (resourceId == R.id.show_action_slideshow_menu) {
				action = new ShowToggleAction(this,
						R.id.show_action_slideshow_menu);
			} else if (resourceId == R.id.show_action_slideshow_prev
					|| resourceId == R.id.show_action_slideshow_next
					|| resourceId == R.id.show_action_slideshow_play) {
				if (resourceId == R.id.show_action_slideshow_next) {
					action = new SlideShowNavigationAction(this,
							R.id.show_action_slideshow_next);
				} else if (resourceId == R.id.show_action_slideshow_prev) {
					action = new SlideShowExitAction(this, resourceId);
				} else if (resourceId == R.id.show_action_slideshow_play) {
					action = new SlideShowStopAction(this, resourceId);
				}
			} else if (resourceId == R.id.show_action_slideshow_note) {
				action = new SlideNotePreviewAction(this, resourceId);
			} else if (resourceId == R.id.show_action_slideshow_dual) {
				action = new DualScreenAction(this, resourceId);
			} else if (resourceId == R.id.show_action_slideshow_razer) {
				action = new NotepadToggleAction(this, resourceId);
			} else if (resourceId == R.id.show_action_find) {
				action = new FindAction(this, resourceId);
			} else if (resourceId == R.id.show_action_slideshow_laser_pen) {
				action = new ShowResetAction(this, resourceId);
			} else if (resourceId == R.id.show_action_slideshow_laser_exit) {
				action = new SlideShowStartAction(this, resourceId);
			} else if (resourceId == R.id.show_action_slideshow_laser_pen_color) {
				action = new ShowExitAction(this, resourceId);
			} else if (resourceId == R.id.show_action_slideshow_menu_back) {
				action = new SlideShowMenuAction(this, resourceId);
			} else if (resourceId == R.id.show_action_zoom) {
				action = new ZoomAction(this, resourceId);
			} else if (resourceId == R.id.show_action_help) {
				action = new HelpAction(this, resourceId);
			}
			if (action != null) {
				this.putAction(resourceId, action);
			}
		}
		return action;
	}

	@Override
	public String getApplicationName() {
		return this.getString(R.string.tfshow);
	}

	/**
	 * Needs flowState to be set. It chooses the flow layout whenever flow mode is on.
	 */
	@Override
	public int getLayoutID() {
		if (this.flowState.flowMode) {
			return R.layout.show_layout_flow;
		}
		return R.layout.show_layout_main;
	}

	@Override
	public MenuItem.OnMenuItemClickListener getMenuClickListener(
			final int resource) {
		final ShowActivity activity = this;
		// The clicked item's id, not the resource argument, selects the action. It runs with an
		// empty bundle, and the click is always reported as handled, even when no action exists.
		return new MenuItem.OnMenuItemClickListener() {
			@Override
			public final boolean onMenuItemClick(final MenuItem item) {
				final int itemId = item.getItemId();
				final ActionItem itemAction = activity.getAction(itemId);
				if (itemAction != null) {
					itemAction.action(new ActionBundle());
				}
				return true;
			}
		};
	}

	/**
	 * Tries slide 0 at the requested size once, and returns null when it cannot be rendered or on
	 * any error.
	 */
	@Override
	public Bitmap getThumbnail(final int w, final int h) {
		try {
			Bitmap r2;
			r2 = renderThumbnail(0, w, h);
			if (r2 != null) {
				if (com.tf.base.DebugLog.isDebugEnabled()) {
					Log.d("ShowActivity", "Success to get Thumbnail!");
				}
				return r2;
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return null;
	}

	@Override
	public int getType() {
		return 3;
	}

	public final SlideController getSlideController() {
		return this.slideController;
	}

	public void hideSystemUI(View v) {
		return;
	}

	/**
	 * Created on first call. Code elsewhere reads fields of the result directly, so use this
	 * getter rather than the raw field.
	 */
	public final ShowZoomController getZoomController() {
		if (this.zoomController == null) {
			this.zoomController = new ShowZoomController(this);
		}
		return this.zoomController;
	}

	/**
	 * Created on first call with a fixed argument of 7 and reused after that.
	 */
	public final ContextMenuController getContextMenuController() {
		if (this.contextMenuController == null) {
			this.contextMenuController = new ContextMenuController(this, 7);
		}
		return this.contextMenuController;
	}

	/**
	 * Recreated on demand if onDestroy has already cleared it.
	 */
	public final SlideViewManager getSlideViewManager() {
		if (this.slideViewManager == null) {
			this.slideViewManager = new SlideViewManager(this);
		}
		return this.slideViewManager;
	}

	@Override
	public final void initViews() {
		this.initializeView();
	}

	public final ShowModeController getModeController() {
		return this.modeController;
	}

	/**
	 * slideController is assigned before createModeController runs, so a subclass's factory can
	 * already read it.
	 */
	public void initControllers() {
		this.slideController = new SlideController();
		this.modeController = this.createModeController();
	}

	public abstract ShowModeController createModeController();

	/**
	 * Returns the current slide's environment shapes. When the document or the current slide is
	 * missing, it returns a new empty ShapeRange.
	 */
	public final ShapeList getCurrentShapes() {
		final SlideController controller = this.slideController;
		return controller.getDocument().slideDocument != null
				&& controller.getDocument().slideDocument
						.getSlide(controller.currentSlide) != null
				? controller.getDocument().slideDocument
						.getSlide(controller.currentSlide)
						.getEnvironment()
				: new ShapeRange();
	}

	public void onLayoutRefresh() {
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only request 6516850 with result code 1 is handled here. Every other request goes to the
		// superclass first.
		if (requestCode == 6516850) {
			if (resultCode == 1) {
				this.resultIntent = data;
				final PrintAction printAction = (PrintAction) this
						.getAction(R.id.show_action_print);
				final String type = data.getType();
				final ShowActivity activity = (ShowActivity) printAction.getActivity();
				// The file is printed as it is only when there is no pending change, it is not a
				// new file, and it was not opened as a template. Otherwise the document is saved
				// to printAction.filePath first, through the branch below.
				if (!activity.slideController.changePending
						&& !activity.getDocumentContext().isNewFile()
						&& !activity.getIntent().getBooleanExtra("templatefile", false)) {
					// For data types other than the two PowerPoint MIME types, slides are exported
					// as images to printAction.filePath. For those two types, the stored intent is
					// forwarded with request 7369332.
					if (!"application/vnd.ms-powerpoint".equals(type)
							&& !"application/vnd.openxmlformats-officedocument.presentationml.presentation"
									.equals(type)) {
						// A non-null printAction.document marks an export that is already running,
						// and a second request throws IllegalStateException.
						if (printAction.document != null) {
							throw new IllegalStateException("Printing in progress.");
						}
						final Object[] printArgs = new Object[2];
						final ShowActivity printActivity = (ShowActivity) printAction.getActivity();
						final SlideImageExportTask printTask = new SlideImageExportTask();
						final LoadStateTask renderListener = new LoadStateTask(
								printActivity.slideController.getDocument().slideDocument);
						printArgs[0] = printActivity;
						// The load-state listener and the print listener are both attached before
						// execute, so each is registered before the task starts.
						printTask.addListener((com.fenvidor.android.common.concurrent.AsyncTaskBase) renderListener);
						printTask.addListener(new PrintTask(printAction));
						printArgs[1] = printAction.filePath;
						printTask.execute(printArgs);
						// Stored so that the check above rejects overlapping prints.
						printAction.document = printTask;
						return;
					}
					IntentUtils.startActivityForResultSafely(activity, activity.resultIntent, 7369332);
				} else {
					// The save runs with PrintLauncher as its callback and a PathOpenTask listener
					// on the output path. Its arguments are the ShowDoc, that path, and FALSE.
					final PrintLauncher saveCallback = new PrintLauncher(printAction, activity);
					final Object[] saveArgs = new Object[3];
					final SlideDocument doc = activity.slideController.getDocument().slideDocument;
					final String outputPath = printAction.filePath;
					(doc.saveTask = new SaveDocumentTask(doc.documentSession, saveCallback, activity, doc))
							.addListener(new PathOpenTask(doc, outputPath));
					final AsyncTask saveTask = doc.saveTask;
					saveArgs[0] = doc.showDoc;
					saveArgs[1] = outputPath;
					saveArgs[2] = Boolean.FALSE;
					saveTask.execute(saveArgs);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// After the superclass handles request 12289, animations are disabled.
			if (requestCode == 12289) {
				AnimationState.setEnabled(false);
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration configuration) {
		// Computed before super.onConfigurationChanged runs. The portrait flag is refreshed right
		// after the superclass call.
		final boolean orientationChanged = this.isOrientationChanged(configuration);
		super.onConfigurationChanged(configuration);
		final int orientation = this.getResources().getConfiguration().orientation;
		this.portrait = orientation == 1;
		if (orientationChanged) {
			// Landscape saves the flow flag and forces flow mode off, and portrait restores the
			// saved value. For example, flow on, then landscape, gives saved = true and flow =
			// false; back to portrait, flow is true again.
			final FlowModeState state = this.flowState;
			final ShowActivity owner = state.activity;
			if (owner.portrait) {
				state.flowMode = state.savedFlowMode;
			} else {
				state.savedFlowMode = state.flowMode;
				state.flowMode = false;
			}
		}
		// In a slide show with a manager, the show rewinds to its slide and the method returns.
		// Outside a show, an orientation change resets the zoom scroll and, during text edit,
		// clears the selection and ends editing.
		if (this.modeController.isSlideShowMode()) {
			if (this.slideShowManager != null) {
				this.portrait = this.getResources().getConfiguration().orientation == 1;
				this.slideShowManager.rewindToSlide();
				return;
			}
		} else if (orientationChanged) {
			this.refreshZoom();
			if (this.modeController.inTextEdit) {
				if (this.slideController != null) {
					this.slideController.setSelectedShapes(null, true);
				}
				if (this.modeController.isTextEditing()) {
					this.modeController.endTextEdit();
				}
			}
		}
	}

	@Override
	public void onCreate(final Bundle bundle) {
		DebugLog.startTiming();
		// Two separate memory manager instances are made: this one is kept in the field, and the
		// next one is installed as the global ShowMemoryManager.
		this.memoryManager = new ShowAndroidMemoryManager(this);
		// Raises the creating thread to priority 10, the highest Java thread priority.
		Thread.currentThread().setPriority(10);
		ShowMemoryManager.setInstance(new ShowAndroidMemoryManager(this));
		// The controllers must exist before initialize runs. flowState is created only afterwards.
		this.initControllers();
		// Reads the ink-annotation preference, stores it in the field, and writes the same value
		// back.
		ShowPreferences.setShowInkAnnotations(this,
				this.showInkAnnotations = ShowPreferences.isShowInkAnnotations(this).booleanValue());
		this.largeScreen = DeviceUtils.isLargeScreen(this);
		this.rtl = LayoutDirectionUtil.isRtl(this);
		this.portrait = this.getResources().getConfiguration().orientation == 1;
		this.initialize(bundle, true);
		this.flowState = new FlowModeState(this);
		// Under memory pressure, drawing images are cleared and snapshots are recycled. Failures
		// are printed, not propagated.
		ShowMemoryManager.getInstance().addMemoryController(new MemoryController() {
			@Override
			public final void releaseMemory() {
				try {
					DrawingImageManager.clear();
					final SlideSnapshotManager mgr = SlideSnapshotManager.getInstance();
					if (mgr != null) {
						mgr.recycleSnapshots();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		final IActionbarManager actionbarManager = this.getActionbarManager();
		if (actionbarManager != null) {
			final Intent intent = this.getIntent();
			actionbarManager.setActionbarTitle(IntentUtils.getFileNameFromResolver(
					this.getContentResolver(), intent));
		}
		this.verticalPageScrolling = this.getSharedPreferences("sharedPreferences", 0)
				.getBoolean("isVerticalPageScrolling", true);
		this.ready = true;
		final MediaRouter mediaRouter = (MediaRouter) this.getSystemService("media_router");
		// The callback's methods are empty. It is kept in a field so that onDestroy can remove
		// this exact instance.
		mediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, this.mediaRouterCallback = new MediaRouter.SimpleCallback() {
			@Override
			public final void onRoutePresentationDisplayChanged(final MediaRouter router,
					final MediaRouter.RouteInfo info) {
			}

			@Override
			public final void onRouteSelected(final MediaRouter router, final int type,
					final MediaRouter.RouteInfo info) {
			}

			@Override
			public final void onRouteUnselected(final MediaRouter router, final int type,
					final MediaRouter.RouteInfo info) {
			}
		});
		final MediaRouter.RouteInfo route = mediaRouter
				.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
		// The presenter button is enabled only when the selected live-video route has a
		// presentation display at creation time.
		if (route != null && route.getPresentationDisplay() != null) {
			this.setPresenterEnabled(true);
		} else {
			this.setPresenterEnabled(false);
		}
		CommentDimens.resources = this.getResources();
		final Intent intent = this.getIntent();
		// A search key from the intent shows an indeterminate progress dialog that cannot be
		// cancelled.
		if (intent != null
				&& (this.searchKey = intent.getStringExtra("search-key")) != null) {
			(this.searchDialog = new ProgressDialog(this)).setCanceledOnTouchOutside(false);
			this.searchDialog.setIndeterminate(true);
			this.searchDialog.setProgressStyle(0);
			this.searchDialog.setCancelable(false);
			this.searchDialog.setMessage(this.getResources().getString(R.string.msg_search_text));
			this.searchDialog.show();
		}
	}

	@Override
	public void onDestroy() {
		// Bitmaps and slide views are released before super.onDestroy. The document itself is torn
		// down after it.
		final SlideBitmapStorage bitmapStorage = SlideBitmapStorage.getInstance();
		if (bitmapStorage != null) {
			bitmapStorage.recycleBitmaps();
		}
		final SlideViewManager viewManager = this.slideViewManager;
		if (viewManager != null) {
			viewManager.destroy();
			this.slideViewManager = null;
		}
		if (this.dualPresentation != null) {
			this.dualPresentation.dismiss();
			this.dualPresentation = null;
		}
		if (this.mediaRouterCallback != null) {
			((MediaRouter) this.getSystemService("media_router"))
					.removeCallback(this.mediaRouterCallback);
			this.mediaRouterCallback = null;
		}
		final Object device = this.screenCastDevice;
		if (device != null) {
			try {
				// Calls every public one-argument method named setScreenCastEventListener with
				// null. Any Throwable from the reflection is printed and teardown continues.
				for (final java.lang.reflect.Method m : device.getClass().getMethods()) {
					if (m.getName().equals("setScreenCastEventListener")
							&& m.getParameterTypes().length == 1) {
						m.invoke(this.screenCastDevice, new Object[] { null });
					}
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
		super.onDestroy();
		final SlideController controller = this.slideController;
		if (controller != null) {
			controller.pendingActions.clear();
			controller.cachedItems.clear();
			// Background and save tasks are cancelled with interruption and their fields cleared,
			// so neither can run against a document that is about to be reset.
			if (controller.getDocument().slideDocument != null) {
				final SlideDocument doc = controller.getDocument().slideDocument;
				final AsyncTask backgroundTask = doc.backgroundTask;
				if (backgroundTask != null) {
					backgroundTask.cancel(true);
					doc.backgroundTask = null;
				}
				final AsyncTask saveTask = doc.saveTask;
				if (saveTask != null) {
					saveTask.cancel(true);
					doc.saveTask = null;
				}
				final ShowDoc showDoc = doc.showDoc;
				if (showDoc != null) {
					DocumentContext.removeContext(showDoc);
					// A reset failure is logged and swallowed. If logging itself throws, showDoc
					// is set to null before the error is rethrown.
					try {
						doc.showDoc.reset();
					} catch (Throwable th) {
						try {
							TFLog.debug(TFLog.Category.SHOW, th.getMessage(), th);
						} catch (Throwable logError) {
							doc.showDoc = null;
							throw logError;
						}
					}
					doc.showDoc = null;
				}
				controller.getDocument().slideDocument = null;
			}
			this.slideController = null;
		}
		final SlideShowManager manager = this.slideShowManager;
		if (manager != null) {
			// Pauses all slide show activity even when the controller was missing.
			manager.pauseAll();
		}
		final SharedPreferences.Editor editor = this.getSharedPreferences("sharedPreferences", 0).edit();
		editor.putBoolean("isVerticalPageScrolling", this.verticalPageScrolling);
		// commit writes the preference synchronously before the method continues.
		editor.commit();
		TextPaintPool.clearPool();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// In normal mode, codes 168 and 169 step zoom by 0.1 from the stored value: 1.0 becomes
		// 1.1 or 0.9. Alt with 29 ends text editing and focuses the action bar home item. Shift
		// with 135 starts printing.
		if (this.modeController.isNormalMode()) {
			if (keyCode == 168) {
				final ShowZoomController zoom = this.getZoomController();
				zoom.setZoom(zoom.zoomState.zoomValue + 0.1F);
				return true;
			}
			if (keyCode == 169) {
				final ShowZoomController zoom = this.getZoomController();
				zoom.setZoom(zoom.zoomState.zoomValue - 0.1F);
				return true;
			}
			if (event.isAltPressed() && keyCode == 29) {
				final View homeItem = this.mActionbarManager.findActionbarHomeItem();
				if (homeItem != null) {
					if (this.modeController.isTextEditing()) {
						this.modeController.endTextEdit();
					}
					homeItem.requestFocus();
					return true;
				}
			}
			if (event.isShiftPressed() && keyCode == 135) {
				this.startPrinting();
				return true;
			}
			// Ctrl with 44 runs the print action unless Shift is also held, and the key is
			// consumed either way. Ctrl with 51 finishes the activity.
			if (event.isCtrlPressed()) {
				if (keyCode == 44) {
					if (!event.isShiftPressed()) {
						this.getAction(R.id.show_action_print).action(new ActionBundle());
					}
					return true;
				}
				if (keyCode == 51) {
					this.finish();
					return true;
				}
			}
		} else if (this.modeController.isSlideShowMode() && event.isAltPressed()
				&& keyCode == 29 && this.slideShowControls.getVisibility() == View.GONE) {
			this.getSlideShowMenuButton().requestFocus();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// In slide show mode, 111 exits the show. 19, 21, 44, 67 and 92 run the previous action,
		// and 20, 22, 42 and 93 run the next action, each consumed. Other keys and other modes go
		// to the superclass.
		if (this.modeController.isSlideShowMode()) {
			switch (keyCode) {
			case 111: {
				this.exitSlideShow();
				return true;
			}
			case 19:
			case 21:
			case 44:
			case 67:
			case 92: {
				this.getAction(R.id.show_action_slideshow_prev).action(new ActionBundle());
				return true;
			}
			case 20:
			case 22:
			case 42:
			case 93: {
				this.getAction(R.id.show_action_slideshow_next).action(new ActionBundle());
				return true;
			}
			default:
				return super.onKeyUp(keyCode, event);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the show only in slide show mode when a manager already exists. It never creates
		// one.
		if (this.modeController.isSlideShowMode()) {
			final SlideShowManager manager = this.slideShowManager;
			if (manager != null) {
				manager.pauseSlideShow();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the show under the same conditions that onPause uses to pause it.
		this.resumeGuard = false;
		if (this.modeController.isSlideShowMode()) {
			final SlideShowManager manager = this.slideShowManager;
			if (manager != null) {
				manager.resumeSlideShow();
			}
		}
	}

	public final KeyHandler getKeyHandler() {
		if (this.keyHandler == null) {
			this.keyHandler = new KeyHandler(this);
		}
		return this.keyHandler;
	}

	public final FlowModeState getFlowState() {
		return this.flowState;
	}

	public final SlideShowView getSlideShowView() {
		return this.getSlideShowManager().getSlideView();
	}

	/**
	 * Resets the zoom scroll and re-reads the orientation into the portrait flag.
	 */
	public void refreshZoom() {
		this.getZoomController().zoomState.resetScroll();
		this.portrait = (this.getResources().getConfiguration().orientation == 1);
	}

	/**
	 * Re-applies preferences after a load. It returns early when there is no controller or
	 * document.
	 */
	public final void onPostLoad() {
		final Context context = this.getApplicationContext();
		if (this.slideController == null
				|| this.slideController.getDocument().slideDocument == null) {
			return;
		}
		final Boolean showPrivateSlide = ShowPreferences
				.isShowHiddenSlides(context);
		this.slideController.showHiddenSlides = showPrivateSlide;
		final boolean showPrivateComment = ShowPreferences
				.isShowAllComments(context);
		// A change in the comment preference clears the comment tracker (track 1) and hides any
		// open comment.
		if (this.slideController.showAllComments != showPrivateComment) {
			this.slideController.showAllComments = showPrivateComment;
			final TrackDrawable trackDrawable = this.getCurrentSlideView()
					.getTracker(1);
			if (trackDrawable != null) {
				trackDrawable.setTarget(null);
			}
			this.getCommentUiManager().hideComment();
		}
		// A fixed requested orientation is reset to -1.
		if (-1 != this.getRequestedOrientation()) {
			this.setRequestedOrientation(-1);
		}
		final Boolean showInkAnnotation = ShowPreferences
				.isShowInkAnnotations(context);
		if (showInkAnnotation
				.booleanValue() != this.showInkAnnotations) {
			// The stored ink flag is updated only if the refresh succeeds. A failed refresh leaves
			// the old value, so the next call tries again. Outside flow mode, tracker 0 is cleared
			// too.
			try {
				this.getSlideViewManager().refresh();
				if (!this.flowState.flowMode) {
					final TrackDrawable trackDrawable2 = this
							.getCurrentSlideView().getTracker(0);
					if (trackDrawable2 != null) {
						trackDrawable2.setTarget(null);
					}
				}
				this.showInkAnnotations = showInkAnnotation;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void startActivityForResult(final Intent intent,
			final int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reuses showSlideView. If the current view is already shown, nothing changes.
	 */
	public final void refreshCurrentSlide() {
		final SlideView v = this.getCurrentSlideView();
		if (v != null) {
			this.showSlideView(v, true);
		}
	}

	public final SlideView getCurrentSlideView() {
		return this.getSlideViewAt(this.slideController.currentSlide);
	}

	public final Slide getCurrentSlide() {
		return (this.slideController == null) ? null : this.slideController
				.getCurrentSlide();
	}

	/**
	 * Returns a new renderer on every call.
	 */
	public final ShowShapeRenderer getShapeRenderer() {
		return new ShowShapeRenderer(this);
	}

	/**
	 * Creates and shows a cancelable print-preparation dialog only when no loading dialog exists.
	 */
	public final void showPrintProgress() {
		if (this.loadingDialog == null) {
			final String title = this.getString(R.string.show_title_app);
			final String message = this.getString(R.string.prepare_print);
			(this.loadingDialog = new ProgressDialog(this))
					.setProgressStyle(0);
			this.loadingDialog.setTitle((CharSequence) title);
			this.loadingDialog.setMessage((CharSequence) message);
			this.loadingDialog.setIndeterminate(true);
			this.loadingDialog.setCancelable(true);
			this.loadingDialog.show();
		}
	}

	/**
	 * Shows a processing dialog if none exists, then enters the slide show. On devices matched by
	 * DeviceModelChecker that are not large screens, the beam helper is disabled first, and
	 * exitSlideShow turns it back on.
	 */
	public final void startPrinting() {
		if (this.loadingDialog == null) {
			(this.loadingDialog = new ProgressDialog((Context) this))
					.setProgressStyle(0);
			final CharSequence message = this
					.getString(R.string.msg_processing);
			this.loadingDialog.setMessage(message);
			this.loadingDialog.setIndeterminate(true);
			this.loadingDialog.setCancelable(true);
			this.loadingDialog.show();
		}
		if (DeviceModelChecker.isSamsungDevice() && !this.isLargeScreen()) {
			this.sbeamHelper.setBeamEnabled(false, this);
		}
		this.enterSlideShow();
	}

	/**
	 * Shows the slide view the manager returns for 9999, scrolled to the top. In flow mode the
	 * flow view is re-laid out and refreshed on the next handler turn.
	 */
	public final void changeFirstSlideView() {
		DebugLog.checkTime("[ShowActivity] changeFirstSlideView");
		this.showSlideView(this.getSlideViewManager().getSlideView(9999), true);
		if (this.flowState.flowMode) {
			this.flowSlideView.requestLayout();
			final ShowActivity activity = this;
			this.postOnUiThread(new Runnable() {
				@Override
				public final void run() {
					DebugLog.checkTime(" [ShowActivity] changeFirstSlideView :: drawSurfaceviewImmediately ");
					activity.getFlowSlideView().refresh();
				}
			});
		}
	}

	public void enterSlideShow() {
		// Switches to mode 3, hides the flow view and the soft keyboard.
		this.modeController.setMode(3);
		final FlowSlideView flowView = (FlowSlideView) this
				.findViewById(R.id.show_ui_flow);
		flowView.setVisibility(View.GONE);
		this.modeController.hideKeyboard(this.getWindow().getDecorView());
		final SlideController slideController = this.slideController;
		// When hidden slides are skipped, the show starts at the next visible slide at or after
		// the current one. If the forward search runs past the end, it searches backward from
		// index - 1, and a negative result keeps the current index.
		if (!slideController.showHiddenSlides) {
			final int index = slideController.currentSlide;
			int nextIndex = slideController.findVisibleSlide(index, true);
			if (nextIndex >= this.slideController.getDocument().slideDocument
					.getSlideCount()) {
				nextIndex = this.slideController.findVisibleSlide(index - 1, false);
				if (nextIndex < 0) {
					nextIndex = index;
				}
			}
			if (index != nextIndex) {
				this.slideController.gotoSlide(nextIndex, false, false, false,
						true);
			}
		}
		this.getActionBar().hide();
		this.getCommentUiManager().hideComment();
		// The controls are set up before the slide show layer appears and the manager starts.
		// Focus is requested on the native slide view on a later handler turn.
		this.setupSlideShowControls();
		final View slideshow = this.findViewById(R.id.show_ui_slide_show);
		if (slideshow != null) {
			slideshow.setVisibility(View.VISIBLE);
		}
		this.updateSlideNote();
		this.getSlideShowManager().start();
		this.hideSystemUI(this.getWindow().getDecorView());
		final ShowActivity activity = this;
		activity.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				((SlideShowView) activity
						.findViewById(R.id.show_drawable_native_slide_view))
						.requestFocus();
			}
		});
	}

	/**
	 * True on tablets, or when the full screener reports this activity as full screen.
	 */
	public final boolean isFullScreen() {
		return FullScreener.isTablet(this)
				|| this.fullScreener.isFullScreenActivity(this);
	}

	/**
	 * Writes the current slide's notes into the note view. Absent notes show as empty text, and
	 * nothing happens without a current slide or a note view.
	 */
	public final void updateSlideNote() {
		final Slide slide = this.getCurrentSlide();
		if (slide != null) {
			final String notesSpecifiedInput = slide.getNotes() == null ? null : slide.getNotes().getText();
			String notes = (notesSpecifiedInput == null) ? ""
					: notesSpecifiedInput;
			if (notes.equals("")) {
				notes = "";
			}
			final TextView tv = (TextView) this
					.findViewById(R.id.show_ui_slide_show_note);
			if (tv != null) {
				tv.setText((CharSequence) notes);
			}
		}
	}

	public void setupSlideShowControls() {
		SlideShowControls controls;
		// Inflates the controls from their stub on the first call and reuses the inflated view
		// after that.
		if ((controls = (SlideShowControls) this
				.findViewById(R.id.show_ui_slideshow_controls)) == null) {
			((ViewStub) this.findViewById(R.id.show_ui_slideshow_controls_stub))
					.inflate();
			controls = (SlideShowControls) this
					.findViewById(R.id.show_ui_slideshow_controls);
		}
		if (controls != null) {
			final ViewGroup.LayoutParams lp = controls.getLayoutParams();
			final FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
			// Large screens get the same margins as the menu button layout: start side and bottom.
			if (this.largeScreen) {
				final Resources r = this.getResources();
				final float rightMargin = r
						.getDimension(R.dimen.show_slide_show_toolbar_top_margin);
				final int val = (int) rightMargin;
				if (this.rtl) {
					flp.rightMargin = val;
				} else {
					flp.leftMargin = val;
				}
				flp.bottomMargin = val;
			}
			final View menuButton = this.getSlideShowMenuButton();
			if (menuButton != null) {
				// A tap on the menu button runs the toggle action, and a long press shows its
				// label as a tooltip.
				menuButton
						.setOnClickListener(this
								.getAction(R.id.show_action_slideshow_menu));
				final View.OnLongClickListener listener = new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(final View v) {
						ShowActivity.this.showTooltip(ShowActivity.this
								.getResources()
								.getString(
										R.string.show_talkback_slide_show_toolbar_open),
								v, true);
						return true;
					}
				};
				menuButton.setOnLongClickListener((View.OnLongClickListener) listener);
			}
			controls.setOnMenuBackClickListener(this
					.getAction(R.id.show_action_slideshow_menu_back));
			controls.setOnMenuBackClickListener(this
					.getAction(R.id.show_action_slideshow_menu_back));
			// Listeners come from getAction, so an id without a matching action installs null.
			controls.setOnPreviewClickListener(this
					.getAction(R.id.show_action_slideshow_prev));
			controls.setOnNextClickListener(this
					.getAction(R.id.show_action_slideshow_next));
			controls.setOnExitClickListener(this
					.getAction(R.id.show_action_slideshow_exit));
			controls.setOnNoteClickListener(this
					.getAction(R.id.show_action_slideshow_note));
			controls.setOnPenClickListener(this
					.getAction(R.id.show_action_slideshow_pen));
			controls.setOnRazerClickListener(this
					.getAction(R.id.show_action_slideshow_razer));
			controls.setOnPresenterClickListener(this
					.getAction(R.id.show_action_slideshow_dual));
			controls.setOnLaserToolbarClickListener(this
					.getAction(R.id.show_action_slideshow_laser_toolbar));
			this.slideShowControls = controls;
		}
		// The laser toolbar and the notepad toolbar are built only once. On every call they are
		// set back to hidden.
		if (this.laserToolbarControls == null) {
			this.laserToolbarControls = new LaserToolbarControls(this);
			final View.OnClickListener menuBackListener = (View.OnClickListener) this
					.getAction(R.id.show_action_slideshow_menu_back);
			this.laserToolbarControls.laserMenuBackButton
					.setOnClickListener(menuBackListener);
			final View.OnClickListener prevListener = (View.OnClickListener) this
					.getAction(R.id.show_action_slideshow_prev);
			this.laserToolbarControls.prevButton
					.setOnClickListener(prevListener);
			final View.OnClickListener nextListener = (View.OnClickListener) this
					.getAction(R.id.show_action_slideshow_next);
			this.laserToolbarControls.nextButton
					.setOnClickListener(nextListener);
			final View.OnClickListener laserPenListener = (View.OnClickListener) this
					.getAction(R.id.show_action_slideshow_laser_pen);
			this.laserToolbarControls.laserPenButton
					.setOnClickListener(laserPenListener);
			final View.OnClickListener laserExitListener = (View.OnClickListener) this
					.getAction(R.id.show_action_slideshow_laser_exit);
			this.laserToolbarControls.laserExitButton
					.setOnClickListener(laserExitListener);
		}
		this.laserToolbarControls.controlsView.setVisibility(View.GONE);
		if (this.notepadToolbar == null) {
			this.notepadToolbar = new NotepadToolbar(this);
		}
		this.notepadToolbar.toolbarView.setVisibility(View.GONE);
		// Applies the presenter flag stored when the route was checked, so controls built later
		// still match it.
		final ImageButton presenterButton = this.slideShowControls.presenterButton;
		if (presenterButton != null) {
			SlideShowControls.setButtonEnabled(presenterButton,
					this.presenterEnabled);
		}
	}

	/**
	 * Restores the title and hides the slide show layer. It then redisplays the current slide view
	 * scrolled to the top, or invalidates the flow view when it is visible. It hides the controls
	 * and the menu button, pauses the manager (errors are printed) and returns to mode 0.
	 */
	public void exitSlideShow() {
		this.setTitleVisibility(this, true);
		final View slidemain = this.findViewById(R.id.show_ui_slide_show);
		if (slidemain != null) {
			slidemain.setVisibility(View.GONE);
		}
		if (!flowState.flowMode) {
			showSlideView(getSlideViewAt(this.slideController.currentSlide), true);
		} else {
			if (flowState.flowVisible) {
				final FlowSlideView flowSlideView = (FlowSlideView) flowState.activity
						.findViewById(R.id.show_ui_flow);
				if (flowSlideView != null) {
					flowSlideView.invalidate();
				}
			}
		}
		if (this.slideShowControls != null
				&& this.slideShowControls.getVisibility() == View.VISIBLE) {
			this.slideShowControls.setVisibility(View.GONE);
		}
		try {
			this.getSlideShowManager().pauseAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setSlideShowMenuVisibility(View.GONE);
		this.getWindow().getDecorView();
		this.modeController.setMode(0);
		if (DeviceModelChecker.isSamsungDevice() && !this.isLargeScreen()) {
			this.sbeamHelper.setBeamEnabled(true, this);
		}
	}

	/**
	 * Saves the old flag and flips it. For example, false becomes saved = false and flow = true.
	 * The zoom scroll is reset afterwards.
	 */
	public final void toggleFlowMode() {
		final FlowModeState mode = this.flowState;
		mode.savedFlowMode = mode.flowMode;
		mode.flowMode = !mode.savedFlowMode;
		this.refreshZoom();
	}

	/**
	 * Returns the context for the loaded ShowDoc, or passes null to getContext when no document is
	 * loaded.
	 */
	@Override
	public final DocumentContext getDocumentContext() {
		final SlideDocument slideDocument = this.slideController.getDocument().slideDocument;
		final ApiTask task = (slideDocument != null) ? slideDocument.showDoc
				: null;
		return DocumentContext.getContext(task);
	}
}
