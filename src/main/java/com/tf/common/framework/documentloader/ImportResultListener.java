package com.tf.common.framework.documentloader;

/**
 * Called once per import, also after a failure; any exception thrown here is logged and ignored.
 */
public interface ImportResultListener {
  /**
   * Be called when the import completes, whether it succeeded, failed or was cancelled.
   * 
   * @param result the result of the import
   */
    public void onImportResult(DocumentImportResult result);
}
