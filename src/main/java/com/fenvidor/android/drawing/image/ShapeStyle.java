/*
 * Value key that records a shape's drawn appearance: fill and gradient, line, soft edges, inner
 * and outer shadow, glow, blip setting, 3D preset and rotation, plus a position and two adjust
 * flags. The private constructor reads the style from the shape, and the public constructor adds
 * the position and flags. equals compares the fields group by group, stops at the first
 * difference, and checks an effect's details only when that effect is enabled. hashCode folds
 * every field through HashBase and caches the total.
 */
package com.fenvidor.android.drawing.image;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;

import juvu.awt.Color;

public final class ShapeStyle extends HashBase {

    /**
     * Private, so keys are created only through the public constructor, which also sets x, y and
     * the two flags.
     */
    private ShapeStyle(IShape shape) {
        
        // The fill flag, color and back color are read for every shape; the two fill colors take
        // their alpha from the start and end opacity properties.
        FillFormat fillFormat = shape.getFillFormat();
        this.fillEnabled = fillFormat.getBooleanProperty(FillFormat.filledKey);
        // An opacity is turned into an 8-bit alpha by multiplying by 255 and truncating, so 0.5
        // gives 127 and 1.0 gives 255. Line, shadow and glow colors use the same conversion.
        this.fillColor = fillFormat
                .getColor()
                .toColorWithAlpha(shape,
                        (int) (fillFormat.getDoubleProperty(FillFormat.startOpacityKey) * 255));
        this.fillBackColor = fillFormat
                .getBackColor()
                .toColorWithAlpha(shape,
                        (int) (fillFormat.getDoubleProperty(FillFormat.endOpacityKey) * 255));

        // Only the flip mode, the tile and fill-to rects, the path and the color stops come from
        // the gradient. A shape without a gradient keeps null arrays and zero defaults.
        if (fillFormat.getGradient() != null) {
            GradientProperty g = fillFormat.getGradient();
            GradientColorElement[] gradientColors = g.getColorArray();
            this.flipMode = g.flipMode;
            this.tileRect = g.tileRect;
            this.fillToRect = g.fillToRect;
            this.gradientPath = g.path;
            if (gradientColors != null) {
                // Both arrays share one length, so hashCode can read positions using the color
                // loop index.
                this.gradientColors = new Color[gradientColors.length];
                this.gradientPositions = new float[gradientColors.length];
                for (int j = 0; j < gradientColors.length; j++) {
                    this.gradientColors[j] = gradientColors[j].color.toColor(shape);
                    this.gradientPositions[j] = ((float) gradientColors[j].pos);
                }
            }
        }

        // strokeVisible starts from isStrokeOK and is then ANDed, so it stays true only when
        // strokes are allowed, a line format is defined and that format is marked visible. With no
        // line format at all, only isStrokeOK counts.
        this.strokeVisible = shape.isStrokeOK();
        LineFormat lineFormat = shape.getLineFormat();
        if (lineFormat != null) {
            this.strokeVisible &= ((shape.isDefined(IShape.LINE_FORMAT)) && (lineFormat
                    .getBooleanProperty(LineFormat.visibleKey)));

            // The line color and the line fill color both take their alpha from the startScaleKey
            // value times 255.
            this.lineColor = lineFormat
                    .getLineColor()
                    .toColorWithAlpha(shape,
                            (int) (lineFormat.getDoubleProperty(LineFormat.startScaleKey) * 255.0D));
            this.lineCap = lineFormat.getIntProperty(LineFormat.capKey);
            this.lineJoin = lineFormat.getIntProperty(LineFormat.joinKey);
            this.lineMiterLimit = lineFormat
                    .getDoubleProperty(LineFormat.transparencyKey);
            this.lineStyle = lineFormat.getIntProperty(LineFormat.startArrowKey);
            this.lineHeadType = lineFormat
                    .getIntProperty(LineFormat.startArrowLengthKey);
            this.lineHeadWidth = lineFormat
                    .getIntProperty(LineFormat.startArrowWidthKey);
            this.lineTailType = lineFormat.getIntProperty(LineFormat.endArrowKey);
            this.lineTailWidth = lineFormat
                    .getIntProperty(LineFormat.endArrowLengthKey);
            this.lineTailLength = lineFormat
                    .getIntProperty(LineFormat.endArrowWidthKey);
            this.lineCompound = lineFormat.getIntProperty(LineFormat.headKey);
            this.lineBackColor = lineFormat
                    .getFillColor()
                    .toColorWithAlpha(shape,
                            (int) (lineFormat.getDoubleProperty(LineFormat.startScaleKey) * 255.0D));

        }

        Format softEdge = shape.getSoftEdgesFormat();
        // Each effect below is recorded only when its format exists and its enabled flag is set.
        // Otherwise its fields keep zero or null defaults, which equals relies on when it skips
        // the details of a disabled effect.
        if ((softEdge != null) && (softEdge.getBooleanProperty(SoftEdgesFormat.enabledKey))) {
            this.softEdgesEnabled = true;
            this.softEdgeRadius = softEdge.getLongProperty(SoftEdgesFormat.radiusKey);
        }

        InnerShadowFormat inner = shape.getInnerShadowFormat();
        if ((inner != null) && (inner.getBooleanProperty(InnerShadowFormat.visibleKey))) {
            this.innerShadowEnabled = true;
            // The int property is divided by 60000 as a float, so 120000 becomes 2.0.
            this.innerShadowBlur = (inner.getIntProperty(InnerShadowFormat.directionKey) / 60000.0F);
            this.innerShadowDistance = inner.getLongProperty(InnerShadowFormat.primaryLongKey);
            this.innerShadowDirection = inner.getLongProperty(InnerShadowFormat.secondaryLongKey);
            this.innerShadowColor = inner
                    .getColor()
                    .toColorWithAlpha(shape,
                            (int) (inner.getDoubleProperty(InnerShadowFormat.opacityKey) * 255));
        }

        GlowFormat glowFormat = shape.getGlowFormat();
        // The glow color takes its alpha from the glowRadiusKey value times 255, and glowRadius
        // itself is read from glowDistanceKey.
        if ((glowFormat != null) && (glowFormat.getBooleanProperty(GlowFormat.glowVisibleKey))) {
            this.glowEnabled = true;
            this.glowColor = glowFormat.getGlowColor()
                    .toColorWithAlpha(shape,
                            (int) (glowFormat.getDoubleProperty(GlowFormat.glowRadiusKey) * 255));
            this.glowRadius = glowFormat.getLongProperty(GlowFormat.glowDistanceKey);
            this.glowSize = glowFormat.getIntProperty(GlowFormat.glowSizeKey);
        }

        // blipType stays 0 when the shape has no blip format.
        if (shape.getBlipFormat() != null) {
            this.blipType = shape.getBlipFormat().getIntProperty(BlipFormat.brightness);
        }

        OuterShadowFormat outer = shape.getOuterShadowFormat();
        // The outer shadow is enabled by the KEY_BOOL_0 flag, and its color alpha comes from the
        // KEY_DOUBLE_0 value times 255.
        if ((outer != null) && (outer.getBooleanProperty(OuterShadowFormat.KEY_BOOL_0))) {
            this.outerShadowEnabled = true;
            this.outerShadowColor = outer.getColor()
                    .toColorWithAlpha(shape,
                            (int) (outer.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_0) * 255));

            // The two scale properties select one of nine alignments, numbered row by row from 0
            // for TopLeft to 8 for BottomRight; for example, Bottom gives 7. A null lookup result
            // leaves the alignment at 0, and any other enum value maps to 2.
            ShadowAlignType t = ShadowAlignType.findByOffsets(outer.getDoubleProperty(OuterShadowFormat.SCALE_X),
                    outer.getDoubleProperty(OuterShadowFormat.SCALE_Y));
            if (t != null) {
                switch (t) {
                    case TopLeft:
                        this.outerShadowAlign = 0;
                        break;
                    case Top:
                        this.outerShadowAlign = 1;
                        break;
                    case TopRight:
                        this.outerShadowAlign = 2;
                        break;
                    case Left:
                        this.outerShadowAlign = 3;
                        break;
                    case Center:
                        this.outerShadowAlign = 4;
                        break;
                    case Right:
                        this.outerShadowAlign = 5;
                        break;
                    case BottomLeft:
                        this.outerShadowAlign = 6;
                        break;
                    case Bottom:
                        this.outerShadowAlign = 7;
                        break;
                    case BottomRight:
                        this.outerShadowAlign = 8;
                        break;
                    default:
                        this.outerShadowAlign = 2;
                        break;
                }
            }

            this.outerShadowDistance = outer.getLongProperty(OuterShadowFormat.DISTANCE);
            this.outerShadowOffsetX = ((float) outer.getDirection());
            this.outerShadowOffsetY = ((float) outer.getDistance());
            this.outerShadowScaleX = ((float) outer.getDoubleProperty(OuterShadowFormat.ALPHA_FACTOR));
            this.outerShadowScaleY = ((float) outer.getDoubleProperty(OuterShadowFormat.KEY_DOUBLE_8));
            // Each skew value is run through atan and converted to degrees, so 1.0 becomes 45 and
            // 0 stays 0.
            this.outerShadowSkewX = ((float) (180.0D * Math.atan(outer.getDoubleProperty(OuterShadowFormat.SKEW_X)) / Math.PI));
            this.outerShadowSkewY = ((float) (180.0D * Math.atan(outer.getDoubleProperty(OuterShadowFormat.SKEW_Y)) / Math.PI));
            this.outerShadowBlurRadius = outer.getIntProperty(OuterShadowFormat.BLUR_RADIUS);
            this.outerShadowBlurWidth = outer.getIntProperty(OuterShadowFormat.BLUR_WIDTH);
        }

        // Shape id and rotation are read for every shape, so the same style on another shape, or
        // at another angle, gives a different key.
        this.shapeId = shape.getShapeID();
        this.rotation = shape.getRotation();
        // 3D is enabled only for a defined 3D format whose texture name is one of the five listed.
        // Those names map to presets 1, 2, 4, 5 and 6. A null or unlisted name leaves the preset
        // at 0 and turns 3D off again.
        if (shape.isDefined(IShape.SHAPE_3D_FORMAT)) {
            Shape3DFormat format3D = shape.getShape3DFormat();
            this.threeDEnabled = true;
            if (format3D.getTextureName() != null) {
                String textureName = format3D.getTextureName();
                if (textureName.equals("circle")) {
                    this.threeDPreset = 1;
                } else if (textureName.equals("relaxedInset")) {
                    this.threeDPreset = 2;
                } else if (textureName.equals("coolSlant")) {
                    this.threeDPreset = 4;
                } else if (textureName.equals("angle")) {
                    this.threeDPreset = 5;
                } else if (textureName.equals("softRound")) {
                    this.threeDPreset = 6;
                }
                if (this.threeDPreset == 0) {
                    this.threeDEnabled = false;
                }
            } else {
                this.threeDEnabled = false;
            }
        }
        // isTextBox is true only for shape type 20.
        this.isTextBox = (shape.getShapeType() == 20);
    }

    public ShapeStyle(IShape shape, float x, float y, boolean percentWidth,
            boolean percentHeight) {
        // Runs the private constructor first, then stores the position and flags; these fields
        // count in equals and hashCode like all the others.
        this(shape);

        this.x = x;
        this.y = y;
        this.adjustHorizontal = percentWidth;
        this.adjustVertical = percentHeight;
    }

    private boolean fillEnabled;
    private Color fillColor;
    private Color fillBackColor;
    private int flipMode;
    private RatioBounds tileRect;
    private RatioBounds fillToRect;
    private int gradientPath;
    private Color[] gradientColors;
    private float[] gradientPositions;

    private boolean strokeVisible;
    private Color lineColor;
    private int lineCap;
    private int lineJoin;
    private double lineMiterLimit;
    private int lineStyle;
    private int lineHeadType;
    private int lineHeadWidth;
    private int lineTailType;
    private int lineTailWidth;
    private int lineTailLength;
    private int lineCompound;
    private Color lineBackColor;

    boolean softEdgesEnabled;
    public long softEdgeRadius;

    boolean innerShadowEnabled;
    float innerShadowBlur;
    long innerShadowDistance;
    long innerShadowDirection;
    Color innerShadowColor;

    boolean glowEnabled;
    public Color glowColor;
    public long glowRadius;
    public int glowSize;

    private int blipType;

    public int unusedFlagsZ;
    public int extraFlags;

    boolean outerShadowEnabled;
    public Color outerShadowColor;
    public int outerShadowAlign;
    public long outerShadowDistance;
    public float outerShadowOffsetX;
    public float outerShadowOffsetY;
    public float outerShadowScaleX;
    public float outerShadowScaleY;
    public float outerShadowSkewX;
    public float outerShadowSkewY;
    public int outerShadowBlurRadius;
    public int outerShadowBlurWidth;
    private long shapeId;
    private double rotation;
    public boolean threeDEnabled;
    int threeDPreset;

    public boolean isTextBox;

    /**
     * x and y are public, and they take part in equals and in the cached hash, so they must be set
     * before the key is hashed or compared.
     */
    public float x;
    public float y;
    private boolean adjustHorizontal;
    private boolean adjustVertical;

    @Override
    public final boolean equals(Object obj)
    {
        if ((obj instanceof ShapeStyle))
        {
            ShapeStyle o = (ShapeStyle) obj;

            // Cheap scalar checks come first, so most mismatches return before any array is
            // walked.
            if ((o.shapeId != this.shapeId) || (o.blipType != this.blipType)
                    || (o.fillEnabled != this.fillEnabled))
            {
                return false;
            }
            if ((!colorsEqual(this.fillColor, o.fillColor))
                    || (!colorsEqual(this.fillBackColor, o.fillBackColor)))
            {
                return false;
            }

            Color[] colors0 = this.gradientColors;
            Color[] colors1 = o.gradientColors;
            // The color arrays match when both are null, or when they have the same length and
            // equal colors at every index.
            if ((colors0 != null) || (colors1 != null))
            {
                if ((colors0 == null) || (colors1 == null)
                        || (colors0.length != colors1.length))
                {
                    return false;
                }

                for (int i = 0; i < colors0.length; i++)
                {
                    if (!colors0[i].equals(colors1[i]))
                    {
                        return false;
                    }
                }
            }

            float[] pos0 = this.gradientPositions;
            float[] pos1 = o.gradientPositions;
            // Positions match when both arrays are null, or when they have the same length and
            // identical float bits at each index. A null array on only one side is a mismatch.
            if ((pos1 == null) || (pos0.length != pos1.length))
            {
                if ((pos0 != null) || (pos1 != null))
                {
                    return false;
                }
            }
            else
            {
                for (int i = 0; i < pos0.length; i++)
                {
                    if (Float.floatToIntBits(pos0[i]) != Float
                            .floatToIntBits(pos1[i]))
                    {
                        return false;
                    }
                }
            }

            if ((this.flipMode != o.flipMode)
                    || (this.gradientPath != o.gradientPath))
            {
                return false;
            }
            // Null-tolerant rect comparison: two nulls match, a single null does not, and
            // otherwise RatioBounds.equals decides.
            if ((this.fillToRect != null) ? !this.fillToRect
                    .equals(o.fillToRect) : o.fillToRect != null)
            {
                return false;
            }
            if ((this.tileRect != null) ? !this.tileRect.equals(o.tileRect)
                    : o.tileRect != null)
            {
                return false;
            }
            // All line settings are compared whether or not the stroke is visible.
            if ((!colorsEqual(this.lineColor, o.lineColor))
                    || (!colorsEqual(this.lineBackColor, o.lineBackColor))
                    || (this.lineStyle != o.lineStyle)
                    || (this.lineCap != o.lineCap)
                    || (this.lineHeadType != o.lineHeadType)
                    || (this.lineHeadWidth != o.lineHeadWidth)
                    || (this.lineCompound != o.lineCompound)
                    || (this.lineJoin != o.lineJoin)
                    || (this.lineTailType != o.lineTailType)
                    || (this.lineTailWidth != o.lineTailWidth)
                    || (this.lineTailLength != o.lineTailLength)
                    || (this.lineMiterLimit != o.lineMiterLimit))
            {
                return false;
            }
            // Rotation, x and y are compared by their bits, so 0.0 and -0.0 differ while NaN
            // matches NaN, which agrees with the bit-based hash helpers.
            if ((Double.doubleToLongBits(this.rotation) != Double
                    .doubleToLongBits(o.rotation))
                    || (Float.floatToIntBits(this.x) != Float
                            .floatToIntBits(o.x))
                    || (Float.floatToIntBits(this.y) != Float
                            .floatToIntBits(o.y))
                    || (this.adjustHorizontal != o.adjustHorizontal)
                    || (this.adjustVertical != o.adjustVertical)
                    || (this.strokeVisible != o.strokeVisible))
            {
                return false;
            }
            // Glow color, radius and size count only when glow is enabled on both keys; when glow
            // is off on both, those details are ignored.
            if ((this.glowEnabled != o.glowEnabled)
                    || ((this.glowEnabled) && ((!colorsEqual(this.glowColor,
                            o.glowColor))
                            || (this.glowRadius != o.glowRadius)
                            || (this.glowSize != o.glowSize))))
            {
                return false;
            }
            // Soft edges and inner shadow follow the same rule: the enabled flags must agree, and
            // the details are compared only when the effect is enabled.
            if ((this.softEdgesEnabled != o.softEdgesEnabled)
                    || ((this.softEdgesEnabled) && (this.softEdgeRadius != o.softEdgeRadius))
                    || (this.innerShadowEnabled != o.innerShadowEnabled)
                    || ((this.innerShadowEnabled)
                            && ((!colorsEqual(this.innerShadowColor,
                                    o.innerShadowColor))
                                    || (Float.floatToIntBits(this.innerShadowBlur) != Float
                                            .floatToIntBits(o.innerShadowBlur))
                                    || (this.innerShadowDirection != o.innerShadowDirection) || (this.innerShadowDistance != o.innerShadowDistance))))
            {
                return false;
            }
            // The preset is compared only when 3D is on; when 3D is off, the constructor has left
            // the preset at 0 in every case.
            if ((this.threeDEnabled != o.threeDEnabled)
                    || ((this.threeDEnabled) && (this.threeDPreset != o.threeDPreset)))
            {
                return false;
            }
            // Outer shadow alignment, distance, offsets, scales, skews and blur values are
            // compared only when the shadow is enabled on both keys.
            if ((this.outerShadowEnabled != o.outerShadowEnabled)
                    || ((this.outerShadowEnabled)
                            && (!colorsEqual(this.outerShadowColor,
                                    o.outerShadowColor)
                                    || (this.outerShadowAlign != o.outerShadowAlign)
                                    || (this.outerShadowDistance != o.outerShadowDistance)
                                    || (Float.floatToIntBits(this.outerShadowOffsetX) != Float
                                            .floatToIntBits(o.outerShadowOffsetX))
                                    || (Float.floatToIntBits(this.outerShadowOffsetY) != Float
                                            .floatToIntBits(o.outerShadowOffsetY))
                                    || (Float.floatToIntBits(this.outerShadowScaleX) != Float
                                            .floatToIntBits(o.outerShadowScaleX))
                                    || (Float.floatToIntBits(this.outerShadowScaleY) != Float
                                            .floatToIntBits(o.outerShadowScaleY))
                                    || (Float.floatToIntBits(this.outerShadowSkewX) != Float
                                            .floatToIntBits(o.outerShadowSkewX)) || (Float
                                    .floatToIntBits(this.outerShadowSkewY) != Float
                                    .floatToIntBits(o.outerShadowSkewY))
                                    || (this.outerShadowBlurRadius != o.outerShadowBlurRadius)
                                    || (this.outerShadowBlurWidth != o.outerShadowBlurWidth))))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Zero marks a hash that has not been computed. Every field is folded in as h*37 + value
        // from a seed of 23, so fillEnabled true gives 23*37+1 = 852 as the first step.
        if (this.cachedHash == 0)
        {
            int h = 23;

            h = hashBoolean(h, this.fillEnabled);
            h = hashColor(h, this.fillColor);
            h = hashColor(h, this.fillBackColor);

            // Positions are read with the color index, which relies on both arrays having the same
            // length.
            if (this.gradientColors != null)
            {
                for (int i = 0; i < this.gradientColors.length; i++)
                {
                    h = hashColor(h, this.gradientColors[i]);
                    h = hashFloat(h, this.gradientPositions[i]);
                }
            }

            // Int fields are folded in directly with the same h*37 + value step that hashInt uses.
            h = h * 37 + this.flipMode;
            h = h * 37 + this.gradientPath;
            if (this.fillToRect != null)
            {
                h = h * 37 + this.fillToRect.hashCode();
            }
            if (this.tileRect != null)
            {
                h = h * 37 + this.tileRect.hashCode();
            }
            h = hashColor(h, this.lineColor);
            h = hashColor(h, this.lineBackColor);
            h = h * 37 + this.lineStyle;
            h = h * 37 + this.lineHeadType;
            h = h * 37 + this.lineHeadWidth;
            h = h * 37 + this.lineCompound;
            h = h * 37 + this.lineJoin;
            h = h * 37 + this.lineTailType;
            h = h * 37 + this.lineTailWidth;
            h = h * 37 + this.lineTailLength;

            h = hashDouble(h, this.lineMiterLimit);
            h = h * 37 + this.lineCap;

            // Effect fields are hashed even when the effect is disabled. Because the constructor
            // leaves them at their defaults in that case, keys that equals treats as equal still
            // produce the same hash.
            h = hashBoolean(h, this.softEdgesEnabled);
            h = hashLong(h, this.softEdgeRadius);
            h = hashBoolean(h, this.glowEnabled);
            h = hashColor(h, this.glowColor);
            h = hashLong(h, this.glowRadius);
            h = h * 37 + this.glowSize;

            h = hashBoolean(h, this.innerShadowEnabled);
            h = hashColor(h, this.innerShadowColor);
            h = hashFloat(h, this.innerShadowBlur);
            h = hashLong(h, this.innerShadowDirection);
            h = hashLong(h, this.innerShadowDistance);

            h = h * 37 + this.blipType;

            h = hashBoolean(h, this.outerShadowEnabled);
            h = hashColor(h, this.outerShadowColor);
            h = h * 37 + this.outerShadowAlign;
            h = hashLong(h, this.outerShadowDistance);
            h = hashFloat(h, this.outerShadowOffsetX);
            h = hashFloat(h, this.outerShadowOffsetY);
            h = hashFloat(h, this.outerShadowScaleX);
            h = hashFloat(h, this.outerShadowScaleY);
            h = hashFloat(h, this.outerShadowSkewX);
            h = hashFloat(h, this.outerShadowSkewY);
            h = h * 37 + this.outerShadowBlurRadius;
            h = h * 37 + this.outerShadowBlurWidth;

            // Identity, rotation, position and the flags are folded in last; changing this order
            // changes the resulting number but not which keys are equal.
            h = hashLong(h, this.shapeId);
            h = hashDouble(h, this.rotation);
            h = hashFloat(h, this.x);
            h = hashFloat(h, this.y);
            h = hashBoolean(h, this.threeDEnabled);
            h = h * 37 + this.threeDPreset;
            h = hashBoolean(h, this.adjustHorizontal);
            h = hashBoolean(h, this.adjustVertical);
            h = hashBoolean(h, this.strokeVisible);

            this.cachedHash = h;
        }
        return this.cachedHash;
    }
}
