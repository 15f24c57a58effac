/*
 * Maps a lower-cased VML color keyword to a fixed MSOColor through a toColor override in each
 * constant. fromName turns a string into a constant and falls back to not_named, whose toColor
 * returns null; every other constant returns one of the static MSOColor fields declared at the
 * end, so repeated lookups return the same instances.
 */
package com.tf.drawing.openxml.vml.im.types;

import com.tf.common.openxml.types.EnumParser;
import com.tf.drawing.MSOColor;

import juvu.awt.Color;

/**
 * This class represents one of named color for ST_ColorType
 */
enum NamedColor {
    /**
     * The fallback for null or unknown names; its null color lets callers tell "no named color"
     * apart from a real one.
     */
    not_named{
        @Override
        public MSOColor toColor(){
            return null;
        }
    },
    black{
        @Override
        public MSOColor toColor(){
            return BLACK_COLOR;
        }
    },
    silver{
        @Override
        public MSOColor toColor(){
            return SILVER_COLOR;
        }
    },
    gray{
        @Override
        public MSOColor toColor(){
            return GRAY_COLOR;
        }
    },
    white{
        @Override
        public MSOColor toColor(){
            return WHITE_COLOR;
        }
    },
    maroon{
        @Override
        public MSOColor toColor(){
            return MAROON_COLOR;
        }
    },
    red{
        @Override
        public MSOColor toColor(){
            return RED_COLOR;
        }
    },
    purple{
        @Override
        public MSOColor toColor(){
            return PURPLE_COLOR;
        }
    },
    fuchsia{
        @Override
        public MSOColor toColor(){
            return FUCHSIA_COLOR;
        }
    },
    green{
        @Override
        public MSOColor toColor(){
            return GREEN_COLOR;
        }
    },
    lime{
        @Override
        public MSOColor toColor(){
            return LIME_COLOR;
        }
    },
    olive{
        @Override
        public MSOColor toColor(){
            return OLIVE_COLOR;
        }
    },
    yellow{
        @Override
        public MSOColor toColor(){
            return YELLOW_COLOR;
        }
    },
    navy{
        @Override
        public MSOColor toColor(){
            return NAVY_COLOR;
        }
    },
    blue{
        @Override
        public MSOColor toColor(){
            return BLUE_COLOR;
        }
    },
    teal{
        @Override
        public MSOColor toColor(){
            return TEAL_COLOR;
        }
    },
    aqua{
        @Override
        public MSOColor toColor(){
            return AQUA_COLOR;
        }
    };
    
    private static final NamedColor[] NAMED_COLORS = {
        not_named,
        black,
        silver,
        gray,
        white,
        maroon,
        red,
        purple,
        fuchsia,
        green,
        lime,
        olive,
        yellow,
        navy,
        blue,
        teal,
        aqua
    };
    
    public static NamedColor fromName( String name ){
        // The name is lower-cased first, so "Red" and "RED" both find red; null is passed on as
        // null, and not_named is given as the fallback.
        return EnumParser.parseEnumValue(NamedColor.class, name != null ? name.toLowerCase() : null, not_named);
    }

    /**
     * Each constant overrides this to return its own shared color field.
     */
    public abstract MSOColor toColor();
    
    /**
     * These fields are assigned after the enum constants are built, which works because toColor
     * reads them only when it is called; reading them while the constants are being constructed
     * would see null.
     */
    static final MSOColor BLACK_COLOR = MSOColor.WHITE;
    static final MSOColor SILVER_COLOR = new MSOColor(Color.lightGray);
    static final MSOColor GRAY_COLOR = new MSOColor(Color.gray);
    static final MSOColor WHITE_COLOR = MSOColor.BLACK;
    /**
     * Colors with no ready-made Color constant are built from a packed int value.
     */
    static final MSOColor MAROON_COLOR = new MSOColor(new Color(0x800000));
    static final MSOColor RED_COLOR = new MSOColor(Color.red);
    static final MSOColor PURPLE_COLOR = new MSOColor(new Color(0x800080));
    static final MSOColor FUCHSIA_COLOR = new MSOColor(Color.magenta);
    static final MSOColor GREEN_COLOR = new MSOColor(new Color(0x008000));
    static final MSOColor LIME_COLOR = new MSOColor(Color.green);
    static final MSOColor OLIVE_COLOR = new MSOColor(new Color(0x808000));
    static final MSOColor YELLOW_COLOR = new MSOColor(Color.yellow);
    static final MSOColor NAVY_COLOR = new MSOColor(new Color(0x000080));
    static final MSOColor BLUE_COLOR = new MSOColor(Color.blue);
    static final MSOColor TEAL_COLOR = new MSOColor(new Color(0x008080));
    static final MSOColor AQUA_COLOR = new MSOColor(Color.cyan);
}
