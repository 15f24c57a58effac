/*
 * Keeps the editor mode and text-editing state for a ShowActivity and reacts to document changes.
 * The mode number selects which check is true: 0 normal, 1 slide, 2 editing, 3 slide show, 4
 * drawing. setMode switches full screen on when entering 1 or 4, and off when going from 4 to 0.
 * beginTextEdit and selectTextForShape find a text document for a shape and open the shared
 * InlineTextLayouter on it, setting hasTextFocus. endTextEdit clears that focus, hides the editor
 * and dismisses any context menu.
 */
package com.fenvidor.android.show;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.util.ShowTextUtil;
import com.fenvidor.android.common.app.Marker;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.event.DocumentChangeEvent;
import com.fenvidor.android.show.event.DocumentChangeListener;
import com.fenvidor.android.show.text.InlineTextLayouter;
import com.fenvidor.android.show.text.SelectableRootView;
import com.fenvidor.android.show.widget.ContextMenuController;

import juvu.awt.Point;

public final class ShowModeController implements Marker, DocumentChangeListener {

    protected ShowActivity activity;

    protected int mode;
    /**
     * Changed only by setTextEditing; it is separate from hasTextFocus, which records whether the
     * editor is actually shown.
     */
    protected boolean inTextEdit = false;
    protected boolean hasTextFocus = false;
    public boolean selectionPending = false;

    /**
     * Created on first use by getTextEditor and kept for every later edit.
     */
    protected InlineTextLayouter textController;

    /**
     * Shape last chosen for text editing, set by selectTextForShape and beginTextEdit.
     * pendingShape is set only by beginTextEdit.
     */
    protected IShape selectedShape = null;
    protected IShape pendingShape = null;

    public boolean layoutDirty = false;
    public boolean inkEnabled = false;
    public boolean clickLocked;
    public int pendingSlideIndex = -1;
    public int slideCounter = 0;
    public boolean animating = false;
    /** True while the find bar (search view) is open. */
    public boolean findMode = false;

    protected boolean initialized;

    @Override
    public final void onDocumentChanged(DocumentChangeEvent event) {

        // Event type 11 refreshes the slide views, the previews and the navigation buttons. Every
        // other type goes straight to the relevance check.
        int eventType = event._nType;
        switch (eventType) {
            case 11:
                activity.getSlideViewManager().refresh();
                activity.refreshPreview();
                activity.updateNavigationButtons();
                break;
        }

        // Outside mode 1, a relevant change also repaints the preview. The edit UI and action bar
        // are refreshed for every event.
        if (event.isRelevant()) {
            if (!isSlideMode()) {
                activity.getPreviewSlideView().invalidate();
            }
        }
        ShowActivity.refreshEditUi();
        ShowActivity.refreshActionBar();
    }

    /**
     * Returns the current editor mode.
     *
     * @return the current editor mode.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Set the current editor mode.
     *
     * @param mode the current editor mode.
     */
    public final void setMode(int mode) {
        // Setting the current mode again does nothing. So does any value other than 0, 1, 3 or 4,
        // including 2.
        if (this.mode != mode) {
            switch (mode) {
                case 0:
                {
                    // Going from 4 to 0 turns full screen off; going from 1 to 0 leaves it
                    // unchanged.
                    if (this.mode == 4)
                    {
                        activity.fullScreener.setFullScreen(false);
                    }
                    // The previous mode is kept so the preview is repainted unless the change
                    // comes from mode 1. The new mode is stored before the static UI refreshes
                    // run.
                    int prevMode = this.mode;
                    this.mode = mode;

                    ShowActivity.refreshModeUi();
                    ShowActivity.refreshActionBar();

                    if (prevMode != 1) {
                        activity.getPreviewSlideView().invalidate();
                    }
                    break;
                }
                // Modes 1 and 4 switch to full screen, while mode 3 only records the mode.
                case 1: {
                    this.mode = mode;
                    activity.fullScreener.setFullScreen(true);
                    break;
                }

                case 3: {
                    this.mode = mode;
                    break;
                }

                case 4: {
                    this.mode = mode;
                    activity.fullScreener.setFullScreen(true);
                    break;
                }
            }
        }
    }

    public final void hideKeyboard(View v)
    {
        InputMethodManager imm =
            (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.getSlideContainer().requestFocus();
    }

    public final void selectTextForShape(DefaultStyledDocument textDoc, CellInfo tableCell, Point tappedPoint) {
        // Returns at once while the editor already has focus, so a second tap does not reopen it.
        if (hasTextFocus) {
            return;
        }

        // The first current shape replaces selectedShape. With no current shapes, the previous
        // selection is kept; if there is none, nothing happens.
        ShapeList shapes = activity.getCurrentShapes();
        if (shapes != null && shapes.size() > 0) {
            selectedShape = shapes.getShape(0);
        }

        if (selectedShape == null) {
            return;
        }

        // Without a given document, the text comes from the first current shape's client textbox.
        // Tables never supply one, so nothing opens for them.
        if (textDoc == null) {
            IShape shape = null;
            ShapeList shapes1 = activity.getCurrentShapes();
            if (shapes1 != null && shapes1.size() > 0) {
                shape = shapes1.getShape(0);
            }

            if (shape != null) {
                if (shape instanceof ShowTableShape) {
                    // text editing of table shapes is not supported here
                    textDoc = null;
                } else {
                    ShowClientTextbox os = (ShowClientTextbox) shape.getClientTextbox();
                    if (os != null) {
                        textDoc = os.textDoc;
                    }
                }
            }
        }

        // hasTextFocus becomes true only when the editor reports that it was shown at the tapped
        // point.
        if(   textDoc != null)
        {
        InlineTextLayouter textEditor = getTextEditor();
        if (textEditor.showAt(textDoc, null, tappedPoint)) {
            hasTextFocus = true;
        }
        }
    }

    public final void beginTextEdit(DefaultStyledDocument textDoc, Point localPt, IShape selected,
            IShape pending) {

        if (hasTextFocus) {
            return;
        }

        // selectedShape keeps the shape as passed in. The slide index is found from its top-level
        // shape's container, which is cast to Slide.
        selectedShape = selected;

        selected = ShapeUtil.findTopLevelShape(selected);
        SlideController slideController = activity.getSlideController();
        Slide slide = (Slide) selected.getContainer();
        int slidePosition = slideController.getDocument().slideDocument.showDoc.indexOfSlide(slide);

        // Without a view for that slide, the method returns before pendingShape is set or anything
        // is edited.
        if (activity.getSlideViewAt(slidePosition) == null) {
            return;
        }

        this.pendingShape = pending;

        if (textDoc == null) {
            if (pending != null) {
                if (pending instanceof ShowTableShape) {
                    // text editing of table shapes is not supported here
                    textDoc = null;
                } else {
                    ShowClientTextbox os = (ShowClientTextbox) pending.getClientTextbox();
                    if (os != null) {
                        textDoc = os.textDoc;
                    }
                }
            }

            // A polyline shape with no text gets a new styled document. It has paragraph alignment
            // 1, a new client textbox and a text format with zero column spacing and rotation 1,
            // all attached to the pending shape.
            if (textDoc == null && ShapeTypeUtil.hasPolylineShape(pending)) {
                SlideController controller = activity.getSlideController();
                SlideDocument slideDoc = controller != null ? controller.getDocument().slideDocument : null;
                if (slideDoc != null) {
                    textDoc = ShowTextUtil.createStyledDocument(slideDoc.showDoc, true);
                    // The attribute set is borrowed from a cache and released once the document
                    // has taken its paragraph attributes.
                    SimpleAttributeSet attr = AttributeSetCache.obtain();

                    TextAttributes.setAlignment(attr, 1);
                    textDoc.setParagraphAttributes(0, textDoc.getLength(), attr, false);

                    textDoc.setShapeObject(pending);
                    AttributeSetCache.release(attr);

                    ShowClientTextbox os = new ShowClientTextbox(textDoc);
                    double rotation = pending.getRotation();

                    TextFormat textFormat = new TextFormat();

                    textFormat.setColumnSpacing(0);
                    textFormat.setRotation(1);
                    if (rotation != 0) {
                        // number of quarter turns, rounded to the nearest one
                        int turn = ((int) rotation + 45) / 90;
                        // For example, 100 degrees gives turn (100 + 45) / 90 = 1 and indent 3; 10
                        // degrees gives turn 0 and indent 0; 315 degrees gives turn 4 and indent
                        // 0.
                        textFormat.setIndent((double) ((4 - turn) % 4));
                    }

                    pending.setClientTextbox(os);
                    pending.setTextFormat(textFormat);
                    textDoc = os.textDoc;
                } else {
                    textDoc = null;
                }
            }

        }

        if(   textDoc != null)
        {
        InlineTextLayouter textEditor = getTextEditor();
        if (textEditor.showAt(textDoc, null, localPt)) {
            this.hasTextFocus = true;
        }
        }

        // Once the slide view was found, the current slide is redrawn whether or not an editor
        // opened, unless an animation is running.
        if (!animating) {
            activity.refreshCurrentSlide();
        }
    }

    /**
     * Sets the current text editing mode.
     *
     * @param yes the current text editing mode.
     */
    public final void setTextEditing(boolean yes) {
        // Turning editing off also ends any text focus; turning it on does not open the editor.
        this.inTextEdit = yes;
        if (!yes) {
            endTextEdit();
        }
    }

    public ShowModeController(ShowActivity activity) {
        this.activity = activity;
        this.initialized = true;
    }

    /**
     * Returns the current text editing mode.
     *
     * @return the current text editing mode.
     */
    public final boolean isTextEditing() {
        return this.inTextEdit;
    }

    public final boolean hasTextFocus() {
        return hasTextFocus;
    }

    public final IShape getSelectedShape() {
        return selectedShape;
    }

    public final SelectableRootView getSelectableRootView() {
        // Returns the selection view only while text has focus and the editor exists; otherwise it
        // returns null.
        InlineTextLayouter textController = this.textController;
        if (textController != null && hasTextFocus) {
            SelectableRootView selectionView = textController.getSelectableRootView();
            return selectionView;
        }
        return null;
    }

    public final InlineTextLayouter getTextEditor() {
        if (textController == null) {
            textController = new InlineTextLayouter(activity);
        }
        return textController;
    }

    public final void endTextEdit() {
        // Returns at once without focus, so a repeated call does not hide the editor or dismiss
        // the menu again.
        if (!hasTextFocus) {
            return;
        }

        hasTextFocus = false;
        InlineTextLayouter textController = getTextEditor();
        textController.hide();

        ContextMenuController contextMenu = activity.getContextMenuController();
        // The menu is dismissed only when the activity returns a controller.
        if( contextMenu != null)
        {
        contextMenu.dismissContextMenu();
        }
    }

    public final boolean isEditingMode() {
        return mode == 2;
    }

    /**
     * Returns whether the current mode is slideshow mode.
     *
     * @return whether the current mode is slideshow mode.
     */
    public final boolean isSlideMode() {
        return mode == 1;
    }

    public final boolean isSlideShowMode() {
        return mode == 3;
    }

    /** Mode 4 is the slide show's notepad, where touches draw ink. */
    public final boolean isDrawing() {
        return mode == 4;
    }

    public final boolean isNormalMode() {
        return mode == 0;
    }

    public final boolean needsTextUi() {
        // True when a task is pending, when the slide document is an export draft, or when the
        // mode is 1. Without an activity it is false.
        boolean bIsExportDraft = false;
        boolean needsUi = false;
        ShowActivity activity2 = this.activity;
        if (activity2 != null) {
            needsUi = activity2.pendingTask != null;

            SlideDocument slideDoc;
            SlideController controller = activity.getSlideController();
            if (controller != null && (slideDoc = controller.getDocument().slideDocument) != null) {
                bIsExportDraft =slideDoc.isExportDraft();
            }

            needsUi |= bIsExportDraft || isSlideMode();
        }

        return needsUi;
    }
}
