package com.tf.show.doc;

import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;

import java.io.Serializable;
import java.util.Map;

/** A slide's animation: the timing element with its time node list and build list. */
public class SlideTiming implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public CTSlideTiming element;

	/** The time node list, whose first child is the root "par" node; null for a slide without animation. */
	public DocElement getRootElement() {
		return getTimeNodeList();
	}

	public CTTimeNodeList getTimeNodeList() {
		return (element != null) ? element.getTimeNodeList() : null;
	}

	public CTBuildList getBuildList() {
		return (element != null) ? element.getBuildList() : null;
	}

	/** The time nodes that animate the shapes. */
	public DocElement getChildTimingNode() {
		return getTimeNodeList();
	}

	/** The builds (paragraph and shape builds) that refer to the shapes. */
	public DocElement getEventTimingNode() {
		return getBuildList();
	}

	/** Rewrites every spid attribute under node from old shape id to new one. */
	public void remapShapeIds(Map<Long, Long> remap, DocElement node) {
		if (node == null) {
			return;
		}
		Object spid = node.getAttributeValue("spid");
		if (spid != null) {
			try {
				Long newId = remap.get(Long.valueOf(spid.toString()));
				if (newId != null) {
					node.setAttributeNode(new DocAttribute("spid", (spid instanceof String) ? newId.toString() : (Object) newId));
				}
			} catch (NumberFormatException e) {
				// not a shape id
			}
		}
		for (DocElement child : node.getChildNodes()) {
			remapShapeIds(remap, child);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		SlideTiming copy = new SlideTiming();
		copy.element = (element != null) ? (CTSlideTiming) element.clone() : null;
		return copy;
	}
}
