package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.common.PageSizes;
import com.tf.show.util.RecordFactory;

/**
 * Slide information.
 *
 */
public class SSlideInfoAtom extends MRecord implements PageSizes, Cloneable {

	/**
	 * Time to show the slide in ms.
	 */
	public int m_slideTime = 0;
	/**
	 * The reference index to a sound object specifying a sound that shall be associated with the current slide.
	 */
	public int m_soundRef;
	/**
	 * An enumeration that specifying the displaying slide show direction.
	 */
	public int _direction = 2;
	/**
	 * The method of changing slides.
	 */
	public int _method = 0;
	/**
	 * Time to mouse click .
	 */
	public int m_mouseClick = 1;
	/**
	 * The time of delay out of slideTime  
	 */
	public int m_time;
	/**
	 * Slide effect speed  
	 */
	public int m_effectSpeed = 2;
	
	/**
	 * All three fields default to 0xFF and are copied as they are by clone.
	 */
	public int m_unknown1 = 0xFF;
	
	public int m_unknown2 = 0xFF;
    
    public int m_unknown3 = 0xFF;
    
    private boolean m_bFirstSlide = false;
    
	/**
	 * Constructor.
	 */
	public SSlideInfoAtom () {
		// Creates its own type 1017 header with a 16-byte length. The other constructor keeps
		// whatever the given header holds.
		super(RecordFactory.createHeader(1017));
		setRecLen(16);
	}
    
    /**
     * Constructor.
     * @param header
     */
    public SSlideInfoAtom(MHeader header) {
        super(header);
    }
    
	@Override
	public Object clone() {
		MHeader header = (MHeader) getHeader().clone();
		SSlideInfoAtom clone = new SSlideInfoAtom(header);
		clone.m_slideTime = m_slideTime;
		clone.m_soundRef = m_soundRef;
		clone._direction = _direction ;
		clone._method = _method;
		clone.m_mouseClick = m_mouseClick;
		clone.m_time = m_time;
		clone.m_effectSpeed = m_effectSpeed;
		clone.m_unknown1 = m_unknown1;
		clone.m_unknown2 = m_unknown2;
		clone.m_unknown3 = m_unknown3;

		return clone;
	}

}
