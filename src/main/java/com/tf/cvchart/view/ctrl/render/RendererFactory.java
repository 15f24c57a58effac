package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.ExtraRecord;
import com.tf.cvchart.view.ctrl.PlotAreaNode;

/**
 * Get the correct renderer for a given chart.
 *
 */
public final class RendererFactory {
	/**
	 * Without a record, p3f alone picks the renderer. With a record but no 3D flag, the record is
	 * ignored; in 3D only types 0 and 1 use drop, and other types fall back to the box. A stacked
	 * chart (bar type code 1) takes the stacked renderer of its shape, which stands each series on
	 * the one below: box PrismRenderer, cylinder ConeRenderer, pyramid BoxRenderer, cone
	 * CircularRenderer.
	 */
	public static ChartRenderer create(PlotAreaNode c, ExtraRecord _2d, boolean p3f) {
		boolean stacked = ((ChartSeries2) c.model).chartTypeCode == 1;
		if (_2d != null) {
			byte type = _2d.shapeType;
			boolean drop = _2d.converge;
			
			if(p3f == true){
				switch(type){
				case 0x00:
					if (stacked) {
						return drop ? (ChartRenderer) new ConeRenderer(c) : new PrismRenderer(c);
					}
					return drop ? (ChartRenderer) new RingRenderer(c)
								: new Flat3DRenderer(c);
					
				case 0x01:
					if (stacked) {
						return drop ? (ChartRenderer) new CircularRenderer(c) : new BoxRenderer(c);
					}
					return drop ? (ChartRenderer) new CylinderRenderer(c)
								: new Bar3DRenderer(c);
				default:
					break;
				}
				return stacked ? new PrismRenderer(c) : new Flat3DRenderer(c);
			}
			return new FlatBarRenderer(c);
		}//end if
		
		if (p3f) {
			return stacked ? new PrismRenderer(c) : new Flat3DRenderer(c);
		}
		return new FlatBarRenderer(c);
	}
	
	public static ChartRenderer createSimple(PlotAreaNode c, boolean p3f) {

			if(p3f==false){
    			return new SmoothLineRenderer(c);
			}else{
				return new BarRenderer3(c);
			}

	}
	
}
