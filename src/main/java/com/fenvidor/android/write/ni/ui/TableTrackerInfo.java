/*
 * Holds the screen size and two lists of HandlerBound entries, one for table-level handles and one
 * for cell-level handles. HandlerType names the int codes 0 to 15 for these handles, from
 * DEACTIVATED through the resize, move, delete, row, column and cell-selection handles to the two
 * activated states.
 */
package com.fenvidor.android.write.ni.ui;

import java.util.ArrayList;

public class TableTrackerInfo 
{
	/**
	 * A non-static inner class that holds only constants; they are read as
	 * TableTrackerInfo.HandlerType.NAME without an instance.
	 */
	public class HandlerType
	{
		public static final int DEACTIVATED = 0;
		public static final int NW_RESIZE_HANDLER = 1;
		public static final int TOP_RESIZE_HANDLER = 2;
		public static final int NE_RESIZE_HANDLER = 3;
		public static final int LEFT_RESIZE_HANDLER = 4;
		public static final int RIGHT_RESIZE_HANDLER = 5;
		public static final int SW_RESIZE_HANDLER = 6;
		public static final int BOTTOM_RESIZE_HANDLER = 7;
		public static final int SE_RESIZE_HANDLER = 8;
		public static final int MOVE_HANDLER = 9;
		public static final int DELETE_TABLE_HANDLER = 10;
		
		public static final int ROW_HEIGHT_RESIZE_HANDLER = 11;
		public static final int COLUMN_WIDTH_RESIZE_HANDLER = 12;
		
		public static final int CELL_SELECTION_HANDLER = 13;
		public static final int ACTIVATED_TEXT = 14;
		public static final int ACTIVATED_SELECTION = 15;
	}
	
	private int screenWidth;
	private int screenHeight;
	/**
	 * The getters return these lists themselves, not copies, so changes a caller makes show up
	 * here.
	 */
	private ArrayList<HandlerBound> tableHandlerBounds;
	private ArrayList<HandlerBound> cellHandlerBounds;
	
	public void AddCellHandler(HandlerBound handlerBound) {
		cellHandlerBounds.add(handlerBound);
	}
	
	public void AddTableHandler(HandlerBound handlerBound) {
		tableHandlerBounds.add(handlerBound);
	}
	
	public ArrayList<HandlerBound> GetCellHandlerBounds() {
		return cellHandlerBounds;
	}
	
	public int GetScreenHeight() {
		return screenHeight;
	}
	
	public int GetScreenWidth() {
		return screenWidth;
	}
	
	public ArrayList<HandlerBound> GetTableHandlerBounds() {
		return tableHandlerBounds;
	}
}
