package com.tf.common.api;

import com.tf.common.framework.documentloader.DocumentLoadSource;
import com.tf.common.framework.documentloader.ImportResultListener;

import java.util.List;

/**
 * getSections returns its sections as ImportResultListener instances. The remaining getters expose
 * the loader, task and status.
 */
public interface CommonApi extends ApiBase{
    /**
     * getDocumentLoader
     * @return document loader
     */
    public DocumentLoadSource getDocumentLoader();

    /**
     * getTask
     * @return task
     */
    public ApiTask getTask();

    /**
     * getSections
     * @return sections
     */
    public List<ImportResultListener> getSections();
    
    /**
     * getStatus
     * @return status
     */
    public ApiStatus getStatus();
}
