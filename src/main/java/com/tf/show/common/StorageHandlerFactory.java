package com.tf.show.common;

import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.ImageDataManager;
import com.tf.show.common.image.ImageDataStore;

/** Creates the picture and media stores of a presentation. */
public final class StorageHandlerFactory {

    private StorageHandlerFactory() {
    }

    /**
     * A store for a document's pictures: kept in files under path (the session's directory), or
     * in memory when there is no session (path null).
     */
    public static ImageDataStore createStorage(String path) {
        return (path != null) ? new ImageDataManager(path) : new DefaultImageDataManager();
    }
}
