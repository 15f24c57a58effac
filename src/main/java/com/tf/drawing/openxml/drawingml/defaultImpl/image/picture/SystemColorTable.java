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
        b$$ExternalSyntheticOutline0.m(SystemColor.scrollbar, systemColorsByName, "scrollBar");
        b$$ExternalSyntheticOutline0.m(SystemColor.desktop, systemColorsByName, "background");
        b$$ExternalSyntheticOutline0.m(SystemColor.activeCaption, systemColorsByName, "activeCaption");
        b$$ExternalSyntheticOutline0.m(SystemColor.inactiveCaption, systemColorsByName, "inactiveCaption");
        b$$ExternalSyntheticOutline0.m(SystemColor.menu, systemColorsByName, "menu");
        b$$ExternalSyntheticOutline0.m(SystemColor.windowBorder, systemColorsByName, "windowFrame");
        b$$ExternalSyntheticOutline0.m(SystemColor.menuText, systemColorsByName, "menuText");
        b$$ExternalSyntheticOutline0.m(SystemColor.activeCaptionText, systemColorsByName, "captionText");
        b$$ExternalSyntheticOutline0.m(SystemColor.activeCaptionBorder, systemColorsByName, "activeBorder");
        // This is a separate key from "activeBorder" above. The leading underscore is part of the
        // name and must be passed exactly.
        b$$ExternalSyntheticOutline0.m(SystemColor.inactiveCaptionBorder, systemColorsByName, "_activeBorder");
        b$$ExternalSyntheticOutline0.m(SystemColor.textHighlight, systemColorsByName, "highlight");
        b$$ExternalSyntheticOutline0.m(SystemColor.textHighlightText, systemColorsByName, "highlightText");
        b$$ExternalSyntheticOutline0.m(SystemColor.control, systemColorsByName, "btnFace");
        b$$ExternalSyntheticOutline0.m(SystemColor.controlShadow, systemColorsByName, "btnShadow");
        b$$ExternalSyntheticOutline0.m(SystemColor.textInactiveText, systemColorsByName, "grayText");
        b$$ExternalSyntheticOutline0.m(SystemColor.controlText, systemColorsByName, "btnText");
        b$$ExternalSyntheticOutline0.m(SystemColor.inactiveCaptionText, systemColorsByName, "inactiveCaptionText");
        b$$ExternalSyntheticOutline0.m(SystemColor.controlHighlight, systemColorsByName, "btnHighlight");
        // Keys such as "3dDkShadow" begin with a digit and are matched as plain strings like every
        // other key.
        b$$ExternalSyntheticOutline0.m(SystemColor.controlDkShadow, systemColorsByName, "3dDkShadow");
        b$$ExternalSyntheticOutline0.m(SystemColor.controlLtHighlight, systemColorsByName, "3dLight");
        b$$ExternalSyntheticOutline0.m(SystemColor.infoText, systemColorsByName, "infoText");
        b$$ExternalSyntheticOutline0.m(SystemColor.info, systemColorsByName, "infoBk");
        // These two entries are put directly rather than through the helper call. Their values are
        // computed from Color.b and Color.j once, at class initialization.
        systemColorsByName.put("window",     Color.WHITE.getRGB());
        systemColorsByName.put("windowText", Color.BLACK.getRGB());
    }

    /**
     * An unknown or null name makes get return null, and unboxing that null to int throws
     * NullPointerException.
     */
    public static int getSystemColorValue(String name) {
       return systemColorsByName.get(name);
    }
}
