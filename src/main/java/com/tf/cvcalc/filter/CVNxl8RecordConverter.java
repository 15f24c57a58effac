/*
 * Builds shape bounds from drawing anchor records. A client anchor is decoded into a cell-based
 * AnchorRect, and its leading flag is stored on the parent shape. Any other anchor is read as four
 * ints giving left, top, right and bottom for child bounds.
 */
package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.spreadsheet.doc.CVChildBounds;
import com.rensanor.io.DocumentSession;

import juvu.awt.Rectangle;

public class CVNxl8RecordConverter extends CVRecordConverter {
    
	public CVNxl8RecordConverter(DocumentSession ds) {
		super(ds);
	}

	@Override
	public com.tf.drawing.ShapeBounds createBounds(MsofbtAnchor anchor, IShape parentShape) {
        byte[] anchorData = anchor.m_anchor;
        
        com.tf.drawing.ShapeBounds eb = null;
        if (anchor instanceof MsofbtClientAnchor) {
            // Layout: a flag at 0, shorts at 2 and 4, an int at 6, shorts at 10, 12, 14 and 20,
            // and an int at 16. anchorData therefore needs at least 22 bytes.
            int flag    = CVRecordConverter.readShort(anchorData, 0);

            int nLeft   = CVRecordConverter.readShort(anchorData, 2);
            int nRight  = CVRecordConverter.readShort(anchorData, 4);
            
            int nColumn = CVRecordConverter.readInt(anchorData, 6);
            int nRow    = CVRecordConverter.readShort(anchorData, 10);
            int nLCX    = CVRecordConverter.readShort(anchorData, 12);

            int nLastColumn = CVRecordConverter.readInt(anchorData, 16);
            int nLastRow    = CVRecordConverter.readShort(anchorData, 20);
            int nLastLCX    = CVRecordConverter.readShort(anchorData, 14);
            // nRight, nRow, nLastRow and nLastLCX are divided by 32 with integer division, so 100
            // becomes 3; the other values are passed as read.
            AnchorRect a = new AnchorRect( nColumn, nRow/32, nLeft, nRight/32, nLastColumn, nLastRow/32, nLCX, nLastLCX/32 );
            
            eb = new ShapeBounds(a);

    		// parentShape must not be null on this path.
    		parentShape.put(IShape.CLIENT_ANCHOR_ID, new Integer( flag));

        } else {
            int left = CVRecordConverter.readInt(anchorData, 0);
            int top = CVRecordConverter.readInt(anchorData, 4);
            int right = CVRecordConverter.readInt(anchorData, 8);
            int bottom = CVRecordConverter.readInt(anchorData, 12);         
            // Width and height are the differences of the edges; for example, left 10 and right 50
            // give width 40.
            eb = new CVChildBounds(new Rectangle(left, top, right - left, bottom - top));
        }
        return eb;
    }
}
