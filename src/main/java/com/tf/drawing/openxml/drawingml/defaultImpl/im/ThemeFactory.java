/*
 * Builds default DrawingML theme parts and turns a parsed color choice into a ColorContext. The
 * defaults are an effect style with one outer shadow, a font collection, line properties, shade
 * properties and single color transforms. toColorContextWithResolver takes its base color from
 * whichever of six color models the choice holds. It then walks that color's transform list in
 * order, passing the context through applyColorTransform, which appends one operation per
 * recognized transform name. Scheme colors are looked up through the given SchemeColorResolver,
 * and toColorContext supplies a fresh ColorResolver. The only shared state is the default font
 * collection that getTypefaceForScript builds lazily and then keeps reading.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import java.util.Iterator;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.ColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.NamedColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.SystemColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import juvu.awt.Color;

/**
 * Every member is static, so instances carry no state and all methods are called on the class
 * itself.
 */
public final class ThemeFactory {
    
    /**
     * Default font collection used by getTypefaceForScript. It is null until that method's first
     * call, then built once by createDefaultFontCollection and reused. Being static and
     * package-visible, any code in this package that replaces or edits it changes what every later
     * lookup returns.
     */
    static DrawingMLCTFontCollection defaultFonts;
    
    public static ColorContext toColorContext(DrawingMLEGColorChoice e) {
    	// A new ColorResolver is made on each call, so no resolver state carries over between
    	// calls; use toColorContextWithResolver to control how scheme color names are resolved.
    	return toColorContextWithResolver(e, new ColorResolver());
    }
    
    /**
     * Create a default Effect Style
     */
    public static DrawingMLCTEffectStyleItem createDefaultEffectStyle() {
    	// The result nests four levels deep: style item, effect properties group, effect list, and
    	// a single outer shadow as the only effect set in that list.
    	DrawingMLCTEffectStyleItem effectStyle = new DrawingMLCTEffectStyleItem();
        DrawingMLEGEffectProperties group = new DrawingMLEGEffectProperties();
        DrawingMLCTEffectList effectList = new DrawingMLCTEffectList();
        DrawingMLCTOuterShadowEffect outerShadow = new DrawingMLCTOuterShadowEffect();
        // Blur radius and distance are plain coordinate values held as longs, here 40000 and
        // 23000.
        DrawingMLSTPositiveCoordinate blurRad = new DrawingMLSTPositiveCoordinate();
        blurRad.value = 40000L;
        outerShadow.blurRad = blurRad;
        DrawingMLSTPositiveCoordinate distance = new DrawingMLSTPositiveCoordinate();
        distance.value = 23000L;
        outerShadow.dist = distance;
        // DrawingML angles count 60000ths of a degree, so 5400000 aims the shadow at 90 degrees.
        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
        angle.setValue(5400000);
        outerShadow.dir = angle;
        // The shadow keeps its direction when the shape is rotated, because rotWithShape is false.
        outerShadow.rotWithShape = false;
        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
        DrawingMLCTSRgbColor rgbColor = new DrawingMLCTSRgbColor();
        DrawingMLSTHexBinary3 rgbValue = new DrawingMLSTHexBinary3();
        // An int of 0 gives an RGB value with all channels off, so the shadow color is black.
        rgbValue.setFromInt(0);
        rgbColor.val = rgbValue;
        DrawingMLEGColorTransform colorTransform = new DrawingMLEGColorTransform();
        DrawingMLCTPositiveFixedPercentage alpha = new DrawingMLCTPositiveFixedPercentage();
        // DrawingML percentages count thousandths of a percent, so 35000 is an alpha of 35 percent
        // on the black shadow.
        alpha.val = ThemeFactory.createPositiveFixedPercentage(35000);
        colorTransform.setAlpha(alpha);
        // Because the alpha transform sits on the color itself, toColorContextWithResolver sends
        // it to the context's extra operations rather than its main operation list.
        rgbColor.addColorTransform(colorTransform);
        colorChoice.object = rgbColor;
        // The color choice wraps the RGB color so the shadow can be read by the same path as any
        // other color choice.
        outerShadow._EG_ColorChoice = colorChoice;
        effectList.outerShdw = outerShadow;
        group.object = effectList;
        effectStyle._EG_EffectProperties = group;
        return effectStyle;
    }
    
    /**
     * A version of {@link ThemeFactory#toColorContext(DrawingMLEGColorChoice)} with a color resolver parameter
     */
    public static ColorContext toColorContextWithResolver(DrawingMLEGColorChoice e, SchemeColorResolver resolver) {
    	// The context starts empty. If e.object is none of the six handled color types, it is
    	// returned with no base color set and no operations added.
    	ColorContext color = new ColorContext();
        if (e.object instanceof DrawingMLCTSRgbColor) {
        	DrawingMLCTSRgbColor rgbColor = (DrawingMLCTSRgbColor) e.object;
        	// toInt yields 0xRRGGBB and the next line moves red to the low byte and blue to the
        	// high byte. For example 0x112233 becomes 0x332211, with green 0x22 left in place.
        	int aVal = rgbColor.val.value.toInt();
        	// swap the red and blue channels
        	color.color = new MSOColor((0xff0000 & aVal) >> 16 | (aVal & 0xff00) | ((aVal & 0xff) << 16));
        	
        	// Transforms are applied in list order, each step replacing color with what
        	// applyColorTransform returns; every branch below repeats this loop after setting its
        	// base color.
        	Iterator<DrawingMLEGColorTransform> colorItr = rgbColor._EG_ColorTransforms.iterator();
        	if (colorItr != null) {
        		while (colorItr.hasNext()) {
        			DrawingMLEGColorTransform eColor = colorItr.next();
        			color = applyColorTransform(eColor, color);
        		}
        	}
        } else if (e.object instanceof DrawingMLCTSchemeColor) {
        	DrawingMLCTSchemeColor schemeColor = (DrawingMLCTSchemeColor) e.object;
        	// schemeColor.val must be non-null, since equals is called on it. The placeholder name
        	// phClr gets no base color here, so the context keeps the color it was created with
        	// and carries only the transform operations.
        	if (!schemeColor.val.equals("phClr")) {
        		// The MSOColor gets type 8 and a value from the resolver. It is stored in the
        		// context before its value is filled in, which works because the context holds
        		// this same object.
        		MSOColor c = new DrawingMLMSOColor(0);
        		c.type = 8;
        		color.color = c;
        		c.value = resolver.resolveSchemeColor(schemeColor.val);
        	}
        	
        	Iterator<DrawingMLEGColorTransform> colorItr = schemeColor._EG_ColorTransforms.iterator();
        	if (colorItr != null) {
        		while (colorItr.hasNext()) {
        			DrawingMLEGColorTransform eColor = colorItr.next();
        			color = applyColorTransform(eColor, color);
        		}
        	}
        } else if (e.object instanceof DrawingMLCTScRgbColor) {
        	DrawingMLCTScRgbColor rgbColor = (DrawingMLCTScRgbColor) e.object;
        	// Each channel becomes a fraction, and the set is normalized by ColorConverter before
        	// being wrapped in an MSOColor; this code sets no alpha on the RGBAColor.
        	com.tf.drawing.color.operations.RGBAColor rgba = new com.tf.drawing.color.operations.RGBAColor();
        	rgba.red = rgbColor.r.toFraction();
        	rgba.green = rgbColor.g.toFraction();
        	rgba.blue = rgbColor.b.toFraction();
        	color.color = new MSOColor(ColorConverter.normalizeColor(rgba).toColor());
        	Iterator<DrawingMLEGColorTransform> colorItr = rgbColor._EG_ColorTransforms.iterator();
        	if (colorItr != null) {
        		while (colorItr.hasNext()) {
        			DrawingMLEGColorTransform eColor = colorItr.next();
        			color = applyColorTransform(eColor, color);
        		}
        	}
        } else if (e.object instanceof DrawingMLCTHslColor) {
        	DrawingMLCTHslColor hslColor = (DrawingMLCTHslColor) e.object;
        	// Hue is read in degrees while saturation and luminance are read as fractions, the
        	// three inputs hslToRgb takes. Its returned array is read as red, green and blue in
        	// that order.
        	float h = (float) hslColor.hue.value.toDegrees();
        	float s = hslColor.sat.toFraction();
        	float l = hslColor.lum.toFraction();
        	float rgb[] = com.tf.common.awt.ColorUtil.hslToRgb(h, s, l);
        	color.color = new MSOColor(new Color(rgb[0], rgb[1], rgb[2]));
        	Iterator<DrawingMLEGColorTransform> colorItr = hslColor._EG_ColorTransforms.iterator();
        	if (colorItr != null) {
        		while (colorItr.hasNext()) {
        			DrawingMLEGColorTransform eColor = colorItr.next();
        			color = applyColorTransform(eColor, color);
        		}
        	}
        } else if (e.object instanceof DrawingMLCTSystemColor) {
        	DrawingMLCTSystemColor sysColor = (DrawingMLCTSystemColor) e.object;
        	// The system color name is mapped to an int by SystemColorTable, and that int is
        	// passed straight to the Color constructor.
        	color.color = new MSOColor(new Color(SystemColorTable.getSystemColorValue(sysColor.val)));
        	Iterator<DrawingMLEGColorTransform> colorItr = sysColor._EG_ColorTransforms.iterator();
        	if (colorItr != null) {
        		while (colorItr.hasNext()) {
        			DrawingMLEGColorTransform eColor = colorItr.next();
        			color = applyColorTransform(eColor, color);
        		}
        	}
        } else if (e.object instanceof DrawingMLCTPresetColor) {
        	DrawingMLCTPresetColor preColor = (DrawingMLCTPresetColor) e.object;
        	// Preset colors work the same way, with the name looked up in NamedColorTable instead.
        	color.color = new MSOColor(new Color(NamedColorTable.getNamedColorValue(preColor.val)));
        	Iterator<DrawingMLEGColorTransform> colorItr = preColor._EG_ColorTransforms.iterator();
        	if (colorItr != null) {
        		while (colorItr.hasNext()) {
        			DrawingMLEGColorTransform eColor = colorItr.next();
        			color = applyColorTransform(eColor, color);
        		}
        	}
        }
        // The context returned is the one passed through every transform, holding the base color
        // plus the operations added along the way.
        return color;
    }
    
    /**
     * Wraps val, unchecked, as a positive fixed percentage and stores it as the transform's tint.
     * applyColorTransform later turns this into ColorOperations.tint.
     */
    public static DrawingMLEGColorTransform createFixedPercentageTransform(int val) {
    	DrawingMLEGColorTransform transform = new DrawingMLEGColorTransform();
    	DrawingMLCTPositiveFixedPercentage percentage =
    	    new DrawingMLCTPositiveFixedPercentage();
    	percentage.val = ThemeFactory.createPositiveFixedPercentage(val);
    	transform.setTint(percentage);
    	return transform;
	}


	/**
     * Alpha transforms are added as extra operations; unknown transforms are ignored.
     */
    private static ColorContext applyColorTransform(DrawingMLEGColorTransform eColor,
                                                    ColorContext color) {
    	
    	// Each branch chooses the operation by the transform's element name and casts its payload
    	// to the type that name carries. A payload of another type would throw ClassCastException.
    	GroupColorOperation operation = null;
        // compareTo returning 0 means an exact, case-sensitive match; the first branch that
        // matches wins.
        if (eColor.object.name.compareTo("tint") == 0) {
            operation = ColorOperations.tint(((DrawingMLCTPositiveFixedPercentage) eColor.object.object).val.value.toFraction());
        }
        else if (eColor.object.name.compareTo("shade") == 0) {
        	operation = ColorOperations.shade(((DrawingMLCTPositiveFixedPercentage) eColor.object.object).val.value.toFraction());
        }
        else if (eColor.object.name.compareTo("alpha") == 0) {
        	// alpha is read as a positive fixed percentage and sent to the extra list, then the
        	// method returns at once so it never reaches addOperation at the end.
        	operation = ColorOperations.alphaSet(((DrawingMLCTPositiveFixedPercentage) eColor.object.object).val.value.toFraction());
        	color.addExtraOperation(operation);
        	return color;
        }
        else if (eColor.object.name.compareTo("comp") == 0) {
        	// comp, inv and gray take no value, so their payload is never read or cast.
        	operation = ColorOperations.complementOperation();
        }
        else if (eColor.object.name.compareTo("inv") == 0) {
            operation = ColorOperations.inverseOperation();
        }
        else if (eColor.object.name.compareTo("gray") == 0) {
            operation = ColorOperations.grayScaleOperation();
        }
        else if (eColor.object.name.compareTo("alphaOff") == 0) {
        	// alphaOff and alphaMod read a fixed percentage that may be signed, not a positive
        	// one. Like alpha, they are kept apart from the main operations.
        	operation = ColorOperations.alphaOff(((DrawingMLCTFixedPercentage) eColor.object.object).val.value.toFraction());
        	color.addExtraOperation(operation);
        	return color;
        }
        else if (eColor.object.name.compareTo("alphaMod") == 0) {
        	operation = ColorOperations.alphaMod(((DrawingMLCTFixedPercentage) eColor.object.object).val.value.toFraction());
        	color.addExtraOperation(operation);
        	return color;
        }
        else if (eColor.object.name.compareTo("hue") == 0) {
        	// Hue values are passed as a rotation ratio. hue reads val.value from a positive fixed
        	// angle, while hueOff reads val directly from a plain angle.
        	operation = ColorOperations.hueSet(((DrawingMLCTPositiveFixedAngle) eColor.object.object).val.value.toRotationRatio());
        }
        else if (eColor.object.name.compareTo("hueOff") == 0) {
        	operation = ColorOperations.hueOff(((DrawingMLCTAngle) eColor.object.object).val.toRotationRatio());
        }
        else if (eColor.object.name.compareTo("hueMod") == 0) {
        	// hueMod reads a positive percentage through val.value. The sat, lum and channel
        	// transforms below all read a plain percentage through val.toFraction.
        	operation = ColorOperations.hueMod(((DrawingMLCTPositivePercentage) eColor.object.object).val.value.toFraction());
        }
        else if (eColor.object.name.compareTo("sat") == 0) {
            // sat, satOff and satMod share one payload type and differ only in whether the
            // fraction sets, offsets or scales saturation.
            operation = ColorOperations.satSet(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("satOff") == 0) {
        	operation = ColorOperations.satOff(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("satMod") == 0) {
            operation = ColorOperations.satMod(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("lum") == 0) {
        	// Luminance follows the same set, offset and modulate pattern as saturation.
        	operation = ColorOperations.lumSet(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("lumOff") == 0) {
        	operation = ColorOperations.lumOff(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("lumMod") == 0) {
        	operation = ColorOperations.lumMod(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("red") == 0) {
        	// red, green and blue each come in set, offset and modulate forms, all built from the
        	// same percentage fraction.
        	operation = ColorOperations.redSet(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("redOff") == 0) {
        	operation = ColorOperations.redOff(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("redMod") == 0) {
        	operation = ColorOperations.redMod(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("green") == 0) {
        	operation = ColorOperations.greenSet(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("greenOff") == 0) {
        	operation = ColorOperations.greenOff(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("greenMod") == 0) {
        	operation = ColorOperations.greenMod(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("blue") == 0) {
        	operation = ColorOperations.blueSet(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("blueOff") == 0) {
        	operation = ColorOperations.blueOff(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("blueMod") == 0) {
        	operation = ColorOperations.blueMod(((DrawingMLCTPercentage) eColor.object.object).val.toFraction());
        }
        else if (eColor.object.name.compareTo("gamma") == 0) {
        	// gamma and invGamma carry no value and map to fixed operations.
        	operation = ColorOperations.gammaOperation();
        }
        else if (eColor.object.name.compareTo("invGamma") == 0) {
        	operation = ColorOperations.invGammaOperation();
        }
        else {
        	// An unrecognized name returns the context untouched, so the loop in
        	// toColorContextWithResolver silently drops that transform.
        	return color;
        }
        // Every other operation is appended to the main list in the order the transforms appear.
        color.addOperation(operation);
        return color;
    }
    
    
    /**
     * Each call builds a new collection. Only the Latin entry gets a typeface; the east Asian and
     * complex script entries exist but hold empty strings.
     */
    public static DrawingMLCTFontCollection createDefaultFontCollection() {
        DrawingMLCTFontCollection fontCollection = new DrawingMLCTFontCollection();
        DrawingMLCTTextFont latinFont = new DrawingMLCTTextFont();
        latinFont.typeface = "Arial";
        fontCollection.latin = latinFont;
        DrawingMLCTTextFont eastAsianFont = new DrawingMLCTTextFont();
        eastAsianFont.typeface = "";
        fontCollection.ea = eastAsianFont;
        DrawingMLCTTextFont complexScriptFont = new DrawingMLCTTextFont();
        complexScriptFont.typeface = "";
        fontCollection.cs = complexScriptFont;
        // Twenty-nine supplemental fonts follow, each pairing a four-letter script code with one
        // typeface.
        fontCollection.addSupplementalFont(createSupplementalFont("Jpan", "ＭＳ Ｐゴシック"));
        fontCollection.addSupplementalFont(createSupplementalFont("Hang", "굴림"));
        fontCollection.addSupplementalFont(createSupplementalFont("Hans", "宋体"));
        fontCollection.addSupplementalFont(createSupplementalFont("Hant", "新細明體"));
        fontCollection.addSupplementalFont(createSupplementalFont("Arab", "Times New Roman"));
        fontCollection.addSupplementalFont(createSupplementalFont("Hebr", "Times New Roman"));
        fontCollection.addSupplementalFont(createSupplementalFont("Thai", "Angsana New"));
        fontCollection.addSupplementalFont(createSupplementalFont("Ethi", "Nyala"));
        fontCollection.addSupplementalFont(createSupplementalFont("Beng", "Vrinda"));
        fontCollection.addSupplementalFont(createSupplementalFont("Gujr", "Shruti"));
        fontCollection.addSupplementalFont(createSupplementalFont("Khmr", "MoolBoran"));
        fontCollection.addSupplementalFont(createSupplementalFont("Knda", "Tunga"));
        fontCollection.addSupplementalFont(createSupplementalFont("Guru", "Raavi"));
        fontCollection.addSupplementalFont(createSupplementalFont("Cans", "Euphemia"));
        fontCollection.addSupplementalFont(createSupplementalFont("Cher", "Plantagenet Cherokee"));
        fontCollection.addSupplementalFont(createSupplementalFont("Yiii", "Microsoft Yi Baiti"));
        fontCollection.addSupplementalFont(createSupplementalFont("Tibt", "Microsoft Himalaya"));
        fontCollection.addSupplementalFont(createSupplementalFont("Thaa", "MV Boli"));
        fontCollection.addSupplementalFont(createSupplementalFont("Deva", "Mangal"));
        fontCollection.addSupplementalFont(createSupplementalFont("Telu", "Gautami"));
        fontCollection.addSupplementalFont(createSupplementalFont("Taml", "Latha"));
        fontCollection.addSupplementalFont(createSupplementalFont("Syrc", "Estrangelo Edessa"));
        fontCollection.addSupplementalFont(createSupplementalFont("Orya", "Kalinga"));
        fontCollection.addSupplementalFont(createSupplementalFont("Mlym", "Kartika"));
        fontCollection.addSupplementalFont(createSupplementalFont("Laoo", "DokChampa"));
        fontCollection.addSupplementalFont(createSupplementalFont("Sinh", "Iskoola Pota"));
        fontCollection.addSupplementalFont(createSupplementalFont("Mong", "Mongolian Baiti"));
        fontCollection.addSupplementalFont(createSupplementalFont("Viet", "Times New Roman"));
        fontCollection.addSupplementalFont(createSupplementalFont("Uigh", "Microsoft Uighur"));
        return fontCollection;
    }
    
    /**
     * lineWeight is stored unchanged as the width coordinate, and no range check is made on it.
     */
    public static DrawingMLCTLineProperties createLineProperties(int lineWeight) {
    	DrawingMLCTLineProperties lineProperties = new DrawingMLCTLineProperties();
    	// Cap, compound and alignment use the DrawingML tokens flat, sng and ctr.
    	lineProperties.cap = "flat";
    	lineProperties.cmpd = "sng";
    	lineProperties.algn = "ctr";
    	DrawingMLSTLineWidth lineWidth = new DrawingMLSTLineWidth();
    	DrawingMLSTCoordinate32 coordinate32 = new DrawingMLSTCoordinate32();
    	coordinate32.value = lineWeight;
    	lineWidth.value = coordinate32;
    	lineProperties.w = lineWidth;
    	
    	DrawingMLEGLineFillProperties lineFillProperties = new DrawingMLEGLineFillProperties();
    	DrawingMLCTSolidColorFillProperties solidColorFillProperties = new DrawingMLCTSolidColorFillProperties();
    	DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
    	// The fill is a solid scheme color named phClr. toColorContextWithResolver does not
    	// resolve that name, so a line built here has no base color of its own.
    	DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
    	schemeColor.val = "phClr";
    	colorChoice.object = schemeColor;
    	solidColorFillProperties._EG_ColorChoice = colorChoice;
    	lineFillProperties.object = solidColorFillProperties;
    	lineProperties._EG_LineFillProperties = lineFillProperties;
    	DrawingMLEGLineDashProperties lineDashProperties = new DrawingMLEGLineDashProperties();
    	DrawingMLCTPresetLineDashProperties presetLineDashProperties = new DrawingMLCTPresetLineDashProperties();
    	// The dash pattern is the preset solid, so the line is continuous.
    	presetLineDashProperties.val = "solid";
    	lineDashProperties.object = presetLineDashProperties;
    	lineProperties._EG_LineDashProperties = lineDashProperties;
    	return lineProperties;
    }
    
    /**
     * Pairs a script code with a typeface and does no validation.
     */
    private static DrawingMLCTSupplementalFont createSupplementalFont(String script, String typeface) {
        DrawingMLCTSupplementalFont subFont = new DrawingMLCTSupplementalFont();
        subFont.script = script;
        subFont.typeface = typeface;
        return subFont;
    }
    
    /**
     * Builds a path shade with path set to 1. Its fill-to rectangle takes its bottom from normalV
     * and its top from radius, with left and right both fixed at 50000, half in thousandths of a
     * percent.
     */
    public static DrawingMLEGShadeProperties createPathShadeProperties(
    		int tipX, int tipY, int radius, int normalU, int normalV) {
        DrawingMLEGShadeProperties shadeProperties = new DrawingMLEGShadeProperties();
        DrawingMLCTPathShadeProperties pathShadeProperties = new DrawingMLCTPathShadeProperties();
        pathShadeProperties.path = 1;
        DrawingMLCTRelativeRect rect = new DrawingMLCTRelativeRect();
        DrawingMLSTPercentage b = new DrawingMLSTPercentage();
        b.value = normalV;
        rect.b = b;
        DrawingMLSTPercentage l = new DrawingMLSTPercentage();
        l.value = 50000;
        rect.l = l;
        DrawingMLSTPercentage r = new DrawingMLSTPercentage();
        r.value = 50000;
        rect.r = r;
        DrawingMLSTPercentage t = new DrawingMLSTPercentage();
        t.value = radius;
        rect.t = t;
        pathShadeProperties.fillToRect = rect;
        shadeProperties.object = pathShadeProperties;
        return shadeProperties;
    }
    
    public static DrawingMLEGShadeProperties createLinearShadeProperties(int direction, boolean ratio) {
        DrawingMLEGShadeProperties shadeProperties = new DrawingMLEGShadeProperties();
        DrawingMLCTLinearShadeProperties linearShadeProperties = new DrawingMLCTLinearShadeProperties();
        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
        // 16200000 in 60000ths of a degree is 270 degrees, and scaled is copied from ratio.
        angle.setValue(16200000);
        linearShadeProperties.ang = angle;
        linearShadeProperties.scaled = ratio;
        shadeProperties.object = linearShadeProperties;
        return shadeProperties;
    }
    
    /**
     * Looks up the typeface of the default supplemental font for a script; "" if none.
     */
    public static String getTypefaceForScript(String script) {
    	// The collection is built on the first call and kept in defaultFonts, so later calls skip
    	// the rebuild and all read the same object.
    	if (defaultFonts==null) {
    		defaultFonts = ThemeFactory.createDefaultFontCollection();
    	}
        // The script is used as an exact key, such as a four-letter code added in
        // createDefaultFontCollection. A missing entry falls through to the empty-string return.
        DrawingMLCTSupplementalFont subFont = defaultFonts.fonts.get(script);
        if(subFont != null) {
            return subFont.typeface;
        }
        return "";
    }
    
    /**
     * Same construction as createFixedPercentageTransform, but val is stored as a shade instead of
     * a tint, which applyColorTransform maps to ColorOperations.shade.
     */
    public static DrawingMLEGColorTransform createSecondaryFixedPercentageTransform(int val) {
    	DrawingMLEGColorTransform transform = new DrawingMLEGColorTransform();
    	DrawingMLCTPositiveFixedPercentage percentage =
    	    new DrawingMLCTPositiveFixedPercentage();
    	percentage.val = ThemeFactory.createPositiveFixedPercentage(val);
    	transform.setShade(percentage);
    	return transform;
	}
    
    /**
     * Wraps val as a plain percentage and stores it as saturation modulation, which
     * applyColorTransform turns into ColorOperations.satMod.
     */
    public static DrawingMLEGColorTransform createPercentageTransform(int val) {
    	DrawingMLEGColorTransform transform = new DrawingMLEGColorTransform();
    	DrawingMLCTPercentage percentage = new DrawingMLCTPercentage();
    	DrawingMLSTPercentage percentageValue = new DrawingMLSTPercentage();
    	percentageValue.value = val;
    	percentage.val = percentageValue;
    	transform.setSatMod(percentage);
    	return transform;
	}
    
    /**
     * Nests val in a percentage inside a positive fixed percentage with no range check.
     * createDefaultEffectStyle passes 35000 here, and applyColorTransform later reads it back
     * through val.value.toFraction.
     */
    public static DrawingMLSTPositiveFixedPercentage createPositiveFixedPercentage(int val) {
    	DrawingMLSTPositiveFixedPercentage percentage = new DrawingMLSTPositiveFixedPercentage();
    	DrawingMLSTPercentage percentageValue = new DrawingMLSTPercentage();
    	percentageValue.value = val;
    	percentage.value = percentageValue;
    	return percentage;
	}
}
