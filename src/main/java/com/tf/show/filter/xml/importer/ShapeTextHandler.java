/*
 * Turns the text collected for one shape into its styled text document. On start it empties the
 * shared TextRunState, returning its pooled attribute sets to AttributeSetCache, and has the
 * reader start a new text document. On end it walks paragraphs and runs in key order and builds a
 * flat list of element specs. It splits content at view-break keys, creates the document from the
 * list and recycles the specs. Master and layout text, and text inside table cells, get extra
 * style resolution afterwards.
 */
package com.tf.show.filter.xml.importer;

import android.util.SparseArray;
import com.tf.show.doc.Master;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ElementPool;
import com.tf.show.doc.text.ElementSpec;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.drawingml.importer.ShapeProperties;
import com.tf.show.filter.drawingml.importer.TextRunSpan;
import com.tf.show.filter.drawingml.importer.TextRunState;
import com.tf.show.util.StyleFormats;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * Builds the text document of a shape.
 */
final class ShapeTextHandler extends BaseHandler {

    //-------------------------------------------------------------------------
    // initialization
    public ShapeTextHandler(PptxSlideReader cd) {
        super(cd, new String[]{"sp"});
    }

    //-------------------------------------------------------------------------
    // override methods
    //-------------------------------------------------------------------------

    @Override
    public final void startElement(String localName, Attributes atts) {
        // state
        TextRunState state = context.drawingHandler.textState;

        // /// 버퍼 초기화 ///
        // text buffer
        StringBuilder text = state.text;
        // The shared TextRunState is reused for every shape, so its buffer and positions are reset
        // here before new text is collected.
        text.delete(0, text.length());

        // last run state
        state.runStart = 0;
        state.runOffset = 0;

        // last char index
        state.lastCharIndex = 0;

        // paragraphs ///
        for (int i = 0; i < state.paragraphStyles.size(); i++) {
            // Pooled attribute sets held by paragraph styles, runs and the style cache go back to
            // AttributeSetCache first; clearing the maps below first would drop them without
            // release. Null entries are skipped.
            SimpleAttributeSet a = (SimpleAttributeSet) state.paragraphStyles.valueAt(i);
            if (a != null) {
                AttributeSetCache.release(a);
            }
        }

        for (int i = 0; i < state.runsByParagraph.size(); i++) {
            ArrayList runs = (ArrayList) state.runsByParagraph.valueAt(i);
            if (runs != null) {
                for (Iterator j = runs.iterator(); j.hasNext();) {
                    TextRunSpan textRun = (TextRunSpan) j.next();
                    if (textRun == null) {
                        continue;
                    }
                    SimpleAttributeSet a = (SimpleAttributeSet) textRun.style;
                    if (a != null) {
                        AttributeSetCache.release(a);
                    }
                }
            }
        }
        for (int i = 0; i < state.styleCache.size(); i++) {
            SimpleAttributeSet a = (SimpleAttributeSet) state.styleCache.valueAt(i);
            if (a != null) {
                AttributeSetCache.release(a);
            }
        }

        state.paragraphStyles.clear();
        state.runsByParagraph.clear();
        state.runs.clear();
        state.styleCache.clear();
        state.charTypes.clear();

        context.initTextDocument(true);
    }

    @Override
    public final void endElement(String localName) {
        PptxSlideReader reader = this.context;
        ShapeProperties drawingHandler = reader.drawingHandler;
        // Simple Document
        DefaultStyledDocument textDocument = reader.textDocument;

        // text is completed. The text information is stored in the state.
        TextRunState state = drawingHandler.textState;

        // Document

        String contents = state.text.toString();
        char[] contentsValue = contents.toCharArray();

        // Empty text adds no document content; the master, layout and table-cell steps below still
        // run.
        if (contents.length() > 0) {
            ArrayList list = new ArrayList();

            SparseArray<SimpleAttributeSet> paragraphStyles = state.paragraphStyles;
            int pSize = paragraphStyles.size();

            // The list opens with an attribute-less type 1 spec; each paragraph then adds a type 1
            // spec with its attributes, its type 3 content pieces and a closing type 2 spec.
            list.add(ElementPool.newSpec(null, (short) 1)); 
            
            SparseArray<Integer> charTypes = state.charTypes;
            // type is the start offset of the next piece, taken from the first charTypes key;
            // viewBreakRunCount is the index of the following key, hence 1.
            int viewBreakRunCount = 1;
            int type = charTypes.keyAt(0);
            for (int pi = 0; pi < pSize; pi++) {
                int pKey = paragraphStyles.keyAt(pi);
                SimpleAttributeSet pAtr = AttributeSetCache.obtain(paragraphStyles.get(pKey));

                // bullet apply
                SimpleAttributeSet interBulletAttribute = state.getStyle(pKey);
                // When getStyle returns bullet attributes for this paragraph key, they go under
                // attribute key 100 of the paragraph spec and are also merged into newline-only
                // runs below.
                if (interBulletAttribute != null) {
                    pAtr.setAttribute(100, AttributeSetCache.obtain(interBulletAttribute));
                }
                list.add(ElementPool.newSpec(pAtr, (short) 1));

                ArrayList<TextRunSpan> runs = state.getRuns(pKey);
                int rSize = runs.size();
                for (int ri = 0; ri < rSize; ri++) {
                    TextRunSpan run = (TextRunSpan) runs.get(ri);
                    // setting content to the simple document.
                    int rStart = run.start;
                    int rLength = run.length;
                    int contentsLength = contents.length();
                    int rLast = rStart + rLength;

                    // A run directly followed by a newline absorbs it, unless the run is itself a
                    // single newline. Example: in "ab\n\n" the run at 0 of length 2 sees '\n' at 2
                    // and grows to 3, while the single-newline run at 2, followed by '\n' at 3,
                    // stays 1.
                    if (contentsLength > rLast && contents.charAt(rLast) == '\n') {
                        if (rLength != 1 || contents.charAt(rStart) != '\n') {
                            rLength++;
                        }
                    }

                    SimpleAttributeSet rAtr = run.style;

                    if (rLength > 0) {
                        // Emits one content piece per charTypes key inside the run range [rStart,
                        // rStart+rLength); a run whose range holds no current key emits nothing.
                        while (rStart <= type && type < rStart + rLength) {
                            // set a viewbreak
                            int vbValue = charTypes.get(type).intValue();
                            // The thousands digit flags an empty paragraph and the rest is the
                            // view-break value: 1002 gives empPara true and 2, while 2 gives false
                            // and 2.
                            boolean empPara = vbValue / 1000 == 1;
                            vbValue = vbValue % 1000;
                            SimpleAttributeSet a = AttributeSetCache.obtain(rAtr);
                            TextAttributes.setViewBreak(a, vbValue);

                            if (empPara) {
                                a.setAttribute(201, Boolean.TRUE);
                            }
                            int rEnd = rStart + rLength;
                            int nextChangePos = rEnd;
                            if (charTypes.size() > viewBreakRunCount) {
                                nextChangePos = charTypes.keyAt(viewBreakRunCount++);
                            }
                            // the piece ends at the next change or at the end of the run
                            int tLength = nextChangePos - type;
                            // Pieces are clipped to the run. Example: run 0..5, type 0, next key 3
                            // gives a piece of 3; then type 3, next key 8 gives 5, clipped to 2.
                            if (type + tLength > rEnd) {
                                tLength = rEnd - type;
                            }
                            if (tLength == 1 && contentsValue[type] == '\n') {
                                a.removeAttribute(21);
                            }
                            // paragraph set
                            if (interBulletAttribute != null && rLength == 1 && contents.charAt(rStart) == '\n') {
                                a.addAttributes(interBulletAttribute);
                            }
                            list.add(ElementPool.newSpec(a, (short) 3, contentsValue, type, tLength));
                            // type moves to the next key even after clipping, so a key beyond the
                            // run ends this loop and is picked up by a later run that contains it.
                            type = nextChangePos;
                        }
                    }
                }
                list.add(ElementPool.newSpec(null, (short) 2));
            }

            ElementSpec[] arr = (ElementSpec[]) list.toArray(new ElementSpec[list.size()]);

            // create receives the whole spec list and the full text; the specs go back to
            // ElementPool only after it returns.
            textDocument.create(arr, contents);
            for (int i = 0; i < arr.length; i++) {
                ElementPool.recycleSpec(arr[i]);
            }
        }

        // Text bodies of masters and layouts also have their text styles resolved by the reader.
        if(context.currentSlide.isMaster() || context.currentSlide.isLayout()) {
            context.resolveTextStyles();
        }
        
        // Inside a table, where TableElementHandler sets inTableCell, the document gets resolver
        // style 6 against the slide's master, and the reader's reference to it is cleared
        // afterwards.
        if(reader.inTableCell) {
            Master master = StyleFormats.getMasterOf(reader.getShowDoc(), reader.currentSlide);
            reader.textDocument.setResolverStyle(6, master, reader.getShowDoc(), false);
            this.context.textDocument = null;
        }
        
    }
}
