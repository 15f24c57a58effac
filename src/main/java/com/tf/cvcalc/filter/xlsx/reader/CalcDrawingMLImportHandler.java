package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.framework.context.ContextKey;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.SchemeColorResolver;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.FontReferenceHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GraphicalObjectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupShapePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupTransform2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.NonVisualConnectorPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PictureLockingHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Point2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PositiveSize2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.RelativeRectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Scene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Shape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapeStyleHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StretchInfoHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.StyleMatrixRefHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextListStyleHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Transform2DHandler;

import org.xml.sax.Attributes;

/**
 * Spreadsheet DrawingML handler
 *
 */
public class CalcDrawingMLImportHandler extends DrawingMLImportHandler {
	
	/**
	 * Resolves scheme color names. Package-visible so the result handler can reach it through its
	 * owner.
	 */
	SchemeColorResolver schemeColorGetter = null;
    /**
     * Context for connector properties and text bodies, backed by a blip store tied to the
     * preceding importer's book. All other root tags use pictureContext.
     */
    private DrawingMLImportContext holderContext = null;
	private ElementHandler<?> parentHandler = null;
    private ElementHandler<?> anyTagHandler = null;
	private DrawingMLImportContext pictureContext;
	/**
	 * Importer whose current shape, sheet and maps receive the parsed results.
	 */
	DrawingMLGeneralDrawingImporter precedingImporter;

	/** Constructor */
    public CalcDrawingMLImportHandler(DrawingMLImportContext drawingContext, ElementHandler<?> anyTagHandler, SchemeColorResolver schemeColorGetter, DrawingMLGeneralDrawingImporter drawingImporter) {
		// The drawing importer needs a sheet with a book already set, because the holder context's
		// blip store is built from them below.
		super(drawingContext, anyTagHandler);
		pictureContext = drawingContext;
		precedingImporter = drawingImporter;
		holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER,
				new CVDrawingMLBlipStore(precedingImporter, precedingImporter.sheet.getBook()));
        // Every root handler reports its end to this handler, which writes into precedingImporter.
        this.parentHandler = new CalcDrawingMLImportHandler$CalcDrawingMLResultHandler(this);
		this.schemeColorGetter = schemeColorGetter;
		
        // If no fallback handler is supplied, unknown tags go to a general handler on the picture
        // context.
        if (anyTagHandler != null) {
            this.anyTagHandler = anyTagHandler;
        } else {
            this.anyTagHandler = new DrawingMLCTTagGeneralHandler(pictureContext);
        }
    }

	/**
	 * Only the outermost element picks its handler by name. Nested elements ask the handler on top
	 * of the stack. Any element with no match falls back to anyTagHandler.
	 */
	@Override
	public void start(String uri, String localName, Attributes attributes) {
		ElementHandler<?> handler = null;
		// perform root tag handler assignment
		if (workingHandlers.size() == 0) {
			// Root names are split by first letter: names before 'm' are matched in the first
			// chain, all others in the second. A new root tag must go into the chain for its first
			// letter or it is never matched. An empty localName throws here.
			char c = localName.charAt(0);
			if (c < 'm') {
				if (0 == localName.compareTo("blip")) {
					handler = new BlipTagHandler(pictureContext);
				} else if (0 == localName.compareTo("blipFill")) {
					handler = new BlipFillPropertiesHandler(pictureContext);
				} else if (0 == localName.compareTo("cNvCxnSpPr")) {
					handler = new NonVisualConnectorPropertiesHandler(holderContext);
				} else if (0 == localName.compareTo("effectLst")) {
					handler = new EffectListHandler(pictureContext);
				} else if (0 == localName.compareTo("ext")) {
					handler = new PositiveSize2DHandler(pictureContext);
				} else if (0 == localName.compareTo("fontRef")) {
					handler = new FontReferenceHandler(pictureContext);
				} else if (0 == localName.compareTo("gradFill")) {
					handler = new GradientFillHandler(pictureContext);
				} else if (0 == localName.compareTo("graphic")) {
					handler = new GraphicalObjectHandler(pictureContext, this.anyTagHandler);
				} else if (0 == localName.compareTo("grpSpPr")) {
					handler = new GroupShapePropertiesHandler(pictureContext);
				} else if (0 == localName.compareTo("lstStyle")) {
					handler = new TextListStyleHandler(pictureContext);
				} else if (0 == localName.compareTo("ln")) {
					handler = new LinePropertiesHandler(pictureContext);
				} else if (0 == localName.compareTo("lnRef")
						|| 0 == localName.compareTo("fillRef")
						|| 0 == localName.compareTo("effectRef")) {
					handler = new StyleMatrixRefHandler(pictureContext);
				} else if ("grpFill".equals(localName)) {
					handler = this.anyTagHandler;
					FillFormat fill = new FillFormat();
					fill.setBooleanProperty(IShape.USE_GROUP_FILL, true);
					precedingImporter.shape.setFillFormat(fill);
				}
			} else {
				// A root noFill replaces the shape's fill with an unfilled format.
				if (0 == localName.compareTo("noFill")) {
					handler = this.anyTagHandler;
					FillFormat fill = new FillFormat();
					fill.setFilled(false);
					precedingImporter.shape.setFillFormat(fill);
				} else if (0 == localName.compareTo("off")) {
					handler = new Point2DHandler(pictureContext);
				} else if (0 == localName.compareTo("pattFill")) {
					handler = new PatternFillHandler(pictureContext);
				} else if (0 == localName.compareTo("picLocks")) {
					handler = new PictureLockingHandler(pictureContext);
				} else if (0 == localName.compareTo("scene3d")) {
					handler = new Scene3DTagHandler(pictureContext);
                } else if (0 == localName.compareTo("solidFill")) {
					handler = new SolidColorFillHandler(pictureContext);
				} else if (0 == localName.compareTo("sp3d")) {
					handler = new Shape3DTagHandler(pictureContext);
				} else if (0 == localName.compareTo("spPr")) {
					handler = new ShapePropertiesTagHandler(pictureContext);
				} else if (0 == localName.compareTo("srcRect")) {
					handler = new RelativeRectHandler(pictureContext);
				} else if (0 == localName.compareTo("stretch")) {
					handler = new StretchInfoHandler(pictureContext);
				} else if (0 == localName.compareTo("style")) {
					handler = new ShapeStyleHandler(pictureContext);
				} else if (0 == localName.compareTo("txBody")) {
					handler = new TextBodyHandler(holderContext);
				} else if (0 == localName.compareTo("xfrm")) {
					// Under grpSpPr, xfrm is a group transform carrying the child offset and
					// extent; under any other parent it is a plain transform. getParent() must
					// return a non-null name here.
					if (precedingImporter.getParent().equals("grpSpPr")) {
						handler = new GroupTransform2DHandler(pictureContext);
					} else {
						handler = new Transform2DHandler(pictureContext);
					}
				}
			}
			if (handler == null) {
				handler = this.anyTagHandler;
			}
			// Root handlers are parented to the result handler, so their element end is applied
			// through notifyElementEnd.
			handler.setParent(parentHandler);
		} else {
			// A nested grpFill also replaces the shape's fill before the child handler is looked
			// up. The fill is replaced even when no handler matches.
			if ("grpFill".equals(localName)) {
				FillFormat fill = new FillFormat();
				fill.setSecondaryIntValue(12);
				precedingImporter.shape.setFillFormat(fill);
			}
			handler = this.workingHandlers.lastElement().getHandler(localName);
			if (handler == null)
				handler = this.anyTagHandler;
		}
		
		// duotone is recorded as unsupported at any depth, yet it is still parsed by the handler
		// chosen above.
		if (localName.compareTo("duotone") == 0) {
			precedingImporter.fillUnsupportedList(ContextKey.UNSUPPORTED_DUOTONE);
		}
		handler.start(localName, attributes);
		// The handler is pushed only after start returns, so it is on top of the stack for its own
		// children.
		this.workingHandlers.push(handler);
	}
}
