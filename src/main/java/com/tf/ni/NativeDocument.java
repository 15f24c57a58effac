package com.tf.ni;

/**
 * A document opened in the native engine. {@link NativeInterface} finds it by its id and passes
 * the engine's events on to these callbacks.
 */
public interface NativeDocument {

    int getDocId();

    int getDocType();

    /** 0 none, 1 loading, 2 loaded. */
    void setLoadState(int state);

    void onDocumentCreated(int docId);

    void onFilterStarted(int sessionId, int docClass, int docId, int flag);

    void onFiltering(int filterId, int sessionId, int docClass, int docId);

    void onFilterEnded(int sessionId, int docClass, int oldDocId, int result);

    void onRendered();

    void onZoomChanged();

    void onMoved();

    void onMovedBy(float offsetX, float offsetY);

    void onTextSearchSucessed();

    void onTextSearchFailed();

    void onNextTextSearchItem(boolean isLastItem);

    void onPreviousTextSearchItem(boolean isLastItem);

    void onPositionSelected();

    void onDocumentModified();

    void onDrawingCached();

    void onChartLoading();

    void onChartLoaded();

    void onActionErrorHappened(int actionId, int errorCode);

    void onUndoRedo(boolean undoEnable, int redoCount);

    void onPasted();

    void onHyperlinkRemoved();

    void onLowNativeMemory();
}
