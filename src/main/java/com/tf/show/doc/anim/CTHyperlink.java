package com.tf.show.doc.anim;

/** A hyperlink element (hlinkClick, hlinkHover): its action and the object it resolves to. */
public class CTHyperlink extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTHyperlink(String name) {
		super(name);
	}

	public String getAction() {
		return (String) getAttributeValue("action");
	}

	public void setAction(String action) {
		setAttributeValue("action", action);
	}

	/** What the link resolves to (for example a target URI), kept beside its attributes. */
	public Object getCustomObject() {
		return custom;
	}

	public void setCustomObject(Object object) {
		custom = object;
	}

	public void setTooltip(String tooltip) {
		setAttributeValue("tooltip", tooltip);
	}

	public void setTargetFrame(String frame) {
		setAttributeValue("tgtFrame", frame);
	}

	public void setInvalidURL(String url) {
		setAttributeValue("invalidUrl", url);
	}

	public void setAddToHistory(Boolean history) {
		setAttributeValue("history", history);
	}

	public void setHighlightClick(Boolean highlight) {
		setAttributeValue("highlightClick", highlight);
	}

	public void setEndSounds(Boolean endSounds) {
		setAttributeValue("endSnd", endSounds);
	}

	public STRelationshipId getTargetRelationshipID() {
		return (STRelationshipId) getAttributeValue("r:id");
	}

	public void setTargetRelationshipID(STRelationshipId id) {
		setAttributeValue("r:id", id);
	}

	/** The sound the link plays: its snd child. */
	public CTEmbeddedWAVAudioFile getHyperlinkSound() {
		return (CTEmbeddedWAVAudioFile) getChildNode("snd");
	}

	public void setHyperlinkSound(CTEmbeddedWAVAudioFile sound) {
		CTEmbeddedWAVAudioFile old = getHyperlinkSound();
		if (old != null) {
			removeChildNode(old);
		}
		appendChildNode(sound);
	}
}
