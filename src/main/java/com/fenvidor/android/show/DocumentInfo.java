package com.fenvidor.android.show;

/** The stored snapshot info of a document: its slide count and slide size (twips). */
final class DocumentInfo {

    final int slideCount;
    final int width;
    final int height;

    DocumentInfo(int slideCount, int width, int height) {
        this.slideCount = slideCount;
        this.width = width;
        this.height = height;
    }
}
