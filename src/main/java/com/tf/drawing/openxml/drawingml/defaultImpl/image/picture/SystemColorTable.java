/*
 * Maps system color names to integer color values. At class initialization the static block stores
 * getRGB ints read from SystemColor constants, plus fixed white and black for the two window
 * entries. getSystemColorValue returns the stored int for an exact key, so values are captured
 * once and not re-read.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.image.picture;


import java.util.HashMap;

import juvu.awt.Color;
import juvu.awt.SystemColor;

/**
 * Named-system-color table
 */
public final class SystemColorTable
{
    /**
     * Holds boxed Integer values rather than Color objects, so each lookup just unboxes an RGB int
     * that was already computed.
     */
    private static HashMap<String, Integer> systemColorsByName = new HashMap<String, Integer>();

    static {
        // Keys differ from the SystemColor fields they read: "background" takes desktop and
        // "btnFace" takes control, so the key strings define the lookup.
        systemColorsByName.put("scrollBar", SystemColor.scrollbar.getRGB());
        systemColorsByName.put("background", SystemColor.desktop.getRGB());
        systemColorsByName.put("activeCaption", SystemColor.activeCaption.getRGB());
        systemColorsByName.put("inactiveCaption", SystemColor.inactiveCaption.getRGB());
        systemColorsByName.put("menu", SystemColor.menu.getRGB());
        systemColorsByName.put("windowFrame", SystemColor.windowBorder.getRGB());
        systemColorsByName.put("menuText", SystemColor.menuText.getRGB());
        systemColorsByName.put("captionText", SystemColor.activeCaptionText.getRGB());
        systemColorsByName.put("activeBorder", SystemColor.activeCaptionBorder.getRGB());
        // This is a separate key from "activeBorder" above and must be passed exactly.
        systemColorsByName.put("inactiveBorder", SystemColor.inactiveCaptionBorder.getRGB());
        systemColorsByName.put("highlight", SystemColor.textHighlight.getRGB());
        systemColorsByName.put("highlightText", SystemColor.textHighlightText.getRGB());
        systemColorsByName.put("btnFace", SystemColor.control.getRGB());
        systemColorsByName.put("btnShadow", SystemColor.controlShadow.getRGB());
        systemColorsByName.put("grayText", SystemColor.textInactiveText.getRGB());
        systemColorsByName.put("btnText", SystemColor.controlText.getRGB());
        systemColorsByName.put("inactiveCaptionText", SystemColor.inactiveCaptionText.getRGB());
        systemColorsByName.put("btnHighlight", SystemColor.controlHighlight.getRGB());
        systemColorsByName.put("3dDkShadow", SystemColor.controlDkShadow.getRGB());
        systemColorsByName.put("3dLight", SystemColor.controlLtHighlight.getRGB());
        systemColorsByName.put("infoText", SystemColor.infoText.getRGB());
        systemColorsByName.put("infoBk", SystemColor.info.getRGB());
        // window and windowText come from Color.WHITE and Color.BLACK rather than from any
        // SystemColor field.
        systemColorsByName.put("window",     Color.WHITE.getRGB());
        systemColorsByName.put("windowText", Color.BLACK.getRGB());
    }

    public static int getSystemColorValue(String name) {
       // When name is not a key, get returns null, and unboxing that null throws
       // NullPointerException.
       return systemColorsByName.get(name);
    }
}
