package com.tf.io.custom;

import java.io.File;

/**
 * Base of the file objects of a custom protocol: a path in java.io.File's terms whose streams the
 * provider opens.
 */
public abstract class CustomFileObject extends File implements FileObject {
    protected CustomFileObject(String path) {
        super(path);
    }
}
