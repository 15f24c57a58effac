package com.fenvidor.android.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.Toast;
import com.fenvidor.android.common.util.ClipboardHelper;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.blocker.TextLine;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PageRenderer2;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.File;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
														   TextToSpeech.OnUtteranceCompletedListener,
														   SurfaceHolder.Callback {
	private static final int SELECTION_MODE_NONE = 0;
	private static final int SELECTION_MODE_IN_PROGRESS = 1;
	private static final int SELECTION_MODE_AWAITING_CONFIRMATION = 2;
	private static final int SELECTION_MODE_LINE_SELECTED = 4;
	private static final int SELECTION_MODE_WAITING_ATTACHMENT = 6;
	private static final int SELECTION_MODE_ATTACHMENT_PRESENT = 7;

	private int ttsState;

	private TextLine activeBlock;
	private Size annotationFilter;
	private Size findRange;
	private int findPage = 0;

	private long lastEventTime;

	RenderState viewState;

	private SurfaceHolder surfaceHolder;
	public ViewMarker renderListener;

	private ToolBar toolBar;

	public PageTool drawController;

	private boolean drawEnabled;
	private boolean cacheEnabled;

	private FlingAnimator scroller = new FlingAnimator(this);

	private boolean editable;

	private boolean dragging = false;

	private int bufferSize = 48 * 1024;

	private int selectedIndex = -1;

	private BlockList gestureController = new BlockList(this);

	private int selectionMode = SELECTION_MODE_NONE;
	private Point selectionStart = new Point();
	private Point endPoint = new Point();

	protected boolean errorHandling;

	private Resources resources;
	private GestureDetector gestureDetector;

	private TextSearcher delegate;

	Context context;

	private Handler handler;

	private boolean needsRecalc() {
		RenderState state = this.viewState;
		if (!state.initialized) {
			int mode = state.pageIndex;
			// Fit modes 0, 2 and 3 never need a recalculation. Mode 1 always does.
			if (mode != 0 && mode != 2 && mode != 3) {
				if (mode == 1) {
					return true;
				}
				if (this.isPageFitMode()) {
					return this.viewState.pageIndex == this.viewState.page.getPageFitWidthScale(this.viewState.zoom);
				}
				if (this.viewState.pageIndex == this.viewState.page.getFitHeightScale()) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPageReady() {
		return this.viewState != null && this.viewState.page != null && this.viewState.page.isHorizontalScroll();
	}

	private boolean isPageLoaded() {
		return this.viewState != null && this.viewState.page != null && this.viewState.page.isFitWidth();
	}

	private void handleLongPress() {
		// The first long press while waiting for an attachment fixes the start at the current end
		// point. A second long press starts a selection.
		if (this.selectionMode == SELECTION_MODE_WAITING_ATTACHMENT) {
			this.selectionMode = SELECTION_MODE_ATTACHMENT_PRESENT;
			this.selectionStart.x = this.endPoint.x;
			this.selectionStart.y = this.endPoint.y;
			this.invalidate();
		} else if (this.selectionMode == SELECTION_MODE_ATTACHMENT_PRESENT) {
			this.startSelection2();
		}

	}

	private void copySelection() {
		String var1 = this.buildDocumentTitle();
		Toast var2;
		if (var1 != null) {
			if (ProductUtils.usesClipboardHelper(this.context)) {
				ClipboardHelper.putClipboardData(this.context, var1);
				var2 = Toast.makeText(this.context, R.string.msg_copy_completed, 0);
				// Gravity 17 centres the toast, lowered by a quarter of the bottom inset. Duration
				// 0 is the short length.
				var2.setGravity(17, 0, this.getViewBottomInset() / 4);
				var2.show();
			} else {
				ClipboardManager var3 = (ClipboardManager)this.context.getSystemService("clipboard");
				if (var3 != null) {
					var3.setText(var1);
					var2 = Toast.makeText(this.context, R.string.msg_copy_completed, 0);
					var2.setGravity(17, 0, this.getViewBottomInset() / 4);
					var2.show();
				}
			}
		}

	}

	private void startSelection2() {
		if (this.activeBlock != null) {
			this.selectionMode = SELECTION_MODE_IN_PROGRESS;
			this.invalidate();
			this.showAnnotPopup();
		} else {
			if (this.annotationFilter != null) {
				// In attachment mode, or before the page is rendered, the selection is copied and
				// cancelled instead of being confirmed.
				if (this.viewState.rendered && this.selectionMode != SELECTION_MODE_ATTACHMENT_PRESENT) {
					// Place the selection handles at the ends of the selected range.
					if (this.selectionMode != SELECTION_MODE_LINE_SELECTED) {
						Selection2 var2 = this.viewState.document.getSelectionForRange(this.annotationFilter, false, this.viewState.initialized, this.viewState.zoom);
						if (var2.rects.size() > 0) {
							XYRect var3 = var2.rects.firstElement();
							XYRect var4 = var2.rects.lastElement();
							this.selectionStart.x = var3.x;
							this.selectionStart.y = var3.y + var3.height / 2;
							this.endPoint.x = var4.x + var4.width;
							this.endPoint.y = var4.y + var4.height / 2;
						}
					}

					this.selectionMode = SELECTION_MODE_AWAITING_CONFIRMATION;
					this.invalidate();
					// At most one delayed message 0 is pending at a time, due one double-tap
					// timeout later.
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
		return renderView.buildDocumentTitle();
	}

	public void calcView(boolean initialized, int zoomIndex, IntPoint offset, int anchor, boolean reset) {
		try {
			boolean wasInitialized = this.viewState.initialized;
			this.viewState.initialized = initialized;
			// Switching layout, or a new fit mode while not continuous, counts as a change. Only a
			// change queues a new render below.
			boolean changed = wasInitialized != initialized;
			if (initialized) {
				this.viewState.defaultZoomIndex = zoomIndex;
			} else {
				if (zoomIndex != this.viewState.pageIndex) {
					changed = true;
				}
				this.viewState.pageIndex = zoomIndex;
			}
			if (reset) {
				this.viewState.page.resetLayout(true);
			}

			// Remember where the current page sits so it can be restored after the new layout.
			Integer offsetX = null;
			Integer offsetY = null;
			PointF relativePos = null;
			// Only when staying in continuous layout with no explicit offset: capture the page's
			// screen position so the relayout does not make the view jump.
			if (this.viewState.initialized && wasInitialized && offset == null) {
				XYRect rect = this.viewState.page.getPageRect(this.viewState.zoom, false);
				if (this.isContinuousMode()) {
					if (this.isPageReady()) {
						offsetX = rect.x - this.viewState.viewport.x;
					} else {
						offsetY = rect.y - this.viewState.viewport.y;
					}
				} else {
					// In page mode, remember whichever page edge is on screen. Top in view gives a
					// positive offset: rect.y 500 and viewport.y 300 give 200. Only the bottom in
					// view gives a negative offset: bottom 400 with visible height 1600 gives
					// -1200.
					int top = rect.y - this.viewState.viewport.y;
					int bottom = rect.y + rect.height - this.viewState.viewport.y;
					int visibleHeight = this.getViewBottomInset();
					offsetY = top >= 0 && top < visibleHeight ? Integer.valueOf(top)
							: bottom >= 0 && bottom < visibleHeight ? Integer.valueOf(-(visibleHeight - bottom)) : null;
				}
			} else if (!this.viewState.initialized && !wasInitialized && this.viewState.page.zoomWidth != 0 && offset != null) {
				// Keep the point under offset as a fraction of the page. Offset (540,800),
				// viewport (0,1000) and page rect (0,1200,1080,1400) give (0.5, 0.43).
				XYRect rect = this.viewState.page.getPageRect(this.viewState.zoom, false);
				IntPoint viewport = this.viewState.viewport;
				relativePos = new PointF((float) (offset.x + viewport.x - rect.x) / rect.width,
						(float) (offset.y + viewport.y - rect.y) / rect.height);
			}

			this.viewState.page.setViewSize(this.getWidth(), this.getHeight());
			if (this.viewState.initialized) {
				this.viewState.page.layoutContinuous(this.viewState.defaultZoomIndex, this.viewState.zoom, this.getWidth(), this.getHeight(), this.viewState.editable, false);
			} else {
				PageRenderer2 page = this.viewState.page;
				int mode = this.viewState.pageIndex;
				int current = this.viewState.zoom;
				page.layoutDone = false;
				page.currentPage = current;
				page.zoomWidth = page.zoomHeight = page.getScaleForMode(mode);
				page.updateLayout();
				page.updateBounds();
			}

			if (changed) {
				DisplayMetrics metrics = new DisplayMetrics();
				((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				PageRenderer2 page = this.viewState.page;
				this.viewState.document.queueRender(this.viewState.zoom, page.dpiX, page.dpiY, page.zoomWidth, page.zoomHeight, metrics.widthPixels, metrics.heightPixels, this.viewState.initialized);
			}

			// Decide which scrollbars are needed; one scrollbar may take enough room to require the other.
			IntPoint contentSize = this.viewState.page.getContentSize();
			int height = this.getHeight();
			int width = this.getWidth();
			boolean wide = contentSize.x > width;
			this.viewState.hScrollbar = wide;
			boolean tall = contentSize.y > height;
			this.viewState.vScrollbar = tall;
			// A single scrollbar can take enough room to need the other. Content 1200x990 in a
			// 1080x1000 view with a 20 pixel bar: the horizontal bar leaves 980, so a vertical bar
			// is added too.
			if (wide != tall) {
				if (wide && contentSize.y > height - this.getScrollbarWH()) {
					this.viewState.vScrollbar = true;
				} else if (this.viewState.vScrollbar && contentSize.x > width - this.getScrollbarWH()) {
					this.viewState.hScrollbar = true;
				}
			}

			XYRect rect = this.viewState.page.getPageRect(this.viewState.zoom, false);
			// Anchor 2 treats offset as relative to the page rect and overrides every other
			// restoring rule.
			if (offset != null && anchor == 2) {
				this.viewState.viewport.x = rect.x + offset.x;
				this.viewState.viewport.y = rect.y + offset.y;
			} else if (this.viewState.initialized) {
				// While the blocker mode is non-zero and the page is editable, the position comes
				// from scrollToLocation instead of the saved offsets.
				if (this.viewState.blocker.mode == 0 || !this.viewState.editable) {
					if (offsetX != null) {
						this.viewState.viewport.x = rect.x - offsetX.intValue();
					} else if (offsetY != null) {
						// A negative value restores the bottom edge. With -1200 and inset 1600,
						// viewport.y becomes rect.y + rect.height - 400, so the bottom stays 400
						// pixels down the screen, as before.
						int value = offsetY;
						if (value >= 0) {
							this.viewState.viewport.y = rect.y - value;
						} else {
							this.viewState.viewport.y = rect.y + rect.height - value - this.getViewBottomInset();
						}
					} else if (!wasInitialized) {
						this.viewState.viewport.x = rect.x - this.viewState.page.horizontalMargin;
						this.viewState.viewport.y = rect.y - this.viewState.page.verticalMargin;
					}
				} else {
					this.scrollToLocation();
				}
			} else if (this.viewState.blocker.mode == 0 || !this.viewState.editable) {
				if (relativePos != null) {
					// Anchor 1 centres that fraction in the view. Anchor 3 puts it back under the
					// same screen point.
					if (anchor == 1) {
						this.viewState.viewport.x = (int) (relativePos.x * rect.width + rect.x - this.getWidth() / 2);
						this.viewState.viewport.y = (int) (relativePos.y * rect.height + rect.y - this.getViewBottomInset() / 2);
					} else if (anchor == 3) {
						this.viewState.viewport.x = (int) (relativePos.x * rect.width + rect.x - offset.x);
						this.viewState.viewport.y = (int) (relativePos.y * rect.height + rect.y - offset.y);
					}
				} else if (wasInitialized) {
					this.viewState.viewport.x = rect.x - this.viewState.page.horizontalMargin;
					this.viewState.viewport.y = rect.y - this.viewState.page.verticalMargin;
				}
			} else {
				this.scrollToLocation();
			}

			// Results depend on the layout, so search is run again and the current hit is brought
			// into view after the layout changes.
			if (this.delegate.active && this.delegate.getResultCount() > 0) {
				boolean nowInitialized = this.viewState.initialized;
				if (nowInitialized || wasInitialized != nowInitialized) {
					String text = this.delegate.searchText;
					if (text != null && text.length() > 0) {
						this.delegate.find(text);
						this.ensureVisible(this.delegate.getResult(this.delegate.currentIndex), false);
					}
				}
			}

			if (this.viewState.scrollLocked) {
				boolean nowInitialized = this.viewState.initialized;
				if (nowInitialized || wasInitialized != nowInitialized) {
					this.viewState.scrollLocked = false;
				}
			}

			this.calcLinks();
			this.refreshViewport((IntPoint) null, false);
			// Keep the page's saved viewport equal to the final viewport.
			this.viewState.page.savedViewport.x = this.viewState.viewport.x;
			this.viewState.page.savedViewport.y = this.viewState.viewport.y;
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.hidePopupBar();
		if (this.toolBar != null) {
			// A zoom button is enabled only while findZoomStep finds a further step in that
			// direction.
			this.toolBar.zoomControls.setIsZoomInEnabled(this.findZoomStep(-1, true) != -1);
			this.toolBar.zoomControls.setIsZoomOutEnabled(this.findZoomStep(-1, false) != -1);
		}
		this.continueTTS();
	}

	public boolean closeDocWithSave(final boolean finish, final Runnable runnable, final boolean closeAfterSave, final Intent nextIntent) {
		// Ask only when annotations are enabled, freehand is on and the annotation manager has
		// unsaved changes. Otherwise the document closes at once.
		if (AnnotManager.isEnabled() &&
				viewState != null &&
				viewState.document != null &&
				viewState.freehand &&
				viewState.document.cpdfManager != null &&
				viewState.document.cpdfManager.isDirty()) {
			final RenderView self = RenderView.this;
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(R.string.exit);
			builder.setMessage(this.resources.getString(R.string.msg_ask_to_save, self.viewState.name));
			builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialogInterface, int button) {
					// A document opened from a content URI cannot be written back by path, so it
					// goes to Save As.
					if (RenderView.getViewState(self).contentUri != null) {
						RenderScreen rs = (RenderScreen) RenderView.contextOf(self);
						rs.showSaveAs(true, finish);
					} else {
						// A real path passed by the caller replaces filePath once. The extra is
						// removed so later saves use filePath.
						String realPath = ((RenderScreen)RenderView.contextOf(self)).getIntent().getStringExtra("local_contenturi_realpath");
						if (realPath != null) {
							RenderView.getViewState(self).filePath = realPath;
							RenderScreen rs = (RenderScreen)RenderView.contextOf(self);
							rs.getIntent().removeExtra("local_contenturi_realpath");
						}

						File f = new File(RenderView.getViewState(self).filePath);
						if (f.canWrite()) {
							try {
								self.saveModifiedAnnots(RenderView.getViewState(self).filePath, true, false);
								RenderView.onSaved(self);
								String message = String.format(RenderView.contextOf(self).getString(R.string.msg_saved_to), f.getPath());
								Toast.makeText(RenderView.contextOf(self), message, Toast.LENGTH_SHORT).show();
								// Without closeAfterSave, the document closes only when a next
								// intent is waiting to be opened.
								if (!closeAfterSave) {
									if (nextIntent != null) {
										self.closeDoc(false);
										((RenderScreen)RenderView.contextOf(self)).onNewIntentContinued(nextIntent, true);
									}
								} else {
									self.closeDoc(finish);
								}
							} catch (Exception saveError) {
								// On a failed save the document stays open.
								AppHelper.showAlert(RenderView.contextOf(self), R.string.tfp_err_operation_failed, false, false);
							}

						} else {
							// A read-only file offers Save As or closing without saving. A missing
							// file only shows an alert and stays open.
							if (f.exists()) {
								AlertDialog.Builder readOnlyDialog = new AlertDialog.Builder(RenderView.contextOf(self));
								readOnlyDialog.setTitle(R.string.tfp_app_name);
								readOnlyDialog.setMessage(R.string.tfp_err_read_only_file);
								readOnlyDialog.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialogInterface, int button) {
										RenderScreen rs2 = (RenderScreen)RenderView.contextOf(self);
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
								AppHelper.showAlert(RenderView.contextOf(self), R.string.tfp_err_file_not_exist, false, false);
							}
						}
					}
				}
			});
			builder.setNeutralButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialogInterface, int button) {
					if (closeAfterSave) {
						closeDoc(finish);
					} else if (nextIntent != null) {
						closeDoc(false);
						RenderScreen rs = (RenderScreen)RenderView.contextOf(self);
						rs.onNewIntentContinued(nextIntent, true);
					}
				}
			});
			// Cancel leaves the document open with its changes.
			builder.setNegativeButton(R.string.tfp_misc_cancel, null);
			builder.show();
			// False means the document is still open, and the dialog decides whether it closes.
			return false;
		} else {
			saveThumbnail();
			this.closeDoc(finish);
			return true;
		}
	}

	public final void refreshIfReady() {
		final RenderView self = RenderView.this;
		this.post(new Runnable() {
			@Override
			public void run() {
				// Posted so it runs after the current event. Mode 2 is awaiting confirmation. The
				// popup is shown only if none is up and no fling is animating.
				if (RenderView.getSelectionMode(self) == 2 || self.drawController.isPending()) {
					if (RenderView.getPopupBar(self) == null && !RenderView.getScroller(self).animating) {
						self.showAnnotPopup();
					}
				}
			}
		});
	}

	public void gotoPage(int pageNumber, IntPoint offset, boolean resetOffset, boolean updateSiblings, boolean isSearch) {
		if (this.viewState != null && this.viewState.page != null && this.viewState.blocker != null && this.gestureController != null) {
			if (this.viewState != null) {
				this.viewState.pageCount = this.viewState.zoom;
			}

			// Going to another page drops the selection, the interaction, the search and the
			// per-page modes first. Going to the same page only recomputes position and render.
			if (this.viewState.zoom != pageNumber) {
				this.cancelSelection(false);
				this.resetInteraction(false);
				if (this.delegate != null && this.delegate.active) {
					this.delegate.showProgress(null, false);
					this.delegate.active = false;
					this.delegate.cancelled = false;
					this.delegate.restartPending = true;
				}

				this.selectedIndex = -1;
				this.editable = false;
				this.gestureController.setBlocks(null);
				if (this.isPageFitMode() && this.viewState.zoom != 0 && this.viewState.page.isSinglePageFit()) {
					this.viewState.pageIndex = 0;
				}

				this.viewState.editable = false;
				this.viewState.drawingEnabled = false;
				this.viewState.showComments = false;
				this.viewState.fullScreen = false;
				this.viewState.scrollLocked = false;
				this.viewState.zoom = pageNumber;
				String viewMode = System.getProperty("com.rensanor.viewmodepolicy", "continuous");
				if (viewMode.equalsIgnoreCase("perpage")) {
					this.updatePageToast(pageNumber);
				}

				this.updatePageListener();
			}

			// resetOffset places the page's top-left margin at the viewport origin and ignores
			// offset.
			IntPoint target = resetOffset ? new IntPoint(-this.viewState.page.horizontalMargin, -this.viewState.page.verticalMargin) : offset;

			if (SearchManager.getInstance() != null && !this.isSearchViewIsShown() || SearchManager.getInstance().isDifferentPage(pageNumber)) {
				boolean initialized = this.viewState.initialized;
				this.calcView(initialized, initialized ? this.viewState.defaultZoomIndex : this.viewState.pageIndex, target, 2, isSearch);
			} else {
				this.calcViewForSearch(this.viewState.initialized, isSearch);
			}

			if (!this.viewState.editable) {
				this.updateProgress(0);
			}

			// Rendering takes the extra flag in continuous layout or blocker modes 2 to 4.
			boolean renderFlag = this.viewState.initialized || this.viewState.blocker.mode == 2 || this.viewState.blocker.mode == 3 || this.viewState.blocker.mode == 4;
			DisplayMetrics metrics = new DisplayMetrics();
			if (this.viewState != null && this.viewState.page != null && this.viewState.document != null) {
				((Activity)this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
				this.viewState.document.queueRenderWithFlags(pageNumber, this.viewState.page.dpiX, this.viewState.page.dpiY, this.viewState.page.zoomWidth, this.viewState.page.zoomHeight, metrics.widthPixels, metrics.heightPixels, this.viewState.initialized, renderFlag);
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

	/**
	 * Returns false only when a drag has moved the centre page and the view switched to it.
	 */
	public boolean syncVisiblePage(boolean showToast) {
		if (this.viewState != null && this.viewState.page != null) {
			if (this.dragging) {
				int visiblePage = this.viewState.page.getCenterPage(this.viewState.viewport);
				if (visiblePage != this.viewState.zoom) {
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

	/**
	 * Returns the stored time so it can be used inline.
	 */
	public static long setLastEventTime(RenderView renderView, long time) {
		renderView.lastEventTime = time;
		return time;
	}
}
