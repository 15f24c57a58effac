/*
 * Holds page setup values: a paper type, the first slide number, the slide size and a portrait
 * flag for the other views. setPaperType checks the type against validPaperTypes and derives the
 * size from ShowUtil's preset, swapping width and height for portrait, while setPaperSettings
 * stores whatever it is given. Display names for the paper types are built from resources on first
 * request and cached in a static array.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.show.common.ShowResources;
import com.tf.show.util.ShowUtil;

import java.io.Serializable;
import java.util.Vector;

import juvu.awt.Dimension;

/**
 * Class for Page Setup Components.
 * 
 */
public class PageSetup implements Serializable {
	private static final long serialVersionUID = -1116594426882190916L;

	
	/**
	 * Only membership is checked, so the order of the entries has no effect.
	 */
	public static final Vector<Integer> validPaperTypes;
	static{
		validPaperTypes	= new Vector<Integer>();
		validPaperTypes.add(0);
		validPaperTypes.add(1);
		validPaperTypes.add(7);
		validPaperTypes.add(2);
		validPaperTypes.add(3);
		validPaperTypes.add(4);
		validPaperTypes.add(5);
		validPaperTypes.add(6);
	}
	
	/**
	 * Paper type
	 */
	public int _nPaperType = 0;

	/**
	 * slide number of first slide
	 */
	public int _nFirstSlideNumber = 1;

	/**
	 * slide size
	 */
	public Dimension _paperSize = computePaperSize(0, false);

	/**
	 * if true, other views (such as outline, notes, slides) will be in Portrait
	 * mode when slides are in Landscape mode. Vice versa.
	 */
	public boolean _bOtherViewsPortrait = true;

	/**
	 * Filled lazily by the first call to getPaperTypeCount or getPaperTypeName.
	 */
	private static String[] paperTypeNames;

	public static Integer getPaperTypeCount() {
		if (paperTypeNames == null) {
			initPaperTypeNames();
		}
		
		return paperTypeNames.length;
	}

	public static String getPaperTypeName(int index) {
		if (paperTypeNames == null) {
			initPaperTypeNames();
		}
		
		// An index outside the eight names throws ArrayIndexOutOfBoundsException.
		return paperTypeNames[index];
	}

	private static Dimension computePaperSize(int paperType, boolean isPortrait) {
		int[] presetSize;
		try {
			// Any failure of the preset lookup is logged and yields null, leaving callers with a
			// null size.
			presetSize = ShowUtil.getPresetSize(paperType);
		}
		catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
			return null;
		}
		int width, height;
		// The preset is read as landscape width then height; for example a preset of {720, 540}
		// becomes 540 by 720 in portrait, which isPortrait then reports as true.
		if (isPortrait) {
			width = presetSize[1];
			height = presetSize[0];
		} else {
			width = presetSize[0];
			height = presetSize[1];
		}
		return new Dimension(width, height);
	}

	/**
	 * Values are stored as given, with no validation against validPaperTypes.
	 */
	public final void setPaperSettings(int paperType, Dimension paperSize, boolean isPortrait) {
		_nPaperType = paperType;
		_paperSize = paperSize;
		_bOtherViewsPortrait = isPortrait;
	}
	
	public final void setPaperType(int paperType, boolean isPortrait, boolean useSelectedSlides) {
		// The int is autoboxed, so contains compares Integer values by equals.
		if(!validPaperTypes.contains(paperType)){
			throw new IllegalArgumentException("Can not support PaperType : " + paperType); //$NON-NLS-1$
		}
		
		_nPaperType = paperType;
		_paperSize = computePaperSize(paperType, isPortrait);
		// isPortrait only shapes the slide size here; the other-views flag is set to true either
		// way.
		_bOtherViewsPortrait = true;
	}

	public static PageSetup create() {
		PageSetup setup = new PageSetup();
		return setup;
	}

	private static void initPaperTypeNames() {
		paperTypeNames = new String[] { ShowResources.getString("IDS_PRESENTATION_TARGET_ONSCREENSHOW"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_LETTERPAPER"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_A4PAPER"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_35MMSLIDES"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_OVERHEAD"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_BANNER"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_CUSTOM"), //$NON-NLS-1$
				ShowResources.getString("IDS_PRESENTATION_TARGET_A3PAPER") }; //$NON-NLS-1$
	}

	/**
	 * Returns true if this page setup is portrait.
	 * @return true if this page setup is portrait.
	 */
	public final boolean isPortrait() {
		// A square size counts as landscape.
		return _paperSize.width < _paperSize.height;
	}
}
