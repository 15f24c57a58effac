package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import com.fenvidor.android.pdf.cpdf.AnnotManager;
import com.fenvidor.android.pdf.render.GroupElement;
import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.IntPair;
import com.fenvidor.android.pdf.render.PageRenderer;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderContext;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.RenderedImage;
import com.fenvidor.android.pdf.render.TextRun;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public final class PdfRenderDevice extends PdfPainter {

    // region Fields

    private int lastY, lastX;
    private GroupState groupStack;
    private int cachedCount;
    private int cachedLength;

    Vector<RenderElement> pageElements;
    Vector<RenderElement> activeElements;
    public Vector<RenderElement> altElements;
    /** The page's link annotations, collected by PdfDocumentHolder.drawAnnotations. */
    Vector<LinkAnnotation> links = new Vector<>();

    TextRun pendingText;
    PdfReference lastFontKey;

    int gridWidth, gridHeight;
    int pageWidth, pageHeight;

    DeviceClipState graphicsState;
    int processedCount;
    int outputMode;
    int outputTag;

    private TextRun pendingObject;
    Vector<ImageElement> imageBatch;
    private int lastMatrixA, lastMatrixB, lastMatrixC, lastMatrixD;
    private int lastRenderFlags;
    private boolean dirty = false;

    // endregion

    // region Geometry Helpers

    private static int quadrantAngle(int matrixA, int matrixB, int matrixC, int matrixD) {
        int angle = -1;

        if (matrixB == 0 && matrixC == 0) {
            if (matrixA > 0 && matrixD > 0) {
                angle = 0;
            } else if (matrixA < 0 && matrixD < 0) {
                angle = 180;
            }
        } else if (matrixA == 0 && matrixD == 0) {
            if (matrixB > 0 && matrixC < 0) {
                angle = 90;
            } else if (matrixB < 0 && matrixC > 0) {
                angle = 270;
            }
        }

        return angle == -1 ? 45 : angle;
    }

    private static int toArgbColor(RgbColor color) {
        int r = ColorConverter.toByte(color.red);
        int g = ColorConverter.toByte(color.green);
        int b = ColorConverter.toByte(color.blue);
        int rb = ((r & 0xFF) << 16) | ((g & 0xFF) << 8);
        return (b & 0xFF) | rb;
    }

    // endregion

    // region State Management

    public PdfRenderDevice(PdfPageRenderer state) {
        this.state = state;
    }

    public final void beginTransparencyGroup(ColorSpace colorSpace, boolean transparencyGroup, boolean isolated,
                                             boolean rootGroup) {
        GroupState groupState = new GroupState();
        groupState.savedElements = activeElements;
        groupState.elements = new Vector<>(5);
        setActiveElements(groupState.elements);
        groupState.parent = groupStack;
        groupStack = groupState;
        groupState.active = true;
        groupState.colorSpace = colorSpace;

        XYRect bounds = copyClipRect();
        if (!rootGroup) {
            groupState.group = new GroupElement(bounds, 0, transparencyGroup, isolated,
                    bounds, graphicsState.clipPaths, null);
        }
    }

    public final void resetOps(int width, GraphicsState gs) {
        super.prepare(width, gs);

        pageElements = new Vector<>(250, 250);
        setActiveElements(pageElements);
        altElements = new Vector<>();
        links = new Vector<>();
        pendingText = null;
        lastX = 0;
        lastY = 0;

        pageWidth = gs.offsetX;
        pageHeight = gs.offsetY;

        gridWidth = pageWidth / 100;
        gridHeight = pageHeight / 100;

        graphicsState = new DeviceClipState();
        graphicsState.clipRect = new XYRect(0, 0, gridWidth, gridHeight);

        processedCount = 0;
        cachedCount = 0;
        cachedLength = 0;
    }

    public final void drawGlyph(GraphicsState gs, float txM, float txN, float txL, float txK,
                                char fontIndex, char renderMode, float[] matrix) {
        if (gs.clipMode == 3) return;

        DevicePoint origin = gs.toDevicePoint(txM, txN);
        float[] matrixElements = gs.matrix;
        int matrixA = (int) (matrixElements[0] * txL + matrixElements[2] * txK);
        int matrixB = (int) (matrixElements[1] * txL + matrixElements[3] * txK);
        DevicePoint widthPair = new DevicePoint(matrixA, matrixB);

        if (pendingText == null) {
            int strokeColor = (gs.clipMode & 3) == 1
                    ? toArgbColor(gs.computeStroke())
                    : toArgbColor(gs.computeFill());
            PdfFont font = gs.font;
            float[] bbox = font.fontBBox;
            float bboxHeight = bbox[3] - bbox[1];

            int width, glyphA, glyphB, glyphC, glyphD;
            if (Math.abs(matrix[3]) > Math.abs(matrix[2])) {
                width = Math.max((int) (Math.abs(matrix[3] * bboxHeight) + 0.5), 1);
                glyphA = (int) ((100.0f * matrix[0]) / Math.abs(matrix[3]));
                glyphB = (int) ((100.0f * matrix[1]) / Math.abs(matrix[3]));
                glyphC = (int) ((100.0f * matrix[2]) / matrix[3]);
                glyphD = matrix[3] < 0.0f ? 100 : -100;
            } else {
                width = Math.max((int) (Math.abs(matrix[2] * bboxHeight) + 0.5), 1);
                glyphA = (int) ((100.0f * matrix[0]) / Math.abs(matrix[2]));
                glyphB = (int) ((100.0f * matrix[1]) / Math.abs(matrix[2]));
                glyphC = matrix[2] < 0.0f ? 100 : -100;
                glyphD = (int) ((100.0f * matrix[3]) / matrix[2]);
            }

            int angle = quadrantAngle(glyphA, glyphB, glyphC, glyphD);
            int glyphXY;
            int offsetX = widthPair.first;
            int offsetY = widthPair.second;
            if (offsetX > 0) {
                if (offsetY != 0) {
                    glyphXY = offsetY > 0 ? 315 : 45;
                } else {
                    glyphXY = 0;
                }
            } else if (offsetX == 0) {
                if (offsetY > 0) {
                    glyphXY = 90;
                } else if (offsetY < 0) {
                    glyphXY = 270;
                } else {
                    glyphXY = 0;
                }
            } else if (offsetY == 0) {
                glyphXY = 180;
            } else if (offsetY > 0) {
                glyphXY = 225;
            } else {
                glyphXY = 135;
            }

            // Continue the previous run when the glyph follows it with the same style
            TextRun existing = pendingObject;
            boolean reuse = existing != null && font.getFontObject().sameRef(lastFontKey)
                    && width == existing.style.width
                    && angle == existing.style.style
                    && glyphXY == existing.decoration
                    && glyphA == lastMatrixA
                    && glyphB == lastMatrixB
                    && glyphC == lastMatrixC
                    && glyphD == lastMatrixD
                    && strokeColor == existing.color
                    && existing.clip == null
                    && existing.getPaths() == null;

            if (reuse && origin.first > lastX && origin.second == lastY) {
                pendingText = existing;
                lastX = origin.first;
            }

            if (pendingText == null) {
                XYRect textBounds = new XYRect(
                        origin.first - width, origin.second - width,
                        width * 2, width * 2
                );

                pendingText = new TextRun(
                        textBounds, strokeColor, true, false,
                        0, 0.0f, width, glyphA, glyphB, glyphC, glyphD,
                        angle, (char) glyphXY, font, state
                );

                addElement2(pendingText);

                lastFontKey = font.getFontObject();
                lastMatrixA = glyphA;
                lastMatrixB = glyphB;
                lastMatrixC = glyphC;
                lastMatrixD = glyphD;
                lastY = origin.second;
                lastX = origin.first;
            }
        }

        if (dirty) {
            pendingText.enabled = false;
        }
        pendingText.append(renderMode, fontIndex, origin.first, origin.second);
    }

    public final void drawChar(GraphicsState gs, float txN, float txM, float writeRise, float txLen,
                               float mediaX, float mediaY, char fontIndex, char renderMode) {
        int rm = gs.clipMode;
        float deltaX = txN - mediaX;
        float deltaY = txM - mediaY;

        float[] matrixElements = gs.matrix;
        int startX = (int) (matrixElements[0] * deltaX + matrixElements[2] * deltaY + matrixElements[4]);
        int startY = (int) (matrixElements[1] * deltaX + matrixElements[3] * deltaY + matrixElements[5]);
        int endX = (int) (matrixElements[0] * writeRise + matrixElements[2] * txLen);
        int endY = (int) (matrixElements[1] * writeRise + matrixElements[3] * txLen);

        if (pendingText == null) {
            int fillColor = toArgbColor(gs.computeFill());
            PdfFont font = gs.font;
            float scale = gs.scale;
            int divisor = gs.getDeviceSize();
            if (divisor <= 0) divisor = 1;

            int[] intMatrix = gs.getIntMatrix();
            int matrixA = (intMatrix[0] * 100) / divisor;
            int matrixB = (intMatrix[1] * 100) / divisor;
            int matrixC = (-intMatrix[2] * 100) / divisor;
            int matrixD = (-intMatrix[3] * 100) / divisor;
            int angle = quadrantAngle(matrixA, matrixB, matrixC, matrixD);

            int glyphXY;
            if (endX > 0) {
                if (endY != 0) {
                    glyphXY = endY > 0 ? 315 : 45;
                } else {
                    glyphXY = 0;
                }
            } else if (endX == 0) {
                if (endY > 0) {
                    glyphXY = 90;
                } else if (endY < 0) {
                    glyphXY = 270;
                } else {
                    glyphXY = 0;
                }
            } else if (endY == 0) {
                glyphXY = 180;
            } else if (endY > 0) {
                glyphXY = 225;
            } else {
                glyphXY = 135;
            }

            TextRun existing = pendingObject;
            boolean reuse = existing != null && font.getFontObject().sameRef(lastFontKey)
                    && divisor == existing.style.width
                    && angle == existing.style.style
                    && glyphXY == existing.decoration
                    && matrixA == lastMatrixA
                    && matrixB == lastMatrixB
                    && matrixC == lastMatrixC
                    && matrixD == lastMatrixD
                    && rm == lastRenderFlags
                    && fillColor == existing.color
                    && existing.clip == null
                    && existing.getPaths() == null;

            if (reuse) {
                // The run is continued only when the glyph advances along its direction and it stays inside the clip
                if (glyphXY == 90) {
                    if (startY > lastX && startX == lastY
                            && (graphicsState.clipRect == null || graphicsState.clipRect.containsRect(existing.bounds))) {
                        pendingText = existing;
                        lastX = startY;
                    }
                } else if (glyphXY == 270) {
                    if (startY < lastX && startX == lastY
                            && (graphicsState.clipRect == null || graphicsState.clipRect.containsRect(existing.bounds))) {
                        pendingText = existing;
                        lastX = startY;
                    }
                } else if (glyphXY > 90 && glyphXY < 270) {
                    if (startX < lastX && startY == lastY
                            && (graphicsState.clipRect == null || graphicsState.clipRect.containsRect(existing.bounds))) {
                        pendingText = existing;
                        lastX = startX;
                    }
                } else if (startX > lastX && startY == lastY
                        && (graphicsState.clipRect == null || graphicsState.clipRect.containsRect(existing.bounds))) {
                    pendingText = existing;
                    lastX = startX;
                }
            } else if (glyphXY == 90 && existing != null && existing.runType == '\u0001'
                    && renderMode == '\u00a0') {
                return;
            }

            if (pendingText == null) {
                int ascent = (int) Math.max(font.getAscent(), font.fontBBox[3]);
                int descent = (int) Math.min(font.getDescent(), font.fontBBox[1]);
                if (ascent < 500 && font.scale < 500.0f && font.scale > 100.0f) {
                    float fontScale = font.scale;
                    ascent = (int) (ascent * 1000 / fontScale);
                    descent = (int) (descent * 1000 / fontScale);
                }

                float[] userMatrix = gs.userMatrix;
                float ascentY = ascent * scale / 1000.0f;
                float shearX = userMatrix[2];
                float shearY = userMatrix[3];
                float descentY = descent * scale / 1000.0f;

                float ascentCorrX = deltaX + shearX * ascentY;
                float ascentCorrY = deltaY + shearY * ascentY;
                float descentCorrX = deltaX + shearX * descentY;
                float descentCorrY = deltaY + shearY * descentY;

                int px0 = (int) (matrixElements[0] * ascentCorrX + matrixElements[2] * ascentCorrY + matrixElements[4]);
                int py0 = (int) (matrixElements[1] * ascentCorrX + matrixElements[3] * ascentCorrY + matrixElements[5]);
                int px1 = (int) (matrixElements[0] * descentCorrX + matrixElements[2] * descentCorrY + matrixElements[4]);
                int py1 = (int) (matrixElements[1] * descentCorrX + matrixElements[3] * descentCorrY + matrixElements[5]);

                XYRect textBounds = new XYRect(
                        Math.min(px0, px1),
                        Math.min(py0, py1),
                        Math.abs(px0 - px1),
                        Math.abs(py0 - py1)
                );

                if (rm == 0) {
                    pendingText = new TextRun(
                            textBounds, fillColor, true, false,
                            0, 0.0f, divisor, matrixA, matrixB,
                            matrixC, matrixD, angle, (char) glyphXY,
                            font, state
                    );
                    if (gs.fillPaint.isNoneColorant()) {
                        pendingText.setFlag('\u0004');
                    }
                    double fillAlpha = gs.fillAlpha;
                    if (fillAlpha < 1.0) {
                        pendingText.setStrokeAlpha(fillAlpha);
                    }
                    double strokeAlpha = gs.strokeAlpha;
                    if (strokeAlpha < 1.0) {
                        pendingText.setFillAlpha(strokeAlpha);
                    }
                } else {
                    int paintMode = rm & 3;
                    boolean fill = paintMode == 0 || paintMode == 2;
                    boolean stroke = paintMode == 1 || paintMode == 2;
                    int strokeColor = toArgbColor(gs.computeStroke());
                    int clipBit = rm & 4;
                    if (clipBit != 0) {
                        // Modes with the clip bit are drawn filled in a fixed grey
                        fill = true;
                        fillColor = 0x7F7F7F;
                        strokeColor = 0x7F7F7F;
                    }
                    TextRun run = pendingText = new TextRun(
                            textBounds, fillColor, fill, stroke,
                            strokeColor, gs.getScaledLineWidth(), divisor, matrixA, matrixB,
                            matrixC, matrixD, angle, (char) glyphXY,
                            font, state
                    );
                    if (clipBit != 0) {
                        run.setFlag('\u0002');
                    }
                    if (gs.fillPaint.isNoneColorant()) {
                        pendingText.setFlag('\u0004');
                    }
                    if (gs.strokePaint.isNoneColorant()) {
                        pendingText.setFlag('\b');
                    }
                    double fillAlpha = gs.fillAlpha;
                    if (fillAlpha < 1.0) {
                        pendingText.setStrokeAlpha(fillAlpha);
                    }
                    double strokeAlpha = gs.strokeAlpha;
                    if (strokeAlpha < 1.0) {
                        pendingText.setFillAlpha(strokeAlpha);
                    }
                }
                addElement2(pendingText);

                lastFontKey = font.getFontObject();
                lastMatrixA = matrixA;
                lastMatrixB = matrixB;
                lastMatrixC = matrixC;
                lastMatrixD = matrixD;
                lastRenderFlags = rm;
                if (angle != 0 && angle != 180) {
                    lastY = startX;
                    lastX = startY;
                } else {
                    lastY = startY;
                    lastX = startX;
                }
            }
        }

        if (dirty) {
            pendingText.enabled = false;
        }
        pendingText.append(renderMode, fontIndex, startX, startY);
    }

    public final void drawString(GraphicsState gs, char[] chars, char[] glyphs, float[] advances, float baseline,
                                 int count) {
        DevicePoint origin = gs.toDevicePoint(advances[0], baseline);
        int color = (gs.clipMode & 3) == 1
                ? toArgbColor(gs.computeStroke())
                : toArgbColor(gs.computeFill());
        PdfFont font = gs.font;
        float scale = gs.scale;
        int divisor = gs.getDeviceSize();
        if (divisor <= 0) {
            divisor = 1;
        }

        int[] intMatrix = gs.getIntMatrix();
        int matrixA = (intMatrix[0] * 100) / divisor;
        int matrixB = (intMatrix[1] * 100) / divisor;
        int matrixC = (-intMatrix[2] * 100) / divisor;
        int matrixD = (-intMatrix[3] * 100) / divisor;
        int angle = quadrantAngle(matrixA, matrixB, matrixC, matrixD);

        float ascent = font.getAscent();
        float descent = font.getDescent();
        if (ascent < 500.0F) {
            float fontScale = font.scale;
            if (fontScale < 500.0F && fontScale > 100.0F) {
                ascent = ascent * 1000.0F / fontScale;
                descent = descent * 1000.0F / fontScale;
            }
        }
        float ascentHeight = gs.scaleY(ascent * scale / 1000.0F);
        float descentHeight = gs.scaleY(descent * scale / 1000.0F);

        DevicePoint topLeft;
        DevicePoint bottomRight;
        if (angle == 0) {
            topLeft = gs.toDevicePoint(advances[0], ascentHeight + baseline);
            bottomRight = gs.toDevicePoint(advances[count], descentHeight + baseline);
        } else {
            topLeft = gs.toDevicePoint(advances[count], descentHeight + baseline);
            bottomRight = gs.toDevicePoint(advances[0], ascentHeight + baseline);
        }

        // Fall back to the smallest and largest advance when the corners are out of order
        if (topLeft.first >= bottomRight.first) {
            float minAdvance = advances[0];
            float maxAdvance = minAdvance;
            for (int i = 1; i <= count; i++) {
                float advance = advances[i];
                if (advance < minAdvance) {
                    minAdvance = advance;
                }
                if (advance > maxAdvance) {
                    maxAdvance = advance;
                }
            }
            topLeft.first = gs.toDevicePoint(minAdvance, baseline).first;
            bottomRight.first = gs.toDevicePoint(maxAdvance + divisor, baseline).first;
        }

        int left;
        int top;
        addElement2(pendingText = new TextRun(new XYRect(left = topLeft.first, top = topLeft.second,
                bottomRight.first - left + 1, bottomRight.second - top + 1), color, true, false, 0, 0.0F, divisor,
                matrixA, matrixB, matrixC, matrixD, angle, '\0', font, state));

        int positionCount = count * 2;
        int[] positions = new int[positionCount];
        float[] matrixElements = gs.matrix;
        int deviceY = (int) (matrixElements[3] * baseline + matrixElements[5]);
        int position = 0;
        for (int i = 0; i < count; i++) {
            int next = position + 1;
            float advance = advances[i];
            float[] currentMatrix = gs.matrix;
            positions[position] = (int) (currentMatrix[0] * advance + currentMatrix[4]);
            position += 2;
            positions[next] = deviceY;
        }

        TextRun run = pendingText;
        int glyphCount = run.codeCount;
        int positionOffset = glyphCount * 2;
        int charCount = run.charCount;
        int capacity = run.capacity;
        if (charCount + count > capacity || glyphCount + count > capacity) {
            char[] newChars = new char[run.capacity = (charCount >= glyphCount ? charCount : glyphCount) + count];
            System.arraycopy(run.chars, 0, newChars, 0, charCount);
            run.chars = newChars;
            char[] newGlyphs = new char[run.capacity];
            System.arraycopy(run.codes, 0, newGlyphs, 0, run.codeCount);
            run.codes = newGlyphs;
            int[] newPositions = new int[run.capacity * 2];
            System.arraycopy(run.positions, 0, newPositions, 0, positionOffset);
            run.positions = newPositions;
        }
        System.arraycopy(chars, 0, run.chars, run.charCount, count);
        run.charCount += count;
        System.arraycopy(glyphs, 0, run.codes, run.codeCount, count);
        System.arraycopy(positions, 0, run.positions, positionOffset, positionCount);
        run.codeCount += count;

        lastFontKey = font.getFontObject();
        lastMatrixA = matrixA;
        lastMatrixB = matrixB;
        lastMatrixC = matrixC;
        lastMatrixD = matrixD;
        lastY = origin.second;
        lastX = bottomRight.first;
    }

    public final void updateMatrixFlag(GraphicsState gs) {
        int[] ctm = gs.scaledMatrix;
        if ((ctm[1] != 0 || ctm[2] != 0 || gs.rotation != 0)) {
            graphicsState.flags |= 1;
        } else {
            graphicsState.flags &= ~1;
        }
    }

    public final void fill(GraphicsState gs, boolean nz) {
        float[] matrix = gs.matrix;
        PathBuilder pathBuilder = gs.path;
        Path path = pathBuilder.toPath(matrix);
        path.setFillType(Path.FillType.WINDING);
        XYRect bbox = pathBuilder.getBounds(matrix, 0.0F);
        XYRect clip = getClipIntersection(bbox);
        if (clip == null || clip.width > 0 && clip.height > 0 || graphicsState.forceDraw) {
            int color = toArgbColor(gs.computeFill());
            PathShape shape = new PathShape(
                    bbox, color, 1.0F, path,
                    1, pathBuilder.shapeFlags, clip,
                    graphicsState.clipPaths, graphicsState.maskElements
            );
            shape.setStrokeAlpha(gs.fillAlpha);
            shape.setBlendMode(gs.layerIndex);
            shape.miterLimit = gs.miterLimit;
            if (!nz) {
                shape.setFlag('\u0001');
            }
            if (gs.fillPaint.isNoneColorant()) {
                shape.setFlag('\u0004');
            }
            addElement2(shape);
        }
    }

    public final void fillEvenOdd(GraphicsState gs, boolean nz) {
        float[] matrix = gs.matrix;
        PathBuilder pathBuilder = gs.path;
        Path path = pathBuilder.toPath(matrix);
        path.setFillType(Path.FillType.EVEN_ODD);
        XYRect bbox = pathBuilder.getBounds(matrix, 0.0F);
        XYRect clip = getClipIntersection(bbox);
        if (clip != null && (clip.width <= 0 || clip.height <= 0)) {
            return;
        }

        RgbColor fill = gs.computeFill();
        int color = toArgbColor(fill);

        PathShape shape = new PathShape(
                bbox, color, 1.0F, path,
                5, pathBuilder.shapeFlags, clip,
                graphicsState.clipPaths, graphicsState.maskElements
        );
        shape.setStrokeAlpha(gs.fillAlpha);
        shape.setBlendMode(gs.layerIndex);
        shape.miterLimit = gs.miterLimit;
        if (gs.fillPaint.isNoneColorant()) {
            shape.setFlag('\u0004');
        }
        addElement2(shape);
    }

    @Override
    public final void flush() {
        flushPending();
    }

    public final void updateFillNoneFlag(GraphicsState gs) {
        if (gs.fillPaint.isNoneColorant()) {
            graphicsState.flags |= 0x100;
        } else {
            graphicsState.flags &= ~0x100;
        }
    }

    public final void fillStroke(GraphicsState gs, boolean nz) {
        float[] matrix = gs.matrix;
        PathBuilder pathBuilder = gs.path;
        Path path = pathBuilder.toPath(matrix);
        path.setFillType(Path.FillType.WINDING);

        float lineWidth = gs.getScaledLineWidth();
        XYRect bbox = pathBuilder.getBounds(matrix, lineWidth);
        XYRect clip = copyClipRect();

        if (clip == null || (clip.width > 0 && clip.height > 0)) {
            int fillColor = toArgbColor(gs.computeFill());
            PathShape shape = new PathShape(
                    bbox, fillColor, lineWidth, path,
                    3, pathBuilder.shapeFlags, clip,
                    graphicsState.clipPaths, graphicsState.maskElements
            );
            shape.setStrokeAlpha(gs.fillAlpha);
            shape.setFillAlpha(gs.strokeAlpha);
            shape.setBlendMode(gs.layerIndex);
            shape.miterLimit = gs.miterLimit;

            float[] dashes = gs.dashArray;
            if (dashes != null) {
                float[] scaledDashes = new float[dashes.length];
                for (int i = 0; i < dashes.length; i++) {
                    scaledDashes[i] = gs.scaledLength(dashes[i]);
                }
                shape.setDashArray(scaledDashes, gs.scaledLength(gs.dashPhase));
            }

            int lineCap = gs.blendMode;
            if (lineCap != 0) {
                shape.setCap(lineCap);
            }

            int lineJoin = gs.lineJoin;
            if (lineJoin != 0) {
                shape.setJoin(lineJoin);
            }

            if (gs.fillPaint.isNoneColorant()) {
                shape.setFlag('\u0004');
            }
            if (gs.strokePaint.isNoneColorant()) {
                shape.setFlag('\b');
            }

            addElement2(shape);
        }
    }

    public final void renderProgress() {
        PdfPageRenderer pageRenderer = state;
        if (pageRenderer == null || pageElements == null) return;
        int page = pageRenderer.currentPage;
        boolean rendered = pageRenderer.isPageReady(page);
        if (!rendered && (!state.isCurrentPage(page)
                || state.isRenderThread() || !state.isDocumentRendered())) {
            return;
        }

        if (rendered) {
            processedCount = 0;
        }

        int endIndex = pageElements.size();
        PageRenderer tile = state.currentTile;
        Vector<RenderElement> elements = pageElements;
        int i = processedCount;
        PdfProgressListener listener = renderer;

        try {
            XYRect clipRect = new XYRect(0, 0, tile.context.bitmap.getWidth(), tile.context.bitmap.getHeight());
            RenderContext context = tile.context;
            int cellSize = clipRect.width;
            context.setup(cellSize, cellSize * 300 / tile.scale, 0, 0, clipRect, tile.settings);
            for (; i <= endIndex - 1; i++) {
                RenderElement element = elements.elementAt(i);
                if (!(element instanceof ImageElement)) {
                    element.onPrepare(tile.context);
                    if (rendered) {
                        element.recycleChildren();
                    }
                    continue;
                }
                ImageElement img = (ImageElement) element;
                PdfImageDecoder decoder = img.image;
                if (decoder == null) {
                    continue;
                }
                Bitmap bitmap = decoder.getBitmap();
                if (bitmap == null && rendered) {
                    try {
                        PdfImageDecoder current = img.image;
                        XYRect r = img.bounds;
                        RenderedImage renderedImage = current.toBitmap(listener, r.width, r.height, 1, 1, 0, 0);
                        img.image.setCachedTile(renderedImage);
                        if (renderedImage == null) {
                            img.setFlag((char) 1);
                        }
                    } catch (Exception ex) {
                        // a failed decode leaves the image unprepared
                    }
                }
                if (img.image.getBitmap() != null) {
                    element.onPrepare(tile.context);
                    if (rendered) {
                        element.recycleChildren();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        processedCount = endIndex;

        if (rendered) {
            clearElements(pageElements);
            state.clearCaches();
            PdfPageRenderer current = state;
            current.clearPageObjects(current.currentPage);
        }
    }

    public final void updateStrokeNoneFlag(GraphicsState gs) {
        if (gs.strokePaint.isNoneColorant()) {
            graphicsState.flags |= 0x200;
        } else {
            graphicsState.flags &= ~0x200;
        }
    }

    public final void fillStrokeEvenOdd(GraphicsState gs, boolean nz) {
        float[] matrix = gs.matrix;
        PathBuilder pathBuilder = gs.path;
        Path path = pathBuilder.toPath(matrix);
        path.setFillType(Path.FillType.EVEN_ODD);

        float lineWidth = gs.getScaledLineWidth();
        XYRect bbox = pathBuilder.getBounds(matrix, lineWidth);
        XYRect clip = copyClipRect();
        if (clip != null && (clip.width <= 0 || clip.height <= 0)) {
            return;
        }

        RgbColor fill = gs.computeFill();
        int color = toArgbColor(fill);
        PathShape shape = new PathShape(
                bbox, color, lineWidth, path,
                7, pathBuilder.shapeFlags, clip,
                graphicsState.clipPaths, graphicsState.maskElements
        );
        shape.setStrokeAlpha(gs.fillAlpha);
        shape.setFillAlpha(gs.strokeAlpha);
        shape.setBlendMode(gs.layerIndex);
        shape.miterLimit = gs.miterLimit;

        float[] dashes = gs.dashArray;
        if (dashes != null) {
            float[] scaledDashes = new float[dashes.length];
            for (int i = 0; i < dashes.length; i++) {
                scaledDashes[i] = gs.scaledLength(dashes[i]);
            }
            shape.setDashArray(scaledDashes, gs.scaledLength(gs.dashPhase));
        }

        int lineCap = gs.blendMode;
        if (lineCap != 0) {
            shape.setCap(lineCap);
        }

        int lineJoin = gs.lineJoin;
        if (lineJoin != 0) {
            shape.setJoin(lineJoin);
        }

        addElement2(shape);
    }

    public final void stroke(GraphicsState gs, RgbColor color) {
        float[] matrix = gs.matrix;
        PathBuilder pathBuilder = gs.path;
        Path path = pathBuilder.toPath(matrix);
        float lineWidth = gs.getScaledLineWidth();
        XYRect bbox = pathBuilder.getBounds(matrix, lineWidth);
        XYRect clip = copyClipRect();
        if (clip != null && (clip.width <= 0 || clip.height <= 0)) {
            return;
        }

        if (gs.blendMode == 1) {
            RectF bounds = pathBuilder.bounds;
            if (bounds.right == bounds.left && bounds.top == bounds.bottom) {
                // A zero-length line with round caps is drawn as a dot
                path.rewind();
                RectF point = pathBuilder.bounds;
                path.addCircle(point.left, point.top, lineWidth / 2.0F, Path.Direction.CW);
                PathShape dot = new PathShape(
                        bbox, toArgbColor(color), 0.0F, path,
                        1, 1, clip,
                        graphicsState.clipPaths, null
                );
                dot.setFillAlpha(gs.strokeAlpha);
                dot.setBlendMode(gs.layerIndex);
                dot.miterLimit = gs.miterLimit;
                if (gs.strokePaint.isNoneColorant()) {
                    dot.setFlag('\b');
                }
                addElement2(dot);
                return;
            }
        }

        PathShape shape = new PathShape(
                bbox, toArgbColor(color), lineWidth, path,
                2, pathBuilder.shapeFlags, clip,
                graphicsState.clipPaths, null
        );
        shape.setFillAlpha(gs.strokeAlpha);
        shape.setBlendMode(gs.layerIndex);
        shape.miterLimit = gs.miterLimit;

        float[] dashes = gs.dashArray;
        if (dashes != null) {
            float[] scaledDashes = new float[dashes.length];
            for (int i = 0; i < dashes.length; i++) {
                scaledDashes[i] = gs.scaledLength(dashes[i]);
            }
            shape.setDashArray(scaledDashes, gs.scaledLength(gs.dashPhase));
        }

        int lineCap = gs.blendMode;
        if (lineCap != 0) {
            shape.setCap(lineCap);
        }

        int lineJoin = gs.lineJoin;
        if (lineJoin != 0) {
            shape.setJoin(lineJoin);
        }

        if (gs.strokePaint.isNoneColorant()) {
            shape.setFlag('\b');
        }
        addElement2(shape);
    }

    @Override
    public final void strokePath(GraphicsState gs) {
        stroke(gs, gs.computeStroke());
    }

    public final void saveState() {
        DeviceClipState newState = new DeviceClipState();
        newState.clipRect = new XYRect(graphicsState.clipRect);
        newState.clipPaths = graphicsState.clipPaths;
        newState.maskElements = graphicsState.maskElements;
        newState.maskFlag = graphicsState.maskFlag;
        newState.maskBackdrop = graphicsState.maskBackdrop;
        newState.maskTransfer = graphicsState.maskTransfer;
        newState.flags = graphicsState.flags;
        newState.parent = graphicsState;
        graphicsState = newState;
    }

    public final void updateFontFlag(GraphicsState gs) {
        PdfFont font = gs.font;
        if (font instanceof GlyphTable && font.writingMode != 3) {
            graphicsState.flags &= ~2;
        } else {
            graphicsState.flags |= 2;
        }
    }

    @Override
    public final void restoreState() {
        if (graphicsState.parent != null) {
            DeviceClipState previous = graphicsState;
            graphicsState = previous.parent;
            previous.parent = null;
            previous.clipRect = null;
            previous.clipPaths = null;
            previous.maskElements = null;
        }
    }

    public final void updateTextMatrixFlag(GraphicsState gs) {
        float[] matrix = gs.userMatrix;
        if (matrix[1] != 0.0F || matrix[2] != 0.0F || matrix[0] < 0.0F || matrix[3] < 0.0F) {
            graphicsState.flags |= 8;
        } else {
            graphicsState.flags &= ~8;
        }
    }

    public final void updateWordSpacingFlag(GraphicsState gs) {
        if (gs.wordSpacing != 0.0F) {
            graphicsState.flags |= 4;
        } else {
            graphicsState.flags &= ~4;
        }
    }

    public final boolean isPlainState() {
        return graphicsState.flags == 0;
    }

    public final void markDirty() {
        dirty = true;
    }

    public final void updateRenderModeFlag(GraphicsState gs) {
        if (gs.clipMode != 0) {
            graphicsState.flags |= 0x10;
        } else {
            graphicsState.flags &= ~0x10;
        }
    }

    public final void resetText() {
        pendingText = null;
    }

    public final void updateRiseFlag(GraphicsState gs) {
        if (gs.textRise != 0.0F) {
            graphicsState.flags |= 0x20;
        } else {
            graphicsState.flags &= ~0x20;
        }
    }

    @Override
    public final void endGroup() {
        flushPending();
        setActiveElements(groupStack.savedElements);
        groupStack.active = false;
    }

    public final void updateCharSpacingFlag(GraphicsState gs) {
        if (gs.charSpacing != 0.0F) {
            graphicsState.flags |= 0x40;
        } else {
            graphicsState.flags &= ~0x40;
        }
    }

    public final void clearSoftMask() {
        graphicsState.maskElements = null;
    }

    public final void updateHorizontalScaleFlag(GraphicsState gs) {
        if (gs.horizontalScale != 1.0) {
            graphicsState.flags |= 0x80;
        } else {
            graphicsState.flags &= ~0x80;
        }
    }

    public final void clip(GraphicsState gs) {
        PathBuilder pathBuilder = gs.path;
        pathBuilder.transform(gs.matrix);
        if (pathBuilder.isRectangle) {
            XYRect clip = pathBuilder.getBounds(gs.matrix, 0.0F);
            graphicsState.clipRect.intersectWith(clip);
        } else if (pathBuilder.hasPath) {
            Path cached = new Path(pathBuilder.transformedPath);
            graphicsState.addClipPath(cached, (short) 1);
        }
    }

    public final void clipEvenOdd(GraphicsState gs) {
        PathBuilder pathBuilder = gs.path;
        pathBuilder.transform(gs.matrix);
        if (pathBuilder.isRectangle) {
            XYRect bbox = pathBuilder.getBounds(gs.matrix, 0.0F);
            graphicsState.clipRect.intersectWith(bbox);
        } else if (pathBuilder.hasPath) {
            Path path = new Path(pathBuilder.transformedPath);
            graphicsState.addClipPath(path, (short) 5);
        }
    }

    @Override
    public final void clipPath(GraphicsState gs) {
        PathBuilder pathBuilder = gs.path;
        pathBuilder.transform(gs.matrix);
        Path path = new Path(pathBuilder.transformedPath);
        graphicsState.addClipPath(path, (short) 2);
    }

    public final void endText(GraphicsState gs) {
        TextRun run = pendingText;
        if (run != null) {
            float[] matrixElements = gs.matrix;
            float dx = gs.currentX;
            float dy = gs.currentY;

            int endX = (int) (matrixElements[0] * dx + matrixElements[2] * dy + matrixElements[4]);
            int endY = (int) (matrixElements[1] * dx + matrixElements[3] * dy + matrixElements[5]);
            run.extendBounds(endX, endY);

            XYRect clip = getClipIntersection(pendingText.bounds);
            if (clip != null) {
                if (clip.width != 0 && clip.height != 0) {
                    pendingText.clip = copyClipRect();
                } else {
                    // Text entirely outside the clip is dropped
                    pendingObject = null;
                }
            }

            Path[] clipPaths = graphicsState.clipPaths;
            if (clipPaths != null) {
                pendingText.setPaths(clipPaths);
            }

            pendingText = null;
        }
    }

    public final void endTransparencyGroup(GraphicsState gs) {
        GroupState group = groupStack;
        if (group.elements.size() > 0) {
            GroupElement group2 = group.group;
            group2.setChildren(graphicsState.maskElements);
            if (graphicsState.maskFlag) {
                group2.setFlag('\u0100');
            }
            ColorSpace colorSpace = group.colorSpace;
            if (colorSpace != null) {
                ColorConverter backdrop = graphicsState.maskBackdrop;
                if (backdrop != null) {
                    group2.setLineIndex(toArgbColor(colorSpace.toRgb(backdrop)));
                }
            }
            group2.setClipMask(graphicsState.maskTransfer == null ? null : graphicsState.maskTransfer.function);
            group2.setStrokeAlpha(gs.fillAlpha);
            group2.setFillAlpha(gs.strokeAlpha);
            group2.setBlendMode(gs.layerIndex);
            if (group2.hasTransparency() && group2.getBlendFlag() != 0 && AnnotManager.isEnabled()) {
                group2.setBlendMode(0);
            }
            group2.children = group.elements;
            addElement2(group2);
        }
        groupStack = groupStack.parent;
    }

    public final void setSoftMask(boolean maskFlag, MaskTransfer transfer, ColorConverter backdrop) {
        if (groupStack.elements.size() > 0) {
            DeviceClipState current = graphicsState;
            current.maskElements = groupStack.elements;
            current.maskFlag = maskFlag;
            current.maskBackdrop = backdrop;
            current.maskTransfer = transfer;
        }
        groupStack = groupStack.parent;
    }

    public final void setClipPaths(Path[] clipPaths) {
        graphicsState.clipPaths = clipPaths;
    }

    public final boolean canRender() {
        PdfPageRenderer pageRenderer = state;
        if (pageRenderer != null) {
            return !pageRenderer.isRenderThread();
        }
        return true;
    }

    // endregion

    // region PdfPainter Parity Methods

    private static ImageGeometry computeImageGeometry(int[] ctm) {
        if (Math.abs(ctm[0] * ctm[3] - ctm[1] * ctm[2]) == 0) {
            PdfLog.logError(-1, "Singular CTM in drawImage");
            return null;
        }

        boolean transposed = Math.abs(ctm[1]) > Math.abs(ctm[0]);

        int pivot;
        float scaleX;
        float scaleY;
        float skewY;
        int skewNumerator;
        if (transposed) {
            pivot = ctm[1];
            scaleX = -pivot;
            scaleY = -ctm[2] + (int) ((long) ctm[0] * ctm[3] / pivot);
            skewY = ctm[3] * 100 / scaleY;
            skewNumerator = -ctm[0];
        } else {
            pivot = ctm[0];
            scaleX = pivot;
            skewNumerator = ctm[1];
            scaleY = -ctm[3] + (int) ((long) ctm[1] * ctm[2] / pivot);
            skewY = -ctm[2] * 100 / scaleY;
        }

        float skewX = skewNumerator * 100 / pivot;
        float offX = (ctm[2] + ctm[4]) / 100.0F;
        float offY = (ctm[3] + ctm[5]) / 100.0F;
        float extentX = (Math.abs(scaleX) + 100.0F - 1.0F) / 100.0F;
        float signY = -1.0F;
        float signX = scaleX < 0.0F ? -1.0F : 1.0F;
        float extentY = (Math.abs(scaleY) + 100.0F - 1.0F) / 100.0F;
        if (!(scaleY < 0.0F)) {
            signY = 1.0F;
        }

        float spanX = (extentX - 1.0F) * signX;
        float shiftX = skewX * spanX / 100.0F;
        float heightSpan = extentY - 1.0F;
        float spanY = skewY * signY * heightSpan / 100.0F;
        float signedHeight = signY * heightSpan;
        float cornerA = skewX * spanY / 100.0F + signedHeight;
        float diagonal = spanX + spanY;
        float cornerB = skewX * diagonal / 100.0F + signedHeight;

        // Device positions of the four image corners
        float x1;
        float x2;
        float y2;
        float y1;
        float y0;
        float x0;
        float originX;
        float originY;
        if (transposed) {
            x1 = offX + cornerA;
            x2 = cornerB + offX;
            y2 = offY - diagonal;
            y1 = offY - spanY;
            y0 = offY - spanX;
            x0 = shiftX + offX;
            originX = offX + 0.0F;
            originY = offY - 0.0F;
        } else {
            x1 = spanY + offX;
            y0 = shiftX + offY;
            y1 = offY + cornerA;
            originY = offY + 0.0F;
            originX = offX + 0.0F;
            x0 = spanX + offX;
            y2 = cornerB + offY;
            x2 = offX + diagonal;
        }

        float minX = originX < x0 ? originX : x0;
        minX = minX < x1 ? minX : x1;
        minX = minX < x2 ? minX : x2;

        float maxX = originX > x0 ? originX : x0;
        maxX = maxX > x1 ? maxX : x1;
        maxX = maxX > x2 ? maxX : x2;

        float minY = originY < y0 ? originY : y0;
        minY = minY < y1 ? minY : y1;
        minY = minY < y2 ? minY : y2;

        float maxY = originY > y0 ? originY : y0;
        maxY = maxY > y1 ? maxY : y1;
        maxY = maxY > y2 ? maxY : y2;

        float left = (float) Math.ceil(minX);
        float top = (float) Math.ceil(minY);
        float right = (float) Math.floor(maxX);
        float bottom = (float) Math.floor(maxY);
        float boxWidth = right - left + 1.0F;
        if (boxWidth < 1.0F) {
            boxWidth = 1.0F;
        }
        float boxHeight = bottom - top + 1.0F;
        if (boxHeight < 1.0F) {
            boxHeight = 1.0F;
        }

        if (!(extentX <= 0.0F)) {
            if (extentY <= 0.0F) {
                return null;
            }
            int orientation;
            if (ctm[0] == 0 && ctm[3] == 0) {
                if (ctm[1] > 0 && ctm[2] > 0) {
                    orientation = 1;
                } else if (ctm[1] < 0 && ctm[2] < 0) {
                    orientation = 2;
                } else {
                    orientation = 5;
                }
            } else if (ctm[1] == 0 && ctm[2] == 0) {
                if (ctm[0] > 0 && ctm[3] > 0) {
                    orientation = 3;
                } else if (ctm[0] < 0 && ctm[3] < 0) {
                    orientation = 4;
                } else {
                    orientation = 5;
                }
            } else {
                orientation = 5;
            }
            return new ImageGeometry((int) left, (int) top, (int) boxWidth, (int) boxHeight,
                    originX, originY, orientation);
        }
        return null;
    }

    public final void setClipRect(XYRect rect) {
        graphicsState.clipRect = rect;
    }

    public final XYRect getClipIntersection(XYRect itemBounds) {
        XYRect clip = graphicsState.clipRect;
        if (clip != null && !clip.containsRect(itemBounds)) {
            XYRect result = new XYRect(itemBounds);
            result.intersectWith(graphicsState.clipRect);
            return result;
        }
        return null;
    }

    private XYRect copyClipRect() {
        XYRect clip = graphicsState.clipRect;
        return clip != null ? new XYRect(clip) : null;
    }

    // endregion

    // region Public Helpers

    public final Vector<RenderElement> getPageElements() {
        return pageElements;
    }

    public final int getEstimatedSize() {
        if (pageElements == null) {
            cachedLength = 0;
            return cachedLength;
        }

        if (cachedCount != pageElements.size()) {
            int pos = cachedLength;
            int idx = cachedCount;
            int end = pageElements.size();
            int sum = 0;
            for (int i = idx; i <= end - 1; i++) {
                RenderElement element = pageElements.elementAt(i);
                sum += element.estimateSize();
            }
            cachedLength = pos + sum;
            cachedCount = pageElements.size();
        }

        return cachedLength;
    }

    public final int getPageWidth() {
        return pageWidth;
    }

    public final int getPageHeight() {
        return pageHeight;
    }

    public final void setActiveElements(Vector<RenderElement> elements) {
        pendingObject = null;
        imageBatch = null;
        activeElements = elements;
    }

    public final void clearPage() {
        clearElements(pageElements);
        pageElements = null;
        PdfPageRenderer pageRenderer = state;
        if (pageRenderer != null) {
            pageRenderer.clearPageObjects(pageRenderer.currentPage);
        }
    }

    public final void addElement2(RenderElement element) {
        Vector<RenderElement> target = activeElements;
        if (outputMode == 1 && AnnotManager.isEnabled()) {
            element.setBlendFlag(outputTag);
            GroupState group = groupStack;
            if (group == null || !group.active) {
                target = altElements;
            }
        }
        TextRun held = pendingObject;
        if (held != null) {
            dirty = false;
            target.addElement(held);
        }
        if (imageBatch != null) {
            flushImageBatch();
        }
        // Text runs are held back so that following glyphs can extend them
        if (element instanceof TextRun) {
            pendingObject = (TextRun) element;
            return;
        }
        pendingObject = null;
        target.addElement(element);
    }

    public final void clearElements(Vector<RenderElement> elements) {
        if (elements != null) {
            Enumeration<RenderElement> enumeration = elements.elements();
            while (enumeration.hasMoreElements()) {
                enumeration.nextElement().recycleChildren();
            }
            elements.clear();
        }
    }

    public final void flushPending() {
        if (pendingObject != null) {
            GroupState group = groupStack;
            boolean inGroup = group != null && group.active;
            (outputMode == 1 && !inGroup && AnnotManager.isEnabled() ? altElements : activeElements)
                    .addElement(pendingObject);
            pendingObject = null;
        }
        if (imageBatch != null) {
            flushImageBatch();
        }
    }

    // endregion

    // region Draw Operations

    public final ImageElement drawImageWithMask(GraphicsState gs, Object ref, PdfStream xobj, int width,
                                                int height, ImageColorMap cs, PdfStream smask,
                                                int smaskWidth, int smaskHeight, boolean interpolate,
                                                boolean preMultiplied) {
        int[] ctm = gs.scaledMatrix;
        ImageGeometry geometry = computeImageGeometry(ctm);
        if (geometry == null) return null;

        XYRect clipIntersection = getClipIntersection(geometry.bounds);

        PdfImageDecoder decoder = new PdfImageDecoder(
                xobj, width, height, cs, null, false, interpolate,
                geometry.orientation, smask, smaskWidth, smaskHeight
        );

        ImageElement imgElem = new ImageElement(
                geometry.bounds, geometry.originX, geometry.originY, decoder, ctm, clipIntersection,
                graphicsState.clipPaths, null
        );

        PdfPageRenderer pageRenderer = state;
        if (pageRenderer != null && preMultiplied) {
            pageRenderer.addRenderObject(imgElem, renderer);
        }

        imgElem.setStrokeAlpha(gs.fillAlpha);
        imgElem.setBlendMode(gs.layerIndex);

        if (preMultiplied) {
            addElement2(imgElem);
        }

        return imgElem;
    }

    public final ImageElement drawImage(GraphicsState gs, Object ref, PdfStream xobj, int width, int height,
                                        ImageColorMap cs, int[] decode, boolean interpolate, boolean preMultiplied) {
        int[] ctm = gs.scaledMatrix;
        ImageGeometry geometry = computeImageGeometry(ctm);
        ImageElement imgElem = null;
        if (geometry == null) {
            super.drawInlineImage(gs, ref, xobj, width, height, cs, decode, interpolate, preMultiplied);
            return null;
        }

        XYRect clipIntersection = getClipIntersection(geometry.bounds);

        if (clipIntersection == null || clipIntersection.width > 0 && clipIntersection.height > 0) {
            PdfImageDecoder decoder = new PdfImageDecoder(
                    xobj, width, height, cs, decode, false, false,
                    geometry.orientation, null, 0, 0
            );

            imgElem = new ImageElement(
                    geometry.bounds, geometry.originX, geometry.originY, decoder, ctm, clipIntersection,
                    graphicsState.clipPaths, null
            );
            imgElem.setStrokeAlpha(gs.fillAlpha);
            imgElem.setBlendMode(gs.layerIndex);

            if (preMultiplied) {
                if (height <= 1 && imgElem.bounds.height <= 10) {
                    // Thin one-row images are collected and later joined into strips
                    if (imageBatch == null) {
                        imageBatch = new Vector<>();
                    }
                    imageBatch.addElement(imgElem);
                    if (imageBatch.size() >= 250) {
                        flushImageBatch();
                        imageBatch = null;
                    }
                } else {
                    PdfPageRenderer pageRenderer = state;
                    if (pageRenderer != null) {
                        pageRenderer.addRenderObject(imgElem, renderer);
                    }
                    addElement2(imgElem);
                }
            }
        }
        return imgElem;
    }

    public final ImageElement drawImageWithAlpha(PdfProgressListener renderer, GraphicsState gs, Object ref,
                                                 PdfStream contentMask, int contentWidth, int contentHeight,
                                                 ImageColorMap contentColorSpace, PdfStream alphaMask,
                                                 int alphaWidth, int alphaHeight,
                                                 ImageColorMap alphaColorSpace, boolean preMultiplied) {
        int[] ctm = gs.scaledMatrix;
        ImageGeometry geometry = computeImageGeometry(ctm);
        if (geometry == null) {
            super.drawInlineImage(gs, ref, contentMask, contentWidth, contentHeight, contentColorSpace, null, false,
                    preMultiplied);
            return null;
        }

        XYRect clipIntersection = getClipIntersection(geometry.bounds);

        PdfImageDecoder contentDecoder = new PdfImageDecoder(
                contentMask, contentWidth, contentHeight, contentColorSpace, null, false,
                false, geometry.orientation, null, 0, 0
        );
        PdfImageDecoder alphaDecoder = new PdfImageDecoder(
                alphaMask, alphaWidth, alphaHeight, alphaColorSpace, null, false, false,
                geometry.orientation, null, 0, 0
        );

        ImageElement resultElem;
        int widthPx = contentDecoder.width;
        int heightPx = contentDecoder.height;
        if (widthPx * heightPx < 100000
                && widthPx == alphaDecoder.width
                && heightPx == alphaDecoder.height) {
            // Small images: decode both and merge the mask into the alpha channel
            RenderedImage contentImage = contentDecoder.toBitmap(renderer, geometry.bounds.width,
                    geometry.bounds.height, 1, 1, 0, 0);
            if (contentImage != null) {
                RenderedImage maskImage = alphaDecoder.toBitmap(renderer, geometry.bounds.width,
                        geometry.bounds.height, 1, 1, 0, 0);
                if (maskImage != null) {
                    Bitmap contentBmp = contentImage.bitmap;
                    Bitmap maskBmp = maskImage.bitmap;
                    int[] rowA = new int[widthPx];
                    int[] rowM = new int[widthPx];
                    Bitmap dest = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);

                    for (int yy = 0; yy < heightPx; yy++) {
                        maskBmp.getPixels(rowM, 0, widthPx, 0, yy, widthPx, 1);
                        contentBmp.getPixels(rowA, 0, widthPx, 0, yy, widthPx, 1);
                        for (int xx = 0; xx < widthPx; xx++) {
                            int m = rowM[xx] & 0xFF00;
                            if (m == 0xFF00) {
                                continue;
                            }
                            rowA[xx] = (rowA[xx] & 0x00FFFFFF) | (m << 16);
                        }
                        dest.setPixels(rowA, 0, widthPx, 0, yy, widthPx, 1);
                    }

                    contentDecoder.setCachedTile(new RenderedImage(
                            dest, Bitmap.CompressFormat.PNG, 100, widthPx, heightPx, 1, 1, true));
                    resultElem = new ImageElement(
                            geometry.bounds, geometry.originX, geometry.originY, contentDecoder, ctm,
                            clipIntersection, graphicsState.clipPaths, null
                    );

                    alphaDecoder.setCachedTile(null);
                } else {
                    resultElem = null;
                }
            } else {
                resultElem = null;
            }
        } else {
            ImageElement alphaElem = new ImageElement(
                    geometry.bounds, geometry.originX, geometry.originY, alphaDecoder, ctm, null, null, null
            );
            PdfPageRenderer renderer0 = state;
            if (renderer0 != null && preMultiplied) {
                renderer0.addRenderObject(alphaElem, renderer);
            }

            Vector<RenderElement> list = new Vector<>();
            list.add(alphaElem);

            resultElem = new ImageElement(
                    geometry.bounds, geometry.originX, geometry.originY, contentDecoder, ctm, clipIntersection,
                    graphicsState.clipPaths, list
            );
            PdfPageRenderer renderer1 = state;
            if (renderer1 != null && preMultiplied) {
                renderer1.addRenderObject(resultElem, renderer);
            }
        }

        if (resultElem == null) {
            resultElem = new ImageElement(
                    geometry.bounds, geometry.originX, geometry.originY, null, ctm, null, null, null
            );
            PdfPageRenderer renderer2 = state;
            if (renderer2 != null && preMultiplied) {
                renderer2.addRenderObject(resultElem, renderer);
            }

            super.drawInlineImage(gs, ref, contentMask, contentWidth, contentHeight, contentColorSpace, null, false,
                    preMultiplied);
        }

        resultElem.setStrokeAlpha(gs.fillAlpha);
        resultElem.setBlendMode(gs.layerIndex);
        if (preMultiplied) {
            addElement2(resultElem);
        }

        return resultElem;
    }

    private void flushImageBatch() {
        // Joins adjacent batched images sharing the same clip into one strip image
        int size = imageBatch.size();
        int start = 0;
        while (start < size) {
            try {
                ImageElement current = imageBatch.get(start);
                XYRect clipRect = current.clip;
                Path[] clipPaths = current.getPaths();
                float scale = (float) current.image.width / current.bounds.width;
                XYRect merged = new XYRect(current.bounds);
                int end = start;
                boolean joining = true;
                int direction = 0;
                while (joining && end < size - 1) {
                    int nextIndex = end + 1;
                    ImageElement next = imageBatch.get(nextIndex);
                    int nextY = next.bounds.y;
                    int currentY = current.bounds.y;
                    int step;
                    if (nextY > currentY) {
                        step = 1;
                    } else if (nextY < currentY) {
                        step = -1;
                    } else {
                        step = 0;
                    }
                    if (clipRect == next.clip && clipPaths == next.getPaths()) {
                        XYRect nextBounds = next.bounds;
                        int top = current.bounds.y;
                        if (nextBounds.y > merged.height + top
                                || (nextBounds.y + nextBounds.height < top
                                || step != direction && direction != 0 && step != 0)) {
                            joining = false;
                        }
                    } else {
                        joining = false;
                    }
                    if (joining) {
                        scale = Math.min(scale, (float) next.image.width / next.bounds.width);
                        merged.unionWith(next.bounds);
                        if (step != 0) {
                            direction = step;
                        }
                        current = next;
                        end = nextIndex;
                    }
                }

                if (end == start) {
                    ImageElement single = imageBatch.get(start);
                    PdfPageRenderer pageRenderer = state;
                    if (pageRenderer != null) {
                        pageRenderer.addRenderObject(single, renderer);
                    }
                    activeElements.addElement(single);
                } else {
                    int[] rows = new int[end - start + 1];
                    ImageElement previous = imageBatch.get(start);
                    int rowCount = 1;
                    for (int index = start + 1; index <= end; index++) {
                        ImageElement element = imageBatch.get(index);
                        if (direction >= 0) {
                            if (element.bounds.y > previous.bounds.y) {
                                rowCount++;
                            }
                        } else if (element.bounds.y < previous.bounds.y) {
                            rowCount++;
                        }
                        rows[index - start] = rowCount - 1;
                        previous = element;
                    }
                    if (direction == -1) {
                        for (int index = start; index <= end; index++) {
                            int row = index - start;
                            rows[row] = rowCount - rows[row] - 1;
                        }
                    }

                    int stripWidth = (int) (merged.width * scale + 0.5F);
                    int[] pixels = new int[stripWidth];
                    Bitmap strip = Bitmap.createBitmap(stripWidth, rowCount, Bitmap.Config.ARGB_8888);
                    strip.eraseColor(0);
                    for (int index = start; index <= end; index++) {
                        ImageElement element = imageBatch.get(index);
                        PdfImageDecoder decoder = element.image;
                        if (decoder != null && decoder.cachedImage == null) {
                            XYRect bounds = element.bounds;
                            decoder.setCachedTile(decoder.toBitmap(renderer, bounds.width, bounds.height, 1, 1, 0, 0));
                            Bitmap source = decoder.getBitmap();
                            if (source != null) {
                                int sourceWidth = decoder.width;
                                XYRect elementBounds = element.bounds;
                                int offsetX = (int) ((elementBounds.x - merged.x) * scale + 0.5F);
                                int row = rows[index - start];
                                int targetWidth = (int) (elementBounds.width * scale + 0.5F);
                                if (targetWidth <= 0) {
                                    targetWidth = 1;
                                }
                                if (sourceWidth == targetWidth) {
                                    if (offsetX + sourceWidth > stripWidth) {
                                        sourceWidth = stripWidth - offsetX;
                                    }
                                    source.getPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, 1);
                                } else {
                                    if (offsetX + targetWidth > stripWidth) {
                                        targetWidth = stripWidth - offsetX;
                                    }
                                    Bitmap.createScaledBitmap(source, targetWidth, 1, false)
                                            .getPixels(pixels, 0, targetWidth, 0, 0, targetWidth, 1);
                                    sourceWidth = targetWidth;
                                }
                                strip.setPixels(pixels, 0, stripWidth, offsetX, row, sourceWidth, 1);
                            }
                        }
                    }

                    RenderedImage image = new RenderedImage(strip, Bitmap.CompressFormat.PNG, 100,
                            strip.getWidth(), strip.getHeight(), 1, 1, true);
                    DeviceRgbColorSpace colorModel = new DeviceRgbColorSpace();
                    int[] stripMatrix = new int[6];
                    stripMatrix[0] = merged.width;
                    stripMatrix[3] = merged.height;
                    stripMatrix[4] = merged.x;
                    stripMatrix[5] = merged.y;
                    ImageColorMap colorSpace = new ImageColorMap(8, null, colorModel);
                    PdfImageDecoder stripDecoder = new PdfImageDecoder(null, merged.width, merged.height, colorSpace,
                            null, false, false, 0, null, 0, 0);
                    stripDecoder.setCachedTile(image);
                    ImageElement stripElement = new ImageElement(merged, merged.x, merged.y, stripDecoder,
                            stripMatrix, clipRect, clipPaths, null);
                    PdfPageRenderer pageRenderer = state;
                    if (pageRenderer != null) {
                        pageRenderer.addRenderObject(stripElement, renderer);
                    }
                    activeElements.addElement(stripElement);
                    for (int index = start; index <= end; index++) {
                        ImageElement element = imageBatch.get(index);
                        PdfImageDecoder decoder = element.image;
                        if (decoder != null) {
                            decoder.setCachedTile(null);
                            element.image = null;
                        }
                    }
                }
                start = end + 1;
            } catch (Exception e) {
                // On failure the remaining images are added unmerged
                for (; start < size; start++) {
                    ImageElement element = imageBatch.get(start);
                    PdfPageRenderer pageRenderer = state;
                    if (pageRenderer != null) {
                        pageRenderer.addRenderObject(element, renderer);
                    }
                    activeElements.addElement(element);
                }
                imageBatch = null;
                break;
            }
        }
        imageBatch = null;
    }

    public final ImageElement drawImageMask(GraphicsState gs, Object ref, PdfStream xobj, int width, int height,
                                            boolean imageMask, boolean fillFirst, boolean preMultiplied) {
        int[] ctm = gs.scaledMatrix;
        ImageGeometry geometry = computeImageGeometry(ctm);
        if (geometry == null) {
            super.drawMask(gs, ref, xobj, width, height, imageMask, fillFirst, preMultiplied);
            return null;
        }

        XYRect clip = getClipIntersection(geometry.bounds);

        RgbColor fillColor = gs.computeFill();
        byte r = (byte) (ColorConverter.toByte(fillColor.red) & 0xFF);
        byte g = (byte) (ColorConverter.toByte(fillColor.green) & 0xFF);
        byte b = (byte) (ColorConverter.toByte(fillColor.blue) & 0xFF);

        int[] rgb = new int[3];
        byte[] components = {r, g, b};
        rgb[0] = components[0] & 0xFF;
        rgb[1] = components[1] & 0xFF;
        rgb[2] = components[2] & 0xFF;

        // Extend the previous mask image when this one continues it seamlessly
        if (PdfPainter.isAxisAligned(gs) && activeElements != null && activeElements.size() > 0) {
            RenderElement last = activeElements.lastElement();
            if (last instanceof ImageElement) {
                ImageElement prev = (ImageElement) last;
                IntPair resampleDims = prev.getShadow();
                PdfImageDecoder prevDecoder = prev.image;

                boolean dimsMatch = prevDecoder != null
                        && ((resampleDims == null && prev.bounds.width == width && prev.bounds.height == height)
                        || (resampleDims != null && resampleDims.first == width && resampleDims.second == height));

                if (dimsMatch) {
                    XYRect prevBounds = prev.bounds;
                    XYRect bounds = geometry.bounds;
                    boolean colocated;
                    if (bounds.y == prevBounds.y && bounds.height == prevBounds.height) {
                        int nextX = prevBounds.x + prevBounds.width + 1;
                        colocated = bounds.x <= nextX && bounds.x + bounds.width >= nextX;
                    } else if (bounds.x == prevBounds.x && bounds.width == prevBounds.width) {
                        int nextY = prevBounds.y + prevBounds.height + 1;
                        colocated = bounds.y <= nextY && bounds.y + bounds.height >= nextY;
                    } else {
                        colocated = false;
                    }

                    if (colocated) {
                        boolean matches = prevDecoder.width == width
                                && prevDecoder.height == height
                                && Arrays.equals(prevDecoder.palette, rgb)
                                && prevDecoder.hasAlpha
                                && prevDecoder.invertBits == imageMask
                                && prevDecoder.rowCount == geometry.orientation
                                && prevDecoder.decodedWidth == 0
                                && prevDecoder.decodedHeight == 0
                                && prev.getPaths() == graphicsState.clipPaths;

                        if (matches) {
                            if (clip != null) {
                                XYRect prevClip = prev.clip;
                                if (prevClip != null) {
                                    prevClip.unionWith(clip);
                                }
                            }

                            prev.bounds.unionWith(geometry.bounds);
                            prev.setFlag((char) 6);

                            if (resampleDims == null) {
                                prev.setShadow(width, height);
                                if (prev.image.getBitmap() == null) {
                                    try {
                                        RenderedImage ri = prev.image.toBitmap(
                                                renderer, width, height, 1, 1, 0, 0);
                                        prev.image.setCachedTile(ri);
                                        if (ri == null) {
                                            prev.setFlag((char) 1);
                                        }
                                    } catch (Exception ex) {
                                        // a failed decode leaves the image unprepared
                                    }
                                }
                            }

                            return null;
                        }
                    }
                }
            }
        }

        PdfImageDecoder decoder = new PdfImageDecoder(
                xobj,
                width,
                height,
                null,
                rgb,
                true,
                imageMask,
                geometry.orientation,
                null,
                0,
                0
        );

        ImageElement imgElem = new ImageElement(
                geometry.bounds,
                geometry.originX,
                geometry.originY,
                decoder,
                ctm,
                clip,
                graphicsState.clipPaths,
                null
        );

        PdfPageRenderer pageRenderer = state;
        if (pageRenderer != null && preMultiplied) {
            pageRenderer.addRenderObject(imgElem, renderer);
        }

        imgElem.setStrokeAlpha(gs.fillAlpha);
        imgElem.setBlendMode(gs.layerIndex);

        if (gs.fillPaint.isNoneColorant()) {
            imgElem.setFlag('\u0004');
        }
        if (preMultiplied) {
            addElement2(imgElem);
        }

        return imgElem;
    }

    // endregion
}
