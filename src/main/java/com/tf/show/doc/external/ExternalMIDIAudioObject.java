package com.tf.show.doc.external;

/** A sound played from outside the presentation, named by its URI (an external or linked audio file). */
public class ExternalMIDIAudioObject extends ExternalObject {
    private static final long serialVersionUID = 1L;

    public final String uri;

    public ExternalMIDIAudioObject(String uri) {
        this.uri = uri;
    }

    @Override
    public Object clone() {
        return new ExternalMIDIAudioObject(uri);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExternalMIDIAudioObject && (uri == null ? (((ExternalMIDIAudioObject) obj).uri == null) : uri.equals(((ExternalMIDIAudioObject) obj).uri));
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }
}
