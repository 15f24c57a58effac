/*
 * Holds the numeric settings of one reflection effect, read from a ReflectionFormat and tagged
 * with an owner id. The private constructor reads integer and long properties from the format and
 * scales most of them into floats. Four fields are divided by 60000 and most of the rest by
 * 100000. The public constructor runs that step and then sets the distance and the two flags.
 * equals compares every field bit for bit, and hashCode folds the same fields through the HashBase
 * helpers and caches the result, so equal effects hash alike.
 */
package com.fenvidor.android.drawing.image;

import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.util.ImageEffectUtil;

/** 
 * All the refection information.
 * 
 */
public final class ReflectionEffect extends HashBase {

  int kind;  ///< kind
  float alpha; ///< alpha
  float blur; ///< blur
  float rotation; ///< rotation
  float scaleX; ///< scaleX
  float scale; ///< scale
  float angle; ///< angle
  public float color; ///< color
  float tintColor; ///< tintColor
  float saturation; ///< saturation
  float direction; ///< direction
  private float spread;  ///< spread
  double distance; ///< distance
  private boolean rotateWithShape; ///< rotateWithShape
  private boolean flipped;	///< flipped
  private int startAlpha; ///< startAlpha
  int endAlpha; ///< endAlpha
  private int startPos;  ///< startPos
  private double endPos;  ///< endPos
  private int innerBlur; ///< innerBlur
  private int outerBlur; ///< outerBlur
  private int fadeStart;	 ///< fadeStart
  private int fadeEnd; ///< fadeEnd
  private int stretchY; ///< stretchY
  private int sizeRatio;	///< sizeRatio
  private int ownerId; ///< ownerId
  float skew; ///< skew
  
  /**
   * @param id int
   * @param format ReflectionFormat
   */
  private ReflectionEffect(int id, ReflectionFormat format) {
    // The owner id takes part in equals and hashCode, so identical settings under different owners
    // are different effects.
    ownerId = id;

    // kind is parsed from the format's text rather than read from a numeric property.
    kind = ImageEffectUtil.parsePosition(format.getText());
    // Divided by 60000, so a stored 5400000 becomes 90.0.
    rotation = ((float)format.getIntProperty(ReflectionFormat.startPositionKey)) / 60000.0F;
    // The long is widened to float without scaling; values above 2^24 can lose low-order digits in
    // that conversion.
    color = format.getLongProperty(ReflectionFormat.blurDistance);
    // Divided by 100000, so a stored 50000 becomes 0.5.
    scale = (float)format.getIntProperty(ReflectionFormat.endPosition) / 100000.0F;
    // 20000 is added before dividing, so a stored 80000 gives 1.0 and a stored 0 gives 0.2.
    alpha = (float)(format.getIntProperty(ReflectionFormat.scaleX) + 20000) / 100000.0F;
    blur = (float)format.getIntProperty(ReflectionFormat.scaleY) / 100000.0F;
    scaleX = (float)format.getIntProperty(ReflectionFormat.skewX) / 100000.0F;
    angle = ((float)format.getIntProperty(ReflectionFormat.direction)) / 60000.0F;
    // Like color, this long is cast to float as is, with no scaling.
    tintColor = (float)format.getLongProperty(ReflectionFormat.blurRadius);
    saturation = (float)format.getIntProperty(ReflectionFormat.skewY) / 100000.0F;
    direction = ((float)format.getIntProperty(ReflectionFormat.fadeDirection)) / 60000.0F;
    spread = (float)format.getIntProperty(ReflectionFormat.alignment) / 100000.0F;
    // skew uses the 60000 divisor, like rotation, angle and direction.
    skew = (float)format.getIntProperty(ReflectionFormat.distance) / 60000.0F;
  }
  
  /**
   * Creates a reflection effect.
   * @param id int
   * @param format ReflectionFormat
   * @param distance double
   * @param rotateWithShape boolean
   * @param flipped boolean
   */
  public ReflectionEffect(int id, ReflectionFormat format, double distance, boolean rotateWithShape, boolean flipped) {
    // The format is read first; the three extra values are then stored on top of it.
    this(id, format);
    this.distance = distance;
    this.rotateWithShape = rotateWithShape;
    this.flipped = flipped;
  }
  
  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object obj) {
    // A null argument or an object of another type becomes null here, which makes the result
    // false.
    ReflectionEffect refl = (obj instanceof ReflectionEffect) ? (ReflectionEffect)obj : null;
    // floatToIntBits and doubleToLongBits make NaN equal to NaN but 0.0 unequal to -0.0, unlike
    // the == operator on the raw values.
    return (refl != null) &&
        refl.ownerId == ownerId &&
        Float.floatToIntBits(refl.rotation) == Float.floatToIntBits(rotation) &&
        Float.floatToIntBits(refl.color) == Float.floatToIntBits(color) &&
        Float.floatToIntBits(refl.alpha) == Float.floatToIntBits(alpha) &&
        Float.floatToIntBits(refl.tintColor) == Float.floatToIntBits(tintColor) &&
        Float.floatToIntBits(refl.blur) == Float.floatToIntBits(blur) &&
        Float.floatToIntBits(refl.kind) == Float.floatToIntBits(kind) &&
        Float.floatToIntBits(refl.scale) == Float.floatToIntBits(scale) &&
        Float.floatToIntBits(refl.angle) == Float.floatToIntBits(angle) &&
        Float.floatToIntBits(refl.saturation) == Float.floatToIntBits(saturation) &&
        Float.floatToIntBits(refl.direction) == Float.floatToIntBits(direction) &&
        Float.floatToIntBits(refl.scaleX) == Float.floatToIntBits(scaleX) &&
        Float.floatToIntBits(refl.spread) == Float.floatToIntBits(spread) &&
        Float.floatToIntBits(refl.skew) == Float.floatToIntBits(skew) &&
        Double.doubleToLongBits(refl.distance) == Double.doubleToLongBits(distance) &&
        rotateWithShape == refl.rotateWithShape &&
        flipped == refl.flipped &&
        this.startAlpha == refl.startAlpha &&
        this.endAlpha == refl.endAlpha &&
        this.startPos == refl.startPos &&
        Double.doubleToLongBits(this.endPos) == Double.doubleToLongBits(refl.endPos) &&
        this.innerBlur == refl.innerBlur &&
        this.outerBlur == refl.outerBlur &&
        this.fadeStart == refl.fadeStart &&
        this.fadeEnd == refl.fadeEnd &&
        this.stretchY == refl.stretchY &&
        this.sizeRatio == refl.sizeRatio;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public final int hashCode() {
    // cachedHash comes from HashBase, and 0 means "not yet computed". A hash that really comes out
    // as 0 is rebuilt on every call. Changing a field after the first call leaves the stored hash
    // stale.
    if(cachedHash == 0){
      // The seed 23 is folded through each helper in turn, so the order of these calls decides the
      // result.
      int hash = 23;
      hash = hashInt(hash, ownerId );
      hash = hashInt(hash, kind );
      hash = hashFloat(hash, rotation );
      hash = hashFloat(hash, color );
      hash = hashFloat(hash, scale );
      hash = hashFloat(hash, alpha );
      hash = hashFloat(hash, blur );
      hash = hashFloat(hash, scaleX );
      hash = hashFloat(hash, angle );
      hash = hashFloat(hash, tintColor );
      hash = hashFloat(hash, saturation );
      hash = hashFloat(hash, direction );
      hash = hashFloat(hash, spread );
      hash = hashFloat(hash, skew );
      hash = hashInt(hash, startAlpha );
      hash = hashInt(hash, endAlpha );
      hash = hashInt(hash, startPos );
      hash = hashDouble(hash, endPos );
      hash = hashInt(hash, innerBlur );
      hash = hashInt(hash, outerBlur );
      hash = hashInt(hash, fadeStart );
      hash = hashInt(hash, fadeEnd );
      hash = hashInt(hash, stretchY );
      hash = hashInt(hash, sizeRatio );
      hash = hashDouble(hash, distance );
      hash = hashBoolean(hash, rotateWithShape );
      hash = hashBoolean(hash, flipped );
      cachedHash = hash;
    }
    return cachedHash;
  }
}
