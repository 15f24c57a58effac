package com.tf.show.doc.anim;

/** The PresentationML element tgtEl (and others of its type): the target of a behavior or condition: the slide, a sound, a shape or ink. */
public class CTTLTimeTargetElement extends DocElement {

	private static final long serialVersionUID = 1L;

	@Information("com.tf.show.doc.anim.CTEmpty")
	private static final String SLIDE_TARGET = "sldTgt";

	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	private static final String SOUND_TARGET = "sndTgt";

	@Information("com.tf.show.doc.anim.CTTLShapeTargetElement")
	private static final String SHAPE_TARGET = "spTgt";

	@Information("com.tf.show.doc.anim.DocElement")
	private static final String INK_TARGET = "inkTgt";

	public CTTLTimeTargetElement(String name) {
		super(name);
	}

	public CTEmpty getSlideTarget() {
		return (CTEmpty) getChildNode(SLIDE_TARGET);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setSlideTarget(CTEmpty value) {
		setChildNode(SLIDE_TARGET, value);
	}

	public CTEmbeddedWAVAudioFile getSoundTarget() {
		return (CTEmbeddedWAVAudioFile) getChildNode(SOUND_TARGET);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setSoundTarget(CTEmbeddedWAVAudioFile value) {
		setChildNode(SOUND_TARGET, value);
	}

	public CTTLShapeTargetElement getShapeTarget() {
		return (CTTLShapeTargetElement) getChildNode(SHAPE_TARGET);
	}

	/** Puts the child in place of the current one; null removes it. */
	public void setShapeTarget(CTTLShapeTargetElement value) {
		setChildNode(SHAPE_TARGET, value);
	}

	public DocElement getInkTarget() {
		return (DocElement) getChildNode(INK_TARGET);
	}

}
