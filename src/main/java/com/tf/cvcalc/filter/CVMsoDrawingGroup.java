/*
 * Stores pictures by index in an array that grows on demand. getPicture returns null for an unset
 * index or one past the end, and setPicture enlarges the array to fit. Indexes must not be
 * negative.
 */
package com.tf.cvcalc.filter;

import com.tf.common.imageutil.TFPicture;

public class CVMsoDrawingGroup {
	
	private TFPicture[] m_Picture;
	private int m_nArrayLength = 4;
	private static final int INC_LENGTH = 2;
	
	public CVMsoDrawingGroup () {
		m_Picture = new TFPicture [m_nArrayLength];
	}

	/**
	 * Grows by 2, or to index + 1 if that is larger. For example, length 4 with index 9 grows to
	 * length 10.
	 */
	private void resizeArray (int index) {
		TFPicture[] temp = new TFPicture[m_nArrayLength];
		System.arraycopy(m_Picture, 0, temp, 0, m_Picture.length);
		m_nArrayLength += INC_LENGTH;
		
		if (index >= m_nArrayLength) {
			m_nArrayLength = index + 1; 
		}
		m_Picture = new TFPicture[m_nArrayLength];
		System.arraycopy(temp, 0, m_Picture, 0, temp.length);
	}
	
	public TFPicture getPicture (int index) {
		if (index >= m_Picture.length) {
			return null;
		} 
		return m_Picture[index];
	}

	public final void setPicture (int index, TFPicture pic) {
		if (index >= m_Picture.length) {
			resizeArray(index);
		} 
		m_Picture[index] = pic;
	}

}
