/*
 * Stand-in (Robolectric shadow, registered in robolectric.properties) for the natives of
 * com.fenvidor.android.write.ni.WriteInterface in the word engine libTfoWrite_v: pages (count,
 * current, go to, bounds, drawn into the caller's bitmaps or saved as pictures), layout, find and
 * the selection (its range and text) and copied text, on the WriteEngineDocument that the open read.
 */
package com.fenvidor.android.write.ni;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.fenvidor.android.ni.ShadowAndroidInterface;
import com.tf.ni.Bounds;
import com.tf.ni.Range;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Implements(WriteInterface.class)
public class ShadowWriteInterface extends ShadowAndroidInterface {
    private List<Integer> matches = new ArrayList<>();
    private String query;
    private int match = -1;

    /**
     * Lays the pages out; as the engine does, the layout's start and end are reported later, from the engine's own
     * thread, the end once the main thread's task that asked for the layout is done (the engine's layout takes longer).
     */
    @Implementation
    protected void layout(int docId, boolean isLong, int startPageIndex) {
        WriteEngineDocument doc = doc(docId);
        if (doc != null) {
            doc.layout();
            new Thread(() -> {
                realObject.onNativeEvent(17, docId, 0, 0);
                CountDownLatch asked = new CountDownLatch(1);
                new Handler(Looper.getMainLooper()).post(asked::countDown);
                try {
                    asked.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                realObject.onNativeEvent(19, docId, doc.pageCount, 1);
            }, "WriteEngine").start();
        }
    }

    @Implementation
    protected int getTotalPageCount(int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc == null ? 0 : doc.pageCount;
    }

    @Implementation
    protected int getCurrentPage(int docId) {
        return getCurrentViewPage(docId, false);
    }

    /** The page at the view's top (uppermost) or at its middle. */
    @Implementation
    protected int getCurrentViewPage(int docId, boolean isUppermost) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return 0;
        }
        float y = (scrollY + (isUppermost ? 0 : viewHeight / 2f)) / scale();
        int page = 0;
        while (page + 1 < doc.pageCount && doc.pageTop(page + 1) - WriteEngineDocument.GAP <= y) {
            page++;
        }
        return page;
    }

    /** Scrolls to the top of a page; a page out of range is ignored. */
    @Implementation
    protected void changePage(int docId, int pageIndex) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || pageIndex < 0 || pageIndex >= doc.pageCount) {
            return;
        }
        moveTo(0, docId, scrollX, (doc.pageTop(pageIndex) - WriteEngineDocument.GAP) * scale());
        realObject.onNativeEvent(20, docId, pageIndex, 0);
    }

    @Implementation
    protected boolean getPageBounds(int docId, int pageIndex, Bounds outBounds) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || pageIndex < 0 || pageIndex >= doc.pageCount) {
            return false;
        }
        float s = scale();
        int left = Math.round(WriteEngineDocument.GAP * s - scrollX);
        int top = Math.round(doc.pageTop(pageIndex) * s - scrollY);
        outBounds.set(left, top, left + Math.round(doc.pageWidth * s), top + Math.round(doc.pageHeight * s));
        return true;
    }

    @Implementation
    protected void getPageBoundsListInScreen(int docId, ArrayList<Bounds> outList, boolean isWindow) {
        WriteEngineDocument doc = doc(docId);
        for (int i = 0; doc != null && i < doc.pageCount; i++) {
            Bounds bounds = new Bounds();
            getPageBounds(docId, i, bounds);
            if (bounds.bottom > 0 && bounds.top < viewHeight) {
                outList.add(bounds);
            }
        }
    }

    @Implementation
    protected boolean getLayoutBounds(int docId, Bounds bounds) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return false;
        }
        bounds.set(0, 0, Math.round(doc.totalWidth() * scale()), Math.round(doc.totalHeight() * scale()));
        return true;
    }

    @Implementation
    protected float getContainerLayoutHeight(int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc == null ? 0 : doc.totalHeight() * scale();
    }

    /** The zoom at which the page's width fills the view. */
    @Implementation
    protected float getFittedZoomAtScreen(int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc == null ? 1f : fittedZoom(doc);
    }

    @Implementation
    protected boolean drawFrame(int docId, Bitmap b, float zoom, float left, float top, float right, float bottom, float sx, float sy, float ex, float ey) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || b == null) {
            return false;
        }
        Rect clip = new Rect((int) sx, (int) sy, (int) Math.ceil(sx + ex), (int) Math.ceil(sy + ey));
        doc.drawView(b, scale(), scrollX, scrollY, clip);
        return true;
    }

    @Implementation
    protected boolean drawPage(int docId, Bitmap b, int pageIndex, float zoom, float documentDpi) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || b == null || pageIndex < 0 || pageIndex >= doc.pageCount) {
            return false;
        }
        doc.drawPage(b, pageIndex);
        return true;
    }

    @Implementation
    protected boolean savePicturePage(int docId, String filePath, int pageIndex, float zoom, float documentDpi) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || pageIndex < 0 || pageIndex >= doc.pageCount) {
            return false;
        }
        float s = (zoom > 0 ? zoom : 1f) * (documentDpi > 0 ? documentDpi : dpi) / 1440f;
        Bitmap bitmap = Bitmap.createBitmap(Math.round(doc.pageWidth * s), Math.round(doc.pageHeight * s), Bitmap.Config.ARGB_8888);
        doc.drawPage(bitmap, pageIndex);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /** Finds the next (direction 3) or previous (1) match after the selection. */
    @Implementation
    protected void find(int docId, String queryString, boolean isMatchCase, boolean isMatchWholeWordsOnly, int direction) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return;
        }
        realObject.onNativeEvent(28, docId, 0, 0);
        if (!queryString.equals(query)) {
            query = queryString;
            match = -1;
        }
        matches = doc.findAll(queryString, isMatchCase, isMatchWholeWordsOnly);
        if (matches.isEmpty()) {
            match = -1;
            realObject.onNativeEvent(29, docId, 0, 0);
            return;
        }
        if (direction == 1) {
            match = match <= 0 ? matches.size() - 1 : match - 1;
        } else {
            match = match < 0 || match + 1 >= matches.size() ? 0 : match + 1;
        }
        int start = matches.get(match);
        doc.selStart = start;
        doc.selEnd = start + queryString.length();
        realObject.onNativeEvent(29, docId, match + 1, matches.size());
    }

    /** Scrolls the view to show the current match. */
    @Implementation
    protected void goToFindRange(int docId) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null || match < 0) {
            return;
        }
        float[] box = doc.rangeBox(doc.selStart, doc.selEnd);
        float x = (WriteEngineDocument.GAP + box[0]) * scale();
        if (x < scrollX || (WriteEngineDocument.GAP + box[2]) * scale() > scrollX + viewWidth) {
            moveTo(0, docId, x - viewWidth / 3f, scrollY);
        }
        float y = (doc.pageTop((int) box[4]) + box[1]) * scale();
        if (y < scrollY || y > scrollY + viewHeight) {
            moveTo(0, docId, scrollX, y - viewHeight / 3f);
        }
    }

    @Implementation
    protected int getFindTotalCount(int docId) {
        return matches.size();
    }

    @Implementation
    protected boolean isFindInfoChanged(int docId, String queryString, boolean isMatchCase, boolean isMatchWholeWordsOnly, int direction) {
        return !queryString.equals(query);
    }

    @Implementation
    protected void resetFindContext(int docId) {
        query = null;
        match = -1;
        matches = new ArrayList<>();
    }

    @Implementation
    protected ArrayList<Bounds> getVisibleBodyFindAreas(int docId) {
        ArrayList<Bounds> areas = new ArrayList<>();
        WriteEngineDocument doc = doc(docId);
        for (int i = 0; doc != null && query != null && i < matches.size(); i++) {
            addVisible(doc, areas, matches.get(i), matches.get(i) + query.length());
        }
        return areas;
    }

    @Implementation
    protected ArrayList<Bounds> getVisibleHeaderFooterFindAreas(int docId) {
        return new ArrayList<>();
    }

    @Implementation
    protected ArrayList<Bounds> getVisibleTextSelectionAreas(int docId) {
        ArrayList<Bounds> areas = new ArrayList<>();
        WriteEngineDocument doc = doc(docId);
        if (doc != null && doc.selStart >= 0) {
            addVisible(doc, areas, doc.selStart, doc.selEnd);
        }
        return areas;
    }

    private void addVisible(WriteEngineDocument doc, List<Bounds> areas, int start, int end) {
        float[] box = doc.rangeBox(start, end);
        if (box == null) {
            return;
        }
        float s = scale();
        float pageLeft = WriteEngineDocument.GAP * s - scrollX;
        float pageTop = doc.pageTop((int) box[4]) * s - scrollY;
        Bounds bounds = new Bounds();
        bounds.set(Math.round(pageLeft + box[0] * s), Math.round(pageTop + box[1] * s),
                Math.round(pageLeft + box[2] * s), Math.round(pageTop + box[3] * s));
        if (bounds.bottom > 0 && bounds.top < viewHeight && bounds.right > 0 && bounds.left < viewWidth) {
            areas.add(bounds);
        }
    }

    /** The selection's range; with none the range is not valid. */
    @Implementation
    protected void getRange(int docId, Range range) {
        WriteEngineDocument doc = doc(docId);
        range.mValid = doc != null && doc.selStart >= 0;
        range.mStart = range.mValid ? doc.selStart : 0;
        range.mEnd = range.mValid ? doc.selEnd : 0;
    }

    /** Sets the selection to length characters from startPosition (0, 0 leaves the caret at the start). */
    @Implementation
    protected void setRange(int docId, int startPosition, int length) {
        WriteEngineDocument doc = doc(docId);
        if (doc != null) {
            doc.selStart = startPosition;
            doc.selEnd = startPosition + length;
        }
    }

    @Implementation
    protected boolean hasSelection(int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc != null && doc.selStart >= 0 && doc.selEnd > doc.selStart;
    }

    @Implementation
    protected void removeSelection(int docId) {
        WriteEngineDocument doc = doc(docId);
        if (doc != null) {
            doc.selStart = -1;
            doc.selEnd = -1;
        }
    }

    @Implementation
    protected String getSelectedText(int docId) {
        return hasSelection(docId) ? doc(docId).text.substring(doc(docId).selStart, doc(docId).selEnd) : "";
    }

    /** The text from start, limit characters long (the engine's callers pass a count: TtsHelper, the dictionary). */
    @Implementation
    protected String getText(int docId, int start, int limit) {
        WriteEngineDocument doc = doc(docId);
        if (doc == null) {
            return null;
        }
        int s = Math.max(0, Math.min(start, doc.text.length()));
        return doc.text.substring(s, Math.max(s, Math.min(s + limit, doc.text.length())));
    }

    @Implementation
    protected int getStoryLength(int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc == null ? 0 : doc.text.length();
    }

    @Implementation
    protected boolean hasClipContents(int docId) {
        WriteEngineDocument doc = doc(docId);
        return doc != null && doc.clip != null;
    }

    @Implementation
    protected String getClipContents(int docId, int format) {
        WriteEngineDocument doc = doc(docId);
        return doc == null ? null : doc.clip;
    }
}
