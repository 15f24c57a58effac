/*
 * Routes DrawingML elements from a chart part to tag-specific handlers and keeps a stack of the
 * handlers that are currently open. When no handler is open, start picks a new handler by the
 * element's local name, falls back to the general tag handler for names it does not know, and
 * makes ChartDrawingMLResultHandler its parent; that handler's notifyElementEnd applies the parsed
 * values for the same tag names. Nested elements are resolved through the innermost open handler.
 * Text body and paragraph handlers use a separate element-holder context backed by a blip store,
 * and the other handlers share the picture context passed in.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.SchemeColorResolver;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectContainerHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicalObjectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PositiveSize2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Scene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Shape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextListStyleHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ParagraphHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;

import org.xml.sax.Attributes;

// chart 에서 사용되는 DrawingMLImportHandler
public class ChartDrawingMLImportHandler extends DrawingMLImportHandler {
	/**
	 * Importer whose shape, sheet, trace and flags are read and updated both here and by the
	 * result handler through this field.
	 */
	DrawingMLChartImporter precedingImporter = null;
	/**
	 * Passed on to font resolution when the result handler builds paragraph runs.
	 */
	SchemeColorResolver schemeColorGetter = null;
	
	private DrawingMLImportContext pictureContext = null;
	/**
	 * Fallback for any element no specific handler takes; after the constructor it is never null.
	 */
	private ElementHandler anyTagHandler = null;
	private DrawingMLImportContext holderContext = null;
	private ElementHandler parentHandler = null;
	
	public ChartDrawingMLImportHandler(DrawingMLImportContext context, ElementHandler anyTagHandler, SchemeColorResolver schemeColorGetter, DrawingMLChartImporter precedingImporter){
		super(context, anyTagHandler);
		
		this.anyTagHandler = anyTagHandler;
		this.pictureContext = context;
		this.precedingImporter = precedingImporter;
		
		// Needs precedingImporter and its sheet to be non-null, because the blip store is built
		// from the sheet's book.
		holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, new CVDrawingMLBlipStore(precedingImporter, precedingImporter.sheet.getBook()));
				
		// The result handler keeps a back-reference to this object so it can reach
		// precedingImporter and schemeColorGetter.
		parentHandler = new ChartDrawingMLResultHandler(this);
		
		this.schemeColorGetter = schemeColorGetter;
		
		if(anyTagHandler != null) {
			this.anyTagHandler = anyTagHandler;
		} else {
            // A null argument is replaced here, so the fallback assignments in start can never
            // push a null handler.
            this.anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
		
		}
	}
	
	@Override
	public void start(String namespaceURI, String localName, Attributes attrs) {
		ElementHandler handler;

		// An empty stack means the element has no open ancestor in this parse, so its handler is
		// chosen by name instead of by a parent handler.
		if (workingHandlers.size() == 0) {
			// The first character splits the name lookup in two: names below 'l', such as
			// "blipFill", go to the first chain, and the rest go to the second. For example, "ln"
			// starts with 'l', which is not below 'l', so it is matched further down. An empty
			// localName would throw here.
			char ch = localName.charAt(0);

			if (ch < 'l') {

				if (localName.compareTo("blipFill") == 0) {

					handler = new BlipFillPropertiesHandler(pictureContext);
				}else if (localName.compareTo("bodyPr") == 0) {
					
					handler = new TextBodyPropertiesHandler(holderContext);
					
				} else if (localName.compareTo("effectDag") == 0) {

					handler = new EffectContainerHandler(pictureContext);
				} else if (localName.compareTo("effectLst") == 0) {

					handler = new EffectListHandler(pictureContext);
				} else if (localName.compareTo("extLst") == 0) {

					handler = new PositiveSize2DHandler(pictureContext);
				} else if (localName.compareTo("gradFill") == 0) {

					handler = new GradientFillHandler(pictureContext);
				} else if (localName.compareTo("graphic") == 0) {

					handler = new GraphicalObjectHandler(pictureContext, anyTagHandler);
				} else if (localName.compareTo("grpFill") == 0) {

					// grpFill has no dedicated handler and is consumed by the fallback.
					handler = anyTagHandler;
				} else {

					handler = null;
				}
			} else if (localName.compareTo("lstStyle") == 0) {
				
				handler = new TextListStyleHandler(pictureContext);
				
			} else if (localName.compareTo("ln") == 0) {

				handler = new LinePropertiesHandler(pictureContext);
			} else if (localName.compareTo("noFill") == 0) {

				handler = anyTagHandler;

				// Non-pivot charts get an unfilled fill format on the shape at once, and the
				// importer is flagged so it knows that no-fill information was present.
				if(!precedingImporter.isPivot()){
					FillFormat filledFillFormat = new FillFormat();
					filledFillFormat.setFilled(false);		
					precedingImporter.shape.setFillFormat(filledFillFormat);
					precedingImporter.setHasNoFillInformation(true);
				}
			} else if (localName.compareTo("p") == 0) {
				
				handler = new ParagraphHandler(holderContext);
				
			} else if (localName.compareTo("pattFill") == 0) {

				handler = new PatternFillHandler(pictureContext);
			} else if (localName.compareTo("scene3d") == 0) {

				handler = new Scene3DTagHandler(pictureContext);
			} else if (localName.compareTo("solidFill") == 0) {

				handler = new SolidColorFillHandler(pictureContext);
			} else if (localName.compareTo("sp3d") == 0) {

				handler = new Shape3DTagHandler(pictureContext);
			} else {
				handler = null;
			}

			if (handler == null) {
				handler = anyTagHandler;
			}
			// Only top-level handlers get the result handler as parent; nested handlers keep
			// whatever parent their enclosing handler gives them.
			handler.setParent(parentHandler);
		} else {
			// A child element is resolved by the handler of its enclosing element; null falls back
			// to the general handler.
			handler = workingHandlers.lastElement().getHandler(localName);

			if (handler == null) {
				handler = anyTagHandler;
			}
		}

		// The handler is started before it is pushed, so it sits on top of the stack while its
		// children arrive.
		handler.start(localName, attrs);
		workingHandlers.push(handler);
	}

}
