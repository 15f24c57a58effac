/*
 * Gathers the shapes a slide shows: inherited shapes from its master and layout, with placeholder
 * shapes dropped, followed by the slide's own shapes.
 */
package com.fenvidor.android.show;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapePlaceholders;

import java.util.ArrayList;
import java.util.List;

public final class SlideShapeCollector
{

  public static ShapeList collectLinkedShapes (Slide slide)
  {
    ShapeRange range = new ShapeRange ();
    
    // A slide whose linkInfo does not report isUmObject inherits nothing, so an empty range is
    // returned.
    if (slide.linkInfo.isUmObject())
    {
      ShowDoc showDoc = slide.showDoc;
      boolean isMaster = slide.isMaster ();
      if (isMaster)
      {
        // A master slide draws from the master named by its linkInfo.masterId.
        final Slide masterSlide = showDoc.getMaster (slide.linkInfo.masterId);
        if (masterSlide != null)
        {
          ShapeList shapes = masterSlide.getEnvironment();
          for (int ii = 0, iiEnd = shapes.size (); ii < iiEnd; ++ii)
          {
            IShape shape = shapes.getShape(ii);
            if (isVisibleShape (shape))
            {
              range.appendShape (shape);
            }
          }
        }
      }
      else
      {
        final Layout layout = showDoc.findLayoutOfSlide (slide);
        final Slide masterSlide = showDoc.findMasterOfLayout (layout);

        if (masterSlide != null)
        {
          Layout mlayout = layout;
          // Master shapes are added only when the layout's own linkInfo also reports isUmObject,
          // and they precede the layout's shapes.
          if (mlayout.linkInfo.isUmObject())
          {
            ShapeList shapes = masterSlide.getEnvironment();
            for (int ii = 0, iiEnd = shapes.size (); ii < iiEnd; ++ii)
            {
              IShape shape = shapes.getShape(ii);
              if (isVisibleShape (shape))
              {
                range.appendShape (shape);
              }
            }
          }
        }

        // Layout shapes are added even when no master was found.
        if (layout != null)
        {
          ShapeList shapes = layout.getEnvironment();
          for (int ii = 0, iiEnd = shapes.size (); ii < iiEnd; ++ii)
          {
            final IShape shape = shapes.getShape(ii);
            if (isVisibleShape (shape))
            {
              range.appendShape (shape);
            }
          }
        }
      }
    }

    return range;
  }

  public final static List<IShape> getSlideShapes (Slide slide, boolean flag)
  {
    // Inherited shapes come first and the slide's own shapes last, so the list runs master,
    // layout, slide.
    ShapeList linked = collectLinkedShapes (slide);
    ShapeList shapes = slide.getEnvironment();

    List<IShape> allShapes = new ArrayList<IShape> (linked.size () + shapes.size ());

    for (int ii = 0, iiEnd = linked.size (); ii < iiEnd; ++ii)
    {
      allShapes.add (linked.getShape(ii));
    }

    for (int ii = 0, iiEnd = shapes.size (); ii < iiEnd; ++ii)
    {
      allShapes.add (shapes.getShape(ii));
    }

    return allShapes;
  }
  
  /**
   * Rejects title and body placeholders and any shape ShapePlaceholders.isOtherShape accepts;
   * every other shape passes.
   */
  private static boolean isVisibleShape (IShape shape)
  {
    boolean titleOrBody = ShapePlaceholders.isTitleOrBody (shape);
    boolean ret = !titleOrBody;
    if (!titleOrBody && ShapePlaceholders.isOtherShape (shape))
    {
      ret = false;
    }
    return ret;
  }

  private static int noIndex = -1;
}
