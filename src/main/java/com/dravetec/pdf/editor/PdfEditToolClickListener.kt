/*
 * Listens to the bottom edit bar: tool clicks switch the document view between comment, highlight,
 * draw and delete modes, while top-row clicks apply a line thickness or a colour. The two paths
 * share parentType, a reference cell in which the tool handler records the last chosen tool and
 * the colour handler reads it to decide whether a colour goes to ink or to a highlight. A colour
 * therefore takes effect only after brush or highlight has been picked. Both handlers first save
 * any pending ink and refresh the UI.
 */
package com.dravetec.pdf.editor

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.artifex.solib.n
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomItemClickListener
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BottomTopItemClickListener
import com.sysafen.pdf.nomanland.reader.view.dialog.EditTipDialog
import kotlin.jvm.internal.Ref

class PdfEditToolClickListener(
    private val pdf: NUIDocViewPdf,
    private val parentType: Ref.ObjectRef<BottomListEditTypeDto>
) : BottomItemClickListener, BottomTopItemClickListener {
    override fun onClick(itemType: BottomListEditTypeDto, selected: Boolean) {
        pdf.pdfDocView?.saveInk()
        pdf.updateUIAppearance()
        pdf.mHeaderView.showDoneAction()

        // Item types other than these four change nothing beyond the common steps above and leave
        // parentType as it was.
        when (itemType) {
            BottomListEditTypeDto.COMMENT -> {
                TrackingCustom.trackingReaderAction(pdf.context, "start_add_comment", pdf.fileType, pdf.extension)
                // The header's edit-mode view follows the selected flag: it is shown while the
                // comment tool is on and hidden when the tool is turned off.
                if (selected) {
                    pdf.mHeaderView.apply {
                        binding?.baseHeaderEditModeView?.visibility = View.VISIBLE
                    }
                } else {
                    pdf.mHeaderView.apply {
                        binding?.baseHeaderEditModeView?.visibility = View.GONE
                    }
                }
                pdf.pdfDocView?.setNoteMode(selected)
                pdf.updateUIAppearance()
                parentType.element = BottomListEditTypeDto.COMMENT
            }

            BottomListEditTypeDto.HIGHLIGHT -> {
                TrackingCustom.trackingReaderAction(pdf.context, "start_add_highlight", pdf.fileType, pdf.extension)
                parentType.element = BottomListEditTypeDto.HIGHLIGHT
                pdf.closeDrawMode()
            }

            BottomListEditTypeDto.BRUSH -> {
                TrackingCustom.trackingReaderAction(pdf.context, "start_draw", pdf.fileType, pdf.extension)
                pdf.docView.onDrawMode()
                pdf.updateUIAppearance()
                parentType.element = BottomListEditTypeDto.BRUSH
            }

            BottomListEditTypeDto.DELETE -> {
                TrackingCustom.trackingReaderAction(pdf.context, "remove_draw", pdf.fileType, pdf.extension)
                parentType.element = BottomListEditTypeDto.DELETE
                pdf.closeDrawMode()
                pdf.onDeleteButton()
            }

            else -> { }
        }
    }

    /**
     * position indexes listLine for LINE items and listColor for anything else, and getOrNull
     * turns an out-of-range position into a no-op.
     */
    override fun onClick(itemType: BottomListEditTypeDto, selected: Boolean, position: Int) {
        pdf.pdfDocView?.saveInk()
        pdf.updateUIAppearance()

        if (itemType == BottomListEditTypeDto.LINE) {
            pdf.mBottomEdit?.listLine?.getOrNull(position)?.let {
                pdf.pdfDocView?.setInkLineThickness(it.value)
            }
        } else {
            pdf.mBottomEdit?.listColor?.getOrNull(position)?.let {
                try {
                    // The colour is resolved from its resource id. A result of 0 is skipped,
                    // colours are ignored unless brush or highlight was the last tool, and any
                    // exception here is caught so the click ends quietly.
                    val color = ContextCompat.getColor(pdf.context, it.color)
                    if (color != 0) {
                         if (parentType.element == BottomListEditTypeDto.BRUSH) {
                             pdf.pdfDocView?.setInkLineColor(color)
                         } else if (parentType.element == BottomListEditTypeDto.HIGHLIGHT) {
                             // A highlight is added only over an alterable text selection, and the
                             // method then returns so the tip dialog is not shown; with no doc or
                             // no such selection, the tip dialog appears instead.
                             pdf.pdfDocView?.doc?.let {
                                  if (it.selectionIsAlterableTextSelection) {
                                      n.colorNumber = color
                                      pdf.doc.addHighlightAnnotation()
                                      return
                                  }
                             }
                             EditTipDialog().show((pdf.context as AppCompatActivity).supportFragmentManager)
                         }
                    }
                } catch (_: Exception) { }
            }
        }
    }

    override fun onChildClick(parentType: BottomListEditTypeDto, childType: BottomListEditTypeDto, selected: Boolean) {
    }

}
