/*
 * Mutable watermark settings holder; isRotate and isTransient default to true, and other fields
 * take Java defaults.
 */
package com.fenvidor.android.write.ni.util;

public class WaterMarkInfo
{
	public String text;
	public String fontName;
	public int fontSize;
	public int fontColor;
	public boolean exists;
	public int scale;
	public boolean isRotate = true;
	public boolean isPicture;
	public boolean isTransient = true;
}
