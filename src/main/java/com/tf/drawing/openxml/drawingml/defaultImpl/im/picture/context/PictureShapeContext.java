/*
 * Gathers picture-shape settings into nullable public fields and copies them onto an AutoShape in
 * applyTo. A null field leaves that property of the shape untouched. Plain values such as style,
 * path, formulas and 3D data are stored as they are. Effect contexts are turned into format
 * objects that are built once and kept on the effect context. Rotation is normalised against the
 * flips, and a text box rectangle with plain numeric edges is rescaled into the shape's coordinate
 * space. merge fills one context's gaps from another by taking the other's object references, so
 * several shapes may end up holding the same instances.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.Argument$FormulaIndex;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.Formula;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShapeTypeMap;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.TextBoxRect.TextBoxBounds;

import juvu.awt.Point;
import juvu.awt.Rectangle;

/**
 * A context object to store settings of a picture shape. This object
 * provides the way to apply them to an AutoShape.
 */
public final class PictureShapeContext {

    /**
     * Shape type id. When ShapeTypeMap reports an alternate id for it, applyTo stores the shape as
     * type 999 and records the base id separately.
     */
    public Integer shapeType = null;

    /**
     * Written to ROTATION unchanged. When rotation is also set, the later rotation step in applyTo
     * overwrites it.
     */
    private Double rawRotation = null;
    /**
     * Rotation in degrees. applyTo negates it when exactly one flip is set, then takes it modulo
     * 360 and rounds it.
     */
    public Double rotation = null;
    public Boolean flipH = null;
    public Boolean flipV = null;

    public ShapeBounds shapeStyle = null;
    public Point[] connectionSites = null;
    public BlipFormatContext blipFormat = null;
    public LineFormatContext lineFormat = null;
    public FillFormatContext fillFormat = null;
    public ShadowFormatContext shadowFormat = null;
    public InnerShadowFormatContext innerShadowFormat = null;
    public GlowFormatContext glowFormat = null;
    public SoftEdgesFormatContext softEdgesFormat = null;
    public ReflectionFormatContext reflectionFormat = null;
    public ShapePath shapePath = null;
    public CoordinateSpace coordinateSpace = null;
    public Formula[] formulas = null;
    private AdjustHandle[] adjustHandles = null;
    /**
     * Positional: entry i becomes the shape's adjust value i.
     */
    public int[] adjustValues = null;
    public ArgumentPoint[] pathPoints = null;
    public int[] pathCommands = null;
    public DrawingMLCTScene3D scene3D = null;
    public DrawingMLCTShape3D shape3D = null;
    /**
     * applyTo examines only the first entry of its textBoxBounds and rescales it when needed.
     */
    public TextBoxRect textBoxRect = null;

    /**
     * Applies the information in this object to an AutoShape.
     * 
     * @param autoShape
     * @return the transformed autoShape for convenience
     */
    public final AutoShape applyTo(AutoShape autoShape) {
        // This step runs first because it may replace the effective type with 999, and the
        // coordinate-space step further down tests that value.
        Integer effectiveType = shapeType;
        if (shapeType != null) {
            autoShape.setShapeType(shapeType);
            // shapes with an alternate id keep their base id as an additional
            // property and are stored as type 999
            if (ShapeTypeMap.hasAlternateShapeId(shapeType)) {
                int baseTypeId = ShapeTypeMap.getBaseShapeId(shapeType);
                // -1 means ShapeTypeMap has no base id, so no BASE_SHAPE_TYPE is recorded, but the
                // type still becomes 999.
                if (baseTypeId != -1) {
                    autoShape.putAdditionalProperty(IShape.BASE_SHAPE_TYPE, baseTypeId);
                }

                // put writes SHAPE_TYPE directly, replacing the id that setShapeType stored a few
                // lines up.
                autoShape.put(IShape.SHAPE_TYPE, Integer.valueOf(999));
                // Only the local effective type becomes 999. The coordinate-space check below
                // then sees 999, while the context keeps the alternate id for later calls.
                effectiveType = 999;
            }
        }

        // Flips are written before the rotation step, which reads them back through isFlipH and
        // isFlipV.
        if (flipH != null) {
            autoShape.setOwnBooleanProperty(IShape.FLIP_H, flipH);
        }
        if (flipV != null) {
            autoShape.setOwnBooleanProperty(IShape.FLIP_V, flipV);
        }

        if (rawRotation != null) {
            autoShape.setOwnDoubleProperty(IShape.ROTATION, rawRotation);
        }

        // checks for the rotation angle again because it may be flipped
        if (rotation != null) {
            double convertedRotation = rotation;
            // A single flip reverses the direction of rotation, but flipping both axes does not.
            // The flips are this context's, set above, or else those autoShape already has.
            if (autoShape.isFlipH() ^ autoShape.isFlipV()) {
                convertedRotation *= (-1L);
            }

            // Adding 3600 keeps the remainder non-negative for angles down to -3600. Example: 30
            // with only flipH set becomes -30, then 3570, and 3570 % 360 = 330. With both flips it
            // stays 30, and 3630 % 360 = 30.
            convertedRotation += 3600L;
            convertedRotation = Math.round(convertedRotation % 360L);
            // Math.round makes the stored angle whole, so 45.6 is written as 46.
            int rotationSec = (int) convertedRotation;
            autoShape.setOwnDoubleProperty(IShape.ROTATION, rotationSec);
        }

        if (shapeStyle != null) {
            autoShape.setOwnObjectProperty(IShape.SHAPE_STYLE, shapeStyle);
        }
        if (connectionSites != null) {
            autoShape.setOwnObjectProperty(IShape.CONNECTION_SITES, connectionSites);
        }

        if (blipFormat != null) {
            Format f = blipFormat.toBlipFormat();
            // An empty blip format is not stored, and any BLIP_FORMAT the shape already has stays.
            if (!f.isEmpty()) {
                autoShape.setObjectProperty(IShape.BLIP_FORMAT, f);
            }
        }
        if (lineFormat != null) {
            LineFormat lf = lineFormat.toLineFormat();
            autoShape.setObjectProperty(IShape.LINE_FORMAT, lf);
        }
        if (fillFormat != null) {
            FillFormat ff = fillFormat.toFillFormat();
            autoShape.setObjectProperty(IShape.FILL_FORMAT, ff);
        }

        if (shadowFormat != null) {
            autoShape.setOuterShadowFormat(shadowFormat.getShadowFormat());
        }
        if (innerShadowFormat != null) {
            // the format is built once from the context's values
            if (innerShadowFormat.innerShadowFormat == null) {
                InnerShadowFormat format = new InnerShadowFormat();
                innerShadowFormat.innerShadowFormat = format;
                // A present effect context always yields a visible or enabled format, even when
                // every value inside it is null.
                format.setVisible(true);
                DrawingMLMSOColor innerShadowColor = innerShadowFormat.innerShadowColor;
                if (innerShadowColor != null) {
                    format.setColor(innerShadowColor);
                }
                Double alpha = innerShadowFormat.alpha;
                if (alpha != null) {
                    format.setOpacity(alpha.doubleValue());
                }
                Long radius = innerShadowFormat.radius;
                if (radius != null) {
                    // The radius goes to the primary long value and dist to the secondary one.
                    format.setPrimaryLong(radius.longValue());
                }
                Integer dir = innerShadowFormat.dir;
                if (dir != null) {
                    format.setDirection(dir.intValue());
                }
                Long dist = innerShadowFormat.dist;
                if (dist != null) {
                    format.setSecondaryLong(dist);
                }
            }
            // The cached instance is set on every shape this context is applied to, and also on
            // shapes of contexts that took it over in merge. Changing the context's fields after
            // the first call therefore has no effect.
            autoShape.setInnerShadowFormat(innerShadowFormat.innerShadowFormat);
        }
        if (glowFormat != null) {
            if (glowFormat.glowFormat == null) {
                GlowFormat format = new GlowFormat();
                glowFormat.glowFormat = format;
                format.setGlowVisible(true);
                DrawingMLMSOColor glowColor = glowFormat.glowColor;
                if (glowColor != null) {
                    format.setGlowColor(glowColor);
                }
                Double alpha = glowFormat.alpha;
                // Without a glow colour, an alpha value is dropped.
                if (alpha != null && glowColor != null) {
                    // GlowFormat keeps no alpha of its own: it goes onto the glow colour
                    DrawingMLMSOColor alphaColor = glowColor.copy2();
                    alphaColor.addOperations(ColorOperations.alphaSet(alpha.floatValue()));
                    // This replaces the plain colour set above, so the glow keeps only the colour
                    // with the alpha operation added.
                    format.setGlowColor(alphaColor);
                }
                Long radius = glowFormat.radius;
                if (radius != null) {
                    format.setGlowRadius(radius.longValue());
                }
            }
            autoShape.setGlowFormat(glowFormat.glowFormat);
        }
        if (softEdgesFormat != null) {
            if (softEdgesFormat.softEdgeFormat == null) {
                SoftEdgesFormat format = new SoftEdgesFormat();
                softEdgesFormat.softEdgeFormat = format;
                format.setEnabled(true);
                Long radius = softEdgesFormat.radius;
                if (radius != null) {
                    format.setRadius(radius.longValue());
                }
            }
            autoShape.setSoftEdgesFormat(softEdgesFormat.softEdgeFormat);
        }
        if (reflectionFormat != null) {
            if (reflectionFormat.reflectionFormat == null) {
                ReflectionFormat format = new ReflectionFormat();
                reflectionFormat.reflectionFormat = format;
                format.setVisible(true);
                Long radius = reflectionFormat.radius;
                if (radius != null) {
                    format.setBlurRadius(radius.longValue());
                }
                String alignment = reflectionFormat.alignment;
                if (alignment != null) {
                    // The alignment string is mapped through ShadowAlignType and stored as that
                    // constant's ordinal.
                    format.setAlignment(ShadowAlignType.findByValue(alignment).ordinal());
                }
                Integer direction = reflectionFormat.direction;
                if (direction != null) {
                    format.setDirection(direction.intValue());
                }
                Long distance = reflectionFormat.distance;
                if (distance != null) {
                    // The long distance is narrowed with intValue.
                    format.setDistance(distance.intValue());
                }
                Integer endAlpha = reflectionFormat.endAlpha;
                if (endAlpha != null) {
                    // endAlpha is kept as the extraInt property. Further down, startAlpha goes to
                    // the blur distance and rotateWithShpe to the lock-aspect flag.
                    format.setIntProperty(ReflectionFormat.extraInt, endAlpha.intValue());
                }
                Integer endPosition = reflectionFormat.endPosition;
                if (endPosition != null) {
                    format.setEndPosition(endPosition);
                }
                Integer fadeDirection = reflectionFormat.fadeDirection;
                if (fadeDirection != null) {
                    format.setFadeDirection(fadeDirection);
                }
                Integer horizontalSkew = reflectionFormat.horizontalSkew;
                if (horizontalSkew != null) {
                    format.setSkewX(horizontalSkew);
                }
                Integer verticalSkew = reflectionFormat.verticalSkew;
                if (verticalSkew != null) {
                    format.setSkewY(verticalSkew);
                }
                Boolean rotateWithShpe = reflectionFormat.rotateWithShpe;
                if (rotateWithShpe != null) {
                    format.setLockAspect(rotateWithShpe.booleanValue());
                }
                Integer startAlpha = reflectionFormat.startAlpha;
                if (startAlpha != null) {
                    format.setBlurDistance(startAlpha);
                }
                Integer startPosition = reflectionFormat.startPosition;
                if (startPosition != null) {
                    format.setStartPosition(startPosition);
                }
                Integer horizontalRatio = reflectionFormat.horizontalRatio;
                if (horizontalRatio != null) {
                    format.setScaleX(horizontalRatio);
                }
                Integer verticalRatio = reflectionFormat.verticalRatio;
                if (verticalRatio != null) {
                    format.setScaleY(verticalRatio);
                }
            }
            autoShape.setReflectionFormat(reflectionFormat.reflectionFormat);
        }
        if (shapePath != null) {
            autoShape.setOwnObjectProperty(IShape.SHAPE_PATH, shapePath);
        }

        if (coordinateSpace != null) {
            // For a custom path, the coordinate space is kept only when there is no preset type,
            // meaning null or 0.
            if (shapePath != null && (shapeType == null || shapeType == 0)) {
                autoShape.setOwnObjectProperty(IShape.COORDINATE_SPACE, coordinateSpace);
            }

            // This second test also keeps it for types 999, 333 and 334, even without a path. When
            // both tests hold, the same value is written twice.
            if (effectiveType != null && (effectiveType == 999 || effectiveType == 333 || effectiveType == 334)) {
                autoShape.setOwnObjectProperty(IShape.COORDINATE_SPACE, coordinateSpace);
            }
        }

        if (formulas != null) {
            autoShape.setOwnObjectProperty(IShape.FORMULAS, formulas);
        }
        if (adjustHandles != null) {
            autoShape.setOwnObjectProperty(IShape.ADJUST_HANDLES, adjustHandles);
        }
        if (adjustValues != null) {
            for (int i = 0; i < adjustValues.length; i++) {
                autoShape.setOwnAdjustValue(i, adjustValues[i]);
            }
        }
        // SCALE_FACTOR is set to 1 on every call, whether or not any other field is set.
        autoShape.setOwnIntProperty(IShape.SCALE_FACTOR, 1);

        if (pathPoints != null) {
            autoShape.setOwnObjectProperty(IShape.PATH_POINTS, pathPoints);
        }
        if (pathCommands != null) {
            autoShape.setOwnObjectProperty(IShape.PATH_COMMANDS, pathCommands);
        }

        if (scene3D != null) {
            autoShape.setOwnObjectProperty(IShape.SCENE_3D, scene3D);
        }
        if (shape3D != null) {
            autoShape.setOwnObjectProperty(IShape.SP_3D, shape3D);
        }

        if (textBoxRect != null) {
            // Only the first bounds entry is examined. Any further entries reach the shape
            // unchanged.
            TextBoxBounds tbb = textBoxRect.textBoxBounds[0];
            Argument x1 = tbb.x1;
            Argument x2 = tbb.x2;
            Argument y1 = tbb.y1;
            Argument y2 = tbb.y2;
            boolean x1isFormula = (x1 instanceof Argument$FormulaIndex);
            TextBoxRect shapeTextBoxRect = textBoxRect;
            // Rescaling starts as soon as any one of the four edges is not a formula index.
            if (!x1isFormula || !(x2 instanceof Argument$FormulaIndex) || !(y1 instanceof Argument$FormulaIndex) || !(y2 instanceof Argument$FormulaIndex)) {
                Rectangle rect = new Rectangle();

                if (autoShape.getBounds() instanceof RectangularBounds) {
                    rect = ((RectangularBounds) autoShape.getBounds()).getBounds();
                    // convert the bounds size using the twip unit
                    rect.width = Math.round(
                            CSS2UnitValue.toEmu(
                                    String.valueOf(rect.width + ""),
                                    CSS2UnitValue.Unit.twip));
                    rect.height = Math.round(
                            CSS2UnitValue.toEmu(
                                    String.valueOf(rect.height + ""),
                                    CSS2UnitValue.Unit.twip));
                }
                // Read after the coordinate-space step above, so a space stored from this context
                // is the one used for scaling.
                CoordinateSpace space = autoShape.getCoordinateSpace();
                // The scaled edges go into a copy for this shape, as textBoxRect may be shared through
                // merge or applied to several shapes and keeps its values as read. Only plain numbers
                // are scaled; named edges such as l, r or an adjust value are kept as they are.
                tbb = new TextBoxBounds(x1, y1, x2, y2);

                // The exact class test, rather than instanceof, is what leaves Argument subclasses
                // unscaled. Example: an x1 of 914400, with a space width of 21600 and a converted
                // rect width of 1828800, becomes 914400 * 21600 / 1828800 = 10800.
                if (x1.getClass() == Argument.class) {
                    int width = (int) space.space.width;
                    tbb.x1 = new Argument((int) Math.round((double) x1.value * (double) width / rect.width));
                }
                if (x2.getClass() == Argument.class) {
                    int width = (int) space.space.width;
                    tbb.x2 = new Argument((int) Math.round((double) x2.value * (double) width / rect.width));
                }
                if (y1.getClass() == Argument.class) {
                    int height = (int) space.space.height;
                    // Vertical edges scale the same way, using the space height and the converted
                    // rect height.
                    tbb.y1 = new Argument((int) Math.round((double) y1.value * (double) height / rect.height));
                }
                if (y2.getClass() == Argument.class) {
                    int height = (int) space.space.height;
                    tbb.y2 = new Argument((int) Math.round((double) y2.value * (double) height / rect.height));
                }
                shapeTextBoxRect = new TextBoxRect();
                // clone copies only the array, so entries other than 0 are the same TextBoxBounds
                // objects the context holds.
                shapeTextBoxRect.textBoxBounds = textBoxRect.textBoxBounds.clone();
                shapeTextBoxRect.textBoxBounds[0] = tbb;
            }
            // With four formula edges the context's own textBoxRect is stored, as nothing changes.
            autoShape.setOwnObjectProperty(IShape.TEXTBOX_RECT, shapeTextBoxRect);
        }

        return autoShape;
    }

    /**
     * Sets the angle of rotation in degrees.
     * 
     * @param angle
     */
    public final void setRotation(double angle) {
        // applyTo only reads this field, so applying the context twice writes the same angle both
        // times.
        rotation = angle;
    }

    /**
     * Merges the other PictureShape information into itself. Values already
     * set are kept, except for the coordinate space, shape type, path points
     * and path commands, which take the other object's values when it has
     * them.
     * 
     * @param other PictureShapeContext to merge
     */
    public final void merge(PictureShapeContext other) {
        // Values from other are taken by reference. Afterwards both contexts point at the same
        // format contexts and arrays, including any format object already cached on them.
        if (rawRotation == null && other.rawRotation != null) {
            rawRotation = other.rawRotation;
        }
        if (rotation == null && other.rotation != null) {
            this.setRotation(other.rotation);
        }
        if (flipH == null && other.flipH != null) {
            flipH = other.flipH;
        }
        if (flipV == null && other.flipV != null) {
            flipV = other.flipV;
        }

        if (shapeStyle == null && other.shapeStyle != null) {
            shapeStyle = other.shapeStyle;
        }
        // coordinateSpace, pathPoints and pathCommands from other replace this context's own,
        // while shapePath and formulas do not. After a merge they can therefore come from
        // different contexts.
        if (other.coordinateSpace != null) {
            coordinateSpace = other.coordinateSpace;
        }

        if (connectionSites == null && other.connectionSites != null) {
            connectionSites = other.connectionSites;
        }
        if (blipFormat == null && other.blipFormat != null) {
            blipFormat = other.blipFormat;
        }
        if (lineFormat == null && other.lineFormat != null) {
            lineFormat = other.lineFormat;
        }
        if (fillFormat == null && other.fillFormat != null) {
            fillFormat = other.fillFormat;
        }
        if (shadowFormat == null && other.shadowFormat != null) {
            shadowFormat = other.shadowFormat;
        }
        if (innerShadowFormat == null && other.innerShadowFormat != null) {
            innerShadowFormat = other.innerShadowFormat;
        }
        if (glowFormat == null && other.glowFormat != null) {
            glowFormat = other.glowFormat;
        }
        if (softEdgesFormat == null && other.softEdgesFormat != null) {
            softEdgesFormat = other.softEdgesFormat;
        }
        if (reflectionFormat == null && other.reflectionFormat != null) {
            reflectionFormat = other.reflectionFormat;
        }

        if (shapePath == null && other.shapePath != null) {
            shapePath = other.shapePath;
        }
        if (formulas == null && other.formulas != null) {
            formulas = other.formulas;
        }
        if (adjustHandles == null && other.adjustHandles != null) {
            adjustHandles = other.adjustHandles;
        }
        if (adjustValues == null && other.adjustValues != null) {
            adjustValues = other.adjustValues;
        }

        // The other context's shape type wins here. Its original type is carried over, as applyTo
        // does not change it.
        if (other.shapeType != null) {
            shapeType = other.shapeType;
        }

        if (other.pathPoints != null) {
            pathPoints = other.pathPoints;
        }
        if (other.pathCommands != null) {
            pathCommands = other.pathCommands;
        }

        if (textBoxRect == null && other.textBoxRect != null) {
            textBoxRect = other.textBoxRect;
        }
    }
}
