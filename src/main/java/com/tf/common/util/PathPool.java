package com.tf.common.util;

import juvu.awt.geom.GeneralPath;

/**
 * Path object pool<br>
 */
public final class PathPool extends SynchronizedStack {
	private static PathPool INSTANCE = new PathPool();
	
	/**
	 * A null from pop() means the pool is empty, so a new h_2 is created.
	 */
	public static h_2 obtain() {
		h_2 hash = (h_2)INSTANCE.pop();
		if (hash == null) {
			hash = new h_2();
		}
		return hash;
	}
	
	
	public static h_2 obtain(juvu.awt.Shape rs) {
		h_2 hash = (h_2)INSTANCE.pop();
		if (hash == null) {
			hash = new h_2();
		} 
        // Runs for both pooled and new instances.
        hash.a(rs, false);
		return hash;
	}

	@Override
	public final void push(Object o) {
		recycle((h_2)o);		
	}


	/**
	 * @param p
	 * Path will be recycled.
	 */
	public static void release(h_2 p){
		INSTANCE.recycle(p);
	}

	private void recycle(h_2 p){
		p.f();
		super.push(p);		
	}
}
