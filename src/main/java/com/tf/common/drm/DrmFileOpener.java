/*
 * Decrypts one protected document into a session temp file and returns it as a read-only binary,
 * using the provider handle given at construction.
 */
package com.tf.common.drm;

import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;

import java.io.File;
import java.io.IOException;

public final class DrmFileOpener {
    private String path;
    private DrmFileHandle handle;

    /**
     * Requires a non-null handle. A failure inside decryptTo surfaces as the handle's own
     * unchecked exception, while an IOException from path resolution is wrapped in
     * IllegalStateException.
     */
    public final FileRoBinary open(DocumentSession docSession) {
        File tmpFile = docSession.createTempFile("thinkfree", null);
        try {
            this.path = tmpFile.getCanonicalPath();
            this.handle.decryptTo(this.path);
            tmpFile = new File(this.path);
            return new FileRoBinary(tmpFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final boolean isEditable() {
        return this.handle.isEditable();
    }

    public DrmFileOpener(DrmFileHandle handle) {
        super();
        this.handle = handle;
    }
}
