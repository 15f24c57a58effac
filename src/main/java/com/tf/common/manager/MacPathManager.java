/*
 * Supplies the macOS user configuration directory. A directory named by tfo.user-config-directory
 * that exists or can be created gets configFolder appended. If that directory can't be created,
 * configFolder goes directly under the home directory. With no such property, it goes under
 * Library/Preferences in the home directory. The result is created if missing, then canonicalised
 * and cached in the shared userConfigDir field.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.File;
import java.io.IOException;

/**
 * Overwrote PathManager for MacOS specific requirement.
 */
public final class MacPathManager extends PathManager {
    
    /*
     * macOS specification.
     * @see com.tf.common.manager.PathManager#getUserConfigDir()
     */
    @Override
    public final String getUserConfigDir() {
        if (userConfigDir != null) return userConfigDir;
        
        File userDir;
        String optionalUserDir = System.getProperty("tfo.user-config-directory");
        if (optionalUserDir != null) {
            File dir = new File(optionalUserDir);
            if (!ensureDirectory(dir))
                userDir = new File(System.getProperty("user.home"), configFolder);
            else
                userDir = new File(dir, configFolder);
        } else {
        	String userHomeDir = System.getProperty("user.home", ".");
        	StringBuilder sb = new StringBuilder(userHomeDir);
        	String separator = File.separator;
        	
        	// A separator is added only when the home path lacks a trailing one; /Users/a gives
        	// /Users/a/Library/Preferences/.tfo4 with the default folder name.
        	sb.append(userHomeDir.endsWith(separator) ? "" : separator).append("Library").append(separator)
        								.append("Preferences").append(separator).append(configFolder);
        	userDir = new File(sb.toString());
        }
        
        // Nothing is cached on failure, so the next call tries again.
        if (!ensureDirectory(userDir))
            return null;
        try {
        	userConfigDir = userDir.getCanonicalPath();
            return userConfigDir;
        } catch (IOException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            return null;
        }
    }

}
