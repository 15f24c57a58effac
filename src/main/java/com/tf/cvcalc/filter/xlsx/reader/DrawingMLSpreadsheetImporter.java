/*
 * Imports a spreadsheet drawing part, the sheet's drawing with its anchors, shapes, pictures,
 * groups and graphic frames. Element names are mapped to tag actions in two places: a fixed table
 * for anchor and frame elements, and a lookup by name in createTagAction for shape elements.
 * Namespace handlers for main DrawingML, chart and diagram content are registered at construction.
 * For each new shape, initShape creates it and attaches it either to the current group or to the
 * sheet with bounds from the anchor. setShapeDimensionToChartImporter then passes a chart shape's
 * size to its chart importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.rensanor.io.DocumentSession;

import juvu.awt.Rectangle;

public class DrawingMLSpreadsheetImporter extends DrawingMLGeneralDrawingImporter {
    protected int chartWidth;
    protected int chartHeight;
    
    /**
     * One shared action instance is returned for every element that gets no dedicated handling.
     */
    private TagAction dummyAction = new TagAction();
    
    public DrawingMLSpreadsheetImporter(XMLPartImporter parent, CachedZipFile zipFile, String path, Sheet sheet,
    		DocumentSession session) 
    		throws PartNotFoundException {
    	
        super(parent, zipFile, path, sheet, session);

        // Runs after the superclass constructor, because the handlers need sheet, archive, path
        // and session to be set.
        initializeCustomHandlers();
    }

    /**
     * Initialize Custom Handlers.
     */
    private void initializeCustomHandlers() {
        
        // The main DrawingML handler gets an empty stylesheet and a fresh color resolver, so it
        // has no theme of its own; the theme reaches shapes through the theme field instead.
        DrawingMLCTOfficeStyleSheet themeDummy = new DrawingMLCTOfficeStyleSheet();
        themeDummy.themeElements = new DrawingMLCTBaseStyles();
        ColorResolver themeResolver = new ColorResolver();
        
        
        DrawingMLImportContext context = new DrawingMLImportContext(
                DrawingMLImportContext.Type.PICTURE,
                new CVDrawingMLBlipStore(this, sheet.getBook()));

        DrawingMLAnyTagHandler excluedElementCustomHandler = new DrawingMLAnyTagHandler(context);
        excluedElementCustomHandler.setParentImporter(this);
        addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main", new CalcDrawingMLImportHandler(context, excluedElementCustomHandler, themeResolver, this));

        try {
            // Both element importers share one try block, so a missing part while creating the
            // chart handler also leaves the diagram namespace without a handler.
            DrawingMLChartElementImporter chartElementCustomHandler = new DrawingMLChartElementImporter(parent, archive, path, session);
            addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/chart", chartElementCustomHandler);
            chartElementCustomHandler.setPrecedingImporter(this);
            
            DrawingMLDiagramElementImporter diagramElementCustomHandler = new DrawingMLDiagramElementImporter(parent, archive, path, session);
            addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/diagram", diagramElementCustomHandler);
            diagramElementCustomHandler.setPrecedingImporter(this);
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Create TagAction.
     */
    @Override
    public TagAction createTagAction(String localName) {

        // Names are split by their first character to shorten the search: names starting at or
        // below 'f' (including uppercase ones) are checked in the first branch, all others in the
        // second. Any name not listed returns null.
        char ch = localName.charAt(0);
        if (ch <= 'f') {
            if (localName.equals("absoluteAnchor")) {
                return new TagAbsoluteAnchorAction(this);
            } else if (localName.equals("blipFill")) {
                return new TagBlipFillAction(this);
            } else if (localName.equals("brightnessContrast")) {
                // Brightness/contrast effects are reported as unsupported, and the element itself
                // is ignored.
                fillUnsupportedList(ContextKey.BRIGHTNESS_CONTRAST);
                return dummyAction;
            } else if (localName.equals("cNvCxnSpPr")) {
                return new TagCNvCxnSpPrAction(this);
            } else if (localName.equals("cNvGrpSpPr")) {
                return dummyAction;
            } else if (localName.equals("cNvPicPr")) {
                return dummyAction;
            } else if (localName.equals("cNvSpPr")) {
                return dummyAction;
            } else if (localName.equals("cxnSp")) {
                return new TagCxnSpAction(this);
            } else if (localName.equals("ext")) {
                return new TagExtAction(this);
            }
        } else {
            if (localName.equals("grpSp")) {
                return new TagGrpSpAction(this);
            } else if (localName.equals("grpSpPr") || localName.equals("nvCxnSpPr") || localName.equals("nvGrpSpPr")
                    || localName.equals("nvPicPr") || localName.equals("nvSpPr")) {
                return dummyAction;
            } else if (localName.equals("oneCellAnchor")) {
                return new TagOneCellAnchorAction(this);
            } else if (localName.equals("pic")) {
                return new TagPicAction(this);
            } else if (localName.equals("pos")) {
                return new TagPosAction(this);
            } else if (localName.equals("sp")) {
                return new TagSpAction(this);
            } else if (localName.equals("spPr")) {
                return new TagSpPrAction(this);
            } else if (localName.equals("spTree")) {
                // spTree is handled by the same action as grpSp, so the shape tree acts as a
                // group.
                return new TagGrpSpAction(this);
            } else if (localName.equals("style")) {
                return new TagStyleAction(this);
            } else if (localName.equals("txBody")) {
                return new TagTxBodyAction(this);
            } else if (localName.equals("xfrm")) {
                return new TagXfrmAction(this);
            } else if (localName.equals("txXfrm")) {
                return new TagTxXfrmAction(this);
            }
        }
        return null;
    }

    @Override
    public String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    }

    /**
     * Init.
     */
    @Override
    public void init(String path) throws PartNotFoundException {
        // Splits the part path into its directory prefix and file name before the relationships
        // are loaded.
        this.path = TextUtils.getDirPrefix(path);
        name = TextUtils.getFileName(path);
        initRelationships();
    }

    /**
     * Init tag actions.
     */
    @Override
    public void initTagActions() {
        // These names are fixed and are not resolved through createTagAction; wsDr and drawing
        // both get their own instance of the root action.
        actions.put("clientData", new TagClientDataAction(this));
        actions.put("cNvGraphicFramePr", dummyAction);
        actions.put("cNvPr", new TagCNvPrAction(this));
        actions.put("col", new TagColAction(this));
        actions.put("colOff", new TagColOffAction(this));
        actions.put("from", dummyAction);
        actions.put("graphicFrame", new TagGraphicFrameAction(this));
        actions.put("nvGraphicFramePr", dummyAction);
        actions.put("row", new TagRowAction(this));
        actions.put("rowOff", new TagRowOffAction(this));
        actions.put("to", dummyAction);
        actions.put("twoCellAnchor", new TagTwoCellAnchorAction(this));
        
        actions.put("wsDr", new TagWsDrAction(this));
        actions.put("drawing", new TagWsDrAction(this));
    }

    public boolean replaceShapeInGroup(GroupShape newGroup, IShape origin, IShape newShape) {
        // Searches depth-first, descending into child groups before comparing the child itself;
        // the first match at any depth stops the search and returns true. At the matching index
        // the child is fetched and newShape is inserted there; false means origin was not found.
        for (int i = 0; i < newGroup.getChildCount(); i++) {
            if (newGroup.getChild(i) instanceof GroupShape) {
                if (replaceShapeInGroup((GroupShape) newGroup.getChild(i), origin, newShape)) {
                    return true;
                }
            }
            if (newGroup.getChild(i).equals(origin)) {
                newGroup.getChildShape(i);
                newGroup.getChildren().insertShape(i, newShape);
                return true;
            }
        }

        return false;
    }

    /**
     * 드로잉이 chart이면 차트 문서의 Width, Height을 지정하기위해 호출
     */
    public void setShapeDimensionToChartImporter() {
        
        // check only chart
        if(shape instanceof CVHostControlShape) {
            
            try {
                // Only the most recently registered child is checked, because registerImporter
                // appends the chart importer for this shape; an empty list throws and is only
                // traced.
                XMLPartImporter lastImporter = childImporters.get(childImporters.size()-1);
                if(lastImporter instanceof DrawingMLChartImporter) {
                    Rectangle shapeRect = XlsxReadUtil.convertChildBoundsToRect(shape, sheet);
                    
                    ((DrawingMLChartImporter)lastImporter).setChartHeight(shapeRect.height);
                    ((DrawingMLChartImporter)lastImporter).setChartWidth(shapeRect.width);
                }
                
            } catch (ArrayIndexOutOfBoundsException e) {
                TFLog.trace(TFLog.Category.CALC, "\n");
            }

        }
    }

    private void setShapeBounds(String parentType) {

        // Inside mc:Choice or mc:Fallback under AlternateContent, the direct parent is not the
        // anchor, so the anchor name is read four entries from the top of the element trace.
        if ((parentType.equals("Choice") || parentType.equals("Fallback")) && getAncestor().equals("AlternateContent")) {
            parentType = (String) trace.get(trace.size() - 4);
        }

        // twoCellAnchor bounds come from the start and end cells with their offsets; oneCellAnchor
        // from the start cell, offsets and extent; absoluteAnchor from a pixel rectangle that the
        // sheet maps to cells. Any other parent leaves the bounds unset.
        if (parentType.equals("twoCellAnchor")) {
            AnchorRect anchorRect = new AnchorRect(property.fromRow, property.fromRowOff, property.fromCol,
                    property.fromColOff, property.toRow, property.toRowOff, property.toCol, property.toColOff);
            ShapeBounds bounds = new ShapeBounds(anchorRect);
            shape.setBounds(bounds);
        } else if (parentType.equals("oneCellAnchor")) {
            shape.setBounds(sheet.createBoundsFromPixels(property.fromRow, property.fromRowOff, property.fromCol,
            		property.fromColOff, property.extX, property.extY));
        } else if (parentType.equals("absoluteAnchor")) {
            Rectangle shapeBounds = new Rectangle(property.offX, property.offY, property.extX, property.extY);

            shape.setBounds(sheet.findAt(shapeBounds));
        }
    }

    /**
     * initShape
     */
    public void initShape(int drawingType) {
        // Clears the style reference and the fill and line contexts left by the previous shape, so
        // applyContextsToShape does not reuse them.
        styleMap = null;
        fillContext = null;
        lineContext = null;

        Sheet activeSheet = sheet;
        // The default font is taken from the cell at the anchor's start row and column.
        defaultFont = activeSheet.getFont(activeSheet.getCellFormat(property.fromRow, property.fromCol));

        shape = sheet.createShape(drawingType, false, true);

        long id = sheet.getDrawingId();

        shape.setShapeID(id);

        // A shape in the mc:Choice branch of AlternateContent directly inside grpSp or spTree
        // counts as a group member; Fallback is not included here. The size check keeps the trace
        // lookup from going below index zero.
        boolean isAlternatePart = trace.size() >= 4
                && getParent().equals("Choice")
                && getAncestor().equals("AlternateContent")
                && (((String) trace.get(trace.size() - 4)).equals("grpSp")
                    || ((String) trace.get(trace.size() - 4)).equals("spTree"));

        // Group members join the innermost open group and take their position from the group.
        // Top-level shapes get bounds from their anchor and are added to the sheet's drawing
        // environment.
        if (getParent().equals("grpSp") || getParent().equals("spTree") || isAlternatePart) {
            GroupShape gshape = getGroupShape();
            shape.setContainer(gshape);
            gshape.addChild(shape);
        } else {
            setShapeBounds(getParent());
            
            shape.setContainer(sheet);
            sheet.getEnvironment().addShape(shape);
        }
        
        // Only auto shapes record the anchor's object-position setting.
        if(shape instanceof CVAutoShape) {
            ((CVAutoShape)shape).setIntProperty(IShape.OBJECT_POSITION, property.objectPos);
            
        }
    }
}
