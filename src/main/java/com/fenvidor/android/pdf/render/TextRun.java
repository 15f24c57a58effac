package com.fenvidor.android.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;


import com.fenvidor.android.pdf.pdf.GlyphTable;
import com.fenvidor.android.pdf.pdf.PdfFont;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;

import java.util.Enumeration;

public final class TextRun extends RenderElement {

    public char[] chars = new char[16];
    public char[] codes = new char[16];
    public int[] positions = new int[32]; // (x, y) per code point
    public int charCount = 0;
    public int codeCount = 0;
    public int capacity = 16;
    public RenderParams style;
    public char decoration;
    public char spaceChar;
    public char runType;
    public boolean enabled = true;

    public TextRun(XYRect rect, int color, boolean transparent, boolean vertical,
            int rotation, float scale, int flags, int charSpacing, int wordSpacing,
            int renderMode, int extra, int textRise, char decoration,
            PdfFont font, PdfPageRenderer pageView) {
        super(rect, color, null, null, null);
        this.decoration = decoration;
        spaceChar = (char) font.getCharCount();
        enabled = true;

        int hash = RenderParams.getChecksum(flags, color, transparent, vertical, rotation, scale, charSpacing, wordSpacing, renderMode, extra, font);
        style = pageView.getPageView(hash);
        if (style == null) {
            style = new RenderParams(flags, color, transparent, vertical, rotation, scale, charSpacing, wordSpacing, renderMode, extra, textRise, font, hash);
            pageView.putPageView(hash, style);
        }
    }

    public TextRun(XYRect rect, RenderParams params) {
        super(rect, params.height, null, null, null);
        style = params;
    }

    @Override
    public String toString() {
        return new String(chars, 0, charCount);
    }

    @Override
    public int estimateSize() {
        int size = super.estimateSize() + 36;
        size = chars.length * 2 + 16 + size;
        size = codes.length * 2 + 16 + size;
        return positions.length * 4 + 16 + size;
    }

    public void append(char gid, char code, int x, int y) {
        int idx = codeCount * 2;
        if (charCount == capacity || codeCount == capacity) {
            capacity *= 2;

            char[] tmp = new char[capacity];
            System.arraycopy(chars, 0, tmp, 0, charCount);
            this.chars = tmp;

            tmp = new char[capacity];
            System.arraycopy(codes, 0, tmp, 0, codeCount);
            this.codes = tmp;

            int[] intTmp = new int[capacity * 2];
            System.arraycopy(positions, 0, intTmp, 0, idx);
            this.positions = intTmp;
        }
        chars[charCount++] = gid;
        codes[codeCount] = code;
        positions[idx] = x;
        idx++;
        positions[idx] = y;
        codeCount++;
    }

    public void extendBounds(int codePointLeft, int codePointTop) {
        if (decoration == '´') {
            if (positions[2 * (charCount - 1)] > positions[0]) {
                decoration = '\u0000';
            }
        }

        switch (decoration) {
            case '\u0000':
                int rightEdge = bounds.x + bounds.width;
                if (codePointLeft <= rightEdge) {
                    bounds.width += style.width;
                } else {
                    bounds.width = codePointLeft - bounds.x + 1;
                }

                if (bounds.height == 0) {
                    bounds.height = style.width;
                }
                break;

            case 'Z':
                bounds.height = codePointTop - bounds.y + 1;
                if (bounds.width == 0) {
                    bounds.width = style.width;
                }
                break;
            case '´':
                bounds.width = bounds.x + bounds.width - codePointLeft + 1;
                bounds.x = codePointLeft;
                break;
            case 'Ď':
                bounds.height = bounds.y + bounds.height - codePointTop + 1;
                bounds.y = codePointTop;
                break;
            default:
                int oldX = bounds.x;
                if (codePointLeft > oldX) {
                    bounds.width = codePointLeft - oldX + 10;
                } else {
                    int oldWidth = bounds.width;
                    bounds.x = codePointLeft - oldWidth - 10;
                    bounds.width = oldX + oldWidth - (codePointLeft - oldWidth) + 20;
                }

                int oldY = bounds.y;
                int oldHeight = bounds.height;
                if (codePointTop > oldY + oldHeight) {
                    bounds.height = codePointTop - oldY + 10;
                } else {
                    bounds.y = codePointTop - oldHeight - 10;
                    bounds.height = oldY + oldHeight - (codePointTop - oldHeight) + 20;
                }
                break;
        }
    }

    @Override
    public void onPrepare(RenderContext rc) {
        if (!XYRect.intersects(bounds, rc.scaledBounds)) {
            return;
        }

        int[] output = new int[6];

        int zom = (rc.zoomNum * 10000) / rc.zoomDen;
        output[3] = zom;
        output[0] = zom;

        int textMode = style.source.getWritingMode();
        if (style.source.fontLoaded) {
            for (int i = 0; i < charCount; i++) {
                if (chars[i] >= 12352 /* Hiragana block and above */) {
                    textMode = 4;
                    break;
                }
            }
        }

        Canvas canvas = rc.canvas;
        Paint paint = rc.paint;
        paint.setAntiAlias(true);
        paint.setXfermode(null);
        paint.setPathEffect(null);
        paint.setAlpha(255);

        boolean fill = (style.flags & 16) != 0;
        boolean stroke = (style.flags & 32) != 0;

        if (attributes != null) {
            applyPaint(paint, rc);
            if (hasFlag('\u0002')) {
                return;
            }
            if ((!fill || hasFlag('\u0004')) && (!stroke || hasFlag('\b'))) {
                return;
            }
        }

        paint.setStyle(Paint.Style.FILL);
        canvas.save();

        int fillColor;
        int strokeColor;

        if (rc.settings.index == -1) {
            if (textMode == 3) {
                fillColor = style.height;
                strokeColor = fillColor;
            } else {
                fillColor = color;
                strokeColor = style.rotation;
            }
        } else {
            strokeColor = 16777215 & rc.settings.color;
            fillColor = strokeColor;

        }

        float scale = (float) rc.zoomNum / (float) rc.zoomDen;
        float baseWidth = style.scale * scale;
        float width = fill || baseWidth >= 1.0F ? baseWidth : 1.0F;

        if (clip != null || paths != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(rc.offsetX, rc.offsetY);

            if (clip != null) {
                RectF rectF = clip.toRectF();
                rectF.left = rectF.left * scale + (float) rc.offsetX;
                rectF.top = rectF.top * scale + (float) rc.offsetY;
                rectF.right = rectF.right * scale + (float) rc.offsetX;
                rectF.bottom = rectF.bottom * scale + (float) rc.offsetY;
                canvas.clipRect(rectF);
            }

            if (paths != null && enabled) {
                Path pathView = new Path();
                int length = paths.length;

                for (int i = 0; i < length; i++) {
                    paths[i].transform(matrix, pathView);
                    canvas.clipPath(pathView);
                }
            }
        }

        if (textMode == 4 || style.transparent) {
            drawStrokedText(paint, canvas, rc, output, stroke, fill, fillColor, strokeColor, width);
        } else {
            boolean shouldProceed = textMode == 1 || textMode == 2;
            if (shouldProceed) {
                drawGlyphs(paint, canvas, rc, output, stroke, fill, fillColor, strokeColor, width);
            } else if (textMode == 3) {
                drawEmbeddedObjects(paint, canvas, rc, output, fillColor);
            }
        }

        canvas.restore();
    }

    private void drawGlyphs(Paint paint, Canvas canvas, RenderContext rc, int[] output, boolean hasStroke, boolean hasFill, int color, int strokeColor, float scale) {
        int size = output[3] != 0 ? (style.width * output[3] + 5000) / 10000 : (style.width * output[1] + 5000) / 10000;

        if (size <= 0) {
            if (size < 0) {
                size = -size;
            } else {
                size = 1;
            }
        }

        XYRect rect = rc.clipBounds;
        int left = rect.x;
        int right = rect.x + rect.width;
        int color2 = color | -16777216;
        paint.setColor(color2);

        Path path = null;
        Matrix matrix = null;
        boolean transparent = hasTransparency();
        PdfFont font = style.source;
        Path[] paths = font.glyphPaths;
        int[] glyphWidths = font.glyphWidths;

        int codeIndex = 0;
        for (int i = 0; i < codeCount; i++) {
            char code = this.codes[i];
            int x = (this.positions[codeIndex++] * rc.zoomNum) / rc.zoomDen + rc.offsetX;
            int y = (this.positions[codeIndex++] * rc.zoomNum) / rc.zoomDen;
            if (x - size < right && x + size * 3 > left) {
                if (code >= glyphWidths.length) {
                    font.setWritingMode(4);
                    drawStrokedText(paint, canvas, rc, output, hasStroke, hasFill, color, strokeColor, scale);
                    return;
                }

                int glyph = glyphWidths[code];
                synchronized (font.glyphDefined) {
                    if (!font.glyphDefined[glyph]) {
                        font.setFontSize(glyph);
                    }
                }

                Path glyphPath = paths[glyph];
                if (glyphPath == null) {
                    continue;
                }

                int[] params = style.params;
                if (matrix == null) {
                    matrix = new Matrix();
                    float fontScale = (size / font.scale);
                    float[] matrixValues = new float[9];
                    matrixValues[0] = fontScale * (float) params[0] / 100.0F;
                    matrixValues[3] = fontScale * (float) params[1] / 100.0F;
                    matrixValues[1] = -fontScale * (float) params[2] / 100.0F;
                    matrixValues[4] = -fontScale * (float) params[3] / 100.0F;
                    matrixValues[8] = 1.0F;
                    matrix.setValues(matrixValues);
                }

                if (path == null) {
                    path = new Path();
                }

                glyphPath.transform(matrix, path);
                path.offset(x, y + rc.offsetY);
                if (hasFill) {
                    if (transparent) {
                        paint.setAlpha(attributes.strokeAlpha);
                    }
                    canvas.drawPath(path, paint);
                }
                if (hasStroke) {
                    paint.setStrokeWidth(scale);
                    paint.setColor(strokeColor | -16777216);
                    if (transparent) {
                        paint.setAlpha(attributes.fillAlpha);
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawPath(path, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(color2);
                }
            }
        }
    }

    private void drawEmbeddedObjects(Paint paint, Canvas canvas, RenderContext rc, int[] output, int color) {
        GlyphTable glyphTable = (GlyphTable) style.source;
        synchronized (glyphTable.slots) {
            float fontSize = output[3] != 0 ? (float) (style.width * output[3]) / 10000.0F : (float) (style.width * output[1]) / 10000.0F;
            if (fontSize == 0.0F) {
                fontSize = 1.0F;
            } else if (fontSize < 0.0F) {
                fontSize = -fontSize;
            }

            int len = codeCount;
            glyphTable.prepareGlyphs(codes, len, color);
            int[] params = style.params;
            Matrix matrix = new Matrix();
            float[] matrixValues = new float[9];
            float fontScale = fontSize / glyphTable.scale;
            matrixValues[0] = (float) params[0] * fontScale / 100.0F;
            matrixValues[3] = (float) params[1] * fontScale / 100.0F;
            matrixValues[1] = (float) params[2] * -fontScale / 100.0F;
            matrixValues[4] = (float) params[3] * -fontScale / 100.0F;
            matrixValues[8] = 1.0F;

            paint.setAntiAlias(true);
            if (hasTransparency()) {
                paint.setAlpha(attributes.strokeAlpha);
            }

            int codeIndex = 0;

            for (int i = 0; i < len; i++) {
                char code = this.codes[i];
                int originX = (this.positions[codeIndex++] * rc.zoomNum) / rc.zoomDen + rc.offsetX;
                int originY = (this.positions[codeIndex++] * rc.zoomNum) / rc.zoomDen + rc.offsetY;

                if (code < 256) {
                    if (glyphTable.slotTypes[code] == 2) {
                        Enumeration<RenderElement> elements = glyphTable.slots[code].items.elements();

                        while (elements.hasMoreElements()) {
                            RenderElement element = elements.nextElement();

                            if (element instanceof ImageElement) {
                                ImageElement imageElement = (ImageElement) element;
                                paint.setColor(imageElement.color | -16777216);
                                Bitmap bitmap = imageElement.image.getBitmap();
                                matrix.setValues(matrixValues);
                                matrix.preScale(imageElement.colorMatrix[0] / bitmap.getWidth() / 100.0F, imageElement.colorMatrix[3] / bitmap.getHeight() / 100.0F);
                                matrix.postTranslate(imageElement.offsetX * fontScale * params[0] / 100.0F + originX, imageElement.offsetY * fontScale * params[3] / 100.0F + originY);
                                canvas.drawBitmap(bitmap, matrix, paint);

                            } else if (element instanceof PathShape) {
                                PathShape pathShape = (PathShape) element;
                                if (pathShape.path == null) {
                                    continue;
                                }

                                short styleFlags = pathShape.styleFlags;
                                boolean hasFill = (styleFlags & 1) != 0;
                                boolean hasStroke = (styleFlags & 2) != 0;
                                paint.setColor(pathShape.color | -16777216);

                                if (!hasStroke) {
                                    paint.setStyle(Paint.Style.FILL);
                                } else {
                                    float strokeWidth = pathShape.strokeWidth * fontScale;
                                    if (strokeWidth < 1.0F) {
                                        strokeWidth = 1.0F;
                                    }
                                    paint.setStrokeWidth(strokeWidth);
                                    paint.setStyle(!hasFill ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
                                }

                                matrix.setValues(matrixValues);
                                Path path = new Path();
                                pathShape.path.transform(matrix, path);
                                path.offset((float) originX, (float) originY);
                                canvas.drawPath(path, paint);
                            }
                        }
                    }
                }
            }
        }
    }

    private void drawStrokedText(Paint paint, Canvas canvas, RenderContext rc, int[] output, boolean hasStroke, boolean hasFill, int color, int strokeColor, float scale) {
        int angle = style.rotation;
        int defaultSize = output[3] != 0 ? output[3] : output[1];
        int size = (style.width * defaultSize + 5000) / 10000;
        if (size <= 0) {
            if (size < 0) {
                size = -size;
            } else {
                size = 1;
            }
        }

        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize((float) size);
        boolean italic = (style.flags & 2) != 0;
        if (italic) {
            paint.setTextSkewX(-0.25F);
        }

        char minChar = 65535;
        int posIndex = 0;
        char maxChar = 0;

        int i;
        for (i = 0; i < charCount; ++i) {
            if (chars[i] < minChar && chars[i] > ' ') {
                minChar = chars[i];
            }

            if (chars[i] > maxChar) {
                maxChar = chars[i];
            }
        }

        float[] fontWidths;
        float[] w2;

        if (minChar <= 255) {
            w2 = new float[charCount];
            fontWidths = new float[charCount];
            paint.getTextWidths(chars, 0, charCount, w2);
            style.source.mapChars(codes, 0, charCount, size, fontWidths);
        } else {
            w2 = null;
            fontWidths = null;
        }

        if ((style.source instanceof GlyphTable) || maxChar < 256) {
            if (!style.source.isSymbolic() && style.source.isSerif()) {
                paint.setTypeface(Typeface.SERIF);
            }
        }

        Path path = null;
        char[] glyphChar = null;
        if (angle != 0) {
            path = new Path();
            glyphChar = new char[1];
        }

        boolean transparent = hasTransparency();
        boolean sameColor = hasFill && hasStroke && color == strokeColor;
        if (sameColor && transparent && attributes.strokeAlpha != attributes.fillAlpha) {
            sameColor = false;
        }

        float offset;
        if (hasFill) {
            paint.setColor(color | -16777216);
            if (transparent) {
                paint.setAlpha(attributes.strokeAlpha);
            }

            Paint.Style paintStyle = sameColor ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL;

            if (sameColor) {
                paint.setStrokeWidth(scale);
            }


            paint.setStyle(paintStyle);

            posIndex = 0;
            for (i = 0; i < charCount; posIndex += 2) {
                int x = (positions[posIndex] * rc.zoomNum) / rc.zoomDen + rc.offsetX;
                int y = (positions[posIndex + 1] * rc.zoomNum) / rc.zoomDen + rc.offsetY;

                if (chars[i] > ' ') {
                    offset = 1.0F;
                    if (chars[i] <= 255) {
                        float charWidth = fontWidths[i];
                        float measuredWidth = w2[i];
                        if (charWidth - measuredWidth < -0.5) {
                            offset = charWidth / measuredWidth;
                        } else if (charWidth - measuredWidth >= 2.0F) {
                            float shift = (charWidth - measuredWidth) / 2.0F;
                            if (angle == 0) {
                                x += (int) shift;
                            } else if (angle == 90) {
                                y += (int) shift;
                            } else if (angle == 180) {
                                x -= (int) shift;
                            } else if (angle == 270) {
                                y -= (int) shift;
                            }
                        }
                    }

                    paint.setTextScaleX(offset);
                    if (angle == 0) {
                        canvas.drawText(this.chars, i, 1, (float) x, (float) y, paint);
                    } else {
                        path.rewind();
                        path.moveTo((float) x, (float) y);
                        int[] params = style.params;
                        path.lineTo((float) (x + params[0] * 100), (float) (y + params[1] * 100));
                        glyphChar[0] = this.chars[i];
                        canvas.drawTextOnPath(glyphChar, 0, 1, path, 0.0F, 0.0F, paint);
                    }
                }

                ++i;
            }
        }

        if (hasStroke && !sameColor) {
            paint.setStrokeWidth(scale);
            paint.setColor(strokeColor | -16777216);
            if (transparent) {
                paint.setAlpha(attributes.fillAlpha);
            }

            paint.setStyle(Paint.Style.STROKE);

            posIndex = 0;
            for (i = 0; i < charCount; posIndex += 2) {
                int x = (positions[posIndex] * rc.zoomNum) / rc.zoomDen + rc.offsetX;
                int y = (positions[posIndex + 1] * rc.zoomNum) / rc.zoomDen + rc.offsetY;
                offset = 1.0F;
                if (chars[i] <= 255 && chars[i] > ' ') {
                    float charWidth = fontWidths[i];
                    float measuredWidth = w2[i];
                    if (charWidth - measuredWidth < -0.5) {
                        offset = charWidth / measuredWidth;
                    } else if (charWidth - measuredWidth >= 2.0F) {
                        float shift = (charWidth - measuredWidth) / 2.0F;
                        if (angle == 0) {
                            x += (int) shift;
                        } else if (angle == 90) {
                            y += (int) shift;
                        } else if (angle == 180) {
                            x -= (int) shift;
                        } else if (angle == 270) {
                            y -= (int) shift;
                        }
                    }
                }

                paint.setTextScaleX(offset);
                if (angle == 0) {
                    canvas.drawText(chars, i, 1, (float) x, (float) y, paint);
                } else {
                    path.rewind();
                    path.moveTo((float) x, (float) y);
                    int[] params = style.params;
                    path.lineTo((float) (x + params[0] * 100), (float) (y + params[1] * 100));
                    glyphChar[0] = this.chars[i];
                    canvas.drawTextOnPath(glyphChar, 0, 1, path, 0.0F, 0.0F, paint);
                }

                ++i;
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextScaleX(1.0F);
        if (italic) {
            paint.setTextSkewX(0.0F);
        }

    }

    public char[] getChars() {
        char[] ch = new char[charCount];
        System.arraycopy(chars, 0, ch, 0, charCount);
        return ch;
    }

    public int[] getPositions() {
        int[] pos = new int[codeCount * 2];
        System.arraycopy(positions, 0, pos, 0, pos.length);
        return pos;
    }
}
