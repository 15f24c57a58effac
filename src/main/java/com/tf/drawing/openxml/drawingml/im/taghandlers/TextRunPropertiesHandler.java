package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

import org.xml.sax.Attributes;

/**
 * Builds one DrawingMLCTTextCharacterProperties from a run-properties element. Attributes are read
 * in start, and each child's result is stored when that child ends. Every child kind, and every
 * child group, is accepted at most once.
 */
public final class TextRunPropertiesHandler extends ElementHandler<DrawingMLCTTextCharacterProperties> {

    /** The flag for finding out if the ln has been already seen or not */
    private boolean lnSeen = false;
    
    /** The flag for finding out if the _EG_FillProperties has been already seen or not */
    private boolean fillPropertiesSeen = false;

    /** The flag for finding out if the _EG_EffectProperties has been already seen or not */
    private boolean effectPropertiesSeen = false;

    /** The flag for finding out if the highlight has been already seen or not */
    private boolean highlightSeen = false;

    /** The flag for finding out if the _EG_TextUnderlineLine has been already seen or not */
    private boolean underlineLineSeen = false;

    /** The flag for finding out if the _EG_TextUnderlineFill has been already seen or not */
    private boolean underlineFillSeen = false;

    /** The flag for finding out if the latin has been already seen or not */
    private boolean latinSeen = false;

    /** The flag for finding out if the ea has been already seen or not */
    private boolean eaSeen = false;

    /** The flag for finding out if the cs has been already seen or not */
    private boolean csSeen = false;

    /** The flag for finding out if the sym has been already seen or not */
    private boolean symSeen = false;

    /** The flag for finding out if the hlinkClick has been already seen or not */
    private boolean hlinkClickSeen = false;

    /** The flag for finding out if the hlinkMouseOver has been already seen or not */
    private boolean hlinkMouseOverSeen = false;

    /** The flag for finding out if the extLst has been already seen or not */
    private boolean extLstSeen = false;

    public TextRunPropertiesHandler(DrawingMLImportContext cx) {
        super(cx);
    }

    /**
     * Replaces object on every call. Attributes are matched on local name only, so any namespace
     * prefix is ignored, and unknown names are skipped.
     */
    @Override
	public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        object = new DrawingMLCTTextCharacterProperties();
        int len = attributes.getLength();
        for (int i = 0; i < len; i++) {
            String local = attributes.getLocalName(i);
            String value = attributes.getValue(i);
            DrawingMLCTTextCharacterProperties elem = object;
            if ("kumimoji".equals(local)) {
                elem.kumimoji = stringToBoolean(value);
            } else if ("lang".equals(local)) {
                elem.lang = value;
            } else if ("altLang".equals(local)) {
                elem.altLang = value;
            } else if ("sz".equals(local)) {
                elem.sz = DrawingMLSTTextFontSize.parse(value);
            } else if ("b".equals(local)) {
                elem.b = stringToBoolean(value);
            } else if ("i".equals(local)) {
                elem.i = stringToBoolean(value);
            } else if ("u".equals(local)) {
                elem.u = value;
            } else if ("strike".equals(local)) {
                elem.strike = value;
            } else if ("kern".equals(local)) {
                elem.kern = DrawingMLSTTextNonNegativePoint.parse(value);
            } else if ("cap".equals(local)) {
                elem.cap = value;
            } else if ("spc".equals(local)) {
                elem.spc = DrawingMLSTTextPoint.parse(value);
            } else if ("normalizeH".equals(local)) {
                elem.normalizeH = stringToBoolean(value);
            } else if ("baseline".equals(local)) {
                elem.baseline = DrawingMLSTPercentage.parse(value);
            } else if ("noProof".equals(local)) {
                elem.noProof = stringToBoolean(value);
            } else if ("dirty".equals(local)) {
                elem.dirty = stringToBoolean(value);
            } else if ("err".equals(local)) {
                elem.err = stringToBoolean(value);
            } else if ("smtClean".equals(local)) {
                elem.smtClean = stringToBoolean(value);
            } else if ("smtId".equals(local)) {
                // smtId is an unsigned 32-bit value, read as a decimal long and stored by its low
                // 32 bits. An empty or non-numeric smtId
                // throws NumberFormatException, and attributes earlier in the loop are already set
                // on object when it does.
                elem.smtId = (int) Long.parseLong(value);
            } else if ("bmk".equals(local)) {
                elem.bmk = value;
            }
        }
    }

    /**
     * Stores a finished child's result by name. Each cast relies on getNewHandler having created
     * the matching handler type for that name, and unknown names are dropped.
     */
    @Override
	public final void notifyElementEnd(String name, ElementHandler handler) {
        // The "_EG_" keys are the names passed to start on the group handlers in getNewHandler,
        // not element names from the document, so both places must change together.
        if (name.equals("ln")) {
            object.ln = (DrawingMLCTLineProperties) handler.getObject();
        } else if (name.equals("_EG_FillProperties")) {
            object._EG_FillProperties = (DrawingMLEGFillProperties) handler.getObject();
        } else if (name.equals("_EG_EffectProperties")) {
            object._EG_EffectProperties = (DrawingMLEGEffectProperties) handler.getObject();
        } else if (name.equals("highlight")) {
            object.highlight = (DrawingMLCTColor) handler.getObject();
        } else if (name.equals("_EG_TextUnderlineLine")) {
            object._EG_TextUnderlineLine = (DrawingMLEGTextUnderlineLine) handler.getObject();
        } else if (name.equals("_EG_TextUnderlineFill")) {
            object._EG_TextUnderlineFill = (DrawingMLEGTextUnderlineFill) handler.getObject();
        } else if (name.equals("latin")) {
            object.latin = (DrawingMLCTTextFont) handler.getObject();
        } else if (name.equals("ea")) {
            object.ea = (DrawingMLCTTextFont) handler.getObject();
        } else if (name.equals("cs")) {
            object.cs = (DrawingMLCTTextFont) handler.getObject();
        } else if (name.equals("sym")) {
            object.sym = (DrawingMLCTTextFont) handler.getObject();
        } else if (name.equals("hlinkClick")) {
            object.hlinkClick = (DrawingMLCTHyperlink) handler.getObject();
        } else if (name.equals("hlinkMouseOver")) {
            object.hlinkMouseOver = (DrawingMLCTHyperlink) handler.getObject();
        } else if (name.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }

    /**
     * The checks run in a fixed order and the first that claims the name wins. Moving a block
     * changes which handler gets an element that more than one group would accept. The method
     * returns null for an unknown name and for a repeat of an element or group already taken.
     */
    @Override
	public final ElementHandler getNewHandler(String name) {
        ElementHandler child = null;
        // "ln" is never offered to the fill group. A second "ln" falls through to the later checks
        // instead of returning null at once.
        if (name.equals("ln")) {
            if (!lnSeen) {
                child = new LinePropertiesHandler(getContext());
                child.setParent(this);
                lnSeen = true;
                return child;
            }
        } else if (!fillPropertiesSeen) {
            // A fill group handler is built on each try and dropped if it does not claim the name.
            // Once one fill child is taken, fillPropertiesSeen closes the whole group, so a second
            // fill element of any kind is refused.
            FillHandler fillHandler = new FillHandler(getContext());
            child = fillHandler.getHandler(name);
            if (child != null) {
                // The group handler is parented here and started under the same name that
                // notifyElementEnd matches. It receives null attributes, so the group handlers
                // must not read them.
                fillHandler.setParent(this);
                fillHandler.start("_EG_FillProperties", null);
                fillPropertiesSeen = true;
                return child;
            }
        }

        // Effect elements are tried even for "ln" or a refused fill name. The same one-per-group
        // rule as the fill group applies.
        if (!effectPropertiesSeen) {
            EffectPropertiesHandler effectPropertiesHandler = new EffectPropertiesHandler(getContext());
            child = effectPropertiesHandler.getHandler(name);
            if (child != null) {
                effectPropertiesHandler.setParent(this);
                effectPropertiesHandler.start("_EG_EffectProperties", null);
                effectPropertiesSeen = true;
                return child;
            }
        }

        // "highlight" is kept out of the underline-line group, as "ln" is kept out of the fill
        // group.
        if (name.equals("highlight")) {
            if (!highlightSeen) {
                child = new ColorHandler(getContext());
                child.setParent(this);
                highlightSeen = true;
                return child;
            }
        } else if (!underlineLineSeen) {
            TextUnderlineLineHandler textUnderlineLineHandler = new TextUnderlineLineHandler(getContext());
            child = textUnderlineLineHandler.getHandler(name);
            if (child != null) {
                textUnderlineLineHandler.setParent(this);
                textUnderlineLineHandler.start("_EG_TextUnderlineLine", null);
                underlineLineSeen = true;
                return child;
            }
        }

        // Underline fill is tried for every name not yet claimed, including a repeated
        // "highlight".
        if (!underlineFillSeen) {
            TextUnderlineFillHandler textUnderlineFillHandler = new TextUnderlineFillHandler(getContext());
            child = textUnderlineFillHandler.getHandler(name);
            if (child != null) {
                textUnderlineFillHandler.setParent(this);
                textUnderlineFillHandler.start("_EG_TextUnderlineFill", null);
                underlineFillSeen = true;
                return child;
            }
        }

        // All four font slots use the same TextFontHandler. Only the element name in
        // notifyElementEnd decides which field gets the result.
        if (name.equals("latin")) {
            if (!latinSeen) {
                child = new TextFontHandler(getContext());
                child.setParent(this);
                latinSeen = true;
                return child;
            }
        } else if (name.equals("ea")) {
            if (!eaSeen) {
                child = new TextFontHandler(getContext());
                child.setParent(this);
                eaSeen = true;
                return child;
            }
        } else if (name.equals("cs")) {
            if (!csSeen) {
                child = new TextFontHandler(getContext());
                child.setParent(this);
                csSeen = true;
                return child;
            }
        } else if (name.equals("sym")) {
            if (!symSeen) {
                child = new TextFontHandler(getContext());
                child.setParent(this);
                symSeen = true;
                return child;
            }
        } else if (name.equals("hlinkClick")) {
            if (!hlinkClickSeen) {
                child = new HyperlinkHandler(getContext());
                child.setParent(this);
                hlinkClickSeen = true;
                return child;
            }
        } else if (name.equals("hlinkMouseOver")) {
            if (!hlinkMouseOverSeen) {
                child = new HyperlinkHandler(getContext());
                child.setParent(this);
                hlinkMouseOverSeen = true;
                return child;
            }
        } else if (name.equals("extLst") && !extLstSeen) {
            child = new OfficeArtExtensionListHandler(getContext());
            child.setParent(this);
            extLstSeen = true;
            return child;
        }
        return null;
    }
}
