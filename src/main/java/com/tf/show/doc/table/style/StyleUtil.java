package com.tf.show.doc.table.style;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;

/**
 * Border line helpers the table style templates build their borders with.
 */
public final class StyleUtil {

	private StyleUtil() {
	}

	public static TableLineContext createLineContextWithWidth(double lineWidth) {
		TableLineContext lineContext = new TableLineContext();
		lineContext.setLineWidth(lineWidth);
		return lineContext;
	}

	/** Stores target as the border's line and returns a fresh line context for the next border. */
	public static TableLineContext setBorderLineContext(TableStyleContext context, TableStyleBorderType type, TableLineContext target) {
		context.setLineContext(type, target);
		return new TableLineContext();
	}

	/** As setBorderLineContext; the returned context already carries lineWidth. */
	public static TableLineContext setBorderLineContextWithWidth(TableStyleContext context, TableStyleBorderType type, TableLineContext target,
			double lineWidth) {
		context.setLineContext(type, target);
		return createLineContextWithWidth(lineWidth);
	}
}
