package com.tf.show.common;

import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.ImageDataStore;

/** Creates the picture and media stores of a presentation. */
public final class StorageHandlerFactory {

    private StorageHandlerFactory() {
    }

    /** A store for the pictures of a document whose files live under path (null without a session). */
    public static ImageDataStore createStorage(String path) {
        return new DefaultImageDataManager();
    }
}
