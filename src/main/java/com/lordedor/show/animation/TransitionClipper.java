/*
 * Limits where the current slide can be drawn during a transition, by clipping slideCanvas to a
 * path built from the slide's rect and progress, or by returning a translation matrix for the
 * slide effects. applyTransition reads the slide's filter and progress and drops the slide's
 * stored clipPath whenever progress is not strictly between 0 and 1. Otherwise it hands off to one
 * clip builder, which intersects the canvas clip with the path it built. Many builders start from
 * the full rect and add shapes under EVEN_ODD fill so those shapes become holes; the others add
 * only the area to keep. Dissolve and random bars keep their path on the slide, so holes gather
 * across frames, while the other builders rebuild this object's shared path on each call. Fade
 * changes the paint's alpha instead of clipping.
 */
package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Path.FillType;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lordedor.show.animation.AnimationBitmap.AnimFilter;

import java.util.Random;

/**
 * Calls on one instance must not overlap: the path and matrix fields are rebuilt by each
 * non-static clip method and by the circle and slide cases in applyTransition.
 */
public final class TransitionClipper 
{	
	/**
	 * Returned by applyTransition for the slide effects; it is reset and refilled on each such
	 * call, so a caller holding it sees it change on the next slide frame.
	 */
	public Matrix matrix = null;
	/**
	 * Scratch path for the instance clip methods; each one resets it before adding shapes, so
	 * nothing carries over between frames, unlike the slide-owned clipPath used by dissolve and
	 * random bars.
	 */
	public Path path = null;
		
	public TransitionClipper()
	{
		matrix = new Matrix();
		path = new Path();
	}
	
	/**
	 * Cuts 16 px square holes at random into a path stored on the slide, so holes made on earlier
	 * frames remain and the kept area shrinks frame by frame. The path starts as the full rect;
	 * under EVEN_ODD each square added once inside it becomes a hole. Each frame makes about 100 ×
	 * progress random picks, and picks that isBlockUsed reports as used add nothing. Returns
	 * without clipping when the rect or bitmap is null.
	 */
	private static void clipDissolve(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		final int BLOCK_SIZE = 16;

		Path dissolvePath = null;
		
		// The cast applies before the integer division, so a 330 px wide rect gives 330 / 16 = 20
		// columns; the 10 px left over at the right edge never gets a square and stays kept.
		int cols = (int)(right - left) / BLOCK_SIZE;
		int rows = (int)(bottom - top) / BLOCK_SIZE;
		
		// applyTransition sets this to null whenever progress leaves the open range 0..1, which
		// makes the next call here start over with a new path.
		dissolvePath = currSlide.clipPath;
		
		// 내부 path가 없는 경우 새로운 path를 만들고, 아닌 경우는 있는 path를 재활용함
		if(dissolvePath == null)
		{
			dissolvePath = new Path();
			dissolvePath.addRect(left, top, right, bottom, Direction.CCW);
			currSlide.clipPath = dissolvePath;
			// resetBlocks runs only alongside a new path, so the block record and the holes in the
			// path always start together.
			currSlide.resetBlocks();
		} 
		
		// Created without a seed, so the picks differ from run to run.
		Random rand = new Random();
		
		// A float bound: progress 0.5 runs 50 picks, 0.505 runs 51 (i = 0..50).
		for(int i=0 ; i < 100.f * progress ; i++)
		{
			// t falls in 0..cols × rows − 1. cols and rows must both be at least 1, meaning the
			// rect is at least 16 px each way, or nextInt throws IllegalArgumentException.
			int t = rand.nextInt(cols * rows);
			
			if(currSlide.isBlockUsed(t) == false)
			{
				// Splits the flat index row by row: with cols 20, t 45 gives row 2 and column 45 −
				// 40 = 5, so the square spans left + 80 to left + 96 and top + 32 to top + 48.
				int row = t / cols;
				float col = left + (t - row * cols) * BLOCK_SIZE;
				float rowTop = top + row * BLOCK_SIZE;
				
				dissolvePath.addRect(col, rowTop, col + BLOCK_SIZE, rowTop + BLOCK_SIZE, Direction.CCW);
				// A square added a second time would lie inside three shapes, an odd count, and
				// would be kept again instead of cut, which is why isBlockUsed is checked first.
				dissolvePath.setFillType(FillType.EVEN_ODD);
			}
		}
		
		canvas.clipPath(dissolvePath);
	}
	
	/**
	 * Keeps the slide's rect minus twelve equal horizontal strips, each a hole growing in from one
	 * side edge. Strip length is (k × width / 12 + width) × progress, with k going 0..11 down the
	 * rows for the down variants and 12..1 for the up variants, so the cut edge runs on a slant
	 * and most strips reach the far edge before progress 1. Filters other than the four strip
	 * types add no strips, leaving the whole rect kept.
	 */
	private void clipStrips(Canvas canvas, AnimationBitmap currSlide, AnimFilter type, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float width = right - left;
		float height = bottom - top;
		
		// Width 1200 gives tempW 100; in strips_downLeft at progress 0.5, row 0 cuts 600 px from
		// the left and row 11 cuts (1100 + 1200) × 0.5 = 1150 px.
		float tempW = width/12;
		float tempH = height/12; 
		float y;
		
		// 레이어의 전체 크기에 해당하는 path를 닫는다.
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		if(type == AnimFilter.strips_downLeft)
		{
			for(int i = 0; i<12; i++) 
			{
				y = top + i * tempH;
				path.addRect(left, y, left + (i * tempW + width) * progress, y + tempH, Direction.CCW);
				
				path.setFillType(FillType.EVEN_ODD);
			}
		}
		else if(type == AnimFilter.strips_upLeft)
		{
			// j runs 12..1 as i runs 0..11, so here the top strip grows fastest, the reverse of
			// strips_downLeft.
			for(int i=0, j=12; i<12; i++, j--) 
			{
				y = top + i * tempH;
				path.addRect(left, y, left + (j * tempW + width) * progress, y + tempH, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
			}
		}
		else if(type == AnimFilter.strips_downRight)
		{
			for(int i = 0; i<12; i++) 
			{
				y = top + i * tempH;
				// Same lengths as strips_downLeft, measured leftward from the right edge.
				path.addRect(right - (i * tempW + width) * progress, y, right, y + tempH, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
			}
		}
		else if(type == AnimFilter.strips_upRight)
		{
			for(int i=0, j=12; i<12; i++, j--) 
			{
				y = top + i * tempH;
				
				path.addRect(right - (j * tempW + width) * progress, y, right, y + tempH, Direction.CCW);
				path.setFillType(FillType.EVEN_ODD);
			}
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * Cuts 1 px bars at random positions into the slide-owned path: vertical bars for
	 * randombar_vertical, horizontal ones for randombar_horizontal. Bars from earlier frames
	 * remain, and a bar is added only when isBlockUsed reports its index unused. Returns without
	 * clipping when the rect or bitmap is null.
	 */
	private static void clipRandomBars(Canvas canvas, AnimationBitmap currSlide, AnimFilter type, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		Path clipPath = null;
		
		// 1px 크기 만큼 존재
		final int BLOCK_SIZE = 1;
		
		// Number of 1 px positions along the axis the bars cross: a 640 × 480 rect gives 640 for
		// vertical bars and 480 for horizontal. It must be at least 1, or nextInt below throws
		// IllegalArgumentException.
		int maxIdx = type == AnimFilter.randombar_vertical ? (int)(right - left) : (int)(bottom - top);
		// Truncated: progress 0.237 gives 23 picks this frame.
		int total = (int) (100.f * progress);
		
		// Shares the slide's clipPath and block record with dissolve, and like it starts over only
		// after applyTransition has nulled the path.
		clipPath = currSlide.clipPath;
		
		if(clipPath == null)
		{
			clipPath = new Path();
			clipPath.addRect(left, top, right, bottom, Direction.CCW);
			currSlide.clipPath = clipPath;
			currSlide.resetBlocks();
		}
		
		Random rand = new Random();
		
		for(int i=0 ; i<total ; i++)
		{
			// nextInt gives 0..maxIdx − 1, so t runs 1..maxIdx and the bar sits t px from the left
			// or top; with maxIdx 640 the last possible bar spans left + 640 to left + 641.
			int t = rand.nextInt(maxIdx)+1;		
			
			if(currSlide.isBlockUsed(t) == false)
			{
				if(type == AnimFilter.randombar_vertical)
				{
					float x = left + t;
					
					// Traced as a closed quad that returns to its start, enclosing the same area
					// as a 1 px wide rect.
					clipPath.moveTo(x, top);
					clipPath.lineTo(x+BLOCK_SIZE, top);
					clipPath.lineTo(x+BLOCK_SIZE, bottom);
					clipPath.lineTo(x, bottom);
					clipPath.lineTo(x, top);
					
					clipPath.setFillType(FillType.EVEN_ODD);
				}
				else if(type == AnimFilter.randombar_horizontal)
				{
					float y = top + t;
					
					clipPath.moveTo(left, y);
					clipPath.lineTo(right, y);
					clipPath.lineTo(right, y+BLOCK_SIZE);
					clipPath.lineTo(left, y+BLOCK_SIZE);
					clipPath.lineTo(left, y);
					
					clipPath.setFillType(FillType.EVEN_ODD);
				}
			}
		}
		
		canvas.clipPath(clipPath);
	}

	/**
	 * Cuts two opposite wedges from the rect, both sweeping clockwise around the center point. One
	 * starts on the top edge at center x and runs along the right edge to the bottom; the other
	 * starts on the bottom edge and runs along the left edge to the top. Each quarter of progress
	 * moves a wedge across one half edge, with local progress scaled by 4. Finished segments are
	 * added as whole triangles; if getCenter lies at the rect's middle the triangles only share
	 * edges, so each counts once inside the rect and is a hole.
	 */
	private void clipWheelQuarters(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float height = bottom - top;
		float halfWidth = (right - left) / 2.0f;
		float halfHeight = height / 2.0f;
		
		PointF centerPoint = currSlide.getCenter();
		
		// 전체 Rect 크기에 대한 path를 닫는다.
		path.addRect(left, top, right, bottom, Direction.CCW);

		// Example: progress 0.1 puts the moving corner at center x + 0.4 × halfWidth on the top
		// edge; at 0.3 the top-right triangle is whole and the moving corner sits 0.2 × halfHeight
		// below the top-right corner.
		if(progress < 0.25)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x + halfWidth * (4.0f * progress), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.25)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(right, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.25 && progress < 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + halfHeight * (4.0f * (progress - 0.25f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + halfHeight);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5 && progress < 0.75)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top + halfHeight);
			path.lineTo(right, top + halfHeight + halfHeight * (4.0f * (progress - 0.5f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.75)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top + halfHeight);
			path.lineTo(right, height + top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.75 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(right - (progress - 0.75f)*4.0f * halfWidth, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		// Second wedge, the first one's mirror through the center: the same thresholds, starting
		// on the bottom edge and moving left.
		if(progress < 0.25)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(centerPoint.x - halfWidth*(4.0f*progress), bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.25)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(left, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.25 && progress < 0.50)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left, bottom - halfHeight*4.0f*(progress-0.25f));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.50)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left, bottom - halfHeight);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.50 && progress < 0.75)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, centerPoint.y);
			path.lineTo(left, centerPoint.y - halfHeight*4.0f*(progress - 0.50f));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.75)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.75 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(left + 4.0f * halfWidth * (progress - 0.75f), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * Four wedges sweep clockwise at once. They start on the top edge at center x, at the right
	 * edge's midpoint, on the bottom edge at center x and on the left edge at center y. Each
	 * crosses one half edge up to progress 0.5 and the next half edge after that, so local
	 * progress is scaled by 2. Once progress passes 0.5, each wedge's first triangle is added
	 * whole.
	 */
	private void clipWheelHalves(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float height = bottom - top;
		float halfWidth = (right - left) / 2.0f;
		float halfHeight = height / 2.0f;
		
		PointF centerPoint = currSlide.getCenter();
		
		// 전체 Rect 크기에 대한 path를 닫는다.
		path.addRect(left, top, right, bottom, Direction.CCW);

		// At progress 0.25 the first wedge's tip is 0.5 × halfWidth right of center x on the top
		// edge; at 0.75 the top-right triangle is whole and the tip is 0.5 × halfHeight down the
		// right edge.
		if(progress < 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x + halfWidth * (2.0f * progress), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(right, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + halfHeight * (2.0f * (progress - 0.5f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + halfHeight);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress < 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top + halfHeight);
			path.lineTo(right, top + halfHeight + halfHeight * (2.0f * progress));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top + halfHeight);
			path.lineTo(right, height + top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(right - (progress - 0.5f)*2.0f * halfWidth, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress < 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(centerPoint.x - halfWidth*(2.0f*progress), bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(left, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left, bottom - halfHeight*2.0f*(progress-0.5f));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left, bottom - halfHeight);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress < 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, centerPoint.y);
			path.lineTo(left, centerPoint.y - halfHeight*2.0f*progress);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(left + 2.0f * halfWidth * (progress - 0.5f), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * Cuts eight triangles that grow clockwise, each along its own half edge, at the same rate as
	 * progress. They start where center x meets the top and bottom edges, where center y and top +
	 * halfHeight meet the side edges, and at the four corners. There are no thresholds: all eight
	 * are added on every call, each of zero width at progress 0 and reaching the next start point
	 * at progress 1.
	 */
	private void clipWheel8Halves(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float height = bottom - top;
		float halfHeight = height / 2.0f;
		PointF centerPoint = currSlide.getCenter();

		// 전체 Rect 크기에 대한 path를 닫는다.
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(centerPoint.x, top);
		// Example: width 800 at progress 0.25 puts the tip 400 × 0.25 = 100 px right of center x.
		path.lineTo(centerPoint.x + (right - left) / 2.0f * progress, top);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(right, top);
		path.lineTo(right, top + halfHeight * progress);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(right, top + halfHeight);
		path.lineTo(right, top + halfHeight + halfHeight * progress);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(right, bottom);
		path.lineTo(right - (right - left) / 2.0f * progress, bottom);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(centerPoint.x, bottom);
		path.lineTo(centerPoint.x - (right - left) / 2.0f * progress, bottom);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(left, bottom);
		path.lineTo(left, bottom - halfHeight * progress);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(left, centerPoint.y);
		path.lineTo(left, centerPoint.y - halfHeight * progress);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		path.moveTo(centerPoint.x, centerPoint.y);
		path.lineTo(left, top);
		path.lineTo(left + (right - left) / 2.0f * progress, top);
		path.lineTo(centerPoint.x, centerPoint.y);
		path.setFillType(FillType.EVEN_ODD);

		canvas.clipPath(path);
	}
	
	/**
	 * One wedge sweeps clockwise from the top edge at center x all the way round, in eight equal
	 * spans of progress. Each span moves the tip along one half edge, so local progress is scaled
	 * by 8. Spans already passed are added as whole triangles, so the cut area is the finished
	 * triangles plus one growing one.
	 */
	private void clipWheel1Half(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float height = bottom - top;
		float halfWidth = (right - left) / 2.0f;
		float halfHeight = height / 2.0f;
		
		PointF centerPoint = currSlide.getCenter();
		
		// 전체 Rect 크기에 대한 path를 닫는다.
		path.addRect(left, top, right, bottom, Direction.CCW);

		// Example: at progress 0.3 the first two eighths are whole and the third's tip lies 8 ×
		// 0.05 × halfHeight = 0.4 × halfHeight below top + halfHeight on the right edge.
		if(progress < 0.125)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x + halfWidth * (8.0f * progress), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.125)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(right, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.125 && progress < 0.25)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + halfHeight * (8.0f * (progress - 0.125f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.25)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + halfHeight);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.25 && progress < 0.375)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top + halfHeight);
			path.lineTo(right, top + halfHeight + halfHeight * (8.0f * (progress - 0.25f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.375)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top + halfHeight);
			path.lineTo(right, height + top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.375 && progress < 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(right - (progress - 0.375f)*8.0f * halfWidth, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.5 && progress < 0.625)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(centerPoint.x - (progress - 0.5f) * 8.0f * halfWidth, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.625)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, bottom);
			path.lineTo(left, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.625 && progress < 0.75)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left, bottom - halfHeight*8.0f*(progress-0.625f));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.75)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left, bottom - halfHeight);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.75 && progress < 0.875)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, centerPoint.y);
			path.lineTo(left, centerPoint.y - halfHeight*8.0f*(progress - 0.75f));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.875)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 0.875 && progress < 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(left + 8.0f * halfWidth * (progress - 0.875f), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		if(progress > 1.0)
		{
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * Keeps a plus shape that shrinks toward the center as progress rises. It is made of a
	 * full-height band and a full-width band, the first narrowed by halfWidth × progress and the
	 * second by halfHeight × progress on each side.
	 */
	private void clipPlusIn(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float halfHeight = (bottom - top) / 2.0f;
		float halfWidth = (right - left) / 2.0f;
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		// The rect is added twice, so under EVEN_ODD the corners, covered only by these two, count
		// 2 and are cut, while the plus, covered once more, counts 3 and is kept; with a single
		// rect the plus would be the hole instead.
		path.addRect(left, top, right, bottom, Direction.CCW);
		path.addRect(left + halfWidth * progress, top, right - halfWidth * progress, bottom, Direction.CCW);		
		path.setFillType(FillType.EVEN_ODD);

		// The side pieces stop at the vertical band's edges, so no point of the plus is covered
		// twice. With height 300 at progress 0.5 the arms run from top + 75 to bottom − 75.
		path.addRect(left, top + halfHeight * progress, left + halfWidth * progress, bottom - halfHeight * progress, Direction.CCW);
		path.addRect(right - halfWidth * progress, top + halfHeight * progress, right, bottom - halfHeight * progress, Direction.CCW);
		path.setFillType(FillType.EVEN_ODD);
		
		canvas.clipPath(path);
	}
	
	/**
	 * Cuts a plus-shaped hole that grows from nothing at progress 0 to the whole rect at progress
	 * 1. It uses the clipPlusIn bands with 1 − progress in place of progress and one outer rect,
	 * so the plus counts 2 and is cut. Example: width 400 at progress 0.25 puts the band's sides
	 * 150 px in from each edge, a hole 100 px wide.
	 */
	private void clipPlusOut(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if(r == null)
		{
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float halfHeight = (bottom - top) / 2.0f;
		float halfWidth = (right - left) / 2.0f;
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		path.addRect(left + halfWidth * (1.0f - progress), top, right - halfWidth * (1.0f - progress), bottom, Direction.CCW);		
		path.setFillType(FillType.EVEN_ODD);

		path.addRect(left, top + halfHeight * (1.0f - progress), left + halfWidth * (1.0f - progress), bottom - halfHeight * (1.0f - progress), Direction.CCW);
		path.addRect(right - halfWidth * (1.0f - progress), top + halfHeight * (1.0f - progress), right, bottom - halfHeight * (1.0f - progress), Direction.CCW);
		path.setFillType(FillType.EVEN_ODD);

		canvas.clipPath(path);
	}
	
	/**
	 * Builds one rhombus through the edge midpoints of getScaledRect(2.0) and another through
	 * those of getScaledRect(2 − 2 × progress), whose factor falls from 2 at progress 0 to 0 at
	 * progress 1. Under EVEN_ODD with the full rect, points inside the rect and both rhombi count
	 * 3 and are kept, points inside the rect and only one rhombus count 2 and are cut, and points
	 * in the rect outside both count 1 and are kept. Proceeds without checking getBitmap.
	 */
	private void clipDiamondIn(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		path.reset();
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		RectF currRectangle = currSlide.getScaledRect(2.0f);
		
		// These PointF objects are overwritten below for the second rhombus, so the first one must
		// be fully traced before that.
		PointF topVert = new PointF();
		topVert.x = currRectangle.left + (currRectangle.right - currRectangle.left) / 2.0f;
		topVert.y = currRectangle.top;
		
		PointF rightVert = new PointF();
		rightVert.x = currRectangle.right;
		rightVert.y = currRectangle.top + (currRectangle.bottom - currRectangle.top) / 2.0f;
		
		PointF bottomVert = new PointF();
		bottomVert.x = currRectangle.left + (currRectangle.right - currRectangle.left) / 2.0f;
		bottomVert.y = currRectangle.bottom;
		
		PointF leftVert = new PointF();
		leftVert.x = currRectangle.left;
		leftVert.y = currRectangle.top + (currRectangle.bottom - currRectangle.top) / 2.0f;
		
		path.moveTo(topVert.x, topVert.y);
		path.lineTo(rightVert.x, rightVert.y);
		path.lineTo(bottomVert.x, bottomVert.y);
		path.lineTo(leftVert.x, leftVert.y);
		path.lineTo(topVert.x, topVert.y);
		path.setFillType(FillType.EVEN_ODD);
		
		// Progress 0.25 gives factor 1.5, and progress 0.5 gives 1.0.
		currRectangle = currSlide.getScaledRect(2 - progress * 2.0f);
		
		topVert.x = currRectangle.left + (currRectangle.right - currRectangle.left) / 2.0f;
		topVert.y = currRectangle.top;
		
		rightVert.x = currRectangle.right;
		rightVert.y = currRectangle.top + (currRectangle.bottom - currRectangle.top) / 2.0f;
		
		bottomVert.x = currRectangle.left + (currRectangle.right - currRectangle.left) / 2.0f;
		bottomVert.y = currRectangle.bottom;
		
		leftVert.x = currRectangle.left;
		leftVert.y = currRectangle.top + (currRectangle.bottom - currRectangle.top) / 2.0f;
		
		path.moveTo(topVert.x, topVert.y);
		path.lineTo(rightVert.x, rightVert.y);
		path.lineTo(bottomVert.x, bottomVert.y);
		path.lineTo(leftVert.x, leftVert.y);
		path.lineTo(topVert.x, topVert.y);
		path.setFillType(FillType.EVEN_ODD);
		
		canvas.clipPath(path);
	}
	
	/**
	 * Cuts a rhombus through the edge midpoints of getScaledRect(2 × progress), so the hole's
	 * factor grows from 0 to 2 as progress runs 0..1; progress 0.5 uses 1.0. Proceeds without
	 * checking getBitmap.
	 */
	private void clipDiamondOut(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		path.reset();
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		RectF currRectangle = currSlide.getScaledRect(progress * 2.0f);
		
		PointF topVert = new PointF();
		topVert.x = currRectangle.left + (currRectangle.right - currRectangle.left) / 2.0f;
		topVert.y = currRectangle.top;
		
		PointF rightVert = new PointF();
		rightVert.x = currRectangle.right;
		rightVert.y = currRectangle.top + (currRectangle.bottom - currRectangle.top) / 2.0f;
		
		PointF bottomVert = new PointF();
		bottomVert.x = currRectangle.left + (currRectangle.right - currRectangle.left) / 2.0f;
		bottomVert.y = currRectangle.bottom;
		
		PointF leftVert = new PointF();
		leftVert.x = currRectangle.left;
		leftVert.y = currRectangle.top + (currRectangle.bottom - currRectangle.top) / 2.0f;
		
		path.moveTo(topVert.x, topVert.y);
		path.lineTo(rightVert.x, rightVert.y);
		path.lineTo(bottomVert.x, bottomVert.y);
		path.lineTo(leftVert.x, leftVert.y);
		path.lineTo(topVert.x, topVert.y);
		path.setFillType(FillType.EVEN_ODD);
		
		canvas.clipPath(path);
	}
	
	/**
	 * Keeps only the rect that getScaledRect returns for factor 1 − progress, so progress 0.3
	 * gives 0.7. With one shape the fill type plays no part, and r serves only the null check.
	 */
	private void clipBoxIn(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		path.reset();
		
		RectF currRectangle = currSlide.getScaledRect((float) (1.0 - progress));
		path.addRect(currRectangle, Direction.CCW);
		
		canvas.clipPath(path);
	}
	
	/**
	 * The full rect plus getScaledRect(progress) under EVEN_ODD, so the scaled rect is a hole
	 * whose factor equals progress, e.g. 0.4 at progress 0.4.
	 */
	private void clipBoxOut(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		path.reset();
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		RectF currRectangle = currSlide.getScaledRect(progress);
		path.addRect(currRectangle, Direction.CCW);
		path.setFillType(FillType.EVEN_ODD);
		
		canvas.clipPath(path);
	}
	
	/**
	 * Cuts a hole that opens from the top edge at center x both ways at once, mirrored left and
	 * right. It reaches the top corners by progress 0.25 (rate 4 over each half edge) and the
	 * bottom corners by 0.75 (rate 2 over the full height, bottom − top). It then runs along the
	 * bottom edge from both corners toward center x until progress 1. Finished segments are added
	 * as whole triangles once their span ends.
	 */
	private void clipWedge(Canvas canvas, AnimationBitmap currSlide, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		float width = right - left;
		path.addRect(left, top, right, bottom, Direction.CCW);
		
		PointF centerPoint = currSlide.getCenter();		

		if (progress < 0.25) {
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x - (width / 2.0f) * (4.0f * progress), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);

			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(centerPoint.x + (width / 2.0f) * (4.0f * progress), top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}

		if (progress > 0.25) {
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(left, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(centerPoint.x, top);
			path.lineTo(right, top);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}

		// Example: height 600 at progress 0.5 puts both moving corners 600 × 2 × 0.25 = 300 px
		// below the top corners.
		if (progress > 0.25 && progress < 0.75) {
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(left, top + (bottom - top) * (2.0f * (progress - 0.25f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);

			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, top + (bottom - top) * (2.0f * (progress - 0.25f)));
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}

		if (progress > 0.75) {
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, top);
			path.lineTo(left, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);

			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, top);
			path.lineTo(right, bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}

		if (progress > 0.75) {
			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(left, bottom);
			path.lineTo(left + (width / 2.0f) * (4.0f * (progress - 0.75f)), bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);

			path.moveTo(centerPoint.x, centerPoint.y);
			path.lineTo(right, bottom);
			path.lineTo(right - (width / 2.0f) * (4.0f * (progress - 0.75f)), bottom);
			path.lineTo(centerPoint.x, centerPoint.y);
			path.setFillType(FillType.EVEN_ODD);
		}

		canvas.clipPath(path);
	}
	
	/**
	 * Keeps six equal bands, each shrunk toward its own top edge (blinds_horizontal) or left edge
	 * (blinds_vertical) to remaining = 1 − progress of its size; everything between them is cut.
	 * The bands never overlap, so the fill type plays no part.
	 */
	private void clipBlinds(Canvas canvas, AnimationBitmap currSlide, AnimFilter type, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		int blockQuantity = 6;
		float blockHeight = (bottom - top) / blockQuantity;
		float blockWidth = (right - left) / blockQuantity;
		float remaining = 1.0f - progress;
		
		if (type == AnimFilter.blinds_horizontal) {
			float blockTop;
			
			for(int i = 0; i < blockQuantity; i++) 
			{
				// Example: height 600 gives bands 100 tall; at progress 0.3, band 2 keeps top +
				// 200 to top + 270.
				blockTop = top + i*blockHeight;   
				path.addRect(left, blockTop, right, blockTop + blockHeight*remaining, Direction.CCW);
			}
		}
		else if (type == AnimFilter.blinds_vertical) {
			float blockLeft;
			
			for(int i = 0; i < blockQuantity; i++) 
			{
				blockLeft = left + i*blockWidth;
				path.addRect(blockLeft, top, blockLeft + blockWidth*remaining, bottom, Direction.CCW);
			}
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * Keeps one rect shrinking from one side: wipe_down cuts height × progress off the bottom,
	 * wipe_up off the top, wipe_left width × progress off the left, wipe_right off the right.
	 * Example: height 500 at progress 0.2 keeps top to bottom − 100 for wipe_down.
	 */
	private void clipWipe(Canvas canvas, AnimationBitmap currSlide, AnimFilter type, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		float width = right - left;
		float height = bottom - top;
		
		if (type == AnimFilter.wipe_down) {
			path.addRect(left, top, right, bottom - height*progress, Direction.CCW);
		}
		else if (type == AnimFilter.wipe_left) {
			path.addRect(left + width*progress, top, right, bottom, Direction.CCW);
		}
		else if (type == AnimFilter.wipe_right) {
			path.addRect(left, top, right - width*progress, bottom, Direction.CCW);
		}
		
		if (type == AnimFilter.wipe_up) {
			path.addRect(left, top + height*progress, right, bottom, Direction.CCW);
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * The in variants keep a band around the center that narrows to nothing; the out variants add
	 * the full rect under EVEN_ODD so a band around the center becomes a widening hole. Half the
	 * band's size is r.bottom / 2 for horizontal types and r.right / 2 for vertical ones, times 1
	 * − progress or progress. Other filters return before clipping, so the canvas keeps its clip.
	 */
	private void clipBarn(Canvas canvas, AnimationBitmap currSlide, AnimFilter type, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		PointF centerPoint = currSlide.getCenter();
		
		if (type == AnimFilter.barn_inHorizontal) {
			// Measured from r.bottom itself, not bottom − top. With bottom 800 at progress 0.5
			// this is 200, so the kept band is 400 tall around the center.
			float toMove = (bottom / 2.0f) * (1.0f - progress);
			
			path.addRect(left, centerPoint.y - toMove, right, centerPoint.y + toMove, Direction.CCW);
		}
		else if (type == AnimFilter.barn_outHorizontal) {
			// Example: bottom 800 at progress 0.25 gives 100, a hole 200 tall centered on center
			// y.
			float toMove = (bottom / 2.0f) * progress;
			
			path.addRect(left, top, right, bottom, Direction.CCW);
			path.addRect(left, centerPoint.y - toMove, right, centerPoint.y + toMove, Direction.CCW);
			path.setFillType(FillType.EVEN_ODD);
		}
		else if (type == AnimFilter.barn_inVertical) {
			// Example: right 1000 at progress 0.4 gives 300, keeping center x − 300 to center x +
			// 300.
			float toMove = (right / 2.0f) * (1.0f - progress);
			
			path.addRect(centerPoint.x - toMove, top, centerPoint.x + toMove, bottom, Direction.CCW);
		}
		else if (type == AnimFilter.barn_outVertical) {
			float toMove = (right / 2.0f) * progress;
			
			path.addRect(left, top, right, bottom, Direction.CCW);
			path.addRect(centerPoint.x - toMove, top, centerPoint.x + toMove, bottom, Direction.CCW);
			path.setFillType(FillType.EVEN_ODD);
		}
		else
		{
			return;
		}
		
		canvas.clipPath(path);
	}
	
	/**
	 * Keeps a 6 × 6 grid of squares, each shrunk toward its left edge (checkerboard_across) or top
	 * edge (checkerboard_down) to 1 − progress of its size. Alternate rows or columns are offset
	 * by half a square, so the half square at the start of each offset row or column lies in no
	 * square and is cut from the first frame.
	 */
	private void clipCheckerboard(Canvas canvas, AnimationBitmap currSlide, AnimFilter type, float progress)
	{
		RectF r = currSlide.getRect();
		if (r == null) {
			return;
		}
		
		if(currSlide.getBitmap() == null)
		{
			return;
		}
		
		path.reset();
		
		float left = r.left;
		float top = r.top;
		float right = r.right;
		float bottom = r.bottom;
		
		int squaresInterval = 6;
		float squareHeight = (bottom - top) / squaresInterval;
		float squareWidth = (right - left) / squaresInterval;
		float remaining = 1.0f - progress;
		
		if (type == AnimFilter.checkerboard_across) {
			for (int row=0; row<squaresInterval; row++)
			{
				for(int col=0; col<squaresInterval; col++)
				{
					// 짝수 행은 반 칸 밀려서 시작함
					float colLeft = col * squareWidth + (row % 2 == 0 ? squareWidth / 2.0f + left : left);
					float rowTop = row * squareHeight + top;
					
					// Example: width 600 gives squares 100 wide; in row 0 at progress 0.4, column
					// 0 keeps left + 50 to left + 110.
					path.addRect(colLeft, rowTop, squareWidth * remaining + colLeft, rowTop + squareHeight, Direction.CCW);
				}
			}
		}
		else if (type == AnimFilter.checkerboard_down) {
			for (int row=0; row<squaresInterval; row++)
			{
				for(int col=0; col<squaresInterval; col++)
				{
					// 짝수 열은 반 칸 밀려서 시작함
					float colTop = col % 2 == 0 ? squareHeight / 2.0f + top : top;
					float colLeft = col * squareWidth + left;
					// Example: 600 × 600 at progress 0.5 gives column 0, row 1 from top + 150 to
					// top + 200, spanning left to left + 100.
					float rowTop = row * squareHeight + colTop;
					
					path.addRect(colLeft, rowTop, colLeft + squareWidth, squareHeight * remaining + rowTop, Direction.CCW);
				}
			}
		}
		
		canvas.clipPath(path);
	}

	/**
	 * Applies a transition/effect to the current slide.
	 * @param slideCanvas A {@link Canvas} to draw the transition to.
	 * @param slidePaint A {@link Paint} that can be modified depending on the transition.
	 * @return A transformation {@link Matrix} if applicable, null otherwise.
	 */
	public final Matrix applyTransition(Canvas slideCanvas, AnimationBitmap currSlide, Paint slidePaint) {
		// Clips slideCanvas in place and returns null, except that the slide effects return the
		// matrix field. Canvas.clipPath intersects the canvas's existing clip, and the result
		// stays until the caller restores the canvas. A null currSlide returns null with nothing
		// changed.
		if (currSlide == null)
			return null;
		
		float progress = (float)currSlide.progress;
		
		AnimationBitmap.AnimFilter type = currSlide.filter;
		
		// Outside the open range 0..1, and for NaN where both compares fail, no effect runs and
		// the slide's path is dropped, so dissolve and random bars start the next transition with
		// a new path and block record. At exactly 0 or 1 the canvas stays unclipped and the paint
		// untouched.
		if (!(progress > 0.0f && progress < 1.0f)) {
			currSlide.clipPath = null;
		}
		else {
			// type must not be null here, since a switch on a null enum throws
			// NullPointerException.
			switch (type) {
			case fade:
				// Fade out the current slide, revealing the next slide.
				if(slidePaint != null)
				{
					// Alpha falls from 255 toward 0: progress 0.25 gives (int) 191.25 = 191.
					slidePaint.setAlpha((int) (255 * (1.0f - progress)));
				}
				break;
			case dissolve:
				clipDissolve(slideCanvas, currSlide, progress);
				break;
			case checkerboard_across:
			case checkerboard_down:
				clipCheckerboard(slideCanvas, currSlide, type, progress);
				break;
			case randombar_horizontal:
			case randombar_vertical:
				clipRandomBars(slideCanvas, currSlide, type, progress);
				break;
			case circle_in:
			case circle_out:
			{
				RectF r = currSlide.getRect();
				if (r == null)
				{
					break;
				}
				
				path.reset();
				
				float left = r.left;
				float top = r.top;
				float right = r.right;
				float bottom = r.bottom;
				
				PointF centerPoint = currSlide.getCenter();
				float radius;
				// Compares the rect's right and bottom coordinates, not its width and height. For
				// a rect 0, 0, 800, 600 with center 400, 300 the radius is 800 − 400 = 400.
				if (r.right > r.bottom)
				{
					radius = r.right - centerPoint.x;
				}
				else
				{
					radius = r.bottom - centerPoint.y;
				}
				
				// circle_out cuts a circle of radius × progress from the full rect; circle_in
				// keeps only a circle of radius × (1 − progress).
				if (type == AnimFilter.circle_out)
				{
					path.addRect(left, top, right, bottom, Direction.CCW);
					path.addCircle(centerPoint.x, centerPoint.y, radius * progress, Direction.CCW);
					path.setFillType(FillType.EVEN_ODD);
					slideCanvas.clipPath(path);
				}
				else if (type == AnimFilter.circle_in)
				{
					path.addCircle(centerPoint.x, centerPoint.y, (float) ((1.0 - progress) * radius), Direction.CCW);
					slideCanvas.clipPath(path);
				}
				break;
			}
				
			case slide_fromBottom:
			case slide_fromLeft:
			case slide_fromRight:
			case slide_fromTop:
			{
				// Moves the current slide with the returned matrix.
				RectF r = currSlide.getRect();
				// Returns null early here, and the canvas is left unclipped.
				if (r == null || currSlide.getBitmap() == null)
				{
					return null;
				}
				
				matrix.reset();
				path.reset();
				
				float left = r.left;
				float top = r.top;
				float right = r.right;
				float bottom = r.bottom;
				float width = right - left;
				float height = bottom - top;
				
				// The clip stays on the slide's unmoved rect, so whatever is drawn with the
				// returned matrix is cut to that rect.
				path.addRect(left, top, right, bottom, Direction.CCW);
				
				// Offsets at progress 0.5 for a rect at 0, 0 sized 800 × 600: fromBottom 0, 300;
				// fromLeft −400, 0; fromRight 400, 0; fromTop 0, −300. setTranslation gets each
				// offset with the matrix reset above.
				PointF offset = new PointF();
				if (type == AnimFilter.slide_fromBottom)
				{
					offset.x = left;
					offset.y = height * progress + top;
					currSlide.setTranslation(matrix, offset);
				}
				else if (type == AnimFilter.slide_fromLeft)
				{
					offset.x = left - width * progress;
					offset.y = top;
					currSlide.setTranslation(matrix, offset);
				}
				else if (type == AnimFilter.slide_fromRight)
				{
					offset.x = width * progress + left;
					offset.y = top;
					currSlide.setTranslation(matrix, offset);
				}
				
				if (type == AnimFilter.slide_fromTop)
				{
					offset.x = left;
					offset.y = top - height * progress;
					currSlide.setTranslation(matrix, offset);
				}
				
				slideCanvas.clipPath(path);
				return matrix;
			}
			case strips_downLeft:
			case strips_upLeft:
			case strips_downRight:
			case strips_upRight:
				clipStrips(slideCanvas, currSlide, type, progress);
				break;
			case plus_in:
				clipPlusIn(slideCanvas, currSlide, progress);
				break;
			case plus_out:
				clipPlusOut(slideCanvas, currSlide, progress);
				break;
			case barn_inHorizontal:
			case barn_outHorizontal:
			case barn_inVertical:
			case barn_outVertical:
				clipBarn(slideCanvas, currSlide, type, progress);
				break;
				
			case diamond_in:
				clipDiamondIn(slideCanvas, currSlide, progress);
				break;
			case diamond_out:
				clipDiamondOut(slideCanvas, currSlide, progress);
				break;
			case box_in:
				clipBoxIn(slideCanvas, currSlide, progress);
				break;
			case box_out:
				clipBoxOut(slideCanvas, currSlide, progress);
				break;
			case wedge:
				clipWedge(slideCanvas, currSlide, progress);
				break;
			case blinds_horizontal:
			case blinds_vertical:
				clipBlinds(slideCanvas, currSlide, type, progress);
				break;
			case wipe_down:
			case wipe_left:
			case wipe_right:
			case wipe_up:
				clipWipe(slideCanvas, currSlide, type, progress);
				break;
				
			case wheel_1:
				clipWheel1Half(slideCanvas, currSlide, progress);
				break;
				
			// wheel_2 and wheel_3 share the two-wedge sweep.
			case wheel_2:
			case wheel_3:
				clipWheelQuarters(slideCanvas, currSlide, progress);
				break;
				
			case wheel_4:
				clipWheelHalves(slideCanvas, currSlide, progress);
				break;
				
			case wheel_8:
				clipWheel8Halves(slideCanvas, currSlide, progress);
				break;

			// Filters with no case here leave the canvas and paint as they were, and so does fade
			// when the paint is null.
			default:
				break;
			}
		}
		// Each clipping case ends here; the clip has already been applied to slideCanvas, so there
		// is no matrix to return.
		return null;
	}
};
