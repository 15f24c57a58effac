/*
 * Holds the connection settings of one custom file system and keeps them in CustomFileSystem's
 * shared info map under the key uri + rootPath. create turns null arguments into "", builds a new
 * instance that replaces any entry under the same key, and records realProtocol in the
 * protocol-type map. remove2 deletes the entry keyed by a URL with its user info stripped.
 * findDisplayName scans the stored entries for one whose uri + rootPath matches or prefixes a
 * given path and returns that entry's username. toString masks the password.
 */
package com.tf.io.custom;

import com.tf.base.TFLog;
import com.tf.io.HttpUtils;

import java.net.MalformedURLException;
import java.util.Iterator;

/**
 * The CustomFileSystemInfo holds the information of a custom file system.
 * The CustomFileSystem keeps these by uri and root path for retrieving the
 * custom file system information.
 */
public final class CustomFileSystemInfo {

    // for debugging
    private static boolean infoLogging = Boolean.getBoolean("tfo.common.filesystem.info");

    /** uri name of server */
    public String uri;

    /** server's name of root directory name */
    public String rootPath;

    /** logon username of server */
    public String username;

    /** logon password of server */
    public String password;

    /** a real protocol for file access */
    public String realProtocol;

    /** a name of a root directory */
    String rootDisplayName;

    /** a switch of file dialog */
    public boolean showFileDialog;

    /** additional Data for user's need */
    String userAdditionalData;


    /**
     * Synchronized on the class, so calls to create and remove2 do not interleave. The object
     * returned is the one now stored in the map.
     */
    public synchronized static CustomFileSystemInfo create(String uri, String rootPath, String username, String password, String realProtocol, String rootDisplayName, boolean showFileDialog, String userAdditionalData) {

        // Turning null into "" keeps the key readable. Without it, a null uri with rootPath "/x"
        // would give the key "null/x".
        if (uri == null) {

            uri = "";
        }
        if (rootPath == null) {

            rootPath = "";
        }
        if (username == null) {

            username = "";
        }
        if (password == null) {

            password = "";
        }
        if (realProtocol == null) {

            realProtocol = "";
        }
        if (rootDisplayName == null) {

            rootDisplayName = "";
        }
        if (userAdditionalData == null) {

            userAdditionalData = "";
        }

        // Create CustomFileSystemInfo
        CustomFileSystemInfo CustomFileSystemInfo = CustomFileSystem.getFileSystemInfos().get(uri + rootPath);
        // A new instance is always built here. The put below then replaces whatever is already
        // stored under the same key.
        CustomFileSystemInfo = new CustomFileSystemInfo(uri, rootPath, username, password, realProtocol, rootDisplayName, showFileDialog, userAdditionalData);

        CustomFileSystem.getFileSystemInfos().put((uri + rootPath), CustomFileSystemInfo);

        // The protocol is used as both key and value, so the map works as a set of protocols. An
        // empty realProtocol registers "".
        CustomFileSystem.getProtocolTypes().put(realProtocol, realProtocol);

        if (infoLogging) {

            TFLog.debug(TFLog.Category.COMMON, CustomFileSystemInfo.toString());
        }

        return CustomFileSystemInfo;
    }

    /**
     * Strings that HttpUtils does not accept as URLs are ignored. An entry is removed only if its
     * stored uri + rootPath equals the URL with the user info stripped.
     */
    public synchronized static void remove2(String url) {

        if (HttpUtils.isUrl(url)) {

            String secured = HttpUtils.stripUserInfo(url);

            CustomFileSystemInfo CustomFileSystemInfo = CustomFileSystem.getFileSystemInfos().remove(secured);

            if (infoLogging) {

                TFLog.debug(TFLog.Category.COMMON, "=== remove CustomFileSystemInfo :");
                // String.valueOf prints "null" when nothing was stored under that key.
                TFLog.debug(TFLog.Category.COMMON, String.valueOf(CustomFileSystemInfo));
            }
        }
    }

    /**
     * Private, so create is the only way shown to build an instance and register it.
     */
    private CustomFileSystemInfo(String uri, String rootPath, String username, String password, String realProtocol, String rootDisplayName, boolean showFileDialog, String userAdditionalData) {

        this.uri = uri;
        this.rootPath = rootPath;
        this.username = username;
        this.password = password;
        this.realProtocol = realProtocol;
        this.rootDisplayName = rootDisplayName;
        this.showFileDialog = showFileDialog;
        this.userAdditionalData = userAdditionalData;
    }

    /**
     * Returns a username, not rootDisplayName. An exact match, with or without a trailing slash
     * added to rootPath, ends the scan at once. Otherwise the last prefix match in iteration order
     * wins, and "" is returned if nothing matches.
     */
    public static String findDisplayName(String rootPath) {

        // Holds the map's own monitor while iterating over it and reading from it.
        synchronized (CustomFileSystem.getFileSystemInfos()) {

            String result = "";

            Iterator it = CustomFileSystem.getFileSystemInfos().keySet().iterator();
            while (it.hasNext()) {

                String key = (String) it.next();

                CustomFileSystemInfo getCustomFileSystemInfo = (CustomFileSystemInfo) CustomFileSystem.getFileSystemInfos().get(key);
                String path = getCustomFileSystemInfo.uri + getCustomFileSystemInfo.rootPath;

                String strippedUrl[] = null;

                try {

                    strippedUrl = HttpUtils.splitUrl(path);
                } catch (MalformedURLException exception) {

                    if (infoLogging) {

                        TFLog.trace(TFLog.Category.COMMON, exception.getMessage(), exception);
                    }
                    // A single stored path that fails to split ends the whole search with "", even
                    // if a later entry would have matched.
                    return "";
                }

                // The slash variant lets "/docs" match a stored part "/docs/".
                if (rootPath.equals(strippedUrl[0]) || (rootPath + "/").equals(strippedUrl[0])) {

                    result = getCustomFileSystemInfo.username;
                    break;
                }
                else if (rootPath.startsWith(strippedUrl[0]) || (rootPath + "/").startsWith(strippedUrl[0])) {

                    // A prefix match does not stop the loop, so a later prefix or exact match can
                    // overwrite it.
                    result = getCustomFileSystemInfo.username;
                }
            }

            return result;
        }
    }

    @Override
    public final String toString() {

        StringBuffer result = new StringBuffer("");

        result.append("uri : " + uri + "\n");
        result.append("rootPath : " + rootPath + "\n");
        result.append("username : " + username + "\n");
        // The password is never printed: four asterisks stand in for it, so this output can go to
        // the debug log.
        result.append("password : " + "****" + "\n");
        result.append("realProtocol : " + realProtocol + "\n");
        result.append("rootDisplayName : " + rootDisplayName + "\n");
        result.append("isShowFileDialog : " + showFileDialog + "\n");
        result.append("userAdditionalData : " + userAdditionalData + "\n");

        return result.toString();
    }
}
