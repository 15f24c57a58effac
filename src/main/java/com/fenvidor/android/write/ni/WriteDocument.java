/*
 * Native document callbacks for a write document, plus its page-count and layouting flags. Shape
 * and chart events are keyed by section and shape index, while layout, find and page events carry
 * a viewer id or page index.
 */
package com.fenvidor.android.write.ni;

import com.tf.ni.NativeDocument;

public interface WriteDocument extends NativeDocument {
    int getTotalPageCount();
    boolean isLayouting();
    
    void onChartCloned(int sectionIndex, int shapeIndex);
    void onChartInserted(int sectionIndex, int shapeIndex);
    void onFindFinished(int viewerId, int pageIndex);
    void onFindStarted(int viewerId);
    void onLayoutEnded(int viewerId, int totalPageCount);
    void onLayoutStarted(int viewerId);
    void onLayouting(int viewerId, boolean isBackgroundLayouting);
    void onPageChanged(int pageIndex);
    void onReadyInternalClip(int sectionIndex, int shapeIndex);
    void onReplaceFinished(int viewerId, int pageIndex);
    void onReplaceStarted();
    void onShapeChanged(int sectionIndex, int shapeIndex);
    void onShapeGrouped(int sectionIndex, int shapeIndex);
    void onShapeInserted(int sectionIndex, int shapeIndex);
    void onShapeSelected(int viewerId, int selectedShapeType);
    void onShapeUngrouped(int sectionIndex, int shapeIndex);

    /**
     * Setters for the values read back by getTotalPageCount and isLayouting.
     */
    void setLayouting(boolean isLayouting);
    void setTotalPageCount(int totalPageCount);
}
