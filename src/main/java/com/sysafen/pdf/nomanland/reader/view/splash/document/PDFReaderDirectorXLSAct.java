/*
 * Final subclass that adds nothing to PDFReaderDirectorDefaultAct; behavior is inherited.
 */
package com.sysafen.pdf.nomanland.reader.view.splash.document;

public final class PDFReaderDirectorXLSAct extends PDFReaderDirectorDefaultAct {
}
