/*
 * Wraps a parsed Office Open XML style sheet as a theme. The constructor builds a
 * DrawingMLThemeCore from the sheet's color, format and font schemes, turns each extra color
 * scheme and its optional color map into an ExtraColorScheme, and keeps the custom color list and
 * object defaults as given. Most format, color, font and size calls are forwarded unchanged to
 * that core, so a theme built from null throws NullPointerException on them. Both clone and
 * getParentContext go through one private copy routine that rebuilds the extra-scheme list entry
 * by entry and shares the other references.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is theme defined as Office Open XML way.
 */
public class DrawingMLTheme implements Labeled, Serializable, Cloneable {
    private static final long serialVersionUID = -4861388049328681879L;
    protected String name = null;
    /**
     * Target of every forwarded format, color, font and size call; it stays null when the
     * constructor receives null.
     */
    protected DrawingMLFormatContext themeCore = null;
    /**
     * Created by the field initializer, before the constructor body runs, so the constructor and
     * copyTheme can add entries without a null check.
     */
    protected List<ExtraColorScheme> extraClrSchemeList = new ArrayList<ExtraColorScheme>();
    /**
     * Copied by reference in copyTheme, so a theme and its copies share the same list object.
     */
    protected DrawingMLCTCustomColorList customColorList = null;
    protected DrawingMLCTObjectStyleDefaults objectStyleDefaults = null;

    /**
     * Copy theme
     * 
     * @return copied theme
     */
    private DrawingMLTheme copyTheme() {
        // Passing null leaves the new theme's core null and its extra-scheme list empty, so the
        // fields are filled in by the assignments that follow.
        final DrawingMLTheme theme = new DrawingMLTheme(null);
        if (themeCore != null) {
            // The copy gets whatever the core's own getParentContext returns, not the same core
            // reference; when the core is null the copy's core also stays null.
            theme.themeCore = themeCore.getParentContext();
        }
        // Plain assignments, so the custom color list and object defaults are shared with the
        // source theme rather than duplicated.
        theme.customColorList = customColorList;
        theme.objectStyleDefaults = objectStyleDefaults;

        // The copy's list is a new object holding each entry's copy() result, so adding to or
        // removing from one theme's list does not affect the other.
        for (final ExtraColorScheme extClrSch : extraClrSchemeList) {
            theme.extraClrSchemeList.add(extClrSch.copy());
        }
        theme.name = name;
        return theme;
    }

    /**
     * @return color scheme
     */
    @Override
    public final ColorScheme getColorScheme() {
        return themeCore.getColorScheme();
    }


    /**
     * Returns the blip format for the given index.
     * 
     * @param index index
     * @return blip format
     */
    @Override
    public final BlipFormatContext getBlipFormat(final int index) {
        return themeCore.getBlipFormat(index);
    }


    /**
     * Returns the effect format for the given index.
     * 
     * @param index index
     * @return effect format
     */
    @Override
    public final EffectFormatContext getEffectFormat(final int index) {
        return themeCore.getEffectFormat(index);
    }


    /**
     * @return a copy of this theme
     */
    @Override
    public final DrawingMLFormatContext getParentContext() {
        // Each call builds a new DrawingMLTheme through copyTheme, so repeated calls never return
        // the same instance.
        return copyTheme();
    }

    /**
     * @return fill format
     */
    @Override
    public final FillFormatContext getFillFormat(final int index) {
        return themeCore.getFillFormat(index);
    }

    @Override
    public final String getLabel() {
        return name;
    }

    /**
     * @return Returning font scheme
     */
    @Override
    public final DrawingMLCTFontScheme getFontScheme() {
        return themeCore.getFontScheme();
    }

    /**
     * Returns the line format for the given index.
     * 
     * @param index
     *            index
     * @return line format
     */
    @Override
    public final LineFormatContext getLineFormat(final int index) {
        return themeCore.getLineFormat(index);
    }

    @Override
    public final FillFormatContext getFillFormatAt(final int i) {
        return themeCore.getFillFormatAt(i);
    }

    @Override
    public final BlipFormatContext getBlipFormatAt(final int i) {
        return themeCore.getBlipFormatAt(i);
    }


    @Override
    public final String getFormatString(final ThemeFontRef themeFontRef, final String colorTransformSuffix) {
        return themeCore.getFormatString(themeFontRef, colorTransformSuffix);
    }

    @Override
    public final String getFormatStringWithDefault(final ThemeFontRef themeFontRef, final String colorTransformSuffix, final String defaultValue) {
        return themeCore.getFormatStringWithDefault(themeFontRef, colorTransformSuffix, defaultValue);
    }

    /**
     * Size changes are applied to the shared core only; name, extra schemes and the custom lists
     * are untouched.
     */
    @Override
    public final void setSize(final int i, final int s) {
        themeCore.setSize(i, s);
    }

    /**
     * @param scheme
     *            color scheme
     */
    @Override
    public final void setColorScheme(final ColorScheme scheme) {
        // Replaces the core's color scheme only; the ExtraColorScheme entries built at
        // construction keep their own ColorScheme objects.
        themeCore.setColorScheme(scheme);
    }


    private void addExtraColorSchemes(final DrawingMLCTColorSchemeList plExtraClrSchemList) {
        // A style sheet without an extra scheme list adds nothing, leaving the list as it was.
        if (plExtraClrSchemList != null) {

            for (final DrawingMLCTColorSchemeAndMapping eSchemes : plExtraClrSchemList.extraClrSchemes) {
                // - Color Scheme Part
                final ColorScheme scheme = new ColorScheme();
                final DrawingMLCTColorScheme drawingMlClrScheme = eSchemes.clrScheme;
                // Each entry needs clrScheme and all twelve color elements present; any missing
                // one throws NullPointerException and stops the loop, leaving earlier entries
                // already added.
                scheme.setMSOColor(ColorSchemeKey.dk1, ThemeFactory.toColorContext(drawingMlClrScheme.dk1._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.lt1, ThemeFactory.toColorContext(drawingMlClrScheme.lt1._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.dk2, ThemeFactory.toColorContext(drawingMlClrScheme.dk2._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.lt2, ThemeFactory.toColorContext(drawingMlClrScheme.lt2._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.accent1, ThemeFactory.toColorContext(drawingMlClrScheme.accent1._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.accent2, ThemeFactory.toColorContext(drawingMlClrScheme.accent2._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.accent3, ThemeFactory.toColorContext(drawingMlClrScheme.accent3._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.accent4, ThemeFactory.toColorContext(drawingMlClrScheme.accent4._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.accent5, ThemeFactory.toColorContext(drawingMlClrScheme.accent5._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.accent6, ThemeFactory.toColorContext(drawingMlClrScheme.accent6._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.hlink, ThemeFactory.toColorContext(drawingMlClrScheme.hlink._EG_ColorChoice).color);
                scheme.setMSOColor(ColorSchemeKey.folHlink, ThemeFactory.toColorContext(drawingMlClrScheme.folHlink._EG_ColorChoice).color);

                // -Color Mapping Part
                final DrawingMLCTColorMapping drawingmlClrMap = eSchemes.clrMap;
                // The color map is optional: when the entry has none, the ExtraColorScheme is
                // created with a null map instead of an empty one.
                ColorMap clrMap = null;
                if (drawingmlClrMap != null) {
                    clrMap = new ColorMap();
                    // Each of the twelve map slots is set from the name stored in the parsed
                    // element, converted by ColorSchemeKey.fromName.
                    clrMap.setMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(drawingmlClrMap.bg1));
                    clrMap.setMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(drawingmlClrMap.tx1));
                    clrMap.setMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(drawingmlClrMap.bg2));
                    clrMap.setMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(drawingmlClrMap.tx2));
                    clrMap.setMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(drawingmlClrMap.accent1));
                    clrMap.setMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(drawingmlClrMap.accent2));
                    clrMap.setMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(drawingmlClrMap.accent3));
                    clrMap.setMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(drawingmlClrMap.accent4));
                    clrMap.setMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(drawingmlClrMap.accent5));
                    clrMap.setMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(drawingmlClrMap.accent6));
                    clrMap.setMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(drawingmlClrMap.hlink));
                    clrMap.setMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(drawingmlClrMap.folHlink));
                }
                final ExtraColorScheme extSchemes = new ExtraColorScheme(scheme, clrMap);
                // Entries are appended in the order they appear in the parsed list, after any
                // entries already present.
                extraClrSchemeList.add(extSchemes);
            }
        }
    }


    @Override
    public final void setLabel(final String label) {
        name = label;
    }

    /**
     * Sets extra color scheme list. This list has all extra color schemes which are specified in the theme.
     * 
     * @param plList
     *            list of {@link ExtraColorScheme}.
     */
    public final void setExtraColorSchemeList(final List<ExtraColorScheme> plList) {
        // Stores the caller's list itself, so later changes by either side are seen by both; a
        // null list makes a later copyTheme throw NullPointerException in its loop.
        extraClrSchemeList = plList;
    }

    /**
     * Constructor of theme
     */
    public DrawingMLTheme(final DrawingMLCTOfficeStyleSheet instTheme) {
        // With null, only the name, extra-scheme list and copying work; forwarded calls fail
        // because themeCore stays null.
        if (instTheme != null) {
            final DrawingMLThemeCore drawingmlTheme = new DrawingMLThemeCore();
            // The core is filled from the style sheet's themeElements, which must be non-null
            // along with the sheet itself.
            drawingmlTheme.applyColorScheme(instTheme.themeElements.clrScheme);
            drawingmlTheme.applyStyleMatrix(instTheme.themeElements.fmtScheme);
            drawingmlTheme.setFontScheme(instTheme.themeElements.fontScheme);
            // Adds to the list that the field initializer created, before themeCore is assigned;
            // the conversion does not use the core.
            addExtraColorSchemes(instTheme.extraClrSchemeLst);
            themeCore = drawingmlTheme;
            customColorList = instTheme.custClrLst;
            objectStyleDefaults = instTheme.objectDefaults;
        }
    }

    @Override
    public Object clone() {
        // Does not call Object.clone, so no CloneNotSupportedException path exists and the result
        // follows copyTheme's rules for what is shared and what is copied.
        return copyTheme();
    }
}
