package com.tf.show.filter;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

/**
 * Instances come from ShowHandlerFactory.createPptxHandler, which creates the implementing class
 * by name. That factory returns null on any failure, so callers must check before using this
 * interface.
 */
public interface ShowXmlHandler {
   /**
    * Loads the drawing of the document model.
    * @param showdoc the document model.
    * @param typeId the type id of the drawing.
    * @param includeProps include prop elements.
    * @return DrawingMLFormatContext which is implemented by Im package internally.
    */
   public DrawingMLFormatContext getTheme(ShowDoc showdoc, int typeId, boolean includeProps);


   /**
    * Called after loading the document.
    */
   public void finish();


   /**
    * Apply the {@code Master} to {@code ShowDoc} model.
    * @param master
    */
   public void applyMaster(Master master);


   /**
    * Parse the layout if exists.
    * @param master Master model instance
    * @return Layout model to be used
    */
   public abstract Layout getLayout(Master master);
}
