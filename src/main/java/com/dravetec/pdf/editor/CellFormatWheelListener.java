package com.dravetec.pdf.editor;

import b.g.e.ObjectTriple;

import com.artifex.solib.ArDkDoc;
import com.artifex.solib.SODoc;

import java.util.HashMap;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.d;

/**
 * Links two wheels. Picking a category on formatWheel refills cellWheel from the map in third and
 * applies that category's first format.
 */
public final class CellFormatWheelListener implements d {
    public final ObjectTriple formatHolder;
    public final WheelView formatWheel;
    public final kankan.wheel.widget.g.c_2 formatListener;
    public final WheelView cellWheel;
    public final ArDkDoc doc;

    public CellFormatWheelListener(ObjectTriple formatHolder, WheelView formatWheel, kankan.wheel.widget.g.c_2 formatListener, WheelView cellWheel, ArDkDoc doc) {
        this.formatHolder = formatHolder;
        this.formatWheel = formatWheel;
        this.formatListener = formatListener;
        this.cellWheel = cellWheel;
        this.doc = doc;
    }

    @Override
    public final void a(WheelView view) {
    }

    @Override
    public final void b(WheelView view) {
        String category = ((String[])this.formatHolder.second)[this.formatWheel.j()];
        // Every name in second must be a key of the map, since the result is indexed right
        // away.
        this.formatHolder.first = (String[])((HashMap) this.formatHolder.third).get(category);
        String[] arrayOfString = (String[])this.formatHolder.first;
        this.formatListener.f(arrayOfString);
        this.cellWheel.m(true);
        // Resets to index 0 so the shown item matches the format applied below.
        this.cellWheel.r(0, false);
        String format = ((String[])this.formatHolder.first)[0];
        ((SODoc)this.doc).setSelectedCellFormat(format);
    }
}
