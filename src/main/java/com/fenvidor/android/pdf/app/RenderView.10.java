package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.fenvidor.android.pdf.blocker.PageTextLayout;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.TextRange;
import com.fenvidor.android.pdf.cpdf.Annotation2;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
    TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
  
  private FlingAnimator scroller = new FlingAnimator(this);
  
  private boolean dragging = false;
  
  private boolean cacheEnabled;
  
  private boolean renderPending;
  
  private boolean surfaceCreated;
  
  private int bufferSize = 0xC000;
  
  public PageTool drawController;
  
  /**
   * Page on which the last find match was looked up.
   */
  private int findPage = 0;
  
  private TextRange findRange;
  
  private int selectedIndex = -1;
  
  private Point anchorPoint = new Point();
  
  private ToolBar toolBar;
  
  public ViewMarker renderListener;
  
  /** Controller for searching the document. */
  private FindBar findBar;
  
  private GestureDetector gestureDetector;
  
  private boolean isAutoFitWidth;
  
  private boolean isAutoFitHeight;
  
  private TextRange annotationFilter;
  
  /** Surface holder for managing surface rendering context. */
  private SurfaceHolder surfaceHolder;
  
  protected boolean errorHandling;
  
  private int downX;
  RenderState viewState;
  Context context;
  private Resources resources;
  private ToolMarker annotSettings;
  
  public void scrollSmoothly(int dx, int dy, int currWordIndex) {
    // Without a loaded page there is nothing to scroll, so the call is ignored.
    if ((this.viewState == null) || (this.viewState.page == null)) {
      return;
    }
    int viewHeight = getViewBottomInset();
    int viewWidth = getWidth();

    int pageIndex = this.viewState.page.getPageIndexAt(this.viewState.viewport);

    XYRect cropRect = this.viewState.page.getPageRect(this.viewState.zoom, false);

    IntPoint pageSize = this.viewState.page.getContentSize();

    int newtop, newleft;
    int minx, miny;
    
    // Pages laid out side by side scroll horizontally, otherwise vertically
    if (isPageLoaded()) {
    	// Outside continuous mode the gesture moves one screenful at a time, and a negative delta
    	// selects the forward direction.
    	if (!isContinuousMode()) {
    		this.scrollScreenful(dx < 0?true:false, false);
    	}
    	else {
    		newtop = this.viewState.viewport.x;
    		// Caps the fling at the distance to the page edge plus 5 pixels of slack. With
    		// viewport.x 120, crop x 100 and dx 50, the fling is 25.
    		if (dx > 0)
    			minx = Math.min(dx, newtop - (cropRect.x)+5);
    		else
    			minx = Math.max(dx, newtop + (viewWidth - (cropRect.x) - cropRect.width)-5);
    		
    		newleft = this.viewState.viewport.y;
    		if (dy > 0)
    			miny = Math.min(dy, newleft);
    		else
    			miny = Math.max(dy, newleft - (pageSize.y));
    		
    		// Both deltas reach zero only when the viewport is already at the page edge. The
    		// gesture then steps to the neighbouring page. The bounds keep the target between page
    		// 1 and getNumPages().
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
    	if (!isContinuousMode()) {
    		this.scrollScreenful(dy < 0?true:false, false);
    	}
    	else {
    		newleft = this.viewState.viewport.x;
    		if (dx > 0)
    			minx = Math.min(dx, newleft);
    		else
    			minx = Math.max(dx, newleft - (pageSize.x));

    		newtop = this.viewState.viewport.y;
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
    int i = this.viewState.blocker.key;
    int j = this.viewState.blocker.index;
    // Key 0 means nothing is pending, and the view is left untouched. Each key reads blocker.value
    // as a different type, so key and value must be set together.
    if (i != 0) {
      XYRect cropRect = this.viewState.page.getPageRect(this.viewState.zoom, false);
      if ((i == 1) || (i == 7) || (i == 4))
      {
    	XYRect sel = (XYRect)this.viewState.blocker.value;
    	if (this.viewState.initialized)
    	{
    		Selection2 selection = null;
    		Vector<XYRect> tmpRects = new Vector<XYRect>();
    		tmpRects.add(sel);
    		if (i == 4) selection = this.viewState.document.getSelectionForVector(tmpRects, false, this.viewState.initialized, this.viewState.zoom);
    		else if (i == 1) selection = this.viewState.document.getLargestBlock(tmpRects, this.viewState.initialized, this.viewState.zoom);
    		if ((selection != null) && (selection.rects != null))
    		{
    		  XYRect firstRect = (XYRect)selection.rects.firstElement();
    		  Rect r = getScreenRect(this.viewState.zoom, firstRect);
    		  // Only one axis moves: y when isPageReady() holds, x otherwise. The same split
    		  // recurs in the branches below.
    		  if (isPageReady()) this.viewState.viewport.y = (cropRect.y + r.top);
    		  else this.viewState.viewport.x = (cropRect.x + r.left);
    		}
        }
    	else
    	{
    		// Backs the target off by 10sp from the top-left corner so it does not sit flush with
    		// the view edge.
    		int k = AppHelper.spToPx(this.context, 10);
    		Point p = pageToScreenPoint(this.viewState.zoom, sel.x, sel.y);
    		scrollDelta(p.x - k, p.y - k, 0);
    	}
      }
      else if (i == 8)
      {
        if (!isPageReady()) this.viewState.viewport.x = cropRect.x;
        else  this.viewState.viewport.y =cropRect.y;
      }
      else if (i == 5) {
    	  if (isPageReady()) this.viewState.viewport.y = (cropRect.y + cropRect.height - getHeight());
          else  this.viewState.viewport.x = (cropRect.x + cropRect.width - getWidth());
    	
      }
      else if (i == 6)
      {
        IntPoint coord = (IntPoint)this.viewState.blocker.value;
        this.viewState.viewport.x = (cropRect.x + coord.x);
        this.viewState.viewport.y = (cropRect.y + coord.y);
      }
      else if (i == 3)
      {
        TextRange range = (TextRange)this.viewState.blocker.value;
        boolean initialized = this.viewState.initialized;
        IntPoint p;
        PageTextLayout layout = this.viewState.document.pageStore.getLayout(this.viewState.zoom);
        if (layout != null) {
          // elementAt(0) throws if buildRects returns no rectangles for the range.
          XYRect xyRect = (XYRect)PageTextLayout.buildRects(layout.getBlocks(), range.start, range.end, initialized).elementAt(0);
          p = new IntPoint(xyRect.x, xyRect.y);
        }
        else {
          p = new IntPoint();
        }
        if (!this.viewState.initialized)
        {
          Point screenPoint = pageToScreenPoint(this.viewState.zoom, p.x, p.y);
          scrollDelta(screenPoint.x, screenPoint.y, 0);
        }
        else if (isPageReady()) this.viewState.viewport.y = (p.y + cropRect.y);
        else this.viewState.viewport.x = (p.x + cropRect.x);
      }
      else if (i == 9)
      {
        IntPoint target = (IntPoint)this.viewState.blocker.value;
        IntPoint p = this.viewState.document.pointToPage(target.x, target.y, this.viewState.zoom);
        if (!this.viewState.initialized)
        {
          Point p1 = pageToScreenPoint(this.viewState.zoom, p.x, p.y);
          // Index 1 centres the target in the view instead of placing it at the top-left corner.
          if (j == 1) {
            p1.x -= this.getWidth() / 2;
            p1.y -= this.getHeight() / 2;
          }
          scrollDelta(p1.x, p1.y, 0);
        }
        else
        {
          PdfPageRenderer document = this.viewState.document;
          int currentPage = this.viewState.zoom;
          PageTextLayout layout = document.pageStore.getLayout(currentPage);
          IntPoint textPoint;
          if (layout != null)
          {
            int xll = p.x;
            int yll = p.y;
            Vector paraBlocks = layout.getBlocks();
            TextRange range = layout.findRangeAt(xll, yll);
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
            // scroll is the viewport object itself, so these writes move the view directly.
            IntPoint scroll = this.viewState.viewport;
            scroll.y = (textPoint.y + cropRect.y);
            if (j == 1)
            {
              scroll.x -= getWidth() / 2;
              this.viewState.viewport.y -= getHeight() / 2;
            }
          }
          else {
            this.viewState.viewport.x = (textPoint.x + cropRect.x);
          }
        }
      }
      else if (i == 2) {
        // The value holds "<match index>:<pattern>"
        String value = (String)this.viewState.blocker.value;
        // 58 is the code of ':'. Only the first colon splits, so the pattern part may itself
        // contain colons. A value without a colon makes substring throw. For "2:abc" the third
        // match of "abc" is shown.
        int m = value.indexOf(58);
        int matchIndex = Integer.parseInt(value.substring(0, m));
        String n = value.substring(m + 1);

        String text = this.viewState.document.getPageText(this.viewState.zoom);
        this.findPage = this.viewState.zoom;
        this.viewState.document.pageStore.activePage = this.findPage;
        if (text != null) {
          // Flag 18 is Pattern.CASE_INSENSITIVE (2) plus Pattern.UNICODE_CASE (16), so the pattern
          // matches regardless of letter case, including non-ASCII letters.
          Matcher matcher = Pattern.compile(n, 18).matcher(text);
          // Counts matches from zero up to the requested one. If the page holds fewer matches,
          // findRange and the view are left unchanged.
          int i1 = 0;
          while (true) {
            if (!matcher.find()) break;
            if (i1 == matchIndex) {
              // Matcher.end() is exclusive, so subtracting one stores the index of the last
              // matched character. A match over offsets 4 to 6 gives end() 7 and a range of 4..6.
              this.findRange = new TextRange(matcher.start(), matcher.end() - 1);
              ensureVisible(this.viewState.document.getSelectionForRangeEx(this.findRange, false, this.viewState.initialized, this.viewState.zoom, true), false);
              break;
            }
            i1++;
          }
        }
      }
      // The pending request is cleared once it is handled, so it is applied only once. The
      // position is then clamped because the branches above assign the viewport without bounds
      // checks.
      this.dragging = true;
      this.viewState.blocker.clear();
      clampScrollToBounds(null, false);
    }
  }
  
  public void selectAll()
  {
    Point startPoint = new Point(0, 0);
    Point stopPoint = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
    // (0,0) to Integer.MAX_VALUE on both axes spans the whole page. A null range means nothing
    // could be selected, which is reported with an alert.
    this.annotationFilter = this.viewState.document.findTextRange(startPoint, stopPoint, true, this.viewState.initialized, false, false, this.viewState.zoom);
    if (this.annotationFilter != null)
    {
      startSelection2();
    }
    else
    {
      AppHelper.showAlert(this.context, R.string.tfp_misc_no_selection, false, false);
    }
  }
  
  @TargetApi(11)
  public void setDrawMode(final int drawMode)
  {
    // Remembers the mode so showColorPicker can choose the matching preference and rebuild the
    // tool.
    this.downX = drawMode;

    // When the current tool reports 3 from getScrollX() and is not dirty, its completed freehand
    // paths are stored as annotation type 18 before the controller is replaced.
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

    // The old controller is marked dirty before it is replaced. A mode outside 0 to 7 leaves it in
    // place, still marked.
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
      // The sticky note is anchored at the page point under the centre of the view.
      this.drawController = new PointSelectTool(this, getPagePoint(this.viewState.zoom, getWidth() / 2, getHeight() / 2), null);
      showStickyNoteDialog((String)null);
    }
    else  if (drawMode == 3) {
      final RenderView view = this;
      // Modes 3 to 6 share ShapeDrawTool with shape index 0 to 3. Each completion listener adds
      // its own annotation type in the current drawing color.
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
      // Mode 7 reuses shape 0 but takes border width, text color and fill color from the text box
      // preferences, and adds its annotation with color 0.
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
  
  public void setErrorHandlingListener(ToolMarker annotSettings) {
    this.annotSettings = annotSettings;
  }
  
  public void setFindBar(FindBar findBar)
  {
    // A null bar is ignored, and the current one is kept.
    if (findBar != null)
    {
      this.findBar = findBar;
      findBar.init(this);
    }
  }
  
  public void setFindColor(int bufferSize) {
    this.bufferSize = bufferSize;
  }
  
  public void setFindRange(TextRange f)
  {
    this.findRange = f;
  }
  
  public void setOnPositionChangeListener(ViewMarker listener)
  {
    this.renderListener = listener;
  }
  
  public void setPdfAutoHideEnabled(boolean a)
  {
    ((RenderScreen)this.context).fullScreener.autoHideEnabled = a;
  }
  
  public void setReadMode(boolean readMode)
  {
    cancelSelection(false);
    resetInteraction(false);
    
    if (readMode == false)
    {
      // When leaving read mode, the page index is kept at or above the page's minimum index.
      this.viewState.pageIndex = Math.max(getPageForMode(), this.viewState.page.getMinimumIndex());
    }
    calcView(readMode, readMode ? this.viewState.defaultZoomIndex : this.viewState.pageIndex, null, 0);
    invalidate();
  }
  
  public void setShowPageToast(boolean a)
  {
    this.isAutoFitWidth = a;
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
        RenderView.getToolBar2(self).show(true);
        self.zoomIn();
      }
    });
    this.toolBar.zoomControls.setOnZoomOutClickListener(new View.OnClickListener()
    {

      public final void onClick(View v) {
        RenderView.getToolBar2(self).show(true);

        self.zoomOut();
      }
    });
  }
  
  public void showAnnotDeleteDialog(final Annotation2 annotation)
  {
    // Deletion is refused, with an alert, when the document reports no text available.
    if (!this.viewState.document.isTextAvailable()) {
      AppHelper.showAlert(this.context, R.string.tfp_security_comments, false, false);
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
        // Any failure while deleting is reported with an alert. The view is reset and redrawn only
        // on success.
        try {
          RenderView.getViewState(owner).document.cpdfManager.deleteAnnotation(annotation);
          owner.resetInteraction(true);
          owner.redrawAnnotations();
          return;
        }
        catch (Exception e)
        {
          AppHelper.showAlert(RenderView.getViewContext(owner), R.string.tfp_err_operation_failed, false, false);
        }
      }
    });
    builder.setNegativeButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface dialog, int which) {
        // Declining returns to the annotation popup.
        owner.showAnnotPopup();
      }
    });
    builder.show();
  }
  
  public void showColorPicker(final int colorTarget)
  {
    boolean isFill = true;
    // Target 0 means ask. In text box mode the user chooses line (1) or fill (2), and other modes
    // go straight to line color. The block below runs only for 1 or 2.
    if (colorTarget == 0) {
      if (this.downX == 7) {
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
      // Only text box mode offers a fill color. Every other mode edits a line color, with freehand
      // keeping its own preference.
      if (this.downX == 7) {
        if (colorTarget == 2) targetColor = PdfPreferences.getTextBoxFillColor(this.context);
        else {
          targetColor = PdfPreferences.getTextBoxTextColor(this.context);
          isFill = false;
        }

      }
      else
      {
        if (this.downX == 2) targetColor = PdfPreferences.getFreehandColor(this.context);
        else targetColor = PdfPreferences.getDrawingColor(this.context);
        isFill = false;
      }

      final RenderView owner = this;
      new ColorPickerDialog(getContext(), this.resources.getString(R.string.tfp_misc_fill_color), targetColor, isFill, new ColorSelectionListener()
      {
        public final void onColorSelected(int color) {
          if (colorTarget == 1) {
            if (RenderView.getDownX(owner) == 7) {
              PdfPreferences.setTextBoxTextColor(RenderView.getViewContext(owner), color);
            }
            else if (RenderView.getDownX(owner) == 2) {
              PdfPreferences.setFreehandColor(RenderView.getViewContext(owner), color);
            }
            else {
              PdfPreferences.setDrawingColor(RenderView.getViewContext(owner), color);
            }

          }
          else if (RenderView.getDownX(owner) == 7)
            PdfPreferences.setTextBoxFillColor(RenderView.getViewContext(owner), color);
          else if (RenderView.getDownX(owner) == 1) {
            PdfPreferences.setStickyNoteColor(RenderView.getViewContext(owner), color);
          }
          // Reapplying the current mode rebuilds the tool so it picks up the new color preference.
          owner.setDrawMode(RenderView.getDownX(owner));
        }
      }).show();
    }
  }
}
