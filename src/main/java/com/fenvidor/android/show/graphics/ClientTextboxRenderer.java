/*
 * Draws a shape's client text box onto a canvas. The shape's styled document is laid out in a
 * RootView sized to the text box minus its margins, moved by the computed text offset, rotated for
 * some vertical text flows, and then drawn. The layout rectangle is kept in textBounds, and the
 * text extent goes into the activity's rectCache under the shape ID, before the view is released.
 * The context is cast to ShowActivity to reach rectCache, so it must be one.
 */
package com.fenvidor.android.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.fenvidor.android.drawing.view.ShapeTextRenderer;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.action.ShapeLayoutHelper;
import com.fenvidor.android.show.text.RootView;

import juvu.awt.Insets;
import juvu.awt.Rectangle;

/**
 * Rendering 하는 텍스트 처리.
 */
public final class ClientTextboxRenderer implements ShapeTextRenderer {

	private Context context;

	/**
	 * Created on the first drawText call and reused afterwards; each call gives it a new document
	 * and lays it out again.
	 */
	private RootView textView;
	/**
	 * Overwritten by every draw that reaches the end of drawText; holds the unrotated layout
	 * rectangle.
	 */
	private RectF textBounds = null;
	
	/**
	 * Constructor.
	 * @param context
	 */
	public ClientTextboxRenderer(Context context) {
		this.context = context;
	}
	
	@Override
  public void drawText(Canvas canvas, IShape shape, float orgScaleX, float orgScaleY) {
    ShapeClientTextbox clientTextbox = shape.getClientTextbox();
    if(clientTextbox == null) {
      return;
    }
    Format textFormat = shape.getTextFormat();
    Context context = this.context;
    // The scales are cut to int before the flipped text box is computed, so 1.9 becomes 1.
    int scaleX = (int)orgScaleX;
    int scaleY = (int)orgScaleY;
    DefaultStyledDocument textDoc = ((ShowClientTextbox)clientTextbox).textDoc;
    // For an empty document nothing is drawn, and neither textBounds nor rectCache is updated.
    if(textDoc.getLength() == 0) {
      return;
    }

    Rectangle textBound = shape.getTextboxRect().getTextBoxRectFlipped(shape, new Rectangle(0, 0, scaleX, scaleY), true);

    // 텍스트박스의 여백을 구한다.
    float verticalPad = ShowUtils.twipsToPx(textFormat.getIntProperty(TextFormat.topMargin) + textFormat.getIntProperty(TextFormat.bottomMargin));
    float horizontalPad = ShowUtils.twipsToPx(textFormat.getIntProperty(TextFormat.leftMargin) + textFormat.getIntProperty(TextFormat.rightMargin));

    // Margins are in twips and converted to pixels above. tw and th are the pixel space left for
    // layout.
    float tw = textBound.width - horizontalPad;
    float th = textBound.height - verticalPad;
    if(this.textView == null)
    {
      this.textView = new RootView(context);
    }
    // Layout runs before computeTextOffset, which receives this laid-out view.
    this.textView.setDocument(textDoc, tw, th, 1);
    this.textView.layoutContent();
    RootView textView = this.textView;
    textView.setCancelInfo(null);

    int textFlow = textDoc.textFormat.getTextFlow();
    boolean isVertical = textDoc.getShapeObject().getTextFormat().isVertical();

    // Unlike the pixel pads above, these insets stay in twips, in top, left, bottom, right order.
    Insets insets = new Insets(textFormat.getIntProperty(TextFormat.topMargin),
        textFormat.getIntProperty(TextFormat.leftMargin),
        textFormat.getIntProperty(TextFormat.bottomMargin),
        textFormat.getIntProperty(TextFormat.rightMargin));
    float[] textLoc = ShapeLayoutHelper.computeTextOffset(textView, insets,
        textFormat.getIntProperty(TextFormat.rotation), tw, th, textFlow);
    float tmpX = (float)((double)textBound.x + textLoc[0]);
    float tmpY = (float)((double)textBound.y + textLoc[1]);

    // 세로 텍스트 흐름은 회전해서 그린다.
    float angle = 0;
    if (isVertical) {
      // For flows 1, 6, 8, 9 and 10, the origin moves right by tw and the canvas turns 90 degrees
      // clockwise, so the text runs back toward tmpX. For example, tmpX 10 and tw 100 give an
      // origin at 110. Flow 7 moves the origin down by th and turns 270 degrees. Any other flow is
      // drawn unrotated.
      switch (textFlow) {
        case 1:
        case 6:
        case 8:
        case 9:
        case 10:
          tmpX = tmpX + tw;
          angle = 90;
          break;
        case 7:
          tmpY = tmpY + th;
          angle = 270;
          break;
        default:
          break;
      }
    }

    // With a null canvas, layout and bounds are still computed and only the drawing is skipped.
    if (canvas != null) {
      // The translate and rotate are undone by restoreToCount, so they don't affect later drawing
      // on this canvas.
      int saved = canvas.save();
      canvas.translate(tmpX, tmpY);
      canvas.rotate(angle);
      textView.draw(canvas);
      canvas.restoreToCount(saved);
    }

    // The stored rectangles use the unrotated width and height even when an angle was applied.
    this.textBounds = new RectF(tmpX, tmpY, textView.getLayoutWidth() + tmpX, textView.getLayoutHeight() + tmpY);
    ((ShowActivity)context).rectCache.put(shape.getShapeID(), new RectF(tmpX, tmpY, textView.getTextWidth() + tmpX, textView.getTextHeight() + tmpY));

    // The view is released only after its sizes have been read for the bounds above.
    textView.release();
	}

}
