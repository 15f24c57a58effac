/*
 * Document session whose output streams collect bytes in memory instead of a temporary file, while
 * still creating its root directory on start and deleting it on close; the directory path comes
 * from DefaultDocumentSession's URI mapping.
 */
package com.rensanor.io;

import com.tf.base.DebugLog;

import java.io.ByteArrayOutputStream;

public final class ByteArrayDocumentSession extends DocumentSession {

  public ByteArrayDocumentSession(String sessionAttributes) {
    super(sessionAttributes);
  }

  @Override
  public final void start() {
    if (DebugLog.isDebugEnabled()) {
      DebugLog.logTagged("ByteArrayDocumentSession", "starting for [" + getAttribute(SESSION_URI).toString() + "]");
    }

    try {
      // Failures are only logged, so the session can start without its directory.
      recreateDir(DefaultDocumentSession.toDirectoryPath(getUri()));
    } catch (Exception e) {
      DebugLog.logTagged("ByteArrayDocumentSession", e.getMessage());
    }
  }

  /**
   * Replaces the base close entirely: it removes the directory and releases no stored attributes.
   */
  @Override
  public final void close() {

    String path = DefaultDocumentSession.toDirectoryPath(getUri());
    deleteDir(path);

    if (DebugLog.isDebugEnabled()) {
      DebugLog.logTagged("ByteArrayDocumentSession", "[ByteArrayDocumentSession] closed for [" + getUri() + "]");
    }
  }


  @Override
  public final String getRootPath() {
    return DefaultDocumentSession.toDirectoryPath(getUri());
  }

  /**
   * A null file works here because RoBinaryOutputStream builds its binary from the byte array, not
   * the file.
   */
  @Override
  public final RoBinaryOutputStream createOutputStream() {
    return new RoBinaryOutputStream(null, new ByteArrayOutputStream());
  }

}
