package com.tf.common.framework.documentloader;

import com.tf.common.api.ApiTask;
import com.rensanor.document.BaseDocumentStatus;

/**
 * The result of an import by {@link DocumentImporter}.
 */
public final class DocumentImportResult extends BaseDocumentStatus {

  /**
   * ok false marks a failure, and eventCode tells which; for example 1001 means no page was
   * resolved.
   */
  public DocumentImportResult(boolean ok, ApiTask document, int page, int eventCode, Throwable cause) {
    super(ok, document, page, eventCode, cause);
  }
}
