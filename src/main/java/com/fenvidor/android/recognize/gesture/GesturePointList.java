/*
 * Holds a list of android GesturePoint objects. The list is filled element by element from a given
 * list, so later changes to that list do not affect it.
 */
package com.fenvidor.android.recognize.gesture;

import android.gesture.GesturePoint;

import java.util.ArrayList;

public final class GesturePointList {
    ArrayList<GesturePoint> points;

    public GesturePointList() {
        this.points = new ArrayList<>();
    }

    public GesturePointList(ArrayList<GesturePoint> list) {
        this.points = new ArrayList<>();
        addPoints(list);
    }

    public final GesturePoint getPoint(int i) {
        // Indexes at or past size give null, while negative ones reach ArrayList.get and throw.
        if (i < this.points.size()) {
            return this.points.get(i);
        }
        return null;
    }

    private void addPoints(ArrayList<GesturePoint> list) {
        for (int i = 0; i < list.size(); i++) {
            this.points.add(list.get(i));
        }
    }
}
