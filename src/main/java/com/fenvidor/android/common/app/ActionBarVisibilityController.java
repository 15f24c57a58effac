/*
 * Hides action bar items according to a set of visibility flags. Subclasses supply the item IDs by
 * overriding the get...ID and get...List hooks, which the constructor reads once. Callers then
 * change flags with the setters and call actionStateRebuild. That call pushes every disabled group
 * to the IActionbarManager, setting each item INVISIBLE and registering it with addInvisibleItem.
 */
package com.fenvidor.android.common.app;

import android.view.View;

import com.fenvidor.android.common.widget.IActionbarManager;

public class ActionBarVisibilityController implements ActionState {
    protected boolean mReadOnlyMode = false;
    protected boolean mSaveVisible = true;
    protected boolean mSaveAsVisible = true;
    protected boolean mPdfExportVisible = true;
    protected boolean mShareVisible = true;
    protected boolean mCopyPasteVisible = true;
    protected IActionbarManager mActionbarManager;

    private int[] mCopyPasteList;
    private int[] mShareIdList;
    private int[] mReadOnlyInvisibleList;
    private int mSaveID;
    private int mSaveAsID;

    private int mPdfExportID;

    /**
     * The ID hooks are read only here, so an override that would later return different IDs has no
     * effect on an existing controller. The base hooks return 0 or null, which the rebuild treats
     * as no item to hide.
     */
    public ActionBarVisibilityController(IActionbarManager iActionbarManager) {
        mActionbarManager = iActionbarManager;
        mSaveAsID = getSaveAsID();
        mSaveID = getSaveID();
        mPdfExportID = getPdfExportID();
        mShareIdList = getShareList();
        mCopyPasteList = getCopyPastList();
        mReadOnlyInvisibleList = getReadOnlyInvisibleList();
    }

    /**
     * This method only hides items, so setting a flag back to true does not undo earlier hides
     * through it. Each hidden ID goes to both setItemVisibility and addInvisibleItem. An ID that
     * appears in several groups is hidden once for each group.
     */
    @Override
    public final void actionStateRebuild() {
        if (mActionbarManager == null) return;

        // Read-only mode hides its list regardless of the other flags. For example, with read-only
        // on and share visible, share IDs that are also in the read-only list are still hidden.
        if(mReadOnlyMode) {
            if (mReadOnlyInvisibleList != null) {
                for (int i = 0; i < mReadOnlyInvisibleList.length; i++) {
                    mActionbarManager.setItemVisibility(mReadOnlyInvisibleList[i], View.INVISIBLE);
                    mActionbarManager.addInvisibleItem(mReadOnlyInvisibleList[i]);
                }
            }
        }

        if (!mShareVisible && mShareIdList != null) {
            for (int i = 0; i < mShareIdList.length; i++) {
                mActionbarManager.setItemVisibility(mShareIdList[i], View.INVISIBLE);
                mActionbarManager.addInvisibleItem(mShareIdList[i]);
            }
        }

        if (!mCopyPasteVisible && mCopyPasteList != null) {
            for (int i = 0; i < mCopyPasteList.length; i++) {
                mActionbarManager.setItemVisibility(mCopyPasteList[i], View.INVISIBLE);
                mActionbarManager.addInvisibleItem(mCopyPasteList[i]);
            }
        }

        // Single IDs use 0 as the not-provided value, so a subclass that returns 0 from getSaveID
        // never enters this branch even when save is hidden.
        if (!mSaveVisible && mSaveID != 0) {
            mActionbarManager.setItemVisibility(mSaveID, View.INVISIBLE);
            mActionbarManager.addInvisibleItem(mSaveID);
        }

        if (!mSaveAsVisible && mSaveAsID != 0) {
            mActionbarManager.setItemVisibility(mSaveAsID, View.INVISIBLE);
            mActionbarManager.addInvisibleItem(mSaveAsID);
        }

        if (!mPdfExportVisible && mPdfExportID != 0) {
            mActionbarManager.setItemVisibility(mPdfExportID, View.INVISIBLE);
            mActionbarManager.addInvisibleItem(mPdfExportID);
        }
    }

    public int[] getCopyPastList() {return null;}
    public int getPdfExportID() {return 0;}
    public int[] getReadOnlyInvisibleList() {return null;}
    public int getSaveAsID() { return 0;}
    public int getSaveID() { return 0;}
    public int[] getShareList() { return null;}
    /**
     * These are plain accessors, and a changed flag takes effect only on the next
     * actionStateRebuild call.
     */
    public boolean isCopyPastVisible() {return mCopyPasteVisible;}
    public boolean isPdfExportVisible() {return mPdfExportVisible;}
    public boolean isReadOnlyMode() {return mReadOnlyMode;}
    public boolean isSaveAsVisible() {return mSaveAsVisible;}
    public boolean isSaveVisible() {return mSaveVisible;}
    public boolean isShareVisible() {return mShareVisible;}
    public void setCopyPastVisible(boolean copyPasteVisible) {mCopyPasteVisible = copyPasteVisible;}
    public void setPdfExportVisible(boolean pdfExportVisible) {mPdfExportVisible = pdfExportVisible;}
    public void setReadOnlyMode(boolean readOnlyMode) {mReadOnlyMode = readOnlyMode;}
    public void setSaveAsVisible(boolean saveAsVisible) {mSaveAsVisible = saveAsVisible;}
    public void setSaveVisible(boolean saveVisible) {mSaveVisible = saveVisible;}
    public void setShareVisible(boolean shareVisible) {mShareVisible = shareVisible;}
}
