/*
 * Chooses a renderer for a shape by its runtime type and checks the types in order: group, table,
 * chart host control, then everything else. Group and fallback renderers each get a new
 * ClientTextboxRenderer for their text. Tables and charts get none. createView passes false for
 * both drawing flags, and a null shape yields null.
 */
package com.fenvidor.android.show.graphics;

import android.content.Context;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartData;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.fenvidor.android.calcchart.view.ChartDrawable;
import com.fenvidor.android.drawing.view.GroupShapeRenderer;
import com.fenvidor.android.drawing.view.IShapeRenderer;
import com.fenvidor.android.drawing.view.ShapeViewFactory;

public final class ShapeRendererFactory extends ShapeViewFactory {

  /**
   * Passed to every table, text box and media renderer this factory creates.
   */
  protected final Context context;

  public ShapeRendererFactory(Context context) {
    this.context = context;
  }

  @Override
  public final IShapeRenderer<?> createView(IShape shape) {
    // The generic entry point never requests the empty-placeholder outline or skips text for empty
    // placeholders.
    return createShapeRenderer(shape, false, false);
  }

  public final IShapeRenderer<?> createShapeRenderer(IShape shape, boolean drawEmptyDotline, boolean skipTextEffects) {
    Context context = this.context;
    IShapeRenderer<?> result = null;
    ChartData chartData;

    if (shape != null) {
      // GroupShape is tested first, so a group never reaches the table, chart or fallback
      // branches.
      if (shape instanceof GroupShape) {
        GroupShape groupShape = (GroupShape)shape;
        // The group renderer is given this factory as well as the shape.
        result = new GroupShapeRenderer<>(groupShape, this);
        ClientTextboxRenderer textboxRenderer = new ClientTextboxRenderer(context);
        result.setShapeTextRenderer(textboxRenderer);
      }
      else if(shape instanceof ShowTableShape) {
        result = new TableDrawer(context, (ShowTableShape)shape);
      }
      else if (shape instanceof CVHostControlShape && ((CVHostControlShape) shape).isChartHost()) {
        chartData = (ChartData) ((CVHostControlShape) shape).getHostControl();
        result = new ChartDrawable(shape, chartData);
      }
      else {
        // drawEmptyDotline becomes the renderer's outlineEnabled, and skipTextEffects is passed
        // through unchanged.
        result = new MediaShapeRenderer(context, shape, drawEmptyDotline, skipTextEffects);
        ClientTextboxRenderer textboxRenderer = new ClientTextboxRenderer(context);
        result.setShapeTextRenderer(textboxRenderer);
      }
    }
    // Stays null only when the shape is null.
    return result;
  }
}
