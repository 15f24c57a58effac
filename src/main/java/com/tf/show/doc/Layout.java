package com.tf.show.doc;

import com.tf.show.common.ShowResources;
import com.tf.show.util.StyleFormats;

/**
 * Presentation Layout.
 */
public class Layout extends Slide {

	public Layout() {
	}

	public Layout(ShowDoc doc) {
		super(doc);
	}

	/**
	 * @see Slide#isLayout()
	 * @return true
	 */
	@Override
	public final boolean isLayout() {
		return true;
	}
	
	/**
	 * @see Slide#isMaster()
	 * @return false
	 */
	@Override
	public final boolean isMaster() {
		return false;
	}

	/**
	 * @see Slide#getName()
	 */
	@Override
	public final String getName() {
		if(name == null){
			// The generated name is stored in name, so it is made only once; getRawName returns
			// null until this has run.
			name = StyleFormats.makeUniqueName(showDoc, this, ShowResources.getString("IDS_NAME_CUSTOM_LAYOUT")); //$NON-NLS-1$
		}
		return name;
	}
	
	/**
	 * @see Slide#getHeadersFooters()
	 */
	@Override
	public final ShowHeaderFooter getHeadersFooters() {
		if(headersFooters != null){
			return headersFooters;
		}
		// Without its own headers and footers, a layout shows those of the slide
		// ShowDoc.getRelatedSlide returns for it.
		return ((ShowDoc)showDoc).getRelatedSlide(this).getHeadersFooters();
	}
	
	/**
	 * Returns the name without generating a default one.
	 */
	public final String getRawName() {
		return name;
	}
	
	/**
	 * @see com.tf.show.doc.Slide#release()
	 */
	@Override
	public final void release() {
		super.release();
	}
	
}
