package com.tf.io;

import java.io.IOException;
import java.util.List;

/**
 * Locks the files a document holds open (ResourceIoUtil.lock / release).
 */
public interface LockManager {
    List<Object> getItems();

    boolean lock2(Object source, XFile file) throws IOException;

    void release3(Object source, String path, boolean removeItem);

    void release2(Object source, String path, boolean removeItem, boolean now);
}
