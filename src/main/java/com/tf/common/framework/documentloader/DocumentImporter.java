/*
 * Drives one document import from start to finish. importDocument takes a DocumentLoadSource,
 * creates a session and a DocumentContext for its document, obtains a RoBinary for the file,
 * rejects or opens DRM files, and resolves the page the source handles. The source then either
 * imports the document or builds an empty-document result. Each failure becomes a not-ok
 * DocumentImportResult with an event code, and the result is passed to every ImportResultListener.
 * createDocumentSession, createLocalRoBinaryForNonLocalFile, decryptDRMFile, getDocumentName and
 * setDocumentContext are overridable steps, and AndroidDocumentImporter replaces them.
 */
package com.tf.common.framework.documentloader;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.ApiTask;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFileOpener;
import com.tf.common.drm.DrmManager;
import com.tf.common.drm.NASCADRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.ItemSet;
import com.tf.common.util.DocumentUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.io.ResourceIoUtil;
import com.tf.io.XFile;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

/**
 * This is to create documents.
 */
public class DocumentImporter {

  /**
   * Import method.
   * 
   * @param source to import
   * @param resultListeners that should be called after import.
   */
  public final void importDocument(DocumentLoadSource source, String sourceFilePath, List<ImportResultListener> resultListeners) {
    // Delegates with no preset name and no template, so the name comes from getDocumentName.
    importDocument(source, sourceFilePath, resultListeners, null, false, null);
  }
  
  /**
   * Import method with the parameters for setDocumentContext().
   * 
   * @param source to import
   * @param sourceFilePath the file path of the source.
   * @param resultListeners that should be called after import.
   * @param documentName the set document name
   * @param isTemplate whether the {@code sourceFilePath} is template file or not.
   * @param templateFileName the template file name.
   */
  public final void importDocument(DocumentLoadSource source, String sourceFilePath,
      List<ImportResultListener> resultListeners, String documentName, boolean isTemplate, String templateFileName) {
    // A null, empty or whitespace-only path means a new empty document. No binary is read for it,
    // and the source's default page is used.
    boolean isEmptyDocument = sourceFilePath == null || sourceFilePath.trim().equals("");
    DocumentImportResult ir = null;
    final int defaultPage = source.getDefaultPage();
    int page = defaultPage;
    final List<DocumentLoadListener> dll = source.getListeners();

    // create default document
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.createEmptyDocument-start");
    }
    ApiTask document = source.getDocument();
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.createEmptyDocument-end");
    }
    
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.initBinary-start");
    }
    DocumentSession ds = null;
    RoBinary binary = null;
    try {
      // The session is keyed by the source's display name, not the raw path. setDocumentContext
      // must come next, so the context is tied to this session before listeners and the DRM step
      // look it up.
      ds = createDocumentSession(source.getDisplayName(sourceFilePath));
      setDocumentContext(document, ds, sourceFilePath, documentName, isTemplate, templateFileName);
      
      if (dll != null ) {
        for (DocumentLoadListener dl : dll) {
          dl.onBeforeLoad(document);
        }
      }
      
      // -1 marks a page that is still to be resolved from the binary once it is loaded.
      if (!isEmptyDocument) {
        page = -1;
      } else {
        page = defaultPage;
      }
      
      if (dll != null) {
        for (DocumentLoadListener dl : dll) {
        }
      }

      if (!isEmptyDocument) {
        try {
          DocumentContext dc = DocumentContext.getContext(document);
          // Non-local paths go through the overridable copy step; local ones use the binary the
          // session already holds.
          if (!DocumentUtil.isLocalPath(sourceFilePath)) {
            // need a local file path. if not, try to create local file for internal
            // operation.
            binary = createLocalRoBinaryForNonLocalFile(sourceFilePath, ds);
          } else {
            binary = ds.getBinary();
          }
          
          // Files that start with the marker checked by isNaskaDRMFile are rejected before
          // decryption, and their binary is released.
          if (isNaskaDRMFile(binary)) {
            binary.release();
            binary = null;
            throw new NASCADRMException("Naska DRM Exception!!");
          }
          
          // A non-null result from the DRM step replaces the binary; null keeps the file as read.
          RoBinary result = decryptDRMFile(document, ds, binary);
          if (result != null) {
            binary = result;
          }

          ds.setAttribute("session.binary", binary);      
          // Non-file binaries have already failed in decryptDRMFile with IllegalArgumentException,
          // which the Throwable catch below reports as 10000.
          FileRoBinary frb = (FileRoBinary) binary;
          dc.setBinaryFilePath(frb.srcFile.getAbsolutePath());
        } catch (NASCADRMException e) {
          TFLog.error(TFLog.Category.COMMON, "[NASKA DRM] NASCADRM File is not suport ", e);
          ir = new DocumentImportResult(false, document, page, 50001, e);
        } catch (DRMException e) {
          TFLog.error(TFLog.Category.COMMON, "[DRM] DRMException on DRMHandlerSpi or DRMFileSpi. ", e);
          ir = new DocumentImportResult(false, document, page, 50000, e);
        } catch (Throwable e) {
          TFLog.error(TFLog.Category.COMMON, "could not create RoBinary.", e);
          ir = new DocumentImportResult(false, document, page, 10000, e);
        }
      }

      // notify the listeners after loading the binary
      if (dll != null) {
        for (DocumentLoadListener dl : dll) {
          dl.onAfterLoad(document);
        }
      }
      // This still runs after a load failure, with binary possibly null. Any failure already in ir
      // is kept, because the steps below run only while ir is null.
      if (page == -1) {
        page = source.resolvePage(sourceFilePath, binary, ds);
      }
    } catch (Throwable error) {
      // Failures in session or context setup, in listeners or in page resolution are reported as
      // 1006 with the page reached so far.
      TFLog.warn(TFLog.Category.COMMON, error.getMessage(), error);
      ir = new DocumentImportResult(false, document, page, 1006, error);
    }
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.initBinary-end");
    }
    
    if (ir == null) {
      // A page still at -1 means the source could not resolve it, reported as 1001.
      if (page == -1) {
        ir = new DocumentImportResult(false, document, page, 1001, null);
      } else {
        DocumentContext dc = DocumentContext.getContext(document);
        // The resolved page is stored as the import filter. A file import also gets new load
        // options as its hint, while an empty document keeps any hint already on the context.
        dc.setImportFilter(page);
        if (!isEmptyDocument) {
          LoadOptions hint = source.createLoadOptions(binary, page);
          dc.setImportHint(hint);
        }
        LoadOptions hint = dc.getImportHint();
        // A dialogCancelEvent in the hint turns the import into a not-ok result: 1000, 1001 and
        // 1002 map to 1008, 1009 and 1010. Any other value lets the import go ahead.
        int cancelEventCode = -1;
        if (hint != null) {
          Integer i = (Integer) hint.get("dialogCancelEvent");
          if (i != null) {
            // map the dialog cancel event to the result event code
            switch ((int)i) {
              case 1000:
                cancelEventCode = 1008;
                break;
              case 1001:
                cancelEventCode = 1009;
                break;
              case 1002:
                cancelEventCode = 1010;
                break;
            }
          }
        }
        if (cancelEventCode != -1) {
          ir = new DocumentImportResult(false/*success*/, document, page, cancelEventCode, null);
        } else {
          List<Object> l = source.getExtras();
          if (l != null) {
            Collections.unmodifiableList(l);
          }
          try {
            if (DebugLog.isDebugEnabled()) {
              TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.documentImportImpl-start");
            }
            
            // Files go to the source's own import; an empty document only gets a result the source
            // builds for the resolved page.
            if (!isEmptyDocument) {
              ir = source.importDocumentImpl(document, sourceFilePath, page);
            } else {
              ir = source.createImportResult(document, page);
            }
            
            if (DebugLog.isDebugEnabled()) {
              TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.documentImportImpl-end");
            }
          } catch (Throwable e) {
            // Exceptions from the source's import become 10000, so the listeners are still told.
            TFLog.error(TFLog.Category.COMMON, "module implmenents error on document import.", e);
            ir = new DocumentImportResult(false, document, page, 10000 , e);
          }
        }
      }
    }

    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.loadEnd-start");
    }
    if (dll != null) {
      for (DocumentLoadListener l : dll) {
      }
    }
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.loadEnd-end");
    }

    // notify import result to that who wanted to know it.
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.processed-start");
    }
    
    // Every listener gets the same result, and an exception from one is logged without stopping
    // the rest. resultListeners must not be null.
    for (ImportResultListener rl : resultListeners) {
      try {
        rl.onImportResult(ir);
      } catch (Throwable e) {
        TFLog.debug(TFLog.Category.COMMON, "Exception on IDocumentImportResultListener", e);
      }
    }
    if (DebugLog.isDebugEnabled()) {
      TimeChecker.store("INIT_OPEN", DocumentImporter.class.getName() + ".importDocument.processed-end");
    }
    
    // On failure the document's context is removed before document.execute() is called.
    if (!ir.ok) {
      DocumentContext.removeContext(document);
      document.execute();
    }
    
    // The binary is released here only off mobile runtimes.
    if (!PlatformUtil.isMobileRuntime() && binary != null) {
      binary.release();
    }
  }
  
  /**
   * Reads as many leading bytes as the marker has characters and reports whether they equal the
   * marker exactly.
   */
  private boolean isNaskaDRMFile (RoBinary binary) {
      String indicator = new String("<## NASCA DRM FILE");
      String magic = new String(binary.copyBytes(0, indicator.length()));
      if ( magic.compareTo(indicator) == 0)  
      {                
          return true;
      }        
      return false;
  }

  /**
   * @param path the display name of the source.
   * @return the created document session.
   */
  public DocumentSession createDocumentSession(String path) {
    DocumentSession ds;
    if (path != null) {
      String fileURI = null;
      try {
        // Local paths become an ASCII file URI string; other paths only have spaces encoded as
        // %20. A conversion failure leaves fileURI null, and that null is still passed to
        // createSession.
        fileURI = DocumentUtil.isLocalPath(path) ? new XFile(path).toURL().toURI().toASCIIString() : path.replaceAll(" ", "%20");
      } catch (MalformedURLException e) {
        TFLog.debug(TFLog.Category.COMMON, "cound not create a fileURI.", e);
      } catch (URISyntaxException e) {
        e.printStackTrace();
      }
      ds = DocumentSession.createSession(fileURI);
    } else {
      // Without a display name, a session is opened from the current time instead.
      ds = DocumentSession.openSession(System.currentTimeMillis());
    }
    
    return ds;
  }
  
  /**
   * @return the RoBinary for the local file to import.
   */
  public RoBinary createLocalRoBinaryForNonLocalFile(String path, DocumentSession session) {
    // Opens the path directly as an XFile within the session, whereas the Android subclass copies
    // from a content Uri.
    return ResourceIoUtil.openRoBinary(new XFile(path), session);
  }
  
  /**
   * @param task the document being imported
   * @param session the session of the document
   * @param binary the binary to decrypt; must be a {@link FileRoBinary}.
   * @return the decrypted binary, or null if the file is not handled as a DRM file.
   */
  public RoBinary decryptDRMFile (ApiTask task, DocumentSession session, RoBinary binary) {
    if (!(binary instanceof FileRoBinary)) {
      throw new IllegalArgumentException("binary must be FileRoBinary instance.");
    }

    FileRoBinary frb = null;
    String path = ((FileRoBinary)binary).srcFile.getAbsolutePath();
    DrmManager drmManager = DrmManager.getInstance();
    if (drmManager != null) {
      // Only a file the DrmManager reports as both DRM and editable is opened. The decrypted
      // binary replaces the original, which is released, and read-only is set to the inverse of
      // the opener's edit permission. Otherwise null is returned.
      if (drmManager.isDrmFile(path) && drmManager.isEditable()) {
        DrmFileOpener fileOpener = drmManager.openFile(path);
        DocumentContext context = DocumentContext.getContext(task);
        frb = fileOpener.open(session);
        binary.release();
        
        context.setDrmFile(true);
        boolean editable = fileOpener.isEditable();
        context.setDrmEditPermission(editable);
        context.setReadOnly(!editable);
        
        // set attribute
        session.setAttribute((Object) "session.filepath", (Object) frb.srcFile.getAbsolutePath());
        // Both session attributes point to the decrypted copy, so later steps read it instead of
        // the encrypted file.
        session.setAttribute("session.binary", frb);
      }
    }
    
    return frb;
  }
  
  /**
   * @param document the document being imported.
   * @param path the file path to read.
   * @param isTemplate when the {@code path} indicates the template file.
   * @param templateFileName this is used only if {@code isTemplate} is set to true.
   * @return the name for the document.
   */
  public String getDocumentName(ApiTask document, String path, boolean isTemplate, String templateFileName) {
    String documentName;
    if (!isTemplate) {
      // document.getCount() is passed as the type. The name comes from path for normal imports and
      // from templateFileName for templates, and a null value yields a generated numbered name.
      documentName = DocumentNameGenerator.getInstance().generateName(document.getCount(), path);
    } else {
      documentName = DocumentNameGenerator.getInstance().generateName(document.getCount(), templateFileName);
    }
    
    return documentName;
  }
  
  /**
   * Set the document context for the {@code documentSession}.
   */
  public void setDocumentContext(ApiTask document, DocumentSession documentSession, String path, String documentName,
      boolean isTemplate, String templateFileName) {
    
    // set default context
    DocumentContext dc = DocumentContext.createWithSession(document, documentSession);
    // A name supplied by the caller is used as given; only null falls back to getDocumentName.
    if (documentName == null) {
      documentName = getDocumentName(document, path, isTemplate, templateFileName);
    }
    dc.setDocumentName(documentName);
    // Templates are never new files and record no file path; non-templates without a path are new
    // files.
    if (!isTemplate) {
      if (path != null) {
        dc.setFilePath(path);
      } else {
        dc.setNewFile(true);
      }
    } else {
      dc.setTemplateFile(true);
      dc.setNewFile(false);
    }
    
    // Extensions are looked up by the same count used for the name. Case-insensitively, a path
    // ending in the document extension marks the context for recovery, and one ending in the
    // backup extension marks it as a backup.
    String documentExtension = DocumentUtil.getDocumentExtension(document.getCount());
    String bookExtension = DocumentUtil.getBackupExtension(document.getCount());
    if (path != null) {
      String fileName = path.toLowerCase();
      boolean isDocumentFile = fileName.endsWith(documentExtension.toLowerCase());
      boolean isBackupFile = fileName.endsWith(bookExtension.toLowerCase());
      
      dc.setRecovery(isDocumentFile);
      dc.setBackupFile(isBackupFile);
    }
    
    // Each import starts with an empty ItemSet.
    dc.setItems(new ItemSet());
  }
}
