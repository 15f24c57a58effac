// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

import java.util.Vector;

/** Collects edits while in progress; after end() they count as one edit. */
public class CompoundEdit extends AbstractUndoableEdit {
    public boolean inProgress = true;
    protected Vector<UndoableEdit> edits = new Vector<>();

    public CompoundEdit() {
    }

    /** Takes the edit while in progress, unless the last edit absorbs it. */
    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        if (!inProgress) {
            return false;
        }
        if (edits.isEmpty() || !edits.lastElement().addEdit(anEdit)) {
            edits.addElement(anEdit);
        }
        return true;
    }

    public void end() {
        inProgress = false;
    }

    /** Only a finished group can be undone. */
    @Override
    public boolean canUndo() {
        return !inProgress && super.canUndo();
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
    public void die() {
        for (int i = edits.size() - 1; i >= 0; i--) {
            edits.elementAt(i).die();
        }
        super.die();
    }

    @Override
    public String toString() {
        return super.toString() + " inProgress: " + inProgress + " edits: " + edits;
    }
}
