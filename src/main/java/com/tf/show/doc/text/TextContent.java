package com.tf.show.doc.text;

/**
 * 이 인터페이스는 문자들의 집합을 나타낸다.
 */
public interface TextContent {

	/**
	 * 이 create 메소드는 Position 을 생산해 낸다.
	 * @param offset Position 을 만들 offset
	 * @return offset 에서 Position obj
	 */
	public TextPosition createPosition(int offset);

	/**
	 * 이 getChars 메소드는 주어진 범위의 문자들을 segment 로 가져온다.
	 * @param where 시작할 offset
	 * @param len 필요한 문자열들의 길이
	 * @param res 결과가 채워지는 곳
	 * @exception BadLocationException 범위를 벗어났을 때
	 */
	public void getChars(int where, int len, TextSegment res) throws BadLocationException;

	/**
	 * 이 getString 메소드는 주어진 범위의 문자열을 반환한다.
	 * @param where 시작할 offset
	 * @param len 필요한 문자열들의 길이
	 * @return 얻어낸 String
	 */
	public String getString(int where, int len) throws BadLocationException;

    /**
     * Inserts str at offset where; a location outside the current content is reported by throwing
     * BadLocationException.
     */
    public void insertString(int where, String str) throws BadLocationException;

	/**
	 * Removes the given range from the content.
	 * @param where where to remove
	 * @param nitems how many items to remove
	 * @exception BadLocationException Thrown if a location outside
	 *   the current range of the editor's model is requested.
	 */
	public void remove(int where, int nitems) throws BadLocationException;

	/**
	 * content 의 길이를 얻어낸다.
	 * @return content 의 길이
	 */
	public int getLength();
}
