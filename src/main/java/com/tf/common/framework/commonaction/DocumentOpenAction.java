/*
 * Turns the outcome of a document import into callbacks and context updates. onImportResult first
 * calls onOpenStarted. For an existing file that opened, it calls onOpened, updates the host
 * document's flags and records the file in the recent list. For an existing file that failed, it
 * builds an error text and calls onOpenCompleted. A new file only gets onOpened on success. Every
 * successful open ends with a scan of the context items and then onSessionBound. Subclasses supply
 * onOpened and onOpenCompleted, and buildErrorMessage maps an error code to a localized message.
 */
package com.tf.common.framework.commonaction;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.api.ApiStatus;
import com.tf.common.api.ApiTask;
import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.ItemSet;
import com.tf.common.framework.context.ModuleContext;
import com.tf.common.framework.context.UserContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.common.framework.documentloader.ImportResultListener;
import com.tf.common.manager.MacroManager;
import com.tf.common.util.DocumentUtil;
import com.tf.common.util.ResourceManager;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class DocumentOpenAction implements ImportResultListener {
    private ApiTask hostInfo;
    final CommonApi host;

    public DocumentOpenAction(CommonApi host) {
        this.host = host;
        // The host's task is read once here, when the action is built.
        this.hostInfo = host.getTask();
    }

    public void onOpenStarted(DocumentImportResult importResult) {
    }

    /**
     * Called only when an existing (not new) file fails to open, and only after the name counters
     * and the context listener have been handled; errorMessage is null for codes 1008 to 1010.
     */
    public abstract void onOpenCompleted(CommonApi host, final DocumentImportResult importResult, final String filename, final String errorMessage);

    public void onSessionBound(CommonApi host) {
    }

    /**
     * Receives the document name; for a recovery file the name is first cut before the type's
     * extension.
     */
    public abstract void onOpened(String title);

    @Override
    public final void onImportResult(final DocumentImportResult importResult) {
        ApiTask task = importResult.task;
        // This is the context of the importing task; the host's own task context is fetched
        // separately below, and the flags are written to that one.
        DocumentContext context = DocumentContext.getContext(task);
        String srcFilePath = context.getFilePath();
        String filename = context.getDocumentName();
        this.onOpenStarted(importResult);
        if (!context.isNewFile()) {
            if (importResult.ok) {
                TFLog.info(Category.COMMON, "Finished open a file. (" + srcFilePath + ")");
            }

            CommonApi host = this.host;
            int type = host.getType();
            DocumentContext dContext = DocumentContext.getContext(host.getTask());
            boolean isRecoveryFile = dContext.isRecovery();
            String folder = null;
            // The folder is the path up to the first occurrence of the name, e.g. "/docs/a.txt"
            // with name "a.txt" gives "/docs/"; it stays null when the name is not found.
            if (srcFilePath != null) {
                int index = srcFilePath.indexOf(filename);
                if (index != -1) {
                    folder = srcFilePath.substring(0, index);
                }
            }

            if (importResult.ok) {
                String title = filename;
                if (isRecoveryFile) {
                    // The name must contain the extension for this type, otherwise indexOf gives
                    // -1 and substring throws.
                    title = filename.substring(0, filename.indexOf(DocumentUtil.getDocumentExtension(type)));
                }

                this.onOpened(title);
                // Template files keep their read-only, new and modified flags as they were.
                if (!dContext.isTemplateFile()) {
                    // The non-short-circuit OR keeps read-only set once it is set, and also sets
                    // it when the file on disk is not writable.
                    dContext.setReadOnly(!new XFile(srcFilePath).canWrite() | dContext.isReadOnly());
                    dContext.setNewFile(false);
                    dContext.setModified(false);
                }

                // Only regular files, neither recovery nor template, go into the recent list,
                // which is then saved for the host's type.
                if (!dContext.isRecovery() && !dContext.isTemplateFile()) {
                    UserContext user = UserContext.getDefaultUser();
                    ModuleContext module = user.getModule(type);
                    module.addRecentFile(srcFilePath);
                    user.savePersistent(type);
                }
            } else {
                int error = importResult.errorCode;
                DocumentNameGenerator nameGenerator = DocumentNameGenerator.getInstance();
                // A failed open decrements the name generator's counter for type 1, 2 or 3; any
                // other type leaves the counters as they are.
                switch (type) {
                    case 1:
                        --nameGenerator.calcCount;
                        break;
                    case 2:
                        --nameGenerator.writeCount;
                        break;
                    case 3:
                        --nameGenerator.showCount;
                }

                ApiTask hostTask = host.getTask();
                if (hostTask != null) {
                    context = DocumentContext.getContext(hostTask);
                    context.removeListener((PropertyChangeListener) null);
                }

                String errorMsg = null;
                // Codes 1008, 1009 and 1010 produce no message. Every other code goes through
                // buildErrorMessage.
                switch (error) {
                    case 1008:
                    case 1009:
                    case 1010:
                        break;
                    default:
                        errorMsg = this.buildErrorMessage(host, importResult, filename);
                        if (errorMsg != null) {
                            host.getApplicationName();
                        }
                }

                this.onOpenCompleted(host, importResult, host.getApplicationName(), errorMsg);
            }
        } else if (importResult.ok) {
            this.onOpened(filename);
        }

        // The host context must hold an ItemSet here, because getItems returns null when none was
        // set.
        if (importResult.ok) {
            context = DocumentContext.getContext(this.host.getTask());
            ItemSet itemSet = context.getItems();
            if (itemSet.hasItems()) {
                ApiStatus status = this.host.getStatus();
                Iterator<ContextKey> it = itemSet.iterator();
                ArrayList values = new ArrayList();

                // Collect the names of keys whose lowest flag bit is set.
                while (it.hasNext()) {
                    ContextKey key = it.next();
                    if ((key.flags & 1) == 1) {
                        values.add(status.getDescription(key));
                    }
                }

                if (values.size() > 0) {
                    values.toArray(new String[0]);
                }
            }
        }

        // The session callback comes last, after all context updates of a successful open.
        if (importResult.ok) {
            this.onSessionBound(this.host);
        }

    }

    /**
     * Starts from the cause's message, then picks a text by code. 1003 gives the invalid-version
     * text with the app name filled in. 1001, or 1002 when the type is 3, gives the unknown-format
     * text. 50000 with a non-null cause message returns that message unchanged. Any other code
     * gives the generic open-failed text with the file name; for example, type 1 with code 1002
     * gets the generic text.
     */
    public String buildErrorMessage(CommonApi host, DocumentImportResult importResult, String filename) {
        Throwable cause = importResult.cause;
        String errorMsg = null;
        String appName = null;
        if (cause != null) {
            errorMsg = cause.getMessage();
        }

        int error = importResult.errorCode;
        boolean notSupportedFormat = false;
        if (host.getType() == 3) {
            notSupportedFormat = 1002 == error;
        }

        // Any type other than 1, 2 or 3 leaves appName null when the macro is replaced.
        switch (host.getType()) {
            case 1:
                appName = "TFCALC";
                break;
            case 2:
                appName = "TFWRITE";
                break;
            case 3:
                appName = "TFSHOW";
                break;
        }

        if (error == 1003) {
            errorMsg = ResourceManager.getString("IDS_INVALID_VERSION");
            errorMsg = MacroManager.replaceLocalizedMacro(errorMsg, "appname", appName);
        } else if (error != 1001 && !notSupportedFormat) {
            if (error == 50000 && errorMsg != null) {
                return errorMsg;
            }

            errorMsg = ResourceManager.formatString("OPEN_ERROR_FAILED", filename);
        } else {
            errorMsg = ResourceManager.formatString("IDS_UNKNOWN_FORMAT", filename);
            errorMsg = MacroManager.replaceLocalizedMacro(errorMsg, "appname", appName);
        }

        return errorMsg;
    }

}
