/*
 * Turns a set of pen strokes into a gesture result code through a GestureRecog call. Callers first
 * pass strokes to feed, which clears and refills the static StrokeBuffer.buffer. They then call
 * recognize, which hands that buffer to the public recognizer field and stores the mapped code in
 * resultCode. The recognizer field must be assigned before recognize runs. getInstance lazily
 * creates one shared object under LOCK, but the public constructor also allows separate ones, and
 * all of them read the same static stroke buffer.
 */
package com.fenvidor.android.recognize.gesture;

import com.almefen.GestureRecog.GestureRecog;
import com.fenvidor.android.recognize.gesture.graphic.GestureStrokes;

public final class HzGestureRecognizer {
    static final Object LOCK = new Object();
    private static HzGestureRecognizer instance;
    byte[] buffer;
    public boolean initialized = false;
    public GestureRecog recognizer;
    /**
     * Holds -1 from construction until a recognize call gets a positive count.
     */
    int resultCode;

    public static HzGestureRecognizer getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new HzGestureRecognizer();
            }
        }
        return instance;
    }

    public HzGestureRecognizer() {
        this.resultCode = -1;
    }

    public static void feed(GestureStrokes gestureStrokes) {
        StrokeBuffer.resetBuffer();
        StrokeBuffer.packStrokes(gestureStrokes);
    }

    public static void release() {
    }

    public final boolean recognize() {
        // Result slots for the recognizer; only the first entry, read as the top class id, is used
        // below.
        short[] sArr = new short[51];
        int HZCharacterRecognize = recognizer.HZCharacterRecognize(StrokeBuffer.buffer, sArr);
        int i = -1;
        // A zero or negative count returns false and leaves resultCode at its previous value.
        if (HZCharacterRecognize <= 0) {
            return false;
        }
        // map the recognizer's class id to a gesture code
        String str = "" + ((int) sArr[0]);
        // Ids are compared as decimal text, with most pairs of ids sharing one code: for id 12 the
        // text is "12", so i becomes 24.
        if (str.equals("1") || str.equals("2")) {
            i = 0;
        } else if (str.equals("3") || str.equals("4")) {
            i = 2;
        } else if (str.equals("5") || str.equals("6")) {
            i = 5;
        } else if (str.equals("7") || str.equals("8")) {
            i = 4;
        } else if (str.equals("9") || str.equals("10")) {
            i = 8;
        } else if (str.equals("11")) {
            i = 19;
        } else if (str.equals("12") || str.equals("13")) {
            i = 24;
        } else if (str.equals("14")) {
            i = 21;
        } else if (str.equals("15") || str.equals("16") || str.equals("17") || str.equals("18")) {
            i = 1;
        } else if (str.equals("19") || str.equals("20")) {
            i = 3;
        } else if (str.equals("21") || str.equals("22")) {
            i = 6;
        } else if (str.equals("23") || str.equals("24")) {
            i = 7;
        } else if (str.equals("25") || str.equals("26") || str.equals("27") || str.equals("28")) {
            i = 9;
        } else if (str.equals("29") || str.equals("30")) {
            i = 10;
        } else if (str.equals("31") || str.equals("32")) {
            i = 11;
        } else if (str.equals("33") || str.equals("34")) {
            i = 12;
        } else if (str.equals("35") || str.equals("36")) {
            i = 13;
        } else if (str.equals("37") || str.equals("38")) {
            i = 15;
        } else if (str.equals("39") || str.equals("40")) {
            i = 14;
        } else if (str.equals("41") || str.equals("42")) {
            i = 16;
        } else if (str.equals("43") || str.equals("44")) {
            i = 17;
        } else if (str.equals("45") || str.equals("46")) {
            i = 18;
        } else if (str.equals("47") || str.equals("48")) {
            i = 20;
        } else if (str.equals("49")) {
            i = 22;
        } else {
            // Id 50 and any unlisted id leave i at -1, so resultCode becomes -1 while true is
            // still returned.
            str.equals("50");
        }
        this.resultCode = i;
        return true;
    }
}
