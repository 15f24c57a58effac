package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;

import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.PngWriter;
import com.fenvidor.android.pdf.render.RenderedImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class PdfImageDecoder {

    public float[] decodeArray;
    int width;
    int height;
    ColorSpace2 colorSpace;
    PdfStream source;
    PdfStream alphaSource;
    public int[] palette;
    boolean invertBits;
    boolean hasAlpha;
    boolean hasDecode;
    public int columns;

    private RenderedImage decodeToPng(PdfProgressListener listener,
            int srcX, int srcY, int pageWidth, int pageHeight,
            int scale, int scaleOffset) {
        try {
            if (source instanceof FaxDecoder) {
                return decodeFaxToBitmap(listener, srcX, srcY, true, pageWidth, pageHeight, scale, scaleOffset);
            }
            if (source instanceof DecodeFilter) {
                return decodeRasterToBitmap(listener, srcX, true, pageWidth, pageHeight, scale, scaleOffset);
            }
            if (source instanceof EmptyFilterStream) return null;

            int bytesPerRow = (width + 7) / 8;
            int totalBytes = bytesPerRow * height;
            boolean doInvert = invertBits;
            byte[] rawBytes = null;

            if (source instanceof FilterContext) {
                FilterContext fc = (FilterContext) source;
                fc.reset();
                rawBytes = new byte[totalBytes];
                if (fc.header != null) {
                    for (int i = 0; i < totalBytes; i++) {
                        rawBytes[i] = (byte) fc.read();
                    }
                } else {
                    fc.readBytes(rawBytes, 0, totalBytes);
                }
                fc.finish();
            } else if (source instanceof DecodeFilter) {
                ((DecodeFilter) source).prepare(listener);
                rawBytes = new byte[totalBytes];
                source.readBytes(rawBytes, 0, totalBytes);
                source.finish();
                doInvert = !doInvert;
            } else if (source instanceof RandomAccessStream) {
                RandomAccessStream ras = (RandomAccessStream) source;
                ras.reset();
                rawBytes = ras.readAllBytes();
                ras.finish();
                if (rawBytes.length < totalBytes) rawBytes = null;
            } else {
                source.reset();
                rawBytes = new byte[totalBytes];
                int pos = 0;
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < bytesPerRow; col++) {
                        rawBytes[pos++] = (byte) source.read();
                    }
                }
                source.finish();
            }

            byte[] pngData = null;
            if (rawBytes != null) {
                PngWriter writer = new PngWriter(width, height, 1, 1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
                DataOutputStream dos = new DataOutputStream(baos);
                byte[] maskColor = { (byte) palette[0], (byte) palette[1], (byte) palette[2] };
                writer.writePng(dos, rawBytes, totalBytes, false, maskColor, null, true, doInvert);
                pngData = baos.toByteArray();
            }
            if (pngData == null) return null;
            return new RenderedImage(pngData, width, height, pageWidth, pageHeight, false);
        } catch (IllegalArgumentException e) {
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }
        return null;
    }

    public final RenderedImage toBitmap(PdfProgressListener listener,
            int srcX, int srcY, int pageWidth, int pageHeight,
            int renderMode, int maxPixels) {
        try {
            if (hasAlpha) {
                return decodeToPng(listener, srcX, srcY, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (alphaSource != null) {
                return renderSoftMasked(listener, srcX, srcY, pageWidth, pageHeight, renderMode);
            }
            if (source instanceof FaxDecoder) {
                return decodeFaxToBitmap(listener, srcX, srcY, false, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof JpegDecoder && !hasDecode) {
                return renderColorImage(listener, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof FilterContext) {
                FilterContext fc = (FilterContext) source;
                if (fc.header != null && fc.header.level >= 10) {
                    ColorSpace2 cs = colorSpace;
                    if (cs.numComponents <= 3 && cs.bitDepth == fc.header.kind) {
                        return encodeIndexedImage(pageWidth, pageHeight);
                    }
                }
            }
            if (source instanceof FlateStream) {
                return decodeBitmap(listener, srcX, srcY, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof DecodeFilter) {
                return decodeRasterToBitmap(listener, srcX, false, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof ColorStream) {
                return decodeIndexed(listener, pageWidth, pageHeight, renderMode, maxPixels);
            }
            if (source instanceof EmptyFilterStream) {
                return null;
            }
            return decodeImage(listener, srcX, srcY, pageWidth, pageHeight, renderMode, maxPixels);
        } catch (Exception e) {
            return null;
        } catch (Error e) {
            return null;
        }
    }

    private RenderedImage decodeFaxToBitmap(PdfProgressListener listener,
            int srcX, int srcY, boolean applyAlpha,
            int pageWidth, int pageHeight,
            int renderMode, int scale) {
        boolean invert = invertBits;
        if (!applyAlpha && colorSpace != null) {
            invert = colorSpace.decodeMap[0][0] != 0;
        }
        FaxDecoder codec = (FaxDecoder) source;
        try {
            codec.reset();
            TileGrid grid = new TileGrid(codec, width, height, srcX, srcY, invert);
            int tW = grid.tileCols;
            int tH = grid.tileRows;
            columns = (width + tW - 1) / tW;

            int fillColor = 0;
            if (applyAlpha) {
                fillColor = (palette[0] << 16) + (palette[1] << 8) + palette[2];
            }

            int[] counts = new int[tW];
            int[] emptyCounts = new int[tW];
            int[] rowPixels = new int[tW];
            int[] fillRow = new int[tW];
            if (applyAlpha) {
                Arrays.fill(fillRow, fillColor);
            } else {
                Arrays.fill(fillRow, 0xFFFFFFFF);
            }

            Bitmap bitmap = Bitmap.createBitmap(tW, tH, Bitmap.Config.ARGB_4444);
            boolean cancelled = false;
            int rowsRead = 0;
            for (int y = 0; y < tH; y++) {
                System.arraycopy(emptyCounts, 0, counts, 0, tW);
                int runCount = 0;
                boolean blank = true;

                // Each output row gathers yStep source rows; every covered source pixel adds to its cell's coverage.
                for (int sub = 0; sub < grid.yStep; sub++) {
                    if (grid.phase < grid.height) {
                        FaxDecoder rowDecoder = grid.decoder;
                        short[] buffer = grid.rowBuffer;
                        if (!rowDecoder.eof && (runCount = rowDecoder.readEncodedLength()) != -1) {
                            rowDecoder.rowsRead++;
                            System.arraycopy(rowDecoder.lastRow, 0, buffer, 0, runCount);
                        } else {
                            runCount = -1;
                        }
                        if (grid.runOffset < runCount - 1) {
                            blank = false;
                        }
                    }

                    int run = grid.runOffset;
                    short[] runs = grid.rowBuffer;
                    switch (grid.xStep) {
                        case 1:
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p] = 255;
                                }
                                run += 2;
                            }
                            break;
                        case 2:
                            if (grid.yStep == 1) {
                                while (run < runCount - 1) {
                                    int from = runs[run], to = runs[run + 1];
                                    for (int p = from; p < to; p++) {
                                        counts[p / 2] += 127;
                                    }
                                    run += 2;
                                }
                                break;
                            }
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p / 2] += 63;
                                }
                                run += 2;
                            }
                            break;
                        case 3:
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p / 3] += 28;
                                }
                                run += 2;
                            }
                            break;
                        case 4:
                            while (run < runCount - 1) {
                                int from = runs[run], to = runs[run + 1];
                                for (int p = from; p < to; p++) {
                                    counts[p / 4] += 15;
                                }
                                run += 2;
                            }
                            break;
                        case 8:
                            if (sub < 7) {
                                while (run < runCount - 1) {
                                    int from = runs[run], to = runs[run + 1];
                                    for (int p = from; p < to; p++) {
                                        counts[p / 8] += 4;
                                    }
                                    run += 2;
                                }
                            } else {
                                while (run < runCount - 1) {
                                    int from = runs[run], to = runs[run + 1];
                                    for (int p = from; p < to; p++) {
                                        counts[p / 8] += 3;
                                    }
                                    run += 2;
                                }
                            }
                            break;
                    }
                    grid.phase++;
                }

                if (blank) {
                    bitmap.setPixels(fillRow, 0, tW, 0, y, tW, 1);
                } else {
                    System.arraycopy(fillRow, 0, rowPixels, 0, tW);
                    if (applyAlpha) {
                        for (int t = 0; t < tW; t++) {
                            int a = counts[t];
                            if (a != 0) {
                                rowPixels[t] |= a * 0x01000000;
                            }
                        }
                    } else {
                        for (int t = 0; t < tW; t++) {
                            int a = counts[t];
                            if (a != 0) {
                                rowPixels[t] = ~(a * 0x00010101);
                            }
                        }
                    }
                    bitmap.setPixels(rowPixels, 0, tW, 0, y, tW, 1);
                }

                if (y % 8 == 0) {
                    rowsRead = reportProgress(listener, y, tH, rowsRead, renderMode, scale);
                    if (listener != null && listener.pdfCancelled()) {
                        cancelled = true;
                        break;
                    }
                }
            }
            if (cancelled) {
                bitmap.recycle();
                return null;
            }
            return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, tW, tH,
                    (int) Math.ceil((float) pageWidth / (float) columns),
                    Math.max(pageHeight / columns, 1), true);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private RenderedImage decodeRasterToBitmap(PdfProgressListener listener,
            int srcX, boolean applyAlpha,
            int pageWidth, int pageHeight,
            int renderMode, int scale) {
        DecodeFilter codec = (DecodeFilter) source;
        try {
            int density = (width * 300) / srcX;
            int pixelSize;
            if (density > 320) {
                pixelSize = 4;
            } else if (density > 210) {
                pixelSize = 3;
            } else {
                pixelSize = 2;
            }

            // Grow the reduction factor until the downscaled image fits the pixel budget.
            boolean fits = false;
            int tW = 0, tH = 0;
            while (!fits) {
                tW = (width + pixelSize - 1) / pixelSize;
                tH = (height + pixelSize - 1) / pixelSize;
                if (pixelSize >= 4 || tW * tH <= 2500000) {
                    fits = true;
                } else {
                    pixelSize++;
                }
            }
            columns = (width + tW - 1) / tW;

            int fillColor = 0;
            if (applyAlpha) {
                fillColor = (palette[0] << 16) + (palette[1] << 8) + palette[2];
            }

            boolean separation = false;
            ColorSpace2 cs = colorSpace;
            if (cs != null) {
                ColorSpace space = cs.space;
                if (space instanceof IndexedColorSpace || space instanceof DeviceGrayColorSpace) {
                    separation = cs.decodeMap[0][0] != 0;
                }
            }

            byte[] rowCache = new byte[tW];
            int[] rowPixels = new int[tW];
            int[] fillRow = new int[tW];
            if (applyAlpha) {
                Arrays.fill(fillRow, fillColor);
            } else if (!separation) {
                Arrays.fill(fillRow, 0xFFFFFFFF);
            } else {
                Arrays.fill(fillRow, 0xFF000000);
            }

            byte[] image = new byte[tW * tH + 8];
            int fullW = width, fullH = height;
            int bytesPerRow = (fullW + 7) / 8;
            int halfStep = pixelSize - 1;
            int tileW = (fullW + halfStep) / pixelSize;
            int tileH = (fullH + halfStep) / pixelSize;

            int decodedPixels;
            int rowsRead = 0;

            codec.prepare(listener);

            if (fullW / 8 != codec.width / 8 || fullH != codec.height) {
                decodedPixels = -1;
            } else {
                BitImage bi = codec.bitImage;
                if (bi.pendingBlits != null && codec.state == 0) {
                    codec.decodeTile(bi, 0, 0, image, 0, fullW, fullH, pixelSize,
                            listener, renderMode, scale);
                } else {
                    if (bi.bits == null) {
                        bi.bits = new byte[bytesPerRow * fullH];
                    }
                    codec.buffer = bi.bits;

                    byte[] readBuf = new byte[bytesPerRow];
                    int targetX = 0;

                    for (int row = 0; row < fullH; row++) {
                        codec.readBytes(readBuf, 0, bytesPerRow);
                        decodeSamples(readBuf, 0, fullW, image, targetX, pixelSize, true);
                        if (row % pixelSize == halfStep) {
                            targetX += tileW;
                        }
                        if (row % 8 == 0) {
                            rowsRead = reportProgress(listener, row, fullH, rowsRead, renderMode, scale);
                            if (listener != null && listener.pdfCancelled()) {
                                break;
                            }
                        }
                    }
                }
                codec.finish();

                if (listener != null && listener.pdfCancelled()) {
                    decodedPixels = -1;
                } else {
                    decodedPixels = tileW * tileH;
                }
            }

            byte[] processedImage = null;
            if (decodedPixels != -1) {
                processedImage = image;
            }

            Bitmap bitmap = Bitmap.createBitmap(tW, tH, Bitmap.Config.ARGB_4444);
            boolean cancelled = false;
            int rowsProcessed = 0;

            for (int y = 0; y < tH; y++) {
                System.arraycopy(processedImage, y * tW, rowCache, 0, tW);
                System.arraycopy(fillRow, 0, rowPixels, 0, tW);

                if (applyAlpha) {
                    for (int t = 0; t < tW; t++) {
                        int a = rowCache[t];
                        if (a != 0) {
                            rowPixels[t] |= a * 0x01000000;
                        }
                    }
                } else if (!separation) {
                    for (int t = 0; t < tW; t++) {
                        int a = rowCache[t];
                        if (a != 0) {
                            a &= 0xFF;
                            rowPixels[t] = ~(a * 0x00010101);
                        }
                    }
                } else {
                    for (int t = 0; t < tW; t++) {
                        int a = rowCache[t];
                        if (a != 0) {
                            a &= 0xFF;
                            rowPixels[t] = a * 0x00010101 | 0xFF000000;
                        }
                    }
                }

                bitmap.setPixels(rowPixels, 0, tW, 0, y, tW, 1);
                if (y % 8 != 0) continue;

                rowsProcessed = reportProgress(listener, y, tH, rowsProcessed, renderMode, scale);
                if (listener != null && listener.pdfCancelled()) {
                    cancelled = true;
                    break;
                }
            }

            if (cancelled) {
                bitmap.recycle();
                return null;
            }

            return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, tW, tH,
                    (int) Math.ceil((float) pageWidth / (float) columns),
                    Math.max(pageHeight / columns, 1), true);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
