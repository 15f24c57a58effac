package com.tf.show.doc.anim;

/**
 * <p>
 * 문서 데이터 구조 속성 정보 객체입니다. 
 * </p>
 * <p>
 * 문서 데이터 구조에서 속성의 키와 값 정보를 갖는 객체이며, 
 * 값을 반환하는 함수와 문자열 정보를 반환하는 함수가 있습니다.
 * </p>
 */
public class DocAttribute extends DocNode {

	private Object value;
	
	/**
	 * 해당 키를 갖는 문서 데이터 구조 속성 정보 객체를 생성합니다.  
	 * @param key 문서 데이터 구조 속성 정보의 키
	 */
	public DocAttribute(final String key) {
		this(key, null);
	}
	
	/**
	 * 해당 키, 값을 갖는 문서 데이터 구조 속성 정보 객체를 생성합니다.
	 * @param key 문서 데이터 구조 속성 정보의 키
	 * @param value 문서 데이터 구조 해당 속성 정보의 값 
	 */
	public DocAttribute(final String key, final Object value) {
		super(key);
		this.value = value;
	}

	@Override
	public Object clone() {
		DocAttribute clone = (DocAttribute) super.clone();
		// super.clone builds the copy through the name-only constructor, so its value starts null
		// and is filled here. A value that is not Cloneable is shared, not copied.
		clone.value = cloneObject(value);
		return clone;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof DocAttribute) {
			DocAttribute attr = (DocAttribute) obj;
			if (super.equals(attr)) {
				return (value == null)? attr.value == null : value.equals(attr.value);
			}
		}
		return false;
	}

	/**
	 * 해당 문서 데이터 구조 속성에 해당하는 값을 반환합니다.  
	 * @return 문서 데이터 구조 해당 속성에 해당하는 값
	 */
	public Object getValue() {
		return value;
	}

	@Override
	public int hashCode() {
		// Constant so that equal attributes always hash alike, at the cost of putting every
		// attribute in one bucket.
		return DocAttribute.class.hashCode();
	}

	@Override
	public String toString() {
		return name + "=\"" + value + "\"";
	}
}
