/*
 * Handles a touch-down on a slide during the show by finding the shape under the finger, picking a
 * hyperlink id for it and opening the linked address. onTouch subtracts the controller's offsets
 * to get slide coordinates and finds the shape there. The id comes from the controller for shape
 * type 75; otherwise it comes from the text run under the touch (findHyperlinkId) or from the
 * shape's client data. The controller maps the id to a URL, and a String URL is handed to
 * showWlanPrompt inside a Runnable that, when run, hides the controller and starts a view intent.
 */
package com.fenvidor.android.show.animation;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.tf.drawing.BoundsProvider;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeClientData;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.fenvidor.android.common.util.ConnectionPromptUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.action.ShapeLayoutHelper;
import com.fenvidor.android.show.text.RootView;

import juvu.awt.Insets;
import juvu.awt.Rectangle;

final class HyperlinkTouchListener implements View.OnTouchListener {
	/**
	 * Source of the activity, zoom scale, touch offsets, slide index and hyperlink lookups, all
	 * read through static HyperlinkController accessors that take this instance.
	 */
	final HyperlinkController host;

	public HyperlinkTouchListener(HyperlinkController outer) {
		this.host = outer;
	}

	/**
	 * Lays out the shape's text in a new RootView sized to the text box minus its margins, then
	 * maps the touch point to a character offset and reads that character's attributes. Returns
	 * null when the shape has no client textbox, when the run defines no hyperlink id, or when any
	 * step throws; the exception is printed. x and y are the slide-relative coordinates computed
	 * in onTouch.
	 */
	private Integer findHyperlinkId(final IShape shape, float x, float y,
			final ShowAutoShape autoShape) {
		DefaultStyledDocument document;
		float deltaX;
		float deltaY;
		float scale;
		int charPosition;
		try {
			ShowClientTextbox scText = (ShowClientTextbox) autoShape.getClientTextbox();
			if (scText == null)
				return null;
			document = scText.textDoc;
			// bounds keeps its default value unless the shape's bounds object is a BoundsProvider,
			// so for other bounds types the text rectangle is derived from that default rectangle.
			Rectangle bounds = new Rectangle();
			ShapeBounds shapeBounds = shape.getBounds();
			if (shapeBounds instanceof BoundsProvider) {
				BoundsProvider p = (BoundsProvider) shapeBounds;
				bounds = p.getBounds(shape);
			}
			Rectangle shapeRect = new Rectangle((int) bounds.x,
					(int) bounds.y, (int) bounds.width, (int) bounds.height);
			Rectangle textRect = shape.getTextboxRect().getTextBoxRectFlipped(shape, shapeRect,
					false);

			// text insets
			Format format = shape.getTextFormat();
			// The margins are in twips, like textRect, so they are subtracted before conversion;
			// for example, a 2880-twip wide box with 144 + 144 margins lays out at twipsToPx(2592)
			// pixels.
			float horizontalInsets = format.getIntProperty(TextFormat.leftMargin)
					+ format.getIntProperty(TextFormat.rightMargin);
			float verticalInsets = format.getIntProperty(TextFormat.topMargin)
					+ format.getIntProperty(TextFormat.bottomMargin);
			float width = ShowUtils.twipsToPx((float) textRect.width
					- horizontalInsets);
			float height = ShowUtils.twipsToPx((float) textRect.height
					- verticalInsets);

			// The view is laid out before computeTextOffset and getRangeAt run, so both work on
			// positioned text at the current scale.
			RootView rootView = new RootView(HyperlinkController.getActivity(host));
			rootView.setDocument(document, width, height,
					HyperlinkController.getScale(host));
			rootView.layoutContent();
			float[] offset = ShapeLayoutHelper
					.computeTextOffset(
							rootView,
							new Insets(
									format.getIntProperty(TextFormat.topMargin),
									format.getIntProperty(TextFormat.leftMargin),
									format.getIntProperty(TextFormat.bottomMargin),
									format.getIntProperty(TextFormat.rightMargin)),
							format.getIntProperty(TextFormat.anchor), width,
							height,
							format.getIntProperty(TextFormat.textDirection));
			deltaX = ShowUtils.twipsToPx((float) textRect.x) + offset[0];
			scale = HyperlinkController.getScale(host);

			deltaY = ShowUtils.twipsToPx((float) textRect.y) + offset[1];
			scale = HyperlinkController.getScale(host);

			// Only the text origin is multiplied by the zoom, not the touch point; for example,
			// touch x 400, deltaX 100 and scale 1.5 give a layout x of round(400 - 150) = 250.
			int scaledX = Math.round(x - deltaX * scale);
			int scaledY = Math.round(y - deltaY * scale);
			Point point = new Point(scaledX, scaledY);
			// dotOffset of the hit range is the character index used to look up the text run's
			// attributes below.
			charPosition = rootView.getRangeAt(point.x, point.y).dotOffset;

			AttributeMap attributesAtPosition = document
					.getCharacterElement(charPosition).getAttributes();

			// attribute 25 holds the hyperlink id of the text run
			if (attributesAtPosition.isDefined(25)) {
				Integer i = (Integer) attributesAtPosition.getAttribute(25);
				return i;
			}

			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only ACTION_DOWN is examined, and only while the controller is not hidden. The event is
	 * consumed only when a String URL is found; otherwise false lets the view's normal handling
	 * continue.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// MotionEvent.ACTION_DOWN	= 0;
		// MotionEvent.ACTION_UP	= 1;
		// MotionEvent.ACTION_MOVE	= 2;
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& HyperlinkController.isHidden() == false) {
			float x = event.getX();
			float y = event.getY();
			float deltaX = HyperlinkController.getOffsetX(this.host);
			float deltaY = HyperlinkController.getOffsetY(this.host);
			// Removing the controller offset makes the point relative to the slide drawing; the
			// int casts drop fractional pixels.
			Point point = new Point((int) (x - deltaX), (int) (y - deltaY));
			final ShowActivity activity = (ShowActivity) view.getContext();
			float clickedX = point.x;
			float clickedY = point.y;
			ShowDoc doc = activity.getSlideController().getDocument().slideDocument.showDoc;
			int targetSlideIndex = HyperlinkController.getSlideIndex(this.host);
			Slide slide = doc.getSlideAt(targetSlideIndex);
			float zoomFactor = HyperlinkController.getScale(this.host);
			IShape clickedShape = SlideShowUtils.findShapeAt(activity, slide, zoomFactor, clickedX, clickedY);

			// -1 means no hyperlink; if no source below supplies an id, -1 is passed unchanged to
			// getHyperlinkUrl.
			int hyperlinkId = -1;
			if (clickedShape instanceof ShowAutoShape) {
				ShowAutoShape autoShape = (ShowAutoShape) clickedShape;
				Integer hlinkClickId = ShapeLayoutHelper
						.getHyperlinkClickId(autoShape);
				// The per-text and client-data lookups run only when the shape itself carries a
				// click hyperlink id other than -1.
				if (hlinkClickId != null && hlinkClickId != -1) {
					int shapeType = autoShape.getShapeType();
					// shape type 75 is resolved by the controller
					if (shapeType == 75) {
						hyperlinkId = HyperlinkController
								.getHyperlinkId(this.host, autoShape);
					} else {
						Integer clickedHyperlinkId = findHyperlinkId(clickedShape,
								clickedX, clickedY, autoShape);
						// An id from the text under the finger takes priority; the shape's
						// client-data id is the fallback when the touch is not on linked text.
						if (clickedHyperlinkId != null
								&& clickedHyperlinkId != -1) {
							hyperlinkId = clickedHyperlinkId;
						} else {
							ShapeClientData clientData = autoShape.getClientData();
							if (clientData != null) {
								Integer dataHyperlinkId = ((ShowClientData) clientData).hlinkClickID;
								if (dataHyperlinkId != null)
									hyperlinkId = dataHyperlinkId;
							}
						}
					}
				}
			}

			Object url = HyperlinkController.getHyperlinkUrl(activity.getSlideController(),
					hyperlinkId);
			// Any other result, including null, falls through, and the event is not consumed.
			if (url != null && url instanceof String) {
				ConnectionPromptUtils.showWlanPrompt(HyperlinkController
						.getActivity(this.host), new Runnable() {
					@Override
					public void run() {
						// Hiding the controller first makes onTouch ignore further touch-downs
						// until it is shown again.
						HyperlinkController.setHidden(true);

						String uri = (String) url;
						if (uri.startsWith("mailto:") == false
								&& uri.startsWith("http://") == false
								&& uri.startsWith("https://") == false) {
							uri = "http://" + uri;
						}
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(uri));
							// Launched with request code 12289. Failures from parsing or launching
							// are only printed, and by then onTouch has already returned true.
							IntentUtils
									.startActivityForResultSafely(
											HyperlinkController
													.getActivity(host),
											intent,
											12289);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				return true;
			}
		}

		// event is not consumed
		return false;
	}
}
