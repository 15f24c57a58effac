/*
 * Table line style element that keeps a StyleMatrixReference under "lnRef" and explicit
 * TableLineProperties under "ln", both as attributes of the TableElement base.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableLineProperties;

public class ThemeableLineStyle extends TableElement{
    
    @ElementInfo("com.tf.show.doc.table.style.StyleMatrixReference")
    private static final String LineReference = "lnRef";
    
    @ElementInfo("com.tf.show.doc.table.style.LineProperties")
    private static final String Outline = "ln";

    public ThemeableLineStyle(String xmlName) {
        super(xmlName);
    }
    
    public void setLineReference(StyleMatrixReference ref){
        setAttribute(LineReference, ref);
    }
    
    public void setOutline(TableLineProperties lp){
        setAttribute(Outline, lp);
    }
    
    public StyleMatrixReference getLineReference(){
       // Unlike the text style getters, this returns null when the attribute is unset, so callers
       // must check for it.
       Object obj = getAttribute(LineReference);
       if(obj != null){
           return (StyleMatrixReference)obj;
       }else{
           return null;
       }
    }
    
    public TableLineProperties getOutline(){
        Object obj = getAttribute(Outline);
        // Also returns null when unset.
        if(obj != null){
            return (TableLineProperties)obj;
        }else{
            return null;
        }
    }

}
