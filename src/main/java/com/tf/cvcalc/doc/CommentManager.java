/*
 * Keeps a sheet's cell comments in a map keyed by a hash of row and column, and supports lookup by
 * cell, filtering by range and creation of hidden comment shapes. The full add and remove fire a
 * sheet event, while the partial add registers the comment's shape with the sheet's shape list
 * instead.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.NoteKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * cell comment manager
 */
public final class CommentManager implements CommentHost {

    /** comment holde list */
    public Map<NoteKey, CVCommentInfo> comments;

    /** key for search */
    private NoteKey lookupKey = new NoteKey(0);

    /** listeners  <Listener> */
    private List<Object> listeners = new ArrayList<Object>();

    /** manager */
    public ShapeList shapeManager;

    /** this sheet */
    public CVSheet sheet;

    /**
     * Map key built from the comment's row and column.
     */
    public static NoteKey keyOf(CVCommentInfo i) {
        // The key is the hash of the string row x column, so row 3, column 7 gives
        // "3x7".hashCode(); find rebuilds the same string, so the two must stay in step.
        return new NoteKey(((i.row+"x"+i.column).hashCode()));
    }

    /** return size */
    public final int size2() {
        return comments.values().size();
    }

    /** find by row and column */
    public final CVCommentInfo find(int row, int col) {
        CVCommentInfo i = null;
        // An empty map returns null without touching lookupKey.
        if (size2() > 0) {
            // Reuses the one lookupKey by overwriting its hash instead of creating a NoteKey per
            // lookup.
            lookupKey.hash = (row+"x"+col).hashCode();
            i = comments.get(lookupKey);

            return ((i == null) ? null : i); 
        }
        return null;
    }

    /** iterator */
    public final Iterator<CVCommentInfo> iterator2() {
        return comments.values().iterator();
    }

    @Override
    public final IShape createShape(Sheet sheet) {
        // The new shape takes its fill, outer shadow and connect type from a template
        // DefaultShape, uses the same colour for fore and back fill, and starts hidden.
        IShape shape = sheet.createShape(202, true, false);

        DefaultShape s = new DefaultShape();

        FillFormat fill = new FillFormat();
        fill.setColor(new MSOColor(134217808));
        fill.setBackColor(new MSOColor(134217808));

        OuterShadowFormat shadow = new OuterShadowFormat();

        shadow.setColor(MSOColor.WHITE);
        shadow.setKeepAspect(true);
        shadow.setRotateWithShape(true);

        s.setFillFormat(fill);
        s.setOuterShadowFormat(shadow);
        s.setConnectType(-1);
        
        shape.putAllFrom(s);
        shape.setHidden(true);

        return shape;
    }

    /** filter by range */
    public final Iterator<CVCommentInfo> filterVisible(CellRange range) {
        // Matching comments go into a new list, so later map changes don't alter the returned
        // iterator; the order follows the map.
        LinkedList<CVCommentInfo> result = new LinkedList<CVCommentInfo>();

        Iterator<CVCommentInfo> it = iterator2();
		while (it.hasNext()) {
			CVCommentInfo i = it.next();
            if (range.contains(i.row, i.column)) {
            	result.add(i);
            }
		}
        return result.iterator();
    }

    /** add */
    public final void add(CVCommentInfo i) {
        NoteKey key = CommentManager.keyOf(i);
        // A comment at the same cell replaces the earlier one.
        comments.put(key, i);

        notifyChanged(true, i);
    }

    @Override
    public final void add(CVCommentInfo i, boolean partial) {
        NoteKey key = CommentManager.keyOf(i);
        comments.put(key, i);

        // Unlike add(i), this fires no sheet event; the shape goes to the sheet's shape list
        // instead.
        shapeManager.addShape(i.shape);
    }

    private void notifyChanged(boolean added, Object o) {
        int n = listeners.size();

        for (int i = 0; i < n; i++) {
            listeners.get(i);
        }

        // notify sheet
        sheet.fireSheetEvent("commentAddRemove", null, null);
    }

    /** constructor */
    public CommentManager(CVSheet sheet) {
        comments = new HashMap<NoteKey, CVCommentInfo>();
        this.sheet = sheet;
        this.shapeManager = sheet.getEnvironment();
    }

    public final void remove(CVCommentInfo i) {
        NoteKey key = CommentManager.keyOf(i);
        // The key is rebuilt from the comment's current row and column, so these must still match
        // the values used when it was added.
        comments.remove(key);

        notifyChanged(false, i);
    }
} // end CommentManager
