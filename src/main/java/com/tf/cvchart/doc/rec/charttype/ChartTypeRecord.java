package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartDoc;

/**
 * The record of a chart group's type (bar, pie, area, ...), which its subclasses hold the options of.
 */
public abstract class ChartTypeRecord extends ChartDoc {
}
