/*
 * Forwards its launch URI to SplashAct with the action "internal_scan_pdf".
 */
package com.sysafen.pdf.nomanland.reader.view.home

class PDFReaderDirectorScanPDFAct : PDFReaderDirectorImageAct() {
    override fun fromAction() = "internal_scan_pdf"
}
