/*
 * Declares what an action state exposes: visibility switches for copy/paste, share, save and
 * save-as, a PDF export setter, and a read-only flag. It also declares id lists for copy/paste and
 * share, plus actionStateRebuild to recompute the state.
 */
package com.fenvidor.android.common.app;

public abstract interface ActionState {
    public abstract void actionStateRebuild();
    public abstract int[] getCopyPastList();
    public abstract int[] getShareList();
    public abstract boolean isCopyPastVisible();
    public abstract boolean isReadOnlyMode();
    public abstract boolean isSaveAsVisible();
    public abstract boolean isSaveVisible();
    public abstract boolean isShareVisible();
    public abstract void setCopyPastVisible(boolean visible);
    public abstract void setPdfExportVisible(boolean pdfExportVisible);
    public abstract void setReadOnlyMode(boolean isReadonly);
    public abstract void setSaveAsVisible(boolean visible);
    public abstract void setSaveVisible(boolean visible);
    public abstract void setShareVisible(boolean visible);
}
