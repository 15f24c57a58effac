/*
 * Static helpers used by the conditional-format record readers. Each one reads a fixed layout
 * starting at the reader's current position, advances the reader, and returns a document value.
 * They cover template parameters, formula bytes prefixed by their length, colors (swapping ABGR to
 * ARGB and resolving theme colors to RGB), gradient settings and stops, and conditional format
 * values. Callers must invoke them in the same order as the bytes appear in the record.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ConditionalFormatValue;
import com.tf.cvcalc.doc.Copyable;
import com.tf.cvcalc.doc.CriteriaOptions;
import com.tf.cvcalc.doc.DefaultTemplateParams;
import com.tf.cvcalc.doc.IntHolder;
import com.tf.cvcalc.doc.IntHolderVariant;
import com.tf.cvcalc.doc.LabeledIndex;
import com.tf.cvcalc.filter.util.CVFilterUtils;
import com.tf.spreadsheet.doc.format.NumericFormatSpec;
import com.tf.spreadsheet.doc.format.WeightedEntry;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.Operand;
import com.tf.spreadsheet.filter.biff.BiffReader;

/**
 * 条件付き書式のBIFFレコードを扱う上で便利な関数群です。
 */
public class CVRecordUtil {
    /**
     * Only params[0] is used. For template 5, bit 0 and bit 1 become two flags and bits 8 to 23
     * become a number, so 0x00010203 gives true, true and 258. Templates 8, 15 to 24, 25, 26, 29
     * and 30 keep the low sixteen bits, and every other id gets default params.
     */
    public static final Copyable makeRuleTemplateParams(int templateID, int[] params) {
        Copyable templateParams;
        switch (templateID) {
        case 5:
            templateParams = new CriteriaOptions((params[0] & 0x1) == 1, ((params[0] & 0x2) >> 1) == 1,
                    (params[0] & 0x00FFFF00) >> 8);
            break;
        case 8:
            templateParams = new LabeledIndex(params[0] & 0xFFFF);
            break;
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
            templateParams = new IntHolderVariant(params[0] & 0xFFFF);
            break;
        case 25:
        case 26:
        case 29:
        case 30:
            templateParams = new IntHolder(params[0] & 0xFFFF);
            break;
        default:
            templateParams = new DefaultTemplateParams();
            break;
        }

        return templateParams;
    }

    /**
     * A size of 0 returns null and reads nothing. A negative size, or one larger than the bytes
     * left in the record, throws IllegalStateException. Otherwise the bytes are copied after a
     * two-byte little-endian length, so size 300 gives 0x2C and 0x01 as the first two bytes; the
     * reader advances and the parser's result for that buffer is returned.
     */
    public static final byte[] readFormula(BiffReader reader, int size) {
        byte[] formula = null;
        if (size != 0) {
            if (size < 0 || size > reader.getRecord().length - reader.getPos()) {
                throw new IllegalStateException();
            }
            formula = new byte[size + 2/* +2 for cce */];
            System.arraycopy(reader.getRecord(), reader.getPos(), formula, 2/* skip cce */, size);
            reader.skip(size);

            // set cce.
            formula[0] = (byte) (size & 0xFF);
            formula[1] = (byte) ((size & 0xFF00) >> 8);

            // parse
            formula = reader.getFormulaParser().parseFromRecord(formula, 0, formula.length);
        }
        return formula;
    }

    /**
     * The layout is a short type, an int color, and two doubles for location and value. Type 2
     * colors have their bytes swapped. Type 3 is resolved to RGB using value and becomes type 2,
     * and unlike parseCFColor the value is kept.
     */
    public static final WeightedEntry parseGradientStop(Sheet sheet, BiffReader reader) {
        // [0]2: colordata type
        int type = reader.readShort();

        // [1]4: rgb or index
        int rgb = reader.readInt();
        double location = reader.readDouble();
        double value = reader.readDouble();

        switch (type) {
        case 2:
            rgb = abgr2argb(rgb);
            break;
        case 3:
            // theme color
            rgb = CVFilterUtils.convertThemeColor2Rgb((CVSheet) sheet, rgb, (float) value);
            type = 2;// ARGB
            break;
        default:
            break;
        }

        return new WeightedEntry(new Operand(type, rgb, value), location);
    }

    /**
     * Alpha and green stay in place while the lowest byte and the byte at bits 16 to 23 are
     * swapped; 0x11223344 becomes 0x11443322.
     */
    public static final int abgr2argb(int color) {
        color = (color >> 24 & 0xFF) << 24 | (color >> 8 & 0xFF) << 8 | (color >> 16 & 0xFF) | (color & 0xFF) << 16;
        return color;
    }

    /**
     * The layout is an int type, an int color and a double, sixteen bytes in all. Type 2 is
     * byte-swapped, type 3 is resolved to RGB and turned into type 2 with value 0, and other types
     * are returned as read.
     */
    public static final Operand parseCFColor(CVSheet sheet, BiffReader reader) {

        // [0]4: colordata type
        int type = reader.readInt();

        // [1]4: rgb or index
        int rgb = reader.readInt();

        // [2]8: value
        double value = reader.readDouble();

        switch (type) {
        case 2:
            rgb = abgr2argb(rgb);
            break;
        case 3:
            // theme color
            rgb = CVFilterUtils.convertThemeColor2Rgb(sheet, rgb, (float) value);
            type = 2;// ARGB
            value = 0;
            break;
        default:
            break;
        }

        return new Operand(type, rgb, value);
    }

    /**
     * Enabled is true when bit 0 of the leading int is clear, and five doubles follow. The passed
     * spec is filled, and a new spec holding the same values is returned.
     */
    public static final NumericFormatSpec parseGradient(NumericFormatSpec spec, BiffReader reader) {
        spec.enabled = (reader.readInt() & 1) == 0;
        spec.minValue = reader.readDouble();
        spec.maxValue = reader.readDouble();
        spec.stepValue = reader.readDouble();
        spec.offset = reader.readDouble();
        spec.scale = reader.readDouble();

        return new NumericFormatSpec(spec.enabled, spec.minValue, spec.maxValue, spec.stepValue, spec.offset,
                spec.scale);
    }

    /**
     * The type byte and length short are always read. Type 1 reads a formula when the length is
     * non-zero and a double otherwise. Types 2 and 3 read only a formula of positive length. Types
     * 4 and 5 read an optional formula and then a double. Type 7 must have a formula and throws
     * IllegalStateException when the length is 0. Any other type reads nothing more and yields
     * value 0 with no data.
     */
    public static final ConditionalFormatValue parseCFVO(BiffReader reader) {

        // [0]1: cond type
        int type = reader.readByte();
        int formulaLength = reader.readShort();
        ConditionalFormatValue cvo = null;

        byte[] rawData = null;
        double value = 0;
        switch (type) {
        case 0x01:
            if (formulaLength != 0) {
                rawData = readFormula(reader, formulaLength);
            } else {
                value = reader.readDouble();
            }
            break;

        case 0x02:
        case 0x03:
            if (formulaLength > 0) {
                rawData = readFormula(reader, formulaLength);
            }
            break;

        case 0x04:
        case 0x05:
            if (formulaLength > 0) {
                rawData = readFormula(reader, formulaLength);
            }
            value = reader.readDouble();
            break;

        case 0x07:
            if (formulaLength == 0) {
                throw new IllegalStateException();
            }
            rawData = readFormula(reader, formulaLength);
            break;
        }

        cvo = new ConditionalFormatValue(type, value, rawData);
        return cvo;
    }

    /**
     * The layout is a short type, a short value widened to double, an int color and eight skipped
     * bytes, sixteen bytes in all; no byte swap is applied here.
     */
    public static final Operand parseFullColorExt(BiffReader reader) {
        // [0]2: colordata type
        int type = reader.readShort();
        double value = reader.readShort();

        // [1]4: rgb or index
        int rgb = reader.readInt();

        // unused
        reader.skip(8);

        return new Operand(type, rgb, value);
    }
}
