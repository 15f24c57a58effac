/*
 * Parses a reflection effect. start reads up to fourteen optional attributes into a
 * DrawingMLCTReflectionEffect, parsing each with its own simple type. For picture imports, start
 * then copies every present value into a ReflectionFormatContext. An absent attribute leaves its
 * model field null, and because each copy is null-checked, the context keeps its initial value for
 * that field. The model is fully built before the picture copy starts, so the copy reads only from
 * object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ReflectionFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class ReflectionEffectHandler
    extends ElementHandler<DrawingMLCTReflectionEffect> {

	/**
	 * Assigned only by start in a picture import, and left null otherwise.
	 */
	ReflectionFormatContext reflectionFormat;
    
    /**
     * 생성자다.
     * @param cxt
     */
    public ReflectionEffectHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTReflectionEffect();
        // 1. blurRad
        {
            if (al.getValue("blurRad") != null) {
                String blurRadAttr = al.getValue("blurRad");
                // blurRad and dist are positive coordinates. Their single-level value is copied
                // directly into radius and distance below.
                object.blurRad = DrawingMLSTPositiveCoordinate.parse(blurRadAttr);
            }
        }
        // 2. stA
        {
            if (al.getValue("stA") != null) {
                String stAAttr = al.getValue("stA");
                // stA, stPos, endA and endPos are positive fixed percentages. Their raw number
                // sits one level deeper and is read below as value.value.
                object.stA = DrawingMLSTPositiveFixedPercentage.parse(stAAttr);
            }
        }
        // 3. stPos
        {
            if (al.getValue("stPos") != null) {
                String stPosAttr = al.getValue("stPos");
                object.stPos = DrawingMLSTPositiveFixedPercentage.parse(stPosAttr);
            }
        }
        // 4. endA
        {
            if (al.getValue("endA") != null) {
                String endAAttr = al.getValue("endA");
                object.endA = DrawingMLSTPositiveFixedPercentage.parse(endAAttr);
            }
        }
        // 5. endPos
        {
            if (al.getValue("endPos") != null) {
                String endPosAttr = al.getValue("endPos");
                object.endPos = DrawingMLSTPositiveFixedPercentage.parse(endPosAttr);
            }
        }
        // 6. dist
        {
            if (al.getValue("dist") != null) {
                String distAttr = al.getValue("dist");
                object.dist = DrawingMLSTPositiveCoordinate.parse(distAttr);
            }
        }
        // 7. dir
        {
            if (al.getValue("dir") != null) {
                String dirAttr = al.getValue("dir");
                // dir and fadeDir share the positive fixed angle type. kx and ky below use the
                // signed fixed angle type, so skews may be negative while directions may not.
                object.dir = DrawingMLSTPositiveFixedAngle.parse(dirAttr);
            }
        }
        // 8. fadeDir
        {
            if (al.getValue("fadeDir") != null) {
                String fadeDirAttr = al.getValue("fadeDir");
                object.fadeDir = DrawingMLSTPositiveFixedAngle.parse(fadeDirAttr);
            }
        }
        // 9. sx
        {
            if (al.getValue("sx") != null) {
                String sxAttr = al.getValue("sx");
                // sx and sy use the plain percentage type. Unlike the fixed percentages, their
                // value is copied below through a single value level.
                object.sx = DrawingMLSTPercentage.parse(sxAttr);
            }
        }
        // 10. sy
        {
            if (al.getValue("sy") != null) {
                String syAttr = al.getValue("sy");
                object.sy = DrawingMLSTPercentage.parse(syAttr);
            }
        }
        // 11. kx
        {
            if (al.getValue("kx") != null) {
                String kxAttr = al.getValue("kx");
                object.kx = DrawingMLSTFixedAngle.parse(kxAttr);
            }
        }
        // 12. ky
        {
            if (al.getValue("ky") != null) {
                String kyAttr = al.getValue("ky");
                object.ky = DrawingMLSTFixedAngle.parse(kyAttr);
            }
        }
        // 13. algn
        {
            if (al.getValue("algn") != null) {
                String algnAttr = al.getValue("algn");
                // The alignment is kept as the raw attribute string, without parsing or checking
                // it.
                object.algn = algnAttr;
            }
        }
        // 14. rotWithShape
        {
            if (al.getValue("rotWithShape") != null) {
                String rotWithShapeAttr = al.getValue("rotWithShape");
                // rotWithShape goes through the inherited stringToBoolean. The field is tested
                // against null below, so an absent attribute leaves it unset.
                object.rotWithShape = stringToBoolean(rotWithShapeAttr);
            }
        }
        
        // Only attributes that were present overwrite the ReflectionFormatContext. For example, an
        // element carrying just blurRad and dist changes radius and distance and nothing else.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
        	reflectionFormat = new ReflectionFormatContext();
            if (object.blurRad != null) {
            	reflectionFormat.radius = object.blurRad.value;
            }
            if (object.stA != null) {
            	reflectionFormat.startAlpha = object.stA.value.value;
            }
            if (object.stPos != null) {
            	reflectionFormat.startPosition = object.stPos.value.value;
            }
            if (object.endA != null) {
            	reflectionFormat.endAlpha = object.endA.value.value;
            }
            if (object.endPos != null) {
            	reflectionFormat.endPosition = object.endPos.value.value;
            }
            if (object.dist != null) {
            	reflectionFormat.distance = object.dist.value;
            }
            if (object.dir != null) {
            	// The angle's nested raw value is copied unchanged. The preset shadow handler
            	// instead applies toDegrees to the same angle type.
            	reflectionFormat.direction = object.dir.value.value;
            }
            if (object.fadeDir != null) {
            	reflectionFormat.fadeDirection = object.fadeDir.value.value;
            }
            if (object.sx != null) {
            	reflectionFormat.horizontalRatio = object.sx.value;
            }
            if (object.sy != null) {
            	reflectionFormat.verticalRatio = object.sy.value;
            }
            if (object.kx != null) {
            	// The skews are copied as raw nested angle values, again without any unit
            	// conversion.
            	reflectionFormat.horizontalSkew = object.kx.value.value;
            }
            if (object.ky != null) {
            	reflectionFormat.verticalSkew = object.ky.value.value;
            }
            if (object.algn != null) {
            	reflectionFormat.alignment = object.algn;
            }
            if (object.rotWithShape != null) {
            	reflectionFormat.rotateWithShpe = object.rotWithShape;
            }
            
        }
    }
}
