/*
 * Holds the ordered time nodes of a time node list element. Its items can be any of the container
 * and behavior classes named by the annotations below, so the list is typed to DocElement, and
 * callers of get must check an item's class before casting it. No method here refers to these
 * constants; only their names and annotations tie each child element name to its class.
 */
package com.tf.show.doc.anim;

/** The PresentationML element tnLst (and others of its type): a list of time nodes. */
public class CTTimeNodeList extends DocElementList<DocElement> {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTTLTimeNodeParallel")
	private static final String PARALLEL = "par";

	@Information("com.tf.show.doc.anim.CTTLTimeNodeSequence")
	private static final String SEQUENCE = "seq";

	@Information("com.tf.show.doc.anim.CTTLMediaNodeAudio")
	private static final String AUDIO = "audio";

	@Information("com.tf.show.doc.anim.CTTLMediaNodeVideo")
	private static final String VIDEO = "video";

	/**
	 * From here on, behaviors such as anim, cmd and set sit in the same list as the par, seq,
	 * audio and video containers above.
	 */
	@Information("com.tf.show.doc.anim.CTTLAnimateBehavior")
	private static final String ANIMATE = "anim";

	@Information("com.tf.show.doc.anim.CTTLAnimateColorBehavior")
	private static final String ANIMATE_COLOR = "animClr";

	@Information("com.tf.show.doc.anim.CTTLAnimateEffectBehavior")
	private static final String ANIMATE_EFFECT = "animEffect";

	@Information("com.tf.show.doc.anim.CTTLAnimateMotionBehavior")
	private static final String ANIMATE_MOTION = "animMotion";

	@Information("com.tf.show.doc.anim.CTTLAnimateRotationBehavior")
	private static final String ANIMATE_ROTATION = "animRot";

	@Information("com.tf.show.doc.anim.CTTLAnimateScaleBehavior")
	private static final String ANIMATE_SCALE = "animScale";

	@Information("com.tf.show.doc.anim.CTTLCommandBehavior")
	private static final String COMMAND = "cmd";

	@Information("com.tf.show.doc.anim.CTTLSetBehavior")
	private static final String SET = "set";

	public CTTimeNodeList(String name) {
		super(name);
	}
}
