/*
 * Holds a name, a kind and an array of string runs; the public constructors leave kind at 0 and
 * the private one sets it for clone, toString prints the name then each run's character and format
 * indexes, and equals compares name, kind and runs element by element.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.CloneableBase;

public class ExternalNameRef extends CloneableBase{
    public String name;
    public short kind;
    public StringRun[] entries;
    
    public ExternalNameRef(String _name) {
        name = _name;
    }

    @Override
    public String toString(){
        String s = name + " >> ";
        
        if(entries != null){
            for(int i = 0; i < entries.length; i++){
                s = s + "[" + entries[i].charIndex + ", " + entries[i].formatIndex + "]  ";
            }
        }
        
        return s;
    }

    /**
     * Chains through the public constructors to set name and entries, then sets kind.
     */
    private ExternalNameRef(String name, short kind, StringRun[] entries) {
        this(name, entries);
        this.kind = kind;
    }

    public ExternalNameRef(String name, StringRun[] entries) {
        this(name);
        this.entries = entries;
    }
    
    @Override
    public final Object clone(){
        // The copy shares this object's entries array rather than holding a new one.
        return new ExternalNameRef(name, kind, entries);
    }


    @Override
    public boolean equals(Object targetXRef){
        ExternalNameRef extRef2 = (ExternalNameRef) targetXRef;
        // Each test below can only clear this flag and none returns early, so all three checks run
        // and the result stays true only when name, kind and entries all match.
        boolean result = true;

        if( (name == null && extRef2.name == null) ||
            (name != null && name.equals(extRef2.name)) ){
            result &= true;
        } else {
            result &= false;
        }
        
        if(kind == extRef2.kind){
            result &= true;
        } else {
            result &= false;
        }
        if((entries != null && extRef2.entries != null && entries.length == extRef2.entries.length)){

            for(int i = 0; i < entries.length; i++){
                if(entries[i].equals(extRef2.entries[i])){
                } else{
                    result &= false;
                }
            }
        }else{
            
            if(entries == null && extRef2.entries == null){        
            } else{
                result &= false;
            }

        }
        
        return result;
    }
}
