/*
 * Base for save actions. Subclasses decide the filter type, the extension and the supported types,
 * and build the document to save; the hooks onPrepareSave, onDocumentPrepared and onAfterSave do
 * nothing unless overridden. Shared helpers derive the save name from the document context and
 * read the backup preference from the default user's module settings.
 */
package com.tf.common.framework.commonaction;

import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.ModuleContext;
import com.tf.common.framework.context.UserContext;
import com.tf.show.filter.ShowFilterException;
import com.rensanor.document.DocumentStatus;

import java.lang.reflect.InvocationTargetException;

public abstract class SaveActionBase {


    public abstract int resolveFilterType(String suffix, String name);

    public abstract String getExtension();

    public abstract boolean isSupportedType(int type);

    public abstract DocumentStatus createDocument(CommonApi host, int filterType, String filePath, String fileName, boolean overwrite);

    public void onPrepareSave() {
    }

    public void onDocumentPrepared(CommonApi host, DocumentStatus status) {
    }

    public void onAfterSave(CommonApi host) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
    }

    /**
     * For a recovery document the last four characters are dropped, e.g. "memo.doc" becomes
     * "memo". Names shorter than four characters make substring throw.
     */
    public String getSaveFileName(CommonApi host, DocumentContext ctx) {
        String fileName = ctx.getDocumentName();
        boolean isRecoveryFile = ctx.isRecovery();
        if (isRecoveryFile) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }

        return fileName;
    }

    /**
     * The host's type must have a module in the default user, since getModule returns null for
     * types it never created. The flag is false when it is unset.
     */
    public boolean isBackupOnSave(CommonApi host) {
        UserContext user = UserContext.getDefaultUser();
        ModuleContext module = user.getModule(host.getType());
        return module.getBooleanOrDefault("CreateBackupOnSaveEnabled", false);
    }


}
