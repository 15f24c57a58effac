package com.tf.common.drm.markany;

/**
 * Stores its path but does no decryption and always reports editable, so DrmFileOpener.open
 * returns the temp file exactly as the session created it.
 */
public class MarkanyFileHandleImpl implements MarkanyFileHandle {
    protected final String filePath;

    @Override
    public final void decryptTo(String target) {}

    @Override
    public final boolean isEditable() {
        return true;
    }

    public MarkanyFileHandleImpl(String path) {
        this.filePath = path;
    }
}
