package com.fenvidor.android.pdf.app;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.pdf.blocker.Selection2;
import com.fenvidor.android.pdf.blocker.Size;
import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.cpdf.Annotation2;
import com.fenvidor.android.pdf.cpdf.FreeTextAnnot;
import com.fenvidor.android.pdf.lib.R;
import com.fenvidor.android.pdf.pdf.PdfDocument;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.XYRect;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
    private long lastDrawTime;
    private PopupBar popupBar;
    private int downY;
    private int zoomLevel;
    private int minZoom;
    private int maxZoom;
    private NoteDialog addStickyNoteDialog;
    private Size annotationFilter;
    private boolean dragging;
    RenderState viewState;
    public CdViewState cdViewState;
    private boolean isEditing;
    private Size findRange;
    private boolean drag;
    private Thread animThread;
    private FlingAnimator scroller = new FlingAnimator(this);
    private boolean isEditable = false;
    private int findPage = 0;
    private int selectedHoleIndex = -1;
    private GestureController gestureController = new GestureController(this);
    private Stack<ViewSnapshot> history = new Stack<>();
    private Point touchDownPoint = new Point();
    private Point dragOffset = new Point();
    protected boolean errorHandling;
    Context context;
    private Resources resources;
    private SurfaceHolder surfaceHolder;
    private TextSearcher findTextCallback;
    public PageTool controller;
    private GestureDetector gestureDetector;

    public static Annotation2 findAnnotationAt(RenderView view, MotionEvent event) {
        if (view.isUsableAnnotEditTools()) {
            RenderState state = view.viewState;
            if (state != null && state.modified) {
                PdfDocument document = state.document;
                if (document != null) {
                    AnnotManager annot = document.cpdfManager;
                    // viewState.zoom serves as the page index for the lookup, as it does in
                    // addAnnotation.
                    if (state.page != null && AnnotManager.isEnabled() && annot.hasAnnots(view.viewState.zoom)) {
                        Point touchPoint = view.getPointFor(view.viewState.zoom, event);
                        Vector<Annotation2> annotList = annot.getAnnots(view.viewState.zoom, true);
                        // Topmost annotations are last in the list, so search backwards
                        for (int i = annotList.size() - 1; i >= 0; i--) {
                            Annotation2 annotation = annotList.elementAt(i);
                            if (annotation.isSelectable() && annotation.contains(touchPoint.x, touchPoint.y, view.viewState.initialized)) {
                                // A protected annotation under the touch ends the search with an
                                // alert instead of falling through to one below it.
                                if (!annotation.isAlwaysEditable() && !view.viewState.document.isTextAvailable()) {
                                    AppHelper.showAlert(view.getContext(), R.string.tfp_security_comments, false, false);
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

    private void showStickyNoteDialog(String text) {
        addStickyNoteDialog = new NoteDialog(getContext(), text, true, new NoteListener() {
            @Override
            public final void onNoteSubmitted(String text) {
                // The localized label is passed as the note author and the typed text as the
                // contents.
                addAnnotationOfType(RenderView.this, 1, getResources2(RenderView.this).getString(R.string.tfp_misc_sticky_note), text, -256);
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
                // Cancel resets the interaction. Dismissal, which also follows a cancel, goes to
                // dismissAddStickyNoteAnnotationDialog.
                resetInteraction(true);
            }
        });
        addStickyNoteDialog.show();
    }

    /**
     * This always clears animThread and returns null. The thread argument is not read.
     */
    public static Thread clearSpeechThread(RenderView v, Thread thread) {
        v.animThread = null;
        return null;
    }

    private void showPopupBar(boolean showMore) {
        String[] tags;
        int[] strings;
        Point bottomPoint;
        int width = getWidth();
        Rect popupBarRect = new Rect(0, 0, width, getViewBottomInset());
        // topPoint starts at the bottom inset and bottomPoint2 at 0, so the first visible rect
        // replaces both.
        Point topPoint = new Point(popupBarRect.centerX(), getViewBottomInset());
        Point bottomPoint2 = new Point(popupBarRect.centerX(), 0);
        Selection2 selection = viewState.document.getSelectionForRange(annotationFilter, false, viewState.initialized, viewState.zoom);
        if (selection == null) {
            return;
        }
        if (selection.rects != null) {
            Enumeration<XYRect> rectList = selection.rects.elements();
            boolean valid = false;
            while (rectList.hasMoreElements()) {
                XYRect xyRect = rectList.nextElement();
                Rect screenRect = getScreenRect(viewState.zoom, xyRect);
                // intersect clips screenRect to the bar area in place, so the anchors below use
                // only the visible part.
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
            // If no selection rect is on screen, no popup is shown.
            if (!valid) {
                return;
            }
            if (showMore) {
                strings = new int[]{R.string.tfp_misc_sticky_note, R.string.tfp_misc_underline, R.string.tfp_misc_crossout};
                tags = new String[]{"sticky", "underline", "crossout"};
            } else {
                tags = null;
                strings = null;
            }
            boolean infoPopupVisible = ((RenderScreen) context).getActionController().isCopyPastVisible();

            if (strings != null) {
                bottomPoint = bottomPoint2;
            } else if (ProductUtils.isViewerOnly(context)) {
                // Viewer-only builds show at most copy. When copy is hidden, the single entry
                // keeps its default 0 and null.
                strings = new int[1];
                tags = new String[1];
                if (infoPopupVisible) {
                    strings[0] = R.string.tfp_misc_copy;
                    tags[0] = "copy";
                }
                bottomPoint = bottomPoint2;
            } else {
                int i;
                if (isUsableAnnotEditTools()) {
                    i = 4;
                } else {
                    i = 2;
                }
                // With edit tools the entries are copy, highlight, search and more; without them,
                // copy and search. Copy is dropped when the copy popup is hidden. With edit tools
                // and no copy, that leaves three entries: highlight, search and more.
                if (!infoPopupVisible) {
                    i--;
                }
                strings = new int[i];
                // tags is sized for four in every case, and slots past the last entry stay null.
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
            popupBar = new PopupBar(this, strings, tags, false, 1, new ResultCallback() {
                @Override
                public final void onResult(int i, String value) {
                    // The bar closes before any action runs.
                    hidePopupBar();
                    if (value.equals("copy")) {
                        if (getViewState(RenderView.this).document.canCopy()) {
                            copySelectionFor(RenderView.this);
                        } else {
                            AppHelper.showAlert(RenderView.getHostContext(RenderView.this), R.string.tfp_security_copy, false, false);
                        }
                    } else if (value.equals("highlight")) {
                        if (getViewState(RenderView.this).document.isTextAvailable()) {
                            addAnnotationOfType(RenderView.this, 2, getSelectedTextFor(RenderView.this), null, -256);
                        } else {
                            AppHelper.showAlert(RenderView.getHostContext(RenderView.this), R.string.tfp_security_comments, false, false);
                        }
                    } else if (value.equals("underline")) {
                        if (getViewState(RenderView.this).document.isTextAvailable()) {
                            addAnnotationOfType(RenderView.this, 3, getSelectedTextFor(RenderView.this), null, -16711936);
                        } else {
                            AppHelper.showAlert(RenderView.getHostContext(RenderView.this), R.string.tfp_security_comments, false, false);
                        }
                    } else if (value.equals("crossout")) {
                        if (getViewState(RenderView.this).document.isTextAvailable()) {
                            addAnnotationOfType(RenderView.this, 4, getSelectedTextFor(RenderView.this), null, -65536);
                        } else {
                            AppHelper.showAlert(RenderView.getHostContext(RenderView.this), R.string.tfp_security_comments, false, false);
                        }
                    } else if (value.equals("search")) {
                        // The selected text is read before the selection is cancelled.
                        String query = getSelectedTextFor(RenderView.this);
                        cancelSelection(true);
                        ((RenderScreen) RenderView.getHostContext(RenderView.this)).expandSearch(query);
                    } else if (value.equals("more")) {
                        showMoreOptions(RenderView.this, true);
                    } else if (value.equals("sticky")) {
                        if (!getViewState(RenderView.this).document.isTextAvailable()) {
                            AppHelper.showAlert(getContext(), R.string.tfp_security_comments, false, false);
                        } else if (getViewState(RenderView.this).initialized) {
                            AppHelper.showAlert(RenderView.getHostContext(RenderView.this), R.string.tfp_err_create_page_comment, false, false);
                        } else {
                            String text = getSelectedTextFor(RenderView.this);
                            showStickyNoteFor(RenderView.this, text);
                        }
                    }
                }
            });
            popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    // This clears popupBar once the window closes.
                    setPopupBar(RenderView.this, null);
                }
            });
            popupBar.showAtAnchor(topPoint, bottomPoint);
        }
    }

    private Vector<XYRect> getVisibleRects(Selection2 selection) {
        Vector<XYRect> result = new Vector<>();
        if (viewState.page != null && selection != null) {
            RectF visibleRect = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getViewBottomInset());
            Matrix viewMatrix = getPageMatrix(viewState.zoom);
            RectF xyRect = new RectF();
            Vector<XYRect> rectList = selection.rects;
            int numRects = rectList.size();
            for (int i = 0; i < numRects; i++) {
                XYRect rect = rectList.elementAt(i);
                viewMatrix.mapRect(xyRect, rect.toRectF());
                // mapRect writes the mapped rect into xyRect and intersect clips it, so the
                // 2-pixel minimum applies to the visible part. The unmapped page rect is what gets
                // returned.
                if (xyRect.intersect(visibleRect) && xyRect.width() > 2.0f && xyRect.height() > 2.0f) {
                    result.addElement(rect);
                }
            }
        }
        return result;
    }

    private void addAnnotation(int annotType, String noteAuthor, String noteContents) {
        if (viewState == null || viewState.page == null || viewState.document == null) {
            return;
        }
        Vector rects;
        Vector<Integer> endIndexes;
        if (annotationFilter != null) {
            Selection2 selection = viewState.document.getSelectionForRange(annotationFilter, true, false, viewState.zoom);
            rects = selection.rects;
            endIndexes = selection.endIndexes;
        } else if (controller.getScrollX() == 3) {
            Vector<Vector<IntPoint>> completedPaths = ((FreehandTool) controller).completedPaths;
            // Each completed stroke becomes one element of rects. With no strokes nothing is
            // created, though the page is still redrawn below.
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
        } else if (controller.getScrollX() == 1) {
            Point startPoint = ((PointSelectTool) controller).startPoint;
            rects = new Vector<>();
            // A point tool yields a zero-size rect at its start point.
            rects.addElement(new XYRect(startPoint.x, startPoint.y, 0, 0));
            endIndexes = null;
        } else if (controller.getScrollX() == 2) {
            XYRect rect = ((ShapeDrawTool) controller).getPaddedRect();
            rects = new Vector<>();
            rects.addElement(rect);
            endIndexes = null;
        } else {
            rects = null;
            endIndexes = null;
        }
        // The rects are gathered before these calls, and the rest of the method works only from
        // the local copies.
        cancelSelection(false);
        resetInteraction(false);
        if (rects != null) {
            int pageIndex = viewState.zoom;
            int color;
            switch (annotType) {
                case 1:
                    // These keys and defaults must stay in step with saveAnnotationColor and with
                    // the defColor values passed by the popup callbacks.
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

            // Fill color and font size apply only to type 7. The width is the text box border for
            // 7, the freehand width for 18 and the drawing width otherwise.
            Annotation2 annot = Annotation2.createAnnotation(annotType, noteAuthor, "", rects, endIndexes, pageIndex, color,
                    annotType == 7 ? PdfPreferences.getTextBoxFillColor(getContext()) : 0,
                    annotType == 7 ? PreferenceManager.getDefaultSharedPreferences(getContext())
                            .getFloat("tfp_text_box_font_size", 16.0F) : 0.0F,
                    annotType == 7 ? PdfPreferences.getTextBoxBorderWidth(getContext())
                            : annotType == 18 ? PdfPreferences.getFreehandWidth(getContext())
                            : PdfPreferences.getDrawingWidth(getContext()),
                    viewState.document.cpdfManager);
            AnnotManager manager = viewState.document.cpdfManager;
            if (AnnotManager.editSupported) {
                // Register the new annotation in its page's list, replacing the shared empty list
                Integer page = annot.getPageIndex();
                Vector<Annotation2> pageAnnots = manager.annotsByPage.get(page);
                // The identity check keeps annotations out of the shared empty list. Adding to it
                // would put the annotation on every page that maps to that same instance.
                if (pageAnnots == null || pageAnnots == manager.emptyAnnots) {
                    pageAnnots = new Vector<>();
                    manager.annotsByPage.put(page, pageAnnots);
                }
                // Ids come from a pre-decremented counter, so each new annotation takes the value
                // one below the last. With nextId at 0, the first gets -1 and the next -2.
                annot.setId(--manager.nextId);
                annot.markNew();
                pageAnnots.addElement(annot);
                manager.modified = true;
            }
            annot.setContents(noteContents);
            // In the initialized state blocker links are recomputed. Otherwise a selectable,
            // unfinished annotation is handed to a new RenderTouchController and its popup is
            // shown.
            if (viewState.initialized) {
                viewState.document.computeBlockerLinks(viewState.zoom, viewState.page.zoomWidth, viewState.page.dpiX);
            } else if (annot.isSelectable() && !annot.isFinished()) {
                controller = new RenderTouchController(this, annot, true);
                showAnnotPopup();
            }
        }
        // This runs whether or not an annotation was created.
        viewState.page.reset(true);
        viewState.page.draw(null, viewState.viewport, getPageMsg(), true, false);
        updateSiblingViews(true);
    }

    private void drawSelectionHighlight(Canvas canvas, Selection2 selection, int color, boolean fill) {
        Region selectionRegion = new Region();

        if (selection != null && viewState != null) {
            Enumeration<XYRect> rectList = selection.rects.elements();
            Rect previousRect = null;
            while (rectList.hasMoreElements()) {
                XYRect xyRect = rectList.nextElement();
                // Rects map through findPage, not through viewState.zoom.
                Rect screenRect = getScreenRect(findPage, xyRect);
                // Stretch vertically overlapping rects so neighbouring lines join into one region
                if (previousRect != null && screenRect.right >= previousRect.left && screenRect.left <= previousRect.right) {
                    // When this rect overlaps the previous one horizontally, it is stretched to
                    // close the vertical gap between them, so the lines join in one region. With
                    // the previous rect at 100..120 and this one at 124..144, the union covers
                    // 120..144.
                    selectionRegion.union(new Rect(screenRect.left, Math.min(screenRect.top, previousRect.bottom), screenRect.right, Math.max(screenRect.bottom, previousRect.top)));
                } else {
                    selectionRegion.union(screenRect);
                }
                previousRect = screenRect;
            }
        }
        Paint strokePaint = new Paint();
        // The outline multiplies with the page at full opacity, and the optional fill then draws
        // normally at half alpha. The stroke width equals the corner radius, 3sp.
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
        // The zoom is scaled by the factor, rounded and clamped. A level of 100 times 1.25 gives
        // 125, which drops to maxZoom if that is lower.
        int zoomLevel = Math.round(((float) view.zoomLevel) * factor);
        view.zoomLevel = zoomLevel;
        if (zoomLevel < view.minZoom) {
            view.zoomLevel = view.minZoom;
        } else if (view.zoomLevel > view.maxZoom) {
            view.zoomLevel = view.maxZoom;
        }
        if (view.viewState.initialized) {
            // Snap to the nearest of the fixed zoom levels
            int bestIndex = view.viewState.defaultZoomIndex;
            int diffPrev = Integer.MAX_VALUE;
            // bestIndex takes the zoomLevels value nearest to zoomLevel, not its position. A tie
            // keeps the earlier entry because the difference must be strictly smaller. With levels
            // {50, 100, 200} and zoomLevel 140, it becomes 100.
            for (int index = 0; index < view.viewState.zoomLevels.length; index++) {
                int diff = Math.abs(view.viewState.zoomLevels[index] - view.zoomLevel);
                if (diff < diffPrev) {
                    diffPrev = diff;
                    bestIndex = view.viewState.zoomLevels[index];
                }
            }
            // The page is recalculated and redrawn only when the snapped value differs from
            // defaultZoomIndex. Either way this mode returns without the anchored zoom below.
            if (bestIndex != view.viewState.defaultZoomIndex) {
                view.calcView(true, bestIndex, null, 0);
                view.viewState.page.reset(true);
                view.viewState.page.draw(null, view.viewState.viewport, view.getPageMsg(), true, false);
            }
            return;
        }
        int pageIndex = view.viewState.pageIndex;
        if (view.zoomLevel != pageIndex) {
            // calcView receives the touch-down point, converted to page coordinates, as its
            // anchor.
            Point p = view.convertPoint(view.viewState.zoom, (float) view.touchDownPoint.x, (float) view.touchDownPoint.y);
            view.calcView(false, view.zoomLevel, new IntPoint(p.x, p.y), 3);
            view.invalidate();
        }
    }

    /**
     * Keys for types 2 to 4 must match those read in addAnnotation. commit writes synchronously.
     */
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

    public static void showFontSizeDialog(final RenderView view, final Annotation2 annot) {
        if (annot instanceof FreeTextAnnot) {
            final Resources res = view.context.getResources();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.context);
            View layout = LayoutInflater.from(view.context).inflate(R.layout.tfp_font_size, null);
            final ArrayList<String> items = new ArrayList<>();
            // Locale.US keeps "10.5" with a dot for both the list and parsing, whatever the device
            // locale.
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
            // downY holds the list position of the current size, or -1 when the size is not one of
            // the listed values. A size of 12.0 formats as "12" and gives position 5.
            view.downY = items.indexOf(currFontSize);
            fontSizeEdit.setAdapter(adapter);
            // A threshold of 100 keeps typed text from opening the list, so it opens only through
            // showDropDown.
            fontSizeEdit.setThreshold(100);
            fontSizeEdit.setText(currFontSize);
            fontSizeEdit.selectAll();
            // The drop-down height is the shorter view side divided by 2.5, truncated. A shorter
            // side of 600 gives 240.
            fontSizeEdit.setDropDownHeight((int) (Math.min(view.getViewBottomInset(), view.getWidth()) / 2.5));
            // The field takes no focus, and any touch opens the list and is consumed.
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
                    view.downY = position;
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
            dialogBuilder.setPositiveButton(res.getString(R.string.tfp_misc_ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    try {
                        // parse reads the leading number, so "12pt" gives 12. Text with no leading
                        // number throws and is ignored.
                        float newFontSize = numFormat2.parse(fontSizeEdit.getText().toString()).floatValue();
                        ((FreeTextAnnot) annot).fontSize = newFontSize;
                        view.invalidate();
                    } catch (ParseException e) {
                        // Unparsable input leaves the font size unchanged
                    }
                }
            });
            final RenderView renderView = view;
            dialogBuilder.setNegativeButton(res.getString(R.string.tfp_misc_cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int id) {
                    renderView.resetInteraction(true);
                }
            });
            AlertDialog alert = dialogBuilder.show();
            final AlertDialog alertDialog = alert;
            // Dismiss follows every button, so resetInteraction also runs after OK.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    renderView.resetInteraction(true);
                }
            });
            fontSizeEdit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down acts, so one press of Enter clicks OK once.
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
}
