/*
 * Draws document content while it is being moved, without rendering new content each frame. It
 * paints the view and page backgrounds, then blits the active bitmap offset by how far the
 * position has moved from the WriteBitmapInfo active position. When x, or else y, shows a gap
 * against the last drawn value, it reschedules a delayed message to MessageCallback on the main
 * thread, which later asks for a full redraw. saveCurrentPosition() resets the anchor that offsets
 * are measured from.
 */
package com.fenvidor.android.write.ni.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.fenvidor.android.write.ni.WriteBitmapInfo;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.util.ArrayList;

/*
 * write moving.
 */
public class WriteMoveRenderer extends AbstractWriteContentRenderer {

	private static final String TAG = "WriteMoveRenderer";

	private static final boolean DEBUG = false;

	private ArrayList<Bounds> mPageBoundsList;
	WriteBitmapInfo mWriteBitmapInfo;
	private Paint mPagePaint;

	private Paint mPaint;

	private Rect src = new Rect();
	private RectF dst = new RectF();

	private Position curPos = new Position();

	// last drawn position, used to schedule a full redraw.
	private float mOldX;
	private float mOldY;
	/**
	 * Bound to the main looper, so MessageCallback runs on the UI thread whichever thread draws.
	 */
	private Handler mMessageHandler;
	AbstractWriteActivity mWriteActivty;

	public WriteMoveRenderer(WriteBitmapInfo writeBitmapInfo) {
		this.mWriteBitmapInfo = writeBitmapInfo;

		this.mPageBoundsList = new ArrayList<Bounds>();
		this.mPagePaint = new Paint();
		mPagePaint.setColor(Color.WHITE);
		mPagePaint.setStyle(Paint.Style.FILL);

		mMessageHandler = new Handler(Looper.getMainLooper(),
				new MessageCallback(this));
	}

	@Override
	public void setDocument(WriteDocument document) {
		super.setDocument(document);
		// The document must also be an AbstractWriteActivity or this cast throws; MessageCallback
		// uses it to check isFinishing and to reach the write view.
		mWriteActivty = (AbstractWriteActivity)document;
	}

	@Override
	public void draw(Canvas canvas, int viewWidth, int viewHeight) {

		// Clears the flag so the next drawLastBitmap() call does a real redraw.
		mWriteBitmapInfo.setDrawFullBitmap(false);
		writeInterface.getPosition(document, curPos);

		Position activePos = mWriteBitmapInfo.getActivePos();
		// check a moved distance.

		float dx = curPos.x - activePos.x;
		// The active position is not updated here, so the offset keeps growing from the saved
		// anchor until saveCurrentPosition() runs.
		float dy = curPos.y - activePos.y;

		// draw background.
		int documentViewBackgroundColor = writeInterface
				.getDocumentViewBackgroundColor(document.getDocType(),
						document.getDocId());
		canvas.drawColor(documentViewBackgroundColor);

		// draw page background.
		mPageBoundsList.clear();
		writeInterface.getPageBoundsListInScreen(document.getDocId(),
				mPageBoundsList, false);
		if (mPageBoundsList.size() > 0) {
			// get color and set to paint. to draw background.
			int documentBackgroundColor = writeInterface
					.getDocumentBackgroundColor(document.getDocType(),
							document.getDocId());
			mPagePaint.setColor(documentBackgroundColor);

			for (Bounds bounds : mPageBoundsList) {
				canvas.drawRect(bounds.left, bounds.top, bounds.right,
						bounds.bottom, mPagePaint);
			}
		}

		// --- draw active bitmap shifted by the moved distance.
		src.set(0, 0, viewWidth, viewHeight);
		dst.set(src);

		// Shifts by the negated distance; e.g. moving 30 right shows the bitmap 30 pixels further
		// left, and the uncovered area shows the backgrounds drawn above.
		dst.offset(-dx, -dy);
		canvas.drawBitmap(mWriteBitmapInfo.getActiveBitmap(), src, dst, null);

		if (isOccurredGap(mOldX, curPos.x, 3.0f)) {
			// Removing before re-sending keeps one pending message and pushes it back on each
			// qualifying call, so it fires only after 300 ms without another.
			mMessageHandler.removeMessages(MessageCallback.MESSAGE_DRAW_FULL_BITMAP);
			mMessageHandler.sendEmptyMessageDelayed(MessageCallback.MESSAGE_DRAW_FULL_BITMAP,
					MessageCallback.MESSAGE_THRESHOLD);
		} else if (isOccurredGap(mOldY, curPos.y, 3.0f)) {
			mMessageHandler.removeMessages(MessageCallback.MESSAGE_DRAW_FULL_BITMAP);
			mMessageHandler.sendEmptyMessageDelayed(MessageCallback.MESSAGE_DRAW_FULL_BITMAP,
					MessageCallback.MESSAGE_THRESHOLD);

		}
		mOldX = curPos.x;
		mOldY = curPos.y;
	}

	/**
	 * Draw the full bitmap.
	 */
	public void drawLastBitmap() {

		if (mWriteBitmapInfo.isDrawFullBitmap()) {
			mWriteBitmapInfo.setDrawFullBitmap(false);
			return;
		}

		Bitmap activeBitmap = mWriteBitmapInfo.getActiveBitmap();
		// Renders into the buffered bitmap at the bitmap's own size and swaps it in; draw() itself
		// clears the full-bitmap flag.
		Canvas canvas = new Canvas(mWriteBitmapInfo.getBufferedBitmap());
		draw(canvas, activeBitmap.getWidth(), activeBitmap.getHeight());
		mWriteBitmapInfo.switchActiveBitmap();
	}

	public void removeMessage() {
		mMessageHandler.removeMessages(MessageCallback.MESSAGE_DRAW_FULL_BITMAP);
	}

	@Override
	public void setInvalidRect(int left, int top, int right, int bottom) {
		// nothing..
	}

	/**
	 * Saves the current position as an active position.
	 */
	public void saveCurrentPosition() {
		Position activePos = mWriteBitmapInfo.getActivePos();
		// Written straight into the shared active position object, so the next draw() offset
		// starts from zero.
		writeInterface.getPosition(document, activePos);
	}

}
