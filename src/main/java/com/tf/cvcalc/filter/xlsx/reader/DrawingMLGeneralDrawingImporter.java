/*
 * Base importer for a DrawingML drawing part on a sheet: it holds the shape being built, the
 * sheet, and the per-shape style state that tag handling fills in. Subclasses parse the part and
 * set the property, styleMap and the fill, line and shadow contexts. Calling applyContextsToShape
 * then merges theme formats, style-reference colors and explicit contexts into the shape, with
 * explicit contexts winning. Parts the drawing references, such as charts, nested drawings and
 * SmartArt data, are registered through registerImporter and imported after this importer in
 * doImport. Unsupported-feature reports go up to the parent importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.Rule.ConnectorRule;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.Sheet;
import com.rensanor.io.DocumentSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

public abstract class DrawingMLGeneralDrawingImporter extends XMLPartImporter {
    public IShape shape;
    public Sheet sheet;
    
    /**
     * Chart document created by the most recent chart registration in registerImporter;
     * getChartDoc returns it.
     */
    protected ChartData lastChartDoc;
    /**
     * Style references of the current shape, keyed by fillRef, lnRef and effectRef; a null map
     * means the shape has no style element.
     */
    protected HashMap<StyleType, StyleRef> styleMap;
    /**
     * Explicit fill properties of the current shape; applyContextsToShape applies them after the
     * theme and style color, so they override both.
     */
    protected FillFormatContext fillContext;
    protected LineFormatContext lineContext;
    protected ShadowFormatContext shadowContext;
    
    
    protected CellFont defaultFont;
    public DrawingMLFormatContext theme;
    
    /**
     * Anchor and extent values collected while parsing the current anchor; the spreadsheet
     * subclass reads them when creating and bounding shapes.
     */
    protected DrawingProperty property;
    
    
    /**
     * Importers for related parts, kept in registration order; doImport runs them after this
     * importer's own import.
     */
    protected ArrayList<XMLPartImporter> childImporters;
    
    
    /**
     * shape에 정의된 순서대로 Group 객체들이 순서대로 쌓이는 객체
     */
    protected Stack<GroupShape> groupShape;
    
    /**
     * shape에 정의된 순서대로 TransformCoordinate 객체들이 순서대로 쌓이는 객체
     */
    protected Stack<TransformCoordinate> shapeCoordinate;
    
    
    /* 
     * shape의 ID모음
     */
    protected  Hashtable<Integer, Long> idMap;
    
    
    /**
     * shape의 ID모음 <id, connector>
     */
    protected Hashtable<Integer, ConnectorRule> ruleXmlIdMap;
    
    public DrawingMLGeneralDrawingImporter(XMLPartImporter parent, CachedZipFile zipFile, String path, Sheet sheet,
    		DocumentSession session) throws PartNotFoundException {
        // Only the sheet is stored here; the shared containers are created empty so later shapes
        // can push groups and coordinates onto them.
        super(parent, zipFile, path, session);
        this.sheet = sheet;

        childImporters = new ArrayList<XMLPartImporter>();

        property = new DrawingProperty();
        
        groupShape = new Stack<GroupShape>();
        shapeCoordinate = new Stack<TransformCoordinate>();
        
        idMap = new Hashtable<Integer, Long>();
        ruleXmlIdMap = new Hashtable<Integer, ConnectorRule>();
    }

    /**
     * Applies the style reference color to the unresolved colors of the fill format.
     */
    private void applyFillPgColor(FillFormat format, DrawingMLMSOColor pgColor) {
        // Without a style color there is nothing to resolve, so the format is left as the theme
        // set it.
        if (pgColor == null) {
            return;
        }

        // A foreground color of type -1 takes the style color's value; a DrawingMLMSOColor keeps a
        // deep copy of its own color operations, so the shape's operations still apply to the new
        // base value.
        if (format.getColor().type == -1) {
            if (format.getColor() instanceof DrawingMLMSOColor) {
        		DrawingMLMSOColor customColor = new DrawingMLMSOColor();
                customColor.type = 8;
                customColor.value = pgColor.value;
                customColor.colorOperation = ((DrawingMLMSOColor) format.getColor()).colorOperation.deepCopy();
                format.setColor(customColor);
            } else {
                format.setColor(new MSOColor(pgColor));
            }
            
        }

        // The background color follows the same rule as the foreground color.
        if (format.getBackColor().type == -1) {
            if (format.getBackColor() instanceof DrawingMLMSOColor) {
                DrawingMLMSOColor customColor = new DrawingMLMSOColor();
                customColor.type = 8;
                customColor.value = pgColor.value;
                customColor.colorOperation = ((DrawingMLMSOColor) format.getBackColor()).colorOperation.deepCopy();
                format.setBackColor(customColor);
            } else {
                format.setBackColor(new MSOColor(pgColor));
            }
        }

        if (format.getGradient() != null) {
            if (format.getGradient().colorList != null) {
                List<GradientColorElement> colorList = format.getGradient().colorList;
                // A new stop list is built with one element per old stop, same positions and
                // order, so unresolved and resolved stops keep their places.
                ArrayList<GradientColorElement> newColorList = new ArrayList<GradientColorElement>(colorList.size());

                for (int j = 0; j < colorList.size(); j++) {
                    GradientColorElement colorElement = colorList.get(j);
                    if (colorElement.color.type == -1) {
                        if (colorElement.color instanceof DrawingMLMSOColor) {
                            DrawingMLMSOColor customColor = new DrawingMLMSOColor();
                            customColor.type = 8;
                            customColor.value = pgColor.value;
                            customColor.colorOperation = ((DrawingMLMSOColor) colorElement.color).colorOperation.deepCopy();
                            newColorList.add(new GradientColorElement(customColor, colorElement.pos));
                        } else {
                            newColorList.add(new GradientColorElement(new MSOColor(pgColor), colorElement.pos));
                        }
                    } else {
                        // Stops that are already resolved keep their color object and are only
                        // wrapped in a new element.
                        newColorList.add(new GradientColorElement(colorElement.color, colorElement.pos));
                    }
                }

                format.getGradient().setColorList(newColorList);
            }
        }
    }

    /**
     * Resolves the style color once through the sheet and assigns that single MSOColor instance to
     * the line color and the fill color wherever their type is -1; unlike the fill case, no color
     * operations are carried over.
     */
    private void applyLinePgColor(LineFormat format, DrawingMLMSOColor pgColor) {
        MSOColor resolvedColor;

        if (pgColor == null){
            return;
        }

        resolvedColor = XlsxReadUtil.getMSORGBColor(pgColor, sheet);
        if (format.getLineColor().type == -1) {
            format.setLineColor(resolvedColor);
        }

        if (format.getFillColor().type == -1) {
            format.setFillColor(resolvedColor);
        }
    }

    /**
     * Apply contexts to shape.
     */
    public void applyContextsToShape() {
        
        // Chart shapes are reported as unsupported and get no fill, line or shadow processing.
        if(ShapeTypeUtil.isChartType(shape.getShapeType())){
            fillUnsupportedList(ContextKey.UNSUPPORTED_SHAPE_TYPE);
            
            return;
        }
            
        
        FillFormat fillFormat = shape.getFillFormat();
        // The flag is read before the fill format may be replaced, so the value 12 can be restored
        // at the end.
        boolean visibleFill = fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 12; // no fill
        
        // A constant fill format is swapped for a fresh one, so the theme and contexts below write
        // into a format the shape owns.
        if (fillFormat.isConstant()) {
            shape.setFillFormat(new FillFormat(false));
            fillFormat = shape.getFillFormat();
        }
        
        if (!fillFormat.isConstant()) {
            boolean noFill = true;

            // Order matters: the theme fill at refIdx comes first, then the style color fills
            // unresolved colors, then fillContext overrides. For example, a fillRef with idx 2 and
            // an accent color takes theme fill 2, recolors its type -1 colors, and then any spPr
            // fill replaces those values.
            if (styleMap != null && styleMap.containsKey(StyleType.fillRef)) {
                noFill = false;
                StyleRef colorAndIdx = styleMap.get(StyleType.fillRef);
                DrawingMLMSOColor pgColor = colorAndIdx.color;
                
                if (theme != null) {
                    theme.getFillFormatAt(colorAndIdx.refIdx).applyTo(fillFormat);
                }
                applyFillPgColor(fillFormat, pgColor);
                shape.setFillFormat(fillFormat);
            }
            
            if (fillContext != null) {
                noFill = false;
                fillContext.applyTo(fillFormat);
            }
            
            // A shape with neither a style fillRef nor an explicit fill ends up unfilled.
            if (noFill) {
                fillFormat.setFilled(false);
            }
            
            if (visibleFill) {
                fillFormat.setSecondaryIntValue(12);
            }
        }

        LineFormat lineFormat = shape.getLineFormat();
        // A missing line format is treated like a constant one and replaced.
        if (lineFormat == null || lineFormat.isConstant()) {
            shape.setLineFormat(new LineFormat(false));
            lineFormat = shape.getLineFormat();
        }
        
        if (!lineFormat.isConstant()) {
            boolean noLine = true;
            
            // Lines use the same order as fills: theme line at refIdx, then style color, then
            // lineContext; with neither source the line is hidden.
            if (styleMap != null && styleMap.containsKey(StyleType.lnRef)) {
                noLine = false;
                StyleRef colorAndIdx = styleMap.get(StyleType.lnRef);
                DrawingMLMSOColor pgColor = colorAndIdx.color;

                if (theme != null) {
                    theme.getLineFormat(colorAndIdx.refIdx).applyTo(lineFormat);
                }
                applyLinePgColor(lineFormat, pgColor);
            }

            if (lineContext != null) {
                noLine = false;
                lineContext.applyTo(lineFormat);
            }
            
            if (noLine) {
                lineFormat.setVisible(false);
            }
        }
        
        OuterShadowFormat outerShadowFormat = shape.getOuterShadowFormat();
        if (outerShadowFormat == null || outerShadowFormat.isConstant()) {
            outerShadowFormat = new OuterShadowFormat(false);
            shape.setOuterShadowFormat(outerShadowFormat);
            
        }

        if (!outerShadowFormat.isConstant()) {
            boolean noShadow = true;
            
            ShadowFormatContext shapeContext = null;

            // The shadow comes from the theme's effect style at refIdx, but only when that effect
            // carries a shadow context; the explicit shadowContext is applied afterwards.
            if (styleMap != null && styleMap.containsKey(StyleType.effectRef)) {
                noShadow = false;
                StyleRef colorAndIdx = styleMap.get(StyleType.effectRef);
                
                if (theme != null) {
                    EffectFormatContext tmpEffectFormat = theme.getEffectFormat(colorAndIdx.refIdx);
                    if (tmpEffectFormat != null) {
                        shapeContext = tmpEffectFormat.shadowFormatContext;
                        if (shapeContext != null) {
                            shapeContext.applyTo(outerShadowFormat);
                        }
                    }
                }
            }

            if (shadowContext != null) {
                noShadow = false;
                shadowContext.applyTo(outerShadowFormat);
                
            }

            if (noShadow) {
                outerShadowFormat.setKeepAspect(false);
            }
        }

    }

    /**
     * Convert XMLSchemaBoolean to boolean.
     */
    public boolean convertXMLSchemaBooleanToBoolean(String value) {
        // Only the exact, case-sensitive strings "true", "on" and "1" give true; null, "false",
        // "0", "TRUE" and anything else give false.
        if (value == null)
            return false;
        if (value.equals("true") || value.equals("on") || value.equals("1"))
            return true;
        return false;
    }

    /**
     * Do import.
     */
    @Override
    public boolean doImport() {
        // &= does not short-circuit, so every child still runs after a failure; the result is true
        // only if this importer and all children succeed.
        boolean result = super.doImport();
        for (int i = 0; i < childImporters.size(); i++) {
            result &= childImporters.get(i).doImport();
        }
        return result;
    }

    /**
     * Fill critical unsupported list.
     */
    @Override
    public void fillCriticalUnsupportedList(ContextKey key) {
        // Reports are collected on the parent, so parent must be set for any importer that
        // reports.
        parent.fillCriticalUnsupportedList(key);
    }

    /**
     * Fill unsupported list.
     */
    @Override
    public void fillUnsupportedList(ContextKey key) {
        parent.fillUnsupportedList(key);
    }

    public ChartData getChartDoc() {
        return lastChartDoc;
    }

    public CellFont getDefaultFont() {
        return defaultFont;
    }

    /**
     * The top of shapeCoordinate belongs to the current shape, so the parent is the entry just
     * below it; with three entries this returns index 1, and with fewer than two it returns null.
     */
    public TransformCoordinate getParentCoordinate() {
        if (shapeCoordinate.size() < 2) {
            return null;
        }
        
        return shapeCoordinate.get(shapeCoordinate.size() - 2);
    }

    public DrawingProperty getDrawingProperty() {
        return property;
    }

    public GroupShape getGroupShape() {
        // Returns the innermost open group, or null when the shape is not inside any group.
        if (groupShape.isEmpty()) {
            return null;
        }

        return groupShape.peek();
    }

    @Override
    public String getURI() {
        // The base importer declares no namespace; subclasses supply their own.
        return null;
    }

    /**
     * Register image.
     */
    public void registerImage(String imagePath) {
        // When the picture cannot be loaded nothing changes; otherwise the picture's index in the
        // book's picture list is stored on the shape's blip format under the brightness key.
        TFPicture image = getPictureBoard(imagePath);

        if (image != null) {
            int id = sheet.getBook().pictures.indexOfPicture(image);
            shape.getBlipFormat().setIntProperty(com.tf.drawing.BlipFormat.brightness, id);
        }
    }

    /**
     * Register a child importer.
     */
    public void registerImporter(String targetPath) {
        try {
            // The target part is resolved relative to this part; a null result means no importer
            // exists for it, and the target is skipped.
            XMLPartImporter childImporter = (XMLPartImporter) getPartImporter(null, targetPath, sheet);

            // TODO 수구현된 Importer가 뜨는 경우에는 무시한다.
            if (childImporter == null) {
                return;
            }

            // A chart needs a chart document, which only a CVSheetImporter parent can create;
            // without one the chart importer is not kept. The current shape must be a
            // CVHostControlShape here, because it is cast and set as the chart's host.
            if (childImporter instanceof DrawingMLChartImporter) {
                DrawingMLChartImporter chartImporter = (DrawingMLChartImporter) childImporter;
                XMLPartImporter xmlPartImporter = parent;
                CvChartCopy copy = null;
                if (xmlPartImporter instanceof CVSheetImporter) {
                    copy = ((CVSheetImporter) xmlPartImporter).createChartDoc(sheet);
                }
                if (copy == null) {
                    return;
                }
                lastChartDoc = copy;
                chartImporter.setChartDoc(copy);
                chartImporter.setHostControlShape((CVHostControlShape) shape);

                // Setting default
                Sheet activeSheet = sheet;
                // The chart's default font takes its name and family from the cell at the anchor's
                // start; the size is 10 and the remaining arguments are zero or false. The font's
                // index is stored in the value axis line's format info.
                CellFont defCellFont = activeSheet.getFont(activeSheet.getCellFormat(property.fromRow, property.fromCol));
                defCellFont = new CellFont(defCellFont.name, (float) 10, (byte) 0, false, false, (byte) 0, false, (byte) 0, defCellFont.family);

                short cellFontIdx = (short) sheet.getBook().numberFormats.indexOrAdd(defCellFont);
                copy.valueAxis.line.formatInfo = new com.tf.cvchart.doc.rec.SimpleRec(cellFontIdx);

                ((CVHostControlShape) shape).setHostControl(copy);
                // The chart document takes the shape's ID as its sequence ID, which links the two.
                copy.sequenceId = shape.getShapeID();
            } else if (childImporter instanceof DrawingMLSpreadsheetImporter) {
                ((DrawingMLSpreadsheetImporter) childImporter).shape = shape;
                ((DrawingMLSpreadsheetImporter) childImporter).theme = theme;

                // A nested drawing shares this shape and theme. Its extent is the current
                // coordinate's size scaled by 0.782 and 0.836, so cx 10000 gives extX 7820 and cy
                // 10000 gives extY 8360.
                if (!shapeCoordinate.isEmpty()) {
                    ((DrawingMLSpreadsheetImporter) childImporter).property.extX = (int) (shapeCoordinate.peek().cx * 0.782);
                    ((DrawingMLSpreadsheetImporter) childImporter).property.extY = (int) (shapeCoordinate.peek().cy * 0.836);
                }
            } else if (childImporter instanceof SmartArtDataImporter) {
                // For SmartArt data, the current shape is added to the sheet's drawing environment
                // before the child importer is kept.
                if (shape != null) {
                    sheet.getEnvironment().addShape(shape);
                }
            }
            // Every non-null child is kept, except a chart part without a chart document, and runs later in doImport.
            childImporters.add(childImporter);
        } catch (PartNotFoundException e) {
            // A missing target part is only traced; the drawing goes on without that child.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    public void setFillContext(FillFormatContext fillContext) {
        this.fillContext = fillContext;
    }

    public void setLineContext(LineFormatContext lineContext) {
        this.lineContext = lineContext;
    }

    public void setShadowContext(ShadowFormatContext shadowContext) {
        this.shadowContext = shadowContext;
    }

    /**
     * Set per shape and cleared again by initShape in the spreadsheet subclass, so one shape's
     * styles do not leak into the next.
     */
    public void setStyleMap(HashMap<StyleType, StyleRef> styleMap) {
        this.styleMap = styleMap;
    }

}
