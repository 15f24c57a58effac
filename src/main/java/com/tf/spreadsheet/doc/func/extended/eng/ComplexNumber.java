/*
 * Holds a complex number as real and imaginary doubles plus the unit letter, i or j. It converts
 * between that form and text such as "3+4i", "-2.5j" or "7". parse scans the leading number with
 * scanNumber, then uses the next character to decide whether the text is real only, imaginary
 * only, or a real part followed by a signed imaginary part. format builds the reverse string
 * through DecimalFormatter. Failures surface as FunctionException code 5, rethrown unchecked
 * through sneakyThrow, so callers need no throws clause.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.func.FunctionException;

public final class ComplexNumber {
    public double real;
    public double imaginary;
    /**
     * true writes the imaginary unit as i, false as j.
     */
    public boolean usesIUnit;
    static final double LN10 = Math.log(10.0D);
    static final double LN2 = Math.log(2.0D);

    /**
     * Returns the index just past a run of digits, dots and exponent markers, taking a sign only
     * right after e or E; in "1.5e-3+2i" it returns 6, stopping at the '+'.
     */
    private static final int scanNumber(char[] ca, int p) {
        while(p < ca.length) {
            char c;
            if((c = ca[p]) >= 48 && c <= 57 || c == '.') {
                ++p;
                continue;
            }

            if(c == 69 || c == 101) {
                // An e as the last character makes this read go past the array, which parse
                // reports as code 5.
                if((c = ca[p + 1]) != 43 && c != 45) {
                    p += 1;
                    continue;
                }

                p += 2;
                continue;
            }

            return p;
        }

        return p;
    }

    public static final ComplexNumber parse(String s) {
        try {
            char[] ca = s.toCharArray();
            char c = ca[0];
            boolean suffixed = false;

            int p;
            double re = 0.0D;
            double im;
            // A leading '-' is stepped over so scanning does not stop on it, while the sign stays
            // in the text given to Double.valueOf.
            if(c == 45) {
                p = scanNumber(ca, 1);
            } else {
                p = scanNumber(ca, 0);
            }

            if(p == ca.length) {
                // real number only
                re = Double.valueOf(new String(ca, 0, p)).doubleValue();
                im = 0.0D;
                // Plain real numbers are marked with the unit i.
                suffixed = true;
                return new ComplexNumber(re, im, suffixed);
            } else {
                im = 1.0D;
                if(ca[p] != 105 && ca[p] != 106) {
                    // real part followed by a signed imaginary part
                    re = Double.valueOf(new String(ca, 0, p)).doubleValue();
                    int sign = 1;
                    // The separator must be + or -, so "3*4i" is rejected.
                    if(ca[p] == 43) {
                        sign = 1;
                    } else {
                        if(ca[p] != 45) {
                            throw new FunctionException((byte)5);
                        }

                        sign = -1;
                    }

                    int i = p + 1;
                    p = ca.length - 1;
                    // The text must end in i or j, and the imaginary digits lie between the sign
                    // and that letter.
                    if(ca[p] != 105 && ca[p] != 106) {
                        throw new FunctionException((byte)5);
                    } else {
                        // A bare unit after the sign means a coefficient of 1, so "3-i" gives im
                        // -1.
                        if(i == p) {
                            if(sign == 1) {
                                im = 1.0D;
                            } else {
                                im = -1.0D;
                            }
                        } else {
                            im = Double.valueOf(new String(ca, i, p - i)).doubleValue();
                            if(sign == -1) {
                                im = -im;
                            }
                        }

                        // The closing letter sets the unit: 105 is i, 106 is j.
                        if(ca[p] == 105) {
                            suffixed = true;
                        }

                        if(ca[p] == 106) {
                            suffixed = false;
                        }

                        return new ComplexNumber(re, im, suffixed);
                    }
                } else {
                    // imaginary number only
                    if(p == 1 && ca[0] == 45) {
                        // "-i" gives -1; a bare "i" has p 0 and keeps the im of 1 set above; "4i"
                        // parses its digits.
                        im = -1.0D;
                    } else if(p != 0) {
                        im = Double.valueOf(new String(ca, 0, p)).doubleValue();
                    }

                    if(ca[p] == 105) {
                        suffixed = true;
                    }

                    if(ca[p] == 106) {
                        suffixed = false;
                    }

                    return new ComplexNumber(re, im, suffixed);
                }
            }
        } catch (FunctionException e) {
            throw sneakyThrow(e);
        } catch (Exception e) {
            // Any other exception, such as indexing an empty string or a NumberFormatException,
            // becomes code 5.
            throw sneakyThrow(new FunctionException((byte)5));
        }
    }

    public final String format() {
        return format(this.real, this.imaginary, this.usesIUnit);
    }

    /**
     * Writes "a+bi", "a-bi", "a", "bi" or "0", showing a coefficient of ±1 as just the letter; (0,
     * -1, false) gives "-j" and (0, 0, true) gives "0".
     */
    public static String format(double re, double im, boolean suffixed) {
        try {
            String isuffix = null;
            if(suffixed) {
                isuffix = "i";
            } else {
                isuffix = "j";
            }

            // Infinite or NaN parts are rejected with code 5.
            if(!Double.isInfinite(re) && !Double.isNaN(re) && !Double.isInfinite(im) && !Double.isNaN(im)) {
                String substr;
                if(re == 0.0D) {
                    if(im != 0.0D) {
                        substr = null;
                    } else {
                        substr = "0";
                    }
                } else {
                    DecimalFormatter df = new DecimalFormatter(re, 16);
                    substr = df.format();
                }

                String isubstr;
                if(im == 0.0D) {
                    isubstr = null;
                } else if(im == 1.0D) {
                    isubstr = isuffix;
                } else if(im == -1.0D) {
                    isubstr = "-" + isuffix;
                } else {
                    DecimalFormatter df = new DecimalFormatter(im, 16);
                    String value = df.format();
                    isubstr = value + isuffix;
                }

                // A '+' joins the parts only when im is positive; for negative im the imaginary
                // text is appended as it stands, which for -1 starts with the '-' added above.
                return substr == null?isubstr:(isubstr == null?substr:(im > 0.0D?substr + "+" + isubstr:substr + isubstr));
            } else {
                throw new FunctionException((byte)5);
            }
        } catch (Throwable t) {
            // Every throwable, the FunctionException above included, leaves unchecked.
            throw sneakyThrow(t);
        }
    }

    private ComplexNumber(double re, double im, boolean suffixed) {
        this.real = re;
        this.imaginary = im;
        this.usesIUnit = suffixed;
    }

    public final double magnitude() {
        return Math.sqrt(this.real * this.real + this.imaginary * this.imaginary);
    }

    /**
     * Returns radians in (-pi, pi] as atan(im/re) moved by ±pi when re is negative, so (-1, 1)
     * gives -pi/4 + pi = 3pi/4; with re 0 it is pi/2 for positive im and -pi/2 otherwise, 0+0i
     * included.
     */
    public final double argument() {
        double p;
        if(this.real == 0.0D) {
            if(this.imaginary > 0.0D) {
                p = 1.5707963267948966D;
            } else {
                p = -1.5707963267948966D;
            }
        } else {
            p = Math.atan(this.imaginary / this.real);
            if(this.real < 0.0D) {
                if(this.imaginary >= 0.0D) {
                    p += 3.141592653589793D;
                } else {
                    p -= 3.141592653589793D;
                }
            }
        }

        return p;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception passes out unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) to end a branch.
        throw (T) thrown;
    }
}
