/*
 * Base for per-document sessions that keep a keyed attribute map and a root directory on disk.
 * Sessions come from a factory chosen lazily once per process, and openSession or subSession
 * derive new URIs. getBinary turns the session URI into a stored RoBinary, opening local files
 * directly and fetching other URLs with a cache in the static directory, while temporary files go
 * in a transient directory under the root. close releases the binary, reader and file system held
 * as attributes, then deletes directories, the whole root only when the URI contains the start
 * time.
 */
package com.rensanor.io;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.PlatformUtil;
import com.rensanor.ole.IOleFileSystem;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import com.tf.io.IoUtil;

public abstract class DocumentSession {

  public static final String SESSION_URI = "session.uri";

  private static final String SESSION_START = "session.start";

  private static final String SESSION_BINARY = "session.binary";

  public static final String OOXML_READER = "ooxml.reader";

  public static final String IMPORT_FILESYSTEM = "session.importFileSystem";

  private Map<Object, Object> sessionAttributes = new HashMap<Object, Object>();

  static private SessionFactory sessionFactory;

  static public DocumentSession createSession(String uri) {
    TFLog.debug(Category.COMMON, "Creating session for " + uri);
    // The factory is picked once per process under the class lock: tfo.use.memory equal to TRUE in
    // any letter case gives in-memory sessions, anything else or unset gives file-backed ones, and
    // later property changes have no effect.
    synchronized (DocumentSession.class) {
      if (sessionFactory == null) {
        SessionFactory factory;
        if (System.getProperty("tfo.use.memory") != null && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
          DebugLog.logTagged("DocumentSession.getFactory()", "sessionFactory has not been set. falling back to ByteArrayDocumentSessionFactory");
          factory = new ByteArrayDocumentSessionFactory();
        } else {
          DebugLog.logTagged("DocumentSession.getFactory()", "sessionFactory has not been set. falling back to DefaultDocumentSessionFactory");
          factory = new DefaultDocumentSessionFactory();
        }
        sessionFactory = factory;
      }
    }
    return sessionFactory.create(uri);
  }

  /**
   * The URI embeds the start time and the same time is stored, so close later deletes this
   * session's whole root directory.
   */
  static public DocumentSession openSession(final long startTime) {
    final String sessionUri = newDocumentUri(startTime);

    DocumentSession sesson = createSession(sessionUri);
    sesson.setStartTime(startTime);

    return sesson;
  }

  static public String newDocumentUri(final long time) {
    return "file:///newDocument/" + time;
  }

  public abstract String getRootPath();

  /**
   * Writes through a 0xA000-byte (40960) buffer into a new temp file in the transient directory;
   * the stream wraps that file as a RoBinary when closed.
   */
  public RoBinaryOutputStream createOutputStream() {
    File tmpFile = getThinkfreeDir();
    try {
      final BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(tmpFile), 0xA000);
      return new RoBinaryOutputStream(tmpFile, out);
    } catch (FileNotFoundException fnfe) {
      throw new RuntimeException(fnfe);
    }
  }

  /**
   * Built once and stored under SESSION_BINARY, so later calls return the same object until close
   * releases it.
   */
  public final RoBinary getBinary() {
    RoBinary rtn = (RoBinary) getAttribute(SESSION_BINARY);
    if (rtn == null) {
      String sessionUri = getUri();
      if (DebugLog.isDebugEnabled()) {
        DebugLog.log("[DocumentSession.createBinary] for " + sessionUri);
      }

      // Escapes spaces and '#' so URI.create accepts the string and '#' is not taken as the start
      // of a fragment.
      sessionUri = sessionUri.replace(" ", "%20").replace("#", "%23");


      // On Windows, "file://Xrest" becomes "file:/X:rest" with X taken as the drive letter
      if (PlatformUtil.isWindows() && sessionUri.startsWith("file") && (!sessionUri.startsWith("file:////") && !sessionUri.startsWith("file:///"))) {

        if (sessionUri.startsWith("file://")) {
          sessionUri = "file:/" + sessionUri.substring(7, 8) + ":" + sessionUri.substring(8);
        } else if (sessionUri.startsWith("file:///")) {
          sessionUri = sessionUri;
        }
      }

      final URI uriObj = URI.create(sessionUri);
      // Other schemes go through fetchBinary, whose checked failures are rethrown unchecked.
      if (uriObj.getScheme().equals("file")) {
        final File file = new File(uriObj);
        rtn = RoBinary.ofFile(file);
      } else {
        try {
          rtn = fetchBinary(sessionUri);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }

      setAttribute(SESSION_BINARY, rtn);
    }

    return rtn;
  }

  /**
   * Returns the copy at static/urlcontents only when the server reports a last-modified time and
   * both that file and its .info marker exist; otherwise it hands the connection's stream to
   * RoBinary.createCached with this session. Every URL uses the same cache name, so a session
   * keeps one cached download.
   */
  public RoBinary fetchBinary(String sessionUri) throws IOException {
    URL url = URI.create(sessionUri).toURL();
    String cacheFile = "urlcontents";

    URLConnection con = url.openConnection();
    if (con instanceof HttpURLConnection) {
      HttpURLConnection huc = (HttpURLConnection) con;
      huc.setInstanceFollowRedirects(true);
      // This static call turns on redirect following for every HttpURLConnection created
      // afterwards in the JVM, not just this one.
      HttpURLConnection.setFollowRedirects(true);
    }

    if (con.getLastModified() > 0 && hasCachedFile(cacheFile)) {
      String path = getStaticPath();
      final File cachedFile = new File(path + "/" + cacheFile);
      return RoBinary.ofFile(cachedFile);
    }

    InputStream urlStream = con.getInputStream();
    RoBinary rtn;
    try {
      rtn = RoBinary.createCached(urlStream, cacheFile, this);
    } finally {
      // Closed in finally so the connection stream is released even when caching throws.
      urlStream.close();
    }
    return rtn;
  }

  public final String getStaticPath() {
    char sep = File.separatorChar;
    return getRootPath() + sep + "static" + sep;
  }

  /**
   * Creates a new empty file with prefix thinkfree and suffix .bin in the transient directory;
   * each call gives a distinct file.
   */
  public final File getThinkfreeDir() {
    return createTempFile("thinkfree", null);
  }

  public final String getTransientPath() {
    try {
      return getTransientDir(true).getPath();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The sub-session URI extends this one, so with the built-in path mapping its root lands in this
   * root's subsession directory, which close removes.
   */
  public DocumentSession subSession(String subId) {
    return createSession(this.getUri() + "/subsession/" + subId + "/");
  }

  public final File createTempFile(String prefix, String suffix) {
    try {
      // A null suffix defaults to bin, so names end in .bin; File.createTempFile also requires a
      // prefix of at least three characters.
      if (suffix == null) {
        suffix = "bin";
      }
      File transDir = getTransientDir(true);
      File file = File.createTempFile(prefix, "." + suffix, transDir);
      if (DebugLog.isDebugEnabled()) {
        DebugLog.log("[DocumentSession.createTempFile] create file: " + file);
        // In debug mode each created file also prints the current stack trace.
        Thread.dumpStack();
      }
      return file;
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public final void setStartTime(long time) {
    setAttribute(SESSION_START, Long.valueOf(time));
  }

  /**
   * A file counts as cached only when its .info marker also exists; a file written without a later
   * markCached call is ignored.
   */
  public final boolean hasCachedFile(String name) {
    String filePath = getStaticPath() + name;
    File file = new File(filePath);

    if (!file.exists()) {
      return false;
    }
    File infoFile = new File(filePath + ".info");
    return infoFile.exists();
  }

  public final void markCached(String name) {
    String filePath = getStaticPath() + name + ".info";
    File infoFile = new File(filePath);
    try {
      infoFile.createNewFile();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * With create false the directory is only named, not made, so close can compute the path without
   * creating it.
   */
  public final File getTransientDir(boolean create) {
    String root = getRootPath();
    char sep = File.separatorChar;
    File transDir = new File(root + sep + "transient");
    if (create) {
      if (!transDir.exists()) {
        if (!transDir.mkdirs()) {
          throw new IllegalStateException("Failed to create directory : " + transDir.getPath());
        }
      }
    }
    return transDir;
  }

  public final Object getAttribute(Object key) {
    return sessionAttributes.get(key);
  }

  public final void setAttribute(Object key, Object value) {
    sessionAttributes.put(key, value);
  }

  /**
   * Renames the directory to name_<millis> first so the original path is free at once, then
   * deletes the renamed copy recursively; if the rename fails it deletes in place.
   */
  public void deleteDir(String path) {
    File orgDir = new File(path);
    File parent = orgDir.getParentFile();
    File renamedDir = new File(parent, orgDir.getName() + "_" + System.currentTimeMillis());
    if (orgDir.renameTo(renamedDir)) {
      if (DebugLog.isDebugEnabled()) {
        DebugLog.logTagged("DocumentSession", "try to remove renamed Dir [" + renamedDir.getAbsolutePath() + "]");
      }
      IoUtil.deleteRecursively(renamedDir);
    } else {
      if (DebugLog.isDebugEnabled()) {
        DebugLog.logTagged("DocumentSession", "try to remove original Dir [" + orgDir.getAbsolutePath() + "]");
      }
      IoUtil.deleteRecursively(orgDir);
    }

  }

  /**
   * Order: release the binary, close the reader with any IOException only logged, dispose the
   * IOleFileSystem, then delete directories; the attributes themselves stay in the map.
   */
  public void close() {

    RoBinary binary = (RoBinary) getAttribute(SESSION_BINARY);
    if (binary != null) {
      binary.release();
    }

    Closeable ooxmlReader = (Closeable) getAttribute(OOXML_READER);
    if (ooxmlReader != null) {
      try {
        ooxmlReader.close();
      } catch (IOException fieldIgnore) {
        DebugLog.log("got IOException while closing ZipFile but ignored");
      }
    }

    IOleFileSystem oleIOleOleFileSystem = (IOleFileSystem) getAttribute(IMPORT_FILESYSTEM);
    if (oleIOleOleFileSystem != null) {
      oleIOleOleFileSystem.dispose();
    }
    if (DebugLog.isDebugEnabled()) {
      DebugLog.logTagged("DocumentSession", "closed for [" + getUri() + "]");
    }

    // A URI holding the start time owns the whole root; otherwise only the transient and subsession dirs go
    final String startTime = "" + ((Long) getAttribute(SESSION_START)).longValue();
    String dirToDelete;
    if (getUri().contains(startTime)) {
      dirToDelete = getRootPath();
    } else {
      dirToDelete = getTransientDir(false).getPath();
      deleteDir(dirToDelete);
      // Root paths from toDirectoryPath end in '/', so this names <root>subsession/, where
      // sub-session roots live.
      dirToDelete = getRootPath() + "subsession" + File.separatorChar;
    }

    deleteDir(dirToDelete);
  }

  public final String getUri() {
    return getAttribute(SESSION_URI).toString();
  }

  /**
   * Existing contents are deleted first so the directory starts empty; if mkdirs fails an
   * IllegalStateException is thrown.
   */
  public static void recreateDir(String rootPath) {
    File orgDir = new File(rootPath);
    if (orgDir.exists()) {
      IoUtil.deleteRecursively(orgDir);
    }
    if (!orgDir.mkdirs()) {
      String val = String.valueOf(orgDir);
      throw new IllegalStateException("Failed to create directory : " + val);
    }


  }

  /**
   * The start time defaults to construction time; openSession replaces it with its own value.
   */
  public DocumentSession(String sessionUri) {
    setStartTime(System.currentTimeMillis());
    setAttribute(SESSION_URI, sessionUri);
  }

  public abstract void start();
}
