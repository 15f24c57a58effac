/*
 * Sets the reader's slide-show settings to the presenter show type when its element starts,
 * whatever the attributes; it is registered with BaseHandler for showPr.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings.ShowType;

import org.xml.sax.Attributes;

/**
 * show pr. presentation
 * 일단 presenterType만 받아놓음.
 */
final class PresenterShowTypeHandler extends BaseHandler
{

  @Override
  public final void startElement(String uri, Attributes attrs)
  {
    // <p:showPr loop="1"><p:present/></p:showPr>
    context.slideShowSettings.setShowType(ShowType.PRESENTER);
  }

  public PresenterShowTypeHandler(PptxSlideReader pptxDrawingHandler)
  {
    super(pptxDrawingHandler, new String[] { "showPr" });
  }
}
