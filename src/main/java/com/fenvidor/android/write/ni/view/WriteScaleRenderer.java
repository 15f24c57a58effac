package com.fenvidor.android.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.fenvidor.android.write.ni.WriteBitmapInfo;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

/**
 * 캔버스의 트로이미지를 벡터로 리드로우하지않고 스트레치하거나 리드로우 준비가 될때까지 보여주도록 하는 클래스이다.
 * 
 */
public class WriteScaleRenderer extends AbstractWriteContentRenderer {
	private static final String TAG = WriteScaleRenderer.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	WriteBitmapInfo mWriteBitmapInfo;

	private Rect src = new Rect();
	private RectF dst = new RectF();

	private int mOldZoom;
	private int mStartZoom;
	private Handler mMessageHandler;
	AbstractWriteActivity mWriteActivty;

	private ScaleBoundsInfo bitmapScaleBoundsInfo;
	private ScaleBoundsInfo screenScaleBoundsInfo;

	private Bounds contentLayoutBounds = new Bounds();

	private Paint paint = new Paint();
	private ArrayList<Bounds> pageBoundsList;

	public WriteScaleRenderer(WriteBitmapInfo writeBitmapInfo) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);

		pageBoundsList = new ArrayList<Bounds>();

		mWriteBitmapInfo = writeBitmapInfo;
		// The delayed redraw is handled on the main looper, so it runs on the UI thread together
		// with invalidate().
		mMessageHandler = new Handler(Looper.getMainLooper(), new ScaleMessageCallback(this));
	}

	/**
	 * Picks the area of the captured bitmap to draw, in bitmap pixels at the zoom it was captured
	 * with.
	 */
	private void calculateBitmapSrcRect(ScaleBoundsInfo screenInfo, ScaleBoundsInfo bitmapInfo, Rect src) {
		// 캡쳐시 갖고 있던 콘텐츠의 넓이가 현준 화면에 보여주어야 할 콘텐츠의 넓이보다 작거나 같거나 큰지 판별한다.
		boolean result = screenInfo.twipContentWidth >= bitmapInfo.twipContentWidth;
		if (result) {
			// 갖고 있던 콘텐츠의 넓이가 현재에 보여주어야 할 콘텐츠의 넓이보다 같거나 크다.

			// 갖고 있던 그리기 버퍼를 그려주면 된다.
			src.set(bitmapInfo.contentX, bitmapInfo.contentY, bitmapInfo.contentX + bitmapInfo.contentWidth, bitmapInfo.contentY + bitmapInfo.contentHeight);
		} else {
			// 갖고 있던 한 페이지의 넓이가 현재에 보여주어야 할 한 페이지의 너비보다 작다.
			// 리드로우 준비가 될 때까지 보여주어야 하기 때문에 화면에 보여주어야 할 넓이로 계산한다.
			int left = bitmapInfo.contentX;
			float startX = 0;
			int top = bitmapInfo.contentY;
			float startY = 0;

			// A positive left means the captured content was inset horizontally; otherwise the
			// offset is how far the view scrolled since capture.
			if (left > 0) {
				startX = screenInfo.twipContentX;
			} else {
				// 가로 스크롤이 발생할 경우
				// 스크롤이 발생해야 하는 길이를 구한다.
				startX = screenInfo.twipContentX - bitmapInfo.twipContentX;
			}

			// 갖고 있던 비트맵에서 보여 지길 원하는 만큼의 넓이를 Rect로 설정한다.
			left += (int) (UnitConverter.fromTwips(startX) * bitmapInfo.zoom);
			src.left = left;
			// The window width is the current visible width converted at the bitmap's zoom:
			// fromTwips of 300 at zoom 2.0 spans 600 bitmap pixels.
			src.right = src.left + (int) (UnitConverter.fromTwips(screenInfo.twipContentWidth) * bitmapInfo.zoom);

			// Both vertical branches use the same height formula and differ only in startY.
			if (top > 0) {
				startY = screenInfo.twipContentY;
				top += (int) (UnitConverter.fromTwips(startY) * bitmapInfo.zoom);
				src.top = top;
				src.bottom = src.top + (int) (UnitConverter.fromTwips(screenInfo.twipContentHeight) * bitmapInfo.zoom);
			} else {
				// 세로 스크롤이 발생할 경우
				// 스크롤이 발생해야 하는 길이를 구한다.
				startY = screenInfo.twipContentY - bitmapInfo.twipContentY;
				top += (int) (UnitConverter.fromTwips(startY) * bitmapInfo.zoom);
				src.top = top;
				src.bottom = src.top + (int) (UnitConverter.fromTwips(screenInfo.twipContentHeight) * bitmapInfo.zoom);
			}
		}
	}

	/**
	 * Places the captured content on the canvas at the current zoom, or stretches the source
	 * window over the current content area.
	 */
	private void calculateScreenDstRect(ScaleBoundsInfo screenInfo, ScaleBoundsInfo bitmapInfo, RectF dstFF) {
		// 캡쳐시 갖고 있던 콘텐츠의 넓이가 현준 화면에 보여주어야 할 콘텐츠의 넓이보다 작거나 같거나 큰지 판별한다.
		boolean result = screenInfo.twipContentWidth >= bitmapInfo.twipContentWidth;
		if (result) {
			// 갖고 있던 콘텐츠의 넓이가 현재에 보여주어야 할 콘텐츠의 넓이보다 같거나 크다.

			// 갖고 있던 그리기 버퍼를 그려주면 된다.
			if (screenInfo.contentX > 0 || screenInfo.contentY > 0) {
				// 라인 가운데 정렬, 컨텐츠가 화면 중앙으로 들어와야 하는 상황
				float left = screenInfo.contentX;
				float top = screenInfo.contentY;
				float right = 0;
				float bottom = 0;

				// 현재 x 값을 기준으로 컨텐츠 이미지가 가로로 스크롤 되었다고 판단
				if (screenInfo.contentX > 0) {
					if (bitmapInfo.contentX > 0) {
						dstFF.left = left;
						// Rescales captured pixels: a content width of 800 captured at 2.0 covers
						// 400 at screen zoom 1.0.
						right = left + (bitmapInfo.contentWidth / bitmapInfo.zoom) * screenInfo.zoom;
						dstFF.right = right;
					} else {
						float startX = bitmapInfo.twipContentX;
						left += UnitConverter.fromTwips(startX) * screenInfo.zoom;
						dstFF.left = left;
						right = left + UnitConverter.fromTwips(bitmapInfo.twipContentWidth) * screenInfo.zoom;
						dstFF.right = right;
					}
				}

				// 현재 y 값을 기준으로 컨텐츠 이미지가 세로로 스크롤 되었다고 판단
				if (screenInfo.contentY > 0) {
					dstFF.top = top;
					bottom = top + (bitmapInfo.contentHeight / bitmapInfo.zoom) * screenInfo.zoom;
					dstFF.bottom = bottom;
				} else {
					float startY = bitmapInfo.twipContentY - screenInfo.twipContentY;
					top = UnitConverter.fromTwips(startY) * screenInfo.zoom;
					dstFF.top = top;
					bottom = top + UnitConverter.fromTwips(bitmapInfo.twipContentHeight) * screenInfo.zoom;
					dstFF.bottom = bottom;
				}
			} else {

				// With no inset, the captured content moves by the twip difference between its old
				// and current visible start.
				float startX = bitmapInfo.twipContentX - screenInfo.twipContentX;
				float startY = bitmapInfo.twipContentY - screenInfo.twipContentY;

				dstFF.left = UnitConverter.fromTwips(startX) * screenInfo.zoom;
				dstFF.top = UnitConverter.fromTwips(startY) * screenInfo.zoom;

				float left = dstFF.left;
				float right = left + UnitConverter.fromTwips(bitmapInfo.twipContentWidth) * screenInfo.zoom;
				dstFF.right = right;

				float top = dstFF.top;
				float bottom = top + UnitConverter.fromTwips(bitmapInfo.twipContentHeight) * screenInfo.zoom;
				dstFF.bottom = bottom;
			}

		} else {
			// 갖고 있던 한 페이지의 넓이가 현재에 보여주어야 할 한 페이지의 너비보다 작다.
			// 리드로우 준비가 될 때까지 보여주어야 하기 때문에 화면에 보여주어야 할 넓이로 계산한다.
			float left = screenInfo.contentX;
			int top = screenInfo.contentY;
			dstFF.set(left, top, left + screenInfo.contentWidth, top + screenInfo.contentHeight);
		}
	}

	/**
	 * x and y go through toTwips and are divided by zoom, so they are read as zoomed values and
	 * stored unzoomed.
	 */
	private void updateScaleBoundsInfo(float zoom, int x, int y, ScaleBoundsInfo info) {
		int bitmapWidth = mWriteBitmapInfo.getActiveBitmapWidth();
		int bitmapHeight = mWriteBitmapInfo.getActiveBitmapHeight();

		info.zoom = zoom;

		info.twipX = UnitConverter.toTwips(x) / zoom;
		info.twipY = UnitConverter.toTwips(y) / zoom;
		info.twipWidth = UnitConverter.toTwips(bitmapWidth) / zoom;
		info.twipHeight = UnitConverter.toTwips(bitmapHeight) / zoom;

		// contentLayoutBounds is reused and overwritten on every call.
		writeInterface.getContentLayoutBounds(document.getDocId(), contentLayoutBounds);

		// Content narrower than the view is centred, so the margin is removed from both sides:
		// 1080 px with contentX 90 leaves 900.
		if (contentLayoutBounds.getWidth() < info.twipWidth) {
			info.twipContentX = contentLayoutBounds.left;
			info.twipContentWidth = contentLayoutBounds.getWidth();

			info.contentX = (int) (UnitConverter.fromTwips(contentLayoutBounds.left) * zoom);
			bitmapWidth -= (info.contentX) * 2;
		} else {
			info.twipContentX = info.twipX;
			info.twipContentWidth = info.twipWidth;

			info.contentX = 0;
		}

		info.contentWidth = bitmapWidth;

		// A positive top is taken as an equal margin above and below the content.
		if (contentLayoutBounds.top > 0) {
			info.twipContentY = contentLayoutBounds.top;
			info.twipContentHeight = contentLayoutBounds.getHeight();

			info.contentY = (int) (UnitConverter.fromTwips(contentLayoutBounds.top) * zoom);
			bitmapHeight -= (info.contentY) * 2;
			info.contentHeight = bitmapHeight;
		} else {
			if (contentLayoutBounds.getHeight() < info.twipHeight) {
				info.twipContentY = 0;
				info.twipContentHeight = contentLayoutBounds.getHeight();

				info.contentY = 0;
				info.contentHeight = (int) (UnitConverter.fromTwips(contentLayoutBounds.getHeight()) * zoom);
			} else {
				info.twipContentY = 0 + info.twipY;
				info.twipContentHeight = info.twipHeight;
				info.contentY = 0;
				info.contentHeight = bitmapHeight;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, int translateX, int translateY) {
		// Clears the flag so drawLastBitmap treats the active bitmap as a stretched frame.
		mWriteBitmapInfo.setDrawFullBitmap(false);

		float zoom = writeInterface.getZoom(document);

		int backgroundColor = writeInterface.getDocumentViewBackgroundColor(document.getDocType(), document.getDocId());
		canvas.drawColor(backgroundColor);

		Position position = mWriteBitmapInfo.getActivePos();
		writeInterface.getPosition(document, position);

		int xInTwips = (int) position.x;
		int yInTwips = (int) position.y;

		// Only screen info is refreshed per frame; the bitmap info comes from setScaleInfo, which
		// must have run before this.
		updateScaleBoundsInfo(zoom, xInTwips, yInTwips, screenScaleBoundsInfo);

		calculateBitmapSrcRect(screenScaleBoundsInfo, bitmapScaleBoundsInfo, src);
		calculateScreenDstRect(screenScaleBoundsInfo, bitmapScaleBoundsInfo, dst);

		// Page backgrounds are painted behind the bitmap only when the captured content fits the
		// current view width.
		if (bitmapScaleBoundsInfo.twipContentWidth <= screenScaleBoundsInfo.twipWidth) {
			pageBoundsList.clear();
			writeInterface.getPageBoundsListInScreen(document.getDocId(), pageBoundsList, false);
			if (pageBoundsList.size() > 0) {
				int backgroundColorW = writeInterface.getDocumentBackgroundColor(document.getDocType(), document.getDocId());

				// This replaces the white set in the constructor, and the colour stays on the
				// paint.
				paint.setColor(backgroundColorW);

				for (Bounds bounds : pageBoundsList) {
					canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
				}
			}
		}
		canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, dst, null);

		// Stored as a percent, so 1.234 becomes 123 and smaller changes count as unchanged.
		int currentZoom = (int) (zoom * 100);

		// 확대율이 더 이상 바뀌지 않으면 잠시 후 전체를 다시 그린다.
		mMessageHandler.removeMessages(39030);
		// Every frame cancels the pending redraw; it is rescheduled only when two frames in a row
		// share the zoom, so it fires 400 ms after the zoom stops.
		if (mOldZoom == currentZoom) {
			mMessageHandler.sendEmptyMessageDelayed(39030, 400L);
		}
		mOldZoom = currentZoom;
	}

	/**
	 * Skips once right after a full redraw, so that bitmap is not overwritten by a stretched copy.
	 */
	public void drawLastBitmap() {
		boolean isFullBitmap = mWriteBitmapInfo.isDrawFullBitmap();
		if (isFullBitmap) {
			mWriteBitmapInfo.setDrawFullBitmap(false);
			return;
		}

		Bitmap bitmap = mWriteBitmapInfo.getBufferedBitmap();

		// 임시 메모리 비트맵으로 드로잉 한다.
		Canvas canvas = new Canvas(bitmap);

		draw(canvas, 0, 0);

		// 드로잉된 버퍼 비트맵을 활성 비트맵으로 전환한다.
		mWriteBitmapInfo.switchActiveBitmap();
	}

	public void removeMessage() {
		mMessageHandler.removeMessages(39030);
	}

	public void saveCurrentZoom() {
		float zoom = writeInterface.getZoom(document);
		mStartZoom = (int) (zoom * 100);
	}

	@Override
	public void setDocument(WriteDocument document) {
		super.setDocument(document);
		// The document must be an AbstractWriteActivity, or this cast throws.
		mWriteActivty = (AbstractWriteActivity) document;
	}

	/**
	 * Invalid rectangles are ignored; each draw covers the whole frame.
	 */
	@Override
	public void setInvalidRect(int left, int top, int right, int bottom) {
	}

	/**
	 * Captures the geometry of the bitmap just drawn; the screen info starts empty and is filled
	 * by the next draw.
	 */
	public void setScaleInfo(float zoom, int x, int y) {
		bitmapScaleBoundsInfo = new ScaleBoundsInfo(this);
		updateScaleBoundsInfo(zoom, x, y, bitmapScaleBoundsInfo);
		screenScaleBoundsInfo = new ScaleBoundsInfo(this);
	}
}
