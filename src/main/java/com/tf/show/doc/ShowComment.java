/*
 * A comment on a slide, identified by an author id and a per-author index that getKey packs into
 * one long. The formatted date and the button label are computed on first request and cached, and
 * setDate clears the date cache. The slide reference is transient, so it is not serialized.
 */
package com.tf.show.doc;

import com.tf.show.util.DateTimeUtils;

import java.io.Serializable;
import java.util.Date;

import juvu.awt.Point;

public class ShowComment implements Serializable, Cloneable{
	public int authorId;
	public int commentIndex;
	public transient Slide slide;
	private Date date;
	public Point anchor;
	public StringBuilder comment;
	private String dateString;
	private String buttonText;
	
	public boolean isSelected;
	
	public final long getKey() {
		// The author id fills the high 32 bits and the index the low 32; for example author 2,
		// index 5 gives 0x0000000200000005, which holds only while the index is non-negative.
		return (((long) authorId) << 32L) | ((long) commentIndex);
	}
	
	public final void setComment(CharSequence text) {
		if(text == null){
			text = "";
		}
		// Clearing and appending keeps the same builder instance, and copy relies on this to copy
		// the text into its own new builder.
		comment.delete(0, comment.length());
		comment.append(text);
	}

	public final void setDate(Date anOpeDate) {
		this.date = anOpeDate;
		
		dateString = null;
	}

	public ShowComment(Slide slide, int authorNum, int commentNum) {
		super();
		this.slide = slide;
		this.authorId = authorNum;
		this.commentIndex = commentNum;
		comment = new StringBuilder();
	}


	public final String getDateString() {
		if(dateString == null){
			// Keeps only the text before the first "T" of the formatted date.
			dateString = DateTimeUtils.formatDate(date).split("T")[0];
		}
		
		return dateString;
	}
	

	public final String getButtonText() {
		if(buttonText == null){
			// The label joins the author's initials from the document's slide info with the index
			// and is cached, so a later change to commentIndex does not update it.
			buttonText = ((ShowDoc)slide.showDoc).getSlideInfo(authorId).initials + commentIndex;
		}
		return buttonText;
	}
		
	@Override
	public Object clone(){
		return copy();
	}
	public final ShowComment copy() {
		ShowComment copy = new ShowComment(this.slide, this.authorId, this.commentIndex);
		// Copying needs date and anchor to be non-null; both are duplicated, while isSelected is
		// not carried over.
		copy.setDate(new Date(date.getTime()));
		copy.anchor = new Point(anchor.x, anchor.y);
		copy.setComment(comment);
		
		return copy;
	}
	
	@Override
	public String toString(){
		String S = new StringBuilder().append("<ShowComment ").
				append("authorId=").append(authorId).
				append(" comment index=").append(commentIndex).
				append(" date=").append(date).
				append(" anchor=").append(anchor).
				append(" comment=").append(comment).append(">").
				toString();
		return S;
	}
}
