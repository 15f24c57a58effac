/*
 * Table-style text formatting element that stores its bold and italic settings as attributes of
 * the TableElement base, under the keys "b" and "i". Its getters cast the stored value back to
 * STOnOffStyleType.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.type.STOnOffStyleType;
import com.tf.show.doc.text.MasterStyleContext;

public class TableStyleTextStyle extends TableElement{

    public MasterStyleContext styleContext;
    
    /**
     * The ElementInfo annotation records a type name alongside each attribute key.
     */
    @ElementInfo("com.tf.show.doc.table.style.ST_OnOffStyleType")
    private static final String Bold = "b";
    
    @ElementInfo("com.tf.show.doc.table.style.ST_OnOffStyleType")
    private static final String Italic = "i";
    
    @ElementInfo("com.tf.show.doc.table.style.EG_ThemeableFontStyles")
    private static final String FontStyles = "FontStyles";
    
    @ElementInfo("com.tf.show.doc.table.style.EG_ColorChoice")
    private static final String ColorChoice = "ColorChoice";

    public TableStyleTextStyle(String xmlName) {
        super(xmlName);
    }
    
    public void setBold(STOnOffStyleType b){
        setAttribute(Bold, b); 
    }
    
    public void setItalic(STOnOffStyleType b){
        setAttribute(Italic, b); 
    }
    
    public STOnOffStyleType getBold(){
        Object obj = getAttribute(Bold);   
        // An unset attribute yields STOnOffStyleType.Default rather than null, so callers need no
        // null check.
        if(obj != null)
            return (STOnOffStyleType) obj;
        else
            return STOnOffStyleType.Default;
    }
    
    public STOnOffStyleType getItalic(){
        Object obj = getAttribute(Italic);   
        // Same Default fallback as getBold.
        if(obj != null)
            return (STOnOffStyleType) obj;
        else
            return STOnOffStyleType.Default;
    }

}
