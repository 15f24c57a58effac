package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;

import com.fenvidor.android.print.b$$ExternalSyntheticOutline0;

import java.util.HashMap;

import juvu.awt.Color;
import juvu.awt.SystemColor;

/**
 * Named-system-color table
 */
public final class SystemColorTable
{
    /**
     * Values are stored as boxed Integers. The getter unboxes them, so an absent key fails instead
     * of giving zero.
     */
    private static HashMap<String, Integer> systemColorsByName = new HashMap<String, Integer>();

    static {
        b$$ExternalSyntheticOutline0.m(SystemColor.X, systemColorsByName, "scrollBar");
        b$$ExternalSyntheticOutline0.m(SystemColor.A, systemColorsByName, "background");
        b$$ExternalSyntheticOutline0.m(SystemColor.B, systemColorsByName, "activeCaption");
        b$$ExternalSyntheticOutline0.m(SystemColor.E, systemColorsByName, "inactiveCaption");
        b$$ExternalSyntheticOutline0.m(SystemColor.K, systemColorsByName, "menu");
        b$$ExternalSyntheticOutline0.m(SystemColor.I, systemColorsByName, "windowFrame");
        b$$ExternalSyntheticOutline0.m(SystemColor.L, systemColorsByName, "menuText");
        b$$ExternalSyntheticOutline0.m(SystemColor.C, systemColorsByName, "captionText");
        b$$ExternalSyntheticOutline0.m(SystemColor.D, systemColorsByName, "activeBorder");
        // This is a separate key from "activeBorder" above. The leading underscore is part of the
        // name and must be passed exactly.
        b$$ExternalSyntheticOutline0.m(SystemColor.G, systemColorsByName, "_activeBorder");
        b$$ExternalSyntheticOutline0.m(SystemColor.O, systemColorsByName, "highlight");
        b$$ExternalSyntheticOutline0.m(SystemColor.P, systemColorsByName, "highlightText");
        b$$ExternalSyntheticOutline0.m(SystemColor.R, systemColorsByName, "btnFace");
        b$$ExternalSyntheticOutline0.m(SystemColor.V, systemColorsByName, "btnShadow");
        b$$ExternalSyntheticOutline0.m(SystemColor.Q, systemColorsByName, "grayText");
        b$$ExternalSyntheticOutline0.m(SystemColor.S, systemColorsByName, "btnText");
        b$$ExternalSyntheticOutline0.m(SystemColor.F, systemColorsByName, "inactiveCaptionText");
        b$$ExternalSyntheticOutline0.m(SystemColor.T, systemColorsByName, "btnHighlight");
        // Keys such as "3dDkShadow" begin with a digit and are matched as plain strings like every
        // other key.
        b$$ExternalSyntheticOutline0.m(SystemColor.W, systemColorsByName, "3dDkShadow");
        b$$ExternalSyntheticOutline0.m(SystemColor.U, systemColorsByName, "3dLight");
        b$$ExternalSyntheticOutline0.m(SystemColor.Z, systemColorsByName, "infoText");
        b$$ExternalSyntheticOutline0.m(SystemColor.Y, systemColorsByName, "infoBk");
        // These two entries are put directly rather than through the helper call. Their values are
        // computed from Color.b and Color.j once, at class initialization.
        systemColorsByName.put("window",     Color.b.b());
        systemColorsByName.put("windowText", Color.j.b());
    }

    /**
     * An unknown or null name makes get return null, and unboxing that null to int throws
     * NullPointerException.
     */
    public static int getSystemColorValue(String name) {
       return systemColorsByName.get(name);
    }
}
