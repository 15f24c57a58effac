package com.fenvidor.android.show.event;

import com.tf.show.doc.ShowComment;

import java.util.EventObject;

/**
 * Carries the changed comment, the selected comment and an edit type, which
 * DocumentChangeEvent.isRelevant reads.
 */
public class CommentChangeEvent	extends EventObject
{
    //	the changed comment
	public ShowComment comment;
	
	//	the selected comment
	public ShowComment selected;
	
	//	type of edit
	public int type;

	
	/**
	 * This event is not used directly.
	 */
	protected CommentChangeEvent()
    {
        super(new Object());
    }
}
