/*
 * Parses one package part at a time with SAX and routes each element to a handler, chosen first by
 * part URI and then by namespace and local name. parse sends table styles, notes and comments to
 * their own handlers and slide parts to slideParser. Any other part is parsed by this object, and
 * the URI stays on pptxHandler.baseUriStack while a slide or other part is read. startElement and
 * endElement keep elementStack of local names in step, drop markup-compatibility branches they do
 * not accept, and mirror each delegated tag on pptxHandler.pathStack. These stacks and flags
 * persist per instance, which is why parse locks on it.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.common.openxml.OpenXmlStrings;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.filter.xlsx.chart.DrawingMLChartHandler;
import com.tf.cvcalc.filter.xlsx.chart.DrawingMLChartImageHandler;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.importer.VmlShapeHandler;
import com.tf.show.doc.Slide;
import com.tf.show.filter.drawingml.importer.ThemeContentHandler;
import com.tf.show.filter.xml.im.saxparser.CachingSaxHandler;
import com.rensanor.io.DocumentSession;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PresentationXmlHandler extends DefaultHandler {
    
    /**
     * Handler chosen for the most recent start tag, or null when none matched; characters sends
     * text only to it.
     */
    OpenXmlElementHandler currentHandler;
    /**
     * VML Handler
     */
    private VmlShapeHandler vmlHandler;
    /**
     * Chart Handler
     */
    private OpenXmlElementHandler chartHandler;
    
    private CommentHandler commentsHandler;
    
    private CachingSaxHandler slideParser = new CachingSaxHandler(this);
        
    //Added stack of element to Let the xmlHandler know who is their parent.
    Stack<String>elementStack = new Stack<String>();
    
    /**
     * Requires value of the Choice element being read, kept for its children and cleared when that
     * Choice ends.
     */
    private String requiresValue = null;
    
    protected PptxHandler pptxHandler;
    
    public PptxSlideReader context;
    
    private TableStyleReader tableStylesHandler;
    
    public ThemeContentHandler drawingMLHandler;

    /**
     * Called from the constructor after pptxHandler is assigned, so the new reader is bound to it.
     */
    public PptxSlideReader createState() {
    	
        return new PptxSlideReader(pptxHandler);
    }
    
    /**
     * This method parses xml and calls handler for each xml tag.
     */
    public final void parse(final InputStream inputStream, final URI uri) {
    	
        // Locked because elementStack, currentHandler and requiresValue persist between callbacks
        // and would interleave if one instance parsed two parts at once.
        synchronized (this) {
        	
            BufferedInputStream bfStream = new BufferedInputStream(inputStream);
            SAXParser parser = null;
            try {
                DefaultHandler handler = null;
                
                // The pooled parser is returned in the finally block even when parsing fails;
                // failures are logged, not thrown.
                parser = OpenXmlStrings.acquireParser();
                
                // The URI tests are substring matches checked in this order. For example
                // "/ppt/slides/slide1.xml" goes to slideParser, while
                // "/ppt/slideLayouts/slideLayout1.xml" contains no "ppt/slides" and is parsed by
                // this object.
                if (uri.toString().indexOf("tableStyles.xml") >= 0) {
                    handler = tableStylesHandler;
                    parser.parse(bfStream, handler);
                } else if (uri.toString().contains("notesSlide")) {
                    // Notes get a fresh handler for each part, whereas the comments handler below
                    // is created once and reused.
                    handler = new NotesTextHandler(context);
                    parser.parse(bfStream, handler);
                } else if (uri.toString().contains("comment")) {
                    if(commentsHandler == null)
                    	commentsHandler = new CommentHandler(context);
                    handler = commentsHandler;
                    parser.parse(bfStream, handler);
                } else if (uri.toString().contains("ppt/slides")) {
                    // The URI stays on baseUriStack only while the part is read; the guarded pop
                    // in finally removes it even when parsing throws.
                    pptxHandler.baseUriStack.push(uri);
                    try {
                        slideParser.parse(bfStream);
                    } finally {
                        if (!pptxHandler.baseUriStack.isEmpty()) {
                            pptxHandler.baseUriStack.pop();
                        }
                    }
                    slideParser.reset();
                } else {
                    pptxHandler.baseUriStack.push(uri);
                    try {
                        parser.parse(bfStream, this);
                    } finally {
                        if (!pptxHandler.baseUriStack.isEmpty()) {
                            pptxHandler.baseUriStack.pop();
                        }
                    }
                }
            } catch (Exception e) {
            	
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            } finally {
                try {
                    if (parser != null) {
                        OpenXmlStrings.releaseParser(parser);
                    }
                    bfStream.close();
                } catch (Exception e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Check whether element exists on the stack.
     */
    public final boolean hasElementOnStack(String newElement){
    	
    	// Linear search over all open element names, not only the parent.
    	if(elementStack.contains(newElement)){
    		return true;
    	}
    	return false;
    }
    
    /**
     * check if anything needs to be skipped.
     */
    private boolean shouldSkipElement(String newElement, Attributes atts) {

    	// Only the direct parent is tested; callers first check that the stack is not empty,
    	// because peek on an empty stack throws.
    	String oldElement = elementStack.peek();
    	boolean shouldSkip = false;

        // Children of oleObj, section and Choice are skipped. A skipped element is never pushed,
        // so its own descendants still see the same parent on top and are skipped too.
        if (oldElement.equals("oleObj") || oldElement.equals("section")  || oldElement.equals("Choice")) {
    		shouldSkip = true;
    	}

    	String requires = null;
    	// A Choice start records its Requires value; the matching end arrives with null
    	// attributes, reuses that value and clears it.
    	if (newElement.equals("Choice")) {
    		if(atts != null){
    			requires = atts.getValue("Requires");
        		requiresValue = requires;
    		}else{
    			requires = requiresValue;
        		requiresValue = null;
    		}

    	} else {
    		if(oldElement.equals("Choice")){
    			requires = requiresValue;
    		}
    	}


    	// Content of a Choice requiring v, p14 or hp is kept: Requires="p14" keeps the Choice's
    	// children, Requires="a14" skips them.
    	if (requires != null && 
    			(requires.equals("v") || 
    					requires.equals("p14") || requires.equals("hp"))) {
    		shouldSkip = false;
    	}    	

    	return shouldSkip; 
    }
    
    /**
     * The table style reader and the theme handler share the one reader state created here.
     */
    public PresentationXmlHandler(PptxHandler pptxHandler) {
        this.pptxHandler = pptxHandler;
        this.context = createState();
        
        this.tableStylesHandler = new TableStyleReader(context);
        this.drawingMLHandler = new ThemeContentHandler(context);
    }

	/**
	 * Created on first use and then reused; it receives this object's elementStack.
	 */
	private VmlShapeHandler getVmlHandler() {
		
		if (vmlHandler == null) {
			vmlHandler = new VmlShapeHandler(context, elementStack);
		}
		return vmlHandler;
	}

    /**
     * Returns the lazily created chart handler after preparing it for the current chart. On a
     * mobile runtime it uses a live chart handler, and on every call it builds a
     * CVHostControlShape that takes the current shape's format and its place in the shape context
     * and container. Elsewhere it uses an image-based handler; both are given the current
     * relationships and the current slide.
     */
    private OpenXmlElementHandler getChartHandler()
    {
    	if( PlatformUtil.isMobileRuntime() ) {
	    	if (chartHandler == null) {
            	DocumentSession session = DocumentContext.getSessionOf(pptxHandler.document);
	    	    chartHandler = new DrawingMLChartHandler(pptxHandler.packageSource, session);
	    	}
	    	
	    	// the chart is hosted by a CVHostControlShape that replaces the current shape
	    	CVHostControlShape hostShape = new CVHostControlShape();
	    	// The format is copied before the shape context is switched, so the host shape starts
	    	// with the original shape's properties.
	    	hostShape.putAllFrom((Format) context.getCurrentShape());
	        
	        IShape oldShape;
	        
	        {
	        	ShapeImportState shapeInfo = context.shapeContext;
	        	oldShape = shapeInfo.shape;
	        	shapeInfo.shape = hostShape;
	        }

            DrawingContainer container = context.getCurrentContainer();
            hostShape.setContainer(container);
            if ( container instanceof GroupShape ) {
            	GroupShape groupShape = (GroupShape) container;
            	groupShape.addChild(hostShape);
            	groupShape.containsChild(oldShape);
            	
            } else if ( container instanceof Slide ) {
            	Slide slide = (Slide) container;
	            slide.addShape(hostShape);
	            // On a slide the original shape is removed from the shape list, so only the host
	            // shape stays.
	            slide.getShapeList().removeShape(oldShape);
            }
	        
            ((DrawingMLChartHandler) chartHandler).setCurrentChartShape(hostShape);
	        ((DrawingMLChartHandler) chartHandler).setCurrentStreamRels(pptxHandler.getCurrentRelationships());
	        ((DrawingMLChartHandler) chartHandler).setCurrentDrawingContainer(context.currentSlide);
    	} else {
	    	if (chartHandler == null) {
            	DocumentSession session = DocumentContext.getSessionOf(pptxHandler.document);
	    	    chartHandler = new DrawingMLChartImageHandler(pptxHandler.packageSource, context, session);
	    	}
	            
	        ((DrawingMLChartImageHandler) chartHandler).setCurrentStreamRels(pptxHandler.getCurrentRelationships());
	        ((DrawingMLChartImageHandler) chartHandler).setCurrentDrawingContainer(context.currentSlide);
    	}
        
        
        return chartHandler;
    }
    
    /**
     * Drops the references to the package handler, the reader state and the theme handler; the
     * reader is released before its reference is cleared.
     */
    public void release(){
        
    	if(pptxHandler != null){
    		pptxHandler = null;
    	}
    	
    	if(context != null){
    		context.release();
    		context = null;
    	}
    	
    	if(drawingMLHandler != null){
    		drawingMLHandler.context = null;
    		drawingMLHandler.handlers.clear();
    		drawingMLHandler = null;
    	}
    }
    
    // delegating info from the SAX parser to the state machines
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        // While the text is delegated, a:t is on pathStack so the handler sees the text at that
        // path; it is popped right after.
        if (currentHandler != null){
        	pptxHandler.pathStack.add("a:t");
            currentHandler.charactersForNsHandler(ch, start, length);
            pptxHandler.pathStack.pop();            
        }
    }

   
    /**
     * Returns the handler for one element, or null to ignore it. On start the element has already
     * been pushed and on end it has already been popped, so the parent is read at different
     * depths.
     */
    private OpenXmlElementHandler selectHandler(
        final String uri,
        final String localName,
        final boolean isStart
    ) {
    	if (uri == null) {
            
    	    if (drawingMLHandler.getHandler2(localName) != null) {
    	    	
                return drawingMLHandler;
                
            } else if (localName.equals("chart")) {
            	
                // only a chart directly under graphicData goes to the chart handler
                if (isStart) {
                    // On start the chart is on top and its parent sits one below; on end the chart
                    // is already popped and the parent is the top. A chart under graphicData
                    // reaches the chart handler both times, and a chart anywhere else goes to the
                    // reader state.
                    String parent = elementStack.elementAt(elementStack.size() - 2);
                    if("graphicData".equals(parent)) {
                        return getChartHandler();
                    }
                }
                if (isStart) {
                    return context;
                }
                String parent = elementStack.elementAt(elementStack.size() - 1);
                if("graphicData".equals(parent)) {
                    return getChartHandler();
                }
                return context;
                
            } else if (getVmlHandler().isVMLTagAction(localName)) {
            	
                return getVmlHandler();
                
            } else {
            	
                return context;
            }
        }

        final boolean isDiagram = uri.equals("http://schemas.openxmlformats.org/drawingml/2006/diagram")
                || uri.equals("http://schemas.microsoft.com/office/drawing/2008/diagram");

        if (isDiagram || uri.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

           PptxSlideReader cxt = context;
           
           // In the diagram and DrawingML main namespaces the reader's flags, checked in this
           // order, narrow routing. With a chart only prSet and pt reach the reader; in a group
           // only layoutNode, shape and layoutDef; in a textbox only styleLbl, txFillClrLst and
           // schemeClr. Any other element is ignored, and with no flag set routing goes on below.
           if (cxt.hasChart) {

                if (localName.equals("prSet") || localName.equals("pt")) {
                    return context;
                }
                return null;
                
            } else if (cxt.inGroup) {
                
                if (localName.equals("layoutNode") || localName.equals("shape")
                    || localName.equals("layoutDef")) {
                    return context;
                }
                return null;
                
            } else if (cxt.hasTextbox) {
                
                if (localName.equals("styleLbl")
                    || localName.equals("txFillClrLst")
                    || localName.equals("schemeClr")) {
                    
                    return context;
                }
                return null;
            }
        }

        // In these namespaces, text styles, shape properties, style, fills and transforms go to
        // the theme handler, and everything else goes to the reader state.
        if (uri.equals("http://schemas.openxmlformats.org/presentationml/2006/main")
                    || isDiagram
                    || uri.equals("http://schemas.openxmlformats.org/markup-compatibility/2006")
                    || uri.equals("http://schemas.vendor.example/office/presentation/8.0")
                    || uri.equals("http://schemas.microsoft.com/office/powerpoint/2010/main")) {

            if (localName.equals("defaultTextStyle") 
             || localName.equals("titleStyle")
             || localName.equals("otherStyle")
             || localName.equals("bodyStyle")
             || localName.equals("spPr")
             || localName.equals("style")
             || localName.equals("blipFill")
             || localName.equals("xfrm")
             || localName.equals("bgRef")
             || localName.equals("txXfrm")) {
                
                return drawingMLHandler;
            }
            return context;

        } else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/main")) {

            // Graphic frame, table, color mapping, text body and media elements stay with the
            // reader state.
            boolean isContextElement = localName.equals("graphic")
                || localName.equals("graphicData")
                || localName.equals("tbl")
                || localName.equals("tblGrid")
                || localName.equals("gridCol")
                || localName.equals("tblCol")
                || localName.equals("tblPr")
                || localName.equals("tableStyleId")
                || localName.equals("tr")
                || localName.equals("tc")
                || localName.equals("tcPr")
                || localName.equals("masterClrMapping")
                || localName.equals("overrideClrMapping")
                || localName.equals("txBody")
                || localName.equals("grpFill")
                || localName.equals("videoFile")
                || localName.equals("audioFile")
                || localName.equals("wavAudioFile")
                || localName.equals("relIds")
                || localName.equals("layoutDef");
            
            // Other DrawingML elements go to the theme handler unless the reader is in a table
            // cell without a text document. Even then they do so while a tcPr or tblPr is open, so
            // cell and table properties are still read.
            if (!isContextElement && (!context.inTableCell || context.hasTextDocument())) {
	            return drawingMLHandler;
            }

            // Test if on tblPr/tcPr
            if (!isContextElement && (context.pptxHandler.getParser().hasElementOnStack("tcPr")
                    || context.pptxHandler.getParser().hasElementOnStack("tblPr"))) {
            	return drawingMLHandler;
            }
            return context;
            
        } else if (uri.equals("urn:schemas-microsoft-com:vml")
                   || uri.equals("urn:schemas-microsoft-com:office:powerpoint")) {

            return getVmlHandler();
            
        } else if (uri.equals("http://schemas.openxmlformats.org/drawingml/2006/chart")) {
        	
            return getChartHandler();
        }
        
        // An unknown namespace returns null: the element is tracked on elementStack but not
        // delegated.
        return null;
    }

	@Override
    public void endElement(String uri, String localName, String qName) {
     
        if (elementStack.size() > 0 && shouldSkipElement(localName, null)) {

        	// An element whose start was skipped ends here; one whose start was not skipped, and
        	// so was pushed, ends below like any other element.
        	if (!localName.equals(elementStack.peek())) {
        		return;
        	}
        }

        elementStack.pop();
        
        OpenXmlElementHandler handler = selectHandler(uri, localName, false);

        if (handler != null) {
            try {
                handler.end(uri, localName);
                
                // Undoes the pathStack push made in startElement for this element's handler.
                pptxHandler.pathStack.pop();
            } catch (Exception e) {
            	
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts)
    throws SAXException {
        
        if (elementStack.size() > 0 && shouldSkipElement(localName, atts)) {
        	return;
        }

        elementStack.push(localName);

        OpenXmlElementHandler handler = selectHandler(uri, localName, true);

        // Overwritten even with null, so text after an unhandled start tag is dropped.
        currentHandler = handler;
        
        if (handler != null) {
            pptxHandler.pathStack.add(localName);
            handler.start(uri, localName, atts);
        }
    }
}
