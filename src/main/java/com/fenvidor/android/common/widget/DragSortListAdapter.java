/*
 * Presents a wrapped adapter in drag-and-drop order without touching its data. While a drag is
 * active, getItem, getItemId, getItemViewType and getView remap positions through
 * translatePosition, and the row at dropTarget is drawn invisible. setDragState starts or ends a
 * drag and fires this adapter's own DataSetObservable, which observers join in
 * registerDataSetObserver.
 */
package com.fenvidor.android.common.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

final class DragSortListAdapter extends ListAdapterWrapper {
    /**
     * Position the drag started at; -1 means no drag, which is what isDragging tests.
     */
    private int dragSource = -1;
    /**
     * Position where the dragged item currently shows; -1 outside a drag.
     */
    int dropTarget = -1;

    /** Observable. */
    DataSetObservable observable;

    /**
     * Maps a shown position to a wrapped one; source holds dropTarget and target holds dragSource.
     * Dragging 5 to 2 gives 2→5, 3→2, 4→3, 5→4, and dragging 1 to 3 gives 1→2, 2→3, 3→1. Positions
     * outside the range stay unchanged.
     */
    private int translatePosition(int position) {
        int source = this.dropTarget;
        int target = this.dragSource;
        if (source != target) {
            if (source < target) {
                if ((position < source) || (position > target))
                    return position;
                if (position != source)
                    return position - 1;
            } else {
                if ((position < target) || (position > source))
                    return position;
                if (position != source)
                    return position + 1;
            }
            return target;
        }
        return position;
    }

    public final void setDragState(boolean dragging, int index) {
        if(dragging) {
            if (!isDragging()) {
                // A new drag starts with both positions equal, so the order is unchanged until
                // dropTarget moves.
                if (index != this.dragSource) {
                    this.dragSource = index;
                    this.dropTarget = index;
                    observable.notifyChanged();
                }
            }
        } else if (isDragging()) {
            this.dragSource = -1;
            this.dropTarget = -1;
            observable.notifyChanged();
        }
    }

    /**
     * 测试拖动状态。
     * 
     * @return  当处于拖动状态时，返回 true 。
     */
    public final boolean isDragging() {
        return this.dragSource >= 0;
    }

    /**
     * 一般构造函数。
     * 
     * @param adapter  要应用的适配器。
     */
    public DragSortListAdapter(ListAdapter adapter) {
        // Wraps in CheckableItemAdapter unless the adapter already is one, so it is never wrapped
        // twice.
        super(!(adapter instanceof CheckableItemAdapter) ? new CheckableItemAdapter(adapter) : ((ListAdapter) (adapter)));
        this.observable = new DataSetObservable();
    }

    @Override
    public final Object getItem(int index) {
        return super.getItem(isDragging() ? translatePosition(index) : index);
    }

    @Override
    public final long getItemId(int id) {
        return super.getItemId(isDragging() ? translatePosition(id) : id);
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(isDragging() ? translatePosition(position) : position);
    }

    @Override
    public final View getView(int position, View oldview, ViewGroup parent) {
        if (isDragging()) {
            oldview = super.getView(translatePosition(position), oldview, parent);
            oldview.setVisibility(position != this.dropTarget ? View.VISIBLE : View.INVISIBLE);
            return oldview;
        }
        oldview = super.getView(position, oldview, parent);
        // Recycled views may still be hidden from an earlier drag, so visibility is reset here.
        oldview.setVisibility(View.VISIBLE);
        return oldview;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // Registering on both lets observers hear wrapped data changes and drag-state changes.
        this.observable.registerObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Both calls share one try, so an IllegalStateException from either ends the call quietly.
        // If the first throws, the second is skipped.
        try {
            super.unregisterDataSetObserver(observer);
            this.observable.unregisterObserver(observer);
        } catch (IllegalStateException isEx) {
            ; // Restrict to this exception type only, and do absolutely nothing
        }
    }
}
