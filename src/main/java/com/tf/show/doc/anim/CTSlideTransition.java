package com.tf.show.doc.anim;

/** The DrawingML/PresentationML element transition of a slide's animation or transition model. */
public class CTSlideTransition extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.STTransitionSpeed")
	private static final String SPEED = "spd";

	@Information("java.lang.Boolean")
	private static final String ADVANCE_ON_CLICK = "advClick";

	@Information("java.lang.Long")
	private static final String ADVANCE_AFTER_TIME = "advTm";

	/* The kind of transition is the one child below; the viewer maps it by the child's name. */

	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	private static final String BLINDS = "blinds";

	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	private static final String CHECKER = "checker";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String CIRCLE = "circle";

	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	private static final String COMB = "comb";

	@Information("com.tf.show.doc.anim.CTEightDirectionTransition")
	private static final String COVER = "cover";

	@Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
	private static final String CUT = "cut";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String DIAMOND = "diamond";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String DISSOLVE = "dissolve";

	@Information("com.tf.show.doc.anim.CTOptionalBlackTransition")
	private static final String FADE = "fade";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String NEWSFLASH = "newsflash";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String PLUS = "plus";

	@Information("com.tf.show.doc.anim.CTEightDirectionTransition")
	private static final String PULL = "pull";

	@Information("com.tf.show.doc.anim.CTSideDirectionTransition")
	private static final String PUSH = "push";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String RANDOM = "random";

	@Information("com.tf.show.doc.anim.CTOrientationTransition")
	private static final String RANDOM_BAR = "randomBar";

	@Information("com.tf.show.doc.anim.CTSplitTransition")
	private static final String SPLIT = "split";

	@Information("com.tf.show.doc.anim.CTCornerDirectionTransition")
	private static final String STRIPS = "strips";

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String WEDGE = "wedge";

	@Information("com.tf.show.doc.anim.CTWheelTransition")
	private static final String WHEEL = "wheel";

	@Information("com.tf.show.doc.anim.CTSideDirectionTransition")
	private static final String WIPE = "wipe";

	@Information("com.tf.show.doc.anim.CTInOutTransition")
	private static final String ZOOM = "zoom";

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
		Object spd = getAttributeValue(SPEED);
		return spd instanceof String ? STTransitionSpeed.fromValue((String) spd) : (STTransitionSpeed) spd;
	}

	/** The transition duration in milliseconds (the extended dur attribute), or -1 when absent. */
	public int getLordedorTransitionSpeed() {
		Object dur = getAttributeValue("dur");
		return dur != null ? Integer.parseInt(dur.toString()) : -1;
	}

	public void setTransitionSpeed(STTransitionSpeed speed) {
		setAttributeValue(SPEED, speed);
	}

	public void setAdvanceOnClick(Boolean advanceOnClick) {
		setAttributeValue(ADVANCE_ON_CLICK, advanceOnClick);
	}

	/** The time in milliseconds after which the slide advances by itself. */
	public void setAdvanceAfterTime(Long time) {
		setAttributeValue(ADVANCE_AFTER_TIME, time);
	}
}
