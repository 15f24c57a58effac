package com.tf.show.doc.anim;

/** The animation simple type ST_TLTriggerEvent; each constant keeps its attribute value. */
public enum STTLTriggerEvent {
	ON_BEGIN("onBegin"),
	ON_END("onEnd"),
	BEGIN("begin"),
	END("end"),
	ON_CLICK("onClick"),
	ON_DOUBLE_CLICK("onDblClick"),
	ON_MOUSE_OVER("onMouseOver"),
	ON_MOUSE_OUT("onMouseOut"),
	ON_NEXT("onNext"),
	ON_PREVIOUS("onPrev"),
	ON_STOP_AUDIO("onStopAudio");

	private final String value;

	STTLTriggerEvent(String value) {
		this.value = value;
	}

	/** The attribute value this constant is written as. */
	public String value() {
		return value;
	}

	/** The constant for an attribute value; the animation importer calls this by reflection. */
	public static STTLTriggerEvent fromValue(String value) {
		for (STTLTriggerEvent c : values()) {
			if (c.value.equals(value)) {
				return c;
			}
		}
		throw new IllegalArgumentException(value);
	}
}
