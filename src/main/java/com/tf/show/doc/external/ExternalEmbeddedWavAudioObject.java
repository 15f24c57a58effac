package com.tf.show.doc.external;

/**
 * A sound embedded in the presentation: the id it is registered under in the document's media
 * map and its length (null when not known).
 */
public class ExternalEmbeddedWavAudioObject extends ExternalObject {
    private static final long serialVersionUID = 1L;

    public final Integer soundId;

    public final Integer soundLength;

    public ExternalEmbeddedWavAudioObject(Integer soundId, Integer soundLength) {
        this.soundId = soundId;
        this.soundLength = soundLength;
    }

    @Override
    public Object clone() {
        return new ExternalEmbeddedWavAudioObject(soundId, soundLength);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExternalEmbeddedWavAudioObject)) {
            return false;
        }
        ExternalEmbeddedWavAudioObject other = (ExternalEmbeddedWavAudioObject) obj;
        return (soundId == null ? other.soundId == null : soundId.equals(other.soundId))
                && (soundLength == null ? other.soundLength == null : soundLength.equals(other.soundLength));
    }

    @Override
    public int hashCode() {
        return soundId == null ? 0 : soundId.hashCode();
    }
}
