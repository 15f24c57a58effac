package com.tf.show.doc.text;

/**
 * documentElement : 문서구조의 공통적인 요소.
 */
public interface DocumentElement {

	/**
	 * Get the AttributeSet for a give Element. This is where an Element maintains its attribute set.
	 * @return the attribute set
	 */
	public AttributeMap getAttributes();

	/**
	 * get the document that this Element is part of.
	 * @return the document
	 */
	public TextDocument getDocument();

	/**
	 * element 의 끝 offset 을 얻는다.
	 * @return offset
	 */
	public int getEndOffset();

	/**
	 * 주어진 index 의 child element 를 얻는다.
	 * @param index >= 0
	 * @return 지정된 인덱스의 Element
	 */
	public DocumentElement getElement(int index);

	/**
	 * element 의 이름을 얻는다.
	 * @return element 의 이름
	 */
	public String getName();

	/**
	 * Element 의 부모를 얻는다.
	 * @return 이 Element 의 부모
	 */
	public DocumentElement getParentElement();

	/**
	 * document 구조에서 element 의 깊이를 얻는다.
	 * @return 이 Element 의 깊이
	 */
	public int getElementDepth();

	/**
	 * 특정 offset 에서 child element 의 index 를 얻는다.
	 */
	public int getElementIndex(int offset);

	/**
	 * element 의 개수를 얻기 위한 방법
	 * @return element 의 개수
	 */
	public int getElementCount();

	/**
	 * document 안에서 element 의 시작 offset 을 얻는다.
	 * @return document 안에서 시작 index 를 리턴
	 */
	public int getStartOffset();

	/**
	 * 이 element 가 leaf 인지 알아낸다.
	 * @return element 가 leaf 라면 참
	 */
	public boolean isLeaf();

	/**
	 * The outline level of a paragraph.
	 */
	public int getLevel();
}
