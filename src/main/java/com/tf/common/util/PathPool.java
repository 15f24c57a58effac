/*
 * Pools GeneralPath objects on one shared SynchronizedStack. The obtain methods pop a path or
 * create one when the stack returns null. Release and push reset each path before stacking it.
 */
package com.tf.common.util;

import juvu.awt.geom.GeneralPath;

/**
 * Path object pool<br>
 */
public final class PathPool extends SynchronizedStack {
	private static PathPool INSTANCE = new PathPool();
	
	public static GeneralPath obtain() {
		GeneralPath hash = (GeneralPath)INSTANCE.pop();
		if (hash == null) {
			hash = new GeneralPath();
		}
		return hash;
	}
	
	
	public static GeneralPath obtain(juvu.awt.Shape rs) {
		GeneralPath hash = (GeneralPath)INSTANCE.pop();
		if (hash == null) {
			hash = new GeneralPath();
		} 
        // The shape is appended with connect false, so it starts its own subpath on the recycled
        // path.
        hash.append(rs, false);
		return hash;
	}

	/**
	 * Overridden so that a path pushed directly is reset as well.
	 */
	@Override
	public final void push(Object o) {
		recycle((GeneralPath)o);		
	}


	/**
	 * @param p
	 * Path will be recycled.
	 */
	public static void release(GeneralPath p){
		INSTANCE.recycle(p);
	}

	private void recycle(GeneralPath p){
		p.reset();
		super.push(p);		
	}
}
