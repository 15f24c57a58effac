/*
 * Loads native libraries into the JVM. It loads either from the system directory and the JVM
 * library path or, when the install type property is 2, by downloading the file from a codebase
 * URL into the temporary directory first. loadNativeLibrary works out the platform file name and
 * the source, and passes codebase loads to loadFromCodebase. That method calls extractLibrary to
 * fetch the bytes and then records the loaded path in extractedLibraries. loadNativeLibrary and
 * loadFromCodebase both synchronize on the class object, so map access and loads happen one thread
 * at a time. loadVersionedLibrary goes straight to System.loadLibrary.
 */
package com.tf.common.util;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.ModuleInfo;
import com.tf.common.manager.PathManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.tf.io.IoUtil;

/**
 * This class loads a native library. 
 */
public final class NativeLibraryLoader {
    private static final Set<String> loadingLibraries = Collections.synchronizedSet(
            new HashSet<String>());
	/**
	 * the system directory
	 */
	private static final String nativeDirectory = PathManager.getInstance().getSystemDir();

	/**
	 * maps a library file name to the path it was loaded from.
	 */
	private static HashMap<String, String> extractedLibraries = new HashMap<String, String>();
    
    
	/**
	 * Returns the install type from the system property, or -1.
	 */
	private static int getInstallType() {
		// Parses the tfo.install.type system property as an integer. A missing or non-numeric
		// value gives -1, which loadNativeLibrary treats like any install type other than 2.
		try {
			String installType = System.getProperty("tfo.install.type");
			if (installType == null) {
				return -1;
			}
			return new Integer(installType).intValue();
		} catch (Exception ex) {}
		return -1;
	}

    /**
     * downloads the library from the given URL into the temporary directory. 
     */
    private static String extractLibrary(final String libName, URL url) throws IOException {
        File nativeFile = null;
        BufferedInputStream nativeIn = null;
        String extractedFile = null;
        
        BufferedOutputStream os = null;
        BufferedInputStream existingFileIn = null;
        
        BufferedOutputStream enuOut = null;
        BufferedInputStream enuIn = null;

        // native file
        URLConnection conn = null;
        try {
            // The empty temporary file only serves to locate the temporary directory. The library
            // is written beside it under libName, and the placeholder is removed in the finally
            // block.
            nativeFile = File.createTempFile(libName, "lib");
            File nf = new File(nativeFile.getParentFile(), libName);
            // Whether that file already existed decides the fallback below when it cannot be
            // opened for writing.
            boolean exists = nf.exists();
            
            byte[] buf = new byte[40960];
            
            // The connection is wrapped by the Firebase Performance URL instrumentation before its
            // input stream is opened.
            conn = (URLConnection)FirebasePerfUrlConnection.instrument(url.openConnection());
            nativeIn = new BufferedInputStream(conn.getInputStream());

            // A failure to open the target is only logged. os stays null, and the existing-file
            // comparison below takes over.
            try {
                os = new BufferedOutputStream(new FileOutputStream(nf));
            } catch (IOException ie) {
                TFLog.debug(Category.COMMON, "can not write to " + libName);
                if (exists) {
                    TFLog.debug(Category.COMMON, "library " + libName + " is already exists.");
                }
            }
            
            // When the target is writable, the download is streamed over any earlier file in
            // 40960-byte chunks.
            if (os != null) {
                int read;
                while ((read = nativeIn.read(buf)) != -1) {
                    os.write(buf, 0, read);
                }
                os.flush();
            } else if (exists) {
                // the library already exists; if its contents differ,
                // the downloaded library is written under a new file name.
                ByteArrayOutputStream nativeOs = new ByteArrayOutputStream();
                // Both the download and the existing file are read fully into memory so that their
                // bytes can be compared.
                int read2;
                while ((read2 = nativeIn.read(buf)) != -1) {
                    nativeOs.write(buf, 0, read2);
                }
                nativeOs.flush();
                byte[] nativeBytes = nativeOs.toByteArray();
                
                ByteArrayOutputStream existingFileBAOS = new ByteArrayOutputStream();
                existingFileIn = new BufferedInputStream(new FileInputStream(nf));
                
                while ((read2 = existingFileIn.read(buf)) != -1) {
                    existingFileBAOS.write(buf, 0, read2);
                }
                existingFileBAOS.flush();
                
                byte[] currentBytes = existingFileBAOS.toByteArray();
                
                if (!Arrays.equals(nativeBytes, currentBytes)) { // different file
                    // A differing download goes to a new name with the current millisecond time
                    // inserted before the last extension, so "foo.dll" becomes "foo.<millis>.dll".
                    // Identical bytes leave nf pointing at the existing file, which is then
                    // returned.
                    int idx = libName.lastIndexOf('.');
                    String newFileName;
                    if (idx != -1) {
                        newFileName = new StringBuilder()
                            .append(libName.substring(0, idx))
                            .append(".")
                            .append(System.currentTimeMillis())
                            .append(libName.substring(idx, libName.length()))
                            .toString();
                    } else {
                        newFileName = "";
                    }
                    
                    nf = new File(nf.getParentFile(), newFileName);
                    
                    FileOutputStream overwriteFOS = null;
                    BufferedOutputStream overwriteBOS = null;
                    try {
                        overwriteFOS = new FileOutputStream(nf);
                        overwriteBOS = new BufferedOutputStream(overwriteFOS);
    
                        overwriteBOS.write(nativeBytes);
                    } finally {
                        // Both wrappers are closed quietly, so a close failure does not replace an
                        // exception from the write.
                        IoUtil.closeQuietly(overwriteBOS);
                        IoUtil.closeQuietly(overwriteFOS);
                    }
                }
            }
            
            try {
                // For HncB*.dll libraries, a companion file is fetched from the same URL with
                // ".dll" replaced by ".enu" and saved next to the library. Failures here are
                // logged and ignored, so the main library path is still returned.
                if (libName.startsWith("HncB") && libName.endsWith(".dll")) {
                    String nativeUrlString = url.toString();
                    nativeUrlString = nativeUrlString.replace(".dll", ".enu");
                    URL enuUrl = new URL(nativeUrlString);
                    String enuLibName = libName.replace(".dll", ".enu");
                    File enuFile = new File(nativeFile.getParentFile(), enuLibName);
                    
                    byte[] enuBuf = new byte[40960];
                    
                    conn = (URLConnection)FirebasePerfUrlConnection.instrument(enuUrl.openConnection());
                    enuIn = new BufferedInputStream(conn.getInputStream());
                    enuOut = new BufferedOutputStream(new FileOutputStream(enuFile));
                    
                    int bytesRead = 0;
                    while((bytesRead = enuIn.read(enuBuf)) != -1) {
                        enuOut.write(enuBuf, 0, bytesRead);
                    }
                    enuOut.flush();
                }
            } catch (IOException e) {
                TFLog.debug(Category.COMMON, "can not download " + libName.replace(".dll", ".enu"));
                TFLog.debug(Category.COMMON, "Ignore donwload exception.");
            }
            
            // The canonical path of nf is returned, so when a renamed copy was written, that copy
            // is what the caller loads.
            extractedFile = nf.getCanonicalPath();
        } finally {
            // The streams are closed in turn. The placeholder temp file is deleted now or, if that
            // fails, at JVM exit.
            if (nativeIn != null) {
                nativeIn.close();
            }
            if (os != null) {
                os.close();
            }
            
            if (enuIn != null) {
                enuIn.close();
            }
            if (enuOut != null) {
                enuOut.close();
            }
            
            if (existingFileIn != null) {
                existingFileIn.close();
            }
            if (nativeFile != null) {
                if (!nativeFile.delete()) {
                    nativeFile.deleteOnExit();
                }
            }
        }
        
        return extractedFile;
    }

    /**
     * Loads libName with the suffix _v through System.loadLibrary, which maps it to the platform
     * file name. When forceInstall is true, a load that throws an Exception is tried once more,
     * and a second failure propagates. The flag is unboxed, so it must not be null. Loading
     * TfoWrite also logs its module info.
     */
    public static void loadVersionedLibrary(String libName, Boolean forceInstall) {
        String versionedLibName = libName + "_v";

        if (forceInstall) {
            try {
                System.loadLibrary(versionedLibName);
            } catch (Exception ex) {
                System.loadLibrary(versionedLibName);
            }
        } else {
            System.loadLibrary(versionedLibName);
        }
        if ("TfoWrite".equals(libName)) {
            ModuleInfo.log_TfoWrite();
        }
    }
    
	/**
     * loads the native library.  
     * 
     * @param libName a library name
     * @return <code>true</code> if successful
     */
    public static boolean loadNativeLibrary(String libName) {
        synchronized (NativeLibraryLoader.class) {
            // Codebase loads record the platform file name, so this shortcut only hits for names
            // passed in that form. Other names are caught by the same check inside
            // loadFromCodebase.
            if (extractedLibraries.containsKey(libName)) {
                return true;
            }
        
            boolean successed = false;
            try {
                // A name that is already a platform file name, such as "foo.dll" on Windows,
                // "libfoo.so" on Linux or "libfoo.jnilib" on Mac, is used as given. Any other name
                // is treated as a bare library name and mapped below.
                boolean isDLLLibrary = false;
                if (PlatformUtil.isWindows() && libName.toLowerCase().endsWith(".dll")) {
                    isDLLLibrary = true;
                } else if (PlatformUtil.isLinux() && libName.toLowerCase().startsWith("lib") && libName.toLowerCase().endsWith(".so")) {
                    isDLLLibrary = true;
                } else if (PlatformUtil.isMac() && libName.toLowerCase().startsWith("lib") && libName.toLowerCase().endsWith(".jnilib")) {
                    isDLLLibrary = true;
                }
                
                String mappedName = libName;
                if (!isDLLLibrary) {
                    // Bare names become "libfoo.jnilib" on Mac and follow the JVM's own mapping
                    // elsewhere. For example, "foo" gives "foo.dll" on Windows and "libfoo.so" on
                    // Linux.
                    if (PlatformUtil.isMac()) {
                        mappedName = "lib" + libName + ".jnilib";
                    } else {
                        mappedName = System.mapLibraryName(libName);
                    }
                }
                
                int installType = NativeLibraryLoader.getInstallType();

                
                // Install type 2 skips the local directories entirely and returns the codebase
                // result directly.
                if (installType == 2) {
                    // loads the library from the codebase
                    return NativeLibraryLoader.loadFromCodebase(mappedName);
                }

                // A full file name is loaded only from the system directory, with a separator
                // added when the directory lacks a trailing one. A failure goes to the outer catch
                // and yields false.
                if (isDLLLibrary) {
            	    mappedName = libName;
            	    String baseDir = PathManager.getInstance().getSystemDir();
            		String fn = baseDir + (baseDir.endsWith(File.separator) ? "" : File.separator) + mappedName;
            		System.load(new File(fn).getCanonicalPath());
                } else {
                	/* tries to load the library from the system directory */
            		boolean loaded = false;
            		// A mapped name is tried in the system directory first, and any Throwable is
            		// logged. The bare libName is then loaded from the JVM library path, which
            		// does its own mapping.
            		try {
            			String baseDir = PathManager.getInstance().getSystemDir();
            			String fn = baseDir + (baseDir.endsWith(File.separator) ? "" : File.separator) + mappedName;
            			System.load(new File(fn).getCanonicalPath());
        				loaded = true;
            		} catch (Throwable e) {
            			TFLog.debug(Category.COMMON, 
            					"[NativeLibrary] " + e.getClass().getName() + "::" + e.getMessage(), e);
            		}
            		if (!loaded) {
            		    // loads the library from the system library path.
            			System.loadLibrary(libName);
            		}
                }
                
                // Reached only when a load returned normally. An error from the fallback
                // System.loadLibrary is logged below and yields false.
                successed = true;
            } catch (Throwable ex) {
                TFLog.debug(Category.COMMON, 
                		"[NativeLibrary] " + ex.getClass().getName() + "::" + ex.getMessage(), ex);
            }
            return successed;
        }
    }
    
    /**
     * loads the native library from codebase.
     * 
     * @param libName a library name
     * @return <code>true</code> if successful
     */
    private static boolean loadFromCodebase(String libName) {
        synchronized (NativeLibraryLoader.class) {
            // The URL is the tfo.applet.codebase property with the file name appended directly.
            // The codebase must therefore end with its own slash before "foo.dll" is added.
            if (!extractedLibraries.containsKey(libName)) {
                String fullPath = null;
                String codebase = System.getProperty("tfo.applet.codebase");
                if (codebase != null) {
                    fullPath = codebase + libName;
                }
                
                TFLog.debug(Category.COMMON, "[NativeLibrary].load:" + fullPath);
                
                // Without the property, nothing is fetched and false is returned. An IOException
                // while downloading also yields false, but errors thrown by System.load propagate
                // to loadNativeLibrary's catch.
                if (fullPath == null) {
                	return false;
                } else {
                	try {
						String dll = extractLibrary(libName, new URL(fullPath));
						System.load(dll);
						// Only a successful load records the name and its loaded path, so later
						// calls return true without downloading again.
						extractedLibraries.put(libName, dll);
					} catch (IOException e) {
						TFLog.debug(Category.COMMON, "", e);
						return false;
					}
                }
            }
        }
        
        return true;
    }
}
