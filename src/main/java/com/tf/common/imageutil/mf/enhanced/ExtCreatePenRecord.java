package com.tf.common.imageutil.mf.enhanced;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.GdiBitmapDecoder;
import com.tf.common.imageutil.mf.gdi.MetafileRenderer;

/**
 * 펜 만듬
 * <p>
 * 펜 id, 펜 스타일, 펜 크기, 펜 넓이, 펜 높이, 펜 색을 읽어들이고 스타일을 적용시킨다.
 */
public final class ExtCreatePenRecord extends BaseRecord {
	@Override
	public final void draw(MetafileRenderer renderer) {
    	renderer.selectPatternBrush(this.penId, this.pen);
    }
    
	/* 
	 *  펜 만든다.
	 *  전체 레코드에서 펜 id, 스타일, 펜 크기, 펜의 넓이, 펜의 높이, 펜 색을 읽어들인다.
	 */
	@Override
	public final void read(EmfInputStream stream) throws EOFException, UnsupportedEncodingException {
        super.read(stream);
        this.size = this.recordSize - 8;
        stream.setLimit(this.size);
        this.penId = stream.readInt();
        this.penStyle = stream.readInt();
        this.penWidth = stream.readInt();
        this.penHeight = stream.readInt();
        this.penUnused = stream.readInt();
        this.penColor = stream.readInt();
        
        this.styleCount = this.penWidth - 8 * 4;
        if (this.styleCount > 0) {
            for (int i = 0, count = this.styleCount / 4; i < count; i++) {
                stream.readInt(); // 스타일 값 배열은 실제로 사용하지 않음
            }
        }
        if (this.size > 24) {
        	this.pen.configure(this.penWidth, this.penHeight, this.penUnused, this.penColor, -1, true);
            this.pen.setSizeHint(this.penStyle);
            this.pen.readBitmap(stream);
        }
        stream.skipRemaining();
    }

	/**
	 * 펜 비트맵을 디코딩해서 펜 생성자를 만든다
	 * @param decoder : 펜 생성자 디코더
	 */
	public ExtCreatePenRecord(GdiBitmapDecoder decoder) {
        this.pen = decoder;
    }
	
    /** 펜 id */
    int penId;
    /** 펜 사이즈 */
    int size;
    /** 펜 스타일*/
    int penStyle;
    /** 펜 넓이*/
    int penWidth;
    /** 펜 높이*/
    int penHeight;
    /** 펜 색 */
    int penColor;
    int penUnused;
    /** 펜 스타일 카운트 */
    int styleCount;
    /** 펜 */
    GdiBitmapDecoder pen;
}
