/*
 * Extends the BIFF reader with progress checks and conditional format state: a rule list plus
 * setters for the current format id and region index.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.ConditionalRule;
import com.tf.cvcalc.filter.IProgressCheckable;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.util.List;

public interface ICalcBiffRecordReader extends IProgressCheckable, BiffReader {
    public List<ConditionalRule> getCondFmtRuleList();

    public void setCurrentCondFmtId(int condFmtId);

    public void setCurrentCondFmtRegionIndex(int regionIdx);
}
