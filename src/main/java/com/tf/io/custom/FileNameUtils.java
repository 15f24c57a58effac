package com.tf.io.custom;

import com.tf.io.HttpUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * URL helpers of the custom file system.
 */
public final class FileNameUtils {
    /** Server URLs of the NOS drives, by drive id. */
    private static final Map<String, String> urlsById = Collections.synchronizedMap(new HashMap<String, String>());

    private FileNameUtils() {
    }

    /**
     * The URL without user info and trailing slashes, its scheme in lower case; null for null.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String normalized = HttpUtils.stripUserInfo(url.trim());
        int colon = normalized.indexOf(':');
        if (colon > 0) {
            normalized = normalized.substring(0, colon).toLowerCase() + normalized.substring(colon);
        }
        while (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    /**
     * The live synchronized map; callers iterating it synchronize on it.
     */
    public static Map<String, String> getUrlsById() {
        return urlsById;
    }
}
