/*
 * Renders DrawingML charts to pictures rather than importing them as live objects. A chart element
 * seen by start, or a direct call to makeChartImage, resolves a chart part. Its embedded workbook
 * is imported as in the chart handler, and a temporary host-control shape sized from the
 * IChartShapeInfoLinker is built on the first sheet. The chart XML is then imported into that
 * shape's CvChartCopy. The helper, loaded by reflection in an instance initializer, rasterizes the
 * chart, and the bytes go back to the linker as a TFPicture marked as a chart image. If the helper
 * cannot be loaded it stays null and start does nothing.
 */
package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.common.openxml.OpenXmlPackageReader;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.cvcalc.filter.xlsx.reader.DrawingMLChartImporter;
import com.tf.cvcalc.filter.xlsx.reader.StandaloneDrawingMLChartImporter;
import com.tf.cvchart.ThemeColorSource;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.dex.ChartImageRenderer;
import com.tf.spreadsheet.doc.CalcEngine;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;

import juvu.awt.Rectangle;

import org.xml.sax.Attributes;

public class DrawingMLChartImageHandler implements OpenXmlElementHandler {

    private DrawingContainer currentContainer;

    private Relationships currentStreamRels;

    private CachedZipFile archive;

    /**
     * Supplies the chart shape size in twips and receives each rendered picture.
     */
    private IChartShapeInfoLinker infoLinker;

    private DocumentSession session;

    /**
     * Produces at most one picture per call; the linker gets nothing if the size is zero, the
     * chart part is missing or the helper returns no bytes.
     */
    public void makeChartImage(CachedZipFile chartArchive, String chartStreamName, DrawingContainer drawContainer,
            IChartShapeInfoLinker chartInfoLinker) {
        CachedZipFile localArc = null;
        String chartName = chartStreamName;
        InputStream[] parts = null;
        OpenXmlPackageReader reader = null;

        try {
            reader = new OpenXmlPackageReader(chartArchive);

            Relationships chartRels = reader.getRelationships(chartName);

            URI uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");
            ContentType contentType = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

            // the embedded workbook may carry any of these content types
            try {
                parts = reader.openParts(chartRels, uri, contentType);
            } catch (InvalidContentTypeException e) {
                try {
                    parts = reader.openParts(chartRels, uri,
                            new ContentType("application/vnd.openxmlformats-officedocument.package"));
                } catch (InvalidContentTypeException e1) {
                    parts = reader.openParts(chartRels, uri, new ContentType("application/haansoftxlsx"));
                }
            }

            // Fallback to the oleObject relationship when no package part was opened; the
            // relationship itself is not kept here.
            if (parts == null) {
                uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                contentType = new ContentType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                parts = reader.openParts(chartRels, uri, contentType);
            }

            if (parts != null) {
                InputStream in = parts[0];
                if (in != null) {
                    try {
                        // The finally block closes the stream even if wrapping fails; the
                        // exception then reaches the outer catch and localArc stays null.
                        RoBinary rb = RoBinary.createFromStream(session, in);
                        if (rb != null) {
                            localArc = CachedZipFile.open(rb);
                        }
                    } finally {
                        in.close();
                    }
                }
            }

        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
        }

        CalcEngine.getInstance();
        Spreadsheet document = new Spreadsheet();
        document.initFormats();

        if (localArc != null) {
            document.largeGrid = true;

            try {
                CVXlsxImporter importer = new CVXlsxImporter(document, localArc, session);
                importer.doImport();
            } catch (PartNotFoundException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                // After a missing part the workbook is reset to one sheet on the default grid so a
                // first sheet still exists.
                document.largeGrid = false;
                document.resetSheets(1);
            }
        } else {
            document.resetSheets(1);
        }

        int chartShapeWidth = chartInfoLinker.getChartShapeWidth();
        int chartShapeHeight = chartInfoLinker.getChartShapeHeight();
        // A zero width or height ends the call with no picture, even though the workbook has
        // already been imported.
        if (chartShapeWidth != 0 && chartShapeHeight != 0) {
            chartShapeWidth = UnitConverter.twipsToPixels(chartShapeWidth);
            chartShapeHeight = UnitConverter.twipsToPixels(chartShapeHeight);
        } else {
            return;
        }

        Sheet sh = document.getSheetAt(0);
        CvChartCopy chartDoc = new CvChartCopy(drawContainer, sh);
        // 201 is the shape type of a host control
        CVHostControlShape tmpChartShape = (CVHostControlShape) sh.createShape(
                201, false, true);
        // The temporary shape takes the sheet's drawing ID, which is then copied into the chart's
        // sequence ID.
        tmpChartShape.setShapeID(sh.getDrawingId());

        // Bounds are built from the pixel size computed above, and the same size goes to the
        // importer and the renderer.
        tmpChartShape.setBounds(new RectangularBounds(new Rectangle(chartShapeWidth, chartShapeHeight)));
        tmpChartShape.setContainer(sh);
        // The shape is added to the sheet's environment as well as given the sheet as its
        // container.
        sh.getEnvironment().addShape(tmpChartShape);
        tmpChartShape.setHostControl(chartDoc);
        chartDoc.sequenceId = tmpChartShape.getShapeID();

        try {
            DrawingMLChartImporter importer = new StandaloneDrawingMLChartImporter(document, chartArchive, chartName, sh, session);

            importer.setChartDoc(chartDoc);
            importer.setHostControlShape(tmpChartShape);
            importer.setChartWidth(chartShapeWidth);
            importer.setChartHeight(chartShapeHeight);
            importer.doImport();
        } catch (PartNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // Without the chart part there is nothing to render, so no picture is made.
            return;
        }

        byte[] bs = helper.makeByteArrayOfChartImage(chartDoc, sh, chartShapeWidth, chartShapeHeight);

        if (bs != null) {
            // The bytes are wrapped in a RoBinary, and the chartImage flag marks the picture as a
            // rendered chart.
            TFPicture tfPicture = new TFPicture(RoBinary.ofBytes(bs), 4);
            tfPicture.chartImage = true;

            chartInfoLinker.addImage(tfPicture);
        }
    }

    @Deprecated
    public void makeChartImage(CachedZipFile chartArchive, String chartStreamName,
            DrawingMLFormatContext drawMLFormatContext, IChartShapeInfoLinker chartInfoLinker) {

        // The theme context is wrapped in a ThemeColorSource and passed on as the drawing
        // container.
        makeChartImage(chartArchive, chartStreamName,
                new ThemeColorSource(drawMLFormatContext),
                chartInfoLinker);
    }

    /** helper class for making a chart image. */
    protected ChartImageRenderer helper;

    {
        // Runs for every instance before the constructor body. It loads the renderer class by name
        // and calls its static getInstance. Any failure, such as the class being absent, is logged
        // as a warning and leaves helper null.
        try {
            Class clazz = Class.forName("com.tf.cvchart.view.filter.SwingChartImageHelper");
            Method method = clazz.getMethod("getInstance");
            helper = (ChartImageRenderer) method.invoke(null);
        } catch (Throwable e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
    }

    public DrawingMLChartImageHandler(CachedZipFile chartArchive, IChartShapeInfoLinker chartInfoLinker,
            DocumentSession documentSession) {
        this.archive = chartArchive;
        this.infoLinker = chartInfoLinker;
        this.session = documentSession;
    }

    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
    }

    @Override
    public void end(String namespace, String localName) {
    }

    public void setCurrentDrawingContainer(DrawingContainer currentContainer) {
        this.currentContainer = currentContainer;
    }

    public void setCurrentStreamRels(Relationships currentStreamRels) {
        this.currentStreamRels = currentStreamRels;
    }

    @Deprecated
    public void setCurrentTheme(DrawingMLFormatContext drawingMLFC) {
        currentContainer = new ThemeColorSource(drawingMLFC);
    }

    @Override
    public void start(String namespace, String localName, Attributes attrs) {
        // With no renderer loaded, every element is ignored.
        if (helper != null) {
            if (localName.equals("chart")) {
                String chartRelId = attrs.getValue("r:id");
                Relationship relationship = currentStreamRels.getRelationship(chartRelId);

                URI chartUri = relationship.resolveTarget(currentStreamRels);
                String chartName = chartUri.toString();

                // Uses the handler's archive, current container and linker, so each chart element
                // found hands the linker one more picture.
                makeChartImage(archive, chartName, currentContainer, infoLinker);
            }
        }
    }
}
