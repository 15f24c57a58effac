package com.tf.io.custom;

import java.io.File;

/**
 * Base of the file objects of a custom protocol: a path in java.io.File's terms whose streams the
 * provider opens.
 */
public abstract class CustomFileObject extends File implements FileObject {
    /** The file object this one was resolved under, when a provider keeps it (HttpFileObject). */
    protected FileObject parent;

    protected CustomFileObject(String path) {
        super(path);
    }
}
