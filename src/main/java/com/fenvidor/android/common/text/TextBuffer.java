/*
 * Declares the character reads plus the replace and delete edits a text buffer must support, and
 * requires an explicit toString.
 */
package com.fenvidor.android.common.text;

public abstract interface TextBuffer {
    // -----------------------------------------------------------
	char charAt(int i);
    
    int length();
    
    CharSequence subSequence(final int start,final int end);
	
    // -----------------------------------------------------------
    // Editable
    void replace(final int start,final CharSequence ins,
			int tbstart,int tbend);
    
    void delete(final int st,final int en);
    
	// Object
    @Override
    String toString();
}
