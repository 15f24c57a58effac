/*
 * Finds and creates the directories that hold user settings and system packages, using locations
 * taken from system properties when the class loads. One instance is chosen at class load by
 * os.name: a MacPathManager when the name contains "mac", and this class otherwise. Callers reach
 * it through getInstance. getUserConfigDir caches its canonical result in userConfigDir, a field
 * the macOS subclass shares, while getSystemDir recomputes its path on every call.
 */
package com.tf.common.manager;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class PathManager {
    
    /**
     * These are read once at class initialization, so later property changes have no effect.
     */
    public static final String pkgPath = System.getProperty("tfo.pkg.path", "package");
    public static final String libPath = System.getProperty("tfo.lib.path"); 
    public static final String configFolder = System.getProperty("tfo.configfolder", ".tfo4");

    private static PathManager instance;
    /**
     * Null until a lookup succeeds, and set only on success.
     */
    protected String userConfigDir = null;
    
    static {
    	String osName = System.getProperty("os.name");
    	// Lowercasing with Locale.US makes "Mac OS X" match whatever the default locale is.
    	if (osName != null && osName.toLowerCase(Locale.US).indexOf("mac") >= 0)
    		instance = new MacPathManager();
    	else
    		instance = new PathManager();
    }
    
    /**
     * Gets a user config directory.
     */
    public String getUserConfigDir() {
        if (userConfigDir != null) return userConfigDir;
        
        File userDir;
        String optionalUserDir = System.getProperty("tfo.user-config-directory");        
        if (optionalUserDir != null) {
            File dir = new File(optionalUserDir);
            // A named directory that can't be created falls back to configFolder under the home
            // directory.
            if (!ensureDirectory(dir))
                userDir = new File(System.getProperty("user.home"), configFolder);
            else
                userDir = new File(dir, configFolder);
        } else {
            userDir = new File(System.getProperty("user.home"), configFolder);
        }
        
        if (!ensureDirectory(userDir))
            return null;
        try {
            // The canonical path resolves links and ".." segments; an IOException here returns
            // null without caching.
            userConfigDir = userDir.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return userConfigDir;
    }
    
    public final String getSystemDir(){
        // tfo.lib.path overrides everything and is returned as given, without any check that it
        // exists.
        String systemDir = libPath;
        if (systemDir != null) return systemDir;
        
        String homeDir = System.getProperty("tfo.home", ".");
        StringBuilder sb = new StringBuilder(homeDir);
        String separator = File.separator;
        // With tfo.home unset this is ./.thinkfree, made absolute against the working directory;
        // pkgPath is appended below.
        sb.append(homeDir.endsWith(separator.toString()) ? "" : separator).append(System.getProperty("tfo.sysfolder", ".thinkfree"));
        systemDir = new File(sb.toString()).getAbsolutePath();
        
        // The result is ignored, because mkdirs in the check below creates any missing parents
        // anyway.
        ensureDirectoryPath(systemDir);
        
        sb.setLength(0);
        sb.append(systemDir).append(separator).append(pkgPath);
        
        systemDir = sb.toString();
        if (!ensureDirectoryPath(systemDir)) return null;
        
        return systemDir;
    }
    
    /**
     * Ensures directory's existence.
     * @param directory to ensure.
     * @return if the specified directory is existent or directories are created successfully.
     */
    public static boolean ensureDirectory(File directory) {
        // Already exist.
        if (directory.exists()) {
            // This is true for any existing path, whether it is a directory or a file.
            return true;
        }
        // Try to create
        if (directory.mkdirs()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Ensures directory's existence.
     * @param directoryPath directory path to ensure.
     * @return if the specified directory is existent or directories are created successfully.
     */
    static private boolean ensureDirectoryPath(String directoryPath) {
        return ensureDirectory(new File(directoryPath));
    }
    
    public static PathManager getInstance() {
        return instance;
    }
}
