// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

import java.util.ArrayList;
import java.util.List;

/** Hands posted edits to its listeners. */
public class UndoableEditSupport {
    /** Open compound updates; this support opens none, so every edit goes straight to the listeners. */
    protected int updateLevel;
    private final List<UndoableEditListener> listeners = new ArrayList<>();

    public UndoableEditSupport() {
    }

    public synchronized void addUndoableEditListener(UndoableEditListener l) {
        listeners.add(l);
    }

    public synchronized void postEdit(UndoableEdit e) {
        for (UndoableEditListener l : new ArrayList<>(listeners)) {
            l.undoableEditHappened(e);
        }
    }

    public int getUpdateLevel() {
        return updateLevel;
    }
}
