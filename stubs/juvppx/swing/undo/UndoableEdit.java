// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** One step that can be undone and redone. */
public interface UndoableEdit {
    void undo() throws CannotUndoException;

    boolean canUndo();

    void redo() throws CannotRedoException;

    boolean canRedo();

    void die();

    boolean addEdit(UndoableEdit anEdit);

    boolean replaceEdit(UndoableEdit anEdit);

    boolean isSignificant();

    String getPresentationName();
}
