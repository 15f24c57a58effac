package com.tf.show.doc.text;

/**
 * AbstractDocument 와 서브 인터페이스를 넓히기 위한 최소한의 기능성 document
 */
public interface TextDocument {

	/**
	 * 주어진 오프셋의 문자 요소를 얻는다.
	 * @param offset 모델에서 offset 을 찾는다.
	 * @return offset 에서 문자 요소
	 */
	public DocumentElement getCharacterElement(int offset);

	/**
	 * document 의 길이를 얻는다.
	 * @return document 의 길이
	 */
	public int getLength();

	/**
	 * 주어진 포지션에 문자열을 삽입한다.
	 * @param offset > 0, < getLength()
	 * @param str 삽입할 문자열
	 * @param a AttributeSet
	 * @exception BadLocationException insert 를 위한 범위를 만족시킬 수 없다면
	 */
	public void insertString(int offset, String str, AttributeMap a) throws BadLocationException;

	/**
	 * 주어진 범위의 내용을 삭제한다.
	 * @param offset >= 0, < getLength()
	 * @param length 삭제할 길이 >= 0
	 * @exception BadLocationException 이 장소가 document 의 기존의 범위 밖 일 때
	 */
	public void remove(int offset, int length) throws BadLocationException;

	/**
	 * 주어진 범위의 내용을 리턴한다.
	 * @param val 시작 위치 >= 0
	 * @param length 요구하는 문자열의 길이 >= 0
	 */
	public String getText(int val, int length) throws BadLocationException;
}
