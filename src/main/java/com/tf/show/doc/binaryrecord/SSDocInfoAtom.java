package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * DocInfo contains the global slide show properties within an ExSubjectContainer.
 */
public class SSDocInfoAtom extends MAtom {
    /**
     * A RGB value (3 bytes) and an unused byte that specifies the
     * default pen color for the document.
     */
    public long penColor = 0x00FF;
    /**
     * An unsigned integer that specifies the number of milliseconds to wait before repeating a named show.
     * Default value 0x7FFFFFFF means never.
     */
    public int restartTime = 0x7FFFFFFF;
    /**
     * An unsigned integer that specifies the first slide to show.
     */
    public int startSlide;
    /**
     * An unsigned integer that specifies the last slide in the show.
     */
    public int endSlide;
    /**
     * A NamedShowStringAtom containing the name of the named show to show.
     */
    public String namedShow;
    /**
     * An unsigned integer field that specifies SlideShow settings.
     */
    public int flags = 0x0001;
    /**
     * This value MUST be ignored.
     */
    public int unknown = 0x13;
    
    public boolean isExport = false;
    
    /**
     * 
     * @param flag
     * @return true if specified flag is on.
     */
    public boolean hasFlag(int flag) {
        // True only when every bit of flag is set, so a flag of 0 always gives true.
        return (this.flags & flag) == flag;
    }
    
    /**
     * Constructor
     * @param header
     */
    public SSDocInfoAtom(MHeader header) {
        super(header);
        // The record length is fixed at 80, whatever the header says.
        setRecLen(80);
    }
    
    @Override
    public Object clone() {
        MHeader header = (MHeader) getHeader().clone();
        SSDocInfoAtom clone = new SSDocInfoAtom(header);
        clone.penColor = this.penColor;
        clone.restartTime = this.restartTime;
        clone.startSlide = this.startSlide;
        clone.endSlide = this.endSlide;
        clone.namedShow = this.namedShow;
        clone.flags = this.flags;
        clone.unknown = this.unknown;
        clone.isExport = this.isExport;
		return clone;
    }
    
    /**
     * Also requires super.equals. Two atoms whose namedShow is null match on that field.
     */
    public boolean equals(Object obj){
    	if (this == obj) {
			return true;
		} else if (obj instanceof SSDocInfoAtom && super.equals(obj)) {
			final SSDocInfoAtom otherAtom = (SSDocInfoAtom) obj;
			return	penColor == otherAtom.penColor &&
					restartTime == otherAtom.restartTime &&
					startSlide == otherAtom.startSlide &&
					endSlide == otherAtom.endSlide &&
					flags == otherAtom.flags &&
					unknown == otherAtom.unknown &&
					isExport == otherAtom.isExport &&
					(namedShow == null ? otherAtom.namedShow == null : namedShow.equals(otherAtom.namedShow));
		}
		return false;
    }
    
	public int hashCode() {
		// The same hash for every instance, which stays consistent with equals because equal atoms
		// always hash alike.
		return SSDocInfoAtom.class.hashCode();
	}
}
