// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** Receives the edits that an UndoableEditSupport posts. */
public interface UndoableEditListener {
    void undoableEditHappened(UndoableEdit edit);
}
