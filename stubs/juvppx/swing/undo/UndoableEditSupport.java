// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts edits to its listeners; between beginUpdate and endUpdate they are gathered into one
 * compound edit that is posted when the outermost update ends.
 */
public class UndoableEditSupport {
    protected int updateLevel;
    protected CompoundEdit compoundEdit;
    private final List<UndoableEditListener> listeners = new ArrayList<>();

    public UndoableEditSupport() {
    }

    public synchronized void addUndoableEditListener(UndoableEditListener l) {
        listeners.add(l);
    }

    public synchronized void removeUndoableEditListener(UndoableEditListener l) {
        listeners.remove(l);
    }

    public synchronized void postEdit(UndoableEdit e) {
        if (updateLevel == 0) {
            for (UndoableEditListener l : new ArrayList<>(listeners)) {
                l.undoableEditHappened(e);
            }
        } else {
            compoundEdit.addEdit(e);
        }
    }

    public int getUpdateLevel() {
        return updateLevel;
    }

    public synchronized void beginUpdate() {
        if (updateLevel == 0) {
            compoundEdit = new CompoundEdit();
        }
        updateLevel++;
    }

    public synchronized void endUpdate() {
        updateLevel--;
        if (updateLevel == 0) {
            compoundEdit.end();
            CompoundEdit done = compoundEdit;
            compoundEdit = null;
            for (UndoableEditListener l : new ArrayList<>(listeners)) {
                l.undoableEditHappened(done);
            }
        }
    }
}
