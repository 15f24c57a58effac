package com.tf.show.common;

import com.rensanor.io.RoBinary;

import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.ImageDataManager;
import com.tf.show.common.image.ImageDataStore;

/** Creates the picture and media stores of a presentation. */
public final class StorageHandlerFactory {

    /** set once the stores of a document being read have been sized */
    private static boolean initialized;

    /** the number of slides the stores were sized for (0 when sized from the file) */
    private static int slideCount;

    private StorageHandlerFactory() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Sizes the stores for a package read from source, before its slides are known. */
    public static void initialize(RoBinary source) {
        initialized = true;
    }

    /** Sizes the stores for a presentation of the given number of slides. */
    public static void initialize(int slides) {
        slideCount = slides;
        initialized = true;
    }

    /**
     * A store for a document's pictures: kept in files under path (the session's directory, made
     * here when missing, as an Android session's root is made by nothing else), or in memory when
     * there is no session (path null).
     */
    public static ImageDataStore createStorage(String path) {
        if (path != null) {
            new java.io.File(path).mkdirs();
        }
        return (path != null) ? new ImageDataManager(path) : new DefaultImageDataManager();
    }
}
