// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

/** Turns an outline into the shape that drawing it with a pen covers. */
public interface Stroke {
    Shape createStrokedShape(Shape s);
}
