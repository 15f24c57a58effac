// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvppx.print.attribute;

/** A two-dimensional size kept in micrometres (25400 per inch). */
public abstract class Size2DSyntax {
    public static final int INCH = 25400;
    public static final int MM = 1000;

    /** Width in micrometres. */
    public final int x;
    /** Height in micrometres. */
    public final int y;

    protected Size2DSyntax(float x, float y, int units) {
        if (x < 0 || y < 0 || units < 1) {
            throw new IllegalArgumentException("negative size or bad units");
        }
        this.x = Math.round(x * units);
        this.y = Math.round(y * units);
    }
}
