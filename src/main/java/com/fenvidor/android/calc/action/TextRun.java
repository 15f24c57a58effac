package com.fenvidor.android.calc.action;

import com.tf.spreadsheet.doc.format.CellFont;

import juvu.awt.Font;

/**
 * 텍스트 부분
 */
final class TextRun {

    /** 표시할 문자열 */
    String text;

    /** 표시할 셀 폰트 */
    CellFont format;

    /** 표시할 폰트 */
    Font font;

    /** 밑줄 */
    int underline;

    /** 이 부분의 폭 */
    int width;
}
