/*
 * URL helpers. splitUrl separates a credential from the host part, and stripUserInfo keeps only
 * the credential-free URL. isNosUrl and isUrl compare a normalized URL with the custom file system
 * registrations and the id-to-URL map. hash digests a string with a shared 256-length ByteHasher.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.common.util.algo.ByteHasher;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomFileSystem;
import com.tf.io.custom.FileNameUtils;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * <p> file and URL utility finctions
 */
public final class HttpUtils {
private static final int digestLen = 256;
private static final ByteHasher hasher = new ByteHasher(digestLen);
/**
 * remove user name and password string if the location is a url.
 * @see #splitUrl handles url split
 */
public static String stripUserInfo(final String url) {
    String ret = url;
    // remove user name and password from URL
    try {
         // On MalformedURLException the input is returned unchanged.
         ret = HttpUtils.splitUrl(url)[0];
    } catch (final MalformedURLException e) {
        TFLog.debug(TFLog.Category.COMMON, "[HttpUtils].getURLCuttedUserInfo(" + url + ") - " + e.getClass().getName() + "::" + e.getMessage());
    }
    return ret;
}

/**
 * Handles parsing of URL into its components.
 * <p> return is always array of length 2
 * <p> component[0]: URI with auth string removed
 * <p> component[1]: auth-string
 */
public final static String[] splitUrl(final String url) throws MalformedURLException {
	final String ret[] = new String[2];
    // get the protocol that is at the beginning of the URL.  if there's no protocol, http is used.
    final String[] s = url.split(":");
    String protocol = "http";
    if (s.length > 1) {
                    protocol = s[0];
    }
    String path;
    if (url.startsWith("http://")) {
            path = url.substring("http://".length());
    } else if (url.startsWith("https://")) {
            protocol = "https";
            path = url.substring("https://".length());
    } else {
            final String protocolAndDelim =  protocol + "://";
            // An input without "<protocol>://", such as "C:\dir", or with nothing after it, is
            // returned as is with a null credential.
            if (protocolAndDelim.length() >= url.length() || !url.startsWith(protocolAndDelim)) {
                            ret[0] = url;
                            ret[1] = null;
                            return ret;
            }
            path = url.substring(protocolAndDelim.length());
    }
    if (path == null) {
      throw new MalformedURLException("Malformed URL " + url);
    }
    if (path.startsWith("/")) {
            ret[0] = protocol + "://" + path;
            ret[1] = null;
            return ret;
    }
    final String host;
    int slashIndex;
    slashIndex = path.indexOf("/");
    if (slashIndex > 0){
            host = path.substring(0, slashIndex);
    } else {
            // when there's only the host name without resource path.
            host = path;
    }
    // lastIndexOf keeps any earlier '@' inside the credential.
    final int atIndex = host.lastIndexOf("@");
    String credential = null;
    String hostname = host;
        if (atIndex < 0) {
                    hostname = host;
        } else {
                    try {
                            hostname = host.substring(atIndex + 1);
                            credential = host.substring(0, atIndex);
                    } catch (final Throwable t) {
                        t.printStackTrace();
                    }
        }
    // The path starts with host, so this is the remainder from the first slash, or "" when the
    // path has no slash.
    final String resourceUri = path.substring(host.length());
    ret[0] = protocol + "://" + (hostname==null?"":hostname) + (resourceUri== null? "" : resourceUri);
    ret[1] = credential;
    return ret;
}

/**
 * True only when the normalized URL equals, ignoring case, the normalized uri plus rootPath of a
 * registration whose realProtocol is "nos". A null or blank URL gives false.
 */
public static boolean isNosUrl(final String url)
{
    boolean isNosUrl = false;

    if (url == null) return false;
    if (url.trim().equals("")) return false;

    final String tempUrl = FileNameUtils.normalizeUrl(url);

    if (tempUrl != null)
    {
        final Map<String, CustomFileSystemInfo> fsInfo_id = CustomFileSystem.getFileSystemInfos();
        // Iterates while holding the shared map's lock so the registrations are not changed
        // mid-loop.
        synchronized (fsInfo_id)
        {
            for (final Object key : fsInfo_id.keySet())
            {
                final CustomFileSystemInfo fsInfo = fsInfo_id.get(key);

                final String nosUrl = FileNameUtils.normalizeUrl(fsInfo.uri + fsInfo.rootPath);

                if (tempUrl.equalsIgnoreCase(nosUrl) && fsInfo.realProtocol.equalsIgnoreCase("nos"))
                {
                    isNosUrl = true;
                }
            }   
        }
    }

    return isNosUrl;

}

/**
 * A colon is required. An "http:" or "https:" prefix is accepted at once; otherwise the URL must
 * match a registered uri, without rootPath, or a value in the id map.
 */
public static boolean isUrl(final String url) {
    if (url == null)
    {
        return false;
    }
    final int protocolDelimIndex = url.indexOf(":");
    if (protocolDelimIndex< 0)
    {
        return false;
    }
    else if (url.startsWith("http:") || url.startsWith("https:"))
    {
        return true;
    }
    final String tempUrl = FileNameUtils.normalizeUrl(url);
    if (tempUrl != null)
    {
        final Map<String, CustomFileSystemInfo> fsInfo_id = CustomFileSystem.getFileSystemInfos();
        synchronized (fsInfo_id)
        {
            for (final Object key : fsInfo_id.keySet())
            {
                final CustomFileSystemInfo fsInfo = fsInfo_id.get(key);
                final String nosUrl = FileNameUtils.normalizeUrl(fsInfo.uri);

                if (tempUrl.equalsIgnoreCase(nosUrl))
                {
                    return true;
                }
            }
        }
        
        final Map<String, String> nosUrl_id = FileNameUtils.getUrlsById();
        synchronized (nosUrl_id)
        {
            final Iterator<String> iterator = nosUrl_id.keySet().iterator();
            
            final Map<String, String> nosUrl_id2 = FileNameUtils.getUrlsById();
            while (iterator.hasNext())
            {
                final Object key = iterator.next();
                final String nosUrl = nosUrl_id2.get(key);
                
                if (tempUrl.equalsIgnoreCase(nosUrl))
                {
                    return true;
                }
            }
        }
    }
    
    return false;

}



 /**
 * Create a hash string from src
 */
 public static String hash(final String src) {
         // The bytes are taken in the platform default charset.
         return hasher.hash(src.getBytes());
 }

}
