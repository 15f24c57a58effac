// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** The history of posted edits. */
public class UndoManager extends CompoundEdit implements UndoableEditListener {

    public UndoManager() {
    }

    @Override
    public void undoableEditHappened(UndoableEdit edit) {
        addEdit(edit);
    }

    /** Forgets every recorded edit. */
    public synchronized void discardAllEdits() {
        for (UndoableEdit e : edits) {
            e.die();
        }
        edits.clear();
    }
}
