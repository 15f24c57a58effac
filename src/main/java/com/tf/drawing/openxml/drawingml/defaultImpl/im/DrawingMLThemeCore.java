/*
 * Holds a document theme's color scheme, font scheme and style matrix in forms ready for drawing,
 * and answers style lookups by index. applyColorScheme, setFontScheme and applyStyleMatrix fill
 * the state. applyStyleMatrix turns each line, fill, background fill and effect entry into a
 * format context, and keeps index 0 of each such list as a "none" placeholder so that theme
 * indices map straight to list positions. The get...Format methods clamp too-large indices to the
 * last entry and return copy() results, with indices from 1000 on routed to the background lists;
 * the fill and blip lookups call each other to do that routing. resolveTypeface picks a font name
 * from the font scheme by theme font reference and language, and copyTheme builds the duplicate
 * returned by clone and getParentContext.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConversions;
import com.tf.drawing.util.ShapeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLThemeCore implements DrawingMLFormatContext, Serializable, Cloneable {

	private static final long serialVersionUID = 8911237173816324993L;
	/**
	 * Built anew by applyColorScheme or replaced by setColorScheme. copyTheme calls copy() on it
	 * with no null check, so it must be set before the theme is cloned.
	 */
	protected ColorScheme colorScheme = null;
    /**
     * Line styles from the style matrix. Index 0 is a no-stroke placeholder and entries 1..n
     * follow the order of the theme's line list; the field stays null until applyStyleMatrix sees
     * a line style list.
     */
    protected ArrayList<LineFormatContext> lnStyleList = null;
    /**
     * Fill styles with a no-fill placeholder at index 0. initFillStyles builds it in step with
     * blipStyleList, so both lists share indices and sizes.
     */
    protected ArrayList<FillFormatContext> fillStyleList = null;
    /**
     * Background fill styles, reached through fill indices of 1000 and above. It has a no-fill
     * placeholder at index 0 and is built in step with bgBlipFillList.
     */
    protected ArrayList<FillFormatContext> bgStyleList = null;
    /**
     * Effect styles with an explicit no-shadow placeholder at index 0, followed by one entry per
     * theme effect style.
     */
    protected ArrayList<EffectFormatContext> effectStyleList = null;
    /**
     * Duotone colors lifted out of each fill style, at the same index as that fill in
     * fillStyleList. A fill without duotone pairs with a bare BlipFormatContext.
     */
    protected ArrayList<BlipFormatContext> blipStyleList = null;
    /**
     * Duotone colors lifted out of each background fill style, paired index for index with
     * bgStyleList.
     */
    protected ArrayList<BlipFormatContext> bgBlipFillList = null;
    
    /**
     * Raw font scheme that resolveTypeface reads on every call. It is only set through
     * setFontScheme and is shared by reference with copies.
     */
    protected DrawingMLCTFontScheme fontScheme = null;
    /**
     * Style matrix last passed to applyStyleMatrix, kept as given after its lists have been
     * converted.
     */
    protected DrawingMLCTStyleMatrix fmtScheme = null;
    
    
    /**
     * Builds a new theme whose lists hold the copy() of each entry of this theme's lists, so
     * adding or removing entries in one theme's lists leaves the other's lists alone. A list that
     * is null here stays null in the copy.
     */
    private DrawingMLThemeCore copyTheme() {

        DrawingMLThemeCore theme = new DrawingMLThemeCore();

        theme.colorScheme = this.colorScheme.copy();
        if (this.lnStyleList != null) {
            ArrayList<LineFormatContext> tempList = new ArrayList<LineFormatContext>();
            for (LineFormatContext item : this.lnStyleList) {
                tempList.add(item.copy());
            }
            theme.lnStyleList = tempList;
        }

        if (this.fillStyleList != null) {
            ArrayList<FillFormatContext> tempList = new ArrayList<FillFormatContext>();
            for (FillFormatContext item : this.fillStyleList) {
                tempList.add(item.copy());
            }
            theme.fillStyleList = tempList;
        }

        if (this.bgStyleList != null) {
            ArrayList<FillFormatContext> tempList = new ArrayList<FillFormatContext>();
            for (FillFormatContext item : this.bgStyleList) {
                tempList.add(item.copy());
            }
            theme.bgStyleList = tempList;
        }

        if (this.effectStyleList != null) {
            ArrayList<EffectFormatContext> tempList = new ArrayList<EffectFormatContext>();
            for (EffectFormatContext item : this.effectStyleList) {
                tempList.add(item.copy());
            }
            theme.effectStyleList = tempList;
        }

        if (this.blipStyleList != null) {
        	ArrayList<BlipFormatContext> tempList = new ArrayList<BlipFormatContext>();
            for (BlipFormatContext item : this.blipStyleList) {
                tempList.add(item.copy());
            }
        	theme.blipStyleList = tempList;
        }

        if (this.bgBlipFillList != null) {
        	ArrayList<BlipFormatContext> tempList = new ArrayList<BlipFormatContext>();
            for (BlipFormatContext item : this.bgBlipFillList) {
                tempList.add(item.copy());
            }
        	theme.bgBlipFillList = tempList;
        }

        // Assigned, not copied: both themes then refer to the same font scheme and style matrix
        // objects.
        theme.fontScheme = this.fontScheme;
        theme.fmtScheme = this.fmtScheme;

        return theme;
    }

    /**
     * Returns the held scheme itself rather than a copy, so changes made through the result affect
     * this theme.
     */
    @Override
    public final ColorScheme getColorScheme() {

        return colorScheme;
    }

    /**
     * Only indices above 0 are looked up, so index 0 (the no-shadow placeholder) and any negative
     * index give null. An index past the end is clamped to the last style; for example, index 5
     * with four entries (placeholder plus three styles) returns entry 3.
     */
    @Override
    public final EffectFormatContext getEffectFormat(int index) {

        if (effectStyleList != null && index > 0) {
            if (index >= effectStyleList.size()) {
                index = effectStyleList.size() - 1;
            }
            return effectStyleList.get(index).copy();
        }
        return null;
    }

    /**
     * Each call returns a fresh copyTheme result, so callers never receive this instance's own
     * lists.
     */
    @Override
    public final DrawingMLFormatContext getParentContext() {

        return this.copyTheme();
    }

    /**
     * Entry point for fill lookups, and it gives null whenever bgStyleList is null, even for an
     * index below 1000. Indices under 1000 go to getFillFormatAt. For the rest, 1000 is subtracted
     * and the result indexes bgStyleList, whose placeholder sits at 0, so 1001 gives the first
     * background style, matching DrawingML's fill reference numbering. With three background
     * styles (size 4), 1002 gives entry 2 and 1009 is clamped to entry 3.
     */
    @Override
    public final FillFormatContext getFillFormat(int index) {

        if (bgStyleList != null) {
            // Indices from 1000 on address the background fill styles
            if (index < 1000) {
                return getFillFormatAt(index);
            }
            index -= 1000;
            if (index >= bgStyleList.size()) {
                index = bgStyleList.size() - 1;
            }
            return bgStyleList.get(index).copy();
        }
        return null;
    }

    /**
     * Returns the duotone blip data for a background fill style; an index under 1000 or a null
     * bgBlipFillList gives null. The clamp uses bgStyleList's size, which equals bgBlipFillList's
     * because initBgFillStyles adds to both lists once per entry. For example, 1001 gives the blip
     * paired with the first background fill.
     */
    @Override
    public final BlipFormatContext getBlipFormat(int index) {

        if (bgBlipFillList != null && index >= 1000) {
            index -= 1000;
            if (index >= bgStyleList.size()) {
                index = bgStyleList.size() - 1;
            }
            return bgBlipFillList.get(index).copy();
        }
        return null;
    }
    
    @Override
    public final DrawingMLCTFontScheme getFontScheme() {

        return fontScheme;
    }

    /**
     * Mirror of getFillFormat, and it gives null when fillStyleList is null even for indices of
     * 1000 or more. Indices of 1000 and above are passed to getFillFormat, which never calls back
     * here for such indices, so the two cannot loop. Below 1000 the index is clamped to the last
     * fill style: index 0 yields the no-fill placeholder, and a negative index reaches
     * ArrayList.get, which throws IndexOutOfBoundsException.
     */
    @Override
    public final FillFormatContext getFillFormatAt(int index) {

        if (fillStyleList != null) {
            if (index >= 1000) {
                return getFillFormat(index);
            }
            if (index >= fillStyleList.size()) {
                index = fillStyleList.size() - 1;
            }
            return fillStyleList.get(index).copy();
        }
        return null;
    }

    /**
     * Resolves with the final fallback enabled, so an East Asian reference with no usable typeface
     * ends at its collection's Latin typeface.
     */
    @Override
    public final String getFormatString(ThemeFontRef fontRef, String lang) {

        return resolveTypeface(fontRef, lang, true);
    }

    /**
     * Tries lang first without the Latin fallback, so a script-specific font for lang wins when
     * one exists. If that gives null or an empty string, it retries with defaultLang and the
     * fallback. For example, take MINOR_EAST_ASIAN with lang "fr-FR", which maps to no script, and
     * an empty ea typeface: the first pass gives an empty string when no supplemental font
     * matches. With defaultLang "ja-JP" the second pass then takes the minor supplemental font for
     * "Jpan", or the minor Latin typeface if none matches.
     */
    @Override
    public final String getFormatStringWithDefault(ThemeFontRef fontRef, String lang, String defaultLang) {

        String string = resolveTypeface(fontRef, lang, false);
        if (string == null || string.equals("")) {
            string = resolveTypeface(fontRef, defaultLang, true);
        }
        return string;    	
    }

    /**
     * Returns null only when no font scheme is set; otherwise it returns a typeface, which may be
     * empty. The font collections and their latin, ea and cs entries are read without null checks,
     * so they must all be present.
     */
    private String resolveTypeface(ThemeFontRef fontRef, String lang, boolean useDefault) {

        // Maps the five handled language tags to ISO 15924 script codes, which are compared
        // against supplemental font scripts and passed to ThemeFactory. Any other tag, or a null
        // lang, leaves the script empty.
        String script = ""; //$NON-NLS-1$
        if (lang != null) {
            if (lang.equals("ko-KR")) { //$NON-NLS-1$
                script = "Hang"; //$NON-NLS-1$
            }
            else if (lang.equals("ja-JP")) { //$NON-NLS-1$
                script = "Jpan"; //$NON-NLS-1$
            }
            else if (lang.equals("zh-CN")) { //$NON-NLS-1$
                script = "Hans"; //$NON-NLS-1$
            }
            else if (lang.equals("zh-TW")) { //$NON-NLS-1$
                script = "Hant"; //$NON-NLS-1$
            }
            else if (lang.equals("th-TH")) { //$NON-NLS-1$
                script = "Thai"; //$NON-NLS-1$
            }
        }

        if (fontScheme != null) {
        	// Stays empty for a fontRef that matches none of the six blocks below.
        	String typeface = ""; //$NON-NLS-1$
            // Complex-script chain: the theme's cs typeface, then the typeface ThemeFactory gives
            // for the script, then the major Latin typeface.
            if (fontRef == ThemeFontRef.MAJOR_COMPLEX_SCRIPT) {
                typeface = fontScheme.majorFont.cs.typeface;
                if (typeface.equals("")) { //$NON-NLS-1$
                    typeface = ThemeFactory.getTypefaceForScript(script);
                }
                if (typeface.equals("")) { //$NON-NLS-1$
                    typeface = fontScheme.majorFont.latin.typeface;
                }
            }

            // East Asian: the ea typeface, or else the first supplemental font whose script equals
            // the mapped script. If none matches, the typeface stays empty and only the useDefault
            // step below can fill it.
            if (fontRef == ThemeFontRef.MAJOR_EAST_ASIAN) {
                typeface = fontScheme.majorFont.ea.typeface;
                if (typeface.equals("")) { //$NON-NLS-1$
                    Iterator<DrawingMLCTSupplementalFont> iter = fontScheme.majorFont.supplementalFonts();
                    while (iter.hasNext()) {
                    	DrawingMLCTSupplementalFont supplemental = iter.next();
                        if (supplemental.script.equals(script)) {
                            typeface = supplemental.typeface;
                            break;
                        }
                    }
                }
            }

            // Latin references take the Latin typeface as it stands, with no fallback, even when
            // it is empty.
            if (fontRef == ThemeFontRef.MAJOR_LATIN) {
                typeface = fontScheme.majorFont.latin.typeface;
            }

            // Same three-step chain as the major complex script, using the minor font collection.
            if (fontRef == ThemeFontRef.MINOR_COMPLEX_SCRIPT) {
                typeface = fontScheme.minorFont.cs.typeface;
                if (typeface.equals("")) { //$NON-NLS-1$
                    typeface = ThemeFactory.getTypefaceForScript(script);
                }
                if (typeface.equals("")) { //$NON-NLS-1$
                    typeface = fontScheme.minorFont.latin.typeface;
                }
            }

            // Same ea-then-supplemental search as the major East Asian case, over the minor
            // collection.
            if (fontRef == ThemeFontRef.MINOR_EAST_ASIAN) {
                typeface = fontScheme.minorFont.ea.typeface;
                if (typeface.equals("")) { //$NON-NLS-1$
                    Iterator<DrawingMLCTSupplementalFont> iter = fontScheme.minorFont.supplementalFonts();
                    while (iter.hasNext()) {
                    	DrawingMLCTSupplementalFont supplemental = iter.next();
                        if (supplemental.script.equals(script)) {
                            typeface = supplemental.typeface;
                            break;
                        }
                    }
                }
            }

            if (fontRef == ThemeFontRef.MINOR_LATIN) {
                typeface = fontScheme.minorFont.latin.typeface;
            }

            // With useDefault set, only the two East Asian references fall back to their
            // collection's Latin typeface. An empty result for any other reference is returned
            // empty.
            if (typeface.equals("") && useDefault) { //$NON-NLS-1$
            	DrawingMLCTFontCollection fontCollection = null;
            	if (fontRef == ThemeFontRef.MAJOR_EAST_ASIAN) {
            		fontCollection = fontScheme.majorFont;
            	} else if (fontRef == ThemeFontRef.MINOR_EAST_ASIAN) {
            		fontCollection = fontScheme.minorFont;
            	} else {
            		return typeface;
            	}
            	typeface = fontCollection.latin.typeface;
            }

            return typeface;
        }
        return null;    	
    }

    /**
     * Renumbers image references: each fill and background fill whose imageIndex equals oldSize
     * gets newSize, and every other fill is left alone. Both lists are iterated without null
     * checks, so applyStyleMatrix must first have built fillStyleList and bgStyleList.
     */
    @Override
    public final void setSize(int oldSize, int newSize) {

        for (FillFormatContext fill : fillStyleList) {
        	Integer imageIndex = fill.imageIndex;
            if (imageIndex != null && imageIndex.intValue() == oldSize) {
            	fill.imageIndex = newSize;
            }
        }

        for (FillFormatContext fill : bgStyleList) {
        	Integer imageIndex = fill.imageIndex;
            if (imageIndex != null && imageIndex.intValue() == oldSize) {
            	fill.imageIndex = newSize;
            }
        }
    }

    /**
     * Stores the given scheme by reference, replacing whatever applyColorScheme built.
     */
    @Override
    public final void setColorScheme(ColorScheme colorScheme) {

        this.colorScheme = colorScheme;
    }

    /**
     * Rebuilds both background lists in step: a no-fill style and an empty blip at index 0, then
     * one pair per theme background fill in document order. As a result, index i of bgStyleList
     * and index i of bgBlipFillList describe the same style.
     */
    private void initBgFillStyles(DrawingMLCTBackgroundFillStyleList fillStyleLst) {

        bgStyleList = new ArrayList<FillFormatContext>();
        bgBlipFillList = new ArrayList<BlipFormatContext>();

        FillFormatContext fillFormat = new FillFormatContext();
        fillFormat.noFill = Boolean.TRUE;
        bgStyleList.add(fillFormat); // No fill style
        BlipFormatContext blipFormat = new BlipFormatContext();
        bgBlipFillList.add(blipFormat);
        for (DrawingMLEGFillProperties fill : fillStyleLst._EG_FillPropertiess) {
            fillFormat = DrawingMLConversions.applyFill(fill, new FillFormatContext());

            blipFormat = new BlipFormatContext();
            // A duotone found by applyFill is moved from the fill onto the paired blip as its two
            // colors, and the flag is cleared on the fill. For fill type 3 the fill's own two
            // colors are also nulled, so only the blip keeps them.
            if (fillFormat.isDuotoneEffect) {
                blipFormat.duotoneColor = fillFormat.fillColor;
                blipFormat.duotoneSecondColor = fillFormat.secondColor;
                fillFormat.isDuotoneEffect = false;
                if(fillFormat.fillType==3){
                	fillFormat.fillColor = null;
                	fillFormat.secondColor = null;
                }
            }

            bgBlipFillList.add(blipFormat);
            bgStyleList.add(fillFormat);
        }
    }

    /**
     * Builds a fresh ColorScheme from the theme's twelve color slots and stores the copy() of each
     * converted color. A null scheme leaves the current colorScheme unchanged. Each slot is read
     * without a null check, so all twelve must be present.
     */
    public final void applyColorScheme(DrawingMLCTColorScheme scheme) {

        if (scheme != null) {
            colorScheme = new ColorScheme();

            colorScheme.setMSOColor(ColorSchemeKey.dk1, ThemeFactory.toColorContext(scheme.dk1._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.lt1, ThemeFactory.toColorContext(scheme.lt1._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.dk2, ThemeFactory.toColorContext(scheme.dk2._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.lt2, ThemeFactory.toColorContext(scheme.lt2._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.accent1, ThemeFactory.toColorContext(scheme.accent1._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.accent2, ThemeFactory.toColorContext(scheme.accent2._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.accent3, ThemeFactory.toColorContext(scheme.accent3._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.accent4, ThemeFactory.toColorContext(scheme.accent4._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.accent5, ThemeFactory.toColorContext(scheme.accent5._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.accent6, ThemeFactory.toColorContext(scheme.accent6._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.hlink, ThemeFactory.toColorContext(scheme.hlink._EG_ColorChoice).copy());
            colorScheme.setMSOColor(ColorSchemeKey.folHlink, ThemeFactory.toColorContext(scheme.folHlink._EG_ColorChoice).copy());
        }
    }

    /**
     * Index 0 is an effect whose shadow is explicitly off; each theme effect style then adds one
     * entry in order. Only an outer shadow inside an effect list is carried over. For any other
     * effect content, the entry's shadowFormatContext is left as a new EffectFormatContext has it.
     */
    private void initEffectStyles(DrawingMLCTEffectStyleList effectStyleLst) {

        effectStyleList = new ArrayList<EffectFormatContext>();

        EffectFormatContext effectFormat = new EffectFormatContext();
        ShadowFormatContext shadowEffectFormat = new ShadowFormatContext();
        shadowEffectFormat.noShadow = Boolean.TRUE;        
        effectFormat.shadowFormatContext = shadowEffectFormat;
        effectStyleList.add(effectFormat);
        for (DrawingMLCTEffectStyleItem item : effectStyleLst.effectStyles) {
            effectFormat = new EffectFormatContext();
            shadowEffectFormat = new ShadowFormatContext();
            DrawingMLEGEffectProperties effectProperties = item._EG_EffectProperties;
            if (effectProperties != null) {
            	Object object = effectProperties.object;
                if (object instanceof DrawingMLCTEffectList) {
                	DrawingMLCTEffectList effectList = (DrawingMLCTEffectList) object;
                    if (effectList.outerShdw != null) {
                        ShapeUtil.applyOuterShadow(effectList, shadowEffectFormat);
                        effectFormat.shadowFormatContext = shadowEffectFormat;
                    }
                }
            }
            effectStyleList.add(effectFormat);
        }
    }

    /**
     * Same layout as initBgFillStyles, for the ordinary fill list and its parallel blipStyleList,
     * so theme fill style n sits at index n of both lists.
     */
    private void initFillStyles(DrawingMLCTFillStyleList fillStyleLst) {

        fillStyleList = new ArrayList<FillFormatContext>();
        blipStyleList = new ArrayList<BlipFormatContext>();

        FillFormatContext fillFormat = new FillFormatContext();
        fillFormat.noFill = Boolean.TRUE;
        fillStyleList.add(fillFormat); // No fill style
        BlipFormatContext blipFormat = new BlipFormatContext();
        blipStyleList.add(blipFormat);
        for (DrawingMLEGFillProperties fill : fillStyleLst._EG_FillPropertiess) {
            fillFormat = DrawingMLConversions.applyFill(fill, new FillFormatContext());
            blipFormat = new BlipFormatContext();
            // Duotone colors move to the paired blip exactly as in initBgFillStyles, including the
            // clearing of the fill's colors for fill type 3.
            if (fillFormat.isDuotoneEffect) {
                blipFormat.duotoneColor = fillFormat.fillColor;
                blipFormat.duotoneSecondColor = fillFormat.secondColor;
                fillFormat.isDuotoneEffect = false;
                if(fillFormat.fillType==3){
                	fillFormat.fillColor = null;
                	fillFormat.secondColor = null;
                }
            }

            blipStyleList.add(blipFormat);
            fillStyleList.add(fillFormat);
        }
    }

    /**
     * Kept by reference; resolveTypeface reads this object on each call, so later changes to it
     * are seen by every lookup.
     */
    public final void setFontScheme(DrawingMLCTFontScheme fontScheme) {

        this.fontScheme = fontScheme;
    }


    /**
     * Converts the theme's style matrix into the lists the getters read, and a null argument
     * changes nothing. Each of the four lists is rebuilt only when its source list exists. A
     * matrix lacking, say, an effect list therefore keeps whatever effect styles an earlier call
     * produced.
     */
    public final void applyStyleMatrix(DrawingMLCTStyleMatrix fmtScheme) {

        if (fmtScheme != null) {
        	DrawingMLCTLineStyleList styleLst = fmtScheme.lnStyleLst;
            if (styleLst != null) {
                // A no-stroke placeholder sits at index 0, so theme line index n lands at position
                // n.
                lnStyleList = new ArrayList<LineFormatContext>();
                LineFormatContext linePrp = new LineFormatContext();
                linePrp.noStroke = Boolean.TRUE;
                lnStyleList.add(linePrp);
                for (DrawingMLCTLineProperties line : styleLst.lns) {
                    linePrp = new LineFormatContext();
                    // The object is added to the list before its fields are set; the assignments
                    // below fill the object already in the list. An absent attribute, or one with
                    // an unlisted value, leaves the matching field unset.
                    lnStyleList.add(linePrp);
                    // Compound line type
                    String cmdType = line.cmpd;
                    if (cmdType != null) {
                        if ("sng".equals(cmdType)) { //$NON-NLS-1$
                            linePrp.compoundStyle = Integer.valueOf(0);
                        }
                        else if ("dbl".equals(cmdType)) { //$NON-NLS-1$
                            linePrp.compoundStyle = Integer.valueOf(1);
                        }
                        else if ("thickThin".equals(cmdType)) { //$NON-NLS-1$
                            linePrp.compoundStyle = Integer.valueOf(2);
                        }
                        else if ("thinThick".equals(cmdType)) { //$NON-NLS-1$
                            linePrp.compoundStyle = Integer.valueOf(3);
                        }
                        else if ("tri".equals(cmdType)) { //$NON-NLS-1$
                            linePrp.compoundStyle = Integer.valueOf(4);
                        }
                    }

                    // End cap style
                    String cap = line.cap;
                    if (cap != null) {
                        if ("flat".equals(cap)) { //$NON-NLS-1$
                            linePrp.endCapStyle = Integer.valueOf(2);
                        }
                        else if ("rnd".equals(cap)) { //$NON-NLS-1$
                            linePrp.endCapStyle = Integer.valueOf(0);
                        }
                        else if ("sq".equals(cap)) { //$NON-NLS-1$
                            linePrp.endCapStyle = Integer.valueOf(1);
                        }
                    }
                    // Line Width
                    DrawingMLSTLineWidth lineWidthSimpleType = line.w;
                    // Width is given in EMUs, 12700 to the point, so the division yields points:
                    // 12700 gives 1.0 and 9525 gives 0.75. intValue() drops any fraction before
                    // the division.
                    if (lineWidthSimpleType != null) {
                    	int lineWidth = lineWidthSimpleType.value.value.intValue();
                        linePrp.width = lineWidth / 12700d;
                    }

                    // Start arrow
                    DrawingMLCTLineEndProperties headArrow = line.headEnd;
                    // Width, type and length of the line end are each optional and set
                    // independently. Head and tail ends use the same codes, so the two blocks must
                    // be kept in step.
                    if (headArrow != null) {
                        String headArrowWidth = headArrow.w;
                        if (headArrowWidth != null) {
                            if ("lg".equals(headArrowWidth)) { //$NON-NLS-1$
                                linePrp.headEndWidth = Integer.valueOf(2);
                            }
                            else if ("med".equals(headArrowWidth)) { //$NON-NLS-1$
                                linePrp.headEndWidth = Integer.valueOf(1);
                            }
                            else if ("sm".equals(headArrowWidth)) { //$NON-NLS-1$
                                linePrp.headEndWidth = Integer.valueOf(0);
                            }
                        }
                        String headArrowType = headArrow.type;
                        if (headArrowType != null) {
                            if ("arrow".equals(headArrowType)) { //$NON-NLS-1$
                                linePrp.headEndType = Integer.valueOf(5);
                            }
                            else if ("diamond".equals(headArrowType)) { //$NON-NLS-1$
                                linePrp.headEndType = Integer.valueOf(3);
                            }
                            else if ("none".equals(headArrowType)) { //$NON-NLS-1$
                                linePrp.headEndType = Integer.valueOf(0);
                            }
                            else if ("oval".equals(headArrowType)) { //$NON-NLS-1$
                                linePrp.headEndType = Integer.valueOf(4);
                            }
                            else if ("stealth".equals(headArrowType)) { //$NON-NLS-1$
                                linePrp.headEndType = Integer.valueOf(2);
                            }
                            else if ("triangle".equals(headArrowType)) { //$NON-NLS-1$
                                linePrp.headEndType = Integer.valueOf(1);
                            }
                        }
                        String headArrowLength = headArrow.len;
                        if (headArrowLength != null) {
                            if ("lg".equals(headArrowLength)) { //$NON-NLS-1$
                                linePrp.headEndLength = Integer.valueOf(2);
                            }
                            else if ("med".equals(headArrowLength)) { //$NON-NLS-1$
                                linePrp.headEndLength = Integer.valueOf(1);
                            }
                            else if ("sm".equals(headArrowLength)) { //$NON-NLS-1$
                                linePrp.headEndLength = Integer.valueOf(0);
                            }
                        }
                    }

                    // End arrow
                    DrawingMLCTLineEndProperties endArrow = line.tailEnd;
                    if (endArrow != null) {
                        // Refers to the same object as endArrow.
                        DrawingMLCTLineEndProperties arrowProperty = line.tailEnd;
                        String tailArrowWidth = arrowProperty.w;
                        if (tailArrowWidth != null) {
                            if ("lg".equals(tailArrowWidth)) { //$NON-NLS-1$
                                linePrp.tailEndWidth = Integer.valueOf(2);
                            }
                            else if ("med".equals(tailArrowWidth)) { //$NON-NLS-1$
                                linePrp.tailEndWidth = Integer.valueOf(1);
                            }
                            else if ("sm".equals(tailArrowWidth)) { //$NON-NLS-1$
                                linePrp.tailEndWidth = Integer.valueOf(0);
                            }
                        }
                        String tailArrowType = arrowProperty.type;
                        if (tailArrowType != null) {
                            if ("arrow".equals(tailArrowType)) { //$NON-NLS-1$
                                linePrp.tailEndType = Integer.valueOf(5);
                            }
                            else if ("diamond".equals(tailArrowType)) { //$NON-NLS-1$
                                linePrp.tailEndType = Integer.valueOf(3);
                            }
                            else if ("none".equals(tailArrowType)) { //$NON-NLS-1$
                                linePrp.tailEndType = Integer.valueOf(0);
                            }
                            else if ("oval".equals(tailArrowType)) { //$NON-NLS-1$
                                linePrp.tailEndType = Integer.valueOf(4);
                            }
                            else if ("stealth".equals(tailArrowType)) { //$NON-NLS-1$
                                linePrp.tailEndType = Integer.valueOf(2);
                            }
                            else if ("triangle".equals(tailArrowType)) { //$NON-NLS-1$
                                linePrp.tailEndType = Integer.valueOf(1);
                            }
                        }
                        String tailArrowLength = arrowProperty.len;
                        if (tailArrowLength != null) {
                            if ("lg".equals(tailArrowLength)) { //$NON-NLS-1$
                                linePrp.tailEndLength = Integer.valueOf(2);
                            }
                            else if ("med".equals(tailArrowLength)) { //$NON-NLS-1$
                                linePrp.tailEndLength = Integer.valueOf(1);
                            }
                            else if ("sm".equals(tailArrowLength)) { //$NON-NLS-1$
                                linePrp.tailEndLength = Integer.valueOf(0);
                            }
                        }
                    }

                    // Line Style
                    DrawingMLEGLineDashProperties dash = line._EG_LineDashProperties;
                    // Only a preset dash maps to a dashStyle. Any other dash content, or a preset
                    // name not listed here, leaves dashStyle unset.
                    if (dash != null) {
                    	Object object = dash.object;
                        if (object instanceof DrawingMLCTPresetLineDashProperties) {
                            String type = ((DrawingMLCTPresetLineDashProperties) object).val;
                            if ("solid".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(0);
                            }
                            else if ("sysDash".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(1);
                            }
                            else if ("sysDot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(2);
                            }
                            else if ("sysDashDot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(3);
                            }
                            else if ("sysDashDotDot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(4);
                            }
                            else if ("dot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(5);
                            }
                            else if ("dash".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(6);
                            }
                            else if ("lgDash".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(7);
                            }
                            else if ("dashDot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(8);
                            }
                            else if ("lgDashDot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(9);
                            }
                            else if ("lgDashDotDot".equals(type)) { //$NON-NLS-1$
                                linePrp.dashStyle = Integer.valueOf(10);
                            }
                        }
                    }

                    // Line join
                    DrawingMLEGLineJoinProperties join = line._EG_LineJoinProperties;
                    // The join style is chosen from the class of the join element; an object of
                    // any other type leaves joinStyle unset.
                    if (join != null) {
                    	Object object = join.object;
                        if (object instanceof DrawingMLCTLineJoinRound) {
                            linePrp.joinStyle = Integer.valueOf(2); // round
                            // join
                        }
                        else if (object instanceof DrawingMLCTLineJoinBevel) {
                            linePrp.joinStyle = Integer.valueOf(0); // bevel
                            // join
                        }
                        else if (object instanceof DrawingMLCTLineJoinMiterProperties) {
                            linePrp.joinStyle = Integer.valueOf(1); // miter
                            // join
                        }
                    }

                    // For line fill properties
                    DrawingMLEGLineFillProperties lineFill = line._EG_LineFillProperties;
                    // Only a solid fill gives the line a color; any other kind of line fill leaves
                    // color and alpha unset.
                    if (lineFill != null) {
                    	Object object = lineFill.object;
                        if (object instanceof DrawingMLCTSolidColorFillProperties) {
                            DrawingMLCTSolidColorFillProperties fill = (DrawingMLCTSolidColorFillProperties) object;
                            ColorContext colorContext = DrawingMLConversions.toColorFormatContext(fill._EG_ColorChoice);
                            linePrp.color = colorContext.toColor();
                            // The alpha value is divided by 255 to form a fraction: 255 gives 1.0
                            // and 128 gives about 0.502.
                            linePrp.alpha = colorContext.getAlpha() / 255d;
                        }
                    }
                }
            }

            // Fill, background and effect lists are each built by their own init method into their
            // own fields, so the order of these three steps does not change the result.
            DrawingMLCTFillStyleList fillStyleLst = fmtScheme.fillStyleLst;
            if (fillStyleLst != null) {
                initFillStyles(fillStyleLst);
            }

            DrawingMLCTBackgroundFillStyleList bgFillStyleLst = fmtScheme.bgFillStyleLst;
            if (bgFillStyleLst != null) {
                initBgFillStyles(bgFillStyleLst);
            }

            DrawingMLCTEffectStyleList effectStyleLst = fmtScheme.effectStyleLst;
            if (effectStyleLst != null) {
                initEffectStyles(effectStyleLst);
            }
            // Stored only when the argument is non-null, after all the conversions have run.
            this.fmtScheme = fmtScheme;
        }
    }

    /**
     * Returns a copyTheme result instead of calling Object.clone(), so the lists are rebuilt with
     * copied entries rather than shared.
     */
    @Override
    public Object clone() {
        return copyTheme();
    }

    /**
     * Returns the duotone blip paired with a fill style index, and indices of 1000 and above go to
     * getBlipFormat. The clamp uses fillStyleList's size, which equals blipStyleList's because
     * initFillStyles fills both together. Index 0 gives the empty placeholder blip.
     */
    @Override
    public final BlipFormatContext getBlipFormatAt(int index) {

        if (blipStyleList != null) {
            if (index >= 1000) {
                return getBlipFormat(index);
            }
            if (index >= fillStyleList.size()) {
                index = fillStyleList.size() - 1;
            }
            return blipStyleList.get(index).copy();
        }
        return null;
    }

    /**
     * Clamps a too-large index to the last line style, and index 0 gives the no-stroke
     * placeholder. Unlike fills, there is no 1000 offset here, and a negative index reaches
     * ArrayList.get, which throws IndexOutOfBoundsException.
     */
    @Override
    public final LineFormatContext getLineFormat(int index) {

        if (lnStyleList != null) {
            if (index >= lnStyleList.size()) {
                index = lnStyleList.size() - 1;
            }
            return lnStyleList.get(index).copy();
        }
        return null;
    }
}
