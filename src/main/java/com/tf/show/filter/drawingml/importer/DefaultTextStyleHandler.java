/*
 * Acts at the end of two elements. For defaultTextStyle, it reads the document's master text style
 * at index 7, level 0. Bold is always copied; italic, shadow, font size and text fill are copied
 * when set. These go into a default run attribute set, alignment goes into a text body attribute
 * set, and both sets are stored on the document. For otherStyle, it merges the current master's
 * style at index 6 into the styles at indices 3, 5 and 4, level by level for nine levels.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.filter.xml.importer.PptxSlideReader;

/**
 * defaultTextStyle and otherStyle element handler
 */
final class DefaultTextStyleHandler extends BaseShapeHandler {
    
    public DefaultTextStyleHandler(ThemeContentHandler handler) {
        super(handler, new String[0]);
    }
    
    @Override
    public final void endElement(String name) {
        if(name.equals("defaultTextStyle")) {
            PptxSlideReader importer = context.importer;
            ShowDoc document = importer.pptxHandler.document;
            // Both attribute sets below are derived from this single style.
            AttributeMap attrs = document.getMasterTextStyle(7, 0);

            // set default text attributes
            SimpleAttributeSet defaultTextAttrs = AttributeSetCache.obtain();
            {
                boolean bold = TextAttributes.isBold(attrs);
                // Bold is always written, so the defaults hold an explicit false when the source
                // is not bold. Italic and shadow are written only when true.
                TextAttributes.setBold(defaultTextAttrs, bold);
                boolean italic = TextAttributes.isItalic(attrs);
                if(italic) {
                    TextAttributes.setItalic(defaultTextAttrs, italic);
                }
                boolean shadow = TextAttributes.isShadow(attrs);
                if(shadow) {
                    TextAttributes.setShadow(defaultTextAttrs, shadow);
                }
                if(attrs.isDefined(1)) {
                    // The effective font size is copied, and only when key 1 is defined in the
                    // source.
                    TextAttributes.setFontSize(defaultTextAttrs, TextAttributes.getEffectiveFontSize(attrs));
                }
                if(attrs.isDefined(38)) { 
                    // The text fill format is copied only when key 38 is defined.
                    TextAttributes.setTextFillFormat(defaultTextAttrs, TextAttributes.getTextFillFormat(attrs));
                }
                
            }
            
            // set shape text body attributes
            SimpleAttributeSet textAttrs = AttributeSetCache.obtain();
            {
                if(attrs.isDefined(70)) {
                    // Alignment is copied only when key 70 is defined; otherwise the text body set
                    // stays empty.
                    TextAttributes.setAlignment(textAttrs, TextAttributes.getAlignment(attrs));
                }
            }
            
            // Both sets replace whatever the document held before.
            document.defaultTextAttrs = defaultTextAttrs;
            document.textAttrs = textAttrs;
            
        } else if(name.equals("otherStyle")) {
            // The current slide must be a Master when otherStyle ends, or this cast throws
            // ClassCastException.
            Master master = (Master) context.importer.currentSlide;
            
            final int MASTER_OTHER_TEXT_INDEX = 3;
            final int MASTER_OTHER_TITLE_INDEX = 5;
            final int MASTER_OTHER_HEADER_INDEX = 4;
            final int MASTER_OTHER_BULLET_LIST_INDEX = 6;
            final int N_MASTER_TEXT_STYLE_LEVEL = 9;
            
            // The style at index 6 is merged into the style at index 3 for each of the nine
            // levels. Level 0 of the target is created when missing, so the base level can always
            // receive the merge. Higher levels are skipped when they are missing, and any level
            // with no index-6 style is skipped too.
            for(int level=0; level<N_MASTER_TEXT_STYLE_LEVEL; level++) {
                MutableAttributeSet style = master.getMasterTextStyle(MASTER_OTHER_TEXT_INDEX, level);
                if(level == 0 && style == null) {
                    style = master.addMasterTextStyle(MASTER_OTHER_TEXT_INDEX, 0, null);
                }
                
                TextStyle bulletStyle = master.getMasterTextStyle(MASTER_OTHER_BULLET_LIST_INDEX, level);
                if(style == null || bulletStyle == null) {
                    continue;
                }
                
                // Adds the index-6 style's attributes into the target style of the same level.
                style.addAttributes(bulletStyle);
            }
            
            // Same merge into the style at index 5.
            for(int level=0; level<N_MASTER_TEXT_STYLE_LEVEL; level++) {
                MutableAttributeSet style = master.getMasterTextStyle(MASTER_OTHER_TITLE_INDEX, level);
                if(level == 0 && style == null) {
                    style = master.addMasterTextStyle(MASTER_OTHER_TITLE_INDEX, 0, null);
                }
                
                TextStyle bulletStyle = master.getMasterTextStyle(MASTER_OTHER_BULLET_LIST_INDEX, level);
                if(style == null || bulletStyle == null) {
                    continue;
                }
                
                style.addAttributes(bulletStyle);
            }
            
            // Same merge into the style at index 4. The three loops differ only in the target
            // index.
            for(int level=0; level<N_MASTER_TEXT_STYLE_LEVEL; level++) {
                MutableAttributeSet style = master.getMasterTextStyle(MASTER_OTHER_HEADER_INDEX, level);
                if(level == 0 && style == null) {
                    style = master.addMasterTextStyle(MASTER_OTHER_HEADER_INDEX, 0, null);
                }
                
                TextStyle bulletStyle = master.getMasterTextStyle(MASTER_OTHER_BULLET_LIST_INDEX, level);
                if(style == null || bulletStyle == null) {
                    continue;
                }
                
                style.addAttributes(bulletStyle);
            }
        }
    }
}
