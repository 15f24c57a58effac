package com.lordedor.office.service.common;

/**
 * Told the hyperlinks found on a page that a document core draws.
 */
public interface HyperLinkCallback {
    void callback_proc(HyperLinkInfo[] infos);
}
