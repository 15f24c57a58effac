package com.tf.common.framework.commonaction;

import com.tf.common.api.CommonApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.filter.ShowFilterException;
import com.rensanor.document.DocumentStatus;

import java.lang.reflect.InvocationTargetException;

/**
 * The save delegator of one application type (CommonActionType names the subclass, which the
 * save actions create by reflection): it writes the document in its format, and lets go of the
 * source file while the saved copy is moved into place and takes it back after.
 * The SaveActionBase steps are answered through these methods.
 */
public abstract class SaveActionDelegator extends SaveActionBase {

    /** The folder a document is saved to when the user picks none. */
    public abstract String getDefaultSavePath();

    public abstract boolean getSaveOption(CommonApi context);

    /** The filter type that writes a file of this name, or -1 when the type saves no such file. */
    public abstract int getFormatType(String dir, String name);

    /** Writes the document to dir + name in the given format. */
    public abstract DocumentStatus save(CommonApi context, int format, String dir, String name, boolean saveAs);

    /** Lets go of the source file, so that the saved file can replace it. */
    public abstract void closeSource();

    /** Takes the source back (or reloads the document) once the saved file is in place. */
    public abstract void restoreSource(CommonApi context) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    public abstract void onSaveFinished(CommonApi context, DocumentStatus result);

    public abstract boolean isSupportedFormat(int format);

    public String getDefaultFileName(CommonApi context, DocumentContext docContext) {
        return getSaveFileName(context, docContext);
    }

    @Override
    public int resolveFilterType(String dir, String name) {
        return getFormatType(dir, name);
    }

    @Override
    public String getExtension() {
        return getDefaultSavePath();
    }

    @Override
    public boolean isSupportedType(int type) {
        return isSupportedFormat(type);
    }

    @Override
    public DocumentStatus createDocument(CommonApi host, int filterType, String filePath, String fileName, boolean overwrite) {
        DocumentStatus result = save(host, filterType, filePath, fileName, overwrite);
        onSaveFinished(host, result);
        return result;
    }

    @Override
    public void onPrepareSave() {
        closeSource();
    }

    @Override
    public void onAfterSave(CommonApi host) throws ShowFilterException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        restoreSource(host);
    }
}
