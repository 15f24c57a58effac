// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

/** The colours of the desktop's user interface elements (classic desktop defaults). */
public final class SystemColor extends Color {
    /**
     * These colours are fixed here, while AWT's SystemColor takes each from the toolkit, so on a
     * real desktop they follow the platform's settings.
     */
    public static final SystemColor desktop = new SystemColor(0xFF005C5C);
    public static final SystemColor activeCaption = new SystemColor(0xFF000080);
    public static final SystemColor activeCaptionText = new SystemColor(0xFFFFFFFF);
    public static final SystemColor activeCaptionBorder = new SystemColor(0xFFC0C0C0);
    public static final SystemColor inactiveCaption = new SystemColor(0xFF808080);
    public static final SystemColor inactiveCaptionText = new SystemColor(0xFFC0C0C0);
    public static final SystemColor inactiveCaptionBorder = new SystemColor(0xFFC0C0C0);
    public static final SystemColor window = new SystemColor(0xFFFFFFFF);
    public static final SystemColor windowBorder = new SystemColor(0xFF000000);
    public static final SystemColor windowText = new SystemColor(0xFF000000);
    public static final SystemColor menu = new SystemColor(0xFFC0C0C0);
    public static final SystemColor menuText = new SystemColor(0xFF000000);
    public static final SystemColor textHighlight = new SystemColor(0xFF000080);
    public static final SystemColor textHighlightText = new SystemColor(0xFFFFFFFF);
    public static final SystemColor textInactiveText = new SystemColor(0xFF808080);
    public static final SystemColor control = new SystemColor(0xFFC0C0C0);
    public static final SystemColor controlText = new SystemColor(0xFF000000);
    public static final SystemColor controlHighlight = new SystemColor(0xFFFFFFFF);
    public static final SystemColor controlLtHighlight = new SystemColor(0xFFE0E0E0);
    public static final SystemColor controlShadow = new SystemColor(0xFF808080);
    public static final SystemColor controlDkShadow = new SystemColor(0xFF000000);
    public static final SystemColor scrollbar = new SystemColor(0xFFE0E0E0);
    public static final SystemColor info = new SystemColor(0xFFE0E000);
    public static final SystemColor infoText = new SystemColor(0xFF000000);

    private SystemColor(int argb) {
        super(argb, true);
    }
}
