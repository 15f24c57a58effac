// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** An edit that is done when made and can be undone until it dies; subclasses carry the change. */
public class AbstractUndoableEdit implements UndoableEdit {
    private boolean alive = true;

    public AbstractUndoableEdit() {
    }

    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        return false;
    }

    @Override
    public boolean canUndo() {
        return alive;
    }

    @Override
    public boolean isSignificant() {
        return true;
    }

    @Override
    public void die() {
        alive = false;
    }

    @Override
    public String toString() {
        return super.toString() + " alive: " + alive;
    }
}
