/*
 * Lays out and paints a styled slide-text document inside a text view, using its own paragraph
 * layout tree instead of the view's text layout, and maps between view pixels and layout units
 * with offsetX/offsetY, zoom and pxToTwips/twipsToPx. setDocument must run before the layout or
 * paint methods: it records the calling thread, builds or reconfigures the layout and installs
 * factories over the document. The Selection is created on demand with this view as its listener,
 * so each selection change rebuilds per-run ranges in updateSelectionRanges and then redraws.
 * layoutContent measures the laid-out lines into textBounds, and onDraw paints the layout clipped
 * to the canvas.
 */
package com.fenvidor.android.show.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tf.common.imageutil.Availability;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.fenvidor.android.common.text.TFTextView;
import com.fenvidor.android.print.CanvasRegistry;
import com.fenvidor.android.show.ShowUtils;

import java.util.Stack;

import juvu.awt.geom.Rectangle2D;

public class RootView extends TFTextView implements SelectionListener {
    /** 문서 */
    protected DefaultStyledDocument document;
    
    /**
     * Length in twips that lines wrap to: the view height when the shape's text format is
     * vertical, otherwise the width (see setDocument and setSize).
     */
    protected float wrapWidth;
    
    /** 선택 */
    protected Selection selection;
    
    /** 레이아웃 */
    protected ParagraphCompositeView layout;
    
    /** 확대/축소 배율 */
    protected float zoom;
    
    /** 입력 속성 */
    protected MutableAttributeSet inputAttributes;
    
    String name;
    
    /** x 오프셋 */
    protected float offsetX;

    /** y 오프셋 */
    protected float offsetY;
    
    /**
     * Passed to the drawer as imageFill on every onDraw.
     */
    protected Availability cancelInfo;
    
    /** 문서를 설정한 스레드 */
    protected Thread uiThread;
    
    /**
     * clipRectF, drawer and clipBounds are reused by each onDraw call, so drawing does not
     * allocate per frame.
     */
    private Rectangle2D.Float clipRectF = new Rectangle2D.Float();
    
    private TextDrawer drawer = new TextDrawer();
    
    private Rect clipBounds = new Rect();
    
    /**
     * Cleared by the selectable subclass when it draws a range selection.
     */
    boolean composing;
    
    /** 문서 뷰가 그려진 크기 */
    protected Rectangle2D.Float textBounds;
    
    /** shape 크기 */
    protected Rectangle2D.Float shapeViewBounds;
    
    /** 현재 핸들 선택의 위치를 저장 */
    protected boolean rightHandler;
    /** Language of the current input method's subtype, read when text is typed. */
    public String imeLocale;

    /**
     * uiThread starts null, so until setDocument runs, requestLayoutOnUiThread and
     * invalidateOnUiThread always take the posting path.
     */
    public RootView(Context context) {
        super(context);
        
        offsetX = 0;
        offsetY = 0;
        
        rightHandler = true;
        composing = false;
        zoom = 1;
        name = null;
        layout = null;
        inputAttributes = AttributeSetCache.obtain();
        textBounds = new Rectangle2D.Float();
        shapeViewBounds = new Rectangle2D.Float();
        uiThread = null;
    }

    // ==================================================
    /** 화면 좌표에 해당하는 범위를 반환함.
     * @param x x 좌표
     * @param y y 좌표
     * @return 범위
     */
    public final TextRange getRangeAt(float x, float y) {
        return getRangeAt(x, y, false);
    }

    /** 화면 좌표에 해당하는 범위를 반환함.
     * @param x x 좌표
     * @param y y 좌표
     * @param inclusive 레이아웃에 전달되는 플래그
     * @return 범위, 레이아웃이 없으면 null
     */
    public final TextRange getRangeAt(float x, float y, boolean inclusive) {
        // Removes the content offset and converts to layout units, because the layout is queried
        // with its origin at (0, 0).
        float modelX = ShowUtils.pxToTwips(x - offsetX);
        float modelY = ShowUtils.pxToTwips(y - offsetY);
        AbstractCompositeView view = layout;
        if (view != null) {
            return view.findRange(0.0F, 0.0F, modelX, modelY, inclusive);
        }
        return null;
    }

    /** 레이아웃에서 범위를 구함.
     * @return 범위, 레이아웃이 없으면 null
     */
    public final TextRange findRange(int mode, TextRange current, TextRange previous) {
        // Passes the arguments through to the layout's splitRange unchanged; nothing is converted
        // here.
        AbstractCompositeView view = layout;
        if (view != null) {
            return view.splitRange(mode, current, previous);
        }
        return null;
    }

    /** 오프셋 위치의 사각형을 화면 좌표로 반환함.
     * @return 사각형, 레이아웃이 없으면 null
     */
    public final Rectangle2D.Float computeBounds(int offset, Direction bias, int state) {
        AbstractCompositeView view = layout;
        if (view != null) {
            Rectangle2D.Float bounds = view.computeBounds(0.0F, 0.0F, offset, bias, state);
            if (bounds != null) {
                // Shifts the layout's rectangle in place by the content offset, so callers get
                // view coordinates and the object returned by the layout is itself modified.
                bounds.setRect(bounds.x + offsetX, bounds.y + offsetY, bounds.width, bounds.height);
            }
            return bounds;
        }
        return null;
    }

    /** 문서를 설정함.
     * @param doc 문서
     * @param width 너비
     * @param height 높이
     * @param zoom 확대/축소 배율
     */
    public final void setDocument(DefaultStyledDocument doc, float width, float height, float zoom) {
        // The thread recorded here decides later whether invalidate and requestLayout run directly
        // or are posted.
        uiThread = Thread.currentThread();
        // Vertical text flows along the view's height, so the wrap length comes from height; for
        // example, a 300 x 500 px view with vertical text wraps at pxToTwips(500).
        wrapWidth = doc.getShapeObject().getTextFormat().isVertical()
                ? ShowUtils.pxToTwips(height) : ShowUtils.pxToTwips(width);
        this.zoom = zoom;
        this.document = doc;
        ParagraphCompositeView current = layout;
        // The first call creates the layout tree; later calls keep the same object and re-point it
        // at the new document's root element, stacked top to bottom.
        if (current == null) {
            layout = new ParagraphCompositeView(document, this);
        } else {
            current.configure(null, doc.getDefaultRootElement(), AbstractCompositeView.Axis.topToBottom);
        }
        // Both the spannable and the editable factories are built over the same
        // DocumentTextSource, so text the view asks for comes from this document.
        DocumentTextSource content = new DocumentTextSource(this, doc);
        setSpannableFactory(ShowSpannableFactory.create(content));
        setEditableFactory(ShowEditableFactory.create(content));
        setLongClickable(false);
        // The base view is display only; SelectableRootView enables it and makes it clickable
        // again.
        setEnabled(false);
    }

    // ==================================================
    /** Selection 의 범위를 변경했을 때 호출됨.
     * @param range 새로운 범위
     */
    public void onRangeChanged(TextRange range) {
    }

    /** Selection 을 변경했을 때 호출됨.
     * @param selection 새로운 Selection
     */
    @Override
    public void onSelectionChanged(Selection selection) {
        // UI 스레드에서 그림
        updateSelectionRanges();
        // Invalidates directly on the thread that set the document and posts otherwise, so
        // selection changes may arrive from any thread.
        invalidateOnUiThread();
    }
    
    /**Checks whether there is selection
     */
    @Override
    public final boolean hasSelection() {
      // Stays false until getSelection is first called, because the Selection is created lazily.
      return this.selection != null;
    }
    
    // ==================================================
    /** 문서를 반환함.
     * @return 문서
     */
    public final DefaultStyledDocument getDocument() {
        return document;
    }
    
    
    /** 레이아웃을 다시 배치함. UI 스레드에서 사용함.
     */
    public final void requestLayoutOnUiThread() {
        // Compares against the thread captured by setDocument; any other thread goes through post
        // so requestLayout runs on the view's handler thread.
        if (uiThread == Thread.currentThread()) {
            requestLayout();
        } else {
            final RootView view = this;
            post(new Runnable() {
                public final void run() {
                    view.requestLayout();
                }
            });
        }
    }
    
    /** 그림. UI 스레드에서 사용함.
     */
    public final void invalidateOnUiThread() {
        if (uiThread == Thread.currentThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
    
    ////////////////////////////////////////////////////////
    //  layout methods
    ////////////////////////////////////////////////////////
    /** 문서 배치.
     */
    public void layoutContent() {
        // 너비를 지정해야 함.
        resetLayout();
        // Needs a prior setDocument so that layout is non-null; the wrap length is handed to the
        // layout before any line is read.
        layout.setHeight(wrapWidth);
        
        float left = 0, top = 0, 
              contentWidth = 0, contentHeight = 0;
        
        float zoom = this.zoom;
        // Walks every line of every paragraph: left is the smallest aligned line start, width the
        // widest line, and height the sum of line heights, all after twipsToPx.
        for (int i = 0; i < layout.getChildCount(); i++) {
            LayoutNode p = layout.getChild(i);
            for (int j = 0; j < p.getChildCount(); j++) {
                LayoutLine line = (LayoutLine)p.getChild(j);
                float lineStart = line.getAlignedX(0, ShowUtils.twipsToPx(line.x)) * zoom;
                // The first line of the first paragraph seeds top and left; with no lines at all,
                // textBounds ends up at the offset with zero size.
                if (i == 0 && j == 0) {

                    top = ShowUtils.twipsToPx(line.y * zoom);
                    left = lineStart;
                }                
                left = Math.min(lineStart, left);
                contentWidth = Math.max(ShowUtils.twipsToPx(line.width), contentWidth);
                contentHeight += ShowUtils.twipsToPx(line.getHeight());
            }
        }
        textBounds.x = left + offsetX;
        textBounds.y = top + offsetY;
        textBounds.width = contentWidth * zoom;
        textBounds.height   = contentHeight * zoom;
    } 
    
    /** 줌 팩터를 반환함
     */
    public final float getZoom() {
        return zoom;
    }

    // ==================================================
    /** 선택을 반환함.
     * @return 선택
     */
    public final Selection getSelection() {
        // Creates the Selection on first use and registers this view as its listener, so later
        // changes call onSelectionChanged.
        if (selection == null) {
            selection = new Selection();
            selection.setListener(this);
        }
        
        return selection;
    }

    // ==================================================
    /** 편집 개체를 해제함.
     * 더 이상 사용하지 않는 것이 확실할 때만 사용해야 함.
     */
    public void release() {
    }
    // ==================================================
    // layout
    /** 레이아웃의 너비를 반환함.
     * @return 레이아웃의 너비
     */
    public final float getLayoutWidth() {
        return ShowUtils.twipsToPx(layout.getWidth());
    }
    
    
    /** 레이아웃의 높이를 반환함.
     * @return 레이아웃의 높이
     */
    public final float getLayoutHeight() {
        return ShowUtils.twipsToPx(layout.getHeight());
    }
    
    // ==================================================
    // content
    /** 콘텐츠의 최대 가로 길이를 반환한다.
     * @return 콘텐츠의 최대 가로 길이.
     */
    public final float getContentWidth() {
        return  ShowUtils.twipsToPx(layout.getWidth());
    }
    
    /** 콘텐츠의 높이를 반환한다.
     * @return 콘텐츠의 높이.
     */
    public final float getContentHeight() {
        return ShowUtils.twipsToPx(layout.getHeight());
    }

    // ==================================================
    // UI Toolkit 대체용 메쏘드들
    // ==================================================
    @Override
    public boolean onCheckIsTextEditor() {
        return false;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if (layout == null) {
            return;
        }
        
        // 클리프 영역만 그림
        canvas.getClipBounds(clipBounds);
        // Converts the integer canvas clip to the float rectangle the layout's paint expects, so
        // only the visible part is painted.
        clipRectF.x = clipBounds.left;
        clipRectF.y = clipBounds.top;
        clipRectF.width = clipBounds.right  - clipBounds.left;
        clipRectF.height = clipBounds.bottom - clipBounds.top;

        drawer.canvas = canvas;
        // The exporting flag is decided per canvas by CanvasRegistry, so the same drawer serves
        // on-screen and registered canvases.
        drawer.exporting = CanvasRegistry.isDrawable(canvas);
        drawer.antiAlias = true;
        drawer.imageFill = cancelInfo;
        
        layout.paint(drawer, clipRectF, offsetX, offsetY);

    }
    
    /** 입력 속성을 업데이트함
     */
    public final void updateInputAttributes() {
        // isExtendable?
        if (getSelection().isExtendable() == false) {
            // Leaves the current input attributes untouched unless the selection has been marked
            // extendable.
            return;
        }
        
        // If the selection's attributes already equal the current input attributes, nothing is
        // rebuilt.
        SimpleAttributeSet attrs = getSelection().getAttributes();
        // 현재와 Selection이 같아면 그대로 사용한다.
        if (attrs != null && inputAttributes.equals(attrs)) {
            return;
        }
        
        // Rebuilds the set in place, starting empty and then copying the character at the caret,
        // so every holder of this object sees the change.
        inputAttributes.removeAttributes(inputAttributes);
        DocumentElement elem = ViewTextHelper.getCharacterAtCaret(this);
        inputAttributes.addAttributes(elem.getAttributes());
        inputAttributes.removeAttribute(22);
        inputAttributes.removeAttribute(23);
        inputAttributes.removeAttribute(19);
        inputAttributes.removeAttribute(18);
        // Clearing the flag makes later calls return early until the selection is marked
        // extendable again.
        getSelection().setExtendable(false);
    }

    /** 입력 속성을 반환함
     */
    public final MutableAttributeSet getInputAttributes() {
        // Always refreshes first, so the returned set matches the caret whenever the selection is
        // extendable.
        updateInputAttributes();
        return inputAttributes;
    }
    
    /**  Selection 의 범위를 설정함.
     */
    public final void updateSelectionRanges() {
        // Splits the selection's last range into one or more ranges per text run it touches, and
        // replaces the selection's ranges with the result.
        TextRange textRange = selection.getLastRange();
        
        // 선택 영역의 범위 정보.
        Stack<TextRange> ranges = new Stack<TextRange>();

        int selStart = textRange.getStartOffset(); // startOffset
        int selEnd = textRange.getEndOffset(); // endOffset
        
        int state1;
        int state2;
        
        // state1 is the state of whichever endpoint sits at the selection start and state2 the
        // state of the endpoint at the end, whether mark or dot comes first.
        if (textRange.markOffset == selStart) {
            state1 = textRange.markState;
        } else {
            state1 = textRange.dotState;
        }
        
        if (textRange.dotOffset == selEnd) {
            state2 = textRange.dotState;
        } else { 
            state2 = textRange.markState;
        }
        // Run offsets are relative to their paragraph, so they are shifted by the paragraph's
        // start offset before being compared with document offsets.
        for (int i = 0; i < layout.getChildCount(); i++) {
            LayoutNode p = layout.getChild(i);
            for (int j = 0; j < p.getChildCount(); j++) {
                LayoutLine line = (LayoutLine) p.getChild(j);
                for (int k = 0; k < line.runs.size(); k++ ) {
                    TextRunInfo textRunInfo = line.getRun(k);
                    int start = p.getStartOffset() + textRunInfo.start;
                    int end = p.getStartOffset() + textRunInfo.end;
                    
                    // Example with selection 5..12: run 0..20 adds 5..12 (case 1), run 5..9 falls
                    // in case 2, run 0..8 adds 5..8 (case 3), run 10..20 adds 10..12 (case 4), and
                    // runs that do not overlap add nothing.
                    if (start <= selStart && end > selEnd) { // 1 선택 영역이 포함되는 경우(start도 end 포함)
                        ranges.add(new TextRange(selStart, Direction.FORWARD, selEnd, Direction.BACKWARD, state1, state2));
                    } else if (start >= selStart && end <= selEnd) { // 2 텍스트 런이 포함되는 경우
                        TextRange newTextRange;
                        if (start == selStart && end == selEnd) { // 2-1 시작점과 끝점이 모두 일치하는 경우
                            newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD , state1, state2);
                        } else if (start == selStart) { // 2-2 시작점이 일치하는 경우
                            // When state1 is 2, two entries are pushed: the whole run with states
                            // 0 and 2, then a zero-width range at its start with states 1 and 1.
                            if (state1 == 2) { 
                                newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 0, 2);
                                ranges.add(newTextRange);
                                newTextRange = new TextRange(start, Direction.FORWARD, start, Direction.BACKWARD, 1, 1); 
                            } else if (state1 == 1) {
                                newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 1, 2);
                            } else {
                                newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 0, 2);
                            }
                        } else if (end == selEnd) { // 2-3 끝점이 일치하는 경우
                            // Mirrors case 2-2 at the end: when state2 is 1, a zero-width range at
                            // the end with states 1 and 1 follows the whole run.
                            if (state2 == 2) {
                                newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 1, 2);
                            } else if (state2 == 1) {
                                newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 0, 2);
                                ranges.add(newTextRange);
                                newTextRange = new TextRange(end, Direction.FORWARD, end, Direction.BACKWARD, 1, 1);
                            } else {
                                newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 0, 2);
                            }
                        } else { // 2-4 시작점과 끝점이 일치하지 않는 경우
                            newTextRange = new TextRange(start, Direction.FORWARD, end, Direction.BACKWARD, 0, 2);
                        }
                        
                        ranges.add(newTextRange);
                    } else if (end > selStart && start < selStart) {// 3  텍스트 런이 선택 영역의 시작을 포함하는 경우
                        // A run that starts before the selection contributes only from selStart to
                        // its own end; this also covers a run such as 0..12 when the selection is
                        // 5..12.
                        ranges.add(new TextRange(selStart, Direction.FORWARD, end, Direction.BACKWARD, 0, 2));
                    } else if (start < selEnd && end > selEnd) { // 4  텍스트 런이 선택 영역의 끝을 포함하는 경우
                        // A run that straddles the selection end contributes from its own start to
                        // selEnd, with both states 0.
                        ranges.add(new TextRange(start, Direction.FORWARD, selEnd, Direction.BACKWARD, 0, 0));
                    }
                }
            }
        }
        // The stack serves as an ordered list, so ranges reach the selection in run order.
        selection.setRanges(ranges);
    }

    /** 레이아웃을 초기화함.
     */
    public final void resetLayout() {
        // Every child is cast to TextLayout, so the layout's children must be of that type; each
        // one's lines are recycled before the child is handed to ParagraphCompositeView.recycle.
        layout.resetLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextLayout l = (TextLayout) layout.getChild(i);
            l.recycleLines();
            ParagraphCompositeView.recycle(l);
        }
    }
    
    public void setCancelInfo(Availability info) {
        cancelInfo = info;
    }
    
    public void setComposing(boolean _composing) {
        composing = _composing;
    }
    
    public void setInputAttributes(MutableAttributeSet atts) {
        inputAttributes = atts;
    }

    public void setRightHandler (boolean newBool) {
        rightHandler = newBool;
    }

    public void setShapeViewBounds(Rectangle2D.Float rect) {
        shapeViewBounds = rect;
    }

    public void setSize(float w, float h) {
        // Requires a document; wrapWidth is recomputed with the same vertical rule as setDocument,
        // but nothing is laid out again here.
        boolean vertical = document.getShapeObject().getTextFormat().isVertical();
        
        if (vertical) {
            wrapWidth = ShowUtils.pxToTwips(h);
        } else {
            wrapWidth = ShowUtils.pxToTwips(w);
        }
    }
    
    public void setTextViewBoundsHeight(float height) {
        float z = zoom;
        // The height argument is in layout units; it is converted and scaled by zoom the same way
        // layoutContent fills textBounds.
        textBounds.height = ShowUtils.twipsToPx(height) * z;
    }
    
    public void setZoomFactor(float zoomFactor) {
        // Layout is requested only when the factor actually changes, so repeated calls with the
        // same value cost nothing.
        if (zoom != zoomFactor) {
            zoom = zoomFactor;
            requestLayoutOnUiThread();
        }
    }
    
    /**
     * 뷰의 텍스트 너비를 반환
     */
    public final float getTextWidth() {
        return textBounds != null ? textBounds.width : 0;
    }
    
    /**
     * 뷰의 텍스트 높이를 반환
     */
    public final float getTextHeight() {
        return textBounds != null ? textBounds.height : 0;
    }

    public final boolean isRightHandler() {
        return rightHandler;
    }
}
