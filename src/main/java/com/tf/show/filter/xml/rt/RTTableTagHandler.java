/*
 * Reads a table XML fragment with SAX and records table flags, the table style id and per-cell
 * fill kinds on a ShowTableShape. Most elements are handled directly by name while rows and cells
 * are counted, so the table must already contain the rows and cells the fragment describes. A
 * gradFill opens a DrawingML gradient handler on a stack, and elements that match no name are
 * offered to the handler on top. When a gradient closes with nothing nested open, its result
 * becomes the table's fill. Fill elements leave a fill kind in fillType, which is copied into the
 * current cell when its tcPr closes and then cleared.
 */
package com.tf.show.filter.xml.rt;

import com.tf.common.openxml.OpenXmlStrings;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.filter.ShowParseStep;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RTTableTagHandler extends DefaultHandler implements ShowParseStep{
    
    private ShowTableShape table;
    /**
     * Last fill kind seen; when a tcPr closes, only NoFill and GradientFill are copied into that
     * cell, and then it is reset to null.
     */
    private TableFillContext.FillType fillType;
    private ArrayList<String> borderLines;
    /**
     * True only between the start and end of tableStyleId, so characters collects that element's
     * text and nothing else.
     */
    private boolean readingStyleId = false;
    /**
     * SAX may deliver text in several chunks, so the id is built up here and emptied at each
     * tableStyleId start.
     */
    private StringBuilder styleIdText = new StringBuilder();
    /**
     * Set inside lnR, lnB, lnL, lnT, lnBlToTr and lnTlToBr so that a noFill there describes the
     * border and not the cell fill.
     */
    private boolean inBorderLine = false;
    /**
     * Both start at -1; each tr increments rowIndex and resets cellIndex, and each tc increments
     * cellIndex, so the first cell of the first row is row 0, cell 0.
     */
    private int rowIndex = -1;
    private int cellIndex = -1;
    private InputStream input;
    
    private Stack<ElementHandler<?>> handlerStack = new Stack<ElementHandler<?>>();
	public RTTableTagHandler(ShowTableShape table, InputStream inputStream){
		this.table = table;
		this.input = inputStream;
		this.borderLines = new ArrayList<String>();
	}
	
	@Override
	public final void parse() throws IOException, SAXException {
		// The parser comes from a shared pool and is handed back in the finally block, even when
		// parsing throws.
		SAXParser sp = OpenXmlStrings.acquireParser();
		try {
			sp.parse(input, this);
		} finally {
			OpenXmlStrings.releaseParser(sp);
		}
	}
	
    /**
     * Collects the style id text. At the end of tableStyleId one leading "{" and one trailing "}"
     * are stripped from the style id. For example, "{X}" is stored as "X".
     */
    public void characters(char[] ch, int start, int length) {
        if (readingStyleId){
            styleIdText.append(ch, start, length);
        }
    }
	public void startDocument() {
	}	
	
	public void endDocument() {
	}
	
	public void endElement(String uri, String localName, String qName) {
        // A nested element under the gradient handler is finished and popped, and the name checks
        // below are skipped.
        if (handlerStack.size() > 1) {
            (handlerStack.lastElement()).end(localName);
            handlerStack.pop();
            return;
        } 

        if (localName.equals("tblPr")) {
        } else if (localName.equals("tableStyleId")) {
            readingStyleId = false;
            String s = styleIdText.toString();
            if (s.startsWith("{")){
                s = s.substring(1);
            }
            if (s.endsWith("}")){
                s = s.substring(0, s.length()-1);
            }
            table.getTableProperties().setTableStyleId(s);
        } else if (localName.equals("lnR") || localName.equals("lnB") || localName.equals("lnL") || localName.equals("lnT")
                || localName.equals("lnBlToTr") || localName.equals("lnTlToBr")) {
            inBorderLine = false;
        } else if (localName.equals("tr")) {
        } else if (localName.equals("tc")) {
        } else if (localName.equals("tcPr")) {
            // The cell is looked up through the row and cell counters, so it must already exist in
            // the table's lists; the second tc of the third tr is row 2, cell 1.
            TableCell cell = (TableCell)((TableRow)table.getTableRowList().get(rowIndex)).getTableCellList().get(cellIndex);
            TableFillContext fc = cell.getTableCellProperties().getFillContext();
            // Any other fill kind, such as SolidFill or PatternFill, leaves the cell's fill type
            // unchanged.
            if (fillType == FillType.NoFill){
                fc.fillType = FillType.NoFill;
            } else if (fillType == FillType.GradientFill){
                fc.fillType = FillType.GradientFill;
            }
            fillType = null;
        } else if (localName.equals("gradFill") && handlerStack.lastElement().getObject() instanceof DrawingMLCTGradientFillProperties){
            // The table fill is cleared before the handler finishes, and then the gradient built
            // from its fill context is set.
            table.setFillFormat(null);
            handlerStack.lastElement().end(localName);
            
            FillFormat gradient = ((GradientFillHandler) handlerStack.lastElement()).fillContext.toFillFormat();
            table.setFillFormat(gradient);
            handlerStack.pop();   
        }
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
        ElementHandler<?> h = null;
        
        if(localName.equals("tblPr")){
            TableProperties tp = table.getTableProperties();
            // Only an attribute whose value is exactly "1" turns a flag on; firstRow="1"
            // bandCol="0" sets just the first-row flag, and no flag is ever turned off here.
            for(int i=0; i<attributes.getLength(); i++) {
                String value = attributes.getValue(i);
                if(value.equals("1")){
                    value = attributes.getLocalName(i);
                    if (value.equals("firstRow")){
                        tp.setFirstRow(true);
                    } else if (value.equals("firstCol")){
                        tp.setFirstColumn(true);
                    } else if (value.equals("lastRow")){
                        tp.setLastRow(true);
                    } else if (value.equals("lastCol")){
                        tp.setLastColumn(true);
                    } else if (value.equals("bandRow")){
                        tp.setBandedRows(true);
                    } else if (value.equals("bandCol")){
                        tp.setBandedColumns(true);
                    }
                }
            }
        } else if (localName.equals("tableStyleId")) {
            readingStyleId = true;
            styleIdText.setLength(0);
        } else if (localName.equals("tr")) {
            rowIndex++;
            cellIndex = -1;
        } else if (localName.equals("tc")) {
            cellIndex++;
        } else if (localName.equals("tcPr")) {
        } else if (localName.equals("blipFill")) {
            fillType = FillType.PictureFill;
        } else if (localName.equals("gradFill")) {
            fillType = FillType.GradientFill;
            // A gradFill always gets a fresh handler pushed, and its nested elements reach that
            // handler through the fallback branch below.
            h = new GradientFillHandler(new DrawingMLImportContext(Type.PICTURE, null));
        } else if (localName.equals("noFill")) {
            if (!inBorderLine){
                fillType = FillType.NoFill;
            }
        } else if (localName.equals("pattFill")) {
            fillType = FillType.PatternFill;
        } else if (localName.equals("solidFill")) {
            fillType = FillType.SolidFill;
        } else if (localName.equals("lnR") || localName.equals("lnB") || localName.equals("lnL") || localName.equals("lnT")
                || localName.equals("lnBlToTr") || localName.equals("lnTlToBr")) {
            borderLines.add(localName);
            inBorderLine = true;
        } else {
            //There are elements other than listed in the above. 
            //They are handed to the handler on top of the stack.
            if(handlerStack.size() > 0 && handlerStack.lastElement() != null){
                // If the top handler has no handler for this name, nothing is pushed for the
                // element.
                h = (handlerStack.lastElement()).getHandler(localName);
            }
        }
        // Only a handler obtained above is started and pushed; elements matched by name, other
        // than gradFill, push nothing.
        if( h != null ){
            h.start(localName, attributes);
            handlerStack.push(h);
        }
	}
}
