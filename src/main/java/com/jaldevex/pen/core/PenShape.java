/*
 * Stores a gesture as a fixed-capacity array of Line segments that is reused across resets, along
 * with its counts and totals. addLine fills slots in order and reuses any Line object already in a
 * slot. setBoundInfo sets the total weight and gives each line a vertical position code py.
 * getLines then samples sliceCnt lines spaced by time, by length or by both, so weight and
 * elapsed_t must be set before it is called.
 */
package com.jaldevex.pen.core;

public final class PenShape {
    public short cntStroke;
    public char kode;
    public short optionFlags;
    public Line[] lines;
    public int cntLine;
    public float elapsed_t;
    public float weight;

    public PenShape(int pointCount) {
        lines = new Line[pointCount];
    }

    public final void setBoundInfo(float currentLeft, float currentTop, float right, float bottom) {
        PenCurve currLine = new PenCurve();
        PenCurve actLine = new PenCurve();
        float totalWeight = 0;
        for (int i = 0; i < cntLine; i++) {
            Line demo = lines[i];
            totalWeight += demo.weight;
            currLine.add(demo.dx, demo.dy);
            // Only the vertical component is used, so actLine.wwy is the length-weighted mean
            // height of the midpoints.
            actLine.add(0, demo.dy);
        }
        weight = totalWeight;
        /*对齐上下线*/
        final float ctrTop = (0f - (actLine.wwy + currentTop)) / 2;
        // The unit scales with the box size; for example right 100 and bottom 60 give
        // (130+100+32)/256, about 1.02.
        final float unit = (Line.getLineLength(right, bottom) + right + 32f) / 256f;
        /*每条线段中点的纵坐标，按unit量化*/
        for (int i = 0; i < cntLine; i++) {
            Line demo = lines[i];
            float halfDy = demo.dy / 2;
            float midY = currentTop + halfDy;
            demo.py = (short) (int) ((midY - ctrTop) / unit);
            // currentTop moves to the line's end, so the next line starts from there.
            currentTop = midY + halfDy;
        }
    }

    public final Line addLine(float dx, float dy, float dt, boolean isVisible) {
        Line line;
        // An existing Line in the slot is refilled instead of being replaced, so references
        // returned earlier see the new values.
        if ((line = lines[cntLine]) == null) {
            line = new Line(dx, dy, dt, isVisible);
        } else {
            line.dx = dx;
            line.dy = dy;
            line.dt = dt;
            line.isVisible = isVisible;
            line.init();
        }
        lines[cntLine++] = line;
        return line;
    }

    public final Line[] getLines(int sliceCnt, int sliceType) {
        // Type 0 returns a copy of the whole array, including the slots past cntLine.
        if (sliceType == 0) return lines.clone();
        Line[] r = new Line[sliceCnt];
        int id = -1;
        Line l = null;
        if (sliceType == 1) {/*by time*/
            // A line is repeated for as many steps as its dt covers; for example step 100 with dts
            // 250 and then 150 yields L0, L0, L0, L1.
            float step = elapsed_t / sliceCnt, t = 0;
            for (int i = 0; i < sliceCnt; i++) {
                while (t <= 0) t += (l = lines[++id]).dt;
                r[i] = l;
                t -= step;
            }
        } else if (sliceType == 2) {/*by time and line length*/
            float timeScale = weight / elapsed_t;
            // Time is rescaled to the same total as weight, so the combined measure sums to
            // 2*weight, and the step divides that.
            float step = weight * 2 / sliceCnt, t = 0;
            for (int i = 0; i < sliceCnt; i++) {
                while (t <= 0) t += (l = lines[++id]).weight + l.dt * timeScale;
                r[i] = l;
                t -= step;
            }
        } else if (sliceType == 3) {/*by line length*/
            // Starting at half a step offsets each sample by half a step from the start of a step
            // interval.
            float step = weight / sliceCnt, t = step / 2;
            for (int i = 0; i < sliceCnt; i++) {
                while (t <= step) t += (l = lines[++id]).weight;
                r[i] = l;
                t -= step;
            }
        } else if (sliceType == 4) {
            // Samples the same way as type 3.
            float step = weight / sliceCnt, t = step / 2;
            for (int i = 0; i < sliceCnt; i++) {
                while (t <= step) t += (l = lines[++id]).weight;
                r[i] = l;
                t -= step;
            }
        } else {
            throw new RuntimeException("unknown slice_type");
        }
        return r;
    }
}
