/*
 * Saves a document by having a per-type delegator write it to a temporary sibling file, then
 * swapping that file into the real name. The previous file is kept either as a prefixed backup or
 * as a trailing-tilde copy, and it is moved back if the swap fails. saveDocument and
 * saveAsDocument resolve the folder and name, pick a filter kind and backup name, and call
 * processSaveDocument, which may copy the source bytes instead of rendering. They then optionally
 * run DRM handling on the temporary output, re-take file locks and notify the applet through
 * abstract hooks. The delegator is created once per instance and cached. isDocCopy is instance
 * state written by processSaveDocument and read afterwards by saveAsDocument, so those calls must
 * run in that order on the same instance.
 */
package com.tf.common.framework.commonaction;

import com.tf.base.TFLog;
import com.tf.common.api.ApiTask;
import com.tf.common.api.CommonApi;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmDetector;
import com.tf.common.drm.DrmManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.UserContext;
import com.tf.common.util.DocumentUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceManager;
import com.tf.io.ResourceIoUtil;
import com.tf.io.HttpUtils;
import com.tf.io.XFile;
import com.tf.io.custom.CustomIOException;
import com.rensanor.document.DocumentStatus;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.tf.io.IoUtil;

/**
 * Subclasses supply the UI and locking hooks (path prompt, splash, window title, lock and release,
 * applet notification); the save flows here are final and only call into them.
 */
public abstract class AbstractSaveAction {
    /**
     * Cached on the first getActionDelegator call for that call's app type; later calls with a
     * different type still get this first instance.
     */
    private SaveActionBase delegator;

    public AbstractSaveAction() {}

    /**
     * check the env is saveable or not
     */
    public final boolean onBeforeSaveAction(CommonApi actApi) {
        // Its only effect is forcing the delegator to be created; the result is true in every
        // case.
        getActionDelegator(actApi.getType());
        return true;
    }

    /**
     * Save the document file in the context at the current file path and use the current filter.
     * 
     * @param isRecSave If RecSave == true, then do autoRecSave, false: normal save
     */
    public final DocumentStatus saveDocument(CommonApi actApi, DocumentContext context,
            boolean isRecSave) {

        int appType = actApi.getType();
        // This local has the same name as the field and holds the same cached object.
        SaveActionBase delegator = getActionDelegator(appType);

        String docFilePath;
        String docFileName;
        boolean normalFile;
        // An auto-recovery save outside applet mode targets the recovery location stored in the
        // context and is flagged as a normal file, so it is written directly under its own name
        // with no temp-and-swap step.
        if (isRecSave && !PlatformUtil.isAppletMode()) {
            docFilePath = context.getString("AutoRecoveryFilePath");
            docFileName = context.getString("AutoRecoveryFileName");
            normalFile = true;
        } else {
            docFilePath = context.getFilePath();
            docFileName = context.getDocumentName();
            normalFile = false;
        }

        // The folder is found by locating the name inside the path. If the name does not occur at
        // all (path "/d/x.doc", name "Report"), the name is taken from the context file path after
        // its last '/', giving "x.doc", and noExtName makes the filter resolve from the document
        // name instead.
        int indexForExtName = docFilePath.lastIndexOf(docFileName);
        boolean noExtName;
        if (indexForExtName == -1) {
            docFileName = context.getFilePath();
            if (docFileName.contains("/")) {
                docFileName = docFileName.substring(docFileName.lastIndexOf('/') + 1,
                        docFileName.length());
            }
            indexForExtName = docFilePath.lastIndexOf(docFileName);
            noExtName = true;
        } else {
            noExtName = false;
        }

        String[] path = new String[2];
        // path[0] keeps its trailing separator because later code joins path[0] + path[1]
        // directly, e.g. "/d/x.doc" with name "x.doc" splits into "/d/" and "x.doc".
        path[0] = docFilePath.substring(0, indexForExtName);
        path[1] = docFileName;
        int resultCode = checkPreSaveProcess(actApi, path, false);

        // Result 4 falls back to a full save-as with a path prompt, and result 6 fails with status
        // 1006 before any file is touched.
        if (resultCode == 4) {
            return saveAsDocument(actApi, null, null, -1, false, isRecSave, false);
        } else if (resultCode == 6) {
            return new DocumentStatus(false, actApi.getTask(), 0, 1006,
                    isRecSave, new Throwable("CONDITION_DISSATISFACTION"), null);
        }

        XFile oldFile = new XFile(path[0] + path[1]);
        // The lock is released so the file can be moved. It is taken again before the 1008 and
        // 1006 returns and after the swap.
        releaseLock(actApi, oldFile); // release file locking...
        // URLs and names containing "htm" are saved directly under their final name; other local
        // files go through the temp-and-swap path. This is a substring test, so a name such as
        // "htmlnotes.doc" also counts.
        if (!HttpUtils.isUrl(oldFile.getAbsolutePath())) {
            if (!normalFile) {
                normalFile = (path[1].lastIndexOf("htm") != -1);
                if (!normalFile)
                    normalFile = (path[1].lastIndexOf("html") != -1);
            }
        } else {
            normalFile = true;
        }

        int filterKind = delegator.resolveFilterType(path[0], noExtName ? context.getDocumentName() : path[1]);
        // Decides whether the displaced current file is kept as a "Backup of" file or as a "name~"
        // copy that is deleted after a successful swap.
        boolean backupFlag = delegator.isBackupOnSave(actApi);

        String backupFileName = null;
        XFile backupFile = null;
        if (!normalFile) {
            // An existing backup that cannot be written is avoided by deriving a new name from the
            // previous backup name, so "a.doc" gives "Backup of a" + ext and then "Backup of
            // Backup of a" + ext.
            backupFileName = createBackupFileName(path[1], actApi.getType());
            /* for preventing the name confliction */
            backupFile = new XFile(path[0] + backupFileName);
            if (backupFile.exists() && !backupFile.canWrite()) {
                // For app type 2 with backups on, an unwritable backup fails at once with 1008
                // instead of trying another name; the target lock is taken back first.
                if (backupFlag && actApi.getType() == 2) {
                    lock(actApi, oldFile);
                    String errorMessage = ResourceManager.getInstance().getString(
                            "SAVE_ERROR_BACKUP_FILE");
                    return new DocumentStatus(false, actApi.getTask(), 0,
                            1008, isRecSave,
                            new Throwable("message"), errorMessage);
                }
                // One rename happens before the loop and up to five inside it, so at most six
                // derived names are tried before failing with 1006 when count reaches 5.
                int count = 0;
                backupFileName = createBackupFileName(backupFileName, actApi.getType());
                backupFile = new XFile(path[0] + backupFileName);
                while (backupFile.exists() && !backupFile.canWrite()) {
                    if (count == 5) {
                        lock(actApi, oldFile);
                        return new DocumentStatus(false, actApi.getTask(), 0,
                                1006, isRecSave, new Throwable(
                                        "cann't create backup file"), null);
                    }
                    count++;
                    backupFileName = createBackupFileName(backupFileName, actApi.getType());
                    backupFile = new XFile(path[0] + backupFileName);
                }
            }
        }

        // For "a.doc" the new content is written to "~a.doc", and "a.doc~" holds the previous file
        // when backups are off.
        String oldFileName = createTempName(path[1], true);
        String oldBackupFileName = createTempName(path[1], false);

        DocumentStatus docStatus = processSaveDocument(actApi, path[0], normalFile ? path[1]
                : oldFileName, filterKind, false, isRecSave);

        // The modified and recovery flags are reset only for user saves, or for any save in applet
        // mode, so a background recovery save leaves the document marked modified.
        if (docStatus.ok && (PlatformUtil.isAppletMode() || !isRecSave)) {
            checkPostSaveProcess(context);
        }

        boolean isSuccess = docStatus.ok;
        if (isSuccess) {
            try {
                // A failure here is only logged at debug level and does not change the returned
                // status.
                delegator.onPrepareSave();
            } catch (Exception e1) {
                TFLog.debug(TFLog.Category.COMMON, "delegator.finish failed." + e1.getMessage());
            }
        }

        if (isSuccess && !normalFile) {
            XFile folder = new XFile(path[0]);
            XFile baseFile = new XFile(folder, path[1]);
            XFile backupXFile = new XFile(folder, backupFileName);
            XFile oldNativeOriginalFile = new XFile(folder, oldFileName);
            XFile oldNonNativeOriginalFile = new XFile(folder, oldBackupFileName);

            // DRM handling may rename the temporary output to a ".nonDrmFile" sibling; whichever
            // file is returned is the one moved into place below. A DRMException is logged and the
            // swap continues.
            if (context.isDrmFile()) {
                try {
                    oldNativeOriginalFile = applyDrmFile(actApi, context, oldNativeOriginalFile,
                            baseFile);
                } catch (DRMException e1) {
                    TFLog.error(TFLog.Category.COMMON, "apply drm failed.", e1);
                }
            } else if (DrmDetector.isDkSteelActive()) {
                oldNativeOriginalFile = applyDrmFile(actApi, context, oldNativeOriginalFile);
            }

            File baseFileFile = new File(baseFile.getAbsolutePath());
            File backupFile1 = new File(backupXFile.getAbsolutePath());
            File originalFile = new File(oldNativeOriginalFile.getAbsolutePath());
            File originalFile2 = new File(oldNonNativeOriginalFile.getAbsolutePath());

            // move the current file aside, then put the newly saved temporary file in its place
            if (backupFlag) {
                // Both branches free the real name before the new file is moved into it.
                ResourceIoUtil.moveFile(baseFileFile, backupFile1);
            } else {
                ResourceIoUtil.moveFile(baseFileFile, originalFile2);
            }

            // If the new file cannot be moved into place, the previous file is moved back from
            // wherever it went. The temp output is deleted, or scheduled for deletion at JVM exit
            // if the delete fails.
            if (ResourceIoUtil.moveFile(originalFile, baseFileFile)) {
                if (!backupFlag) {
                    if (originalFile2.exists()) {
                        originalFile2.delete();
                    }
                } else {
                    // The context records the kept backup only after the swap succeeds.
                    context.setBackupFilePath(backupFile1.getAbsolutePath());
                }
            } else {
                if (backupFlag) {
                    ResourceIoUtil.moveFile(backupFile1, baseFileFile);
                } else {
                    ResourceIoUtil.moveFile(originalFile2, baseFileFile);
                }
                if (!originalFile.delete()) {
                    originalFile.deleteOnExit();
                }
            }
        }

        // The target is locked again after every outcome, success or failure, matching the release
        // done before the swap.
        lock(actApi, oldFile);
        if (isSuccess) {
            try {
                delegator.onAfterSave(actApi);
            } catch (Exception e1) {
                TFLog.debug(TFLog.Category.COMMON, "delegator.finish failed." + e1.getMessage());
            }
        } else {
            // On failure the leftover "~name" temp file is removed so it does not accumulate in
            // the folder.
            File f = new File(path[0] + oldFileName);
            if (f.exists() && !f.delete()) {
                f.deleteOnExit();
            }
        }
        // The applet is notified on both success and failure, with the same status that is
        // returned.
        notifyToApplet(actApi, docStatus);
        return docStatus;
    }

    /**
     * The major procedure for save as
     * 
     * @param applyRecentList whether to set the path of document to the recent opened item or not
     */
    public final DocumentStatus saveAsDocument(CommonApi actApi, String[] path, String docFileName,
            int filterKind, boolean applyRecentList, boolean isRecSave, boolean checkPath) {

        // The context is looked up from the task instead of being passed in as saveDocument
        // receives it.
        DocumentContext context = DocumentContext.getContext(actApi.getTask());
        int appType = actApi.getType();
        SaveActionBase delegator = getActionDelegator(appType);

        if (path == null) {
            // With no path given, the subclass asks for one; a null answer ends the save with
            // status 1007 and nothing written.
            path = requestFilePath(actApi, context, docFileName, checkPath);
        }

        if (path == null) {
            return new DocumentStatus(false, actApi.getTask(), 0,
                    1007, false,
                    new NullPointerException("filepath is null."), null);
        }

        int resultCode = checkPreSaveProcess(actApi, path, true);
        if (resultCode == 6) {
            return new DocumentStatus(false, actApi.getTask(), 0, 1006,
                    false, new Throwable("invalid pre contidion"), null);
        }

        XFile folder = new XFile(path[0]);
        XFile xFile = new XFile(folder, path[1]);
        // An existing target is locked for the duration of the save; whether that lock is dropped
        // later depends on releaseTarget.
        boolean fileExisted = xFile.exists();
        if (fileExisted) {
            lock(actApi, xFile);
        }
        String openPath = context.getFilePath();
        // True only when the target existed and is not the open file, comparing normalized
        // absolute paths. With "/d/a.doc" open, saving over an existing "/d/b.doc" gives true, and
        // saving to "/d/a.doc" gives false, so the open file's lock is never dropped on the exit
        // paths.
        boolean releaseTarget = fileExisted && (openPath == null
                || !ResourceIoUtil.normalizePath(new XFile(openPath).getAbsolutePath()).equals(
                        ResourceIoUtil.normalizePath(xFile.getAbsolutePath())));

        // if filterKind is -1, we deliever the filename path[1].
        if (filterKind == -1) {
            // When a separate display name is given, it takes precedence over path[1] for choosing
            // the filter.
            if (docFileName != null) {
                filterKind = delegator.resolveFilterType(path[0], docFileName);
            } else {
                filterKind = delegator.resolveFilterType(path[0], path[1]);
            }
        }

        String newFilePath = path[0] + path[1];
        boolean normalSaveAs = false;

        // A URL, filter kind 52, or a name containing "htm" is written directly to its final name
        // with no swap.
        if (HttpUtils.isUrl(newFilePath)
                || (filterKind == 52)) {
            normalSaveAs = true;
        } else {
            normalSaveAs = (path[1].lastIndexOf("htm") != -1);
            if (!normalSaveAs)
                normalSaveAs = (path[1].lastIndexOf("html") != -1);
        }

        // Captured before updateContext replaces the context path, so the old file can still be
        // relocked or released afterwards.
        String oldFilePath = context.getFilePath();

        /* prepare backup file with prefix "Backup of " */
        boolean backupFlag = delegator.isBackupOnSave(actApi);

        XFile backupFile = null;
        String backupFileName = null;

        if (!normalSaveAs) {
            backupFileName = createBackupFileName(path[1], actApi.getType());

            /* for preventing the name confliction */
            backupFile = new XFile(folder, backupFileName);
            if (backupFile.exists() && !backupFile.canWrite()) {
                if (backupFlag && actApi.getType() == 2) {
                    // On the backup-name error exits, the lock taken on the target above is
                    // dropped only when releaseTarget is set.
                    if (releaseTarget)
                        releaseLock(actApi, xFile);
                    String errorMsg = ResourceManager.getInstance().getString(
                            "SAVE_ERROR_BACKUP_FILE");
                    return new DocumentStatus(false, actApi.getTask(), 0,
                            1008, false,
                            new Throwable("message"), errorMsg);
                }

                int count = 0;
                backupFileName = createBackupFileName(backupFileName, actApi.getType());
                backupFile = new XFile(folder, backupFileName);
                while (backupFile.exists() && !backupFile.canWrite()) {
                    if (count == 5) {
                        if (releaseTarget)
                            releaseLock(actApi, xFile);
                        return new DocumentStatus(false, actApi.getTask(), 0,
                                1006, false, new Throwable(
                                        "cann't create backup file"), null);
                    }
                    count++;
                    backupFileName = createBackupFileName(backupFileName, actApi.getType());
                    backupFile = new XFile(folder, backupFileName);
                }
            }
        }

        // A direct save-as writes straight to the final name; otherwise the output goes to "~name"
        // and is swapped in later.
        String oldFileName = normalSaveAs ? path[1] : createTempName(path[1], true);
        String oldBackupFileName = createTempName(path[1], false);

        // System properties are JVM-wide, so this flag is visible to any code that runs during
        // processSaveDocument; it is cleared right after that call returns.
        System.setProperty("tfo.document.export.saveas", "true");
        DocumentStatus docStatus = processSaveDocument(actApi, path[0], oldFileName, filterKind,
                true, false);
        System.clearProperty("tfo.document.export.saveas");

        boolean isSuccess = docStatus.ok;
        int docVersion = docStatus.majorVersion;
        // Derived from the major version the save reports. It controls whether the context is
        // switched to the new file and whether locks are handed over.
        boolean isNativeDocument = delegator.isSupportedType(docVersion);

        boolean rollbackCopy = false;
        boolean replaced = false;
        if (isSuccess && !normalSaveAs) {
            XFile baseFile = new XFile(folder, path[1]);
            XFile backupXFile = new XFile(folder, backupFileName);
            XFile oldNativeOriginalFile = new XFile(folder, oldFileName);
            XFile oldNonNativeOriginalFile = new XFile(folder, oldBackupFileName);

            // DRM is applied only when the output was rendered rather than copied (isDocCopy, set
            // during processSaveDocument). The source file's lock is dropped around the DRM step
            // and taken again.
            if (context.isDrmFile() && !isDocCopy) {
                try {
                    XFile sourceFile = new XFile(context.getFilePath());
                    releaseLock(actApi, sourceFile);
                    oldNativeOriginalFile = applyDrmFile(actApi, context, oldNativeOriginalFile,
                            sourceFile);
                    lock(actApi, sourceFile);
                } catch (DRMException e1) {
                    TFLog.error(TFLog.Category.COMMON, "apply drm failed.", e1);
                }
            } else if (!context.isDrmFile() && DrmDetector.isDkSteelActive()) {
                oldNativeOriginalFile = applyDrmFile(actApi, context, oldNativeOriginalFile);
            }

            File baseFileFile = new File(baseFile.getAbsolutePath());
            File backupFile1 = new File(backupXFile.getAbsolutePath());
            File originalFile = new File(oldNativeOriginalFile.getAbsolutePath());
            File originalFile2 = new File(oldNonNativeOriginalFile.getAbsolutePath());

            if (context.getFilePath() != null) {
                String[] sourcePaths = ResourceIoUtil.splitPath(oldFilePath);
                XFile sourceXFile = new XFile(new XFile(sourcePaths[0]), sourcePaths[1]);
                // When the target is the open source file itself, its cached resource is released
                // instead of deleted. rollbackCopy then stops the old path's lock from being
                // released later, because old and new are the same file.
                if (ResourceIoUtil.normalizePath(sourceXFile.getAbsolutePath()).equals(
                        ResourceIoUtil.normalizePath(baseFileFile.getAbsolutePath()))) {
                    try {
                        /* release first instead of delete */
                        ResourceIoUtil.release(null, baseFileFile.getAbsolutePath());
                        rollbackCopy = true;
                    } catch (Exception e) {
                        TFLog.debug(TFLog.Category.COMMON, "exception on saveAsDocument", e);
                        rollbackCopy = false;
                    }
                }
                // assign the old file's readable/writeable to the new file.
                File f = new File(new XFile(oldFilePath).getAbsolutePath());
                // The new file gets the old file's readability, and is made writable for its
                // owner.
                originalFile.setReadable(f.canRead(), false);
                originalFile.setWritable(true);
            }

            // Same swap as in saveDocument; replaced records whether the new file reached the real
            // name.
            if (backupFlag) {
                ResourceIoUtil.moveFile(baseFileFile, backupFile1);
            } else {
                ResourceIoUtil.moveFile(baseFileFile, originalFile2);
            }

            if (ResourceIoUtil.moveFile(originalFile, baseFileFile)) {
                if (!backupFlag) {
                    if (originalFile2.exists()) {
                        originalFile2.delete();
                    }
                } else {
                    context.setBackupFilePath(backupFile1.getAbsolutePath());
                }
                replaced = true;
            } else {
                if (backupFlag) {
                    ResourceIoUtil.moveFile(backupFile1, baseFileFile);
                } else {
                    ResourceIoUtil.moveFile(originalFile2, baseFileFile);
                }
                if (!originalFile.delete()) {
                    originalFile.deleteOnExit();
                }
            }
        }

        if (docStatus.ok) {
            // After any successful save, a context flagged as a backup file has that backup
            // deleted through DocumentUtil.
            if (context.isBackupFile()) {
                DocumentUtil.deleteBackupFile(context);
            }
        }

        XFile curFile = new XFile(path[0] + path[1]);
        // Only native-version saves switch the context and locks to the new file; otherwise the
        // context keeps pointing at the original document.
        if (isNativeDocument) {
            if (isSuccess && (replaced || normalSaveAs)) {
                updateContext(actApi, context, path[0], path[1], docFileName, docVersion,
                        applyRecentList);
            }
            boolean bMayBeSameFile;
            if (isSuccess && (replaced || normalSaveAs)) {
                // An existing target was already locked at the start and is locked again. For a
                // new file, the lock result decides bMayBeSameFile.
                if (fileExisted) {
                    lock(actApi, curFile);
                    bMayBeSameFile = true;
                } else {
                    bMayBeSameFile = lock(actApi, new XFile(path[0] + path[1]));
                }

                /* remove lock of the old file */
                if (bMayBeSameFile && oldFilePath != null && !rollbackCopy) {
                    releaseLock(actApi, new XFile(oldFilePath));
                }
            } else if (oldFilePath != null) {
                // On failure the old file is relocked, and a false result from that lock marks the
                // context for refresh below.
                bMayBeSameFile = lock(actApi, new XFile(oldFilePath));
            } else {
                bMayBeSameFile = true;
            }

            if (!bMayBeSameFile) {
                context.setNeedsRefresh(true);
            }
        }

        // The target's temporary lock is dropped unless it has just become the open native
        // document, which keeps its lock.
        if (releaseTarget && !(isNativeDocument && isSuccess && (replaced || normalSaveAs))) {
            releaseLock(actApi, xFile);
        }
        // The cleanup is skipped when a direct save-as hit an existing file. In that case
        // oldFileName is the real target name, and deleting it would remove the existing file.
        if (!isSuccess && !(normalSaveAs && fileExisted)) {
            File f = new File(path[0] + oldFileName);
            if (f.exists() && !f.delete()) {
                f.deleteOnExit();
            }
        }
        notifyToApplet(actApi, docStatus);
        return docStatus;
    }

    public abstract String[] requestFilePath(CommonApi actApi, DocumentContext context,
            String docFileName, boolean checkPath);

    public abstract void updateWindowTitle(CommonApi actApi, String docFileName);

    public abstract void releaseLock(CommonApi actApi, XFile oldFile);

    /**
     * @param docFileName not null if the document name differs from docName
     */
    private void updateContext(CommonApi action, DocumentContext context, String docPath,
            String docName, String docFileName, int docVersion, boolean isResSave) {
        // Points the context at the newly written file and clears the new, read-only, recovery and
        // refresh states, so the document is treated as freshly opened from docPath + docName.
        context.setFilePath(docPath + docName);
        context.setDocumentPath(docPath + docName);
        if (docFileName == null) {
            context.setDocumentName(docName);
        } else {
            context.setDocumentName(docFileName);
        }
        context.setModified(false);
        context.setNeedsRefresh(false);
        context.setNewFile(false);
        context.setReadOnly(false);
        context.setRecovery(false);

        // Receives applyRecentList from saveAsDocument.
        context.setResSave(isResSave);
        context.setDocumentVersion(docVersion);
        // The DRM flag is reset and then set again from DrmManager only when a manager instance
        // exists.
        context.setDrmFile(false);

        DrmManager dm = DrmManager.getInstance();
        if (dm != null)
            context.setDrmFile(dm.isDrmFile(context.getFilePath()));

        // Custom properties are cleared for every app type except 1.
        if (action.getType() != 1) {
            context.setCustomProperties(null);
        }

        // A temporary document stays temporary unless its new path is local.
        if (context.isTemporary() && DocumentUtil.isLocalPath(docPath + docName)) {
            context.setTemporary(false);
        }

        context.setModified(false);

        // The new path is added to the recent list of this app type's module, and the user's
        // settings are persisted.
        UserContext.getDefaultUser().getModule(action.getType()).addRecentFile(docPath + docName);
        UserContext.getDefaultUser().savePersistent(action.getType());

        updateWindowTitle(action, context.getDocumentName());
    }

    public abstract void notifyToApplet(CommonApi actApi, DocumentStatus docStatus);

    public abstract void showSplash(CommonApi actApi, String docPath, String docFileName,
            int filterKind, boolean isSaveAsDocument, boolean isResSave);

    /**
     * Writes the document to docPath + docFileName and returns its status. Any Exception is turned
     * into a failed 1006 status rather than thrown. The splash is shown on entry for every save.
     */
    private DocumentStatus processSaveDocument(CommonApi actApi, String docPath,
            String docFileName, int filterKind, boolean isSaveAsDocument, boolean isResSave) {

        int appType = actApi.getType();
        final ApiTask actApiTask = actApi.getTask();
        final DocumentContext context = DocumentContext.getContext(actApiTask);

        SaveActionBase delegator = getActionDelegator(appType);
        showSplash(actApi, docPath, docFileName, filterKind, isSaveAsDocument, isResSave);

        DocumentStatus docStatus = null;
        try {
            // Filter kinds 51 and 52 skip the copy shortcut.
            if (filterKind != 51 && filterKind != 52) {
                // The copy shortcut applies only to a save-as of an existing, writable,
                // non-template, non-temporary document whose import filter equals the requested
                // filter kind; in that case the source bytes are copied instead of rendered.
                isDocCopy = !context.isNewFile() && !context.isTemplateFile()
                        && !context.isTemporary() && !context.isReadOnly()
                        && context.getImportFilter() == filterKind && isSaveAsDocument;
                String colName = context.getFilePath();
                if (isDocCopy) {
                    XFile newFilepath = new XFile(new XFile(docPath), docFileName);
                    XFile oldeFile = null;
                    if (colName != null) {
                        oldeFile = new XFile(colName);
                        if (!oldeFile.exists()) {
                            String sourcePath = context.getFilePath();
                            if (sourcePath != null) {
                                oldeFile = new XFile(sourcePath);
                                if (!oldeFile.exists()) {
                                    // A missing source file yields a failed 1006 status, and
                                    // createDocument is not called.
                                    docStatus = new DocumentStatus(false, null, filterKind,
                                            1006, isResSave,
                                            new Throwable("file not found"), null);
                                }
                            }
                        }
                    }

                    if (docStatus == null) {
                        // When the target differs from the source, a cached source is released for
                        // reading and locked again in the finally block, even if the copy fails.
                        if (!oldeFile.equals(newFilepath)) {
                            String oldePath2 = oldeFile.getAbsolutePath();
                            boolean oldFileWasCache = ResourceIoUtil.isCached(oldePath2);
                            if (oldFileWasCache) {
                                ResourceIoUtil.release(actApi, oldeFile.getAbsolutePath(), false, true);
                            }
                            InputStream oldFileIs = null;
                            OutputStream newFileOs = null;
                            try {
                                oldFileIs = ResourceIoUtil.openInputStream(oldeFile);
                                newFileOs = ResourceIoUtil.openOutputStream(newFilepath);
                                IoUtil.copy(oldFileIs, newFileOs);
                            } catch (IOException e) {
                                TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
                                // The IOException is rethrown so the outer catch turns it into a
                                // failed 1006 status.
                                throw e;
                            } finally {
                                IoUtil.closeQuietly((Closeable) oldFileIs);
                                IoUtil.closeQuietly(newFileOs);
                                if (oldFileWasCache) {
                                    ResourceIoUtil.lock(actApi, oldeFile);
                                }
                            }
                        } else { /* saveas to same file */
                            // A save-as onto the same file copies nothing; only the modification
                            // time of a local file is updated to the current time.
                            String oldePath2 = newFilepath.getAbsolutePath();
                            long time2 = System.currentTimeMillis();
                            if (DocumentUtil.isLocalPath(oldePath2)) {
                                boolean changeTime = new File(oldePath2).setLastModified(time2);
                                TFLog.debug(TFLog.Category.COMMON,
                                        "save as to same file when no modified. res=" + changeTime
                                        + " time = " + time2);
                            }
                        }

                        // A copy or same-file save reports success with code 0 without asking the
                        // delegator to write anything.
                        docStatus = new DocumentStatus(true, actApiTask, filterKind, 0, false,
                                null, null);
                    }
                }

            }

            if (docStatus == null) {
                // Reached when the shortcut does not apply, including filter kinds 51 and 52, so
                // the delegator renders the document.
                docStatus = delegator.createDocument(actApi, filterKind, docPath, docFileName, isResSave);
            }

            if (docStatus.ok) {
                TFLog.info(TFLog.Category.COMMON,
                        "Finished save a file. (" + docPath + docFileName + ")");
            }
        } catch (CustomIOException ioe) {
            // Auto-recovery saves stay silent. Failures are not logged here, and the splash is
            // not hidden below.
            String msg = ioe.getMessage();
            if (!isResSave) {
                TFLog.error(TFLog.Category.COMMON, msg, ioe);
            }
            docStatus = new DocumentStatus(false, null, filterKind,
                    1006, isResSave, ioe, msg);
        } catch (Exception e) {
            if (!isResSave) {
                TFLog.error(TFLog.Category.COMMON, e.getMessage(), e);
            }
            docStatus = new DocumentStatus(false, null, filterKind,
                    1006, isResSave, e, null);
        }

        if (!isResSave) {
            hideSplash(actApi, docPath, docFileName, filterKind, isSaveAsDocument, isResSave);
        }

        return docStatus;
    }

    public abstract void hideSplash(CommonApi actApi, String docPath, String docFileName,
            int filterKind, boolean isSaveAsDocument, boolean isResSave);

    public abstract boolean lock(CommonApi action, XFile oldAfile);

    /**
     * Moves the temp output to a sibling with ".nonDrmFile" appended ("/d/~a.doc" becomes
     * "/d/~a.doc.nonDrmFile"), has DrmManager copy it to newPath, and returns the renamed file.
     * With no manager, no provider, or a failed move, currentPath is returned unchanged.
     */
    public XFile applyDrmFile(CommonApi actApi, DocumentContext context, XFile currentPath,
            XFile newPath) {
        DrmManager dm = DrmManager.getInstance();

        XFile currentfile = currentPath;
        if (dm != null && dm.getProvider() != null) {
            File newDRMfile = new File(newPath.getAbsolutePath());
            File tempDRMfile = new File(currentPath.getAbsolutePath());
            File tempFolder = new File(currentPath.getParent());
            String filename = currentPath.getName();
            File tempDRMfile2 = new File(tempFolder, filename + ".nonDrmFile");
            if (ResourceIoUtil.moveFile(tempDRMfile, tempDRMfile2)) {
                dm.copyFile(tempDRMfile2, newDRMfile);
                currentfile = new XFile(tempDRMfile2.getAbsolutePath());
            }
        }
        return currentfile;
    }

    /**
     * Performs the same ".nonDrmFile" rename without checking for a provider, passes the renamed
     * file to the manager's deleteFile, and returns the renamed path. It returns the input
     * unchanged when there is no manager or the move fails.
     */
    public XFile applyDrmFile(CommonApi action, DocumentContext context, XFile filepath) {
        DrmManager dm = DrmManager.getInstance();

        if (dm != null) { /* apply DRM */
            File tempDRMfile = new File(filepath.getAbsolutePath());
            File tempFolder = new File(filepath.getParent());
            String filename = filepath.getName();
            File tempDRMfile2 = new File(tempFolder, filename + ".nonDrmFile");
            if (ResourceIoUtil.moveFile(tempDRMfile, tempDRMfile2)) {
                dm.deleteFile(tempDRMfile2);
                filepath = new XFile(tempDRMfile2.getAbsolutePath());
            }
        }
        return filepath;
    }

    private String createBackupFileName(String filename, int appType) {
        String body = filename;

        // Only the last extension is stripped, so "a.b.doc" becomes "Backup of a.b" followed by
        // the app type's backup extension; a name without a dot is kept whole.
        if (body.contains(".")) {
            body = body.substring(0, body.lastIndexOf("."));
        }

        return BackupFilePreFix + body + DocumentUtil.getBackupExtension(appType);
    }

    private String createTempName(String filename, boolean fromHead) {
        // "a.doc" becomes "~a.doc" when fromHead is true and "a.doc~" otherwise; both callers use
        // the two forms for the new output and the displaced file.
        return fromHead ? "~".concat(filename) : filename.concat("~");
    }

    private void checkPostSaveProcess(DocumentContext context) {
        // Clears the modified and recovery flags after a successful save.
        context.setModified(false);
        context.setModified(false);
        context.setRecovery(false);
    }

    private int checkPreSaveProcess(CommonApi actApi, String[] path, boolean isSaveAsDocument) {
        // Ensures the delegator exists and returns 1, which both callers treat as permission to
        // proceed.
        getActionDelegator(actApi.getType());
        return 1;
    }

    /**
     * gets and inits the delegator for this document type
     * 
     * @return the delegator
     */
    public final SaveActionBase getActionDelegator(final int appType) {

        // Created by reflection from the class name configured for the app type, which needs a
        // public no-argument constructor. An exception, or an object that is not a SaveActionBase,
        // leaves the field null, so callers get null and the next call tries again.
        if (delegator == null) {
            final CommonActionType type = CommonActionType.fromType(appType);
            final String saveAction = type.saveAction;

            try {
                final Object o = Class.forName(saveAction).newInstance();

                if (o instanceof SaveActionBase) {
                    delegator = (SaveActionBase) o;
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return delegator;
    }

    /**
     * Prepended by createBackupFileName, which is why each retry nests the prefix once more.
     */
    private static final String BackupFilePreFix = "Backup of ";

    /**
     * Written only when processSaveDocument runs with a filter kind other than 51 or 52; otherwise
     * it keeps the value from the previous save on this instance.
     */
    private boolean isDocCopy = false;

}
