package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.rec.SimpleRec;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ChartTitlePainter;
import com.tf.cvchart.view.abs.TextLayoutContext;
import com.tf.cvchart.view.ctrl.text.TextAttributes;
import com.tf.cvchart.view.ctrl.util.FormatSetter;
import com.tf.cvchart.view.util.ChartUtils;
import com.tf.spreadsheet.doc.format.FontTable;
import juvu.awt.Rectangle;

/**
 * A {@link ViewNode} controller to draw a {@link ChartLabel}. It translates
 * the model into the rendering form.
 * <p> to see the detail of the rendering form, see {@link TextAttributes}.</p>
 */
public class TextCtrl extends ViewNode implements FormatSetter {
    /** font index of the label */
    private short charFormat   = getFormatValue();
    public boolean visible;
    public TextAttributes textLabel;
    public TextLayoutContext labelView;
    public byte state;

    /**
     * A constructor.
     * 
     * @param doc - a model
     * @param parent - a view parent
     */
    public TextCtrl(ChartDoc doc, ViewNode parent) {
        // charFormat is computed once from the model during field initialization, after the super
        // constructor returns.
        super(doc, parent);
        
        ChartLabel txt = ((ChartLabel) model);
        // visible copies the italic flag and is false when there is no label or it has no text
        // properties.
        visible = (txt != null && 
                        txt.textProperties != null)
                          ? txt.textProperties.italic : false;
        this.view = new ChartTitlePainter(this); 
    }
    
    @Override
    public final void applyToFormat(FontTable table, float scale) {
        // Only auto-sized labels register a scaled font. A label without a font record is left
        // unchanged.
        if (!ChartLabel.isAutoSize((ChartLabel) model)) {
            return;
        }
        SimpleRec rec = ((ChartLabel) model).formatInfo;
        if (rec != null) {
            rec.index = table.addScaledFont(charFormat, scale);
        }
    }
    
    /**
     * Converts the model to the rendering form.
     */
    public final void refresh() {      
        ChartDataSource view = getChartView();
        ChartLabel rec = ((ChartLabel) model);
        labelView = (labelView == null) ? view.getTextRenderer() : labelView;

        String t = getAbsoluteLocation();
        if (textLabel == null) {
            textLabel = new TextAttributes(t);
        } else {
            textLabel.text = t; // Update the text. We must update it since the textLabel instance is reused.
        }
             
        textLabel.rotation = ChartLabel.resolveRotation((ChartLabel) model);
        // The label must have textProperties. Their modes and vertical alignment are copied into
        // the rendering form as they are.
        textLabel.baseline = ((ChartLabel) model).textProperties.horizontalMode;
        textLabel.script = ((ChartLabel) model).textProperties.verticalMode;
        textLabel.rotation = ((ChartLabel) model).textProperties.verticalAlign;
        textLabel.runs = rec.richText;

        // States 6, 9, 10 and 11 turn visibility on. Other states leave it as it was, so it is
        // never switched back off here.
        switch (state) {
            case 6:
            case 9:
            case 10:
            case 11:
            	textLabel.visible = true;
            default:
        }
    }

    public String getAbsoluteLocation() {
    	// This returns the label's text, not a location.
    	return ChartUtils.getPointText((ChartLabel) model, getChartView());
    }
    
    public final short getFormatValue() {
    	return ChartLabel.resolveSize((ChartLabel) model);
    }
    
    public Rectangle getBounds3() {
        return getBounds();
    }
}
