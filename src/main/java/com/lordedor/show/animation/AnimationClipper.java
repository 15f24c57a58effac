/*
 * Builds a per-frame clip region on an Android Canvas so that an AnimationBitmap is revealed or
 * hidden by a transition effect. applyTransition reads the item's filter and progress, rebuilds
 * the shared path field from the item's rect and center, and intersects the canvas clip with it;
 * fade instead changes the paint alpha, and the slide filters also fill the shared matrix through
 * item.setTranslation and return it. The random-bar and dissolve helpers keep their path in
 * item.clipPath, so bars and blocks pile up over successive frames until applyTransition clears
 * that path once progress leaves the open range (0, 1). Every instance branch resets the path and
 * matrix made by the constructor, so a clipper must be constructed before use and its results used
 * before the next call.
 */
package com.lordedor.show.animation;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lordedor.show.animation.AnimationBitmap.AnimFilter;

import java.util.Random;

/**
 * @class public final class AnimationClipper
 * @brief 애니메이션 클리핑 패치
 */
public final class AnimationClipper
{
    /**
     * [멤버 변수]
     */
    //Matrix
    public Matrix matrix = null;
    
    //Path
    public Path   path   = null;
    
    
    /**
     * @brief  애니메이션 적용
     * @param  canvas    - Canvas 객체
     * @param  item      - AnimationBitmap 객체
     * @param  paint      - Paint 객체
     * @return Matrix 객체
     */
    public Matrix applyTransition(Canvas canvas, final AnimationBitmap item, Paint paint)
    {
        // A null item yields neither a clip nor a matrix, and nothing else is touched.
        if(item == null) return null;
        
        RectF rect = null;                                      //기본 정보를 담고 있는 RectF 사각형 객체
        // Progress is narrowed to float, and every shape below scales linearly with it.
        float progress = (float)item.progress;                     //애니메이션 진행 상태를 담고 있는 float 값(0 ~ 1)
        AnimFilter nID = item.filter;                          //애니메이션 ID 값
        
        // The negated comparisons also reject NaN. At 0, at 1 or outside that range the item's
        // stored clip path is dropped, so random bars and dissolve start from an empty path on
        // their next run, and no clip is applied to this frame.
        if(!(progress > 0) || !(progress < 1))
        {
            item.clipPath = null;
            return null;
        }
        
        // Only the slide branch returns the shared matrix; every other branch returns null.
        // Filters without a case fall through to the final return without touching the canvas.
        switch(nID)
        {
            case fade:
                if(paint != null)
                {
                    // Alpha scales linearly: progress 0.5 gives (int)127.5 = 127. Nothing is
                    // clipped, and a null paint leaves the frame unchanged.
                    int nAlpha = (int)(progress * 255);
                    paint.setAlpha(nAlpha);
                }
                return null;
            case checkerboard_across:
            case checkerboard_down:
                // With no rect or no bitmap the method returns before clipping, so the canvas clip
                // stays as it was for this frame.
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                // The shared path still holds the shape of the previous call; without this reset
                // the new rectangles would be added to it.
                path.reset();
                
                // A 6 × 6 grid of cells; in each cell the kept rectangle grows from the cell's
                // left edge (across) or top edge (down) in proportion to progress.
                int w = 6;
                int h = 6;
                
                float dx = 0.0f;
                float dy = 0.0f;
                
                float x0 = rect.left;
                float y0 = rect.top;
                float x1 = rect.right;
                float y1 = rect.bottom;
                float width = x1 - x0;
                float height = y1 - y0;
                float stripwidth = width / (float)w;
                float stripheight = height / (float)h;
                
                if(nID == AnimFilter.checkerboard_across)
                {
                    for (int row = 0; row < h; row++) //row
                    {
                        for (int col = 0; col < w; col++)  //col
                        {
                            dx = (float) col * stripwidth;
                            dy = (float) row * stripheight;
                            // Even rows shift by half a cell to stagger the pattern. Example: a
                            // 600-wide rect gives stripwidth 100; row 0, col 0 at progress 0.5
                            // keeps x0+50 to x0+100. Shifted cells in the last column can reach up
                            // to half a cell past rect.right.
                            if (row % 2 == 0) dx += (stripwidth / 2.0f);
                            
                            path.addRect(x0 + dx, y0 + dy, x0 + stripwidth * progress + dx, y0 + stripheight + dy, Path.Direction.CCW);
                        }
                    }
                }
                else if(nID == AnimFilter.checkerboard_down)
                {
                    for (int row = 0; row < h; row++) //row
                    {
                        for (int col = 0; col < w; col++)  //col
                        {
                            dx = (float) col * stripwidth;
                            dy = (float) row * stripheight;
                            
                            // Here the stagger is on even columns and shifts each cell down by
                            // half a cell height.
                            if (col % 2 == 0) dy += (stripheight / 2.0f);
                            
                            path.addRect(x0 + dx, y0 + dy, x0 + stripwidth + dx, y0 + stripheight * progress + dy, Path.Direction.CCW);
                        }
                    }
                }
                
                // Canvas.clipPath intersects the existing clip with the path, so only the union of
                // the cell rectangles stays drawable.
                canvas.clipPath(path);
                return null;
            case barn_inHorizontal:
            case barn_outHorizontal:
            case barn_inVertical:
            case barn_outVertical:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                
                float dWidth = (x1 - x0) / 2.0f;
                float dHeight = (y1 - y0) / 2.0f;
                // The bands below are centered on item.getCenter(); the computed half-width and
                // half-height are not used by them.
                PointF c = item.getCenter();
                
                if(nID == AnimFilter.barn_inHorizontal)
                {
                    // The half-range comes from rect.bottom itself, so it equals half the height
                    // only when rect.top is 0. Example: bottom 400 at progress 0.25 gives max 200
                    // and prg 150, so the band c.y ± 150 is cut out and only strips at the top and
                    // bottom stay visible; the band shrinks to nothing as progress nears 1.
                    float max = rect.bottom / 2;
                    float prg = max * (1 - progress);
                    
                    path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
                    path.addRect(x0, c.y - prg, x1, c.y + prg, Path.Direction.CCW);
                    // The band lies inside the full rect, so under EVEN_ODD its area is covered
                    // twice and drops out of the clip. Path.reset keeps the fill type, so EVEN_ODD
                    // stays on the shared path for later calls.
                    path.setFillType(Path.FillType.EVEN_ODD);
                }
                else if(nID == AnimFilter.barn_outHorizontal)
                {
                    float max = rect.bottom / 2;
                    // The out variant keeps only the band, which grows from zero toward ±max as
                    // progress rises.
                    float prg = max * progress;
                    
                    path.addRect(x0, c.y - prg, x1, c.y + prg, Path.Direction.CCW);
                }
                else if(nID == AnimFilter.barn_inVertical)
                {
                    // Same as the horizontal case, with the half-range taken from rect.right and
                    // the band running vertically around c.x.
                    float max = rect.right / 2;
                    float prg = max * (1 - progress);
                    
                    path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
                    path.addRect(c.x - prg, y0, c.x + prg, y1, Path.Direction.CCW);
                    path.setFillType(Path.FillType.EVEN_ODD);
                }
                else if(nID == AnimFilter.barn_outVertical)
                {
                    float max = rect.right / 2;
                    float prg = max * progress;
                    
                    path.addRect(c.x - prg, y0, c.x + prg, y1, Path.Direction.CCW);
                }
                
                canvas.clipPath(path);
                
                return null;
            case blinds_horizontal:
            case blinds_vertical:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                // Six equal bands, each keeping its leading fraction. Example: height 600 gives
                // nHeight 100, and at progress 0.3 every band keeps its top 30 pixels.
                int nLine = 6;
                float nHeight = (rect.bottom - rect.top) / (float)nLine;
                float nWidth = (rect.right - rect.left) / (float)nLine;
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                
                if(nID == AnimFilter.blinds_horizontal)
                {
                    for (int nIdx = 0; nIdx < nLine; nIdx++)
                    {
                        float dPos = y0 + (float) nIdx * nHeight;
                        float dHeight2 = nHeight * progress;
                        
                        path.addRect(x0, dPos, x1, dPos + dHeight2, Path.Direction.CCW);
                    }
                }
                else if(nID == AnimFilter.blinds_vertical)
                {
                    for (int nIdx = 0; nIdx < nLine; nIdx++)
                    {
                        // Vertical bands start at their left edges and widen to the right.
                        float dPos = x0 + (float) nIdx * nWidth;
                        float dWidth2 = nWidth * progress;
                        
                        path.addRect(dPos, y0, dPos + dWidth2, y1, Path.Direction.CCW);
                    }
                }
                
                canvas.clipPath(path);
                return null;
            case diamond_in:
            case diamond_out:
                // Neither diamond variant checks getRect or getBitmap; all geometry comes from
                // item.getScaledRect.
                RectF rc;
                PointF ptLeft;
                PointF ptTop;
                PointF ptRight;
                PointF ptBottom;
                
                float l;
                float t;
                float r;
                float b;
                
                path.reset();
                
                if(nID == AnimFilter.diamond_out)
                {
                    // The factor passed to getScaledRect runs from 0 to 2 over the transition; the
                    // diamond's corners are the midpoints of the returned rect's four edges.
                    float max = 2.f;
                    float prg = max * progress;
                    
                    rc = item.getScaledRect(prg);
                    
                    r = rc.right;
                    l = rc.left;
                    b = rc.bottom;
                    t = rc.top;
                    
                    ptTop = new PointF();
                    
                    ptTop.x = rc.left + (r - l) / 2.0f;
                    ptTop.y = rc.top;
                    
                    ptRight = new PointF();
                    
                    ptRight.x = rc.right;
                    ptRight.y = rc.top + (b - t) / 2.0f;
                    
                    ptBottom = new PointF();
                    ptBottom.x = rc.left + (r - l) / 2.0f;
                    ptBottom.y = rc.bottom;
                    
                    ptLeft = new PointF();
                    ptLeft.x = rc.left;
                    ptLeft.y = rc.top + (b - t) / 2.0f;
                }
                else if(nID == AnimFilter.diamond_in)
                {
                    float max = 2.f;
                    // The outer diamond uses the fixed factor 2 and is drawn first; the inner one
                    // uses 2 − 2·progress, so at progress 0.25 its factor is 1.5. With EVEN_ODD
                    // the inner diamond becomes a hole, and the visible ring widens inward.
                    float prg = max;
                    
                    rc = item.getScaledRect(prg);
                    
                    r = rc.right;
                    l = rc.left;
                    b = rc.bottom;
                    t = rc.top;
                    
                    ptTop = new PointF();
                    ptTop.x = rc.left + (r - l) / 2.0f;
                    ptTop.y = rc.top;
                    
                    ptRight = new PointF();
                    ptRight.x = rc.right;
                    ptRight.y = rc.top + (b - t) / 2.0f;
                    
                    ptBottom = new PointF();
                    ptBottom.x = rc.left + (r - l) / 2.0f;
                    ptBottom.y = rc.bottom;
                    
                    ptLeft = new PointF();
                    ptLeft.x = rc.left;
                    ptLeft.y = rc.top + (b - t) / 2.0f;
                    
                    path.moveTo(ptTop.x, ptTop.y);
                    path.lineTo(ptRight.x, ptRight.y);
                    path.lineTo(ptBottom.x, ptBottom.y);
                    path.lineTo(ptLeft.x, ptLeft.y);
                    path.lineTo(ptTop.x, ptTop.y);
                    
                    // prg is reused for the inner diamond, whose vertices overwrite the outer ones
                    // before the shared drawing code below.
                    prg = max - (max * progress);
                    
                    rc = item.getScaledRect(prg);
                    
                    r = rc.right;
                    l = rc.left;
                    b = rc.bottom;
                    t = rc.top;
                    
                    ptTop = new PointF();
                    ptTop.x = rc.left + (r - l) / 2.0f;
                    ptTop.y = rc.top;
                    
                    ptRight = new PointF();
                    ptRight.x = rc.right;
                    ptRight.y = rc.top + (b - t) / 2.0f;
                    
                    ptBottom = new PointF();
                    ptBottom.x = rc.left + (r - l) / 2.0f;
                    ptBottom.y = rc.bottom;
                    
                    ptLeft = new PointF();
                    ptLeft.x = rc.left;
                    ptLeft.y = rc.top + (b - t) / 2.0f;
                }
                else
                {
                    return null;
                }
                
                // Closes the diamond from the vertices computed last. For diamond_out this is the
                // only contour, so EVEN_ODD changes nothing there.
                path.moveTo(ptTop.x, ptTop.y);
                path.lineTo(ptRight.x, ptRight.y);
                path.lineTo(ptBottom.x, ptBottom.y);
                path.lineTo(ptLeft.x, ptLeft.y);
                path.lineTo(ptTop.x, ptTop.y);
                
                path.setFillType(Path.FillType.EVEN_ODD);
                
                canvas.clipPath(path);
                return null;
            case slide_fromBottom:
            case slide_fromLeft:
            case slide_fromRight:
            case slide_fromTop:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                // The shared matrix is reset on each slide call, so a matrix returned earlier is
                // overwritten by the next one; callers must use it first.
                matrix.reset();
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                width = x1 - x0;
                height = y1 - y0;
                
                // The clip stays on the item's own rect, hiding any part of the moved bitmap that
                // lies outside it.
                path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
                
                // pt is the target top-left of the moving image. slide_fromBottom starts at y1 and
                // rises to y0: with height 400 at progress 0.25, pt.y is y1 − 100.
                PointF pt = new PointF();
                
                if(nID == AnimFilter.slide_fromBottom)
                {
                    pt.x = x0;
                    pt.y = y1 - height * progress;
                    
                    // setTranslation receives the shared matrix and the target point; whatever it
                    // writes into the matrix is what this method returns.
                    item.setTranslation(matrix, pt);
                }
                else if (nID == AnimFilter.slide_fromLeft)
                {
                    // fromLeft starts one width left of x0 and ends at x0; fromRight mirrors it
                    // from one width to the right.
                    pt.x = x0 - width * (1 - progress);
                    pt.y = y0;
                    
                    item.setTranslation(matrix, pt);
                }
                else if (nID == AnimFilter.slide_fromRight)
                {
                    pt.x = x0 + width * (1 - progress);
                    pt.y = y0;
                    
                    item.setTranslation(matrix, pt);
                }
                
                // A plain if instead of else-if gives the same result, since nID matches at most
                // one slide filter.
                if(nID == AnimFilter.slide_fromTop)
                {
                    pt.x = x0;
                    pt.y = y0 - height * (1 - progress);
                    
                    item.setTranslation(matrix, pt);
                }
                
                canvas.clipPath(path);
                
                // The only return of a non-null matrix in applyTransition.
                return matrix;
            case wipe_down:
            case wipe_left:
            case wipe_right:
            case wipe_up:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                width = x1 - x0;
                height = y1 - y0;
                
                // Each wipe keeps one rect whose size is progress times a side: wipe_down grows
                // upward from the bottom, wipe_left rightward from the left edge, wipe_right
                // leftward from the right edge and wipe_up downward from the top. Example: height
                // 400 at progress 0.5 for wipe_down keeps y1 − 200 to y1.
                if(nID == AnimFilter.wipe_down)
                {
                    path.addRect(x0, y1 - height * progress, x1, y1, Path.Direction.CCW);
                }
                else if (nID == AnimFilter.wipe_left)
                {
                    path.addRect(x0, y0, x0 + width * progress, y1, Path.Direction.CCW);
                }
                else if (nID == AnimFilter.wipe_right)
                {
                    path.addRect(x1 - width * progress, y0, x1, y1, Path.Direction.CCW);
                }
                
                if(nID == AnimFilter.wipe_up)
                {
                    path.addRect(x0, y0, x1, y0 + height * progress, Path.Direction.CCW);
                }
                
                canvas.clipPath(path);
                return null;
            case wedge:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                width = x1 - x0;
                
                // Two wedges sweep symmetrically from the top-center spoke down both sides. The
                // first quarter of progress covers the top edge, the middle half covers the side
                // edges, and the last quarter runs along the bottom edge toward the middle;
                // completed phases keep their full triangles.
                c = item.getCenter();
                
                if(progress < 0.25)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y0);
                    // Each tip moves 4 × (width/2) × progress from c.x: width 800 at progress 0.1
                    // moves it 160 pixels, and at 0.25 it reaches 400, the corners when the center
                    // is the rect midpoint.
                    path.lineTo(c.x - 4.0f * (width / 2.0f) * progress, y0);
                    path.lineTo(c.x, c.y);
                    
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y0);
                    path.lineTo(c.x + 4.0f * (width / 2.0f) * progress, y0);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.25)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y0);
                    path.lineTo(x0, y0);
                    path.lineTo(c.x, c.y);
                    
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y0);
                    path.lineTo(x1, y0);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.25 && progress < 0.75)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y0);
                    // Side tips descend at 2 × height per unit progress: height 400 at progress
                    // 0.5 puts them at y0 + 200, reaching y1 at 0.75.
                    path.lineTo(x0, y0 + 2.0f * (y1 - y0) * (progress - 0.25f));
                    path.lineTo(c.x, c.y);
                    
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y0);
                    path.lineTo(x1, y0 + 2.0f * (y1 - y0) * (progress - 0.25f));
                    path.lineTo(c.x, c.y);
                }
                
                // Both progress > 0.75 blocks run together: this one keeps the full side
                // triangles, the next adds bottom triangles whose tips move in from the corners,
                // e.g. 4 × 400 × 0.15 = 240 pixels at progress 0.9 with width 800.
                if(progress > 0.75)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y0);
                    path.lineTo(x0, y1);
                    path.lineTo(c.x, c.y);
                    
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y0);
                    path.lineTo(x1, y1);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.75)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y1);
                    path.lineTo(x0 + 4.0f * (width / 2.0f) * (progress - 0.75f), y1);
                    path.lineTo(c.x, c.y);
                    
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y1);
                    path.lineTo(x1 - 4.0f * (width / 2.0f) * (progress - 0.75f), y1);
                    path.lineTo(c.x, c.y);
                }
                
                canvas.clipPath(path);
                return null;
            case wheel_1:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                width = x1 - x0;
                height = y1 - y0;
                
                dWidth = width / 2.0f;
                dHeight = height / 2.0f;
                
                // One wedge sweeps clockwise from the top-center spoke around the whole rect in
                // eight phases of 0.125, one per half-edge. In each phase a growing triangle is
                // added whose tip moves at 8 × half-side per unit progress, and every passed phase
                // keeps its full triangle.
                c = item.getCenter();
                
                if(progress < 0.125)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y0);
                    // dWidth 400 at progress 0.1 puts the tip at c.x + 320; at 0.125 it reaches
                    // c.x + 400.
                    path.lineTo(c.x + 8.0f * dWidth * progress, y0);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.125)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y0);
                    path.lineTo(x1, y0);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.125 && progress < 0.25)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y0);
                    path.lineTo(x1, y0 + 8 * dHeight * (progress - 0.125f));
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.25)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y0);
                    path.lineTo(x1, y0 + dHeight);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.25 && progress < 0.375)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y0 + dHeight);
                    // Right-edge segments are measured from y0 + dHeight, the rect's vertical
                    // midpoint, not from c.y.
                    path.lineTo(x1, y0 + dHeight + 8.0f * dHeight * (progress - 0.25f));
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.375)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y0 + dHeight);
                    path.lineTo(x1, y0 + height);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.375 && progress < 0.5)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y1);
                    path.lineTo(x1 - 8.0f * dWidth * (progress - 0.375f), y1);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.5)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x1, y1);
                    path.lineTo(c.x, y1);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.5 && progress < 0.625)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y1);
                    path.lineTo(c.x - 8.0f * dWidth * (progress - 0.5f), y1);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.625)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(c.x, y1);
                    path.lineTo(x0, y1);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.625 && progress < 0.75)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y1);
                    path.lineTo(x0, y1 - 8.0f * dHeight * (progress - 0.625f));
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.75)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y1);
                    path.lineTo(x0, y1 - dHeight);
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.75 && progress < 0.875)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, c.y);
                    path.lineTo(x0, c.y - 8.0f * dHeight * (progress - 0.75f));
                    path.lineTo(c.x, c.y);
                }
                
                if(progress > 0.875)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, c.y);
                    path.lineTo(x0, y0);
                    path.lineTo(c.x, c.y);
                }
                if(progress > 0.875 && progress < 1.0)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y0);
                    path.lineTo(x0 + 8.0f * dWidth * (progress - 0.875f), y0);
                    path.lineTo(c.x, c.y);
                }
                if(progress > 1.0)
                {
                    path.moveTo(c.x, c.y);
                    path.lineTo(x0, y0);
                    path.lineTo(c.x, y0);
                    path.lineTo(c.x, c.y);
                }
                
                canvas.clipPath(path);
                return null;
            case wheel_2:
            case wheel_3:
                // wheel_2 and wheel_3 share the same two-spoke sweep.
                clipWheelQuarters(canvas, item, progress);
                return null;
            case wheel_4:
                // wheel_4 uses four spokes, each sweeping a quarter turn.
                clipWheelHalves(canvas, item, progress);
                return null;
            case wheel_8:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                width = x1 - x0;
                height = y1 - y0;
                
                // Eight triangles, one per half-edge, each anchored at a fixed start point and
                // growing clockwise by progress × half-side at the same time, so all spokes sweep
                // together. Example: dWidth 400 at progress 0.5 makes the first triangle span c.x
                // to c.x + 200 along the top.
                dWidth = width / 2.0f;
                dHeight = height / 2.0f;
                
                c = item.getCenter();
                
                path.moveTo(c.x, c.y);
                path.lineTo(c.x, y0);
                path.lineTo(c.x + dWidth * progress, y0);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(x1, y0);
                path.lineTo(x1, y0 + dHeight * progress);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(x1, y0 + dHeight);
                path.lineTo(x1, y0 + dHeight + dHeight * progress);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(x1, y1);
                path.lineTo(x1 - dWidth * progress, y1);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(c.x, y1);
                path.lineTo(c.x - dWidth * progress, y1);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(x0, y1);
                path.lineTo(x0, y1 - dHeight * progress);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(x0, c.y);
                path.lineTo(x0, c.y - dHeight * progress);
                path.lineTo(c.x, c.y);
                
                path.moveTo(c.x, c.y);
                path.lineTo(x0, y0);
                path.lineTo(x0 + dWidth * progress, y0);
                path.lineTo(c.x, c.y);
                
                canvas.clipPath(path);
                return null;
            case plus_in:
            case plus_out:
                rect = item.getRect();
                if(rect == null) return null;
                if(item.getBitmap() == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                width = x1 - x0;
                height = y1 - y0;
                
                dWidth = width / 2.0f;
                dHeight = height / 2.0f;
                
                // dScale sets how far the plus arms are pulled in from the rect edges, as a
                // fraction of the half-width and half-height.
                float dScale = 0.0f;
                
                if(nID == AnimFilter.plus_in)
                {
                    // The vertical band, the left arm and (after the branch) the right arm all lie
                    // inside the full rect, so EVEN_ODD cuts out a plus and keeps four corner
                    // boxes of dWidth·progress by dHeight·progress. Example: 800 × 600 at progress
                    // 0.5 gives 200 × 150 corners.
                    dScale = progress;
                    path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
                    path.addRect(x0 + dWidth * dScale, y0, x1 - dWidth * dScale, y1, Path.Direction.CCW);
                    // Fill type belongs to the whole path and is read when the path is used, so of
                    // the repeated setFillType calls only the last one counts.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.addRect(x0, y0 + dHeight * dScale, x0 + dWidth * dScale, y1 - dHeight * dScale, Path.Direction.CCW);
                    path.setFillType(Path.FillType.EVEN_ODD);
                }
                else
                {
                    if(nID == AnimFilter.plus_out)
                    {
                        // Without the full rect the three pieces tile a plus with no overlap, so
                        // all of it is kept: the vertical bar is width·progress wide and the
                        // horizontal bar height·progress tall, centered on the rect midpoint.
                        dScale = 1 - progress;
                        path.addRect(x0 + dWidth * dScale, y0, x1 - dWidth * dScale, y1, Path.Direction.CCW);
                        path.setFillType(Path.FillType.EVEN_ODD);
                        path.addRect(x0, y0 + dHeight * dScale, x0 + dWidth * dScale, y1 - dHeight * dScale, Path.Direction.CCW);
                        path.setFillType(Path.FillType.EVEN_ODD);
                    }
                }
                
                // Right arm shared by both variants, mirroring the left arm from x1.
                path.addRect(x1 - dWidth * dScale, y0 + dHeight * dScale, x1, y1 - dHeight * dScale, Path.Direction.CCW);
                path.setFillType(Path.FillType.EVEN_ODD);
                
                canvas.clipPath(path);
                return null;
            case strips_downLeft:
            case strips_upLeft:
            case strips_downRight:
            case strips_upRight:
                clipStrips(canvas, item, nID, progress);
                return null;
            case randombar_horizontal:
            case randombar_vertical:
                clipRandomBars(canvas, item, nID, progress);
                return null;
            case box_out:
                rect = item.getRect();
                if (rect == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                
                // Only the scaled rect is kept, with progress passed straight to getScaledRect.
                // The box and circle branches skip the getBitmap check the other branches make.
                RectF inRect = item.getScaledRect(progress);
                
                path.addRect(inRect, Path.Direction.CCW);
                canvas.clipPath(path);
                return null;
            case box_in:
                rect = item.getRect();
                if(rect == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                
                // The full rect with a hole from getScaledRect(1 − progress); the hole shrinks as
                // progress rises.
                inRect = item.getScaledRect(1.0f - progress);
                
                path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
                
                path.addRect(inRect, Path.Direction.CCW);
                path.setFillType(Path.FillType.EVEN_ODD);
                
                canvas.clipPath(path);
                
                return null;
            case circle_out:
                rect = item.getRect();
                if(rect == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                
                c = item.getCenter();
                // The radius comes from absolute coordinates: for rect 0,0,800,600 with center
                // (400,300), right beats bottom and the radius is 400, so at progress 0.5 the kept
                // circle has radius 200.
                float iRadius = (rect.right > rect.bottom ? rect.right - c.x : rect.bottom - c.y);
                
                path.addCircle(c.x, c.y, iRadius * progress, Path.Direction.CCW);
                canvas.clipPath(path);
                return null;
            case circle_in:
                rect = item.getRect();
                if(rect == null) return null;
                
                path.reset();
                
                x0 = rect.left;
                y0 = rect.top;
                x1 = rect.right;
                y1 = rect.bottom;
                
                c = item.getCenter();
                iRadius = (rect.right > rect.bottom ? rect.right - c.x : rect.bottom - c.y);
                
                path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
                // The full rect minus a circle whose radius shrinks to 0 as progress nears 1.
                path.addCircle(c.x, c.y, iRadius * (1 - progress), Path.Direction.CCW);
                path.setFillType(Path.FillType.EVEN_ODD);
                
                canvas.clipPath(path);
                return null;
            case dissolve:
                clipDissolve(canvas, item, progress);
                return null;
        }
        
        return null;
    }
    
    
    /**
     * Allocates the path and matrix that applyTransition and the instance helpers reset and
     * rebuild on each call; the two static helpers use the item's own path instead.
     */
    public AnimationClipper()
    {
        matrix = new Matrix();
        path   = new Path();
    }
    
    
    /**
     * @brief  이등분으로 영역을 나눠서 클리핑하는 함수
     * @param  canvas    - Canvas 객체
     * @param  item      - 애니메이션 Clipping을 적용할 AnimationBitmap 객체
     * @param  progress  - 애니메이션 진행 정도 (0 ~ 1 값을 갖음)
     * @return 없음.
     */
    private void clipWheelHalves(Canvas canvas, AnimationBitmap item, float progress)
    {
        // Four spokes start at top-center, right midpoint, bottom-center and left midpoint, and
        // each sweeps a quarter turn clockwise: along one half-edge during the first half of
        // progress and along the next during the second, at 2 × half-side per unit progress.
        RectF rect = item.getRect();
        if(rect == null) return;
        if(item.getBitmap() == null) return;
    
        path.reset();
    
        float x0 = rect.left;
        float y0 = rect.top;
        float x1 = rect.right;
        float y1 = rect.bottom;
        float height = y1 - y0;
    
        float dWidth = (x1 - x0) / 2.0f;
        float dHeight = (y1 - y0) / 2.0f;
    
        PointF c = item.getCenter();
    
        if(progress < 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y0);
            // dWidth 400 at progress 0.25 puts this tip at c.x + 200; at 0.5 it reaches c.x + 400.
            path.lineTo(c.x + 2 * dWidth * progress, y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y0);
            path.lineTo(x1, y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5 && progress < 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0);
            // After the midpoint the tip moves down the right edge: dHeight 300 at progress 0.75
            // puts it at y0 + 150.
            path.lineTo(x1, y0 + 2 * dHeight * (progress - 0.5f));
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0);
            path.lineTo(x1, y0 + dHeight);
            path.lineTo(c.x, c.y);
        }
    
        if(progress < 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0 + dHeight);
            path.lineTo(x1, y0 + dHeight + 2 * dHeight * progress);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0 + dHeight);
            path.lineTo(x1, y0 + height);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5 && progress < 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y1);
            path.lineTo(x1 - 2 * dWidth * (progress - 0.5f), y1);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y1);
            path.lineTo(c.x, y1);
            path.lineTo(c.x, c.y);
        }
    
        if(progress < 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y1);
            path.lineTo(c.x - 2 * dWidth * progress, y1);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y1);
            path.lineTo(x0, y1);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5 && progress < 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y1);
            path.lineTo(x0, y1 - 2 * dHeight * (progress - 0.5f));
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y1);
            path.lineTo(x0, y1 - dHeight);
            path.lineTo(c.x, c.y);
        }
    
        if(progress < 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, c.y);
            path.lineTo(x0, c.y - 2 * dHeight * progress);
            path.lineTo(c.x, c.y);
        }
    
    
        if(progress > 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, c.y);
            path.lineTo(x0, y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5 && progress< 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y0);
            path.lineTo(x0 + 2 * dWidth * (progress - 0.5f), y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y0);
            path.lineTo(c.x, y0);
            path.lineTo(c.x, c.y);
        }
    
        canvas.clipPath(path);
    }
    
    /**
     * @brief  사분면으로 영역을 나눠서 클리핑하는 함수
     * @param  canvas    - Canvas 객체
     * @param  item      - 애니메이션 Clipping을 적용할 AnimationBitmap 객체
     * @param  progress  - 애니메이션 진행 정도
     * @return 없음.
     */
    private void clipWheelQuarters(Canvas canvas, AnimationBitmap item, float progress)
    {
        // Two opposite spokes, from top-center and bottom-center, each sweep half a turn clockwise
        // in four phases of 0.25: a half-edge to a corner, the near half of a side, the far half,
        // then the next half-edge to the opposite center, at 4 × half-side per unit progress.
        RectF rect = item.getRect();
        if(rect == null) return;
        if(item.getBitmap() == null) return;
    
        path.reset();
    
        float x0 = rect.left;
        float y0 = rect.top;
        float x1 = rect.right;
        float y1 = rect.bottom;
        float height = y1 - y0;
    
        float dWidth = (x1 - x0) / 2.0f;
        float dHeight = (y1 - y0) / 2.0f;
    
        PointF c = item.getCenter();
    
        if(progress < 0.25)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y0);
            // dWidth 400 at progress 0.2 puts the tip at c.x + 320.
            path.lineTo(c.x + 4 * dWidth * progress, y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.25)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y0);
            path.lineTo(x1, y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.25 && progress < 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0);
            path.lineTo(x1, y0 + 4 * dHeight * (progress - 0.25f));
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0);
            path.lineTo(x1, y0 + dHeight);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5 && progress < 0.75)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0 + dHeight);
            path.lineTo(x1, y0 + dHeight + 4 * dHeight * (progress - 0.5f));
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.75)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y0 + dHeight);
            path.lineTo(x1, y0 + height);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.75 && progress < 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y1);
            path.lineTo(x1 - 4 * dWidth * (progress - 0.75f), y1);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x1, y1);
            path.lineTo(c.x, y1);
            path.lineTo(c.x, c.y);
        }
    
        // The second spoke mirrors the first, starting at bottom-center and moving left along the
        // bottom edge.
        if(progress < 0.25)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y1);
            path.lineTo(c.x - 4 * dWidth * progress, y1);
            path.lineTo(c.x, c.y);
        }
    
    
        if(progress > 0.25)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(c.x, y1);
            path.lineTo(x0, y1);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.25 && progress < 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y1);
            path.lineTo(x0, y1 - 4 * dHeight * (progress - 0.25f));
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y1);
            path.lineTo(x0, y1 - dHeight);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.5 && progress < 0.75)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, c.y);
            path.lineTo(x0, c.y - 4 * dHeight * (progress - 0.5f));
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.75)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, c.y);
            path.lineTo(x0, y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 0.75 && progress < 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y0);
            path.lineTo(x0 + 4 * dWidth * (progress - 0.75f), y0);
            path.lineTo(c.x, c.y);
        }
    
        if(progress > 1.0)
        {
            path.moveTo(c.x, c.y);
            path.lineTo(x0, y0);
            path.lineTo(c.x, y0);
            path.lineTo(c.x, c.y);
        }
    
        canvas.clipPath(path);
    }
    
    
    /**
     * @brief  스트립 (strips_downLeft, strips_upLeft, strips_downRight, strips_upRight) 슬라이딩 애니메이션 함수
     * @param  canvas    - Canvas 객체
     * @param  item      - 애니메이션 Clipping을 적용할 AnimationBitmap 객체
     * @param  nID       - 애니메이션 ID
     * @param  progress  - 애니메이션 진행 정도
     * @return 없음.
     */
    private void clipStrips(Canvas canvas, AnimationBitmap item, AnimFilter nID, float progress)
    {
        // Twelve rows of height/12; each row's rect is anchored at one side edge with length
        // (width + dx)·progress, where dx is a per-row lead of up to 12 strip widths, so rows with
        // more lead cover the rect sooner.
        RectF rect = item.getRect();
        if(rect == null) return;
        if(item.getBitmap() == null) return;
        
        path.reset();
        
        float x0 = rect.left;
        float y0 = rect.top;
        float x1 = rect.right;
        float y1 = rect.bottom;
        float width = x1 - x0;
    
        float stripwidth = (x1 - x0) / 12;
        float stripheight = (y1 - y0) / 12;
        float dx = 0.0f;
        float dy = 0.0f;
    
        if(nID == AnimFilter.strips_downLeft)
        {
            // ff counts 12 down to 1, so row 0 leads. Example: width 1200 at x0 0 (stripwidth 100)
            // and progress 0.5: row 0's left edge is 1200 − 2400·0.5 = 0, fully covered, while row
            // 11's is 1200 − 1300·0.5 = 550.
            float ff = 12.0f;
            for(int i = 0; i < 12; ++i)//row
            {
                dy = (float)i * stripheight;
                dx = (float)ff * stripwidth;
                --ff;
    
                path.addRect(x1 - (width + dx) * progress, y0 + dy, x1, y0 + stripheight + dy, Path.Direction.CCW);
            }
        }
        else if(nID == AnimFilter.strips_upLeft)
        {
            for(int i = 0; i < 12; ++i)//row
            {
                dy = (float)i * stripheight;
                // dx = i × stripwidth, so row 0 has no lead and the bottom rows lead instead.
                dx = (float)i * stripwidth;
    
                path.addRect(x1 - (width + dx) * progress, y0 + dy, x1, y0 + stripheight + dy, Path.Direction.CCW);
            }
        }
        else if(nID == AnimFilter.strips_downRight)
        {
            float ff = 12.0f;
            for(int i = 0; i < 12; ++i)//row
            {
                dy = (float)i * stripheight;
                dx = (float)ff * stripwidth;
                --ff;
                // Grows rightward from x0, with the same per-row lead as strips_downLeft.
                path.addRect(x0, y0 + dy, x0 + (width + dx) * progress, y0 + stripheight + dy, Path.Direction.CCW);
            }
        }
        else if(nID == AnimFilter.strips_upRight)
        {
            for(int i = 0; i < 12; ++i)
            {
                dy = (float)i * stripheight;
                dx = (float)i * stripwidth;
                // Rightward counterpart of strips_upLeft: bottom rows lead.
                path.addRect(x0, y0 + dy, x0 + (width + dx) * progress, y0 + stripheight + dy, Path.Direction.CCW);
            }
        }
    
        canvas.clipPath(path);
    }
    
    /**
     * @brief  임의의 직선을 랜덤히 그리면서 클리핑하는 애니메이션 함수
     * @param  canvas    - Canvas 객체
     * @param  item      - 애니메이션 Clipping을 적용할 AnimationBitmap 객체
     * @param  nID       - 애니메이션 종류 ID 값
     * @param  progress  - 애니메이션 진행 정도
     * @return 없음.
     */
    private static void clipRandomBars(Canvas canvas, AnimationBitmap item, AnimFilter nID, float progress)
    {
        RectF rect = item.getRect();
        if(rect == null) return;
        if(item.getBitmap() == null) return;
    
        // Static, so it uses the item's own clipPath rather than the shared field. That path is
        // never reset here, so bars from every frame stay in it until applyTransition sets
        // clipPath to null.
        Path path = item.clipPath;
        if(path == null)
        {
            path = new Path();
            item.clipPath = path;
        }
    
        float x0     = rect.left;
        float y0     = rect.top;
        float x1     = rect.right;
        float y1     = rect.bottom;
        float width  = x1 - x0;
        float height = y1 - y0;
    
        int nEffectSize;
    
        // A new unseeded Random on each call, so bar positions differ between runs.
        Random rand = new Random();
        if(nID == AnimFilter.randombar_vertical)
        {
            // Adds (int)(100 × progress) bars this frame, e.g. 37 at progress 0.37; the path holds
            // the sum over all frames so far.
            nEffectSize = (int)(100.0f * progress);
            for(int i = 0; i < nEffectSize; i++)
            {
                try
                {
                    // nextInt((int)width) gives 0 to width − 1, so each 1-pixel bar's left edge
                    // lands from x0 + 1 to x0 + width. If width truncates below 1, nextInt throws
                    // IllegalArgumentException, which is caught and printed, and that iteration
                    // adds no bar.
                    float randPointX = (float)((rand.nextInt((int)width) + 1) + x0);
    
                    path.moveTo(randPointX, y0);
                    path.lineTo(randPointX + 1, y0);
                    path.lineTo(randPointX + 1, y1);
                    path.lineTo(randPointX, y1);
                    path.lineTo(randPointX, y0);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if(nID == AnimFilter.randombar_horizontal)
        {
            float randPointY = 0.0f;
            nEffectSize = (int)(100.0f * progress);
            for (int i = 0; i < nEffectSize; i++)
            {
                try
                {
                    // Horizontal counterpart: 1-pixel rows at y0 + 1 to y0 + height, with the same
                    // exception handling for heights under 1.
                    randPointY = (rand.nextInt((int) height) + 1) + y0;
    
                    path.moveTo(x0, randPointY);
                    path.lineTo(x1, randPointY);
                    path.lineTo(x1, randPointY + 1);
                    path.lineTo(x0, randPointY + 1);
                    path.lineTo(x0, randPointY);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    
        // The whole accumulated path is clipped; a new Path uses winding fill, so overlapping bars
        // stay visible.
        canvas.clipPath(path);
    }
    
    /**
     * @brief  정해진 블록 수만큼의 임의의 사각형을 그리고 클리핑하는 애니메이션 함수
     * @param  canvas    - Canvas 객체
     * @param  item      - 애니메이션 Clipping을 적용할 AnimationBitmap 객체
     * @param  progress  - 애니메이션 진행 정도
     * @return 없음.
     */
    private static void clipDissolve(Canvas canvas, AnimationBitmap item, float progress)
    {
        // Splits the rect into fixed 16 × 16-pixel blocks and reveals random ones, storing them in
        // item.clipPath across frames.
        RectF rect = item.getRect();
        if(rect == null) return;
        if(item.getBitmap() == null) return;
        
        float x0     = rect.left;
        float y0     = rect.top;
        float x1     = rect.right;
        float y1     = rect.bottom;
        
        float unitwidth  = (float)16;
        float unitheight = (float)16;
        
        // The cast applies before the integer division, so 250 pixels gives 15 columns. Widths and
        // heights under 16 clamp to one block so the nextInt bound stays positive.
        int nWidth = (int)(x1 - x0) / 16;
        if(nWidth <= 0) nWidth = 1;
        
        int nHeight = (int)(y1 - y0) / 16;
        if(nHeight <= 0) nHeight = 1;
    
    
        Path path = item.clipPath;
        if(path == null)
        {
            path = new Path();
            item.clipPath = path;
            
            // resetBlocks runs only when a fresh path is made, i.e. on the first dissolve frame
            // after applyTransition cleared clipPath, so the item's block records restart along
            // with the path.
            item.resetBlocks();
        }
    
        Random rand = new Random();
        // keeps the previous block index if drawing a random one fails
        int randPoint = 0;
        // The float bound makes the draw count the ceiling of 100 × progress: 0.305 gives 30.5, so
        // i runs 0 to 30 for 31 draws.
        for(int i = 0; i < 100.0f * progress; i++)
        {
            try
            {
                // The index runs from 0 to nWidth * nHeight - 1 inclusive.
                randPoint = (int)(rand.nextInt(nWidth * nHeight));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    
            // Draws that hit a block for which isBlockUsed returns true add nothing this frame.
            if(item.isBlockUsed(randPoint)) continue;
    
            // Row-major decoding: with 10 columns, index 23 is row 2, col 3, so the block spans
            // left + 48 to left + 64 and top + 32 to top + 48.
            int nRow  = randPoint / nWidth;
            int nCol  = randPoint - nRow * nWidth;
            x0 = (float)nCol * unitwidth + rect.left;
            y0 = (float)nRow * unitheight + rect.top;
            x1 = x0 + unitwidth;
            y1 = y0 + unitheight;
    
            path.addRect(x0, y0, x1, y1, Path.Direction.CCW);
        }
    
        canvas.clipPath(path);
    }
}
