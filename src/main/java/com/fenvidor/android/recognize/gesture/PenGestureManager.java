/*
 * Loads a gesture recognizer and replays captured strokes into a PenGesture. init must run first:
 * it creates the recognizer from a raw resource, a five-slot RecognitionResult, and the PenGesture
 * whose shape collects lines. feedStrokes then walks every stroke's points, updating penGesture in
 * place. It treats the first point as pen down, later points as pen moves and the stroke end as
 * pen up. mapCode is a static translation of recognizer codes, and getInstance hands out one
 * lazily created instance guarded by LOCK.
 */
package com.fenvidor.android.recognize.gesture;

import android.content.Context;

import com.jaldevex.pen.core.PenGesture;
import com.jaldevex.pen.core.PenShape;
import com.jaldevex.pen.core.PenWiseRecognizer;
import com.jaldevex.pen.core.RecognitionResult;
import com.fenvidor.android.recognize.R;
import com.fenvidor.android.recognize.gesture.graphic.GesturePoint2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStroke2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStrokes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public final class PenGestureManager {
    static final Object LOCK = new Object();
    private static PenGestureManager instance;
    public PenGesture penGesture;
    int lastCode;
    RecognitionResult result;
    PenWiseRecognizer recognizer = null;

    /**
     * Returns 0 to 22 and 24 unchanged and turns 23 into 10; every other value, such as 25 or -3,
     * gives -1.
     */
    public static int mapCode(int i) {
        if (i == 0) {
            return 0;
        }
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        if (i == 5) {
            return 5;
        }
        if (i == 6) {
            return 6;
        }
        if (i == 7) {
            return 7;
        }
        if (i == 8) {
            return 8;
        }
        if (i == 9) {
            return 9;
        }
        if (i == 10) {
            return 10;
        }
        if (i == 11) {
            return 11;
        }
        if (i == 12) {
            return 12;
        }
        if (i == 13) {
            return 13;
        }
        if (i == 14) {
            return 14;
        }
        if (i == 15) {
            return 15;
        }
        if (i == 16) {
            return 16;
        }
        if (i == 17) {
            return 17;
        }
        if (i == 18) {
            return 18;
        }
        if (i == 19) {
            return 19;
        }
        if (i == 20) {
            return 20;
        }
        if (i == 21) {
            return 21;
        }
        if (i == 22) {
            return 22;
        }
        // 23 maps to the same code as 10
        if (i == 23) {
            return 10;
        }
        return i == 24 ? 24 : -1;
    }

    public PenGestureManager() {
        this.lastCode = -1;
    }

    public static PenGestureManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PenGestureManager();
            }
        }
        return instance;
    }

    public final void feedStrokes(GestureStrokes gestureStrokes) {
        Iterator<GestureStroke2> it = gestureStrokes.strokes.iterator();
        while (it.hasNext()) {
            Iterator<GesturePoint2> it2 = it.next().points.iterator();
            while (it2.hasNext()) {
                GesturePoint2 next = it2.next();
                PenGesture penGesture = this.penGesture;
                float x = next.x;
                float y = next.y;
                double time = next.timestamp;
                // penDraw is false at the first point of each stroke after the first, since the
                // pen-up step below clears it.
                if (!penGesture.penDraw) {
                    // pen down: an empty shape starts over with its bounds at this point
                    PenShape shape = penGesture.shape;
                    if (shape.cntLine == 0) {
                        shape.cntStroke = 0;
                        shape.cntLine = 0;
                        shape.weight = 0.0F;
                        penGesture.startX = x;
                        penGesture.startY = y;
                        penGesture.lastX = x;
                        penGesture.lastY = y;
                        penGesture.start_t = time;
                        penGesture.end_t = time;
                        penGesture.right = x;
                        penGesture.left = x;
                        penGesture.bottom = y;
                        penGesture.top = y;
                    } else {
                        // Later strokes keep the existing lines, and their first point is passed
                        // to lineTo with false instead of the true used for moves inside a stroke.
                        penGesture.lineTo(x, y, time, false);
                    }
                    // Counts strokes only when they have a point: an empty stroke skips this loop,
                    // yet it still reaches the pen-up step.
                    shape.cntStroke++;
                    penGesture.penDraw = true;
                } else {
                    penGesture.lineTo(x, y, time, true);
                }
            }
            // pen up: a stroke without lines still gets one line
            PenGesture penGesture = this.penGesture;
            PenShape shape = penGesture.shape;
            // Clearing penDraw makes the next stroke's first point take the pen-down branch.
            penGesture.penDraw = false;
            if (shape.cntLine == 0) {
                shape.addLine(0.0F, 1.0F, 1.0F, true);
            }
        }
    }

    public final boolean init(Context context) {
        boolean z;
        try {
            // The stream is closed in the finally block even when createRecognizer throws.
            InputStream openRawResource = context.getResources().openRawResource(R.raw.penwise_gesture);
            try {
                this.recognizer = PenWiseRecognizer.createRecognizer(openRawResource);
            } finally {
                openRawResource.close();
            }
            z = true;
            RecognitionResult recognitionResult = new RecognitionResult();
            recognitionResult.codes = new char[5];
            recognitionResult.errors = new float[5];
            recognitionResult.cntCandidate = 0;
            // The loop runs over codes.length, which equals errors.length here, and sets every
            // error slot to Float.MAX_VALUE.
            int length = recognitionResult.codes.length;
            for (int i = 0; i < length; i++) {
                recognitionResult.errors[i] = Float.MAX_VALUE;
            }
            this.result = recognitionResult;
            PenGesture penGesture = new PenGesture();
            // The shape is created with 8192, and the gesture is reset before it is published to
            // the field.
            penGesture.shape = new PenShape(8192);
            penGesture.reset();
            this.penGesture = penGesture;
        } catch (IOException e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }
}
