package com.tf.ni;

import java.util.ArrayList;

/**
 * Adds a page index and hit bounds to HyperlinkInfo, with type codes 3 and 4.
 */
public class PageHyperlinkInfo extends HyperlinkInfo {
	public static final int TYPE_GOTO_PAGE = 3;
	public static final int TYPE_EMBEDDED_FILE = 4;
	
	/**
	 * Stays -1 until setPageIndex is called.
	 */
	private int pageIndex = -1;
	private ArrayList<Bounds> bounds;
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * @param pageIndex the pageIndex to set
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	/**
	 * @return the bounds
	 */
	public ArrayList<Bounds> getBounds() {
		// Null until setBounds is called.
		return bounds;
	}
	
	/**
	 * @param bounds the bounds to set
	 */
	public void setBounds(ArrayList<Bounds> bounds) {
		this.bounds = bounds;
	}
}
