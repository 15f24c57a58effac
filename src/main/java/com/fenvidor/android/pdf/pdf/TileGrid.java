/*
 * Picks step sizes for sampling a fax image from its pixel size and resolution, and derives how
 * many cells cover it. The steps default to 2; an area over 4,000,000 (pixels/16) gives 8, and
 * scaled widths over 440 or 320 give 4 or 3. Width 1728 at 204 dpi scales to 2541, giving step 4,
 * so 432 columns and, for height 2200, 550 rows.
 */
package com.fenvidor.android.pdf.pdf;

final class TileGrid {
    FaxDecoder image;
    int width;
    int height;
    int xStep;
    int yStep;
    int tileCols;
    int tileRows;
    int flag;
    int phase;
    short[] rowBuffer;

    public TileGrid(FaxDecoder faxDecoder, int width, int height, int hdpi, int vdpi, boolean outputInvert)
    {
        xStep = 2;
        yStep = 2;
        phase = 0;

        image = faxDecoder;
        this.width = width;
        this.height = height;
        rowBuffer = new short[width + 2];

        // flag is 1 when the decoder's blackIs1 is false, and outputInvert flips it.
        flag = !faxDecoder.blackIs1 ? 1 : 0;
        if (outputInvert)
            flag ^= 1;

        int area = width * height / 16;
        int xScale = width * 300 / hdpi;
        int yScale = height * 100 / vdpi;
        int aspect = 100;
        if (yScale > 0) {
            // aspect compares physical width to physical height in percent. Above 150, a step-2
            // grid keeps every row by setting yStep to 1.
            aspect = (width * 100 / hdpi) * 100 / yScale;
        }

        if (area > 4000000) {
            yStep = xStep = 8;
        } else if (xScale > 440) {
            yStep = xStep = 4;
        } else if (xScale > 320) {
            yStep = xStep = 3;
        }

        if (xStep == 2 && aspect > 150)
            yStep = 1;
        // Images below 100 dpi in both directions with scaled width under 600 are sampled at full
        // resolution.
        if (hdpi < 100 && vdpi < 100 && xScale < 600)
            yStep = xStep = 1;

        // Rounds up, so a partly covered last column or row still counts.
        tileCols = (width - 1 + xStep) / xStep;
        tileRows = (height - 1 + yStep) / yStep;
    }
}
