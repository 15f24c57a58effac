/*
 * Packs stroke points into one static array of 1022 shorts that every caller shares. resetBuffer
 * writes only the end marker. packStrokes overwrites the array from index 0 and stops early once
 * it is nearly full.
 */
package com.fenvidor.android.recognize.gesture;

import com.fenvidor.android.recognize.gesture.graphic.GesturePoint2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStroke2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStrokes;

import java.util.ArrayList;
import java.util.Iterator;

public final class StrokeBuffer {
    protected static short[] buffer = new short[1022];

    public static void resetBuffer() {
        short[] sArr = buffer;
        sArr[0] = -1;
        sArr[1] = -1;
    }

    // Points are packed as x, y pairs; (-1, 0) ends a stroke and (-1, -1) ends the buffer.
    public static boolean packStrokes(GestureStrokes gestureStrokes) {
        // Null returns false with the buffer untouched; an empty stroke list returns true and
        // leaves whatever is already there, which is the bare end marker after resetBuffer.
        if (gestureStrokes != null) {
            ArrayList<GestureStroke2> arrayList = gestureStrokes.strokes;
            if (arrayList.size() > 0) {
                int i = 0;
                Iterator<GestureStroke2> it = arrayList.iterator();
                while (it.hasNext()) {
                    Iterator<GesturePoint2> it2 = it.next().points.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        GesturePoint2 next = it2.next();
                        short[] sArr = buffer;
                        int i2 = i + 1;
                        // Coordinates are cast to short, dropping any fraction, so 12.7 is stored
                        // as 12.
                        sArr[i] = (short) next.x;
                        i += 2;
                        sArr[i2] = (short) next.y;
                        // Stopping once i passes 1016 keeps the tail in range: at i of 1018, the
                        // stroke end fills 1018 and 1019 and the end marker fills 1020 and 1021.
                        if (i > 1016) {
                            break;
                        }
                    }
                    short[] sArr2 = buffer;
                    int i3 = i + 1;
                    sArr2[i] = -1;
                    i += 2;
                    sArr2[i3] = 0;
                    if (i > 1016) {
                        break;
                    }
                }
                short[] sArr3 = buffer;
                sArr3[i] = -1;
                sArr3[i + 1] = -1;
                return true;
            }
            return true;
        }
        return false;
    }
}
