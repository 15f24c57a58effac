/*
 * Represents colors given as N named colorants. Components are scaled to 0..1, run through the
 * tint transform function, and its outputs, rescaled to 16.16, are fed into the alternate color
 * space, which produces the RGB value. parseDeviceN builds an instance from a [/DeviceN names
 * alternate tintTransform] array, optionally with a fifth entry. It caps the colorant count at 32
 * to match the fixed buffers in toRgb. When every colorant is named None, isNoneColorant reports
 * true.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * This class represents a DeviceN color space.
 * <p>
 * All color values are represented internally using 16.16 fixed point
 * numbers.
 */
public final class DeviceNColorSpace extends ColorSpace {
    /**
     * Equals componentNames.length and is never above 32.
     */
    int componentCount;
    String componentNames[];
    ColorSpace alternateSpace;
    private PdfFunction tintTransform;
    private boolean allNone;

    @Override
    public int getNumComponents() {
        return componentCount;
    }

    /**
     * Leaves every field unset; clone fills them in afterwards.
     */
    public DeviceNColorSpace() {
    }

    private DeviceNColorSpace(int componentCount, String componentNames[],
                              ColorSpace alternateSpace,
                              PdfFunction tintTransform,
                              boolean allNone) {
        this.componentCount = componentCount;
        this.componentNames = componentNames;
        this.alternateSpace = alternateSpace;
        this.tintTransform = tintTransform;
        this.allNone = allNone;
    }


    public static ColorSpace parseDeviceN(PdfArray csArray) {
        // The optional fifth entry is accepted but not read here.
        if (csArray.items.size() != 4 && csArray.items.size() != 5) {
            PdfLog.logError(-1, "Bad DeviceN color space");
            return null;
        }
        Object namesObj = csArray.getResolved(1);
        String err = "Bad DeviceN color space (names)";
        if (namesObj instanceof PdfArray) {
            PdfArray names = (PdfArray) namesObj;
            int nComps = names.items.size();
            // E.g. 40 names logs an error and keeps only the first 32, which keeps toRgb within
            // its 32-slot arrays.
            if (nComps > 32) {
                PdfLog.logError(-1, "DeviceN color space with too many (" + nComps + " > 32) components");
                nComps = 32;
            }
            String componentNames[] = new String[nComps];
            // Starts true and is cleared by the first name other than None, so an empty names
            // array also yields true.
            boolean allNone = true;
            for (int i = 0; i < nComps; ++i) {
                Object obj = names.getResolved(i);
                if (obj instanceof String) {
                    String name = (String) obj;
                    // Each entry must be a name; its leading slash is dropped, e.g. /Cyan is
                    // stored as Cyan, and any other entry fails the whole space.
                    if (name.startsWith("/")) {
                        componentNames[i] = name.substring(1);
                        if (!componentNames[i].equals("None")) {
                            allNone = false;
                        }
                    } else {
                        PdfLog.logError(-1, err);
                        return null;
                    }
                } else {
                    PdfLog.logError(-1, err);
                    return null;
                }
            }
            {
                Object baseObj = csArray.getResolved(2);
                // The alternate space goes through the general parser, so it can be any family
                // that parse accepts, including another DeviceN.
                ColorSpace baseCS = parse(baseObj);

                if (baseCS == null) {
                    err = "Bad DeviceN color space (alternate color space)";
                } else {
                    Object funcObj = csArray.getResolved(3);
                    PdfFunction tintTransform = PdfFunction.parse(funcObj);
                    // A tint transform that fails to parse returns null without logging here.
                    if (tintTransform == null) {
                        return null;
                    }
                    return new DeviceNColorSpace(nComps,
                            componentNames,
                            baseCS, tintTransform, allNone);
                }
            }
        }
        PdfLog.logError(-1, err);
        return null;
    }

    @Override
    public RgbColor toRgb(ColorConverter ccc) {
        // Both buffers hold 32 values, the colorant cap; the tint transform reads x and writes y.
        double x[] = new double[32];
        double y[] = new double[32];
        int i;

        for (i = 0; i < componentCount; ++i) {
            // E.g. a component of 32768 becomes 0.5 before the tint transform sees it.
            x[i] = ccc.components[i] / 65536.0;
        }
        tintTransform.evaluate(x, y);
        ColorConverter y2 = new ColorConverter();
        for (i = 0; i < alternateSpace.getNumComponents(); ++i) {
            // Outputs are truncated to 16.16, e.g. 0.25 becomes 16384; clamping is left to the
            // alternate space's toRgb.
            y2.components[i] = (int) (y[i] * 65536);
        }
        return alternateSpace.toRgb(y2);
    }

    @Override
    public ColorConverter getDefaultColor() {
        ColorConverter ccc = new ColorConverter();
        // The default is full tint (1.0) in every colorant.
        for (int i = 0; i < componentCount; ++i) {
            ccc.components[i] = 65536;
        }
        return ccc;
    }

    @Override
    public int getColorSpaceType() {
        return 9;
    }

    @Override
    public Object clone() {
        // Copies the names array and takes clones of the alternate space and tint transform rather
        // than the same references.
        DeviceNColorSpace ncs = new DeviceNColorSpace();

        ncs.componentCount = componentCount;
        ncs.componentNames = (String[]) componentNames.clone();
        ncs.alternateSpace = (ColorSpace) alternateSpace.clone();
        ncs.tintTransform = (PdfFunction) tintTransform.clone();
        ncs.allNone = allNone;

        return ncs;
    }

    @Override
    public boolean isNoneColorant() {
        return allNone;
    }
}
