package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element transition of a slide's animation or transition model. */
public class CTSlideTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	public CTSlideTransition(String name) {
		super(name);
	}

	/** Replaces the transition's sound action (its sndAc child); null removes it. */
	public void setSoundAction(DocElement soundAction) {
		DocElement old = getChildNode("sndAc");
		if (old != null) {
			removeChildNode(old);
		}
		if (soundAction != null) {
			appendChildNode(soundAction);
		}
	}

	/** The preset speed (the spd attribute), or null when the file gives none. */
	public STTransitionSpeed getTransitionSpeed() {
		Object spd = getAttributeValue("spd");
		return spd instanceof String ? STTransitionSpeed.fromValue((String) spd) : (STTransitionSpeed) spd;
	}

	/** The transition duration in milliseconds (the extended dur attribute), or -1 when absent. */
	public int getLordedorTransitionSpeed() {
		Object dur = getAttributeValue("dur");
		return dur != null ? Integer.parseInt(dur.toString()) : -1;
	}
}
