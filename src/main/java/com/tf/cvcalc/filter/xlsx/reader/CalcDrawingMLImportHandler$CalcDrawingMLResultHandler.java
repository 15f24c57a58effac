/*
 * Copies the results of finished DrawingML tag handlers onto the shape that
 * owner.precedingImporter is currently building. notifyElementEnd receives each completed element
 * by name and either writes a format straight onto the shape or passes it to a helper. spPr hands
 * fill, line and shadow to the importer and sets rotation, group-relative bounds and 3D formats.
 * xfrm sets flip, rotation and bounds, txBody becomes WordArt or a rich-text box, and cNvCxnSpPr
 * builds a connector rule. The helpers share the importer's current shape, sheet, group stack and
 * shapeCoordinate stack, plus the owner's scheme color resolver, so a later element overwrites
 * what an earlier one set on the same format.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.RootElementHandler;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GroupTransform2DHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.NonVisualConnectorPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.RelativeRectHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ShapeStyleHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.Transform2DHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.ObjectTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import juvu.awt.Color;
import juvu.awt.Rectangle;

/**
 * The owning import handler installs one instance as the parent of every root-level tag handler,
 * so each finished top-level element is reported here.
 */
public class CalcDrawingMLImportHandler$CalcDrawingMLResultHandler extends RootElementHandler {

	/**
	 * Source of all shared state: the importer with its current shape and sheet, and the scheme
	 * color resolver used for every theme color lookup.
	 */
	private CalcDrawingMLImportHandler owner;

	/**
	 * Builds an outer-shadow format from an outerShdw effect. The color is resolved through the
	 * scheme resolver, and its 0–255 alpha becomes a fraction, e.g. 191 gives about 0.75. Angles
	 * are turned into degrees and the sx/sy percentages into fractions. Any absent attribute
	 * leaves the ShadowFormatContext default in place.
	 */
	private OuterShadowFormat getShadowFormat(DrawingMLCTOuterShadowEffect sro) {
		ShadowFormatContext shadow = new ShadowFormatContext();

		ColorContext shadowColorContext = ThemeFactory.toColorContextWithResolver(sro._EG_ColorChoice, owner.schemeColorGetter);
		shadow.shadowColor = shadowColorContext.copy();
		shadow.alpha = shadowColorContext.getAlpha() / 255.0;

		String algn = sro.algn;
		if (algn != null) {
			shadow.align = algn.toString();
		}
		DrawingMLSTPositiveFixedAngle dir = sro.dir;
		if (dir != null) {
			shadow.dir = dir.value.toDegrees();
		}
		DrawingMLSTPositiveCoordinate dist = sro.dist;
		if (dist != null) {
			shadow.dist = dist.value;
		}
		DrawingMLSTFixedAngle kx = sro.kx;
		if (kx != null) {
			shadow.skewX = kx.value.toDegrees();
		}
		DrawingMLSTFixedAngle ky = sro.ky;
		if (ky != null) {
			shadow.skewY = ky.value.toDegrees();
		}
		DrawingMLSTPercentage sx = sro.sx;
		if (sx != null) {
			shadow.scaleX = sx.toFraction();
		}
		DrawingMLSTPercentage sy = sro.sy;
		if (sy != null) {
			shadow.scaleY = sy.toFraction();
		}
		return shadow.getShadowFormat();
	}

	/**
	 * Preset-shadow variant. Color and alpha are handled as for outerShdw, but only direction,
	 * distance and the preset name are copied; there is no alignment, skew or scale.
	 */
	private OuterShadowFormat getShadowFormat(DrawingMLCTPresetShadowEffect po) {
		ShadowFormatContext shadow = new ShadowFormatContext();

		ColorContext shadowColorContext = ThemeFactory.toColorContextWithResolver(po._EG_ColorChoice, owner.schemeColorGetter);
		shadow.shadowColor = shadowColorContext.copy();
		shadow.alpha = shadowColorContext.getAlpha() / 255.0;

		DrawingMLSTPositiveFixedAngle dir = po.dir;
		if (dir != null) {
			shadow.dir = dir.value.toDegrees();
		}
		DrawingMLSTPositiveCoordinate dist = po.dist;
		if (dist != null) {
			shadow.dist = dist.value;
		}
		String prst = po.prst;
		if (prst != null) {
			shadow.prst = prst;
		}
		return shadow.getShadowFormat();
	}

	/**
	 * @param context
	 */
	public CalcDrawingMLImportHandler$CalcDrawingMLResultHandler(CalcDrawingMLImportHandler context) {
		super(context);
		this.owner = context;
	}

	/**
	 * apply ShapeContext
	 *
	 * @param shape
	 *            Shape
	 * @param shapeContext
	 *            ShapeContext
	 */
	private void applyShapeContext(IShape shape, PictureShapeContext shapeContext) {
		// Applies a parsed shape context. An AutoShape gets the context first and then the sp3d
		// and scene3d conversions, which read the SP_3D and SCENE_3D object properties off the
		// shape. A group passes the same context to each child recursively, so every descendant
		// AutoShape receives it. Any other shape type is left unchanged.
		if (shape instanceof AutoShape) {// for auto shape
			shapeContext.applyTo((AutoShape)shape);
			convertSp3dToShape3DFormat(shape);
			convertScene3dToShape3DFormat(shape);
		} else if (shape instanceof GroupShape) {// for group shape
			GroupShape group = (GroupShape) shape;
			// The child count is taken from the size of the group's environment.
			int len = group.getEnvironment().size();
			for(int i = 0 ; i < len; i++) {
			    applyShapeContext(group.getChild(i), shapeContext);
			}
		}
	}

	/**
	 * convert Scene3d to Scene3DFormat. 
	 * The result is set as the shape's Scene3DFormat.
	 * @param shape
	 */
	private void convertScene3dToShape3DFormat(IShape shape) {
		// Builds a Scene3DFormat from the camera of the shape's scene3d property. Nothing is set
		// when the property or its camera is missing, or when the camera has neither a preset nor
		// a rotation. The preset becomes the material name. Latitude, longitude and revolution
		// become camera rotation, light rig type and light direction, each taken with intValue.
		DrawingMLCTScene3D scene3d = (DrawingMLCTScene3D) shape.getObjectProperty(IShape.SCENE_3D);
		if (scene3d == null) {
			return;
		}
		
		DrawingMLCTCamera camera = scene3d.camera;
		if (camera == null) {
			return;
		}
		
		if ((camera.prst == null) && (camera.rot == null)) {
			return;
		}
		
		Scene3DFormat shape3dFormat = new Scene3DFormat();
		String prst = camera.prst;
		if (prst != null) {
			shape3dFormat.setMaterialName(prst);
		}
		
		DrawingMLCTSphereCoords rot = camera.rot;
		if (rot != null) {
			shape3dFormat.setCameraRotation(rot.lat.value.value.intValue());
			shape3dFormat.setLightRigType(camera.rot.lon.value.value.intValue());
			shape3dFormat.setLightDirection(camera.rot.rev.value.value.intValue());
		}

		shape.setScene3DFormat(shape3dFormat);
	}

	/**
	 * convert sp3d to Shape3DFormat. 
	 * The result is set as the shape's Shape3DFormat.
	 * @param shape
	 */
	private void convertSp3dToShape3DFormat(IShape shape) {
		// The sheet is needed to turn the resolved contour and extrusion colors into RGB while
		// stripping their alpha below.
		Sheet sheet = this.owner.precedingImporter.sheet;
		DrawingMLCTShape3D sp3d = (DrawingMLCTShape3D) shape.getObjectProperty(IShape.SP_3D);
		// Returns for a missing sp3d. It also returns for one that has none of the bevels,
		// contour width, extrusion height, z, extrusion color or contour color.
		if (sp3d == null
				|| (sp3d.bevelT == null
				&& sp3d.bevelB == null
				&& sp3d.contourW == null
				&& sp3d.extrusionH == null
				&& sp3d.z == null
				&& sp3d.extrusionClr == null
				&& sp3d.contourClr == null)) {
			// An sp3d that carries only prstMaterial also returns here, so the light name is set
			// only when some other listed field is present.
			return;
		}

		Shape3DFormat shape3DFormat = new Shape3DFormat();
		DrawingMLCTBevel bevelt = sp3d.bevelT;
		// Top bevel: a missing preset becomes "circle", and a missing height or width becomes
		// 76200. Height goes to the depth value and width to the bevel depth.
		if (bevelt != null) {
			
			String textureName = bevelt.prst;
			if (textureName == null) {
				textureName = "circle";
			}
			shape3DFormat.setTextureName(textureName);

			
			DrawingMLSTPositiveCoordinate h = bevelt.h;
			long depthValue = h == null ? 76200L : h.value.longValue();
			shape3DFormat.setDepthValue(depthValue);

			DrawingMLSTPositiveCoordinate w = bevelt.w;
			long bevelDepth = w == null ? 76200L : w.value.longValue();
			shape3DFormat.setBevelDepth(bevelDepth);
		}
		DrawingMLCTBevel bevelb = sp3d.bevelB;
		// Bottom bevel: the preset is copied even when null, and a missing height or width becomes
		// 0. Height goes to the extrusion height and width to the contour width.
		if (bevelb != null) {
			String materialName = bevelb.prst;
			shape3DFormat.setMaterialName(materialName);
			
			DrawingMLSTPositiveCoordinate h = bevelb.h;
			long extrusionHeight = h == null ? 0L : h.value.longValue();
			shape3DFormat.setExtrusionHeight(extrusionHeight);
			
			DrawingMLSTPositiveCoordinate w = bevelb.w;
			long contourWidth = w == null ? 0L : w.value.longValue();
			shape3DFormat.setContourWidth(contourWidth);
		}
		DrawingMLCTColor contourClr = sp3d.contourClr;
		// The resolved color is made opaque through the sheet and masked to its low 24 bits, e.g.
		// ARGB 0x80FF0000 gives 0xFF0000. A nonzero result replaces sp3d.contourClr in place, so
		// later readers of the SP_3D property see the opaque RGB color. A result of 0 leaves the
		// original color. The MSO color, alpha included, is what is stored as extra data.
		if (contourClr != null) {
			ColorContext contourClrContext = ThemeFactory.toColorContextWithResolver(contourClr._EG_ColorChoice, owner.schemeColorGetter);
			DrawingMLMSOColor msoColor = contourClrContext.toColor();
			
			// Remove Alpha values. On shape dont support alpha(Trans).
			int nullAlpha = XlsxReadUtil.getMSORGBColor(msoColor, sheet).toColorWithAlpha(sheet, 255).getRGB() & 0x00ffffff;
			if (nullAlpha != 0) {
				sp3d.contourClr = XlsxReadUtil.getDrawingMLCTColor(nullAlpha);
			}
			shape3DFormat.setExtraData(msoColor);			
		}
		DrawingMLCTColor extrusionClr = sp3d.extrusionClr;
		// The same opaque-RGB rewrite is applied to sp3d.extrusionClr, and the resolved MSO color
		// is stored with setContourColor.
		if (extrusionClr != null) {
			ColorContext extrusionClrContext = ThemeFactory.toColorContextWithResolver(extrusionClr._EG_ColorChoice, owner.schemeColorGetter);
			DrawingMLMSOColor msoColor = extrusionClrContext.toColor();
			
			// Remove Alpha values. On shape dont support alpha(Trans).
			int nullAlpha = XlsxReadUtil.getMSORGBColor(msoColor, sheet).toColorWithAlpha(sheet, 255).getRGB() & 0x00ffffff;
			if (nullAlpha != 0) {
				sp3d.extrusionClr = XlsxReadUtil.getDrawingMLCTColor(nullAlpha);
			}
			
			shape3DFormat.setContourColor(msoColor);	
		}
		// contourW, extrusionH and z are copied without unit conversion, to bevel width, light
		// angle and light height respectively.
		DrawingMLSTPositiveCoordinate contourW = sp3d.contourW;
		if (contourW != null) {
			long bevelWidth = contourW.value;
			shape3DFormat.setBevelWidth( bevelWidth);
		}
		DrawingMLSTPositiveCoordinate extrusionH = sp3d.extrusionH;
		if (extrusionH != null) {
			long lightAngle = extrusionH.value;
			shape3DFormat.setLightAngle(lightAngle);
		}
		DrawingMLSTCoordinate z = sp3d.z;
		if (z != null) {
			long lightHeight = z.value;
			shape3DFormat.setLightHeight(lightHeight);
		}
		String prstMaterial = sp3d.prstMaterial;
		if (prstMaterial != null) {
			String lightName = prstMaterial;
			shape3DFormat.setLightName(lightName);
		}
		shape.setShape3DFormat(shape3DFormat);
	}
	
	/**
	 * Finds the run that marks the text body as WordArt. Paragraphs are scanned in order for the
	 * first regular run that has text, run properties and a non-empty effect. An effect list
	 * counts when at least one of its eight listed effects is set; an effect container counts when
	 * any entry holds an effect. Field and line-break runs are never chosen. Returns null when no
	 * run qualifies, which sends the body down the text-box path.
	 */
	private DrawingMLCTRegularTextRun findWordArtTextRun(DrawingMLCTTextBody textBody) {
		for(DrawingMLCTTextParagraph paragraph : textBody.ps) {
			for(DrawingMLEGTextRun item : paragraph._EG_TextRuns) {
				Object textInfo = item.object;
				if (textInfo instanceof DrawingMLCTRegularTextRun) {
					DrawingMLCTRegularTextRun crt = (DrawingMLCTRegularTextRun)textInfo;
					if (crt.t == null) {
						continue;
					}
					
					if (crt.rPr == null) {
						continue;
					}
					
					if (crt.rPr._EG_EffectProperties == null) {
						continue;
					}
					
					if (crt.rPr._EG_EffectProperties.object == null) {
						continue;
					}

					Object effect = crt.rPr._EG_EffectProperties.object;

					if (effect instanceof DrawingMLCTEffectList) {
						DrawingMLCTEffectList effectList = (DrawingMLCTEffectList) effect;
						
						if ((effectList.blur == null)
								&& (effectList.fillOverlay == null)
								&& (effectList.glow == null) 
								&& (effectList.innerShdw == null)
								&& (effectList.outerShdw == null)
								&& (effectList.prstShdw == null)
								&& (effectList.reflection == null)
								&& (effectList.softEdge == null)
								){
							continue;
						}
						return crt;
					} else if (effect instanceof DrawingMLCTEffectContainer) {
						DrawingMLCTEffectContainer effectContainer = (DrawingMLCTEffectContainer) effect;
						for(DrawingMLEGEffect egEffect : effectContainer._EG_Effects) {
							if (egEffect.object != null) {
								return crt;
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Builds the connector rule for the current shape from its start and end connections. An id
	 * already in idMap is replaced by the mapped shape ID. An unknown id is kept as it is, and the
	 * rule is recorded in ruleXmlIdMap under that id, so one rule can appear there under both its
	 * start and end ids. The finished rule replaces the drawing property's rule even when neither
	 * connection is present.
	 */
	private void processCNvCxnSpPr(ElementHandler<?> elementHandler) {
		NonVisualConnectorPropertiesHandler nvcph = (NonVisualConnectorPropertiesHandler)elementHandler;
		DrawingMLCTNonVisualConnectorProperties cNvCxnSpPr = nvcph.getObject();

		// The rule is keyed by the current shape's ID narrowed to int.
		Rule.ConnectorRule rule = new Rule.ConnectorRule((int)owner.precedingImporter.shape.getShapeID());
		if (cNvCxnSpPr.stCxn != null) {
			int shapeIDA;
			// idMap translates an XML id into the shape ID of a shape it already holds.
			if (owner.precedingImporter.idMap.containsKey(cNvCxnSpPr.stCxn.id.value.intValue())) {
				shapeIDA = owner.precedingImporter.idMap.get(cNvCxnSpPr.stCxn.id.value.intValue()).intValue();
			} else {
				shapeIDA = cNvCxnSpPr.stCxn.id.value.intValue();
				owner.precedingImporter.ruleXmlIdMap.put(cNvCxnSpPr.stCxn.id.value.intValue(), rule);
			}

			rule.shapeIDA = shapeIDA;
			// The connection-site index is copied unchanged.
			rule.connectionSiteIDA = cNvCxnSpPr.stCxn.idx;
		}
		
		if (cNvCxnSpPr.endCxn != null) {
			int shapeIDB;
			if (owner.precedingImporter.idMap.containsKey(cNvCxnSpPr.endCxn.id.value.intValue())) {
				shapeIDB = owner.precedingImporter.idMap.get(cNvCxnSpPr.endCxn.id.value.intValue()).intValue();
			} else {
				shapeIDB = cNvCxnSpPr.endCxn.id.value.intValue();
				owner.precedingImporter.ruleXmlIdMap.put(cNvCxnSpPr.endCxn.id.value.intValue(), rule);
			}

			rule.shapeIDB = shapeIDB;
			rule.connectionSiteIDB = cNvCxnSpPr.endCxn.idx;
		}
		owner.precedingImporter.getDrawingProperty().rule = rule;
	}
	
	/**
	 * Applies the spPr results to the current shape in order: hands fill, line and shadow to the
	 * importer, sets rotation, computes group-relative bounds, applies the remaining context,
	 * adjusts one fill color and finally settles the shape type.
	 */
	private void processSpPr(ElementHandler<?> elementHandler) {
		IShape shape = owner.precedingImporter.shape;
		
		// 75: picture frame
		boolean needSetShapeTypePicture = shape.getShapeType() == 75;
		
		ShapePropertiesTagHandler spPrHandler = (ShapePropertiesTagHandler)elementHandler;
		PictureShapeContext shapeContext = spPrHandler.pictureContext;
		{
			// Fill, line and shadow contexts go to the importer and are then cleared from the
			// shape context, so the applyShapeContext call below does not receive them.
			owner.precedingImporter.setFillContext(shapeContext.fillFormat);
			owner.precedingImporter.setLineContext(shapeContext.lineFormat);
			owner.precedingImporter.setShadowContext(shapeContext.shadowFormat);
			shapeContext.fillFormat = null;
			shapeContext.lineFormat = null;
			shapeContext.shadowFormat = null;
		}
		
        // A missing rotation resets the shape to 0 degrees rather than keeping an earlier value.
        Double degree = shapeContext.rotation;
        double rotation = 0d;
        if (degree != null) {
        	rotation = degree.doubleValue();
        }
        shape.setRotation(rotation);
		
		// Inside a group the bounds become ratios of the group's child coordinate space at the top
		// of shapeCoordinate. Left and right come from x and width, top and bottom from y and
		// height, whatever the local variable names say. Example: child space x 0 and width 1000,
		// with shape x 250 and width 500, gives left 0.25 and right 0.75.
		if (owner.precedingImporter.getGroupShape() != null) {
			FloatRectangularBounds floatRectangularBounds = (FloatRectangularBounds)shapeContext.shapeStyle;
			
			RatioBounds ratioBounds = new RatioBounds();
			
			// The stack holds EMU values, so each is converted to twips here on every use.
			double groupCoordX = CSS2UnitValue.toTwips(Long.toString(owner.precedingImporter.shapeCoordinate.peek().x), CSS2UnitValue.Unit.emu);		
			double groupCoordY = CSS2UnitValue.toTwips(Long.toString(owner.precedingImporter.shapeCoordinate.peek().y), CSS2UnitValue.Unit.emu);		
			double groupCoordCX = CSS2UnitValue.toTwips(Long.toString(owner.precedingImporter.shapeCoordinate.peek().cx), CSS2UnitValue.Unit.emu);		
			double groupCoordCY = CSS2UnitValue.toTwips(Long.toString(owner.precedingImporter.shapeCoordinate.peek().cy), CSS2UnitValue.Unit.emu);		
	
			// Rotations that are not near vertical use the X2/Y2/Width2/Height2 values directly.
			// Near-vertical ones use the getX/getY/getWidth/getHeight rectangle after
			// ShapeTransforms.rotateRectangle.
			if (!ShapeTransforms.isNearVertical(rotation)) {
				double topRatio = (floatRectangularBounds.getY2() - groupCoordY) / groupCoordCY;
				double rightRatio = (floatRectangularBounds.getY2() + floatRectangularBounds.getHeight2() - groupCoordY) / groupCoordCY;
				double bottomRatio = (floatRectangularBounds.getX2() - groupCoordX) / groupCoordCX;
				double leftRatio = (floatRectangularBounds.getX2() + floatRectangularBounds.getWidth2() - groupCoordX) / groupCoordCX;
				
				ratioBounds.top = topRatio;
				ratioBounds.bottom = rightRatio;
				ratioBounds.left = bottomRatio;
				ratioBounds.right = leftRatio;
				
				shape.setBounds(new ChildBounds(ratioBounds));
				
			} else {
				Rectangle r2 = new Rectangle(floatRectangularBounds.getX(), floatRectangularBounds.getY(), floatRectangularBounds.getWidth(), floatRectangularBounds.getHeight());

				ShapeTransforms.rotateRectangle(r2);
				double topRatio = (r2.y - groupCoordY) / groupCoordCY;
				double rightRatio = ((double) r2.y + r2.height - groupCoordY) / groupCoordCY;
				double bottomRatio = (r2.x - groupCoordX) / groupCoordCX;
				double leftRatio = ((double) r2.x + r2.width - groupCoordX) / groupCoordCX;
				
				ratioBounds.top = topRatio;
				ratioBounds.bottom = rightRatio;
				ratioBounds.left = bottomRatio;
				ratioBounds.right = leftRatio;
				
				shape.setBounds(new ChildBounds(ratioBounds));
			}
		}
		
		// Cleared whether or not a group was present, so applyShapeContext never receives the
		// style bounds.
		shapeContext.shapeStyle = null;

		// The cast requires the current shape to be an AutoShape at this point.
		applyShapeContext((AutoShape) shape, shapeContext);

		// A type-0 fill color with value 16777215 is swapped for an MSOColor built from white with
		// type 8 and value 65. A constant FillFormat is replaced by a fresh FillFormat(false)
		// holding only that color; a non-constant one just has its color set.
		if ((shape.getFillFormat() != null)
				&& (shape.getFillFormat().getColor()) != null
				&& (shape.getFillFormat().getColor().type == 0)
				&& (shape.getFillFormat().getColor().value == 16777215)){

			MSOColor color = new MSOColor(Color.white);
			color.type = 8;
			color.value = 65;

			if (shape.getFillFormat().isConstant()) {
				FillFormat fillFormat = new FillFormat(false);
				fillFormat.setColor(color);
				shape.setFillFormat(fillFormat);
			} else {
				shape.getFillFormat().setColor(color);
			}

		}
		
		/*
		 * A blip with an image index registers the image and turns the shape
		 * into a picture.
		 */
		BlipFormatContext blipFormatContext = shapeContext.blipFormat;
		// Example: imageIndex 3 registers "rId3". A negative or missing index registers nothing.
		if ((null != blipFormatContext)
				&& (null != blipFormatContext.imageIndex)
				&& (0 <= blipFormatContext.imageIndex)) {
			owner.precedingImporter.registerImage("rId" + shapeContext.blipFormat.imageIndex);
			// replace shape with picture object
			shape.setShapeType(75);
		}
		
		// A shape that was type 75 before this method stays type 75 even if applying the context
		// changed its type.
		if(needSetShapeTypePicture) {
			shape.setShapeType(75);
		}
	}
	
	/**
	 * Builds the shape's rich text from the paragraphs. Text goes into one buffer, and each
	 * regular run adds a StringRun holding the buffer offset where its text starts and a font
	 * index. Text already in the client textbox is kept as a prefix, and its runs stay ahead of
	 * the new ones. Example with no prefix: run "Hi" in paragraph one starts at 0; after the
	 * newline, run "Yo" in paragraph two starts at 3.
	 */
	private void processTextBox(DrawingMLCTTextBody textBody, CellFont defaultFont) {
		Iterator<DrawingMLCTTextParagraph> itParagraph = textBody.ps.iterator();
		IShape shape = owner.precedingImporter.shape;
		
		StringBuilder plainTextBuffer = new StringBuilder();
		ArrayList<StringRun> runList = new ArrayList<StringRun>(4); 

		Sheet book = owner.precedingImporter.sheet;
		
		// Font indexes come from the book's numberFormats ObjectTable via indexOrAdd.
		ObjectTable fontTable = book.getBook().numberFormats;
		int anchor = 0;
		// One limit serves the whole text. Each paragraph with a recognized alignment overwrites
		// it, so the last such paragraph wins, and 8388608 applies when none has one.
		int limit = 8388608;

		if(textBody.bodyPr != null) {
			// An anchor outside the five listed values, or no anchor at all, leaves anchor at 0.
			if(textBody.bodyPr.anchor != null) {
				if(textBody.bodyPr.anchor.equals("b"))
					anchor = 1048576;
				else if(textBody.bodyPr.anchor.equals("ctr"))
					anchor = 524288;
				else if(textBody.bodyPr.anchor.equals("dist"))
					anchor = 4194304;
				else if(textBody.bodyPr.anchor.equals("just"))
					anchor = 2097152;
				else if(textBody.bodyPr.anchor.equals("t"))
					anchor = 0;
			}
		
			TextFormat textFormat;
			// A non-constant TextFormat already on the shape is updated in place; a constant or
			// missing one is replaced by a new one.
			if (shape.getTextFormat() != null && !shape.getTextFormat().isConstant()) {
				textFormat = shape.getTextFormat();
			} else {
				textFormat = new TextFormat(false);
			}
			
			// Autofit maps shape to 2, normal to 1 and none to 0. With no autofit element the type
			// is left as it was.
			if(textBody.bodyPr._EG_TextAutofit != null) {
				Object autoFit = textBody.bodyPr._EG_TextAutofit.object;
				if(autoFit instanceof DrawingMLCTTextShapeAutofit)
					textFormat.setAutoFitType(2);
				else if(autoFit instanceof DrawingMLCTTextNormalAutofit)
					textFormat.setAutoFitType(1);
				else if(autoFit instanceof DrawingMLCTTextNoAutofit)
					textFormat.setAutoFitType(0);
			}
			
			// Auto size stays on only when no inset is given. Each inset is integer-divided by
			// 639, e.g. 91440 gives 143. bIns feeds the right margin, tIns the top, rIns the
			// bottom and lIns the left.
			textFormat.setAutoSize(true);
			if(textBody.bodyPr != null && textBody.bodyPr.bIns != null) {
				textFormat.setRightMargin(textBody.bodyPr.bIns.value.intValue() / 639);
				textFormat.setAutoSize(false);
			}
			if(textBody.bodyPr != null && textBody.bodyPr.tIns != null) {
				textFormat.setTopMargin(textBody.bodyPr.tIns.value.intValue() / 639);
				textFormat.setAutoSize(false);
			}
			if(textBody.bodyPr != null && textBody.bodyPr.rIns != null) {
				textFormat.setBottomMargin(textBody.bodyPr.rIns.value.intValue() / 639);
				textFormat.setAutoSize(false);
			}
			if(textBody.bodyPr != null && textBody.bodyPr.lIns != null) {				
				textFormat.setLeftMargin(textBody.bodyPr.lIns.value.intValue() / 639);
				textFormat.setAutoSize(false);
			}
			shape.setTextFormat(textFormat);
		}
		
		// Existing text is carried over followed by a newline.
		RichText clientTextbox =(RichText)owner.precedingImporter.shape.getClientTextbox();
		if(clientTextbox != null) {
			if(clientTextbox.text != null && clientTextbox.text.length() > 0)
				plainTextBuffer.append(clientTextbox.text + "\n");
		}
			
		while (itParagraph.hasNext()) {
			DrawingMLCTTextParagraph textParagraph = itParagraph.next();
			
			// Separates paragraphs. It also follows any carried-over text, which already ends in a
			// newline, so such text is followed by two newlines.
			if (plainTextBuffer.length() > 0) {
				plainTextBuffer.append('\n');
			}

			if(textParagraph.pPr != null && textParagraph.pPr.algn != null) {
				// dist and thaiDist share one value, as do just and justLow. An unrecognized value
				// keeps the previous limit.
				if (0 == textParagraph.pPr.algn.compareTo("ctr")) {
					/** Text is aligned to the center of the text bounds */
					limit = 16777216;
				} else if (0 == textParagraph.pPr.algn.compareTo("dist")) {
					/** Text is aligned across the words on a line. */
					limit = 536870912;
				} else if (0 == textParagraph.pPr.algn.compareTo("just") || 0 == textParagraph.pPr.algn.compareTo("justLow")) {
					/** Text is justified */
					limit = 134217728;
				} else if (0 == textParagraph.pPr.algn.compareTo("l")) {
					/** Text is left aligned at the left edge of the text bounds */
					limit = 8388608;
				} else if (0 == textParagraph.pPr.algn.compareTo("r")) {
					/** Text is right aligned at the right edge of the text bounds */
					limit = 33554432;
				} else if (0 == textParagraph.pPr.algn.compareTo("thaiDist")) {
					/** Paragraph alignment is distributed like Thai */
					limit = 536870912;
				}
			}

			Iterator<DrawingMLEGTextRun> itTextRun = textParagraph._EG_TextRuns.iterator();

			while (itTextRun.hasNext()) {
				DrawingMLEGTextRun textRun = itTextRun.next();
				// Fields and line breaks add text but no StringRun of their own.
				if (textRun.object instanceof DrawingMLCTTextField) {
					plainTextBuffer.append(((DrawingMLCTTextField)textRun.object).t);
				} else if (textRun.object instanceof DrawingMLCTTextLineBreak) {
					plainTextBuffer.append("\n");
				} else if (textRun.object instanceof DrawingMLCTRegularTextRun) {
					
					DrawingMLCTRegularTextRun textRegular = (DrawingMLCTRegularTextRun) textRun.object;
					CellFont cellFont;
					
					if (textRegular.rPr != null) {
						// Run fonts resolve against the chart's drawing container when the
						// importer is a chart drawing importer, and against the sheet otherwise.
						DrawingContainer destContainer = owner.precedingImporter.sheet;
						if (owner.precedingImporter instanceof DrawingMLChartDrawingImporter) {
							destContainer = ((DrawingMLChartDrawingImporter) owner.precedingImporter).getDrawingContainer();
						}

						cellFont = XlsxReadUtil.getFontFromTextProperties(
								book.getBook(), destContainer, textRegular.rPr, owner.schemeColorGetter, defaultFont, false, false);
					} else {
						// Without run properties the run gets the default font's name, size, color
						// and family, with the remaining flags cleared.
						cellFont = new CellFont(defaultFont.name, defaultFont.size, defaultFont.color, false, false, (byte) 0, false, (byte) 0,defaultFont.family);
					}

					int idx = fontTable.indexOrAdd(cellFont);
					// Offsets and font indexes are narrowed to short, so values above 32767 wrap.
					StringRun run = new StringRun((short)plainTextBuffer.length(), (short)idx);
					runList.add(run);
					plainTextBuffer.append(textRegular.t);
				}
			}
		}
		
		// With no text at all no client textbox is created, although the TextFormat above has
		// already been set.
		if (plainTextBuffer.length() == 0)
			return;
		
		if(clientTextbox == null) {
			clientTextbox = new RichText();
			owner.precedingImporter.shape.setClientTextbox(clientTextbox);
		}
		
		clientTextbox.text = plainTextBuffer.toString();
		clientTextbox.limit = limit;
		clientTextbox.offset = anchor;
		if(runList.size() > 0) {
			StringRun[] arrayRun = null;
			
			// New runs are appended after the existing ones. Their offsets already count the
			// carried-over prefix, so they need no shifting.
			if(clientTextbox.runs == null || clientTextbox.runs.length == 0) {
				arrayRun = new StringRun[runList.size()];
				for(int n1 = 0; n1 < runList.size(); n1++) {
					arrayRun[n1] = runList.get(n1);
				}
			}
			else {
				// if already exist client textbox run, reuse it.
				arrayRun = new StringRun[runList.size()+clientTextbox.runs.length];
				int n1 = 0;
				for(; n1 < clientTextbox.runs.length; n1++) {
					arrayRun[n1] = clientTextbox.runs[n1];
				}
				for(int n2 = 0; n2 < runList.size(); n2++) {
					arrayRun[n1++] = runList.get(n2);
				}
			}
			clientTextbox.runs = arrayRun;
		}
	}

	/**
	 * A body with a qualifying WordArt run becomes WordArt; any other body becomes a text box.
	 */
	private void processTxBody(ElementHandler<?> elementHandler) {
		TextBodyHandler textBodyHandler = (TextBodyHandler)elementHandler;
		DrawingMLCTTextBody textBody = textBodyHandler.getObject();

		DrawingMLCTRegularTextRun wordArt = findWordArtTextRun(textBody);
		CellFont defaultFont = owner.precedingImporter.getDefaultFont();
				
		if (wordArt != null) {
			processWordArt(textBody,wordArt,defaultFont);
		} else {
			processTextBox(textBody,defaultFont);
		}
	}
	
	
	/**
	 * Turns the text body into WordArt. The text of every field, break and regular run is
	 * concatenated and passed to setFontName. Size, font face, line, fill and shadow come from the
	 * chosen run's properties. The shape type is then set from the warp preset, and the client
	 * textbox is removed so the text lives only in the GeoTextFormat.
	 */
	private void processWordArt(DrawingMLCTTextBody textBody, DrawingMLCTRegularTextRun wordArt, CellFont defaultFont) {
		DrawingMLCTTextCharacterProperties rPr = wordArt.rPr;
		if (rPr._EG_EffectProperties == null) {
			return;
		}
		IShape shape = owner.precedingImporter.shape;
		// Disable arrow function for all WordArt
	    ((DefaultShape) shape).setArrowOK(false);
		
		GeoTextFormat geoTextFormat = new GeoTextFormat(false);
		
		Iterator<DrawingMLCTTextParagraph> itParagraph = textBody.ps.iterator();
		
		StringBuilder fontNameBuilder = new StringBuilder();
		while (itParagraph.hasNext()) {
			DrawingMLCTTextParagraph textParagraph = itParagraph.next();
			
			Iterator<DrawingMLEGTextRun> itTextRun = textParagraph._EG_TextRuns.iterator();
			while (itTextRun.hasNext()) {
				DrawingMLEGTextRun textRun = itTextRun.next();
				String text = null;
				
				if (textRun.object instanceof DrawingMLCTTextField) {
					text = ((DrawingMLCTTextField)textRun.object).t;
				} else if (textRun.object instanceof DrawingMLCTTextLineBreak) {
					text = "\n";
				} else if (textRun.object instanceof DrawingMLCTRegularTextRun) {
					text = ((DrawingMLCTRegularTextRun)textRun.object).t;
				} else {
					continue;
				}
				
				fontNameBuilder.append(text);
			}
		}
		geoTextFormat.setFontName(fontNameBuilder.toString());
		
		DrawingMLSTTextFontSize sz = wordArt.rPr.sz;
		// Example: sz 3600 gives 36.0. Without sz the default font size is used.
		double fontSize = (sz == null)? defaultFont.size : sz.value.intValue() / 100d; //to point
		geoTextFormat.setInsetValue(fontSize);

		String fontFace = null;
		String lang = rPr.lang;
		// With no language or en-US, the latin typeface is tried, then the theme's en-US font,
		// then the default font name. Other languages try cs, then ea, then latin, then the theme
		// font for that language, then the default name.
		if (lang == null || lang.equals("en-US")) {
			DrawingMLCTTextFont latin = rPr.latin;
			fontFace = (latin == null) ? null:latin.typeface;
			if (fontFace == null) {
				if (owner.precedingImporter.theme != null) {
					fontFace = XlsxReadUtil.getLangFontFace("en-US", owner.precedingImporter.theme);
				} else {
					fontFace = defaultFont.name;
				}
			}
		} else {
			DrawingMLCTTextFont fontData = (rPr.cs != null) 
					? rPr.cs 
					: (rPr.ea != null)
						? rPr.ea
						: rPr.latin;
			if (fontData != null) {
				fontFace = fontData.typeface;
			} else if (owner.precedingImporter.theme != null) {
				fontFace = XlsxReadUtil.getLangFontFace(rPr.lang, owner.precedingImporter.theme);
			} else {
				fontFace = defaultFont.name;
			}
		}

		geoTextFormat.setFontFace(fontFace);
		
		// The b and i values are copied to setWordWrap and setRotateText only when present. Italic
		// and bold themselves are then fixed to true and false for every WordArt shape.
		Boolean b = (Boolean) rPr.b;
		if (b != null) {
			geoTextFormat.setWordWrap(b.booleanValue());
		}
		
		Boolean i = (Boolean) rPr.i;
		if(null != i) {
			geoTextFormat.setRotateText(i);
		}
		
		geoTextFormat.setItalic(true);
		geoTextFormat.setBold(false);
		
		DrawingMLCTLineProperties ln = rPr.ln;
		if (ln != null) {
			DrawingMLSTLineWidth w = ln.w;
			// A width of exactly 0 hides the shape's existing line format. Any other width, or
			// none, builds a new visible line.
			if (w != null && w.value.value.doubleValue() == 0.0D) {
				shape.getLineFormat().setVisible(false);
			} else {			
				LineFormat lineFormat = new LineFormat(false);
				DrawingMLEGLineFillProperties lineFillProperties = rPr.ln._EG_LineFillProperties;
				if (lineFillProperties != null) {
					setLineColor(lineFormat, lineFillProperties);
				}
				DrawingMLEGLineDashProperties lineDashProperties = rPr.ln._EG_LineDashProperties;
				if(lineDashProperties != null) {
					setLineDash(lineFormat, lineDashProperties);
				}

				w = rPr.ln.w;
				if (w != null) {
					// EMU to points
					double widthPt = w.value.value.doubleValue() / 12700.0;
					// Example: 25400 EMU gives 2.0, which is passed to setTransparency.
					lineFormat.setTransparency(widthPt);
				}
				// The new line format replaces the shape's previous one entirely.
				lineFormat.setVisible(true);
				shape.setLineFormat(lineFormat);	
			}
		}
		
		// The fill is replaced only when the run has fill properties.
		if (rPr._EG_FillProperties != null) {
			FillFormat fillFormat = new FillFormat(false);
			setFillColor(fillFormat, rPr._EG_FillProperties);
			shape.setFillFormat(fillFormat);
		}
		
		// The warp preset overrides whatever shape type the shape had.
		setPresetTextWarp(textBody, shape);
		// set null
		shape.setClientTextbox(null);
		shape.setGeoTextFormat(geoTextFormat);
		
		// In an effect list, outerShdw wins over prstShdw. In an effect container every shadow
		// entry is applied in order, so the last one wins.
		Object eProperties = rPr._EG_EffectProperties.object;
		if (eProperties instanceof DrawingMLCTEffectList) {
			DrawingMLCTEffectList effectList = (DrawingMLCTEffectList)eProperties;
			DrawingMLCTOuterShadowEffect shadow = effectList.outerShdw;
			if (shadow == null) {
				DrawingMLCTPresetShadowEffect ps = effectList.prstShdw;
				if (ps != null) {
					shape.setOuterShadowFormat(getShadowFormat(ps));
				}
			} else {
				shape.setOuterShadowFormat(getShadowFormat(shadow));
			}
		} else if (eProperties instanceof DrawingMLCTEffectContainer) {
			DrawingMLCTEffectContainer effectContainer = (DrawingMLCTEffectContainer)eProperties;
			for(DrawingMLEGEffect openingTag : effectContainer._EG_Effects) {
				Object effect = openingTag.object;
				if (effect instanceof DrawingMLCTOuterShadowEffect) {
					DrawingMLCTOuterShadowEffect shadow = (DrawingMLCTOuterShadowEffect)effect;
					shape.setOuterShadowFormat(getShadowFormat(shadow));
				} else if (effect instanceof DrawingMLCTPresetShadowEffect) {
					DrawingMLCTPresetShadowEffect ps = (DrawingMLCTPresetShadowEffect)effect;
					shape.setOuterShadowFormat(getShadowFormat(ps));
				}
			}
		}
	}
	
	
	/**
	 * Sets flip, rotation and bounds from an xfrm. A group transform also writes its child offset
	 * and extent into the top of shapeCoordinate, the space that child shapes are later measured
	 * against. Bounds become ratios of the enclosing coordinate space when the shape is inside a
	 * group. At top level they become absolute sheet anchors, and existing bounds are kept.
	 */
	private void processXfrm(ElementHandler<?> elementHandler) {
		IShape shape = owner.precedingImporter.shape;
		
		// With no current shape, the transform applies to the importer's group shape.
		if (shape == null) {
			shape = owner.precedingImporter.getGroupShape();
		}
		
		if (elementHandler instanceof GroupTransform2DHandler) {
			GroupTransform2DHandler handler = (GroupTransform2DHandler)elementHandler;
			DrawingMLCTGroupTransform2D xfrm = handler.getObject();
			
			// These values must be stored before any child of this group reaches processSpPr or a
			// plain xfrm, since both read shapeCoordinate.peek().
			owner.precedingImporter.shapeCoordinate.peek().x = xfrm.chOff.x.value;
			owner.precedingImporter.shapeCoordinate.peek().y = xfrm.chOff.y.value;
			owner.precedingImporter.shapeCoordinate.peek().cx = xfrm.chExt.cx.value;
			owner.precedingImporter.shapeCoordinate.peek().cy = xfrm.chExt.cy.value;
			
	        if (xfrm.flipH != null) {
		        shape.setFlipH(xfrm.flipH);
	        }
	        if (xfrm.flipV != null) {
	            shape.setFlipV(xfrm.flipV);
	        }
	        if (xfrm.rot != null) {
	            shape.setRotation(xfrm.rot.toDegrees());
	        }
		
	        // A nested group, with more than one group on the stack, is placed relative to its
	        // parent's child coordinates in raw EMU. Example: parent x 100 and width 400, with
	        // group x 200 and width 100, gives left 0.25 and right 0.5.
	        if (owner.precedingImporter.groupShape.size() > 1) {
	        	RatioBounds ratioBounds = new RatioBounds();

	        	double groupCoordX = owner.precedingImporter.getParentCoordinate().x;
	    		double groupCoordY = owner.precedingImporter.getParentCoordinate().y;
	    		double groupCoordCX = owner.precedingImporter.getParentCoordinate().cx;
	    		double groupCoordCY = owner.precedingImporter.getParentCoordinate().cy;

				double topRatio = (xfrm.off.y.value - groupCoordY) / groupCoordCY;
				double rightRatio = (xfrm.off.y.value + xfrm.ext.cy.value - groupCoordY) / groupCoordCY;
				double bottomRatio = (xfrm.off.x.value - groupCoordX) / groupCoordCX;
				double leftRatio = (xfrm.off.x.value + xfrm.ext.cx.value - groupCoordX) / groupCoordCX;
				
				ratioBounds.top = topRatio;
				ratioBounds.bottom = rightRatio;
				ratioBounds.left = bottomRatio;
				ratioBounds.right = leftRatio;
				
		        shape.setBounds(new ChildBounds(ratioBounds));
		        
	        } else {
		        // A top-level group is placed only if it has no bounds yet. Its EMU values go to
		        // twips, are scaled by the sheet's getScale() and become an anchor through
		        // sheet.findAt.
		        if (shape.getBounds() == null && (null != xfrm.ext) && (null != xfrm.off)) {
		        	float resolution = owner.precedingImporter.sheet.getScale();
		    		
		    		int x = (int)(CSS2UnitValue.toTwips(Integer.toString(xfrm.off.x.value.intValue()), CSS2UnitValue.Unit.emu) * resolution);
					int y = (int)(CSS2UnitValue.toTwips(Integer.toString(xfrm.off.y.value.intValue()), CSS2UnitValue.Unit.emu) * resolution);
		    		int w = (int)(CSS2UnitValue.toTwips(Integer.toString(xfrm.ext.cx.value.intValue()), CSS2UnitValue.Unit.emu) * resolution);
		    		int h = (int)(CSS2UnitValue.toTwips(Integer.toString(xfrm.ext.cy.value.intValue()), CSS2UnitValue.Unit.emu) * resolution);
		    		
		    		Rectangle achorrect = new Rectangle(x, y, w, h);
			        shape.setBounds(owner.precedingImporter.sheet.findAt(achorrect));
		        }
	        }
		} else {
            DrawingMLCTTransform2D xfrm = ((Transform2DHandler)elementHandler).getObject();
            
            if (xfrm.flipH != null) {
                shape.setFlipH(xfrm.flipH);
            }
            if (xfrm.flipV != null) {
                shape.setFlipV(xfrm.flipV);
            }
            if (xfrm.rot != null) {
                // Plain transforms use toDegrees, as group transforms do.
                shape.setRotation(xfrm.rot.toDegrees());
            }
            
	        // Inside any group, a shape is placed relative to the current child coordinate space
	        // in raw units, and its own extent is kept in childCx and childCy. off and ext must be
	        // present here, since they are read without checks.
	        if (owner.precedingImporter.groupShape.size() > 0) {
	        	RatioBounds ratioBounds = new RatioBounds();
	        	
	        	double groupCoordX = owner.precedingImporter.shapeCoordinate.peek().x;
	    		double groupCoordY = owner.precedingImporter.shapeCoordinate.peek().y;
	    		double groupCoordCX = owner.precedingImporter.shapeCoordinate.peek().cx;
	    		double groupCoordCY = owner.precedingImporter.shapeCoordinate.peek().cy;

				double topRatio = (xfrm.off.y.value - groupCoordY) / groupCoordCY;
				double rightRatio = (xfrm.off.y.value + xfrm.ext.cy.value - groupCoordY) / groupCoordCY;
				double bottomRatio = (xfrm.off.x.value - groupCoordX) / groupCoordCX;
				double leftRatio = (xfrm.off.x.value + xfrm.ext.cx.value - groupCoordX) / groupCoordCX;
				
				owner.precedingImporter.property.childCx = xfrm.ext.cx.value.intValue();
				owner.precedingImporter.property.childCy = xfrm.ext.cy.value.intValue();

				ratioBounds.top = topRatio;
				ratioBounds.bottom = rightRatio;
				ratioBounds.left = bottomRatio;
				ratioBounds.right = leftRatio;
				
		        shape.setBounds(new ChildBounds(ratioBounds));
		        
	        } else {
		        // Outside groups the twips rectangle is used without the sheet scale, and only
		        // when the shape has no bounds yet.
		        if (shape.getBounds() == null && (null != xfrm.ext) && (null != xfrm.off)) {
		        	Rectangle achorrect = new Rectangle(
							(int) CSS2UnitValue.toTwips(Integer.toString(xfrm.off.x.value.intValue()), CSS2UnitValue.Unit.emu),
							(int) CSS2UnitValue.toTwips(Integer.toString(xfrm.off.y.value.intValue()), CSS2UnitValue.Unit.emu),
							(int) CSS2UnitValue.toTwips(Integer.toString(xfrm.ext.cx.value.intValue()), CSS2UnitValue.Unit.emu),
							(int) CSS2UnitValue.toTwips(Integer.toString(xfrm.ext.cy.value.intValue()), CSS2UnitValue.Unit.emu));
			        
			        shape.setBounds(owner.precedingImporter.sheet.findAt(achorrect));
				}
	        }
		}
	}
	
	/**
	 * Fills a FillFormat from run fill properties. No fill clears filled; a solid fill copies the
	 * scheme-resolved color with secondary value 0; a gradient sets secondary value 10 plus a
	 * GradientProperty. Any other fill type leaves the format untouched.
	 */
	private void setFillColor(FillFormat fillFormat, DrawingMLEGFillProperties fillProps) {
		Object fillPrpObj = fillProps.object;
		if (fillPrpObj instanceof DrawingMLCTNoFillProperties) {
			fillFormat.setFilled(false);
			
		} else if (fillPrpObj instanceof DrawingMLCTSolidColorFillProperties) {
			DrawingMLCTSolidColorFillProperties solid = (DrawingMLCTSolidColorFillProperties) fillProps.object;				
			ColorContext colorContext = ThemeFactory.toColorContextWithResolver(solid._EG_ColorChoice, owner.schemeColorGetter);
			
			fillFormat.setColor(colorContext.copy());
			fillFormat.setSecondaryIntValue(0);
			fillFormat.setFilled(true);
			
		} else if (fillPrpObj instanceof DrawingMLCTGradientFillProperties) {
			fillFormat.setFilled(true);
			fillFormat.setSecondaryIntValue(10);
			
			GradientProperty gradientProperty = new GradientProperty();
			DrawingMLCTGradientFillProperties gradient = (DrawingMLCTGradientFillProperties) fillPrpObj;
			
			// rotWithShape is applied only when present.
			if (gradient.rotWithShape != null) {
				gradientProperty.setRotWithShape(gradient.rotWithShape.booleanValue());
			}
					
			// flip is copied unconditionally, unlike rotWithShape.
			gradientProperty.setFlipMode(gradient.flip);
			
			DrawingMLCTRelativeRect tileRect = gradient.tileRect;
			if (tileRect != null) {
				RatioBounds tileRectRatios = DrawingMLConversions.toRatioBounds(tileRect);
				gradientProperty.setTileRect(tileRectRatios);
			}
			
			DrawingMLCTGradientStopList gradientStopList = gradient.gsLst;
			if (gradientStopList != null) {
				Iterator<DrawingMLCTGradientStop> it = gradientStopList.gss.iterator();
				ArrayList<GradientColorElement> colorList = new ArrayList<GradientColorElement>();
				
				while (it.hasNext()) {
					DrawingMLCTGradientStop addStatement = it.next();
					// Stop colors are converted with DrawingMLConversions.toColorFormatContext,
					// without the scheme resolver used for solid fills, and each position becomes
					// a fraction.
					colorList.add(new GradientColorElement(DrawingMLConversions.toColorFormatContext(addStatement._EG_ColorChoice).copy(), addStatement.pos.value.toFraction()));
				}
				gradientProperty.setColorList(colorList);	
			}
			
			DrawingMLEGShadeProperties fillProperties = gradient._EG_ShadeProperties;
			if (fillProperties != null) {
				Object opening = fillProperties.object;
				if (opening instanceof DrawingMLCTLinearShadeProperties) {
					DrawingMLCTLinearShadeProperties linearFastLink = (DrawingMLCTLinearShadeProperties)opening;
					DrawingMLSTPositiveFixedAngle ang = (linearFastLink.ang);
					if (ang != null) {
						// The linear angle is stored in degrees, and scaled is copied only when
						// present.
						gradientProperty.angle = ang.value.toDegrees();
					}
					
					Boolean flagProperty = linearFastLink.scaled;
					if (flagProperty != null) {
						gradientProperty.scaled = flagProperty;
					}
					
				} else if (opening instanceof DrawingMLCTPathShadeProperties) {
					DrawingMLCTPathShadeProperties pathFastLink = (DrawingMLCTPathShadeProperties)opening;
					int path = pathFastLink.path;
					// -1 marks an absent path, which keeps the GradientProperty default.
					if (path != -1) {
						gradientProperty.path = path;
					}
					
					DrawingMLCTRelativeRect fillToRect = pathFastLink.fillToRect;
					if (fillToRect != null) {
						RatioBounds fillToRectRatios = DrawingMLConversions.toRatioBounds(fillToRect);
						gradientProperty.fillToRect = fillToRectRatios;
					}
				}
			}
			fillFormat.setGradient(gradientProperty);
		}
	}
	
	/**
	 * Sets line color and start scale from line fill properties, where the start scale is the
	 * alpha as a fraction, e.g. 255 gives 1.0. A gradient contributes only its first stop, and an
	 * empty stop list changes nothing. Other fill types are ignored.
	 */
	private void setLineColor(LineFormat lineFormat, DrawingMLEGLineFillProperties lineFillProperties) {
		Object prop = lineFillProperties.object;
		if (prop instanceof DrawingMLCTSolidColorFillProperties) {
			DrawingMLCTSolidColorFillProperties fill = (DrawingMLCTSolidColorFillProperties) prop;
			ColorContext colorContext = ThemeFactory.toColorContextWithResolver(fill._EG_ColorChoice, owner.schemeColorGetter);

			lineFormat.setLineColor(colorContext.toColor());
			lineFormat.setStartScale(colorContext.getAlpha() / 255.0);

		} else if (prop instanceof DrawingMLCTGradientFillProperties) {
			DrawingMLCTGradientFillProperties fill = (DrawingMLCTGradientFillProperties) prop;
			Iterator<DrawingMLCTGradientStop> iter = fill.gsLst.gss.iterator();

			while (iter.hasNext()) {
				DrawingMLCTGradientStop gradientStop = iter.next();
				ColorContext colorContext = ThemeFactory.toColorContextWithResolver(gradientStop._EG_ColorChoice, owner.schemeColorGetter);

				lineFormat.setLineColor(colorContext.toColor());
				lineFormat.setStartScale(colorContext.getAlpha() / 255.0);
				break; //add first color on LineFormat
			}
		}
	}
	
	/**
	 * Maps a preset dash name to a number passed to setJoin. An unknown preset returns without
	 * change, and a custom dash list gets 6, the same value as dash.
	 */
	private void setLineDash(LineFormat lineFormat, DrawingMLEGLineDashProperties lineDashProperties) {
		Object obj = lineDashProperties.object;
		if (obj instanceof DrawingMLCTPresetLineDashProperties) {
			DrawingMLCTPresetLineDashProperties property = (DrawingMLCTPresetLineDashProperties) obj;
			int join;
			
			String val = property.val;
			if (0 == val.compareTo("dash")) {
				join = 6;
			} else if (0 == val.compareTo("dashDot")) {
				join = 8;
			} else if (0 == val.compareTo("dot")) {
				join = 5;
			} else if (0 == val.compareTo("sysDash")) {
				join = 1;
			} else if (0 == val.compareTo("sysDot")) {
				join = 2;
			} else if (0 == val.compareTo("sysDashDot")) {
				join = 3;
			} else if (0 == val.compareTo("sysDashDotDot")) {
				join = 4;
			} else if (0 == val.compareTo("lgDash")) {
				join = 7;
			} else if (0 == val.compareTo("lgDashDot")) {
				join = 9;
			} else if (0 == val.compareTo("lgDashDotDot")) {
				join = 10;
			} else {
				return;
			}
			
			lineFormat.setJoin(join);
			
		} else if (obj instanceof DrawingMLCTDashStopList) {
			lineFormat.setJoin(6);
		}
	}
	
	/**
	 * Sets the shape type from the prstTxWarp preset name, e.g. textWave1 gives 156. Missing body
	 * properties, warp or preset name, or an unknown name, all give 136, the same as textPlain.
	 */
	private void setPresetTextWarp(DrawingMLCTTextBody textBody, IShape shape) {
		int warpShape;
		DrawingMLCTTextBodyProperties bodyProp = textBody.bodyPr;
		DrawingMLCTPresetTextShape prstTxWarp = (bodyProp == null) ? null : bodyProp.prstTxWarp;
		String val = (prstTxWarp == null) ? null : prstTxWarp.prst;
		if (prstTxWarp == null || val == null) {
			// 136: plain text
			warpShape = 136;
			
		} else if (0 == val.compareTo("textArchDown")) {
			warpShape = 145;
		} else if (0 == val.compareTo("textArchDownPour")) {
			warpShape = 149;
		} else if (0 == val.compareTo("textArchUp")) {
			warpShape = 144;
		} else if (0 == val.compareTo("textArchUpPour")) {
			warpShape = 148;
		} else if (0 == val.compareTo("textButton")) {
			warpShape = 147;
		} else if (0 == val.compareTo("textButtonPour")) {
			warpShape = 151;
		} else if (0 == val.compareTo("textCanDown")) {
			warpShape = 175;
		} else if (0 == val.compareTo("textCanUp")) {
			warpShape = 174;
		} else if (0 == val.compareTo("textCascadeDown")) {
			warpShape = 155;
		} else if (0 == val.compareTo("textCascadeUp")) {
			warpShape = 154;
		} else if (0 == val.compareTo("textChevron")) {
			warpShape = 140;
		} else if (0 == val.compareTo("textChevronInverted")) {
			warpShape = 141;
		} else if (0 == val.compareTo("textCircle")) {
			warpShape = 146;
		} else if (0 == val.compareTo("textCirclePour")) {
			warpShape = 150;
		} else if (0 == val.compareTo("textCurveDown")) {
			warpShape = 153;
		} else if (0 == val.compareTo("textCurveUp")) {
			warpShape = 152;
		} else if (0 == val.compareTo("textDeflate")) {
			warpShape = 161;
		} else if (0 == val.compareTo("textDeflateBottom")) {
			warpShape = 163;
		} else if (0 == val.compareTo("textDeflateInflate")) {
			warpShape = 166;
		} else if (0 == val.compareTo("textDeflateInflateDeflate")) {
			warpShape = 167;
		} else if (0 == val.compareTo("textDeflateTop")) {
			warpShape = 165;
		} else if (0 == val.compareTo("textFadeDown")) {
			warpShape = 171;
		} else if (0 == val.compareTo("textFadeLeft")) {
			warpShape = 169;
		} else if (0 == val.compareTo("textFadeRight")) {
			warpShape = 168;
		} else if (0 == val.compareTo("textFadeUp")) {
			warpShape = 170;
		} else if (0 == val.compareTo("textInflate")) {
			warpShape = 160;
		} else if (0 == val.compareTo("textInflateBottom")) {
			warpShape = 162;
		} else if (0 == val.compareTo("textInflateTop")) {
			warpShape = 164;
		} else if (0 == val.compareTo("textNoShape")) {
			warpShape = 24;
		} else if (0 == val.compareTo("textPlain")) {
			warpShape = 136;
		} else if (0 == val.compareTo("textRingInside")) {
			warpShape = 142;
			
		} else if (0 == val.compareTo("textRingOutside")) {
			warpShape = 143;
		} else if (0 == val.compareTo("textSlantUp")) {
			warpShape = 172;
		} else if (0 == val.compareTo("textSlantDown")) {
			warpShape = 173;
		} else if (0 == val.compareTo("textStop")) {
			warpShape = 137;
		} else if (0 == val.compareTo("textTriangle")) {
			warpShape = 138;
		} else if (0 == val.compareTo("textTriangleInverted")) {
			warpShape = 139;
		} else if (0 == val.compareTo("textWave1")) {
			warpShape = 156;
		} else if (0 == val.compareTo("textWave2")) {
			warpShape = 157;
		} else if (0 == val.compareTo("textDoubleWave1")) {
			warpShape = 158;
		} else if (0 == val.compareTo("textWave4")) {
			warpShape = 159;
			
		} else {
			warpShape = 136;
		}
		
		shape.setShapeType(warpShape);
	}

	/**
	 * apply property and corresponding object. notify element end.
	 *
	 * @param name
	 *            notified element name.
	 * @param categoryHandler
	 *            CategoryHandler for notified element.
	 */
	@Override
    public void notifyElementEnd(String name, ElementHandler categoryHandler) {
        // Dispatches on the first character before comparing whole names, and any name not matched
        // below does nothing. The name must not be empty.
        char c = name.charAt(0);
        
        if (c < 'm') {
			if(name.equals("blip")) {
				// A bare blip sets the picture format and hides both the fill and the line.
				BlipTagHandler blipHandler = (BlipTagHandler)categoryHandler;
				
				BlipFormat blipFormat = blipHandler.blipFormatContext.toBlipFormat();
				owner.precedingImporter.shape.setBlipFormat(blipFormat);
				
				FillFormat fillFormat = new FillFormat(false);
				fillFormat.setFilled(false);
				owner.precedingImporter.shape.setFillFormat(fillFormat);
				
				LineFormat lineFormat = new LineFormat(false);
				lineFormat.setVisible(false);
				owner.precedingImporter.shape.setLineFormat(lineFormat);

			} else if(name.equals("blipFill")) {
				IShape shape = owner.precedingImporter.shape;
				// blipFill keeps the fill its handler parsed instead of hiding it; the line is
				// still hidden.
				BlipFillPropertiesHandler fillPropertiesHandler = (BlipFillPropertiesHandler)categoryHandler;
				
				BlipFormat blipFormat = fillPropertiesHandler.blipFormat.toBlipFormat();
				shape.setBlipFormat(blipFormat);
				
				FillFormat fillFormat = fillPropertiesHandler.fillFormat.toFillFormat();
				shape.setFillFormat(fillFormat);
				
				LineFormat lineFormat = new LineFormat(false);
				lineFormat.setVisible(false);
				shape.setLineFormat(lineFormat);

			} else if(name.equals("cNvCxnSpPr")) {
				processCNvCxnSpPr(categoryHandler);
			
			} else if(name.equals("effectLst")) {
				// The effect context goes through applyShapeContext, so the 3D conversions run
				// here as well.
				EffectListHandler effectHandler = (EffectListHandler)categoryHandler;
				PictureShapeContext shapeContext = effectHandler.pictureContext;
				applyShapeContext(owner.precedingImporter.shape, shapeContext);

			} else if(name.equals("ext")) {
				// no action

			} else if(name.equals("gradFill")) {
				GradientFillHandler gradientFillHandler = (GradientFillHandler)categoryHandler;
				FillFormat fillFormat = gradientFillHandler.fillContext.toFillFormat();
				owner.precedingImporter.shape.setFillFormat(fillFormat);

			} else if(name.equals("grpSpPr")) {
				
				/*
				 * There is no any process.
				 */

			} else if(name.equals("ln")) {
				LinePropertiesHandler lineHandler = (LinePropertiesHandler)categoryHandler;
				
				// The parsed line is applied onto the shape's existing line format, so the shape
				// must be an AutoShape that already has one.
				lineHandler.lineFormat.applyTo(((AutoShape)owner.precedingImporter.shape).getLineFormat());
			}
		} else if (c == 'o') {
			if(name.equals("off")) {
				// no action
			}
		} else if (c == 'p') {
			if(name.equals("pattFill")) {
				PatternFillHandler patternFillHandler = (PatternFillHandler)categoryHandler;
				FillFormat fillFormat = patternFillHandler.fillFormat.toFillFormat();
				owner.precedingImporter.shape.setFillFormat(fillFormat);
				
			} else if(name.equals("picLocks")) {
				DrawingMLCTPictureLocking picLock = (DrawingMLCTPictureLocking) categoryHandler.getObject();
				// Only an explicit noChangeAspect changes the aspect lock.
				if (picLock.noChangeAspect != null) {
					owner.precedingImporter.shape.setLockAspectRatio(picLock.noChangeAspect);
				}
			}

		} else if (c == 's') {
			if(name.equals("scene3d")) {
				// no action
				
			} else if(name.equals("solidFill")) {
				// Uses the color already resolved by the fill handler and replaces any earlier
				// fill.
				SolidColorFillHandler colorFillHandler = (SolidColorFillHandler)categoryHandler;
				IShape shape = owner.precedingImporter.shape;
				ColorContext colorContext = colorFillHandler.colorContext;
				
				FillFormat fillFormat = new FillFormat();
				fillFormat.setFilled(true);
				fillFormat.setColor(colorContext.toColor());
				shape.setFillFormat(fillFormat);

			} else if(name.equals("sp3d")) {
				// no action
				
			} else if(name.equals("spPr")) {
				processSpPr(categoryHandler);

			} else if(name.equals("srcRect")) {
				
				RelativeRectHandler srcRectHandler = (RelativeRectHandler)categoryHandler;
				DrawingMLCTRelativeRect srcRect = srcRectHandler.getObject();

				// Crop insets go onto the BlipFormat the shape already carries, so a blip must
				// have been applied earlier.
				RatioBounds insets = DrawingMLConversions.toInsetBounds(srcRect);
				BlipFormat blipFormat = owner.precedingImporter.shape.getBlipFormat();
				blipFormat.setCropBounds(insets);
				
			} else if(name.equals("stretch")) {
				// no action

			} else if(name.equals("style")) {
				ShapeStyleHandler styleHandler = (ShapeStyleHandler)categoryHandler;
				HashMap<StyleType, StyleRef> styleRefs = styleHandler.styleRefs;
				
				// Style references are handed to the importer for later use.
				owner.precedingImporter.setStyleMap(styleRefs);
			}
		} else if (c == 't') {
			if(name.equals("txBody")) {
				processTxBody(categoryHandler);
			}
		} else if (c == 'x') {
			if(name.equals("xfrm")) {
				processXfrm(categoryHandler);
			}
		}
    }
}
