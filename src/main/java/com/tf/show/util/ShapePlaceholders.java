package com.tf.show.util;

import com.tf.common.util.PlatformUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientData;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * This is an utility class related with placeholders.
 */
public final class ShapePlaceholders {
    /**
     * Orders shapes by placeholder idx, smallest first.
     */
    static PlaceholderIndexComparator INDEX_COMPARATOR = new PlaceholderIndexComparator();

    public static final int CATEGORY_TITLE = 0;
    public static final int CATEGORY_BODY  = 1;
    public static final int CATEGORY_OTHER = 2;

    /**
     * The argument is a placeholder type, not a category. Types 0, 15, 16 and any unlisted value
     * give -1, so they equal none of the three categories.
     */
    public static int typeToCategory(int type) {
        int category = -1;
        switch (type) {
            case 1  : category = CATEGORY_TITLE; break;
            case 7  : category = CATEGORY_TITLE; break;
            case 2  : category = CATEGORY_BODY ; break;
            case 8  : category = CATEGORY_BODY ; break;
            case 9  : category = CATEGORY_BODY ; break;
            case 10 : category = CATEGORY_BODY ; break;
            case 11 : category = CATEGORY_BODY ; break;
            case 12 : category = CATEGORY_BODY ; break;
            case 13 : category = CATEGORY_BODY ; break;
            case 14 : category = CATEGORY_BODY ; break;
            case 16 : category = CATEGORY_BODY ; break;
            case 3  : category = CATEGORY_OTHER; break;
            case 4  : category = CATEGORY_OTHER; break;
            case 5  : category = CATEGORY_OTHER; break;
            case 6  : category = CATEGORY_OTHER; break;
        }
        return category;
    }
    
    /**
     * 0 means the shape has no placeholder property. matchesPlaceholder also treats 0 as the
     * vacant type.
     */
    public static int getPlaceholderType(IShape shape) {
        PlaceholderProperty ph = getPlaceholderProperty(shape);
        return ph != null ? ph.type : 0;
    }
    
    public static int getPlaceholderSize(IShape shape) {
        PlaceholderProperty ph = getPlaceholderProperty(shape);
        return ph != null ? ph.size : -1;
    }
    
    public static int getPlaceholderIdx(IShape shape) {
        PlaceholderProperty ph = getPlaceholderProperty(shape);
        // -2 means the shape has no placeholder property. isPlaceholderShape depends on this
        // value.
        return ph != null ? ph.idx : -2;
    }
    
    public static int getPlaceholderOrient(IShape shape) {
        PlaceholderProperty ph = getPlaceholderProperty(shape);
        return ph != null ? ph.orient : -1;
    }
    
    public static int getPlaceholderCategory(IShape shape) {
        return typeToCategory(getPlaceholderType(shape));
    }
    
    /**
     * Type 16 and unlisted types give -1. Body types other than 8 pick by their order within the
     * category: 0 gives 1, 1 gives 7, 2 gives 8, and any other order gives -1. For example, type 2
     * at order 1 gives 7.
     */
    public static int getStyleRefIndex(int placeholderType, int orderIdxInCategory) {
        int styleRefIdx = -1;
        
        switch (placeholderType) {
            case 0:
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 15: 
                styleRefIdx = 4; 
                break;
            case 1:
                styleRefIdx = 0; 
                break;
            case 2: 
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
                switch (orderIdxInCategory) {
                    case 0: // main
                        styleRefIdx = 1; 
                        break;
                    case 1:
                        styleRefIdx = 7; 
                        break;
                    case 2:
                        styleRefIdx = 8; 
                        break;
                }
                break;
            case 7:
                styleRefIdx = 6; 
                break;
            case 8:
                styleRefIdx = 5; 
                break;
        }
        
        return styleRefIdx;
    }

    /**
     * The category argument is really a placeholder type. Each result is either a placeholder from
     * the environment or the resolve parent of a non-placeholder shape. So the list may hold
     * shapes from outside formatParent's environment.
     */
    public static ShapeList findShapesByCategory(Slide formatParent, int category) {
        ShapeList result = new ShapeRange();
        
        ShapeList shapes = formatParent.getEnvironment();
        for (int i = 0; i < shapes.size(); i++) {
            IShape place = shapes.getShape(i);
            if (isPlaceholderShape(place)) {
                // Other-category types must match the type exactly. Title and body types match any
                // type in the same category, so asking for 7 also finds a type-1 title.
                if (isOtherCategory(category) ?
                        getPlaceholderType(place) != category :
                        getPlaceholderCategory(place) != typeToCategory(category)) {
                    continue;
                }
            } else if (place.getResolveParent() != null) {
                // The parent replaces the shape and is checked by category only.
                place = (IShape) place.getResolveParent();
                if (getPlaceholderCategory(place) != typeToCategory(category)) {
                    continue;
                }
            } else {
                continue;
            }
            result.appendShape(place);
        }
                
        return result;
    }

    public static boolean isBodyCategory(int t) {
        return typeToCategory(t) == CATEGORY_BODY;
    }

    public static boolean isOtherCategory(int t) {
        return typeToCategory(t) == CATEGORY_OTHER;
    }

    public static boolean isContentType(int t) {
        boolean r = true;
        switch (t) {
            case 1:
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: 
            case 9:
                break;
            default:
                r = false;
        }
        return r;
    }
    
    public static boolean isObjectType(int t) {
        boolean r = true;
        switch (t) {
            case 9: 
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                break;
            default:
                r = false;
        }
        return r;
    }
    
    /**
     * Returns the first match in environment order, or null when there is none.
     */
    public static IShape findMasterShape(Master master, int category) {
        ShapeList shapes = findShapesByCategory(master, category);
        if (shapes.size() > 0) {
            return shapes.getShape(0);
        }
        return null;
    }
    
    public static void setPlaceholderIdx(IShape shape, int idx) {
        PlaceholderProperty ph = getPlaceholderProperty(shape);
        if (ph != null) {
            // The idx is narrowed to short, so values outside the short range wrap around.
            ph.idx = (short) idx;
            
        }
    }
    
    /**
     * Returns true if the specified shape matches the specified idx.
     * @param shape  the specified shape
     * @param matchIdx  the idx to match; Integer.MIN_VALUE matches any shape,
     *                  Integer.MIN_VALUE + 1 matches any shape whose idx is not -2
     * @return returns if the specified shape matches the specified idx.
     */
    private static boolean matchesPlaceholderIdx(IShape shape, int matchIdx) {
        // Integer.MIN_VALUE skips the test entirely. -2147483647 is Integer.MIN_VALUE + 1.
        if (matchIdx != Integer.MIN_VALUE) {
            int idx = getPlaceholderIdx(shape);
            if (matchIdx == -2147483647) {
                if (idx == -2) {
                    return false;
                }
            } else if (idx != matchIdx) {
                return false;
            }
        }
        
        return true;
    }
    
    public static IShape findSlideShape(Slide slide, int category) {
        ShapeList shapes = findShapesByCategory(slide, category);
        if (shapes.size() > 0) {
            return shapes.getShape(0);
        }
        return null;
    }

    public static boolean isTitleCategory(int t) {
        return typeToCategory(t) == CATEGORY_TITLE;
    }

    /**
     * Placeholders must match both category and idx. A non-placeholder shape with a resolve parent
     * matches on the parent's category alone, and the shape itself is returned, not the parent.
     */
    /**
     * The first placeholder of the given placeholder type among the slide's shapes, or null.
     */
    public static IShape findPlaceholderShape(Slide slide, int type) {
        ShapeList shapes = slide.getEnvironment();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShape(i);
            if (isPlaceholderShape(shape) && getPlaceholderType(shape) == type) {
                return shape;
            }
        }
        return null;
    }

    public static IShape findCorrespondingShape(Slide masterOrLayout, IShape sourceShape) {
        int sourceType = getPlaceholderType(sourceShape);
        int sourceIdx = getPlaceholderIdx(sourceShape);
        
        ShapeList shapes = masterOrLayout.getEnvironment();
        for (int i=0; i<shapes.size(); i++) {
            IShape correspond = shapes.getShape(i);
            if (isPlaceholderShape(correspond)) {
                if (getPlaceholderCategory(correspond) == typeToCategory(sourceType) 
                        && getPlaceholderIdx(correspond) == sourceIdx) {
                    return correspond;
                }
            } else if (correspond.getResolveParent() != null 
                    && getPlaceholderCategory((IShape)correspond.getResolveParent()) == typeToCategory(sourceType)) {
                return correspond;
            }
        }
        return null;
    }

    /**
     * Returns the placeholder property of the specified shape.
     * @param shape  the specified shape
     * @return returns the placeholder property of the specified shape
     */
    public static PlaceholderProperty getPlaceholderProperty(IShape shape) {
        // A null shape gives null. ShowAutoShape, and AutoShape on mobile, read their own
        // CLIENT_DATA property instead of calling getClientData.
        if (shape != null) {
            ShapeClientData clientData;
            if (shape instanceof ShowAutoShape || 
                    (PlatformUtil.isMobileRuntime() && (shape instanceof AutoShape))) {
                clientData = (ShapeClientData) shape.getOwnObjectProperty(IShape.CLIENT_DATA);
            } else {
                clientData = shape.getClientData();
            }
            if (clientData instanceof ShowClientData) {
                return ((ShowClientData) clientData).phProp;
            }
        }
        return null;
    }
    
    public static void setPlaceholderType(IShape shape, int type) {
        PlaceholderProperty ph = getPlaceholderProperty(shape);
        if (ph != null) {
            ph.type = (short) type;
        }
    }
    
    /**
     * Every criterion must pass. For each one, Integer.MIN_VALUE is a wildcard and
     * Integer.MIN_VALUE + 1 means "not vacant": type not 0, idx not -2, text type not -1.
     */
    public static boolean matchesPlaceholder(IShape shape, int matchType, int matchIdx, int matchTextType) {
        boolean matches = true;
        
        // Integer.MIN_VALUE matches anything, Integer.MIN_VALUE + 1 matches any non-vacant value
        matches &= matchType == Integer.MIN_VALUE ? true :
            matchType != -2147483647 ?
                    ShapePlaceholders.getPlaceholderType(shape) == matchType :
                        getPlaceholderType(shape) != 0;
                
        matches &= matchesPlaceholderIdx(shape, matchIdx);
        
        if (matchTextType != Integer.MIN_VALUE) {
            int type = getTextType(shape);
            matches &= (matchTextType != -2147483647) ?
                    type == matchTextType : type != -1;
        }
        
        return matches;
    }
    
    /**
     * Returns if the specified is a placeholder.
     * @param shape  the specified shape
     * @return returns true if the specified is a placeholder
     */
    public static boolean isPlaceholderShape(IShape shape) {
        // True when a placeholder property exists with idx other than -2. A property whose idx is
        // -2 also counts as not a placeholder.
        return matchesPlaceholderIdx(shape, -2147483647);
    }
    
    /**
     * This is the same test as isPlaceholderShape.
     */
    public static boolean isPlaceholderCandidate(IShape shape) {
        return matchesPlaceholderIdx(shape, -2147483647);
    }
    
    /**
     * Returns if the specified is a title shape.
     * @param shape  the specified shape
     * @return returns true if the specified is a title shape
     */
    public static boolean isTitleShape(IShape shape) {
        return isTitleCategory(getPlaceholderType(shape));
    }
    
    /**
     * Returns if the specified is a shape of the other category.
     * @param shape  the specified shape
     * @return returns true if the specified is a shape of the other category
     */
    public static boolean isOtherShape(IShape shape) {
        return isOtherCategory(getPlaceholderType(shape));
    }
    
    /**
     * Returns if the specified place holder shape is a master place holder shape or not.
     * @param shape  the specified shape
     * @return returns true if the specified place holder shape is a master place holder shape
     */
    public static boolean isMasterPlaceholder(IShape shape) {
        // The shape must lie on a slide when it is a placeholder, because the slide is
        // dereferenced in that case.
        Slide slide = ShowUtil.getSlideOfShape(shape);
        return isPlaceholderShape(shape) && slide.isMaster();
    }

    /**
     * Returns if the specified place holder shape lies on a slide which is neither a master nor a layout.
     * @param shape  the specified shape
     * @return returns true if the specified place holder shape lies on a slide which is neither a master nor a layout
     */
    public static boolean isLayoutPlaceholder(IShape shape) {
        Slide slide = ShowUtil.getSlideOfShape(shape);
        return isPlaceholderShape(shape) && !slide.isMaster() && !slide.isLayout();
    }
    
    public static boolean isContentShape(IShape shape) {
        return isContentType(getPlaceholderType(shape));
    }
    
    public static boolean isObjectShape(IShape shape) {
        return isObjectType(getPlaceholderType(shape));
    }
    
    /**
     * Placeholders on a master or layout always count as empty. On a normal slide, only a
     * ShowAutoShape with no textbox, no document or zero-length text counts as empty.
     * Non-placeholders are never empty.
     */
    public static boolean isEmptyPlaceholder(IShape shape) {
        boolean stub = false;
        if (isPlaceholderShape(shape)) {
            Slide slide = ShowUtil.getSlideOfShape(shape);
            if (isPlaceholderShape(shape)) {
                if (slide != null && (slide.isMaster() || slide.isLayout())) {
                    stub = true;
                } else {
                    if (shape instanceof ShowAutoShape) {
                        ShowClientTextbox clientText = getClientTextbox(shape);
                        AbstractDocument doc = clientText != null ? clientText.textDoc : null;
                        if (doc == null || doc.getLength() <= 0) {
                            stub = true;
                        }
                    } else if (PlatformUtil.isMobileRuntime()) {
                        // Android
                    }
                }
            }
        }
        return stub;
    }

    public static boolean isPicturePlaceholder(IShape shape) {
        // Type 16 is outside every category in typeToCategory.
        return getPlaceholderType(shape) == 16;
    }
    
    public static boolean isTitleOrBody(IShape shape) {
        // Only placeholders on a master or a layout qualify. The layout branch also needs the
        // shape to lie on a slide.
        boolean check = isMasterPlaceholder(shape);
        if (!check) {
                
            Slide slide = ShowUtil.getSlideOfShape(shape);
            check = isPlaceholderShape(shape) && slide.isLayout();
        }
        if (check) {
            return isTitleCategory(getPlaceholderType(shape)) ||  isBodyCategory(getPlaceholderType(shape));        
        }
        
        return false;
    }
    
    /**
     * Returns the text type of the specified shape.
     * @param shape  the specified shape
     * @return returns the text type of the specified shape, or -1 if it has no text document
     */
    private static int getTextType(IShape shape) {
        // -1 means there is no textbox or no document, which matchesPlaceholder treats as vacant.
        ShowClientTextbox cTextbox = getClientTextbox(shape);
        DefaultStyledDocument document = cTextbox != null ? cTextbox.textDoc : null;
        return document != null ? document.getTextType() : -1;
    }

    /**
     * Returns the client text box of the specified shape.
     * @param shape  the specified shape
     * @return returns the client text box of the specified shape
     */
    private static ShowClientTextbox getClientTextbox(IShape shape) {
        // Only a ShowAutoShape can yield a textbox. Every other shape gives null.
        if (shape instanceof ShowAutoShape) {
            Object ct = shape.getOwnObjectProperty(IShape.CLIENT_TEXTBOX);
            if (ct != null) {
                return (ShowClientTextbox) ct;
            }
        }
        return null;
    }
}
