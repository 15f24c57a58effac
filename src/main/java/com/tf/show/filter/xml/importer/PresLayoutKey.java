/*
 * Map value pairing a presentation name with a style label; two keys are equal when both strings
 * match.
 */
package com.tf.show.filter.xml.importer;

final class PresLayoutKey {

    final PptxSlideReader pptxDrawingHandler;

    String presName;
    String styleLabel;

    public PresLayoutKey(PptxSlideReader pptxDrawingHandler, String presName, String styleLabel) {
        this.pptxDrawingHandler = pptxDrawingHandler;
        this.presName = presName;
        this.styleLabel = styleLabel;
    }

    @Override
    public final boolean equals(Object pObject) {
       if (pObject instanceof PresLayoutKey) {
           if (presName.equals(((PresLayoutKey)pObject).presName)
               && styleLabel.equals(((PresLayoutKey)pObject).styleLabel)) {
               return true;
           }
       }
       // Any other object, or a key that differs, falls back to identity comparison. equals needs
       // both fields non-null, which PresLabelHandler ensures. hashCode XORs the two string hashes
       // and counts null as 0.
       return super.equals(pObject);
    }

    @Override
    public final int hashCode() {
        return (presName != null ? presName.hashCode() : 0)
                ^ (styleLabel != null ? styleLabel.hashCode() : 0);
    }
}
