/*
 * Converts length strings such as "2in" or "12.5pt" into a float in another unit. The unit comes
 * from a case-insensitive two-letter suffix, or from the caller's default unit when no suffix is
 * recognized. The number is converted into twips and then from twips into the target unit. The
 * four public methods differ only in that target. Pixel results depend on a screen resolution that
 * is read once when the class loads.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.awt.GraphicsToolkit;

public final class CSS2UnitValue {
	
    /**
     * convert switches on the codes from getUnitCode rather than on the constants, so each
     * constant's code has to match a case in both of its switches.
     */
    public enum Unit {
        mm {
        	public int getUnitCode() {
        		return Unit.TF_MM;
        	}
        },
        cm {

			@Override
			public int getUnitCode() {
				return Unit.TF_CM;
			}
        	
        },
        in {

			@Override
			public int getUnitCode() {
				return Unit.TF_IN;
			}
        	
        },
        pt {

			@Override
			public int getUnitCode() {
				return Unit.TF_PT;
			}

        },
        px {
        	
			@Override
			public int getUnitCode() {
				return Unit.TF_PX;
			}
        	
        },
        pc {
        	
			@Override
			public int getUnitCode() {
				return Unit.TF_PC;
			}
        	
        },
        emu {

			@Override
			public int getUnitCode() {
				return Unit.TF_EMU;
			}
        
        },
        twip {

			@Override
			public int getUnitCode() {
				return Unit.TF_TWIP;
			}
        };
        
        public static final int TF_TWIP = 0;
        
        public static final int TF_IN = 1;
        
        public static final int TF_PT = 2;
        
        public static final int TF_PX = 3;
        
        public static final int TF_PC = 4;
        
        public static final int TF_MM = 6;
        
        public static final int TF_CM = 7;
        
        public static final int TF_EMU = 9;
        
        public abstract int getUnitCode();
    }
    
    /**
     * Throws NumberFormatException for null, for a bare suffix such as "pt", and, through
     * Float.parseFloat, for any text that is not a number. Only mm, cm, in, pt, px and pc are
     * recognized as suffixes, so other values, including emu and twip amounts, are parsed whole in
     * p_default_unit. For example, "2in" converted to points is 2 * 1440 = 2880 twips, and 2880 /
     * 20 = 144.
     */
    private static float convert(String p_value, Unit p_default_unit, Unit p_unit) {
        
        Unit from_unit = p_default_unit;
        String value = p_value;
        if (p_value != null) {
            String d_value = p_value.toLowerCase();
            
            boolean hasSuffix = true;
            if (d_value.endsWith("mm")) {
                from_unit = Unit.mm;
            } else if (d_value.endsWith("cm")) {
                from_unit = Unit.cm;
            } else if (d_value.endsWith("in")) {
                from_unit = Unit.in;
            } else if (d_value.endsWith("pt")) {
                from_unit = Unit.pt;
            } else if (d_value.endsWith("px")) {
                from_unit = Unit.px;
            } else if (d_value.endsWith("pc")) {
                from_unit = Unit.pc;
            } else {
                hasSuffix = false;
            }
            
            // strip the two-letter unit suffix; a bare suffix is not a number
            if (hasSuffix) {
                if (d_value.length() < 3) {
                    throw new NumberFormatException();
                }
                // The lowercased text without its suffix is what gets parsed, and the trim below
                // also drops a space before the unit, as in "12 pt".
                value = d_value.substring(0, d_value.length() - 2);
            }
        } else {
            throw new NumberFormatException();
        }
        
        float val = Float.parseFloat(value.trim());
        
        int orgUnit = from_unit.getUnitCode();
        int dstUnit = p_unit.getUnitCode();
        // When both units match, the parsed number is returned directly, with no round trip
        // through twips.
        if (orgUnit == dstUnit) {
            return val;
        }
        
        // convert to twips first
        switch(orgUnit) {
            case Unit.TF_TWIP:
                break;
            case Unit.TF_IN:
                val = val * 1440;
                break;
            case Unit.TF_CM:
                val = val * 567f;
                break;
            case Unit.TF_PT:
                val = val * 20f;
                break;
            case Unit.TF_EMU:
                // An EMU is 1/635 of a twip, so 1270 EMU is 2 twips.
                val = val / 635f;
                break;
            case Unit.TF_MM:
            	val = val * 56.7f;
            	break;
            case Unit.TF_PX:
                // 1440 twips per inch, divided by pixels per inch: with screenDpi at 96, 10px
                // becomes 150 twips.
                val = val * 1440f / screenDpi;
                break;
            case Unit.TF_PC:
                val = val * 240f;
                break;
            case 5:
                val = 2400f / val;
                break;
            case 8:
                val = val * 0.0451074f;
                break;
            default:
                val = 0f;
        }
        
        float res_val = 0f;
        // Applies the target unit's factor to the twip value: 2880 twips gives 144 pt, 2 in, or
        // 1828800 EMU.
        switch(dstUnit) {
            case Unit.TF_TWIP:
                res_val = val;
                break;
                
            case Unit.TF_EMU:
                res_val = val * 635f;
                break;
                
            case Unit.TF_IN:
                res_val = val / 1440f;
                break;
            
            case Unit.TF_CM:
                res_val = val / 567f;
                break;
                
            case Unit.TF_PX:
                res_val = val / 1440f;
                res_val *= screenDpi;
                break;
            
            case Unit.TF_PT:
                res_val = val / 20f;
                break;
            
            case Unit.TF_MM:
            	res_val = val / 56.7f;
            	break;
                
            case Unit.TF_PC:
                res_val = val / 240f;
                break;
                
            case 5:
                res_val = 2400f / val;
                break;
                
            case 8:
                res_val = val * 22.169312f;
                break;
        }
        return res_val;
    }
    
    /**
     * For example, "1cm" yields 567, and "100" with a default of pt yields 2000.
     */
    public static float toTwips(String p_value, Unit p_default_unit) {
        return convert(p_value, p_default_unit, Unit.twip);
    }
    
    public static float toPoints(String p_value, Unit p_default_unit) {
        return convert(p_value, p_default_unit, Unit.pt);
    }
    
    /**
     * Scales with screenDpi: the same string gives a larger result at a higher resolution.
     */
    public static float toPixels(String p_value, Unit p_default_unit) {
        return convert(p_value, p_default_unit, Unit.px);
    }
    
    /**
     * At 635 EMU per twip, "1pt" gives 20 * 635 = 12700.
     */
    public static float toEmu(String p_value, Unit p_default_unit) {
        return convert(p_value, p_default_unit, Unit.emu);
    }
    
    /**
     * Pixels per inch for px conversions. It is read once at class initialization, and no code
     * here assigns it again.
     */
    private static float screenDpi = GraphicsToolkit.getValue();
}
