/*
 * Parses an outer shadow effect, and its behaviour depends on the import context type. start
 * always reads the attributes into a DrawingMLCTOuterShadowEffect. For pictures it also copies
 * each attribute that is present into a ShadowFormatContext, converting angles to degrees and
 * percentages to fractions. The first colour child is resolved through a ColorChoiceHandler
 * started under the pseudo-name _EG_ColorChoice. When it ends, the colour goes into the shadow
 * context for pictures, and into the model object otherwise. notifyElementEnd depends on start
 * having run first, because for pictures it writes into the context that start creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class OuterShadowEffectHandler extends ElementHandler<DrawingMLCTOuterShadowEffect> {
  
  /**
   * Non-null only in picture mode. It is created in start and filled again by notifyElementEnd.
   */
  ShadowFormatContext shadowFormatContext = null;
  
  /**
   * Once a colour child has been accepted, every later child is refused. start does not reset
   * this.
   */
  private boolean hasColorChoice = false;

  
  public OuterShadowEffectHandler(DrawingMLImportContext context) {
    super(context);
  }

  @Override
  public final ElementHandler getNewHandler(String name) {
    // A name the colour group does not recognise leaves the flag false, so later children can
    // still be tried as the colour.
    if (!hasColorChoice) {    
      // _EG_ColorChoice
      ColorChoiceHandler ext_handler = new ColorChoiceHandler(getContext());
      ElementHandler new_handler = ext_handler.getHandler(name);
      if (new_handler != null) {
        ext_handler.setParent(this);
        // This pseudo-name is the one notifyElementEnd matches. The attributes are null because no
        // real element stands behind it.
        ext_handler.start("_EG_ColorChoice", null);
        hasColorChoice = true;
        
        return new_handler;            
      }
    }
    
    return null;        
  }

  @Override
  public final void notifyElementEnd(String name, ElementHandler e_handler) {
    Type type = getContext().type; 
    // In picture mode the colour goes only into the shadow context and _EG_ColorChoice in the
    // model stays unset. Other modes do the reverse.
    if (type == Type.PICTURE) {
      
      // _EG_ColorChoice
      if (name.equals("_EG_ColorChoice")) {
        ColorChoiceHandler color_choice = (ColorChoiceHandler) e_handler;
        shadowFormatContext.shadowColor = color_choice.pictureColor.toColor();
        // Dividing by 255.0 maps the alpha to a fraction: 255 gives 1.0, and 128 gives about
        // 0.502.
        shadowFormatContext.alpha = color_choice.pictureColor.getAlpha() / 255.0;
      }
    } else {
  
      // _EG_ColorChoice
      if (name.equals("_EG_ColorChoice")) {
        ((DrawingMLCTOuterShadowEffect)object)._EG_ColorChoice = (DrawingMLEGColorChoice) e_handler.getObject();
      }
    }
  }  
  
  @Override
  public final void start(String name, Attributes a_attributes) {
    super.start(name, a_attributes);
    
    object = new DrawingMLCTOuterShadowEffect();
    
    // Attributes are matched by local name, so any namespace prefix is ignored. Unknown names are
    // skipped.
    for (int i = 0, s = a_attributes.getLength(); i < s; i++) {
      String local_name = a_attributes.getLocalName(i);
      String local_value = a_attributes.getValue(i);
      
      DrawingMLCTOuterShadowEffect outer_shadow_effect = (DrawingMLCTOuterShadowEffect) object;
      if ("blurRad".equals(local_name)) {
        outer_shadow_effect.blurRad = DrawingMLSTPositiveCoordinate.parse(local_value);
      } else if ("dist".equals(local_name)) {
        outer_shadow_effect.dist = DrawingMLSTPositiveCoordinate.parse(local_value);
      } else if ("dir".equals(local_name)) {
        outer_shadow_effect.dir = DrawingMLSTPositiveFixedAngle.parse(local_value);
      } else if ("sx".equals(local_name)) {
        outer_shadow_effect.sx = DrawingMLSTPercentage.parse(local_value);
      } else if ("sy".equals(local_name)) {
        outer_shadow_effect.sy = DrawingMLSTPercentage.parse(local_value);
      } else if ("kx".equals(local_name)) {
        outer_shadow_effect.kx = DrawingMLSTFixedAngle.parse(local_value);
      } else if ("ky".equals(local_name)) {
        outer_shadow_effect.ky = DrawingMLSTFixedAngle.parse(local_value);
      } else if ("algn".equals(local_name)) {
        outer_shadow_effect.algn = local_value;
      } else if ("rotWithShape".equals(local_name)) {
        outer_shadow_effect.rotWithShape = stringToBoolean(local_value);
      }
    }
    
    // This reads the model fields just parsed, so it must come after the attribute loop.
    Type type = getContext().type; 
    if (type == Type.PICTURE) {
      
      shadowFormatContext = new ShadowFormatContext();
 
      // Each value is copied only when its attribute was present, so absent ones keep the
      // ShadowFormatContext defaults.
      if (((DrawingMLCTOuterShadowEffect)object).blurRad != null) {
        shadowFormatContext.blurRadius = ((DrawingMLCTOuterShadowEffect) object).blurRad.value;
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).dist != null) {
        shadowFormatContext.dist = ((DrawingMLCTOuterShadowEffect) object).dist.value;
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).dir != null) {
        // Angles are stored in degrees after the conversion done by toDegrees.
        shadowFormatContext.dir = ((DrawingMLCTOuterShadowEffect) object).dir.value.toDegrees();
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).sx != null) {
        // Percentages are stored as fractions after the conversion done by toFraction.
        shadowFormatContext.scaleX = ((DrawingMLCTOuterShadowEffect)object).sx.toFraction();
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).sy != null) {
        shadowFormatContext.scaleY = ((DrawingMLCTOuterShadowEffect)object).sy.toFraction();
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).kx != null) {
        shadowFormatContext.skewX =  ((DrawingMLCTOuterShadowEffect)object).kx.value.toDegrees();
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).ky != null) {
        shadowFormatContext.skewY = ((DrawingMLCTOuterShadowEffect)object).ky.value.toDegrees();
      }
      
      if (((DrawingMLCTOuterShadowEffect)object).algn != null) {
        shadowFormatContext.align = ((DrawingMLCTOuterShadowEffect)object).algn;
      }
      
      if (((DrawingMLCTOuterShadowEffect) object).rotWithShape != null) {
        // The value assigned here comes from stringToBoolean in the loop above.
        shadowFormatContext.rotateWithShpe =  ((DrawingMLCTOuterShadowEffect) object).rotWithShape;
        
      }          

    }
  }  
}
