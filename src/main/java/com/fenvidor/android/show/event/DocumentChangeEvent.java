/*
 * Describes a document change for DocumentChangeListener: the slide it affects, an integer type, a
 * source index and, when it comes from a shape edit, the nested ShapeChangeEvent. The shape
 * constructor always sets the type to 9, and isRelevant tells listeners to ignore some kinds of
 * nested shape and comment edits.
 */
package com.fenvidor.android.show.event;

import com.tf.show.doc.Slide;

import java.util.EventObject;

public class DocumentChangeEvent extends EventObject
{
	/**
	 * Slide the change applies to.
	 */
	public Slide _slide;
	
	private int _toIndex, _fromIndex;
	/**
	 * Event type.
	 */
	public int _nType;
	
	public ShapeChangeEvent _shapeChangeEvent = null;
	public CommentChangeEvent _commentChangeEvent = null;

	
	
	/**
	 * Constructor.
	 */
	public DocumentChangeEvent( Object source , int type ,int fromIndex, Slide delta )
	{
		this( source, type, delta );
		_fromIndex = fromIndex;
	}
	
	private DocumentChangeEvent( Object source , int type , Slide delta  )
	{
		super( source );
		
		_slide = delta;
		_nType = type;
	}
	
	public DocumentChangeEvent( Object source , ShapeChangeEvent shapeChangeEvent , int fromIndex , Slide delta  )
	{
		this( source, 9, fromIndex, delta );
		_shapeChangeEvent = shapeChangeEvent;
	}


	/**
	 * Returns false for shape events (type 9) of type 1 or 7
	 * and for comment events (type 11) of type 4.
	 */
	public final boolean isRelevant() {
		if (_nType == 9) {
			int type = _shapeChangeEvent.type;
			if(type == 1 || type == 7) {
				return false;
			}
		} else if (_nType == 11) {
			// Only the low 16 bits of the comment edit type are compared.
			int type = (_commentChangeEvent.type & 0xffff);
			if(type == 4) {
				return false;
			}
		}
		return true;
	}

}
