/*
 * A master slide that keeps its own text styles in a MasterStyleContext, keyed by one int built
 * from a text type and an outline level. Headers and footers come from the master itself, or else
 * from a document-wide default that is created on first use. The name is read from, and when
 * missing written back to, the theme that themeKey selects in the owning document. After release
 * the style context is null, so addMasterTextStyle and getMasterTextStyle must not be called
 * again.
 */
package com.tf.show.doc;

import com.tf.drawing.ColorMap;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.util.StyleFormats;

import java.net.URI;

/**
 * The MasterSlide.
 */
public class Master extends Slide implements DocumentContext{

    /**
     * Map of master text style
     */
    public MasterStyleContext masterTextStyle;

    public boolean preserve; // Whether to preserve this master or not.
    
    public String masterID; // master id
    
    /**
     * Both constructors create a context named "master"; this one also clears preserve, which the
     * other leaves at its default of false.
     */
    public Master() {
    	masterTextStyle = new MasterStyleContext("master"); //$NON-NLS-1$
    	preserve = false;
    }

    public Master(ShowDoc doc) {
    	super(doc);
    	masterTextStyle = new MasterStyleContext("master"); //$NON-NLS-1$
    }

    /**
     * @see Slide#getColorMap()
     */
    @Override
    public final ColorMap getColorMap() {
		return colorMap;
	}

	/**
	 * @see Slide#getHeadersFooters()
	 */
	@Override
	public final ShowHeaderFooter getHeadersFooters() {
		if(headersFooters != null){
			return headersFooters;
		}
		
		ShowDoc doc = (ShowDoc)this.showDoc;
		// The default is created once and stored on the document, so every master without its own
		// headers and footers shares that same instance.
		if(doc.headerFooter == null){
			((ShowDoc)doc).headerFooter = new ShowHeaderFooter();
		}
		return doc.headerFooter; // default headers & footers of ShowDoc
	}

	/**
	 * @see Slide#getBackground()
	 */
	@Override
	public final IShape getBackground() {
		return background;
	}

	/**
	 * @see Slide#isMaster()
	 * @return true
	 */
	@Override
	public final boolean isMaster() {
		return true;
	}

	/**
	 * @see Slide#isLayout()
	 * @return false
	 */
	@Override
	public final boolean isLayout() {
		return false;
	}

	/**
	 * @see Slide#getName()
	 */
	@Override
	public final String getName() {
		DrawingMLTheme theme = (DrawingMLTheme)showDoc.getTheme(this.themeKey);
		String name = theme.getLabel();
		// A theme with no label gets the document's custom theme name, which is saved back to the
		// theme so later calls return the same name.
		if(name == null){
			// Returns default theme name if this has no name.
			name = StyleFormats.getCustomThemeName(this.showDoc);
			setThemeName(name);
		}
		return name;
	}
	
	public final void setThemeName(String name) {
		DrawingMLTheme theme = (DrawingMLTheme)showDoc.getTheme(this.themeKey);
		theme.setLabel(name);
	}
	
	/**
	 * @see com.tf.show.doc.Slide#release()
	 */
	@Override
	public final void release() {
		super.release();
		masterTextStyle.release();
		masterTextStyle = null;
	}
	
	/**
	 * @see DocumentContext#getThemeUri()
	 */
	public final URI getThemeUri() {
		return themeKey;
	}

	@Override
	public TextStyle addMasterTextStyle(int type, int level, TextStyle style) {
		// Adding and looking up must pass the same type and level pair, because both are reduced
		// to the single hashed key.
		int hash = TextTypeUtils.hashPair(type, level);
		style = masterTextStyle.addStyle(hash, style);
		// The level is set on the style returned by the context, and that instance, not the
		// argument, is handed back to the caller.
		style.setLevel(level);
		return style;
	}

	@Override
	public TextStyle getMasterTextStyle(int type, int level) {
		int hash = TextTypeUtils.hashPair(type, level);
		
		TextStyle ts = masterTextStyle.getStyle(hash);
		return ts;
	}
}
