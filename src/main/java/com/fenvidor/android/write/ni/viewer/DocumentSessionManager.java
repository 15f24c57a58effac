/*
 * Tracks one open document for a write activity: its session, detected filter type, text encoding,
 * and flags telling where the file came from and whether it is modified or being saved.
 * loadAndCacheDocumentInfo drives opening. It prepares the session's static directory, copies
 * external-storage files to a temp file, asks the native interface for the filter type, and then
 * reports an error, asks for a password or opens the file natively. Text files with no known
 * encoding are read through a charset detector, then a runnable posted to the handler either shows
 * an encoding dialog or reopens with an encoding saved in the session. The save queries combine
 * intent extras with the flags set by the activity.
 */
package com.fenvidor.android.write.ni.viewer;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tf.common.i18n.CharsetDetector;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.ui.IDocPassword;
import com.fenvidor.android.write.ni.util.WriteMaintainEncodingUtils;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class DocumentSessionManager {
    private static final boolean DEBUG = false;
    /**
     * Filter type codes returned by nativeInterface.getFileType and switched on in
     * loadAndCacheDocumentInfo; each format has encrypted, cracked and invalid-version variants
     * that lead to password handling or to error dialogs or codes.
     */
    public static final int FILE_NOT_EXIST = 17;
    public static final int FILTER_TYPE_DOC = 2;
    public static final int FILTER_TYPE_DOCX = 3;
    public static final int FILTER_TYPE_DOCX_CRACKED = 10;
    public static final int FILTER_TYPE_DOCX_ENCRYPTED = 7;
    public static final int FILTER_TYPE_DOCX_INVALID_VERSION = 13;
    public static final int FILTER_TYPE_DOC_CRACKED = 9;
    public static final int FILTER_TYPE_DOC_ENCRYPTED = 6;
    public static final int FILTER_TYPE_DOC_INVALID_VERSION = 12;
    public static final int FILTER_TYPE_DRM = 15;
    public static final int FILTER_TYPE_GLOSSARY = 4;
    public static final int FILTER_TYPE_HTML = 14;
    public static final int FILTER_TYPE_RTF = 1;
    public static final int FILTER_TYPE_RTF_CRACKED = 8;
    public static final int FILTER_TYPE_RTF_ENCRYPTED = 5;
    public static final int FILTER_TYPE_RTF_INVALID_VERSION = 11;
    public static final int FILTER_TYPE_TXT = 0;
    public static final int FILTER_TYPE_UNKNOWN = 16;
    public static final int FILTER_TYPE_WORD = 26;
    public static final int FILTER_TYPE_WORD_CRACKED = 28;
    public static final int FILTER_TYPE_WORD_ENCRYPTED = 27;
    public static final int FILTER_TYPE_WORD_INVALIED_VERSION = 29;
    private static final String TAG = "DocumentSessionManager";
    protected static final String CACHE_ID_TOUCHED = "touched";
    /**
     * Used for dialogs, the launching intent, UI-thread posting and finishing; the posted
     * runnables check it for null and isFinishing before touching it.
     */
    private AbstractWriteActivity activity;
    /**
     * When non-null, a text file opens directly with this charset and skips detection; it is set
     * by setEncoding or taken from the session's saved encoding file in the posted runnable.
     */
    private String encoding;
    private String fileName;
    private int fileType;
    private IDocPassword mPasswordDialog;
    /**
     * Second choice in getFilePath, used only when the intent lacks the local_contenturi_realpath
     * extra.
     */
    private String mRealPath;
    private Handler handler;
    private File orgFile;
    /**
     * Read-only view of a text file, kept between charset detection and the encoding dialog or
     * reopen; resetRoBinary releases it.
     */
    private FileRoBinary roBinary;
    private DocumentSession session;
    private WriteDocument document;
    private WriteInterface nativeInterface;
    private boolean is1DriveFile;
    private boolean isBackupFile;
    private boolean isBoardFile;
    private boolean isCachedFile;
    private boolean isChartLoading;
    private boolean isModified;
    private boolean isNetfficeFile;
    private boolean isNewFile;
    private boolean isOnlineFile;
    private boolean isSaveOnline;
    private boolean isSaving;
    private boolean isTemplateFile;
    private AbstractWriteActivity.IWriteErrorListener mErrorListener;
    /**
     * When true, loadAndCacheDocumentInfo reports failures as numeric codes to mErrorListener
     * instead of showing finishing dialogs; with no listener set, such failures just return.
     */
    protected boolean isSdkErrorHandling = false;

    /**
     * Only stores collaborators; fileType stays 0 (FILTER_TYPE_TXT) and every flag stays false
     * until a setter or loadAndCacheDocumentInfo changes them.
     */
    public DocumentSessionManager(AbstractWriteActivity activity, WriteInterface nativeInterface, WriteDocument document, DocumentSession session,
                                  Handler handler) {
        this.activity = activity;
        this.document = document;
        this.session = session;
        this.handler = handler;
        this.nativeInterface = nativeInterface;
    }

    private void checkDocumentCaches() {
    }

    public File createTempFile(String hint, String suffix) {
        return this.session.createTempFile(hint, suffix);
    }

    /**
     * Deletes each entry in the session's static directory except encoding.txt, so the saved text
     * encoding outlives the cache clear. A failed delete, such as on a non-empty subdirectory,
     * only logs a warning. If the directory does not exist, listFiles returns null and the
     * resulting exception is caught and logged.
     */
    public void deleteDocumentCache() {
        String absolutePath = this.session.getStaticPath();
        try {
            File files = new File(absolutePath);
            File[] listFiles = files.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                if (!listFiles[i].getName().equals("encoding.txt") && !listFiles[i].delete()) {
                    Log.w(TAG, "Failed to delete cache files.");
                }
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage(), e);
        }
    }

    public String getCachedFileRealpath() {
        return this.mRealPath;
    }

    public DocumentSession getDocumentSession() {
        return this.session;
    }

    public String getFilePath() {
        String filePath = android.net.Uri.parse(this.session.getUri()).getPath();
        String localCopy = this.activity.getIntent().getStringExtra("local_contenturi_realpath");
        if (localCopy == null) {
            localCopy = this.mRealPath;
        }
        return localCopy != null ? localCopy : filePath;
    }

    public int getFileType() {
        return this.fileType;
    }

    public String getFilename() {
        return this.fileName;
    }

    /**
     * On the main thread the dialog is obtained directly. On any other thread the lookup is posted
     * to the UI thread and the caller blocks on the latch. The latch is counted down once the lookup
     * has run; an activity that is finishing supplies no dialog. If the wait is interrupted, the
     * current field value is returned, which may be null.
     */
    public IDocPassword getPasswordDialog() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.mPasswordDialog == null) {
                // The first dialog obtained is cached, so later calls on any thread return it
                // without another UI-thread round trip.
                this.mPasswordDialog = this.activity.getPasswordDialog();
            }
        } else if (this.mPasswordDialog == null) {
            // The await/countDown pair makes the UI thread's write to mPasswordDialog visible to
            // this thread before the return reads it.
            final CountDownLatch latch = new CountDownLatch(1);
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (DocumentSessionManager.this.activity != null && !DocumentSessionManager.this.activity.isFinishing()) {
                        DocumentSessionManager.this.mPasswordDialog = DocumentSessionManager.this.activity.getPasswordDialog();
                    }
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                Log.i(TAG, e.getMessage(), e);
            }
        }
        return this.mPasswordDialog;
    }

    public Uri getUri() {
        return android.net.Uri.parse(this.session.getUri());
    }

    public boolean is1DriveFile() {
        return this.is1DriveFile;
    }

    public boolean isBackupFile() {
        return this.isBackupFile;
    }

    public boolean isBoardFile() {
        return this.isBoardFile;
    }

    public boolean isCachedFile() {
        return this.isCachedFile;
    }

    public boolean isChartLoading() {
        return this.isChartLoading;
    }

    public boolean isModified() {
        return this.isModified;
    }

    public boolean isNetfficeFile() {
        return this.isNetfficeFile;
    }

    public boolean isNewFile() {
        return this.isNewFile;
    }

    public boolean isOnlineFile() {
        return this.isOnlineFile;
    }

    public boolean isSaveOnline() {
        return this.isSaveOnline;
    }

    public boolean isSaving() {
        return this.isSaving;
    }

    public boolean isTemplateFile() {
        return this.isTemplateFile;
    }

    /**
     * Opens the session's document in a fixed order: static directory, cache check, optional
     * external copy, type detection, optional SDK error codes, then dispatch on the type. Several
     * branches return only after posting work to the handler, so the file may not be open when
     * this method returns.
     */
    public void loadAndCacheDocumentInfo() {
        loadPreferences();
        // The static directory must exist before the cache clear and the encoding file read below;
        // a failed mkdirs is only logged and loading goes on.
        File file = new File(this.session.getStaticPath());
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.w(TAG, "Failed to make static base directory.");
            }
        }

        // The session must carry a rawFilePath attribute; a null value would make new File throw
        // here.
        String orgFilePath = (String) this.session.getAttribute((Object) "rawFilePath");
        this.orgFile = new File(orgFilePath);
        // When the original file is gone, cached files left from an earlier session are cleared,
        // keeping only encoding.txt.
        if (!this.orgFile.exists()) {
            deleteDocumentCache();
        }

        // Files on external storage are copied to a temporary file before opening.
        if (this.activity.isExternalSdPath(orgFilePath)) {
            InputStream inFileStream = null;
            FileOutputStream outFileStream = null;
            try {
                // The extension becomes the temp file suffix, except that word, doc, docx and rtf
                // (any case) give a null suffix. For example, report.DOCX is copied with suffix
                // null, while any other extension is passed through as getFileExtension returns
                // it.
                String fileType = StorageFileUtils.getFileExtension(orgFilePath);
                inFileStream = new FileInputStream(orgFile);
                if (fileType != null) {
                    if (fileType.equalsIgnoreCase("word") || fileType.equalsIgnoreCase("doc") ||
                            fileType.equalsIgnoreCase("docx") || fileType.equalsIgnoreCase("rtf")) {
                        fileType = null;
                    }
                }
                File tempFile = this.session.createTempFile("thinkfree", fileType);
                outFileStream = new FileOutputStream(tempFile);
                StorageFileUtils.copyStream(inFileStream, outFileStream);
                // From here on detection and opening use the temp copy, but the posted text reopen
                // runnables below reread the rawFilePath attribute and so open the original path.
                orgFilePath = tempFile.getAbsolutePath();
            } catch (IOException ex) {
                Log.w(TAG, ex.getMessage(), ex);
                // A failed copy ends loading: SDK mode reports code 17, the same value as
                // FILE_NOT_EXIST, and otherwise a finishing "failed to open" dialog is shown.
                if (this.isSdkErrorHandling) {
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(17);
                    }
                } else {
                    this.activity.showFinishMsgDialog(this.activity.getApplicationName(),
                            this.activity.getString(R.string.msg_failed_to_open));
                }
                return;
            } finally {
                // Both streams are closed whether the copy succeeded or not; close failures are
                // only printed, so they never hide the outcome of the copy.
                if (inFileStream != null) {
                    try {
                        inFileStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (outFileStream != null) {
                    try {
                        outFileStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        this.fileType = this.nativeInterface.getFileType(this.document, orgFilePath);

        // In SDK mode each error type is reported as one code per group, using the DOC constant's
        // value. For example, DOCX_ENCRYPTED (7) and WORD_ENCRYPTED (27) both report 6, and HTML
        // reports 16 even for a .txt file. Types with no case here fall through to the switch
        // below.
        if (this.isSdkErrorHandling) {
            switch (this.fileType) {
                case FILTER_TYPE_DOC_ENCRYPTED:
                case FILTER_TYPE_DOCX_ENCRYPTED:
                case FILTER_TYPE_WORD_ENCRYPTED:
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(6);
                    }
                    return;
                case FILTER_TYPE_RTF_CRACKED:
                case FILTER_TYPE_DOC_CRACKED:
                case FILTER_TYPE_DOCX_CRACKED:
                case FILTER_TYPE_WORD_CRACKED:
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(9);
                    }
                    return;
                case FILTER_TYPE_RTF_INVALID_VERSION:
                case FILTER_TYPE_DOC_INVALID_VERSION:
                case FILTER_TYPE_DOCX_INVALID_VERSION:
                case FILTER_TYPE_WORD_INVALIED_VERSION:
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(12);
                        return;
                    }
                    return;
                case FILTER_TYPE_DRM:
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(15);
                        return;
                    }
                    return;
                case FILTER_TYPE_UNKNOWN:
                case FILTER_TYPE_HTML:
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(16);
                        return;
                    }
                    return;
                case FILE_NOT_EXIST:
                    if (this.mErrorListener != null) {
                        this.mErrorListener.onErrorCode(17);
                        return;
                    }
                    return;
            }
        }

        switch (this.fileType) {
            case FILTER_TYPE_TXT:
                // A known encoding, from setEncoding or an earlier load, lets the text open at
                // once with no password and the session's transient directory.
                if (this.encoding != null) {
                    writeDocumentInfo();
                    this.nativeInterface.open(this.document, orgFilePath, null, this.fileType, this.encoding,
                            this.session.getTransientPath() + "/", true);
                    return;
                } else {
                    byte[] buf;
                    int fileSize;
                    // Kept in the field because the posted runnable hands it to the encoding
                    // dialog or releases it through resetRoBinary.
                    this.roBinary = RoBinary.ofFile(new File(orgFilePath));
                    fileSize = this.roBinary.length();
                    // Feed at most the first 500 bytes to the charset detector.
                    CharsetDetector pTC = new CharsetDetector();
                    // For example, a 10,000-byte file gives the detector a 500-byte copy, while a
                    // 300-byte file is streamed whole and the stream is closed in finally.
                    if (500 < fileSize) {
                        buf = this.roBinary.copyBytes(0, 500);
                        pTC.setInput(buf);
                    } else {
                        InputStream is = this.roBinary.openStream();
                        try {
                            pTC.setInput(is);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                is.close();
                            } catch (IOException ee2) {
                                ee2.printStackTrace();
                            }
                        }
                    }
                    // Runs later on the handler's thread and only while the activity is alive.
                    // With no encoding file, or with a second value that is non-null and not
                    // "false", the encoding dialog is shown. For example, a read of
                    // {"UTF-8","false"} reopens with UTF-8, while {"UTF-8","true"} shows the
                    // dialog.
                    this.handler.post(new Runnable() {
                        public void run() {
                            if (DocumentSessionManager.this.activity != null &&
                                    !DocumentSessionManager.this.activity.isFinishing()) {
                                boolean encodingFileExist =
                                        WriteMaintainEncodingUtils.existsEncodingFile(DocumentSessionManager.this.session);
                                String[] readValue =
                                        WriteMaintainEncodingUtils.readEncodingFile(DocumentSessionManager.this.session);
                                String readShouldSave = readValue[1];
                                DocumentSessionManager main;
                                if (!encodingFileExist || (readShouldSave != null && !readShouldSave.equals("false"))) {
                                    DocumentSessionManager.this.activity.showTextEncodingDialog(
                                            DocumentSessionManager.this.roBinary, DocumentSessionManager.this.document);
                                    return;
                                }
                                DocumentSessionManager.this.encoding = readValue[0];
                                // The reopen goes through the activity's current manager, which
                                // releases the held binary and writes document info after opening;
                                // if the activity returns no manager, nothing is opened.
                                main = DocumentSessionManager.this.activity.getDocumentSessionManager();
                                if (main != null) {
                                    if (DocumentSessionManager.this.roBinary != null) {
                                        main.resetRoBinary();
                                    }
                                    DocumentSessionManager.this.activity.setEncoding(DocumentSessionManager.this.encoding);
                                    DocumentSessionManager.this.activity.getWriteInterface().open(
                                            DocumentSessionManager.this.document,
                                            (String) DocumentSessionManager.this.session.getAttribute((Object) "rawFilePath"), null,
                                            main.getFileType(), DocumentSessionManager.this.encoding,
                                            DocumentSessionManager.this.session.getTransientPath() + "/", true);
                                    main.writeDocumentInfo();
                                }
                            }
                        }
                    });
                    // Returns at once; opening or the encoding dialog happens only when the posted
                    // runnable runs.
                    return;
                }
            case FILTER_TYPE_RTF:
            case FILTER_TYPE_DOC:
            case FILTER_TYPE_DOCX:
            case FILTER_TYPE_GLOSSARY:
            case FILTER_TYPE_WORD:
            // The plain formats, and any code without its own case here, open with an empty
            // password and no encoding; document info is written before the native open.
            default:
                writeDocumentInfo();
                this.nativeInterface.open(this.document, orgFilePath, "", this.fileType, null,
                        this.session.getTransientPath() + "/", true);
                return;
            case FILTER_TYPE_RTF_CRACKED:
            case FILTER_TYPE_DOC_CRACKED:
            case FILTER_TYPE_DOCX_CRACKED:
            case FILTER_TYPE_WORD_CRACKED:
                // Cracked files end the activity through a finishing dialog; with SDK error
                // handling on, this point is never reached because the first switch returned.
                this.activity.showFinishMsgDialog(this.activity.getApplicationName(),
                        this.activity.getString(R.string.write_unsupported_file_type));
                return;
            case FILTER_TYPE_RTF_INVALID_VERSION:
            case FILTER_TYPE_DOC_INVALID_VERSION:
            case FILTER_TYPE_DOCX_INVALID_VERSION:
            case FILTER_TYPE_WORD_INVALIED_VERSION:
                this.activity.showFinishMsgDialog(this.activity.getApplicationName(),
                        this.activity.getString(R.string.msg_invalid_version));
                return;
            case FILTER_TYPE_DRM:
                // No dialog is shown if the string lookup gives null, and loading still stops.
                String errorMessage = this.activity.getString(R.string.msg_secured_document_not_supported);
                if (errorMessage != null) {
                    this.activity.showFinishMsgDialog(this.activity.getApplicationName(), errorMessage);
                    return;
                }
                return;
            case FILE_NOT_EXIST:
                this.activity.showFinishMsgDialog(this.activity.getApplicationName(),
                        this.activity.getString(R.string.msg_failed_to_open));
                return;
            case FILTER_TYPE_HTML:
            case FILTER_TYPE_UNKNOWN:
                // Only an HTML-detected path ending in .txt or .TXT takes the text route. For
                // example, a.txt reopens as text, while a.Txt, or any UNKNOWN file, shows the
                // invalid-format dialog.
                if (this.fileType != FILTER_TYPE_HTML
                        || (!orgFilePath.endsWith(".txt") && !orgFilePath.endsWith(".TXT"))) {
                    this.activity.showFinishMsgDialog(this.activity.getApplicationName(),
                            this.activity.getString(R.string.msg_invalid_format));
                    return;
                } else {
                    // An HTML-detected file with a .txt extension is opened as plain text.
                    this.fileType = 0;
                    // From here the handling matches the FILTER_TYPE_TXT branch: open directly
                    // with a known encoding, otherwise detect and post the encoding decision.
                    if (this.encoding != null) {
                        writeDocumentInfo();
                        this.nativeInterface.open(this.document, orgFilePath, null, this.fileType, this.encoding,
                                this.session.getTransientPath() + "/", true);
                        return;
                    } else {
                        byte[] buf;
                        int fileSize;
                        CharsetDetector pTC;
                        this.roBinary = RoBinary.ofFile(new File(orgFilePath));
                        fileSize = this.roBinary.length();
                        pTC = new CharsetDetector();
                        if (500 < fileSize) {
                            buf = this.roBinary.copyBytes(0, 500);
                            pTC.setInput(buf);
                        } else {
                            InputStream is = this.roBinary.openStream();
                            try {
                                pTC.setInput(is);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            } finally {
                                try {
                                    is.close();
                                } catch (IOException ee2) {
                                    ee2.printStackTrace();
                                }
                            }
                        }
                        // Same decision as the TXT branch's runnable: show the encoding dialog, or
                        // reopen the rawFilePath attribute with the saved encoding through the
                        // activity's current manager.
                        this.handler.post(new Runnable() {
                            public void run() {
                                if (DocumentSessionManager.this.activity != null &&
                                        !DocumentSessionManager.this.activity.isFinishing()) {
                                    boolean encodingFileExist =
                                            WriteMaintainEncodingUtils.existsEncodingFile(DocumentSessionManager.this.session);
                                    String[] readValue = WriteMaintainEncodingUtils.readEncodingFile(
                                            DocumentSessionManager.this.session);
                                    String readShouldSave = readValue[1];
                                    DocumentSessionManager main;
                                    if (!encodingFileExist || (readShouldSave != null && !readShouldSave.equals("false"))) {
                                        DocumentSessionManager.this.activity.showTextEncodingDialog(
                                                DocumentSessionManager.this.roBinary, DocumentSessionManager.this.document);
                                        return;
                                    }
                                    DocumentSessionManager.this.encoding = readValue[0];
                                    main = DocumentSessionManager.this.activity.getDocumentSessionManager();
                                    if (main != null) {
                                        if (DocumentSessionManager.this.roBinary != null) {
                                            main.resetRoBinary();
                                        }
                                        DocumentSessionManager.this.activity.setEncoding(DocumentSessionManager.this.encoding);
                                        DocumentSessionManager.this.activity.getWriteInterface()
                                                .open(DocumentSessionManager.this.document, (String) DocumentSessionManager.this.session
                                                        .getAttribute((Object) "rawFilePath"), null, main.getFileType(),
                                                        DocumentSessionManager.this.encoding,
                                                        DocumentSessionManager.this.session.getTransientPath() + "/", true);
                                        main.writeDocumentInfo();
                                    }
                                }
                            }
                        });
                        return;
                    }
                }
            case FILTER_TYPE_DOC_ENCRYPTED:
            case FILTER_TYPE_DOCX_ENCRYPTED:
            case FILTER_TYPE_WORD_ENCRYPTED:
                // The old way asks for the password on this thread through getPasswordDialog,
                // which may block while the UI thread creates the dialog. A null password means
                // the user cancelled, and the activity is finished instead of opening.
                if (this.activity.isOldPasswordDialogWay()) {
                    String password = getPasswordDialog().getPassword(orgFilePath, false);
                    if (password == null) {
                        this.activity.finish();
                        return;
                    }
                    writeDocumentInfo();
                    this.nativeInterface.open(this.document, orgFilePath, password, this.fileType, null,
                            this.session.getTransientPath() + "/", true);
                    return;
                }
                // A final local is needed so the anonymous runnable can capture the path, which
                // may be the temp copy.
                final String filePath = orgFilePath;
                // The newer way hands the document, path, type and transient directory to the
                // activity on the handler's thread, and the activity then handles the password
                // prompt and opening.
                this.handler.post(new Runnable() {
                    public void run() {
                        if (DocumentSessionManager.this.activity != null &&
                                !DocumentSessionManager.this.activity.isFinishing()) {
                            DocumentSessionManager.this.activity.handleOpenPasswordDocument(DocumentSessionManager.this.document,
                                    filePath, DocumentSessionManager.this.fileType, DocumentSessionManager.this.session.getTransientPath() + "/");
                        }
                    }
                });
                return;
        }
    }

    public void onDocumentOpened() {
    }

    public void onDocumentSessionEnded() {
    }

    public void onDocumentStopped() {
    }

    private void loadPreferences() {
    }

    private boolean readDocumentInfo() {
        return true;
    }

    private void savePreferences() {
    }

    /**
     * Releases the held binary and clears the field, so a second call does nothing; the text
     * reopen runnables call this before opening natively.
     */
    public void resetRoBinary() {
        if (roBinary != null) {
            roBinary.release();
            roBinary = null;
        }
    }

    public void set1DriveFile(boolean is1DriveFile) {
        this.is1DriveFile = is1DriveFile;
    }

    public void setBackupFile(boolean isBackupFile) {
        this.isBackupFile = isBackupFile;
    }

    public void setBoardFile(boolean isBoardFile) {
        this.isBoardFile = isBoardFile;
    }

    public void setCachedFile(boolean isCachedFile) {
        this.isCachedFile = isCachedFile;
    }

    public void setCachedFileRealpath(String realpath) {
        this.mRealPath = realpath;
    }

    public void setChartLoading(boolean isChartLoading) {
        this.isChartLoading = isChartLoading;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setErrorHandling(boolean usage) {
        this.isSdkErrorHandling = usage;
    }

    public void setErrorListener(AbstractWriteActivity.IWriteErrorListener listener) {
        this.mErrorListener = listener;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public void setFileType(int filetype) {
        this.fileType = filetype;
    }

    public void setModified(boolean isModified) {
        this.isModified = isModified;
    }

    public void setNetfficeFile(boolean isNetfficeFile) {
        this.isNetfficeFile = isNetfficeFile;
    }

    /**
     * Keeps the activity intent's data URI in step with the new session's URI, so code reading the
     * intent sees the replaced document.
     */
    public void setNewDocumentSession(DocumentSession session) {
        this.session = session;
        this.activity.getIntent().setData(android.net.Uri.parse(this.session.getUri()));
    }

    public void setNewFile(boolean isNewFile) {
        this.isNewFile = isNewFile;
    }

    public void setOnlineFile(boolean isOnlineFile) {
        this.isOnlineFile = isOnlineFile;
    }

    public void setSaveOnline(boolean isSaveOnline) {
        this.isSaveOnline = isSaveOnline;
    }

    public void setSaving(boolean isSaving) {
        this.isSaving = isSaving;
    }

    public void setTemplateFile(boolean isTemplateFile) {
        this.isTemplateFile = isTemplateFile;
    }

    /**
     * True for files from email (an intentFrom extra of "EMAIL", or a path containing
     * com.android.email), for any RTF variant, and for new, template, online, backup or cached
     * files or the is_cachefile extra. For example, a local RTF file in shared storage gives true
     * only because of its type.
     */
    public boolean shouldShowSaveAsDialog() {
        Bundle extr = this.activity.getIntent().getExtras();
        if (extr != null) {
            String intentFrom = extr.getString("intentFrom");
            if (intentFrom != null) {
                if (intentFrom.equals("EMAIL")) {
                    return true;
                }
            }
        }

        if (this.getFilePath().contains("com.android.email")) {
            return true;
        }

        boolean isSaveAsType = false;
        // Each RTF variant counts, so even an encrypted or invalid-version RTF gets the save-as
        // dialog.
        if (this.fileType == FILTER_TYPE_RTF
                || this.fileType == FILTER_TYPE_RTF_CRACKED
                || this.fileType == FILTER_TYPE_RTF_ENCRYPTED
                || this.fileType == FILTER_TYPE_RTF_INVALID_VERSION) {
            isSaveAsType = true;
        }

        String intentPath = this.activity.getIntent().getStringExtra("local_contenturi_realpath");
        return this.isNewFile
                || this.isTemplateFile
                || this.isOnlineFile
                || this.isBackupFile
                || this.isCachedFile
                || (intentPath == null ? this.isCachedFile : false)
                || this.activity.getIntent().getBooleanExtra("is_cachefile", false)
                || isSaveAsType;
    }

    /**
     * True for email launches, for paths inside the email app, app-private data/data storage or
     * the com.google.android.apps.docs package, and for new, template, online or cached files or
     * the is_cachefile extra. Unlike shouldShowSaveAsDialog it ignores the backup flag and the RTF
     * types.
     */
    public boolean shouldUseDefaultSavePath() {
        boolean isEmail = false;

        Bundle extr = this.activity.getIntent().getExtras();
        if (extr != null) {
            String intentFrom = extr.getString("intentFrom");
            if (intentFrom != null) {
                if (intentFrom.equals("EMAIL")) {
                    return true;
                }
            }
        }

        String filePathString = getFilePath();
        // For example, /storage/emulated/0/a.docx with no flags set and no is_cachefile extra
        // gives false, while the same file with isTemplateFile set gives true.
        if ((!filePathString.contains("com.android.email") &&
                !filePathString.contains("data/data") &&
                !filePathString.contains("com.google.android.apps.docs")) &&
                !this.isNewFile && !this.isTemplateFile &&
                !this.isOnlineFile && !this.isCachedFile &&
                !this.activity.getIntent().getBooleanExtra("is_cachefile", false)) {
            isEmail = false;
        } else {
            isEmail = true;
        }

        return isEmail;
    }

    public void updateDocument() {
    }

    public void writeDocumentInfo() {
    }
}
