/*
 * Builds a table model from table XML SAX events by keeping a stack of TableElement objects.
 * startElement asks createElement for a child object chosen by the type of the element on top of
 * the stack and by the tag name, converts the tag's attributes to typed values, and pushes it.
 * endElement pops the object and hands it either to tableShape (properties, grid and rows) or to
 * the element now on top. characters collects a table style id's text. Nothing here assigns
 * tableShape or pushes the first element, so a caller must do both before parsing and read
 * getTableShape afterwards.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.Table;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCell3D;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineEndProperties;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.style.Bevel;
import com.tf.show.doc.table.style.StyleMatrixReference;
import com.tf.show.doc.table.style.TableBackgroundStyle;
import com.tf.show.doc.table.style.TableCellBorderStyle;
import com.tf.show.doc.table.style.TablePartStyle;
import com.tf.show.doc.table.style.TableStyle;
import com.tf.show.doc.table.style.TableStyleCellStyle;
import com.tf.show.doc.table.style.TableStyleList;
import com.tf.show.doc.table.style.TableStyleTextStyle;
import com.tf.show.doc.table.style.ThemeableLineStyle;
import com.tf.show.doc.table.type.STBevelPresetType;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STLineCap;
import com.tf.show.doc.table.type.STLineEndLength;
import com.tf.show.doc.table.type.STLineEndType;
import com.tf.show.doc.table.type.STLineEndWidth;
import com.tf.show.doc.table.type.STOnOffStyleType;
import com.tf.show.doc.table.type.STPenAlignment;
import com.tf.show.doc.table.type.STPresetMaterialType;
import com.tf.show.doc.table.type.STTextHorzOverflowType;
import com.tf.show.util.UnitConverter;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Read table shape.
 */
public final class TableShapeHandler
    extends BaseHandler {

    /**
     * Receives tblPr, tblGrid and tr objects as they close; endElement uses it without a null
     * check, so it must be set before any of them ends.
     */
    ShowTableShape tableShape = null;

    /**
     * Gathers style-id text across several characters calls; it is emptied when a closing brace
     * arrives or by clearState.
     */
    private StringBuilder textBuffer = new StringBuilder();

    @Override
    public final void endElement(String handlerName) {
        // check the handler name
        TableElement currentElement = peekElement();
        // Ignores end tags that do not match the top element. startElement pushes nothing for
        // unknown tags, so their ends are skipped this way. For example, an unknown extLst inside
        // tc leaves the tc on top, and "tc" does not equal "extLst".
        if (currentElement != null) {
            if (!currentElement.getName().equals(handlerName)) {
                return;
            }
        } else {
            TFLog.debug(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + handlerName + "'.");
            return;
        }

        // pop element
        currentElement = !elementStack.isEmpty()? elementStack.pop(): null;

        // put to me if this is the target
        if (currentElement instanceof TableProperties) {
            // These three go to the shape itself whatever element they were nested in.
            tableShape.setTableProperties((TableProperties) currentElement);
        } else if (currentElement instanceof TableGrid) {
            tableShape.tableGrid = (TableGrid) currentElement;
        } else if (currentElement instanceof TableRow) {
            tableShape.getTableRowList().add((TableRow) currentElement);
        } else {
            // Every other element is attached to the element below it. When the root is popped the
            // stack is empty and it is attached nowhere.
            final TableElement parent = peekElement();
            if (parent != null) {
                parent.addChildElement(currentElement);
            }
        }
    }

    @Override
    public final void characters(char[] characters, int offset, int length) {
        // put text to current element
        TableElement element = elementStack.peek();
        // Only text inside a tableStyleId is kept; all other character data is dropped.
        if (element instanceof TableStyleID) {
            textBuffer.append(characters, offset, length);
            // The id is complete when a chunk ends with '}'. For example, chunks "{AB" and "CD}"
            // give "{ABCD}". Text that never ends in '}' stays buffered until a later chunk or
            // clearState.
            if (characters[offset + length - 1] == '}') {
                ((TableStyleID) element).setTableStyleID(textBuffer.toString());
                textBuffer.delete(0, textBuffer.length());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startElement(String handlerName, Attributes attributes) {
        TableElement tableElement = peekElement();
        // Elements are only created under an existing element; with an empty stack the tag and its
        // whole subtree are ignored.
        TableElement currentElement = tableElement != null? createElement(handlerName, tableElement): null;

        // check the element
        if (currentElement != null) {
            // configure it
            if (attributes != null) {
                int length = attributes.getLength();

                for (int i = 0; i < length; i++) {
                    // The local name is used, so a namespace prefix on the attribute does not
                    // change matching.
                    String keyname = attributes.getLocalName(i);
                    String val = attributes.getValue(i);

                    // Stays null for attribute names not recognized below; setAttribute is still
                    // called with that name and null.
                    Object obj = null;

                    // A failed conversion, such as gridSpan="x" throwing NumberFormatException, is
                    // logged at debug level and skipped. The remaining attributes are still read
                    // and the element is still pushed.
                    try {
                        if (currentElement instanceof TableCell) {
                            boolean hMerge = false;
                            boolean vMerge = false;

                            if (keyname.equals("gridSpan")) {
                                // gridSpan and rowSpan are parsed as decimal integers.
                                obj = new Integer(val);
                            } else if (keyname.equals("hMerge")) {
                                // Boolean attributes here and below are true only for exactly "1"
                                // or "true"; every other value, including "TRUE" or "on", gives
                                // false.
                                if ("1".equals(val) || "true".equals(val)) {
                                    hMerge = true;

                                } else {
                                    hMerge = false;
                                }
                                obj = Boolean.valueOf(hMerge);
                            } else if (keyname.equals("rowSpan")) {
                                obj = new Integer(val);
                            } else if (keyname.equals("vMerge")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    vMerge = true;

                                } else {
                                    vMerge = false;
                                }
                                obj = Boolean.valueOf(vMerge);
                            }
                        } else if (currentElement instanceof TableCell3D) {
                            if (keyname.equals("prstMaterial")) {
                                obj = STPresetMaterialType.fromValue(val);
                            }

                        } else if (currentElement instanceof TableCellProperties) {
                            long longValue = 0;
                            if (keyname.equals("anchor")) {
                                int type = 0;

                                // Maps t to 0, ctr to 1 and b to 2; any other value also gives 0.
                                if (val.equals("t")) {
                                    type = 0;
                                } else if (val.equals("ctr")) {
                                    type = 1;
                                } else if (val.equals("b")) {
                                    type = 2;
                                } else {
                                    type = 0;
                                }

                                obj = Integer.valueOf(type);
                            } else if (keyname.equals("anchorCtr")) {
                                boolean acKey = false;

                                if ("1".equals(val) || "true".equals(val)) {
                                    acKey = true;

                                } else {
                                    acKey = false;
                                }

                                obj = Boolean.valueOf(acKey);

                            } else if (keyname.equals("horzOverflow")) {
                                obj = STTextHorzOverflowType.fromValue(val);

                            } else if (keyname.equals("marB")) {
                                // Each margin is parsed as a double and passed through
                                // UnitConverter.convertUnits with 3 and 2. longValue then
                                // truncates it toward zero, so a converted 12.9 becomes 12 and
                                // -12.9 becomes -12, before it is wrapped as an STCoordinate.
                                double mrb = Double.valueOf(val);
                                mrb = UnitConverter.convertUnits(mrb, 3, 2);
                                longValue = Double.valueOf(mrb).longValue();
                                obj = STCoordinate.valueOf(longValue);

                            } else if (keyname.equals("marL")) {
                                double mrl = Double.valueOf(val);
                                mrl = UnitConverter.convertUnits(mrl, 3, 2);
                                longValue = Double.valueOf(mrl).longValue();
                                obj = STCoordinate.valueOf(longValue);

                            } else if (keyname.equals("marR")) {
                                double mrr = Double.valueOf(val);
                                mrr = UnitConverter.convertUnits(mrr, 3, 2);
                                longValue = Double.valueOf(mrr).longValue();
                                obj = STCoordinate.valueOf(longValue);

                            } else if (keyname.equals("marT")) {
                                double mrt = Double.valueOf(val);
                                mrt = UnitConverter.convertUnits(mrt, 3, 2);
                                longValue = Double.valueOf(mrt).longValue();
                                obj = STCoordinate.valueOf(longValue);

                            } else if (keyname.equals("vert")) {
                                // Uses the value of the named vertical type; any exception from
                                // the lookup is caught by the handler below.
                                obj = DrawingMLSTTextVerticalType.fromName(val).value;
                            }

                        } else if (currentElement instanceof TableGridColumn) {
                            long longValue = 0;
                            // Only w is converted for a grid column, the same way as the margins;
                            // every other name is given null.
                            if (!keyname.equals("w")) {
                                obj = null;
                            } else {
                                double grid = Double.valueOf(val);
                                grid = UnitConverter.convertUnits(grid, 3, 2);
                                longValue = Double.valueOf(grid).longValue();
                                obj = STCoordinate.valueOf(longValue);
                            }

                        } else if (currentElement instanceof TableLineEndProperties) {
                            if (keyname.equals("len")) {
                                // End length, type and width are looked up by their XML value
                                // through fromValue.
                                obj = (STLineEndLength) STLineEndLength.fromValue(val);
                            } else if (keyname.equals("type")) {
                                obj = (STLineEndType) STLineEndType.fromValue(val);
                            } else if (keyname.equals("w")) {
                                obj = (STLineEndWidth) STLineEndWidth.fromValue(val);
                            }

                        } else if (currentElement instanceof TableLineProperties) {
                            if (keyname.equals("algn")) {
                                obj = (STPenAlignment) STPenAlignment.fromValue(val);
                            } else if (keyname.equals("cap")) {
                                obj = (STLineCap) STLineCap.fromValue(val);
                            } else if (keyname.equals("cmpd")) {
                                obj = (STCompoundLine) STCompoundLine.fromValue(val);
                            } else if (keyname.equals("w")) {
                                // A line width is parsed as a plain integer, with none of the unit
                                // conversion used for margins, column widths and row heights.
                                obj = new Integer(val);
                            }

                        } else if (currentElement instanceof TableProperties) {
                            boolean tpKey = false;

                            // Each of the seven table flags follows the same "1" or "true" rule.
                            if (keyname.equals("bandCol")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;

                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);

                            } else if (keyname.equals("bandRow")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;

                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);

                            } else if (keyname.equals("firstCol")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;

                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);

                            } else if (keyname.equals("firstRow")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;
                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);

                            } else if (keyname.equals("lastCol")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;

                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);

                            } else if (keyname.equals("lastRow")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;

                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);

                            } else if (keyname.equals("rtl")) {
                                if ("1".equals(val) || "true".equals(val)) {
                                    tpKey = true;

                                } else {
                                    tpKey = false;
                                }

                                obj = Boolean.valueOf(tpKey);
                            }

                        } else if (currentElement instanceof TableRow) {
                            long longValue = 0;
                            if (keyname.equals("h")) {
                                // A row height is converted and truncated exactly like a grid
                                // column width.
                                double row = Double.valueOf(val);
                                row = UnitConverter.convertUnits(row, 3, 2);
                                longValue = Double.valueOf(row).longValue();
                                obj = STCoordinate.valueOf(longValue);
                            }

                        } else if (currentElement instanceof Bevel) {
                            if (keyname.equals("prst")) {
                                obj = STBevelPresetType.fromValue(val);
                            }

                        } else if (currentElement instanceof TableStyleTextStyle) {
                            // Only b and i are read as on/off values; any other text style
                            // attribute gets null.
                            if (keyname.equals("b") || keyname.equals("i")) {
                                obj = (STOnOffStyleType) STOnOffStyleType.fromValue(val);
                            }
                        }

                        currentElement.setAttribute(keyname, obj);
                    } catch (Exception e) {
                        TFLog.debug(TFLog.Category.SHOW, "Failed to put attribute '" + keyname + "=" + val + "' to '" + currentElement.getName() + "(" + currentElement.getClass()
                            + ")'.");
                    }
                }
            }

            // push
            pushElement(currentElement);
        }
    }

    /**
     * Create a new element
     * 
     * @param newElementName
     * @param parentElement
     */
    private TableElement createElement(String newElementName, TableElement parentElement) {
        // Stays null for a tag not valid under the parent's type, and the tag is then skipped
        // along with its subtree.
        TableElement newElement = null;

        try {
            // The type of the parent picks the branch, and the first instanceof that matches wins,
            // so a class extending a type tested earlier is handled by that earlier branch.
            if (parentElement instanceof Table) {
                if (newElementName.equals("tblPr")) {
                    newElement = new TableProperties(newElementName);
                } else if (newElementName.equals("tblGrid")) {
                    newElement = new TableGrid(newElementName);
                } else if (newElementName.equals("tr")) {
                    newElement = new TableRow(newElementName);
                }

            } else if (parentElement instanceof TableCell) {
                if (newElementName.equals("txBody")) {
                    newElement = new TextBody(newElementName);
                } else if (newElementName.equals("tcPr")) {
                    // check the temporary record
                    TableCell cell = (TableCell) parentElement;
                    // For tcPr the cell's existing text format is reused, so attributes read here
                    // are set on that object. A failed cast, or a null text body, throws; the
                    // exception is caught below and the tcPr subtree is skipped.
                    newElement = (TableCellProperties) cell.getTextBody().doc.textFormat;

                    // create a new one
                    if (newElement == null) {
                        newElement = new TableCellProperties(newElementName);
                    }
                }

            } else if (parentElement instanceof TableCell3D) {
                if (newElementName.equals("bevel")) {
                    newElement = new Bevel(newElementName);

                } else if (newElementName.equals("lightRig")) {
                }

            } else if (parentElement instanceof TableCellProperties) {
                if (newElementName.equals("lnL")) {
                    // All six border lines become TableLineProperties; only the stored tag name
                    // tells them apart.
                    newElement = new TableLineProperties(newElementName);

                } else if (newElementName.equals("lnR")) {
                    newElement = new TableLineProperties(newElementName);

                } else if (newElementName.equals("lnT")) {
                    newElement = new TableLineProperties(newElementName);

                } else if (newElementName.equals("lnB")) {
                    newElement = new TableLineProperties(newElementName);

                } else if (newElementName.equals("lnTlToBr")) {
                    newElement = new TableLineProperties(newElementName);

                } else if (newElementName.equals("lnBlToTr")) {
                    newElement = new TableLineProperties(newElementName);
                }

            } else if (parentElement instanceof TableGrid) {
                if (newElementName.equals("gridCol")) {
                    newElement = new TableGridColumn(newElementName);
                }

            } else if (parentElement instanceof TableLineProperties) {
                if (newElementName.equals("headEnd")) {
                    newElement = new TableLineEndProperties(newElementName);
                } else if (newElementName.equals("tailEnd")) {
                    newElement = new TableLineEndProperties(newElementName);
                }

            } else if (parentElement instanceof TableProperties) {
                if (newElementName.equals("tableStyle")) {
                    // Under table properties an inline tableStyle and a tableStyleId are accepted;
                    // the id's text is filled in by characters.
                    newElement = new TableStyle(newElementName);
                } else if (newElementName.equals("tableStyleId")) {
                    newElement = new TableStyleID(newElementName);
                }

            } else if (parentElement instanceof TableRow) {
                if (newElementName.equals("tc")) {
                    // Cells are only accepted directly under a row.
                    newElement = new TableCell(newElementName);
                }

            } else if (parentElement instanceof TableCellBorderStyle) {
                if (newElementName.equals("left")) {
                    // All eight border sides become ThemeableLineStyle, which then accepts ln and
                    // lnRef children.
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("right")) {
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("top")) {
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("bottom")) {
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("insideH")) {
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("insideV")) {
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("tl2br")) {
                    newElement = new ThemeableLineStyle(newElementName);

                } else if (newElementName.equals("tr2bl")) {
                    newElement = new ThemeableLineStyle(newElementName);
                }

            } else if (parentElement instanceof TablePartStyle) {
                // tcTxStyle becomes TableStyleTextStyle, so its b and i are converted as on/off
                // values. tcStyle becomes TableStyleCellStyle.
                if (newElementName.equals("tcTxStyle")) {
                    newElement = new TableStyleTextStyle(newElementName);

                } else if (newElementName.equals("tcStyle")) {
                    newElement = new TableStyleCellStyle(newElementName);
                }

            } else if (parentElement instanceof TableStyle) {
                if (newElementName.equals("tblBg")) {
                    // tblBg, wholeTbl and the four band parts become TableBackgroundStyle. The
                    // first and last rows and columns and the four corner cells become
                    // TablePartStyle, whose branch above creates tcTxStyle and tcStyle.
                    newElement = new TableBackgroundStyle(newElementName);
                } else if (newElementName.equals("wholeTbl")) {
                    newElement = new TableBackgroundStyle(newElementName);
                } else if (newElementName.equals("band1H")) {
                    newElement = new TableBackgroundStyle(newElementName);
                } else if (newElementName.equals("band2H")) {
                    newElement = new TableBackgroundStyle(newElementName);
                } else if (newElementName.equals("band1V")) {
                    newElement = new TableBackgroundStyle(newElementName);
                } else if (newElementName.equals("band2V")) {
                    newElement = new TableBackgroundStyle(newElementName);
                } else if (newElementName.equals("lastCol")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("firstCol")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("lastRow")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("seCell")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("swCell")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("firstRow")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("neCell")) {
                    newElement = new TablePartStyle(newElementName);
                } else if (newElementName.equals("nwCell")) {
                    newElement = new TablePartStyle(newElementName);
                }

            } else if (parentElement instanceof TableStyleCellStyle) {
                // cell3D is built as a TableCell3D, so its bevel child and material are parsed.
                if (newElementName.equals("tcBdr")) {
                    newElement = new TableCellBorderStyle(newElementName);
                } else if (newElementName.equals("cell3D")) {
                    newElement = new TableCell3D(newElementName);
                }

            } else if (parentElement instanceof TableStyleList) {
                // A style list accepts only tblStyle children, each read as a TableStyle.
                if (newElementName.equals("tblStyle")) {
                    newElement = new TableStyle(newElementName);
                }

            } else if (parentElement instanceof ThemeableLineStyle) {
                if (newElementName.equals("ln")) {
                    newElement = new TableLineProperties(newElementName);
                } else if (newElementName.equals("lnRef")) {
                    newElement = new StyleMatrixReference(newElementName);
                }
            }
        } catch (Exception e) {
            // Any exception while creating the element is logged at debug level and makes the
            // method return null.
            TFLog.debug(TFLog.Category.SHOW, "Failed to create element object for '" + newElementName);
        }

        // return
        return newElement;
    }

    /**
     * Clear the state of this handler. After this call, this handler has the default context state.
     */
    public final void clearState() {
        // Resets only the stack and the text buffer; tableShape keeps its value.
        elementStack.clear();
        textBuffer.delete(0, textBuffer.length());
    }

    /**
     * Returns the table shape when parsing finished.
     * 
     * @return ShowTableShape
     */
    public final ShowTableShape getTableShape() {
        try {
            if(tableShape != null) {
                // Runs the border check on the finished shape first. A failure there is printed to
                // the error stream, and the shape is still returned, or null if it was never set.
                TableBorder.checkImportedTableBorderState(tableShape);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return tableShape;
    }

    public final void pushElement(TableElement element) {
        // Used from outside to push the root element that later elements are created under.
        elementStack.push(element);
    }

    public final TableElement peekElement() {
        // Returns null on an empty stack instead of throwing, unlike the direct peek in
        // characters.
        return !elementStack.isEmpty()? elementStack.peek(): null;
    }

    /**
     * Constructs a table shape handler
     * 
     * @param slideReader
     */
    public TableShapeHandler(PptxSlideReader slideReader) {
        // Passes null to BaseHandler as its array of handler names.
        super(slideReader, null);
    }

    /**
     * Field initializers run before the constructor body, so the stack exists even though it is
     * declared last.
     */
    private Stack<TableElement> elementStack = new Stack<TableElement>();
}
