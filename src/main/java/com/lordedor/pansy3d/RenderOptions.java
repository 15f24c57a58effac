/*
 * Options for initialize; translucent asks for a translucent surface format.
 */
package com.lordedor.pansy3d;

public final class RenderOptions {
	public boolean translucent=false;
	public RenderOptions(){}
}
