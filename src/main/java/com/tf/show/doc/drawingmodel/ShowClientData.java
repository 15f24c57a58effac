package com.tf.show.doc.drawingmodel;

import com.tf.drawing.ShapeClientData;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;

import java.io.Serializable;

/**
 * ShowClientdata is a class to keep clientdata in doc model.
 *
 */
public class ShowClientData implements ShapeClientData, Serializable, Cloneable {
	private static final long serialVersionUID = -1759616386903751562L;
	
    /**
     * hlinkClickID indicates the InteractiveInfoAtom id of hyperlink action on click.
     */
    public Integer hlinkClickID;
    
    /**
     * hlinkHoverID indicates the InteractiveInfoAtom id of hyperlink action on mouse over.
     */
    public Integer hlinkHoverID;
    
	/**
     * placeholder data.
     */
    public PlaceholderProperty phProp = null;
	
    /**
     * Ole Link Object Reference
     */
    public ExObjRefAtom oleRef = null;
    
    /**
     * bInteractiveInfo is flag to tell the existence of interactive info in drawing.
     * true if there are interactive info(movie file, hyperlink, etc)
     */
    public boolean bInteractiveInfo = false;
    
    /**
     * Constructor.
     */
    public ShowClientData() {
    }
    
    /**
     * Constructor.
     * @param phProp the info of placeholder.
     */
    public ShowClientData(PlaceholderProperty phProp) {
        // Stores the given object itself; clone is where the copy is made.
        this.phProp = phProp;
    }

    /**
	 * Sets hlinkClickID and marks the interactive info as present.
	 * @param hlinkClickIDuest
	 */
	public final void setHlinkClickID(Integer hlinkClickIDuest) {
		hlinkClickID = hlinkClickIDuest;
		// The flag is set even when null is passed, and nothing in this class clears it.
		bInteractiveInfo = true;
	}
	
	/**
	 * Sets hlinkHoverID and marks the interactive info as present.
	 * @param hlinkHoverIDuest
	 */
	public final void setHlinkHoverID(Integer hlinkHoverIDuest) {
		hlinkHoverID = hlinkHoverIDuest;
		bInteractiveInfo = true;
	}
	
	/**
	 * The placeholder and OLE reference are cloned; the Integer IDs are shared, which is harmless
	 * because Integer is immutable.
	 */
	public Object clone(){
		final ShowClientData cloneData = new ShowClientData();
		
        if (phProp != null) {
        	cloneData.phProp = (PlaceholderProperty) phProp.clone(); 
        }
        
        if(oleRef != null){
        	cloneData.oleRef = (ExObjRefAtom) oleRef.clone(); 
        }
        
		cloneData.bInteractiveInfo = this.bInteractiveInfo;
		cloneData.hlinkClickID = this.hlinkClickID != null ? this.hlinkClickID : null;
		cloneData.hlinkHoverID = this.hlinkHoverID != null ? this.hlinkHoverID : null;
        
        return cloneData;
	}
}
