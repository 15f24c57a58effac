package com.tf.show.doc.text;

/**
 * 속성의 Mutable 수집체.
 */
public interface MutableAttributeSet extends AttributeMap {

	/**
	 * 단일속성을 설정한다.
	 * @param attrName 속성의 이름
	 * @param value 속성의 값
	 */
	public void setAttribute(int attrName, Object value);

	/**
	 * 속성들의 큰 묶음을 이 집합에 추가한다.
	 * @param attr 추가할 속성들
	 */
	public void addAttributes(AttributeMap attr);

	/**
	 * 속성들의 묶음을 이 집합에서 삭제한다.
	 * @param attributes 삭제할 속성들
	 */
	public void removeAttributes(AttributeMap attributes);

	/**
	 * 명시된 키의 속성을 이 집합에서 삭제한다.
	 * @param name 삭제하기 위해 속성을 확인하기 위한 키
	 */
	public void removeAttribute(int name);

	/**
	 * 상속 부모를 설정한다.
	 * @param parent 상속 부모
	 */
	public void setResolveParent(AttributeMap parent);

	/**
	 * local 레벨에서 속성을 삭제한다.
	 */
	public void removeLocalAttribute(int key);
}
