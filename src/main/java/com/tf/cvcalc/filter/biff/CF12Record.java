/*
 * Reads the extended form of a conditional-format rule record. parse consumes a twelve-byte header
 * (two shorts and eight skipped bytes), then hands over to CFRecord.parse, which reads the type
 * byte, gets a rule from makeRule, fills it through readAndSetData and registers it. makeRule adds
 * four chart element kinds to the two base kinds. readAndSetData reads the fields every rule
 * shares: flags, formula lengths, a DXFN12 format block, up to three formulas, option bits and
 * template data. It then reads a tail whose layout depends on the rule's getType value, casting
 * type 0 to ComparisonRule, 1 to ChartValueElement and 2 to 5 to the classes makeRule adds here.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartDataLabelElement;
import com.tf.cvcalc.doc.ChartDataPoint;
import com.tf.cvcalc.doc.ChartDataSeriesElement;
import com.tf.cvcalc.doc.ChartEntry;
import com.tf.cvcalc.doc.ChartGroupElement;
import com.tf.cvcalc.doc.ChartLabelElement;
import com.tf.cvcalc.doc.ChartValue;
import com.tf.cvcalc.doc.ChartValueElement;
import com.tf.cvcalc.doc.ConditionalFormatValue;
import com.tf.cvcalc.doc.ComparisonRule;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.Copyable;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.Operand;
import com.tf.spreadsheet.filter.BiffDataReader;

public class CF12Record extends CFRecord {
    /**
     * 新しく {@link CF12Record} のインスタンスを構築します。
     * 
     * @param reader
     *            {@link ICalcBiffRecordReader}
     * @param sheet
     *            {@link CVSheet}
     * @param id
     *            この条件付き書式の ID
     * @param regionIndex
     *            ルールに渡される領域インデックス
     */
    public CF12Record(ICalcBiffRecordReader reader, CVSheet sheet, int id, int regionIndex) {
        super(reader, sheet, id, regionIndex);
    }

    /**
     * The base factory returns null for every code except 0x01 and 0x02, and only that null lets
     * this override try codes 0x03 to 0x06. Each rule is built with this record's region index;
     * any code above 0x06 still returns null.
     */
    @Override
    public ConditionalRule makeRule(int type) {
        ConditionalRule rule = super.makeRule(type);
        if (rule != null) {
            return rule;
        }

        if (type == 0x03) {
            rule = new ChartGroupElement(regionIndex);
        } else if (type == 0x04) {
            rule = new ChartLabelElement(regionIndex);
        } else if (type == 0x05) {
            rule = new ChartDataLabelElement(regionIndex);
        } else if (type == 0x06) {
            rule = new ChartDataSeriesElement(regionIndex);
        }

        return rule;
    }

    /**
     * The header is read before calling the base parse so that the reader sits on the type byte
     * that CFRecord.parse reads first; dropping these reads would shift every later field.
     */
    @Override
    public void parse() {
        BiffDataReader reader = getReader();
        reader.readShort();
        reader.readShort();
        reader.skip(8);

        super.parse();
    }

    @Override
    public void readAndSetData(ICalcBiffRecordReader reader, ConditionalRule rule) {
        // For type 0 rules the operator is stored as flags minus one, so a flags byte of 3 gives
        // operator 2.
        int flags = reader.readByte();
        int cceCond1 = reader.readShort();
        int cceCond2 = reader.readShort();

        // When the DXFN12 size field is 0 the format comes back null and dxfIndex stays -1.
        // Otherwise indexOrAdd returns the format's position in the workbook cache, and that
        // position is later stored as rank for types 0 and 1.
        DXFN12Record dxfn = new DXFN12Record(reader);
        dxfn.parse();
        DifferentialCellFormat dcf = dxfn.getDifferentialCellFormat();
        int dxfIndex = -1;
        if (dcf != null) {
            FilterWorkbook wb = (FilterWorkbook) reader.getBook();
            dxfIndex = wb.formatCache.indexOrAdd(dcf);
        }

        // The formulas follow the format block in the record, so they must be read after it; each
        // is null when its length is 0.
        byte[] cond1 = CVRecordUtil.readFormula(reader, cceCond1);
        byte[] cond2 = CVRecordUtil.readFormula(reader, cceCond2);
        // The third length comes only after the first two formulas. For types 0 and 1 its bytes
        // are skipped rather than parsed, so the reader still lands on the option byte.
        int cceCond3 = reader.readShort();
        byte[] cond3;
        if (rule.getType() == 0 || rule.getType() == 1) {
            cond3 = null;
            reader.skip(cceCond3);
        } else {
            cond3 = CVRecordUtil.readFormula(reader, cceCond3);
        }

        boolean stopIfTrue = false;
        // Bit 0 of the option byte means stop-if-true and bit 1 means active; 0x03 sets both,
        // while 0x02 sets only active.
        int othrOption = reader.readByte();
        if ((othrOption & 0x01) == 1) {
            stopIfTrue = true;
        }
        boolean active = ((othrOption & 0x02) >> 1 == 1);

        // The format id read from the record goes into rule.dxfIndex. This is separate from the
        // cache index computed above.
        short dxfId = (short) reader.readShort();

        // The template id is a short here. One byte is skipped before four ints, and
        // makeRuleTemplateParams only looks at the first of them.
        int templateID = reader.readShort();
        reader.readByte();
        int[] templateParams = new int[4];
        for (int i = 0; i < templateParams.length; i++) {
            templateParams[i] = reader.readInt();
        }
        Copyable formatInfo = CVRecordUtil.makeRuleTemplateParams(templateID, templateParams);

        // 共通
        rule.row = id;
        rule.stopIfTrue = stopIfTrue;
        rule.itemIndex = templateID;
        rule.formatInfo = formatInfo;
        rule.dxfIndex = dxfId;
        rule.setActive(active);

        // Each branch below reads its tail from the reader in record order, so the order of its
        // reads must match the byte layout exactly.
        byte type = rule.getType();
        if (type == 0) {
            ComparisonRule cr = (ComparisonRule) rule;
            cr.rank = dxfIndex;
            cr.operator = (byte) (flags - 1);
            cr.formula1 = cond1;
            cr.formula2 = cond2;
        } else if (type == 1) {
            ChartValueElement vcfvo = (ChartValueElement) rule;
            vcfvo.rank = dxfIndex;
            vcfvo.rawData = cond1;
        } else if (type == 2) {
            ChartGroupElement g = (ChartGroupElement) rule;
            reader.skip(3);
            int crtMlFrt = reader.readByte();
            int crtMlMax = reader.readByte();
            int flags2 = reader.readByte();
            boolean hasMarkers = (((flags2 & 0x02) >> 1) == 1);
            boolean smoothLine = ((flags2 & 0x01) == 1);
            g.smoothLine = smoothLine;
            g.hasMarkers = hasMarkers;

            for (int i = 0; i < crtMlFrt; i++) {
                g.addEntry(new ChartEntry(CVRecordUtil.parseCFVO(reader), reader.readDouble()));
            }
            for (int i = 0; i < crtMlMax; i++) {
                ChartDataPoint point = new ChartDataPoint(reader.readDouble(), CVRecordUtil.parseCFColor(sheet,
                        reader));
                g.addPoint(point);
            }

            g.varyColors = stopIfTrue;
            g.rawDataA = cond1;
            g.rawDataB = cond2;
            g.rawDataC = cond3;
        } else if (rule.getType() == 3) {
            ChartLabelElement l = (ChartLabelElement) rule;
            reader.skip(3);
            int flags2 = reader.readByte();
            byte labelPosition = (byte) ((flags2 & 0x01) == 1 ? 2 : 0);

            boolean showLabel = !(((flags2 & 0x02) >> 1) != 0);
            int iLab = reader.readByte();
            int iFrm = reader.readByte();
            Operand fillFormat = CVRecordUtil.parseCFColor(sheet, reader);
            ConditionalFormatValue startBound = CVRecordUtil.parseCFVO(reader);
            ConditionalFormatValue endBound = CVRecordUtil.parseCFVO(reader);
            l.labelPosition = labelPosition;
            l.showLabel = showLabel;
            l.labelIndex = iLab;
            l.scale = iFrm;
            l.fillFormat = fillFormat;
            l.startBound = startBound;
            l.endBound = endBound;

            l.isInverted = stopIfTrue;
            l.rawData = cond1;
            l.rawDataA = cond2;
            l.rawDataB = cond3;
        } else if (rule.getType() == 4) {
            ChartDataLabelElement dl = (ChartDataLabelElement) rule;
            int datatype = reader.readShort();
            reader.skip(1);
            int crtlyt2 = reader.readByte();
            boolean autoText = ((crtlyt2 & 0x01) == 1);
            boolean enabled = ((crtlyt2 & 0x02) >> 1 == 1);
            int position = reader.readShort();

            dl.rank = dxfIndex;
            dl.labelFormat = (short) datatype;
            dl.showBubble = autoText;
            dl.showSeries = enabled;
            dl.position = position;
        } else if (rule.getType() == 5) {
            ChartDataSeriesElement s = (ChartDataSeriesElement) rule;
            reader.skip(3);
            int crtvo = reader.readByte();
            int crtord = reader.readByte();
            int flagsExt = reader.readByte();
            boolean inverse = ((flagsExt & 0x01) == 1);
            boolean showNoFill = (((flagsExt & 0x04) >> 2) == 1);
            s.order = crtord;
            s.inverse = inverse;
            s.showNoFill = showNoFill;

            for (int i = 0; i < crtvo; i++) {
                ConditionalFormatValue cvo = CVRecordUtil.parseCFVO(reader);
                boolean isFirst = (reader.readByte() & 0x01) == 1;
                reader.skip(4);
                ChartValue sv = new ChartValue(cvo, isFirst);
                s.addValue(sv);
            }
            // For this type the stop-if-true bit is stored as enabled.
            s.enabled = stopIfTrue;

            s.rawDataB = cond1;
            s.rawDataC = cond2;
            s.rawDataD = cond3;
        }
    }
}
