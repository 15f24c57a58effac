// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

/** Margins on the four sides of a box. */
public class Insets implements Cloneable {
    public int top;
    public int left;
    public int bottom;
    public int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public Object clone() {
        return new Insets(top, left, bottom, right);
    }
}
