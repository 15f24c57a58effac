/*
 * Stores and reads text character, paragraph and bullet properties in attribute maps. Each
 * property is kept under one of the private integer keys declared below. Setters box primitives
 * into Integer, Boolean or Float and write them to a MutableAttributeSet. Getters read an
 * AttributeMap and unbox the value, returning a fixed default for each key when nothing is stored.
 * A few getters use getLocalAttribute instead of getAttribute. Some values are derived rather than
 * stored: the effective font size, the font index picked by character type, and the superscript
 * and subscript flags, which setScriptPercent keeps in step with the sign of the percent. The only
 * shared state is a lazily built default text fill, and getAttributeName turns a key back into a
 * readable name.
 */
package com.tf.show.doc.text;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;

/**
 * Text Layout's attributes
 *
 */
public final class TextAttributes {

    /**
     * the default text fill-format 
     * */
    private static FillFormat defaultFillFormat;

    //
    // attribute keys
    //

    private final static int NAME = 120;
    /**
     * Every accessor in this class is tied to its property only through these int values. Each key
     * must stay distinct: getAttributeName switches on them, and Java rejects duplicate case
     * labels. Two keys with the same value would also read and overwrite each other's data. NAME,
     * COMPOSED_TEXT and ELEMENT_NAME have no setter or getter here; they appear only in
     * getAttributeName.
     */
    private final static int COMPOSED_TEXT = 122;
    private final static int ELEMENT_NAME = 200;
    /**
     * EMPTY_ATTRIBUTE sits at 400, above every other key, and is used only to produce a name in
     * getAttributeName.
     */
    private final static int EMPTY_ATTRIBUTE = 400;

    /**
     * SLIDE_INDEX, TEXT_INDEX and OUTLINE_NEW_LINE likewise have no accessors in this class and
     * are named only by getAttributeName.
     */
    private final static int SLIDE_INDEX = 110;
    private final static int TEXT_INDEX = 111;
    private final static int OUTLINE_NEW_LINE = 112;

    /** The font size. */
    private static final int FONT_SIZE = 1;

    /** The ratio the font size is multiplied by when set locally. */
    private static final int SHRINK_FONT_RATIO = 2;

    /** The bold properties of the characters. */
    private static final int IS_BOLD = 3;

    /** The italic properties of the characters. */
    private static final int IS_ITALIC = 4;

    /** The emboss effect of the characters. */
    private static final int IS_EMBOSS = 5;

    /** The shadow effect of the characters. */
    private static final int IS_SHADOW = 6;

    /** The superscript of the characters. */
    private static final int IS_SUPERSCRIPT = 7;

    /** The subscript of the characters. */
    private static final int IS_SUBSCRIPT = 8;

    /** Icon attribute */
    private static final int ICON_ATTRIBUTE = 9;

    /** bidi level */
    private static final int BIDI_LEVEL = 10;

    /** script percent; positive for superscript, negative for subscript. */
    private static final int SCRIPT_PERCENT = 11;

    /** Font indexes per script. */
    private final static int FONT_INDEX_LATIN = 12; // font index latin
    /**
     * getFontIndexByCharType reads this key for character type 1, and also for type 2 when no
     * complex-script index is stored.
     */
    private final static int FONT_INDEX_ASIA = 13; // font index asia
    /**
     * getFontIndexByCharType reads this key first for character type 2.
     */
    private final static int FONT_INDEX_CS = 14; // font index Complex Scrpt

    /** It is the flag to indicate whether this is an icon font. */
    private final static int IS_SYMBOL = 15;
    /** It is icon font. */
    private final static int FONT_SYMBOL = 16;
    /** It is icon font index. */
    private final static int FONT_INDEX_SYMBOL = 17;
    /** The character type selecting which font index is used. */
    private final static int FONT_CHAR_TYPE = 18;
    /** view break */
    private final static int VIEW_BREAK = 19;
    /** dummy bullet index */
    private final static int DUMMY_EX_BULLET_INDEX = 20;
    /**
     * <code>FieldData</code> describing the field.
     * see the doc. of <code>FieldData</code>
     */
    private final static int FIELD_DATA = 21;
    /** language id */
    private final static int LANGUAGE_ID = 22;

    /** alternative language id */
    private final static int ALT_LANGUAGE_ID = 23;
    
    /** Steps by which the font size is raised or lowered; 1000 means unchanged. */
    private static final int FONT_SIZE_LEVEL = 24;
    
    /** The index number of hyperlink. */
    private final static int HYPERLINK_INDEX = 25;
    /** the external hyperlink object being include this element */
    private final static int EXTERNAL_HYPERLINK_OBJECT = 26;
    /* the strike properties of this point. */
    private final static int STRIKE = 27;

    /* the underline properties of this point. */
    private static final int UNDERLINE_TYPE = 28;

    /** the color of the underline. */
    private static final int UNDERLINE_COLOR = 29;

    /** normalize height */
    private static final int NORMALIZE_HEIGHT = 30;

    /** character's capitalization. */
    private static final int CAPITALIZATION = 31;

    /** spacing. */
    private static final int SPACING = 32;

    /** character's kerning */
    private static final int KERNING = 33;

    /** vertical text number */
    private static final int VERTICAL_TEXT_NUMBER = 34;

    /** spelling error flag */
    private static final int IS_SPELLING_ERROR = 35;

    /** dirty bit */
    private static final int DIRTY_BIT = 36;

    /** no proofing */
    private static final int NO_PROOFING = 37;

    /** text fill format */
    private static final int TEXT_FILL_FORMAT = 38;

    /** text outline */
    private static final int TEXT_LINE_FORMAT = 39;

    /** text effect list */
    private static final int TEXT_EFFECT_LIST = 40;

    /** text outer shadow */
    private static final int TEXT_EFFECT_OUTER_SHADOW = 41;

    /** text inner shadow */
    private static final int TEXT_EFFECT_INNER_SHADOW = 42;

    /** text reflection */
    private static final int TEXT_EFFECT_REFLECTION = 43;

    /** text glow */
    private static final int TEXT_EFFECT_GLOW = 44;

    /** east asian line break */
    private static final int EAST_ASIAN_LINE_BREAK = 72;

    /** font alignment */
    private static final int FONT_ALIGNMENT = 73;

    /** hangingPunctuation tag value. */
    private static final int HANGING_PUNCTUATION = 74;
    /** the alignment of this point of line. */
    private static final int ALIGNMENT = 70;
    /** default tab size. */
    private static final int DEFAULT_TAB_SIZE = 71;

    /** latin line break */
    private static final int LATIN_LINE_BREAK = 76;

    /** left margin of the paragraph. */
    private static final int LEFT_MARGIN = 78;

    /** right margin of the paragraph. */
    private static final int RIGHT_MARGIN = 79;

    /** indent of the first line of the paragraph. */
    private static final int INDENT = 75;

    /** indicate the paragraph is the right-to-left text. */
    private static final int RIGHT_TO_LEFT = 80;

    /** line spacing */
    private static final int LINE_SPACING = 81;

    /** space in paragraph above the line. */
    private static final int SPACE_ABOVE = 82;

    /** space in paragraph below the line. */
    private static final int SPACE_BELOW = 83;

    /** defines the position of tabs. */
    private final static int TAB_SET = 84;

    /** text orientation */
    private final static int ORIENTATION = 85;

    //
    // bullet
    //

    /** True if this is bullet of the paragraph. */
    private static final int BULLET_ON = 86;

    /** True if this is number bullet of the paragraph. */
    private static final int BULLET_NUMBER_ON = 87;

    /** True if this is image bullet of the paragraph. */
    private static final int BULLET_IMAGE_ON = 88;

    /** the font index of bullet character of this paragraph. */
    private static final int BULLET_FONT_INDEX = 89;

    /** the bullet character of this paragraph. */
    private static final int BULLET_CHAR = 90;

    /** the color by index of bullet of this paragraph. */
    private static final int BULLET_COLOR_INDEX = 91;

    /** the size of bullet character of this paragraph. */
    private static final int BULLET_SIZE = 92;

    /** whether the font of bullet character of this paragraph is on. */
    private static final int BULLET_FONT_ON = 93;

    /** whether the color of bullet character of this paragraph is on. */
    private static final int BULLET_COLOR_ON = 94;

    /** whether the size of bullet character of this paragraph is on. */
    private static final int BULLET_SIZE_ON = 95;

    /** image bullet index of this paragraph. */
    private static final int BULLET_IMAGE_INDEX = 96;

    /** number bullet kind of this paragraph. */
    private static final int BULLET_NUMBER_KIND = 97;

    /** number bullet char of this paragraph. */
    private static final int BULLET_NUMBER_CHAR = 98;

    /** number bullet start of this paragraph. */
    private static final int BULLET_NUMBER_START = 99;

    /** end paragraph attribute */
    private static final int END_PARA_RPR = 100;

    /** whether the default text style is applied to the text. */
    private static final int APPLY_DEFAULT_TEXT_STYLE = 101;

    /**
     * It returns the bullet character of specified AttibuteSet.
     *
     * @param asIn
     *                the AttributeSet to get the information
     * @return the information of the bullet character or '\u2022'.
     */
    public static int getBulletChar(AttributeMap asIn) {

        // The instanceof test makes a missing key and a value of any other type behave the same:
        // both return the default bullet rather than throwing. setBulletChar always stores an
        // Integer, so its values pass the test.
        Object data = asIn.getAttribute(BULLET_CHAR);
        if (data != null && data instanceof Integer) {
            return ((Integer) data).intValue();
        }
        return (int) '\u2022'; // default
    }

    /**
     * It returns the left margin of paragraph of specified
     * AttibuteSet.
     *
     * @param attrs
     *                the AttributeSet to get the information
     * @return the information of left margin or 0.
     */
    public static int getLeftMargin(AttributeMap attrs) {
        // The value is cast straight to Integer, so only absence maps to 0; any other type under
        // LEFT_MARGIN throws ClassCastException. setLeftMargin stores an Integer, so its values
        // read back unchanged, negatives included.
        Integer margin = (Integer) attrs.getAttribute(LEFT_MARGIN);
        if (margin != null) {
            return margin.intValue();
        }
        return 0;
    }

    /**
     * It returns the indent of the first line of paragraph of
     * specified AttibuteSet.
     *
     * @param attrs
     *                the AttributeSet to get the information
     * @return the information of the indent or 0.
     */
    public static int getIndent(AttributeMap attrs) {
        // Same pattern as the margin: 0 only when INDENT is absent. A value stored by setIndent,
        // including a negative one, is returned as is.
        Integer indent = (Integer) attrs.getAttribute(INDENT);
        if (indent != null) {
            return indent.intValue();
        }
        return 0;
    }

    /**
     * It returns the line spacing of paragraph of specified
     * AttibuteSet.
     *
     * @param attrs
     *                the AttributeSet to get the information
     * @return the information of the line spacing or 0.
     */
    public static int getLineSpacing(AttributeMap attrs) {
        // A stored 0 and an absent key both give 0, so callers cannot tell an explicit zero line
        // spacing from an unset one.
        Integer data = (Integer) attrs.getAttribute(LINE_SPACING);
        if (data != null) {
            return data.intValue();
        }
        return 0;
    }

    /** Returns the locally set field data, or null. */
    public static FieldData getFieldData(AttributeMap as) {
        // Uses getLocalAttribute alone, the same lookup hasFieldData makes. hasFieldData is
        // therefore true exactly when this returns non-null for the same map.
        FieldData result = ((FieldData) as.getLocalAttribute(FIELD_DATA));
        if (result != null) {
            return result;
        }
        return null;
    }

    /** returns true if FIELD_DATA is set... */
    public static boolean hasFieldData(AttributeMap as) {
        return ((FieldData) as.getLocalAttribute(FIELD_DATA)) != null;
    }

    /** Returns the locally set language id, or -1. */
    public static int getLanguageId(AttributeMap as) {
        // -1 marks an unset id. setLanguageId accepts any int, so an explicitly stored -1 looks
        // the same as absence.
        Integer result = (Integer) as.getLocalAttribute(LANGUAGE_ID);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    /** Returns the locally set alternative language id, or -1. */
    public static int getAltLanguageId(AttributeMap as) {
        // Like getLanguageId, this reads the local attribute and uses -1 for absence. The value is
        // written by setAltLanguageId.
        Integer result = (Integer) as.getLocalAttribute(ALT_LANGUAGE_ID);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static void setFontCharType(MutableAttributeSet as, int value) {
        // The stored int chooses which font key getFontIndexByCharType reads. Values other than 1,
        // 2 and 3 are accepted and lead to the latin index.
        as.setAttribute(FONT_CHAR_TYPE, Integer.valueOf(value));
    }

    /**
     * Sets the script percent; positive marks superscript, negative
     * subscript, zero neither.
     */
    public static void setScriptPercent(MutableAttributeSet as, int value) {
        // The percent is written first. Then both flags are rewritten on every call, so
        // IS_SUPERSCRIPT and IS_SUBSCRIPT always follow the sign of the last value set here. For
        // example, 33 sets superscript true and subscript false, -25 does the reverse, and 0
        // clears both. isSuperscript and isSubscript read these flags, not the percent.
        as.setAttribute(SCRIPT_PERCENT, Integer.valueOf(value));
        if (value > 0) {
            setSuperscript(as, true);
            setSubscript(as, false);
        } else {
            setSuperscript(as, false);
            if (value < 0) {
                setSubscript(as, true);
            } else {
                setSubscript(as, false);
            }
        }
    }

    /** Returns the locally set bidi level, or 0. */
    public static int getBidiLevel(AttributeMap as) {
        // The bidi level is read as a local attribute only, with 0 when absent. This class has no
        // setter for BIDI_LEVEL.
        Integer result = (Integer) as
                .getLocalAttribute(BIDI_LEVEL);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    /** indicate whether right to left or left to right. */
    public static int getRightToLeft(AttributeMap as) {
        // Unlike the bidi level, this uses getAttribute. The direction is an int, not a boolean: 0
        // when unset, otherwise whatever setRightToLeft stored.
        Integer result = (Integer) as
                .getAttribute(RIGHT_TO_LEFT);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    /**
     * Size of font, scaled by the local SHRINK_FONT_RATIO if set, otherwise
     * stepped by FONT_SIZE_LEVEL. 50 if no font size is set.
     */
    public static float getEffectiveFontSize(AttributeMap as) {
        // FONT_SIZE must hold a Float, which setFontSize stores. When it is absent, neither the
        // level nor the ratio is read, and the method falls through to return 50.
        Float fontSize = (Float) as.getAttribute(FONT_SIZE);
        if (fontSize != null) {
            float size = fontSize.floatValue();
            // 1000 is the no-change level. It is used both when FONT_SIZE_LEVEL is unset and when
            // 1000 is stored explicitly.
            int level = 1000;
            Integer fsl = (Integer) as
                    .getAttribute(FONT_SIZE_LEVEL);
            if (fsl != null) {
                level = fsl.intValue();
            }
            // The ratio is looked up with getLocalAttribute, while size and level use
            // getAttribute. -1 is the sentinel for no ratio, so a stored ratio of exactly -1
            // counts as unset, and any other stored value must be a Float.
            Object shrinkRatio = as
                    .getLocalAttribute(SHRINK_FONT_RATIO);
            float srRatio = -1;
            if (shrinkRatio != null) {
                srRatio = ((Float) shrinkRatio).floatValue();
            }
            // A ratio takes priority over any level. For example, size 20 with ratio 0.8 returns
            // 16 even when FONT_SIZE_LEVEL is also set.
            if (srRatio != -1) {
                return size * srRatio;
            }
            if (level == 1000) {
                return size;
            }
            // Any level other than 1000 steps the size abs(level) times, upward for positive and
            // downward for negative. The count is the level itself, not its distance from 1000.
            // For example, level 2 on size 18 adds 2 (to 20) and then 4 (to 24). Level -1 on size
            // 10 subtracts 2, giving 8.
            int times = Math.abs(level);
            for (int i = 0; i < times; ++i) {
                if (level > 0) { // increase

                    // The step depends on the current size and is chosen again on each pass: 1
                    // below 10, 2 below 20, 4 below 48, 6 below 96, else 10. Growth stops once the
                    // size reaches 400, but the last step can pass it; for example, 398 becomes
                    // 408.
                    if (!(size >= 400)) {
                        if (size < 10) {
                            size += 1;
                        } else if (size < 20) {
                            size += 2;
                        } else if (size < 48) {
                            size += 4;
                        } else if (size < 96) {
                            size += 6;
                        } else {
                            size += 10;
                        }
                    }
                } else if (level < 0) { // reduce

                    // Shrinking uses the same size bands in reverse and stops once the size is at
                    // most 1. Sizes under 10 lose 1 per step, so 1.5 can reach 0.5 but goes no
                    // lower.
                    if (!(size <= 1)) {
                        if (size < 10) {
                            size -= 1;
                        } else if (size < 20) {
                            size -= 2;
                        } else if (size < 48) {
                            size -= 4;
                        } else if (size < 96) {
                            size -= 6;
                        } else {
                            size -= 10;
                        }
                    }
                }
            }
            return size;
        }
        // This fallback is returned as is, without any level or ratio applied.
        return 50;
    }

    public static void setViewBreak(MutableAttributeSet as, int value) {
        as.setAttribute(VIEW_BREAK, Integer.valueOf(value));
    }

    public static void setBulletFontIndex(MutableAttributeSet as, int value) {
        as.setAttribute(BULLET_FONT_INDEX, Integer.valueOf(value));
    }

    public static void setBulletSize(MutableAttributeSet as, int value) {
        // A negative size is replaced by 100, the same value getBulletSize returns when nothing is
        // stored. Zero and larger values are stored unchanged.
        if (value < 0) {
            value = 100;
        }
        as.setAttribute(BULLET_SIZE, Integer.valueOf(value));
    }

    public static void setBulletChar(MutableAttributeSet as, int value) {
        as.setAttribute(BULLET_CHAR, Integer.valueOf(value));
    }

    public static void setFontAlignment(MutableAttributeSet as, int value) {
        as.setAttribute(FONT_ALIGNMENT, Integer.valueOf(value));
    }

    public static int getScriptPercent(AttributeMap as) {
        // Reads the raw percent stored by setScriptPercent, with 0 when absent. The superscript
        // and subscript flags are not consulted.
        Integer result = (Integer) as
                .getAttribute(SCRIPT_PERCENT);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    public static void setIndent(MutableAttributeSet as, int value) {
        as.setAttribute(INDENT, Integer.valueOf(value));
    }

    public static void setLineSpacing(MutableAttributeSet as, int value) {
        as.setAttribute(LINE_SPACING, Integer.valueOf(value));
    }

    public static void setSpaceAbove(MutableAttributeSet as, int value) {
        as.setAttribute(SPACE_ABOVE, Integer.valueOf(value));
    }

    public static void setSpaceBelow(MutableAttributeSet as, int value) {
        as.setAttribute(SPACE_BELOW, Integer.valueOf(value));
    }

    public static void setAlignment(MutableAttributeSet as, int value) {
        as.setAttribute(ALIGNMENT, Integer.valueOf(value));
    }

    public static void setDefaultTabSize(MutableAttributeSet as, int value) {
        as.setAttribute(DEFAULT_TAB_SIZE, Integer.valueOf(value));
    }

    public static void setFontIndexLatin(MutableAttributeSet as, int value) {
        // A negative index is ignored and leaves any earlier value in place. So -1 from
        // getFontIndexLatin cannot come from a value written through this setter. The asia,
        // complex-script and symbol setters follow the same rule.
        if (value >= 0) {
            as.setAttribute(FONT_INDEX_LATIN, Integer.valueOf(value));
        }
    }

    /**
     * -1 means no image bullet index is stored. The value comes from setBulletImageIndex.
     */
    public static int getBulletImageIndex(AttributeMap as) {
        Integer result = (Integer) as
                .getAttribute(BULLET_IMAGE_INDEX);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    /**
     * -1 means no number kind is stored. Any int from setBulletNumberKind is returned as is.
     */
    public static int getBulletNumberKind(AttributeMap as) {
        Integer result = (Integer) as
                .getAttribute(BULLET_NUMBER_KIND);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getBulletNumberStart(AttributeMap as) {
        // Numbering starts at 1 when BULLET_NUMBER_START is absent or holds something other than
        // an Integer.
        Object data = as.getAttribute(BULLET_NUMBER_START);
        if (data != null && data instanceof Integer) {
            return ((Integer) data).intValue();
        }
        return 1;
    }

    public static int getBulletFontIndex(AttributeMap as) {
        // 0 is returned both for a missing key and for a non-Integer value.
        Object data = as.getAttribute(BULLET_FONT_INDEX);
        if (data != null && data instanceof Integer) {
            return ((Integer) data).intValue();
        }
        return 0;
    }

    public static MSOColor getBulletColor(AttributeMap as) {
        // BULLET_COLOR_INDEX holds an MSOColor, as setBulletColor stores, and null is returned
        // when it is absent or of another type.
        Object data = as.getAttribute(BULLET_COLOR_INDEX);
        if (data != null && data instanceof MSOColor) {
            return ((MSOColor) data);
        }
        return null;
    }

    public static int getBulletSize(AttributeMap as) {
        // 100 when nothing valid is stored. setBulletSize also maps negative input to 100, so a
        // negative size is never returned for values stored through it.
        Object data = as.getAttribute(BULLET_SIZE);
        if (data != null && data instanceof Integer) {
            return ((Integer) data).intValue();
        }
        return 100;
    }

    public static void setUnderlineType(MutableAttributeSet as, int value) {
        as.setAttribute(UNDERLINE_TYPE, Integer.valueOf(value));
    }

    public static void setCapitalization(MutableAttributeSet as, int value) {
        as.setAttribute(CAPITALIZATION, Integer.valueOf(value));
    }

    public static void setSpacing(MutableAttributeSet as, int value) {
        as.setAttribute(SPACING, Integer.valueOf(value));
    }

    public static void setKerning(MutableAttributeSet as, int value) {
        as.setAttribute(KERNING, Integer.valueOf(value));
    }

    public static void setFontSize(MutableAttributeSet as, float value) {
        // The size is boxed as a Float because getEffectiveFontSize casts FONT_SIZE to Float. A
        // size stored under that key by any other route must use the same type.
        as.setAttribute(FONT_SIZE, new Float(value));
    }

    public static void setAltLanguageId(MutableAttributeSet as, int value) {
        as.setAttribute(ALT_LANGUAGE_ID, Integer.valueOf(value));
    }

    /** Returns the name of the given attribute key, or an empty string. */
    public static String getAttributeName(int nAttribute) {
        // The result starts empty and stays empty for any key without a case, such as
        // APPLY_DEFAULT_TEXT_STYLE or any int that is not a key.
        String attributeName = "";

        // Case order does not matter, since each label is a distinct constant. The trailing
        // numeric comments repeat the key values and need updating whenever a key changes.
        switch (nAttribute) {
        case NAME:
            attributeName = "NameAttribute";
            break;
		case ELEMENT_NAME:
			attributeName = "ElementNameAttribute";
			break;

        case FONT_SIZE: // 1
            attributeName = "FontSize";
            break;

        case SHRINK_FONT_RATIO: // 2
            attributeName = "ShrinkFontRatio";
            break;

        case IS_BOLD: // 3
            attributeName = "Bold";
            break;

        case IS_ITALIC: // 4
            attributeName = "Italic";
            break;

        case IS_EMBOSS: // 5
            attributeName = "Emboss";
            break;

        case IS_SHADOW: // 6
            attributeName = "Shadow";
            break;

        case IS_SUPERSCRIPT: // 7
            attributeName = "Superscript";
            break;

        case IS_SUBSCRIPT: // 8
            attributeName = "Subscript";
            break;

        case ICON_ATTRIBUTE: // 9
            attributeName = "IconAttribute";
            break;

        case BIDI_LEVEL: // 10
            attributeName = "BidiLevel";
            break;

        case SCRIPT_PERCENT: // 11
            attributeName = "ScriptPercent";
            break;

        case FONT_INDEX_LATIN: // 12
            attributeName = "FontIndexLatin";
            break;

        case FONT_INDEX_ASIA: // 13
            attributeName = "FontIndexAsia";
            break;

        case FONT_INDEX_CS: // 14
            attributeName = "FontIndexCs";
            break;

        case IS_SYMBOL: // 15
            attributeName = "IsSymbol";
            break;

        case FONT_SYMBOL: // 16
            attributeName = "FontSymbol";
            break;

        case FONT_INDEX_SYMBOL: // 17
            attributeName = "FontIndexSymbol";
            break;

        case FONT_CHAR_TYPE: // 18
            attributeName = "FontCharType";
            break;

        case VIEW_BREAK: // 19
            attributeName = "ViewBreak";
            break;

        case DUMMY_EX_BULLET_INDEX: // 20
            attributeName = "DummyExBulletIndex";
            break;

        case FIELD_DATA: // 21
            attributeName = "FieldData";
            break;

        case LANGUAGE_ID: // 22
            attributeName = "LanguageID";
            break;

        case ALT_LANGUAGE_ID: // 23
            attributeName = "AltLanguageID";
            break;

        case FONT_SIZE_LEVEL:
            attributeName = "FontSizeLevel";
            break;

        case HYPERLINK_INDEX:
            attributeName = "HyperlinkIndex";
            break;

        case EXTERNAL_HYPERLINK_OBJECT:
            attributeName = "ExternalHyperlinkObject";
            break;

        case STRIKE: // 27
            attributeName = "Strike";
            break;

        case UNDERLINE_TYPE: // 28
            attributeName = "UnderlineType";
            break;

        case UNDERLINE_COLOR: // 29
            attributeName = "UnderlineColor";
            break;

        case NORMALIZE_HEIGHT: // 30
            attributeName = "NormalizeHeight";
            break;

        case CAPITALIZATION: // 31
            attributeName = "Capitalization";
            break;

        case SPACING: // 32
            attributeName = "Spacing";
            break;

        case KERNING: // 33
            attributeName = "Kerning";
            break;

        case VERTICAL_TEXT_NUMBER: // 34
            attributeName = "VerticalTextNumber";
            break;

        case IS_SPELLING_ERROR: // 35
            attributeName = "SpellingError";
            break;

        case DIRTY_BIT: // 36
            attributeName = "Dirty";
            break;

        case NO_PROOFING: // 37
            attributeName = "NoProofing";
            break;

        case TEXT_FILL_FORMAT: // 38
            attributeName = "TextFillFormat";
            break;

        case TEXT_LINE_FORMAT: // 39
            attributeName = "TextLineFormat";
            break;

        case TEXT_EFFECT_LIST: // 40
            attributeName = "TextEffectList";
            break;

        case TEXT_EFFECT_OUTER_SHADOW: // 41
            attributeName = "TextEffectOuterShadow";
            break;

        case TEXT_EFFECT_INNER_SHADOW: // 42
            attributeName = "TextEffectInnerShadow";
            break;

        case TEXT_EFFECT_REFLECTION: // 43
            attributeName = "TextEffectReflection";
            break;

        case TEXT_EFFECT_GLOW: // 44
            attributeName = "TextEffectGlow";
            break;

        case EMPTY_ATTRIBUTE:
            attributeName = "EMPTYATTRIBUTE";
            break;

        case EAST_ASIAN_LINE_BREAK: // 72
            attributeName = "EastAsianLineBreak";
            break;

        case FONT_ALIGNMENT: // 73
            attributeName = "FontAlignment";
            break;

        case HANGING_PUNCTUATION: // 74
            attributeName = "HangingPunctuation";
            break;

        case ALIGNMENT: // 70
            attributeName = "Alignment";
            break;

        case DEFAULT_TAB_SIZE: // 71
            attributeName = "DefaultTabSize";
            break;

        case LATIN_LINE_BREAK: // 76
            attributeName = "LatinLineBreak";
            break;

        case INDENT: // 75
            attributeName = "Indent";
            break;


        case LEFT_MARGIN: // 78
            attributeName = "LeftMargin";
            break;

        case RIGHT_TO_LEFT: // 80
            attributeName = "RightToLeft";
            break;

        case RIGHT_MARGIN: // 79
            attributeName = "RightMargin";
            break;

        case LINE_SPACING: // 81
            attributeName = "LineSpacing";
            break;

        case SPACE_ABOVE: // 82
            attributeName = "SpaceAbove";
            break;

        case SPACE_BELOW: // 83
            attributeName = "SpaceBelow";
            break;

        case TAB_SET: // 84
            attributeName = "TabSet";
            break;

        case ORIENTATION: // 85
            attributeName = "Orientation";
            break;

        case BULLET_ON: // 86
            attributeName = "BulletOn";
            break;

        case BULLET_NUMBER_ON: // 87
            attributeName = "BulletNumberOn";
            break;

        case BULLET_IMAGE_ON: // 88
            attributeName = "BulletImageOn";
            break;

        case BULLET_FONT_INDEX: // 89
            attributeName = "BulletFontIndex";
            break;

        case BULLET_CHAR: // 90
            attributeName = "BulletChar";
            break;

        case BULLET_COLOR_INDEX: // 91
            attributeName = "BulletColorIndex";
            break;

        case BULLET_SIZE: // 92
            attributeName = "BulletSize";
            break;

        case BULLET_FONT_ON: // 93
            attributeName = "BulletFontOn";
            break;

        case BULLET_COLOR_ON: // 94
            attributeName = "BulletColorOn";
            break;

        case BULLET_SIZE_ON: // 95
            attributeName = "BulletSizeOn";
            break;

        case BULLET_IMAGE_INDEX: // 96
            attributeName = "BulletImageIndex";
            break;

        case BULLET_NUMBER_KIND: // 97
            attributeName = "BulletNumberKind";
            break;

        case BULLET_NUMBER_CHAR: // 98
            attributeName = "BulletNumberChar";
            break;

        case BULLET_NUMBER_START: // 99
            attributeName = "BulletNumberStart";
            break;

        case END_PARA_RPR:
            attributeName = "EndParaRPr";
            break;

        case SLIDE_INDEX:
            attributeName = "SlideIndex";
            break;

        case TEXT_INDEX:
            attributeName = "TextIndex";
            break;

        case OUTLINE_NEW_LINE:
            attributeName = "OutlineNewLine";
            break;

        case COMPOSED_TEXT:
            attributeName = "ComposedTextAttribute";
            break;
        }

        return attributeName;
    }

    public static void setItalic(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_ITALIC, Boolean.valueOf(v));
    }

    public static void setBulletOn(MutableAttributeSet as, boolean v) {
        as.setAttribute(BULLET_ON, Boolean.valueOf(v));
    }

    public static void setBulletImageIndex(MutableAttributeSet as, int v) {
        as.setAttribute(BULLET_IMAGE_INDEX, Integer.valueOf(v));
    }

    public static void setBulletNumberKind(MutableAttributeSet as, int v) {
        as.setAttribute(BULLET_NUMBER_KIND, Integer.valueOf(v));
    }

    public static void setBulletNumberStart(MutableAttributeSet as, int v) {
        as.setAttribute(BULLET_NUMBER_START, Integer.valueOf(v));
    }

    public static void setBulletFontOn(MutableAttributeSet as, boolean v) {
        as.setAttribute(BULLET_FONT_ON, Boolean.valueOf(v));
    }

    public static void setBulletColorOn(MutableAttributeSet as, boolean v) {
        as.setAttribute(BULLET_COLOR_ON, Boolean.valueOf(v));
    }

    public static void setBulletSizeOn(MutableAttributeSet as, boolean v) {
        as.setAttribute(BULLET_SIZE_ON, Boolean.valueOf(v));
    }

    public static void setHangingPunctuation(MutableAttributeSet as, boolean v) {
        as.setAttribute(HANGING_PUNCTUATION, Boolean.valueOf(v));
    }

    public static void setLeftMargin(MutableAttributeSet as, int v) {
        as.setAttribute(LEFT_MARGIN, Integer.valueOf(v));
    }

    public static void setEastAsianLineBreak(MutableAttributeSet as, boolean v) {
        as.setAttribute(EAST_ASIAN_LINE_BREAK, Boolean.valueOf(v));
    }

    public static void setLatinLineBreak(MutableAttributeSet as, boolean v) {
        as.setAttribute(LATIN_LINE_BREAK, Boolean.valueOf(v));
    }

    public static void setSpellingError(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_SPELLING_ERROR, Boolean.valueOf(v));
    }

    public static void setDirty(MutableAttributeSet as, boolean v) {
        as.setAttribute(DIRTY_BIT, Boolean.valueOf(v));
    }

    public static void setNoProofing(MutableAttributeSet as, boolean v) {
        as.setAttribute(NO_PROOFING, Boolean.valueOf(v));
    }

    public static void setApplyDefaultTextStyle(MutableAttributeSet as, boolean v) {
        as.setAttribute(APPLY_DEFAULT_TEXT_STYLE, Boolean.valueOf(v));
    }

    /**
     * This setter is private and is called only from setScriptPercent, which keeps it consistent
     * with the stored percent.
     */
    private static void setSuperscript(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_SUPERSCRIPT, Boolean.valueOf(v));
    }

    private static void setSubscript(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_SUBSCRIPT, Boolean.valueOf(v));
    }

    public static void setFontIndexAsia(MutableAttributeSet as, int value) {
        // Same rule as setFontIndexLatin: negative values are dropped, so the index previously
        // stored for this script stays.
        if (value >= 0) {
            as.setAttribute(FONT_INDEX_ASIA, Integer.valueOf(value));
        }
    }

    public static void setFontIndexCs(MutableAttributeSet as, int value) {
        if (value >= 0) {
            as.setAttribute(FONT_INDEX_CS, Integer.valueOf(value));
        }
    }

    public static void setFontIndexSymbol(MutableAttributeSet as, int value) {
        if (value >= 0) {
            as.setAttribute(FONT_INDEX_SYMBOL, Integer.valueOf(value));
        }
    }

    public static void setHyperlinkIndex(MutableAttributeSet as, int v) {
        as.setAttribute(HYPERLINK_INDEX, Integer.valueOf(v));
    }

    public static void setDummyExBulletIndex(MutableAttributeSet as, int v) {
        as.setAttribute(DUMMY_EX_BULLET_INDEX, Integer.valueOf(v));
    }

    /**
     * Strike is an int style, not a boolean. getStrike returns 0 when it is unset.
     */
    public static void setStrike(MutableAttributeSet as, int v) {
        as.setAttribute(STRIKE, Integer.valueOf(v));
    }

    public static void setLanguageId(MutableAttributeSet as, int v) {
        as.setAttribute(LANGUAGE_ID, Integer.valueOf(v));
    }

    public static void setUnderlineColor(MutableAttributeSet as, MSOColor v) {
        // The color object is stored as given. getUnderlineColor supplies its own fallback only
        // when the key is absent.
        as.setAttribute(UNDERLINE_COLOR, v);
    }

    public static void setRightToLeft(MutableAttributeSet as, int v) {
        as.setAttribute(RIGHT_TO_LEFT, Integer.valueOf(v));
    }

    public static boolean isEmboss(AttributeMap as) {
        // This and the other boolean getters here return false for an unset key, except
        // isLatinLineBreak, which defaults to true. Each casts the value to Boolean, so a
        // non-Boolean value under the key throws ClassCastException.
        Boolean result = (Boolean) as.getAttribute(IS_EMBOSS);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isShadow(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(IS_SHADOW);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static void setBulletNumberOn(MutableAttributeSet as, boolean v) {
        as.setAttribute(BULLET_NUMBER_ON, Boolean.valueOf(v));
    }

    public static void setBulletImageOn(MutableAttributeSet as, boolean v) {
        as.setAttribute(BULLET_IMAGE_ON, Boolean.valueOf(v));
    }

    public static void setVerticalTextNumber(MutableAttributeSet as, boolean v) {
        as.setAttribute(VERTICAL_TEXT_NUMBER, Boolean.valueOf(v));
    }

    public static boolean isBold(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(IS_BOLD);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isItalic(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(IS_ITALIC);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isSuperscript(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(IS_SUPERSCRIPT);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isSubscript(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(IS_SUBSCRIPT);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static void setNormalizeHeight(MutableAttributeSet as, boolean v) {
        as.setAttribute(NORMALIZE_HEIGHT, Boolean.valueOf(v));
    }

    public static boolean isBulletOn(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(BULLET_ON);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isBulletNumberOn(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(BULLET_NUMBER_ON);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isBulletImageOn(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(BULLET_IMAGE_ON);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isVerticalTextNumber(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(VERTICAL_TEXT_NUMBER);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isBulletFontOn(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(BULLET_FONT_ON);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isBulletColorOn(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(BULLET_COLOR_ON);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static boolean isBulletSizeOn(AttributeMap as) {
        Boolean result = (Boolean) as.getAttribute(BULLET_SIZE_ON);
        if (result != null) {
            return result.booleanValue();
        }
        return false;
    }

    public static void setTextFillFormat(MutableAttributeSet as, FillFormat value) {
        // The stored object is what getTextFillFormat returns. Only when the key is absent does
        // that getter substitute the shared default.
        as.setAttribute(TEXT_FILL_FORMAT, value);
    }

    public static void setShadow(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_SHADOW, Boolean.valueOf(v));
    }

    public static void setBold(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_BOLD, Boolean.valueOf(v));
    }

    public static void setTextEffectGlow(MutableAttributeSet as, GlowFormat v) {
        as.setAttribute(TEXT_EFFECT_GLOW, v);
    }

    public static boolean isValidSubPercent(int val) {
        // The bounds are inclusive: 0 and 50 pass, while -1 and 51 fail. The check touches no
        // attribute map.
        if((val < 0) || (val > 50)) {
            return false;
        }
        return true;
    }

    public static void setTextInnerShadow(MutableAttributeSet as,
            InnerShadowFormat value) {
        as.setAttribute(TEXT_EFFECT_INNER_SHADOW, value);
    }

    public static void setTextLineFormat(MutableAttributeSet as,
            LineFormat value) {
        as.setAttribute(TEXT_LINE_FORMAT, value);
    }

    public static void setBulletColor(MutableAttributeSet as, MSOColor v) {
        as.setAttribute(BULLET_COLOR_INDEX, v);
    }

    public static void setTextOuterShadow(MutableAttributeSet as,
            OuterShadowFormat value) {
        as.setAttribute(TEXT_EFFECT_OUTER_SHADOW, value);
    }

    public static void setTextReflection(MutableAttributeSet as,
            ReflectionFormat v) {
        as.setAttribute(TEXT_EFFECT_REFLECTION, v);
    }

    public static void setFieldData(MutableAttributeSet as, FieldData FieldData) {
        as.setAttribute(FIELD_DATA, FieldData);
    }

    public static void setTabSet(MutableAttributeSet as, TabSet ts) {
        as.setAttribute(TAB_SET, ts);
    }

    public static void setEmboss(MutableAttributeSet as, boolean v) {
        as.setAttribute(IS_EMBOSS, Boolean.valueOf(v));
    }

    public static boolean isValidPercent(int val) {
        // The range is inclusive: 70 and 100 pass, while 69 and 101 fail. Nothing is read from or
        // written to a map.
        if (val < 70 || val > 100) {
            return false;
        }
        return true;
    }

    public static int getSpaceAbove(AttributeMap as) {
        // 0 is returned when SPACE_ABOVE is absent, the same value setSpaceAbove would store for
        // an explicit zero.
        Integer result = (Integer) as.getAttribute(SPACE_ABOVE);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    public static int getSpaceBelow(AttributeMap as) {
        Integer result = (Integer) as.getAttribute(SPACE_BELOW);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    public static int getAlignment(AttributeMap as) {
        // 0 is returned both for an unset alignment and for an explicit 0 from setAlignment.
        Integer result = (Integer) as.getAttribute(ALIGNMENT);
        if (result != null) {
            return result.intValue();
        }
        return 0;
    }

    public static TabSet getTabSet(AttributeMap as) {
        // There is no default tab set, so callers get null when TAB_SET is absent and must handle
        // it.
        return (TabSet) as.getAttribute(TAB_SET);
    }

    public static int getDefaultTabSize(AttributeMap as) {
        // -1 stands for no default tab size. setDefaultTabSize stores any int, including -1.
        Integer result = (Integer) as.getAttribute(DEFAULT_TAB_SIZE);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getFontIndexLatin(AttributeMap as) {
        // -1 means no latin index is stored. getFontIndexByCharType returns this value for unset
        // or unknown character types.
        Integer result = (Integer) as.getAttribute(FONT_INDEX_LATIN);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getFontIndexAsia(AttributeMap as) {
        Integer result = (Integer) as.getAttribute(FONT_INDEX_ASIA);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getFontIndexCs(AttributeMap as) {
        Integer result = (Integer) as.getAttribute(FONT_INDEX_CS);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getFontIndexSymbol(AttributeMap as) {
        Integer result = (Integer) as.getAttribute(FONT_INDEX_SYMBOL);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getHyperlinkIndex(AttributeMap as) {
        // -1 means the text carries no hyperlink index. Any int from setHyperlinkIndex, including
        // -1, is returned as is.
        Integer result = (Integer) as.getAttribute(HYPERLINK_INDEX);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    /**
     * Returns the font index for the FONT_CHAR_TYPE: 1 asia, 2 complex
     * (falling back to asia), 3 symbol, otherwise latin.
     */
    public static int getFontIndexByCharType(AttributeMap as) {
        // An unset character type, and any value other than 1, 2 or 3, falls through to the latin
        // index. Types 1 and 3 do not fall back and return -1 when their own index is unset. For
        // type 2 with asia index 4 stored and no complex-script index, the result is 4; with both
        // unset, it is -1.
        Integer result = (Integer) as.getAttribute(FONT_CHAR_TYPE);
        if (result != null) {
            switch (result.intValue()) {
            case 1:
                return getFontIndexAsia(as);
            case 2:
                int ff = getFontIndexCs(as);
                if (ff == -1) { // if it's complex font family is not set
                    ff = getFontIndexAsia(as);
                }
                return ff;
            case 3:
                return getFontIndexSymbol(as);
            }
        }
        return getFontIndexLatin(as);
    }

    public static int getDummyExBulletIndex(AttributeMap as) {
        // -1 is returned when DUMMY_EX_BULLET_INDEX is absent. The value comes from
        // setDummyExBulletIndex unchanged.
        Integer result = (Integer) as.getAttribute(DUMMY_EX_BULLET_INDEX);
        if (result != null) {
            return result.intValue();
        }
        return -1;
    }

    public static int getStrike(AttributeMap as) {
        // The value is cast to Integer only after the null check, so an absent key gives 0 and any
        // non-Integer value throws. getUnderlineType and getCapitalization follow the same
        // pattern.
        Object value = as.getAttribute(STRIKE);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public static int getUnderlineType(AttributeMap as) {
        Object value = as.getAttribute(UNDERLINE_TYPE);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public static MSOColor getUnderlineColor(AttributeMap as) {
        // When no color is stored, a new MSOColor is built on every call, unlike the text fill
        // default, which is one shared object.
        MSOColor color = (MSOColor) as.getAttribute(UNDERLINE_COLOR);
        if (color != null) {
            return color;
        }
        return new MSOColor(0); // black
    }

    public static int getCapitalization(AttributeMap as) {
        Object value = as.getAttribute(CAPITALIZATION);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public static boolean isLatinLineBreak(AttributeMap as) {
        // This is the one boolean getter here that defaults to true when its key is absent.
        Boolean result = (Boolean) as.getAttribute(LATIN_LINE_BREAK);
        if (result != null) {
            return result.booleanValue();
        }
        return true;
    }

    /** the text fill-format, or the shared default one */
    public static FillFormat getTextFillFormat(AttributeMap fa) {
        // When no fill is stored, every caller receives the same FillFormat object, colored
        // MSOColor.WHITE. Changing that returned object changes the fallback seen by all later
        // callers.
        FillFormat result = (FillFormat) fa
                .getAttribute(TEXT_FILL_FORMAT);
        if (result == null) {
            // The default is built on the first call that finds no stored fill, and is kept in the
            // static field from then on.
            if (defaultFillFormat == null) {
                defaultFillFormat = new FillFormat();
                defaultFillFormat.setColor(MSOColor.WHITE);
            }
            result = defaultFillFormat;
        }
        return result;
    }

    /** the text-line-format */
    public static LineFormat getTextLineFormat(AttributeMap fa) {
        // No default applies here, so callers get null when TEXT_LINE_FORMAT is absent.
        return (LineFormat) fa.getAttribute(TEXT_LINE_FORMAT);
    }

    /** the outer shadow */
    public static OuterShadowFormat getTextOuterShadow(AttributeMap fa) {
        // The instanceof test returns null both for an absent key and for a value of another type,
        // rather than throwing.
        Object value = fa.getAttribute(TEXT_EFFECT_OUTER_SHADOW);
        if (value instanceof OuterShadowFormat) {
            return (OuterShadowFormat) value;
        }

        return null;
    }
}
