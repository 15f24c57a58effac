/*
 * Uses its parent's onCreate unchanged, forwarding its launch URI to SplashAct.
 */
package com.sysafen.pdf.nomanland.reader.view.home

class PDFReaderDirectorOtherAct : PDFReaderDirectorDefaultAct() {
}
