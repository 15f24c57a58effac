/*
 * Fixed table of slide transitions, each constant carrying an integer id, a float speed value and
 * an integer flag, all given at declaration and never computed. The values are read through
 * package-private fields, and ALL_SETS repeats every constant in declaration order.
 */
package com.fenvidor.android.show.animation;

public enum TransitionPropertyDefaultSet
{
    /**
     * Ids are passed explicitly rather than taken from ordinal(), so reordering constants does not
     * change them.
     */
    NONE(                   0, 1.0f,      0),

    WIPEOUT(                1, 1.0f,      1),

    /**
     * 0.7 is the lowest speed in the table. Flag 4096 is 2^12, a single bit like FLADINFROMBLACK's
     * 8192 (2^13), unlike small flags such as 5 or 12.
     */
    FADEINOUT(              2, 0.7f,   4096),

    FLADINFROMBLACK(        3, 1.0f,   8192),

    CASCADESHOW(            4, 1.35f,     5),

    MOSAIC(                 5, 1.5f,      1),

    PUSHING(                6, 1.0f,      1),

    REFLECT(                7, 1.6f,      1),

    TWIST(                  8, 1.2f,      2),

    /**
     * Flag 131072 (2^17) is the same bit that COUNTERCLOCKWISE uses.
     */
    ROTATINGZOOM(           9, 1.0f, 131072),

    DIVIDEZOOM(            10, 1.4f,     12),

    BOXZOOM(               11, 1.2f,      1),

    PIVOTROTATION(         12, 1.2f,      7),

    REVOLVINGDOOR(         13, 1.6f,      2),

    /**
     * 2.5 is the highest speed in the table.
     */
    TILEDBOXROTATION(      14, 2.5f,      1),

    CHANGEORDER(           15, 1.4f,      1),

    SINGLETURN(            16, 1.6f,      1),

    CURLLINGPAPER(         17, 1.2f,      2),

    SANDWITCHPANEL(        18, 1.0f,      1),

    BLINDROTATION(         19, 1.6f,      3),

    BLINDDIVIDE(           20, 1.0f,      1),

    OPENBOOKCOVER(         21, 1.15f,     8),

    ROLLINGPAPER(          22, 1.7f,      7),

    SLIDEPUSING(           23, 1.0f,      4),

    EXPANDCOLLAPSE(        24, 1.5f,     10),

    CUT(                   25, 1.5f,      0),

    BLACKCUT(              26, 1.5f,      0),

    DIVIDEVERTICAL(        27, 1.5f,      9),

    DIVIDEHORIZONTAL(      28, 1.5f,      9),

    FLICKER(               29, 1.5f,      0),

    LINEPATTERNS(          30, 1.5f,     12),

    /**
     * 196608 = 65536 + 131072, the flags of CLOCKWISE and COUNTERCLOCKWISE combined.
     */
    VCLOCKWISE(            31, 1.5f, 196608),

    CLOCKWISE(             32, 1.5f,  65536),

    COUNTERCLOCKWISE(      33, 1.5f, 131072),

    DIAGRAMCIRCLE(         34, 1.5f,     11),

    DIAGRAMDIAMOND(        35, 1.5f,     12),

    DIAGRAMCROSS(          36, 1.5f,      9),

    DIAGRAMSQUARE(         37, 1.5f,      9),

    APPEAR(                38, 1.5f,      1),

    RANDOMTILE(            39, 1.5f,      0),

    RIPPLE(                40, 1.5f,      0),

    /**
     * Flag 268435456 is 2^28, the largest single bit here.
     */
    HIVE(                  41, 1.5f, 268435456),

    GALLERY(               42, 1.5f,      2),

    PULL(                  43, 1.5f,      2),

    CHANGE(                44, 1.5f,      1),

    TURNOVER(              45, 1.5f,      1),

    SHRED(                 46, 1.5f,     16),

    WHIRLPOOL(             47, 1.5f,      1),

    TWINKLE(               48, 1.5f,     20),

    FLASH(                 29, 1.5f,      0),

    /**
     * From here the ids resume at 49 and run to 55.
     */
    DYNAMICMOVE(           49, 1.5f,      1),

    DYNAMICWHEEL(          50, 1.5f,      2),

    DYNAMICCONVEYOR(       51, 1.5f,      0),

    DYNAMICTURN(           52, 1.5f,      1),
    
    DYNAMICWINDOW(         53, 1.5f,     12),

    DYNAMICTRACK(          54, 1.5f,      1),

    DYNAMICFLY(            55, 1.5f,      9);

    /**
     * Holds all 57 constants in the same order as declared, so a new constant must be added here
     * as well.
     */
    private static final TransitionPropertyDefaultSet[] ALL_SETS =
    {
        NONE, WIPEOUT,  FADEINOUT, FLADINFROMBLACK, CASCADESHOW,  MOSAIC,     PUSHING,         REFLECT,
        TWIST, ROTATINGZOOM, DIVIDEZOOM, BOXZOOM,         PIVOTROTATION, REVOLVINGDOOR, TILEDBOXROTATION,
        CHANGEORDER, SINGLETURN,   CURLLINGPAPER, SANDWITCHPANEL,   BLINDROTATION,     BLINDDIVIDE,
        OPENBOOKCOVER, ROLLINGPAPER, SLIDEPUSING, EXPANDCOLLAPSE,   CUT,               BLACKCUT,
        DIVIDEVERTICAL, DIVIDEHORIZONTAL, FLICKER, LINEPATTERNS,  VCLOCKWISE, CLOCKWISE, COUNTERCLOCKWISE,
        DIAGRAMCIRCLE, DIAGRAMDIAMOND, DIAGRAMCROSS, DIAGRAMSQUARE, APPEAR, RANDOMTILE,   RIPPLE,
        HIVE,  GALLERY,   PULL, CHANGE,  TURNOVER,  SHRED, WHIRLPOOL,
        TWINKLE, FLASH,   DYNAMICMOVE,   DYNAMICWHEEL, DYNAMICCONVEYOR, DYNAMICTURN, DYNAMICWINDOW,
        DYNAMICTRACK, DYNAMICFLY
    };

    /**
     * Not final, so an assignment anywhere in the package changes the value for every user of that
     * constant.
     */
    int  transitionId;
    float speed;
    int  flag;

    /**
     * Stores the three arguments as given, with no range checks.
     */
    private TransitionPropertyDefaultSet(int transitionId, float speed, int flag)
    {
        this.transitionId = transitionId;
        this.speed  = speed;
        this.flag   = flag;
    }
}
