/*
 * Reads a pattern fill: the "prst" preset name plus at most one foreground ("fgClr") and one
 * background ("bgClr") colour. Each colour is parsed by a ColorHandler. For PICTURE contexts,
 * start fills a FillFormatContext with fill type 1 and an image index mapped from the preset.
 * notifyElementEnd then writes each colour and its alpha into that context. For other context
 * types, the DrawingMLCTColor objects go onto the DrawingMLCTPatternFillProperties model instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.PatternTypeMap;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * For pattern fill handling of the parent element.<br>
 *
 * This class makes a "PatternFill" element handler which can handle "fgClr"
 * and "bgClr" elements.<br>
 *
 * For more information about the "PatternFill" element, please see the OOXML
 * documentation.
 */

public final class PatternFillHandler extends ElementHandler<DrawingMLCTPatternFillProperties> {

    /**
     * Null after construction; start sets it only for PICTURE contexts, and the picture branch of
     * notifyElementEnd writes into it.
     */
    public FillFormatContext fillFormat;
    /**
     * Each colour flag lets only its first element get a handler, so a repeated "fgClr" or "bgClr"
     * returns null and the first colour stays.
     */
    private boolean fgClrAdded = false;
    private boolean bgClrAdded = false;

    /**
     * Creates a PatternFill handler instance.
     *
     * @param context    the DrawingML context
     */
    public PatternFillHandler(DrawingMLImportContext context) {
        super(context);
        fillFormat = null;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#getNewHandler(java.lang.String)
     */
    @Override
    public final ElementHandler getNewHandler(String tagFullName) {

        ElementHandler childHandler;
        // Both colours use ColorHandler, which notifyElementEnd depends on when it casts the child
        // in picture mode.
        if (tagFullName.equals("fgClr")) {
            // "fgClr"
            if (fgClrAdded) {
                return null;
            }

            childHandler = new ColorHandler(getContext());
            childHandler.setParent(this);
            fgClrAdded = true;
            return childHandler;
        } else if (tagFullName.equals("bgClr")) {
            // "bgClr"
            if (bgClrAdded) {
                return null;
            }

            childHandler = new ColorHandler(getContext());
            childHandler.setParent(this);
            bgClrAdded = true;
            return childHandler;
        }
        // Any tag other than the two colours gets no handler.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.ElementHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.ElementHandler)
     */
    @Override
    public final void notifyElementEnd(String tagFullName, ElementHandler childHandler) {

        Type type = getContext().type;
        // The branch follows the context type, as in start, so fillFormat is set whenever this
        // branch runs.
        if (type == Type.PICTURE) {
            if (tagFullName.equals("fgClr")) {
                // "fgClr"
                ColorHandler colorHandler = (ColorHandler) childHandler;
                // The alpha from pictureContext is divided by 255.0 to give a 0 to 1 fraction; for
                // example, 255 gives 1.0 and 128 gives about 0.502.
                fillFormat.fillColor = colorHandler.pictureContext.toColor();
                fillFormat.alpha = colorHandler.pictureContext.getAlpha() / 255.0;
            } else if (tagFullName.equals("bgClr")) {
                // "bgClr"
                ColorHandler colorHandler = (ColorHandler) childHandler;
                // The background colour goes to the second colour and alpha slots, using the same
                // 255 scaling as the foreground.
                fillFormat.secondColor = colorHandler.pictureContext.toColor();
                fillFormat.secondAlpha = colorHandler.pictureContext.getAlpha() / 255.0;
            }
        } else {
            // Outside picture mode, the colour models are stored unchanged, and any alpha stays
            // inside them.
            if (tagFullName.equals("fgClr")) {
                // "fgClr"
                object.fgClr = (DrawingMLCTColor) childHandler.getObject();
            } else if (tagFullName.equals("bgClr")) {
                // "bgClr"
                object.bgClr = (DrawingMLCTColor) childHandler.getObject();
            }
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        object = new DrawingMLCTPatternFillProperties();

        // "prst"
        String value = attributes.getValue("prst");
        if (value != null) {
            object.prst = value;
        }

        // The picture setup runs after "prst" has been parsed, so the preset can be mapped to an
        // image index below.
        Type type = getContext().type;
        if (type == Type.PICTURE) {
            fillFormat = new FillFormatContext();
            fillFormat.fillType = 1;

            if (object.prst != null) {
                // The preset name is first turned into a pattern id by PatternTypeMap, then the
                // context's handler maps it to an image index; with no "prst", imageIndex is left
                // unset.
                byte imageIndex = PatternTypeMap.getPatternId(object.prst);
                fillFormat.imageIndex = getContext().handler.getImageIndexFromPatternIndex(imageIndex);
            }
        }
    }
}
