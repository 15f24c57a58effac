package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.vml.VmlPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

/**
 * ShapeUtil class.
 * 
 */
public final class ShapeUtil {
	
	static int first;
	
	static int second = 1;
	
	static int third = 2;
	
	public static boolean flag;
	
	private static int counter;
	
	/**
	 * Filter out infinite and NaN doubles before conversions.
	 * @param val the value to check.
	 * @return the value, or 0 if it is infinite or NaN.
	 */

	private static final double finiteOrZero(double val) {
		// A zero-size divisor upstream yields infinity or NaN, and both become 0.
		if (Double.isInfinite(val) || Double.isNaN(val)) {
			return 0;
		}
		return val;
	}
	
	/**
	 * Calculates angle of line connecting the given point and the center of the given area.
	 * @param pt the point.
	 * @param bRectangle Reference bounds.
	 * @return angle in degree.
	 */
	public static final double angleOf(Point2D pt, Rectangle2D bRectangle) {
		// The point is rescaled against bRectangle into a unit square centred on the origin.
		// Example: unitPx 0.5 with unitPy 0 gives 0 degrees, and unitPx 0 with unitPy -0.5 gives
		// 90.
		Rectangle2D unit = new Rectangle2D.Double(-0.5,-0.5, 1, 1);
		double px = pt.getX(),
				py = pt.getY();
		
		double xRatio = (px - bRectangle.getX()) / bRectangle.getWidth(),
		yRatio = (py - bRectangle.getY()) / bRectangle.getHeight(),
		
		unitPx = unit.getX() + (unit.getWidth() * xRatio),
		unitPy = unit.getY() + (unit.getHeight() * yRatio);
		 
		 final Point2D.Double axAy = new Point2D.Double(unitPx, unitPy);
		 
		 // The y value is negated, so a negative unitPy gives a positive angle. Math.atan2 keeps
		 // the result within -180 to 180 degrees.
		 return Math.toDegrees(Math.atan2(-axAy.getY(), axAy.getX()));
	}
	
	/**
	 * Converts value from fixed point format to its floating point equivalent.
	 * @param val32 original value
	 * @return floating value
	 */
	public static final float fixedToFloat(int val32)
	{
		// Treats the int as 16.16 fixed point, so 98304 (0x18000) gives 1.5.
		return (float)val32/ 65536.0f;
	}
		
	/**
	 * Converts juvu.awt.Color to int.
	 */
	public static int colorToInt(Color c) {
		// Packs the three components into the low 24 bits: the first into bits 0-7, the second
		// into bits 8-15 and the third into bits 16-23. Each is cut to its low 8 bits, and bits
		// 24-31 stay 0.
		return ((c.getRed() & 0xFF) | ((c.getGreen() << 8) & 0x00FF00) | ((c.getBlue() << 16) & 0xFF0000));
	}
	
	/**
	 * Parse shape data from string. 
	 */
	public static final IShape createShapeFromText(DrawingContainer dc, String aQSText, ShapeBounds initialBounds, float lineWidthScale, int shapeIndex) {
		String[] rects = aQSText.split("\n");
		IShape shape = null;
		if(rects.length > 2) {
			Rectangle valBounds = new Rectangle();
			// 다각형 자체의 넘버범위 일단 저장
			parseRectangle(valBounds, rects[1]);
	
			final ShapeList rangeShape = new ShapeRange();
			for(int i = 2, cnt = rects.length; i < cnt; i++) {
				// A shape is created and appended for every line. A line with fewer than five
				// fields gives a shape that keeps its default bounds, path and formats.
				shape = dc.createShape(shapeIndex, true, false);
				AutoShape as = (AutoShape)shape;
				String[] params = rects[i].split(" ");
	
				if(params.length > 4) {
					String valueRect = params[0];
					// 각 모양 다각형 범위
					Rectangle bounds = new Rectangle();
					parseRectangle(bounds, valueRect);

					// Example: an overall range of 0,0,200,100 and a shape range of 50,25,100,50
					// give left 0.25, top 0.25, right 0.75 and bottom 0.75.
					float left = ((float)bounds.x - valBounds.x) / valBounds.width,
							top   = ((float)bounds.y - valBounds.y) / valBounds.height,
							right = ((float)bounds.x + bounds.width - valBounds.x) / valBounds.width,
							bottom= ((float)bounds.y + bounds.height - valBounds.y) / valBounds.height;
					
					// A zero overall width or height produces infinity or NaN here, which becomes
					// 0.
					if (Float.isInfinite(left)||Float.isNaN(left))    left     = 0;
					if (Float.isInfinite(top)||Float.isNaN(top))      top    = 0;
					if (Float.isInfinite(right)||Float.isNaN(right))  right  = 0;
					if (Float.isInfinite(bottom)||Float.isNaN(bottom))bottom = 0;
					
					as.setBounds(new ChildBounds(new RatioBounds(left, top, right, bottom)));
					
					VmlPath path = new VmlPath(params[1]);
					
					Integer value;
					try {
						// A fill that is not a signed decimal int leaves the shape unfilled. This
						// includes an ARGB above Integer.MAX_VALUE written unsigned, so an alpha
						// of 0x80 or more must be written as a negative number.
						value = Integer.valueOf(params[2]);
					} catch (NumberFormatException ne) {
						value = null;
					}
					FillFormat fillFormat = new FillFormat();
					boolean filled = value != null;
					fillFormat.setFilled(filled);
					if (filled) {
						int argb = value;
						fillFormat.setSecondaryIntValue(0);
						// swaps the red and blue bytes; the high byte is the alpha
						fillFormat.setColor(new MSOColor((argb & 0x0000FF) << 16 | (argb & 0x00FF00) | (argb & 0xFF0000) >> 16));
						
						// The unsigned shift keeps alpha positive for negative values, so
						// -16777216 (0xFF000000) gives 1.0.
						fillFormat.setStartOpacity((float)(argb >>> 24) / 255.0f );
					}
					
					Integer line;
					try {
						// The line colour follows the same rules as the fill, and a value that is
						// not an int hides the line.
						line = Integer.valueOf(params[3]);
					} catch (NumberFormatException ne) {
						line = null;
					}
					LineFormat lineFormat = new LineFormat();
					boolean lined = line != null;
					lineFormat.setVisible(lined);
					if (lined) {
						int argb = line;
						lineFormat.setLineColor(new MSOColor((argb & 0x0000FF) << 16 | (argb & 0x00FF00) | (argb & 0xFF0000) >> 16));

					}
					
					try {
						lineFormat.setTransparency(Float.parseFloat(params[4]) * lineWidthScale);
					} catch (NumberFormatException ne) {
						// keeps the default line width
					}
					as.setPath(path);
					as.setFillFormat(fillFormat);
					as.setLineFormat(lineFormat);
					
				}
				rangeShape.appendShape(shape);
				
			}
			// 도형이 여러 개이면 그룹으로 만들어서 처리
			int shapeSize = rangeShape.size();
			if(shapeSize > 0) {
				if(shapeSize > 1){
					GroupShape group = new GroupShape();
					shape = group;
					group.setShapeID(dc.getDrawingId());
					group.setContainer(dc);
	
					group.setChildren(rangeShape);
				} else{
					//그룹지을 도형이 하나 이면 그냥 처리
					shape = rangeShape.getShape(0);
				}
			} else {
				shape = null;
			}
			
			if(shape != null) {
				dc.getEnvironment().appendShape(shape);
				shape.setBounds(initialBounds == null? new RectangularBounds(valBounds) : initialBounds);
			}
		}
		return shape;
	}
	
	/**
	 * Converts an absolute rectangle to ratio based in RatioBounds.
	 * 
	 */
	public static final RatioBounds toRatioBounds(Rectangle2D parent, Rectangle2D subject)
	{
		final double left   = (subject.getX() - parent.getX()) / parent.getWidth();
		final double top    = (subject.getY() - parent.getY()) / parent.getHeight();
		final double right  = ((subject.getX() + subject.getWidth()) - parent.getX()) / parent.getWidth();
		final double bottom = ((subject.getY() + subject.getHeight()) - parent.getY()) / parent.getHeight();
		// A zero-size parent gives infinite or NaN ratios, and each one is stored as 0.
		return new RatioBounds(finiteOrZero(left), finiteOrZero(top), finiteOrZero(right), finiteOrZero(bottom));
	}
	
	/**
	 * <p>Converts a regular ShapeList to ShapeRange.</p>
	 * <p>Output includes groups and their children.</p>
	 * 
	 * @param list
	 * @return
	 */
	public static final ShapeRange toShapeRange(ShapeList list) {
		return toShapeRange(list, false);
	}
	
	/**
	 * <p>Converts a regular ShapeList to ShapeRange.</p>
	 * 
	 * @param list
	 * @param excludesGroup if true, only group children are added, not groups themselves
	 * @return
	 */
	public static final ShapeRange toShapeRange(ShapeList list, boolean excludesGroup) {
		// A null list gives null, and an empty list gives an empty range.
		if (list == null) {
			return null;
		}
		final ShapeRange ret = new ShapeRange();
		copyShapes(list, ret, excludesGroup);
		
		return ret;
	}
	
	/**
	 * Returns a square centered in the given rectangle whose side is the smaller dimension.
	 */
	public static Rectangle2D toSquare(Rectangle2D angle) {
		double w = angle.getWidth(),
				h = angle.getHeight();
		
		// An already square rectangle is returned as the same instance; otherwise a new one is
		// built. Example: w 100 and h 60 move x by 20 and give a 60 by 60 square.
		if (w == h) {
			return angle ;
		}
		
		double x = angle.getX(),
				y = angle.getY();
			
		if (w > h) {
			// By Horizontal space.
			x += (w - h) / 2;
			w = h;
		}
		else { // w < h
			// By Vertical space.
			y += (h - w) / 2;
			h = w;
		}
		
		final Rectangle2D result = new Rectangle2D.Double();
		result.setFrame(x, y, w, h);
		return result;
	}
	
	/** 
	 * Copies a shape list's contents, including group children, into another shape list.
	 *
	 * @param source the shape list to copy
	 * @param target the shape list to append to
	 * @param excludesGroup if true, groups themselves are not added
	 */
	private static final void copyShapes(ShapeList source, ShapeList target, boolean excludesGroup) {
		// Each group is appended before its children, and nested groups are walked recursively.
		for (int i = 0, n = source.size(); i < n; ++i) {
			IShape shape = source.getShape(i);
			if(shape instanceof GroupShape) {
				if (!excludesGroup)
					target.appendShape(shape);
				copyShapes(((GroupShape)shape).getChildren(), target, excludesGroup);
			} else {
				target.appendShape(shape);
			}
		}
	}
	
	/**
	 * convert outer shadow effect to shadow format of shape
	 * @param effectList
	 * @param shadowFormats
	 */
	public static void applyOuterShadow(DrawingMLCTEffectList effectList, ShadowFormatContext shadowFormats){
	    // effectList must not be null. Each attribute is copied only when present, so an absent
	    // one leaves the existing value in shadowFormats.
	    DrawingMLCTOuterShadowEffect outerShdw = effectList.outerShdw;
	    if(outerShdw != null){
    	    DrawingMLEGColorChoice drawingMLEGColorChoice = outerShdw._EG_ColorChoice;
    	    if(drawingMLEGColorChoice != null){
    	    	ColorContext colorContext = ThemeFactory.toColorContext(drawingMLEGColorChoice);
    	    	shadowFormats.shadowColor = colorContext.toColor();
    	    	// The alpha is divided by 255 to give a fraction, so 255 gives 1.0 and 128 gives
    	    	// about 0.502.
    	    	shadowFormats.alpha = colorContext.getAlpha()/ (double)0xFF;
    	    }
	    
    	    String algn = outerShdw.algn;
    	    if(algn != null){
        	    shadowFormats.align = algn.toString();
    	    }
    	    
    	    DrawingMLSTPositiveFixedAngle dir = outerShdw.dir;
    	    if(dir != null){
        	    shadowFormats.dir = dir.value.toDegrees();
    	    }
    	    
    	    DrawingMLSTPositiveCoordinate dist = outerShdw.dist;
    	    if(dist != null){
        	    shadowFormats.dist = dist.value;
    	    }
    	    
    	    DrawingMLSTFixedAngle kx = outerShdw.kx;
    	    if(kx != null){
        	    shadowFormats.skewX = kx.value.toDegrees();
    	    }
    
    	    DrawingMLSTFixedAngle ky = outerShdw.ky;
    	    if(ky != null){
    	    	shadowFormats.skewY = ky.value.toDegrees();
    	    }
    
    	    DrawingMLSTPercentage sx = outerShdw.sx;
    	    if(sx != null){
        	    shadowFormats.scaleX = sx.toFraction();
    	    }
    	    
    	    DrawingMLSTPercentage sy = outerShdw.sy;
    	    if(sy != null){
        	    shadowFormats.scaleY = sy.toFraction();
    	    }
	    }
	}
	
	/**
	 * Parses "x,y,width,height" into the given rectangle.
	 * 
	 * @param bounds
	 * @param param
	 */
	private static final void parseRectangle(Rectangle bounds, String param) {
		// With fewer than four comma parts, or any part that is not an int, bounds stays
		// unchanged, because all four parts are parsed before the setter runs. Parts after the
		// fourth are ignored.
		String[] rects = param.split(",");
		if(rects.length > 3) {
			try {
				bounds.setBounds(Integer.parseInt(rects[0]), Integer.parseInt(rects[1]), Integer.parseInt(rects[2]), Integer.parseInt(rects[3]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Replaces the connector and shape IDs of connector rules using the given ID map.
	 * 
	 * @param rules
	 * @param resultMap
	 */
	public static final void remapConnectorIds(Rule[] rules, Map<Long, Long> resultMap) {
		for (int i = 0; i < rules.length; i++) {
			Rule r = rules[i];
			if (!(r instanceof Rule.ConnectorRule)) {
				continue;
			}
			Rule.ConnectorRule c = (Rule.ConnectorRule)r;
			Long key = c.connectorID;
			// Only IDs present in resultMap are replaced; all others stay as they are.
			if (resultMap.containsKey(key)) {
				c.connectorID = (Long)resultMap.get(key);
			}
			key = c.shapeIDA;
			// A shape end is remapped only when its connection site is not -1, while the connector
			// ID above is remapped regardless.
			if (resultMap.containsKey(key) && c.connectionSiteIDA != -1) {
				c.shapeIDA = (Long)resultMap.get(key);
			}
			key = c.shapeIDB;
			if (resultMap.containsKey(key) && c.connectionSiteIDB != -1) {
				c.shapeIDB = (Long)resultMap.get(key);
			}
		}
	}
	
	/**
	 * Returns whether the am property of the shape is defined.
	 * 
	 * @param shape
	 * @return
	 */
	public static final boolean isAmDefined(IShape shape) {
		return shape.isDefined(IShape.FILL_FORMAT);
	}
	
	/**
	 * Returns whether the an property of the shape is defined.
	 * 
	 * @param shape
	 * @return
	 */
	public static final boolean isAnDefined(IShape shape) {
		return shape.isDefined(IShape.LINE_FORMAT);
	}
	
	/**
	 * 그룹핑 관계를 고려한 최상위 도형을 찾는다.
	 * 
	 * @param shape
	 * @return
	 */
	public static final IShape findTopLevelShape(IShape shape) {
		// Climbs through containers until it reaches a shape that is not a child, and a null input
		// gives null. A child whose container is not an IShape raises IllegalStateException.
		while (shape != null && shape.isChild()) {
			DrawingContainer dc = shape.getContainer();
			if (!(dc instanceof IShape)) {
				throw new IllegalStateException("If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape).");
			}
			shape = (IShape)dc;
		}
		return shape;
	}
	
	/**
	 * Returns the connector rules whose connection shape A or B is the given shape.
	 * 
	 * @param shape
	 * @return
	 */
	public static final Rule.ConnectorRule[] getConnectorRules(IShape shape) {
		// The shape must have a container. A rule attached to the shape at both ends is listed
		// once, and with no matching rules the array is empty.
		DrawingContainer dc = shape.getContainer();
		Rule[] rules = dc.getSolverContainer().getRules();
		List<Rule.ConnectorRule> ret = new ArrayList<Rule.ConnectorRule>();
		for (int i = 0; i < rules.length; i++) {
			Rule r = rules[i];
			if (!(r instanceof Rule.ConnectorRule)) {
				continue;
			}
			Rule.ConnectorRule c = (Rule.ConnectorRule)r;
			if (c.shapeIDA == shape.getShapeID() || c.shapeIDB == shape.getShapeID()) {
				ret.add(c);
			}
		}
		return ret.toArray(new Rule.ConnectorRule[ret.size()]);
	}
	
	/**
	 * 그룹핑 중첩 레벨을 구한다.
	 * 
	 * @param shape
	 * @return
	 */
	public static final int getNestingDepth(IShape shape) {
		// A null shape gives -1 and a top-level shape gives 0; each enclosing group adds one.
		if (shape == null) {
			return -1;
		}
		int nesting = 0;
		while (shape.isChild()) {
			nesting++;
			shape = (IShape)shape.getContainer();
		}
		return nesting;
	}

    /** The shape itself, or the outermost group that holds it (the shape a slide or sheet holds). */
    public static IShape getRootShape(IShape shape) {
        IShape root = shape;
        while (root.getContainer() instanceof GroupShape) {
            root = (GroupShape) root.getContainer();
        }
        return root;
    }
}
