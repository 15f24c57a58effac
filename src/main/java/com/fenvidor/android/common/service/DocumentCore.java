/*
 * Declares the document engine operations that the service binders call: initializing and
 * releasing the engine, creating, opening, saving and closing a document, reading page, sheet and
 * slide-note data, rendering page extracts and thumbnails, and inserting images or pages.
 */
package com.fenvidor.android.common.service;

import android.graphics.Bitmap;

public interface DocumentCore {
    int cancel();

    void closeDocument();

    int getDocumentType();

    PageExtract getPageExtract(int pageIndex, int width, int height, String filePath, int backgroundColor, boolean includeOleLinks);

    int getSheetCount();

    String getSheetName(int sheetIndex);

    String getSheetNameWithIndex(int sheetIndex);

    int getSheetNumOfPage(int pageIndex);

    int getSheetPageOfPage(int pageIndex);

    String getSlideNoteString(int pageIndex);

    Bitmap getThumbnail(String filePath);

    int getTotalPageNum();

    boolean initialize(boolean continuable);

    int insertImage(int sheetIndex, String imagePath, Bitmap bitmap);

    int insertPageAfter(int pageIndex);

    boolean newDocument(int sheetCount, int pageCount);

    int openDocument(String path, float zoom, int width, int height, String password, long maxFileSize);

    int saveDocument(String path);

    void unInitialize();
}
