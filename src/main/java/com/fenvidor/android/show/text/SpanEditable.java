package com.fenvidor.android.show.text;

import android.text.Editable;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;

import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.Direction;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.util.ShapePlaceholders;
import com.fenvidor.android.common.text.SpannableEditable;
import com.fenvidor.android.show.DebugLog;

/**
 * Concrete implementation of Spannable
 */
public final class SpanEditable extends SpannableEditable implements SelectionListener
{
    private static final String lineBreak = "\n";
    private static final String verticalTab = "\u000B";
    
    private boolean updatingSelection = false;
    private boolean composing = false;

    /**
     * Constructor
     */
    public SpanEditable(DocumentTextSource textSource)
    {
        super(textSource);
        Selection selection = textSource.rootView.getSelection();
        selection.setListener(this);
    }
    
    @Override
    public void adjustSpansForRemoval(int start, int end)
    {
        Selection selection = ((DocumentTextSource)super.getTextStore()).rootView.getSelection();
        DocumentElement de = ((DocumentTextSource)super.getTextStore()).document.getCharacterElement(start);
        SimpleAttributeSet set = AttributeSetCache.obtain();
        set.addAttributes(de.getAttributes());
        selection.setAttributes(set);
        super.adjustSpansForRemoval(start, end);
        selection.setAttributes(null);
    }
    
    /**
     * API for deleting a paragraph when a user presses delete key or backspace key on an empty paragraph.
     */
    @Override
    public Editable delete(int start, int end)
    {
        int length = end - start;
        Selection selection = ((DocumentTextSource)super.getTextStore()).rootView.getSelection();
        TextRange lastRange = selection.getLastRange();
        
        if(lastRange != null && !lastRange.isRange() && length == 1 && lastRange.getStartOffset() == end)
        {
            RootView root = ((DocumentTextSource)super.getTextStore()).rootView;
            DocumentElement element = root.getDocument().getParagraphElement(lastRange.getStartOffset());
            
            if(element.getEndOffset() - element.getStartOffset() == 1 && TextAttributes.isBulletOn(element.getAttributes()))
            {
                TextRange currentRange = root.getSelection().getLastRange();
                boolean isBulletOn = TextAttributes.isBulletOn(root.getDocument()
                        .getParagraphElement(currentRange.getStartOffset()).getAttributes());
                SimpleAttributeSet set = AttributeSetCache.obtain();
                TextAttributes.setBulletOn(set, !isBulletOn);
                root.getDocument().setParagraphAttributes(currentRange.getStartOffset(), currentRange.getEndOffset() - currentRange.getStartOffset(),
                        set, false);
                AttributeSetCache.release(set);
                selection.fireChanged();
                return this;
            }
        }
        
        // Deleting the last character keeps its character attributes in the document.
        if(length == 1 && ((DocumentTextSource)super.getTextStore()).rootView.getDocument().getLength() == 1)
        {
            RootView root = ((DocumentTextSource)super.getTextStore()).rootView;
            DocumentElement documentElement = root.getDocument().getCharacterElement(start);
            AttributeMap attributeMap = documentElement.getAttributes();
            root.getDocument().setCharacterAttributes(end, 1, attributeMap, true);
        }
        return super.delete(start, end);
    }
    
    @Override
    public Editable replaceWithWatchers(final boolean notify, int start, int end, CharSequence text, int tbstart, int tbend)
    {
        RootView root = ((DocumentTextSource)super.getTextStore()).rootView;

        if(text != null && text.equals(lineBreak))
        {
            if(ShapePlaceholders.isTitleShape(((DocumentTextSource)super.getTextStore()).document.getShapeObject()))
            {
                text = verticalTab;
            }
        }
        
        // if a text selects from backward to forward, convert the selection to ordered text offset.
        if(start != end)
        {
            AbstractDocument doc =  ((DocumentTextSource)super.getTextStore()).document;            
            TextRange range = new TextRange(start, Direction.FORWARD, end, Direction.FORWARD, 0, 0);
            TextRange changedRange = range;
            if(range.isRange() && doc.getLength() == range.getEndOffset())
            {
                changedRange = new TextRange(range.getStartOffset(), Direction.FORWARD, range.getEndOffset() - 1, Direction.FORWARD, 0, 0);
            }
            if(!range.equals(changedRange))
            {
                start = changedRange.getStartOffset();
                end = changedRange.getEndOffset();
                int selectionPos = start;
                if (start!=end)
                    selectionPos += 1;
                
                setSpanInternal(true, false, android.text.Selection.SELECTION_START, selectionPos, selectionPos, 546);
                setSpanInternal(true, false, android.text.Selection.SELECTION_END, selectionPos, selectionPos, 34);
            }
        }

        composing = false;
        if (text instanceof Spannable) {
        	Spannable spText = (Spannable)text;
        	int ncount = 0;
        	Object spanStyles[] = spText.getSpans(0, spText.length(), Object.class);
            if (spanStyles != null) { // composing character!
            	for (int j = spanStyles.length - 1; j >= 0; j--) {
            		int spanFlags = spText.getSpanFlags(spanStyles[j]);
            		if (spanFlags==289) {
            			ncount++;
            			break;
            		}
            	}
            }
            if (ncount > 0)
            	composing = true; 
        }
       
        int oldLen = end - start;
        int newLen =  tbend - tbstart;
        // pure deletions and pure insertions are passed on unchanged
        if (!((newLen == 0 && oldLen > 0) || (newLen > 0 && oldLen == 0))) {
            // skip the leading part which is already in the document
            int idx;
            if (oldLen == newLen) {
                idx = oldLen - 2;
            } else if (oldLen >= newLen) {
                idx = -1;
            } else {
                idx = oldLen;
            }
            if (idx > 0) {
                String data1 = subSequence(start, start+idx).toString();
                String data2 = text.subSequence(tbstart,tbstart+idx).toString();
                if (data1.equals(data2)) {
                    start = start+idx;
                    tbstart = tbstart+idx;
                }
            }
        }
       
        root.setComposing(composing);

        super.replaceWithWatchers(notify, start, end, text, tbstart, tbend);
        
        root.setComposing(false);

        return this; 
    }

    @Override
    public void onComposingRangeChanged(int start, int end) {
        Selection selection = ((DocumentTextSource)super.getTextStore()).rootView.getSelection();
        if (start<0 || end<0)  // composing is finished
            selection.setFocusRange(null);
        else
            selection.setFocusRange(new TextRange(start, Direction.FORWARD, end, Direction.FORWARD, 0, 0));
    }
    
    @Override
    public void setSpanInternal(boolean send, boolean extendable, Object what, int oldStart, int oldEnd, int flags) {
    	try {
	    	super.setSpanInternal(send, extendable, what, oldStart, oldEnd, flags);
	
	        Selection selection = ((DocumentTextSource)super.getTextStore()).rootView.getSelection();
	        // if selection and Span of Editable is changed equally.
	        if(send && !updatingSelection)
	        {
	            if (what == android.text.Selection.SELECTION_START)
	            {            
	                updatingSelection = true;
	                TextRange prevRange = selection.getLastRange();
	                TextRange range = new TextRange(oldStart, Direction.FORWARD, prevRange.dotOffset, prevRange.dotBias, 0, prevRange.dotState);
	                selection.setExtendable(extendable);
	                selection.addRange(range);
	                selection.setExtendable(true);
	            }
	            else if (what == android.text.Selection.SELECTION_END)
	            {
	                updatingSelection = true;
	                TextRange prevRange = selection.getLastRange();            
	                TextRange range = new TextRange(prevRange.markOffset, prevRange.markBias, oldStart, Direction.FORWARD, prevRange.markState, 0);
	                selection.setExtendable(extendable);
	                selection.addRange(range);
	                selection.setExtendable(true);
	            }        
	        }
	        // pass the current meta key states to the selection.
	        selection.setStartPos(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_SHIFT_ON));
	        selection.setEndPos(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_ALT_ON));
    	} catch (Exception e) {
			DebugLog.printDebug("[ExceptionCatch] " + e.getMessage());
			updatingSelection = false;
		}
    }
    
    @Override
    public void removeSpan(Object what) {
    	super.removeSpan(what);
    	
    	Selection selection = ((DocumentTextSource)super.getTextStore()).rootView.getSelection();
        selection.setStartPos(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_SHIFT_ON));
        selection.setEndPos(MetaKeyKeyListener.getMetaState(this, MetaKeyKeyListener.META_ALT_ON));
    }
    
    @Override
    public void onSelectionChanged(Selection selection) {
    	if (!updatingSelection)
        {
            updatingSelection = true;
            TextRange range = selection.getLastRange();
            setSpan(android.text.Selection.SELECTION_START, range.markOffset, range.markOffset, 546);
            setSpan(android.text.Selection.SELECTION_END, range.dotOffset, range.dotOffset, 34);
        }
        updatingSelection = false;
	}
}
