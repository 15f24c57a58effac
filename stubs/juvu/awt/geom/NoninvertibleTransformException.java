// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.geom;

/** Thrown when a transform with a zero determinant has to be inverted. */
public class NoninvertibleTransformException extends Exception {
    public NoninvertibleTransformException(String message) {
        super(message);
    }
}
