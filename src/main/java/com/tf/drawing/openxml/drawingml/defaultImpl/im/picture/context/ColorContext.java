package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RGBAColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * 색상과 그 색상에 가하는 변환 연산들을 모아두는 클래스입니다.
 */
public final class ColorContext {
	
	/* 기본 색상값입니다. */
	public MSOColor color = null;
	
	/* 색상에 가하는 변환 list. 순서대로 적용되어야 합니다. */
	private GroupColorOperation operations = new GroupColorOperation();
	
	/* alpha 계산과 copy시에 추가로 적용되는 변환 list입니다. */
	private GroupColorOperation extraOperations = new GroupColorOperation();
	
	/**
	 * @return 색상과 변환 list의 복사본을 가진 DrawingMLMSOColor
	 */
	public final DrawingMLMSOColor toColor() {
		// Only operations go into the result; extraOperations are left out, unlike copy.
		DrawingMLMSOColor ret;
		if (color != null) {
			ret = new DrawingMLMSOColor(color);
		} else {
			ret = new DrawingMLMSOColor();
		}
		ret.colorOperation = operations.deepCopy();
		return ret;
	}

	/**
	 * extraOperations를 검정색에 적용한 결과의 alpha 값(0~255)을 얻습니다.
	 */
	public final int getAlpha() {
		// With no extra operations, alpha stays 1.0 and yields 255. An alpha of 0.5 yields 127,
		// since the cast truncates.
		RGBAColor rgbaColor = new RGBAColor(0.f, 0.f, 0.f, 1.0f); // black을 초기값으로 지정.
		extraOperations.apply(rgbaColor); // 지정된 operations수행.
		
		// 결과적으로 색상객체가 가지고 있는 float형 alpha값 컨버팅후 반환합니다.
		return (int) (rgbaColor.alpha * 255);
	}

	public final void addOperation(GroupColorOperation colVal) {
		operations.addOperation(colVal);
	}

	public final void addExtraOperation(GroupColorOperation colVal) {
		extraOperations.addOperation(colVal);
	}

	/**
	 * 주어진 ColorContext를 합칩니다. color는 현재 값이 없을 때만 가져오고,
	 * 연산자 list는 현재 list 뒤에 추가합니다.
	 */
	public final void mergeFrom(ColorContext mergingContext) {
		// The current color wins. Operation objects appended below are shared with mergingContext
		// rather than copied.
		if (color == null) {
			color = mergingContext.color;
		}
		// 지정된 연산자 list를 copy.
		for (IColorOperation operator : mergingContext.operations.operations)
			operations.addOperation(operator);
		for (IColorOperation operator : mergingContext.extraOperations.operations)
			extraOperations.addOperation(operator);
	}

	public final DrawingMLMSOColor copy() {
		DrawingMLMSOColor ret;
		if (color != null) {
			ret = new DrawingMLMSOColor(color);
		} else {
			ret = new DrawingMLMSOColor();
		}
		// Extra operations are appended after the main ones, each copied, so the result applies
		// operations first and then extras.
		GroupColorOperation copiedColorList = operations.deepCopy();
		for (IColorOperation op : extraOperations.operations) {
			copiedColorList.addOperation(op.copy());
		}
		ret.colorOperation = copiedColorList;
		return ret;
	}
}
