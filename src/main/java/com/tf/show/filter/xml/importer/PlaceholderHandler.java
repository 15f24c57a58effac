package com.tf.show.filter.xml.importer;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShapePlaceholders;

import org.xml.sax.Attributes;

/**
 * For nvPr, attaches placeholder type, size, index and orientation to the current shape. It also
 * sets the text type of a newly created text document.
 */
final class PlaceholderHandler extends BaseHandler {
    
    public PlaceholderHandler(PptxSlideReader context) {
        super(context, new String[] {"nvPr"});
    }

    @Override
    public final void startElement(String qname, Attributes atts) {

        // check the type of a placeholder.
        String strType = atts.getValue("type");
        String strSize = atts.getValue("sz");
        String strIdx = atts.getValue("idx");
        String strOrient = atts.getValue("orient");

        int type = PlaceholderMapper.toPlaceholderType(strType);
        int size = PlaceholderMapper.toPlaceholderSize(strSize);
        // Only orient="vert" gives 1. A missing value or any other value gives 0.
        int vertical = strOrient != null && strOrient.equals("vert") ? 1 : 0;

        // placeholder index; -3 when it cannot be parsed.
        int idx = 0;
        if (strIdx != null) {
            // A missing idx stays 0. A present idx becomes -3 and is overwritten only if parsing
            // succeeds: idx="4" gives 4, while idx="x" gives -3.
            idx += -3;
            try {
                idx = Integer.valueOf(strIdx);
            } catch (Throwable e) {}
        }

        // set placeholder to the shape
        DefaultShape shape = (DefaultShape) context.getCurrentShape();
        PlaceholderProperty pProp = new PlaceholderProperty(type, size, idx, vertical);

        // Existing client data keeps its other fields, and only its placeholder property is
        // replaced.
        if (shape.isDefined(IShape.CLIENT_DATA)) {
        	ShowClientData data = (ShowClientData) shape.getClientData();
        	data.phProp = pProp;
        } else {
        	ShowClientData data = new ShowClientData(pProp);
            // add client data
            shape.setClientData(data);
        }
        
        // get shape type
        int shapeType = shape.getShapeType();

        // No text type is set for shape type 75, the type PictureFrameHandler pushes, or for a shape
        // that already has a text document.
        if (!context.hasTextDocument() && shapeType != 75) {
            DefaultStyledDocument textDoc = context.initTextDocument(false);
            
            int textType = ShapePlaceholders.getStyleRefIndex(type, size);
            
            // For type 2 with size 2 (BODY and QUARTER in PlaceholderMapper), idx 3 overrides the
            // style index with 1 and idx 4 overrides it with 7.
            if (type == 2 && size == 2 && idx == 3) {
                textType = 1;
            } else if (type == 2 && size == 2 && idx == 4) {
                textType = 7;
            }
            
            // set text type
            textDoc.setTextType(textType);
        }
    }


}
