// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.swing.undo;

/** Thrown when an edit cannot be redone in its present state. */
public class CannotRedoException extends RuntimeException {
}
