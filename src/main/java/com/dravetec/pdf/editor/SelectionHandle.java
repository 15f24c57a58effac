package com.dravetec.pdf.editor;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/** A handle at one end of a text selection; the user drags it, and its listener hears the drag start, move and end. */
public class SelectionHandle extends View {
    public static final int KIND_START = 1;
    public static final int KIND_END = 2;

    public interface SelectionHandleListener {
        void onStartDrag();

        void onDrag(SelectionHandle handle);

        void onEndDrag();
    }

    private final int mKind;
    private final SelectionHandleListener mListener;
    private float mLastX;
    private float mLastY;

    public SelectionHandle(Context context, int kind, SelectionHandleListener listener) {
        super(context);
        mKind = kind;
        mListener = listener;
    }

    public int getKind() {
        return mKind;
    }

    /** The point the handle marks, in its parent's coordinates: the middle of its top edge. */
    public Point getPoint() {
        return new Point(getLeft() + (int) getTranslationX() + getWidth() / 2, getTop() + (int) getTranslationY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mListener.onStartDrag();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - mLastX);
                setTranslationY(getTranslationY() + event.getRawY() - mLastY);
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                mListener.onDrag(this);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onEndDrag();
                return true;
        }
        return false;
    }
}
