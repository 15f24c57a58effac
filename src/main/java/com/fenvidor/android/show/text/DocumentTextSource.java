package com.fenvidor.android.show.text;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tf.common.i18n.CharWidthClassifier;
import com.tf.common.i18n.LocaleLcidMap;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.LanguageResolver;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.util.ShowTextUtil;
import com.fenvidor.android.common.text.TextBuffer;

/**
 * Text buffer which uses the shape document as underlying storage.
 */
public final class DocumentTextSource implements TextBuffer
{
    /** attribute key of the hyperlink index */
    private static final int ATTR_HYPERLINK_INDEX = 25;
    /** attribute key of the paragraph end marker style */
    private static final int ATTR_END_MARKER = 100;
    /** hyperlink index of text without a hyperlink */
    private static final int NO_HYPERLINK = -1;

    RootView rootView;
    DefaultStyledDocument document;
    
    public DocumentTextSource(RootView rootView, DefaultStyledDocument showDocument)
    {
        this.rootView = rootView;
        this.document = showDocument;
    }
    
    @Override
    public char charAt(int index)
    {
        try
        {
            char c = document.getText(index, 1).charAt(0);
            return c;
        }
        catch (BadLocationException e)
        {
            throw new IndexOutOfBoundsException(e.getMessage() + " : index(" + index + ")");
        }        
    }

    @Override
    public void delete(int start, int end)
    {           
        try
        {            
            document.remove(start, end-start);     
        }
        catch (BadLocationException e)
        {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
        
        if (rootView.getDocument().getLength()==0) 
        {            	            
            MutableAttributeSet tmpDefaultMAS = rootView.getInputAttributes();
            tmpDefaultMAS.removeAttribute(ATTR_HYPERLINK_INDEX);   
            
            // remove hyperlink attribute
            SimpleAttributeSet masToChange = AttributeSetCache.obtain();
            TextAttributes.setHyperlinkIndex(masToChange, NO_HYPERLINK);
            rootView.getDocument().setCharacterAttributes(0, 1, masToChange, false);
            
            AttributeSetCache.release(masToChange);	                
        }
    }

    @Override
    public int length()
    {
        return this.document.getLength();
    }

    @Override
    public CharSequence subSequence(int start, int end)
    {
        try
        {
            String text = document.getText(start, end-start);
            return text;
        }
        catch(BadLocationException e)
        {
            throw new IndexOutOfBoundsException(e.getMessage());
        }        
    }

    @Override
    public void replace(int dstart, CharSequence source, int start, int end)
    {
        MutableAttributeSet tmpDefaultMAS = rootView.getInputAttributes();        
        DefaultStyledDocument doc = rootView.getDocument();
        int prevOffset = dstart - 1;
        char ch = 0;
        AttributeMap prevMap = doc.getCharacterElement(Math.max(0, prevOffset)).getAttributes();
        DocumentElement pe = doc.getParagraphElement(dstart);
        
        // Prepare tmpmas for new text inserting         
        SimpleAttributeSet tmpmas = AttributeSetCache.obtain();
        tmpmas.addAttributes(tmpDefaultMAS);
        // clear the default setting, it is rebuilt from tmpmas below
        tmpDefaultMAS.removeAttributes(tmpDefaultMAS);

        // add paragraph end marker properties
        AttributeMap endMarkerStyle = null;
        if (source.equals("\n") && dstart == pe.getEndOffset() - 1)
        {
            AttributeMap paraStyle = pe.getAttributes();
            if ( paraStyle.isDefined(ATTR_END_MARKER) ) {
                // put paragraph level attributes to character level
                endMarkerStyle = (AttributeMap) paraStyle.getAttribute(ATTR_END_MARKER);
                
                MutableAttributeSet removeMutableSet = AttributeSetCache.obtain();
                removeMutableSet.addAttributes(paraStyle);
                removeMutableSet.removeAttribute(ATTR_END_MARKER);
                doc.setParagraphAttributes(pe.getStartOffset(), 1, removeMutableSet, true);
                AttributeSetCache.release(removeMutableSet);      
            }
        }        
        if (endMarkerStyle != null)
        {
            tmpmas.addAttributes(endMarkerStyle);
        }
        
        tmpDefaultMAS.addAttributes(tmpmas);
        AttributeSetCache.release(tmpmas);

        // Prepare document string
        InputMethodManager imm = (InputMethodManager)rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        
        if ( imm!=null && imm.getCurrentInputMethodSubtype()!=null ) {
            rootView.imeLocale = imm.getCurrentInputMethodSubtype().getLocale();
        }
        
        String ime = rootView.imeLocale;
        if (ime!=null && ime.equals("iw"))
        {
            rootView.imeLocale = "he";
        }
        ime = rootView.imeLocale;
        
        try
        {    
            if ( TextAttributes.getHyperlinkIndex(prevMap)==NO_HYPERLINK ) 
            {
                tmpDefaultMAS.removeAttribute(ATTR_HYPERLINK_INDEX);
            }
            
            tmpmas = AttributeSetCache.obtain();
            tmpmas.addAttributes(tmpDefaultMAS);
            
            String stext = source.subSequence(start, end).toString();
            if (stext.length() > 0)
            {
                int len = 0;
                int swi = 0;
                boolean bidiChanged = false;
                int prevBidi = -1;
                int bidi = -1;
                for (int i = 0; i < stext.length(); i++)
                {
                    ch = stext.charAt(i);
                    int nextLen = len + 1;
                    // command characters do not change the current run
                    if (ch >= 0x20 && ch != 0x7F)
                    {
                        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
                        // Implements Myanmar font 
                        if ( block!=null && block.equals(Character.UnicodeBlock.MYANMAR) )         
                        {
                            int fontIndex = doc.getShowFontList().indexOfFont("Sanpya");
                            if ( fontIndex==-1 )
                            {
                                fontIndex = doc.getShowFontList().addFont("Sanpya");
                                bidiChanged = true;
                            }
                            TextAttributes.setViewBreak(tmpmas, 1);
                            TextAttributes.setFontIndexAsia(tmpmas, fontIndex);
                        }
                        else
                        {   
                            if ( ShowTextUtil.isSurrogate(ch) )
                            {
                                bidi = 5;
                            }
                            else
                            {
                                // get char class                                
                                byte type = CharWidthClassifier.getWidthClass(ch);
                                if ( type==0 || type==2 || type==3 )
                                { 
                                    bidi = 0;
                                }
                                else if ( type==5 )
                                {
                                    // check digit
                                    if ( Character.isDigit(ch) )
                                    {
                                        bidi = 4;
                                    }
                                    else
                                    {
                                        bidi = 2;
                                    }
                                }
                                else
                                {
                                    bidi = 1;
                                }
                            }
                            
                            // bidi check
                            if ( prevBidi==-1 )
                            {
                                prevBidi = bidi;
                            }
                            else
                            {
                                if ( prevBidi!=bidi )
                                {
                                    bidiChanged = true;
                                }
                            }
                        }
                    }
                    
                    if (bidiChanged)
                    {
                        TextAttributes.setLanguageId(tmpmas, LocaleLcidMap.getLcid(
                                LanguageResolver.detectLanguage(prevBidi == 1, prevBidi == 0,
                                        ime, stext.charAt(swi)).locale));
                        TextAttributes.setViewBreak(tmpmas, prevBidi);
                        document.insertString(dstart+swi, stext.substring(swi, swi + len), tmpmas);
                        swi = i;
                        prevBidi = bidi;
                        len = 1;
                    }
                    else
                    {
                        len = nextLen;
                    }
                }
                
                if (len > 0)
                {
                    TextAttributes.setLanguageId(tmpmas, LocaleLcidMap.getLcid(
                            LanguageResolver.detectLanguage(prevBidi == 1, prevBidi == 0, ime, ch).locale));
                    TextAttributes.setViewBreak(tmpmas, prevBidi);
                    document.insertString(dstart+swi, stext.substring(swi, swi + len), tmpmas);
                }
            }
            AttributeSetCache.release(tmpmas);
                
        }
        catch (BadLocationException e)
        {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
        
        // Append endMakerStyle as last step. 
        if (endMarkerStyle != null)
        {
            doc.setCharacterAttributes(dstart + 1, 1, endMarkerStyle, false);
        }
        
        if ("\n".equals(source) || "\u000B".equals(source)) {
            // remove anchor(hyper link) at replace
            tmpDefaultMAS.removeAttribute(ATTR_HYPERLINK_INDEX);          
        }
    }

    @Override
    public String toString() {
    	
        try
        {            
            String str = document.getText(0, document.getLength());
            return str;
        }
        catch(BadLocationException e)
        {
            throw new IndexOutOfBoundsException(e.getMessage());
        }        
    }
}
