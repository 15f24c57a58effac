package com.fenvidor.android.print;

import android.graphics.Canvas;

/**
 * Base for page output. Each page runs startPage, drawing on the returned canvas, then endPage
 * with that same canvas. finish runs once at the end.
 */
public abstract class PageRenderer {
    protected String title;

    private Canvas pageCanvas;

    /**
     * The canvas must be the instance the latest startPage returned. The check compares identity,
     * and any other canvas throws before onPageEnd runs.
     */
    public final void endPage(Canvas canvas) {
        CanvasRegistry.unregister(canvas);
        if (this.pageCanvas != canvas)
            throw new IllegalArgumentException("pageCanvas differs from one from startPage()");
        onPageEnd(canvas);
    }

    public final Canvas startPage(int width, int height) {
        // Only the latest page canvas is kept, so calling startPage twice without endPage
        // replaces the first one.
        this.pageCanvas = createCanvas(width, height);
        CanvasRegistry.register(getKind(), this.pageCanvas);
        return this.pageCanvas;
    }

    public abstract byte getKind();

    public abstract Canvas createCanvas(int width, int height);

    public abstract void onFinish();

    public abstract void onPageEnd(Canvas canvas);

    public final void finish() {
        onFinish();
    }

    public PageRenderer(String title) {
        this.title = title;
    }
}
