package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * Builds a DrawingMLCTTextListStyle from a default paragraph properties entry, nine numbered
 * levels and an extension list. Each is taken at most once.
 */
public final class TextListStyleHandler extends ElementHandler<DrawingMLCTTextListStyle> {

    /** The flag for finding out if the defPPr has been already seen or not */
    private boolean defPPrSeen = false;

    /** The flag for finding out if the lvl1pPr has been already seen or not */
    private boolean lvl1pPrSeen = false;

    /** The flag for finding out if the lvl2pPr has been already seen or not */
    private boolean lvl2pPrSeen = false;

    /** The flag for finding out if the lvl3pPr has been already seen or not */
    private boolean lvl3pPrSeen = false;

    /** The flag for finding out if the lvl4pPr has been already seen or not */
    private boolean lvl4pPrSeen = false;

    /** The flag for finding out if the lvl5pPr has been already seen or not */
    private boolean lvl5pPrSeen = false;

    /** The flag for finding out if the lvl6pPr has been already seen or not */
    private boolean lvl6pPrSeen = false;

    /** The flag for finding out if the lvl7pPr has been already seen or not */
    private boolean lvl7pPrSeen = false;

    /** The flag for finding out if the lvl8pPr has been already seen or not */
    private boolean lvl8pPrSeen = false;

    /** The flag for finding out if the lvl9pPr has been already seen or not */
    private boolean lvl9pPrSeen = false;

    /** The flag for finding out if the extLst has been already seen or not */
    private boolean extLstSeen = false;

    public TextListStyleHandler(DrawingMLImportContext cx) {
        super(cx);
    }

    /**
     * Reads no attributes, since only child elements carry content.
     */
    @Override
	public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLCTTextListStyle();
    }

    /**
     * Every level is parsed by the same ParagraphPropertiesHandler, so this name switch is the
     * only thing that puts a result into the right level slot. A new level needs a flag, a branch
     * here and a branch in getNewHandler.
     */
    @Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
        if (name.equals("defPPr")) {
            object.defPPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl1pPr")) {
            object.lvl1pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl2pPr")) {
            object.lvl2pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl3pPr")) {
            object.lvl3pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl4pPr")) {
            object.lvl4pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl5pPr")) {
            object.lvl5pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl6pPr")) {
            object.lvl6pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl7pPr")) {
            object.lvl7pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl8pPr")) {
            object.lvl8pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("lvl9pPr")) {
            object.lvl9pPr = (DrawingMLCTTextParagraphProperties) handler.getObject();
        } else if (name.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }

    /**
     * Each name is accepted once, and a repeat gets null rather than a second handler, so only the
     * first occurrence is parsed. Names outside this list also get null.
     */
    @Override
	public final ElementHandler getNewHandler(String name) {
        ElementHandler child = null;
        // defPPr and the nine levels build identical handlers. Only the flag and the name differ.
        if (name.equals("defPPr")) {
            if (defPPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            defPPrSeen = true;
            return child;
        }
        if (name.equals("lvl1pPr")) {
            if (lvl1pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl1pPrSeen = true;
            return child;
        }
        if (name.equals("lvl2pPr")) {
            if (lvl2pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl2pPrSeen = true;
            return child;
        }
        if (name.equals("lvl3pPr")) {
            if (lvl3pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl3pPrSeen = true;
            return child;
        }
        if (name.equals("lvl4pPr")) {
            if (lvl4pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl4pPrSeen = true;
            return child;
        }
        if (name.equals("lvl5pPr")) {
            if (lvl5pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl5pPrSeen = true;
            return child;
        }
        if (name.equals("lvl6pPr")) {
            if (lvl6pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl6pPrSeen = true;
            return child;
        }
        if (name.equals("lvl7pPr")) {
            if (lvl7pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl7pPrSeen = true;
            return child;
        }
        if (name.equals("lvl8pPr")) {
            if (lvl8pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl8pPrSeen = true;
            return child;
        }
        if (name.equals("lvl9pPr")) {
            if (lvl9pPrSeen) {
                return null;
            }
            child = new ParagraphPropertiesHandler(getContext());
            child.setParent(this);
            lvl9pPrSeen = true;
            return child;
        }
        // The extension list is the one child not parsed as paragraph properties.
        if (name.equals("extLst")) {
            if (extLstSeen) {
                return null;
            }
            child = new OfficeArtExtensionListHandler(getContext());
            child.setParent(this);
            extLstSeen = true;
            return child;
        }
        // child is still null here, so unknown names yield null.
        return child;
    }
}
