package com.tf.show.doc.anim;

/**
 * Keeps cBhvr, by, from and to as child elements and zoomContents as an attribute. Each getter
 * returns the first child with that name, or null when there is none.
 */
public class CTTLAnimateScaleBehavior extends ShowAnimationNode {

	/** 행위 기본 데이터 */
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String BEHAVIOR_DATA = "cBhvr"; //$NON-NLS-1$

	/** 크기배 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String BY = "by"; //$NON-NLS-1$

	/** 시작 크기배 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String FROM = "from"; //$NON-NLS-1$

	/** 끝 크기배 */
	@Information("com.tf.show.doc.anim.CTTLPoint")
	private static final String TO = "to"; //$NON-NLS-1$

	/** 내용물 확대축소 여부 */
	@Information("java.lang.Boolean")
	private static final String ZOOM_CONTENT = "zoomContents"; //$NON-NLS-1$

	public CTTLAnimateScaleBehavior(String name) {
		super(name);
	}

	/**
	 * 행위 기본 데이터를 반환합니다.
	 * <p>
	 * 출력 형식 : com.tf.show.doc.anim.CTTLCommonBehaviorData
	 */
	public CTTLCommonBehaviorData getBehaviorData() {
		// A child with this name that is not of the cast type throws ClassCastException. The same
		// holds for the other child getters.
		return ((CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA));
	}	

	/**
	 * 크기배를 반환합니다.
	 * <p>
	 * 출력 형식 : com.tf.show.doc.anim.CTTLPoint
	 */
	public CTTLPoint getBy() {
		return ((CTTLPoint) getChildNode(BY));
	}

	/**
	 * 시작 크기배를 반환합니다.
	 * <p>
	 * 출력 형식 : com.tf.show.doc.anim.CTTLPoint
	 */
	public CTTLPoint getFrom() {
		return ((CTTLPoint) getChildNode(FROM));
	}

	/**
	 * 끝 크기배를 반환합니다.
	 * <p>
	 * 출력 형식 : com.tf.show.doc.anim.CTTLPoint
	 */
	public CTTLPoint getTo() {
		return ((CTTLPoint) getChildNode(TO));
	}
	
	/**
	 * 내용물 확대축소 여부를 반환합니다.
	 * <p>
	 * 출력 형식 : java.lang.Boolean
	 */
	public Boolean getZoomContent() {
		// The cast throws ClassCastException if the stored value is not a Boolean.
		return ((Boolean) getAttributeValue(ZOOM_CONTENT));
	}
	
	/**
	 * 행위 기본 데이터를 설정합니다.
	 * <p>
	 * 입력 형식 : com.tf.show.doc.anim.CTTLCommonBehaviorData
	 */
	public void setBehaviorData(CTTLCommonBehaviorData value){
		// A null value removes the first child with this name. Otherwise that child is replaced in
		// place, or the value is appended when there is none.
		setChildNode(BEHAVIOR_DATA, value);
	}
	
	/**
	 * 크기배를 설정합니다.
	 * <p>
	 * 입력 형식 : com.tf.show.doc.anim.CTTLPoint
	 */
	public void setBy(CTTLPoint value) {
		setChildNode(BY, value);
    }

	/**
	 * 시작 크기를 설정합니다.
	 * <p>
	 * 입력 형식 : com.tf.show.doc.anim.CTTLPoint
	 */
	public void setFrom(CTTLPoint value) {
		setChildNode(FROM, value);
    }

	/**
	 * 끝 크기를 설정합니다.
	 * <p>
	 * 입력 형식 : com.tf.show.doc.anim.CTTLPoint
	 */
	public void setTo(CTTLPoint value) {
		setChildNode(TO, value);
    }

	/**
	 * 내용물 확대축소 여부를 설정합니다.
	 * <p>
	 * 입력 형식 : java.lang.Boolean
	 */	
	public void setZoomContent(Boolean value) {
		setAttributeValue(ZOOM_CONTENT, value);
    }
}
