/*
 * Mutable holder pairing a bitmap with the canvas position where it is drawn.
 */
package com.fenvidor.android.show.view.animation;

import android.graphics.Bitmap;

/* package */final class HyperLinkImage {			
	public Bitmap bitmap = null;
	public float x = 0;
	public float y = 0;
}
