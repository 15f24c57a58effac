package com.tf.drawing;

/**
 * IShape의 이벤트를 나타내는 클래스
 */
public class DrawingModelEvent extends java.util.EventObject {

	/** 시리얼버전 UID. */
	private static final long serialVersionUID = -3971973527304193154L;

	/** 이전 값. */
	public Object oldValue;
	
	
	/** 이벤트키값. */
	public IShape.Key key;

	/**
	 * 	IShape의 이벤트를 생성하는 생성자
	 * @param source
	 * 	이벤트 발생 source
	 * @param key
	 * 	이벤트 키값
	 * @param oldValue
	 * 	이전 값
	 */
	public DrawingModelEvent(IShape source, IShape.Key key, Object oldValue) {
		// EventObject rejects a null source, so every event needs a shape.
		super(source);
		
		//init
		this.key		= key;
		this.oldValue	= oldValue;
	}
	
	/**
	 * 	IShape의 이벤트를 생성하는 생성자
	 * @param source
	 * 	이벤트 발생 source
	 * @param oldValue
	 * 	이전 값
	 */
	public DrawingModelEvent(IShape source, Object oldValue) {
		// Uses IShape.DEFAULT_KEY when the caller supplies no specific key.
		super(source);
		//init
		this.key		= IShape.DEFAULT_KEY;
		this.oldValue	= oldValue;
	}
	
  	/**
	 * 이벤트의 요소들을 문자형으로 변환한다.
	 * @return
	 * 	이벤트의 요소들을 문자형으로 변환값
	 */
	public String toString() {
		// For logging only; oldValue prints as "null" when absent.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("[DrawingModelEvent src = ").append(getSource());
		strBuilder.append(" key = ").append(key);
		strBuilder.append(" value=").append(oldValue).append("]");
		
		return strBuilder.toString();
	}
}
