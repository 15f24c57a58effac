package com.tf.show.doc.anim;

/** An embedded sound (snd, sndTgt): its name, whether it is a built-in sound and its audio part. */
public class CTEmbeddedWAVAudioFile extends DocElement {
	private static final long serialVersionUID = 1L;

	public CTEmbeddedWAVAudioFile(String name) {
		super(name);
	}

	public String getSoundName() {
		return (String) getAttributeValue("name");
	}

	public void setSoundName(String name) {
		setAttributeValue("name", name);
	}

	public Boolean getRecognizedBuiltInSound() {
		return (Boolean) getAttributeValue("builtIn");
	}

	public void setRecognizedBuiltInSound(Boolean builtIn) {
		setAttributeValue("builtIn", builtIn);
	}

	public STRelationshipId getTargetAudioRelationshipID() {
		return (STRelationshipId) getAttributeValue("r:embed");
	}

	public void setTargetAudioRelationshipID(STRelationshipId id) {
		setAttributeValue("r:embed", id);
	}
}
