/*
 * Adapts document import to an Android activity. The constructor casts the given object to a
 * Context and a TFActivity and keeps the activity's original Uri, which the overrides use in place
 * of the path they receive. Non-local sources are read through the ContentResolver from that Uri
 * and copied into the session's transient directory. DRM files are opened through the
 * ThinkdroidDrmHandler, and their permissions are written to the DocumentContext. Document names
 * come from the activity type or the Uri's file name, and after the base context is set, intent
 * extras mark it as a board or online file.
 */
package com.tf.common.framework.documentloader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.base.TFLog;
import com.tf.common.api.ApiTask;
import com.tf.common.drm.DRMException;
import com.tf.common.drm.DrmFileOpener;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.util.DocumentUtil;
import com.tf.io.XFile;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.drm.ThinkdroidDrmHandler;
import com.fenvidor.android.common.util.IntentUtils;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import com.tf.io.IoUtil;

/**
 * This is to create documents for android OS.
 */
public class AndroidDocumentImporter extends DocumentImporter {
  
  /**
   * Activity context, used for the ContentResolver, the activity type and the intent.
   */
  private Context context;
  /**
   * Uri the activity was opened with; the copy in createLocalRoBinaryForNonLocalFile and the name
   * lookup in getDocumentName read it instead of their path argument.
   */
  private Uri originalUri;

  /**
   * The argument must be a TFActivity, because it is cast to both Context and TFActivity; any
   * other object throws ClassCastException here.
   */
  public AndroidDocumentImporter(Object activity) {
    context = (Context) activity;
    originalUri = ((TFActivity) context).originalUri;
  }
  
  @Override
  public DocumentSession createDocumentSession(String path) {
    DocumentSession ds;
    if (path != null) {
      String fileURI = null;
      try {
        // Local paths become a file URI string; other paths only have spaces replaced, so "a
        // b.doc" becomes "a%20b.doc". If the conversion throws, fileURI stays null and the session
        // is still built with it.
        fileURI = DocumentUtil.isLocalPath(path) ? new XFile(path).toURL().toURI().toString() : path.replaceAll(" ", "%20");
      } catch (MalformedURLException e) {
        TFLog.debug(TFLog.Category.COMMON, "cound not create a fileURI.", e);
      } catch (URISyntaxException e) {
        e.printStackTrace();
      }
      // Unlike the base class, builds the Android session with the context and records its start
      // time.
      ds = new com.fenvidor.android.common.app.DocumentSession(context, fileURI);
      ds.setStartTime(System.currentTimeMillis());
    } else {
      // One timestamp serves as both the new-document Uri and the start time, so the two agree.
      long time = System.currentTimeMillis();
      ds = new com.fenvidor.android.common.app.DocumentSession(context, DocumentSession.newDocumentUri(time));
      ds.setStartTime(time);
    }
    
    return ds;
  }

  // for android
  @Override
  public RoBinary createLocalRoBinaryForNonLocalFile(String path, DocumentSession session) {
    ContentResolver cr = context.getContentResolver();
    InputStream is = null;
    // First tries a stream from an asset file descriptor. A FileNotFoundException falls back to
    // openInputStream, and any other IOException leaves the stream null.
    try {
      is = cr.openAssetFileDescriptor(originalUri, "r").createInputStream();
    } catch (FileNotFoundException fnfe) {
      Log.d("IntentUtils", "could not create a asset file descriptor from " + cr.toString() + " at " + originalUri);
      Log.d("IntentUtils", "try to ContentResolver.openInputStream.");
      try {
        is = cr.openInputStream(originalUri);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The copy is named after the Uri's file name, cut by toLocalFileName to its last segment so
    // it lands directly in the transient directory.
    File copy = new File(session.getTransientPath(), toLocalFileName(IntentUtils.getFileNameFromUri(cr, originalUri)));
    // If neither attempt produced a stream, null is returned and no copy is made.
    if (is == null) {
      return null;
    }
    RoBinary binary;
    try {
      binary = RoBinary.copyToFile(is, copy, -1);
    } finally {
      // The input stream is closed even if copyToFile throws.
      IoUtil.closeQuietly((Closeable) is);
    }
    
    return binary;
  }

  /**
   * Returns the last path segment, treating backslashes as separators, so "..\x\a.doc" gives
   * "a.doc". A bare "." becomes "_" and ".." becomes "__", and null stays null.
   */
  private static String toLocalFileName(String name) {
    if (name == null) {
      return null;
    }
    String base = new File(name.replace('\\', '/')).getName();
    if (base.equals(".") || base.equals("..")) {
      base = base.replace('.', '_');
    }
    return base;
  }
  
  /**
   * The handler opens the file only if it exists, is available for this context and reports the
   * path as DRM; otherwise null is returned and the caller keeps its binary. Unlike the base
   * class, the original binary is not released here. Write, send and clipboard are switched off,
   * while edit follows the opener.
   */
  @Override
  public RoBinary decryptDRMFile (ApiTask task, DocumentSession session, RoBinary binary) {
    if (!(binary instanceof FileRoBinary)) {
      throw new IllegalArgumentException("binary must be FileRoBinary instance.");
    }

    FileRoBinary frb = null;
    String path = ((FileRoBinary)binary).srcFile.getAbsolutePath();
    ThinkdroidDrmHandler drmHandler = ThinkdroidDrmHandler.getInstance2();
    if (drmHandler != null && drmHandler.checkAvailable(context) && drmHandler.isDrmFile(path)) {
      try {
        DrmFileOpener fileOpener = drmHandler.openFile(path);
        DocumentContext context = DocumentContext.getContext(task);
        frb = fileOpener.open(session);
        
        context.setDrmFile(true);
        context.setDrmEditPermission(fileOpener.isEditable());
        context.setDrmWritePermission(false);
        context.setDrmSendPermission(false);
        context.setClipboardEnabled(false);
        
        // set attribute
        session.setAttribute((Object) "session.filepath", (Object) frb.srcFile.getAbsolutePath());
        session.setAttribute("session.binary", frb);
      } catch (DRMException e) {
        String errMsg = "BookReader.handleDRMFile() throw DRMException";
        System.out.println(errMsg);
        // Rethrown so importDocument reports it under its DRM event code.
        throw e;
      }
    }
    
    return frb;
  }
  
  /**
   * With no path, or for a template, the name comes from the activity type: 2, 3 and 1 map to
   * fixed titles and any other type gives null. Otherwise it is the file name of the original Uri,
   * not of path.
   */
  @Override
  public String getDocumentName(ApiTask task, String path, boolean isTemplate, String templateName) {
    String name;
    if (path == null || isTemplate) {
      int type = ((TFActivity) context).getType();
      switch (type) {
        case 2 :
          name = "Document";
          break;
        case 3 :
          name = "Presentation";
          break;
        case 1 :
          name = "Book";
          break;
        default:
          name = null;
          break;
      }
    } else {
      name = IntentUtils.getFileNameFromUri(context.getContentResolver(), originalUri);
    }
    
    return name;
  }
  
  @Override
  public void setDocumentContext(ApiTask task, DocumentSession session, String path, String documentName, boolean isTemplate, String templateName) {
    // The base context is created first, so the flags below go onto the context made for this
    // task.
    super.setDocumentContext(task, session, path, documentName, isTemplate, templateName);
    
    Intent intent = ((TFActivity) context).getIntent();
    if (intent != null) {
      DocumentContext dc = DocumentContext.getContext(task);
      // Missing extras default to false.
      dc.setBoardFile(intent.getBooleanExtra("isBoardFile", false));
      dc.setOnlineFile(intent.getBooleanExtra("isOnlineFile", false));
    }
  }
}
