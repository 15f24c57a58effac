package com.fenvidor.android.common.widget.track;

import android.graphics.RectF;

/**
 * One shape's handle state. ShapeTrack replaces bounds rather than editing it.
 */
public final class TrackItem {
	/** 도형의 근거 영역 */
	public RectF bounds = new RectF();
	/** 회전각 */
	float rotation;
	/** 좌우반전 */
	boolean flipH;
	/** 상하반전 */
	boolean flipV;
	/** rotatable 속성 : connector 도형의 경우 회전 자체가 허용 되지 않는다 */
	boolean rotatable;
	/** connector 계열 도형이면 true*/
	boolean isConnector;
}
