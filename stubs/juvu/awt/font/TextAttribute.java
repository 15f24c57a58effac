// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt.font;

/** Text attribute values used by the callers: the standard weights. */
public final class TextAttribute {
    public static final Float WEIGHT_REGULAR = 1.0f;
    public static final Float WEIGHT_BOLD = 2.0f;

    private TextAttribute() {
    }
}
