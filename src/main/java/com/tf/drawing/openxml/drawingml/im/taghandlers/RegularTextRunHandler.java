/*
 * Parses a regular text run. start creates an empty DrawingMLCTRegularTextRun. getNewHandler
 * delegates the first rPr child to a TextRunPropertiesHandler and the first t child to a
 * StringValueHandler. notifyElementEnd stores their results as the run's properties and text. Each
 * child name is accepted once; repeats and unknown names get no handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.StringValueHandler;

import org.xml.sax.Attributes;

/**
 * <p>DrawingML regular text run</p>
 */
public final class RegularTextRunHandler
    extends ElementHandler<DrawingMLCTRegularTextRun> {

    /**
     * flag for preventing duplicate element like this.
     * 
     * <pre><code>
     * 
     *     &lt;a:rPr lang="en-US" sz="2800" smtClean="0"/&gt;
     *     &lt;a:rPr lang="en-US" sz="2800" smtClean="0"/&gt;
     * 
     * </code></pre>
     */
    private boolean rPrHandled = false;
    /**
     * flag for preventing duplicate element like this.
     * 
     * <pre><code>
     * 
     *     &lt;a:t&gt;Sample text&lt;/a:t&gt;
     *     &lt;a:t&gt;Sample text 2&lt;/a:t&gt;
     * 
     * </code></pre>
     */
    private boolean textHandled = false;

    /**
     * 생성자다.
     * @param cxt
     */
    public RegularTextRunHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    // Override default method
    @Override
    public final ElementHandler getNewHandler(String uri) {
        if (uri.equals("rPr")) {
            // A second rPr returns null, so the run keeps the properties from the first one.
            if (!rPrHandled) {
                ElementHandler<DrawingMLCTTextCharacterProperties> gH = new TextRunPropertiesHandler(getContext());
                gH.setParent(this);
                rPrHandled = true;
                return gH;
            }
        } else if (uri.equals("t")) {
            if (!textHandled) {
                // Unlike the properties handler, StringValueHandler is built without the import
                // context.
                ElementHandler<String> gH = new StringValueHandler();
                gH.setParent(this);
                // After this, later t elements get null. A run holding "Sample text" and then
                // "Sample text 2" keeps only "Sample text".
                textHandled = true;
                return gH;
            }
        }
        return null;
    }

    @Override
    public final void notifyElementEnd(String uri, ElementHandler eh) {
        if (uri.equals("rPr")) {
            object.rPr = ((ElementHandler<DrawingMLCTTextCharacterProperties>)eh).getObject();
        }
        // Both checks use the names getNewHandler matched. The casts therefore follow the handler
        // types created there.
        if (uri.equals("t")) {
            object.t = ((ElementHandler<String>)eh).getObject();
        }
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTRegularTextRun();
    }
}
