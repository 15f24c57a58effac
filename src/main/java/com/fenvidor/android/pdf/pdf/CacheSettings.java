/*
 * Pairs a PdfPageRenderer reference with plain int and boolean settings fields. Construction sets
 * only renderer and active (to false), and the byte argument is ignored.
 */
package com.fenvidor.android.pdf.pdf;

final class CacheSettings {
    final PdfPageRenderer renderer;
    boolean active;
    boolean enabled;
    int bufferLimit;
    int cacheMode;
    int scale;
    int minTile;
    int maxTile;
    int pageLimit;
    int pixelLimit;
    int tileLimit;
    private CacheSettings(PdfPageRenderer pdfpagerenderer) {
        renderer = pdfpagerenderer;
        active = false;
    }

    public CacheSettings(PdfPageRenderer pdfpagerenderer, byte unused) {
        this(pdfpagerenderer);
    }

}
