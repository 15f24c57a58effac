/*
 * Reports whether a document is DRM protected and whether it needs saving.
 */
package com.fenvidor.android.common.document;

public interface DrmDocumentStatus
{
    boolean isDRMFile();

    boolean needSaved();
}
