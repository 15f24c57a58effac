/*
 * Holds a string with an array of formatting runs plus a style index, limit, offset and enabled
 * flag. Both constructors set style 0, offset 0, enabled true and the same limit; the no-argument
 * one starts with empty text and leaves runs null. clone copies the text and shares the runs
 * array, and equals compares text, then runs, then the remaining fields.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.spreadsheet.doc.text.StringRun;

public final class RichText 
    implements ShapeClientTextbox, Cloneable {
    
    public String text;

    /** Formatting entries */    
    public StringRun[] runs;

    /** Style entry for the text */
    public short styleIndex;

    public int limit;
    
    public int offset;

    /** Enabled flag */
    public boolean enabled;

    /**
     * Creates an empty RichText object
     */
    public RichText() {
        
        text = "";
        styleIndex = 0;
        limit = 8388608;
        offset = 0;
        enabled = true;        
    }

    /**
     * Constructs a RichText object
     * @param text the string
     * @param runs the list of runs
     */
    public RichText(String text, StringRun[] runs) {
        
        this.styleIndex = 0;
        this.limit = 8388608;
        this.offset = 0;
        this.enabled = true;        

        this.text = text;
        this.runs = runs;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone(){
        
        RichText rich = null;
        
        try {
            // Object.clone makes a field-by-field copy here because Cloneable is implemented; if
            // the catch below were reached it only logs, and the method returns null.
            rich = (RichText) super.clone();
            
            rich.text = new String(text);
            
            // The runs array is shared with the original, so replacing an element in it affects
            // both objects.
            rich.runs = this.runs;
            
            rich.styleIndex = this.styleIndex;
            rich.limit = this.limit;
            rich.offset = this.offset;
            rich.enabled = this.enabled;
        
        } catch (CloneNotSupportedException ex) {
            
            Throwable e = ex;
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return rich;        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object obj) {
        
        if (this == obj) {
            
            return true;
        }
        
        if (!(obj instanceof RichText)) {
            
            return false;
        }
        
        RichText other = (RichText) obj;
        
        //  == text ==
        
        String otherText = other.text;
        
        // Two null texts count as equal; one null text, or differing contents, returns false.
        if (otherText == null && text == null) {
            
        } else if (otherText == null || !otherText.equals(text)) {
            
            return false;
        }
        
        //  == runs ==
        
        StringRun[] otherRuns = other.runs;
        
        // For example, two objects from the no-argument constructor with styleIndex 1 and 2 are
        // still equal, since runs is null in both.
        if (otherRuns == null && runs == null) {
            
            // without runs, the remaining fields are not compared
            return true;
        } else if (otherRuns == null || runs == null || otherRuns.length != runs.length) {
            
            return false;
        } else {
            
            for (int i = 0; i < runs.length; i++) {
            
                if (!other.runs[i].equals(runs[i])) {
                    
                    return false;
                }
            }
        }
        
        // Reached only when both run arrays are present, of equal length, with pairwise equal
        // elements.
        return (other.enabled == enabled
            && other.limit == limit
            && other.offset == offset
            && other.styleIndex == styleIndex);
    }
}
