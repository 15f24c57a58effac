package com.tf.show.filter.drawingml.importer;

import com.tf.common.openxml.ElementNameFilter;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Base handler class for DrawingML shape elements.
 */
public class BaseShapeHandler extends ElementNameFilter implements DefaultValues {

    /**
     * Shared importer context; the shape being built, the element stack and the scratch state all
     * come from it.
     */
    ThemeContentHandler context;

    public BaseShapeHandler(ThemeContentHandler context, String[] elementNames) {
        super(elementNames);
        this.context = context;
    }

    /**
     * Returns the shape which is currently being built.
     */
    public final IShape getShape() {
        return context.importer.peekShape();
    }

    /**
     * Returns the name of the enclosing element.
     */
    public final String getElementName() {
        // Handlers branch on this name to decide where their result goes, e.g. "spPr" versus
        // "bodyPr".
        return context.importer.pptxHandler.getParentPath();
    }

    /**
     * Returns true if the value is "1" or "true".
     * @param value a string such as "1" or "true"
     */
    public static boolean parseBoolean(String value) {
        // Any other value gives false, including "0", "false" and "True". A null value throws
        // NullPointerException.
        return value.equals("1") || value.equals("true");
    }

    /**
     * The l, t, r and b percentage attributes of a relative rectangle (fillToRect, tileRect, srcRect) as fractions;
     * a missing side is 0.
     */
    public static RatioBounds parseRatioBounds(Attributes attrs) {
        return new RatioBounds(parseFraction(attrs.getValue("l")), parseFraction(attrs.getValue("t")),
                parseFraction(attrs.getValue("r")), parseFraction(attrs.getValue("b")));
    }

    private static double parseFraction(String value) {
        return value != null ? DrawingMLSTPercentage.parse(value).toFraction() : 0;
    }

    /**
     * Returns true if the style element is one of {defaultTextStyle|bodyStyle|otherStyle|titleStyle}
     */
    public static boolean isStyleElement(String tag) {
        return tag.equals("defaultTextStyle") || tag.equals("bodyStyle") || tag.equals("otherStyle") || tag.equals("titleStyle");
    }

    public final IShape getParentShape() {
        return context.importer.getCurrentShape();
    }

    /**
     * Scratch state that carries values between a handler's start and end events and between
     * nested handlers.
     */
    public final ShapeProperties getState() {
        return context.context;
    }

    /**
     * Appends a color modifier to the color that the enclosing color element left (the second
     * color of a duotone when there is one); without a color it is dropped.
     */
    final void addColorOperation(IColorOperation operation) {
        DrawingMLMSOColor color = getState().lineColor != null ? getState().lineColor : getState().fillColor;
        if (color != null) {
            GroupColorOperation colorOperation = color.colorOperation.deepCopy();
            colorOperation.addOperation(operation);
            color.colorOperation = colorOperation;
        }
    }
}
