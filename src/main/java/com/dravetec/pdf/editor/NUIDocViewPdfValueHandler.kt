/*
 * Single-argument callback whose classId picks how an incoming value updates the document view: 0
 * loads an ad, 1 handles an in-file tool choice, 2 applies an e-signature path, and any other
 * value hides the ad view. Branch 0's ad callback reuses this class with classId 3 to hide the ad
 * view.
 */
package com.dravetec.pdf.editor

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.artifex.solib.z
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom
import com.sysafen.pdf.nomanland.reader.base.dto.AdsScreenDto
import com.sysafen.pdf.nomanland.reader.base.dto.FileOptType
import com.sysafen.pdf.nomanland.reader.ads.AdCustomLayoutLoader.loadAdDefault
import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

class NUIDocViewPdfValueHandler(private val pdf: NUIDocViewPdf, private val classId: Int): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                loadAdDefault(pdf.adsView,
                    (pdf.context as Activity as AppCompatActivity).lifecycle,
                    AdsScreenDto.DOC_SCREEN.value, { NUIDocViewPdfValueHandler(pdf, 3)(null) })
            }

            // value must be a FileOptType, or the cast throws, including on null; options other
            // than the three below are ignored.
            1 -> when (value as FileOptType) {
                FileOptType.COMMENT -> {
                    TrackingCustom.trackingReaderAction(pdf.context, "add_comment", pdf.fileType, pdf.extension)
                    pdf.mBottomEdit?.visible()
                    pdf.mAddBtn?.gone()
                    pdf.mHeaderView.showDoneAction()
                    pdf.mHeaderView.hideCheckBtn()
                }

                FileOptType.CREATE_SIGNATURE -> {
                    TrackingCustom.trackingReaderAction(pdf.context, "create_signature", pdf.fileType, pdf.extension)
                    // Creation passes true to signerFunc and import passes false.
                    pdf.signerFunc(true)
                }

                FileOptType.IMPORT_SIGNATURE -> {
                    TrackingCustom.trackingReaderAction(pdf.context, "import_signature", pdf.fileType, pdf.extension)
                    pdf.signerFunc(false)
                }

                else -> { }
            }

            2 -> {
                val path = value as String
                z.f(
                    z.b(pdf.context, "general"), "eSignaturePath", path
                )
                // Flips e-signature mode rather than forcing it on, so the result depends on the
                // current state.
                pdf.pdfDocView?.let { it.setESignatureMode(!it.mESignatureMode) }

                // Taps the centre of docView: a 1080x1920 view gives (540, 960), and a missing
                // view gives (0, 0).
                val x = (pdf.docView?.width ?: 0) / 2
                val y = (pdf.docView?.height ?: 0) / 2
                // The safe cast yields null when no page holds that point or the page is not a
                // DocPdfPageView, and onSingleTap still runs with null.
                val pdfPageView = pdf.docView?.findPageViewContainingPoint(x, y, false) as? DocPdfPageView
                pdf.pdfDocView?.onSingleTap(x, y, pdfPageView)
                pdf.mEnableEditMode = true
                pdf.mHeaderView?.setVisibleEditModeLayout(true)
            }

            else -> {
                pdf.adsView.gone()
            }

        }
    }

}
