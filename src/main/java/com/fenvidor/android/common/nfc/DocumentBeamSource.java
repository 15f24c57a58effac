package com.fenvidor.android.common.nfc;

import com.fenvidor.android.common.document.DrmDocumentStatus;
import com.tf.common.framework.context.DocumentContext;

/**
 * The open document as S Beam sends it: DRM files are not sent, and a modified document is saved
 * first.
 */
public final class DocumentBeamSource implements DrmDocumentStatus {
    private final DocumentContext context;

    public DocumentBeamSource(DocumentContext context) {
        this.context = context;
    }

    @Override
    public boolean isDRMFile() {
        return context != null && context.isDrmFile();
    }

    @Override
    public boolean needSaved() {
        return context != null && context.isModified();
    }
}
