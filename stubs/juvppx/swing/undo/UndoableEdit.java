// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** One recorded change. */
public interface UndoableEdit {
    /** Lets this edit absorb the next one; true when it did. */
    boolean addEdit(UndoableEdit anEdit);

    boolean canUndo();

    boolean isSignificant();

    /** Marks the edit as no longer usable. */
    void die();
}
