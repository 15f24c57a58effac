/*
 * Records values from the child elements of a client-data XML element while it is parsed. start
 * pushes each element name and end pops it, so character data is assigned according to the
 * innermost open element. Row and Column are parsed as integers and the alignments are kept as
 * strings. Anchor text is turned into ShapeBounds anchored to cells, using the sheet's pixel
 * sizes. The getters expose the results after parsing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.spreadsheet.doc.Sheet;

import java.util.Stack;

import org.xml.sax.Attributes;

public class ClientDataHandler implements OpenXmlElementHandler {

	private int row;
	private int col;
	public String textHAlign;
	public String textVAlign;
	private boolean visible;
	private ShapeBounds shapeBounds;
	private Stack<String> stack = new Stack<String>();
	private Sheet sheet;
	
	public ClientDataHandler(Sheet sheet){
		this.sheet = sheet;
	}
	
	/**
	 * Expects eight comma-separated integers once newlines and spaces are removed. Indexes 0, 2, 4
	 * and 6 are row1, col1, row2 and col2, and each following index is a pixel offset. Row offsets
	 * are scaled to 1024 units of the row size and column offsets to 256 units of the column size.
	 * For example, 10 pixels into a 20-pixel row gives 10*1024/20 = 512. Any failure, such as
	 * fewer parts, non-numeric text or a zero size, is swallowed and leaves shapeBounds as it was.
	 */
	private void createBounds(String bounds){
		try {			
			bounds = bounds.replaceAll("\n", "");
			bounds = bounds.replaceAll(" ", "");

			String arr[] = bounds.split(",");
			
			int col1 = Integer.parseInt(arr[2]);  
			int col2 = Integer.parseInt(arr[6]);
			
			int row1 = Integer.parseInt(arr[0]);
			int row2 = Integer.parseInt(arr[4]);
			
			// Pixel offsets are scaled to fractions of the cell size (1024 and 256 units)
			int row1RowSize = getRowColSize(row1, false);
			int y1 = ( Integer.parseInt(arr[1]) * 1024) / row1RowSize;
			int row2RowSize = getRowColSize(row2, false);
			int y2 = (Integer.parseInt(arr[5]) * 1024) / row2RowSize;
			int col1ColSize = getRowColSize(col1, true);
			int x1 = (Integer.parseInt(arr[3]) * 256) / col1ColSize;
			int col2ColSize = getRowColSize(col2, true);
			int x2 = (Integer.parseInt(arr[7]) * 256) / col2ColSize;
			
			AnchorRect anchor = new AnchorRect(col1, x1, row1, y1, col2, x2, row2, y2);
			shapeBounds = new ShapeBounds(anchor);
			
		} catch (Exception e) {
			
		}			
	}
	
	/**
	 * Returns the size at scale 1 that createBounds uses as its divisor.
	 */
	private int getRowColSize(int index, boolean isColumn){
		int size = 0;
		if(isColumn)
			size = sheet.getColumnPixels(index, (float)1, false);
		else
			size = sheet.getColumnModel().getScaledSizeAt(index, (float)1);
		return size;
	}
	
	@Override
	public void charactersForNsHandler(char[] ch, int offset, int length) {
		String value = new String(ch, offset, length);
		
		// Row and Column text that is not an integer throws from here, unlike Anchor, whose
		// failures createBounds catches.
		if(stack.peek().equals("Row")){
			row = Integer.parseInt(value);
		}
		else if(stack.peek().equals("Column")){
			col = Integer.parseInt(value);
		}
		else if(stack.peek().equals("TextHAlign")){
			textHAlign = value;
		}
		else if(stack.peek().equals("TextVAlign")){
			textVAlign = value;
		}
		else if(stack.peek().equals("Anchor")){
			createBounds(value);
		}
	}

	@Override
	public void end(String uri, String name) {
		// Visibility depends only on a Visible element ending; its text is never read.
		if(name.equals("Visible"))
        	visible = true;
		stack.pop();
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}
	
	public ShapeBounds getShapeBouds(){
		return shapeBounds;
	}
	
	public boolean isVisible(){
		return visible;
	}

	@Override
	public void start(String uri, String name, Attributes attrs) {
		stack.push(name);
	}	
}
