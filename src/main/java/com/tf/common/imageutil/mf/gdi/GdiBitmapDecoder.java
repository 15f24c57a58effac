package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.EmfInputStream;
import com.tf.common.imageutil.metafile.data.ArgbColor;

/**
 * Base class for decoding Windows GDI bitmap data into images of type {@code T}. Subclasses create
 * the image via {@link #createFromPixels(int[], int, int, int, int)} and
 * {@link #createFromHandle(ArgbColor)}.
 */
public abstract class GdiBitmapDecoder<T> {
  /** DIB/BITMAPINFOHEADER for the image currently being decoded. */
  protected BitmapInfoHeader header;
  protected int offsetX;
  /** Header size in bytes; zero means the header reads itself from the stream. */
  protected int offsetY;
  protected int cropWidth;
  /** Size of the pixel data in bytes; zero means it is computed from the header. */
  protected int cropHeight;
  protected int sizeHint;
  protected int mode;
  protected byte[] pixelData;
  protected boolean inverted = false;
  protected boolean plain24 = false;
  protected boolean reverseRows = false;
  protected boolean mirrorX = false;
  protected boolean alphaSet = false;
  protected byte keyLow = 0;
  protected byte keyHigh = 0;
  protected byte extraFlagA = 0;
  protected byte extraFlagB = 0;
  protected ArgbColor palette = null;
  /** Decoded image; {@code null} until {@link #readBitmap(EmfInputStream)} completes successfully. */
  protected T image;

  public GdiBitmapDecoder() {
    this(0, 0, 0, 0);
  }

  private GdiBitmapDecoder(int offsetX, int offsetY, int cropWidth, int cropHeight) {
    this(0, 0, 0, 0, false);
  }

  private GdiBitmapDecoder(int offsetX, int offsetY, int cropWidth, int cropHeight,
      boolean reverse) {
    configure(offsetX, offsetY, cropWidth, cropHeight, -1, false);
  }

  /**
   * Reads the bitmap header and pixel data from the stream and decodes them into the image
   * returned by {@link #getImage()}, using {@link #createFromPixels(int[], int, int, int, int)}.
   *
   * @param streamIn stream positioned at the start of the bitmap record
   */
  public final void readBitmap(EmfInputStream streamIn) {
    int imageW;
    int imageH;
    int rowBytes;
    byte index = 0;
    byte deltaX = 0;
    byte deltaY = 0;

    try {
      if (offsetY == 0) {
        header = new BitmapInfoHeader(mode, streamIn, plain24, inverted);
      } else {
        byte[] data = streamIn.readBytes(offsetY);
        header = new BitmapInfoHeader(data, plain24, inverted);
      }

      rowBytes = (int) ((header.width * header.bitCount + 31) / 32.0F) * 4;

      // compression 1 is RLE8
      if (header.compression == 1 && header.headerSize == 40) {
        pixelData = streamIn.readBytes(header.sizeImage);
      } else {
        if (cropHeight == 0) {
          pixelData = streamIn.readBytes((int) Math.abs(header.height) * rowBytes);
        } else {
          pixelData = streamIn.readBytes(cropHeight);
          rowBytes = cropHeight / (int) Math.abs(header.height);
        }
      }

      if (pixelData == null) {
        return;
      }

      if (inverted) {
        return;
      }

      switch (header.bitCount) {
        case 1:
          image = load1Bit(pixelData, rowBytes);
          break;
        case 4:
          image = load4Bit(pixelData, rowBytes);
          break;
        case 8:
          if (header.compression == 1) {
            byte[] bits = new byte[(int) (rowBytes * (header.height < 0 ? -header.height : header.height))];
            int si, di = -1;
            int bc = 0;
            byte bb = 0;

            byte[] data = new byte[header.sizeImage];

            // clear
            for (si = 0; si < bits.length; si++) {
              bits[si] = 0;
            }
            for (si = 0; si < header.sizeImage; si++) {
              data[si] = 0;
            }

            // extract, skipping the first byte of the pixel data
            for (si = 0; si < header.sizeImage - 1; si++) {
              data[si] = pixelData[si + 1];
            }

            // decompress
            si = -1;
            for (;;) {
              if (si >= header.sizeImage - 1) {
                break;
              }
              bc = data[++si] < 0 ? data[si] + 256 : data[si];
              if (bc != 0) // repeated color
              {
                bb = data[++si];
                for (int n = 0; n < bc; n++) {
                  bits[++di] = (byte) bb;
                }
                if ((si & 1) != 0) {
                  si++;
                }
              } else // escaped code or color array
              {
                bc = data[++si] < 0 ? data[si] + 256 : data[si];
                if (bc == 0) // end of line
                {
                  di = (di / rowBytes + 1) * rowBytes - 1;
                  if (di + 1 >= bits.length) // end of bitmap
                  {
                    break;
                  }
                  continue;
                } else if (bc == 1) // end of bitmap
                {
                  break;
                } else if (bc < 3) // delta; a zero vertical offset repeats the next byte instead
                {
                  if (data[si + 2] == 0) {
                    bb = data[++si];
                    for (int n = 0; n < bc; n++) {
                      bits[++di] = (byte) bb;
                    }
                    continue;
                  }
                  index = data[++si];
                  deltaX = index;
                  deltaY = data[++si];
                  if ((di - ((di / rowBytes) * rowBytes)) + index > rowBytes) // delta value exceeds the width of the bitmap
                  {
                    deltaX = (byte) rowBytes;
                  }
                  di = di + deltaX + (deltaY * rowBytes);
                  continue;
                } else {
                  for (int n = 0; n < bc; n++) {
                    bits[++di] = data[++si];
                  }
                  if ((si & 1) != 0) {
                    si++;
                  }
                }
              }
            }
            image = load8Bit(bits, rowBytes);
          } else {
            image = load8Bit(pixelData, rowBytes);
          }
          break;
        case 16:
          image = load16Bit(pixelData, rowBytes);
          break;
        case 24:
          image = load24Bit(pixelData, rowBytes);
          break;
        case 32:
          if (alphaSet) {
            imageW = (int) header.width;
            imageH = Math.abs((int) header.height);

            if (imageW < 0) {
              imageW *= -1;
            }

            int[] rgb = new int[imageW * imageH];

            int x, y;
            int rgbi = 0;
            for (y = 0; y < imageH; y++) {
              rgbi = y * rowBytes;
              for (x = 0; x < imageW; x++) {
                if (header.height > 0 && !reverseRows) {
                  rgb[x + ((imageH - 1) - y) * imageW] = 
                                  0xff000000 | 
                                  (0xff & pixelData[rgbi]) | 
                                  (0x00ff & pixelData[rgbi+1]) << 8 | 
                                  (0x0000ff & pixelData[rgbi+2]) << 16;
                } else {
                  rgb[x + y * imageW] = 
                                  0xff000000 | 
                                  (0xff & pixelData[rgbi]) | 
                                  (0x00ff & pixelData[rgbi+1]) << 8 | 
                                  (0x0000ff & pixelData[rgbi+2]) << 16;
                }

                rgbi += 4;
              }

            }
            image = createFromPixels(rgb, (int) header.width, (int) header.width, imageH, 32);

            break;
          }

          image = load32Bit(pixelData, rowBytes);
          break;

      }

      pixelData = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Decodes the stored pixel data again as a 1-bit bitmap; the given colors are not used.
   *
   * @return the created image
   */
  public T reloadAs1Bit(ArgbColor color1, ArgbColor color2) {
    int rowWords = (int) ((header.width * header.bitCount + 31L) / 32L);
    return load1Bit(pixelData, rowWords * 4);
  }

  /**
   * Recreates the image with pixel stored in the given array.
   * 
   * @param data    the pixel array
   * @param offset  the number of bytes in a row.
   * @return the created image
   */
  public T load1Bit(byte[] data, int offset) {
    int w = (int) header.width;
    int h = Math.abs((int) header.height);

    if (w < 0) {
      w *= -1;
    }

    int[] rgb = new int[w * h];

    int x, y;
    int rgbi = 0;
    int pixeli = 0;

    for (y = 0; y < h; y++) {
      rgbi = (h - 1 - y) * w;
      pixeli = y * offset;

      for (x = 0; x < w - 8; x = x + 8) {
        if (header.height > 0 && !reverseRows) {
          rgb[x + rgbi + 7] = (byte) (data[pixeli] & 0x01);
          rgb[x + rgbi + 6] = (byte) ((data[pixeli] >>> 1) & 0x01);
          rgb[x + rgbi + 5] = (byte) ((data[pixeli] >>> 2) & 0x01);
          rgb[x + rgbi + 4] = (byte) ((data[pixeli] >>> 3) & 0x01);
          rgb[x + rgbi + 3] = (byte) ((data[pixeli] >>> 4) & 0x01);
          rgb[x + rgbi + 2] = (byte) ((data[pixeli] >>> 5) & 0x01);
          rgb[x + rgbi + 1] = (byte) ((data[pixeli] >>> 6) & 0x01);
          rgb[x + rgbi] = (byte) ((data[pixeli] >>> 7) & 0x01);
        } else {
          rgb[x + y * w + 7] = (byte) (data[pixeli] & 0x01);
          rgb[x + y * w + 6] = (byte) ((data[pixeli] >>> 1) & 0x01);
          rgb[x + y * w + 5] = (byte) ((data[pixeli] >>> 2) & 0x01);
          rgb[x + y * w + 4] = (byte) ((data[pixeli] >>> 3) & 0x01);
          rgb[x + y * w + 3] = (byte) ((data[pixeli] >>> 4) & 0x01);
          rgb[x + y * w + 2] = (byte) ((data[pixeli] >>> 5) & 0x01);
          rgb[x + y * w + 1] = (byte) ((data[pixeli] >>> 6) & 0x01);
          rgb[x + y * w] = (byte) ((data[pixeli] >>> 7) & 0x01);
        }

        pixeli++;
      }

      int numShifts = 7;
      while (numShifts >= 0) {
        if (numShifts + x < header.width) {
          if (header.height > 0 && !reverseRows) {
            rgb[x + rgbi + numShifts] =
                (byte) ((data[pixeli] >>> (7 - numShifts)) & 0x01);
          } else {
            rgb[x + y * w + numShifts] =
                (byte) ((data[pixeli] >>> (7 - numShifts)) & 0x01);
          }
        }
        numShifts--;
      }
    }

    return createFromPixels(rgb, (int) header.width, (int) header.width, h, 2);
  }

  /**
   * Recreates the image with pixel stored in the given array.
   * 
   * @param data    the pixel array
   * @param offset  the number of bytes in a row
   * @return the created image
   */
  public T load4Bit(byte[] data, int offset) {
    int w = (int) header.width;
    int h = Math.abs((int) header.height);

    if (w < 0) {
      w *= -1;
    }

    int[] rgb = new int[w * h];

    int x, y;
    int rgbi = 0;
    int pixeli = 0;

    for (y = 0; y < h; y++) {
      rgbi = (int) ((h - 1 - y) * header.width);
      pixeli = y * offset;
      for (x = 0; x < header.width - 2; x = x + 2) {
        if (header.height > 0 && !reverseRows) {
          rgb[x + rgbi] = (byte) ((data[pixeli] >> 4) & 0x000f); // Puts
                                                                 // the
                                                                 // first
                                                                 // 4
                                                                 // bits
                                                                 // in
                                                                 // the
                                                                 // rgb
                                                                 // array
          rgb[x + rgbi + 1] = (byte) ((data[pixeli]) & 0x000f); // puts
                                                                // the
                                                                // second
                                                                // 4
                                                                // bits
                                                                // in the
                                                                // next
                                                                // rgb
                                                                // array
                                                                // position

        } else {
          rgb[x + y * w] = (byte) ((data[pixeli] >> 4) & 0x000f); // Puts
                                                                  // the
                                                                  // first
                                                                  // 4
                                                                  // bits
                                                                  // in
                                                                  // the
                                                                  // rgb
                                                                  // array
          rgb[x + y * w + 1] = (byte) ((data[pixeli]) & 0x000f); // puts
                                                                 // the
                                                                 // second
                                                                 // 4
                                                                 // bits
                                                                 // in
                                                                 // the
                                                                 // next
                                                                 // rgb
                                                                 // array
                                                                 // position
        }
        pixeli++;
      }

      int numShifts = 1;
      while (numShifts >= 0) {
        if (numShifts + x < header.width) {
          if (header.height > 0 && !reverseRows) {
            rgb[x + rgbi + numShifts] =
                (byte) ((data[pixeli] >>> (4 * (1 - numShifts))) & 0x000f);
          } else {
            rgb[x + y * w + numShifts] =
                (byte) ((data[pixeli] >>> (4 * (1 - numShifts))) & 0x000f);
          }
        }
        numShifts--;
      }
    }

    return createFromPixels(rgb, (int) header.width, (int) header.width, h, 4);
  }

  /**
   * Recreates the image with pixel stored in the given array.
   * 
   * @param data    the pixel array
   * @param offset  the number of bytes in a row
   * @return the created image
   */
  public T load8Bit(byte[] data, int offset) {
    int w = (int) header.width;
    int h = Math.abs((int) header.height);

    if (w < 0) {
      w *= -1;
    }

    int[] rgb = new int[w * h];

    int x, y;
    int rgbi = 0;

    for (y = 0; y < h; y++) {
      rgbi = y * offset;
      for (x = 0; x < w; x++) {
        if (header.height > 0 && !reverseRows) {
          rgb[x + ((h - 1) - y) * w] = (data[rgbi++] & 0xff);

        } else {
          rgb[x + y * w] = (data[rgbi++] & 0xff);
        }
      }

    }

    return createFromPixels(rgb, (int) header.width, (int) header.width, h, 8);
  }

  /**
   * Recreates the image with pixel stored in the given array.
   * 
   * @param data    the pixel array
   * @param offset  the number of bytes in a row
   * @return the created image
   */
  public T load16Bit(byte[] data, int offset) {
    int w = (int) header.width;
    int h = Math.abs((int) header.height);

    if (w < 0) {
      w *= -1;
    }

    int[] rgb = new int[w * h];

    int x, y;
    int rgbi = 0;

    for (y = 0; y < h; y++) {
      rgbi = y * offset;
      for (x = 0; x < w; x++) {
        if (header.height > 0 && !reverseRows) {
          rgb[x + ((h - 1) - y) * w] = (data[rgbi++] & 0x00ff)
              | ((data[rgbi++] & 0x00ff) << 8);
        } else {
          rgb[x + y * w] = (data[rgbi++] & 0x00ff)
              | ((data[rgbi++] & 0x00ff) << 8);
        }
      }
    }

    return createFromPixels(rgb, (int) header.width, (int) header.width, h, 16);
  }

  /**
   * Recreates the image with pixel stored in the given array.
   * 
   * @param data    the pixel array
   * @param offset  the number of bytes in a row
   * @return the created image
   */
  public T load24Bit(byte[] data, int offset) {
    int w = (int) header.width;
    int h = Math.abs((int) header.height);

    if (w < 0) {
      w *= -1;
    }

    int[] rgb = new int[w * h];

    int x, y;
    int rgbi = 0;
    int pixeli = 0;

    for (y = 0; y < h; y++) {
      rgbi = y * w;
      pixeli = y * offset;
      for (x = 0; x < w; x++) {
        if (header.height > 0 && !reverseRows) {
          rgb[x + ((h - 1) - y) * w] =
              0xff000000
                  | (data[pixeli++] & 0x00ff)
                  | ((data[pixeli++] & 0x00ff) << 8)
                  | ((data[pixeli++] & 0x00ff) << 16);
        } else {
          if (plain24) {
            // reversed byte order; black pixels stay fully transparent
            rgb[x + rgbi] = 
              0x00000000 | 
              (data[pixeli + 2] & 0x000000ff) | 
              (data[pixeli + 1] & 0x000000ff) << 8 | 
              (data[pixeli] & 0x000000ff) << 16;
            
            rgb[x + rgbi] |= (0 != rgb[x + rgbi]) ? 0xff000000 : 0;
            
            pixeli += 3;
          } else {
            rgb[x + rgbi] = 
                0xff000000 | 
                (data[pixeli++] & 0x00ff) | 
                ((data[pixeli++] & 0x00ff) << 8) | 
                ((data[pixeli++] & 0x00ff) << 16);
          }
        }
      }
    }

    return createFromPixels(rgb, (int) header.width, (int) header.width, h, 24);
  }

  /**
   * Recreates the image with pixel stored in the given array.
   * 
   * @param data    the pixel array
   * @param offset  the number of bytes in a row.
   * @return the created image
   */
  public T load32Bit(byte[] data, int offset) {
    int w = (int) header.width;
    int h = Math.abs((int) header.height);

    if (w < 0) {
      w *= -1;
    }

    int[] rgb = new int[w * h];

    int x, y;
    int pixeli = 0;

    for (y = 0; y < h; y++) {
      pixeli = y * offset;
      for (x = 0; x < w; x++) {
        if (header.height > 0 && !reverseRows) {
          rgb[x + ((h - 1) - y) * w] = 
            0xff000000 | 
            (0x000000ff & data[pixeli]) | 
            (0x0000ff00 & (data[pixeli + 1]) << 8) | 
            (0x00ff0000 & (data[pixeli + 2]) << 16);
        } else {
          rgb[x + y * w] = 
            0xff000000 | 
            (0x000000ff & data[pixeli]) | 
            (0x0000ff00 & (data[pixeli + 1]) << 8) | 
            (0x00ff0000 & (data[pixeli + 2]) << 16);
        }
        pixeli += 4;
      }
    }
    return createFromPixels(rgb, (int) header.width, (int) header.width, h, 32);
  }

  public final void configure(int offsetX, int offsetY, int cropWidth, int cropHeight, int usage,
      boolean reverse) {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.cropWidth = cropWidth;
    this.cropHeight = cropHeight;
    this.inverted = reverse;

    this.sizeHint = -1;

    // usage values that select the plain 24-bit layout
    if (usage == 15 || usage == 15597702) {
      plain24 = true;
    }
  }

  public final void setColorKey(byte red, byte blue) {
    alphaSet = true;
    keyLow = red;
    keyHigh = blue;
  }

  public final void setMode(int mode) {
    this.mode = mode;
  }

  public final void setMirror(boolean flip, boolean mirror) {
    reverseRows = flip;
    mirrorX = mirror;
  }

  public final void setSizeHint(int size) {
    sizeHint = size;
  }

  /**
   * Returns the converted image.
   * 
   * @return the created image
   */
  public final T getImage() {
    return image;
  }

  public abstract T createFromPixels(int[] arrays, int imageW, int w, int h, int bits);

  public abstract T createFromHandle(ArgbColor color);

}
