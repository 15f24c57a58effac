/*
 * Holds the same kind of cell text state as the layout class, but the only code here is a
 * constructor. It takes the sheet's workbook, uses the workbook's numberFormats as the font table
 * and keeps the print action. The alignments stay at -1, the line list stays empty and totalHeight
 * stays 0.
 */
package com.fenvidor.android.calc.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellValue;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.format.FontTable;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.util.Vector;

public final class CellTextModel {
    
    
    // =========================================================================
    // Fields
    // =========================================================================
    
    /** 셀의 문자열. */
    private CellValue[] items = null;
    
    /** 가로 정렬. */
    private int horizontalAlign = -1;

    /** 세로 정렬. */
    private int verticalAlign = -1;
    
    /** 문서 영역. */
    private FilterWorkbook document = null;
    
    /** 폰트 테이블. */
    private transient FontTable format = null;
    
    /** 행들. */
    private Vector lines = new Vector();
    
    /** 높이. */
    private int totalHeight = 0;
    
    /** 인쇄 태스크. */
    private SheetPrintAction owner = null;
    
    /** 가능한 폭. */
    private int availableWidth = 0;
    
    /** 가능한 높이. */
    private int availableHeight = 0;
    
    /** 캔버스. */
    private Canvas canvas = null;
    
    /** 폰트 메트릭. */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    /** 텍스트 Paint. */
    private Paint paint = ShapePaints.createTextPaint();
    
    
    
  /**
   * The sheet and its workbook must be non-null, because the workbook's numberFormats field is
   * read at once.
   */
  public CellTextModel(CVSheet worksheet, SheetPrintAction task) {
      this.document = worksheet.getWorkbook();
      this.format = this.document.numberFormats;
      this.owner = task;
  }
}
