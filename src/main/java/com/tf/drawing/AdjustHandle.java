package com.tf.drawing;

import java.io.Serializable;

public class AdjustHandle implements Serializable {
	
	public int handleType = -1;
		
	public Argument x; // an argument
	public Argument y; // an argument
	public Argument cx;
	public Argument cy;
	
	// x range
	public Range xRange;
	
	// y range
	public Range yRange;
	
	public boolean switching;
	
	@Override
	public String toString() {
		return "<handle type="+handleType+" x="+x+" y="+y+" xrange="+xRange+" yrange="+yRange+" s="+switching+" >";
	}
	
	/**
	 * Find handle mode of specified shape by using adjust value index.
	 * @param shape
	 * @param adjIdx 
	 * @return -1(not found)
	 */
	public static int findHandleMode(AutoShape shape, int adjIdx) {
		// Handles are searched in array order and the first match wins; for type 2, x is checked
		// before y. The result is 0 for x, 1 for y, 3 for switching x, 4 for switching y.
		AdjustHandle[] adjHandles = shape.getAdjustHandles();
		if(adjHandles == null) {
			return -1;
		}
		
		for(int i=0; i<adjHandles.length; i++) {
			AdjustHandle handle = adjHandles[i];
			
			Argument xArg = handle.x;
			Argument yArg = handle.y;
			int 	   type = handle.handleType;
			
			// x must be non-null for types 0 and 2, and y for types 1 and 2.
			if(type == 0 ||
					type == 2) {
				
				// x var
				if(adjIdx == xArg.value) {
					if(handle.switching) {
						return 3;
					} else {
						return 0;
					}
				}
			}
			
			if(type == 1 ||
					type == 2) {
				// y var
				if(adjIdx == yArg.value) {
					if(handle.switching) {
						return 4;
					} else {
						return 1;
					}
				}
			}
		}
		return -1;
	}
}
