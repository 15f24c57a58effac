package com.fenvidor.android.pdf.pdf;

import android.graphics.Bitmap;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.RenderedImage;
import java.io.IOException;
import java.util.Arrays;

/**
 * handles image decoding from a stream to a bitmap
 */
public final class PdfImageDecoder
{
    PdfStream source;
    int width;
    int height;
    ColorSpace2 colorSpace;
    // sample ranges that are drawn transparent
    public int[] palette;

    private RenderedImage decodeBitmap(PdfProgressListener pdfProgressListener, int outputWidth, int outputHeight, int tileWidth, int tileHeight, int downScale, int s)
    {
        FlateStream fs11;
        byte[] buf;
        byte[] buf_small;
        byte[] twoBits;
        byte[] bytes;
        int[] scanLine;

        int bpc = this.colorSpace.bitsPerComponent;
        int numColors = this.colorSpace.numComponents;
        ColorSpace colorSpace = this.colorSpace.space;

        int percentage = 0;

        if (bpc == 1 && numColors == 1)
        {
            return renderBitmap(pdfProgressListener, outputWidth, outputHeight, tileWidth, tileHeight, downScale, s);
        }

        if (numColors == 4)
        {
            if (bpc == 1)
            {
                return decodeRgb565(pdfProgressListener, tileWidth, tileHeight, downScale, s);
            }

            return decodeScaled(pdfProgressListener, tileWidth, tileHeight, downScale, s);
        }

        if (numColors == 1 || numColors == 3)
        {
            if (this.palette == null && bpc == 8 && ((FlateStream) this.source).columns != 2
                    && (numColors == 3 && colorSpace.getColorSpaceType() == 2 || numColors == 1 && colorSpace.getColorSpaceType() == 0))
            {
                return createCompressedTile(tileWidth, tileHeight);
            }
        }
        else
        {
            return decodeImage(pdfProgressListener, outputWidth, outputHeight, tileWidth, tileHeight, downScale, s);
        }

        // decode directly to a Bitmap
        int scanLineWidth = this.width;
        int bufferSize = (scanLineWidth * numColors * bpc + 7) / 8;
        int scanHeight = this.height;
        int sampleStep;
        Bitmap bitmap = null;

        try
        {
            fs11 = (FlateStream) this.source;
            fs11.reset();

            sampleStep = Math.max(tileWidth, tileHeight);

            if (numColors == 1)
            {
                int start = 0;
                int max = 1 << bpc;

                // one entry for every value a sample can hold
                int[] toARGB = new int[max];

                if (this.colorSpace.space instanceof IndexedColorSpace)
                {
                    int entries = Math.abs((int) this.colorSpace.decode[0]) + 1;
                    max = Math.max(0, Math.min(max, entries));
                }
                byte[] one = new byte[1];

                for (start = 0; start < max; start++)
                {
                    one[0] = (byte) start;
                    RgbColor dummyColor = this.colorSpace.getColor(one);

                    int red = ColorConverter.toComponent(dummyColor.red);
                    int green = ColorConverter.toComponent(dummyColor.green);
                    int blue = ColorConverter.toComponent(dummyColor.blue);

                    int[] mask = this.palette;

                    if (mask != null && start >= mask[0] && start <= mask[1])
                    {
                        // leave the entry transparent
                        continue;
                    }

                    toARGB[start] = ((255 & 0xff) << 24) + ((red & 0xff) << 16) +
                        ((green & 0xff) << 8) + (blue & 0xff);
                }

                //---------------------------------------------------------------------------
                // create a Bitmap and decode the image directly to it
                if (bpc == 8)
                {
                    scanLineWidth = (this.width + sampleStep - 1) / sampleStep;
                    scanHeight = (this.height + sampleStep - 1) / sampleStep;
                    scanLine = new int[scanLineWidth];

                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight,
                            this.palette == null ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

                    // padded beyond one scanline
                    buf = new byte[bufferSize + 32];

                    int imageY = 0;

                    // read 1 image scanline at a time
                    for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                    {
                        fs11.readBytes(buf, 0, bufferSize);

                        if (imageY2 % sampleStep == 0) // new row
                        {
                            if (fs11.columns == 2) // samples are stored as differences, add them up
                            {
                                int data = buf[0];

                                scanLine[0] = toARGB[(data & 0xff)];

                                // set pointer row to next 'true' pixel
                                int scanY2 = sampleStep;
                                int index = 1;
                                int scanY = 1;

                                while (index < scanLineWidth)
                                {
                                    // walk scanline adding in samples as we go
                                    while (scanY <= scanY2)
                                    {
                                        data = data + buf[scanY];
                                        scanY++;
                                    }

                                    // add pixel
                                    scanLine[index] = toARGB[(data & 0xff)];

                                    // set pointer row to next 'true' pixel
                                    scanY2 = scanY + sampleStep - 1;
                                    index++;
                                }
                            }
                            else // more general case
                            {
                                int index = 0;
                                int scanY = 0;

                                while (index < scanLineWidth)
                                {
                                    // add pixel
                                    scanLine[index] = toARGB[buf[scanY] & 0xff];

                                    // update pointer row to next 'true' pixel
                                    scanY += sampleStep;
                                    index++;
                                }
                            }

                            // add scanrow to image
                            bitmap.setPixels(scanLine, 0, scanLineWidth, 0, imageY, scanLineWidth, 1);
                            imageY++;
                        }

                        int progress = imageY2 % 8;

                        if (progress == 0)
                        {
                            percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                            if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }

                //---------------------------------------------------------------------------
                // need to pack the bits differently
                else if (bpc == 4)
                {
                    scanLineWidth = (this.width + sampleStep - 1) / sampleStep;
                    scanHeight = (this.height + sampleStep - 1) / sampleStep;
                    scanLine = new int[scanLineWidth];

                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight,
                            this.palette == null ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

                    // padded beyond one scanline
                    buf_small = new byte[bufferSize + 32];

                    int index2 = 0;

                    for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                    {
                        fs11.readBytes(buf_small, 0, bufferSize);

                        if (imageY2 % sampleStep == 0) // new row
                        {
                            int index = 0;
                            int high = 1;
                            int c = 0;
                            byte b = 0;

                            for (int n = 0; n < scanLineWidth; n++)
                            {
                                if (high == 1)
                                {
                                    b = buf_small[c];
                                    scanLine[index] = toARGB[(b >>> 4) & 0xf];
                                    index++;
                                    c++;
                                    high = 0;
                                }
                                else
                                {
                                    scanLine[index] = toARGB[b & 0xf];
                                    index++;
                                    high = 1;
                                }

                                // update pointer which skips over intermediate samples
                                for (int k = sampleStep - 1; k > 0; k--)
                                {
                                    if (high == 1)
                                    {
                                        b = buf_small[c];
                                        c++;
                                    }

                                    high ^= 1;
                                }
                            }

                            // add scanrow to image
                            bitmap.setPixels(scanLine, 0, scanLineWidth, 0, index2, scanLineWidth, 1);
                            index2++;
                        }

                        int value = imageY2 % 8;

                        if (value == 0)
                        {
                            percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                            if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }

                else if (bpc == 2) // need to pack the bits differently
                {
                    scanLineWidth = (this.width + sampleStep - 1) / sampleStep;
                    scanHeight = (this.height + sampleStep - 1) / sampleStep;
                    scanLine = new int[scanLineWidth];

                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight,
                            this.palette == null ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_4444);

                    // padded beyond one scanline
                    twoBits = new byte[bufferSize + 32];

                    int index2 = 0;

                    for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                    {
                        fs11.readBytes(twoBits, 0, bufferSize);

                        if (imageY2 % sampleStep == 0) // new row
                        {
                            int index = 0;
                            int index3 = 0;
                            int phase = 0;
                            byte b = 0;

                            for (int n = 0; n < scanLineWidth; n++)
                            {
                                if (phase == 0) // need a new byte load
                                {
                                    b = twoBits[index3];
                                    scanLine[index] = toARGB[(b >>> 6) & 3];
                                    phase++;
                                    index++;
                                    index3++;
                                }
                                else if (phase == 1)
                                {
                                    scanLine[index] = toARGB[(b >>> 4) & 3];
                                    phase++;
                                    index++;
                                }
                                else if (phase == 2)
                                {
                                    scanLine[index] = toARGB[(b >>> 2) & 3];
                                    phase++;
                                    index++;
                                }
                                else
                                {
                                    scanLine[index] = toARGB[b & 3];
                                    phase = 0;
                                    index++;
                                }

                                // update pointer which skips over intermediate samples
                                for (int k = sampleStep - 1; k > 0; k--)
                                {
                                    if (phase == 0)
                                    {
                                        b = twoBits[index3];
                                        index3++;
                                    }

                                    phase++;
                                    phase &= 3;
                                }
                            }

                            // add scanrow to image
                            bitmap.setPixels(scanLine, 0, scanLineWidth, 0, index2, scanLineWidth, 1);
                            index2++;
                        }

                        int value = imageY2 % 8;

                        if (value == 0) // update indicator every 8 rows
                        {
                            percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                            if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                                break;
                            }
                        }
                    }
                }
            }

            //---------------------------------------------------------------------------
            // 8 bit RGB samples
            else if (numColors == 3 && bpc == 8)
            {
                int skip = sampleStep - 1;
                scanLineWidth = (this.width + skip) / sampleStep;
                scanHeight = (this.height + skip) / sampleStep;
                scanLine = new int[scanLineWidth];

                int redMin = 0;
                int redMax = 0;
                int greenMin = 0;
                int greenMax = 0;
                int blueMin = 0;
                int blueMax = 0;

                if (this.palette == null)
                {
                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight, Bitmap.Config.RGB_565);
                }
                else
                {
                    bitmap = Bitmap.createBitmap(scanLineWidth, scanHeight, Bitmap.Config.ARGB_4444);
                    int[] mask = this.palette;
                    redMin = mask[0];
                    redMax = mask[1];
                    greenMin = mask[2];
                    greenMax = mask[3];
                    blueMin = mask[4];
                    blueMax = mask[5];
                }

                // colors over an inverted base space are negated
                boolean invert = colorSpace instanceof DerivedColorSpace
                        && ((DerivedColorSpace) colorSpace).base instanceof InvertedColorSpace;

                bytes = new byte[bufferSize];
                int byteSkip = skip * numColors;
                int imageY = 0;

                for (int imageY2 = 0; imageY2 < this.height; imageY2++)
                {
                    Arrays.fill(scanLine, 0);
                    fs11.readBytes(bytes, 0, bufferSize);

                    boolean newRow = imageY2 % sampleStep == 0;

                    if (newRow)
                    {
                        if (this.palette == null)
                        {
                            int columns = fs11.columns;

                            if (columns < 2)
                            {
                                int pos = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    int pixel = bytes[pos + 2] & 0xff
                                            | (bytes[pos] << 16 & 0xff0000 | 0xff000000 | bytes[pos + 1] << 8 & 0xff00);

                                    if (invert)
                                    {
                                        pixel ^= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    pos += 3;
                                    pos += byteSkip;
                                }
                            }
                            else if (columns == 2) // samples are stored as differences, add them up
                            {
                                int pos = 0;
                                int limit = 0;
                                int red = 0;
                                int green = 0;
                                int blue = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    for (; pos <= limit; pos += 3)
                                    {
                                        red += bytes[pos];
                                        green += bytes[pos + 1];
                                        blue += bytes[pos + 2];
                                    }

                                    int pixel = blue & 0xff | (red << 16 & 0xff0000 | 0xff000000 | green << 8 & 0xff00);

                                    if (invert)
                                    {
                                        pixel ^= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    limit = pos + byteSkip;
                                }
                            }
                        }
                        else
                        {
                            int columns = fs11.columns;

                            if (columns < 2)
                            {
                                int pos = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    int red = bytes[pos] & 0xff;
                                    int green = bytes[pos + 1] & 0xff;
                                    int blue = bytes[pos + 2] & 0xff;
                                    int pixel = red << 16 & 0xff0000 | 0xff000000 | green << 8 & 0xff00 | blue;

                                    // samples inside the mask ranges become transparent
                                    if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                            && blue >= blueMin && blue <= blueMax)
                                    {
                                        pixel &= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    pos += 3;
                                    pos += byteSkip;
                                }
                            }
                            else if (columns == 2) // samples are stored as differences, add them up
                            {
                                int pos = 0;
                                int limit = 0;
                                int red = 0;
                                int green = 0;
                                int blue = 0;

                                for (int index = 0; index < scanLineWidth; index++)
                                {
                                    for (; pos <= limit; pos += 3)
                                    {
                                        red += bytes[pos];
                                        green += bytes[pos + 1];
                                        blue += bytes[pos + 2];
                                    }

                                    int pixel = blue & 0xff | (red << 16 & 0xff0000 | 0xff000000 | green << 8 & 0xff00);

                                    // samples inside the mask ranges become transparent
                                    if (red >= redMin && red <= redMax && green >= greenMin && green <= greenMax
                                            && blue >= blueMin && blue <= blueMax)
                                    {
                                        pixel &= 0xffffff;
                                    }

                                    scanLine[index] = pixel;
                                    limit = pos + byteSkip;
                                }
                            }
                        }

                        // add scanrow to image
                        bitmap.setPixels(scanLine, 0, scanLineWidth, 0, imageY, scanLineWidth, 1);
                        imageY++;
                    }

                    int value = imageY2 % 8;

                    if (value == 0) // update indicator every 8 rows
                    {
                        percentage = reportProgress(pdfProgressListener, imageY2, this.height, percentage, downScale, s);

                        if (pdfProgressListener != null && pdfProgressListener.pdfCancelled())
                        {
                            bitmap.recycle();
                            bitmap = null;
                            break;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException | OutOfMemoryError | IOException ioe)
        {
            return null;
        }

        try
        {
            // close substream
            fs11.finish();

            // if we have a bitmap, then create RenderedImage from that
            if (bitmap != null)
            {
                int width = (int) Math.ceil((float) tileWidth / sampleStep);
                int height = Math.max(tileHeight / sampleStep, 1);
                return new RenderedImage(bitmap, Bitmap.CompressFormat.PNG, 80, scanLineWidth, scanHeight,
                        width, height, true);
            }
        }
        catch (IllegalArgumentException | OutOfMemoryError iex)
        {
            // nothing to return
        }

        return null;
    }

}
