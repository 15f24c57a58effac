/*
 * Draws a chart data marker of one of nine symbol types centred on a point, sized from a twip
 * value scaled by fitnessScale. drawMarker picks the symbol and builds a stroked shape and, for
 * most types, a fill area from the small static size and coordinate helpers. It then fills and
 * outlines them through the ChartDrawer. The path, rectangle and ellipse it builds into are static
 * and shared by every call, so each call overwrites the shapes built by the previous one.
 */
package com.tf.cvchart.view.ctrl.util;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Ellipse2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;
import juvu.awt.Shape;
import com.tf.common.util.PathPool;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.spreadsheet.doc.util.UnitConverter;

/**
 * Marker Renderer
 *
 */
public final class MarkerRenderer {
	
	/**
	 * Shared path reused by the diamond, X, star, triangle and plus cases; each resets it first,
	 * so it only ever holds the latest marker's path.
	 */
	private static GeneralPath pathBuilder = PathPool.obtain();
	
	/**
	 * Twips to pixels, then scaled and truncated; customSize is narrowed to short first, so values
	 * outside that range wrap.
	 */
	private static int markerSize(int customSize, float fitnessScale) {
        return (int)(UnitConverter.twipsToPixels( (short)customSize ) * fitnessScale);
    }

    /**
     * Left and top edges sit half a marker size from the centre, rounded to the nearest pixel.
     */
    private static int markerLeftX(Point2D point,  int customSize, float fitnessScale) {
    		return (int)Math.round(point.getX() - markerHalfSize(customSize, fitnessScale));
    }
    private static int markerTopY(Point2D point,  int customSize, float fitnessScale) {
    		return (int)Math.round(point.getY() - markerHalfSize(customSize, fitnessScale));
    }
    /**
     * Bar thickness: 2 pixels for markers under 10 pixels, otherwise a fifth of the size
     * truncated; e.g. 12 gives 2 and 25 gives 5.
     */
    private static int markerOffset(int customSize, float fitnessScale) {
        int size = 2;
        int bsize = markerSize( customSize, fitnessScale );
        if ( bsize >= 10 ) {
            size = (int) ((float) bsize / 5f);
        }
        return size;
    }
    /**
     * Rounds half up for markers of 6 pixels or more (7 gives 4) and is fixed at 2 below that, so
     * tiny markers still span 4 pixels between their corner points.
     */
    private static int markerHalfSize(  int customSize, float fitnessScale ) {
        int bsize = markerSize( customSize, fitnessScale );
        return Math.round((bsize >= 6) ?
            (float)bsize / 2f : 2f
        );
    }
    
    /**
     * Centre coordinates rounded to whole pixels; the ...Value variants return the same numbers.
     */
    private static int roundedX(Point2D point) {
    	return roundedXValue(point);
    }
    private static int roundedXValue(Point2D point) {
    	return (int)Math.round(point.getX());
    }
    private static int roundedY(Point2D point) {
    	return roundedYValue(point);
    }
    private static int roundedYValue(Point2D point) {
    	return (int)Math.round(point.getY());
    }
    /**
     * Same value as markerTopY, used as the top vertex of the diamond, star, triangle and plus
     * paths.
     */
    private static int offsetTopY(Point2D point, int customSize, float fitnessScale) {
    	return (int)Math.round(point.getY() - markerHalfSize(customSize, fitnessScale));
    }
    /**
     * Writes into the shared tmpRect a box padded by 2 pixels on every side of the marker size;
     * the line-only symbols X, star and plus use it as their fill area.
     */
    private static Shape markerBounds(Point2D point,  int customSize, float fitnessScale) {
        tmpRect.setBounds(
            markerLeftX(point, customSize, fitnessScale) - 2, 
        		markerTopY( point, customSize, fitnessScale ) - 2, 
            markerSize( customSize, fitnessScale ) + 4, 
            markerSize( customSize, fitnessScale ) + 4 
        );
        return tmpRect;
    }
    /**
     * Each helper here rounds the centre coordinate moved by plus or minus markerHalfSize; the
     * Corner and Edge variants compute exactly the same values as the plain ones.
     */
    private static int xPlusHalf(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getX() + markerHalfSize(customSize, fitnessScale));
    }
    private static int yMinusHalf(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getY() - markerHalfSize(customSize, fitnessScale));
    }
    private static int xMinusHalf(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getX() - markerHalfSize(customSize, fitnessScale));
    }
    private static int xPlusHalfCorner(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getX() + markerHalfSize(customSize, fitnessScale));
    }
    private static int xMinusHalfCorner(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getX() - markerHalfSize(customSize, fitnessScale));
    }
    private static int yPlusHalf(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getY() + markerHalfSize(customSize, fitnessScale));
	}
	private static int yPlusHalfCorner(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getY() + markerHalfSize(customSize, fitnessScale));
	}
	private static int xPlusHalfEdge(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getX() + markerHalfSize(customSize, fitnessScale));
	}
	private static int yPlusHalfEdge(Point2D point,  int customSize, float fitnessScale) {
    	return (int)Math.round(point.getY() + markerHalfSize(customSize, fitnessScale));
    }
    
    /**
     * Scratch shapes written by the square, bar, circle and markerBounds code; each call
     * overwrites them.
     */
    private static Rectangle tmpRect = new Rectangle();
    private static Ellipse2D.Float tmpEllipse = new Ellipse2D.Float();
    
    /**
     * Renders a marker for point.
     *
     * @param cd The drawer to render with.
     * @param origPoint The point.
     * @param customSize The marker size.
     * @param markerType The marker symbol type.
     * @param markerOutlineColor The marker outline color.
     * @param markerColor The marker inner color.
     * @param harsh Whether to render the extra outline and, if applicable, the drop shadow.
     * @param fitnessScale The scale to apply.
     * @param skipBorder Whether not to render the marker's outline, and if applicable, the drop
     * shadow outline.
     * @param skipFill Whether not to render the marker's inner color.
     */
    public static final void drawMarker(ChartDrawer < ? extends Object > cd,
    		Point2D origPoint, 
        int customSize, byte markerType, 
        int markerOutlineColor, int markerColor, boolean harsh, 
        float fitnessScale, boolean skipBorder, boolean skipFill ) {
        
        // shape is stroked, or filled for the bars; fill is filled with markerColor. A marker type
        // not handled below leaves both null, so nothing is drawn.
        Shape shape = null;
        Shape fill = null;
        // Set for the bars, which are filled with the outline colour instead of being stroked.
        boolean isSolidShape = false;
        
        int lx = 0;
        int ry = 0;

        Point2D point = origPoint;
        
        // 마커 그리기
        switch ( markerType ) {
            case 1: // SQUARE 
            	
	        		// E.g. size 7: the half size is 4, so the square spans x-4 to x+3, one pixel
	        		// more on the left than on the right.
	        		tmpRect.setBounds(
	        			markerLeftX( point, customSize, fitnessScale ),
	        			markerTopY( point, customSize, fitnessScale ), 
	                markerSize( customSize, fitnessScale ), 
	                markerSize( customSize, fitnessScale )
	            );
                
                shape = tmpRect;
                fill = shape;
                break;
                
            case 2: // DIAMOND
            	
            		// Vertices run top, left, bottom, right and back to the top.
            		pathBuilder.reset();           
            		pathBuilder.moveTo(roundedX(point), offsetTopY( point, customSize, fitnessScale ) );
            	
            		pathBuilder.lineTo(xMinusHalf( point, customSize, fitnessScale ), roundedY(point) );
            	
            		pathBuilder.lineTo(roundedXValue(point), yPlusHalfCorner(point, customSize, fitnessScale));            
            		pathBuilder.lineTo(xPlusHalfCorner(point, customSize, fitnessScale), roundedYValue(point));
            		pathBuilder.lineTo(roundedX(point), offsetTopY( point, customSize, fitnessScale ) );
                
                shape = pathBuilder;
                fill = pathBuilder;
                break;
                
            case 4: // X
            	
                // Two diagonals: top-left to bottom-right, then top-right to bottom-left.
                fill = markerBounds( point, customSize, fitnessScale );
                
        			pathBuilder.reset();
        			pathBuilder.moveTo(markerLeftX(point, customSize, fitnessScale), markerTopY( point, customSize, fitnessScale ));
        			pathBuilder.lineTo(xPlusHalfEdge(point,customSize, fitnessScale), yPlusHalfEdge(point, customSize, fitnessScale));
        			pathBuilder.moveTo(xPlusHalf(point, customSize, fitnessScale), yMinusHalf(point,customSize, fitnessScale));
        			pathBuilder.lineTo(xMinusHalfCorner(point,customSize, fitnessScale), yPlusHalf(point,customSize, fitnessScale));
        			
        			shape = pathBuilder;
                
                break;
                
            case 5: // STAR
            	
            		// The X's two diagonals plus a vertical line through the centre.
            		fill = markerBounds( point, customSize, fitnessScale );  
            		pathBuilder.reset();
                pathBuilder.moveTo(markerLeftX( point, customSize, fitnessScale ), markerTopY( point, customSize, fitnessScale ));
                pathBuilder.lineTo(xPlusHalfEdge(point,customSize, fitnessScale), yPlusHalfEdge(point, customSize, fitnessScale));
                pathBuilder.moveTo(xPlusHalf(point, customSize, fitnessScale), yMinusHalf(point,customSize, fitnessScale));
                pathBuilder.lineTo(xMinusHalfCorner(point,customSize, fitnessScale), yPlusHalf(point,customSize, fitnessScale));
                pathBuilder.moveTo(roundedX(point), offsetTopY( point, customSize, fitnessScale ));
                pathBuilder.lineTo(roundedXValue(point), yPlusHalfCorner(point, customSize, fitnessScale));
	            shape = pathBuilder;
	            
	            break;
                
            case 6: // SHORT BAR
            	
            	// Short bar: runs from the centre rightward, half the size wide and markerOffset
            	// tall, with its bottom edge on the centre row; e.g. size 20 gives (x, y-4, 10,
            	// 4).
            	lx = (int)Math.round( point.getX() );
            	ry = (int)Math.round( point.getY() ) - markerOffset( customSize ,fitnessScale);
            	
            	tmpRect.setBounds(lx, ry, markerHalfSize( customSize ,fitnessScale), markerOffset( customSize ,fitnessScale ));
                
                shape = tmpRect;
                
                isSolidShape = true;
                break;
                
            case 8: // CIRCLE
            	
	            // Same box as the square, so a circle and a square of equal size share bounds.
	            tmpEllipse.setFrame(
	            		markerLeftX( point, customSize , fitnessScale), 
	             		markerTopY( point, customSize, fitnessScale ), 
	                markerSize( customSize ,fitnessScale), 
	                markerSize( customSize , fitnessScale )
	            );
                
                shape = tmpEllipse;
                fill = shape;
                break;
                
            case 7: // LONG BAR
            
            		// Long bar: full marker width centred on x, with the same thickness and
            		// position as the short bar; e.g. size 20 gives (x-10, y-4, 20, 4).
            		lx = xMinusHalf( point, customSize, fitnessScale );
            		ry = roundedYValue(point) - markerOffset( customSize, fitnessScale );
            	
            		tmpRect.setBounds(lx, ry, markerSize( customSize ,fitnessScale), markerOffset( customSize ,fitnessScale ));
                
            		shape = tmpRect;
            		isSolidShape = true;
                break;
                
            case 3: // TRIANGLE
	            
            		pathBuilder.reset();
	            // Apex at top centre, then bottom-left, bottom-right and back, so the triangle
	            // points up.
	            pathBuilder.moveTo(roundedX(point), offsetTopY( point, customSize, fitnessScale ) );

	            pathBuilder.lineTo(xMinusHalfCorner(point, customSize, fitnessScale), yPlusHalf(point, customSize, fitnessScale));
	            pathBuilder.lineTo(xPlusHalfEdge(point, customSize, fitnessScale), yPlusHalfEdge( point, customSize, fitnessScale ));
	            pathBuilder.lineTo(roundedX(point), offsetTopY( point, customSize, fitnessScale ) );
	            
	            shape = pathBuilder;
	            fill = shape;
	            break;
                
            case 9 : // PLUS
            		
                fill = markerBounds( point, customSize, fitnessScale );
                
                pathBuilder.reset();
                // A vertical line, then a horizontal line, through the centre.
                pathBuilder.moveTo(roundedX(point), offsetTopY( point, customSize, fitnessScale ) );
                pathBuilder.lineTo(roundedXValue(point), yPlusHalfCorner(point, customSize, fitnessScale));
                pathBuilder.moveTo(xMinusHalf( point, customSize, fitnessScale ), roundedY(point) );
                pathBuilder.lineTo(xPlusHalfCorner(point, customSize, fitnessScale), roundedYValue(point));
                
                shape = pathBuilder;
                break;
                
        }
        
        // 마커 칠하기
        if( fill != null && markerColor != 0 && skipFill == false ) {
	        // Reached only with a fill area, a non-zero markerColor and skipFill false. With
	        // harsh, the styled outline of the fill area is drawn first and the fill is drawn on
	        // top of it.
	        if( harsh ) {
	        		cd.drawStyledOutline(fill, null, null, null);
	        }
	        cd.fillShape(fill, markerColor);
        }
        
        // 마커 테두리 그리기 
        if( shape != null && markerOutlineColor != 0 && skipBorder == false ) {
        		
        		// An outline colour of 0, or skipBorder, skips this whole block.
        		if( isSolidShape ) {
        			
        			cd.fillShape(shape, markerOutlineColor);
        			
        		} else {
        			
	        		if( harsh && markerType == 4 ) { // X: black drop shadow
	        			// The shadow is the outline moved 3 pixels right and down in opaque black,
	        			// drawn before the real outline so the real one stays on top; the star
	        			// gets no shadow.
	        			AffineTransform shadowOffset = AffineTransform.getTranslateInstance( 3, 3 );
	        			
	        			cd.drawOutline(shadowOffset.createTransformedShape(shape), 0xFF000000);
	        		}
	        		cd.drawOutline(shape, markerOutlineColor);
        		}
        } 
    }
}
