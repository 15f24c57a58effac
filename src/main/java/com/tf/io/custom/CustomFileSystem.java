/*
 * Maps path strings to FileObject instances by working out a scheme and loading a provider class
 * for it by reflection. Scheme names come from a built-in list plus system properties read once at
 * class load. extractSchema matches a path against that list and may remap the scheme through
 * CustomFileSystemInfo entries. loadFileObjectClass turns the scheme into a class name, caches it
 * per scheme and falls back to LocalFileObject, and the resolveFile overloads call a public
 * (String) or (FileObject, String) constructor on it. Optional static hooks (listener, delete
 * task, security handler) override a few answers.
 */
package com.tf.io.custom;

import com.tf.base.TFLog;
import com.tf.common.util.AbstractResourceBundle;
import com.tf.io.HttpUtils;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public final class CustomFileSystem {

    /**
     * Boolean.getBoolean is true only when the named system property equals "true", ignoring case;
     * it is read once at class load, but the field is public and writable.
     */
    public static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.verbose");
    /**
     * Set by initProtocols to whether tf.custom.protocols held a non-empty value.
     */
    private static boolean customProtocolsEnabled;
    private static FileLoadListener fileLoadListener;
    private static DeleteByPathTask deleteByPathTask;
    private static StreamHandler securityFileSystem;
    private static AbstractResourceBundle resourceBundle;
    /**
     * Value of the eighth comma field that keeps a configured file system out of the file dialog.
     */
    private static String hideFlag = "hide";
    /**
     * Cache from scheme name to provider class, filled by loadFileObjectClass; a scheme whose own
     * provider failed to load is cached with the LocalFileObject fallback.
     */
    private static Map<String, Class<? extends FileObject>> fileObjectClasses = Collections.synchronizedMap(new HashMap(8));
    private static Map<String, Class<? extends CustomRootFileObject>> rootFileObjectClasses = Collections.synchronizedMap(new HashMap(8));
    /**
     * A TreeMap, so scans visit keys in sorted order and a later matching entry overrides an
     * earlier one.
     */
    private static Map<String, CustomFileSystemInfo> fileSystemInfos = Collections.synchronizedMap(new TreeMap());
    /**
     * Known scheme names, stored as both key and value; extractSchema compares against the keys
     * ignoring case.
     */
    private static Map<String, String> protocolTypes = Collections.synchronizedMap(new TreeMap());
    /**
     * Reflective constructor signatures: (String) for a full path, and below (FileObject, String)
     * for a parent and child name.
     */
    private static final Class<?>[] stringParamTypes = new Class[]{String.class};
    private static final Class<?>[] fileObjectStringParamTypes = new Class[]{FileObject.class, String.class};

    static {
        // Java runs static initializers in textual order, so the maps above already exist when
        // initProtocols fills them.
        initProtocols();
    }

    private static void initProtocols() {
        boolean verbose_flag = verbose;
        String strTimeOut = System.getProperty("tf.custom.protocols");
        if (verbose_flag) {
            TFLog.debug(TFLog.Category.COMMON, "=== protocol Handler : " + strTimeOut);
        }
        if (strTimeOut != null && !strTimeOut.equalsIgnoreCase("")) {
            customProtocolsEnabled = true;
            String strVer = null;
            String strType = null;
            String strXMLConfigFile = null;
            String strContentsTypeStr = null;
            String strHideFlag = null;
            String strRootPath = null;
            String strRootName = null;
            String strRootInfo = null;
            CustomFileSystemInfo fsi;
            // Entries are separated by '|', their fields by ','; a broken entry is skipped.
            String[] strings = strTimeOut.split("\\|");
            for (int i = 0; i < strings.length; ++i) {
                try {
                    // Fields by position: version, type, XML config file, contents type, root
                    // path, root name, root info, hide flag; only the first two are required, and
                    // a shorter entry throws ArrayIndexOutOfBoundsException, which the catch below
                    // swallows.
                    String[] string = strings[i].split(",");
                    strVer = string[0];
                    strType = string[1];
                    strXMLConfigFile = string.length > 2 ? string[2] : "";
                    strContentsTypeStr = string.length > 3 ? string[3] : "";
                    strRootPath = string.length > 4 ? string[4] : "";
                    strRootName = string.length > 5 ? string[5] : "";
                    strRootInfo = string.length > 6 ? string[6] : "";
                    boolean showFileDialog = true;
                    // Example: "1,nos,c.xml,,/r,R,i,hide" has "hide" as its eighth field, so that
                    // file system is not shown in the file dialog; any other eighth value leaves
                    // it shown.
                    if (string.length > 7 && (strHideFlag = string[7]) != null && hideFlag.equals(strHideFlag)) {
                        showFileDialog = false;
                    }
                    // The returned info is used here only for the verbose log.
                    fsi = CustomFileSystemInfo.create(strVer, strType, strXMLConfigFile, strContentsTypeStr, strRootPath, strRootName, showFileDialog, strRootInfo);
                    if (!verbose) continue;
                    TFLog.debug(TFLog.Category.COMMON, "FileSystemInfo : " + fsi.toString());
                }
                catch (Exception e) {
                    if (verbose) {
                        TFLog.debug(TFLog.Category.COMMON, "=========== Exception in set Custom Protocol Handler===");
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                }
            }
        } else {
            customProtocolsEnabled = false;
        }
        String strFileLst = System.getProperty("tf.custom.protocols.typelist");
        // Built-in schemes, always known even when no property is set.
        String strBaseFileList = "local|http|https|nos|editorapi";
        if (strFileLst != null) {
            if (!strBaseFileList.endsWith("|")) {
                strBaseFileList = strBaseFileList + "|";
            }
            // Example: typelist "ftp|dav" gives "local|http|https|nos|editorapi|ftp|dav", so seven
            // schemes become known.
            strBaseFileList = strBaseFileList + strFileLst;
        }
        if (strBaseFileList != null && !strBaseFileList.trim().equals("")) {
            String[] strings = strBaseFileList.split("\\|");
            for (int i = 0; i < strings.length; ++i) {
                protocolTypes.put(strings[i], strings[i]);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends FileObject> loadFileObjectClass(String fullPath) {
        String strProtocol = CustomFileSystem.extractSchema(fullPath);
        if (strProtocol == null || strProtocol.length() <= 0) {
            throw new IllegalArgumentException("invalid protocol " + strProtocol);
        }
        Class<? extends FileObject> fileObjectCls = fileObjectClasses.get(strProtocol);
        if (fileObjectCls != null) {
            return fileObjectCls;
        }
        Object pkgs = System.getProperty("tfo.protocol.custom.pkgs");
        // Packages from tfo.protocol.custom.pkgs are searched first, the built-in provider package
        // last.
        pkgs = (pkgs != null ? (String)pkgs + "|" : "") + "com.tf.io.custom.provider";
        // Upper-cases only the first letter: "local" becomes "L" + "ocal", giving
        // "LocalFileObject"; "abstractHttp" gives "AbstractHttpFileObject".
        String base = (base = (base = strProtocol.toUpperCase()).substring(0, 1)) + (strProtocol.length() > 1 ? strProtocol.substring(1) : "");
        base = base + "FileObject";
        boolean isFound = false;
        StringTokenizer pkgTokenizer = new StringTokenizer((String)pkgs, "|");
        Class<?> cls = null;
        while (pkgTokenizer.hasMoreTokens() && !isFound) {
            StringBuilder strBuilder = new StringBuilder();
            // Class name is package.scheme.Base, e.g.
            // com.tf.io.custom.provider.local.LocalFileObject for "local".
            strBuilder.append(pkgTokenizer.nextToken().trim()).append(".").append(strProtocol).append(".").append(base);
            String strClassName = strBuilder.toString();
            try {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "============ FileSystem loadFileObjectClass(String) : " + fullPath);
                    TFLog.debug(TFLog.Category.COMMON, "fullPath : " + fullPath);
                    TFLog.debug(TFLog.Category.COMMON, "className: " + strClassName);
                }
                cls = Class.forName(strClassName);
                isFound = true;
                // isFound is now true, so this continue ends the loop.
                continue;
            }
            catch (Exception e) {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem loadFileObjectClass(String)");
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    TFLog.debug(TFLog.Category.COMMON, "================ Class not found. try localFileObject");
                    TFLog.debug(TFLog.Category.COMMON, "find path = com.tf.io.custom.provider.local.LocalFileObject");
                }
                // Fall back to the local provider; the search goes on with the next package.
                try {
                    // If a later package holds the real class, it replaces this fallback in cls.
                    cls = Class.forName("com.tf.io.custom.provider.local.LocalFileObject");
                }
                catch (Throwable e2) {
                    if (!verbose) continue;
                    TFLog.debug(TFLog.Category.COMMON, "\ubb50\ub0d0\u3150.. \uc65c \uc548\ucc3e\uc544 \uc9c0\ub294\uac70\ub0d0 -_-;; \uc65c \ud074\ub798\uc2a4\uc5d0 \ubb38\uc81c\uac00 \uc788\ub0d0 -_- \uc81d\uc77c -_-;");
                    TFLog.trace(TFLog.Category.COMMON, e2.getMessage(), e2);
                }
                continue;
            }
        }
        // cls is null only if every attempt, the fallback included, failed to load.
        if (cls == null) {
            if (verbose) {
                TFLog.debug(TFLog.Category.COMMON, "============ Class Not Found in FileSystem loadFileObjectClass(String) : " + fullPath);
            }
            // sneakyThrow lets the checked ClassNotFoundException escape without a throws clause.
            throw sneakyThrow(new ClassNotFoundException());
        }
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "[FileSystem].loadFileObjectClass(fullPath) : " + cls);
        }
        // Caches whatever was found, fallback included, so later calls for this scheme skip the
        // search.
        fileObjectClasses.put(strProtocol, (Class<? extends FileObject>) cls);
        return (Class<? extends FileObject>) cls;
    }

    /**
     * A known scheme gets its provider through the public (String) constructor, and any failure
     * falls back to a local file; an unknown scheme goes straight to a local file. The result can
     * be null when the class lacks a public (String) constructor or Constructor.newInstance throws
     * IllegalArgumentException.
     */
    public static FileObject resolveFile(String filePath) {
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "FileSystem : filePath : " + filePath);
        }
        // Plain paths such as "/tmp/a" still return "local" here and take this route with
        // LocalFileObject.
        if (CustomFileSystem.extractSchema(filePath) != null) {
            try {
                Class<? extends FileObject> fileObjectClass = CustomFileSystem.loadFileObjectClass(filePath);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "\ud30c\uc77c \ubc0f \ud074\ub798\uc2a4 \uc774\ub984 : " + filePath + " : " + fileObjectClass);
                }
                FileObject fileObject = CustomFileSystem.invokeNewInstance(fileObjectClass, stringParamTypes, new Object[]{filePath});
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(String) : filePath = " + filePath);
                    TFLog.debug(TFLog.Category.COMMON, "" + fileObject);
                }
                return fileObject;
            }
            catch (Throwable e) {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem resolveFile(String)");
                    TFLog.debug(TFLog.Category.COMMON, "filePath : " + filePath);
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
                // createLocalFile may itself throw an undeclared IOException.
                FileObject fileObject = CustomFileSystem.createLocalFile(filePath);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(String) : filePath - throw Exception = " + filePath);
                    TFLog.debug(TFLog.Category.COMMON, "" + fileObject.getClass());
                }
                return fileObject;
            }
        }
        return CustomFileSystem.createLocalFile(filePath);
    }

    /**
     * Unlike the single-argument form, a provider failure becomes an IOException instead of a
     * local fallback; the scheme comes from the parent's absolute path, so parent must not be
     * null.
     */
    public static FileObject resolveFile(FileObject parent, String fileName) throws IOException {
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "FileSystem : parent : " + parent.getAbsolutePath() + "    filePath : " + fileName);
        }
        if (CustomFileSystem.extractSchema(parent.getAbsolutePath()) != null) {
            try {
                Class<? extends FileObject> fileObjectClass = CustomFileSystem.loadFileObjectClass(parent.getAbsolutePath());
                FileObject fileObject = CustomFileSystem.newInstance(fileObjectClass, parent, fileName);
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "[FileSystem].resolveFile(FileObject,fileName) : = " + parent.getAbsolutePath() + " :: " + fileName);
                    TFLog.debug(TFLog.Category.COMMON, fileObject.toString());
                }
                return fileObject;
            }
            catch (Throwable e) {
                if (verbose) {
                    TFLog.debug(TFLog.Category.COMMON, "================ Error in FileSystem resolveFile(FileObject,String)");
                    TFLog.debug(TFLog.Category.COMMON, "parent   : " + parent.getAbsolutePath());
                    TFLog.debug(TFLog.Category.COMMON, "fileName : " + fileName);
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
                throw new IOException("can't create FileObject(parent,fileName");
            }
        }
        // Reached only when the parent's scheme is not a known type.
        return CustomFileSystem.createLocalChild(parent, fileName);
    }

    public static FileObject resolveFile(File localFile) throws IOException {
        // Always builds a LocalFileObject from the absolute path, whatever scheme-like text it
        // holds.
        return CustomFileSystem.createLocalFile(localFile.getAbsolutePath());
    }

    /**
     * Returns the showFileDialog flag of the last entry, in key order, whose uri plus rootPath
     * prefixes path + "/"; false when none matches. The added "/" lets a path naming the root
     * itself match a root that ends in "/".
     */
    private static boolean showsFileDialog(String path) {
        boolean isShowFileDialog = false;
        Map<String, CustomFileSystemInfo> map = fileSystemInfos;
        // Iterating a synchronizedMap requires holding its lock, as Collections.synchronizedMap
        // documents.
        synchronized (map) {
            Iterator<String> itr = fileSystemInfos.keySet().iterator();
            while (itr.hasNext()) {
                CustomFileSystemInfo fileSystemInfo = fileSystemInfos.get(itr.next());
                if (!(path + "/").startsWith(fileSystemInfo.uri + fileSystemInfo.rootPath)) continue;
                isShowFileDialog = fileSystemInfo.showFileDialog;
            }
        }
        return isShowFileDialog;
    }

    /**
     * Only public constructors are found; a missing one yields null, a SecurityException is
     * rethrown, and failures inside construction are handled by invokeConstructor.
     */
    private static FileObject invokeNewInstance(Class<? extends FileObject> cls, Class<?>[] paramTypes, Object[] params) {
        try {
            Constructor<? extends FileObject> cons = cls.getConstructor(paramTypes);
            if (verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[FileSystem] invokeNewInstance : constructor = " + cons);
            }
            return CustomFileSystem.invokeConstructor(cons, params);
        }
        catch (SecurityException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw e;
        }
        catch (NoSuchMethodException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            return null;
        }
    }

    private static FileObject newInstance(Class<? extends FileObject> cls, FileObject fileObject, String fileName) {
        return CustomFileSystem.invokeNewInstance(cls, fileObjectStringParamTypes, new Object[]{fileObject, fileName});
    }

    /**
     * Returns null when newInstance throws IllegalArgumentException; instantiation and access
     * errors are rethrown unchecked, and an exception from the constructor body is rethrown as a
     * RuntimeException wrapping its cause.
     */
    private static FileObject invokeConstructor(Constructor<? extends FileObject> cons, Object[] params) {
        try {
            return cons.newInstance(params);
        }
        catch (IllegalArgumentException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
        }
        catch (InstantiationException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw sneakyThrow(e);
        }
        catch (IllegalAccessException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw sneakyThrow(e);
        }
        catch (InvocationTargetException e) {
            if (verbose) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
            throw new RuntimeException(e.getCause());
        }
        return null;
    }

    /** A path that can be opened: a local one, or one whose scheme has a provider class. */
    public static boolean isSupportedPath(String path) {
        if (path == null) {
            return false;
        }
        // Unknown schemes count as local: "C:\x" gives scheme "C", which is not a known type, so
        // extractSchema returns null.
        if (extractSchema(path) == null) {
            return true;
        }
        try {
            // Because loadFileObjectClass falls back to LocalFileObject, it throws, and this
            // returns false, when neither the provider nor the fallback class loads.
            return loadFileObjectClass(path) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reads a leading scheme: a letter, then letters, digits, '+', '-' or '.', ended by ':';
     * without a ':' it stays "local". Returns null when that name is not a known type, else the
     * name, possibly replaced by a configured provider ID or by "abstractHttp" for http/https.
     * fullPath must not be null.
     */
    public static final String extractSchema(String fullPath) {
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "======================= FileSystem.extractSchema(String)");
        }
        char[] chArray = fullPath.toCharArray();
        String strProtocol = "local";
        int i = 0;
        while (i < chArray.length) {
            char chTmp = chArray[i];
            // ':' fails the character test below, so the scan breaks right after recording the
            // prefix; "nos:/a" gives "nos".
            if (chTmp == ':') {
                strProtocol = fullPath.substring(0, i);
            }
            if (!('a' <= chTmp && chTmp <= 'z') && !('A' <= chTmp && chTmp <= 'Z') && (!(0 < i && i <= chArray.length) || !('0' <= chTmp && chTmp <= '9') && chTmp != '+' && chTmp != '-' && chTmp != '.')) {
                break;
            }
            ++i;
        }
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "[FileSystem] extractScheme : FullPath Protocol = " + strProtocol);
        }
        boolean isProtocolType = false;
        Map<String, String> typeMap = protocolTypes;
        synchronized (typeMap) {
            for (String strType : protocolTypes.keySet()) {
                if (!strProtocol.equalsIgnoreCase(strType)) continue;
                isProtocolType = true;
                break;
            }
        }
        if (!isProtocolType) {
            return null;
        }
        // "local" is returned unchanged; every other known scheme may be remapped.
        if (!strProtocol.equals("local")) {
            String strURI;
            String strProviderID = "";
            // Matching below uses the path as returned by HttpUtils.stripUserInfo.
            strURI = HttpUtils.stripUserInfo(fullPath);
            Map<String, CustomFileSystemInfo> map = fileSystemInfos;
            synchronized (map) {
                Iterator<String> itr = fileSystemInfos.keySet().iterator();
                while (itr.hasNext()) {
                    CustomFileSystemInfo fileSystemInfo = fileSystemInfos.get(itr.next());
                    // An entry matches when it names a non-empty realProtocol and its uri plus
                    // rootPath prefixes the path plus "/"; the scan goes on, so the last match in
                    // key order wins.
                    if (!(strURI + "/").startsWith(fileSystemInfo.uri) || fileSystemInfo.realProtocol.equals("") || !(strURI + "/").startsWith(fileSystemInfo.uri + fileSystemInfo.rootPath) || fileSystemInfo.realProtocol.equals("")) continue;
                    strProviderID = fileSystemInfo.realProtocol;
                }
            }
            if (strProviderID != null && !strProviderID.equals("")) {
                strProtocol = strProviderID;
            } else {
                boolean httpSchemaFlag = false;
                boolean httpsSchemaFlag = false;
                httpSchemaFlag = strProtocol.equalsIgnoreCase("http");
                httpsSchemaFlag = strProtocol.equalsIgnoreCase("https");
                if (httpSchemaFlag || httpsSchemaFlag) {
                    strProtocol = "abstractHttp";
                }
            }
        }
        if (verbose) {
            TFLog.debug(TFLog.Category.COMMON, "[FileSystem] extractScheme : Match Protocol = " + strProtocol);
        }
        return strProtocol;
    }

    private static FileObject createLocalChild(FileObject parent, String fileName) {
        try {
            // "local:" makes extractSchema return "local", so this loads LocalFileObject, cached
            // after the first call, and calls its (FileObject, String) constructor.
            return CustomFileSystem.newInstance(CustomFileSystem.loadFileObjectClass("local:"), parent, fileName);
        }
        catch (Throwable e) {
            // Failures surface as an undeclared IOException with the failure as its cause.
            IOException ioException = new IOException();
            ioException.initCause(e);
            throw sneakyThrow(ioException);
        }
    }

    private static FileObject createLocalFile(String filePath) {
        try {
            // Passes a null parent with the whole path as the name to the same two-argument
            // constructor used for children.
            return CustomFileSystem.newInstance(CustomFileSystem.loadFileObjectClass("local:"), null, filePath);
        }
        catch (Throwable e) {
            IOException ioException = new IOException();
            ioException.initCause(e);
            throw sneakyThrow(ioException);
        }
    }

    public static final Map<String, CustomFileSystemInfo> getFileSystemInfos() {
        // Returns the live synchronized map; callers that iterate it must synchronize on it, as
        // this class does.
        return fileSystemInfos;
    }

    public static final Map<String, String> getProtocolTypes() {
        return protocolTypes;
    }

    public static String getDisplayName(LocalFileObject fileObject, File localFile) {
        // Reading the static field into a local makes the null check and the call use the same
        // listener; the two methods below do the same.
        FileLoadListener _fileLoadListener = fileLoadListener;
        if (_fileLoadListener != null) {
            // With a listener set, its name is returned in place of the file object's own.
            return _fileLoadListener.getName();
        }
        return fileObject.getName();
    }

    public static String resolvePath(String path) {
        DeleteByPathTask _deleteByPathTask = deleteByPathTask;
        if (_deleteByPathTask != null) {
            // With a task set, its path replaces the argument; otherwise path is returned
            // unchanged.
            return _deleteByPathTask.getPath();
        }
        return path;
    }

    public static boolean canLoad(LocalFileObject fileObject, File localFile) {
        FileLoadListener _fileLoadListener = fileLoadListener;
        if (_fileLoadListener != null) {
            return _fileLoadListener.isEnabled();
        }
        // Without a listener nothing can be loaded; with one, its isEnabled answer decides.
        return false;
    }

    public static void setSecurityFileSystem(StreamHandler _securityFileSystem) {
        securityFileSystem = _securityFileSystem;
    }

    public static boolean ensureSecurityFileSystem(String filePath) {
        // Only checks that setSecurityFileSystem has supplied a handler; it never returns false.
        if (securityFileSystem == null) {
            throw new IllegalStateException("SecurityFileSystem");
        }
        return true;
    }

    public static AbstractResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * True when the path exists on the local disk, or else when a configured file system covering
     * it is shown in the file dialog, so such paths count as existing.
     */
    public static boolean exists(String filePath) {
        File localFile = new File(filePath);
        boolean exists = localFile.exists();
        if (!exists) {
            boolean customBoolean = CustomFileSystem.showsFileDialog(filePath);
            if (customBoolean) {
                exists = true;
            }
        }
        return exists;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write "throw sneakyThrow(e)": T is inferred as RuntimeException, the erased cast
        // does nothing at run time, and the checked exception propagates unchanged; the method
        // never returns.
        throw (T) thrown;
    }
}
