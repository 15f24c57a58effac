package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.rec.BlobRec;

import org.xml.sax.Attributes;

/**
 * Collects a formula's text and stores its parsed tokens on the part of the chart where it
 * appears.
 */
class TagFAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    private StringBuilder strFormula;

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text can arrive in several chunks, so each chunk is appended.
        this.strFormula.append(ch, start, length);
    }

    @Override
    public void end(String str) {
        BlobRec blobRec = new BlobRec((byte) 1);
        byte[] tokens;
        try {
            // If the formula fails to generate, it is logged and nothing is stored.
            tokens = this.drawingMLChartImporter.getFormulaGenerator().generate(this.strFormula.toString(), this.drawingMLChartImporter.sheet.getSheetIndex(), true);
        } catch (Exception e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return;
        }
        // Token data is kept (mode 2) unless both module checks pass, in which case only mode 1 is
        // set.
        if (!this.drawingMLChartImporter.isAnotherModuleSupported() || !this.drawingMLChartImporter.haveNoXLSX()) {
            blobRec.setData(tokens);
            blobRec.mode = 2;
        } else {
            blobRec.mode = 1;
        }
        if (this.drawingMLChartImporter.getParent().equals("strRef")) {
            if (this.drawingMLChartImporter.getAncestor().equals("tx")) {
                // A series name takes type 0, and the trace must hold more than 4 entries before
                // the "ser" check.
                if (this.drawingMLChartImporter.trace.size() > 4 && ((String) DRMLUtil.peekFromTop(this.drawingMLChartImporter.trace, 4)).equals("ser")) {
                    blobRec.type = 0;
                    DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).borderFormat = blobRec;
                    return;
                }
                // For a chart title, the tokens go straight to the legend link, and blobRec is not
                // used.
                if (this.drawingMLChartImporter.trace.size() > 5 && ((String) DRMLUtil.peekFromTop(this.drawingMLChartImporter.trace, 5)).equals("chart") && ((String) DRMLUtil.peekFromTop(this.drawingMLChartImporter.trace, 4)).equals("title")) {
                    this.drawingMLChartImporter.chartDoc.legend.borderInfo.setData(tokens);
                    return;
                }
            } else if (this.drawingMLChartImporter.getAncestor().equals("cat") || this.drawingMLChartImporter.getAncestor().equals("xVal")) {
                blobRec.type = 2;
                DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).fillFormat = blobRec;
                DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).styleInfo.start = 3;
                return;
            }
        } else if (!this.drawingMLChartImporter.getAncestor().equals("plus") && !this.drawingMLChartImporter.getAncestor().equals("minus")) {
            if (!this.drawingMLChartImporter.getAncestor().equals("xVal") && !this.drawingMLChartImporter.getAncestor().equals("cat")) {
                if (this.drawingMLChartImporter.getAncestor().equals("bubbleSize")) {
                    blobRec.type = 3;
                    DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).textFormat = blobRec;
                    return;
                }
                // Any other numeric reference, such as val, becomes the primary label with type 1.
                blobRec.type = 1;
                DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).shadowFormat = blobRec;
            } else {
                blobRec.type = 2;
                DRMLUtil.getChartSeriesFromEnd(this.drawingMLChartImporter.chartDoc, 1).fillFormat = blobRec;
            }
        }
    }

    @Override
    public void start(String str, Attributes attributes) {
        // The buffer always keeps its leading "=", and only the text after it is cleared between
        // formulas.
        StringBuilder sb = this.strFormula;
        if (sb == null) {
            this.strFormula = new StringBuilder("=");
        } else {
            sb.delete(1, sb.length());
        }
    }

    public TagFAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
}
