// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

import java.util.Vector;

/** Collects edits while in progress; after end() they undo and redo as one. */
public class CompoundEdit extends AbstractUndoableEdit {
    public boolean inProgress = true;
    protected Vector<UndoableEdit> edits = new Vector<>();

    public CompoundEdit() {
    }

    @Override
    public void undo() throws CannotUndoException {
        if (inProgress) {
            throw new CannotUndoException();
        }
        super.undo();
        for (int i = edits.size() - 1; i >= 0; i--) {
            edits.elementAt(i).undo();
        }
    }

    @Override
    public void redo() throws CannotRedoException {
        if (inProgress) {
            throw new CannotRedoException();
        }
        super.redo();
        for (UndoableEdit e : edits) {
            e.redo();
        }
    }

    @Override
    public void die() {
        for (int i = edits.size() - 1; i >= 0; i--) {
            edits.elementAt(i).die();
        }
        super.die();
    }

    /**
     * Takes the edit while in progress: the last edit may absorb it, or it may replace the last
     * edit; otherwise it is appended.
     */
    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        if (!inProgress) {
            return false;
        }
        UndoableEdit last = lastEdit();
        if (last == null) {
            edits.addElement(anEdit);
        } else if (!last.addEdit(anEdit)) {
            if (anEdit.replaceEdit(last)) {
                edits.removeElementAt(edits.size() - 1);
            }
            edits.addElement(anEdit);
        }
        return true;
    }

    public void end() {
        inProgress = false;
    }

    @Override
    public boolean canUndo() {
        return !inProgress && super.canUndo();
    }

    @Override
    public boolean canRedo() {
        return !inProgress && super.canRedo();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    protected UndoableEdit lastEdit() {
        return edits.isEmpty() ? null : edits.lastElement();
    }

    @Override
    public boolean isSignificant() {
        for (UndoableEdit e : edits) {
            if (e.isSignificant()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + " inProgress: " + inProgress + " edits: " + edits;
    }
}
