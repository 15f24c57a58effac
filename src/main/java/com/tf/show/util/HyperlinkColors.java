package com.tf.show.util;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.TextAttributes;

import java.net.URI;
import java.util.LinkedList;

import juvu.awt.Color;

/**
 * The class for hyperlink color management.
 * 
 * Hyperlink color is the color of character that has a hyperlink. 
 */
public final class HyperlinkColors {
    
    /** The list for visited hyperlink. */
    private static LinkedList<URI> visitedLinks = new LinkedList<URI>();
    
    /**
     * Finds an external object from the DrawingOwner. 
     * @param shape the shape for accessing the document.
     * @param refIndex the index of the external object
     * @return the ExternalHyperlinkObject of the refIndex.
     */
    private static ExternalHyperlinkObject findHyperlinkObject(IShape shape, int refIndex) {
        // Returns null when the shape has no container or its drawing context is not a ShowDoc.
        ExternalHyperlinkObject ret = null;
        if(shape.getContainer() != null) {
            DrawingContext con = shape.getContainer().getDrawingContext();
            if(con != null && con instanceof ShowDoc) {
                ret = (ExternalHyperlinkObject)((ShowDoc)con).getExternalObject(Integer.valueOf(refIndex));
            }
        }
        return ret;
    }
    
    /**
     * Returns font color for the character.
     * 
     * @param shape of which DrawingContext provides the font color.
     * @param attrs the attribute of the character.
     * @return the color of the URI of the hyperlink info.
     */
    public static Color getHyperlinkColor(IShape shape, AttributeMap attrs) {
        Color ret;
        
        // Finds the hyperlink info.
        ExternalHyperlinkObject exObj = HyperlinkColors.findHyperlinkObject(
                shape, TextAttributes.getHyperlinkIndex(attrs));
        if(exObj != null) {
            // Default color index
            int colorIdx = ColorSchemeKey.hlink.ordinal();     
            
            // the uri for hyperlink
            URI hlinkUri = exObj.getHyperlinkUri();
            URI customUri = exObj.getCustomUri();
            
            String str;
            if(hlinkUri != null) {
                str = hlinkUri.toString(); 

                // The action decides which URI is checked against the visited list: show jumps
                // keep the hyperlink URI, slide, file and presentation jumps use the custom URI,
                // and any other URI is replaced by null.
                if(str.startsWith("ppaction://hlinkshowjump") || 
                        str.startsWith("ppaction://customshow")) {
                    // the hyperlink uri itself is used
                } else if(str.startsWith("ppaction://hlinksldjump") || 
                        str.startsWith("ppaction://hlinkfile") || 
                        str.startsWith("ppaction://hlinkpres")) {
                    hlinkUri = customUri;
                } else {
                    hlinkUri = null;
                }
            } else {
                // Without a hyperlink URI the custom URI is checked.
                hlinkUri = customUri;
            }
            // A visited link switches from the hlink to the folHlink scheme color.
            if(HyperlinkColors.visitedLinks.contains(hlinkUri)) {
                colorIdx = ColorSchemeKey.folHlink.ordinal();
            }
            // The container is non-null here, since findHyperlinkObject returns an object only
            // when the shape has one.
            ret = shape.getContainer().getColor(colorIdx);
        } else {
            // no ExternalObject found.
            ret = Color.CYAN;
        }
        return ret;
    }
    
    /**
     * Checks whether the text has hyperlink info.
     * 
     * @param shape the shape of which DrawingContext provides the text attribute info.
     * @param attrs the attribute of the character.
     * @return true if a hyperlink object is found for the character.
     */
    public static boolean hasHyperlink(IShape shape, AttributeMap attrs) {
        boolean ret = false;        
        int idx = TextAttributes.getHyperlinkIndex(attrs);
        // -1 means the character has no hyperlink index, so no lookup is made.
        if(idx != -1) {
            ret = (HyperlinkColors.findHyperlinkObject(shape, idx) != null);
        }        
        return ret;
    }
}
