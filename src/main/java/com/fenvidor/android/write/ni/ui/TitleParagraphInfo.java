/*
 * Holds a paragraph's level, text, story id and position.
 */
package com.fenvidor.android.write.ni.ui;

public class TitleParagraphInfo
{
	public int level;
	public String text;
	public int storyId;
	public int pos;
}
