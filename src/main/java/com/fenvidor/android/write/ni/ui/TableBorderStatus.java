/*
 * Twelve flags, one per table border option, from all and none through each side and the inside
 * lines to both diagonals.
 */
package com.fenvidor.android.write.ni.ui;

public class TableBorderStatus
{
	public boolean all;
	public boolean none;
	public boolean left;
	public boolean right;
	public boolean top;
	public boolean bottom;
	public boolean inside;
	public boolean outside;
	public boolean tr2bl;
	public boolean tl2br;
	public boolean inside_v;
	public boolean inside_h;
	
	/**
	 * Sets every flag false explicitly, which is the value Java already gives boolean fields.
	 */
	public TableBorderStatus()
	{
		all = false;
		none = false;
		left = false;
		right = false;
		top = false;
		bottom = false;
		inside = false;
		outside = false;
		tr2bl = false;
		tl2br = false;
		inside_v = false;
		inside_h = false;
	}
}
