package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

import com.tf.spreadsheet.doc.util.CloneableBase;

/**
 * A differential format (a DXF, as conditional formats carry it): only the properties it sets,
 * each an item keyed by its kind. Kinds: 0 fill pattern, 1 pattern colour, 2 background colour,
 * 3 gradient fill, 4 gradient stops, 5 font colour, 6 top, 7 bottom, 8 left and 9 right border
 * (style and colour), 24 font name, 25 weight, 26 underline, 27 escapement, 28 italic,
 * 29 strike-through, 36 font size, 37 font scheme, 38 number format text, 41 number format
 * index, 43 protection; the others are alignment flags. A second gradient fill is kept apart as
 * the extra item.
 */
public final class DifferentialCellFormat extends CloneableBase {

    private final List<FormatItem> items = new ArrayList<FormatItem>();
    private FormatItem extraItem;

    /** Adds the item, replacing one of the same kind. */
    public void add(FormatItem item) {
        setItem(item);
    }

    public void addItem(FormatItem item) {
        setItem(item);
    }

    public void setItem(FormatItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).kind == item.kind) {
                items.set(i, item);
                return;
            }
        }
        items.add(item);
    }

    public void addExtraItem(FormatItem item) {
        extraItem = item;
    }

    public void setSecondaryItem(FormatItem item) {
        extraItem = item;
    }

    /** The item of the kind, or null. */
    public FormatItem getItem(byte kind) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).kind == kind) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Sets the properties this format carries on the cell format and its font, except those an
     * earlier format already set in this merge (state).
     */
    public void applyTo(CellFormat format, CellFont font, FormatMergeState state) {
        for (int i = 0; i < items.size(); i++) {
            FormatItem item = items.get(i);
            if (!state.claim(item.kind)) {
                continue;
            }
            switch (item.kind) {
                case 0:
                    format.reserved2 = ((ByteFormat) item).extra;
                    break;
                case 1:
                    format.reserved3 = (byte) ((RangeFormat) item).range.arg;
                    break;
                case 2:
                    format.reserved = (byte) ((RangeFormat) item).range.arg;
                    break;
                case 3:
                    format.fill = ((FillFormatItem) item).fill;
                    break;
                case 5:
                    font.color = (byte) ((RangeFormat) item).range.arg;
                    break;
                case 6:
                    format.leftBorder = ((ShadedFormat) item).extra;
                    format.leftBorderColor = (byte) ((ShadedFormat) item).range.arg;
                    break;
                case 7:
                    format.rightBorder = ((ShadedFormat) item).extra;
                    format.rightBorderColor = (byte) ((ShadedFormat) item).range.arg;
                    break;
                case 8:
                    format.topBorder = ((ShadedFormat) item).extra;
                    format.topBorderColor = (byte) ((ShadedFormat) item).range.arg;
                    break;
                case 9:
                    format.bottomBorder = ((ShadedFormat) item).extra;
                    format.bottomBorderColor = (byte) ((ShadedFormat) item).range.arg;
                    break;
                case 24:
                    font.setName(((StringFormatItem) item).value);
                    break;
                case 25:
                    font.setBold(((ShortFormatItem) item).value >= 700);
                    break;
                case 26:
                    font.setUnderline((byte) ((ShortFormatItem) item).value);
                    break;
                case 28:
                    font.setItalicFlag(((ByteFormat) item).extra != 0);
                    break;
                case 29:
                    font.setStrikeout(((ByteFormat) item).extra != 0);
                    break;
                case 36:
                    font.setSize(((IntFormat) item).value);
                    break;
                case 41:
                    format.fontIndex = ((ShortFormatItem) item).value;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Object clone() {
        DifferentialCellFormat copy = new DifferentialCellFormat();
        for (int i = 0; i < items.size(); i++) {
            copy.items.add(items.get(i).copy());
        }
        copy.extraItem = extraItem == null ? null : extraItem.copy();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DifferentialCellFormat)) {
            return false;
        }
        DifferentialCellFormat other = (DifferentialCellFormat) obj;
        if (other.items.size() != items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            FormatItem mine = items.get(i);
            FormatItem theirs = other.getItem(mine.kind);
            if (theirs == null || !mine.equals(theirs)) {
                return false;
            }
        }
        return extraItem == null ? other.extraItem == null : extraItem.equals(other.extraItem);
    }

    @Override
    public int hashCode() {
        return items.size();
    }
}
