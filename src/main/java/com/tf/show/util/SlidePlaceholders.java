/*
 * Creates slide placeholders and links slide, layout and master shapes to the shapes they inherit
 * from, through resolve parents and text style resolvers. findOrCreatePlaceholder first looks for
 * a matching shape on the related slide, then builds one from the master. insertPlaceholder picks
 * a z-order index, and insertShapeAt creates, links, inserts and numbers the shape. Relinking to a
 * layout runs through sortedShapes, findByType or filterByType, and inheritProperties, and then
 * refreshNonPlaceholders rebinds the free text shapes. Each method edits the slide's environment
 * shape list in place.
 */
package com.tf.show.util;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.PlatformUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.PlaceholderBoundsTemplate;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;

public final class SlidePlaceholders {

	/*
	 * Placeholder bounds templates per layout index.
	 */
	private static final PlaceholderBoundsTemplate[][] placeholderTemplates = {
			{
					PlaceholderBoundsTemplate.CENTER_TITLE,
					PlaceholderBoundsTemplate.SUBTITLE },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.BODY },
			{
					PlaceholderBoundsTemplate.CENTER_TITLE,
					PlaceholderBoundsTemplate.SUBTITLE,
					PlaceholderBoundsTemplate.DATE,
					PlaceholderBoundsTemplate.FOOTER,
					PlaceholderBoundsTemplate.SLIDE_NUMBER },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.BODY,
					PlaceholderBoundsTemplate.DATE,
					PlaceholderBoundsTemplate.FOOTER,
					PlaceholderBoundsTemplate.SLIDE_NUMBER },
			null,
			null,
			null,
			{
					PlaceholderBoundsTemplate.TITLE },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.LEFT_COLUMN,
					PlaceholderBoundsTemplate.RIGHT_COLUMN },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.TOP_ROW,
					PlaceholderBoundsTemplate.BOTTOM_ROW },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.LEFT_COLUMN,
					PlaceholderBoundsTemplate.RIGHT_TOP,
					PlaceholderBoundsTemplate.RIGHT_BOTTOM },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.LEFT_TOP,
					PlaceholderBoundsTemplate.LEFT_BOTTOM,
					PlaceholderBoundsTemplate.RIGHT_COLUMN },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.TOP_ROW,
					PlaceholderBoundsTemplate.LEFT_BOTTOM,
					PlaceholderBoundsTemplate.RIGHT_BOTTOM },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.LEFT_TOP,
					PlaceholderBoundsTemplate.RIGHT_TOP,
					PlaceholderBoundsTemplate.BOTTOM_ROW },
			{
					PlaceholderBoundsTemplate.TITLE,
					PlaceholderBoundsTemplate.LEFT_TOP,
					PlaceholderBoundsTemplate.RIGHT_TOP,
					PlaceholderBoundsTemplate.LEFT_BOTTOM,
					PlaceholderBoundsTemplate.RIGHT_BOTTOM },
			{
					PlaceholderBoundsTemplate.BIG_OBJECT },
			null,
			{
					PlaceholderBoundsTemplate.VERTICAL_TITLE,
					PlaceholderBoundsTemplate.VERTICAL_BODY },
			{
					PlaceholderBoundsTemplate.VERTICAL_TITLE,
					PlaceholderBoundsTemplate.VERTICAL_BODY_TOP,
					PlaceholderBoundsTemplate.VERTICAL_BODY_BOTTOM },
	};

	/**
	 *
	 * Inserts a placeholder of the given type into the slide, linked to the matching placeholder of its
	 * layout or master.
	 */
	public static IShape findOrCreatePlaceholder(Slide slide, int type) {
		ShowDoc doc = slide.showDoc;

		// find the inherit master(layout) shapes
		Slide masterShapes = doc.getRelatedSlide(slide);
		// getRelatedSlide may return null, and then the search is skipped and a master placeholder
		// is always created.
		if (masterShapes != null) {
			ShapeList shapeList = masterShapes.getEnvironment();
			int size = shapeList.size();
			for (int i = 0; i < size; i++) { // matches first
				IShape sourcePlaceHolder = shapeList.getShape(i);

				// Types for which isOtherCategory holds must match the exact placeholder type.
				// Other types only need the same category, so the first source shape of that
				// category wins even if its exact type differs.
				if (ShapePlaceholders.isOtherCategory(type)) {
					if (ShapePlaceholders.getPlaceholderType(sourcePlaceHolder) == type) {
						return insertPlaceholder(slide, sourcePlaceHolder);
					}
				} else {
					if (ShapePlaceholders.getPlaceholderCategory(sourcePlaceHolder) == ShapePlaceholders.typeToCategory(type)) {
						return insertPlaceholder(slide, sourcePlaceHolder);
					}
				}

			}
		}

		// find master
		Master master = StyleFormats.getMasterOf(doc, slide);

		// The master-built placeholder is inserted before the bounds check below. Default bounds
		// are applied only when the master has no shape of this type.
		IShape placeholder = insertPlaceholder(slide, PlaceholderShapeFactory.createMasterPlaceholder(master, type, 0));

		if (ShapePlaceholders.findMasterShape(master, type) == null) {

			DefaultShapeConstants defaultConst = null;

			if (ShapePlaceholders.isTitleCategory(type)) {
				defaultConst = DefaultShapeConstants.TITLE;
			}

			else if (ShapePlaceholders.isBodyCategory(type)) {
				defaultConst = DefaultShapeConstants.BODY;
			}

			// date
			else if (type == 3) {
				defaultConst = DefaultShapeConstants.DATEANDTIME;
			}

			// footer
			else if (type == 5) {
				defaultConst = DefaultShapeConstants.FOOTER;
			}

			// slide number
			else if (type == 4) {
				defaultConst = DefaultShapeConstants.SLIDENUMBER;
			}

			// When no branch above matched, defaultConst stays null and the shape keeps the bounds
			// it got from createMasterPlaceholder.
			if (defaultConst != null) {
				placeholder.setBounds(new FloatRectangularBounds(defaultConst.scaleBounds(doc.getPageSetup())));
			}
		}

		return placeholder;
	}

	/**
	 * Chooses the insertion index. An other-shape source takes the position of the last category-2
	 * placeholder on the slide, which pushes that placeholder up by one, or index 0 if there is
	 * none. Any other source goes right after the last slide placeholder. For example, with
	 * placeholders at 0 and 1 among five shapes it goes to 2, and with no placeholders it goes to
	 * 5.
	 */
	private static IShape insertPlaceholder(Slide slide, IShape sourcePlaceHolder) {
		if (ShapePlaceholders.isOtherShape(sourcePlaceHolder)) {
			ShapeList shapeList = new ShapeRange();

			ShapeList placeholders = collectPlaceholders(slide);
			int index = 0;

			if (placeholders != null && placeholders.size() > 0) {
				int placeholderCount = placeholders.size();

				for (int i = 0; i < placeholderCount; i++) {
					IShape shape = placeholders.getShape(i);
					if (ShapePlaceholders.getPlaceholderCategory(shape) == 2) {
						shapeList.appendShape(shape);
					}
				}

				// indexOf searches the whole environment, so the index is a position among all
				// slide shapes, not among placeholders.
				index = shapeList.size() > 0 ? slide.getEnvironment().indexOf(shapeList.getShape(shapeList.size() - 1)) : 0;
			}

			return insertShapeAt(slide, sourcePlaceHolder, index);

		} else {

			int index = slide.getEnvironment().size();
			ShapeList placeholders = collectPlaceholders(slide);

			if (placeholders != null && placeholders.size() > 0) {
				IShape shape = placeholders.getShape(placeholders.size() - 1);
				index = slide.getEnvironment().indexOf(shape) + 1;
			}

			return insertShapeAt(slide, sourcePlaceHolder, index);
		}
	}

	/**
	 * Adds a linked copy of sourceShape at the end of the slide's shape list, ignoring placeholder
	 * order.
	 */
	public static IShape appendShape(Slide slide, IShape sourceShape) {
		return insertShapeAt(slide, sourceShape, slide.getEnvironment().size());
	}

	/**
	 * Returns the placeholders and linked shapes, insertion-sorted by placeholder idx in ascending
	 * order. The idx comes from the shape itself on a layout and from its resolve parent
	 * otherwise. Equal idx values keep list order. Shapes with a negative idx follow in list
	 * order, and shapes that are neither placeholders nor linked are left out.
	 */
	private static ArrayList<IShape> sortedShapes(Slide slide) {
		ArrayList<IShape> shapes = new ArrayList<IShape>();
		ArrayList<IShape> nonPlaceholders = new ArrayList<IShape>();

		ShapeList shapeList = slide.getEnvironment();

		// linked shapes sorted by their order, the ones without an order follow at the end
		for (int i = 0, size = shapeList.size(); i < size; i++) {
			IShape shape = shapeList.getShape(i);
			if (ShapePlaceholders.isPlaceholderShape(shape) || shape.getResolveParent() != null) {
				int type = slide.isLayout() ? ShapePlaceholders.getPlaceholderIdx(shape) : ShapePlaceholders.getPlaceholderIdx((IShape) shape.getResolveParent());

				if (type >= 0) {
					// For example, with existing idx values [1, 3] and a new idx of 2: j=1 sees 3
					// and continues, and j=0 sees 1, so j becomes 1, giving [1, 2, 3]. If every
					// existing idx is larger, the loop ends with j at -1, which is clamped to 0.
					int j = shapes.size() - 1;
					for (; j >= 0; j--) {
						IShape existingShape = shapes.get(j);
						int existingType = slide.isLayout() ? ShapePlaceholders.getPlaceholderIdx(existingShape) : ShapePlaceholders
								.getPlaceholderIdx((IShape) existingShape.getResolveParent());

						if (type < existingType) {
							continue;
						}
						j++;
						break;
					}

					if (j < 0) {
						j = 0;
					}

					shapes.add(j, shape);

				} else {
					nonPlaceholders.add(shape);
				}
			}
		}

		shapes.addAll(nonPlaceholders);
		return shapes;
	}

	/**
	 * For content types, sourceShape must carry a ShowClientTextbox, because it is cast without a
	 * check. The shape ID is allocated only after the shape is in the environment.
	 */
	private static IShape insertShapeAt(Slide slide, IShape sourceShape, int index) {
		int type = ShapePlaceholders.getPlaceholderType(sourceShape);

		ShowAutoShape shape = PlaceholderShapeFactory.createSlideShape(slide, sourceShape);
		shape.setResolveParent(sourceShape);

		if (ShapePlaceholders.isContentType(type)) {
			DefaultStyledDocument textDoc = ((ShowClientTextbox) sourceShape.getClientTextbox()).textDoc;
			DocTextUtils.applyStyleResolver(shape, textDoc, textDoc, true);
		}

		// insert to slide
		slide.getEnvironment().insertShape(index, shape);
		shape.setShapeID(slide.allocateShapeId());

		return shape;
	}

	/**
	 * Keeps every shape whose category equals the category of type, in input order, so exact types
	 * may differ.
	 */
	private static ArrayList<IShape> filterByType(ArrayList<IShape> shapes, int type) {
		ArrayList<IShape> ret = new ArrayList<IShape>();

		for (int i = 0, size = shapes.size(); i < size; i++) {
			IShape shape = shapes.get(i);

			if (ShapePlaceholders.getPlaceholderCategory(shape) == ShapePlaceholders.typeToCategory(type)) {
				ret.add(shape);
			}
		}

		return ret;
	}

	/**
	 * Returns the first shape with exactly this type, which is the lowest idx for sortedShapes
	 * output, or null.
	 */
	private static IShape findByType(ArrayList<IShape> shapes, int type) {

		for (int i = 0, size = shapes.size(); i < size; i++) {
			IShape shape = shapes.get(i);
			if (type == ShapePlaceholders.getPlaceholderType(shape)) {
				return shape;
			}
		}

		return null;
	}

	/**
	 * Relinks shape to sourceShape. A placeholder can drop its own bounds, takes the source's
	 * placeholder property and text type, and gets a new style resolver. A non-placeholder gets
	 * bounds recomputed from the source region only when setPropertyDefined is true. Both paths
	 * end by setting the resolve parent.
	 */
	private static void inheritProperties(IShape shape, IShape sourceShape, boolean setPropertyDefined, boolean applyStyle) {
		if (ShapePlaceholders.isPlaceholderShape(shape)) {
			// remove the shape's own value of this key
			if (setPropertyDefined && shape.isDefined(IShape.BOUNDS)) {
				shape.remove(IShape.BOUNDS);
			}
			// result is not used
			shape.isAdditionalPropertyDefined(IShape.TRANSLATE_CLASS);

			// placeholder property
			PlaceholderProperty phProp = ShapePlaceholders.getPlaceholderProperty(sourceShape);
			// phProp is replaced on the clone and not on the object the shape currently holds.
			ShowClientData clientData = (ShowClientData) ((ShowClientData) shape.getClientData()).clone();
			clientData.phProp = phProp;
			shape.setClientData(clientData);

			DefaultStyledDocument sourceTextDoc = DocTextUtils.getTextDocument(sourceShape);
			DefaultStyledDocument targetTextDoc = DocTextUtils.getTextDocument(shape);
			// The text type is copied only when both documents exist, but applyStyleResolver is
			// called even when the source document is null.
			if (targetTextDoc != null && sourceTextDoc != null) {
				targetTextDoc.setTextType(sourceTextDoc.getTextType());
			}
			DocTextUtils.applyStyleResolver(shape, sourceTextDoc, sourceTextDoc, applyStyle);

		} else if (setPropertyDefined) {
			// copy regions
			RectangularBounds shapeBounds = null;
			Rectangle phRgn = ShowUtil.getShapeBounds(sourceShape);

			// picture는 resolve parent와 비교한 후 크기를 정한다.
			if (shape.getShapeType() == 75 || shape instanceof ShowMediaShape) {
				shapeBounds = new RectangularBounds();

				int blipIdx = shape.getBlipFormat().getIntProperty(BlipFormat.brightness);

				TFPicture picture = shape.getContainer().getDrawingContext().getPictureTable().getPicture(blipIdx);
				Dimension pictureSize = new Dimension(picture.getWidth(), picture.getHeight());
				// Example: a 72 x 48 picture becomes 96 x 64, then 1920 x 1280 twips. Against a
				// 960 x 1280 region, ratio_w is 2.0 and ratio_h is 1.0, so the size becomes 960 x
				// 640 with offsets 0 and 320.
				double scaledWidth = (pictureSize.width * 96 / 72.0);
				double scaledHeight = (pictureSize.height * 96 / 72.0);

				// points to twips
				int picWidth = (int) UnitConverter.convertUnits(scaledWidth, 4, 2);
				int picHeight = (int) UnitConverter.convertUnits(scaledHeight, 4, 2);

				double ratio_w = (double) picWidth / (double) phRgn.width;
				double ratio_h = (double) picHeight / (double) phRgn.height;

				// The picture only ever shrinks, keeping its aspect ratio. When both ratios are at
				// most 1 it keeps its size and is only centered, and equal ratios take the width
				// branch.
				if (ratio_w > (double) 1.0 && ratio_w >= ratio_h) {
					picHeight = (int) Math.round(picHeight / ratio_w);
					picWidth = phRgn.width;
				} else if (ratio_h > (double) 1.0 && ratio_h > ratio_w) {
					picWidth = (int) Math.round(picWidth / ratio_h);
					picHeight = phRgn.height;
				}

				// Integer division rounds the centering offsets toward zero. After fitting,
				// neither offset is negative.
				int x = phRgn.x + ((phRgn.width - picWidth) / 2);
				int y = phRgn.y + ((phRgn.height - picHeight) / 2);

				shapeBounds.setX(x);
				shapeBounds.setY(y);
				shapeBounds.setWidth(picWidth);
				shapeBounds.setHeight(picHeight);

			} else if (shape instanceof GroupShape) {
				// Groups always, and auto shapes only on the mobile runtime, copy the source
				// region unchanged. Other shapes keep their bounds.
				shapeBounds = new RectangularBounds(phRgn);

			} else if (PlatformUtil.isMobileRuntime() && shape instanceof AutoShape) {
				shapeBounds = new RectangularBounds(phRgn);

			}

			if (shapeBounds != null) {
				shape.setBounds(shapeBounds);
			}
		}

		shape.setResolveParent(sourceShape);
	}

	/**
	 * Links layout placeholders to master placeholders. Also set text styles from master.
	 *
	 * @param layout
	 *            the layout to link
	 * @param master
	 *            its master
	 */
	public static void linkLayoutToMaster(Layout layout, Master master) {
		layout.setMasterId(master.slideId);

		// Set before the loop, so each placeholder below is linked under this master ID.
		ShapeList shapes = ShapeUtil.toShapeRange(layout.getEnvironment(), false);

		for (int i = 0, size = shapes.size(); i < size; i++) {
			IShape shape = shapes.getShape(i);

			if (ShapePlaceholders.isPlaceholderShape(shape)) {
				int type = ShapePlaceholders.getPlaceholderType(shape);
				IShape masterShape = ShapePlaceholders.findMasterShape(master, type);

				// Without a master shape of this type, the bounds currently reported are stored on
				// the shape itself before its resolve parent is set to null.
				if (masterShape == null) {
					shape.setBounds(shape.getBounds());
					masterShape = null;
				}

				shape.setResolveParent(masterShape);
				DefaultStyledDocument textDoc = DocTextUtils.getTextDocument(shape);
				// Master text styles are copied for every layout placeholder, whether or not a
				// master shape matched.
				DocTextUtils.copyMasterTextStyles(textDoc, master, master.showDoc, type);
				DocTextUtils.applyStyleResolver(shape, textDoc, textDoc, true);

			} else if (DocTextUtils.getTextDocument(shape) != null) {
				ShowDoc doc = master.showDoc;
				DocTextUtils.applyStyleResolver(shape, doc, doc, true);
			}
		}

	}

	/**
	 * Sets the style resolvers of the master's shapes.
	 *
	 * @param master
	 *            a master document
	 */
	public static void linkMasterShapes(Master master) {
		ShowDoc doc = master.showDoc;
		ShapeList shapes = ShapeUtil.toShapeRange(master.getEnvironment(), false);

		for (int i = 0, size = shapes.size(); i < size; i++) {
			IShape shape = shapes.getShape(i);
			// Placeholders resolve against the master and other text shapes against the document.
			// Shapes without a text document are left untouched.
			if (ShapePlaceholders.isPlaceholderShape(shape)) {
				DocTextUtils.applyStyleResolver(shape, master, doc, true);
			} else if (DocTextUtils.getTextDocument(shape) != null) {
				DocTextUtils.applyStyleResolver(shape, doc, doc, true);
			}
		}
	}

	/**
	 * Appends placeholders from the related slide in its order. These are all non-other
	 * placeholders, plus date, footer or slide-number placeholders when the related slide's header
	 * and footer settings mark them visible. Other-shape placeholders of any other type are
	 * skipped. Nothing happens when there is no related slide.
	 */
	public static void applyHeaderFooter(Slide slide) {
		Slide masterShapes = slide.showDoc.getRelatedSlide(slide);

		if (masterShapes != null) {
			ShowHeaderFooter headerFooter = masterShapes.getHeadersFooters();
			ShapeList shapeList = masterShapes.getEnvironment();

			for (int i = 0, size = shapeList.size(); i < size; i++) {
				IShape shape = shapeList.getShape(i);

				if (ShapePlaceholders.isPlaceholderShape(shape)) {
					// 3: date, 5: footer, 4: slide number
					if (!ShapePlaceholders.isOtherShape(shape)
							|| (ShapePlaceholders.getPlaceholderType(shape) == 3 && headerFooter.dateVisible)
							|| (ShapePlaceholders.getPlaceholderType(shape) == 5 && headerFooter.footerVisible)
							|| (ShapePlaceholders.getPlaceholderType(shape) == 4 && headerFooter.slideNumberVisible)) {
						appendShape(slide, shape);
					}
				}
			}
		}
	}

	/**
	 * @param slide
	 *            a slide
	 * @param layout
	 *            its reference layout
	 */
	public static void inheritFromLayout(Slide slide, Layout layout) {
		slide.setMasterId(layout.slideId);

		ArrayList<IShape> shapes = SlidePlaceholders.sortedShapes(slide);
		ArrayList<IShape> layoutshapes = SlidePlaceholders.sortedShapes(layout);

		// The type is read from the slide shape itself. Only other shapes look for a layout shape
		// of the exact type, and matches are not removed, so two slide shapes of one type share a
		// layout shape.
		for (IShape shape : shapes) {
			int type = ShapePlaceholders.getPlaceholderType(shape);
			IShape layoutShape = null;

			if (ShapePlaceholders.isOtherShape(shape)) {
				layoutShape = SlidePlaceholders.findByType(layoutshapes, type);
			}

			if (layoutShape == null) {
				// Each unmatched shape gets its own new master placeholder, built with that
				// shape's idx.
				Master master = layout.showDoc.findMasterOfLayout(layout);
				layoutShape = PlaceholderShapeFactory.createMasterPlaceholder(master, type, ShapePlaceholders.getPlaceholderIdx(shape));
			}

			// Both flags are false, so bounds stay as they are and the style resolver is applied
			// without the applyStyle option.
			SlidePlaceholders.inheritProperties(shape, layoutShape, false, false);
		}

		SlidePlaceholders.refreshNonPlaceholders(slide, layout, false);
	}

	/**
	 * Collects groups, even linked ones, and every shape with no resolve parent. Each one that has
	 * a text document gets the layout document as its style resolver.
	 */
	public static void refreshNonPlaceholders(Slide slide, Layout layout, boolean applyStyle) {
		ShapeList shapes = new ShapeRange();
		ShapeList slideShapes = slide.getEnvironment();

		for (int i = 0, size = slideShapes.size(); i < size; i++) {
			IShape shape = slideShapes.getShape(i);
			if (shape instanceof GroupShape || shape.getResolveParent() == null) {
				shapes.appendShape(shape);
			}
		}

		ShapeList orderedShapes = ShapeUtil.toShapeRange(shapes, false);

		ShowDoc doc = layout.showDoc;

		for (int i = 0; i < orderedShapes.size(); i++) {
			IShape shape = orderedShapes.getShape(i);
			DefaultStyledDocument textDoc = DocTextUtils.getTextDocument(shape);

			if (textDoc != null) {
				DocTextUtils.applyStyleResolver(shape, doc, doc, applyStyle);
			}
		}
	}

	/**
	 *
	 * Changes the reference target of the shape from the one to the other having the same placeholder type.
	 * If no layout shape matches the type, the master placeholder of that type is used.
	 *
	 * @param slide
	 *            a slide which has shapes to replace
	 * @param layout
	 *            this layout will be the reference shape for shapes on the slide.
	 * @param copyOldBounds
	 *            not used
	 * @param applyStyle
	 *            not used
	 */
	public static void matchLayoutPlaceholders(Slide slide, Layout layout, boolean copyOldBounds, boolean applyStyle) {
		slide.setMasterId(layout.slideId);

		// There are two passes. First, exact-type matches in idx order each consume their layout
		// shape. Then the leftovers take the first compatible layout shape of the same category,
		// or a new master placeholder.
		ArrayList<IShape> shapes = SlidePlaceholders.sortedShapes(slide);
		ArrayList<IShape> layoutShapes = SlidePlaceholders.sortedShapes(layout);

		ArrayList<IShape> remainingShapes = new ArrayList<IShape>();
		Iterator<IShape> iterator = shapes.iterator();

		IShape shape;
		while (iterator.hasNext()) {
			shape = iterator.next();
			// A linked shape is matched by the type of the shape it currently inherits from, not
			// by its own type.
			int type = shape.getResolveParent() != null ? ShapePlaceholders.getPlaceholderType((IShape) shape.getResolveParent()) : ShapePlaceholders.getPlaceholderType(shape);

			// change match shapes to the one on the layout.
			IShape match = SlidePlaceholders.findByType(layoutShapes, type);

			if (match != null) {
				SlidePlaceholders.inheritProperties(shape, match, false, false);
				// Removing the match stops a later slide shape of the same type from linking to
				// the same layout shape.
				layoutShapes.remove(match);
			} else {
				remainingShapes.add(shape);
			}
		}

		iterator = remainingShapes.iterator();
		while (iterator.hasNext()) {
			shape = iterator.next();

			int type = shape.getResolveParent() != null ? ShapePlaceholders.getPlaceholderType((IShape) shape.getResolveParent()) : ShapePlaceholders
					.getPlaceholderType(shape);
			ArrayList<IShape> filteredLayoutShapes = SlidePlaceholders.filterByType(layoutShapes, type);
			Iterator<IShape> it = filteredLayoutShapes.iterator();
			IShape match = null;
			while (it.hasNext()) {
				IShape anotherShape = it.next();
				// skip layout shapes that cannot take this shape
				if (ShapePlaceholders.isPlaceholderShape(shape) && !ShapePlaceholders.isObjectShape(shape)
						&& !ShapePlaceholders.isContentShape(anotherShape)) {
					continue;
				}
				else if (!ShapePlaceholders.isPlaceholderShape(shape) && !ShapePlaceholders.isObjectShape(anotherShape)) {
					continue;
				}
				match = anotherShape;
				break;
			}

			// no matched layout placeholder, use the master's one.
			if (match == null) {
				match = PlaceholderShapeFactory.createMasterPlaceholder(layout.showDoc.findMasterOfLayout(layout), type, ShapePlaceholders.getPlaceholderIdx(shape));
			}

			// Unlike the first pass, applyStyle is true here. When match is a new master
			// placeholder, the remove below finds nothing and leaves the list unchanged.
			SlidePlaceholders.inheritProperties(shape, match, false, true);
			layoutShapes.remove(match);
		}

		refreshNonPlaceholders(slide, layout, false);
	}

	/**
	 * Returns the environment shapes accepted by matchesPlaceholder with the fixed arguments
	 * below, in environment order. A null environment gives an empty range, never null.
	 */
	private static ShapeList collectPlaceholders(Slide slide) {
		ShapeList phShapes = new ShapeRange();
		ShapeList slideShapes = slide.getEnvironment();
		if (slideShapes != null) {
			for (int i = 0, size = slideShapes.size(); i < size; i++) {
				IShape shape = slideShapes.getShape(i);
				if (ShapePlaceholders.matchesPlaceholder(shape, -2147483647, Integer.MIN_VALUE, Integer.MIN_VALUE)) {
					phShapes.appendShape(shape);
				}
			}
		}

		return phShapes;
	}

}
