package com.lordedor.pansy3d.transitions.models.SkinningModel;

/* package */ final class PageCornerState {

	/**
	 * cornerTop and cornerBottom are model space positions of the corners
	 **/
	float[] cornerTop, cornerBottom;

	/**
	 * transformedTop and transformedBottom are the corners transformed by
	 * the owner's matrix
	 **/
	float[] transformedTop, transformedBottom;
	final PageRotationModel owner;


	/**
	 * @param aOwner
	 *            points to the owner
	 **/
	public PageCornerState( PageRotationModel aOwner ) {
		owner = aOwner;
		cornerTop = new float[] { 1, 1, 0, 0 };
		cornerBottom = new float[] { 1, - 1, 0, 0 };
		transformedTop = new float[ 4 ];
		transformedBottom = new float[ 4 ];
	}
}
