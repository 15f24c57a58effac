/*
 * Loads reference gestures from a binary stream and prepares a comparison table for them. The
 * stream holds one ignored byte and a gesture-count byte. Each gesture then has four little-endian
 * shorts and 37 eight-byte records, and each record becomes a Line whose dx and dy are relative
 * moves. The moves are summed to find a bounding box, whose centre and size go to setBoundInfo,
 * and drops from full pressure are counted as strokes. Afterwards a 37x37 table of PenStep cells
 * is filled only where the step ratio fits the MIN_STEP/MAX_STEP band, with an offset chosen from
 * the first gesture's kode.
 */
package com.jaldevex.pen.core;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

// 识别引擎
public final class PenWiseRecognizer {
    public PenShape[] shapes;
    public int cntGesture;
    public PenWiseRecognizer.Compare comparer;

    public static short readShort_LE(DataInputStream in) throws IOException {
        // The low byte comes first; read returns -1 at end of stream, so the OR is negative if
        // either byte is missing.
        int r = in.read(), l = in.read();
        if ((r | l) < 0) throw new EOFException();
        return (short) ((l << 8) + (r << 0));
    }

    public static PenWiseRecognizer createRecognizer(InputStream strm) throws IOException {
        PenWiseRecognizer result = new PenWiseRecognizer();
        DataInputStream is = new DataInputStream(new BufferedInputStream(strm, 8192));
        is.read();/*unused byte*/
        // The count is one unsigned byte (0..255); at end of stream read gives -1, and allocating
        // the array then fails.
        result.shapes = new PenShape[result.cntGesture = is.read()];

        PenBound bound = new PenBound();
        for (int i = 0; i < result.cntGesture; i++) {
            // Capacity matches the 37 records read for each gesture.
            PenShape p = new PenShape(37);
            p.kode = (char) readShort_LE(is);
            p.optionFlags = readShort_LE(is);
            // This value is replaced by the counted strokes once the records are read.
            p.cntStroke = readShort_LE(is);
            is.skip(2);
            /*-----*/
            bound.bottom = 0;
            bound.right = 0;
            bound.top = 0;
            bound.left = 0;
            /*-----*/
            int strokeCnt = 1;
            boolean down = true;
            int posX = 0, posY = 0;
            for (int j = 0; j < 37; j++) {
                // The first two bytes of each record are not used.
                is.readByte();
                is.readByte();
                byte y0 = is.readByte();
                // Masking turns the signed byte into 0..255.
                int pressure = is.readByte() & 0xFF;
                short bitX = readShort_LE(is);
                short bitY = readShort_LE(is);
                // pressure is an int, so any value of 1 or more is visible; dt is fixed at 100.
                Line line = p.addLine(bitX, bitY, 100, pressure > 0.8);
                // Each drop below 255 adds one stroke until pressure returns to 255; for example
                // pressures 255,0,0,255,10 give strokeCnt 3.
                if (pressure < 255) {
                    if (down) {
                        strokeCnt++;
                        down = false;
                    }
                } else {
                    down = true;
                }
                {
                    posX += bitX;
                    posY += bitY;
                    if (bound.left > posX) {
                        bound.left = posX;
                    }
                    if (bound.right < posX) {
                        bound.right = posX;
                    }
                    if (bound.top > posY) {
                        bound.top = posY;
                    }
                    if (bound.bottom < posY) {
                        bound.bottom = posY;
                    }
                }/*find bounding box*/
                line.py = y0;
            }
            int left = bound.left;
            int right = bound.right;
            // The integer division truncates before negation; for example left -5 and right 8 give
            // -1.
            float centerX = -((left + right) / 2);
            int top = bound.top;
            int bottom = bound.bottom;
            p.setBoundInfo(centerX, -((top + bottom) / 2), right - left, bottom - top);
            p.cntStroke = (short) strokeCnt;
            result.shapes[i] = p;
        }
        int stepOffset = 2;
        is.close();
        {/*compile gesture stroke feature*/
            // Only the first gesture's kode picks the character type, so at least one gesture is
            // needed.
            char kode = result.shapes[0].kode;
            int charType;
            if (kode == 'a') {
                charType = 1;
            } else if (kode == '0') {
                charType = 2;
            } else {
                charType = 0;
            }
            Compare c = new Compare(charType);
            result.comparer = c;
            if (charType == 0) {
                // charType 0 uses offset 1, and types 1 and 2 keep offset 2.
                stepOffset = 1;
            }
            c.cntStep = 37;
            c.steps = new PenStep[37 * 37];
            for (int row = 0; row < 37; row++) {
                for (int col = 0; col < 37; col++) {
                    int mirrorRow;
                    int mirrorCol;
                    // Cells past the anti-diagonal use the cell reflected through the centre; for
                    // example (36,36) is tested as (0,0).
                    if (col + row < 37) {
                        mirrorRow = row;
                        mirrorCol = col;
                    } else {/*mirror cells past the anti-diagonal*/
                        mirrorCol = 37 - col - 1;
                        mirrorRow = 37 - row - 1;
                    }
                    int stepB = mirrorCol + stepOffset;
                    int stepA = mirrorRow + stepOffset;
                    int maxStep = c.MAX_STEP;
                    int minStep = c.MIN_STEP;
                    /*keep cells whose step ratio lies within the MIN_STEP/MAX_STEP band*/
                    if (maxStep * stepB >= minStep * stepA && stepB * minStep <= stepA * maxStep) {
                        // Cells outside the band stay null.
                        c.steps[row * 37 + col] = new PenStep(0f);
                    }
                }
            }
        }/*compile gesture stroke feature*/
        return result;
    }

    public static final class Compare extends StepVisitor {
        public boolean noJoin = false;
        public final int charType;

        public Compare(int charType) {
            this.charType = charType;
        }
    }
}
