/*
 * Reads a differential format block in its extended form. An int size comes first; when it is 0
 * the format is set to null and two bytes are skipped, which is how CF12Record detects that no
 * format is present. Otherwise DXFNRecord.parse reads the base part, and if the size covers more
 * bytes than that part used, an extension list follows. Each item in that list sets or replaces an
 * entry on the format by its own key. The second constructor lets a caller such as CFExRecord
 * supply the format that receives those items.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.spreadsheet.doc.format.ByteFormat;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.FillFormatItem;
import com.tf.spreadsheet.doc.format.FormatItemList;
import com.tf.spreadsheet.doc.format.NumericFormatSpec;
import com.tf.spreadsheet.doc.format.RangeFormat;
import com.tf.spreadsheet.doc.format.ShadedFormat;
import com.tf.spreadsheet.doc.format.WeightedEntry;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.util.ArrayList;

public class DXFN12Record extends DXFNRecord {
    public DXFN12Record(BiffReader reader) {
        super(reader);
    }

    public DXFN12Record(BiffReader reader, DifferentialCellFormat df) {
        super(reader);
        differentialCellFormat = df;
    }

    @Override
    public void parse() {
        BiffReader reader = getReader();
        int formatSize = reader.readInt();
        if (formatSize == 0) {
            // no format
            differentialCellFormat = null;
            reader.skip(2);
            return;
        }

        // The bytes consumed by the base parse are measured so that leftover bytes can be
        // detected; a size of 40 with 24 bytes consumed leaves 16, so the extension list is read.
        int intialPos = reader.getPos();
        super.parse();
        int readBytes = reader.getPos() - intialPos;
        int remainder = formatSize - readBytes;

        if (remainder > 0) {
            // Six bytes are skipped before the item count. Each item starts with an id short and a
            // second short that is read and not used.
            reader.skip(6);
            int itemCount = reader.readShort();
            for (int i = 0; i < itemCount; i++) {
                reader.getPos();
                int id = reader.readShort();
                reader.readShort();
                switch (id) {
                // Ids 4, 5 and 13 store a sixteen-byte extended color as RangeFormat kinds 1, 2
                // and 5.
                case 0x0004:
                    differentialCellFormat.setItem(new RangeFormat((byte) 1,
                            CVRecordUtil.parseFullColorExt(reader)));
                    break;
                case 0x0005:
                    differentialCellFormat.setItem(new RangeFormat((byte) 2,
                            CVRecordUtil.parseFullColorExt(reader)));
                    break;
                // The gradient spec is stored under key 3 before its stops are read. Each stop is
                // then added both to the list and to the gradient. The list is stored under key 4
                // only when the count is positive, and the gradient is also set as the secondary
                // item.
                case 0x0006:
                    // Gradient
                    NumericFormatSpec gradient = CVRecordUtil.parseGradient(
                            new NumericFormatSpec(true, 0.0, 0.0, 0.0, 0.0, 0.0), reader);
                    differentialCellFormat.setItem(new FillFormatItem((byte) 3, gradient));

                    // gradient stops
                    int stopsCount = reader.readInt();
                    if (stopsCount > 0) {
                        ArrayList<WeightedEntry> stops = new ArrayList<WeightedEntry>();
                        for (int j = 0; j < stopsCount; j++) {
                            WeightedEntry ent = CVRecordUtil.parseGradientStop(reader.getSheet(), reader);
                            stops.add(ent);
                            gradient.addEntry(ent);
                        }
                        differentialCellFormat.setItem(new FormatItemList((byte) 4, stops));
                    }

                    differentialCellFormat.setSecondaryItem(new FillFormatItem((byte) 3, gradient));
                    break;
                // Ids 7 to 10 replace the ShadedFormat under keys 6 to 9 with the new color,
                // keeping its extra value. When no such item exists the color is still read, so
                // the reader stays aligned with the next item.
                case 0x0007: {
                    ShadedFormat shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 6);
                    if (shaded != null) {
                        differentialCellFormat.setItem(new ShadedFormat((byte) 6, CVRecordUtil
                                .parseFullColorExt(reader), shaded.extra));
                    } else {
                        CVRecordUtil.parseFullColorExt(reader);
                    }
                    break;
                }
                case 0x0008: {
                    ShadedFormat shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 7);
                    if (shaded != null) {
                        differentialCellFormat.setItem(new ShadedFormat((byte) 7, CVRecordUtil
                                .parseFullColorExt(reader), shaded.extra));
                    } else {
                        CVRecordUtil.parseFullColorExt(reader);
                    }
                    break;
                }
                case 0x0009: {
                    ShadedFormat shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 8);
                    if (shaded != null) {
                        differentialCellFormat.setItem(new ShadedFormat((byte) 8, CVRecordUtil
                                .parseFullColorExt(reader), shaded.extra));
                    } else {
                        CVRecordUtil.parseFullColorExt(reader);
                    }
                    break;
                }
                case 0x000A: {
                    ShadedFormat shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 9);
                    if (shaded != null) {
                        differentialCellFormat.setItem(new ShadedFormat((byte) 9, CVRecordUtil
                                .parseFullColorExt(reader), shaded.extra));
                    } else {
                        CVRecordUtil.parseFullColorExt(reader);
                    }
                    break;
                }
                // The lookup tries key 10, then 13, then 14, but the new item is always stored
                // under key 10, carrying the extra value from whichever item was found.
                case 0x000B: {
                    ShadedFormat shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 10);
                    if (shaded == null) {
                        // fall back to items 13 and 14
                        shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 13);
                        if (shaded == null) {
                            shaded = (ShadedFormat) differentialCellFormat.getItem((byte) 14);
                        }
                    }
                    if (shaded != null) {
                        differentialCellFormat.setItem(new ShadedFormat((byte) 10, CVRecordUtil
                                .parseFullColorExt(reader), shaded.extra));
                    } else {
                        CVRecordUtil.parseFullColorExt(reader);
                    }
                    break;
                }
                case 0x000D:
                    differentialCellFormat.setItem(new RangeFormat((byte) 5,
                            CVRecordUtil.parseFullColorExt(reader)));
                    break;
                // Ids 14 and 15 read a short and keep only its low byte, storing it under keys 37
                // and 18; 0x0102 is stored as 2.
                case 0x000E:
                    differentialCellFormat.setItem(new ByteFormat((byte) 37,
                            (byte) reader.readShort()));
                    break;
                case 0x000F:
                    differentialCellFormat.setItem(new ByteFormat((byte) 18,
                            (byte) reader.readShort()));
                    break;
                // Unknown ids read no bytes beyond the id and the second short.
                default:
                    break;
                }

                reader.getPos();
            }
        }
    }
}
