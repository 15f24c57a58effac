/*
 * Adapts the generic drawing-record converter to chart drawings: it creates shapes, computes their
 * bounds from anchor records and attaches text and object records taken from the ChartDrawing's
 * cache. createShapeInstance maps each shape's id and fetches its object record from cellTexts,
 * and convertTextbox fetches its RichText from formats, the two maps ChartBiffFilter fills. Client
 * anchors become ratio bounds in units of 1/4000, other anchors become rectangles, and
 * convertChildBounds turns a child's rectangle into ratios of its parent's. Data and extended
 * option records are ignored.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.ChartDrawing;
import com.tf.cvchart.doc.ChartShapeIndex;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeOptionReader;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ShapeOptionConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.BinaryRecord;
import com.tf.spreadsheet.doc.CVChildBounds;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.filter.FilterUtils;
import com.rensanor.io.DocumentSession;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import juvu.awt.Rectangle;

public final class ChartShapeConverter extends ShapeOptionConverter {

    /** the shape factory of this converter. */
    private DrawingContainer shapeFactory;

    /**
     * The drawing being read; its context supplies shape-id mapping and shape indexes.
     */
    private ChartDrawing chartContext;

    /**
     * The drawing's cache, whose text maps ChartBiffFilter filled before conversion.
     */
    private ChartShapeIndex chartData;

    /**
     * A constructor.
     * 
     * @param tokenDecoder
     *            the document session.
     * @param shapeFactory
     *            the shape factory.
     * @param context
     *            the chart drawing being read.
     */
    public ChartShapeConverter(DocumentSession tokenDecoder, DrawingContainer shapeFactory, ChartDrawing context) {
        super(tokenDecoder);
        this.shapeFactory = shapeFactory;
        this.chartContext = context;
        this.chartData = context.cache;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void convertChildBounds(IShape shell, ShapeBounds childType, ShapeBounds target) {
        // Both bounds must be CVChildBounds, as createBounds makes for non-client anchors; the
        // child's rectangle is expressed as ratios of the shape's current rectangle.
        CVChildBounds child = (CVChildBounds) childType;
        CVChildBounds anchor = (CVChildBounds) shell.getBounds();
        ChildBounds bounds = new ChildBounds(ShapeUtil.toRatioBounds(child.bounds, anchor.bounds));
        shell.setBounds(bounds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void convertData(MRecord ofToken, IShape outputType) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void convertExOpt(MsofbtExOPT ofToken, IShape outputType) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void convertOpt(MsofbtOPT ofToken, IShape outputType) {
        // shape type 75 locks its aspect ratio when the option value is -1
        if (outputType.getShapeType() == 75) {
            if (ShapeOptionReader.getFillFlag(ofToken) == -1) {
                outputType.setLockAspectRatio(true);
            }
        }

        super.convertOpt(ofToken, outputType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void convertTextbox(MRecord ofToken, IShape outputType) {
        int idx;
        // Looks up the RichText by the index FilterUtils gives for this shape; shapes without an
        // entry get no text box.
        idx = FilterUtils.getShapeIndex(chartContext.context, outputType);
        RichText text = chartData.formats.get(idx);
        if (text != null) {
            outputType.setClientTextbox(text);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ShapeBounds createBounds(MsofbtAnchor record, IShape InputType) {
        ShapeBounds bounds;
        ByteBuffer buff = ByteBuffer.wrap(record.m_anchor);
        buff.order(ByteOrder.LITTLE_ENDIAN);

        // Each client-anchor coordinate is preceded by a short that is skipped, and each is
        // divided by 4000, so 2000 gives 0.5.
        if (record instanceof MsofbtClientAnchor) {
            buff.getShort();

            short left = buff.getShort();
            buff.getShort();

            short top = buff.getShort();
            buff.getShort();

            short right = buff.getShort();
            buff.getShort();

            short bottom = buff.getShort();
            buff.getShort();
            RatioBounds rb = new RatioBounds();
            rb.left = (double) left / 4000.0;
            rb.top = (double) top / 4000.0;
            rb.right = (double) right / 4000.0;
            rb.bottom = (double) bottom / 4000.0;

            bounds = new ChildBounds(rb);

        } else {
            // Other anchors hold four little-endian ints, left, top, right and bottom; width and
            // height are the differences, e.g. 10, 20, 110, 70 gives a 100 by 50 rectangle.
            Rectangle rect = new Rectangle();
            rect.x = buff.getInt();
            rect.y = buff.getInt();
            rect.width = buff.getInt() - rect.x;
            rect.height = buff.getInt() - rect.y;
            bounds = new CVChildBounds(rect);
            // a group's anchor and a shape's stand under the one key, as in the .ppt reader
            InputType.putAdditionalProperty(IShape.ANCHOR_RECT, rect);

        }

        return bounds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IShape createShapeInstance(MContainer spgrContainer) {
        IShape shell;
        // The child record of type 61450 is cast to MsofbtSp and supplies the shape type, id and
        // flags.
        MsofbtSp msofbtSp = (MsofbtSp) spgrContainer.findChild(61450);

        // When hasLockFlags is false no shape is created and no id mapping or cache lookup
        // happens.
        if (msofbtSp.hasLockFlags() == false) {
            return null;
        }

        shell = shapeFactory.createShape(msofbtSp.getRecInstance(), false, false);

        int mappingId, originId;
        originId = (int) msofbtSp.spid;
        // The raw spid is replaced by the mapped id, and the mapped id also keys the cellTexts
        // lookup, so only entries stored under mapped ids are found.
        mappingId = FilterUtils.getMappedShapeId(chartContext.context, originId);
        shell.put(IShape.SHAPE_ID, (long) mappingId);

        // A missing entry gives null, which is still passed to put.
        BinaryRecord rec = chartData.cellTexts.get(mappingId);
        shell.put(IShape.OBJECT_RECORD, rec);

        // Flag 16 alone decides the OLE_SHAPE property.
        boolean isChart = msofbtSp.hasFlag(16);
        if (isChart) {
            shell.put(IShape.OLE_SHAPE, true);

        } else {
            shell.put(IShape.OLE_SHAPE, false);
        }

        return shell;
    }
}
