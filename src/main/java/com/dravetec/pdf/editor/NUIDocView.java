package com.dravetec.pdf.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.solib.ArDkBitmap;
import com.artifex.solib.ArDkDoc;
import com.artifex.solib.ConfigOptions;
import com.artifex.solib.SODocSaveListener;
import com.artifex.solib.SOSearchListener;
import com.dravetec.pdf.ProgressHandler;
import com.dravetec.pdf.DocSaveHandler;
import com.dravetec.pdf.SearchHandler;
import com.sysafen.pdf.nomanland.reader.base.header.BaseViewHeader;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.BaseBottomEdit;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The document screen: inflates its layout (getLayoutId), puts the document view (createMainView) in it,
 * opens the document in a session and shows its pages. It handles the tool buttons, search, full screen,
 * go to page, save, save as, print and share; subclasses add what their kind of document has.
 */
public class NUIDocView extends FrameLayout implements View.OnClickListener, DocPageView.RenderListener {

    /** A tab of the tool bar: its name, its content and whether it shows. */
    public static class TabData {
        public final String name;
        public final int contentId;
        public final int visibility;

        public TabData(String name, int contentId, int visibility) {
            this.name = name;
            this.contentId = contentId;
            this.visibility = visibility;
        }
    }

    public SODocSession mSession;
    public SOFileState mFileState;
    public SOFileState mState;
    public ConfigOptions mDocCfgOptions = new ConfigOptions();
    public SODataLeakHandlers mDataLeakHandlers;
    public Uri mStartUri;
    public String mDocUserPath;
    /** Custom document data a host passes in; with it the save question offers a secure save. */
    public String mCustomDocdata;
    public BaseViewHeader mHeaderView;
    public BaseBottomEdit mBottomEdit;
    public NUIDocView mCurrentNUIDocView;
    public int mCurrentPageNum;
    public DocView mDocView;
    public SOEditText mSearchText;
    public View mSearchNextButton;
    public View mSearchPreviousButton;
    public int mPageCount;
    public PageAdapter mAdapter;
    public Object mDocStateListener;
    public boolean mEnableEditFile;
    public boolean mFullscreen;
    public boolean isTracked;
    public boolean mFinished;
    public boolean mIsSearching;
    public int mSearchCounter;
    public boolean mProgressIsScheduled;
    public ProgressDialog mSearchProgressDialog;
    public Runnable mShowHideKeyboardRunnable;
    public final ArrayList<ArDkBitmap> bitmaps = new ArrayList<>();
    public TabData[] mTabs;
    /** On a phone one tab shows, with the current tab's name; the others are picked from mListPopupWindow. */
    public View singleTabView;
    public ListPopupWindow mListPopupWindow;
    public String currentTab;

    public ToolbarButton mDrawButton;
    public ToolbarButton mDrawLineColorButton;
    public ToolbarButton mDrawLineThicknessButton;
    public ToolbarButton mDeleteInkButton;
    public ToolbarButton mUndoButton;
    public ToolbarButton mRedoButton;
    public ToolbarButton mSavePdfButton;
    public ToolbarButton mOpenPdfInButton;
    public View mCopyButton2;

    private boolean mStarted;
    private boolean mPasswordAsked;
    private TextView mPageText;

    public NUIDocView(Context context) {
        super(context);
        mCurrentNUIDocView = this;
    }

    public NUIDocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCurrentNUIDocView = this;
    }

    // ---- start

    /** Opens the document at path (uri is where it came from) and shows it. */
    public void start(Uri uri, String path, Object stateListener) {
        mStartUri = uri;
        mDocUserPath = path;
        mDocStateListener = stateListener;
        mDataLeakHandlers = new DocSaveHandler();
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mSearchText = findViewById(R.id.search_text_input);
        mPageText = findViewById(R.id.footer_page_text);
        mSearchNextButton = findViewById(R.id.search_next);
        if (mSearchNextButton != null) mSearchNextButton.setOnClickListener(this::onSearchNext);
        mSearchPreviousButton = findViewById(R.id.search_previous);
        if (mSearchPreviousButton != null) mSearchPreviousButton.setOnClickListener(this::onSearchPrevious);
        if (mSearchText != null) {
            mSearchText.setOnEditorActionListener(new EditorActionListener(this, 0));
            mSearchText.addTextChangedListener(new TextChangeWatcher(this, 0));
            mSearchText.setOnKeyListener(new KeyListener(this, 0));
        }
        initChildView();
        afterFirstLayoutComplete();
        setConfigurableButtons();
        mSession = new SODocSession((Activity) getContext());
        mSession.mPasswordListener = this::askPassword;
        mSession.addLoadListener(new SODocSession.SODocSessionLoadListener() {
            @Override
            public void onPageLoad(int pageNum) {
                onPageLoaded(pageNum);
            }

            @Override
            public void onDocComplete() {
            }

            @Override
            public void onError(int result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSelectionChanged() {
            }

            @Override
            public void onLayoutCompleted() {
            }
        });
        mSession.addLoadListener(new SessionLoadListener(this));
        mSession.addLoadListener(new DocLoadListener(this));
        mFileState = null;
        mSession.open(path);
        mFileState = mSession.mFileState;
        mState = mFileState;
        mStarted = true;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected PageAdapter createAdapter() {
        return new PageAdapter((Activity) getContext(), this, 1);
    }

    protected DocView createMainView(Activity activity) {
        return new DocView(activity);
    }

    /** Sets up the tool bars once the layout is in place. */
    protected void afterFirstLayoutComplete() {
        mUndoButton = (ToolbarButton) createToolbarButton(R.id.undo_button);
        mRedoButton = (ToolbarButton) createToolbarButton(R.id.redo_button);
        mCopyButton2 = createToolbarButton(R.id.copy_button2);
        ViewGroup container = findViewById(R.id.doc_inner_container);
        mDocView = createMainView((Activity) getContext());
        container.addView(mDocView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = createAdapter();
        TabData[] tabs = getTabData();
        if (tabs != null && tabs.length > 0) currentTab = tabs[0].name;
    }

    protected void initChildView() {
    }

    protected void setConfigurableButtons() {
    }

    /** Finds a tool bar button and makes this view its click listener; null when the layout lacks it. */
    public View createToolbarButton(int id) {
        View button = findViewById(id);
        if (button != null) button.setOnClickListener(this);
        return button;
    }

    public TabData[] getTabData() {
        return mTabs;
    }

    // ---- the document

    public ArDkDoc getDoc() {
        return mSession == null ? null : mSession.mDoc;
    }

    public DocView getDocView() {
        return mDocView;
    }

    public int getPageCount() {
        return mPageCount;
    }

    public String getDocFileExtension() {
        String ext = com.artifex.solib.g.q(mDocUserPath);
        return ext == null ? "" : ext;
    }

    private void askPassword() {
        final Activity activity = (Activity) getContext();
        View prompt = LayoutInflater.from(activity).inflate(R.layout.sodk_editor_password_prompt, null);
        final SOEditText input = prompt.findViewById(R.id.editTextDialogUserInput);
        // Asked again after a wrong password.
        if (mPasswordAsked) Toast.makeText(activity, R.string.sodk_editor_wrong_password, Toast.LENGTH_SHORT).show();
        mPasswordAsked = true;
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.sodk_editor_alert_dialog_style)
                .setView(prompt)
                .setTitle(R.string.sodk_editor_password_for_document)
                .setCancelable(false)
                .setPositiveButton(R.string.sodk_editor_ok, new PasswordDialogListener(this, input, 1))
                .setNegativeButton(R.string.sodk_editor_cancel, new PasswordDialogListener(this, input, 2))
                .create();
        Utilities.currentMessageDialog = dialog;
        dialog.show();
    }

    // ---- session events (SessionLoadListener reports the completion and errors)

    protected void onPageLoaded(int index) {
        mPageCount = Math.max(mPageCount, index + 1);
        layoutAfterPageLoad();
    }

    protected void layoutAfterPageLoad() {
    }

    /** The document has loaded: its pages are shown. */
    protected void onDocCompleted() {
        mPageCount = getDoc().n();
        mAdapter.mPageCount = mPageCount;
        layoutNow();
        updateUIAppearance();
    }

    /** The list of page pictures beside the pages; this reader shows none. */
    public DocListPagesView mDocPageListView;

    public boolean usePagesView() {
        return mDocPageListView != null;
    }

    public boolean isPageListVisible() {
        return mDocPageListView != null && mDocPageListView.getVisibility() == View.VISIBLE;
    }

    public void setCurrentPage(int page) {
        mCurrentPageNum = page;
        setPageNumberText();
    }

    /** The document's layout is done (DocLoadListener): the pages are laid out again. */
    public void onLayoutChanged() {
        layoutNow();
    }

    /** Lays the pages out again for the current page count. */
    public void layoutNow() {
        if (mDocView == null || getDoc() == null) return;
        if (mDocView.getPageCount() != mAdapter.getCount()) mDocView.setup(this, getDoc(), mAdapter);
        setPageNumberText();
        requestLayout();
    }

    @Override
    public void onRendered(DocPageView view, ArDkBitmap bitmap) {
        bitmaps.add(bitmap);
    }

    void onScrolled(int page) {
        if (page != mCurrentPageNum) {
            mCurrentPageNum = page;
            setPageNumberText();
        }
    }

    public void setPageNumberText() {
        if (mPageText != null) mPageText.setText(getPageNumberText());
    }

    public String getPageNumberText() {
        return (mCurrentPageNum + 1) + " / " + mPageCount;
    }

    /** A tap on a page that no mode takes: in full screen it brings the bars back. */
    void onSingleTapOnPage() {
        if (mFullscreen) showUI(true);
    }

    // ---- tool bars

    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (v == mUndoButton) onUndoButton(v);
        if (v == mRedoButton) onRedoButton(v);
        if (v == mCopyButton2) doCopy();
    }

    /** Switches to the tab named tabName. */
    public void changeTab(String tabName) {
        onTabChanging(currentTab, tabName);
        onTabChanged(tabName);
    }

    public void setSingleTabTitle(String title) {
        if (singleTabView == null) return;
        TextView text = singleTabView.findViewById(com.sysafen.pdf.nomanland.reader.R.id.tabText);
        if (text != null) text.setText(title);
    }

    /** Marks tab as the selected one (or not). */
    public void setOneTabColor(View tab, boolean selected) {
        if (tab != null) tab.setSelected(selected);
    }

    protected void onTabChanging(String oldTabName, String newTabName) {
    }

    protected void onTabChanged(String tabName) {
        currentTab = tabName;
    }

    protected boolean isRedactionMode() {
        return false;
    }

    protected void doCopy() {
    }

    protected void onConfigurationChange(Configuration newConfig) {
    }

    protected void onUndoButton(View v) {
        doUndo();
    }

    protected void onRedoButton(View v) {
        doRedo();
    }

    protected void doUndo() {
    }

    protected void doRedo() {
    }

    protected boolean hasUndo() {
        return true;
    }

    protected boolean hasRedo() {
        return true;
    }

    public void updateUIAppearance() {
        updateSaveUIAppearance();
        doUpdateCustomUI();
    }

    protected void updateSaveUIAppearance() {
        if (mFileState != null && getDoc() != null) mFileState.setHasChanges(getDoc().getHasBeenModified());
    }

    protected void updateToolbarButton(ToolbarButton button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /** Lets the app adjust its own widgets after the tool bars change. */
    public void doUpdateCustomUI() {
    }

    public static void setButtonColor(Button button, int color) {
        if (button == null) return;
        for (android.graphics.drawable.Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        button.setTextColor(color);
    }

    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setViewAndChildrenEnabled(group.getChildAt(i), enabled);
        }
    }

    protected int getTabSelectedColor() {
        return 0;
    }

    protected int getTabUnselectedColor() {
        return 0;
    }

    protected int getBorderColor() {
        return 0;
    }

    protected boolean shouldConfigureSaveAsPDFButton() {
        return true;
    }

    protected InputView getInputView() {
        return null;
    }

    protected void createReviewButtons() {
    }

    protected void createInsertButtons() {
    }

    protected void createInputView() {
    }

    protected void createEditButtons2() {
    }

    protected boolean inputViewHasFocus() {
        return false;
    }

    protected void onReflowButton(View v) {
    }

    protected void onSelectionChanged() {
        updateUIAppearance();
    }

    protected int getSignatureCount() {
        return 0;
    }

    protected void setESignatureModeOn(View v) {
    }

    protected void onAuthorButton() {
        final EditText author = new EditText(getContext());
        author.setText(getDoc().getAuthor());
        new AlertDialog.Builder(getContext(), R.style.sodk_editor_alert_dialog_style)
                .setView(author)
                .setPositiveButton(R.string.sodk_editor_ok, (d, w) -> getDoc().setAuthor(author.getText().toString()))
                .setNegativeButton(R.string.sodk_editor_cancel, null)
                .show();
    }

    /** Deletes the selected annotation. */
    public void onDeleteButton() {
        ArDkDoc doc = getDoc();
        if (doc == null || !doc.getSelectionCanBeDeleted()) return;
        doc.selectionDelete();
        mDocView.onReloadFile();
        updateUIAppearance();
    }

    // ---- search

    public boolean isSearchVisible() {
        View panel = findViewById(R.id.ln_search_view);
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    /** Shows the search panel. */
    public void onSearch() {
        View panel = findViewById(R.id.ln_search_view);
        if (panel != null) panel.setVisibility(View.VISIBLE);
        if (mSearchText != null) mSearchText.requestFocus();
    }

    /** A changed search text is looked for from the page shown. */
    public void setSearchStart() {
        ArDkDoc doc = getDoc();
        if (doc != null) doc.setSearchStart(mCurrentPageNum);
    }

    public void onSearchNext(View button) {
        doSearch(false);
    }

    public void onSearchPrevious(View button) {
        doSearch(true);
    }

    /** Finds the next (or previous) hit of the search text and shows it. */
    private void doSearch(boolean backwards) {
        final ArDkDoc doc = getDoc();
        if (doc == null || mIsSearching || mSearchText == null) return;
        Utilities.hideKeyboard(getContext(), mSearchText);
        doc.setSearchString(mSearchText.getText().toString());
        doc.setSearchListener(new SOSearchListener() {
            @Override
            public void found(int page, RectF box) {
                endSearch();
                mDocView.showRect(page, box);
                mCurrentPageNum = page;
                setPageNumberText();
            }

            @Override
            public void notFound() {
                endSearch();
                Utilities.showMessage((Activity) getContext(), "", getContext().getString(R.string.sodk_editor_no_more_found));
            }

            @Override
            public void cancelled() {
                endSearch();
            }
        });
        new SearchHandler(this, backwards, 0).run();
    }

    /** A search that is still running a second after it started shows its progress dialog (ProgressHandler). */
    public static void scheduleSearchProgress(NUIDocView view) {
        if (view.mProgressIsScheduled) return;
        view.mProgressIsScheduled = true;
        view.postDelayed(new ProgressHandler(view, view.mSearchCounter), 1000);
    }

    private void endSearch() {
        mIsSearching = false;
        if (mSearchProgressDialog != null && mSearchProgressDialog.isShowing()) mSearchProgressDialog.dismiss();
    }

    // ---- full screen

    public void onFullScreen(View v) {
        mFullscreen = true;
        showUI(false);
        onFullScreenHide();
    }

    protected void onFullScreenHide() {
    }

    protected void onFullScreenBack() {
    }

    public void showUI(boolean show) {
        View footer = findViewById(R.id.footer);
        if (footer != null) footer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void afterShowUI(boolean show) {
    }

    // ---- save, print, share, back

    protected void preSave() {
        prepareToGoBack();
    }

    protected void preSaveQuestion(Runnable yes, Runnable no) {
        if (yes != null) yes.run();
    }

    /**
     * Saves to the user's file behind a wait dialog; the result goes to SaveCompleteListener when the screen is
     * being left, else to SaveResultListener.
     */
    public void save(boolean leaving) {
        preSave();
        final String path = mFileState.mUserPath;
        ProgressDialog wait = Utilities.displayPleaseWaitWithCancel(getContext());
        SODocSaveListener listener = leaving ? new SaveCompleteListener(wait, this) : new SaveResultListener(wait, this);
        getDoc().saveTo(path, (result, info) -> listener.onComplete(result == 0 && !writeToStartUri(path) ? 1 : result, info));
    }

    /**
     * A content Uri that names no file the app can reach is read from a copy (FileUtilsJava); the saved copy goes
     * back to the Uri, so the user's own document holds the changes, as a file Uri's does (a Uri that names the
     * saved file itself gets the same bytes again). False when it can't be written.
     */
    private boolean writeToStartUri(String path) {
        if (mStartUri == null || mStartUri.getScheme() == null || "file".equals(mStartUri.getScheme())) return true;
        // read first: the Uri may stand for the saved file itself, which "wt" empties
        try {
            byte[] saved = java.nio.file.Files.readAllBytes(new File(path).toPath());
            try (OutputStream out = getContext().getContentResolver().openOutputStream(mStartUri, "wt")) {
                out.write(saved);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public void onSaveButton(View button) {
        preSaveQuestion(() -> save(false), null);
    }

    /** Save as PDF: a PDF copy of the document (with its changes) goes where the user picks (the handler's chooser). */
    public void onSavePDFButton() {
        preSaveQuestion(new SearchHandler(this, false, 1), () -> { });
    }

    public void showDialogSaveComplete() {
    }

    protected void reloadFile() {
    }

    public void onPrintButton(View button) {
        mDataLeakHandlers.printHandler((Activity) getContext(), getDoc(), new File(mDocUserPath).getName());
    }

    public void onShareButton() {
    }

    protected void prepareToGoBack() {
    }

    /** Back: a changed document asks whether to save first; then the activity decides how to leave. */
    public void onBackPressed() {
        prepareToGoBack();
        ArDkDoc doc = getDoc();
        if (doc != null && doc.getHasBeenModified()) {
            new SaveDialogRunnable(this).run();
        } else {
            goBack();
        }
    }

    void goBack() {
        Context context = getContext();
        if (context instanceof NUIActivity) ((NUIActivity) context).goBack();
    }

    // ---- activity lifecycle

    protected boolean usePauseHandler() {
        return true;
    }

    protected void onPauseCommon() {
    }

    public void onPause() {
        if (usePauseHandler()) onPauseCommon();
    }

    public void onResume() {
    }

    public void onDestroy() {
        mFinished = true;
        if (mSession != null) mSession.endSession();
    }

    public void onConfigurationChanged2(Configuration newConfig) {
        onConfigurationChange(newConfig);
    }
}
