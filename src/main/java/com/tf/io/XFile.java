/*
 * Wraps a FileObject resolved through CustomFileSystem from a path string, optionally relative to
 * a parent XFile, and forwards queries such as exists, canRead, length and the path accessors to
 * it. The constructors choose a resolution route from the string's prefix. When the security check
 * refuses the path, or resolution fails, they store the shared InvalidFileObject placeholder
 * instead. openInputStream and openOutputStream check existence and permissions first and throw
 * IOException with text from the resource bundle, or English text when there is none. They then
 * try CustomFileStreams for custom file objects before using the FileObject's own stream.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.common.util.AbstractResourceBundle;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.provider.InvalidFileObject;

import java.io.IOException;

/**
 * XFile is the abstract interface to the file system that support also custom
 * file
 */
public final class XFile {

    /**
     * Read once from the system property through Boolean.getBoolean. It only switches extra debug
     * and trace logging on or off.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.xfile.verbose");

    /**
     * One shared placeholder, stored whenever a path is refused or cannot be resolved, so that
     * callers reach an object rather than null in those cases.
     */
    private static final FileObject dummyObject = InvalidFileObject.getInstance();

    /**
     * May be null. The open methods check for this and then build English messages instead of
     * looking up keys.
     */
    static private AbstractResourceBundle stringResources = CustomFileSystem.getResourceBundle();

    /**
     * Public and assignable from outside. Every accessor below dereferences it without a null
     * check.
     */
    public FileObject _fileObject;

    /**
     * Resolves child against parent unless child is an absolute local form. Any refusal,
     * IOException or null result ends in dummyObject.
     */
    public XFile(XFile parent, String child) {

        if (verbose) {
            // With verbose logging on, parent is dereferenced here before the try block, so it
            // must be non-null.
            TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : + " + parent.getAbsolutePath() + "," + child);
        }
        
        try {
            // A false result stores the placeholder. An IOException from the check lands in the
            // outer catch, with the same result.
            if (CustomFileSystem.ensureSecurityFileSystem(child)) {

                // The ".:" prefix forces a local file and ignores parent. For example,
                // ".:docs/a.txt" becomes "docs/a.txt" and is resolved as a java.io.File.
                if (child.startsWith(".:")) {
                    child = child.substring(2);
                    java.io.File file = new java.io.File(child);
                    _fileObject = CustomFileSystem.resolveFile(file);

                }
                else if (child.length() > 2 && child.charAt(1) == ':') {
                    // A drive-letter form such as "C:\a.txt" (longer than two characters, with ':'
                    // at index 1) is resolved as a local file, ignoring parent. A bare "C:" has
                    // length 2, so it takes the relative branch instead.
                    java.io.File file = new java.io.File(child);
                    _fileObject = CustomFileSystem.resolveFile(file);

                }
                else {
                    try {
                        // Any exception from relative resolution sets null, which the check after
                        // the try block turns into dummyObject.
                        _fileObject = CustomFileSystem.resolveFile(parent._fileObject, child);
                    } catch (Exception e) {
                        if (verbose) {
                            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                        }
                        _fileObject = null;
                    }
                }
            }
            else {
                _fileObject = dummyObject;
            }
        } catch (IOException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            _fileObject = dummyObject;
        }
        // Catches both the failed relative case and a resolveFile call that returns null.
        if (_fileObject == null) {
            if (verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : Can't create FileObject");
            }
            _fileObject = dummyObject;
        }
    }

    public XFile(String child) {

        try {
            
            if (CustomFileSystem.ensureSecurityFileSystem(child)) {

                if (child.startsWith(".:")) {
                    child = child.substring(2);
                    java.io.File file = new java.io.File(child);
                    _fileObject = CustomFileSystem.resolveFile(file);

                }
                else if (child.length() > 2 && child.charAt(1) == ':') {
                    java.io.File file = new java.io.File(child);
                    _fileObject = CustomFileSystem.resolveFile(file);

                }
                else if (child.indexOf(':') == -1) {
                    
                    // Plain relative or absolute paths such as "docs/a.txt" or "/tmp/a" reach this
                    // branch.
                    _fileObject = CustomFileSystem.resolveFile(new java.io.File(child));
                }

                else if (child.toLowerCase().startsWith("file://")) {
                    java.io.File file = new java.io.File(child.substring(7));
                    _fileObject = CustomFileSystem.resolveFile(file);

                }
                else if (child.toLowerCase().startsWith("file:")) {
                    java.io.File file = new java.io.File(child.substring(5));
                    _fileObject = CustomFileSystem.resolveFile(file);

                }
                else {
                	_fileObject = CustomFileSystem.resolveFile(child);
                }
            }
            else {
                _fileObject = dummyObject;
            }

        } catch (Exception e) {
            if (verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(String) : throw Excetpion at resolveFile, try make local file object.");
            }
            try {
                // Any exception from the first attempt, including one from the security check, is
                // retried here as a plain local path built from the string as received, with no
                // prefix handling.
                _fileObject = CustomFileSystem.resolveFile(new java.io.File(child));
            } catch (IOException ioe) {

                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(String) : throw IOException at toFileObject, peer set DUMMY");
                }
                if (verbose) {
                    TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);
                }
                // Only an IOException is caught here, so other exceptions from this second attempt
                // reach the caller.
                _fileObject = dummyObject;
            }
        }
    }

    public final boolean canRead() {

        return _fileObject.canRead();
    }

    public final boolean canWrite() {

        return _fileObject.canWrite();
    }

    public final boolean delete() {

        return _fileObject.delete();
    }

    public final boolean exists() {

        return _fileObject.exists();
    }

    public final String getAbsolutePath() {

        return _fileObject.getAbsolutePath();
    }

    /**
     * Two XFiles are equal when their absolute path strings are equal, whatever kind of FileObject
     * backs them.
     */
    @Override
    public final boolean equals(Object other) {

        if (other == null) {
            return false;
        }
        if (!(other instanceof XFile)) {
            return false;
        }

        return this.getAbsolutePath().equals(((XFile) other).getAbsolutePath());
    }

    public final String getCanonicalPath() throws java.io.IOException {

        return _fileObject.getCanonicalPath();
    }

    public final String getName() {

        return _fileObject.getName();
    }

    public final String getParent() {

        return _fileObject.getParent();
    }

    @Override
    public final int hashCode() {

        // Derived from the same absolute path that equals compares, so equal XFiles hash alike.
        // The XOR with a fixed constant does not change that.
        return _fileObject.getAbsolutePath().hashCode() ^ 0x12D591;
    }

    public final long length() {

        // A missing file reports 0 here instead of asking the FileObject for its length.
        if (_fileObject.exists()) {

            return _fileObject.length();
        }
        else {

            return 0L;
        }
    }

    public final java.net.URL toURL() throws java.net.MalformedURLException {

        return _fileObject.toURL();
    }

    public final java.io.InputStream openInputStream() throws java.io.IOException {

        // The existence check, the permission check and the open all run while holding this
        // XFile's monitor.
        synchronized (this) {
            if (exists()) {
                if (canRead()) {

                    // For custom objects CustomFileStreams is tried first. Any exception from it
                    // is only logged in verbose mode, and the generic open below is used instead.
                    if (_fileObject instanceof CustomFileObject) {
                        try {
                            return CustomFileStreams.openInputStream((CustomFileObject)_fileObject);
                        } catch (Exception e) {
                            if (verbose) {
                                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                            }
                            // fall through
                        }
                    }
                    return _fileObject.openInputStream();

                }
                else {
                    // If there is no bundle, the fixed English text is used.
                    final String msgNoReadPermission = stringResources == null ? "no read permission" : stringResources.getString("IDS_NO_READ_PERMISSION");
                    throw new java.io.IOException(msgNoReadPermission);
                }
            }
            else {
                // FileNotFoundException is an IOException subclass. Its message appends the
                // absolute path, for example "no such file or directory /tmp/a".
                final String msgNoSuchFile = stringResources == null ? "no such file or directory " + getAbsolutePath() : (stringResources.getString("IDS_NO_SUCH_FILE") + " " + getAbsolutePath());
                throw new java.io.FileNotFoundException(msgNoSuchFile);
            }
        }
    }

    public final java.io.OutputStream openOutputStream() throws java.io.IOException {

        // The checks apply only to an existing target. A missing path skips them and goes straight
        // to opening. An existing one must be a regular file and writable.
        if (exists()) {

            if (_fileObject.isFile()) {

                if (canWrite()) {

                }
                else {
                    final String msgNoWritePermission = stringResources == null ? "no write permission" : stringResources.getString("IDS_NO_WRITE_PERMISSION");
                    throw new java.io.IOException(msgNoWritePermission);
                }
            }
            else {
                final String msgNotAFile = stringResources == null ? "not a file" : stringResources.getString("IDS_NOT_A_FILE");
                throw new java.io.IOException(msgNotAFile);
            }
        }
        // Follows the same pattern as openInputStream: custom objects go through CustomFileStreams
        // first, and a failure there falls through to the generic open.
        if (_fileObject instanceof CustomFileObject) {
            try {
                return CustomFileStreams.openOutputStream((CustomFileObject)_fileObject);
            } catch (Exception e) {
                if (verbose) {
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
                // fall through
            }
        }
        try {
            return _fileObject.openOutputStream();

          } catch (java.io.IOException ioe) {

            // Unlike the other catches, this one logs the failure whether or not verbose is on,
            // then rethrows the same exception.
            TFLog.trace(TFLog.Category.COMMON, ioe.getMessage(), ioe);

            throw ioe;
        }
    }

    @Override
    public final String toString() {

        return _fileObject.toString();
    }
    
}
