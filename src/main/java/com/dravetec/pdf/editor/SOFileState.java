package com.dravetec.pdf.editor;

import java.io.File;

/**
 * The file behind an open document: the path it was opened from, the user's own path (where Save writes)
 * and the internal working path.
 */
public class SOFileState {
    public String mUserPath;
    public String mOpenedPath;
    public String mInternalPath;
    private boolean mHasChanges;
    /** When the file was last saved or opened, and what the file database keeps of its AppFile (serialized). */
    public long mLastAccess;
    public String mForeignData;
    /** Where a picture of its first page is kept (createThumbnail). */
    public String mThumbnail;

    public SOFileState(String userPath) {
        mUserPath = userPath;
        mOpenedPath = userPath;
        mInternalPath = userPath;
    }

    public String getOpenedPath() {
        return mOpenedPath;
    }

    public String getUserPath() {
        return mUserPath;
    }

    public void setHasChanges(boolean changes) {
        mHasChanges = changes;
    }

    public boolean hasChanges() {
        return mHasChanges;
    }

    /** After a save: the user's file now holds the changes. */
    public void saveFile() {
        mHasChanges = false;
        mOpenedPath = mUserPath;
    }

    /** After a save-as to another path: that path becomes the user's file. */
    public void setUserPath(String path) {
        mUserPath = path;
        mOpenedPath = path;
    }

    public void closeFile() {
        mHasChanges = false;
    }

    /** Writes this state into the file database. */
    public void saveToDatabase() {
        com.dravetec.pdf.ElementAppender.Database.mDatabase.setValue(this);
    }

    public String getName() {
        return new File(mUserPath).getName();
    }
}
