package com.tf.show.doc.text;

/**
 * 이 인터페이스는 속성들의 집합체이다.
 */
public interface AttributeMap {

	/**
	 * 속성의 수를 리턴한다.
	 */
	public int getAttributeCount();

	/**
	 * 이름 있는 속성이 이 집합에 정의되었는지 판단한다.
	 */
	public boolean isDefined(int attrName);

	/**
	 * 두 속성을 비교한다. 만일 모든 속성이 같은 attributes 를 가졌다면 결과는 참이다.
	 * @param attr 결과를 비교하기 위한 속성
	 * @return 두 attr 이 같으면 참
	 */
	public boolean isEqual(AttributeMap attr);

	/**
	 * 속성의 사본을 생산한다.
	 */
	public AttributeMap copyAttributes();

	/**
	 * 속성 값을 얻어낸다.
	 */
	public Object getAttribute(int attrName);

	/**
	 * 로컬레벨에서 상속하는 것 없이 속성들을 얻어낸다.
	 */
	public Object getLocalAttribute(int key);

	/**
	 * 지역 속성들의 키 목록을 얻어낸다.
	 */
	public int[] getAttributeKeys();

	/**
	 * 속성 값을 얻어내기 위한 상속 부모를 얻어낸다.
	 */
	public AttributeMap getResolveParent();
}
