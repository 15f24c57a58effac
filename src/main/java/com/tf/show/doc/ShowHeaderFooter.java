/*
 * Records which header and footer parts are shown, either all hidden by default or read from the
 * flag bits of a HeadersFootersAtom in a binary container.
 */
package com.tf.show.doc;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;

import java.io.Serializable;

/**
 * Header and Footer container.
 */
public class ShowHeaderFooter implements Serializable {

	private static final long serialVersionUID = -3981079714878479406L;

	public String footerString;

	public boolean dateVisible, todayDateVisible, userDateVisible, footerVisible, headerVisible, slideNumberVisible;

	public ShowHeaderFooter() {
		this.dateVisible = false;
		this.todayDateVisible = false;
		this.userDateVisible = false;
		this.footerVisible = false;
		this.headerVisible = false;
		this.slideNumberVisible = false;
	}

	public ShowHeaderFooter(MContainer hdd) {
		// Only HeadersFootersAtom children are read, and a later one overwrites an earlier one.
		// Without any, every flag stays false and footerString stays null.
		for (int i = 0; i < hdd.getChildCount(); ++i) {
			MRecord rec = hdd.getChildren()[i];
			if (rec instanceof HeadersFootersAtom) {
				HeadersFootersAtom hda = (HeadersFootersAtom) rec;
				this.dateVisible = hda.hasFlag(1);
				this.todayDateVisible = hda.hasFlag(2);
				this.userDateVisible = hda.hasFlag(4);
				this.footerVisible = hda.hasFlag(32);
				this.headerVisible = hda.hasFlag(16);
				this.slideNumberVisible = hda.hasFlag(8);
			}
		}
	}

	/**
	 * footerString is not compared, so objects with different footer text but the same six flags
	 * are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ShowHeaderFooter) {
			ShowHeaderFooter ohf = (ShowHeaderFooter) obj;
			return ohf.dateVisible == this.dateVisible && ohf.footerVisible == this.footerVisible
					&& ohf.headerVisible == this.headerVisible && ohf.slideNumberVisible == this.slideNumberVisible
					&& ohf.todayDateVisible == this.todayDateVisible && ohf.userDateVisible == this.userDateVisible;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Every instance returns the same value, which keeps hashCode consistent with equals
		// whatever the flags are.
		return ShowHeaderFooter.class.hashCode();
	}
}
