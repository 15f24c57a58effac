/*
 * Table-of-contents options: page numbers, their alignment, tab leader type, outline levels and
 * maximum level.
 */
package com.fenvidor.android.write.ni.ui;

public class TOCInfo
{
	
	public boolean	showPageNumbers;
	
	public boolean	rightAlignPageNumbers;
	
	public int		tabLeaderType;
	
	public boolean	includeOutlineLevels;
	
	public int		maxLevel;
}
