/*
 * Per-document state, with one instance per ApiTask held in a static map guarded by synchronizing
 * on the map. createWithSession registers a context and starts its session, getContext looks one
 * up, and removeContext closes the session, clears it and drops the entry. The instance methods
 * are typed accessors over fixed keys in the base store. Each setter stores a non-persistent
 * ContextData and so fires a change event.
 */
package com.tf.common.framework.context;

import com.tf.base.DebugLog;
import com.tf.common.api.ApiTask;
import com.tf.common.framework.documentloader.LoadOptions;
import com.rensanor.io.DocumentSession;

import java.util.HashMap;

public final class DocumentContext extends ContextStore {
    private static HashMap<ApiTask, DocumentContext> contexts = new HashMap();

    @Deprecated
    public static DocumentContext create(ApiTask task) {
        DocumentContext ctx = new DocumentContext();
        synchronized(contexts) {
            DocumentContext oldCtx = (DocumentContext)contexts.get(task);
            if (oldCtx != null) {
                throw new IllegalStateException("already created a document context. Office type = " + task.getCount());
            }

            contexts.put(task, ctx);
        }

        return ctx;
    }

    /**
     * Returns null for a task with no registered context.
     */
    public static DocumentContext getContext(ApiTask task) {
        synchronized(contexts) {
            return (DocumentContext)contexts.get(task);
        }
    }

    @Deprecated
    public static DocumentSession getSessionOf(ApiTask task) {
        DocumentContext context = getContext(task);
        return context != null ? context.getDocumentSession() : null;
    }

    /**
     * The duplicate-task check runs before the null-session check, and both run before anything is
     * stored or started.
     */
    public static DocumentContext createWithSession(ApiTask task, DocumentSession session) {
        DocumentContext ctx = new DocumentContext();
        synchronized(contexts) {
            DocumentContext oldCtx = (DocumentContext)contexts.get(task);
            if (oldCtx != null) {
                throw new IllegalStateException("already created a document context. Office type = " + task.getCount());
            }

            if (session == null) {
                throw new IllegalStateException("The session argument can't use a null.");
            }

            // The session is stored and started while the lock is held and before the context is
            // published, so a later getContext sees a started session.
            ctx.setDocumentSession(session);
            session.start();
            contexts.put(task, ctx);
        }

        return ctx;
    }

    /**
     * A null task does nothing but logging, and an unknown task only goes through the lookups and
     * the remove.
     */
    public static void removeContext(ApiTask task) {
        if (DebugLog.isDebugEnabled()) {
            System.err.println("ThinkFree : start removeContext");
        }

        synchronized(contexts) {
            if (task != null) {
                // getSessionOf locks the same map again, which works because Java monitors are
                // reentrant.
                DocumentSession session = (DocumentSession)getSessionOf(task);
                if (session != null) {
                    session.close();
                }

                DocumentContext ctx = (DocumentContext)contexts.get(task);
                if (ctx != null) {
                    if (DebugLog.isDebugEnabled()) {
                        System.err.println("ThinkFree : dump DocumentContext");
                        System.err.println(ctx.toString());
                    }

                    // Clearing the session fires a change event from the session to null before
                    // the entry is removed.
                    ctx.setDocumentSession((DocumentSession)null);
                }

                contexts.remove(task);
            }
        }

        if (DebugLog.isDebugEnabled()) {
            System.err.println("ThinkFree : end removeContext");
        }

    }

    public void setDocumentSession(DocumentSession session) {
        super.putData("documentSession", new ContextData(session));
    }

    /**
     * Gives null when the stored value is missing or not a DocumentSession, instead of casting
     * like the other getters.
     */
    public DocumentSession getDocumentSession() {
        DocumentSession docSession = null;
        ContextData ctx = super.getData("documentSession");
        if (ctx != null) {
            Object data = ctx.value;
            if (data instanceof DocumentSession) {
                docSession = (DocumentSession)data;
            }
        }

        return docSession;
    }

    /**
     * Returns null unless setItems was called; the open action dereferences the result, so items
     * must be set before a successful open.
     */
    public ItemSet getItems() {
        ItemSet items = null;
        ContextData d = super.getData("USD");
        if (d != null) {
            items = (ItemSet)d.value;
        }

        return items;
    }

    /**
     * Gives null when the key is missing or holds null; any other type throws on the cast.
     */
    public LoadOptions getImportHint() {
        LoadOptions textOptions = null;
        ContextData d = super.getData("importHint");
        if (d != null) {
            LoadOptions options = (LoadOptions)d.value;
            if (options != null) {
                textOptions = options;
            }
        }

        return textOptions;
    }

    public void setImportHint(LoadOptions option) {
        super.putData("importHint", new ContextData(option));
    }

    public String getPassword() {
        return super.getString("password");
    }

    public void setPassword(String password) {
        super.putData("password", new ContextData(password));
    }

    /**
     * Gives -1 when no filter was set.
     */
    public int getImportFilter() {
        return super.getInt("importFilter");
    }

    public void setImportFilter(int filter) {
        super.putData("importFilter", new ContextData(filter));
    }

    public boolean isNewFile() {
        return super.getBoolean("newFile");
    }

    public void setNewFile(boolean newFile) {
        super.putData("newFile", new ContextData(newFile));
    }

    public boolean isTemplateFile() {
        return super.getBooleanOrDefault("TemplateFile", false);
    }

    public void setTemplateFile(boolean template) {
        super.putData("TemplateFile", new ContextData(template));
    }

    public boolean isBackupFile() {
        return super.getBooleanOrDefault("BackupFile", false);
    }

    public void setBackupFile(boolean backupFile) {
        super.putData("BackupFile", new ContextData(backupFile));
    }

    public boolean isDrmFile() {
        return super.getBooleanOrDefault("drm_file", false);
    }

    public void setDrmFile(boolean isDRMFile) {
        super.putData("drm_file", new ContextData(isDRMFile));
    }

    /**
     * Unlike the other flags, edit permission defaults to true when unset.
     */
    public boolean isDrmEditPermission() {
        return super.getBooleanOrDefault("drm_edit_permission", true);
    }

    public void setDrmEditPermission(boolean allow) {
        super.putData("drm_edit_permission", new ContextData(allow));
    }

    /**
     * The write, send and clipboard flags have setters only; their values can be read through
     * getBoolean with the same keys.
     */
    public void setDrmWritePermission(boolean allow) {
        super.putData("drm_write_permission", new ContextData(allow));
    }

    public void setDrmSendPermission(boolean allow) {
        super.putData("drm_send_permission", new ContextData(allow));
    }

    public void setClipboardEnabled(boolean enabled) {
        super.putData("clipboardEnabled", new ContextData(enabled));
    }

    public boolean isOnlineFile() {
        return super.getBooleanOrDefault("OnlineFile", false);
    }

    public void setOnlineFile(boolean isOnlineFile) {
        super.putData("OnlineFile", new ContextData(isOnlineFile));
    }

    public boolean isBoardFile() {
        return super.getBooleanOrDefault("BoardFile", false);
    }

    public void setBoardFile(boolean isBoardFile) {
        super.putData("BoardFile", new ContextData(isBoardFile));
    }

    public boolean isModified() {
        return super.getBoolean("modified");
    }

    public void setModified(boolean isModified) {
        super.putData("modified", new ContextData(isModified));
    }

    public boolean isRecovery() {
        return super.getBoolean("recovery");
    }

    public void setRecovery(boolean isRecovery) {
        super.putData("recovery", new ContextData(isRecovery));
    }

    public boolean isReadOnly() {
        return super.getBoolean("readOnly");
    }

    public void setReadOnly(boolean readOnly) {
        super.putData("readOnly", new ContextData(readOnly));
    }

    public String getFilePath() {
        return super.getString("filePath");
    }

    public void setFilePath(String filePath) {
        super.putData("filePath", new ContextData(filePath));
    }

    public String getBinaryFilePath() {
        return super.getString("binaryfilepath");
    }

    public void setBinaryFilePath(String binaryfilepath) {
        super.putData("binaryfilepath", new ContextData(binaryfilepath));
    }

    public String getDocumentName() {
        return super.getString("documentName");
    }

    public void setDocumentName(String documentName) {
        super.putData("documentName", new ContextData(documentName));
    }

    /**
     * Uses the same key that getItems reads.
     */
    public void setItems(ItemSet items) {
        super.putData("USD", new ContextData(items));
    }

    /** Set when the saved file could not be locked again, so the view reloads it. */
    public void setNeedsRefresh(boolean needsRefresh) {
        super.putData("needsRefresh", new ContextData(needsRefresh));
    }

    public void setDocumentPath(String documentPath) {
        super.putData("documentPath", new ContextData(documentPath));
    }

    /** True when the last save was an auto-recovery save. */
    public void setResSave(boolean resSave) {
        super.putData("resSave", new ContextData(resSave));
    }

    public void setDocumentVersion(int version) {
        super.putData("documentVersion", new ContextData(version));
    }

    public void setCustomProperties(Object properties) {
        super.putData("customProperties", new ContextData(properties));
    }

    /** A document opened from a temporary copy (not yet saved to a local file of its own). */
    public boolean isTemporary() {
        return super.getBooleanOrDefault("temporary", false);
    }

    public void setTemporary(boolean temporary) {
        super.putData("temporary", new ContextData(temporary));
    }

    public void setBackupFilePath(String backupPath) {
        super.putData("BackupFilePath", new ContextData(backupPath));
    }

    @Override
    public String toString() {
        String result = "DocumentContext : \r\n";
        result = result + super.toString();
        return result;
    }
}
