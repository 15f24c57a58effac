/*
 * Holds a cell link anchored on a CellRange: its target (a URL, a reference string, or a sheet row
 * with an address), plus optional tooltip text, a name and a label. Bits in flags record which
 * parts are present. The target setters also set FM_DIRT through markModified, while the tooltip
 * and name setters set only their own bit. clone rebuilds a copy by replaying setters according to
 * those bits, and equals compares anchors only.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRange;

public final class CellAnnotation implements Cloneable {
    /**
     * Bit set of the FM_ constants. The constructor takes it as given, so the has... queries
     * reflect the passed bits even when no setter has run.
     */
    public int flags;
    /**
     * Kept apart from the FM_DIRT bit: the constructor sets it to false, and only clone carries it
     * over to another instance.
     */
    public boolean dirty;
    public String text;
    
    /**
     * The row index of the sheet reference.
     */
    private int rowNumber;
    
    /**
     * The sheet name of the sheet reference.
     */ 
    public String sheetName;
    public String address;
    
    private String name;
    
    public String label;
    
    public String location;
    
    /**
     * Set to true by setReference and cleared by setSheetRef and setAddress. clone therefore
     * copies whichever of these two kinds of target was set last, unless FM_URL is also present.
     */
    public boolean isReference;
    public String reference;
    
    public static int FLAG_VERSION = 0x0002;
    public static byte[] BYTES_A = new byte[] {
            (byte) 0xD0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79,
            (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, (byte) 0x11,
            (byte) 0x8C, (byte) 0x82, (byte) 0x00, (byte) 0xAA,
            (byte) 0x00, (byte) 0x4B, (byte) 0xA9, (byte) 0x0B
    };
    public static byte[] BYTES_B = new byte[] {
            (byte) 0xE0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79,
            (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, (byte) 0x11,
            (byte) 0x8C, (byte) 0x82, (byte) 0x00, (byte) 0xAA,
            (byte) 0x00, (byte) 0x4B, (byte) 0xA9, (byte) 0x0B
    };
    public static byte[] BYTES_C = new byte[] {
            (byte) 0x03, (byte) 0x03, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0xC0, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x46
    };
    public String url;
    
    public CellRange anchor;
    
    public static byte[] BYTES_E = new byte[] {
            (byte) 0xFF, (byte) 0xFF, (byte) 0xAD, (byte) 0xDE,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };
    
    static final int FM_DIRT = 0x0001; // a target has been set
    static final int FM_TEXT = 0x0008; // has a tooltip text
    /**
     * hasName is true only when every bit of this mask is set, that is both 0x0004 and 0x0010.
     */
    static final int FM_NAME = 0x0014; // has a name
    static final int FM_LABEL = 0x0080; // has a label
    static final int FM_URL = 0x0100; // the target is a URL
    
    public final void setSheetRef(int row, String sheetName){
        markModified(true);
    	isReference = false;
        this.rowNumber = row;
        this.sheetName = sheetName;
    }

    public final void setReference(String reference){
        markModified(true);
        this.isReference = true;
        this.reference = reference;
    }

    public final void setAddress(String text) {
        markModified(true);
    	isReference = false;
        this.address = text;
    }
    
    public final void setUrl(String url){
        markModified(true);
        this.flags |= FM_URL;
        this.url = url;
    }

    public final void setTooltip(String tooltip){
        flags |= FM_TEXT;
        this.text = tooltip;
    }
    
    public final void setName(String name){
        flags |= FM_NAME;
        this.name = name;
    }
    
    public final boolean hasName(){
        return ((this.flags & FM_NAME) == FM_NAME);
    }

    public final boolean hasTooltip(){
        return ((this.flags & FM_TEXT) == FM_TEXT);
    }

    public final boolean hasLabel(){
        return ((this.flags & FM_LABEL) == FM_LABEL);
    }
    
    public final boolean hasUrl(){
        return ((this.flags & FM_URL) == FM_URL);
    }
    
    /**
     * The argument is not read. Each call only ORs FM_DIRT into flags, and no code here clears
     * that bit again.
     */
    private void markModified(boolean b) {
        flags |= FM_DIRT;
        
    }
    
    public final boolean isModified() {
        return ((this.flags & FM_DIRT) == FM_DIRT);
    }
    
    public CellAnnotation(CellRange anchor, int flags) {
        this.anchor = anchor;
        this.flags = flags;
        this.dirty = false;
    }
    
    @Override
    public final Object clone() {
        // The copy starts with the same flags, so the setters below only re-add bits it already
        // has. The anchor is duplicated through CellRange.copy rather than shared.
        CellAnnotation ret = new CellAnnotation(anchor.copy(), flags);
        if (hasName()) {
            ret.setName(name);
        }
        if (hasLabel()) {
            ret.label = label;
        }
        if (hasTooltip()) {
            ret.setTooltip(text);
        }
        // Without FM_DIRT, no target is copied. With it, a URL takes priority over a reference;
        // otherwise the sheet row, the sheet name and the address are copied together.
        if (isModified()) {
            
            if (hasUrl()){
                ret.setUrl(url);
            }else if(isReference){
                ret.setReference(reference);
            }else{
                ret.setSheetRef(rowNumber, sheetName);
                ret.setAddress(address);
            }
        }
        ret.dirty = dirty;
        return ret;
    }
    
    @Override
    public final boolean equals(Object obj){
        // The argument must be a CellAnnotation because it is cast directly. Only the anchor
        // decides equality, so text, target and flags are ignored.
        CellAnnotation data = (CellAnnotation)obj;
        if(!anchor.equals(data.anchor)){
            return false;
        }
        return true;
    }

}
