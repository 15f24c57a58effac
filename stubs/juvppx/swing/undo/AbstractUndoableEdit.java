// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** An edit that tracks whether it is live and has been done; subclasses add the actual change. */
public class AbstractUndoableEdit implements UndoableEdit {
    private boolean hasBeenDone = true;
    private boolean alive = true;

    public AbstractUndoableEdit() {
    }

    @Override
    public void undo() throws CannotUndoException {
        if (!canUndo()) {
            throw new CannotUndoException();
        }
        hasBeenDone = false;
    }

    @Override
    public boolean canUndo() {
        return alive && hasBeenDone;
    }

    @Override
    public void redo() throws CannotRedoException {
        if (!canRedo()) {
            throw new CannotRedoException();
        }
        hasBeenDone = true;
    }

    @Override
    public boolean canRedo() {
        return alive && !hasBeenDone;
    }

    @Override
    public void die() {
        alive = false;
    }

    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    @Override
    public boolean replaceEdit(UndoableEdit anEdit) {
        return false;
    }

    @Override
    public boolean isSignificant() {
        return true;
    }

    @Override
    public String getPresentationName() {
        return "";
    }

    @Override
    public String toString() {
        return super.toString() + " hasBeenDone: " + hasBeenDone + " alive: " + alive;
    }
}
