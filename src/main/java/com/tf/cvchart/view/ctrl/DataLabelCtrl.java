package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartObject;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.TextBlock;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.TextLabelPainter;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.text.TextAttributes;
import com.tf.cvchart.view.ctrl.util.FormatSetter;
import com.tf.spreadsheet.doc.format.FontTable;
import juvu.awt.Rectangle;

/**
 * <code>ViewNode</code> controller for the data label of a series.
 */
public final class DataLabelCtrl extends CompositeController implements FormatSetter {
    public Rectangle bounds = new Rectangle();
    public int seriesIndex;
    
    /** child index of the series label, -1 if there is none */
    private int cachedIndex = -1;
    /** font index of this data label */
    private short fontAttr = getFormatAttr();
    public boolean autoFormat;
    public TextLayoutContext viewHelper;
    public TextAttributes textHelper ;
    /** the string value of this data label */
    public String text;
    
    /**
     * Field initializers run after super(doc, parent) returns, so fontAttr is computed once, with
     * model and parent already set, before this body runs. Later format changes do not update it.
     */
    public DataLabelCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
        
        // The grandparent must be a ChartRootNode whose model is a LineSeries, or these casts
        // throw.
        ChartLabel label = ((LineSeries) ((ChartRootNode) parent.parent).model).line;
        // autoFormat is false when there is no series label or it has no text properties.
        // Otherwise it copies the italic flag.
        autoFormat = (label == null || label.textProperties == null)
                ? false : label.textProperties.italic;
                
        view = new TextLabelPainter(this);
    }

    /**
     * checks whether this series data label index has record or not. 
     * @return <code>true</code> if this has a record; <code>false</code> otherwise.
     */
    private boolean hasRecord() {
        // A record counts only when the root node reports no labels and a record exists for this
        // value.
        return (!((ChartRootNode) parent.parent).hasLabels()) && (getRecord() != null);
    }
    
    /**
     * @return a record of the series data labels
     */
    private TextBlock getRecord() {
    	IndexedValue indexed = (IndexedValue) model;
    	// When legendPosition is 0 the overlay is looked up by id -1 instead of this value's
    	// index.
    	return indexed.value.findOverlayById(
    			((ChartRootNode) parent.parent).entryMode == 0 ? -1 : indexed.index);
    }
    
    /**
     * @return the default series data label format
     */
    private ChartLabel getChart() {
        return ((ChartObject) model).context.valueAxis.line;
    }
    
    @Override
    public final void reset() {
    	// Only the cached child index is forgotten. Until getAbsoluteLocation adds a series label
    	// again, getDepth asks for child -1.
    	cachedIndex = -1;
    }

    @Override
    public final void applyToFormat(FontTable table, float scale) {
        // The enabled flag is taken from the record, the series label or the default label, in that order.
        ChartLabel rec; 
        // Fallback order: record label, then series label, then default label. The first one that
        // has a font wins.
        if (hasRecord()) {
            rec = getRecord().text;
            rec = (rec == null || rec.formatInfo == null) ? ((LineSeries) parent.parent.model).line : rec;
            rec = (rec == null || rec.formatInfo == null) ? getChart() : rec;
        } else  {
            rec = ((LineSeries) parent.parent.model).line;
            rec = (rec == null || rec.formatInfo == null) ? getChart() : rec;
        }
        // The default label is used without a null check, so it must carry a font. A disabled font
        // adds nothing to the table.
        if (!rec.formatInfo.enabled) {
        	return;
        }
        // The font index is written only to the record's own label, never to the series or default
        // label, even when the enabled flag came from them.
        TextBlock block = getRecord();
        if (block != null) {
        	ChartLabel label = block.text;
        	if (label != null && label.formatInfo != null) {
        		label.formatInfo.index = table.addScaledFont(fontAttr, scale);
        	}
        }
    }

    @Override
    public final void build() {
    	// Reset the data label.
        clearChildren();
        
        IndexedValue indexedValue = (IndexedValue) model;
        ChartRootNode rootNode = (ChartRootNode) parent.parent;
        // create a series data label.
        if (rootNode.visible == true) {
        	SeriesLabelCtrl label = new SeriesLabelCtrl(indexedValue, this);
        
        	label.index = seriesIndex; // series index.
        	label.visible = rootNode.showLegend;
        	// kind is 1 when the root node has labels, otherwise 0.
        	label.kind = (byte) (rootNode.hasLabels() ? 1 : 0);
        	label.mode = rootNode.entryMode;
        	// cachedIndex is updated only on this path.
        	this.cachedIndex = addChildAndBuild(label);
        }

        ChartDataSource view = getChartView();
        // The renderer and attributes are created once and reused. text is passed in only when
        // textHelper is first created, so later changes to text do not reach an existing
        // textHelper here.
        viewHelper = (viewHelper == null) ? view.getTextRenderer() : viewHelper;
        textHelper = (textHelper == null) ? new TextAttributes(text) : textHelper;
        // These values are reassigned on every pass.
        textHelper.rotation = getTextAttr();
        textHelper.visible = true;
        textHelper.baseline = 1;
        textHelper.script = 2;
    }
    
    /**
     * @return the series label child
     */
    public final SeriesLabelCtrl getDepth() {
        // The child at cachedIndex must be a SeriesLabelCtrl.
        return (SeriesLabelCtrl) getChild(cachedIndex);
    }
    
    /**
     * @return a data label's font index
     */
    public final short getFormatAttr() {
    	ChartLabel rec = hasRecord() ? getRecord().text : null;
    	rec = (rec == null || rec.formatInfo == null) ? ((LineSeries) parent.parent.model).line : rec;
    	rec = (rec == null || rec.formatInfo == null) ? getChart() : rec;
    	// Whichever label is chosen must have a font, because the default label is not checked.
    	return rec.formatInfo.index;
    }
    
    /**
     * @return a text alignment
     */
    public final short getTextAttr() {
    	// Unlike getFormatAttr, this fallback ignores whether a font is present. The first label
    	// with textProperties is chosen; the default label must have them.
    	ChartLabel rec = hasRecord() ? getRecord().text : null;
    	rec = (rec == null || rec.textProperties == null) ? ((LineSeries) parent.parent.model).line : rec;
        rec = (rec == null || rec.textProperties == null) ? getChart() : rec;
        return rec.textProperties.horizontalAlign;
    }
}
