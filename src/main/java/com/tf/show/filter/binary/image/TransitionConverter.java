package com.tf.show.filter.binary.image;

/**
 * Names the slide transition of a PPT SlideShowSlideInfoAtom ([MS-PPT] effect type and direction)
 * by its PresentationML element name.
 */
final class TransitionConverter {

    private TransitionConverter() {
    }

    /** The element name of the effect type, or null for a type that has none. */
    static String getTransitionName(int effectType, int direction) {
        switch (effectType) {
            case 0: return "cut";
            case 1: return "random";
            case 2: return "blinds";
            case 3: return "checker";
            case 4: return "cover";
            case 5: return "dissolve";
            case 6: return "fade";
            case 7: return "pull";
            case 8: return "randomBar";
            case 9: return "strips";
            case 10: return "wipe";
            case 11: return "zoom";
            case 13: return "split";
            case 17: return "diamond";
            case 18: return "plus";
            case 19: return "wedge";
            case 20: return "push";
            case 21: return "comb";
            case 22: return "newsflash";
            case 23: return "fade";
            case 26: return "wheel";
            case 27: return "circle";
            default: return null;
        }
    }
}
