/*
 * Keeps a rectangle as four int coordinates, x1/y1 for one corner and x2/y2 for the other, which
 * toString prints divided by 100, so the ints act as hundredths. intersect narrows this box in
 * place so it lies within another box, and equals compares the four coordinates.
 */
package com.fenvidor.android.pdf.pdf;

final class BoundingBox {
    int y2;
    int x2 = 0;
    int y1 = 0;
    int x1 = 0;

    public BoundingBox() {
        this.y2 = 0;
    }

    public BoundingBox(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * Clamps each of this box's coordinates into the other box's x1..x2 and y1..y2 ranges, taking
     * the other box to have x1 <= x2 and y1 <= y2. Example: this [0 0 500 500] against other [100
     * 100 300 300] becomes [100 100 300 300]. If the boxes do not overlap, e.g. this x from 400 to
     * 500 against other x from 100 to 300, both x values become 300 and the width collapses to
     * zero.
     */
    public final void intersect(BoundingBox boundingBox) {
        int left = this.x1;
        int otherLeft = boundingBox.x1;
        if (left < otherLeft) {
            this.x1 = otherLeft;
        } else if (left > boundingBox.x2) {
            this.x1 = boundingBox.x2;
        }
        int right = this.x2;
        int otherLeft2 = boundingBox.x1;
        if (right < otherLeft2) {
            this.x2 = otherLeft2;
        } else if (right > boundingBox.x2) {
            this.x2 = boundingBox.x2;
        }
        int bottom = this.y1;
        int otherBottom = boundingBox.y1;
        if (bottom < otherBottom) {
            this.y1 = otherBottom;
        } else if (bottom > boundingBox.y2) {
            this.y1 = boundingBox.y2;
        }
        int top = this.y2;
        int otherBottom2 = boundingBox.y1;
        if (top < otherBottom2) {
            this.y2 = otherBottom2;
        } else if (top > boundingBox.y2) {
            this.y2 = boundingBox.y2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        BoundingBox boundingBox = (BoundingBox) obj;
        if (boundingBox == null) {
            return false;
        }
        return this.x1 == boundingBox.x1 && this.y1 == boundingBox.y1 && this.x2 == boundingBox.x2 && this.y2 == boundingBox.y2;
    }

    /**
     * When all four values are multiples of 100 they print as whole numbers, e.g. 200 becomes 2.
     * Otherwise every value prints as a float, so 0, 1250, 200, 300 give "[0.0 12.5 2.0 3.0]".
     */
    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("[");
        int left = this.x1;
        if (left % 100 == 0 && this.y1 % 100 == 0 && this.x2 % 100 == 0 && this.y2 % 100 == 0) {
            stringBuffer.append(left / 100);
            stringBuffer.append(' ');
            stringBuffer.append(this.y1 / 100);
            stringBuffer.append(' ');
            stringBuffer.append(this.x2 / 100);
            stringBuffer.append(' ');
            stringBuffer.append(this.y2 / 100);
        } else {
            stringBuffer.append(left / 100.0f);
            stringBuffer.append(' ');
            stringBuffer.append(this.y1 / 100.0f);
            stringBuffer.append(' ');
            stringBuffer.append(this.x2 / 100.0f);
            stringBuffer.append(' ');
            stringBuffer.append(this.y2 / 100.0f);
        }
        return stringBuffer.append(']').toString();
    }
}
