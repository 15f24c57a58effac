/*
 * Listener that receives either the list of loaded image path strings or the Throwable from a
 * failure.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import java.util.List;

public interface ImageLoaderListener {
    void onImageLoaded(List<String> listPath);
    void onFailed(Throwable exception);
}
