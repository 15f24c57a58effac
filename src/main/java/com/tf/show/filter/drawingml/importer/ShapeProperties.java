package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.color.operations.RGBAColor;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaEntry;
import com.tf.drawing.openxml.drawingml.defaultImpl.FormulaValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.ColorPair;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabStop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 도형을 처리하는 동안 사용하는 값들을 저장해놓는 저장소
 *
 */
public final class ShapeProperties  {

	public FloatRectangularBounds bounds;
	
	public CoordinateSpace space;

	/**
	 * CustomGeometryHandler passes this to ShapeGeometryBuilder as the adjust list.
	 */
	public Collection<FormulaEntry> fillColors;
	
	/**
	 * CustomGeometryHandler passes this to ShapeGeometryBuilder as the guide list.
	 */
	public Collection<FormulaEntry> lineColors;
	
	public Collection<ColorPair> pictureColors;
	
	/**
	 * ConnectionSiteHandler appends connection angles here.
	 */
	public Collection<FormulaValue> colorOperations;
	
	public DrawingMLCTPath2DList pathList;
	
	public DrawingMLCTGeomRect geomRect;
	
	public BlipFormat blipFormat;
	
	public FillFormat fillFormat;
	
	public LineFormat lineFormat;
	
	/**  
	 * 처리 순서 때문에 필요한 경우 임시로 보관하는 fill 색.
	 * 사용하고 나서는 null로 초기화해야 한다.
	 */
	public DrawingMLMSOColor fillColor;
	
	/**
	 * 처리 순서 때문에 필요한 경우 임시로 보관하는 line 색.
	 * 사용하고 나서는 null로 초기화해야 한다.
	 */
	public DrawingMLMSOColor lineColor;
	
	public GradientProperty gradient;
	
	public OuterShadowFormat outerShadow;
	
	public InnerShadowFormat innerShadow;
	
	public GlowFormat glow;
	
	public SoftEdgesFormat softEdges;
	
	public ReflectionFormat reflection;
	
	public Scene3DFormat scene3D;
	
	public Shape3DFormat shape3D;
	
	public TextFormat textFormat;
	
	/** attributes for paragraph */
	public SimpleAttributeSet paragraphAttributes;
	
	/** attributes for run */
	public SimpleAttributeSet runAttributes;
	
	/** hyperlink */
	public DrawingMLCTHyperlink hyperlink;
	
	/** for styleRef */
	public HashMap<StyleType, StyleRef> styleRefs;
	
	/** for PPTX tab */
	public ArrayList<TabStop> tabStops;
	
	/**
	 * Color modifiers collected from child elements such as alpha. getAlpha and BlipFillHandler
	 * consume it by setting it to null.
	 */
	public GroupColorOperation groupColorOperation;
	
	public DrawingMLEGOfficeArtExtensionList extensionList;
	
	/**
	 * 문단 및 텍스트 파싱시 사용하는 데이터들을 묶어놓은 것.
	 */
	public TextRunState textState = new TextRunState(this);
	
	/** 공백 문자마다 서로 다른 문자 타입을 주기 위한 카운터 */
	int colorCounter = 0;
	
	/**
	 * GroupColorOperation을 기본색에 적용해서 알파값을 구한다.
	 * 호출한 뒤에는 groupColorOperation이 null로 초기화된다.
	 * 
	 * @return 0~255 범위의 알파값
	 */
	public final int getAlpha() {
	    // The operations are applied to opaque black and only the alpha is used. An alpha of 0.5
	    // gives (int)127.5 = 127. With no operations the result is 255.
	    float rf = 0.0f;
	    float gf = 0.0f;
	    float bf = 0.0f;
	    
	    // defcolor
	    RGBAColor target = new RGBAColor(rf, gf, bf, 1.0f);
	    
	    if(groupColorOperation != null)
    	{
	        groupColorOperation.apply(target);
    	}

	    // This is cleared even when it was already null, so a second call returns 255.
	    groupColorOperation = null;
	    
	    return (int)(target.alpha * 255);
	}
	
	/**
	 * 주어진 색에 그룹 color operation을 합쳐서 새로운 색을 만든다.
	 * 
	 * @param color
	 * @param groupOperation
	 * @return 합쳐진 색, color가 null이면 null
	 */
	public static DrawingMLMSOColor mergeColor(DrawingMLMSOColor color, GroupColorOperation groupOperation) {
		DrawingMLMSOColor mergedColor = null;
		
		if(color != null) {
			// The input color is not modified. The result carries the color's own operations
			// first, then copies of the group's operations, so the group's operations are applied
			// afterwards.
			mergedColor = new DrawingMLMSOColor(color);
			
			GroupColorOperation colorOperation = color.colorOperation.deepCopy().deepCopy();
			GroupColorOperation copyGroupColorOperation = groupOperation;
			
			if(copyGroupColorOperation != null) {
				for(Iterator<IColorOperation> iter = copyGroupColorOperation.operations.iterator(); iter.hasNext(); colorOperation.addOperation(((IColorOperation) (iter.next())).copy())) { }
			}
			mergedColor.colorOperation = colorOperation;
		}
		
		return mergedColor;
	}
	/**
	 * Constructor.
	 */
	public ShapeProperties() {
	}
}
