package com.tf.common.framework.documentloader;

import com.tf.common.api.ApiTask;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.util.List;

/**
 * The source that a {@link DocumentImporter} imports a document from.
 */
public interface DocumentLoadSource {
  /**
   * @return the default page for this module.
   */
  public int getDefaultPage();
  
  /**
   * Resolve page from bytes that is created from sourcePath.
   * 
   * @return the resolved page
   */
  public int resolvePage(String srcPath, RoBinary bin, DocumentSession session);
  
  /**
   * On this method, import will be perform.
   * 
   * @param document
   * @param page
   * @return the result of the import result.
   */
  public DocumentImportResult importDocumentImpl(ApiTask document, String filePath, int page);
  
  /**
   * Called instead of importDocumentImpl when the source path is null or blank, with page set to
   * getDefaultPage(). Any Throwable it throws becomes a failed result with code 10000. Its result
   * is what every ImportResultListener receives.
   */
  public DocumentImportResult createImportResult(ApiTask document, int page);
  
  /**
   * @param binary
   * @param page
   * @return {@link LoadOptions} that is stored as the import hint of the document.
   */
  public LoadOptions createLoadOptions(RoBinary binary, int page);
  
  /**
   * @param sourcePath
   * @return the human-readable name for the document that this import.
   */
  public String getDisplayName (String sourcePath);
  
  /**
   * @return the document that is imported.
   */
  public ApiTask getDocument ();
  
  /**
   * @return {@link DocumentLoadListener} to notify that falls through the document importing step.
   */
  public List<DocumentLoadListener> getListeners();
  
  /**
   * @return any objects that is passed to the import implementation.
   */
  public List<Object> getExtras();
}
