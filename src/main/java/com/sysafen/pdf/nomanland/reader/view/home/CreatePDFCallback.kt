/*
 * Callback a host implements to receive the two create choices: new scan or convert to PDF.
 */
package com.sysafen.pdf.nomanland.reader.view.home

interface CreatePDFCallback {
    fun newScan()
    fun convertToPdf()
}
