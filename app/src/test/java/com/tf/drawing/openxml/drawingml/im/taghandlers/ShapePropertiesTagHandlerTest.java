package com.tf.drawing.openxml.drawingml.im.taghandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvidor.android.common.util.ResolutionHolder;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParserFactory;

import juvu.awt.Rectangle;

/**
 * A slide shape's p:spPr read the way the .pptx shape reader reads it (a ShapePropertiesTagHandler
 * in picture mode, each nested element asked of the innermost open handler) and applied to a shape.
 */
public class ShapePropertiesTagHandlerTest {
    private static final String A = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";

    @Test
    public void presetGeometryFillAndTransformReachTheShape() throws Exception {
        AutoShape shape = read("<spPr " + A + "><a:xfrm rot=\"2700000\" flipH=\"1\">"
                + "<a:off x=\"914400\" y=\"457200\"/><a:ext cx=\"1828800\" cy=\"914400\"/></a:xfrm>"
                + "<a:prstGeom prst=\"triangle\"><a:avLst/></a:prstGeom>"
                + "<a:solidFill><a:srgbClr val=\"FF0000\"/></a:solidFill></spPr>");

        // A triangle has an alternate preset id: the shape is stored as type 999 keeping its base type.
        assertEquals(999, shape.getShapeType());
        assertEquals(5, shape.getAdditionalProperty(IShape.BASE_SHAPE_TYPE));
        // flipH mirrors the shape, and a single flip turns the rotation the other way: 45 becomes 315.
        assertTrue(shape.isFlipH());
        assertFalse(shape.isHidden());
        assertEquals(315.0, shape.getRotation(), 0.001);
        MSOColor fill = shape.getFillFormat().getColor();
        assertEquals(0xFF0000, fill.toColor(shape).getRGB() & 0xFFFFFF);
        assertTrue(shape.getFillFormat().getBooleanProperty(FillFormat.filledKey));
    }

    @Test
    public void noFillAndAnUnknownPresetAreKept() throws Exception {
        AutoShape shape = read("<spPr " + A + "><a:prstGeom prst=\"rect\"/><a:noFill/>"
                + "<a:ln w=\"12700\"><a:solidFill><a:schemeClr val=\"accent1\"/></a:solidFill></a:ln></spPr>");

        assertEquals(1, shape.getShapeType());
        assertFalse(shape.getFillFormat().getBooleanProperty(FillFormat.filledKey));
        assertTrue(shape.isDefined(IShape.LINE_FORMAT));

        // A colour transform turns the hue by its angle: red turned by 120 degrees is green.
        AutoShape turned = read("<spPr " + A + "><a:solidFill><a:srgbClr val=\"FF0000\">"
                + "<a:hueOff val=\"7200000\"/></a:srgbClr></a:solidFill></spPr>");
        assertEquals(0x00FF00, turned.getFillFormat().getColor().toColor(turned).getRGB() & 0xFFFFFF);

        // A preset the map does not know gives no shape type.
        assertEquals(0, read("<spPr " + A + "><a:prstGeom prst=\"noSuchShape\"/></spPr>").getShapeType());
    }

    @Test
    public void eachShapeGetsTheTextRectScaledFromTheValuesRead() throws Exception {
        // A path without a size is in EMU, so the text rect's literal edges are scaled to the shape.
        PictureShapeContext context = readContext("<spPr " + A + "><a:custGeom>"
                + "<a:rect l=\"0\" t=\"0\" r=\"914400\" b=\"457200\"/><a:pathLst><a:path><a:moveTo><a:pt x=\"0\" y=\"0\"/>"
                + "</a:moveTo><a:lnTo><a:pt x=\"914400\" y=\"914400\"/></a:lnTo></a:path></a:pathLst></a:custGeom></spPr>");

        // The same context applied to two one-inch shapes, as a group's children take it.
        AutoShape first = new AutoShape();
        first.setBounds(new RectangularBounds(new Rectangle(0, 0, 1440, 1440)));
        AutoShape second = new AutoShape();
        second.setBounds(new RectangularBounds(new Rectangle(0, 0, 1440, 1440)));
        GraphicsToolkit toolkit = GraphicsToolkit.instance;
        GraphicsToolkit.instance = new ResolutionHolder();
        GraphicsToolkit.setValue(96);
        try {
            context.applyTo(first);
            context.applyTo(second);
        } finally {
            GraphicsToolkit.instance = toolkit;
        }

        assertEquals(21600, second.getTextboxRect().textBoxBounds[0].x2.value);
        assertEquals(21600, first.getTextboxRect().textBoxBounds[0].x2.value);
    }

    private static AutoShape read(String xml) throws Exception {
        return readContext(xml).applyTo(new AutoShape());
    }

    private static PictureShapeContext readContext(String xml) throws Exception {
        final ShapePropertiesTagHandler root =
                new ShapePropertiesTagHandler(new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, null));
        final Stack<ElementHandler> open = new Stack<ElementHandler>();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                ElementHandler handler = open.isEmpty() ? root
                        : open.peek() == null ? null : open.peek().getHandler(localName);
                if (handler != null) {
                    handler.start(localName, atts);
                }
                open.push(handler);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                ElementHandler handler = open.pop();
                if (handler != null) {
                    handler.end(localName);
                }
            }
        });
        return root.pictureContext;
    }
}
