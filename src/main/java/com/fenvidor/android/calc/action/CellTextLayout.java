/*
 * Lays out a cell's text into lines that fit a print canvas and then draws them. setItems splits
 * each value at newline characters into separate items with "\n" markers between them. layout
 * looks up each item's font, measures the item and appends it as a run to the current TextLine, or
 * passes it to wrapLine to break it character by character, and then sums the line heights. draw
 * renders the stored lines with alignment, strikeout and underline, so calls must go setItems,
 * then layout, then draw. The paint is taken from the print task and re-fonted for every item and
 * run.
 */
package com.fenvidor.android.calc.action;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellValue;
import com.tf.cvcalc.doc.FilterWorkbook;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.FontTable;
import com.fenvidor.android.calcchart.view.util.PaintUtils;
import com.fenvidor.android.calcchart.view.util.TextMeasurer;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.util.ArrayList;
import java.util.Vector;

import juvu.awt.Font;

public final class CellTextLayout {

    // =========================================================================
    // Fields
    // =========================================================================

    /** 셀의 문자열. */
    private CellValue[] items = null;

    /** 가로 정렬. */
    int horizontalAlign = -1;

    /** 세로 정렬. */
    int verticalAlign = -1;

    /** 문서 영역. */
    FilterWorkbook document = null;

    /** 폰트 테이블. */
    transient FontTable format = null;

    /** 행들. */
    private Vector lines = new Vector();

    /** 높이. */
    private int totalHeight = 0;

    /** 인쇄 태스크. */
    CalcPrintTask layout = null;

    /** 가능한 폭. */
    private int availableWidth = 0;

    /** 가능한 높이. */
    private int availableHeight = 0;

    /** 캔버스. */
    Canvas canvas = null;

    /** 폰트 메트릭. */
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /** 텍스트 Paint. */
    Paint paint = ShapePaints.createTextPaint();

    /** 전체 페이지. */
    int pageCount;

    /** 현재 페이지. */
    int pageNumber;

    // =========================================================================
    // Constructor
    // =========================================================================

    /**
     *
     * @param worksheet
     * @param task
     */
    public CellTextLayout(CVSheet worksheet, CalcPrintTask task) {

        this.document = worksheet.getWorkbook();

        // The workbook's numberFormats table serves as the font table: layout looks fonts up in it
        // by each item's sheetIndex and casts them to CellFont.
        this.format = this.document.numberFormats;

        // The task supplies the margins, the scale and the paint that layout and draw both use.
        this.layout = task;
    }

    // =========================================================================
    // Methods
    // =========================================================================

    /**
     * 줄바꿈을 한다.
     *
     * @param canvas
     *            캔버스
     */
    public final void layout(Canvas canvas) {

        // Lines from an earlier call are dropped first, so each call rebuilds from scratch; with
        // null items the method returns right after computing sizes, and draw then finds no lines.
        lines.removeAllElements();

        // 가용 영역
        double leftMargin = layout.getLeftMargin();
        // Only the left margin narrows the width, while the height loses both the header and
        // footer margins; both sizes use raw canvas pixels, not divided by the print scale.
        this.availableWidth = (int) (canvas.getWidth() - leftMargin);

        this.availableHeight = (int) (canvas.getHeight() - layout.getHeaderMargin() - layout.getFooterMargin());

        TextLine line = new TextLine(this);

        if (this.items == null) {
            return;
        }

        // 마지막 아이템이 현재 줄에 들어갔는지 여부
        boolean lastItemFits = false;

        for (int i = 0; i < this.items.length; i++) {

            // 뉴라인이면
            if (items[i].value.equals("\n")) {

                // A newline marker closes the current line even when it has no runs, so two
                // markers in a row leave a line of zero height.
                lines.addElement(line);
                line = new TextLine(this);
            } else {

                CellValue item = items[i];
                int wrapWidth = this.availableWidth;

                // A fresh metrics object is made for each item, and the current line keeps a
                // reference to it (see below) for wrapLine to pass into its segments.
                this.fontMetrics = new Paint.FontMetrics();
                TextMeasurer textMetrics = new TextMeasurer();

                // Paint 객체를 가져온다.
                this.paint = this.layout.paint;

                // 셀의 글꼴을 얻어온다.
                line.format = (CellFont) this.format.get(item.sheetIndex);

                // Paint 객체에 글꼴을 set 한다.
                PaintUtils.applyFont(this.paint, line.format, (float) this.layout.getScale());

                this.paint.getFontMetrics(this.fontMetrics);

                textMetrics.setPaint(this.paint);

                String text;
                // Strings print as they are, the two marker values become the current page number
                // and the page count (both must be set before layout), and other values go through
                // the workbook's display formatting.
                if (item.value instanceof String) {

                    // 현재 줄에 첫번째 문장을 가져온다.
                    text = item.value.toString();
                } else if (item.value.equals(CellValue.TYPE_ONE)) {

                    // 현재의 페이지를 가져온다.
                    text = String.valueOf(this.pageNumber);
                } else if (item.value.equals(CellValue.TYPE_ONE_OR_UNKNOWN)) {

                    // 전체 페이지를 가져온다.
                    text = String.valueOf(this.pageCount);
                } else {

                    // 엑셀에 표시되는 형태로 가져온다.
                    text = CellValue.toDisplayString(this.document, item, true);
                }
                line.text = text;

                line.fontMetrics = this.fontMetrics;

                // 텍스트폭을 계산한다.
                textMetrics.setPaint(this.paint);
                line.textWidth = (int) textMetrics.measure(line.text);

                // 텍스트 폭이 현재 가용 영역을 넘지 않는지 확인한다.
                lastItemFits = (wrapWidth >= line.width + line.textWidth) ? true : false;

                // The item fits if the width of the runs already on the line plus this text stays
                // within the available width, with equality counting as a fit: at width 100, a
                // line at 60 takes text of 40 but wraps text of 41.
                if (lastItemFits == true) {

                    // TextLine에 구간을 추가한다.
                    line.addSegment(line.text, line.underline, line.textWidth, line.format, line.font, line.fontMetrics);
                }

                // 가용 폭을 넘으면 글자 단위로 줄바꿈을 수행한다.
                else {

                    // wrapLine pushes every completed piece, including the last, onto lines, so
                    // comparing sizes shows whether it pushed anything.
                    int storedLines = lines.size();
                    wrapLine(line);
                    // Later items continue on the last piece, which is taken back from lines.
                    if (lines.size() > storedLines) {
                        // The last piece becomes the current line again so that later items
                        // continue on it; setting lastItemFits makes sure it is added once at the
                        // end.
                        line = (TextLine) lines.remove(lines.size() - 1);
                    }
                    lastItemFits = true;
                }
            }
        }

        // 마지막 줄을 추가한다.
        if (lastItemFits == true) {

            // lastItemFits is false only when no non-newline item was processed, so an empty list
            // yields no lines; the trailing empty string that setItems makes from "a\n" still adds
            // a line with its font's height.
            lines.addElement(line);
        }

        // 높이계산
        totalHeight = 0;

        // totalHeight is the sum of the line heights, and draw uses it for bottom and centre
        // alignment.
        for (int i = 0; i < lines.size(); i++) {

            totalHeight += ((TextLine) lines.elementAt(i)).height;
        }
    }

    /**
     * 글자를 쪼갠다.
     *
     * @param line
     *            현재 줄
     */
    private final void wrapLine(TextLine line) {

        // 변수
        Paint.FontMetrics fontMetrics = line.fontMetrics;
        TextMeasurer textMetrics = new TextMeasurer();
        TextLine result = line;
        // The first piece continues the current line, so measuring starts at the line's existing
        // width and the piece's own width is currX - startX.
        int startX = line.width;

        int startIndex = 0;
        int currIndex;
        int currX = startX;
        int segmentWidth = 0;

        CellFont format = line.format;
        Font font = line.font;
        byte underline = line.underline;

        String lineStr = line.text;
        for (currIndex = 0; currIndex < lineStr.length(); currIndex++) {

            textMetrics.setPaint(paint);

            // Each character is measured alone. With availableWidth 100, a line at 80 and "abcd"
            // at 10 each, "a" reaches 90 and "b" reaches 100, which still fits. "c" would reach
            // 110, so "ab" (width 20) closes the line and "c" starts a new one at 10. "d" brings
            // that line to 20, and the tail "cd" is pushed below.
            segmentWidth = (int) textMetrics.measure(lineStr.substring(currIndex, currIndex + 1));
            int nextX = currX + segmentWidth;

            if (nextX > availableWidth) {
                String segment = lineStr.substring(startIndex, currIndex);

                // If the very first character overflows, the segment is empty and the current line
                // is pushed without a new run.
                if (segment.length() != 0) {
                    result.addSegment(segment, underline, currX - startX, format, font, fontMetrics);
                }
                lines.addElement(result);

                // 새 줄은 0에서 시작한다.
                result = new TextLine(this);
                // The new line begins with the overflowing character, whose width is already
                // counted in currX.
                startX = 0;
                currX = segmentWidth;
                startIndex = currIndex;
            } else {
                currX = nextX;
            }
        }

        // 마지막 부분을 처리한다.
        if (currIndex != startIndex) {
            String segment = lineStr.substring(startIndex, currIndex);
            result.addSegment(segment, underline, currX - startX, format, font, fontMetrics);
            lines.addElement(result);
        }
    }

    /**
     * 아이템들을 set한다.
     *
     * @param items
     */
    public final void setItems(CellValue[] items) {

        ArrayList list = new ArrayList();

        // A null array leaves the list empty, so items becomes a zero-length array rather than
        // null.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {

                CellValue item = items[i];
                String itemStr = item.value.toString();

                // 현재 item에 줄바꿈이 있는지를 체크해서 있으면 잘라서 만든다.
                int seperatedIndex;

                // 변수
                CellValue result;

                // Each pass cuts off the text before the next newline and emits it followed by a
                // "\n" marker, both clones of the item so that they keep its font index: "ab\ncd"
                // gives "ab", "\n", "cd", and "a\n" gives "a", "\n" and an empty string.
                while (true) {
                    // 줄바꿈 위치를 찾는다.
                    seperatedIndex = itemStr.indexOf("\n");

                    // 새로 처리할 아이템을 만든다.
                    result = (CellValue) item.clone();

                    // 아이템이 없으면
                    if (seperatedIndex == -1) {
                        // 루프를 나간다.
                        break;
                    }

                    // 이전 item을 set한다.
                    result.value = itemStr.substring(0, seperatedIndex);
                    list.add(result);

                    // 뉴라인을 만든다.
                    result = (CellValue) item.clone();
                    result.value = "\n";
                    list.add(result);
                    itemStr = itemStr.substring(seperatedIndex + 1);
                }

                // 문자열이면 바꾼다.
                if (item.value instanceof String) {
                    // Only string values take the remainder, while other values keep their
                    // original value in the final clone.
                    result.value = itemStr;
                }

                list.add(result);
            }
        }

        this.items = new CellValue[list.size()];

        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = (CellValue) list.get(i);
        }
    }

    /**
     * 주어진 그래픽 객체에 셀의 텍스트를 렌더링한다.
     *
     * @param canvas
     */
    public final void draw(Canvas canvas) {

        // y starts at the header margin, which stays the top position for any verticalAlign other
        // than 1 or 0.
        int y = (int) layout.getHeaderMargin();

        // 세로 여백
        int bottomMargin = (int) layout.getFooterMargin();

        // 좌측 마진
        int leftMargin = (int) layout.getLeftMargin();

        fontMetrics = new Paint.FontMetrics();
        TextMeasurer textMetrics = new TextMeasurer();

        // 세로 정렬 처리
        switch (this.verticalAlign) {

            case 1:
                // Bottom alignment takes the canvas height divided by the scale, minus the footer
                // margin and totalHeight; centre alignment halves the leftover, so a scaled height
                // of 600 with totalHeight 100 starts at 250.
                y = (int) (canvas.getHeight() / layout.scale - bottomMargin - totalHeight);
                break;

            case 0:
                y = ((int) (canvas.getHeight() / layout.scale) - totalHeight) >> 1;
                break;
        }

        int height = lines.size();

        if (height == 0) {
            return;
        }

        int x = 0;

        for (int i = 0; i < height; i++) {

            TextLine line = (TextLine) lines.elementAt(i);

            // 가로 정렬 처리
            switch (horizontalAlign) {

                // -1 places each line at the left margin, 1 places it against the right margin
                // using its width, and 0 centres it in the scaled canvas width.
                case -1:
                    x = leftMargin;
                    break;

                case 1:
                    x = (int) (canvas.getWidth() / layout.scale - leftMargin - line.width);
                    break;

                case 0:
                    x = ((int) (canvas.getWidth() / layout.scale) - line.width) >> 1;
                    break;

                default:
                    break;
            }

            // drawText treats y as the baseline, so the line's height is added before drawing, and
            // y then carries on to the next line.
            y = y + line.height;

            for (int j = 0; j < line.runs.size(); j++) {
                TextRun runner = (TextRun) line.runs.elementAt(j);

                CellFont font = runner.format;
                // The paint is re-fonted for each run from that run's own CellFont, so runs on one
                // line can differ in size and style.
                PaintUtils.applyFont(paint, font, (float) layout.getScale());
                paint.getFontMetrics(fontMetrics);
                textMetrics.setPaint(paint);

                // 첨자이면 기준선을 한 줄 높이만큼 올린다.
                if (font.isSubscript()) {
                    // This change to y is undone after the run is drawn.
                    y -= (int) (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
                }

                // 텍스트를 그린다.
                canvas.drawText(runner.text, x, y, paint);

                int segmentWidth = runner.width;

                Paint.FontMetrics fontMetrics1 = fontMetrics;

                // 취소선을 처리한다.
                if (font.isStrikeout() == true) {

                    // Ascent is negative, so this puts the strike line above the baseline; an
                    // ascent of -20 gives 8 pixels up.
                    int strikePosY = y + (int) (fontMetrics.ascent / 2.5);
                    if (font.isSubscript()) strikePosY -= fontMetrics.ascent * 0.3333;

                    canvas.drawLine(x, strikePosY, (x + segmentWidth), strikePosY, layout.paint);
                }

                // 밑줄을 처리한다.
                switch (font.getUnderline()) {

                    // Codes 1 and 33 draw one line at the descent below the baseline, while 2 and
                    // 34 add a second line on the baseline itself.
                    case 1:
                    case 33: {

                        int linePosY = (int) (y + fontMetrics1.descent);
                        canvas.drawLine(x, linePosY, (x + segmentWidth), linePosY, layout.paint);
                        break;
                    }

                    case 2:
                    case 34: {

                        int linePosY = (int) (y + fontMetrics1.descent);
                        canvas.drawLine(x, linePosY, (x + segmentWidth), linePosY, layout.paint);
                        linePosY = y;
                        canvas.drawLine(x, linePosY, (x + segmentWidth), linePosY, layout.paint);
                        break;
                    }
                }

                // This restores the baseline that was raised for a subscript run, so the next run
                // starts from the unshifted y.
                if (font.isSubscript()) {
                    y += (int) (fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
                }

                // X 좌표 매핑
                x += runner.width;
            }
        }
    }
}
