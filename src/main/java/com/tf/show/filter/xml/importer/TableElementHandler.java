/*
 * Turns a table element into a table shape on the slide. Its start resets the shared
 * TableShapeHandler, gives it a new ShowTableShape with a Table root and sets the reader's
 * inTableCell flag. Its end swaps the table shape in for the current shape, links the cell
 * documents, then settles, registers and applies the table style. In every case it clears the
 * handler state and the flag.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.Table;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.StyleFormats;

import org.xml.sax.Attributes;

/**
 * This class handles the &lt;graphicData&gt; element.
 */
final class TableElementHandler extends BaseHandler {

    //-------------------------------------------------------------------------
    // initialization
    public TableElementHandler(PptxSlideReader parser) {
        super(parser, new String[]{"graphicData"});
    }

    //-------------------------------------------------------------------------
    // override methods
    //-------------------------------------------------------------------------
    @Override
    public final void startElement(String localName, Attributes atts) {
        PptxSlideReader reader = this.context;
        TableShapeHandler handler = reader.tableHandler;
        Table table = new Table(localName);

        handler.clearState();
        handler.tableShape = new ShowTableShape();
        handler.pushElement(table);

        // While set, ShapeTextHandler resolves each finished text body with resolver style 6 and
        // clears the reader's text document.
        reader.inTableCell = true;
    }

    @Override
    public final void endElement(String localName) {
        PptxSlideReader reader = this.context;
        TableShapeHandler tableHandler = reader.tableHandler;

        // The table is finished only when its Table root is on top of the handler's stack;
        // otherwise nothing is added, but the state below is still cleared.
        if (tableHandler.peekElement() instanceof Table) {
            
            ShowTableShape shape = tableHandler.getTableShape();
            
            // the table shape takes the place of the current shape on the slide
            IShape currentShape = reader.getCurrentShape();
            // The current shape's ID, bounds and placeholder property are read before it is
            // removed, since the table shape takes all three.
            ShapeBounds bounds = currentShape.getBounds();
            PlaceholderProperty ph = ShapePlaceholders.getPlaceholderProperty(currentShape);
            Slide slide = reader.currentSlide;
            long shapeId = currentShape.getShapeID();
            slide.getShapeList().removeShape(currentShape);
            shape.setShapeID(shapeId);
            slide.addShape(shape);
            
            shape.setContainer(slide);
            shape.setBounds(bounds); 
			// A placeholder goes into the shape's own client data, which is created when the shape
			// has none.
			if (ph != null) {
				// the placeholder information is kept in the client data.
				ShowClientData phProp = (ShowClientData) shape
						.getOwnObjectProperty(IShape.CLIENT_DATA);
				if (phProp == null) {
					phProp = new ShowClientData();
					shape.setClientData(phProp);
				}
				phProp.phProp = ph;
			}
			
			Slide currentSlide = reader.currentSlide;
            Master master = StyleFormats.getMasterOf(reader.getShowDoc(), currentSlide);
			
			// Each cell's text document is given the table shape as its shape object.
			for(TableRow row : shape.getTableRowList()){
			    for(TableCell cell : row.getTableCellList()){
			        cell.getTextBody().doc.setShapeObject(shape);
			    }
			}
			
			TableProperties props = shape.getTableProperties();
            TableStyleID id = props.getTableStyleId();
            TableStyleIDList sl = null;
            
            // without a usable style id the table falls back to Theme_8
            if (id == null) {
                sl = TableStyleIDList.Theme_8;
                props.setTableStyleId(sl);
            } else {
                // A known id keeps its style; an unknown id with a temporaryID leaves sl null, so
                // no built-in style is created and the id stays as read.
                sl = id.getTableStyleID();
                if (sl == null && id.temporaryID == null) {
                    sl = TableStyleIDList.Theme_8;
                    props.setTableStyleId(sl);
                }
            }
            
            if(sl != null){
                // register the table style
                ClassLoader cl = this.getClass().getClassLoader();
    			DefaultTableStyle style = null;
    			// The factory receives this class's loader, the style id and the slide's master; a
    			// null result registers nothing.
    			style = TableStyleFactory.createTableStyle(cl, sl, master);
    			if(style != null) {
    				reader.getShowDoc().getTableStyles().addTableStyle(sl, style);
    			}
            }
            
            TableStyleHandler.applyAllStyle(shape);

            // Reader state is reset only after a finished table.
            reader.resetState();
        }

        // Runs for finished and unfinished tables alike, so text read afterwards is not treated as
        // cell text.
        tableHandler.clearState();

        reader.inTableCell = false;
        return;
    }
}
