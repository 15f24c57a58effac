/*
 * Maps PDF color-space descriptions to concrete ColorSpace subclasses. It also defines what each
 * subclass supplies: a component count, a numeric type code, a default color and a conversion from
 * ColorConverter components to RgbColor. parse is the entry point. A name selects one of the
 * device spaces or a plain Pattern space. For an array, the first element selects the family and
 * the rest configures it, either inline for CalGray or through a subclass factory. Failures are
 * logged through PdfLog and yield null, so callers must check the result.
 */
package com.fenvidor.android.pdf.pdf;

/**
 * This class represents a color space.  It provides conversion methods to
 * map colors into the DeviceRGB color space.
 *
 * All color values are represented internally using 16.16 fixed point
 * numbers.
 */

public abstract class ColorSpace implements Cloneable {
    /**
     * Family names are ordered so that each type code returned by the getColorSpaceType overrides
     * shown indexes its own name: DeviceGray 0, DeviceRGB 2, DeviceCMYK 4, DeviceN 9.
     */
    private static final String colorSpaceNames[] = {
      "DeviceGray", "CalGray",
      "DeviceRGB", "CalRGB",
      "DeviceCMYK", "Lab",
      "ICCBased" , "Indexed",
      "Separation", "DeviceN",
      "Pattern"
    };

    public abstract int getNumComponents();

    public abstract RgbColor toRgb(ColorConverter ccc);

    /**
     * Clamps to the closed range 0 to 1, e.g. -0.2 gives 0.0 and 1.5 gives 1.0.
     */
    public static double clampUnit(double x) {
        if (x < 0.0) {
            return 0.0;
        }
        return x > 1.0 ? 1 : x;
    }

    /**
     * Fixed-point counterpart of clampUnit, where 1 << 16 (65536) stands for 1.0; e.g. 70000 gives
     * 65536 and -5 gives 0.
     */
    public static int clampFixed(int x) {
        if (x < 0) return 0;
        return x > 1 << 16 ? 1 << 16 : x;
    }

    /**
     * Returns a fresh array with a lower bound of 0.0 for each of getNumComponents() components;
     * defaultMaxComponents does the same with 1.0.
     */
    public double[] defaultMinComponents(int bits) {
        double[] ret = new double[getNumComponents()];
        for (int i = 0; i < getNumComponents(); i++) {
            ret[i] = 0;
        }
        return ret;
    }

    public double[] defaultMaxComponents(int bits) {
        double[] ret = new double[getNumComponents()];
        for (int i = 0; i < getNumComponents(); i++) ret[i] = 1;
        return ret;
    }

    public abstract ColorConverter getDefaultColor();

    public abstract int getColorSpaceType();

    @Override
    public Object clone() {
        return null;
    }

    /**
     * The base answer is false; DeviceNColorSpace overrides it to report a space whose colorants
     * are all named None.
     */
    public boolean isNoneColorant() {
        return false;
    }


    public static ColorSpace parse(Object csObj) {
        ColorSpace ret = null;
        String err;

        // Name form: the short names /G, /RGB and /CMYK are accepted alongside the full device
        // names. A bare /Pattern gets a PassthroughColorSpace with no underlying space.
        if (csObj instanceof String && ((String) csObj).startsWith("/")) {
            if (csObj == "/DeviceGray" || csObj == "/G") {
                return new DeviceGrayColorSpace();
            } else if (csObj == "/DeviceRGB" || csObj == "/RGB") {
                return new DeviceRgbColorSpace();
            } else if (csObj == "/DeviceCMYK" || csObj == "/CMYK") {
                return new DeviceCmykColorSpace();
            } else if (csObj == "/Pattern") {
                return new PassthroughColorSpace(null);
            } else {
                // Any other name falls through to the shared log-and-return at the end with this
                // message.
                err="Bad color space '" + csObj + "'";
            }
        } else if (csObj instanceof PdfArray) {
            PdfArray csArray = (PdfArray)csObj;
            // The first array element chooses the family; for the device families the remaining
            // elements are not read.
            Object typeObj = csArray.getResolved(0);

            if (typeObj == "/DeviceGray" || typeObj == "/G") {
                return new DeviceGrayColorSpace();
            } else if (typeObj == "/DeviceRGB" || typeObj == "/RGB") {
                return new DeviceRgbColorSpace();
            } else if (typeObj == "/DeviceCMYK" || typeObj == "/CMYK") {
                return new DeviceCmykColorSpace();
            } else if (typeObj == "/CalGray") {
                // CalGray needs a dictionary in the second slot. WhitePoint and BlackPoint are
                // applied only when they hold exactly three entries, and any entry that is not a
                // Number leaves that field's prior value in place.
                Object o2 = csArray.getResolved(1);
                if (o2 instanceof PDFDict) {
                    CalGrayColorSpace castret = new CalGrayColorSpace();
                    ret=castret;
                    PDFDict calDict = (PDFDict)o2;

                    o2 = calDict.lookup("/WhitePoint");
                    if (o2 instanceof PdfArray) {
                        PdfArray wpArray = (PdfArray)o2;
                        if (wpArray.items.size()==3) {
                            Object o3 = wpArray.getResolved(0);
                            if (o3 instanceof Number) {
                                castret.whitePointX = ((Number)o3).doubleValue();
                            }
                            o3 = wpArray.getResolved(1);
                            if (o3 instanceof Number) {
                                castret.whitePointY = ((Number)o3).doubleValue();
                            }
                            o3 = wpArray.getResolved(2);
                            if (o3 instanceof Number) {
                                castret.whitePointZ = ((Number)o3).doubleValue();
                            }
                        }
                    }
                    o2 = calDict.lookup("/BlackPoint");
                    if (o2 instanceof PdfArray) {
                        PdfArray bpArray = (PdfArray)o2;
                        if (bpArray.items.size()==3) {
                            Object o3 = bpArray.getResolved(0);
                            if (o3 instanceof Number) {
                                castret.blackPointX = ((Number)o3).doubleValue();
                            }
                            o3 = bpArray.getResolved(1);
                            if (o3 instanceof Number) {
                                castret.blackPointY = ((Number)o3).doubleValue();
                            }
                            o3 = bpArray.getResolved(2);
                            if (o3 instanceof Number) {
                                castret.blackPointZ = ((Number)o3).doubleValue();
                            }
                        }
                    }
                    o2 = calDict.lookup("/Gamma");
                    if (o2 instanceof Number) {
                        castret.gamma = ((Number)o2).doubleValue();
                    }
                    return ret;
                } else {
                    err = "Bad CalGray color space";
                }
            } else if (typeObj == "/CalRGB") {
                // These families are built by their own factories, whose results, null included,
                // are returned as is without logging here.
                return CalRgbColorSpace.parse(csArray);
            } else if (typeObj == "/Lab") {
                return LabColorSpace.parse(csArray);
            } else if (typeObj == "/ICCBased") {
                return IccBasedColorSpace.parse(csArray);
            } else if (typeObj == "/Indexed" || typeObj == "/I") {
                return IndexedColorSpace.parse(csArray);
            } else if (typeObj == "/Separation") {
                return SeparationColorSpace.create(csArray);
            } else if (typeObj == "/DeviceN") {
                return DeviceNColorSpace.parseDeviceN(csArray);
            } else if (typeObj == "/Pattern") {
                // A Pattern array has one or two entries. [/Pattern] has no underlying space,
                // while e.g. [/Pattern /DeviceRGB] parses the second entry recursively and wraps
                // the resulting DeviceRgbColorSpace.
                if (csArray.items.size() != 1 && csArray.items.size() != 2) {
                    err = "Bad Pattern color space";
                } else {
                    if (csArray.items.size() == 2) {
                        ColorSpace baseCS = parse(csArray.getResolved(1));

                        // Logs and returns null directly, so the message is not logged a second
                        // time by the common exit below.
                        if (baseCS == null) {
                            err = "Bad Pattern color space (underlying color space)";
                            PdfLog.logError(-1, err);
                            return ret;
                        } else {
                            return new PassthroughColorSpace(baseCS);
                        }
                    }
                    return new PassthroughColorSpace(null);
                }
            } else {
                err = "Bad color space";
            }
        } else {
            err = "Bad color space - expected name or array";
        }
        // Failure branches other than the Pattern base one reach this point with their own
        // message. ret is still null here because the only branch that assigns it returns.
        PdfLog.logError(-1, err);
        return ret;
    }
}
