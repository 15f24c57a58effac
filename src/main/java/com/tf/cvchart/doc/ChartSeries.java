/*
 * Describes one data series as a set of optional formatting records, four ChartOption slots and an
 * optional child ChartElementGroup, all tied to a ChartData. Every constructor stores what it is
 * given and then calls initDefaults. That method fills primaryOptions, fillFormat,
 * secondaryOptions and tertiaryOptions when they are null, so those four are non-null after
 * construction, while extraOptions and the records may stay null. setSecondaryOptions and
 * setTertiaryOptions go through chooseOption. copy builds a new series through the private
 * constructor and then clones each non-null field.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.PictureFormatRecord;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.AxisRange;
import com.tf.cvchart.doc.rec.AxisStyle;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.ChartLayoutRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.MarkerRec;
import com.tf.cvchart.doc.rec.SimpleRec;

public final class ChartSeries extends ChartObject {
	public AxisRange seriesProps;
	public AxisStyle borderFormat;
	public TickRec fillFormat;
	public SimpleRec shapeFormat;
	public ChartOption primaryOptions;
	public ChartOption secondaryOptions;
	public ChartOption tertiaryOptions;
	public ChartOption extraOptions;
	public BoundsRec errorBars;
	public FillEffect trendline;
	public PictureFormatRecord dataPoints;
	public MarkerRec markerFormat;
	public ChartLayoutRec lineFormat;

	public short kind;
	public ChartElementGroup childGroup;

	/**
	 * Returns the secondary option if given; otherwise resets the primary one and returns it.
	 */
	public static ChartOption chooseOption(ChartOption primary, ChartOption secondary) {
		// A null replacement does not clear the slot: the current option is reset in place (its
		// state reset and isDraw set false) and kept, so primary must then be non-null.
		if (secondary == null) {
			primary.reset(false);
			return primary;
		}
		return secondary;
	}

	private void initDefaults() {
		// Primary defaults to an option built by ChartOption(short) with kind 0, while secondary
		// and tertiary use the (kind, type) constructor with kinds 1 and 2; extraOptions gets no
		// default.
		if (this.primaryOptions == null) {
			this.primaryOptions = new ChartOption((short) 0);
		}
		if (this.fillFormat == null) {
			this.fillFormat = new TickRec();
		}

		if (this.secondaryOptions == null) {
			this.secondaryOptions = new ChartOption((short) 1, (short) 5);
		}
		if (this.tertiaryOptions == null) {
			this.tertiaryOptions = new ChartOption((short) 2, (short) 5);
		}
	}

	public ChartSeries(ChartData cd, short type, MarkerRec marker, TickRec fillFormat, SimpleRec shape,
			ChartOption line, ChartOption dataLabel, ChartOption unused) {
		super(cd);

		this.kind = type;
		this.markerFormat = marker;
		this.fillFormat = fillFormat;
		this.shapeFormat = shape;

		this.primaryOptions = line;
		this.secondaryOptions = dataLabel;
		this.tertiaryOptions = unused;

		initDefaults();
	}

	public ChartSeries(ChartData cd, short type, MarkerRec marker) {
		// The marker argument is not passed on.
		this(cd, type, null, null, null, null, null, null);
	}

	/**
	 * Delegates to the sixteen-argument constructor with only marker and line format set; every
	 * other record and option starts null, and the options are then defaulted.
	 */
	public ChartSeries(ChartData cd, short type, MarkerRec marker, ChartLayoutRec line) {
		this(cd, type, marker, line, null, null, null, null, null, null, null, null, null, null, null, null);
	}

	public ChartSeries(ChartData cd, short type, MarkerRec markerFormat, ChartLayoutRec lineFormat,
			AxisStyle borderFormat, TickRec tickfillFormat, SimpleRec shapeFormat, ChartOption primaryOptions, ChartOption secondaryOptions, ChartOption tertiaryOptions, ChartOption extraOptions,
			BoundsRec errorBars, FillEffect trendline, PictureFormatRecord dataPoints, AxisRange seriesProps, ChartElementGroup childGroup) {
		super(cd);

		this.kind = type;

		this.markerFormat = markerFormat;
		this.lineFormat = lineFormat;

		this.borderFormat = borderFormat;
		this.fillFormat = tickfillFormat;
		this.shapeFormat = shapeFormat;

		this.primaryOptions = primaryOptions;
		this.secondaryOptions = secondaryOptions;
		this.tertiaryOptions = tertiaryOptions;
		this.extraOptions = extraOptions;

		this.errorBars = errorBars;
		this.trendline = trendline;
		this.dataPoints = dataPoints;
		this.seriesProps = seriesProps;
		this.childGroup = childGroup;

		initDefaults();
	}

	public ChartSeries(ChartData cd, short type, AxisRange seriesProps, ChartOption primaryOptions) {
		// The kind is fixed at 1 and the type argument is not passed on; primaryOptions lands in
		// the primary slot of the thirteen-argument constructor.
		this(cd, (short) 1, seriesProps, null, null, null, primaryOptions, null, null, null, null, null, null);
	}

	public ChartSeries(ChartData cd, short type, AxisRange seriesProps, AxisStyle borderFormat, TickRec tickfillFormat, SimpleRec shapeFormat, ChartOption primaryOptions, ChartOption secondaryOptions,
			ChartOption tertiaryOptions, ChartOption extraOptions, BoundsRec errorBars, FillEffect trendline, PictureFormatRecord dataPoints) {
		super(cd);

		this.kind = type;
		// Unlike the sixteen-argument constructor, this one leaves markerFormat, lineFormat and
		// childGroup null.
		this.seriesProps = seriesProps;

		this.borderFormat = borderFormat;
		this.fillFormat = tickfillFormat;
		this.shapeFormat = shapeFormat;

		this.primaryOptions = primaryOptions;
		this.secondaryOptions = secondaryOptions;
		this.tertiaryOptions = tertiaryOptions;
		this.extraOptions = extraOptions;

		this.errorBars = errorBars;
		this.trendline = trendline;
		this.dataPoints = dataPoints;

		initDefaults();
	}

	public final void setSecondaryOptions(ChartOption secondaryOptions) {
		// Passing null keeps the current secondary option but resets it through chooseOption; a
		// non-null argument replaces it.
		this.secondaryOptions = chooseOption(this.secondaryOptions, secondaryOptions);
	}

	public final void setTertiaryOptions(ChartOption tertiaryOptions) {
		this.tertiaryOptions = chooseOption(this.tertiaryOptions, tertiaryOptions);
	}

	private ChartSeries(ChartData cd, short kind) {
		super(cd);

		this.kind = kind;

		initDefaults();
	}

	public final boolean hasSpecialType() {
		// Looks only at the first item of the first series held by the shared ChartData, not at
		// this series, so every series of that data gives the same answer.
		return this.context.getSeries(0).getItem(0).chartTypeCode == 10;
	}

	@Override
	final public Object copy(ChartData cd) {
		// The private constructor runs initDefaults, so the four defaulted fields exist even
		// before the clones below replace them with copies of this series's values.
		ChartSeries series = new ChartSeries(cd, this.kind);

		series.kind = this.kind;

		if (this.markerFormat != null) {
			series.markerFormat = (MarkerRec) this.markerFormat.clone();
		}

		if (this.lineFormat != null) {
			series.lineFormat = (ChartLayoutRec) this.lineFormat.clone();
		}

		if (this.borderFormat != null) {
			series.borderFormat = (AxisStyle) this.borderFormat.clone();
		}

		if (this.fillFormat != null) {
			series.fillFormat = (TickRec) this.fillFormat.clone();
		}

		if (this.seriesProps != null) {
			series.seriesProps = (AxisRange) this.seriesProps.clone();
		}

		if (this.shapeFormat != null) {
			series.shapeFormat = (SimpleRec) this.shapeFormat.clone();
		}

		if (this.primaryOptions != null) {
			series.primaryOptions = (ChartOption) this.primaryOptions.clone();
		}

		if (this.secondaryOptions != null) {
			series.secondaryOptions = (ChartOption) this.secondaryOptions.clone();
		}

		if (this.tertiaryOptions != null) {
			series.tertiaryOptions = (ChartOption) this.tertiaryOptions.clone();
		}

		if (this.extraOptions != null) {
			series.extraOptions = (ChartOption) this.extraOptions.clone();
		}

		if (this.errorBars != null) {
			series.errorBars = (BoundsRec) this.errorBars.clone();
		}

		if (this.trendline != null) {
			series.trendline = (FillEffect) this.trendline.clone();
		}

		if (this.dataPoints != null) {
			series.dataPoints = (PictureFormatRecord) this.dataPoints.clone();
		}

		// The child group is copied with copy(cd) rather than clone(), so its entries are cloned
		// and it is bound to the target ChartData.
		if (this.childGroup != null) {
			series.childGroup = (ChartElementGroup) this.childGroup.copy(cd);
		}

		return series;
	}
}
