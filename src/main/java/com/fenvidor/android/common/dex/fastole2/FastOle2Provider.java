package com.fenvidor.android.common.dex.fastole2;

import com.tf.common.ClassLoaderProvider;
import com.rensanor.ole.IOleFileSystemFactory;

/**
 * Loads the fast OLE2 file system factory (com.tf.fastole2.TFOleFsFactory) through the engine's
 * class loader, where the second dex puts it.
 */
public final class FastOle2Provider {
    static final String FACTORY_CLASS = "com.tf.fastole2.TFOleFsFactory";

    private FastOle2Provider() {
    }

    public static IOleFileSystemFactory loadFactory() {
        try {
            return (IOleFileSystemFactory) ClassLoaderProvider.getClassLoader().loadClass(FACTORY_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot load " + FACTORY_CLASS, e);
        }
    }
}
