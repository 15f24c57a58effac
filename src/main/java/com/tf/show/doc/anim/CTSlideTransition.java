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
}
