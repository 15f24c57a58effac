/*
 * Collects optional line settings, using null (or -1 for gradientPath and flipMode) to mean not
 * specified, and writes them onto a LineFormat. mergeFrom overlays another context's specified
 * values, so later contexts win. applyTo transfers only the specified values, so anything already
 * on the target stays, and toLineFormat runs applyTo against a fresh LineFormat. The gradient
 * settings reach the target only when gradClrs is set. copy and clone start from a blank instance
 * and fill it through mergeFrom.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;
import java.util.List;

public class LineFormatContext implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 288812829910874331L;
	
	public Double width = null;
	public DrawingMLMSOColor color = null;
	public DrawingMLMSOColor secondColor = null;
	public Integer patternIndex = null;
	
	public Double alpha = null;
	public Double secondAlpha = null;
	
	/* See LineFormat */
	public Integer endCapStyle = null;
	public Integer compoundStyle = null;
	public Integer dashStyle = null;
	public Integer joinStyle = null;
	
	public Integer headEndType = null;
	public Integer headEndWidth = null;
	public Integer headEndLength = null;
	
	public Integer tailEndType = null;
	public Integer tailEndWidth = null;
	public Integer tailEndLength = null;
	
	public Boolean noStroke = null;
	public List<GradientColorElement> gradClrs = null;
	
	// -1 은 값이 지정되지 않았음을 뜻합니다.
	public int gradientPath = -1;
	public Double gradientAngle = null;
	public Boolean gradientScaled = null;
	public RatioBounds gradientFillToRect = null;
	public RatioBounds tileRect = null;
	
	/**
	 * Uses the same -1 sentinel as gradientPath; both applyTo and mergeFrom skip it when it is -1.
	 */
	public int flipMode = -1;
	/**
	 * Starts as true rather than null, so applyTo always passes it to the gradient when gradClrs
	 * is set. mergeFrom only takes over a merged value that is not true.
	 */
	public Boolean rotWithShape = true;
	
	
	/**
	 * @return line format을 적용한 해당 개체를 반환한다.
	 */
	public final LineFormat toLineFormat() {
		// A fresh target means the result carries this context's specified values on top of
		// whatever a new LineFormat starts with.
		LineFormat format = new LineFormat();
		applyTo(format);
		return format;
	}
	
	/**
	 * @param lineFormat 적용할 개체
	 */
	public final void applyTo(LineFormat lineFormat) {
		
		/* Line format part */
		if (color != null) {
			lineFormat.setLineColor(color);
		}
		if (secondColor != null) {
			lineFormat.setFillColor(secondColor);
		}
		// A pattern index also sets compound to 1 before the dash. If gradClrs is set too, the
		// later setCompound(11) overwrites it, so pattern 3 plus a gradient ends with compound 11.
		if (patternIndex != null) {
			lineFormat.setCompound(1);
			lineFormat.setDash(patternIndex);
		}
		if (width != null) {
			lineFormat.setTransparency(width);
		}
		if (endCapStyle != null) {
			lineFormat.setHead(endCapStyle);
		}
		if (compoundStyle != null) {
			lineFormat.setCap(compoundStyle);
		}
		if (dashStyle != null) {
			lineFormat.setJoin(dashStyle);
		}
		if (joinStyle != null) {
			lineFormat.setTail(joinStyle);
		}
		
		/* Arrow part */
		if (headEndType != null) {
			lineFormat.setStartArrow(headEndType);
		}
		if (headEndWidth != null) {
			lineFormat.setStartArrowWidth(headEndWidth);
		}
		if (headEndLength != null) {
			lineFormat.setStartArrowLength(headEndLength);
		}
		if (tailEndType != null) {
			lineFormat.setEndArrow(tailEndType);
		}
		if (tailEndWidth != null) {
			lineFormat.setEndArrowWidth(tailEndWidth);
		}
		if (tailEndLength != null) {
			lineFormat.setEndArrowLength(tailEndLength);
		}
		
		if (alpha != null) {
			lineFormat.setStartScale(alpha);
		}
		if (secondAlpha != null) {
			lineFormat.setDoubleProperty(LineFormat.endScaleKey, secondAlpha);
		}
		
		// Only the presence of noStroke is tested, not its value, and it takes precedence. Without
		// it, the line is made visible only when a color, gradient or pattern is given; otherwise
		// visibility is left as the target had it.
		if (noStroke != null) {
			lineFormat.setVisible(false);
		} else {
			if (color != null || gradClrs != null || patternIndex != null) {
				lineFormat.setVisible(true);
			}
		}
		
		// Reuses any gradient already on the target, so its existing settings survive and only the
		// specified ones below are replaced. A new GradientProperty is created only when none
		// exists.
		GradientProperty gradient = (GradientProperty) lineFormat.getObjectProperty(LineFormat.gradientKey);
		
		if (gradClrs != null) {
			if (gradient == null) {
				gradient = new GradientProperty();
			}
			gradient.setColorList(gradClrs);
			// Runs after the pattern branch, so a gradient's compound value wins over the
			// pattern's.
			lineFormat.setCompound(11);
			if (gradientFillToRect != null) {
				gradient.fillToRect = gradientFillToRect;
			}
			if (tileRect != null) {
				gradient.setTileRect(tileRect);
			}
			if (gradientPath != -1) {
				gradient.path = gradientPath;
			}
			if (gradientAngle != null) {
				gradient.angle = gradientAngle;
			}
			if (gradientScaled != null) {
				gradient.scaled = gradientScaled;
			}
			if (flipMode != -1) {
				gradient.setFlipMode(flipMode);
			}
			if (rotWithShape != null) {
				gradient.setRotWithShape(rotWithShape);
			}
			// 적용.
			lineFormat.setGradient(gradient);
		}
	}
	
	/**
	 * 주어진 객체에서 지정된 값들을 현재 객체에 합칩니다.
	 */
	public final void mergeFrom(LineFormatContext mergeComposer) {
		
		// Each field is overwritten only when the merged context specifies it, so merging A then B
		// leaves B's values wherever both are set. Objects such as colors, gradClrs and the
		// RatioBounds are taken by reference, so both contexts then point at the same instances.
		if (mergeComposer.color != null) {
			color = mergeComposer.color;
		}
		if (mergeComposer.secondColor != null) {
			secondColor = mergeComposer.secondColor;
		}
		if (mergeComposer.patternIndex != null) {
			patternIndex = mergeComposer.patternIndex;
		}
		if (mergeComposer.width != null) {
			width = mergeComposer.width;
		}
		if (mergeComposer.endCapStyle != null) {
			endCapStyle = mergeComposer.endCapStyle;
		}
		if (mergeComposer.compoundStyle != null) {
			compoundStyle = mergeComposer.compoundStyle;
		}
		if (mergeComposer.dashStyle != null) {
			dashStyle = mergeComposer.dashStyle;
		}
		if (mergeComposer.joinStyle != null) {
			joinStyle = mergeComposer.joinStyle;
		}
		
		if (mergeComposer.headEndType != null) {
			headEndType = mergeComposer.headEndType;
		}
		if (mergeComposer.headEndWidth != null) {
			headEndWidth = mergeComposer.headEndWidth;
		}
		if (mergeComposer.headEndLength != null) {
			headEndLength = mergeComposer.headEndLength;
		}
		if (mergeComposer.tailEndType != null) {
			tailEndType = mergeComposer.tailEndType;
		}
		if (mergeComposer.tailEndWidth != null) {
			tailEndWidth = mergeComposer.tailEndWidth;
		}
		if (mergeComposer.tailEndLength != null) {
			tailEndLength = mergeComposer.tailEndLength;
		}
		if (mergeComposer.alpha != null) {
			alpha = mergeComposer.alpha;
		}
		if (mergeComposer.secondAlpha != null) {
			secondAlpha = mergeComposer.secondAlpha;
		}
		if (mergeComposer.noStroke != null) {
			noStroke = mergeComposer.noStroke;
		}
		if (mergeComposer.gradClrs != null) {
			gradClrs = mergeComposer.gradClrs;
		}
		if (mergeComposer.gradientPath != -1) {
			gradientPath = mergeComposer.gradientPath;
		}
		if (mergeComposer.gradientAngle != null) {
			gradientAngle = mergeComposer.gradientAngle;
		}
		if (mergeComposer.gradientScaled != null) {
			gradientScaled = mergeComposer.gradientScaled;
		}
		if (mergeComposer.gradientFillToRect != null) {
			gradientFillToRect = mergeComposer.gradientFillToRect;
		}
		if (mergeComposer.tileRect != null) {
			tileRect = mergeComposer.tileRect;
		}
		if (mergeComposer.flipMode != -1) {
			flipMode = mergeComposer.flipMode;
		}
		// true doubles as the unspecified value here, so only a merged false replaces the current
		// setting.
		if (mergeComposer.rotWithShape != true) {
			rotWithShape = mergeComposer.rotWithShape;
		}
	}
	
	/**
	 * 현재 객체를 복사하여 반환한다.
	 */
	public final LineFormatContext copy() {
		// A blank context has every field unspecified, so merging this into it transfers every
		// specified value.
		LineFormatContext clone = new LineFormatContext();
		clone.mergeFrom(this);
		// Replaces the two shared color references with copy2 results; gradClrs and the
		// RatioBounds are still shared with this instance.
		if (color != null) {
			clone.color = color.copy2();
		}
		if (secondColor != null) {
			clone.secondColor = secondColor.copy2();
		}
		return clone;
	}
	
	@Override
	public Object clone() {
		// Delegates to copy instead of Object.clone, so no super.clone call is made.
		return copy();
	}
	
}
