/*
 * An AppFile backed by a local filesystem path. loadFromFile fills the inherited fields from a
 * File and stores the absolute path in both parentPath and extension. copyToRemote passes those
 * two paths to g.c when they differ, then records the save in the document state database. exists
 * and toString work on the same fields.
 */
package com.dravetec.pdf;

import android.app.Activity;

import b.g.e.ObjectTriple;

import com.artifex.solib.g;
import com.dravetec.pdf.editor.SODocSession;
import com.dravetec.pdf.editor.SOFileState;
import com.dravetec.pdf.editor.Utilities;

import java.io.File;

import com.lordedor.BGFind;

public final class LocalAppFile extends AppFile {

    public LocalAppFile() {
    }

    /**
     * The dir path is what ends up in parentPath and extension; fName overrides only the name.
     */
    public LocalAppFile(String dir, String fName) {
        loadFromFile(new File(dir));
        name = fName;
    }

    @Override
    public final void copyToRemote(ActionCallback callback) {
        // The comparison ignores case, so paths that differ only in case skip g.c.
        if (!parentPath.equalsIgnoreCase(extension)) {
            g.c(parentPath, extension, true);
        }
        // callback.outer must be an ObjectTriple of (DocSaveHandler, AppFile, SODocSession);
        // otherwise these casts throw.
        DocSaveHandler saveHandler = (DocSaveHandler) ((ObjectTriple) callback.outer).first;
        saveHandler.saveAsLive = false;
        Activity activity = saveHandler.activity;
        int idstring = BGFind.getIdstring("sodk_editor_saved_body");
        Utilities.showMessage(activity, activity.getString(idstring), saveHandler.activity.getString(idstring));
        ElementAppender.Database database = ElementAppender.Database.mDatabase;
        AppFile savedFile = (AppFile) ((ObjectTriple) callback.outer).second;
        // The state is looked up by the saved file's extension path.
        SOFileState state = database.stateForPath(savedFile.extension, false, true);
        ((SODocSession) ((ObjectTriple) callback.outer).third).createThumbnail(state);
        state.mLastAccess = System.currentTimeMillis();
        // parentPath is set equal to extension before serializing, so the stored foreign data
        // holds two equal paths.
        savedFile.parentPath = savedFile.extension;
        // The cast requires the saved file to be a LocalAppFile.
        state.mForeignData = serialize((LocalAppFile) savedFile);
        state.saveToDatabase();
    }

    public final void loadFromFile(File file) {
        type = 1;
        name = file.getName();
        directory = file.isDirectory();
        parentPath = file.getAbsolutePath();
        extension = file.getAbsolutePath();
        size = file.length();
        modifiedTime = file.lastModified();
        // Directories get a trailing separator on both paths, so /sdcard/Docs becomes
        // /sdcard/Docs/; files keep their path as it is.
        if(!directory) return;
        if(!parentPath.endsWith(File.separator)) {
            parentPath += File.separator;
        }
        if(!extension.endsWith(File.separator)) {
            extension += File.separator;
        }
    }

    @Override
    public final void exists(ExistsListener listener) {
        // The check uses the extension path, not parentPath.
        listener.onResult(new File(extension).exists());
    }

    @Override
    public final String toString() {
        return serialize(this);
    }
}
