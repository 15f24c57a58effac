/*
 * Converts parsed DrawingML model objects into drawing-layer values: relative rectangles become
 * RatioBounds fractions, scRGB colors become RGBAColor, and fill choices become fields on a
 * FillFormatContext. applyFill is the main path. It picks a branch by the runtime class of the
 * fill object, resolves colors through ThemeFactory via toColorFormatContext, and scales
 * rectangles with toRatioBounds. Rectangle sides are in thousandths of a percent, so 100000 means
 * the whole extent. The class keeps no state: results are written into the caller's context
 * object, which is then returned.
 */
package com.tf.drawing.openxml.drawingml.util;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.RGBAColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillModeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DrawingMLConversions {
    /**
     * convert {@link DrawingMLCTRelativeRect} to {@link RatioBounds};
     * right and bottom are measured inward from the far edges
     */
    public static RatioBounds toInsetBounds (DrawingMLCTRelativeRect rrect) {
        // Right and bottom default to 1 so that an absent r or b leaves the far edge where it is.
        RatioBounds ret = new RatioBounds();
        ret.right = 1d;
        ret.bottom= 1d;
        
        // For example, l = 10000 gives left = 0.1.
        if (rrect.l != null)
            ret.left = rrect.l.value / 100000d;
        if (rrect.t != null)
            ret.top = rrect.t.value / 100000d;
        if (rrect.r != null)
            ret.right = (100000d - rrect.r.value) / 100000d;
        if (rrect.b != null)
            ret.bottom = (100000d - rrect.b.value) / 100000d;
        return ret;
    }

    /**
     * convert {@link DrawingMLCTScRgbColor} to {@link RGBAColor}
     */
    public static RGBAColor toRgbColorOperation(DrawingMLCTScRgbColor color) {
        // Each channel percentage becomes a fraction through toFraction. A missing channel keeps
        // RGBAColor's default, and alpha is not touched.
        RGBAColor operation = new RGBAColor();
        DrawingMLSTPercentage percent;

        if ((percent = color.r) != null) {
            operation.red = percent.toFraction();
        }

        if ((percent = color.g) != null) {
            operation.green = percent.toFraction();
        }

        if ((percent = color.b) != null) {
            operation.blue = percent.toFraction();
        }

        return operation;
    }
    
    /**
     * Applies the fill format to {@link FillFormatContext}
     * 
     * @param fillProperties fillProperties
     * @param formatContext formatContext
     */
    public static FillFormatContext applyFill(DrawingMLEGFillProperties fillProperties, FillFormatContext formatContext){
        // Only one branch runs, chosen by runtime class. A null or unrecognised fill object leaves
        // formatContext unchanged apart from being returned.
        Object fillObject = fillProperties.object;
        if (fillObject instanceof DrawingMLCTNoFillProperties) {
            // Sets only the flag, and fillType keeps whatever value it had.
            formatContext.noFill = Boolean.TRUE;
        } else if (fillObject instanceof DrawingMLCTSolidColorFillProperties) {
            // solid fill
            formatContext.fillType = 0;

            DrawingMLCTSolidColorFillProperties solidFill = (DrawingMLCTSolidColorFillProperties) fillObject;

            DrawingMLEGColorChoice colorChoice = solidFill._EG_ColorChoice;
            ColorContext colorContext = ThemeFactory.toColorContext(colorChoice);
            formatContext.fillColor = colorContext.toColor();
            // ColorContext alpha is on a 0 to 255 scale, so 255 becomes 1.0 and 128 becomes about
            // 0.502.
            formatContext.alpha = colorContext.getAlpha() / 255.0d;
        } else if (fillObject instanceof DrawingMLCTGradientFillProperties) {
            // gradient fill
            formatContext.fillType = 10;

            DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties) fillObject;

            formatContext.rotWithShape = gradientFill.rotWithShape;
            formatContext.flipMode = gradientFill.flip;

            DrawingMLCTRelativeRect rect;
            if (null != (rect = gradientFill.tileRect)) {
                // Uses toRatioBounds, so right and bottom are direct fractions and are not
                // measured inward as in toInsetBounds.
                formatContext.tileRect = toRatioBounds(rect);
            }

            DrawingMLCTGradientStopList gradientStopList;
            if (null != (gradientStopList = gradientFill.gsLst)) {
                Iterator<DrawingMLCTGradientStop> iterator = gradientStopList.gss.iterator();

                final ArrayList<GradientColorElement> arrayList = new ArrayList<GradientColorElement>();
                DrawingMLCTGradientStop gradientStop;

                while (iterator.hasNext()) {
                    gradientStop = iterator.next();

                    // Stops are added in list order, each paired with its position converted by
                    // toFraction.
                    arrayList.add(new GradientColorElement(
                            toColorFormatContext(gradientStop._EG_ColorChoice).copy(),
                            gradientStop.pos.value.toFraction()));
                }

                // Replaces any earlier gradClrs. Without gsLst, the earlier list stays.
                formatContext.gradClrs = arrayList;
            }

            DrawingMLEGShadeProperties shadeProperties;

            if (null != (shadeProperties = gradientFill._EG_ShadeProperties)) {
                final Object shadeObject = shadeProperties.object;

                if (shadeObject instanceof DrawingMLCTLinearShadeProperties) {
                    final DrawingMLCTLinearShadeProperties shade = (DrawingMLCTLinearShadeProperties) shadeObject;
                    final DrawingMLSTPositiveFixedAngle angle;

                    if (null != (angle = shade.ang)) {
                        // ang is in 60000ths of a degree, so 2700000 becomes 45 degrees.
                        formatContext.gradientAngle = angle.value.toDegrees();
                    }

                    if (null != shade.scaled) {
                        formatContext.gradientScaled = shade.scaled;
                    }
                } else if (shadeObject instanceof DrawingMLCTPathShadeProperties) {
                    final DrawingMLCTPathShadeProperties pathShade = (DrawingMLCTPathShadeProperties) shadeObject;
                    int shadePath;

                    // -1 marks an unset path, so only a real path overwrites gradientPath.
                    if (-1 != (shadePath = pathShade.path)) {
                        formatContext.gradientPath = shadePath;
                    }

                    if (null != (rect = pathShade.fillToRect)) {
                        // The focus rectangle is scaled the same way as the tile rectangle.
                        formatContext.gradientFillToRect = toRatioBounds(rect);
                    }
                }
            }
        } else if (fillObject instanceof DrawingMLCTBlipFillProperties) {
            final DrawingMLCTBlipFillProperties blipFill = (DrawingMLCTBlipFillProperties) fillObject;

            // Only a present blip makes this a picture fill of type 3. Without one, fillType
            // changes only if the tile check below applies.
            if (null != blipFill.blip) {
                // picture fill
                formatContext.fillType = 3;

                final DrawingMLCTBlip blip = blipFill.blip;
                final List<DrawingMLCTBlipSequenceChoice> blipSequenceChoices = blip._CT_BlipSequenceChoices;

                for (final DrawingMLCTBlipSequenceChoice blipSequenceChoice : blipSequenceChoices) {
                    final Object blipChoice = blipSequenceChoice.object;

                    if (blipChoice instanceof DrawingMLCTDuotoneEffect) {
                        formatContext.isDuotoneEffect = true;

                        {
                            final DrawingMLCTDuotoneEffect duotone = (DrawingMLCTDuotoneEffect) blipChoice;
                            int idx = 0;

                            // The first duotone color goes to secondColor and each later one
                            // overwrites fillColor. With two colors the second becomes fillColor;
                            // with more, the last one wins.
                            for (final DrawingMLEGColorChoice colorChoice : duotone._EG_ColorChoices) {
                                final DrawingMLMSOColor color = ((toColorFormatContext(colorChoice)).toColor());

                                if (0 == idx) {
                                    formatContext.secondColor = color;
                                } else {
                                    formatContext.fillColor = color;
                                }

                                idx++;
                            }
                        }
                    }
                }
                
                // -1 means the blip has no image index, so imageIndex keeps its earlier value.
                if (blip.getImageIndex() != -1) {
                    formatContext.imageIndex = blip.getImageIndex();
                }
            }
            
            final DrawingMLEGFillModeProperties fillMode = blipFill._EG_FillModeProperties;
            // This runs after the blip block, so a tile fill mode overrides type 3 with type 2,
            // even when there is no blip.
            if (fillMode != null && (fillMode.object instanceof DrawingMLCTTileInfoProperties)) {
                // tiled picture fill
                formatContext.fillType = 2;
            }
        }
        return formatContext;
    }

    /**
     * Every color choice in this class is resolved through this delegate, so they all go through
     * ThemeFactory.
     */
    public static ColorContext toColorFormatContext (DrawingMLEGColorChoice colorChoice) {
        return ThemeFactory.toColorContext(colorChoice);
    }
    
    public static RatioBounds toRatioBounds(DrawingMLCTRelativeRect rRect) {
        // Unlike toInsetBounds, every side is a direct fraction of 100000 and missing sides keep
        // the RatioBounds defaults. For example, r = 25000 gives right = 0.25, not 0.75.
        RatioBounds ratioBounds = new RatioBounds();
        if (rRect.l != null) {
            ratioBounds.left = rRect.l.value / 100000d;
        }
        if (rRect.t != null) {
            ratioBounds.top = rRect.t.value / 100000d;
        }
        if (rRect.r != null) {
            ratioBounds.right = rRect.r.value / 100000d;
        }
        if (rRect.b != null) {
            ratioBounds.bottom = rRect.b.value / 100000d;
        }
        return ratioBounds;
    }
}
