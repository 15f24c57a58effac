package com.tf.show.doc.anim;

/**
 * Holds only the cBhvr and to child elements. Both getters return the first child with that name,
 * or null when there is none.
 */
public class CTTLSetBehavior extends ShowAnimationNode {

	/** 행위 기본 데이터 */
	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String BEHAVIOR_DATA = "cBhvr"; //$NON-NLS-1$

	/** 끝 값 */
	@Information("com.tf.show.doc.anim.CTTLAnimVariant")
	private static final String TO = "to"; //$NON-NLS-1$

	/**
	 * 이 노드를 생성합니다.
	 * @param name 데이터가 생성 될 노드 이름
	 */
	public CTTLSetBehavior(String name) {
		super(name);
	}

	/**
	 * 행위 기본 데이터를 반환합니다.
	 * <p>
	 * 출력 형식 : com.tf.show.doc.anim.CTTLCommonBehaviorData
	 */
	public CTTLCommonBehaviorData getBehaviorData() {
		return ((CTTLCommonBehaviorData) getChildNode(BEHAVIOR_DATA));
	}	

	/**
	 * 끝 값을 반환합니다.
	 * <p>
	 * 출력 형식 : com.tf.show.doc.anim.CTTLAnimVariant
	 */
	public CTTLAnimVariant getTo() {
		return (CTTLAnimVariant) getChildNode(TO);
	}

	/**
	 * 행위 기본 데이터를 설정합니다.
	 * <p>
	 * 입력 형식 : com.tf.show.doc.anim.CTTLCommonBehaviorData
	 */
	public void setBehaviorData(CTTLCommonBehaviorData value){
		setChildNode(BEHAVIOR_DATA, value);
	}
	
	/**
	 * 끝 값을 설정합니다.
	 * <p>
	 * 입력 형식 : com.tf.show.doc.anim.CTTLAnimVariant
	 */
	public void setTo(CTTLAnimVariant value) {
		// A null value removes the to child. A non-null one replaces it in place or appends it.
		setChildNode(TO, value);
    }
	
}
