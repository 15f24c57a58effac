/*
 * Runs the PDF editing screen: it builds a DocPdfView as the main page view and connects the
 * toolbar buttons, the custom header and the bottom edit bar to it. Taps arrive in onClick (and in
 * the listeners set up in initChildView). These switch edit modes on the view returned by
 * pdfDocView or call into the MuPDFDoc, and most of them then call updateUIAppearance so every
 * button's enabled and selected state is recomputed from those modes. The base view's lifecycle
 * callbacks drive the order: afterFirstLayoutComplete creates the buttons, initChildView wires the
 * header and bottom bar, and onDocCompleted sets the page count, tracking, banner ad and default
 * author. reloadFile reopens the file after a save. State is shared through base-class fields such
 * as mDocCfgOptions, mSession, mTabs and mPageCount, plus signingInProgress, which blocks reloads
 * and the pause handler while it is true.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.artifex.solib.MuPDFDoc
import com.artifex.solib.a_2
import com.artifex.solib.d
import com.artifex.solib.g
import com.artifex.solib.n
import com.artifex.solib.z
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.AdsScreenDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader
import com.sysafen.pdf.nomanland.reader.base.header.CloseEditModeListener
import com.sysafen.pdf.nomanland.reader.base.utils.CommonAction
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseBottomEdit
import com.sysafen.pdf.nomanland.reader.view.dialog.SaveSuccessDialog
import com.sysafen.pdf.nomanland.reader.view.sign.SignerFragment
import com.dravetec.pdf.PDFReaderActivity
import com.dravetec.pdf.PushScreenAdsCallback

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * Open so subclasses can change hideUnusedButtons and checkXFA; hasUndo and hasRedo report false
 * when the instance is an AllDocViewMuPdf.
 */
open class NUIDocViewPdf : PDFReaderBaseView {
    /**
     * The toolbar button fields stay null until afterFirstLayoutComplete assigns them. The
     * annotation and signature ones stay null for good when mDocCfgOptions.u() is false, so every
     * use goes through a null check or a safe call.
     */
    @JvmField
    var mAuthorButton: ToolbarButton? = null
    @JvmField
    var mDigSignatureButton: ToolbarButton? = null
    @JvmField
    var mESignatureButton: ToolbarButton? = null
    @JvmField
    var mPreviousSignatureButton: ToolbarButton? = null
    @JvmField
    var mNextSignatureButton: ToolbarButton? = null
    @JvmField
    var mRedactMarkButton: ToolbarButton? = null
    @JvmField
    var mRedactMarkAreaButton: ToolbarButton? = null
    @JvmField
    var mRedactRemoveButton: ToolbarButton? = null
    @JvmField
    var mRedactApplyButton: ToolbarButton? = null
    @JvmField
    var mRedactSecureSaveButton: ToolbarButton? = null
    @JvmField
    var mHighlightButton: ToolbarButton? = null
    @JvmField
    var mNoteButton: ToolbarButton? = null
    /**
     * Not a JvmField and typed as a plain Button. Nothing in this class enables it:
     * afterFirstLayoutComplete and onDocCompleted both disable it, and onDocCompleted passes a
     * TocButtonEnabler built from this view to a_2.c.
     */
    var mTocButton: Button? = null

    @JvmField
    var mPreviousLinkButton: ToolbarButton? = null
    @JvmField
    var mNextLinkButton: ToolbarButton? = null

    /**
     * Assigned in initChildView from R.id.fmPdf_add; null if that layout has no such view.
     */
    @JvmField
    var mAddBtn: ImageView? = null

    /**
     * Assigned only in onDocCompleted, the first time the open is tracked. onResume checks
     * isInitialized before reading it, because reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsView: IkmWidgetAdView

    // signing mode covers the main-view to indicate read-only and
    // to prevent input.
    @JvmField
    val coverListener = NUIDocViewPdfCustomOnClickListener()

    /**
     * The setter also drives the R.id.signing_cover view, attaching coverListener and showing it
     * when true and hiding it when false. While true, usePauseHandler returns false and reloadFile
     * returns at once.
     */
    var signingInProgress = false
        set(signingInProgress) {
            field = signingInProgress
            // make the cover view active while signing is in progress
            val cover = findViewById<View>(R.id.signing_cover)
            if (signingInProgress) {
                cover.setOnClickListener(coverListener)
                cover.setVisibility(VISIBLE)
            } else {
                if (cover != null) cover.setVisibility(GONE)
            }
        }

    @JvmField
    var firstSelectionCleared = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun getLayoutId(): Int {
        return R.layout.sodk_editor_pdf_document
    }

    final override fun createAdapter(): PageAdapter {
        return PageAdapter(context as Activity, this, 2)
    }

    /**
     * Runs once the base layout is done and caches the toolbar buttons. Annotation and signature
     * buttons are created only when mDocCfgOptions.u() is true; the redaction, TOC and link
     * buttons are always created. Those last three use a hard as cast, so the layout must contain
     * those ids with matching view types, or a ClassCastException or NullPointerException follows.
     */
    final override fun afterFirstLayoutComplete() {
        super.afterFirstLayoutComplete()
        if (mDocCfgOptions.u()) {
            createToolbarButton(R.id.show_annot_button)
            mHighlightButton = createToolbarButton(R.id.highlight_button) as? ToolbarButton
            mNoteButton = createToolbarButton(R.id.note_button) as? ToolbarButton
            mAuthorButton = createToolbarButton(R.id.author_button) as? ToolbarButton
            mDrawButton = createToolbarButton(R.id.draw_button) as? ToolbarButton
            mDrawLineColorButton =
                createToolbarButton(R.id.line_color_button) as? ToolbarButton
            mDrawLineThicknessButton =
                createToolbarButton(R.id.line_thickness_button) as? ToolbarButton
            mDeleteInkButton = createToolbarButton(R.id.delete_button) as? ToolbarButton
            mDigSignatureButton =
                createToolbarButton(R.id.dig_sig_button) as? ToolbarButton
            mESignatureButton =
                createToolbarButton(R.id.ink_sig_button) as? ToolbarButton
            mNextSignatureButton =
                createToolbarButton(R.id.next_sig_button) as? ToolbarButton
            mPreviousSignatureButton =
                createToolbarButton(R.id.prev_sig_button) as? ToolbarButton
        }
        mRedactMarkButton =
            createToolbarButton(R.id.redact_button_mark) as? ToolbarButton
        mRedactMarkAreaButton =
            createToolbarButton(R.id.redact_button_mark_area) as? ToolbarButton
        mRedactRemoveButton =
            createToolbarButton(R.id.redact_button_remove) as? ToolbarButton
        mRedactApplyButton =
            createToolbarButton(R.id.redact_button_apply) as? ToolbarButton
        mRedactSecureSaveButton =
            createToolbarButton(R.id.redact_button_secure_save) as? ToolbarButton
        if (mDocCfgOptions?.a != null) mDocCfgOptions.x()
        if (mDocCfgOptions.a != null && !mDocCfgOptions.C()) throw ClassCastException()
        // With no mDocCfgOptions.a and C() false, the whole wrapper is hidden rather than only the
        // button, so the slot takes no space.
        if (mDocCfgOptions.a == null && !mDocCfgOptions.C()) {
            val secureSave: View? = findViewById(R.id.redact_button_secure_save_wrapper)
            if (secureSave != null) secureSave.visibility =
                View.GONE
        }
        if (mDocCfgOptions.a != null && !mDocCfgOptions.m()) throw ClassCastException()
        // When g() is false, only the three digital-signature controls are hidden; the e-signature
        // button is left alone. getSignatureCount also returns 0 in this case.
        if (!mDocCfgOptions.g()) {
            if (mDigSignatureButton != null) mDigSignatureButton!!.visibility =
                GONE
            if (mNextSignatureButton != null) mNextSignatureButton!!.visibility =
                GONE
            if (mPreviousSignatureButton != null) mPreviousSignatureButton!!.visibility =
                GONE
        }
        mTocButton = createToolbarButton(R.id.toc_button) as Button
        mTocButton!!.isEnabled = false

        // Also called from setConfigurableButtons, so the save-PDF and open-in buttons stay hidden
        // whichever of the two runs last.
        hideUnusedButtons()

        mPreviousLinkButton =
            createToolbarButton(R.id.previous_link_button) as ToolbarButton
        mNextLinkButton = createToolbarButton(R.id.next_link_button) as ToolbarButton
    }

    override fun setConfigurableButtons() {
        super.setConfigurableButtons()
        hideUnusedButtons()
    }

    /**
     * Open so subclasses can hide more base buttons. Each field is null-checked because the base
     * view may not have created it.
     */
    open fun hideUnusedButtons() {
        if (mSavePdfButton != null) mSavePdfButton!!.visibility = GONE
        if (mOpenPdfInButton != null) mOpenPdfInButton!!.visibility = GONE
    }

    /**
     * Sets up the custom header, the bottom edit bar and the add button. mEnableEditFile is forced
     * true here, and getTabData reads it when it builds the tab list.
     */
    final override fun initChildView() {
        mEnableEditFile = true
        val header = findViewById<BaseViewHeader>(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_headerView)
        mHeaderView = header
        if (header != null) {
            // The title is derived from mDocUserPath through UtilsApp.getName, and the left action
            // routes to the activity's back handling.
            header.setTitle(UtilsApp.getName(mDocUserPath))
            header.setLeftAction(CommonAction(null) { (context as Activity).onBackPressed() })
        }
        initHeaderView()

        // the edit tool currently chosen in the bottom bar, shared by both callbacks
        val selectedType = Ref.ObjectRef<BottomListEditTypeDto>()
        // BRUSH is the initial selection, matching the draw entry in the list below, whose type is
        // this same object.
        val brush = BottomListEditTypeDto.BRUSH
        selectedType.element = brush
        mBottomEdit = findViewById<BaseBottomEdit>(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_bottomEdit)
        // The bottom bar starts hidden; nothing in this class shows it again.
        mBottomEdit?.gone()
        mBottomEdit?.mCallback = PdfEditToolClickListener(this, selectedType)
        mBottomEdit?.mCallbackTop = PdfEditToolClickListener(this, selectedType)
        // Four entries in display order: comment, draw, highlight, delete. Each starts unselected
        // and carries a normal and a filled icon.
        mBottomEdit?.setupBotSheetData(
            arrayListOf(
                BottomListEditDto(
                    getStringRes(com.sysafen.pdf.nomanland.reader.R.string.comment),
                    false, BottomListEditTypeDto.COMMENT, com.sysafen.pdf.nomanland.reader.R.drawable.ic_note,
                    com.sysafen.pdf.nomanland.reader.R.drawable.ic_note_fill
                ),
                BottomListEditDto(
                    getStringRes(com.sysafen.pdf.nomanland.reader.R.string.sodk_editor_draw_upper),
                    false, brush, com.sysafen.pdf.nomanland.reader.R.drawable.ic_draw_annotate,
                    com.sysafen.pdf.nomanland.reader.R.drawable.ic_draw_annotate_fill
                ),
                BottomListEditDto(
                    getStringRes(com.sysafen.pdf.nomanland.reader.R.string.highlight), false,
                    BottomListEditTypeDto.HIGHLIGHT, com.sysafen.pdf.nomanland.reader.R.drawable.ic_highlight_annote,
                    com.sysafen.pdf.nomanland.reader.R.drawable.ic_highlight_annote_fill
                ),
                BottomListEditDto(
                    getStringRes(com.sysafen.pdf.nomanland.reader.R.string.delete), false,
                    BottomListEditTypeDto.DELETE, com.sysafen.pdf.nomanland.reader.R.drawable.ic_delete_annotate,
                    com.sysafen.pdf.nomanland.reader.R.drawable.ic_delete_annotate_fill
                )
            )
        )
        val pdfDocView = pdfDocView
        if (pdfDocView != null) {
            // The page view's delete handle uses the same listener class as the add button, but
            // with code 0 instead of 1.
            pdfDocView.mDeleteHandler?.setOnClickListener(NUIDocViewPdfEditClickListener(this, 0))
        }
        val headerView = mHeaderView
        if (headerView != null) {
            // The edit-mode back arrow is made visible and routed through CloseEditModeListener to
            // NUIDocViewPdfAction with code 1.
            val action = CommonAction(null, NUIDocViewPdfAction(this, 1))
            val binding = headerView.binding
            if (binding != null) {
                binding.baseHeaderEditModeHeaderBack.visibility = View.VISIBLE
            }
            val headerBinding = headerView.binding
            if (headerBinding != null) {
                headerBinding.baseHeaderEditModeHeaderBack.setOnClickListener(
                    CloseEditModeListener(action, headerView, 0)
                )
            }
        }
        // The header's save action is an empty lambda and its check button is hidden, so saving is
        // not started from this header.
        mHeaderView?.setSaveAction(CommonAction(null) { })
        mHeaderView.hideCheckBtn()
        val addButton = findViewById<ImageView>(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_add)
        mAddBtn = addButton
        // The add button opens the tool dialog: comment, or a signature created or imported.
        addButton?.setOnClickListener(NUIDocViewPdfEditClickListener(this, 1))
    }

    /**
     * Hides the edit-mode header layout, clears mEnableEditMode, then runs closeDrawMode, which
     * saves ink and refreshes every button.
     */
    final override fun closeEditMode() {
        mHeaderView?.setVisibleEditModeLayout(false)
        mEnableEditMode = false
        closeDrawMode()
    }

    /**
     * The note editor's data is saved before the switch, but only when the document's o1() is
     * true. The annotate check compares against the localized tab label, so oldTabName must be the
     * displayed string; isRedactionMode instead uses a literal.
     */
    final override fun onTabChanging(oldTabName: String, newTabName: String?) {
        val pdfDocView = pdfDocView
        if (pdfDocView != null) {
            if (pdfDocView.mNoteEditor != null && pdfDocView.doc != null && (pdfDocView.doc as MuPDFDoc)
                    .o1()
            ) {
                pdfDocView.mNoteEditor.saveData()
            }
        }

        if (oldTabName == context.getString(R.string.sodk_editor_tab_annotate)) {
            val annotateView = this.pdfDocView
            if (annotateView != null && annotateView.drawMode) {
                this.pdfDocView?.onDrawMode()
            }
        }
    }

    /**
     * Null when docView is null or is not a DocPdfView. Callers read it again after each step
     * instead of keeping a copy.
     */
    val pdfDocView: DocPdfView?
        get() = docView as? DocPdfView

    final override fun onTabChanged(tabName: String) {
        super.onTabChanged(tabName)
    }

    /**
     * Compares with the literal "REDACT", not with a string resource.
     */
    final override fun isRedactionMode(): Boolean {
        return currentTab != null && currentTab.equals("REDACT")
    }

    /**
     * Turns off all five edit modes, saves ink before resetting the selection UI, and calls
     * updateUIAppearance even when there is no page view.
     */
    fun closeDrawMode() {
        val pdfDocView = pdfDocView
        if (pdfDocView != null) {
            pdfDocView.mDrawMode = false
            pdfDocView.mNoteMode = false
            pdfDocView.mMarkTextMode = false
            pdfDocView.mSignatureMode = false
            pdfDocView.mESignatureMode = false
            pdfDocView.saveInk()
            pdfDocView.resetSelectionUi()
        }
        updateUIAppearance()
    }

    /**
     * Builds a fresh DocPdfView and puts every edit field into its idle state: no paused editor or
     * signature (indices -1), empty rects and no modes.
     */
    final override fun createMainView(activity: Activity): DocView {
        val pdfv = DocPdfView(activity)
        pdfv.dragging = false
        pdfv.esigCreatedPage = null
        pdfv.mDragHandleBottomRight = null
        pdfv.mDragHandleMove = null
        pdfv.mDragHandleTopLeft = null
        pdfv.mFormEditorPage = null
        pdfv.mMarkAreaMode = false
        pdfv.mMarkTextDragging = false
        pdfv.mMarkTextMode = false
        pdfv.mMovingRectAtStart = Rect()
        pdfv.mNoteEditor = null
        pdfv.mPausedEditorIndex = -1
        pdfv.mPausedEditorValue = null
        pdfv.mPausedPageIndex = -1
        pdfv.mResizingPage = null
        pdfv.mResizingRect = Rect()
        pdfv.minResizeDimension = 0
        pdfv.resizingRedaction = false
        pdfv.resizingTextRedaction = false
        pdfv.sigCreatedPage = null
        pdfv.sigDeletingPage = null
        pdfv.sigEditingAnnot = null
        pdfv.sigEditingAnnotIndex = -1
        pdfv.sigEditingPage = null
        pdfv.sigEditingWidget = null
        pdfv.mDeleteHandler = null
        pdfv.dragListener = DocPdfView.DragListener(pdfv)
        pdfv.mNoteMode = false
        pdfv.mSignatureMode = false
        pdfv.mESignatureMode = false
        pdfv.signatures = null
        pdfv.currentSignatureIndex = -1
        // smallest size a resized box may have: a fifth of an inch
        val metrics = DisplayMetrics()
        (pdfv.context as Activity).windowManager.defaultDisplay.getRealMetrics(metrics)
        pdfv.minResizeDimension = (metrics.densityDpi * 0.2f).toInt()
        pdfv.mCurrentInkLineColor = 0
        return pdfv
    }

    final override fun doCopy() {
        val option = mDocCfgOptions.k()
        (doc as MuPDFDoc).J0(option)
    }

    // handle an event from a view
    final override fun onClick(v: View) {
        // Once mFinished is set, taps are ignored. Otherwise the base handling runs first, and
        // then each button is matched by identity.
        if (mFinished) return
        super.onClick(v)
        if (v === mHighlightButton) doc.addHighlightAnnotation()
        if (v === mNoteButton) {
            val pdfDocView: DocPdfView? = pdfDocView
            // Flips note mode through the noteMode setter, using the current mNoteMode field as
            // the value to invert.
            if (pdfDocView != null) pdfDocView.noteMode = !pdfDocView.mNoteMode
            updateUIAppearance()
        }
        if (v === mAuthorButton) {
            onAuthorButton()
        }
        if (v === mDigSignatureButton) {
            val pdfDocView: DocPdfView? = pdfDocView
            if (pdfDocView != null) pdfDocView.signatureMode = !pdfDocView.mSignatureMode
            updateUIAppearance()
        }
        if (v === mESignatureButton) {
            // The same call as setEsignatureModeOn, made with context and the "general",
            // "eSignaturePath" and "path" arguments.
            g.n(
                com.artifex.solib.z.c(
                    com.artifex.solib.z.b(context, "general"),
                    "eSignaturePath",
                    "path"
                )
            )
        }
        if (v === mNextSignatureButton) {
            // collectSignatures(false) refreshes the list, and the previously shown entry is
            // un-highlighted before moving. With 3 signatures, index 2 wraps to 0, and index -1
            // (nothing shown yet) becomes 0.
            val pdfView = docView as DocPdfView
            pdfView.resetSelectionUi()
            pdfView.collectSignatures(false)
            val last = pdfView.currentSignatureIndex
            if (last >= 0) (pdfView.signatures.get(last) as DocPdfView.SignatureEntry).view.setHighlightedSig(-1)

            // go forward to the next signature
            if (pdfView.currentSignatureIndex + 1 < pdfView.signatures.size) pdfView.currentSignatureIndex++ else pdfView.currentSignatureIndex =
                0
            pdfView.showSignature(pdfView.currentSignatureIndex)
            updateUIAppearance()
        }
        if (v === mPreviousSignatureButton) {
            // Mirrors the next button. Index 0 wraps to size − 1, so it becomes 2 with 3
            // signatures, and index -1 also becomes size − 1 because -1 > 0 is false.
            val pdfView = docView as DocPdfView
            pdfView.resetSelectionUi()
            pdfView.collectSignatures(false)
            val last = pdfView.currentSignatureIndex
            if (last >= 0) (pdfView.signatures.get(last) as DocPdfView.SignatureEntry).view.setHighlightedSig(-1)

            // go back to previous signature
            if (pdfView.currentSignatureIndex > 0) pdfView.currentSignatureIndex-- else pdfView.currentSignatureIndex =
                pdfView.signatures.size - 1
            pdfView.showSignature(pdfView.currentSignatureIndex)
            updateUIAppearance()
        }

        // Redaction controls
        if (v === mRedactMarkButton) {
            // A tap while text-marking switches marking off. Otherwise, when n.T() is at least 0,
            // the document's G0(false) runs; if not, the selection is cleared and text marking
            // starts with the handles hidden.
            if (pdfDocView?.markTextMode == true) {
                pdfDocView?.markTextMode = false
                updateUIAppearance()
            } else {
                val mupdfDoc = doc as MuPDFDoc
                if (n.T() >= 0) {
                    mupdfDoc.G0(false)
                    updateUIAppearance()
                } else {
                    doc.clearSelection()
                    pdfDocView?.markTextMode = true
                    pdfDocView?.hideHandles()
                    updateUIAppearance()
                }
            }
        }
        if (v === mRedactMarkAreaButton) {
            // Clears any area selection before toggling. Turning area mode on forces text mode
            // off, so the two marking modes never run together.
            val pdfDocView = pdfDocView
            if (pdfDocView != null) {
                pdfDocView.clearAreaSelection()
                pdfDocView.resetSelectionUi()
                val alreadyMarkMode = pdfDocView.mMarkAreaMode
                pdfDocView.mMarkAreaMode = !alreadyMarkMode
                if (!alreadyMarkMode) {
                    pdfDocView.mMarkTextMode = false
                }
                pdfDocView.onSelectionChanged()
            }
            updateUIAppearance()
        }
        if (v === mRedactRemoveButton) {
            // Acts only when the document says the selection can be deleted; otherwise the tap
            // does nothing and the UI is not refreshed.
            if (doc.getSelectionCanBeDeleted()) {
                doc.selectionDelete()
                pdfDocView?.resetSelectionUi()
                updateUIAppearance()
            }
        }
        if (v === mRedactApplyButton) {
            // After M0, the selection is cleared so no stale redaction selection stays
            // highlighted.
            val mupdfDoc = doc as MuPDFDoc
            mupdfDoc.M0()
            mupdfDoc.clearSelection()
            updateUIAppearance()
        }
        if (v === mRedactSecureSaveButton) {
            // The error is shown only when Utilities.mOCRDataLoader is null.
            if (Utilities.mOCRDataLoader == null) {
                Utilities.showMessage(
                    context as Activity,
                    context.getString(R.string.sodk_editor_error),
                    context.getString(R.string.sodk_editor_no_ocrdataLoader)
                )
            }
        }
        if (v === mPreviousLinkButton) {
            // mItemIndex is pre-decremented, so history moves back before the item is fetched.
            // With 5 items at index 3, it goes to 2; at index 0, nothing changes.
            val history = docView.history
            var item: History.HistoryItem? = null
            if (history.mItemIndex > 0) {
                item = history.mItems.get(--history.mItemIndex) as History.HistoryItem
            }
            if (item != null) {
                docView.onHistoryItem(item)
                updateUIAppearance()
            }
        }
        if (v === mNextLinkButton) {
            // Pre-increments and stops at the last index. With 5 items, index 3 goes to 4, and at
            // 4 nothing changes.
            val history = docView.history
            var item: History.HistoryItem? = null
            if (history.mItemIndex < history.mItems.size - 1) {
                item = history.mItems.get(++history.mItemIndex) as History.HistoryItem
            }
            if (item != null) {
                docView.onHistoryItem(item)
                updateUIAppearance()
            }
        }
    }

    final override fun onConfigurationChange(newConfig: Configuration) {
        super.onConfigurationChange(newConfig)
    }

    final override fun onUndoButton(v: View?) {
        doUndo()
    }

    final override fun onRedoButton(v: View?) {
        doRedo()
    }

    /**
     * Undo runs only when the document's e() is true, the same value that enables the undo button
     * in updateUIAppearance. beforeUndo runs on the view first, and the runnable passed to l
     * carries code 1; redo uses code 0.
     */
    final override fun doUndo() {
        val docv = docView
        val doc = mSession.mDoc
        if (doc.e()) {
            docv.beforeUndo()
            doc.l(UndoRedoDoneRunnable(docv, this, 1))
        }
    }

    final override fun doRedo() {
        val docv = docView
        val doc = mSession.mDoc
        if (doc.c()) {
            docv.beforeRedo()
            doc.k(UndoRedoDoneRunnable(docv, this, 0))
        }
    }

    // Show/hide controls according to the user actions being performed
    final override fun updateUIAppearance() {
        // Recomputes every button from the current modes and document state; it is called after
        // almost every state change in this class. haveSelection requires an active selection that
        // is not just a caret.
        val pdfDocView = pdfDocView
        updateSaveUIAppearance()

        // Enable/Disable buttons
        if (mSession != null && mSession.mDoc != null) {
            updateToolbarButton(mUndoButton, mSession.mDoc.e())
            updateToolbarButton(mRedoButton, mSession.mDoc.c())
        }
        val docv = docView
        val limits = docv?.selectionLimits
        val haveSelection: Boolean = (limits != null && limits.getIsActive() && !limits.getIsCaret())
        val canBeDeleted = doc?.getSelectionCanBeDeleted()
        mCopyButton2?.isEnabled = haveSelection
        // This block runs only when annotation buttons exist, because it also touches the note,
        // signature and draw holder views from the same layout branch. Active modes disable one
        // another: drawing, for example, disables the note, author, highlight and both signature
        // buttons.
        if (mDocCfgOptions.u()) {
            val isAlterable: Boolean =
                if (doc != null) doc.getSelectionIsAlterableTextSelection() else haveSelection
            mHighlightButton?.isEnabled = isAlterable
            val nomode = if (pdfDocView != null) pdfDocView.getNoteMode() else false
            mNoteButton?.isSelected = nomode
            val noteHolder  = findViewById<View>(R.id.note_holder)
            noteHolder.isSelected = nomode

            val sigmode = if (pdfDocView != null) pdfDocView.getSignatureMode() else false
            mDigSignatureButton?.isSelected = sigmode
            val signatureHolder  = findViewById<View>(R.id.dig_sig_holder)
            signatureHolder.isSelected = sigmode

            val esigmode = if (pdfDocView != null) pdfDocView.getESignatureMode() else false
            mESignatureButton?.isSelected = esigmode
            val esignatureHolder  = findViewById<View>(R.id.ink_sig_holder)
            esignatureHolder.isSelected = esigmode

            val drawing = if (pdfDocView != null) pdfDocView.getDrawMode() else false
            val inkDocView = docView as? DocPdfView
            val inks = if (inkDocView != null) inkDocView.inks else null
            val notEmpty = if (inkDocView != null && inks != null && inks.size > 0) true else false
            // Delete is enabled either while drawing with at least one ink present, or when the
            // selection can be deleted; canBeDeleted being null counts as false.
            mDeleteInkButton?.isEnabled = (drawing && notEmpty) || canBeDeleted == true
            mNoteButton?.isEnabled = !(drawing || sigmode || esigmode)
            mAuthorButton?.isEnabled = !(drawing || sigmode || nomode || esigmode)
            mHighlightButton?.isEnabled = !(drawing || sigmode || nomode || esigmode)
            mDigSignatureButton?.isEnabled = !(drawing || nomode)
            mESignatureButton?.isEnabled = !(drawing || nomode)

            // enable/disable signature nav buttons
            var ns = 0
            val signatureView = this.pdfDocView
            if (signatureView != null) {
                signatureView.collectSignatures(false)
                ns = signatureView.signatures.size
            }
            mNextSignatureButton?.isEnabled = ns > 0
            mPreviousSignatureButton?.isEnabled = ns > 0

            val dpdfDocView = docView as? DocPdfView
            val curColor = if (dpdfDocView != null) dpdfDocView.inkLineColor else 0
            mDrawLineColorButton?.setDrawableColor(curColor)

            val drawToolsHolder  = findViewById<View>(R.id.draw_tools_holder)
            drawToolsHolder.isSelected = drawing
        }

        // Redact tools
        val pdfDoc = (doc as? MuPDFDoc)
        // Area marking and text marking each disable the other's button. Remove needs a deletable
        // selection, no area marking and p1(); Apply needs d1(), the same check preSaveQuestion
        // uses to ask before saving.
        val isAreaMarking = if (pdfDocView != null) pdfDocView.getMarkAreaMode() else false
        val isTextMarking = if (pdfDocView != null) pdfDocView.getMarkTextMode() else false
        mRedactMarkButton?.isEnabled = !isAreaMarking
        mRedactMarkButton?.isSelected = isTextMarking
        mRedactMarkAreaButton?.isEnabled = !isTextMarking
        mRedactMarkAreaButton?.isSelected = isAreaMarking
        val redactionsApplied = !isAreaMarking && canBeDeleted == true && pdfDoc != null && pdfDoc.p1()
        mRedactRemoveButton?.isEnabled = redactionsApplied
        val redactionsMarked = !isAreaMarking && pdfDoc != null && pdfDoc.d1()
        mRedactApplyButton?.isEnabled = redactionsMarked

        // Prev/Next stuff
        val history = pdfDocView?.getHistory()
        // Uses the same bounds as the link branches in onClick. With a single item at index 0,
        // both buttons are disabled.
        mPreviousLinkButton?.isEnabled = history != null && history.mItemIndex > 0
        mNextLinkButton?.isEnabled = history != null && history.mItemIndex < history.mItems.size - 1

        this.pdfDocView?.onSelectionChanged()

        // Allows the client code to customize widgets
        doUpdateCustomUI()
    }

    final override fun layoutAfterPageLoad() {
    }

    // while signing, the pause handler is not used.
    final override fun usePauseHandler(): Boolean {
        // Reads the field through its getter; the setter's cover-view side effect is not triggered
        // here.
        return !signingInProgress
    }

    final override fun onPauseCommon() {
        // Draw mode is switched off and the ink saved before the base pause logic runs, so strokes
        // in progress are kept.
        val pdfDocView = pdfDocView
        if (pdfDocView != null) {
            pdfDocView.mDrawMode = false
            pdfDocView.saveInk()
        }
        super.onPauseCommon()
    }

    override fun getInputView(): InputView? {
        return null
    }

    override fun hasRedo(): Boolean {
        // Undo and redo are offered for every instance except the AllDocViewMuPdf subclass.
        return this !is AllDocViewMuPdf
    }

    override fun hasUndo(): Boolean {
        return this !is AllDocViewMuPdf
    }

    /**
     * These overrides leave the review, insert, input and edit-2 pieces uncreated. Because
     * getInputView returns null, inputViewHasFocus always reports false.
     */
    final override fun createReviewButtons() {
    }

    final override fun createInsertButtons() {
    }

    final override fun createInputView() {
    }

    final override fun createEditButtons2() {
    }

    final override fun inputViewHasFocus(): Boolean {
        return false
    }

    final override fun onReflowButton(v: View?) {
    }

    /**
     * With no pending redactions the save goes ahead directly. Otherwise "yes" runs yes and
     * "no" runs no, so both must be non-null on that path.
     */
    final override fun preSaveQuestion(yes: Runnable?, no: Runnable?) {
        if (!(doc as MuPDFDoc).d1()) {
            yes!!.run()
        } else {
            // unapplied redactions: ask before saving
            Utilities.yesNoMessage(
                context as Activity,
                Runnable { yes!!.run() },
                Runnable { no!!.run() },
                "",
                context.getString(R.string.sodk_editor_redact_confirm_save),
                context.getString(R.string.sodk_editor_yes),
                context.getString(R.string.sodk_editor_no)
            )
        }
    }

    final override fun prepareToGoBack() {
        // Runs when there is no session, or when the session has a document, provided a page view
        // exists. Ink is saved before the modes are reset, so it is not discarded.
        if ((mSession == null || mSession.mDoc != null) && pdfDocView != null) {
            pdfDocView?.saveInk()
            pdfDocView?.resetModes()
        }
    }

    /**
     * An integer resource of 0 selects the generic selected-header color; any other value selects
     * the PDF header color.
     */
    override fun getTabSelectedColor(): Int {
        val color: Int
        val c = context as Activity
        color =
            if (resources.getInteger(R.integer.sodk_editor_ui_doc_tab_color_from_doctype) == 0) c.getColor(R.color.sodk_editor_header_color_selected) else c.getColor(
                R.color.sodk_editor_header_pdf_color
            )
        return color
    }

    override fun getTabUnselectedColor(): Int {
        val color: Int
        if (resources.getInteger(R.integer.sodk_editor_ui_doc_tabbar_color_from_doctype) == 0) {
            color = (context as Activity).getColor(R.color.sodk_editor_header_color)
        } else {
            // The extension is first tested in pairs against constants in d through g.A, then
            // against literal names. For example, "epub" yields the epub color unless an earlier
            // pair matched it, and anything unmatched gets the unknown color.
            val ext = getDocFileExtension()
            val colorId =
                if (g.A(ext, d.a) || g.A(ext, d.b)) R.color.sodk_editor_header_doc_color
                else if (g.A(ext, d.c) || g.A(ext, d.d)) R.color.sodk_editor_header_xls_color
                else if (g.A(ext, d.e) || g.A(ext, d.f)) R.color.sodk_editor_header_ppt_color
                else if (g.A(ext, d.j) || g.A(ext, d.g_2)) R.color.sodk_editor_header_image_color
                else when (ext) {
                    "cbz" -> R.color.sodk_editor_header_cbz_color
                    "csv", "txt" -> R.color.sodk_editor_header_txt_color
                    "fb2", "xhtml" -> R.color.sodk_editor_header_fb2_color
                    "hwp" -> R.color.sodk_editor_header_hwp_color
                    "pdf" -> R.color.sodk_editor_header_pdf_color
                    "svg" -> R.color.sodk_editor_header_svg_color
                    "xps" -> R.color.sodk_editor_header_xps_color
                    "epub" -> R.color.sodk_editor_header_epub_color
                    else -> R.color.sodk_editor_header_unknown_color
                }
            color = context.getColor(colorId)
        }
        return color
    }

    // on XFA forms the page count is zero
    open fun checkXFA() {
        // Acts only when mDocCfgOptions.l() is true and no pages are known yet. If r() is true and
        // q() is false, a message is shown; if both are true, the document's x1(true) is called
        // instead.
        if (mDocCfgOptions.l() && mPageCount == 0) {
            val xfa = doc.r()
            val combo = doc.q()
            if (xfa && !combo) {
                Utilities.showMessage(
                    context as Activity, context.getString(
                        R.string.sodk_editor_xfa_title
                    ), context.getString(R.string.sodk_editor_xfa_body)
                )
            }
            if (xfa && combo) {
                (doc as MuPDFDoc).x1(true)
            }
        }
    }

    final override fun onPageLoaded(index: Int) {
        // checkXFA runs on every page load, before the base handling, but only does anything while
        // mPageCount is still 0.
        checkXFA()
        super.onPageLoaded(index)
    }

    final override fun onSelectionChanged() {
        // The base handling runs first, then the page view refreshes its own selection UI.
        super.onSelectionChanged()
        val pdfDocView = pdfDocView
        if (pdfDocView != null) pdfDocView.onSelectionChanged()
    }

    override fun getBorderColor(): Int {
        return context.getColor(R.color.sodk_editor_header_pdf_color)
    }

    final override fun shouldConfigureSaveAsPDFButton(): Boolean {
        return false
    }

    final override fun onFullScreen(full: View?) {
        // clear any modes
        val pdfDocView = pdfDocView
        // Modes are reset and the buttons refreshed before the base class changes the screen.
        pdfDocView?.resetModes()
        updateUIAppearance()
        super.onFullScreen(full)
    }

    override fun setESignatureModeOn(v: View) {
        // The same call the e-signature button makes in onClick; the view argument is not used.
        g.n(com.artifex.solib.z.c(com.artifex.solib.z.b(context, "general"), "eSignaturePath", "path"))
    }

    final override fun reloadFile() {
        // Does nothing while signing. The reopen path depends on how the document was loaded. If
        // S0() was true, mInternalPath is used. Otherwise, if R0() was true, the user path is
        // used, falling back to the opened path and then mDocUserPath. Otherwise the opened path
        // is used.
        val mupdfDoc = doc as? MuPDFDoc
        if (signingInProgress) return

        // what we do here depends on how the document was loaded
        val wasInt = mupdfDoc?.S0()
        val wasUser = mupdfDoc?.R0()
        var reopenPath: String?

        // clear the flags
        mupdfDoc?.z(false)
        mupdfDoc?.y(false)

        if (wasInt == true) {
            reopenPath = mSession.mFileState?.mInternalPath
        } else if (wasUser == true) {
            val fileState = mSession.mFileState
            reopenPath = fileState?.mUserPath
            if (reopenPath == null) reopenPath = fileState?.mOpenedPath ?: mDocUserPath
        } else {
            reopenPath = mSession.mFileState?.mOpenedPath ?: mDocUserPath
            // In this branch a null document returns here. That makes mupdfDoc non-null at the
            // double-bang calls below, because the other two branches need flags read from it.
            if (mupdfDoc == null || mupdfDoc.f1()) return
            // only reload when the file on disk is at least as long as the document
            val docLen = mupdfDoc.U0()
            val flen = g.o(reopenPath)
            if (flen == 0L || flen < docLen) return
        }

        // wasInt is false here whenever mupdfDoc exists and was not loaded internally, so u1
        // records the reopen path for user-path and opened-path loads.
        if (wasInt == false) mupdfDoc!!.u1(reopenPath)

        // display a 'wait' spinner
        mupdfDoc!!.k1(
            reopenPath, ReloadDoneListener(this, Utilities.createAndShowWaitSpinner(context)),
            wasUser == true || wasInt == true
        )
    }

    final override fun showDialogSaveComplete() {
        // mFileState.mUserPath must be non-null, because File(userPath) throws on null. The dialog
        // shows only the file name, not the folder.
        TrackingCustom.trackingReaderAction(context, "update_file", fileType, extension)
        val userPath = mFileState.mUserPath
        val name = File(userPath).name
        val dialog = SaveSuccessDialog(name) { }
        dialog.show((context as Activity as AppCompatActivity).supportFragmentManager)
    }

    /**
     * The fragment receives empty arguments. After a signature is picked, draw mode is closed and
     * the result goes to NUIDocViewPdfValueHandler with code 2. When the context is not a
     * PDFReaderActivity, nothing happens.
     */
    fun signerFunc(isDirect: Boolean) {
        val args = Bundle()
        val frag = SignerFragment()
        frag.arguments = args
        frag.isDirect = isDirect
        frag.onViewDestroyedListener = { }
        frag.mCallbackSelect = {
            closeDrawMode()
            NUIDocViewPdfValueHandler(this, 2).invoke(it)
        }

        val activity = context as? PDFReaderActivity
        if (activity != null) {
            val name = SignerFragment::class.java.name
            // Adds the signer on top of the content root with a back-stack entry under its class
            // name, so Back removes it.
            val showSigner = {
                activity.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, frag, name)
                    .addToBackStack(name)
                    .commit()
                Unit
            }
            // showSigner is wrapped in PushScreenAdsCallback and passed with the action_sign key
            // to the interstitial loader.
            val adsCallback = PushScreenAdsCallback(showSigner)
            if (!"action_sign".isBlank()) {
                AdCustomLayoutLoader.showInterAd(activity, "action_sign", adsCallback, null)
            } else {
                showSigner.invoke()
            }
        }
    }

    override fun getSignatureCount(): Int {
        // Returns 0 when mDocCfgOptions.g() is false, matching afterFirstLayoutComplete hiding the
        // signature buttons in that case.
        val pdfv = if (mDocCfgOptions.g()) pdfDocView else null
        return if (pdfv != null) pdfv.signatureCount else 0
    }

    override fun getTabData(): Array<NUIDocView.TabData> {
        // Built once and cached in mTabs, with five entries in the order file, annotate, redact,
        // sign, pages. With editing enabled and u() true, all five are visible. Otherwise annotate
        // is hidden, redact follows x(), sign follows m(), and file and pages stay visible.
        if (mTabs == null) {
            mTabs = arrayOfNulls<NUIDocView.TabData>(5)
            // Multiple vars, to allow for more flexibility on how the "redact" and "sign" tab
            // show their contents
            val redactSecureAllVisible = if (mDocCfgOptions.x()) View.VISIBLE else View.GONE
            val signAllVisible = if (mDocCfgOptions.m()) View.VISIBLE else View.GONE
            mTabs?.set(0, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_file), R.id.fileTab, View.VISIBLE))

            if (mEnableEditFile && mDocCfgOptions.u()){

                mTabs?.set(1, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_annotate), R.id.annotateTab, View.VISIBLE))
                mTabs?.set(2, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_redact), R.id.redactTab, View.VISIBLE))
                mTabs?.set(3, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_sign), R.id.signTab, View.VISIBLE))
                mTabs?.set(4, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_pages), R.id.pagesTab, View.VISIBLE))
            }else{
                mTabs?.set(1, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_annotate), R.id.annotateTab, View.GONE))
                mTabs?.set(2, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_redact), R.id.redactTab, redactSecureAllVisible))
                mTabs?.set(3, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_sign), R.id.signTab, signAllVisible))
                mTabs?.set(4, NUIDocView.TabData(context.getString(R.string.sodk_editor_tab_pages), R.id.pagesTab, View.VISIBLE))
            }
        }
        return mTabs
    }

    final override fun onDocCompleted() {
        // Once finished, nothing runs. Otherwise signatures are collected with true before the
        // first refresh, so the signature navigation state is correct from the start.
        if (mFinished)
            return

        val doCollect = true
        val pdfv = docView as DocPdfView
        pdfv.collectSignatures(doCollect)
        updateUIAppearance()

        if (!firstSelectionCleared) {
            mSession.mDoc.clearSelection()
            firstSelectionCleared = true
        }

        val pageCount = mSession.mDoc.n()
        mPageCount = pageCount

        // A page count of 0 or less shows the open error for code 17, turns off the exit ad,
        // disables every child view and returns before tracking or layout.
        if (pageCount <= 0) {
            // no pages: report the error and disable the whole view
            val activity = context as NUIActivity
            activity.shouldShowExitAd = false

            val message =
                Utilities.getOpenErrorDescription(17, context)

            Utilities.showMessage(
                context as Activity,
                context.getString(R.string.sodk_editor_error),
                message
            )
            setViewAndChildrenEnabled(this, false)
            return
        }

        // A missing FROM extra is tracked as an empty string.
        var from = (context as Activity).intent.getStringExtra("FROM")
        if (from == null) from = ""
        // isTracked guards a one-time block: the open is tracked, the banner is shown and loaded,
        // and the rate-app counter is incremented only for documents that are not password
        // protected.
        if (!isTracked) {
            TrackingCustom.trackingOpenFile(context, from, mDocUserPath, true)
            this.adsView = this.findViewById<IkmWidgetAdView>(com.sysafen.pdf.nomanland.reader.R.id.fmPdf_adsBanner)
            this@NUIDocViewPdf.adsView.visible()
            AdCustomLayoutLoader.loadAdDefault(
                adView = this@NUIDocViewPdf.adsView,
                lifecycle = (context as Activity as AppCompatActivity).lifecycle,
                screenName = AdsScreenDto.DOC_SCREEN_BOTTOM.value
            ) {

            }
            if (!mSession.mIsPasswordProtected) {
                var numberOfRatingApp =
                    CommonSharedPreferences.getInstance().getNumberRateAppFromOpenFile()
                ++numberOfRatingApp
                CommonSharedPreferences.getInstance().setNumberRateAppFromOpenFile(numberOfRatingApp)
            }
            isTracked = true
        }
        // The adapter must receive the new page count before layoutNow, so the layout uses it.
        mAdapter.mPageCount = pageCount
        layoutNow()
        mTocButton?.isEnabled = false
        setButtonColor(
            mTocButton,
            resources.getColor(R.color.sodk_editor_button_disabled)
        )

        a_2.c(doc, TocButtonEnabler(this))

        // When the document has no author, one is fetched through z.c with the key DocAuthKey and
        // the application name as the third argument, then stored on the document.
        if (mSession.mDoc.getAuthor() == null) {
            val name = Utilities.getApplicationName(context as Activity)
            val key = "DocAuthKey"
            val preferences = com.artifex.solib.z.b(context as Activity, "general")
            val author = com.artifex.solib.z.c(preferences, key, name)
            mSession.mDoc.setAuthor(author)
        }

        val listener = mDocStateListener
        // Assumes the listener is an ActivityStateListener whose activity is an NUIActivity; any
        // other type throws a ClassCastException.
        if (listener != null) {
            ((listener as DocListeners.ActivityStateListener).activity as NUIActivity).onDocLoaded()
        }
    }

    final override fun onResume() {
        super.onResume()
        // The ad is reloaded only when it was created in onDocCompleted and has already loaded
        // once.
        if (this::adsView.isInitialized && adsView.isAdLoaded) {
            adsView.reCallLoadAd(null)
        }
    }
}
