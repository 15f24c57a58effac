package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ParagraphHandler extends BaseShapeHandler {

    @Override
    public void endElement(String name) {
	final SimpleAttributeSet paraAttrs = getState().paragraphAttributes;
        if (paraAttrs != null) {
            if (paraAttrs.isDefined(100)) {
                SimpleAttributeSet pbulAttrs = (SimpleAttributeSet) paraAttrs.getAttribute(100);
                TextRunState textState = getState().textState;
                textState.styleCache.put(textState.runStart, pbulAttrs);
            }
            

            TextRunState textState = getState().textState;
	    final int charOffset = textState.text.length();
	    
            boolean addNewLine = false;
	    textState.started = true;
	    textState.lastCharIndex = charOffset;
	    // A paragraph ending in a vertical tab gets its own run
	    addNewLine = (charOffset > 0) && (textState.text.charAt(charOffset - 1) == '\u000b');
	    if( (charOffset != textState.runStart) && !addNewLine) {
		textState.appendChar('\n', false);
	    } else {
		textState.runOffset = textState.lastCharIndex;
		textState.appendChar('\n', true);
		textState.addRun(null);
	    }
	    
	    textState.started = false;
            
            final TextRunState state = getState().textState;
            if (paraAttrs.getAttributeCount() == -1) {
                paraAttrs.setLevel(0);
            }
            
            state.paragraphStyles.put(state.runStart, paraAttrs);
            if (state.runs.size() > 0) {
                state.runsByParagraph.put(state.runStart, state.runs);
                state.runs = new ArrayList<>();
            }
            getState().paragraphAttributes = null;
        }
    }

    @Override
    public void startElement(String name, Attributes attributes) {
	final ShapeProperties context = getState();
	
	TextRunState state = context.textState;
	state.runStart = state.getLength();
	
	context.paragraphAttributes = AttributeSetCache.obtain();
    }

    public ParagraphHandler(ThemeContentHandler themeContentHandler) {
        super(themeContentHandler, new String[0]);
    }

}
