// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/**
 * A history of edits with a cursor: undo steps back over significant edits, redo steps forward;
 * a new edit drops everything after the cursor. Holds at most limit edits.
 */
public class UndoManager extends CompoundEdit implements UndoableEditListener {
    private int indexOfNextAdd;
    private int limit = 100;

    public UndoManager() {
    }

    public synchronized int getLimit() {
        return limit;
    }

    public synchronized void setLimit(int limit) {
        this.limit = limit;
        trim();
    }

    public synchronized void discardAllEdits() {
        for (UndoableEdit e : edits) {
            e.die();
        }
        edits.clear();
        indexOfNextAdd = 0;
    }

    @Override
    public synchronized boolean addEdit(UndoableEdit anEdit) {
        // Edits after the cursor can no longer be redone.
        while (edits.size() > indexOfNextAdd) {
            edits.remove(edits.size() - 1).die();
        }
        boolean added = super.addEdit(anEdit);
        if (inProgress) {
            added = true;
        }
        indexOfNextAdd = edits.size();
        trim();
        return added;
    }

    private void trim() {
        while (limit > 0 && edits.size() > limit) {
            edits.remove(0).die();
            indexOfNextAdd--;
        }
    }

    @Override
    public void undoableEditHappened(UndoableEdit edit) {
        addEdit(edit);
    }

    private UndoableEdit editToBeUndone() {
        for (int i = indexOfNextAdd - 1; i >= 0; i--) {
            if (edits.elementAt(i).isSignificant()) {
                return edits.elementAt(i);
            }
        }
        return null;
    }

    private UndoableEdit editToBeRedone() {
        for (int i = indexOfNextAdd; i < edits.size(); i++) {
            if (edits.elementAt(i).isSignificant()) {
                return edits.elementAt(i);
            }
        }
        return null;
    }

    @Override
    public synchronized boolean canUndo() {
        if (!inProgress) {
            return super.canUndo();
        }
        UndoableEdit e = editToBeUndone();
        return e != null && e.canUndo();
    }

    @Override
    public synchronized boolean canRedo() {
        if (!inProgress) {
            return super.canRedo();
        }
        UndoableEdit e = editToBeRedone();
        return e != null && e.canRedo();
    }

    /** Undoes back to and including the last significant edit. */
    @Override
    public synchronized void undo() throws CannotUndoException {
        if (!inProgress) {
            super.undo();
            return;
        }
        UndoableEdit target = editToBeUndone();
        if (target == null) {
            throw new CannotUndoException();
        }
        UndoableEdit e;
        do {
            e = edits.elementAt(--indexOfNextAdd);
            e.undo();
        } while (e != target);
    }

    /** Redoes up to and including the next significant edit. */
    @Override
    public synchronized void redo() throws CannotRedoException {
        if (!inProgress) {
            super.redo();
            return;
        }
        UndoableEdit target = editToBeRedone();
        if (target == null) {
            throw new CannotRedoException();
        }
        UndoableEdit e;
        do {
            e = edits.elementAt(indexOfNextAdd++);
            e.redo();
        } while (e != target);
    }
}
