/*
 * Reads the attributes of a body-properties element into a new TextFormat and stores it in the
 * shared ShapeProperties state on start, then hands that same format to the parent shape on end.
 * The anchor and anchorCtr attributes can arrive in any order, so they are first collected into
 * fields and combined only after every attribute has been seen. Placeholder parents are treated
 * differently: a null wrap value sets no column spacing on them, and they receive no default
 * anchor, so absent values are not forced onto them.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ItemSet;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * The handler about 'a:bodyPr'
 */
final class BodyPropertiesHandler extends BaseShapeHandler{
    
    public BodyPropertiesHandler(ThemeContentHandler context){
        super(context, new String[0]);
    }
    
    /**
     * Raw anchor value and parsed anchorCtr flag of the current element; both stay null when the
     * attribute is absent, and both are reset at each start so values from an earlier element
     * never carry over.
     */
    private String anchor = null;
    private Boolean anchorCentered = null;
    
    @Override
    public final void startElement(String namesapce, Attributes attrs) {
        boolean placeholder = false;
        ShapeProperties s = getState();
        // A fresh format for each element, so attributes missing here keep the TextFormat defaults
        // rather than values from a previous body element.
        TextFormat tf = new TextFormat();
        
        IShape parent = getParentShape();
        if (ShapePlaceholders.isPlaceholderShape(parent)) {
            placeholder = true;
        }
        
        anchor = null;
        anchorCentered = null;
        
        for (int i = 0, size = attrs.getLength(); i < size; ++i) {
            String val = attrs.getValue(i);
            String aname = attrs.getLocalName(i);
            
            // An attribute without a value is skipped, except that on a non-placeholder shape a
            // valueless wrap still resets column spacing to 0.
            if (val == null) {
                if ("wrap".equals(aname) && !placeholder) {
                    // reset the default value
                    tf.setColumnSpacing(0);
                }
                continue;
            }
            
            if ("rot".equals(aname)) {
                DrawingMLSTAngle angle = DrawingMLSTAngle.parse(val);
                // The parsed angle is stored in quarter turns: 180 degrees gives 2.0 and 45
                // degrees gives 0.5.
                double degrees = angle.toDegrees()/90.0;
                tf.setIndent(degrees);
            } else if ("vert".equals(aname)) {
                DrawingMLSTTextVerticalType verticalType = DrawingMLSTTextVerticalType.fromName(val);
                // An unknown vertical type name gives null and leaves the text direction unset.
                if(verticalType != null){
                    tf.setTextDirection(verticalType.value);
                }
            } else if ("wrap".equals(aname)) {
                if(val.equals("square") || !val.equals("none")){
                    tf.setColumnSpacing(0);
                }else{
                    tf.setColumnSpacing(2);
                }
            } else if ("lIns".equals(aname)) {
                tf.setTopMargin(UnitConverter.roundConvertedInt(Integer.parseInt(val), 3, 2));
            } else if ("tIns".equals(aname)) {
                tf.setLeftMargin(UnitConverter.roundConvertedInt(Integer.parseInt(val), 3, 2));
            } else if ("rIns".equals(aname)) {
                tf.setBottomMargin(UnitConverter.roundConvertedInt(Integer.parseInt(val), 3, 2));
            } else if ("bIns".equals(aname)) {
                tf.setRightMargin(UnitConverter.roundConvertedInt(Integer.parseInt(val), 3, 2));
            } else if ("numCol".equals(aname)) {
                DrawingMLSTTextColumnCount stc = DrawingMLSTTextColumnCount.parse(val);
                tf.setIntProperty(TextFormat.clipText, stc.value);
                // flag the document as using multiple text columns
                ItemSet itemSet = context.importer.getShowDoc().getFrameworkContext();
                int cols = stc.value.intValue();
                // Only a count above one marks the document, and the key is added once however
                // many shapes use columns.
                if (cols > 1 && !itemSet.contains(ContextKey.MULTI_COLUMN_TEXT)) {
                    itemSet.add(ContextKey.MULTI_COLUMN_TEXT);
                }
            } else if ("spcCol".equals(aname)) {
                DrawingMLSTPositiveCoordinate32 coord32 = DrawingMLSTPositiveCoordinate32.parse(val);
                int points = coord32.value.intValue();
                tf.setIntProperty( TextFormat.lineSpacing, points);
                
            } else if ("fromWordArt".equals(aname)) {
                boolean fromWordArt = parseBoolean(val);
                tf.setBooleanProperty(TextFormat.fromWordArt, fromWordArt);
            } else if ("anchor".equals(aname)) {
                anchor = val;
            } else if ("anchorCtr".equals(aname)) {
                anchorCentered = parseBoolean(val);
            }
        }
        
        // Anchor values other than t, ctr or b fall through every branch and leave rotation at 0.
        // Example: anchor b with anchorCtr 1 gives 5, anchor ctr with anchorCtr 0 gives 1, and
        // anchor t alone gives 0.
        if(anchor != null){
            boolean isAnchorTop = anchor.equals("t");
            boolean isAnchorCtr = anchor.equals("ctr");
            boolean isAnchorBottom = anchor.equals("b");
            
            // top, center and bottom map to 0-2, or to 3-5 when centered
            int rotation = 0;
            if(anchorCentered != null){
                if(anchorCentered){
                    if(isAnchorTop){
                        rotation = 3;
                    }else if(isAnchorCtr){
                        rotation = 4;
                    }else if(isAnchorBottom){
                        rotation = 5;
                    }
                }else{
                    if(isAnchorTop){
                        rotation = 0;
                    }else if(isAnchorCtr){
                        rotation = 1;
                    }else if(isAnchorBottom){
                        rotation = 2;
                    }
                }
            }else{
                if(isAnchorTop){
                    rotation = 0;
                }else if(isAnchorCtr){
                    rotation = 1;
                }else if(isAnchorBottom){
                    rotation = 2;
                }
            }
            tf.setRotation(rotation);
        }else if(!placeholder && anchorCentered == null){
            tf.setRotation(0);
        }
        // The format goes into the shared state so that endElement can apply it to the parent
        // shape.
        s.textFormat = tf;
    }

    @Override
    public final void endElement(String namespace) {
        // Depending on the importer setting, the format is stored either among the shape's own
        // object properties under BODY_TEXT_FORMAT, which needs the parent to be a DefaultShape or
        // the cast throws, or directly as the shape's text format.
        if (context.importer.useOwnObjectProperty) {
            ((DefaultShape)getParentShape()).setOwnObjectProperty(IShape.BODY_TEXT_FORMAT, getState().textFormat);
        } else {
            getParentShape().setTextFormat(getState().textFormat); //bodyPr
        }
    }
}
