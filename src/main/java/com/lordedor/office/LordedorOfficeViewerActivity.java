/*
 * Displays one document and runs its whole life cycle. onCreate builds the window, then setupViews
 * loads the native graphics libraries, creates LordedorOfficeEngineView, and either takes over an
 * engine retained across a configuration change or starts an open. The open runs on
 * AsyncFileOpenTask, or on the UI thread when the enable_debug preference is set. It copies
 * non-file URIs to a temp file, optionally decrypts through a DRMHandler, and leaves a result code
 * that updateOpenResult turns into the content view, a password prompt or an error message. mPath,
 * mResult and mLordedorOfficeView are shared by the UI thread, the open task and the close thread.
 * On destroy the read position goes into the History SQLite table and the engine is closed, unless
 * it was handed on; save-as copies run on SaveAsThread and report back through MessageHandler.
 */
package com.lordedor.office;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordedor.drm.DRMException;
import com.lordedor.drm.DRMFile;
import com.lordedor.drm.DRMHandler;
import com.tf.base.DebugLog;
import com.tf.common.util.NativeLibraryLoader;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionState;
import com.fenvidor.android.common.app.Marker;
import com.fenvidor.android.common.dialog.OnOkListener;
import com.fenvidor.android.common.dialog.ShareImagesDialog;
import com.fenvidor.android.common.helper.SBeamModeObserver;
import com.fenvidor.android.common.helper.SBeamUrisCallback;
import com.fenvidor.android.common.helper.SbeamHelper;
import com.fenvidor.android.common.provider.TFFileProvider;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.MediaPathUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.ViewUtils;
import com.fenvidor.android.common.util.samsung.SamsungUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Viewer activity for one document. It opens the file through LordedorOfficeEngineView and records
 * the outcome in mResult, where 0 means opened. After a successful open it hands the engine to the
 * next instance on a configuration change (KeepedInfo) instead of reopening. It also hosts the
 * find, zoom, share and print menus.
 */
public class LordedorOfficeViewerActivity extends ActionFrameWorkActivity implements SBeamUrisCallback {
    /**
     * Overwritten in onCreate from the "enable_debug" preference. When true, setupViews waits
     * until the debugger dialog is dismissed, and both open and close run synchronously on the UI
     * thread instead of on worker threads.
     */
    private static boolean ENABLE_DEBUG = false;
    private static final String TAG = "LordedorViewerActivity";
    private static final String TFM_MIMETYPE_FOR_SBEAM = "text/DirectSharePolarisViewer";
    /**
     * Percent steps offered by the zoom dialog. A chosen index maps to ZOOM_VALUES[index] / 100,
     * so index 4 gives 200 and setScale(2.0f, true).
     */
    private static final int[] ZOOM_VALUES = {25, 50, 75, 100, 200, 300, 400, 500};
    /**
     * Bundle key under which print() passes the document's file name to HwpPrintAction.
     */
    public static String KEY_DOCUMENT_NAME = "document_name";
    public static String KEY_DOCUMENT_SESSION = "document_session";

    /**
     * Ids for showDialog and removeDialog; onCreateDialog builds the dialog for each id the first
     * time it is shown.
     */
    private static final int DIALOG_PASSWORD = 1;
    private static final int DIALOG_ZOOM = 2;
    private static final int DIALOG_SAVE_AS_PROGRESS = 3;
    private static final int DIALOG_WAIT_FOR_DEBUGGER = 4;
    private static final int DIALOG_INSTALL_PROGRESS = 5;
    private static final int DIALOG_LOADING_DOCUMENT = 6;

    /**
     * Request codes for startActivityForResult. onActivityResult saves a copy for code 1, reopens or
     * finishes for code 2, and finishes for REQUEST_ERROR_ACTIVITY.
     */
    private static final int ACTIVITY_REQUEST_DRM_AGENT_CHECK = 2;
    private static final int ACTIVITY_REQUEST_SAVE_AS = 1;

    /**
     * 0x1001 is 4097, distinct from the two request codes above; onActivityResult finishes the
     * activity when a result arrives with it.
     */
    public static final int REQUEST_ERROR_ACTIVITY = 0x00001001;

    /**
     * Message codes shared by MessageHandler (as msg.what) and AsyncFileOpenTask (as progress
     * values). openFile publishes the literals 4 and 5, which equal MSG_INSTALL_APPDATA_STARTED
     * and MSG_INSTALL_APPDATA_DONE.
     */
    private static final int MSG_SAVE_AS_START = 1;
    private static final int MSG_SAVE_AS_PROGRESS = 2;
    private static final int MSG_SAVE_AS_DONE = 3;
    private static final int MSG_INSTALL_APPDATA_STARTED = 4;
    private static final int MSG_INSTALL_APPDATA_DONE = 5;

    /**
     * DRM results start at 100, apart from the engine codes 2 to 12 that updateOpenResult maps to
     * messages; openDrmFile returns ERROR_DRM_OPEN_EXCEPTION.
     */
    protected static final int ERROR_DRM_OPEN_EXCEPTION = 100;
    protected static final int ERROR_DRM_OPEN_COUNT_EXCEEDED = 101;
    protected static final int ERROR_DRM_PRINT_COUNT_EXCEEDED = 102;
    protected static final int ERROR_DRM_LICENSE_EXPIRED = 103;

    private boolean mIsFinishViewPagination = false;
    private boolean mIsPreviewMode;
    private boolean mIsRTL;

    /**
     * Starts at 1 rather than 0, so onResume, onDestroy and onRetainNonConfigurationInstance treat
     * the document as unopened until an open returns 0. doInBackground sets -1 while the open
     * runs, and the setupViews restore path sets 0 directly.
     */
    int mResult = 1;
    private AlertDialog mDialog;
    private ProgressDialog mLoadingProgressDialog;
    ProgressDialog mSaveAsProgressDialog;
    /**
     * Created by saveAs but started only from onPrepareDialog through onSaveAsShowed, so the copy
     * never begins before the progress dialog exists; cleared on completion or cancel.
     */
    LordedorOfficeViewerActivity.SaveAsThread mSaveAsThread;
    LordedorOfficeViewerActivity.MessageHandler mMessageHandler;
    private LordedorOfficeViewerActivity.IHwpErrorListener mErrorListener;

    /**
     * -1 unless a file-scheme intent carries an "offset" extra; content URIs never set it.
     */
    int mInitialPositionFromIntent;
    LordedorOfficeViewerActivity.History mHistory;
    /**
     * True by default and set false when openFile copies a non-file URI to a temp file. It hides
     * the add-bookmark menu item and blocks addBookmark.
     */
    boolean mIsLocalFile;
    LordedorOfficeEngineView mLordedorOfficeView;
    private RelativeLayout mFrame;
    ImageButton mFindCancelButton;
    ImageButton mFindNextButton;
    ImageButton mFindPrevButton;
    LinearLayout mFindPanel;
    EditText mFindEditText;
    SearchView mSearchView;
    SeekBar mSeekBar;
    TextView mCurrentPage;
    private MenuItem mSearchMenuItem;
    String mPassword;
    /**
     * Null until openFile fills it from the intent. openDrmFile may replace it with the decrypted
     * temp path, and closeFile resets it. A non-null value makes a later openFile call skip
     * straight to the engine open.
     */
    protected String mPath;
    /**
     * Display name used for the title and the save-as name. It stays null for content URIs, so
     * updateTitle falls back to the app name.
     */
    protected String mPathForTitle;

    /**
     * Set only by openDrmFile, to the decrypted copy that closeFile deletes.
     */
    private File mTempFile;
    private int mPageToastXoffset;
    private int mPageToastYoffset;
    /**
     * Written by both toggleTopPanel and toggleBottomPanel. Because they toggle one after the
     * other, it ends up reflecting the bottom panel's new state.
     */
    boolean mIsPanelVisible;
    /**
     * Created during construction, which runs on the main thread, so posted runnables (keyboard
     * delay, syncOpenFile) run on the UI thread.
     */
    final Handler mHandler = new Handler();
    SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener;
    PowerManager.WakeLock mWakeLock;
    /**
     * Set once onRetainNonConfigurationInstance hands the engine to the next instance. onDestroy
     * then skips saving the position and closing the file, because the new instance now uses that
     * engine.
     */
    boolean mEngineRetained;
    private Toast mWarningToast;
    /**
     * Set by asyncOpenFile and cleared when the open finishes or in onDestroy. While it is non-null,
     * back presses never reach super.onBackPressed().
     */
    AsyncTask<?, ?, ?> mFileOpenTask = null;
    AsyncTask<?, ?, ?> mFileCloseTask = null;
    private Menu mMenu;

    private IHncActivityListener mHncActivityListener = null;

    // S-Beam Mode
    private SbeamHelper mSbeamHelper = null;
    private SBeamModeObserver mSbeamObserver = null;

    /**
     * True between onPause and onResume; exposed through isOnPause.
     */
    protected boolean isPauseState = false;
    /**
     * Set through setErrorHandling. When true, updateOpenResult sends every failure code to
     * mErrorListener instead of showing dialogs, including code 11, which would otherwise open the
     * password prompt.
     */
    protected boolean isSdkErrorHandling = false;

    public LordedorOfficeViewerActivity() {
        // Built in the constructor on the main thread, so messages that SaveAsThread sends from
        // its worker thread are handled on the UI thread.
        mMessageHandler = new LordedorOfficeViewerActivity.MessageHandler(this);
    }

    /**
     * Suffix for the temp copy of a non-file URI. An empty string (unlike null, which makes
     * File.createTempFile use ".tmp") leaves the temp name without an extension.
     */
    public String getSuffix() {
        return "";
    }

    /**
     * Clearing mSaveAsThread leaves onSaveAsCanceled nothing to interrupt once the save has
     * finished. The progress dialog is removed, not only dismissed, so the next save-as builds a
     * new one through onCreateDialog.
     */
    public void onSaveAsDone(int result) {
        // The dialog may already have been removed by a cancel; the thread reference is cleared
        // either way.
        if (mSaveAsProgressDialog != null) {
            mSaveAsProgressDialog.setProgress(result);
            removeDialog(DIALOG_SAVE_AS_PROGRESS);
            mSaveAsProgressDialog = null;
            if (Constants.DEBUG) {
                Log.d("LordedorViewerActivity", "saveAsDone: " + result);
            }
        }

        mSaveAsThread = null;
    }

    /**
     * SaveAsThread sends 0 with its start message, so this resets the bar to zero before the first
     * progress update.
     */
    public void onSaveAsStart(int result) {
        if (mSaveAsProgressDialog != null) {
            mSaveAsProgressDialog.setProgress(result);
            if (Constants.DEBUG) {
                Log.d("LordedorViewerActivity", "saveAsStart: " + result);
            }
        }

    }

    /**
     * Runs on the AsyncFileOpenTask worker with that task, or on the UI thread with null from
     * syncOpenFile. It returns 1 whenever the task is found cancelled,
     * LordedorOfficeEngine.E_FILE_IO on an IOException, and otherwise the code from the engine
     * open.
     */
    public int openFile(LordedorOfficeViewerActivity.AsyncFileOpenTask fileOpenTask) {
        Resources resources = this.getResources();
        File filesDir = this.getFilesDir();
        // On a password retry mPath is already set, so app-data installation, engine start and the
        // URI copy are all skipped and only the open below repeats with the new mPassword.
        if (this.mPath == null) {
            try {
                // Cancellation is checked between each slow step, so onDestroy's cancel(true)
                // stops the work early. Returning 1 keeps mResult non-zero, so no position is
                // saved and no thumbnail is written.
                if (fileOpenTask != null && fileOpenTask.isCancelled()) {
                    return 1;
                }

                final int timestampResId = R.raw.hancomviewer_timestamp;
                InputStream is = resources.openRawResource(timestampResId);
                // needAppDataUpdate consumes the timestamp stream, so it is closed and reopened
                // before installAppData needs it again from the start.
                if (LordedorOfficeEngine.needAppDataUpdate(is, filesDir)) {
                    if (fileOpenTask != null) {
                        // Published through AsyncTask progress to onProgressUpdate, which changes
                        // the loading dialog's message while the data installs; 5 later restores
                        // it.
                        fileOpenTask.sendMessage(4);
                    }

                    if (Constants.DEBUG) {
                        Log.d("LordedorViewerActivity", "install app data");
                    }

                    is.close();
                    is = resources.openRawResource(timestampResId);
                    LordedorOfficeEngine.installAppData(this, null, is, filesDir);
                    if (fileOpenTask != null) {
                        fileOpenTask.sendMessage(5);
                    }
                }

                is.close();
                if (fileOpenTask != null && fileOpenTask.isCancelled()) {
                    return 1;
                }

                // The engine is started before any open; closeFile's LordedorOfficeEngine.finish()
                // ends it.
                LordedorOfficeEngine.start(filesDir);
                if (fileOpenTask != null && fileOpenTask.isCancelled()) {
                    return 1;
                }

                Intent intent = this.getIntent();
                Uri uri = intent.getData();
                if (uri != null) {
                    // Any scheme other than "file" (for example content) is streamed into
                    // filesDir/hnc/tmp, because the engine open below takes a filesystem path. A
                    // URI without a scheme makes getScheme() null; that exception reaches the
                    // generic catch, which only logs.
                    if (!uri.getScheme().equals("file")) {
                        File intentFile = new File(filesDir, "hnc/tmp");
                        File tempFile = File.createTempFile(uri.toString().replace('/', '.') + "-", this.getSuffix(), intentFile);
                        InputStream uriIs = this.getContentResolver().openInputStream(uri);
                        OutputStream os = new FileOutputStream(tempFile);
                        // 8 KB copy buffer. A cancel is detected at most one buffer after it is
                        // requested.
                        byte[] buffer = new byte[8192];

                        while(true) {
                            int read = uriIs.read(buffer);
                            // read returns -1 at end of stream; read <= 0 also treats a 0-byte
                            // read as the end. mPath and mIsLocalFile are set only after the full
                            // copy.
                            if (read <= 0) {
                                uriIs.close();
                                os.close();
                                this.mPathForTitle = null;
                                this.mPath = tempFile.getAbsolutePath();
                                this.mIsLocalFile = false;
                                break;
                            }

                            // Both streams are closed before returning 1 so no descriptor stays
                            // open after a cancelled copy.
                            if (fileOpenTask != null && fileOpenTask.isCancelled()) {
                                uriIs.close();
                                os.close();
                                return 1;
                            }

                            os.write(buffer, 0, read);
                        }
                    } else {
                        // File URIs are opened in place; only these carry a title name and the
                        // optional "offset" extra.
                        this.mPath = uri.getPath();
                        this.mPathForTitle = new File(this.mPath).getName();
                        if (intent.hasExtra("offset")) {
                            this.mInitialPositionFromIntent = intent.getIntExtra("offset", -1);
                        }
                    }
                }
            } catch (IOException ioe) {
                // Returns E_FILE_IO, which updateOpenResult does not list, so it ends in the
                // header check and an invalid-format or secured-document message.
                Log.w("LordedorViewerActivity", "openFile", ioe);
                if (Constants.DEBUG) {
                    Log.d("LordedorViewerActivity", Log.getStackTraceString(ioe));
                }
                return LordedorOfficeEngine.E_FILE_IO;
            } catch (Exception exception) {
                // Non-I/O exceptions are only logged; execution continues to the open below with
                // whatever mPath holds.
                if (Constants.DEBUG) {
                    Log.d("LordedorViewerActivity", "openFile: " + Log.getStackTraceString(exception));
                }
            }
        }

        // set s-beam uris
        if (DeviceModelChecker.isSamsungDevice()) {
            // Registers the opened file's URI for beaming on devices the checker reports; runs on
            // whichever thread called openFile.
            this.setSBeamUris();
        }

        if (fileOpenTask != null && fileOpenTask.isCancelled()) {
            return 1;
        } else {
            // The build flag chooses whether a DRMHandler gets the first look at the file before
            // the engine opens it.
            return this.getResources().getBoolean(R.bool.build_config_enable_drm) ? this.openDrmFile(fileOpenTask) : this.mLordedorOfficeView.open(this, this.mPath, this.mPassword);
        }
    }

    /**
     * Writes a 480x522 thumbnail into a cache folder derived from the intent URI, then broadcasts
     * SAVE_THUMBNAIL. Password-protected documents are skipped, and an IOException while writing
     * returns before the broadcast.
     */
    public void saveThinkfreeThumbnail() {
        if (this.mLordedorOfficeView != null) {
            if (this.mPassword == null || this.mPassword.equals("")) {
                String thumb = StorageFileUtils.getThumbnailCachePath(this, this.getIntent().getData());
                new File(thumb).mkdirs();
                thumb = thumb + File.separator + "thumbnail.png";
                if (Constants.DEBUG) {
                    Log.d("LordedorViewerActivity", "thumbnail: " + thumb);
                }

                try {
                    OutputStream out = new FileOutputStream(thumb);
                    this.mLordedorOfficeView.saveThumbnail(out, 480, 522);
                    out.close();
                } catch (IOException e) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
                // Outside debug builds the broadcast is limited to this app's own package.
                if (!DebugLog.isDebugEnabled()) {
                    intent.setPackage(this.getPackageName());
                }

                this.sendBroadcast(intent);
            }
        }
    }

    /**
     * Called on the UI thread after each open attempt. On 0 it attaches the engine view and sets
     * the title. Otherwise it chooses between the SDK listener, the password prompt, or an error
     * dialog built from a generic prefix and a specific reason.
     */
    public void updateOpenResult() {
        if (this.mResult == 0) {
            this.updateContentView();
            this.updateTitle();
            this.onOpenFile();
        } else {
            if (Constants.DEBUG) {
                Log.d("LordedorViewerActivity", "error code: " + this.mResult);
            }

            int mResId;
            // In SDK error mode the loading and pagination dialogs are cleared and only the
            // listener is told; no message is shown here.
            if (isSdkErrorHandling) {
                removeDialog(DIALOG_LOADING_DOCUMENT);
                mLoadingProgressDialog = null;

                if (mLordedorOfficeView != null)
                    mLordedorOfficeView.dismissPaginationDialog();

                if (mErrorListener != null)
                    mErrorListener.onErrorCode(mResult);
            } else if (this.mPassword == null && this.mResult == 11) {
                this.showDialog(DIALOG_PASSWORD);
                // -1 is DialogInterface.BUTTON_POSITIVE; OK starts disabled until the TextWatcher
                // from onCreateDialog sees non-empty text.
                if (this.mDialog.getButton(-1) != null) {
                    this.mDialog.getButton(-1).setEnabled(false);
                }
            } else {
                removeDialog(DIALOG_LOADING_DOCUMENT);
                mLoadingProgressDialog = null;

                if (mLordedorOfficeView != null)
                    mLordedorOfficeView.dismissPaginationDialog();

                // The message is the cant_open_file prefix plus a reason. For example mResult 4
                // gives the prefix followed by the unknown-format text.
                String msg = this.getResources().getString(R.string.lordedor_viewer_cant_open_file);
                if (this.mResult == 2) {
                    mResId = R.string.lordedor_viewer_file_not_found;
                } else if (this.mResult == 3) {
                    mResId = R.string.lordedor_viewer_read_error;
                } else if (this.mResult == 4) {
                    mResId = R.string.lordedor_viewer_unknown_format;
                } else if (this.mResult == 6) {
                    mResId = R.string.lordedor_viewer_wrong_password;
                } else if (this.mResult == 8) {
                    mResId = R.string.lordedor_viewer_has_digital_signature;
                } else if (this.mResult == 9 || this.mResult == 10) {
                    mResId = R.string.lordedor_viewer_has_drm;
                } else if (this.mResult == 11) {
                    mResId = R.string.lordedor_viewer_wrong_password;
                } else if (this.mResult == 12) {
                    mResId = R.string.lordedor_viewer_hwpml_is_not_supported;
                } else if (this.mResult == ERROR_DRM_OPEN_EXCEPTION) {
                    mResId = R.string.lordedor_viewer_drm_open_exception;
                } else if (this.mResult == ERROR_DRM_OPEN_COUNT_EXCEEDED) {
                    mResId = R.string.lordedor_viewer_drm_open_count_exceeded;
                } else if (this.mResult == ERROR_DRM_PRINT_COUNT_EXCEEDED) {
                    mResId = R.string.lordedor_viewer_drm_print_count_exceeded;
                } else if (this.mResult == ERROR_DRM_LICENSE_EXPIRED) {
                    mResId = R.string.lordedor_viewer_drm_license_expired;
                } else {
                    // Codes not listed, such as 1 after a cancel or E_FILE_IO, drop the prefix and
                    // choose by the file header. A null mPath makes isNaskaDRMFile return false,
                    // so the invalid-format text is used.
                    mResId = isNaskaDRMFile(this.mPath) ? R.string.msg_secured_document_not_supported : R.string.msg_invalid_format;
                    msg = "";
                }

                msg = msg + this.getResources().getString(mResId);
                LordedorOfficeViewerUtils.showErrorDlg(this, msg, this);
            }
        }

    }

    /**
     * Returns the extension with its dot, for example "a.hwp" gives ".hwp". A name without a dot
     * makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
     */
    public String getSuffix(String filename) {
        return filename.substring(filename.lastIndexOf("."));
    }

    /**
     * Adds a menu item whose label and icon come from the first activity in this package matching
     * the intent's action, not from the intent's own target. The item launches the filtered intent
     * itself.
     */
    private void addExtraActionMenu(Menu menu, final int groupId, int showAsAction, Intent intent) {
        intent = this.toLaunchableIntent(intent);
        if (intent != null) {
            // The lookup intent carries only the action and this package, so data, type and extras
            // of the real intent play no part in finding the label.
            Intent temp = new Intent(intent.getAction());
            temp.setPackage(getPackageName());
            PackageManager pm = getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(temp, 0);
            // No matching activity in this package means no item is added.
            if (list.size() > 0) {
                ResolveInfo resInfo = list.get(0);
                Drawable icon = resInfo.activityInfo.loadIcon(pm);
                String title = (String) resInfo.activityInfo.loadLabel(pm);
                MenuItem item = menu.add(0, groupId, 0, title);
                item.setShowAsAction(showAsAction);
                item.setIcon(icon);
                item.setIntent(intent);
                // Returning false lets menu dispatch go on to start the item's intent, after this
                // activity has already called finish().
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        finish();
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Filters an intent taken from the caller's extras. It clears the four URI-grant flags on the
     * passed object itself, and returns null if the intent resolves to a non-exported activity of
     * this package. Intents that resolve nowhere, or to other packages, come back with only the
     * flags changed.
     */
    private Intent toLaunchableIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ResolveInfo info = this.getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo != null
                && this.getPackageName().equals(info.activityInfo.packageName)
                && !info.activityInfo.exported) {
            return null;
        }

        return intent;
    }

    /**
     * Closes in a fixed order: history, then the view's document, then the view, then the engine.
     * The view reference is dropped only after LordedorOfficeEngine.finish(). It usually runs off
     * the UI thread via asyncCloseFile. It deletes the temp file made by openDrmFile and always
     * returns 0.
     */
    final int closeFile() {
        this.mHistory.close();
        this.mLordedorOfficeView.close();
        this.mLordedorOfficeView.destroy();
        LordedorOfficeEngine.finish();
        this.mLordedorOfficeView = null;
        this.mPath = null;
        this.mHistory = null;
        if (this.mTempFile != null) {
            try {
                this.mTempFile.delete();
            } catch (Exception e) {
            }
        }

        return 0;
    }

    /**
     * Also hides the keyboard and the find panel even when no engine view exists.
     */
    private void findCancel() {
        if (this.mLordedorOfficeView != null) {
            this.mLordedorOfficeView.findCancel();
        }

        this.hideSoftInput(this.mFindEditText);
        this.hideFindPanel();
    }

    /**
     * Reads the query from the action-bar SearchView, not mFindEditText. An empty query searches
     * nothing, shows no toast and returns false.
     */
    private boolean findNext() {
        boolean result = false;
        if (this.mLordedorOfficeView != null) {
            String queryText = this.mSearchView.getQuery().toString();
            if (queryText.length() > 0) {
                result = this.mLordedorOfficeView.find(queryText, false, false);
                this.showFindErrorToast(result);
            }
        }

        return result;
    }

    private boolean findPrev() {
        boolean result = false;
        if (this.mLordedorOfficeView != null) {
            String queryText = this.mSearchView.getQuery().toString();
            if (queryText.length() > 0) {
                // Same call as findNext except the second argument is true.
                result = this.mLordedorOfficeView.find(queryText, true, false);
                this.showFindErrorToast(result);
            }
        }

        return result;
    }

    @Deprecated
    private void fullscreen() {
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; setFlags(value, mask) sets just that
        // bit.
        this.getWindow().setFlags(1024, 1024);
    }

    private DRMHandler getDrmHandler() {
        // The handler class name comes from a string resource. setupViews and onActivityResult
        // check the returned handler for null.
        String driverClassName = this.getString(R.string.drm_handler);
        DRMHandler drmHandler = DRMHandler.getInstance(driverClassName);
        return drmHandler;
    }

    private void goHelp() {
        Intent intent = new Intent("android.intent.action.VIEW");
        Resources resources = this.getResources();
        String language = Locale.getDefault().getLanguage();
        String url;
        // Only the language code is compared, so any Korean locale gets the Korean help page and
        // all others the default.
        if (language.equals("ko")) {
            url = resources.getString(R.string.url_help_ko);
        } else {
            url = resources.getString(R.string.url_help);
        }

        intent.setData(Uri.parse(url));
        this.startActivity(intent);
    }

    private void hideFindPanel() {
        // 8 is View.GONE; isFindPanelVisible compares against 0, View.VISIBLE.
        this.mFindPanel.setVisibility(8);
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private boolean isFindPanelVisible() {
        return this.mFindPanel.getVisibility() == 0;
    }

    /**
     * Reads as many bytes as the marker has characters (18) and compares them, decoded with the
     * default charset, to the marker text. A shorter file leaves zero bytes and fails the match;
     * any exception, including a null or missing path, gives false.
     */
    private boolean isNaskaDRMFile(String path) {
        FileInputStream fis = null;

        boolean nascaDRMFile;
        try {
            fis = new FileInputStream(path);
            String compareString = new String("<## NASCA DRM FILE");
            byte[] unicodeValueBuf = new byte[compareString.length()];
            fis.read(unicodeValueBuf, 0, compareString.length());
            int result = compareString.compareTo(new String(unicodeValueBuf));
            if (result != 0) {
                return false;
            }

            nascaDRMFile = true;
        } catch (Exception e) {
            // The finally block still closes the stream after the early returns above.
            e.printStackTrace();
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return nascaDRMFile;
    }

    private void print() {
        Log.d("LordedorViewerActivity", "Printing!!");
        Bundle bundle = new Bundle();
        // Uses the current mPath name; after a DRM decrypt that is the temp copy's name.
        String fileName = (new File(this.mPath)).getName();
        bundle.putString(KEY_DOCUMENT_NAME, fileName);
        (new HwpPrintAction(this, this.mLordedorOfficeView)).doIt(bundle);
    }

    private void saveAs(String filePath, String fileName) {
        // mSaveAsThread must be assigned before showDialog, because onPrepareDialog starts it
        // during that call. Arguments are destination first, then source.
        this.mSaveAsThread = new LordedorOfficeViewerActivity.SaveAsThread(this, filePath, fileName, this.mMessageHandler);
        this.showDialog(DIALOG_SAVE_AS_PROGRESS);
        File file = new File(filePath);
        // mSaveAsProgressDialog is non-null here because showDialog has just run onCreateDialog
        // (first time) and onPrepareDialog.
        this.mSaveAsProgressDialog.setMessage(file.getName());
    }

    /**
     * The save-as screen asks for the folder and name (the shown file's, with its extension); its
     * result, request 1, starts the copy of mPath there.
     */
    private void saveAsFile() {
        // The extension passed on is everything after the last dot, so "report.hwp" passes "hwp";
        // a name without a dot passes the whole name.
        String name = this.mPathForTitle != null ? this.mPathForTitle : new File(this.mPath).getName();
        Intent intent = IntentUtils.createSaveAsIntentDefault(name, name.substring(name.lastIndexOf('.') + 1), this, 0);
        IntentUtils.startActivityForResultSafely(this, intent, ACTIVITY_REQUEST_SAVE_AS);
    }

    private void sendAsImage() {
        ShareImagesDialog dlg = new ShareImagesDialog(this);
        dlg.listener = new OnOkListener() {
            public void onOk(DialogInterface dialog, int which, int resolution) {
                Log.d("TFLOG", "sendAsImage onOk");
                boolean shareAll = false;
                // which 1 shares every page; any other value shares only what the task treats as
                // non-all.
                if (which != 0) {
                    if (which == 1) {
                        shareAll = true;
                    }
                }

                // resolution 1 gives 150 dpi; any other value keeps 72 dpi.
                int dpi = 72;
                if (resolution != 0 && resolution == 1) {
                    dpi = 150;
                }

                String fileName = (new File(LordedorOfficeViewerActivity.this.mPath)).getName();
                SendAsImagesTask task = new SendAsImagesTask(LordedorOfficeViewerActivity.this, LordedorOfficeViewerActivity.this.mLordedorOfficeView, shareAll, dpi, fileName);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
        Log.d("TFLOG", "dlg.show()");
        dlg.show();
    }

    private void sendAsPdf() {
        String fileName = (new File(this.mPath)).getName();
        SendAsPdfTask task = new SendAsPdfTask(this, this.mLordedorOfficeView, fileName);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void sendFile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share);
        // Choice order matters: index 0 sends the original file, index 1 opens the image-sharing
        // dialog.
        CharSequence[] items = new CharSequence[2];
        items[0] = this.getResources().getString(R.string.original_file);
        items[1] = this.getResources().getString(R.string.image);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which != 0) {
                    if (which == 1) {
                        Log.d("TFLOG", "onClick sendAsImage() before log");
                        LordedorOfficeViewerActivity.this.sendAsImage();
                        Log.d("TFLOG", "onClick sendAsImage() after log");
                    }
                } else {
                    LordedorOfficeViewerActivity.this.sendOriginalFile();
                }
            }
        });
        AlertDialog dlg = builder.create();
        dlg.getListView().setSelector(R.drawable.actionbar_item_bg);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void sendOriginalFile() {
        Uri uri = this.getIntent().getData();
        File file = new File(uri.getPath());
        // Only a path that exists as a local file is shared; otherwise the method does nothing.
        if (file.exists()) {
            String path = uri.getPath();
            String separator = "/provider_files/";
            // Paths under a "/provider_files/" segment are re-exposed through TFFileProvider as a
            // content URI. Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION so the receiver can
            // read it.
            if (path.contains(separator)) {
                String authority = MediaPathUtils.getFilesDirName(this);
                Uri contentUri = TFFileProvider.getUriForFile(this, authority, file);
                String title = file.getName();
                Intent intent = IntentUtils.createShareIntent(this, contentUri, title);
                intent.addFlags(1);

                try {
                    IntentUtils.startActivitySafely(this, intent);
                } catch (Exception e) {
                    Log.e("SEND", e.getMessage());
                }
            } else {
                // Other files are shared with the intent URI as-is and mPathForTitle as the title.
                IntentUtils.startActivitySafely(this,
                        IntentUtils.createShareIntent(this, uri, this.mPathForTitle));
            }
        }

    }

    private void setupFindPanel() {
        this.mFindPanel = (LinearLayout) this.findViewById(R.id.lordedor_viewer_find_panel);

        this.mFindEditText = (EditText) this.findViewById(R.id.lordedor_viewer_edit_find);
        this.mFindEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                boolean handled = false;
                // 255 is EditorInfo.IME_MASK_ACTION, and 3 is IME_ACTION_SEARCH. The second test
                // catches a hardware Enter key down (action 0, key code 66).
                if ((action & 255) == 3
                        || event.getAction() == 0 && event.getKeyCode() == 66) {
                    LordedorOfficeViewerActivity.this.findNext();
                    LordedorOfficeViewerActivity.this.hideSoftInput(v);
                    handled = true;
                }

                return handled;
            }
        });
        // The keyboard shows 400 ms after the field gains focus, through the listener installed by
        // showSoftInputDelayed.
        this.showSoftInputDelayed(this.mFindEditText);

        this.mFindPrevButton = (ImageButton) this.findViewById(R.id.lordedor_viewer_button_find_prev);
        this.mFindPrevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LordedorOfficeViewerActivity.this.findPrev();
            }
        });

        this.mFindNextButton = (ImageButton) this.findViewById(R.id.lordedor_viewer_button_find_next);
        this.mFindNextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LordedorOfficeViewerActivity.this.findNext();
            }
        });

        this.mFindCancelButton = (ImageButton) this.findViewById(R.id.lordedor_viewer_button_find_finish);
        this.mFindCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LordedorOfficeViewerActivity.this.findCancel();
            }
        });
    }

    private void setupToasts() {
        // Default vertical offset is 10 dp. Without an action bar, fixed pixel values replace it
        // for low (24), medium (32) and high (48) density; other densities keep 10 dp.
        int toastYOffset = DeviceUtils.dipToPx(this, 10);
        if (this.getActionBar() == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) this.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    toastYOffset = 24;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    toastYOffset = 32;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    toastYOffset = 48;
                    break;
                default:
                    break;
            }
        }

        // Horizontal offset is always 10 dp, for example 20 px at density factor 2.
        this.mPageToastXoffset = DeviceUtils.dipToPx(this, 10);
        this.mPageToastYoffset = toastYOffset;
    }

    /**
     * Native graphics libraries must be loaded before LordedorOfficeEngineView is constructed. A
     * custom library name from the build config gets "-18" appended. Otherwise the two versioned
     * default libraries load, and both are required.
     */
    private void setupViews() {
        String skiaLibName = getString(R.string.build_config_custom_skia_lib);
        if (!skiaLibName.isEmpty()) {
            System.loadLibrary(skiaLibName + "-18");
        } else {
            Boolean required = Boolean.TRUE;
            NativeLibraryLoader.loadVersionedLibrary("skia_tf", required);
            NativeLibraryLoader.loadVersionedLibrary("hancomgraphics-tf", required);
        }

        this.mLordedorOfficeView = new LordedorOfficeEngineView(this);
        // A tap that only stopped a fling is consumed without toggling full screen. Otherwise the
        // toggle happens unless the find panel or expanded search is active; it is also skipped
        // when no search item exists.
        this.mLordedorOfficeView.setOnSingleTapListener(new LordedorOfficeEngineView.OnSingleTapListener() {
            public boolean onSingleTab(MotionEvent e) {
                if (LordedorOfficeViewerActivity.this.mLordedorOfficeView.isFlingStopped()) {
                    return true;
                } else {
                    if (!LordedorOfficeViewerActivity.this.isFindPanelVisible()
                            && LordedorOfficeViewerActivity.this.mSearchMenuItem != null
                            && !LordedorOfficeViewerActivity.this.mSearchMenuItem
                            .isActionViewExpanded()) {
                        LordedorOfficeViewerActivity.this.fullScreener.toggle2();
                    }

                    return true;
                }
            }
        });
        // Page text and seek bar are refreshed on scroll only while the panels are shown.
        this.mLordedorOfficeView
                .setOnPositionChangeListener(new LordedorOfficeEngineView.OnPositionChangeListener() {
                    public void onPositionChanged(LordedorOfficeEngineView engineView) {
                        if (LordedorOfficeViewerActivity.this.mIsPanelVisible) {
                            LordedorOfficeViewerActivity.this.updateBottomPanel();
                        }

                    }
                });
        this.mLordedorOfficeView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the engine view jumps to the next match while the find panel is
                // visible; returning false leaves the key for normal handling.
                if (LordedorOfficeViewerActivity.this.mFindPanel.getVisibility() == LinearLayout.VISIBLE && event.getAction() == 0 && keyCode == 66) {
                    LordedorOfficeViewerActivity.this.findNext();
                    LordedorOfficeViewerActivity.this.mFindEditText.requestFocus();
                }

                return false;
            }
        });
        // Non-null only in a new instance after a configuration change where the old one had
        // mResult 0; otherwise a fresh open begins.
        Object keeped = this.getLastNonConfigurationInstance();
        if (keeped == null) {
            // History must be opened before any position is stored; onDestroy writes through it.
            this.mHistory = new LordedorOfficeViewerActivity.History(this, this);
            this.mHistory.open();
            if (getResources().getBoolean(R.bool.build_config_enable_drm)) {
                DRMHandler drmHandler = this.getDrmHandler();
                if (null != drmHandler && drmHandler.isAgentInstalled(this)) {
                    // The open waits for the agent; onActivityResult with code 2 starts it only
                    // after a login.
                    drmHandler.runAgent(this, ACTIVITY_REQUEST_DRM_AGENT_CHECK);
                } else {
                    this.showToast(R.string.lordedor_viewer_drm_agent_not_installed,0);
                    this.finish();
                }
            } else {
                this.showDialog(DIALOG_LOADING_DOCUMENT);
                this.startOpenFile();
            }
        } else {
            if (Constants.DEBUG) {
                Log.d("LordedorViewerActivity", "use keeped info\n");
            }

            // Restores the previous instance's engine and state and sets mResult to 0 without
            // reopening, so onResume clears any loading dialog.
            LordedorOfficeViewerActivity.KeepedInfo keeped_info = (LordedorOfficeViewerActivity.KeepedInfo) keeped;
            this.mLordedorOfficeView.restoreEngine(keeped_info.engine);
            this.mHistory = keeped_info.history;
            this.mPath = keeped_info.path;
            this.mPathForTitle = keeped_info.title;
            this.mIsLocalFile = keeped_info.isLocalFile;
            this.mResult = 0;
            this.updateContentView();
            this.updateTitle();
        }

        this.setupFindPanel();
        this.mSeekBar = (SeekBar) this.findViewById(R.id.lordedor_viewer_seekbar);
        // With max 100000 the seek bar maps to a position fraction in steps of 0.00001; progress
        // 25000 means 0.25.
        this.mSeekBar.setMax(100000);
        this.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the document. updateSeekBar's programmatic setProgress
                // reaches here with fromUser false and only refreshes the page text, so nothing
                // loops back.
                if (fromUser) {
                    float position = (float) progress / (float) seekBar.getMax();
                    LordedorOfficeViewerActivity.this.mLordedorOfficeView.setPosition(position);
                }

                LordedorOfficeViewerActivity.this.updateCurrentPageText();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.mCurrentPage = (TextView) this.findViewById(R.id.lordedor_viewer_current_page);
    }

    private void showAbout() {
        Intent intent = IntentUtils.createAboutIntent(this);
        intent.putExtra("title", R.string.tfhwp);
        this.startActivity(intent);
    }

    /**
     * Shows "no matches" only on failure; success is silent.
     */
    private void showFindErrorToast(boolean success) {
        if (!success) {
            this.showToast(R.string.msg_no_matches,0);
        }

    }

    private void showFindPanel() {
        this.mFindPanel.setVisibility(0);
        this.mFindEditText.requestFocus();
        this.mFindEditText.selectAll();
        // Both panels are hidden together so they don't cover the find panel.
        if (this.mIsPanelVisible) {
            this.toggleTopPanel();
            this.toggleBottomPanel();
        }

    }

    private void showPreferences() {
        this.startActivity(new Intent(this, HwpViewerPreferenceActivity.class));
    }

    private void showProperties() {
    }

    private void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (view != null && imm != null) {
            KeyboardUtils.showKeyboard(imm, view, 1, null);
        }

    }

    private void showSoftInputDelayed(View view) {
        // Replaces any earlier focus listener on the view. The keyboard request is posted 400 ms
        // after focus arrives, on mHandler.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View tmp, boolean hasFocus) {
                if (hasFocus) {
                    LordedorOfficeViewerActivity.this.mHandler.postDelayed(new Runnable() {
                        public void run() {
                            LordedorOfficeViewerActivity.this.showSoftInput(tmp);
                        }
                    }, 400L);
                }

            }
        });
    }

    private void toggleBottomPanel() {
        ViewGroup bottomPanel = (ViewGroup) this.findViewById(R.id.lordedor_viewer_bottom_panel);
        // Before showing, onShowBottomPanel refreshes the seek bar and page text so stale values
        // don't flash.
        if (bottomPanel.getVisibility() != 0) {
            this.onShowBottomPanel();
            bottomPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_show));
            bottomPanel.setVisibility(0);
            this.mIsPanelVisible = true;
        } else {
            bottomPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_hide));
            bottomPanel.setVisibility(8);
            this.mIsPanelVisible = false;
        }

    }

    private void toggleTopPanel() {
        ViewGroup topPanel = (ViewGroup) this.findViewById(R.id.lordedor_viewer_top_panel);
        if (topPanel.getVisibility() != 0) {
            this.onShowTopPanel();
            topPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_show));
            topPanel.setVisibility(0);
            this.mIsPanelVisible = true;
        } else {
            topPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.lordedor_viewer_panel_hide));
            topPanel.setVisibility(8);
            this.mIsPanelVisible = false;
        }

    }

    @Deprecated
    private void unfullscreen() {
        // Mask 1024 with value 0 clears FLAG_FULLSCREEN.
        this.getWindow().setFlags(0, 1024);
    }

    public void addBookmark() {
    }

    public void addOnPositionChangeListener(IPositionChangeListener listener) {
        // Registers the caller's listener through the same setter setupViews uses for its own
        // listener.
        this.mLordedorOfficeView.setOnPositionChangeListener(listener);
    }

    public void asyncCloseFile() {
        // Close runs on a plain thread, so it may continue after onDestroy returns; closeFile must
        // not touch views.
        new Thread(new Runnable() {
            public void run() {
                LordedorOfficeViewerActivity.this.closeFile();
            }
        }).start();
    }

    public void asyncOpenFile() {
        // execute() uses AsyncTask's default executor; the returned task is kept so onBackPressed
        // and onDestroy can see it.
        this.mFileOpenTask = (new LordedorOfficeViewerActivity.AsyncFileOpenTask(this)).execute(new Void[0]);
    }

    public void cancelToast() {
        if (this.mWarningToast != null) {
            this.mWarningToast.cancel();
        }

    }

    public ActionState createActionController() {
        return new LordedorViewerActionController(this.mActionbarManager);
    }

    public void createActionbarManager() {
    }

    public Object createCallbackInstance(Class<?> stubClazz) {
        // Builds a runtime proxy for an interface only known by name. Each call is routed by
        // method name to the engine view's matching rear handler. The two long-press methods and
        // unmatched names return Boolean.FALSE.
        ClassLoader classLoader = stubClazz.getClassLoader();
        InvocationHandler invocationHandler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                Object result = Boolean.FALSE;
                String methodName = method.getName();
                if (methodName.equals("onRearTouchEvent")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearTouchEvent(args[0]);
                } else if (methodName.equals("onFlingLeft")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearFlingLeft(args[0], args[1], args[2]);
                } else if (methodName.equals("onFlingRight")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearFlingRight(args[0], args[1], args[2]);
                } else if (methodName.equals("onFlingUp")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearFlingUp(args[0], args[1], args[2]);
                } else if (methodName.equals("onFlingDown")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearFlingDown(args[0], args[1], args[2]);
                } else if (methodName.equals("onTouchDown")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearTouchDown(args[0]);
                } else if (methodName.equals("onTouchUp")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearTouchUp(args[0]);
                } else if (methodName.equals("onDoubleTap")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearDoubleTap(args[0]);
                } else if (methodName.equals("onScratchEvent")) {
                    result = LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearScratchEvent(args[0], args[1]);
                } else if (methodName.equals("onLongPress")) {
                    LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearLongPress(args[0]);
                } else if (methodName.equals("onLongPressWithGyroscope")) {
                    LordedorOfficeViewerActivity.this.mLordedorOfficeView.onRearLongPressWithGyroscope(args[0]);
                }

               return result;
            }
        };
        return Proxy.newProxyInstance(classLoader, new Class[]{stubClazz}, invocationHandler);
    }

    public Marker createStateUpdater() {
        return null;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // An optional activity listener gets every key event first and can consume it.
        if (this.mHncActivityListener != null && this.mHncActivityListener.dispatchKeyEvent(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public Uri getBookmarksUri() {
        return BookmarksAdapter.getBaseUri(this);
    }

    public int getCurrentPage() {
        return this.mLordedorOfficeView != null ? this.mLordedorOfficeView.getCurrentPage() : -1;
    }

    /**
     * currentPage is zero-based and shown one-based. For current 0 of 12 it gives "1/12", and in
     * right-to-left layouts "12/1".
     */
    public String getCurrentPageString(int currentPage, int totalPage) {
        String string;
        if (this.mIsRTL) {
            string = "" + totalPage + "/" + (currentPage + 1);
        } else {
            string = String.format("%d/%d", currentPage + 1, totalPage);
        }

        return string;
    }

    public View getFirstVisiableMenuItemInActionBar() {
        int firstItemId = -1;

        // Picks the first menu item that is both visible and enabled. With none, the id stays -1
        // (View.NO_ID), and findViewById returns null.
        for(int i = 0; i < this.mMenu.size(); ++i) {
            MenuItem item = this.mMenu.getItem(i);
            if (item.isVisible() && item.isEnabled()) {
                firstItemId = item.getItemId();
                break;
            }
        }

        View f = this.findViewById(firstItemId);
        if (f != null) {
            ViewParent parent = f.getParent();
            // An item view wrapped in a FrameLayout is replaced by its grandparent when that is a
            // LinearLayout, otherwise by the FrameLayout, so focus lands on the focusable
            // container.
            if (parent instanceof FrameLayout) {
                f = (ViewGroup) parent.getParent();
                if (!(f instanceof LinearLayout)) {
                    f = (View) parent;
                }
            }

            f.setFocusable(true);
            f.setFocusableInTouchMode(true);
        }

        return f;
    }

    public int getLayoutId() {
        return R.layout.lordedor_viewer;
    }

    public String getMimeType() {
        return "*/*";
    }

    public int getNumberOfPages() {
        return this.mLordedorOfficeView != null ? this.mLordedorOfficeView.getNumberOfPages() : -1;
    }

    /**
     * Only the exact action "com.tf.intent.action.PREVIEW" enables preview mode, which hides the
     * default menu group and shows the attachment item.
     */
    public boolean getPreviewMode() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("com.tf.intent.action.PREVIEW")) {
                return true;
            }
        }

        return false;
    }

    public boolean isOnPause() {
        return isPauseState;
    }

    public boolean isSdkErrorHandling() {
        return isSdkErrorHandling;
    }

    /**
     * Request 1 (save as) copies the document to the chosen path. A DRM agent result opens the file
     * only when the handler reports a login, and finishes otherwise. The error activity result
     * always finishes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_REQUEST_SAVE_AS) {
            if (resultCode == RESULT_OK && data != null) {
                // "selected_dir" is used as the destination path and mPath as the source; saveAs
                // then shows the progress dialog that starts the copy.
                this.saveAs(data.getStringExtra("selected_dir"), this.mPath);
            }
        } else if (requestCode == ACTIVITY_REQUEST_DRM_AGENT_CHECK) {
            DRMHandler drmHandler = this.getDrmHandler();
            if (null != drmHandler && drmHandler.isLoggedIn()) {
                this.showDialog(DIALOG_LOADING_DOCUMENT);
                this.startOpenFile();
            } else {
                this.showToast(R.string.lordedor_viewer_drm_login_failed, 0);
                this.finish();
            }
        } else {
            // Error DialogActivity
            if (requestCode == REQUEST_ERROR_ACTIVITY) {
                this.finish();
            }
        }

    }

    public void onBackPressed() {
        // Back closes the topmost layer first: a dialog, then the find panel, then the panels.
        // Focus goes back to the frame each time so key events keep reaching the viewer.
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
            if (this.mFrame != null) {
                this.mFrame.requestFocus();
            }
        } else if (this.isFindPanelVisible()) {
            this.findCancel();
            if (this.mFrame != null) {
                this.mFrame.requestFocus();
            }
        } else if (this.mIsPanelVisible) {
            this.toggleTopPanel();
            this.toggleBottomPanel();
            if (this.mFrame != null) {
                this.mFrame.requestFocus();
            }
        } else if (this.mFileOpenTask == null)
            super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Per-instance state is reset before any window setup; setupViews or the retained-engine
        // path fills it in later.
        this.mHistory = null;
        this.mPath = null;
        this.mPathForTitle = null;
        this.mTempFile = null;
        this.mPassword = null;
        this.mInitialPositionFromIntent = -1;
        this.mIsLocalFile = true;
        this.mEngineRetained = false;
        this.mIsPanelVisible = false;
        // 5 is Window.FEATURE_INDETERMINATE_PROGRESS, used by the open task's
        // setProgressBarIndeterminateVisibility. Window features must be requested before
        // setContentView below.
        this.requestWindowFeature(5);

        LayoutInflater inflater = LayoutInflater.from(this);
        this.mFrame = (RelativeLayout) inflater.inflate( this.getLayoutId(), (ViewGroup) null, true);
        // 1 is FEATURE_NO_TITLE and 8 is FEATURE_ACTION_BAR; the build flag decides which window
        // the viewer gets.
        if (!getResources().getBoolean(R.bool.build_config_enable_actionbar)) {
            this.getWindow().requestFeature(1);
            this.setContentView(this.mFrame);
        } else {
            this.getWindow().requestFeature(8);
            this.setContentView(this.mFrame);
            this.getActionBar().setDisplayShowHomeEnabled(false);
            this.getActionBar().setDisplayHomeAsUpEnabled(false);
        }

        super.onCreate(savedInstanceState);
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onCreate");
        }

        this.mIsRTL = LayoutDirectionUtil.isRtl(this);
        // An empty string means no listener. Otherwise the named class is created by reflection,
        // and the three listed failures leave mHncActivityListener null.
        String actListener = this.getString(R.string.build_config_activity_listener);
        if (!actListener.equals("")) {
            try {
                this.mHncActivityListener = (IHncActivityListener) Class.forName(actListener).newInstance();
            } catch (InstantiationException e) {
                if (Constants.DEBUG) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (Constants.DEBUG) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                if (Constants.DEBUG) {
                    e.printStackTrace();
                }
            }

            if (this.mHncActivityListener != null) {
                this.mHncActivityListener.setActivity(this);
                this.mHncActivityListener.setContentView(this.mFrame);
                this.mHncActivityListener.onCreate();
            }
        }

        // The wake lock is held during each open, from onPreExecute to onPostExecute or for the
        // synchronous run.
        this.mWakeLock = DeviceUtils.createWakeLock(this);
        this.mIsPreviewMode = this.getPreviewMode();
        this.mPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                LordedorOfficeViewerActivity.this.onPreferenceChanged(preferences, key);
            }
        };
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy. The listener is stored in a field because
        // the preferences hold listeners weakly, and a field keeps this one alive.
        prefs.registerOnSharedPreferenceChangeListener(this.mPreferenceChangeListener);
        ENABLE_DEBUG = prefs.getBoolean("enable_debug", false);
        this.setupToasts();
        // In debug mode setupViews runs only when the debugger dialog is dismissed, so no view or
        // open exists until then.
        if (ENABLE_DEBUG) {
            this.waitForDebugger();
        } else {
            this.setupViews();
        }

        this.setRearCallback();
        // The helper and observer are created only on devices the checker reports, and onPause and
        // onResume use them under the same check.
        if (DeviceModelChecker.isSamsungDevice()) {
            this.mSbeamHelper = new SbeamHelper(this, "text/DirectSharePolarisViewer");
            this.mSbeamObserver = new SBeamModeObserver(new Handler(), this);
        }

        // Every layout change re-applies full screen while keepOnStartup is set.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (fullScreener != null && fullScreener.keepOnStartup) {
                    //if keepOnStartup is true, refreshFullScreen
                    fullScreener.refreshFullScreen();
                }
            }
        });
    }

    /**
     * Each dialog is built once and cached by the framework. DIALOG_SAVE_AS_PROGRESS and
     * DIALOG_LOADING_DOCUMENT are removed after use so later calls rebuild them. The password,
     * zoom and debugger dialogs also become mDialog, which onBackPressed dismisses.
     */
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case DIALOG_PASSWORD:
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.lordedor_viewer_password_dialog, (ViewGroup) null);
                EditText edit = (EditText) view.findViewById(R.id.lordedor_viewer_password_dialog_edit);
                // The keyboard opens 400 ms after the password field takes focus.
                this.showSoftInputDelayed(edit);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.password);
                builder.setView(view);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TextView edit = (TextView) view.findViewById(R.id.lordedor_viewer_password_dialog_edit);
                        String password = edit.getText().toString();
                        // mPath is already set, so startOpenFile goes straight to the engine open
                        // with this password.
                        LordedorOfficeViewerActivity.this.mPassword = password;
                        LordedorOfficeViewerActivity.this.startOpenFile();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                // Cancelling the password prompt, by button or back, finishes the activity, since
                // the document cannot be shown.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                        LordedorOfficeViewerActivity.this.finish();
                    }
                });
                // Keeps OK enabled only while the field is non-empty, so an empty password never
                // reaches startOpenFile.
                edit.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable editable) {
                        if (edit.getText() == null || edit.getText().toString() == null || edit.getText().toString().equals("")) {
                            LordedorOfficeViewerActivity.this.mDialog.getButton(-1).setEnabled(false);
                            return;
                        }

                        LordedorOfficeViewerActivity.this.mDialog.getButton(-1).setEnabled(true);
                    }

                    public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {
                    }

                    public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
                    }
                });
                this.mDialog = builder.create();
                dialog = this.mDialog;
                break;
            case DIALOG_ZOOM:
                AlertDialog.Builder builderZoom = new AlertDialog.Builder(this);
                builderZoom.setTitle(R.string.zoom);
                String[] items = new String[ZOOM_VALUES.length];

                for(int i = 0; i < ZOOM_VALUES.length; i++) {
                    // Right-to-left labels put the percent sign first, for example "%200", while
                    // others read "200%".
                    if (this.mIsRTL) {
                        items[i] = "%" + ZOOM_VALUES[i];
                    } else {
                        items[i] = String.format("%d", ZOOM_VALUES[i]) + "%";
                    }
                }

                builderZoom.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For example choosing 50 gives scale 0.5, applied with setScale's second
                        // argument true.
                        float scale = (float) ZOOM_VALUES[which] / 100.0F;
                        LordedorOfficeViewerActivity.this.mLordedorOfficeView.setScale(scale, true);
                    }
                });

                this.mDialog = builderZoom.create();
                this.mDialog.getListView().setSelector(R.drawable.actionbar_item_bg);
                dialog = this.mDialog;
                break;
            case DIALOG_SAVE_AS_PROGRESS:
                this.mSaveAsProgressDialog = new ProgressDialog(this);
                this.mSaveAsProgressDialog.setTitle(R.string.lordedor_viewer_dialog_title_save_as_progress);
                // 1 is ProgressDialog.STYLE_HORIZONTAL; max 100 matches the percentage
                // SaveAsThread reports.
                this.mSaveAsProgressDialog.setProgressStyle(1);
                this.mSaveAsProgressDialog.setMax(100);
                // -2 is BUTTON_NEGATIVE. Both that button and back cancel the dialog, which routes
                // to onSaveAsCanceled to stop the copy.
                this.mSaveAsProgressDialog.setButton(-2, this.getText(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                this.mSaveAsProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                        LordedorOfficeViewerActivity.this.onSaveAsCanceled();
                    }
                });
                dialog = this.mSaveAsProgressDialog;
                break;
            case DIALOG_WAIT_FOR_DEBUGGER:
                AlertDialog.Builder debuggerBuilder = new AlertDialog.Builder(this);
                debuggerBuilder.setTitle("Waiting for a debugger");
                debuggerBuilder.setNeutralButton("Continue", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                this.mDialog = debuggerBuilder.create();
                // setupViews runs only on dismiss here, so the engine view is created after a
                // debugger has had the chance to attach.
                this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        LordedorOfficeViewerActivity.this.setupViews();
                    }
                });
                dialog = this.mDialog;
                break;
            case DIALOG_INSTALL_PROGRESS:
                // Non-cancellable indeterminate spinner for app-data installation.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(this.getString(R.string.lordedor_viewer_dialog_msg_install_appdata));
                progressDialog.setProgressStyle(0);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            case DIALOG_LOADING_DOCUMENT:
                // Kept in a field so the install callbacks can change its message and the open
                // paths can dismiss it.
                mLoadingProgressDialog = new ProgressDialog(this);
                mLoadingProgressDialog.setMessage(this.getString(R.string.lordedor_viewer_dialog_msg_loading_document));
                mLoadingProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mLoadingProgressDialog.setIndeterminate(true);
                mLoadingProgressDialog.setCancelable(false);
                // When loading finishes, full screen is entered immediately if the
                // "lordedor_viewer_use_fullscreen" preference is on and the screen is not already
                // full.
                mLoadingProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        boolean isUsing = preferences.getBoolean("lordedor_viewer_use_fullscreen", false);
                        if (!isUsing || fullScreener == null)
                            return;

                        if (!fullScreener.isFullScreen())
                            fullScreener.hideNow(true);
                    }
                });
                dialog = mLoadingProgressDialog;
                break;
        }

        return dialog;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.mMenu = menu;
        // The collection intent comes from the extras bundle and the edit intent from
        // getParcelableExtra. Both pass through toLaunchableIntent in addExtraActionMenu.
        // Show-as-action 2 is ALWAYS and 0 is NEVER.
        if (this.getIntent().getBooleanExtra("add_collection_menu", false)) {
            Intent intent = (Intent) this.getIntent().getExtras().get("collection_menu_intent");
            this.addExtraActionMenu(menu, R.id.menu_extra_action_1, 2, intent);
        }

        if (this.getIntent().getBooleanExtra("add_edit_menu", false)) {
            Intent intent = (Intent) this.getIntent().getParcelableExtra("edit_menu_intent");
            this.addExtraActionMenu(menu, R.id.menu_extra_action_2, 0, intent);
        }

        this.getMenuInflater().inflate(R.menu.menu_lordedor_office, menu);

        // In SDK mode the share item stays hidden unless the action controller allows it; the
        // collapse handler applies the same rule.
        if (isSDKMode() && !getActionController().isShareVisible()) {
            menu.findItem(R.id.lordedor_viewer_menu_send).setVisible(false);
        }

        // Preview mode shows only the attachment action and hides the default group.
        if (this.mIsPreviewMode) {
            Log.d("LordedorViewerActivity", "PreviewMode");
            menu.findItem(R.id.lordedor_viewer_menu_content_attachment).setVisible(true);
            menu.findItem(R.id.lordedor_viewer_menu_content_attachment).setShowAsAction(2);
            menu.setGroupVisible(R.id.menu_default_group, false);
        } else {
            if (this.mIsLocalFile) {
                menu.findItem(R.id.lordedor_viewer_menu_save_as).setVisible(false);
            }

            menu.findItem(R.id.lordedor_viewer_menu_save_as).setVisible(false);
            menu.findItem(R.id.lordedor_viewer_menu_properties).setVisible(false);
            menu.findItem(R.id.lordedor_viewer_menu_find).setVisible(false);
            if (getResources().getBoolean(R.bool.build_config_enable_actionbar)) {
                // The SearchView replaces the old find panel whenever an action bar exists;
                // without one, mSearchMenuItem and mSearchView stay null.
                this.mSearchMenuItem = menu.findItem(R.id.lordedor_viewer_menu_search);
                this.mSearchMenuItem.setVisible(true);
                // Expanding search shows prev/next and hides send, zoom, print, preferences, about
                // and extra action 1; collapsing reverses this and cancels the find. The print
                // item can be missing on collapse, hence its null check there.
                this.mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        LordedorOfficeViewerActivity.this.fullScreener.setVisible(false);
                        LordedorOfficeViewerActivity.this.getActionBar().setIcon(R.drawable.ic_launcher);
                        menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(false);
                        menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(false);
                        if (isSDKMode() && !getActionController().isShareVisible()) {
                            menu.findItem(R.id.lordedor_viewer_menu_send).setVisible(false);
                        } else {
                            menu.findItem(R.id.lordedor_viewer_menu_send).setVisible(true);
                        }
                        menu.findItem(R.id.lordedor_viewer_menu_zoom).setVisible(true);
                        if (menu.findItem(R.id.lordedor_viewer_menu_print) != null) {
                            menu.findItem(R.id.lordedor_viewer_menu_print).setVisible(true);
                        }

                        menu.findItem(R.id.lordedor_viewer_menu_preference).setVisible(true);
                        menu.findItem(R.id.lordedor_viewer_menu_about).setVisible(true);
                        MenuItem item1 = menu.findItem(R.id.menu_extra_action_1);
                        if (item1 != null) {
                            item1.setVisible(true);
                        }

                        LordedorOfficeViewerActivity.this.findCancel();
                        return true;
                    }

                    public boolean onMenuItemActionExpand(MenuItem item) {
                        LordedorOfficeViewerActivity.this.fullScreener.setVisible(true);
                        LordedorOfficeViewerActivity.this.getActionBar().setIcon(R.drawable.actionbar_homebutton_shape);
                        menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(true);
                        menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(true);
                        menu.findItem(R.id.lordedor_viewer_menu_send).setVisible(false);
                        menu.findItem(R.id.lordedor_viewer_menu_zoom).setVisible(false);
                        menu.findItem(R.id.lordedor_viewer_menu_print).setVisible(false);
                        menu.findItem(R.id.lordedor_viewer_menu_preference).setVisible(false);
                        menu.findItem(R.id.lordedor_viewer_menu_about).setVisible(false);
                        MenuItem item1 = menu.findItem(R.id.menu_extra_action_1);
                        if (item1 != null) {
                            item1.setVisible(false);
                        }

                        return true;
                    }
                });
                // findNext and findPrev read their query from this view.
                this.mSearchView = (SearchView) this.mSearchMenuItem.getActionView();
                ViewUtils.setupSearchView(this, this.mSearchView);

                try {
                    this.mSearchView.setQueryHint(this.getString(R.string.search));
                } catch (Resources.NotFoundException e) {
                    // A missing hint string only breaks a non-debug build; with debug logging
                    // enabled it is ignored.
                    if (!DebugLog.isDebugEnabled()) {
                        throw e;
                    }
                }

                // Prev/next are enabled only for a non-empty query; submitting runs findNext and
                // drops focus to close the keyboard.
                this.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    public boolean onQueryTextChange(String newText) {
                        if (newText != null && newText.length() != 0) {
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.lordedor_viewer_menu_search_prev), true);
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.lordedor_viewer_menu_search_next), true);
                        } else {
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.lordedor_viewer_menu_search_prev), false);
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.lordedor_viewer_menu_search_next), false);
                        }

                        return true;
                    }

                    public boolean onQueryTextSubmit(String query) {
                        LordedorOfficeViewerActivity.this.findNext();
                        LordedorOfficeViewerActivity.this.mSearchView.clearFocus();
                        return true;
                    }
                });
                // Prev/next start hidden and appear only while search is expanded.
                menu.findItem(R.id.lordedor_viewer_menu_search_prev).setVisible(false);
                menu.findItem(R.id.lordedor_viewer_menu_search_next).setVisible(false);
            }

            // Bookmark is hidden when the build disables it and also for non-local (copied) files.
            if (!this.getResources().getBoolean(R.bool.build_config_enable_add_bookmark)) {
                menu.findItem(R.id.lordedor_viewer_menu_add_bookmark).setVisible(false);
            }

            if (!this.mIsLocalFile) {
                menu.findItem(R.id.lordedor_viewer_menu_add_bookmark).setVisible(false);
            }

            if (this.getResources().getBoolean(R.bool.build_config_enable_about)) {
                menu.findItem(R.id.lordedor_viewer_menu_about).setVisible(true);
            }

            //Disable print menu for KNOX
            if (SamsungUtils.isKnoxMode(this)) {
                MenuItem item2 = menu.findItem(R.id.lordedor_viewer_menu_print);
                item2.setEnabled(false);
                ViewUtils.setMenuItemEnabled(item2, false);
            }
        }

        return true;
    }

    /**
     * Order matters: the thumbnail is written while the engine is still open, the open task is
     * cancelled, then the position is stored and the close started.
     */
    public void onDestroy() {
        this.cancelToast();
        if (this.mHncActivityListener != null) {
            this.mHncActivityListener.onDestroy();
        }

        // The thumbnail is only written for a successfully opened document and when the build
        // enables it.
        if (this.mResult == 0 && getResources().getBoolean(R.bool.build_config_enable_tf_thumbnail)) {
            this.saveThinkfreeThumbnail();
        }

        // Only a task still running is cancelled, with interruption; openFile's isCancelled checks
        // then return 1.
        if (this.mFileOpenTask != null && this.mFileOpenTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.mFileOpenTask.cancel(true);
            this.mFileOpenTask = null;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this.mPreferenceChangeListener);
        this.mPreferenceChangeListener = null;
        // When the engine was handed to the next instance, this instance must neither store its
        // position nor close it.
        if (!this.mEngineRetained) {
            if (this.mResult == 0) {
                // The position is keyed by mPath, which after a DRM decrypt is the temp copy's
                // path.
                float position = this.mLordedorOfficeView.getPosition();
                this.mHistory.addFilePosition(this.mPath, position);
            }

            this.startCloseFile();
        }

        if (this.mDialog != null) {
            this.mDialog = null;
        }

        super.onDestroy();
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onDestroy");
        }

    }

    /**
     * Restores the loading message after installation; does nothing when no loading dialog exists.
     */
    public void onInstallAppDataDone() {
        if (this.mLoadingProgressDialog != null) {
            this.mLoadingProgressDialog.setMessage(this.getString(R.string.lordedor_viewer_dialog_msg_loading_document));
        }

    }

    public void onInstallAppDataStart() {
        if (this.mLoadingProgressDialog != null) {
            this.mLoadingProgressDialog.setMessage(this.getString(R.string.lordedor_viewer_dialog_msg_install_appdata));
        }

    }

    /**
     * Every key goes to the engine view first, whatever the return value below.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.mLordedorOfficeView.onKeyDown(keyCode, event);
        // Tab and any Alt chord bring the bars back and stop auto-hide, so focus can move into
        // them.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            this.fullScreener.hideNow(false);
            this.fullScreener.cancelHide();
        }

        if (event.isAltPressed()) {
            this.fullScreener.hideNow(false);
            this.fullScreener.cancelHide();
            // Alt+A moves focus to the first usable action-bar item.
            if (event.getKeyCode() == KeyEvent.KEYCODE_A) {
                View firstItem = this.getFirstVisiableMenuItemInActionBar();
                if (firstItem != null) {
                    firstItem.requestFocus();
                }
            }
        }

        // Enter behaves like a single tap, toggling full screen unless it only stopped a fling,
        // and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (this.mLordedorOfficeView.isFlingStopped()) {
                return true;
            }

            if (!this.isFindPanelVisible() && this.mSearchMenuItem != null
                    && !this.mSearchMenuItem.isActionViewExpanded()) {
                this.fullScreener.toggle2();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onOpenFile() {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        float scale;
        if (itemId == R.id.lordedor_viewer_menu_zoom_out) {
            scale = this.mLordedorOfficeView.getScale();
            // Steps of 0.25. Zoom out runs only from 0.75 up, so the smallest result is 0.5; for
            // example 1.0 becomes 0.75.
            if (scale >= 0.75F) {
                this.mLordedorOfficeView.setScale(scale - 0.25F);
            }

            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_zoom_in) {
            scale = this.mLordedorOfficeView.getScale();
            // Zoom in runs only up to 4.75, so the largest result is 5.0.
            if(scale <= 4.75F) {
                this.mLordedorOfficeView.setScale(scale + 0.25F);
            }

            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_search_prev) {
            this.mSearchView.clearFocus();
            this.findPrev();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_search_next) {
            this.mSearchView.clearFocus();
            this.findNext();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_zoom) {
            this.showDialog(DIALOG_ZOOM);
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_add_bookmark) {
            if (this.mIsLocalFile) {
                this.addBookmark();
            }

            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_print) {
            this.print();
            // Print and help return false after acting, so menu dispatch continues.
            return false;
        } else if (itemId == R.id.lordedor_viewer_menu_send) {
            this.sendFile();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_save_as) {
            this.saveAsFile();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_preference) {
            this.showPreferences();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_properties) {
            this.showProperties();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_help) {
            this.goHelp();
            return false;
        } else if (itemId == R.id.lordedor_viewer_menu_about) {
            this.showAbout();
            return true;
        } else if (itemId == android.R.id.home) {
            this.finish();
            return true;
        } else if (itemId == R.id.lordedor_viewer_menu_content_attachment) {
            // -1 is RESULT_OK; the caller gets its own intent back as the attachment result.
            this.setResult(-1, this.getIntent());
            this.finish();
            return true;
        } else {
            return false;
        }
    }

    public void onPause() {
        isPauseState = true;
        this.cancelToast();
        if (this.mHncActivityListener != null) {
            this.mHncActivityListener.onPause();
        }

        super.onPause();
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onPause");
        }

        // unregister Observer
        if (DeviceModelChecker.isSamsungDevice()) {
            this.mSbeamObserver.unregisterObserver();
        }

    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A nested "android.intent.extra.INTENT" is launched 500 ms after creation, but only
            // if toLaunchableIntent lets it through.
            final Intent extraIntent = this.toLaunchableIntent((Intent) bundle.get("android.intent.extra.INTENT"));
            if (extraIntent != null) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        LordedorOfficeViewerActivity.this.startActivity(extraIntent);
                    }
                }, 500L);
            }
        }

    }

    /**
     * Applies the full-screen preference at once, hiding the bars when it turns on and showing
     * them when it turns off.
     */
    public void onPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("lordedor_viewer_use_fullscreen")) {
            boolean isUsing = prefs.getBoolean(key, false);
            if (isUsing)
            {
                this.fullScreener.hideNow(true);
            }
            else
            {
                this.fullScreener.hideNow(false);
            }
        }

    }

    /**
     * Runs on each showDialog of the save-as progress dialog and starts the waiting thread.
     * Because onSaveAsDone removes the dialog, every save shows a fresh one.
     */
    public void onPrepareDialog(int id, Dialog dialog) {
        if (id == DIALOG_SAVE_AS_PROGRESS) {
            this.onSaveAsShowed();
        }

    }

    public void onRestart() {
        super.onRestart();
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onRestart");
        }
    }

    public void onResume() {
        isPauseState = false;

        if (mHncActivityListener != null) {
            mHncActivityListener.onResume();
        }

        super.onResume();

        // A document already opened, for example restored from a retained engine, must not leave
        // the loading spinner up.
        if (mResult == 0) {
            removeDialog(DIALOG_LOADING_DOCUMENT);
            mLoadingProgressDialog = null;

            if (mLordedorOfficeView != null)
                mLordedorOfficeView.dismissPaginationDialog();
        }

        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onResume");
        }

        // register SBeam Observer
        if (DeviceModelChecker.isSamsungDevice()) {
            this.mSbeamObserver.registerObserver();

            // If the helper's stored beam state differs from the current setting, a forced
            // onChange brings them back in step.
            if (this.mSbeamHelper.beamEnabled != this.mSbeamHelper.isSbeamOn()) {
                this.mSbeamObserver.onChange(true);
            }
        }

        Window window = getWindow();
        if (window == null)
            return;

        View decorView = window.getDecorView();
        if (decorView == null)
            return;

        // SYSTEM_UI_FLAG_VISIBLE is 0, which clears every system UI flag on resume.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Hands the open engine, history, path, title and local flag to the next instance. Nothing is
     * kept unless the open succeeded.
     */
    public Object onRetainNonConfigurationInstance() {
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onRetainNonConfigurationInstance");
        }

        if (this.mResult == 0) {
            LordedorOfficeViewerActivity.KeepedInfo keeped = new LordedorOfficeViewerActivity.KeepedInfo(this);
            keeped.engine = this.mLordedorOfficeView.keepEngine();
            keeped.history = this.mHistory;
            keeped.title = this.mPathForTitle;
            keeped.path = this.mPath;
            keeped.isLocalFile = this.mIsLocalFile;
            // From here onDestroy treats the engine as owned by the next instance.
            this.mEngineRetained = true;
            return keeped;
        } else {
            return null;
        }
    }

    /**
     * Sets the thread's cancel flag and interrupts it; the thread deletes the partial destination
     * at its next check.
     */
    public void onSaveAsCanceled() {
        if (this.mSaveAsThread != null) {
            this.mSaveAsThread.cancel();
            this.mSaveAsThread = null;
        }

    }

    public void onSaveAsProgress(int progress) {
        if (this.mSaveAsProgressDialog != null) {
            this.mSaveAsProgressDialog.setProgress(progress);
        }

    }

    /**
     * Nothing starts if no save-as is pending, so a re-prepared dialog cannot start a second copy.
     */
    public void onSaveAsShowed() {
        if (this.mSaveAsThread != null) {
            this.mSaveAsThread.start();
        }

    }

    /**
     * Always claims the search key; with no action bar it does nothing else.
     */
    public boolean onSearchRequested() {
        if (this.mSearchMenuItem != null) {
            this.mSearchMenuItem.expandActionView();
        }

        return true;
    }

    public void onShowBottomPanel() {
        this.updateBottomPanel();
    }

    public void onShowTopPanel() {
    }

    public void onStart() {
        super.onStart();
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onStart");
        }
    }

    public void onStop() {
        super.onStop();
        this.cancelToast();
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "onStop");
        }

    }

    /**
     * Decrypts only files the handler recognises while the user is logged in. Others go straight
     * to the engine.
     */
    public int openDrmFile(LordedorOfficeViewerActivity.AsyncFileOpenTask fileOpenTask) {
        DRMHandler drmHandler = this.getDrmHandler();
        if (drmHandler.isDRMFile(this.mPath) && drmHandler.isLoggedIn()) {
            try {
                DRMFile drmFile = drmHandler.createDRMFile(this.mPath);
                File filesDir = this.getFilesDir();
                File tempFileDir = new File(filesDir, "hnc/tmp");
                // The prefix is the path with slashes turned to dots, and the suffix is its
                // extension. For example "/sdcard/a.hwp" gives ".sdcard.a.hwp-" plus digits and
                // ".hwp".
                this.mTempFile = File.createTempFile(this.mPath.replace('/', '.') + "-", this.getSuffix(this.mPath), tempFileDir);
                this.mPath = this.mTempFile.getCanonicalPath();
                // mPath already points at the temp file, so decryptTo writes the plain copy that
                // the engine then opens.
                drmFile.decryptTo(this.mPath);
                // The open count is decreased only after a successful decrypt.
                drmFile.decreaseOpenCount();
            } catch (DRMException e) {
                if (Constants.DEBUG) {
                    e.printStackTrace();
                    Log.d("LordedorViewerActivity", "DRM open exception: " + e);
                }

                // Code 100 maps to the DRM open-exception message in updateOpenResult.
                return ERROR_DRM_OPEN_EXCEPTION;
            } catch (IOException ioe) {
                if (Constants.DEBUG) {
                    ioe.printStackTrace();
                }
            }
        }

        return this.mLordedorOfficeView.open(this, this.mPath, this.mPassword);
    }

    public void setErrorHandling(boolean isErrorHandling) {
        isSdkErrorHandling = isErrorHandling;
    }

    public void setErrorListener(LordedorOfficeViewerActivity.IHwpErrorListener listener) {
        this.mErrorListener = listener;
    }

    /**
     * The callback interface and setter are found by reflection at runtime. Any failure, such as
     * the class not existing on this platform, is ignored and no callback is set.
     */
    public void setRearCallback() {
        if (getResources().getBoolean(R.bool.build_config_enable_rearcallback)) {
            try {
                Class<?> stubClazz = Class.forName("android.view.Window$RearCallback");
                Class<?> windowClazz = Class.forName("android.view.Window");
                Method callbackMethod = windowClazz.getMethod("setRearCallback",
                        new Class[]{stubClazz});
                // The proxy from createCallbackInstance forwards rear-panel events to the engine
                // view.
                Object proxy = this.createCallbackInstance(stubClazz);
                callbackMethod.invoke(this.getWindow(), new Object[]{proxy});
            } catch (Exception e) {
            }
        }

    }

    /*S-BEAM MODE Related Methods*/

    @Override
    public void setSBeamUris() {
        if (this.mSbeamHelper != null) {
            File f = new File(this.mPath);
            // A missing file only triggers a toast; its URI is still registered.
            if (!f.exists()) {
                Toast.makeText(this, "File doesn\'t exist. Please change proper file path ;-)",
                        5000).show();
            }

            // Uri.fromFile gives a file URI of mPath, which may be a temp or decrypted copy.
            Uri[] uris = new Uri[]{Uri.fromFile(f)};
            this.mSbeamHelper.setBeamUris(uris, this);
        } else {
            Log.d("LordedorViewerActivity", "setSBeamUris : mSbeamHelper null ");
        }

    }

    public void setShowPageToast(boolean show) {
        this.mLordedorOfficeView.setShowPageToast(show);
    }

    public void setShowZoomToast(boolean show) {
        this.mLordedorOfficeView.setShowZoomToast(show);
    }

    public void setZoomLimit(boolean zoom) {
        this.mLordedorOfficeView.setZoomLimit(zoom);
    }

    /**
     * Cancels the previous warning so only one shows at a time. A duration of 0 is
     * Toast.LENGTH_SHORT.
     */
    public void showToast(int resId, int duration) {
        if (this.mWarningToast != null) {
            this.mWarningToast.cancel();
        }

        this.mWarningToast = Toast.makeText(this, "", 0);
        this.mWarningToast.setText(resId);
        this.mWarningToast.setDuration(duration);
        this.mWarningToast.show();
    }

    /**
     * Debug mode closes on the calling thread; otherwise closeFile runs on a new thread.
     */
    public void startCloseFile() {
        if (ENABLE_DEBUG) {
            this.closeFile();
        } else {
            this.asyncCloseFile();
        }

    }

    /**
     * Debug mode opens on the UI thread after a short delay; otherwise on AsyncFileOpenTask.
     */
    public void startOpenFile() {
        if (ENABLE_DEBUG) {
            this.syncOpenFile();
        } else {
            this.asyncOpenFile();
        }

    }

    public void syncOpenFile() {
        this.showDialog(DIALOG_LOADING_DOCUMENT);
        // The 200 ms delay gives the looper time to draw the loading dialog before openFile blocks
        // the UI thread.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                DeviceUtils.acquireWakeLock(LordedorOfficeViewerActivity.this.mWakeLock);
                // null means no task, so openFile skips every cancellation check and progress
                // message.
                LordedorOfficeViewerActivity.this.mResult = LordedorOfficeViewerActivity.this.openFile(null);
                LordedorOfficeViewerActivity.this.dismissDialog(DIALOG_LOADING_DOCUMENT);
                LordedorOfficeViewerActivity.this.mLoadingProgressDialog = null;
                LordedorOfficeViewerActivity.this.updateOpenResult();
                DeviceUtils.releaseWakeLock(LordedorOfficeViewerActivity.this.mWakeLock);
            }
        }, 200L);
    }

    public void updateBottomPanel() {
        this.updateSeekBar();
        this.updateCurrentPageText();
    }

    public void updateContentView() {
        if (Constants.DEBUG) {
            Log.d("LordedorViewerActivity", "updateContentView");
        }

        LinearLayout viewer = (LinearLayout) this.findViewById(R.id.lordedor_viewer);
        // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height. With weight 1 the view fills the
        // remaining height; gravity 48 is TOP.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -1, -2);
        params.gravity = 48;
        params.weight = 1.0F;
        // Inserted at index 0 so it sits above the other children. It is called once per instance,
        // from either the success path or the restore path.
        viewer.addView(this.mLordedorOfficeView, 0, params);
        this.removeDialog(DIALOG_LOADING_DOCUMENT);
        this.mLoadingProgressDialog = null;
    }

    public void updateCurrentPageText() {
        if (this.mLordedorOfficeView != null) {
            String currentPage = this.getCurrentPageString(this.mLordedorOfficeView.getCurrentPage(),
                    this.mLordedorOfficeView.getNumberOfPages());
            this.mCurrentPage.setText(currentPage);
        }

    }

    public void updateSeekBar() {
        if (this.mLordedorOfficeView != null) {
            float max = (float) this.mSeekBar.getMax();
            float position = this.mLordedorOfficeView.getPosition();
            // For example position 0.5 with max 100000 gives 50000. The change reaches
            // onProgressChanged with fromUser false, so only the page text updates.
            int progress = (int) (position * max);
            this.mSeekBar.setProgress(progress);
        }

    }

    /**
     * Uses mPathForTitle, or the app name when it is null (content URIs).
     */
    public void updateTitle() {
        String title = this.mPathForTitle;
        if (title == null) {
            title = this.getString(R.string.app_name);
        }

        TextView titleBarText = (TextView) this.findViewById(R.id.lordedor_viewer_title_bar);
        titleBarText.setText(title);
        if (this.getResources().getBoolean(R.bool.build_config_enable_actionbar)) {
            this.getActionBar().setDisplayShowTitleEnabled(true);
            this.getActionBar().setTitle(title);
        }

    }

    /**
     * The JNI library is loaded before the dialog, since setupViews and its library loading run
     * only after the dialog is dismissed.
     */
    public void waitForDebugger() {
        LordedorOfficeEngine.loadJni();
        this.showDialog(DIALOG_WAIT_FOR_DEBUGGER);
    }

    /**
     * Wraps openFile. The wake lock and title spinner are held from onPreExecute until
     * onPostExecute, and the result goes back to mResult on the UI thread.
     */
    class AsyncFileOpenTask extends AsyncTask<Void, Integer, Integer> {
        LordedorOfficeViewerActivity mParent = null;

        public AsyncFileOpenTask(LordedorOfficeViewerActivity target) {
            this.mParent = target;
        }

        protected void onPreExecute() {
            DeviceUtils.acquireWakeLock(LordedorOfficeViewerActivity.this.mWakeLock);
            LordedorOfficeViewerActivity.this.setProgressBarIndeterminateVisibility(true);
        }

        protected Integer doInBackground(Void... params) {
            // -1 marks an open in progress; it stays if the task is cancelled, so onDestroy saves
            // no position.
            LordedorOfficeViewerActivity.this.mResult = -1;
            if (Constants.DEBUG) {
                Log.d("LordedorViewerActivity", "AsyncFileOpenThread.doInBackground");
            }

            return LordedorOfficeViewerActivity.this.openFile(this);
        }

        /**
         * Only the loading dialog is dismissed on cancel; updateOpenResult is not called.
         */
        protected void onCancelled() {
            super.onCancelled();
            if (LordedorOfficeViewerActivity.this.mLoadingProgressDialog != null) {
                LordedorOfficeViewerActivity.this.mLoadingProgressDialog.dismiss();
                LordedorOfficeViewerActivity.this.mLoadingProgressDialog = null;
            }

        }

        /**
         * On the UI thread: dismiss the spinner, store and apply the result, then clear
         * mFileOpenTask so back can finish the activity.
         */
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (LordedorOfficeViewerActivity.this.mLoadingProgressDialog != null) {
                LordedorOfficeViewerActivity.this.mLoadingProgressDialog.dismiss();
                LordedorOfficeViewerActivity.this.mLoadingProgressDialog = null;
            }

            LordedorOfficeViewerActivity.this.mResult = result.intValue();
            LordedorOfficeViewerActivity.this.updateOpenResult();
            LordedorOfficeViewerActivity.this.mFileOpenTask = null;
            DeviceUtils.releaseWakeLock(LordedorOfficeViewerActivity.this.mWakeLock);
            LordedorOfficeViewerActivity.this.setProgressBarIndeterminateVisibility(false);
        }

        /**
         * Values 4 and 5 switch the loading message between installing and loading.
         */
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            switch (values[0]) {
                case MSG_INSTALL_APPDATA_STARTED:
                    LordedorOfficeViewerActivity.this.onInstallAppDataStart();
                    break;
                case MSG_INSTALL_APPDATA_DONE:
                    LordedorOfficeViewerActivity.this.onInstallAppDataDone();
            }

        }

        /**
         * Exposes publishProgress so openFile can post install messages from the worker thread.
         */
        public void sendMessage(int msg) {
            this.publishProgress(msg);
        }
    }

    /**
     * AsyncTask form of closeFile; progress and result are ignored.
     */
    class AsyncFileCloseTask extends AsyncTask<Void, Integer, Integer> {
        final LordedorOfficeViewerActivity activity;

        private AsyncFileCloseTask(LordedorOfficeViewerActivity activity) {
            this.activity = activity;
        }

        @Override
        public Integer doInBackground(Void... file) {
            return activity.closeFile();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
        }

        @Override
        public void onPostExecute(Integer code) {
        }
    }

    /**
     * Per-path reading positions in an SQLite database named "history", version 1. open() must run
     * before adding or reading, because mDatabase stays null until then.
     */
    class History extends SQLiteOpenHelper {
        private static final String TABLE_NAME = "history";
        private Context mContext;
        private LordedorOfficeViewerActivity mHost;
        private SQLiteDatabase mDatabase = null;
        private static final int MAX_ITEM = 1000;

        public History(LordedorOfficeViewerActivity host, Context context) {
            super(context, "history", null, 1);
            this.mHost = host;
            this.mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // path is UNIQUE, so INSERT OR REPLACE keeps one row per document. A failure to create
            // the table is only logged.
            String cmd = "CREATE TABLE history (path TEXT UNIQUE, position FLOAT, time INTEGER);";
            try {
                db.execSQL(cmd);
            } catch (SQLException e) {
                if (Constants.DEBUG) {
                    Log.d("LordedorViewerActivity", "Cannot create history db\n");
                }
            }
        }

        public boolean addFilePosition(String filePath, float position) {
            try {
                // The path is bound as an argument and the float is written into the SQL text.
                // time comes from CURRENT_TIMESTAMP, text with one-second resolution.
                mDatabase.execSQL("INSERT OR REPLACE INTO history VALUES(?, " + position
                        + ", CURRENT_TIMESTAMP);", new Object[] { filePath });
                // Trims to about 1000 rows. It finds the 1001st newest time and deletes rows
                // strictly older; for example with 1002 rows only the oldest goes. Rows sharing
                // that second are kept.
                mDatabase.execSQL("DELETE FROM history WHERE time < (SELECT time FROM history ORDER BY time DESC LIMIT 1 OFFSET 1000);");
                return true;
            } catch (SQLException e) {
                if (Constants.DEBUG) {
                    Log.d("LordedorViewerActivity", "SQL error");
                }
            }
            return false;
        }

        /**
         * Returns 0 when the path has no stored row.
         */
        public float getFilePosition(String path) {
            float ret = 0;
            String selection = "path = ?";

            Cursor cursor = mDatabase.query(TABLE_NAME, new String[] { "position" }, selection, new String[] { path }, null, null, null);
            if (cursor.moveToFirst())
                ret = cursor.getFloat(cursor.getColumnIndex("position"));

            cursor.close();
            return ret;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Closes only the database handle that open() obtained.
         */
        public void close() {
            mDatabase.close();
        }

        public boolean open() {
            mDatabase = getWritableDatabase();
            return true;
        }
    }

    /**
     * Gets the raw mResult code of a failed open when SDK error handling is on.
     */
    interface IHwpErrorListener {
        void onErrorCode(int sdkErrorCode);
    }

    interface IPositionChangeListener extends LordedorOfficeEngineView.OnPositionChangeListener {
    }

    /**
     * Holder passed through onRetainNonConfigurationInstance; the constructor argument is not
     * stored.
     */
    class KeepedInfo {
        LordedorOfficeEngine engine;
        boolean isLocalFile;
        String path;
        LordedorOfficeViewerActivity.History history;
        String title;

        private KeepedInfo(LordedorOfficeViewerActivity owner) {
            super();
        }
    }

    class MessageHandler extends Handler {
        LordedorOfficeViewerActivity mParent;

        public MessageHandler(LordedorOfficeViewerActivity target) {
            this.mParent = target;
        }

        // arg1 carries the total, percentage or result code; install messages carry no argument.
        public void saveAsStart(int total) {
            sendMessage(obtainMessage(MSG_SAVE_AS_START, total, 0));
        }

        public void saveAsProgress(int percentage) {
            sendMessage(obtainMessage(MSG_SAVE_AS_PROGRESS, percentage, 0));
        }

        public void saveAsDone(int code) {
            sendMessage(obtainMessage(MSG_SAVE_AS_DONE, code, 0));
        }

        public void installAppDataStart() {
            sendEmptyMessage(MSG_INSTALL_APPDATA_STARTED);
        }

        public void installAppDataDone() {
            sendEmptyMessage(MSG_INSTALL_APPDATA_DONE);
        }

        /**
         * Install messages are always handled. Save-as messages are dropped unless the progress
         * dialog is showing, so late updates after a cancel or removal do nothing.
         */
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INSTALL_APPDATA_STARTED) {
                this.mParent.onInstallAppDataStart();
            } else if (msg.what == MSG_INSTALL_APPDATA_DONE) {
                this.mParent.onInstallAppDataDone();
            }
            if (this.mParent.mSaveAsProgressDialog != null && this.mParent.mSaveAsProgressDialog.isShowing()) {
                switch (msg.what) {
                    case MSG_SAVE_AS_START:
                        this.mParent.onSaveAsStart(msg.arg1);
                        break;
                    case MSG_SAVE_AS_PROGRESS:
                        this.mParent.onSaveAsProgress(msg.arg1);
                        break;
                    case MSG_SAVE_AS_DONE:
                        this.mParent.onSaveAsDone(msg.arg1);
                }
            }

        }
    }

    /**
     * Copies mSrc to mDest in 4096-byte blocks, reporting percent through the parent's handler.
     */
    class SaveAsThread extends Thread {
        LordedorOfficeViewerActivity mParent;
        private String mSrc;
        private String mDest;
        private boolean mIsCanceled;

        /**
         * path is the destination and inputFile the source. The uiHandler argument is not used,
         * and run() posts to the parent's mMessageHandler.
         */
        public SaveAsThread(LordedorOfficeViewerActivity parent, String path, String inputFile, Handler uiHandler) {
            this.mParent = parent;
            mDest = path;
            mSrc = inputFile;
            mIsCanceled = false;
        }

        /**
         * Reads and writes of mIsCanceled are synchronized on the thread object, so a cancel from
         * the UI thread is seen by the copy loop.
         */
        private boolean isCanceled() {
            synchronized (this) {
                return mIsCanceled;
            }
        }

        public void cancel() {
            synchronized (this) {
                mIsCanceled = true;
            }
            // interrupt() does not stop blocking file I/O, so the loop's flag check after each
            // block is what ends the copy.
            this.interrupt();
        }

        public void run() {
            MessageHandler handler = this.mParent.mMessageHandler;
            int c;
            long total = 0, current = 0, percentage = 0;
            int blockSize = 4096;

            try {
                File f = new File(mSrc);
                total = f.length();

                byte[] buf = new byte[blockSize];

                InputStream ins = new FileInputStream(mSrc);
                OutputStream ous = new FileOutputStream(mDest);

                // Starts the dialog at 0 before the first block.
                handler.saveAsStart(0);
                c = ins.read(buf);

                while (c > 0) {
                    ous.write(buf, 0, c);
                    current += c;
                    // For example with a 10000-byte file, percentages run 40, 81, then 100 as
                    // 4096, 8192 and 10000 bytes are written.
                    percentage = 100 * current / total;
                    c = ins.read(buf);
                    // Progress is reported after the next block is read, so each report lags the
                    // latest read by one block.
                    handler.saveAsProgress((int) percentage);

                    // The cancel flag is checked after every block; on cancel the partly written
                    // destination is deleted and no done message is sent.
                    if (isCanceled()) {
                        // delete saved file contents
                        File tempFile = new File(mDest);
                        tempFile.delete();
                        if (Constants.DEBUG) {
                            Log.d("LordedorViewerActivity", "save as process canceled\n");
                        }
                        return;
                    }
                }
                ins.close();
                ous.close();
                // 100 is passed on to onSaveAsDone, which sets the bar full before removing the
                // dialog.
                handler.saveAsDone(100);
            } catch (Exception e) {
            }

        }
    }
}
