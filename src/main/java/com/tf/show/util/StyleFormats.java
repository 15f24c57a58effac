package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.Labeled;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.show.common.ShowResources;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * StyleFormats is a bridge between a {@link IShape Shape} and his
 * {@link StyleRef StyleRef}s. FillStyleRef, LineStyleRef and EffectStyleRef has
 * {@link MSOColor Color} and the Color has
 * {@link ColorOperation ColorOperation}s. But Style elements have only
 * {@link FillFormatContext FillFormatContext}, {@link LineFormatContext} and {@link EffectFormatContext}. In this case, we use placeholder Colors, for
 * Example, phClr. Therefore, we should change the color of the Style elements
 * to the color of the StyleRef. Because of these react, the StyleRef should be run
 * to match to the Style of the Shape.
 * 
 */
public final class StyleFormats {

	/**
	 * Resolves the specified fill format context with the colors of the StyleRef.
	 * 
	 * @param fillContext
	 *            The specified fillFormatContext.
	 * @param styleRef
	 *            The specified StyleRef.
	 */
	private static Format resolveFillFormat(FillFormatContext fillContext,
			StyleRef styleRef) {
		// Changes the fields of fillContext itself before converting it. A null context gives
		// null. Fill types other than 0, 1, 2 and 10 are converted unchanged.
		Format result = null;
		if (fillContext != null) {
			int tmp;
			if (fillContext.fillType != null) {
				
				tmp = fillContext.fillType.intValue();

				switch (tmp) {
				case 0: {
					// basic fill inheritance
					fillContext.fillColor = fillContext.fillColor
							.merge(styleRef.color);
					// An alpha of 255 leaves the context's alpha untouched. Otherwise alpha is
					// scaled to 0..1, so 128 becomes about 0.502.
					if (styleRef.alpha != 255) {
						fillContext.alpha = styleRef.alpha / 255.0;
					}
					break;
				}
				case 1:
				// Types 1 and 2 also merge and fade the second color.
				case 2: {
					// basic fill inheritance
					fillContext.fillColor = fillContext.fillColor
							.merge(styleRef.color);
					if (styleRef.alpha != 255) {
						fillContext.alpha = styleRef.alpha / 255.0;
					}
					fillContext.secondColor = fillContext.secondColor
							.merge(styleRef.color);
					if (styleRef.alpha != 255) {
						fillContext.secondAlpha = styleRef.alpha / 255.0;
					}
					break;
				}
				case 10: {
					// Each gradient stop is replaced by a new element that keeps its position and
					// holds the stop color merged with the style color.
					List<GradientColorElement> colors = fillContext.gradClrs;
					for (int i = 0; i < colors.size(); i++) {
						DrawingMLMSOColor spPrColor;
						if (styleRef.alpha != 255) {
							spPrColor = new DrawingMLMSOColor(styleRef.color);
							// The deep copy keeps the added alpha operation out of styleRef.color.
							GroupColorOperation go = styleRef.color.colorOperation
									.deepCopy();
							go.addOperation(ColorOperations
									.alphaSet(styleRef.alpha / 255f));
							spPrColor.colorOperation = go;
						} else {
							spPrColor = styleRef.color;
						}

						DrawingMLMSOColor c = (DrawingMLMSOColor) (colors
								.get(i)).color;

						DrawingMLMSOColor mergedC = c
								.merge(spPrColor);
						colors.set(i, new GradientColorElement(mergedC,
								(colors.get(i)).pos));
					}
					break;
				}
				default:
				}
			}
			result = fillContext.toFillFormat();
		}
		return result;
	}

	/**
	 * Finds a FillStyleRef and returns. If there is no FillStyleRef in the
	 * filling mode, returns NULL.
	 * 
	 * @param idx
	 *            The input index.
	 * @return Returns a FillStyleRef.
	 */
	public static FillFormatContext findFillFormatContext(ShowDoc showDoc,
			Slide slide, int idx) {
		// Walks from slide through getRelatedSlide. It stops when a format is found, when a slide
		// has no theme (giving null), or at a master. The chain must therefore reach a master.
		FillFormatContext result = null;

		DrawingMLFormatContext theme;
		while (true) {
			theme = showDoc.getTheme(slide.getThemeKey());
			if (theme == null) {
				break;
			}
			result = theme.getFillFormatAt(idx);

			if ((result != null) || (slide.isMaster())) {
				break;
			}
			slide = showDoc.getRelatedSlide(slide);
		}
		return result;
	}

	/**
	 * Gets the style format.
	 * 
	 * @param shape
	 *            The shape of the style format.
	 * @param styleType
	 *            The type of the style format.
	 * @param isBgClr
	 *            Whether a blip format is resolved instead of a fill format.
	 * @return Returns the style format. return the Style of the Shape.
	 */
	public static Format getStyleFormat(ShowAutoShape shape, StyleType styleType,
			boolean isBgClr) {
		
		// Gives null when the shape is on no slide, the document or theme key is missing, or the
		// shape has no reference of this style type.
		Slide slide = ShowUtil.getSlideOfShape(shape);
		if (slide == null) {
			return null;
		}
		ShowDoc showDoc = slide.showDoc;

		if (showDoc == null || slide.getThemeKey() == null) {
			return null;
		}
		StyleRef styleRef = shape.getStyleRef(styleType);
		
		if (styleRef == null) {
			return null;
		}
		
		
		Format format = null;
		
		switch (styleType){
		case effectRef:
			EffectFormatContext ctx = findEffectFormatContext(showDoc, slide, styleRef.refIdx); 
			ShadowFormatContext shadowFormatContext = ctx!=null? ctx.shadowFormatContext: null; 
			// An effect reference yields only its shadow format. It gives null when there is no
			// effect context or no shadow.
			if (shadowFormatContext != null) {
                // colorize
                DrawingMLMSOColor shadowColor = shadowFormatContext.shadowColor;
                if (shadowColor != null) {
                    shadowFormatContext.shadowColor = shadowColor.merge(styleRef.color);
                    if (styleRef.alpha != 255) {
                    	shadowFormatContext.alpha = (double) styleRef.alpha / 255.0;
                    }
                }
                
                format = shadowFormatContext.getShadowFormat();
            }
			break;
		case lnRef:
			LineFormatContext lnContext = findLineFormatContext(showDoc, slide, styleRef.refIdx);
			if (lnContext != null) {
				// colorize
				// the line format of the theme may have no color
				if (lnContext.color != null) {
					lnContext.color = lnContext.color.merge(styleRef.color);
					
					if (styleRef.alpha != 255) {
						lnContext.alpha = (double) styleRef.alpha / 255.0;
					}
				}

				format = lnContext.toLineFormat();
			}
		
			break;
		case bgRef:
		case fillRef:
			
			FillFormatContext fillContext = null; 

			// With isBgClr, a background reference reads getBlipFormat and a fill reference reads
			// getBlipFormatAt. If no blip is found, the result is null. Without isBgClr, the fill
			// comes from getFillFormat or getFillFormatAt respectively.
			if(styleType == StyleType.bgRef){
				if (isBgClr) {
					BlipFormatContext ctx2 = findPictureBlipContext(showDoc, slide, styleRef.refIdx);
					if(ctx2 == null){
						break;
					}
					DrawingMLMSOColor duotoneColor = ctx2.duotoneColor;
					if (duotoneColor != null) {
						ctx2.duotoneColor = duotoneColor.merge(styleRef.color);
					}
					DrawingMLMSOColor duotoneSecondColor = ctx2.duotoneSecondColor;
					if (duotoneSecondColor != null) {
						ctx2.duotoneSecondColor = duotoneSecondColor.merge(styleRef.color);
					}
	
					format = ctx2.toBlipFormat();
	
					break;
				}
				fillContext = findBackgroundFillContext(showDoc, slide, styleRef.refIdx);
			} else{
				if(isBgClr){
					BlipFormatContext ctx2 = findDuotoneBlipContext(showDoc, slide, styleRef.refIdx);
					if(ctx2 == null){
						break;
					}
					DrawingMLMSOColor duotoneColor = ctx2.duotoneColor;
					if (duotoneColor != null) {
						ctx2.duotoneColor = duotoneColor.merge(styleRef.color);
					}
					DrawingMLMSOColor duotoneSecondColor = ctx2.duotoneSecondColor;
					if (duotoneSecondColor != null) {
						ctx2.duotoneSecondColor = duotoneSecondColor.merge(styleRef.color);
					}

					format = ctx2.toBlipFormat();

					break;
				}

				fillContext = findFillFormatContext(showDoc, slide, styleRef.refIdx);
			}
			// A missing fill context gives null here.
			format = resolveFillFormat(fillContext, styleRef);
			break;
		}
		
		return format;
	}
	
	/**
	 * 전달받은 name을 갖는 theme가 showDoc에 있는지 확인한다.
	 * @param showDoc  the parent document
	 * @param name  a theme name
	 * @return 주어진 name을 갖는 theme가 있을 경우 true, 없을 경우 false
	 */
	private static boolean hasThemeNamed(ShowDoc showDoc, String name) {
        // Only Labeled themes are compared, and name must not be null.
        Collection<DrawingMLFormatContext> themes = showDoc.themeList.values();
        for (DrawingMLFormatContext theme : themes) {
            if (theme instanceof Labeled) {
            	if (name.equals(((Labeled)theme).getLabel())) {
                    return true;
                }
            }
        }
        
        return false;
	}
	
	/**
	 * Finds a LineStyleRef and returns. If there is no LineStyleRef in the
	 * Layout mode, returns NULL.
	 * 
	 * @param idx
	 *            The input index.
	 * @return Returns a LineStyleRef.
	 */
	public static LineFormatContext findLineFormatContext(ShowDoc showDoc,
			Slide slide, int idx) {
		LineFormatContext result = null;
		
		DrawingMLFormatContext theme;
		while (true) {
			theme = showDoc.getTheme(slide.getThemeKey());
			if (theme == null) {
				break;
			}
			result = theme.getLineFormat(idx);

			if ((result != null) || (slide.isMaster())) {
				break;
			}
			slide = showDoc.getRelatedSlide(slide);
		}
		return result;
	}

	/**
	 * Returns the master of the specified <code>container</code>.
	 * 
	 * @param showDoc
	 *            The document
	 * @param container
	 *            The container
	 * @return the master of the specified <code>container</code>
	 */
	public static Master getMasterOf(ShowDoc showDoc,
			DrawingContainer container) {

		// A Slide resolves through its layout to that layout's master. Any other container gives
		// null.
		if (container instanceof Master) {
			return (Master) container;
		}

		Layout layout;
		if (container instanceof Layout) {
			layout = (Layout) container;
		} else if (container instanceof Slide) {
			layout = showDoc.findLayoutOfSlide((Slide) container);
		} else {
			return null;
		}

		Master master = showDoc.findMasterOfLayout(layout);

		return master;
	}
	
	/**
	 * 새로운 theme의 이름을 생성한다.
	 * 
	 * @param showDoc
	 *            the parent document
	 * @return a theme name for new theme
	 */
	public static String getCustomThemeName(ShowDoc showDoc) {
		String format = ShowResources.getString("IDS_NAME_CUSTOM_THEME");
		return makeUniqueThemeName(showDoc, format);
	}
	
	/**
	 * 중복되지 않는 layout 이름을 만들어 준다.
	 * 
	 * @param showDoc
	 *            the parent document
	 * @param layout
	 *            the layout whose master is searched
	 * @param name
	 *            a base name of the layout
	 * @return master에서 중복되지 않는 layout 이름
	 */
	public static String makeUniqueName(ShowDoc showDoc, Layout layout, String name) {
		// 중복되지 않는 이름을 만들어 준다.
        Master master = showDoc.findMasterOfLayout(layout);
        
        // A name "N_rest" with a numeric N starts counting at N with base "rest", and is rewritten
        // so that "01_Title" becomes "1_Title". Names with no underscore, several underscores, or
        // a non-numeric N keep the whole name as base and start at 1.
        String postfix = name;
        int prefixNumber = 1;
        // 파싱이 가능한 문자열이면 prefixNumber를 number로 바꿔주자.
        String[] tmp = name.split("_");
            if(tmp.length == 2){
            	try {
                    prefixNumber = Integer.parseInt(tmp[0]);
                    postfix = tmp[1];
                    name = prefixNumber+"_"+postfix;
            	} catch (Exception e) {
                    TFLog.warn(Category.SHOW, e.getMessage(), e);
                }
            }
        // If "Title" is taken, "1_Title" is tried next, then "2_Title". If "3_Title" is taken, the
        // first retry rebuilds "3_Title" and the next tries "4_Title".
        while (hasNameInMaster(showDoc, master, name)) {
            name = prefixNumber+"_"+postfix;
        	prefixNumber++;
        }
        
        return name;
    }
	
	/**
	 * 새로 추가해야 할 theme의 이름을 adding mark를 붙여 생성한다. 단, 기존 theme들의 이름과 중복되는 이름이어서는 안 된다.
	 * 
	 * @param showDoc
	 *            the parent document
	 * @param name
	 *            a base name of the new theme
	 * @return a theme name for new theme
	 */
	private static String makeUniqueThemeName(ShowDoc showDoc, String name) {
		// Uses the same numbering scheme as makeUniqueName, checked against theme labels instead
		// of layout names.
		String postfix = name;
        int prefixNumber = 1;
        String[] tmp = name.split("_");
        // 파싱이 가능한 문자열이면 prefixNumber를 number로 바꿔주자.
        if(tmp.length == 2){
        	try {
                prefixNumber = Integer.parseInt(tmp[0]);
                postfix = tmp[1];
                name = prefixNumber+"_"+postfix;
        	} catch (Exception e) {
                TFLog.warn(Category.SHOW, e.getMessage(), e);
            }
        }
        while (hasThemeNamed(showDoc, name)) {
        	name = prefixNumber+"_"+postfix;
        	prefixNumber++;
        }

        return name;
	}
	
    private static boolean hasNameInMaster(ShowDoc showDoc, Master master, String layoutName) {
        // master에 속한 모든 layout중에
        for (Iterator it = showDoc.findLayoutIdsForMaster(master).iterator(); it.hasNext();) {
            // Each id must resolve to a layout, because its raw name is read without a null check.
            int layoutId = ((Integer) it.next()).intValue();
            Layout layout = showDoc.getLayout(layoutId);
            if (layoutName.equals(layout.getRawName())) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Finds a FillStyleRef and returns. If there is no FillStyleRef in the
	 * Background mode, returns NULL.
	 * 
	 * @param idx
	 *            The input index.
	 * @return Returns a BackgroundFillStyleRef.
	 */
	private static FillFormatContext findBackgroundFillContext(ShowDoc showDoc,
			Slide slide, int idx) {
		// Follows the same walk as findFillFormatContext, but reads getFillFormat instead of
		// getFillFormatAt.
		FillFormatContext result = null;
		DrawingMLFormatContext tf;
		while (true) {
			tf = showDoc
					.getTheme(slide.getThemeKey());
			if (tf == null) {
				break;
			}
			result = tf.getFillFormat(idx);
			if ((result != null) || (slide.isMaster())) {
				break;
			}
			slide = showDoc.getRelatedSlide(slide);
		}
		return result;
	}

	/**
	 * Finds a EffectStyleRef and returns. If there is no EffectStyleRef in the
	 * Effect mode, returns NULL.
	 * 
	 * @param idx
	 *            The input index.
	 * @return Returns a EffectStyleRef.
	 */
	private static EffectFormatContext findEffectFormatContext(ShowDoc showDoc,
			Slide slide, int idx) {
		// Follows the same walk as findFillFormatContext, reading effect formats.
		EffectFormatContext result = null;

		DrawingMLFormatContext theme;
		while (true) {
			theme = showDoc.getTheme(slide.getThemeKey());
			if (theme == null) {
				break;
			}
			result = theme.getEffectFormat(idx);

			if ((result != null) || (slide.isMaster())) {
				break;
			}
			slide = showDoc.getRelatedSlide(slide);
		}
		return result;
	}

	/**
	 * Finds a BgFillStyileRef(DuoTone Color) and returns. If there is no
	 * BlipFormatContext in the Blip mode, returns NULL.
	 * 
	 * @param idx
	 *            The input index.
	 * @return Returns a BlipFormatContext.
	 */
	private static BlipFormatContext findDuotoneBlipContext(ShowDoc showDoc,
			Slide slide, int idx) {
		// Follows the same walk as findFillFormatContext, reading getBlipFormatAt.
		BlipFormatContext result = null;
		DrawingMLFormatContext theme;
		while (true) {
			theme = showDoc.getTheme(slide.getThemeKey());
			if (theme == null) {
				break;
			}
			result = theme.getBlipFormatAt(idx);

			if ((result != null) || (slide.isMaster())) {
				break;
			}
			slide = showDoc.getRelatedSlide(slide);
		}
		return result;
	}

	/**
	 * Finds a BgFillStyileRef(Picture) and returns. If there is no
	 * BlipFormatContext in the Blip mode, returns NULL.
	 * 
	 * @param idx
	 *            The input index.
	 * @return Returns a BlipFormatContext.
	 */
	private static BlipFormatContext findPictureBlipContext(ShowDoc showDoc,
			Slide slide, int idx) {
		// Follows the same walk as findFillFormatContext, reading getBlipFormat.
		BlipFormatContext result = null;
		DrawingMLFormatContext theme;
		while (true) {
			theme = showDoc.getTheme(slide.getThemeKey());
			if (theme == null) {
				break;
			}
			result = theme.getBlipFormat(idx);

			if ((result != null) || (slide.isMaster())) {
				break;
			}
			slide = showDoc.getRelatedSlide(slide);
		}
		return result;
	}
}
