package com.tf.show.doc.external;

/** A movie played through the media control interface, named by its URI (an external or linked video file). */
public class ExternalMCIMovieObject extends ExternalObject {
    private static final long serialVersionUID = 1L;

    public final String uri;

    public ExternalMCIMovieObject(String uri) {
        this.uri = uri;
    }

    @Override
    public Object clone() {
        return new ExternalMCIMovieObject(uri);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExternalMCIMovieObject && (uri == null ? (((ExternalMCIMovieObject) obj).uri == null) : uri.equals(((ExternalMCIMovieObject) obj).uri));
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }
}
