package com.tf.show.doc.drawingmodel;

import com.tf.drawing.AutoShape;
import com.tf.drawing.CloneableValue;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.LanguageResolver;
import com.tf.show.doc.text.TextLayoutProperties;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.StyleFormats;

import java.util.HashMap;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;

/**
 * ShowAutoShape is a shape for PowerPoint.
 */
public class ShowAutoShape extends AutoShape implements TextLayoutProperties {

	/**
	 * StyleRef theme에서의 spId로 정해지는 기본 style을 가르킨다.
	 * @see StyleFormats#getStyleFormat
	 */
	protected HashMap<StyleType, StyleRef> styleMap = new HashMap<StyleType, StyleRef>();

	/**
	 * @param styleType the type of StyleRef
	 * @param styleRef the StyleRef.
	 */
	public void addStyleRef(StyleType styleType, StyleRef styleRef) {
		styleMap.put(styleType, styleRef);
	}

	/**
	 * Virtual text document contained text data in the scope of the shape.
	 */
	public DefaultStyledDocument virtualDoc = null;

	/**
	 * Each StyleRef is copied into a new map, so the copy and the original never share the map.
	 * The cast requires super.copy to return a ShowAutoShape.
	 */
	public IShape copy() {
		final IShape copyed = super.copy();

		final HashMap<StyleType, StyleRef> newMap = new HashMap<StyleType, StyleRef>();
		for (StyleType type : styleMap.keySet()) {
			newMap.put(type, styleMap.get(type).copy());
		}
		((ShowAutoShape) copyed).styleMap = newMap;

		final CloneableValue cValue = copyed.getClientTextbox();
		if (cValue != null) {
			if (cValue instanceof ShowClientTextbox) {
				final ShowClientTextbox ctb = (ShowClientTextbox) cValue.clone();
				copyed.setClientTextbox(ctb);
				// Points the cloned document at the copy; without this the text would still report
				// the original shape as its owner.
				ctb.textDoc.setShapeObject(copyed);
			}
		}

		return copyed;
	}

	/**
	 * Removes the resolve parent and the style reference from the own effect formats.
	 */
	public Format copyFormat(Format format) {
		Format copied = super.copyFormat(format);

		// The values are read from this shape rather than from copied, so the links are removed
		// from this shape's own effect formats.
		for (int i = 0, size = IShape.OBJECT_KEYS.length; i < size; i++) {
			final IShape.Key key = IShape.OBJECT_KEYS[i];
			if (isDefined_ObjectProperty(key)) {
				final Object value = getOwnObjectProperty(key);
				if (ShapeTypeUtil.isEffectKey(key)) {
					final Format f = (Format) value;
					f.removeObjectProperty(Format.RESOLVE_PARENT);
					f.removeObjectProperty(Format.STYLE_REFERENCE);
				}
			}
		}
		return copied;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////

	public ShowAutoShape() {
	}

	/**
	 * Constructor.
	 * @param shapeType 도형 타입.
	 */
	public ShowAutoShape(int shapeType) {
		super(shapeType);
	}

	/**
	 * After this call styleMap is null, and getObjectProperty then skips style references.
	 */
	public void dispose() {
		if (styleMap != null) {
			styleMap.clear();
			styleMap = null;
		}
	}

	public boolean fitToShape() {
		return getTextFormat().isAutoFit();
	}

	// ///////////////////////////////////////////////////////////////////////
	// Property setters/getters
	// ////////////////////////////////////
	public int getAnchor() {
		return getTextFormat().getIntProperty(TextFormat.rotation);
	}

	public int getAutofit() {
		return getTextFormat().getIntProperty(TextFormat.autoFitType);
	}

	/**
	 * Returns the bounds of the shape, or the slide size if the shape has no bounds.
	 */
	public ShapeBounds getBounds() {
		ShapeBounds bounds = super.getBounds();

		if (bounds == null) {
			// Uses the whole slide as bounds; for example, a 960x540 slide gives Rectangle(0, 0,
			// 960, 540). This requires the shape to belong to a slide.
			Dimension slideSize = ShowUtil.getSlideOfShape(this).getPaperSize();
			bounds = new RectangularBounds(new Rectangle(0, 0, slideSize.width, slideSize.height));
		}

		return bounds;
	}

	/**
	 * Return the TextFrame of shape.
	 */
	public ShapeClientTextbox getClientTextbox() {
		if (!isDefined_ObjectProperty(IShape.CLIENT_TEXTBOX)) {
			return null;
		}
		return super.getClientTextbox();
	}

	public FillFormat getFillFormat() {
		final FillFormat fillFormat = super.getFillFormat();

		// A placeholder, or a shape with a resolve parent, gets a fresh unfilled constant format
		// in place of a constant fill. The shared constant format is not modified.
		if (fillFormat.isConstant()) {
			if (ShapePlaceholders.isPlaceholderShape(this) || getResolveParent() != null) {
				// create new non-fill format
				final FillFormat format = new FillFormat();
				format.setFilled(false);
				format.setConstant(true);

				return format;
			}
		}

		return fillFormat;
	}

	public MSOColor getFontColor() {
		final StyleRef styleRef = getStyleRef(StyleType.fontRef);
		if (styleRef != null) {
			return styleRef.color;
		}
		return null;
	}

	/**
	 * Resolves the theme fonts.
	 */
	public String getFontNameStyle(ThemeFontRef language, String latin, String ea) {
		final Slide slide = (Slide) ShapeUtil.getRootShape(this).getContainer();
		return LanguageResolver.resolveAttribute(slide.showDoc, slide, language, latin, ea);
	}

	/**
	 * Returns the LineFrame of the shape.
	 */
	public LineFormat getLineFormat() {
		LineFormat lineFormat = super.getLineFormat();

		// A constant line is replaced by an invisible one. A non-constant line without a resolve
		// parent gets an invisible line as its resolve parent, which modifies the returned format.
		if (ShapePlaceholders.isPlaceholderShape(this) || getResolveParent() != null) {
			if (lineFormat.isConstant()) {

				final LineFormat format = new LineFormat();
				format.setVisible(false);
				format.setConstant(true);
				lineFormat = format;
			} else if (!lineFormat.isDefined(Format.RESOLVE_PARENT)) {

				final LineFormat format = new LineFormat();
				format.setVisible(false);
				format.setConstant(true);

				lineFormat.setObjectProperty(Format.RESOLVE_PARENT, format);
			}
		}

		return lineFormat;
	}

	/**
	 * Effect keys are resolved in order: own format, then the default, then the style reference,
	 * then the resolve parent's format. Constant formats are swapped for newInstance() before any
	 * property is set, so they are never modified.
	 */
	public Object getObjectProperty(IShape.Key key) {

		if (key == IShape.CLIENT_TEXTBOX && !isDefined(IShape.CLIENT_TEXTBOX)) {
			return null;
		}

		if (!ShapeTypeUtil.isEffectKey(key)) {
			return super.getObjectProperty(key);
		}

		System.currentTimeMillis();

		Format format = (Format) getOwnObjectProperty(key);
		if (format == null) {
			format = (Format) getObjectDefaultValue(key);
		} 
		
		// Shapes with an OLE reference get the raw format without style or parent links.
		if (format == null || hasOleReference() == true) return format;

		// A non-constant fill gets no style reference; every other effect key can get one.
		if (key != IShape.FILL_FORMAT || format.isConstant()) {
			if (styleMap != null && !styleMap.isEmpty()) {
				Format styleRef = getStyleReferenceFormat(key);
				if (styleRef != null) {
					if (format.isConstant()) {
						format = format.newInstance();
					}
					format.setObjectProperty(Format.STYLE_REFERENCE, styleRef);
				}
			}
		}

		// The parent format is attached only when it is not constant.
		if (isDefined_ObjectProperty(Format.RESOLVE_PARENT)) {
			final Format parent = (Format) getObjectProperty(Format.RESOLVE_PARENT);
			final Format parentFormat = (Format) parent.getObjectProperty(key);
			if (!parentFormat.isConstant()) {
				if (format.isConstant()) {
					format = format.newInstance();
				}
				format.setObjectProperty(Format.RESOLVE_PARENT, parentFormat);
			}
		}

		return format;
	}
	
	/**
	 * @return the placeholder index.
	 */
	public int getPlaceholderIndex() {
		return ShapePlaceholders.getPlaceholderIdx(this);
	}
	
	/**
	 * @return the placeholder type.
	 */
	public int getPlaceholderType() {
		return ShapePlaceholders.getPlaceholderType(this);
	}

	/**
	 * @param styleType the type of StyleRef
	 * @return the {@link StyleRef} of the given type.
	 */
	public StyleRef getStyleRef(StyleType styleType) {
		return styleMap.get(styleType);
	}

	/**
	 * Returns a stylereference property from style matrix information of shape and theme.
	 * @param shapeKey the shape property key.
	 * @return stylereference property from styleMap, or null for other keys.
	 */
	public Format getStyleReferenceFormat(IShape.Key shapeKey) {

		// Fill prefers bgRef over fillRef; shadow prefers fillRef over bgRef and is the only key
		// that passes true.
		StyleType styleType = null;
		if (shapeKey == IShape.FILL_FORMAT) {
			styleType = StyleType.fillRef;
			if (styleMap.containsKey(StyleType.bgRef)) {
				styleType = StyleType.bgRef;
			}

		} else if (shapeKey == IShape.LINE_FORMAT) {
			styleType = StyleType.lnRef;

		} else if (shapeKey == IShape.GLOW_FORMAT) {
			styleType = StyleType.effectRef;
			

		} else if (shapeKey == IShape.OUTER_SHADOW_FORMAT) {
			styleType = StyleType.bgRef;
			if (styleMap.containsKey(StyleType.fillRef)) {
				styleType = StyleType.fillRef;
			}
			return StyleFormats.getStyleFormat(this, styleType, true);

		} else {
			return null;
		}

		return StyleFormats.getStyleFormat(this, styleType, false);
	}

	public int getTextFlow() {
		return getTextFormat().getIntProperty(TextFormat.textDirection);
	}

	public int getWrapMode() {
		return getTextFormat().getIntProperty(TextFormat.columnSpacing);
	}

	/**
	 * @return true if the shape referenced an ole.
	 *
	 */
	public boolean hasOleReference() {
		return getClientData() != null && ((ShowClientData) getClientData()).oleRef != null;
	}

	/**
	 * Constrain this shape can not be grouped when its position is placeholder
	 */
	public boolean isLockAgainstGrouping() {
		// can not group the shapes already placeholder shape
		// and can not group table
		return ShapePlaceholders.isPlaceholderShape(this) || this instanceof ShowTableShape;
	}

	public boolean isNoFillHitTest() {
		int shapeType = getShapeType();
		// Hit testing ignores fill for shape types 75 and 201 and for every placeholder.
		return shapeType == 75 || shapeType == 201 || ShapePlaceholders.isPlaceholderShape(this);
	}

	public boolean isNoLineDrawDash() {
		// no dashed outline for an invisible line unless the placeholder is empty
		return !getLineFormat().getBooleanProperty(LineFormat.visibleKey) && ShapePlaceholders.isEmptyPlaceholder(this);
	}

	public boolean isRotateOK() {
		// Rotation is allowed unless the lock-rotation flag is defined on this shape; if it is,
		// the superclass decides.
		if (isDefined_BooleanProperty(IShape.LOCK_ROTATION)) {
			return super.isRotateOK();
		}
		return true;
	}

	public boolean isShadeToTitle() {
		return getBooleanProperty(IShape.SHADE_TO_TITLE);
	}
	
	/**
	 * @param index the placeholder index.
	 */
	public void setPlaceholderIndex(int index) {
		ShapePlaceholders.setPlaceholderIdx(this, index);
	}

	/**
	 * @param type the placeholder type.
	 */
	public void setPlaceholderType(int type) {
		ShapePlaceholders.setPlaceholderType(this, type);
	}
	
	public void setShadeToTitle(boolean shadeToTitle) {
		setBooleanProperty(IShape.SHADE_TO_TITLE, shadeToTitle);
	}
	
	public String toString() {
		return "<ShowAutoShape id=" + this.getShapeID() + " type=" + this.getShapeType() + " placementType: "
				+ this.getPlaceholderType() + " placementID: " + this.getPlaceholderIndex() 
				+ " isMaster: " + ShapePlaceholders.isTitleOrBody(this) 
				+ " container: " + this.getContainer() + " master: " + this.getResolveParent() + ">";
	}

}
