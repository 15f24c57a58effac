package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.SeriesFlagRec;
import com.tf.cvchart.doc.rec.SimpleRec;
import com.tf.cvchart.doc.rec.StringRec;
import com.tf.cvchart.doc.rec.TextFormatRec;
import com.tf.spreadsheet.doc.text.StringRun;

import java.util.ArrayList;

/**
 * Label with text records. cellRef places it by row (first) and container (second); a label
 * without cellRef matches no lookup.
 */
public final class ChartLabel extends ChartObject {
	/**
	 * Sentinel that the getters return for "not set"; the resolvers fall through to the next
	 * source on it.
	 */
	private static final short SIZE_AUTO = -1;

	public TextFormatRec textProperties;
	public ChartTextFormat paintInfo;
	public SimpleRec formatInfo;
	public StringRun[] richText;
	public BlobRec borderInfo;

	public StringRec layoutInfo;
	public AreaFormat textBody;
	public SeriesFlagRec cellRef;
	public ChartAxis ownerObject;

	/**
	 * Constructs a ChartLabel with specified parameters.
	 * 
	 * @param cd
	 */
	public ChartLabel(ChartData cd) {
		this(cd, new TextFormatRec());
	}

	/**
	 * Constructs a ChartLabel with specified parameters.
	 * 
	 * @param cd
	 * @param textProperties
	 */
	public ChartLabel(ChartData cd, TextFormatRec textProperties) {
		this(cd, textProperties, new ChartTextFormat((short) 2, (short) 2), new BlobRec((byte) 0));
	}

	/**
	 * Constructs a ChartLabel with specified parameters.
	 * 
	 * @param cd
	 * @param textProperties
	 * @param paintInfo
	 * @param borderInfo
	 */
	public ChartLabel(ChartData cd, TextFormatRec textProperties, ChartTextFormat paintInfo, BlobRec borderInfo) {
		super(cd);
		
		this.textProperties = textProperties;
		this.paintInfo = paintInfo;
		this.borderInfo = borderInfo;
	}

	public final boolean matchesRow(int row) {
		return this.cellRef != null && this.cellRef.first == row;
	}

	public final boolean matchesCell(int row, int containerId) {
		// Both parts must match exactly; row-only lookups pass -1 as the container.
		return this.cellRef != null && this.cellRef.first == row && this.cellRef.second == containerId;
	}

	/**
	 * Returns the text property value, or -1 when no format is set.
	 */
	private short getFontSize() {
		// Both textProperties and formatInfo must be set; if either is missing the sentinel is
		// returned.
		if (this.textProperties != null && this.formatInfo != null) {
			return this.textProperties.horizontalAlign;
		}

		return ChartLabel.SIZE_AUTO;
	}

	/**
	 * Returns format index, or -1 when no format is set.
	 * 
	 * @return Format index
	 */
	private short getFormatIndex() {
		if (this.formatInfo != null) {
			return this.formatInfo.index;
		}

		return ChartLabel.SIZE_AUTO;
	}

	/**
	 * Returns true in case the label has custom format.
	 * 
	 * @param label
	 * @return true in case the label has custom format
	 */
	public static boolean hasFormat(ChartLabel label) {
		return label != null && label.formatInfo != null;
	}

	/**
	 * Returns true in case the label has layout.
	 * 
	 * @param label
	 * @return true in case the label has layout
	 */
	public static boolean hasLayout(ChartLabel label) {
		return label != null && label.layoutInfo != null;
	}

	/**
	 * Finds the label in the chart data's list whose cell reference equals the one of the given label.
	 * 
	 * @param label
	 * @return the matching label, or null
	 */
	private static ChartLabel findMatchingCell(ChartLabel label) {
		// Matches on mode, row and container together. Entries without cellRef are skipped, and a
		// label without cellRef matches nothing.
		ArrayList cellList = label.context.cellRefs.unknownItems;

		if (cellList == null) {
			return null;
		}

		for (int i = 0; i < cellList.size(); i++) {
			ChartLabel item = (ChartLabel) cellList.get(i);

			if (item == null || item.cellRef == null || label.cellRef == null) {
				continue;
			}

			if (item.cellRef.mode == label.cellRef.mode &&
					item.cellRef.first == label.cellRef.first &&
					item.cellRef.second == label.cellRef.second) {
				return item;
			}
		}

		return null;
	}

	/**
	 * Returns the format index for the specified label, falling back to the matching
	 * label and then to the value axis label; 0 if none is set.
	 * 
	 * @param label
	 */
	public static short resolveSize(ChartLabel label) {
		// The context must have a value axis with a label, even when the label's own format
		// settles the result.
		ChartLabel valuesAxisLabel = label.context.valueAxis.line;

		short fontSize = label.getFormatIndex();

		// Order: own format index, then the matching cell's, then the value axis label's, then 0.
		// For example, an own index of 3 returns 3 without searching.
		if (fontSize != SIZE_AUTO) {
			return fontSize;
		}

		ChartLabel refCell = findMatchingCell(label);

		if (refCell != null) {
			fontSize = refCell.getFormatIndex();

			if (fontSize != SIZE_AUTO) {
				return fontSize;
			}
		}

		fontSize = valuesAxisLabel.getFormatIndex();

		if (fontSize != SIZE_AUTO) {
			return fontSize;
		}

		return 0;
	}

	/**
	 * Returns the resolved text property of the specified label, falling back to the
	 * matching label and then to the value axis label.
	 * 
	 * @param label
	 */
	public static short resolveRotation(ChartLabel label) {
		ChartLabel valuesAxisLabel = label.context.valueAxis.line;

		short rotation;

		// Only formatInfo is checked here; if textProperties is null the sentinel -1 is returned
		// and no fallback is tried.
		if (hasFormat(label)) {
			rotation = label.getFontSize();
			return rotation;
		}

		ChartLabel refCell = findMatchingCell(label);

		if (refCell != null && hasFormat(refCell)) {
			rotation = refCell.getFontSize();
			return rotation;
		}

		// Reads the value axis label directly, whether or not it has a format, so its
		// textProperties must be set.
		rotation = valuesAxisLabel.textProperties.horizontalAlign;

		return rotation;
	}

	/**
	 * Returns true in case the specified label is auto size.
	 * 
	 * @param label
	 * @return True in case the specified label is auto size.
	 */
	public static boolean isAutoSize(ChartLabel label) {
		ChartLabel valuesAxisLabel = label.context.valueAxis.line;
		// The matching cell is not consulted; with no format on the label or the value axis label,
		// the label counts as auto size.
		SimpleRec formatInfo = (label.formatInfo != null) ? label.formatInfo : valuesAxisLabel.formatInfo;

		if (formatInfo == null) {
			return true;
		}

		return formatInfo.enabled;
	}

	@Override
	public final Object copy(ChartData cd) {
		// textProperties, paintInfo and borderInfo are cloned without null checks. textBody and
		// ownerObject are copied with the new chart data.
		ChartLabel label = new ChartLabel(cd);
		label.textProperties = (TextFormatRec) this.textProperties.clone();
		label.paintInfo = (ChartTextFormat) this.paintInfo.clone();

		if (this.formatInfo != null) {
			label.formatInfo = (SimpleRec) this.formatInfo.clone();
		}

		if (richText != null) {
			label.richText = new StringRun[richText.length];
			StringRun run;

			for (int i = 0; i < richText.length; i++) {
				run = richText[i];
				label.richText[i] = new StringRun(run.charIndex, run.charIndex, run.formatIndex);
			}
		}

		label.borderInfo = (BlobRec) this.borderInfo.clone();

		if (layoutInfo != null) {
			label.layoutInfo = (StringRec) this.layoutInfo.clone();
		}

		if (textBody != null) {
			label.textBody = (AreaFormat) this.textBody.copy(cd);
		}

		if (cellRef != null) {
			label.cellRef = (SeriesFlagRec) this.cellRef.clone();
		}

		if (ownerObject != null) {
			label.ownerObject = (ChartAxis) this.ownerObject.copy(cd);
		}

		return label;
	}
}
