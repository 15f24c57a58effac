/*
 * Wraps a CTHyperlink as an external object and exposes its action text and its custom object as
 * URIs. Cloning copies the wrapped hyperlink, and equality delegates to it.
 */
package com.tf.show.doc.external;

import com.tf.base.TFLog;
import com.tf.show.doc.anim.CTHyperlink;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hyperlink를 보관하는 External 객체.
 */
public class ExternalHyperlinkObject extends ExternalObject implements Serializable, Cloneable {

    private static final long serialVersionUID = -5099871877379645844L;

    public CTHyperlink hyperlink;

    public ExternalHyperlinkObject(CTHyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    public final URI getHyperlinkUri() {
        URI uri = null;
        String action = hyperlink.getAction();
        if (action != null) {

            try {
                uri = new URI(action);
            } catch (URISyntaxException e) {
                // A malformed action is only logged at debug level, so the method returns null,
                // just as it does for a missing action.
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return uri;
    }

    public final URI getCustomUri() {
        Object obj = hyperlink.getCustomObject();
        URI customUri = null;
        if (obj instanceof URI) {
            customUri = (URI) obj;
        }
        return customUri;

    }

    @Override
    public Object clone() {
        return new ExternalHyperlinkObject((CTHyperlink) hyperlink.clone());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExternalHyperlinkObject)) {
            return false;
        }

        ExternalHyperlinkObject ehl = (ExternalHyperlinkObject) obj;
        return hyperlink.equals(ehl.hyperlink);
    }

    @Override
    public int hashCode() {
        // Giving every instance the same hash stays consistent with equals whatever CTHyperlink's
        // own hashing does; hash lookups then fall back on equals.
        return ExternalHyperlinkObject.class.hashCode();
    }
}
