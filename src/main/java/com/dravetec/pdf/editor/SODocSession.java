package com.dravetec.pdf.editor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.MuPDFDoc;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads a document in the background and tells its listeners. A file the document library can't open (of no
 * kind it reads, or unreadable) ends in onError.
 */
public class SODocSession {
    /** Error code for a file the library cannot open. */
    public static final int ERROR_OPEN = 1;

    public interface SODocSessionLoadListener {
        void onPageLoad(int pageNum);

        void onDocComplete();

        void onError(int result);

        void onCancel();

        void onSelectionChanged();

        void onLayoutCompleted();
    }

    public interface PasswordListener {
        /** The document needs a password: ask for it and call providePassword. */
        void onPasswordRequired();
    }

    public final Activity mActivity;
    public ArDkDoc mDoc;
    public String mUserPath;
    public SOFileState mFileState;
    public boolean mOpen;
    public boolean mCancelled;
    public boolean mIsPasswordProtected;
    public final CopyOnWriteArrayList<SODocSessionLoadListener> mListeners = new CopyOnWriteArrayList<>();
    public PasswordListener mPasswordListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SODocSession(Activity activity) {
        mActivity = activity;
        PDFBoxResourceLoader.init(activity.getApplicationContext());
        MuPDFDoc.appContext = activity.getApplicationContext();
    }

    public void addLoadListener(SODocSessionLoadListener listener) {
        mListeners.add(listener);
    }

    public void removeLoadListener(SODocSessionLoadListener listener) {
        mListeners.remove(listener);
    }

    /** Opens the file in the background; listeners hear onDocComplete, onError or a password request. */
    public void open(String path) {
        mUserPath = path;
        mFileState = new SOFileState(path);
        mOpen = true;
        new Thread(() -> {
            MuPDFDoc doc = MuPDFDoc.i1(path);
            mHandler.post(() -> {
                if (mCancelled || !mOpen) {
                    doc.close();
                    return;
                }
                if (doc.n() == 0 && !doc.needsPassword()) {
                    for (SODocSessionLoadListener listener : mListeners) listener.onError(ERROR_OPEN);
                    return;
                }
                mDoc = doc;
                if (doc.needsPassword()) {
                    mIsPasswordProtected = true;
                    if (mPasswordListener != null) mPasswordListener.onPasswordRequired();
                } else {
                    loaded();
                }
            });
        }).start();
    }

    /** Tries a password; true (and the document loads) when it is the right one, else the password is asked again. */
    public boolean providePassword(String password) {
        if (!mDoc.providePassword(password)) {
            if (mPasswordListener != null) mPasswordListener.onPasswordRequired();
            return false;
        }
        loaded();
        return true;
    }

    private void loaded() {
        for (int i = 0; i < mDoc.n(); i++) {
            for (SODocSessionLoadListener listener : mListeners) listener.onPageLoad(i);
        }
        for (SODocSessionLoadListener listener : mListeners) listener.onDocComplete();
        for (SODocSessionLoadListener listener : mListeners) listener.onLayoutCompleted();
    }

    /** Stops loading: listeners hear onCancel. */
    public void abort() {
        mCancelled = true;
        if (mDoc != null) mDoc.abortLoad();
        for (SODocSessionLoadListener listener : mListeners) listener.onCancel();
    }

    /** Saves a picture of the document's first page for the file's state (into the cache's thumbnails folder). */
    public void createThumbnail(SOFileState state) {
        if (mDoc == null || mDoc.n() == 0) return;
        File folder = new File(mActivity.getCacheDir(), "thumbnails");
        File thumbnail = new File(folder, Integer.toHexString(state.mUserPath.hashCode()) + ".png");
        try {
            android.graphics.Bitmap page = mDoc.getPage(0).render(0.25f).d();
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                page.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            state.mThumbnail = thumbnail.getPath();
        } catch (IOException e) {
            state.mThumbnail = null;
        }
    }

    public ArDkDoc getDoc() {
        return mDoc;
    }

    public SOFileState getFileState() {
        return mFileState;
    }

    public void endSession() {
        mOpen = false;
        mListeners.clear();
        if (mDoc instanceof MuPDFDoc) ((MuPDFDoc) mDoc).close();
    }
}
