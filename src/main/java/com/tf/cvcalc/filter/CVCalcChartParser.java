/*
 * Reads a chart stream into a chart document tied to one sheet. parse first initializes the
 * reader, then creates the document through createChartDoc, reads the chart records and runs
 * processDocForEarlier. Failures are logged rather than thrown, and whatever chartDoc holds at
 * that point is returned, so a caller can receive a partly built chart.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.filter.ChartBiffReader;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

public class CVCalcChartParser extends ChartBiffReader {

    private CVSheet sheet;

    public CVCalcChartParser(DocumentSession docSession, CVSheet sheet, boolean isChartOnly) {
        // The sheet and its workbook fill both pairs of base-class arguments.
        super(docSession, sheet.getWorkbook(), sheet, sheet.getWorkbook(), sheet, isChartOnly);
        this.sheet = sheet;
    }

    /**
     * Public factory hook used by parse, so an override can supply another ChartData for the
     * sheet.
     */
    public ChartData createChartDoc(CVSheet chartSheet) {
        return new CvChartCopy(chartSheet);
    }

    public CVSheet getSheet() {
        return sheet;
    }

    @Override
	public ChartData parse(InputStream is, byte[] decryptSource) {
		init(is, decryptSource);

		try {
			chartDoc = createChartDoc( getSheet());
			readChartRecord();
			processDocForEarlier();
			
        } catch (OutOfMemoryError e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (Exception e) {
            // skip the remaining records up to record type 10
            while (m_nRecordType != 10) {
                // An IOException ends the skip loop, so a stream that ends early stops the
                // skipping.
                try {
                    readRecord();
                } catch (IOException io_e) {
                    break;
                }
            }
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

		return chartDoc;
	}
}
