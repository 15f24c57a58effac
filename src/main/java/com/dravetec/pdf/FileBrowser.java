package com.dravetec.pdf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordedor.BGFind;

import java.util.ArrayList;

/**
 * The path chooser's browser: the name field (edit_text) and the list of the current folder (mDirectory, shared
 * by every chooser) with the folders entered so far (directoryStack). mUpdateFiles reads the folder into the list.
 */
public class FileBrowser extends LinearLayout {
    public static AppFile mDirectory;
    public Activity mActivity;
    public EditText mEditText;
    public String mStartingFilename;
    public ListView mListView;
    public SaveFileAdapter adapter;
    public Handler mHandler;
    public boolean mFirstUpdate;
    public Runnable mUpdateFiles;
    public final ArrayList<AppFile> mFiles = new ArrayList<>();
    public ArrayList<AppFile> directoryStack = new ArrayList<>();

    public FileBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEditText = findViewById(BGFind.getIdid("edit_text"));
    }
}
