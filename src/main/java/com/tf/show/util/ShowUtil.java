package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.font.FontManager;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.i18n.LocaleLcidMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShape.Key;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.DrawingModelListener;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.BoundsProvider;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.common.PageSizes;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;

import java.util.Locale;

import juvu.awt.Rectangle;

/**
 * The Utility to do the common tasks 
 *
 */
public class ShowUtil implements PageSizes {
    
    static boolean initialized;
    
	private static int defaultCount = 1;

    private static int noneIndex = -1;
    
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    
    /**
     * Returns a presentation's slide index by th id. 
     * @param showDoc
     * @param slideId
     * @return the slide index, or -1 if no slide has the given id
     */
    public static int getSlideIndexById(ShowDoc showDoc, int slideId) {
    	int slideIndex = -1;
		// Only the first slide with a matching id is used.
		for (Slide s : showDoc.getSlides()) {
			if (s.slideId == slideId) {
				slideIndex = showDoc.indexOfSlide(s);
				break;
			}
		}
		return slideIndex;
    }

    /**
     * Returns the slide of given shape.
     * 
     * @param shape  The shape to belong to.
     * @return   The slide of given shape
     */
	public static final Slide getSlideOfShape(IShape shape) {
    	IShape pShape = ShapeUtil.findTopLevelShape(shape);
    	// The cast requires the top-level shape's container to be a Slide.
    	return (Slide)pShape.getContainer();
	}

	/**
	 * Inherits the given shape
	 */
	public static final IShape inheritShapeIntoSlide(
			IShape shape, Slide slide, DrawingModelListener l, boolean inherit_bodFormats, boolean tableOrMaster) {
		
		// All changes go to a copy, so the caller's shape is left as it was. Shapes that are not
		// placeholders come back with only INHERIT_EXCLUDED removed.
		IShape clone = shape.copy();
		
		if (ShapePlaceholders.isPlaceholderShape(clone)) {
			int type = clone.getShapeType();
			// Graphic frames are shape type 75, tables, media and groups. They get no text box and
			// no default fill or line.
			boolean isGraphicFrame = type == 75	||
				clone instanceof ShowTableShape					||
				clone instanceof ShowMediaShape					||
				clone instanceof GroupShape;
			
			// Finds a corresponding placeholder to the slide shape.
			ShowDoc showDoc = slide.showDoc;
			int category = ShapePlaceholders.getPlaceholderType(clone);
			IShape master_placeholder = slide.isMaster() ?
					ShapePlaceholders.findMasterShape((Master) slide, category) :
          			ShapePlaceholders.findCorrespondingShape(slide, clone);
			boolean destDiff = true;
			String slideClass = slide.getClass().toString();
			
			// getClass().toString() yields "class com.tf.show.doc.Layout", so dest_str becomes
			// "Layout". The clone counts as coming from the same kind of container only when the
			// name recorded by copyShapeForSlide matches exactly.
			String dest_str =  slideClass.substring(
					slideClass.lastIndexOf(".") + 1);
			
			Key classNameKey = IShape.CONTAINER_CLASS_NAME;
			String temp_dest_class_name = ((String) clone.getAdditionalProperty(classNameKey));
			if (temp_dest_class_name != null && temp_dest_class_name.equals(dest_str))
				destDiff = false;
			// The recorded class name is consumed here so it does not stay on the shape that is
			// returned.
			clone.removeAdditionalProperty(classNameKey);
			
			// Inherits styles from a related slide with the same layout, or 
			//   inherits position and sizes of the corresponding shape in a related slide
			//   in case of a placeholder.
			int typeClassification = TextTypeUtils.classify(category);
			// This branch runs only when the destination has no matching placeholder and the shape
			// came from a different kind of container. The layout and master paths below return
			// early, so they never reach the fill and line defaults at the end.
			if ((master_placeholder == null) && destDiff) {
				Slide relatedSlide = showDoc.getRelatedSlide(slide);
				if (relatedSlide != null) {
					
					// If a related slide is found, inherits position and sizes of the corresponding
					//   placeholder from the related slide.
					DefaultStyledDocument document;
					if (relatedSlide.isLayout()) {
						IShape relatedSlideShape = ShapePlaceholders.findCorrespondingShape(relatedSlide, clone);
						if (relatedSlideShape != null) {
							
							// Inherits position and sizes of the shape in a related slide.
							clone.setResolveParent(relatedSlideShape);
							
							// Copies text styles if the shape has text.
							document = DocTextUtils.getTextDocument(relatedSlideShape);
							DocTextUtils.applyStyleResolver(clone, document, document, true);
						}
					} else {
						
						// Inherits position and sizes of the corresponding layout shape.
						Master master = (Master) relatedSlide;
						IShape master_shape = ShapePlaceholders.findMasterShape(master, category);
						if (master_shape != null) {
							clone.setResolveParent(master_shape);
						}
						
						// Copies text styles with respect to its master.
						DocTextUtils.copyMasterTextStyles(
								DocTextUtils.getTextDocument(clone), master, showDoc, category);
						
						document = DocTextUtils.getTextDocument(clone);
						DocTextUtils.applyStyleResolver(clone, document, document, true);					
					}
				}
				
				// Placeholders of category type 1 are not pushed into slides that use this layout.
				// Other categories update only the first matching shape on each such slide.
				if (slide.isLayout()) {
		        	if (ShapePlaceholders.typeToCategory(category) != 1) {
						
			        	// Inserts to the same placeholder into related slides with the same layout.
			        	for (Integer relatedSlideId : showDoc.findSlideIdsForLayout((Layout) slide)) {
			        		Slide linkedSlide = showDoc.getSlide(relatedSlideId);
			        		ShapeList shapes = ShapePlaceholders.findShapesByCategory(linkedSlide, category);
			        		if (shapes.size() > 0) {
			        			
			        			// Sets idx of the placeholder to the same idx of the inserted shape and inherits the shape.
			        			IShape relatedShape = shapes.getShape(0);
			        			relatedShape.addModelListener(null);
			        			
			        			ShowClientData clientData = (ShowClientData) ((ShowClientData) relatedShape.getClientData()).clone();
				        		// The stored idx is cast to short. A placeholder property is
				        		// created with (0, 0, -2) when missing, and its idx is then
				        		// overwritten with the clone's idx.
				        		int idx = ShapePlaceholders.getPlaceholderIdx(clone);
				        		if (clientData.phProp == null) {
				        			clientData.phProp = new PlaceholderProperty(0, 0, -2);
				        		}
		        				clientData.phProp.idx = (short) idx;
			        			relatedShape.setClientData(clientData);
			        			relatedShape.setResolveParent(clone);
			                    relatedShape.removeModelListener(null);
			                    
			                    // Copy text styles.
								DefaultStyledDocument document = DocTextUtils.getTextDocument(clone);
								DocTextUtils.applyStyleResolver(relatedShape, document, document, true);
			        		}
			                
			        	}
			        }

		            return clone;
					
				} else if (slide.isMaster()) {
		        	// Inserts to the same placeholder into related layouts with the same master.
		            Master master = (Master) slide;
					DocTextUtils.applyStyleResolver(clone, master, slide.showDoc, true);
		            // Each layout under this master resolves its matching placeholders to the
		            // clone. Shapes on slides of that layout are redirected only when their
		            // resolve parent lies outside the layout.
		            for (Integer relatedLayoutId : showDoc.findLayoutIdsForMaster(master)) {
		    			Layout relatedLayout = showDoc.getLayout(relatedLayoutId);
		    			
		                ShapeList layoutShapes = ShapePlaceholders.findShapesByCategory(relatedLayout, category);
		                for (int j = 0; j < layoutShapes.size(); j++) {
		                	
		                	// Inherits position and sizes of the shape in a related layout.
		                    IShape s2 = layoutShapes.getShape(j);
		                    s2.addModelListener(null);
		                    s2.setResolveParent(clone);
		                    s2.removeModelListener(null);
		                    
		                    // Copies text styles with respect to the master.
		        			DefaultStyledDocument document = DocTextUtils.getTextDocument(s2);
		        			DocTextUtils.copyMasterTextStyles(document, master, showDoc, category);
		        			DocTextUtils.applyStyleResolver(s2, document, document, true);
		                }
		                
			        	// Deputes it for related slides with the same layout.
		                for (Integer relatedSlideId : showDoc.findSlideIdsForLayout(relatedLayout)) {
		    				Slide linkedSlide = showDoc.getSlide(relatedSlideId);

		    				ShapeList relatedSlideShapes = ShapePlaceholders.findShapesByCategory(linkedSlide, category);
			                for (int j = 0; j < relatedSlideShapes.size(); j++) {
			                	
			                	// Only shapes whose resolve parent lies outside this layout are redirected.
			                    IShape s2 = relatedSlideShapes.getShape(j);
			                    IShape resolveParent = (IShape) s2.getResolveParent();
			                    if (resolveParent == null || ((ShapeRange) relatedLayout.getEnvironment()).contains(resolveParent)) {
			                    	continue;
			                    }
			                    
			                    // Inherits position and sizes of the shape in a related layout.
			                    resolveParent.addModelListener(null);
			                    resolveParent.setResolveParent(clone);
			                    resolveParent.removeModelListener(null);
			                    
			                    // Copies text styles with respect to the master.
			        			DefaultStyledDocument document = DocTextUtils.getTextDocument(resolveParent);
			        			DocTextUtils.copyMasterTextStyles(document, master, showDoc, category);
			        			DocTextUtils.applyStyleResolver(s2, document, document, true);
			                }
		    			}
		    		}
					return clone;
					
				} else {
					// On an ordinary slide, the clone is returned at once when the related slide
					// holds a corresponding shape. A graphic frame loses its placeholder property
					// first.
					IShape master_shape = ShapePlaceholders.findCorrespondingShape(relatedSlide, clone);
					if (master_shape != null) {
						if (isGraphicFrame) {
							ShowClientData scd = (ShowClientData) clone.getClientData();
							scd.phProp = null;
						}
						return clone;
					}
				}
			}

			if (slide.isLayout() && (
					ShapePlaceholders.isObjectShape(clone) ||
					ShapePlaceholders.getPlaceholderType(clone) == 2)) {
				// If a cloning shape is an object placeholder, sets its idx automatically.
				int idx = Math.max(ShapePlaceholders.getPlaceholderIdx(clone) + 1, 13);
				
				ShapeList environments = slide.getEnvironment();
				for (int i = 0; i < environments.size(); i++) {
					idx = Math.max(idx, ShapePlaceholders.getPlaceholderIdx(environments.getShape(i)) + 1);
				}
				ShapePlaceholders.setPlaceholderIdx(clone, idx);

				// Inherits styles from the master.
				Master master = showDoc.findMasterOfLayout((Layout) slide);
				
				IShape master_shape = ShapePlaceholders.findMasterShape(master, category);
				if (master_shape != null) {
					clone.setResolveParent(master_shape);
				}
				
				DocTextUtils.copyMasterTextStyles(DocTextUtils.getTextDocument(clone), master, showDoc, category);
				DefaultStyledDocument document = DocTextUtils.getTextDocument(clone);
				DocTextUtils.applyStyleResolver(clone, document, document, true);
				return clone;	
			}
			
			Slide relatedSlide = showDoc.getRelatedSlide(slide);
			if (relatedSlide != null) {
				
				// finds the corresponding placeholder to the cloning shape in its master or related master.
				IShape placeholder = relatedSlide.isMaster() ?
						ShapePlaceholders.findMasterShape((Master)relatedSlide, category) :
						ShapePlaceholders.findCorrespondingShape(relatedSlide, clone);
				
				// copy formats.
				copyInheritedFormats(clone, placeholder);
				
				if (isGraphicFrame) {
					
					clone.setClientTextbox(null);
					// Tables additionally lose their own line and fill, so those come only from
					// what copyInheritedFormats put in before.
					if (clone instanceof ShowTableShape) {
						clone.setLineFormat(null);
						clone.setFillFormat(null);
					}
					
				} else {
					
					DefaultStyledDocument document = DocTextUtils.getTextDocument(clone);

					if (document != null) {
						DefaultStyledDocument master;
						// A master text document is used only when the related slide is a layout
						// and a placeholder was found.
						if (relatedSlide.isLayout() && placeholder != null) {
							master = DocTextUtils.getTextDocument(placeholder);
						} else {
							master = null;
						}
						
						DocumentContext docContext = StyleFormats.getMasterOf(showDoc, relatedSlide);
						
						DocumentElement root = document.getDefaultRootElement();
						// For each paragraph and each of its runs, the placeholder's master style
						// is applied first and the document-context style second, both selected by
						// typeClassification and level.
						for (int i = 0; i < root.getElementCount(); i++) {
							DocumentElement paragraph = root.getElement(i);
							int level = paragraph.getLevel();
							MutableAttributeSet styleContext = (MutableAttributeSet) paragraph.getAttributes();
							
							TextStyle masterAttribute = null;
							if (master != null) {
								masterAttribute = master.getMasterTextStyle(typeClassification, level);
								DocTextUtils.copyAttributes(document, styleContext, masterAttribute, true);
							}
							
							TextStyle docAttribute = docContext.getMasterTextStyle(typeClassification, level);
							DocTextUtils.copyAttributes(document, styleContext, docAttribute, true);
							
							for (int j = 0; j < paragraph.getElementCount(); j++) {
								MutableAttributeSet characterStyle = (MutableAttributeSet) paragraph.getElement(j).getAttributes();
								
								if (masterAttribute != null) {
									DocTextUtils.copyAttributes(document, characterStyle, masterAttribute, false);
								}
								DocTextUtils.copyAttributes(document, characterStyle, docAttribute, false);
							}
						}
						
						DocTextUtils.applyStyleResolver(clone, showDoc, showDoc, true);
					}
				}
			}
			
			// A non-frame placeholder that still has no fill or line after inheritance gets an
			// unfilled fill and an invisible line.
			if (!isGraphicFrame) {
				if (!clone.isDefined(IShape.FILL_FORMAT)) {
					FillFormat fillFormat = new FillFormat();
					fillFormat.setFilled(false);
					clone.setFillFormat(fillFormat);
				}
				if (!clone.isDefined(IShape.LINE_FORMAT)) {
					LineFormat lineFormat = new LineFormat();
					lineFormat.setVisible(false);
					clone.setLineFormat(lineFormat);
				}
			}
		}
		
		return clone;
	}

	/**
	 * Returns the default locale.
	 * 
	 * @return	The default locale.
	 */
	public static Locale getDefaultLocale() {
		Locale defaultLocale2 = LocaleDefaults.getDefaultLocale();
        // Falls back to Locale.US when no default exists or the default has no LCID mapping.
        if (defaultLocale2 == null || LocaleLcidMap.getLcid(defaultLocale2) == -1) {
        	defaultLocale2 = Locale.US;
        }
		return defaultLocale2;
	}

	/**
	 * Copies the shape for the destination slide.
	 * 
	 * @param shape
	 * @param keepLink
	 * @return the copied shape
	 */
	public static final IShape copyShapeForSlide(IShape shape, boolean keepLink) {
		boolean isTable = shape instanceof ShowTableShape; 
		IShape newShape = isTable ?
				((ShowTableShape) shape).copyTable(true) :
				shape.copy();
		
		// The placeholder property is read from the resolve parent before that parent is removed
		// further down. Client data is created when the copy has none.
		if (!ShapePlaceholders.isPlaceholderShape(newShape) && newShape.getResolveParent() != null) {
			IShape resolveParent = (IShape) newShape.getResolveParent();
			PlaceholderProperty phProp = ShapePlaceholders.getPlaceholderProperty(resolveParent);
			ShowClientData clientData;
			if (newShape.isDefined(IShape.CLIENT_DATA)) {
				clientData = (ShowClientData) newShape.getClientData();
			} else {
				clientData = new ShowClientData();
				newShape.setClientData(clientData);
			}
			clientData.phProp = phProp;
		}
		
		if (!isTable) {
			newShape.setBounds(shape.getBounds());
		}
		
		newShape.remove(Format.RESOLVE_PARENT);
		
		// The source container's simple class name is recorded for inheritShapeIntoSlide to
		// compare against the destination.
		if(ShapePlaceholders.isPlaceholderShape(shape)){
			String tempString = shape.getContainer().getClass().toString();
			tempString = tempString.substring(tempString.lastIndexOf(".")+1);
			newShape.putAdditionalProperty(IShape.CONTAINER_CLASS_NAME, tempString);
		}
		// The copy is detached, so setShapeBounds cannot be used on it until it has a container
		// again.
		newShape.setContainer(null);
		
		return newShape;
	}

	/**
	 * Returns the current locale of the application.
	 * 
	 * @return	The current locale of the application.
	 */
	public static Locale getCurrentLocale() {
		return LocaleDefaults.getLocale();
	}

	/**
	 * Returns the bounds of given shape.
	 * 
	 * @param shape	The shape find its bounds.
	 * @return		The bounds of given shape.
	 */
	public static final Rectangle getShapeBounds(IShape shape) {
		ShapeBounds bounds = shape.getBounds();
		if (bounds instanceof BoundsProvider) {
			return ((BoundsProvider) bounds).getBounds(shape);
		}
		// Returns null when the bounds do not implement BoundsProvider.
		return null;
	}
	
	/**
	 * Walks from the placeholder up through its resolve-parent chain, so nearer ancestors are seen
	 * first. The walk ends at the first shape with no resolve parent.
	 */
	private static void copyInheritedFormats(IShape clone, IShape placeholder) {
		while (placeholder != null) {
			for (Key key : placeholder.getKeySet()) {
				Object value;
				if (ShapeTypeUtil.isEffectKey(key)) {
					// Effect formats are merged rather than replaced. The clone's own format is
					// copied, and any sub-keys it lacks are filled from this ancestor. Later
					// ancestors then fill in further gaps.
					if (clone.isDefined(key)) {
						Format keyHolder = ((Format) clone.get(key)).copyFormat();
						value = keyHolder;
						Format effect = (Format) placeholder.get(key);
						for (Key effectKey : effect.getKeySet()) {
							if (!keyHolder.isDefined(effectKey)) {
								keyHolder.put(effectKey, effect.get(effectKey));
							}
						}
					} else {
						value = ((Format) placeholder.get(key)).copyFormat();
					}
				} else {
					// Client data and body style are never inherited. Any other plain key is taken
					// from the first ancestor that defines it, unless the clone already does.
					if (key == IShape.CLIENT_DATA || key == IShape.BODY_TEXT_FORMAT) {
						// phProp | body-style
						continue;
					}
					if (clone.isDefined(key)) {
						continue;
					}
					value = placeholder.get(key);
				}
				
				// puts the value into IShape
				clone.put(key, value);
			}
			
			placeholder = (IShape) placeholder.getResolveParent();
		}
	}

	public static final void setShapeBounds(IShape shape, Rectangle r) {
		// Requires the shape to have a container, which builds the bounds object.
		ShapeBounds bs = new RectangularBounds(r);
		shape.setBounds(bs);
	}
	
	public static boolean hasShapeId(IShape shape, int id) {
		return shape.getShapeID() == id;
	}
	
	/** 
	 * Returns true if the specified locale is a locale whose language or script requires right to left writing.
	 * 
	 * @param locale	The locale.
	 * @return			The boolean value for it is a right to left locale or not.
	 */
	public static boolean isRightToLeftLocale(Locale locale) {
		String lang = locale.getLanguage();
		// This is a prefix match on the language code. "iw" and "ji" are the older codes that
		// Locale can return for Hebrew and Yiddish.
		return lang.startsWith("ar")          // Arabic
				|| lang.startsWith("fa")      // Persian
				|| lang.startsWith("ur")      // Urdu
				|| lang.startsWith("he")      // Hewbrew
				|| lang.startsWith("iw")      // Hewbrew (deprecated name)
				|| lang.startsWith("yi")      // Yiddish
				|| lang.startsWith("ji");     // Yiddish (alternate language code)
	}

	/**
     * Returns a page size for specified slide size type. 
     * 
     * @param slideSizeType	One of the slide size type.
     * @return	An array holding the two values of the page size.
     */
	public static int[] getPresetSize(int slideSizeType) {
		int[] ret = new int[2];

		try {
			// An index outside pageSizes is logged and yields {0, 0}.
			int[] pageSize = pageSizes[slideSizeType];
			ret[0] = pageSize[0];
			ret[1] = pageSize[1];
			
        } catch (Exception e) {
        	TFLog.debug(Category.SHOW, e.getMessage(), e);
        }
		
		return ret;
	}

	/**
	 * Returns default font name for ShowDoc.
	 * 
	 * @return default font name.
	 */
	public static String getDefaultFontName() {
		return FontManager.getDefaultFontNameForShow(getDefaultLocale());
	}
}
