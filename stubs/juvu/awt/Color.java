// Stand-in for the renamed AWT port (juvu.awt / juvppx.swing, no registry serves it): written from its callers in this app.
package juvu.awt;

/** An sRGB colour with alpha, packed as 0xAARRGGBB. */
public class Color {
    public static final Color white = new Color(255, 255, 255);
    public static final Color WHITE = white;
    public static final Color lightGray = new Color(192, 192, 192);
    public static final Color gray = new Color(128, 128, 128);
    public static final Color black = new Color(0, 0, 0);
    public static final Color BLACK = black;
    public static final Color red = new Color(255, 0, 0);
    public static final Color yellow = new Color(255, 255, 0);
    public static final Color green = new Color(0, 255, 0);
    public static final Color magenta = new Color(255, 0, 255);
    public static final Color cyan = new Color(0, 255, 255);
    public static final Color CYAN = cyan;
    public static final Color blue = new Color(0, 0, 255);

    int value;
    /** The float components the colour was made from (red, green, blue), or null. */
    public float[] frgbvalue;
    /** The float alpha the colour was made from; meaningful when frgbvalue is set. */
    public float falpha;

    /** Opaque colour from 0xRRGGBB. */
    public Color(int rgb) {
        value = 0xFF000000 | rgb;
    }

    public Color(int rgba, boolean hasAlpha) {
        value = hasAlpha ? rgba : 0xFF000000 | rgba;
    }

    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public Color(int r, int g, int b, int a) {
        check(r, "Red");
        check(g, "Green");
        check(b, "Blue");
        check(a, "Alpha");
        value = (a << 24) | (r << 16) | (g << 8) | b;
    }

    public Color(float r, float g, float b) {
        this(r, g, b, 1.0f);
    }

    public Color(float r, float g, float b, float a) {
        this((int) (r * 255 + 0.5f), (int) (g * 255 + 0.5f), (int) (b * 255 + 0.5f), (int) (a * 255 + 0.5f));
        frgbvalue = new float[] {r, g, b};
        falpha = a;
    }

    private static void check(int component, String name) {
        if (component < 0 || component > 255) {
            throw new IllegalArgumentException("Color parameter outside of expected range: " + name);
        }
    }

    public int getRed() {
        return (value >> 16) & 0xFF;
    }

    public int getGreen() {
        return (value >> 8) & 0xFF;
    }

    public int getBlue() {
        return value & 0xFF;
    }

    public int getAlpha() {
        return (value >>> 24) & 0xFF;
    }

    /** The colour as 0xAARRGGBB. */
    public int getRGB() {
        return value;
    }

    /** Hue, saturation and brightness (each 0..1) of an RGB colour; fills and returns hsb (a new array when null). */
    public static float[] RGBtoHSB(int r, int g, int b, float[] hsb) {
        if (hsb == null) {
            hsb = new float[3];
        }
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float brightness = max / 255.0f;
        float saturation = max == 0 ? 0 : (max - min) / (float) max;
        float hue = 0;
        if (saturation != 0) {
            float range = max - min;
            float rc = (max - r) / range;
            float gc = (max - g) / range;
            float bc = (max - b) / range;
            if (r == max) {
                hue = bc - gc;
            } else if (g == max) {
                hue = 2.0f + rc - bc;
            } else {
                hue = 4.0f + gc - rc;
            }
            hue /= 6.0f;
            if (hue < 0) {
                hue += 1.0f;
            }
        }
        hsb[0] = hue;
        hsb[1] = saturation;
        hsb[2] = brightness;
        return hsb;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Color && ((Color) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[r=" + getRed() + ",g=" + getGreen() + ",b=" + getBlue() + "]";
    }
}
