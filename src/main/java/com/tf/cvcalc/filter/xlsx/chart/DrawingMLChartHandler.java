/*
 * Imports each chart referenced from a drawing part while the part's XML is read with SAX. On a
 * chart element, start resolves the r:id to a chart part. It then looks in that part's
 * relationships for an embedded workbook, first as a package and then as an oleObject, caches it
 * and imports it into a fresh workbook. The first sheet of that workbook backs a CvChartCopy
 * attached to the current chart shape, and StandaloneDrawingMLChartImporter then reads the chart
 * XML into it. The three setters must be called before start meets a chart element, because start
 * reads the shape, container and relationships they store.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter;
import com.tf.cvcalc.filter.xlsx.reader.StandaloneDrawingMLChartImporter;
import com.tf.cvchart.ThemeColorSource;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.InputStream;
import java.net.URI;

import org.xml.sax.Attributes;

/**
 * A class for charts in drawings of the xlsx type.
 * 
 */
public class DrawingMLChartHandler implements OpenXmlElementHandler {

    /**
     * Shape that receives the imported chart as its host control and whose ID and bounds the chart
     * takes on; replace it before each chart element.
     */
    private CVHostControlShape currentChartShape;

    /**
     * Container passed to each new CvChartCopy; setCurrentTheme replaces it with a
     * ThemeColorSource.
     */
    private DrawingContainer currentContainer;

    /**
     * Relationships of the drawing part being parsed, used to turn a chart element's r:id into a
     * chart part name.
     */
    private Relationships currentStreamRels;

    /**
     * Outer package that holds the chart parts; the embedded workbook is looked up in it and the
     * chart importer reads from it.
     */
    private CachedZipFile archive;

    private DocumentSession documentSession;

    public DrawingMLChartHandler(CachedZipFile archive, DocumentSession documentSession) {
        this.archive = archive;
        this.documentSession = documentSession;
    }

    /**
     * Character data and end tags carry nothing needed here; all work happens in start.
     */
    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
    }

    @Override
    public void end(String namespace, String localName) {
    }

    public void setCurrentChartShape(CVHostControlShape currentChartShape) {
        this.currentChartShape = currentChartShape;
    }

    public void setCurrentDrawingContainer(DrawingContainer currentContainer) {
        this.currentContainer = currentContainer;
    }

    public void setCurrentStreamRels(Relationships currentStreamRels) {
        this.currentStreamRels = currentStreamRels;
    }

    @Deprecated
    public void setCurrentTheme(DrawingMLFormatContext drawingMLFC) {
        // A ThemeColorSource built from the theme context takes the place of the drawing container
        // for later charts.
        currentContainer = new ThemeColorSource(drawingMLFC);
    }

    @Override
    public void start(String namespace, String localName, Attributes attrs) {
        // Any other element passes through with no effect.
        if (localName.equals("chart")) {
            String chartRelId = attrs.getValue("r:id");
            Relationship relationship = currentStreamRels.getRelationship(chartRelId);

            // The resolved part name is used both to find the chart part's own relationships and
            // as the part the chart importer reads.
            URI chartUri = relationship.resolveTarget(currentStreamRels);
            String chartName = chartUri.toString();
            // Stays null unless the oleObject fallback is taken; it ends up as the chart's
            // dataSource.
            Relationship oleRel = null;

            InputStream[] parts = null;
            CachedZipFile localArc = null;
            try {
                OpenXmlPackageReader reader = new OpenXmlPackageReader(archive);
                Relationships chartRels = reader.getRelationships(chartName);

                URI uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
                ContentType contentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

                // the embedded workbook may carry any of these content types
                try {
                    parts = reader.openParts(chartRels, uri, contentType);
                } catch (InvalidContentTypeException e) {
                    // If the first content type is rejected, the generic package type is tried,
                    // then the last one; a rejection there reaches the outer catch, is logged and
                    // leaves localArc null.
                    try {
                        parts = reader.openParts(chartRels, uri,
                                new ContentType("application/vnd.openxmlformats-officedocument.package"));
                    } catch (InvalidContentTypeException e1) {
                        parts = reader.openParts(chartRels, uri, new ContentType("application/haansoftxlsx"));
                    }
                }

                if (parts == null) {
                    // Fallback when no package part was opened: the oleObject relationship is
                    // tried, with a content type equal to its relationship type URI.
                    uri = new URI(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                    contentType = new ContentType(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                    oleRel = chartRels.getFirstRelationshipByType(uri);
                    parts = reader.openParts(chartRels, uri, contentType);
                }

                if (parts != null && parts[0] != null) {
                    InputStream inputStream = parts[0];
                    try {
                        // Names the cached copy after the chart part, for example
                        // "/xl/charts/chart1.xml" gives "chart1.xml.xlsx".
                        String tmpName = chartName.substring(chartName.lastIndexOf('/') + 1) + ".xlsx";
                        RoBinary rb = RoBinary.createCached(inputStream, tmpName, documentSession);
                        if (rb != null) {
                            localArc = CachedZipFile.open(rb);
                        }
                    } catch (Throwable t) {
                        // A failure while caching or opening is only logged, so localArc stays
                        // null; the finally block still closes the stream.
                        TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
                    } finally {
                        inputStream.close();
                    }
                }
            } catch (Throwable t) {
                TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            }

            CalcEngine.getInstance();
            Spreadsheet document = new FilterWorkbook();
            document.initFormats();
            if (localArc != null) {
                // largeGrid is turned on for the import and turned off again if a part is missing,
                // so the one-sheet fallback uses the default grid.
                document.largeGrid = true;

                try {
                    CVXlsxImporter importer = new CVXlsxImporter(document, localArc, documentSession);
                    importer.doImport();
                } catch (PartNotFoundException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    document.largeGrid = false;
                    document.resetSheets(1);
                }
            } else {
                // Without an embedded workbook a single empty sheet is made, so getSheetAt(0)
                // below always has a sheet.
                document.resetSheets(1);
            }

            Sheet sh = document.getSheetAt(0);
            CvChartCopy chartDoc = new CvChartCopy(currentContainer, sh);
            currentChartShape.setHostControl(chartDoc);
            // The chart copy takes the shape's ID as its sequence ID, tying the two together.
            chartDoc.sequenceId = currentChartShape.getShapeID();
            chartDoc.dataSource = oleRel;

            try {
                DrawingMLChartImporter importer =
                        new StandaloneDrawingMLChartImporter(document, archive, chartName, sh, documentSession);

                importer.setChartDoc(chartDoc);
                importer.setHostControlShape(currentChartShape);
                ShapeBounds sb = currentChartShape.getBounds();
                // Only rectangular bounds give a size to the importer; their twips are converted
                // to pixels.
                if (sb instanceof RectangularBounds) {
                    int chartWidth = UnitConverter.twipsToPixels(((RectangularBounds) sb).getWidth());
                    int chartHeight = UnitConverter.twipsToPixels(((RectangularBounds) sb).getHeight());
                    importer.setChartWidth(chartWidth);
                    importer.setChartHeight(chartHeight);
                }
                importer.doImport();
            } catch (PartNotFoundException e) {
                // A missing chart part is only logged; the shape keeps the CvChartCopy already set
                // as its host control.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }

        }
    }
}
