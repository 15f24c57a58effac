package com.dravetec.pdf;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dravetec.pdf.editor.DocListeners;
import com.dravetec.pdf.editor.NUIActivity;
import com.dravetec.pdf.editor.NUIDocViewPdf;
import com.sysafen.pdf.nomanland.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The reader screen of the app: opens the document of the intent's data (extras STARTED_FROM_EXPLORER,
 * START_PAGE, ALLOW_EDIT, FROM, UPDATE_ON_EXIT, CLOUD_FILE_ID) in an NUIDocViewPdf, inside the frame that
 * the app's own screens (share, signer) are pushed into.
 */
public class AppNUIActivity extends NUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.nuiMainFrameLayoutContainer);
        setContentView(container);
        Uri uri = getIntent().getData();
        String path = uri == null ? null : localPath(uri);
        if (path == null) {
            finish();
            return;
        }
        NUIDocViewPdf view = new NUIDocViewPdf(this);
        mDocView = view;
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.start(uri, path, new DocListeners.ActivityStateListener(this));
    }

    /**
     * The file path of the Uri: a file Uri's own path, otherwise a copy of the content in the app's cache
     * (named as the Uri's last segment); null when it can't be read.
     */
    private String localPath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(getCacheDir(), uri.getLastPathSegment() == null ? "document" : new File(uri.getLastPathSegment()).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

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
