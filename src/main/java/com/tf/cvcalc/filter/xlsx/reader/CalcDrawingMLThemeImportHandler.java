/*
 * Builds a DrawingML theme from SAX events by keeping a stack of element handlers. A root handler
 * is created only for a top-level theme or themeOverride element. Nested elements get their
 * handler from the handler on top of the stack, and a null placeholder is pushed when it has none,
 * so each end event pops exactly what its start pushed. Text goes to the top handler, and when the
 * root element ends its result is stored for getTheme.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexProvider;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeStyleSheetHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BaseStylesOverrideHandler;

import java.util.Stack;

import org.xml.sax.Attributes;

public class CalcDrawingMLThemeImportHandler implements OpenXmlElementHandler {

    /** theme */
    public static final String TAG_THEME = "theme";
    
    /** themeOverride */
    public static final String TAG_THEMEOVERRIDE = "themeOverride";
    
    /** 읽어 들인 테마 */
    private DrawingMLFormatContext theme;

    /**
     * Holds the root handler and one entry for each open element under it, innermost last. A null
     * entry marks an element that no handler claimed.
     */
    protected Stack<ElementHandler> workingHandlers = new Stack<ElementHandler>();

    /**
     * Passed to the import context created for each root handler.
     */
    private ImageIndexProvider blipManager;

    /**
     * 인스턴스를 생성합니다.
     */
    public CalcDrawingMLThemeImportHandler(ImageIndexProvider blipManager) {
        this.blipManager = blipManager;
    }

    /**
     * @see com.tf.common.openxml.OpenXmlElementHandler#charactersForNsHandler(char[], int, int)
     */
    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
        // Text inside an unclaimed element, or outside any root, is dropped.
        if(workingHandlers.empty() || workingHandlers.lastElement() == null) return;
        
        workingHandlers.lastElement().characters(ch, start, length);
    }

    /**
     * @see com.tf.common.openxml.OpenXmlElementHandler#end(java.lang.String, java.lang.String)
     */
    @Override
    public void end(String namespaceURI, String localName) {
        if(workingHandlers.size() == 0) {
            return;
        }
        
        // A placeholder has no handler to notify, so it is only popped.
        if(workingHandlers.lastElement() == null) {
            workingHandlers.pop();
            return;
        }
        
        // 현재 최상위 핸들러의 태그를 종료.
        workingHandlers.lastElement().end(localName);
        
        // A stack of one means the root itself is ending, so its result becomes the theme. An
        // OfficeStyleSheetHandler gives getTheme, and a BaseStylesOverrideHandler gives
        // toThemeCore.
        if(workingHandlers.size() <= 1) {
            ElementHandler handler = workingHandlers.lastElement();
            
            if(handler instanceof OfficeStyleSheetHandler) {
                theme = ((OfficeStyleSheetHandler) workingHandlers.lastElement()).getTheme();
                
            } else if(handler instanceof BaseStylesOverrideHandler) {
                theme = ((BaseStylesOverrideHandler) workingHandlers.lastElement()).toThemeCore();
            }
        }
        
        workingHandlers.pop();
    }

    /**
     * @return theme
     */
    public DrawingMLFormatContext getTheme() {
        return theme;
    }

    /**
     * @see com.tf.common.openxml.OpenXmlElementHandler#start(java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void start(String namespaceURI, String localName, Attributes atts) {
        ElementHandler handler = null;
        
        // With an empty stack, only theme and themeOverride start a root. Any other element is
        // ignored, and since nothing is pushed, its end event finds the stack empty and returns.
        if(workingHandlers.size() == 0) {
            if(localName.equals(TAG_THEME)) {
                handler = new OfficeStyleSheetHandler(new DrawingMLImportContext(
                        DrawingMLImportContext.Type.THEME, blipManager));
            
            } else if(localName.equals(TAG_THEMEOVERRIDE)) {
                handler = new BaseStylesOverrideHandler(new DrawingMLImportContext(
                        DrawingMLImportContext.Type.THEME, blipManager));
            }
            
        } else {
            if(workingHandlers.lastElement() != null) {
                // The parent handler decides which handler, if any, takes this child element.
                handler = workingHandlers.lastElement().getHandler(localName);
            }
        }
        
        // Elements with no handler push a null placeholder inside a root, and nothing outside one.
        if(handler != null) {
            handler.start(localName, atts);
            workingHandlers.push(handler);
        } else if(workingHandlers.size() > 0) {
            workingHandlers.push(null);
        }
    }

}
