/*
 * Updates a conditional rule that a CF or CF12 record has already added. parse skips the same
 * twelve-byte header, then reads an int flag and a reference id. When the flag is 1, it only looks
 * up the base rule at client index 0, stores its id and priority on the reader as the current
 * format, and stops. Otherwise it finds the rule by reference and client id, falling back to the
 * reader's list of rules in parse order, which CFRecord.parse fills. It then reads operator,
 * template, format and option data and overwrites those fields on that rule.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.ChartModel;
import com.tf.cvcalc.doc.ComparisonRule;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.Copyable;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.cvcalc.doc.ValueBasedRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.BiffRecord;

import java.util.List;

/**
 * {@link ConditionalRule} を読み取り、上書きする CFEx レコードです。
 */
public class CFExRecord extends BiffRecord {
    /**
     * {@link ChartModel} を保有します。
     */
    private ChartModel ruleMgr;

    /**
     * 新しく {@link CFExRecord} のインスタンスを構築します。
     * 
     * @param reader
     *            レコードを読むための {@link ICalcBiffRecordReader}
     * @param ruleMgr
     *            条件付き書式設定を保持する {@link ChartModel}
     */
    public CFExRecord(ICalcBiffRecordReader reader, ChartModel ruleMgr) {
        super(reader);

        this.ruleMgr = ruleMgr;
    }

    @Override
    public void parse() {
        ICalcBiffRecordReader reader = (ICalcBiffRecordReader) getReader();

        reader.readShort();
        reader.readShort();
        reader.skip(8);

        // A value of exactly 1 means that no client id follows; any other value means a client id
        // short comes next.
        boolean hasNoOIRef = (reader.readInt() == 1);
        int oiref = reader.readShort();
        ConditionalRule rule = null;

        if (!hasNoOIRef) {
            int clientId = reader.readShort();
            rule = ruleMgr.findElement(oiref, clientId);
            if (rule == null) {
                // The fallback counts only rules whose type is 0 or that are value-based, and
                // gives them zero-based positions. For example, with a list of a type 0 rule, a
                // rule that is neither, and a value-based rule, clientId 1 selects the third
                // entry. Uncounted rules keep the previous position, but the earlier matching
                // entry wins because of the break.
                List<ConditionalRule> list = reader.getCondFmtRuleList();
                for (int i = 0, row = -1; i < list.size(); i++) {
                    ConditionalRule tempRule = list.get(i);
                    if (tempRule.getType() == 0
                            || tempRule.isValueBased()) {
                        row++;
                    }
                    if (row == clientId) {
                        rule = tempRule;
                        break;
                    }
                }
            }

            // 参照できない場合は読み取りません。
            if (rule == null) {
                return;
            }
        } else {
            // 基礎ルールを取得します。
            rule = ruleMgr.findElement(oiref, 0);
            if (rule != null) {
                // The reader is updated only when a base rule is found. In both outcomes the rest
                // of the record is not read.
                reader.setCurrentCondFmtId(oiref);
                reader.setCurrentCondFmtRegionIndex(rule.priority);
            }
            return;
        }

        // Unlike in CF12Record, the template id is a single byte here. The option bits use the
        // same layout: bit 0 means stop-if-true and bit 1 means active.
        int operator = reader.readByte();
        int templateID = reader.readByte();
        short differentialCellFormatIndex = (short) reader.readShort();
        int flags2 = reader.readByte();
        boolean stopIfTrue = ((flags2 & 0x01) == 1);
        boolean active = ((flags2 & 0x02) >> 1 == 1);
        // The format block is present only when bit 0 of this byte is set. For a value-based rule,
        // DXFN12Record is given the format already cached at the rule's rank. Otherwise it gets a
        // fresh reader that is not stored, and parsing it serves to move past the block.
        boolean hasFormatData = ((reader.readByte() & 0x01) == 1);
        if (hasFormatData) {
            DXFN12Record dxfn12 = null;
            if (rule.isValueBased()) {
                ValueBasedRule temp = (ValueBasedRule) rule;
                FilterWorkbook wb = (FilterWorkbook) reader.getBook();
                DifferentialCellFormat dif = (DifferentialCellFormat) wb.formatCache.get(temp.rank);
                dxfn12 = new DXFN12Record(reader, dif);
            } else {
                dxfn12 = new DXFN12Record(reader);
            }
            dxfn12.parse();
        }

        // One byte is skipped before the four template ints, matching the layout in CF12Record.
        reader.readByte();
        int[] templateParams = new int[4];
        for (int i = 0; i < templateParams.length; i++) {
            templateParams[i] = reader.readInt();
        }
        Copyable formatInfo = CVRecordUtil.makeRuleTemplateParams(templateID, templateParams);

        // assign data to rule.
        rule.stopIfTrue = stopIfTrue;
        rule.setActive(active);
        rule.dxfIndex = differentialCellFormatIndex;
        rule.itemIndex = templateID;
        rule.formatInfo = formatInfo;
        if (rule.getType() == 0) {
            ComparisonRule compRule = (ComparisonRule) rule;
            compRule.operator = (byte) (operator - 1);
        }
    }
}
