/*
 * Document session kept on disk under the user's home directory, with its root directory derived
 * from the session URI and wiped and recreated on start.
 */
package com.rensanor.io;

import com.tf.base.DebugLog;

import java.net.URI;

public final class DefaultDocumentSession extends DocumentSession {

  public static final String userHome = System.getProperty("user.home");

  public DefaultDocumentSession(String sessionUri) {
    super(sessionUri);
  }

  /**
   * Maps a session URI to a directory path ending in '/', replacing characters unusable in file
   * names with '_'; e.g. file:/C:/docs/a.doc becomes file:/C_/docs/a.doc, scheme file, part
   * /C_/docs/a_doc, giving <home>/.thinkfree/file//C_/docs/a_doc/.
   */
  public static String toDirectoryPath(String sessionUri) {
    if (sessionUri.startsWith("file:/")) {
      sessionUri = "file:/" + sessionUri.substring(6).replace(':', '_');
    } else if (sessionUri.startsWith("jar:")) {
      sessionUri = "jar:" + sessionUri.substring(4).replace(':', '_').replace('.', '_');
    }
    URI sessionUriObj = URI.create(sessionUri);

    StringBuilder buf = new StringBuilder(userHome + "/.thinkfree").append('/');
    String scheme = sessionUriObj.getScheme();

    // A URI without a scheme, such as a bare relative path, is rejected here.
    if (scheme == null) {
      throw new IllegalArgumentException("scheme can not be null");
    }
    buf.append(scheme).append('/');
    String ssp = sessionUriObj.getSchemeSpecificPart();

    ssp = ssp.replace("\\", "/").replace(":", "_").replace(".", "_").replace("*", "_").replace("?", "_");
    ssp = ssp.replace("\"", "_").replace("<", "_").replace(">", "_").replace("|", "_");
    ssp = ssp.replace(" ", "_");

    buf.append(ssp).append('/');

    return buf.toString();
  }

  @Override
  public final void start() {
    if (DebugLog.isDebugEnabled()) {
      DebugLog.logTagged("DefaultDocumentSession", "starting for [" + getAttribute(SESSION_URI).toString() + "]");
    }

    try {
      recreateDir(getRootPath());
    } catch (Exception e) {
      DebugLog.logTagged("DefaultDocumentSession", e.getMessage());
    }
  }


  @Override
  public final String getRootPath() {
    String uri = getUri();
    return toDirectoryPath(uri);
  }
}
