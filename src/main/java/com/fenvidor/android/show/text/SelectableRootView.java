/*
 * Adds touch selection and the drawing of selection handles on top of the document view, for
 * editing slide text. Its setDocument overload needs a ShowActivity context, keeps the inline
 * layouter, shifts the content right by the left handle's width and enables clicks. Touches go
 * first to a lazily created GestureDetector and SelectionGestureListener; moves and releases that
 * the detector does not consume go to the listener's handle methods. Range changes scroll the
 * activity's scroller so the selection stays in view, and layout passes re-scroll to the caret
 * when the text height changes. After release, drawing stops.
 */
package com.fenvidor.android.show.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Direction;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.common.util.SelectionDrawables;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.DefaultShowScroller;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;

public class SelectableRootView extends RootView {
    
    /** 액티비티 */
    protected ShowActivity activity;
    
    /** 인라인 텍스트 레이아웃 */
    protected InlineTextLayouter inlineLayout;
    
    /** 터치 이벤트를 변환시키는 리스너 */
    protected SelectionGestureListener gestureListener;
    
    /** 터치 이벤트를 분석하는 동작기 */
    protected GestureDetector gestureDetector;
    
    
    /**
     * Set by release; once true, onDraw paints nothing.
     */
    protected boolean released;
    
    /** 최초 레이아웃 너비 */
    protected float baseWidth;
    
    /** 최초 레이아웃 높이 */
    protected float baseHeight;
    
    /**
     * textBounds height from the previous onLayout; 0 means none has been recorded yet.
     */
    private float lastHeight = 0f;
    
    /**
     * Reused by onLayout for the caret rectangle passed to requestRectangleOnScreen.
     */
    private Rect selectionRect = new Rect();
    

    
    public SelectableRootView (Context context) {
        super(context);
        
        activity = null;
        released = false;
        baseWidth = 0f;
        baseHeight = 0f;
    }
    
    public final void setDocument(DefaultStyledDocument doc, float width, float height, float zoom, InlineTextLayouter inlineLayout) {
        setDocument(doc, width, height, zoom);
        this.activity = (ShowActivity)getContext();
        this.inlineLayout = inlineLayout;

        // Shifts all content right by the left handle's width, so a left handle at offset 0 still
        // fits inside the view.
        offsetX = SelectionDrawables.getHandleLeftWidth();
        
        // Undoes the disabled, non-clickable state that the base setDocument leaves.
        setEnabled(true);
        setClickable(true);
    }
    
    /** Selection 을 변경했을 때 호출됨.
     * @param selection 새로운 Selection
     */
    @Override
    public final void onSelectionChanged(Selection selection) {
        // While the gesture listener is in a nonzero mode, only the ranges and the redraw are
        // updated; input attributes are synced only outside that mode.
        if (gestureListener != null && gestureListener.getMode() != 0) {
            updateSelectionRanges();
            invalidateOnUiThread();
        } else {
            super.onSelectionChanged(selection);
            // Selection이 변경되었을 때 InputAttribute를 선택 영역 내 텍스트와 일치시키기 위해
            updateInputAttributes();
        }
    }
    
    /** Selection 의 범위를 변경했을 때 호출됨
     * @param range 새로운 범위
     */
    @Override
    public final void onRangeChanged(final TextRange range) {

        // 토글바 사용시 스크롤 보정을 가로 길이의 중앙으로 하려면 여기를 true로 설정
        final boolean SupportToggleBar = false;

        // Every step runs on the activity's UI thread because it touches the scroller's geometry.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {

                // A null range or a missing scroller leaves the scroll position unchanged.
                if (range == null) {
                    return;
                }

                DefaultShowScroller view = getScroller();
                if (view == null) {
                    return;
                }

                // 범위의 시작과 끝의 사각형 구하기
                RectangularShape firstRect = computeBounds(range.markOffset, range.markBias, range.markState);
                // Both the mark and the dot rectangles must exist; if either is missing, nothing
                // scrolls.
                Rectangle lastRect = (firstRect != null) ? firstRect.getBounds() : null;
                if (lastRect != null) {
                    Rect endRect = null;
                    RectangularShape secondRect = computeBounds(range.dotOffset, range.dotBias, range.dotState);
                    Rectangle juRect = (secondRect != null) ? secondRect.getBounds() : null;
                    if (juRect != null) {
                        endRect = new Rect(juRect.x, juRect.y, juRect.x + juRect.width, juRect.y + juRect.height);
                    }

                    if (endRect != null) {
                        // 두 사각형의 합집합 구하기
                        Rect selectedAreaRect = new Rect(lastRect.x, lastRect.y, lastRect.x + lastRect.width, lastRect.y + lastRect.height);
                        // The union spans both endpoints, so a selection over several lines is
                        // treated as one rectangle.
                        selectedAreaRect.union(endRect);

                        // 여유분을 계산하고 위치를 보정할 비율
                        final int offsetMargin = 50;
                        final int offsetOneSide = 100;

                        // 오른쪽 여유분에서 스크롤바 너비를 뺌
                        final int scrollBarWidth = view.getVerticalScrollbarWidth();
                        final int leftMargin = view.getScrollX() + offsetMargin;
                        final int topMargin = view.getScrollY() + offsetMargin;
                        // The visible band is the scroller's viewport inset by 50 px on the left
                        // and top, and on the right and bottom by 100 px plus padding (and, on the
                        // right, the scrollbar width).
                        final int rightMargin = view.getWidth() + view.getScrollX() - view.getPaddingRight() - scrollBarWidth
                                - offsetOneSide;
                        final int bottomMargin = view.getHeight() + view.getScrollY() - view.getPaddingBottom() - offsetOneSide;

                        // Example: scrollX 0, width 800, no padding and a 10 px scrollbar give
                        // margin.right = 690; a selection whose left edge is 700 is moved right by
                        // allowPixel before scrolling.
                        Rect margin = new Rect(leftMargin, topMargin, rightMargin, bottomMargin);

                        // 왼쪽 혹은 오른쪽을 벗어나는 경우의 여유 공간
                        int allowPixel = Math.round(activity.getResources().getDimension(
                                                R.dimen.show_edit_text_visibility_adjustment));

                        // 토글바 사용시 스크롤 보정이 가로 길이의 중앙으로 움직이도록 설정.
                        if (SupportToggleBar) {
                            allowPixel = view.getWidth() / 2;
                        }

                        // 범위 밖을 벗어났을때만 보정
                        if (selectedAreaRect.left >= margin.right) {

                            // 오른쪽을 나갔을 때는 폭만큼 이동
                            selectedAreaRect.left = selectedAreaRect.left + allowPixel;
                            // Only the left edge is compared with the horizontal bounds, and only
                            // one direction is corrected; inside the band the rectangle is
                            // requested as is.
                            selectedAreaRect.right = selectedAreaRect.right + allowPixel;
                            
                        } else if (selectedAreaRect.left <= margin.left) {
                            // 왼쪽을 나갔을 때는 폭만큼 이동
                            selectedAreaRect.left = selectedAreaRect.left - allowPixel;
                            selectedAreaRect.right = selectedAreaRect.right - allowPixel;                            
                        }

                        // 해당 사각형을 포함할 수 있는 위치로 이동
                        SelectableRootView.this.requestRectangleOnScreen(selectedAreaRect, true);
                    }
                }
            }
        });
    }

    // ==================================================
    /** 레이아웃 다시 배치함.
     */
    @Override
    public final void layoutContent() {
        // An existing layout is discarded and rebuilt from the document, not reused as in the base
        // setDocument.
        if(this.layout != null) {            
            this.layout = null;
            this.layout = new ParagraphCompositeView(document, this);    
        }
        super.layoutContent();
        
        // baseHeight and baseWidth keep the first nonzero size, in layout units, and later layouts
        // do not change them.
        if (this.baseHeight == 0)
            this.baseHeight = this.layout.getHeight();
        if (this.baseWidth == 0)
            this.baseWidth = this.layout.getWidth();  
    }
    
    /** 편집 뷰를 해제함.
     */
    @Override
    public final void release() {
        // The flag is set before the base release runs, so a draw that comes in meanwhile is
        // already skipped.
        this.released = true;
        super.release();
        // A later touch recreates both objects, because onTouchEvent builds them whenever the
        // detector is null.
        this.gestureDetector = null;
        this.gestureListener = null;
    }
    
    // ==================================================
    // UI Toolkit 대체 메쏘드들
    // ==================================================
    @Override
    public void onDraw(Canvas canvas) {
        // The document text is painted first; the handle is then drawn over it.
        if (this.released) {
            return;
        }

        super.onDraw(canvas);
        
        TextRange range = getSelection().getLastRange();
        
        if (range != null) {
            if (range.isRange()) {
                // 범위 핸들러 그림
                if (this.composing && text != null) {
                    // Drawing a range selection ends any composing state.
                    setComposing(false);
                }
                
                // rightHandler picks which end gets the handle: the larger of mark and dot for the
                // right handle, the smaller for the left.
                int pos = this.rightHandler
                            ? Math.max(range.markOffset, range.dotOffset)
                            : Math.min(range.markOffset, range.dotOffset);
                // Bias and state come from whichever endpoint sits at pos, so the rectangle
                // matches that exact caret position.
                Direction bias = pos == range.markOffset ?  
                            range.markBias : range.dotBias;
                int state = pos == range.markOffset ?  
                            range.markState : range.dotState;
                                                                   
                Rectangle2D.Float computeBounds = computeBounds(pos, bias, state);
                
                if (computeBounds == null) {
                    return;
                }
                float targetX = computeBounds.x;
                float targetY = computeBounds.y;
                float targetHeight = computeBounds.height;
                        
                canvas.save();
        
                // The handle hangs below the line (y plus line height): the right handle is moved
                // left by the handle size, the left one by its width and then forward by the
                // handle size.
                if (this.rightHandler) {
                    canvas.translate(targetX - SelectionDrawables.getHandleSize(),
                            targetY + targetHeight);
                    SelectionDrawables.getHandleRight().draw(canvas);
                } else{
                    targetX = targetX - SelectionDrawables.getHandleLeftWidth();
                    canvas.translate(SelectionDrawables.getHandleSize() + targetX, targetY + targetHeight);
                    SelectionDrawables.getHandleLeft().draw(canvas);
                }
        
                
                canvas.restore();
                
            } else {
                // 커서 위치 핸들러 그림
                Rectangle2D.Float computeBounds = computeBounds(range.dotOffset, range.dotBias, range.dotState);
                if (computeBounds == null) {
                    return;
                }
                float targetX = computeBounds.x;
                float targetY = computeBounds.y;
                float targetHeight = computeBounds.height;
        
                canvas.save();
                // The center handle is moved left by half its width so it is centered on the
                // caret.
                targetX = targetX - SelectionDrawables.getHandleCenterWidth()/2F;
                canvas.translate(targetX, targetY + targetHeight);
                SelectionDrawables.getHandleCenter().draw(canvas);
                canvas.restore();
            }
        }
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        IShape shape = document.getShapeObject();
        boolean vertical = shape.getTextFormat().isVertical();
        
        Rectangle2D.Float bounds = this.textBounds;
        
        float curHeight = bounds.height;
        
        // Vertical text in a non-table shape only records the first height and otherwise always
        // goes on; other shapes go on only when a previous height exists and the height changed.
        if (shape instanceof ShowTableShape == false && vertical) {
            if (lastHeight == 0) {
                lastHeight = curHeight;
                return;
            }
        } else if (lastHeight == 0 || lastHeight == curHeight) {
            lastHeight = curHeight;
            return;
        }
        
        Selection selection = getSelection();
        
        if (selection != null) {
            TextRange range = selection.getLastRange();
            
            // Only a collapsed caret is scrolled into view, with 20 px extra below it; a range
            // selection is left where it is.
            if (range != null && range.isRange() == false) {
                Rectangle2D.Float computeBounds = computeBounds(range.dotOffset, range.dotBias, range.dotState);
                if (computeBounds != null) {
                    selectionRect.set((int)computeBounds.x,
                            (int)computeBounds.y,
                            (int)(computeBounds.x + computeBounds.width),
                            (int)(computeBounds.y + computeBounds.height + 20));
                    
                    requestRectangleOnScreen(selectionRect, true);
                }
            }
        }
        
        
        // refreshCurrentSlide is called once for each table shape among the current shapes, so two
        // tables cause two refreshes.
        ShapeList l = activity.getCurrentShapes();
        for (int i = 0; i < l.size(); i++ ) {
            IShape s = l.getShape(i);
            if (s instanceof ShowTableShape) {
                activity.refreshCurrentSlide();
            }
        }
        
        // Recorded last, so the next layout compares against this pass's height.
        lastHeight = curHeight;
    }
    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base text view sees every event first; its return value is ignored.
        super.onTouchEvent(event);
        if (this.gestureDetector == null) {
            this.gestureListener = new SelectionGestureListener(this);
            this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
        }
        
        // Anything the gesture detector consumes ends here; only events it does not consume reach
        // the handle logic below.
        if (this.gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // Moves are handled entirely by the listener, which is non-null here because it is created
        // together with the detector.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return gestureListener.onHandleMove(event);

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // With no listener the release counts as handled; the activity is notified either way
            // when one is attached.
            boolean result = true;
            if (gestureListener != null) {
                result = gestureListener.onHandleRelease(event);
            }
            
            if (this.activity != null) {
                ShowActivity.onEditTouchUp();
            }
            
            // The keyboard branch depends on onCheckIsTextEditor, which the base view answers
            // false, and it stays closed while a range is selected.
            if (onCheckIsTextEditor() && isEnabled() && isFocused()) {
                TextRange range = getSelection().getLastRange();
                if (range.isRange()) {//If there is text currently highlighted, don't open keyboard
                    return result;
                }
                InputMethodManager imm =  (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                KeyboardUtils.showKeyboard(imm, SelectableRootView.this, 0, null);
            }
            return result;
        } else {
            final float tx = event.getX();
            final float ty = event.getY();
            // Other actions are claimed only inside the shape or text bounds, so touches elsewhere
            // return false and reach the parent views.
            if (this.shapeViewBounds.contains(tx, ty) || this.textBounds.contains(tx, ty)) {
                return true;
            }
        }
        return false;
    }
    
    // ==================================================
    // methods
    // ==================================================    
    public void setModifiedFlag(byte currentTransition) {
    }
    
    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested buffer type is ignored; text is always set as EDITABLE.
        super.setText(text, BufferType.EDITABLE);
    }
    
  /**
   * 액티비티에서 스크롤러를 찾아 리턴한다.
   * 
   * @return DefaultShowScroller  스크롤러 객체
   */    
  public final DefaultShowScroller getScroller() {
    // Requires activity, which only the five-argument setDocument sets; returns whatever view the
    // activity has under that id, cast to the scroller type.
    return (DefaultShowScroller)this.activity.findViewById(R.id.show_ui_screen_scroller);
  }
}
