package com.dravetec.pdf;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravetec.pdf.editor.SOFileState;

/** Holds the reader's file database (Database). */
public final class ElementAppender {

    /** What the reader keeps about the files it saved: last access time and the file's serialized AppFile, by path. */
    public static final class Database {
        public static Database mDatabase;
        private final SharedPreferences mPreferences;

        private Database(Context context) {
            mPreferences = context.getSharedPreferences("fileDatabase", Context.MODE_PRIVATE);
        }

        /** Opens the database once (kept in mDatabase). */
        public static void init(Context context) {
            if (mDatabase == null) mDatabase = new Database(context.getApplicationContext());
        }

        /** The state kept for path; a new one when there is none and create is set (else null). */
        public SOFileState stateForPath(String path, boolean template, boolean create) {
            if (!create && !mPreferences.contains(path + ":access")) return null;
            SOFileState state = new SOFileState(path);
            state.mLastAccess = mPreferences.getLong(path + ":access", 0L);
            state.mForeignData = mPreferences.getString(path + ":data", null);
            return state;
        }

        public void setValue(SOFileState state) {
            mPreferences.edit()
                    .putLong(state.mUserPath + ":access", state.mLastAccess)
                    .putString(state.mUserPath + ":data", state.mForeignData)
                    .apply();
        }
    }
}
