/*
 * Draws spreadsheet cell content onto an Android Canvas: plain and multi-run text with alignment,
 * indentation, wrapping, fill repetition, rotation, truncation and underlines, plus patterned cell
 * backgrounds and border strokes. The entry points set up the Paint from a CellFont and measure
 * the text. Text that must wrap goes to drawTextLines or drawLineList(WithIndent); other text is
 * drawn as a single line. All methods share static scratch objects (font metrics, clip rect,
 * measurer, line breaker, sample widths), so those values hold only until the next call refills
 * them, and calls must not overlap. The text methods return the drawn width, the cell width after
 * wrapping, or a negated width meaning nothing was drawn because the text did not fit.
 */
package com.fenvidor.android.calcchart.view.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.spreadsheet.doc.SheetConstants;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontTable;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.TextUtils;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.tf.xcom.filleffect.PatternResources;
import com.fenvidor.android.common.image.ImageManager;
import com.fenvidor.android.common.text.TypefaceMapper;
import com.fenvidor.android.common.util.FontUtils;
import com.fenvidor.android.drawing.image.ColorPairKey;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.CanvasRegistry;
import com.rensanor.io.RoBinary;
import com.tf.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import juvu.awt.Color;

public final class PaintUtils {
    /**
     * Width of one indent level in pixels before scaling, set in the static block from seven
     * tenths of SheetConstants.DEFAULT_UNIT twips; calcIndentWidth multiplies it by level and
     * scale.
     */
    public static final int defaultSize;
    /**
     * Three sample characters measured into measureWidths; the smallest of their widths sets an
     * upper bound on how many characters of an overlong line can be visible.
     */
    private static char[] measureChars;
    private static Typeface fontTypeface;
    /**
     * Name of the font whose typeface is cached in fontTypeface; applyFont asks TypefaceMapper
     * only when a different name arrives.
     */
    private static String lastFontName;
    private static float[] measureWidths;
    /**
     * Scratch metrics filled by getFontMetrics in most methods; values are valid only until the
     * next fill, so each method reads them right after filling.
     */
    private static Paint.FontMetrics sharedMetrics;
    private static TextMeasurer sharedMeasurer;
    /**
     * Scratch rect for the canvas clip. When getClipBounds reports an empty clip, top and bottom
     * are set to 0 and Short.MAX_VALUE, so the visibility test accepts anything in that band.
     */
    private static Rect clipBounds;
    /**
     * Shared breaker that splits multi-run TextLines to a width. It keeps state between calls, so
     * setLine, reset or resetLine must restart it before each use.
     */
    private static TextLineBreaker sharedLineBreaker;

    /**
     * Pattern shaders keyed by pattern number and foreground and background colors, filled by
     * drawCellBackground; nothing in this class removes entries.
     */
    private static final Map<ColorPairKey, Shader> shaderCache;
    /**
     * Pattern bitmaps indexed by pattern number, loaded lazily by loadPatternBitmap and reloaded
     * if the cached bitmap was recycled.
     */
    static final Bitmap[] patternBitmaps;

    /**
     * Returns 0 when align has any bit of 0x2c600000 set. Otherwise returns x minus width, where
     * width is first reduced by gap and the indent if align has a bit of 0x11000000, the mask the
     * drawing methods treat as centering. Example: x=100, width=40, gap=4, indent level 0, align
     * bit 0x01000000 gives 100 - 36 = 64; without that bit it gives 60.
     */
    public static float computeAlignedX(float x, float width, int align, int indentLevel, float gap, float indentScale) {
        if ((align & 0x2c600000) != 0) {
            return 0.0F;
        }
        if ((align & 0x11000000) != 0) {
            width -= gap;
            if (indentLevel != 0) {
                width -= calcIndentWidth(indentLevel, indentScale);
            }
        }
        return x - width;
    }

    /**
     * Only the space below the baseline, descent plus leading, not the full line height;
     * superscript shifts and underline placement build on it.
     */
    public static final float getLineHeight(Paint.FontMetrics fontMetrics) {
        return fontMetrics.descent + fontMetrics.leading;
    }

    /**
     * Levels times defaultSize times scale, e.g. 2 levels at scale 1.5 give 3 × defaultSize
     * pixels.
     */
    public static float calcIndentWidth(int indentLevel, float indentScale) {
        return indentLevel * defaultSize * indentScale;
    }

    /**
     * Starts from the descent. Superscript adds leading plus the magnitude of descent plus
     * leading, and underline codes of 33 and above add leading plus descent again, so both can
     * stack. Example: descent 4, leading 1 gives 4 plain, 10 superscript, 15 superscript with
     * accounting underline.
     */
    public static float computeBaseline(Paint.FontMetrics fontMetrics, CellFont cellFont) {
        float baseline = fontMetrics.descent;
        if (cellFont.isSuperscript()) {
            baseline += fontMetrics.leading + Math.abs(getLineHeight(fontMetrics));
        }

        if (cellFont.getUnderline() >= 33) {
            baseline += fontMetrics.leading + fontMetrics.descent;
        }

        return baseline;
    }

    /**
     * Draws one multi-run TextLine in a cell. The centering bits select CENTER with no padding,
     * 33554432 selects RIGHT, and anything else LEFT. A line wider than the cell less both
     * paddings is broken with the shared line breaker. If one line height fits vertically, the
     * pieces that fit are drawn through drawLineList and the cell width is returned. Otherwise
     * only the first piece is drawn, top aligned. In all other cases the original line width is
     * returned.
     */
    public static float drawAlignedLine(Canvas canvas, Paint paint, TextLine line, CellFont cellFont, ColorPalette colorPalette, float scale, int indentLevel, float padding, int align, int vAlign, int l, int t, int cellWidth, int cellHeight, boolean wrapText, boolean fitText) {
        TextLine drawnLine = line;
        float lineWidth = line.totalWidth;
        float lineHeight = line.maxHeight;
        PaintUtils$TextAlign textAlign;
        float justifyPadding;
        if ((align & 0x11000000) != 0) {
            textAlign = PaintUtils$TextAlign.CENTER;
            justifyPadding = 0.0F;
        } else {
            if (align == 33554432) {
                textAlign = PaintUtils$TextAlign.RIGHT;
            } else {
                textAlign = PaintUtils$TextAlign.LEFT;
            }

            justifyPadding = padding;
        }

        float width = (float) cellWidth;
        // Room for text is the cell width less padding on each side; no indent is taken off here.
        float availW = width - 0.0F - padding * 2.0F;
        if (lineWidth > availW) {
            // Vertical room is the cell height less one padding, matching the half padding kept
            // above and below by the placement code.
            float availH = (float) cellHeight - padding;
            TextLineBreaker breaker = sharedLineBreaker;
            breaker.setLine(line, availW);
            // The multi-line path runs only when a single line is shorter than the room. The list
            // capacity is room over line height plus one, e.g. lineHeight 15 and availH 40 give 3.
            if (lineHeight < availH) {
                ArrayList<TextLine> lines = new ArrayList<>((int) (availH / lineHeight) + 1);
                int lineY = 0;
                float currentY;
                // Lines are added while the summed height is still below availH, so the last line
                // may stick out. With heights of 15 and availH 40 the sums run 0, 15, 30, 45:
                // three lines are taken, and 45 > 40 makes drawLineList top-align them.
                while (true) {
                    currentY = lineY;
                    if (!(currentY < availH) || !breaker.hasNext()) {
                        break;
                    }
                    TextLine nextLine = breaker.nextLine();
                    lineY = (int) (currentY + nextLine.maxHeight);
                    lines.add(nextLine);
                }

                drawLineList(canvas, paint, lines, cellFont, colorPalette, scale, 0, padding, align, currentY > availH ? 0 : vAlign, l, t, cellWidth, cellHeight, false);
                return width;
            }

            // The cell cannot hold even one line: the first broken piece replaces the line, and
            // vAlign 0 draws it from the top.
            if (breaker.hasNext()) {
                drawnLine = breaker.nextLine();
            }

            vAlign = 0;
        }

        float startY;
        // 524288 centers the line, 1048576 puts it at the bottom with half a padding below, and
        // any other value puts it half a padding from the top. Example: cellHeight 30, lineHeight
        // 14, padding 4 give 8, 14 and 2.
        if (vAlign == 524288) {
            startY = ((float) cellHeight - lineHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            startY = (float) cellHeight - lineHeight - padding / 2.0F;
        } else {
            startY = padding / 2.0F;
        }

        Rect rect = clipBounds;
        // getClipBounds returns false for an empty clip; the fallback band keeps the test below
        // from rejecting everything.
        if (!canvas.getClipBounds(rect)) {
            rect.top = 0;
            rect.bottom = Short.MAX_VALUE;
        }

        startY += (float) t;
        // Nothing is drawn when the line lies wholly below the clip bottom or wholly above its
        // top.
        if (!(startY > (float) rect.bottom) && !(lineHeight + startY < (float) rect.top)) {
            // The baseline sits line.baseline below the line top. x adds the TextAlign offset,
            // which uses the padding for LEFT and RIGHT and nothing when centered.
            drawLineRuns(canvas, drawnLine, colorPalette, (float) l + textAlign.computeOffset(width, lineWidth, justifyPadding), drawnLine.baseline + startY, width, textAlign.value);
            byte underline;
            if (cellFont != null) {
                underline = cellFont.getUnderline();
            } else {
                underline = 0;
            }

            // Accounting underlines span the whole cell, so they are drawn once from the base
            // paint's metrics instead of per run.
            if (underline == 33 || underline == 34) {
                Paint.FontMetrics metrics = sharedMetrics;
                paint.getFontMetrics(metrics);
                drawUnderlineDecor(canvas, paint, metrics, padding / 2.0F, underline, getUnderlineThickness(metrics), getUnderlineOffset(metrics), vAlign, l, t, cellWidth, cellHeight);
            }
        }

        return lineWidth;
    }

    /**
     * Maps a dash style number to a path effect. For table styles each unit is doubled into
     * pixels, so style 1 {3, 1} becomes 6 on and 2 off. Style 11 stamps a custom path along the
     * line. Any other number gives null, which leaves the stroke solid.
     */
    private static PathEffect createDashEffect(int dashStyle, float scale) {
        PathEffect effect = null;
        int[] dashPattern;
        switch (dashStyle) {
            case 1:
                dashPattern = new int[]{3, 1};
                break;
            case 2:
                dashPattern = new int[]{1, 1};
                break;
            case 3:
                dashPattern = new int[]{3, 1, 1, 1};
                break;
            case 4:
                dashPattern = new int[]{3, 1, 1, 1, 1, 1};
                break;
            case 5:
                dashPattern = new int[]{1, 3};
                break;
            case 6:
                dashPattern = new int[]{4, 3};
                break;
            case 7:
                dashPattern = new int[]{8, 3};
                break;
            case 8:
                dashPattern = new int[]{4, 3, 1, 3};
                break;
            case 9:
                dashPattern = new int[]{8, 3, 1, 3};
                break;
            case 10:
                dashPattern = new int[]{8, 3, 1, 3, 1, 3};
                break;
            case 12:
                dashPattern = new int[]{2, 1};
                break;
            default:
                dashPattern = null;
                break;
        }

        if (dashPattern != null) {
            int patternLength = dashPattern.length;
            float[] scaledPattern = new float[patternLength];

            for (int segment = 0; segment < patternLength; ++segment) {
                int dashValue = dashPattern[segment];
                // A unit of zero or less would become a 0.3 px interval instead of a doubled
                // value.
                if (dashValue <= 0) {
                    scaledPattern[segment] = Math.max(0.3F, 0.02F);
                } else {
                    scaledPattern[segment] = (float) dashValue * 2.0F;
                }
            }

            effect = new DashPathEffect(scaledPattern, 0.0F);
        } else if (dashStyle == 11) {
            // Two stepped outlines spanning x 0 to 9 form the stamp; PathDashPathEffect repeats it
            // every 6 px and rotates it to follow the line direction.
            Path diamondPath = new Path();
            diamondPath.moveTo(1.0F, 0.0F);
            diamondPath.lineTo(0.0F, 1.0F);
            diamondPath.lineTo(6.0F, 1.0F);
            diamondPath.lineTo(6.0F, 0.0F);
            diamondPath.lineTo(4.0F, 0.0F);
            diamondPath.lineTo(4.0F, -1.0F);
            diamondPath.lineTo(0.0F, -1.0F);
            diamondPath.lineTo(0.0F, 0.0F);
            diamondPath.lineTo(1.0F, 0.0F);
            diamondPath.moveTo(6.0F, 0.0F);
            diamondPath.lineTo(7.0F, 0.0F);
            diamondPath.lineTo(7.0F, 1.0F);
            diamondPath.lineTo(9.0F, 1.0F);
            diamondPath.lineTo(9.0F, 0.0F);
            diamondPath.lineTo(8.0F, 0.0F);
            diamondPath.lineTo(8.0F, -1.0F);
            diamondPath.lineTo(6.0F, -1.0F);
            diamondPath.lineTo(6.0F, 0.0F);
            effect = new PathDashPathEffect(diamondPath, 6.0F, 0.0F, PathDashPathEffect.Style.ROTATE);
        }

        return effect;
    }

    /**
     * Like drawAlignedLine, but it honours indent, wrapText and fitText, and draws through
     * drawRuns, which has a print-mode fallback for other scripts. For left and right alignment
     * the left edge l first moves right by indent plus padding. Wrapping happens only when
     * wrapText is set. Without it, fitText turns a line wider than the cell less leftPad, or align
     * 268435456, into a negated width with nothing drawn.
     */
    public static float drawAlignedText(Canvas canvas, Paint paint, TextLine line, CellFont cellFont, ColorPalette colorPalette, float scale, int indentLevel, float padding, int align, int vAlign, int l, int t, int cellWidth, int cellHeight, boolean wrapText, boolean fitText, boolean rtl) {
        TextLine drawnLine = line;
        float lineWidth = line.totalWidth;
        float lineHeight = line.maxHeight;
        float indent = 0.0F;
        PaintUtils$TextAlign textAlign;
        float leftPad;
        if ((align & 0x11000000) != 0) {
            textAlign = PaintUtils$TextAlign.CENTER;
            leftPad = 0.0F;
        } else if (align == 33554432) {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                leftPad = indent + padding;
            } else {
                leftPad = padding;
            }
            // l moves by leftPad here, and computeOffset below adds leftPad again for LEFT or
            // takes it off for RIGHT. Example: l=10, leftPad 4, width 100, text 30 gives x = 18
            // for LEFT and x = 14 + 66 = 80 for RIGHT.
            l = (int) (l + leftPad);
            textAlign = PaintUtils$TextAlign.RIGHT;
        } else {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                leftPad = indent + padding;
            } else {
                leftPad = padding;
            }
            l = (int) (l + leftPad);
            textAlign = PaintUtils$TextAlign.LEFT;
        }

        if (wrapText) {
            float width = (float) cellWidth;
            // The indent is also taken from the width here; it stays 0 for centered text.
            float availW = width - indent - padding * 2.0F;
            if (lineWidth > availW) {
                float availH = (float) cellHeight - padding;
                TextLineBreaker breaker = sharedLineBreaker;
                breaker.setLine(line, availW);
                if (lineHeight < availH) {
                    ArrayList<TextLine> lines = new ArrayList<>((int) (availH / lineHeight) + 1);
                    int totalHeight = 0;
                    float currentY;
                    while (true) {
                        currentY = totalHeight;
                        if (!(currentY < availH) || !breaker.hasNext()) {
                            break;
                        }
                        TextLine nextLine = breaker.nextLine();
                        totalHeight = (int) (currentY + nextLine.maxHeight);
                        lines.add(nextLine);
                    }

                    // rtl is passed on so drawLineListWithIndent can mirror the left edge of left-
                    // and right-aligned lines.
                    drawLineListWithIndent(canvas, paint, lines, cellFont, colorPalette, scale, indentLevel, padding, align, currentY > availH ? 0 : vAlign, l, t, cellWidth, cellHeight, false, rtl);
                    return width;
                }

                if (breaker.hasNext()) {
                    drawnLine = breaker.nextLine();
                }

                vAlign = 0;
            }
        } else if (fitText && (lineWidth > (float) cellWidth - leftPad || align == 268435456)) {
            return -lineWidth;
        }

        float startY;
        if (vAlign == 524288) {
            startY = ((float) cellHeight - lineHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            startY = (float) cellHeight - lineHeight - padding / 2.0F;
        } else {
            startY = padding / 2.0F;
        }

        Rect rect = clipBounds;
        if (!canvas.getClipBounds(rect)) {
            rect.top = 0;
            rect.bottom = Short.MAX_VALUE;
        }

        startY += (float) t;
        if (!(startY > (float) rect.bottom) && !(lineHeight + startY < (float) rect.top)) {
            float width = (float) cellWidth;
            float offset = textAlign.computeOffset(width, lineWidth, leftPad);
            // drawRuns receives the width to the right of the offset as its limit, so truncation
            // starts only when the runs pass the cell's right edge.
            drawRuns(canvas, drawnLine, colorPalette, (float) l + offset, drawnLine.baseline + startY, width - offset, textAlign.value);
            byte underline;
            if (cellFont != null) {
                underline = cellFont.getUnderline();
            } else {
                underline = 0;
            }

            if (underline == 33 || underline == 34) {
                Paint.FontMetrics fontMetrics = sharedMetrics;
                paint.getFontMetrics(fontMetrics);
                drawUnderlineDecor(canvas, paint, fontMetrics, padding / 2.0F, underline, getUnderlineThickness(fontMetrics), getUnderlineOffset(fontMetrics), vAlign, l, t, cellWidth, cellHeight);
            }
        }

        return lineWidth;
    }

    /**
     * For symbol fonts: each ASCII letter or digit is replaced by the character at the same index
     * of FontUtils.toPrivateUseChars(chars, i, 1). All other characters are copied unchanged, and
     * the length stays the same.
     */
    private static String shapeAlphanumerics(String text) {
        char[] charArray = text.toCharArray();
        char[] shapedChars = new char[charArray.length];

        for (int i = 0; i < charArray.length; ++i) {
            char charValue = charArray[i];
            if (charValue >= 'a' && charValue <= 'z' || charValue >= 'A' && charValue <= 'Z' || charValue >= '0' && charValue <= '9') {
                shapedChars[i] = FontUtils.toPrivateUseChars(charArray, i, 1)[i];
            } else {
                shapedChars[i] = charValue;
            }
        }

        return String.valueOf(shapedChars);
    }

    /**
     * Draws a number and shortens it when it does not fit. The first drawStyledText call checks
     * fit unless allowOverflow is set; a non-negative result means the number was drawn. Otherwise
     * the fraction is cut and rounded by splitAtDecimal to fit the cell, and any exponent is kept.
     * If that gives null, the text is cut at the first dot. The shortened text is then drawn with
     * no fit check, and its width is returned.
     */
    public static float drawSplitText(Canvas canvas, Paint paint, String text, CellFont cellFont, float scale, int indentLevel, float padding, int align, int vAlign, int offset, int x, int y, int width, int height, boolean allowOverflow, boolean decorAtTextX) {
        float indent = 0.0F;
        if (text == null) {
            return 0.0F;
        }
        // With inlineAccounting true, drawStyledText draws accounting underlines 33 and 34 as
        // single and double underlines under the text instead of across the cell.
        float textWidth = drawStyledText(canvas, paint, text, cellFont, scale, indentLevel, padding, align, vAlign,
                offset, x, y, width, height, false, !allowOverflow, true, decorAtTextX);
        if (textWidth >= 0.0F) {
            return textWidth;
        }
        // the number does not fit: try to drop fraction digits, keeping any exponent
        String line;
        String shortened;
        if (indentLevel <= 0) {
            if (indentLevel > 0) {
                indent = calcIndentWidth(indentLevel, scale);
            }

            float availWidth;
            // Width for the shortened number: the centering bits take padding off both sides,
            // 536870912 takes indent plus padding off both sides, and other values take two
            // paddings and one indent.
            if ((align & 0x11000000) != 0) {
                availWidth = (float) width - 2.0F * padding;
            } else if (align == 536870912) {
                availWidth = (float) width - (indent + padding) * 2.0F;
            } else {
                availWidth = (float) width - (2.0F * padding + indent);
            }

            line = text;
            int expPos = text.indexOf('E');
            if (expPos < 0) {
                // Negating textWidth turns the failure result back into the full text width, used
                // as the limit for the integer part's width.
                shortened = splitAtDecimal(text, paint, -textWidth, availWidth);
            } else {
                // Scientific notation: only the mantissa is shortened. The exponent's width is
                // taken off both limits and the exponent is appended again afterwards.
                String expPart = text.substring(expPos);
                float expWidth = paint.measureText(expPart);
                line = text.substring(0, expPos);
                shortened = splitAtDecimal(line, paint, -(textWidth + expWidth), availWidth - expWidth);
                if (shortened != null) {
                    shortened = shortened + expPart;
                }
            }
        } else {
            line = text;
            shortened = null;
        }

        if (shortened == null) {
            // Last resort keeps the integer digits, or the whole text when there is no dot, e.g.
            // 1234.5678 becomes 1234.
            int dotPos = line.indexOf('.');
            shortened = dotPos >= 0 ? line.substring(0, dotPos) : line;
        }

        return drawStyledText(canvas, paint, shortened, cellFont, scale, indentLevel, padding, align, vAlign, offset, x, y, width, height, false, false, true, decorAtTextX);
    }

    /**
     * Coordinates are relative to the canvas origin: x is w/2, and the baseline is placed so a box
     * of height descent - ascent + leading is centered in h. Example: h 40, ascent -12, descent 4,
     * leading 0 gives a baseline at 40 - 12 - 4 = 24. The paint's text alignment is left at
     * CENTER.
     */
    public static void drawCenteredText(Canvas canvas, Paint paint, String text, int l, int t, int w, int h) {
        Paint.FontMetrics fontMetrics = sharedMetrics;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getFontMetrics(fontMetrics);
        float maxAscent = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        canvas.drawText(text, w / 2, (float) h - ((float) h - maxAscent) / 2.0F - fontMetrics.descent, paint);
    }

    /**
     * Draws each run of a TextLine left to right, moving x by each run's stored width. A run with
     * a font gets its palette color and mapped typeface, plus the print-mode font setup.
     * Truncation applies only when the line is not centered and is wider than availWidth. The
     * first run that alone exceeds the remaining width is cut and ends the loop, so the runs after
     * it are not drawn. A run longer than 1024 characters draws only its first 1024.
     */
    private static void drawLineRuns(Canvas canvas, TextLine line, ColorPalette colorPalette, float x, float y, float availWidth, int alignValue) {
        Paint.FontMetrics fontMetrics = sharedMetrics;
        int runCount = line.runs.size();
        boolean truncate = alignValue != PaintUtils$TextAlign.CENTER.value && line.totalWidth > availWidth;

        for (int i = 0; i < runCount; ++i) {
            CellText run = line.getRun(i);
            CellFont cellFont = run.cellFont;
            float runY = y + run.verticalOffset;
            String content = run.content;
            float textWidth = run.textWidth;
            Paint runPaint = run.paint;
            if (cellFont != null) {
                runPaint.setColor(colorPalette.getRgbOfIndex(cellFont.color));
                runPaint.setTypeface(TypefaceMapper.getTypeface(cellFont.name));
                if (TfPdfDocument.isPrintMode()) {
                    TfPdfDocument.applyFontForText(cellFont.name, content, runPaint);
                    TfPdfDocument.setFontName(cellFont.name);
                }
            }

            if (truncate && textWidth > availWidth) {
                // narrowest sample character gives an upper bound of visible characters
                char[] charBuffer = measureChars;
                float[] widthBuffer = measureWidths;
                runPaint.getTextWidths(charBuffer, 0, measureChars.length, widthBuffer);
                // Smallest of the three sample widths, e.g. 3.1, 2.4 and 2.6 give 2.4.
                float minWidth = widthBuffer[0];
                if (minWidth < widthBuffer[1]) {
                    if (!(minWidth < widthBuffer[2])) {
                        minWidth = widthBuffer[2];
                    }
                } else {
                    minWidth = widthBuffer[2];
                    if (widthBuffer[1] < minWidth) {
                        minWidth = widthBuffer[1];
                    }
                }

                // Upper bound of visible characters, e.g. availWidth 50 and a narrowest width of 4
                // give 13; a run no longer than that is drawn whole.
                int maxChars = (int) (availWidth / minWidth) + 1;
                int end = content.length();
                if (maxChars >= end) {
                    canvas.drawText(content, x, runY, runPaint);
                } else {
                    // Capped at 1024 characters, the same limit the untruncated branches use.
                    if (maxChars > 1024) {
                        maxChars = 1024;
                    }

                    int start;
                    // RIGHT keeps the last maxChars characters, and other alignments keep the
                    // first, both drawn from x.
                    if (alignValue == PaintUtils$TextAlign.RIGHT.value) {
                        start = end - maxChars;
                    } else {
                        end = maxChars;
                        start = 0;
                    }

                    canvas.drawText(content, start, end, x, runY, runPaint);
                }

                // Setting i to runCount ends the loop after the cut run.
                i = runCount;
            } else if (content.length() <= 1024) {
                // In print mode empty runs are skipped.
                if (!TfPdfDocument.isPrintMode() || content.length() != 0) {
                    canvas.drawText(content, x, runY, runPaint);
                }
            } else {
                canvas.drawText(content, 0, 1024, x, runY, runPaint);
            }

            // Single (1) and double (2) underlines follow each run's own width and metrics;
            // accounting codes are left to the caller.
            if (cellFont != null) {
                byte underline = cellFont.getUnderline();
                if (underline != 0) {
                    runPaint.getFontMetrics(fontMetrics);
                    float thickness = getUnderlineThickness(fontMetrics);
                    if (underline == 1) {
                        drawUnderline(canvas, runPaint, fontMetrics, x, runY, textWidth, thickness);
                    } else if (underline == 2) {
                        drawDoubleUnderline(canvas, runPaint, fontMetrics, x, runY, textWidth, thickness, getUnderlineOffset(fontMetrics));
                    }
                }
            }

            // availWidth shrinks by each run's width, so the truncation test for later runs
            // compares against the space that remains.
            x += textWidth;
            availWidth -= textWidth;
        }
    }

    /**
     * Draws one plain string in a cell and returns its width. The font is applied and the text
     * measured. Alignment then fixes the Paint alignment and anchor x: the middle for centered
     * text, width less indent and padding for right, indent plus padding for left. Fill alignment
     * 67108864 repeats the text instead. With wrapText, text too wide for the cell is broken by
     * TextLineIterator and drawn by drawTextLines. A single line is checked against the clip,
     * truncated if wider than availWidth, drawn and underlined.
     */
    public static float drawStyledText(Canvas canvas, Paint paint, String text, CellFont cellFont, float scale, int indentLevel, float padding, int align, int vAlign, int offset, int x, int y, int width, int height, boolean wrapText, boolean fitText, boolean inlineAccounting, boolean decorAtTextX) {
        Paint.FontMetrics fontMetrics = sharedMetrics;
        float baselineOffset;
        String shownText;
        byte underline;
        if (cellFont != null) {
            // Script shift and ascent are taken with the text size from CellFont.pointsToPixels.
            // The size is then reset from getPixelSize and the metrics read again for layout, so
            // lineHeight and the underlines use the second set.
            applyFont(paint, cellFont, scale);
            paint.setTextSize(CellFont.pointsToPixels(cellFont.size, scale));
            paint.getFontMetrics(fontMetrics);
            float fontAlign = getBaselineOffset(cellFont, fontMetrics);
            float ascent = fontMetrics.ascent;
            paint.setTextSize(cellFont.getPixelSize(scale));
            paint.getFontMetrics(fontMetrics);
            underline = cellFont.getUnderline();
            if (FontUtils.isSymbolFont(cellFont.name)) {
                shownText = String.valueOf(shapeAlphanumerics(text));
            } else {
                shownText = text;
            }

            // The baseline sits baselineOffset below the line top. Example: ascent -20 gives 20
            // for plain text, 10 for subscript (-10 + 20) and 25 for superscript with descent plus
            // leading of 5.
            baselineOffset = fontAlign - ascent;
        } else {
            paint.getFontMetrics(fontMetrics);
            baselineOffset = -fontMetrics.ascent;
            shownText = text;
            underline = 0;
        }

        TextMeasurer measurer = sharedMeasurer;
        measurer.setPaint(paint);
        // availWidth is the cell width less offset, but only align 8388608 also moves the start x
        // right by offset.
        int availWidth = width - offset;
        float startX;
        if (align == 8388608) {
            startX = x + offset;
        } else {
            startX = x;
        }

        float textWidth = measurer.measure(shownText);
        float lineHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        int centerBits = align & 0x11000000;
        boolean centered = centerBits != 0;
        float linesHeight = 0.0F;
        float textOffset;
        float indent;
        float drawX;
        if (centered) {
            paint.setTextAlign(Paint.Align.CENTER);
            // width >> 1 halves an int, so an odd width rounds down.
            drawX = startX + (width >> 1);
            textOffset = 0.0F;
            indent = 0.0F;
        } else if (align == 33554432) {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
            } else {
                indent = 0.0F;
            }
            textOffset = indent + padding;
            paint.setTextAlign(Paint.Align.RIGHT);
            drawX = startX + ((float) width - textOffset);
        } else {
            if (align == 67108864) {
                // fill alignment: repeat the text as often as it fits
                int repeatCount = textWidth > 0.0F ? (int) (((float) availWidth - padding) / textWidth) : 0;
                // The text is repeated only when at least two copies fit, and the width grows to
                // match.
                if (repeatCount > 1) {
                    StringBuilder builder = new StringBuilder(shownText.length() * repeatCount + 1);
                    for (int i = repeatCount; i > 0; i--) {
                        builder.append(shownText);
                    }
                    shownText = builder.toString();
                    textWidth *= (float) repeatCount;
                }
                textOffset = padding;
                indent = 0.0F;
                // Fill text stays on one line even if wrapText was passed.
                wrapText = false;
            } else {
                if (indentLevel != 0) {
                    indent = calcIndentWidth(indentLevel, scale);
                } else {
                    indent = 0.0F;
                }
                textOffset = indent + padding;
            }

            paint.setTextAlign(Paint.Align.LEFT);
            drawX = startX + textOffset;
        }

        if (TfPdfDocument.isPrintMode() && cellFont != null) {
            TfPdfDocument.applyFontForText(cellFont.name, shownText, paint);
            TfPdfDocument.setFontName(cellFont.name);
        }

        if (wrapText) {
            // With wrapText, fitText and align 268435456 together return the negated width before
            // any wrapping or drawing.
            if (fitText && align == 268435456) {
                return -textWidth;
            }

            // Width for each wrapped line after the indent and padding on both sides.
            float workWidth = (float) availWidth - indent - padding * 2.0F;
            if (textWidth > workWidth) {
                float availH = (float) height - padding;
                TextLineIterator textLineIterator = new TextLineIterator(shownText, paint, workWidth);
                // Multi-line drawing needs room for at least one line. The slot count is availH /
                // lineHeight + 1, e.g. 50 / 16 gives 4 slots.
                if (lineHeight < availH) {
                    int maxLines = (int) (availH / lineHeight) + 1;
                    String[] lines = new String[maxLines];
                    int lineCount = 0;
                    // Lines are added while the summed height is below availH, so the last line
                    // may overflow. The slot count above always covers the most lines this loop
                    // can add.
                    while (linesHeight < availH && textLineIterator.hasNext()) {
                        lines[lineCount] = textLineIterator.nextLine();
                        linesHeight += lineHeight;
                        lineCount++;
                    }

                    // When the block overflows, it is top aligned so it starts at the cell top.
                    int linesVAlign = linesHeight > availH ? 0 : vAlign;
                    // The array is trimmed so drawTextLines sees only filled entries.
                    if (lineCount != maxLines) {
                        String[] trimmed = new String[lineCount];
                        System.arraycopy(lines, 0, trimmed, 0, lineCount);
                        lines = trimmed;
                    }

                    drawTextLines(canvas, paint, fontMetrics, lines, x, y, width, height, scale, indentLevel, padding,
                            align, linesVAlign, baselineOffset, underline, false);
                    return (float) width;
                }

                // Not even one line fits vertically: only the first wrapped line is kept and drawn
                // top aligned. An iterator with no lines gives an empty string.
                shownText = textLineIterator.hasNext() ? textLineIterator.nextLine() : "";
                vAlign = 0;
            }
        } else if (fitText && (textWidth > (float) availWidth - textOffset || align == 268435456)) {
            return -textWidth;
        }

        float topOffset;
        if (vAlign == 524288) {
            topOffset = ((float) height - lineHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            topOffset = (float) height - lineHeight - padding / 2.0F;
        } else {
            topOffset = padding / 2.0F;
        }

        Rect bounds = clipBounds;
        if (!canvas.getClipBounds(bounds)) {
            bounds.top = 0;
            bounds.bottom = Short.MAX_VALUE;
        }

        float lineTop = (float) y + topOffset;
        if (!(lineTop > (float) bounds.bottom) && !(lineHeight + lineTop < (float) bounds.top)) {
            float baselineY = lineTop + baselineOffset;
            drawing:
            {
                // Centered text is never truncated. Left or right text wider than availWidth is
                // cut to the character bound from the narrowest sample glyph.
                if (!centered) {
                    float avail = (float) availWidth;
                    if (textWidth > avail) {
                        // narrowest sample character gives an upper bound of visible characters
                        char[] charBuffer = measureChars;
                        float[] widthBuffer = measureWidths;
                        paint.getTextWidths(charBuffer, 0, measureChars.length, widthBuffer);
                        float minWidth = widthBuffer[0];
                        if (minWidth < widthBuffer[1]) {
                            if (!(minWidth < widthBuffer[2])) {
                                minWidth = widthBuffer[2];
                            }
                        } else {
                            minWidth = widthBuffer[2];
                            if (widthBuffer[1] < minWidth) {
                                minWidth = widthBuffer[1];
                            }
                        }

                        int maxChars = (int) (avail / minWidth) + 1;
                        int end = shownText.length();
                        if (maxChars >= end) {
                            canvas.drawText(shownText, drawX, baselineY, paint);
                            break drawing;
                        }

                        if (maxChars > 1024) {
                            maxChars = 1024;
                        }

                        int start;
                        // Right-aligned text keeps its last characters so the end stays at the
                        // anchor; others keep the first.
                        if (align == 33554432) {
                            start = end - maxChars;
                        } else {
                            start = 0;
                            end = maxChars;
                        }

                        canvas.drawText(shownText, start, end, drawX, baselineY, paint);
                        break drawing;
                    }
                }

                if (shownText.length() <= 1024) {
                    // In print mode, text holding characters of other scripts goes through
                    // TfPdfDocument.drawTextWithFallback with the cell font name.
                    if (!TfPdfDocument.isPrintMode() || !TfPdfDocument.hasOtherScriptChars(shownText)) {
                        canvas.drawText(shownText, drawX, baselineY, paint);
                    } else {
                        TfPdfDocument.drawTextWithFallback(canvas, cellFont.name, shownText, drawX, baselineY, paint);
                    }
                } else {
                    canvas.drawText(shownText, 0, 1024, drawX, baselineY, paint);
                }
            }

            if (underline != 0) {
                float thickness = getUnderlineThickness(fontMetrics);
                float lineX;
                // The underline start follows the paint alignment: drawX is the middle of centered
                // text and the right end of right-aligned text.
                if (centerBits != 0) {
                    lineX = drawX - textWidth / 2.0F;
                } else if (align == 33554432) {
                    lineX = drawX - textWidth;
                } else {
                    lineX = drawX;
                }

                // Code 1, or 33 with inlineAccounting, gets a single underline under the text, and
                // code 2, or 34 with inlineAccounting, a double one. Every other code goes to
                // drawUnderlineDecor, which draws only 33 and 34, across the cell.
                if (underline != 1 && (underline != 33 || !inlineAccounting)) {
                    if (underline != 2 && (underline != 34 || !inlineAccounting)) {
                        float halfPadding = padding / 2.0F;
                        float gap = getUnderlineOffset(fontMetrics);
                        // decorAtTextX starts the accounting underline at the text anchor,
                        // truncated to an int, instead of the cell's left edge.
                        if (decorAtTextX) {
                            x = (int) drawX;
                        }
                        drawUnderlineDecor(canvas, paint, fontMetrics, halfPadding, underline, thickness, gap, vAlign, x, y, width, height);
                    } else {
                        drawDoubleUnderline(canvas, paint, fontMetrics, lineX, baselineY, textWidth, thickness, getUnderlineOffset(fontMetrics));
                    }
                } else {
                    drawUnderline(canvas, paint, fontMetrics, lineX, baselineY, textWidth, thickness);
                }
            }
        }

        return textWidth;
    }

    /**
     * Always calls drawRotatedText with indent level 0, wrapText true, fitText, inlineAccounting
     * and decorAtTextX false, and rotation 0, whatever is passed for those.
     */
    public static float drawTextSimple(Canvas canvas, Paint paint, String text, CellFont cellFont, float scale, int indentLevel, float padding, int align, int vAlign, int x, int y, int width, int height, boolean wrapText, boolean fitText, boolean inlineAccounting, boolean decorAtTextX) {
        return drawRotatedText(canvas, paint, text, cellFont, scale, 0, padding, align, vAlign, x, y, width, height, true, false, false, false, (short) 0);
    }

    /**
     * Lays out text like drawStyledText but measures against the full cell width, with no offset.
     * The single line is drawn rotated by -rotation degrees about its anchor, between canvas save
     * and restore. Wrapped text goes to drawTextLines unrotated and returns the cell width.
     */
    public static float drawRotatedText(Canvas canvas, Paint paint, String text, CellFont cellFont, float scale, int indentLevel, float padding, int align, int vAlign, int x, int y, int width, int height, boolean wrapText, boolean fitText, boolean inlineAccounting, boolean decorAtTextX, short rotation) {
        Paint.FontMetrics fontMetrics = sharedMetrics;
        float verticalOffset;
        byte underline;
        String shownText;
        if (cellFont != null) {
            applyFont(paint, cellFont, scale);
            paint.setTextSize(CellFont.pointsToPixels(cellFont.size, scale));
            paint.getFontMetrics(fontMetrics);
            float fontAlign = getBaselineOffset(cellFont, fontMetrics);
            float ascent = fontMetrics.ascent;
            paint.setTextSize(cellFont.getPixelSize(scale));
            paint.getFontMetrics(fontMetrics);
            underline = cellFont.getUnderline();
            if (FontUtils.isSymbolFont(cellFont.name)) {
                shownText = String.valueOf(shapeAlphanumerics(text));
            } else {
                shownText = text;
            }

            verticalOffset = fontAlign - ascent;
        } else {
            paint.getFontMetrics(fontMetrics);
            verticalOffset = -fontMetrics.ascent;
            shownText = text;
            underline = 0;
        }

        TextMeasurer measurer = sharedMeasurer;
        measurer.setPaint(paint);
        float left = (float) x;
        float textWidth = measurer.measure(shownText);
        float lineHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        int centerBits = align & 0x11000000;
        boolean centered = centerBits != 0;
        float linesHeight = 0.0F;
        float drawX;
        float indent;
        float horizontalOffset;
        if (centered) {
            drawX = left + (float) (width >> 1);
            paint.setTextAlign(Paint.Align.CENTER);
            indent = 0.0F;
            horizontalOffset = 0.0F;
        } else if (align == 33554432) {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
            } else {
                indent = 0.0F;
            }

            horizontalOffset = indent + padding;
            drawX = left + ((float) width - horizontalOffset);
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            if (align == 67108864) {
                // fill alignment: repeat the text as often as it fits
                int repeatCount = (int) (((float) width - padding) / textWidth);
                if (repeatCount > 1) {
                    StringBuilder stringBuilder = new StringBuilder(shownText.length() * repeatCount + 1);
                    for (int i = repeatCount; i > 0; i--) {
                        stringBuilder.append(shownText);
                    }

                    shownText = stringBuilder.toString();
                    textWidth *= (float) repeatCount;
                }

                horizontalOffset = padding;
                indent = 0.0F;
                wrapText = false;
            } else {
                if (indentLevel != 0) {
                    indent = calcIndentWidth(indentLevel, scale);
                } else {
                    indent = 0.0F;
                }

                horizontalOffset = indent + padding;
            }

            drawX = left + horizontalOffset;
            paint.setTextAlign(Paint.Align.LEFT);
        }

        if (TfPdfDocument.isPrintMode() && cellFont != null) {
            TfPdfDocument.applyFontForText(cellFont.name, shownText, paint);
            TfPdfDocument.setFontName(cellFont.name);
        }

        if (wrapText) {
            float cellW = (float) width;
            float maxLineWidth = cellW - indent - padding * 2.0F;
            if (textWidth > maxLineWidth) {
                float availH = (float) height - padding;
                TextLineIterator lineIterator = new TextLineIterator(shownText, paint, maxLineWidth);
                if (lineHeight < availH) {
                    int lineCount = (int) (availH / lineHeight) + 1;
                    String[] lines = new String[lineCount];
                    int lineIndex = 0;
                    while (linesHeight < availH && lineIterator.hasNext()) {
                        lines[lineIndex] = lineIterator.nextLine();
                        linesHeight += lineHeight;
                        lineIndex++;
                    }

                    int linesVAlign = linesHeight > availH ? 0 : vAlign;
                    if (lineIndex != lineCount) {
                        String[] trimmed = new String[lineIndex];
                        System.arraycopy(lines, 0, trimmed, 0, lineIndex);
                        lines = trimmed;
                    }

                    drawTextLines(canvas, paint, fontMetrics, lines, x, y, width, height, scale, indentLevel, padding, align, linesVAlign, verticalOffset, underline, false);
                    return cellW;
                }

                shownText = lineIterator.hasNext() ? lineIterator.nextLine() : "";
                vAlign = 0;
            }
        } else if (fitText && (textWidth > (float) width - horizontalOffset || align == 268435456)) {
            return -textWidth;
        }

        float topOffset;
        if (vAlign == 524288) {
            topOffset = ((float) height - lineHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            topOffset = (float) height - lineHeight - padding / 2.0F;
        } else {
            topOffset = padding / 2.0F;
        }

        Rect bounds = clipBounds;
        if (!canvas.getClipBounds(bounds)) {
            bounds.top = 0;
            bounds.bottom = Short.MAX_VALUE;
        }

        float lineTop = (float) y + topOffset;
        if (!(lineTop > (float) bounds.bottom) && !(lineHeight + lineTop < (float) bounds.top)) {
            float baselineY = lineTop + verticalOffset;
            canvas.save();
            float textX;
            // Positive rotation turns counter-clockwise about (drawX, baselineY). At exactly 90
            // with centered text the anchor first moves down by half the cell height, and x by
            // half the height less half the text width. Example: height 40, text 30 gives x + 5
            // and baseline + 20.
            if (rotation > 0) {
                if (rotation == 90 && centered) {
                    float halfHeight = (float) (height / 2);
                    textX = halfHeight - textWidth / 2.0F + drawX;
                    baselineY += halfHeight;
                } else {
                    textX = drawX;
                }

                canvas.rotate((float) (-rotation), drawX, baselineY);
            } else {
                textX = drawX;
            }

            if (TfPdfDocument.isPrintMode() && cellFont != null) {
                TfPdfDocument.applyFontForText(cellFont.name, shownText, paint);
                TfPdfDocument.setFontName(cellFont.name);
            }

            drawing:
            {
                if (!centered) {
                    float avail = (float) width;
                    if (textWidth > avail) {
                        // narrowest sample character gives an upper bound of visible characters
                        char[] charBuffer = measureChars;
                        float[] widthBuffer = measureWidths;
                        paint.getTextWidths(charBuffer, 0, measureChars.length, widthBuffer);
                        float minWidth = widthBuffer[0];
                        if (minWidth < widthBuffer[1]) {
                            if (!(minWidth < widthBuffer[2])) {
                                minWidth = widthBuffer[2];
                            }
                        } else {
                            minWidth = widthBuffer[2];
                            if (widthBuffer[1] < minWidth) {
                                minWidth = widthBuffer[1];
                            }
                        }

                        int maxChars = (int) (avail / minWidth) + 1;
                        int end = shownText.length();
                        if (maxChars >= end) {
                            canvas.drawText(shownText, textX, baselineY, paint);
                            break drawing;
                        }

                        if (maxChars > 1024) {
                            maxChars = 1024;
                        }

                        int start;
                        if (align == 33554432) {
                            start = end - maxChars;
                        } else {
                            start = 0;
                            end = maxChars;
                        }

                        canvas.drawText(shownText, start, end, textX, baselineY, paint);
                        break drawing;
                    }
                }

                if (shownText.length() <= 1024) {
                    if (!TfPdfDocument.isPrintMode() || shownText.length() != 0) {
                        canvas.drawText(shownText, textX, baselineY, paint);
                    }
                } else {
                    canvas.drawText(shownText, 0, 1024, textX, baselineY, paint);
                }
            }

            // The restore happens before underlining, so underlines are drawn unrotated from the
            // adjusted textX.
            canvas.restore();
            if (underline != 0) {
                float thickness = getUnderlineThickness(fontMetrics);
                if (centerBits != 0) {
                    textX -= textWidth / 2.0F;
                } else if (align == 33554432) {
                    textX -= textWidth;
                }

                if (underline != 1 && (underline != 33 || !inlineAccounting)) {
                    if (underline != 2 && (underline != 34 || !inlineAccounting)) {
                        float halfPadding = padding / 2.0F;
                        drawUnderlineDecor(canvas, paint, fontMetrics, halfPadding, underline, thickness, getUnderlineOffset(fontMetrics), vAlign, x, y, width, height);
                    } else {
                        drawDoubleUnderline(canvas, paint, fontMetrics, textX, baselineY, textWidth, thickness, getUnderlineOffset(fontMetrics));
                    }
                } else {
                    drawUnderline(canvas, paint, fontMetrics, textX, baselineY, textWidth, thickness);
                }
            }
        }

        return textWidth;
    }

    /**
     * Half the ascent; the result is negative because the ascent lies above the baseline.
     */
    public static float getHalfAscent(Paint.FontMetrics fontMetrics) {
        return fontMetrics.ascent * 0.5F;
    }

    /**
     * Height above the baseline plus leading. Subscript adds half the ascent's magnitude, and a
     * plain font with zero leading gets one extra pixel. Example: ascent -20, leading 0 gives 21
     * plain, 30 subscript and 20 superscript.
     */
    public static float getTextHeight(Paint.FontMetrics fontMetrics, CellFont cellFont) {
        float height = fontMetrics.leading - fontMetrics.ascent;
        if (cellFont.isSubscript()) {
            float underlineOffset = Math.abs(fontMetrics.ascent * 0.5F);
            height += underlineOffset;
        } else if (!cellFont.isSuperscript() && fontMetrics.leading == 0.0F) {
            ++height;
        }

        return height;
    }

    /**
     * At least three times base, or a fifth of the width of "M" if that is larger.
     */
    public static float getMinIndent(Paint paint, float base) {
        return Math.max(base * 3.0F, paint.measureText("M") * 0.2F);
    }

    /**
     * Script baseline shift: subscript gives half the ascent, a negative value, and superscript
     * gives descent plus leading. Every other font, or a null one, gives 0.
     */
    private static float getBaselineOffset(CellFont cellFont, Paint.FontMetrics fontMetrics) {
        if (cellFont == null) {
            return 0.0F;
        } else {
            float underlineOffset;
            if (cellFont.isSubscript()) {
                underlineOffset = fontMetrics.ascent * 0.5F;
                return underlineOffset;
            } else if (cellFont.isSuperscript()) {
                underlineOffset = getLineHeight(fontMetrics);
                return underlineOffset;
            } else {
                underlineOffset = 0.0F;
                return underlineOffset;
            }
        }
    }

    public static int getAlignment(String text, boolean fixedAlign, boolean wrapped, boolean rotated, int align) {
        // right-to-left text is right aligned unless one of the flags keeps the given alignment
        if (text != null && !text.isEmpty() && TextLineIterator.containsRtl(text) && !fixedAlign && !wrapped && !rotated) {
            return 33554432;
        }
        return align;
    }

    /**
     * Loads a pattern bitmap on first use, or again after the cached one was recycled. The BMP is
     * read from a resource next to PatternResources, decoded through ImageManager and stored in
     * patternBitmaps. A missing resource or a failure is logged and leaves the slot empty, so null
     * can come back. The stream is closed whether or not decoding succeeds.
     */
    private static Bitmap loadPatternBitmap(byte pattern) {
        Bitmap[] bitmapArray = patternBitmaps;
        Bitmap bitmap = bitmapArray[pattern];
        if (bitmap == null || bitmap.isRecycled()) {
            InputStream stream = PatternResources.class
                    .getResourceAsStream("/com/tf/xcom/control/images/pattern" + (int) pattern + ".bmp");
            if (stream != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    IoUtil.copy(stream, out);
                    byte[] buffer = out.toByteArray();
                    TFPicture picture = new TFPicture(RoBinary.ofBytes(buffer), 6);
                    BitmapDrawable drawable = (BitmapDrawable) ImageManager.getInstance().getDrawable(picture);
                    if (drawable != null) {
                        bitmapArray[pattern] = drawable.getBitmap();
                    }

                    // The picture is released once its bitmap has been taken from the drawable.
                    picture.release();
                } catch (Throwable e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    }
                }
            }
        }

        return patternBitmaps[pattern];
    }

    /**
     * Shared measurer; it uses whichever paint the last setPaint call set.
     */
    public static TextMeasurer getMeasurer() {
        return sharedMeasurer;
    }

    public static String normalizeText(String originalText) {
        char[] charArray = originalText.toCharArray();

        // Text without the marker is left alone unless its first non-space character is Arabic, in
        // which case its digits are converted with TextUtils.toEasternArabicDigits. Empty or
        // blank text is returned unchanged.
        if (originalText.indexOf("\u0631.\u0633.\u200f") == -1 && originalText.indexOf("\u0631.\u0633.") == -1) {
            String trimmed = originalText.trim();
            char firstChar;
            if (trimmed.length() > 0) {
                firstChar = trimmed.charAt(0);
            } else {
                firstChar = ' ';
            }

            if (charArray.length > 0 && TextLineIterator.isArabicChar(firstChar)) {
                return TextUtils.toEasternArabicDigits(originalText.toCharArray());
            }

            return originalText;
        } else {
            // move the riyal sign behind the number
            for (int i = 0; i < charArray.length; ++i) {
                char ch = charArray[i];
                if ('0' <= ch && ch <= '9') {
                    // Everything before the first digit, marker included, is dropped and the
                    // marker appended, e.g. marker then "12.5" becomes "12.5" then marker.
                    return originalText.substring(i, originalText.length()) + "\u0631.\u0633.\u200f";
                }
            }

            // No digit at all: a leading minus moves to the end of the text.
            if (charArray[0] == '-') {
                return originalText.substring(1, originalText.length()) + "-";
            } else {
                return originalText;
            }
        }
    }

    /**
     * Shortens a decimal string to fit maxWidth by keeping fewer fraction digits and rounding the
     * last one kept. It returns null when there is no dot, when the integer part is wider than
     * maxIntWidth, or when the integer part plus the dot already exceeds maxWidth. In those cases
     * the caller cuts at the dot instead. The fraction length is first estimated from the width
     * ratio, then adjusted one character at a time.
     */
    private static String splitAtDecimal(String text, Paint paint, float maxIntWidth, float maxWidth) {
        int decPos = text.indexOf('.');
        if (decPos < 0) {
            return null;
        }
        String intPart = text.substring(0, decPos);
        int fracStart = decPos + 1;
        float intWidth = paint.measureText(intPart);
        if (intWidth > maxIntWidth) {
            return null;
        }
        float dotWidth = paint.measureText(".");
        // maxWidth now holds only the room left for fraction digits.
        maxWidth -= dotWidth + intWidth;
        if (maxWidth < 0.0F) {
            return null;
        }
        String fracPart = text.substring(fracStart, text.length());
        // The width ratio scales the digit count, e.g. 8 digits measuring 64 px with 30 px left
        // estimate 3 digits, so fracEnd = fracStart + 3.
        float fracMaxWidth = maxWidth / paint.measureText(fracPart);
        int fracEnd = (int) ((float) fracPart.length() * fracMaxWidth) + fracStart;
        // Too wide: step back until the digits before fracEnd - 1 fit; otherwise step forward
        // until they reach maxWidth. The cut below is made at fracEnd - 1.
        if (paint.measureText(text.substring(fracStart, fracEnd)) > maxWidth) {
            while (paint.measureText(text.substring(fracStart, fracEnd - 1)) > maxWidth) {
                --fracEnd;
            }
        } else {
            do {
                ++fracEnd;
            } while (paint.measureText(text.substring(fracStart, fracEnd)) < maxWidth);
        }
        if (fracEnd > fracStart) {
            String rounded;
            try {
                // Rounds half up by adding 5 / 10^digits to the value read up to fracEnd. Example:
                // 3.14159 with fracEnd after "3.141" adds 0.005, giving 3.146, which the cut below
                // turns into 3.14; 3.145 would give 3.15.
                double dVal = Double.parseDouble(text.substring(0, fracEnd));
                int decPlaces = 1;
                for (int i = 0; i < fracEnd - fracStart; ++i) {
                    decPlaces *= 10;
                }
                rounded = String.valueOf(5.0 / decPlaces + dVal);
            } catch (NumberFormatException e) {
                return text;
            }
            // a carry into a new integer digit moves the dot to the right
            int roundedDecPos = rounded.indexOf('.');
            if (roundedDecPos > decPos) {
                fracEnd += roundedDecPos - decPos;
                decPos = roundedDecPos;
            }
            int end = fracEnd - 1;
            String testStr = rounded.length() > end ? rounded.substring(0, end) : rounded;
            // drop trailing zeros, and the dot if no digit remains
            int pos;
            for (pos = testStr.length() - 1; pos > decPos; --pos) {
                if (testStr.charAt(pos) > '0') {
                    end = pos + 1;
                    break;
                }
            }
            // A string whose digits after the dot are all zeros returns the integer part alone,
            // e.g. 2.50 becomes 2.5 and 2.00 becomes 2.
            return testStr.substring(0, pos != decPos ? end : decPos);
        }
        // No fraction digit fits: the value is rounded to an int, half up for positive values.
        // Unparsable text falls back to the integer part.
        try {
            return String.valueOf((int) (Double.parseDouble(text) + 0.5));
        } catch (NumberFormatException e) {
            return intPart;
        }
    }

    /**
     * Splits rich text into TextLines at newline characters, adding each segment to the current
     * line with its font. Each StringRun gives the index where the next font starts. Text before
     * the first run uses the cellFont argument. Returns null when the text has no newline, with
     * all text left in the given line. Otherwise the list holds every line, including the last one
     * only if it has runs.
     */
    public static ArrayList<TextLine> splitLines(TextLine line, FontTable fontTable, CellFont cellFont, String text, StringRun[] runs, float margin) {
        Paint paint = line.paint;
        int textLength = text.length();
        ArrayList<TextLine> lines = null;
        CellFont nextFont = null;
        int runIndex = 0;
        int segStart = 0;

        while (true) {
            int segEnd;
            if (runIndex < runs.length) {
                StringRun stringRun = runs[runIndex];
                segEnd = stringRun.charIndex;
                // A run starting at or past the end only closes the current segment; its font is
                // not looked up.
                if (segEnd < textLength) {
                    nextFont = (CellFont) fontTable.get(stringRun.formatIndex);
                } else {
                    segEnd = textLength;
                }

                runIndex++;
                // A run starting where the last segment ended gives an empty segment, so only the
                // font changes.
                if (segEnd == segStart) {
                    cellFont = nextFont;
                    continue;
                }
            } else {
                if (segStart >= textLength) {
                    if (lines != null && !line.runs.isEmpty()) {
                        lines.add(line);
                    }

                    return lines;
                }

                segEnd = textLength;
            }

            String segment = text.substring(segStart, segEnd);
            // Symbol-font segments are shaped here, before newline splitting, so the newline
            // search sees the shaped text.
            if (cellFont != null && FontUtils.isSymbolFont(cellFont.name)) {
                segment = String.valueOf(shapeAlphanumerics(segment));
            }

            while (true) {
                int newlineIdx = segment.indexOf('\n');
                if (newlineIdx < 0) {
                    break;
                }

                if (lines == null) {
                    lines = new ArrayList<>();
                }

                // The text before the newline closes the current line. A fresh line from
                // TextLine.obtain with the same paint and margin takes the text after it.
                line.addText(segment.substring(0, newlineIdx), cellFont);
                lines.add(line);
                line = TextLine.obtain(paint, margin);
                segment = segment.substring(newlineIdx + 1);
            }

            if (segment.length() > 0) {
                line.addText(segment, cellFont);
            }

            cellFont = nextFont;
            segStart = segEnd;
        }
    }

    /**
     * Strokes a border from (x1, y1) to (x2, y2) with a width and dash effect chosen by style: 1
     * gives width 0, a hairline, and unknown styles a solid width 1. The canvas state is saved and
     * restored, and the path effect cleared afterwards, but the stroke width stays set on the
     * paint.
     */
    public static void drawLineStyle(Canvas canvas, Paint paint, int style, int x1, int y1, int x2, int y2) {
        int saveCount = canvas.save();
        paint.setStrokeWidth(1.0F);
        paint.setPathEffect(null);
        switch (style) {
            case 1:
                paint.setStrokeWidth(0.0F);
                paint.setPathEffect(null);
                break;
            case 2:
                paint.setStrokeWidth(2.0F);
                paint.setPathEffect(null);
                break;
            case 3:
                paint.setStrokeWidth(3.0F);
                paint.setPathEffect(null);
                break;
            case 10:
                paint.setStrokeWidth(1.0F);
                paint.setPathEffect(null);
                break;
            case 17:
                paint.setStrokeWidth(1.0F);
                paint.setPathEffect(createDashEffect(2, 2.0F));
                break;
            case 25:
                paint.setStrokeWidth(1.0F);
                paint.setPathEffect(createDashEffect(12, 2.0F));
                break;
            case 33:
                paint.setStrokeWidth(1.0F);
                paint.setPathEffect(createDashEffect(1, 2.0F));
                break;
            case 42:
                paint.setStrokeWidth(2.0F);
                paint.setPathEffect(createDashEffect(7, 2.0F));
                break;
            case 49:
                paint.setStrokeWidth(1.0F);
                paint.setPathEffect(createDashEffect(3, 2.0F));
                break;
            case 50:
                paint.setStrokeWidth(2.0F);
                paint.setPathEffect(createDashEffect(3, 2.0F));
                break;
            case 57:
                paint.setStrokeWidth(1.0F);
                paint.setPathEffect(createDashEffect(4, 2.0F));
                break;
            case 58:
                paint.setStrokeWidth(2.0F);
                paint.setPathEffect(createDashEffect(4, 2.0F));
                break;
            case 66:
                paint.setStrokeWidth(2.0F);
                paint.setPathEffect(createDashEffect(11, 2.0F));
                break;
            default:
                paint.setPathEffect(null);
                break;
        }

        float startX = (float) x1;
        float startY = (float) y1;
        float endX = (float) x2;
        float endY = (float) y2;
        if (style == 10) {
            // double line: a second stroke on the other side of the border
            if (x1 == x2) {
                canvas.drawLine(startX - 1.5F, startY, endX - 1.5F, endY, paint);
                startX += 1.5F;
                endX += 1.5F;
            } else {
                canvas.drawLine(startX, startY - 1.5F, endX, endY - 1.5F, paint);
                startY += 1.5F;
                endY += 1.5F;
            }
        }

        canvas.drawLine(startX, startY, endX, endY, paint);
        paint.setPathEffect(null);
        canvas.restoreToCount(saveCount);
    }

    // draws the accounting underlines (33 single, 34 double) across the whole cell width
    private static void drawUnderlineDecor(Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, float halfPadding, byte underline, float thickness, float gap, int vAlign, int x, int y, int width, int height) {
        // The bar spans the cell less half a padding at each side.
        float lineWidth = (float) width - halfPadding * 2.0F;
        // y becomes the baseline of one line placed by vAlign, as in the text methods: centered,
        // top plus half a padding, or bottom less half a padding. Any other vAlign leaves y at the
        // cell top.
        if (vAlign == 524288) {
            float bottom = (float) height - fontMetrics.descent;
            float leading = fontMetrics.leading;
            float ascent = fontMetrics.ascent;
            y = (int) (leading - ascent + (bottom - leading + ascent) / 2.0F + (float) y);
        } else if (vAlign == 0) {
            y = (int) (fontMetrics.leading - fontMetrics.ascent + halfPadding + (float) y);
        } else if (vAlign == 1048576) {
            y = (int) ((float) height - halfPadding - fontMetrics.descent + (float) y);
        }

        paint.setStyle(Paint.Style.FILL);
        if (underline == 33) {
            float lineSpace = fontMetrics.descent + fontMetrics.leading;
            float maxOffset = lineSpace + lineSpace;
            float lineOffset = lineSpace * 0.9F;
            float left = (float) (int) ((float) x + halfPadding);
            // Single accounting bar: 0.9 of the below-baseline space down, pulled up if it would
            // pass twice that space. Example: descent 5, leading 1, thickness 1.5 give an offset
            // of 5.4. Positions are truncated to whole pixels.
            float top = (float) (int) ((float) y + (lineOffset + thickness > maxOffset ? maxOffset - thickness : lineOffset));
            canvas.drawRect(left, top, left + lineWidth, top + thickness, paint);
            return;
        }

        if (underline == 34) {
            float lineSpace = fontMetrics.descent + fontMetrics.leading;
            float doubleHeight = thickness + thickness + gap;
            float left = (float) (int) ((float) x + halfPadding);
            // Double accounting bars: the lower bar goes two below-baseline spaces less both bars
            // and the gap down, or 2 px above one space when they do not fit in it. The upper bar
            // sits gap above the lower.
            float top = (float) (int) ((float) y + (doubleHeight < lineSpace ? lineSpace - doubleHeight + lineSpace : lineSpace - 2.0F));
            float right = left + lineWidth;
            canvas.drawRect(left, top, right, top + thickness, paint);
            float upperTop = (float) (int) (top - gap);
            canvas.drawRect(left, upperTop, right, upperTop + thickness, paint);
        }
    }

    /**
     * The bar starts 0.2 of descent plus leading below the baseline and is moved up so it ends
     * within that space. Example: descent 5, leading 0, thickness 1.25 put the top 1 px below the
     * baseline.
     */
    private static void drawUnderline(Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, float startX, float baselineY, float width, float thickness) {
        float lineSpace = fontMetrics.descent + fontMetrics.leading;
        float offset = 0.2F * lineSpace;
        float top = baselineY + (offset + thickness > lineSpace ? lineSpace - thickness : offset);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(startX, top, startX + width, top + thickness, paint);
    }

    /**
     * The upper bar starts descent plus leading, less two bars and the gap, below the baseline, or
     * 1 px above the baseline when they do not fit. The lower bar starts gap below it. Example:
     * descent 10, leading 0, thickness 2.5, gap 4 put the bars at +1 and +5.
     */
    private static void drawDoubleUnderline(Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, float startX, float baselineY, float width, float thickness, float gap) {
        float lineSpace = fontMetrics.descent + fontMetrics.leading;
        float doubleHeight = thickness + thickness + gap;
        float top = baselineY + (doubleHeight < lineSpace ? lineSpace - doubleHeight : -1.0F);
        float right = startX + width;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(startX, top, right, top + thickness, paint);
        float lowerTop = top + gap;
        canvas.drawRect(startX, lowerTop, right, lowerTop + thickness, paint);
    }

    /**
     * Draws plain lines one lineHeight apart, aligned by the centering bits, by 33554432 to the
     * right, or to the left after indent and padding. With rewrap, any line that may be too wide
     * is broken again. The new list is used only if it has more lines, and top alignment is forced
     * when the block overflows. Underlines 1 and 2 are drawn per line, and 33 and 34 once across
     * the cell.
     */
    private static void drawTextLines(Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, String[] lines, int x, int y, int width, int height, float scale, int indentLevel, float padding, int align, int vAlign, float baselineOffset, byte underline, boolean rewrap) {
        String[] drawnLines = lines;
        float left = (float) x;
        float top = (float) y;
        float lineHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
        int centerBits = align & 0x11000000;
        float indent = 0.0F;
        Paint.Align textAlign;
        float drawX;
        if (centerBits != 0) {
            drawX = left + (float) (width >> 1);
            textAlign = Paint.Align.CENTER;
        } else if (align == 33554432) {
            float textOffset;
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                textOffset = indent + padding;
            } else {
                textOffset = padding;
            }

            drawX = left + ((float) width - textOffset);
            textAlign = Paint.Align.RIGHT;
        } else {
            float textOffset;
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                textOffset = indent + padding;
            } else {
                textOffset = padding;
            }

            drawX = left + textOffset;
            textAlign = Paint.Align.LEFT;
        }

        paint.setTextAlign(textAlign);
        if (rewrap) {
            float availWidth = (float) width - indent - padding * 2.0F;
            float wideWidth = paint.measureText("W");
            float narrowWidth = paint.measureText("i");
            // Character-count bounds from wide and narrow glyphs: lines shorter than minChars are
            // kept without measuring, and lines longer than maxChars are broken without measuring.
            // Example: 100 px with "W" 10 px and "i" 3 px gives 10 and 33.
            int minChars = (int) (availWidth / wideWidth);
            int maxChars = (int) (availWidth / narrowWidth);
            TextLineIterator iterator = new TextLineIterator();
            ArrayList<String> wrapped = new ArrayList<>(lines.length << 1);

            for (int i = 0; i < lines.length; ++i) {
                String line = lines[i];
                int length = line.length();
                // only lines that may be too wide are measured and broken
                if (length >= minChars && (length > maxChars || paint.measureText(line) > availWidth)) {
                    // One iterator is reused, so its position and state are cleared before each
                    // new text.
                    iterator.position = 0;
                    iterator.reset();
                    iterator.setText(lines[i], paint, availWidth);

                    while (iterator.hasNext()) {
                        wrapped.add(iterator.nextLine());
                    }
                } else {
                    wrapped.add(lines[i]);
                }
            }

            int size = wrapped.size();
            // The array is replaced only when breaking added lines.
            if (size > lines.length) {
                drawnLines = wrapped.toArray(new String[size]);
            }

            if ((float) drawnLines.length * lineHeight > (float) height - padding) {
                vAlign = 0;
            }
        }

        int lineCount = drawnLines.length;
        float topOffset;
        if (vAlign == 524288) {
            // The block height is lineCount × lineHeight, e.g. 3 lines of 16 centered in a 60 px
            // cell start 6 px down.
            topOffset = ((float) height - (float) lineCount * lineHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            topOffset = (float) height - (float) lineCount * lineHeight - padding / 2.0F;
        } else {
            topOffset = padding / 2.0F;
        }

        float thickness = getUnderlineThickness(fontMetrics);
        float gap = getUnderlineOffset(fontMetrics);
        Rect rect = clipBounds;
        if (!canvas.getClipBounds(rect)) {
            rect.top = 0;
            rect.bottom = Short.MAX_VALUE;
        }

        float lineTop = top + topOffset;
        // The whole block is skipped when it lies outside the clip; single lines are not culled.
        if (!(lineTop > (float) rect.bottom) && !((float) lineCount * lineHeight + lineTop < (float) rect.top)) {
            boolean decorate = underline == 1 || underline == 2;
            float baselineY = lineTop + baselineOffset;
            float lineX = drawX;

            for (int i = 0; i < lineCount; ++i) {
                if (!TfPdfDocument.isPrintMode()) {
                    canvas.drawText(drawnLines[i], drawX, baselineY, paint);
                } else if (TfPdfDocument.hasOtherScriptChars(drawnLines[i])) {
                    TfPdfDocument.drawTextWithFallback(canvas, null, drawnLines[i], drawX, baselineY, paint);
                } else {
                    canvas.drawText(drawnLines[i], drawX, baselineY, paint);
                }

                // Each line's underline x comes from its measured width; for left alignment lineX
                // stays at drawX.
                if (decorate) {
                    float textWidth = paint.measureText(drawnLines[i]);
                    if (centerBits != 0) {
                        lineX = drawX - textWidth / 2.0F;
                    } else if (align == 33554432) {
                        lineX = drawX - textWidth;
                    }

                    if (underline == 1) {
                        drawUnderline(canvas, paint, fontMetrics, lineX, baselineY, textWidth, thickness);
                    } else {
                        drawDoubleUnderline(canvas, paint, fontMetrics, lineX, baselineY, textWidth, thickness, gap);
                    }
                }

                // Each baseline sits one lineHeight below the last, whatever the metrics of the
                // text on it.
                baselineY += lineHeight;
            }

            if (underline == 33 || underline == 34) {
                drawUnderlineDecor(canvas, paint, fontMetrics, padding / 2.0F, underline, thickness, gap, vAlign, x, y, width, height);
            }
        }
    }

    /**
     * Fills the cell rectangle, one pixel larger to the right and bottom, from the format's fill
     * fields. reserved2 0 draws nothing. 1 is a solid fill in palette index reserved, and 57 there
     * draws nothing. Other values draw a pattern in reserved over reserved3 through a repeating
     * BitmapShader cached by pattern and colors. The caller's shader is put back at the end, but
     * the paint's style and color stay changed.
     */
    public static void drawCellBackground(Canvas canvas, Paint paint, CellFormat format, ColorPalette colorPalette, int l, int t, int cellWidth, int cellHeight) {
        byte fillType = format.reserved2;
        if (fillType == 0) {
            return;
        }

        Shader shader = paint.getShader();
        paint.setStyle(Paint.Style.FILL);
        if (fillType == 1) {
            byte foregroundIndex = format.reserved;
            if (foregroundIndex != 57) {
                paint.setColor(colorPalette.getRgbOfIndex(foregroundIndex));
                canvas.drawRect((float) l, (float) t, (float) (l + cellWidth + 1), (float) (t + cellHeight + 1), paint);
                return;
            }
        } else if (fillType != 0) {
            int foreground = colorPalette.getRgbOfIndex(format.reserved);
            int background = colorPalette.getRgbOfIndex(format.reserved3);
            ColorPairKey key = new ColorPairKey(fillType, new Color(foreground), new Color(background));
            Map<ColorPairKey, Shader> cache = shaderCache;
            Shader patternShader = cache.get(key);
            Paint patternPaint = null;
            // Pattern numbers with no bitmap slot get no shader and fall back to a plain fill in
            // the background color.
            if (patternShader == null && fillType < patternBitmaps.length) {
                patternShader = new BitmapShader(DrawingImageManager.createColorPatternBitmap(loadPatternBitmap(fillType), foreground, background, false, null), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                cache.put(key, patternShader);
            }

            if (patternShader != null) {
                // For a canvas not registered in CanvasRegistry, a copied paint carries the
                // shader, and the pattern is painted into an offscreen bitmap first.
                if (!CanvasRegistry.isDrawable(canvas)) {
                    patternPaint = new Paint(paint);
                    patternPaint.setShader(patternShader);
                    patternPaint.setColor(colorPalette.getRgbOfIndex(format.reserved3));
                } else {
                    paint.setShader(patternShader);
                    paint.setColor(colorPalette.getRgbOfIndex(format.reserved3));
                }
            } else {
                paint.setColor(colorPalette.getRgbOfIndex(format.reserved3));
            }

            if (patternPaint == null) {
                canvas.drawRect((float) l, (float) t, (float) (l + cellWidth + 1), (float) (t + cellHeight + 1), paint);
            } else {
                // draw the pattern into an offscreen bitmap and blit it to the cell
                int bitmapWidth = cellWidth + 1;
                int bitmapHeight = cellHeight + 1;
                // A new bitmap of cell size plus one is made on each call, then drawn translated
                // to the cell's top-left corner.
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawRect(0.0F, 0.0F, (float) bitmapWidth, (float) bitmapHeight, patternPaint);
                Matrix matrix = new Matrix();
                matrix.setTranslate((float) l, (float) t);
                canvas.drawBitmap(bitmap, matrix, paint);
            }

            paint.setShader(shader);
        }
    }

    /**
     * Baseline at height less the descent and x at width/2, both measured from the canvas origin;
     * the paint's alignment is left at CENTER.
     */
    public static void drawCenteredLabel(Canvas canvas, Paint paint, String label, int x, int y, int width, int height) {
        Paint.FontMetrics fm = sharedMetrics;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getFontMetrics(fm);
        float descent = fm.descent;
        canvas.drawText(label, width / 2, (float) height - descent, paint);
    }

    /**
     * Draws a list of multi-run TextLines stacked by their own heights, aligned like
     * drawAlignedLine but with the indent added to the padding. With wrapText, each line wider
     * than the room is replaced in the list by its broken pieces, so the caller's list changes;
     * overflow then forces top alignment. Accounting underlines are drawn once, in the cell font's
     * color.
     */
    public static void drawLineList(Canvas canvas, Paint paint, AbstractList<TextLine> lines, CellFont cellFont, ColorPalette colorPalette, float scale, int indentLevel, float padding, int align, int vAlign, int l, int t, int cellWidth, int cellHeight, boolean wrapText) {
        float totalHeight = 0.0F;
        PaintUtils$TextAlign textAlign;
        float indent;
        float textOffset;
        if ((align & 0x11000000) != 0) {
            textAlign = PaintUtils$TextAlign.CENTER;
            indent = 0.0F;
            textOffset = 0.0F;
        } else {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                textOffset = indent + padding;
            } else {
                textOffset = padding;
                indent = 0.0F;
            }

            if (align == 33554432) {
                textAlign = PaintUtils$TextAlign.RIGHT;
            } else {
                textAlign = PaintUtils$TextAlign.LEFT;
            }
        }

        int lineCount;
        if (wrapText) {
            float availW = (float) cellWidth - indent - padding * 2.0F;
            TextLineBreaker lineBreaker = sharedLineBreaker;
            lineBreaker.reset(paint);

            // i moves past inserted pieces and lines.size() is read each pass, so inserted pieces
            // are not broken again.
            for (int i = 0; i < lines.size(); ++i) {
                TextLine line = lines.get(i);
                if (line.totalWidth > availW) {
                    lineBreaker.resetLine(line, availW);
                    if (lineBreaker.hasNext()) {
                        TextLine firstLine = lineBreaker.nextLine();
                        totalHeight += firstLine.maxHeight;
                        lines.set(i, firstLine);

                        while (lineBreaker.hasNext()) {
                            TextLine nextLine = lineBreaker.nextLine();
                            totalHeight += nextLine.maxHeight;
                            i++;
                            lines.add(i, nextLine);
                        }
                    }
                } else {
                    totalHeight += line.maxHeight;
                }
            }

            lineCount = lines.size();
            if (totalHeight > (float) cellHeight - padding) {
                vAlign = 0;
            }
        } else {
            lineCount = lines.size();

            // Without wrapping, the block height is simply the sum of the lines' heights.
            for (int i = lineCount - 1; i >= 0; --i) {
                totalHeight += lines.get(i).maxHeight;
            }
        }

        float startY;
        if (vAlign == 524288) {
            startY = ((float) cellHeight - totalHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            startY = (float) cellHeight - totalHeight - padding / 2.0F;
        } else {
            startY = padding / 2.0F;
        }

        Rect rect = clipBounds;
        if (!canvas.getClipBounds(rect)) {
            rect.top = 0;
            rect.bottom = Short.MAX_VALUE;
        }

        startY += (float) t;
        if (!(startY > (float) rect.bottom) && !(totalHeight + startY < (float) rect.top)) {
            for (int i = 0; i < lineCount; ++i) {
                TextLine line = lines.get(i);
                float width = (float) cellWidth;
                // Each line is aligned on its own width; y advances by its maxHeight, with the
                // baseline measured from the line top.
                drawLineRuns(canvas, line, colorPalette, (float) l + textAlign.computeOffset(width, line.totalWidth, textOffset), startY + line.baseline, width, textAlign.value);
                startY += line.maxHeight;
            }

            byte underline;
            if (cellFont != null) {
                underline = cellFont.getUnderline();
            } else {
                underline = 0;
            }

            if (underline == 33 || underline == 34) {
                Paint.FontMetrics metrics = sharedMetrics;
                paint.getFontMetrics(metrics);
                float thickness = getUnderlineThickness(metrics);
                paint.setColor(colorPalette.getRgbOfIndex(cellFont.color));
                drawUnderlineDecor(canvas, paint, metrics, padding / 2.0F, underline, thickness, getUnderlineOffset(metrics), vAlign, l, t, cellWidth, cellHeight);
            }
        }
    }

    /**
     * Works like drawLineList but draws through drawRuns and mirrors the left edge for rtl.
     * Right-aligned text moves l by the offset only when not rtl. Left-aligned rtl text starts at
     * l + cellWidth - offset, and computeOffset then adds the offset back. Example: l 10, width
     * 100, offset 4 gives x 110.
     */
    public static void drawLineListWithIndent(Canvas canvas, Paint paint, AbstractList<TextLine> lines, CellFont cellFont, ColorPalette colorPalette, float scale, int indentLevel, float padding, int align, int vAlign, int l, int t, int cellWidth, int cellHeight, boolean wrapText, boolean rtl) {
        float totalHeight = 0.0F;
        float textOffset;
        PaintUtils$TextAlign textAlign;
        float indent;
        if ((align & 0x11000000) != 0) {
            textAlign = PaintUtils$TextAlign.CENTER;
            textOffset = 0.0F;
            indent = 0.0F;
        } else if (align == 33554432) {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                textOffset = indent + padding;
            } else {
                textOffset = padding;
                indent = 0.0F;
            }

            l = !rtl ? (int) ((float) l + textOffset) : l;
            textAlign = PaintUtils$TextAlign.RIGHT;
        } else {
            if (indentLevel != 0) {
                indent = calcIndentWidth(indentLevel, scale);
                textOffset = indent + padding;
            } else {
                textOffset = padding;
                indent = 0.0F;
            }

            l = rtl ? (int) ((float) l - textOffset + (float) cellWidth) : l;
            textAlign = PaintUtils$TextAlign.LEFT;
        }

        int lineCount;
        if (wrapText) {
            float availW = (float) cellWidth - indent - padding * 2.0F;
            TextLineBreaker lineBreaker = sharedLineBreaker;
            lineBreaker.reset(paint);

            for (int i = 0; i < lines.size(); ++i) {
                TextLine line = lines.get(i);
                if (line.totalWidth > availW) {
                    lineBreaker.resetLine(line, availW);
                    if (lineBreaker.hasNext()) {
                        TextLine firstLine = lineBreaker.nextLine();
                        totalHeight += firstLine.maxHeight;
                        lines.set(i, firstLine);

                        while (lineBreaker.hasNext()) {
                            TextLine nextLine = lineBreaker.nextLine();
                            totalHeight += nextLine.maxHeight;
                            i++;
                            lines.add(i, nextLine);
                        }
                    }
                } else {
                    totalHeight += line.maxHeight;
                }
            }

            lineCount = lines.size();
            if (totalHeight > (float) cellHeight - padding) {
                vAlign = 0;
            }
        } else {
            lineCount = lines.size();

            for (int i = lineCount - 1; i >= 0; --i) {
                totalHeight += lines.get(i).maxHeight;
            }
        }

        float startY;
        if (vAlign == 524288) {
            startY = ((float) cellHeight - totalHeight) / 2.0F;
        } else if (vAlign == 1048576) {
            startY = (float) cellHeight - totalHeight - padding / 2.0F;
        } else {
            startY = padding / 2.0F;
        }

        Rect rect = clipBounds;
        if (!canvas.getClipBounds(rect)) {
            rect.top = 0;
            rect.bottom = Short.MAX_VALUE;
        }

        startY += (float) t;
        if (!(startY > (float) rect.bottom) && !(totalHeight + startY < (float) rect.top)) {
            for (int i = 0; i < lineCount; ++i) {
                TextLine line = lines.get(i);
                float width = (float) cellWidth;
                drawRuns(canvas, line, colorPalette, (float) l + textAlign.computeOffset(width, line.totalWidth, textOffset), startY + line.baseline, width, textAlign.value);
                startY += line.maxHeight;
            }

            byte underline;
            if (cellFont != null) {
                underline = cellFont.getUnderline();
            } else {
                underline = 0;
            }

            if (underline == 33 || underline == 34) {
                Paint.FontMetrics metrics = sharedMetrics;
                paint.getFontMetrics(metrics);
                float thickness = getUnderlineThickness(metrics);
                paint.setColor(colorPalette.getRgbOfIndex(cellFont.color));
                drawUnderlineDecor(canvas, paint, metrics, padding / 2.0F, underline, thickness, getUnderlineOffset(metrics), vAlign, l, t, cellWidth, cellHeight);
            }
        }
    }

    /**
     * Sets up the paint from the font as drawStyledText does, then hands the lines to
     * drawTextLines. Symbol-font lines are shaped in place, so the caller's array changes. The
     * print-mode font is prepared from the first line only. Without a font, print mode switches to
     * the default typeface.
     */
    public static void drawLines(Canvas canvas, Paint paint, String[] lines, CellFont cellFont, float scale, int indentLevel, float padding, int align, int vAlign, int x, int y, int width, int height, boolean rewrap, boolean fitText) {
        Paint.FontMetrics fontMetrics = sharedMetrics;
        float verticalOffset;
        byte underline;
        if (cellFont != null) {
            applyFont(paint, cellFont, scale);
            paint.setTextSize(CellFont.pointsToPixels(cellFont.size, scale));
            paint.getFontMetrics(fontMetrics);
            float fontAlign = getBaselineOffset(cellFont, fontMetrics);
            float ascent = fontMetrics.ascent;
            paint.setTextSize(cellFont.getPixelSize(scale));
            paint.getFontMetrics(fontMetrics);
            underline = cellFont.getUnderline();
            if (FontUtils.isSymbolFont(cellFont.name)) {
                for (int i = 0; i < lines.length; ++i) {
                    lines[i] = String.valueOf(shapeAlphanumerics(lines[i]));
                }
            }

            if (TfPdfDocument.isPrintMode()) {
                TfPdfDocument.applyFontForText(cellFont.name, lines[0], paint);
                TfPdfDocument.setFontName(cellFont.name);
            }

            verticalOffset = fontAlign - ascent;
        } else {
            paint.getFontMetrics(fontMetrics);
            verticalOffset = -fontMetrics.ascent;
            if (TfPdfDocument.isPrintMode()) {
                paint.setTypeface(Typeface.DEFAULT);
            }

            underline = 0;
        }

        drawTextLines(canvas, paint, fontMetrics, lines, x, y, width, height, scale, indentLevel, padding, align, vAlign, verticalOffset, underline, rewrap);
    }

    /**
     * The same run loop as drawLineRuns, except in print mode: runs holding other-script
     * characters go through drawTextWithFallback, and empty runs are still drawn.
     */
    private static void drawRuns(Canvas canvas, TextLine textLine, ColorPalette colorPalette, float x, float y, float availWidth, int alignValue) {
        Paint.FontMetrics fontMetrics = sharedMetrics;
        int runsCount = textLine.runs.size();
        boolean isTruncated = alignValue != PaintUtils$TextAlign.CENTER.value && textLine.totalWidth > availWidth;

        for (int i = 0; i < runsCount; ++i) {
            CellText cellText = textLine.getRun(i);
            CellFont cellFont = cellText.cellFont;
            float runY = y + cellText.verticalOffset;
            String content = cellText.content;
            float textWidth = cellText.textWidth;
            Paint paint = cellText.paint;
            if (cellFont != null) {
                paint.setColor(colorPalette.getRgbOfIndex(cellFont.color));
                paint.setTypeface(TypefaceMapper.getTypeface(cellFont.name));
                if (TfPdfDocument.isPrintMode()) {
                    TfPdfDocument.applyFontForText(cellFont.name, content, paint);
                    TfPdfDocument.setFontName(cellFont.name);
                }
            }

            if (isTruncated && textWidth > availWidth) {
                // narrowest sample character gives an upper bound of visible characters
                char[] charBuffer = measureChars;
                float[] widthBuffer = measureWidths;
                paint.getTextWidths(charBuffer, 0, measureChars.length, widthBuffer);
                float minWidth = widthBuffer[0];
                if (minWidth < widthBuffer[1]) {
                    if (!(minWidth < widthBuffer[2])) {
                        minWidth = widthBuffer[2];
                    }
                } else {
                    minWidth = widthBuffer[2];
                    if (widthBuffer[1] < minWidth) {
                        minWidth = widthBuffer[1];
                    }
                }

                int maxChars = (int) (availWidth / minWidth) + 1;
                int end = content.length();
                if (maxChars >= end) {
                    canvas.drawText(content, x, runY, paint);
                } else {
                    if (maxChars > 1024) {
                        maxChars = 1024;
                    }

                    int start;
                    if (alignValue == PaintUtils$TextAlign.RIGHT.value) {
                        start = end - maxChars;
                    } else {
                        end = maxChars;
                        start = 0;
                    }

                    canvas.drawText(content, start, end, x, runY, paint);
                }

                i = runsCount;
            } else if (content.length() <= 1024) {
                Log.e("FONT", "POINT2");
                if (!TfPdfDocument.isPrintMode()) {
                    canvas.drawText(content, x, runY, paint);
                } else if (!TfPdfDocument.hasOtherScriptChars(content)) {
                    canvas.drawText(content, x, runY, paint);
                } else {
                    TfPdfDocument.drawTextWithFallback(canvas, cellFont != null ? cellFont.name : null, content, x, runY, paint);
                }
            } else {
                canvas.drawText(content, 0, 1024, x, runY, paint);
            }

            if (cellFont != null) {
                byte underline = cellFont.getUnderline();
                if (underline != 0) {
                    paint.getFontMetrics(fontMetrics);
                    float thickness = getUnderlineThickness(fontMetrics);
                    if (underline == 1) {
                        drawUnderline(canvas, paint, fontMetrics, x, runY, textWidth, thickness);
                    } else if (underline == 2) {
                        drawDoubleUnderline(canvas, paint, fontMetrics, x, runY, textWidth, thickness, getUnderlineOffset(fontMetrics));
                    }
                }
            }

            x += textWidth;
            availWidth -= textWidth;
        }
    }

    /**
     * Sets fake bold, a -0.25 skew for italic, strike-through, pixel size and typeface. The
     * typeface comes from a one-entry cache keyed by font name, so TypefaceMapper is called only
     * when the name differs from the last one. cellFont.name must be non-null for the equals call.
     */
    public static void applyFont(Paint paint, CellFont cellFont, float scale) {
        paint.setFakeBoldText(cellFont.isBold());
        paint.setTextSkewX(cellFont.isItalic() ? -0.25F : 0.0F);
        paint.setStrikeThruText(cellFont.isStrikeout());
        paint.setTextSize(cellFont.getPixelSize(scale));
        if (!cellFont.name.equals(lastFontName)) {
            fontTypeface = TypefaceMapper.getTypeface(lastFontName = cellFont.name);
        }

        paint.setTypeface(fontTypeface);
    }

    /**
     * A quarter of the space below the baseline, at least 1 px, e.g. descent 6 and leading 2 give
     * 2.
     */
    private static float getUnderlineThickness(Paint.FontMetrics fontMetrics) {
        return Math.max(1.0F, (fontMetrics.descent + fontMetrics.leading) * 0.25F);
    }

    /**
     * Gap between double underlines: 0.4 of descent plus leading, at least 2 px, e.g. descent 6
     * and leading 2 give 3.2.
     */
    private static float getUnderlineOffset(Paint.FontMetrics fontMetrics) {
        return Math.max(2.0F, (fontMetrics.descent + fontMetrics.leading) * 0.4F);
    }

    static {
        // The integer multiply and divide happen in twips before the conversion to pixels.
        defaultSize = UnitConverter.twipsToPixels(SheetConstants.DEFAULT_UNIT * 7 / 10);
        measureChars = new char[]{'\'', ':', '.'};
        measureWidths = new float[]{0.0F, 0.0F, 0.0F};
        sharedMetrics = new Paint.FontMetrics();
        sharedMeasurer = new TextMeasurer();
        clipBounds = new Rect();
        sharedLineBreaker = new TextLineBreaker();

        shaderCache = new HashMap<>(5);
        // Fifty slots; pattern numbers at or above this get a plain fill in drawCellBackground.
        patternBitmaps = new Bitmap[50];
    }
}
