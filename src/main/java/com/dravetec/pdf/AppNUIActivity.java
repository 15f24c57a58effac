package com.dravetec.pdf;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dravetec.pdf.editor.DocListeners;
import com.dravetec.pdf.editor.NUIActivity;
import com.dravetec.pdf.editor.NUIDocViewPdf;
import com.sysafen.pdf.nomanland.reader.R;

/**
 * The reader screen of the app: opens the document of the intent's data (extras STARTED_FROM_EXPLORER,
 * START_PAGE, ALLOW_EDIT, FROM, UPDATE_ON_EXIT, CLOUD_FILE_ID) in an NUIDocViewPdf, inside the frame that
 * the app's own screens (share, signer) are pushed into.
 */
public abstract class AppNUIActivity extends NUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.nuiMainFrameLayoutContainer);
        setContentView(container);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : getFilePath();
        if (path == null) {
            finish();
            return;
        }
        NUIDocViewPdf view = new NUIDocViewPdf(this);
        mDocView = view;
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.start(uri, path, new DocListeners.ActivityStateListener(this));
    }

    /** The path of the intent's document, the one file this screen opens, saves and hands on. */
    public abstract String getFilePath();

    /** After loading, the document shows the START_PAGE page (0-based). */
    @Override
    public void onDocLoaded() {
        int startPage = getIntent().getIntExtra("START_PAGE", 0);
        if (startPage > 0 && mDocView != null) mDocView.getDocView().post(() -> mDocView.getDocView().scrollToPage(startPage, false));
    }

    @Override
    public void goBack() {
        checkSetAppDefault();
    }

    /** Before leaving, the app may ask to be the default reader; here it just leaves. */
    public void checkSetAppDefault() {
        exitActivity();
    }

    public void exitActivity() {
        finish();
    }
}
