package com.tf.show.filter.drawingml.importer;

import com.tf.common.i18n.CharWidthClassifier;
import android.util.SparseArray;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.ShowTextUtil;

import java.util.ArrayList;

/**
 * 문단 및 텍스트 파싱시 사용하는 데이터들을 묶어서 Shape상태와 분리해놓은 것.
 */
public final class TextRunState {
	
	final ShapeProperties owner; 
	
	/** temp for text */	
	public StringBuilder text;
	
	/** run 이 시작하는 위치 */
	public int runStart;
	
	/** 새 run의 시작 위치로 사용되는 텍스트 내 위치 */
	public int runOffset;
	
	/** 마지막 문자 index */
	public int lastCharIndex;
	
	/** paraStyle array */
	public SparseArray<SimpleAttributeSet> paragraphStyles;
	
	/** runs array for each paragraph */
	public SparseArray<ArrayList<TextRunSpan>> runsByParagraph;
	
	/** temp runs array */
	public ArrayList<TextRunSpan> runs;
	
	/** styles */
	public SparseArray<SimpleAttributeSet> styleCache;
	
	/** charTypes */
	public SparseArray<Integer> charTypes;
	
	/** 마지막 문자의 type */
	int lastType;

	/** run이 시작되었는지 여부 */
	boolean started;
	
	/** 문자 코드 종류간의 경계를 기록할지 여부 */
	boolean keepTypes;
	
	/**
	 * @return 기록된 텍스트의 총 길이
	 */
	public final int getLength() {
		if(text==null) return 0;
		return text.length();
	}
	
	public TextRunState(ShapeProperties owner) {
		this.owner = owner;
		text = new StringBuilder();
		runStart = runOffset = lastCharIndex = 0;
		paragraphStyles = new SparseArray<SimpleAttributeSet>();
		runsByParagraph = new SparseArray<ArrayList<TextRunSpan>>();
		runs = new ArrayList<TextRunSpan>();
		styleCache = new SparseArray<SimpleAttributeSet>();
		charTypes = new SparseArray<Integer>();
		lastType  = -1;
		started = false;
		keepTypes = false;
	}
	
	/**
	 * 문자의 타입을 구한다.
	 * 공백과 탭은 문자마다 서로 다른 100 이상의 값을 받는다.
	 * 
	 * @param ch
	 * @return
	 */
	public int getCharType(char ch) {
		// Surrogate halves always map to type 5.
		if(ShowTextUtil.isSurrogate(ch)) {
			return 5;
		}
		
		// Starting from a counter of 0, three spaces get 100, 101 and 102, so no two spaces or
		// tabs ever share a type. The counter belongs to the owning ShapeProperties.
		if( ch== 0x20 || ch == 0x09) {
			return owner.colorCounter++ + 100;
		}
		
		byte byteType = CharWidthClassifier.getWidthClass(ch);
		
		// Width classes 1, 5 and 6 map to 1, 2 and 3. Any other class maps to 0.
		switch(byteType) {
		case 1:
			return 1;
		case 5:
			return 2;
		case 6:
			return 3;
		default :
			return 0;
		}
	}
	
	/**
	 * run 의 스타일을 구한다.
	 * 
	 * @param i
	 * @return
	 */
	public final SimpleAttributeSet getStyle(int i) {
		return styleCache.get(i);
	}
	
	
	/**
	 * 현재 run에 텍스트를 기록한다.
	 * 
	 * @param ch
	 * @param background 문자 타입을 항상 기록할지 여부
	 */
	public final void appendChar(char ch, boolean background) {
		// Characters arriving before start() are dropped.
		if(started == false) return;
		
		int charType = getCharType(ch);
		if(background || keepTypes) {
			// The key is lastCharIndex, which this method does not advance.
			charTypes.put(lastCharIndex, Integer.valueOf(charType));	
		} 
		lastType = charType;

		this.text.append(ch);
	}
	
	/**
	 * 주어진 스타일로 생성된 run을 기록 목록에 추가한다.
	 * 
	 * @param style
	 */
	public final void addRun(SimpleAttributeSet style) {
		// The run covers the text from runOffset to the current end. With runOffset 5 and length
		// 12 it starts at 5 with length 7. runOffset is not moved here.
		TextRunSpan run = new TextRunSpan(this);
		run.start = runOffset;
		run.length = text.length() - runOffset;
		run.style = style;
		runs.add(run);
	}
	
	/**
	 * 텍스트가 시작되었음을 설정한다.
	 */
	public final void start(boolean interesting) {
		started = true;
		keepTypes = interesting;
	}

	/**
	 * @param idx
	 * @return
	 */
	public final ArrayList<TextRunSpan> getRuns(int idx) {
		return runsByParagraph.get(idx);
	}
}
