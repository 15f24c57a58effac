package com.fenvidor.android.calc.action;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.Vector;

import juvu.awt.Font;

/**
 * 행 한줄을 나타낸다.
 */
final class TextLine {

    // =========================================================================
    // Fields
    // =========================================================================

    /** 이 텍스트를 소유한 객체 */
    final CellTextLayout owner;

    /** 텍스트를 구성하는 구간들. */
    Vector runs;

    /** 줄의 폭. */
    int width;

    /** 줄의 높이. */
    int height;

    /** 현재 텍스트의 폭. */
    transient int textWidth;

    /** 현재 텍스트의 폰트 메트릭. */
    transient Paint.FontMetrics fontMetrics;

    /** 현재 텍스트의 폰트. */
    transient Font font;

    /** 밑줄. */
    transient byte underline;

    /** 현재 텍스트. */
    transient String text;

    /** 현재 텍스트의 셀 폰트. */
    transient CellFont format;

    // =========================================================================
    // Constructor
    // =========================================================================

    TextLine(CellTextLayout owner) {

        // runs, width and height describe the finished line. textWidth, fontMetrics, font,
        // underline, text and format hold only the item currently being laid out.
        this.owner = owner;

        this.runs = new Vector();
        // A line that never gets a segment keeps height 0 and adds nothing to the total height.
        this.width = 0;
        this.height = 0;
        this.textWidth = 0;

        this.fontMetrics = null;
        this.font = null;
        this.underline = 0;

        this.text = "";

        this.format = null;
    }

    // =========================================================================
    // Methods
    // =========================================================================

    /**
     * 현재 위치에 새로운 segment를 추가한다.
     *
     * @param segment
     *            텍스트 구간
     * @param underline
     *            밑줄 쳐야 하는지를 나타낸다.
     * @param width
     *            현재 텍스트의 폭
     * @param format
     *            셀 폰트
     * @param font
     *            폰트
     * @param fontMetrics
     *            텍스트 메트릭
     */
    public void addSegment(String segment, byte underline, int width, CellFont format, Font font, Paint.FontMetrics fontMetrics) {

        TextRun run = new TextRun();
        run.text = segment;
        run.format = format;
        run.font = font;
        run.underline = underline;
        run.width = width;

        runs.addElement(run);

        // The width adds up the widths of all runs; draw uses it for right and centre alignment.
        this.width += width;
        // Each run keeps the largest height so far, so the tallest run's font
        // decides it. A descent of 5, ascent of -20 and leading of 2 give 27.
        this.height = Math.max(this.height, (int) (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading));
    }
}
