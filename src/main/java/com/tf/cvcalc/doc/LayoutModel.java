/*
 * Receives a sheet's page setup from the importers, one setter per value: margins, paper and
 * copies, orientation, zoom, scaling or fit-to-page counts, centring, page order, printing and
 * headings, print resolution and black-and-white output. No getters are declared here.
 */
package com.tf.cvcalc.doc;

/**
 * A sheet's page setup as the importers set it: margins, paper, scaling and what is
 * printed.
 */
public interface LayoutModel {
    void setTopMargin(double margin);

    void setBottomMargin(double margin);

    void setLeftMargin(double margin);

    void setRightMargin(double margin);

    void setHeaderMargin(double margin);

    void setFooterMargin(double margin);

    /**
     * Unlike the double margins above, this and the other numeric settings below except
     * setZoomPercent take shorts, so callers narrow wider values themselves.
     */
    void setCopies(short copies);

    void setPaperSize(short size);

    void setLandscape(boolean landscape);

    void setZoomPercent(int zoomPercent);

    void setPrintScale(short percent);

    void setFitWidth(short fitWidth);

    void setFitHeight(short fitHeight);

    void setPagesTall(short pagesTall);

    void setCenterHorizontally(boolean center);

    void setCenterVertically(boolean center);

    void setPrintEnabled(boolean enabled);

    void setHeadingsPrinted(boolean headingsPrinted);

    void setVerticalOrder(boolean verticalOrder);

    void setLeftToRight(boolean leftToRight);

    void setHorizontalDpi(short dpi);

    void setVerticalDpi(short dpi);

    void setBlackAndWhite(boolean blackAndWhite);
}
