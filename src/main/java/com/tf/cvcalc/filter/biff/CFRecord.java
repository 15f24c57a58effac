/*
 * Reads a conditional-format rule record and registers the resulting rule. parse reads a type
 * byte, makeRule turns it into a rule object, and readAndSetData fills that object from the
 * following bytes. The rule is then added to the sheet's rule manager and appended to the reader's
 * rule list, where CFExRecord later finds it by position. CF12Record reuses this sequence and
 * overrides makeRule and readAndSetData to support more types and a longer layout.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartModel;
import com.tf.cvcalc.doc.ChartValueElement;
import com.tf.cvcalc.doc.ComparisonRule;
import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.BiffRecord;

/**
 * {@link ConditionalRule} を読み取る CF レコードです。
 */
public class CFRecord extends BiffRecord {
    /**
     * ルールが適用されるシートです。
     */
    protected CVSheet sheet;

    /**
     * 条件を保持する {@link ChartModel} を保有します。
     */
    protected ChartModel ruleMgr;

    /**
     * ルールの構築時に渡される領域インデックスです。
     */
    protected int regionIndex;

    /**
     * この条件付き書式の ID です。
     */
    protected int id;

    protected int differentialCellFormatIndex;

    /**
     * 新しく {@link CFRecord} のインスタンスを構築します。
     * 
     * @param reader
     *            レコードを読むための {@link ICalcBiffRecordReader}
     * @param sheet
     *            シート
     * @param id
     *            この条件付き書式の ID
     * @param regionIndex
     *            ルールに渡される領域インデックス
     */
    public CFRecord(ICalcBiffRecordReader reader, CVSheet sheet, int id, int regionIndex) {
        super(reader);

        this.sheet = sheet;// for theme's
        // The rule manager is taken from the sheet's noteList, so the sheet passed in must not be
        // null.
        this.ruleMgr = sheet.noteList;
        this.regionIndex = regionIndex;
        this.id = id;
    }

    /**
     * 当該レコードに応じた {@link ConditionalRule} のインスタンスを構築して返します。
     * 
     * @param type
     *            条件付き書式レコードのタイプ
     * @return 構築された {@link ConditionalRule} のインスタンス
     */
    public ConditionalRule makeRule(int type) {
        // Any code other than 0x01 and 0x02 yields null; subclasses test for that null before
        // trying their own codes.
        ConditionalRule rule = null;

        if (type == 0x01) {
            rule = new ComparisonRule(regionIndex);
        } else if (type == 0x02) {
            rule = new ChartValueElement(regionIndex);
        }

        return rule;
    }

    /**
     * このレコードを読み取ります。
     */
    @Override
    public void parse() {
        ICalcBiffRecordReader reader = (ICalcBiffRecordReader) getReader();

        int type = reader.readByte();
        ConditionalRule rule = makeRule(type);
        readAndSetData(reader, rule);

        // The rule is appended to the list only after it has been filled, so the list order
        // follows record order, which the positional lookup in CFExRecord counts on.
        ruleMgr.addElement(rule, true);
        reader.getCondFmtRuleList().add(rule);// for Ex record
    }

    /**
     * ルールを設定します。
     * 
     * @param reader
     *            {@link ICalcBiffRecordReader}
     * @param rule
     *            設定対象の {@link ConditionalRule}
     */
    public void readAndSetData(ICalcBiffRecordReader reader, ConditionalRule rule) {
        // The two formula lengths come before the DXFN block and the formulas after it. Unlike
        // CF12Record, the format is always passed to indexOrAdd. Only types 0 and 1 get fields
        // filled here, including row from this record's id.
        int flags = reader.readByte();
        int cceCond1 = reader.readShort();
        int cceCond2 = reader.readShort();
        DXFNRecord dxfn = new DXFNRecord(reader);
        dxfn.parse();
        DifferentialCellFormat dcf = dxfn.getDifferentialCellFormat();

        FilterWorkbook wb = (FilterWorkbook) reader.getBook();
        int dxfIndex = wb.formatCache.indexOrAdd(dcf);

        byte[] cond1 = CVRecordUtil.readFormula(reader, cceCond1);
        byte[] cond2 = CVRecordUtil.readFormula(reader, cceCond2);

        if (rule.getType() == 0) {
            ComparisonRule cr = (ComparisonRule) rule;
            cr.rank = dxfIndex;
            cr.operator = (byte) (flags - 1);
            cr.formula1 = cond1;
            cr.formula2 = cond2;
            cr.row = id;
        } else if (rule.getType() == 1) {
            ChartValueElement vcfvo = (ChartValueElement) rule;
            vcfvo.rank = dxfIndex;
            vcfvo.rawData = cond1;
            vcfvo.row = id;
        }
    }
}
