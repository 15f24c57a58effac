/*
 * Stand-in (Robolectric shadow, registered in robolectric.properties) for the native methods of
 * com.tf.ni.NativeInterface that the word engine libTfoWrite_v serves: open and close, the view's
 * size, zoom (fit to width for a zoom of 0 or less) and scroll position, selection (the word or
 * the caret at a point) and copy. The documents are
 * com.fenvidor.android.write.ni.WriteEngineDocument (the real file read and laid out in pages);
 * the engine's events go back through the interface's own onNativeEvent, as the library calls it.
 */
package com.tf.ni;

import android.util.SparseArray;

import com.fenvidor.android.write.ni.WriteEngineDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(NativeInterface.class)
public class ShadowNativeInterface {
    private static int lastDocId;

    @RealObject
    protected NativeInterface realObject;

    protected final SparseArray<WriteEngineDocument> docs = new SparseArray<>();
    protected int dpi = 96;
    protected int viewWidth = 480;
    protected int viewHeight = 800;
    protected float zoom = 1f;
    protected float scrollX;
    protected float scrollY;
    /** The text offset informPosition found, and whether it asked to select there. */
    protected int position = -1;
    protected boolean positionExtends;

    /** Pixels a twip at the current zoom. */
    protected float scale() {
        return zoom * dpi / 1440f;
    }

    protected WriteEngineDocument doc(int docId) {
        return docs.get(docId);
    }

    /** The zoom at which the page's width fills the view. */
    protected float fittedZoom(WriteEngineDocument doc) {
        return viewWidth / (doc.totalWidth() * dpi / 1440f);
    }

    @Implementation
    protected void load(int dpi, int width, int height, String language, String country, String variant, boolean reload) {
        this.dpi = dpi > 0 ? dpi : 96;
        onSizeChanged(0, 0, width, height);
    }

    @Implementation
    protected int getFileType(int docType, String fileName) {
        return WriteEngineDocument.detect(fileName);
    }

    @Implementation
    protected void open(int docType, String path, String password, int fileType, String encoding, String tempDir, boolean reload) {
        int docId = ++lastDocId;
        WriteEngineDocument doc = new WriteEngineDocument(docId);
        docs.put(docId, doc);
        realObject.onNativeEvent(44, docId, 0, 0);
        realObject.onNativeEvent(0, docId, docType, fileType);
        int result = doc.read(path, password, fileType, encoding);
        if (result == WriteEngineDocument.OK) {
            doc.layout();
            zoom = 1f;
            scrollX = 0;
            scrollY = 0;
        } else {
            docs.remove(docId);
        }
        realObject.onNativeEvent(2, docId, docType, result);
        if (result == WriteEngineDocument.OK) {
            realObject.onNativeEvent(17, docId, 0, 0);
            realObject.onNativeEvent(19, docId, doc.pageCount, 1);
        }
    }

    @Implementation
    protected void close(int docType, int docId) {
        docs.remove(docId);
    }

    @Implementation
    protected int getDocumentOpenCount() {
        return docs.size();
    }

    @Implementation
    protected String getTitle(int docType, int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc == null ? null : doc.title;
    }

    @Implementation
    protected void onSizeChanged(int docType, int docId, int width, int height) {
        if (width > 0 && height > 0) {
            viewWidth = width;
            viewHeight = height;
        }
    }

    @Implementation
    protected float getZoom(int docType, int docId) {
        return zoom;
    }

    @Implementation
    protected void changeZoom(int docType, int docId, float zoom) {
        if (zoom <= 0) {
            if (doc(docId) == null) {
                return;
            }
            zoom = fittedZoom(doc(docId));
        }
        float cx = (scrollX + viewWidth / 2f) / scale();
        float cy = (scrollY + viewHeight / 2f) / scale();
        this.zoom = zoom;
        moveTo(docType, docId, cx * scale() - viewWidth / 2f, cy * scale() - viewHeight / 2f);
        realObject.onNativeEvent(8, docId, 0, 0);
    }

    @Implementation
    protected Position getPosition(int docType, int docId) {
        Position position = new Position();
        getPosition2(docType, docId, position);
        return position;
    }

    @Implementation
    protected boolean getPosition2(int docType, int docId, Position position) {
        position.x = scrollX;
        position.y = scrollY;
        return doc(docId) != null;
    }

    @Implementation
    protected boolean moveBy(int docType, int docId, float offsetX, float offsetY) {
        float x = scrollX;
        float y = scrollY;
        moveTo(docType, docId, scrollX + offsetX, scrollY + offsetY);
        return x != scrollX || y != scrollY;
    }

    @Implementation
    protected void moveTo(int docType, int docId, float x, float y) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return;
        }
        scrollX = Math.max(0, Math.min(x, doc.totalWidth() * scale() - viewWidth));
        scrollY = Math.max(0, Math.min(y, doc.totalHeight() * scale() - viewHeight));
        realObject.onNativeEvent(12, docId, 0, 0);
    }

    @Implementation
    protected boolean getScrollInfo(int docType, int docId, ScrollInfo info) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return false;
        }
        float width = doc.totalWidth() * scale();
        float height = doc.totalHeight() * scale();
        info.hSizeRatio = Math.min(1f, viewWidth / width);
        info.hPosRatio = scrollX / width;
        info.vSizeRatio = Math.min(1f, viewHeight / height);
        info.vPosRatio = scrollY / height;
        return true;
    }

    @Implementation
    protected int getDocumentBackgroundColor(int docType, int docId) {
        return 0xFFFFFFFF;
    }

    @Implementation
    protected int getDocumentViewBackgroundColor(int docType, int docId) {
        return 0xFFE0E0E0;
    }

    @Implementation
    protected void selectAll(int docType, int docId) {
        WriteEngineDocument doc = doc(docId);
        if (doc != null) {
            doc.selStart = 0;
            doc.selEnd = doc.text.length();
        }
    }

    /**
     * Hit-tests the point (view pixels) on the laid-out lines; selectPosition then selects the word
     * there (extend, as a long press asks; with a selection already made, extends it to that word,
     * as a tap in the selection's action mode asks) or puts the caret there (as a tap does).
     */
    @Implementation
    protected boolean informPosition(int docType, int docId, float x, float y, boolean extend, boolean control, boolean drag) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return false;
        }
        float docY = (scrollY + y) / scale();
        int page = 0;
        while (page + 1 < doc.pageCount && doc.pageTop(page + 1) <= docY) {
            page++;
        }
        position = doc.offsetAt(page, (scrollX + x) / scale() - WriteEngineDocument.GAP, docY - doc.pageTop(page));
        positionExtends = extend;
        return true;
    }

    @Implementation
    protected void selectPosition(int docType, int docId) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || position < 0) {
            return;
        }
        int start = Math.min(position, doc.text.length());
        int end = start;
        while (positionExtends && start > 0 && Character.isLetterOrDigit(doc.text.charAt(start - 1))) {
            start--;
        }
        while (positionExtends && end < doc.text.length() && Character.isLetterOrDigit(doc.text.charAt(end))) {
            end++;
        }
        boolean selected = positionExtends && doc.selStart >= 0 && doc.selEnd > doc.selStart;
        doc.selStart = selected ? Math.min(doc.selStart, start) : start;
        doc.selEnd = selected ? Math.max(doc.selEnd, end) : end;
    }

    @Implementation
    protected void copyContents(int docType, int docId) {
        WriteEngineDocument doc = doc(docId);
        if (doc != null && doc.selStart >= 0 && doc.selEnd > doc.selStart) {
            doc.clip = doc.text.substring(doc.selStart, doc.selEnd);
            realObject.onNativeEvent(36, docId, 0, 1);
        }
    }
}
