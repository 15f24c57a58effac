// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

/** A font; the callers only keep references to one, so it carries nothing yet. */
public class Font {
}
