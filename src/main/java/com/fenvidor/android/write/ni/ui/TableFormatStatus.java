/*
 * Holds one table's formatting: id, style name, direction, width, indent, look and banding,
 * alignment, distances, floating position, cell spacing and cell margins.
 */
package com.fenvidor.android.write.ni.ui;

public class TableFormatStatus
{

	public long		mId;
	// Table Property
	public String	mTableStyle			= "";
	public boolean	mIsBidi;
	public float	mWidth;
	public int		mWidthType;
	public int		mIndent;
	public int		mTblLook;
	public int		mRowBand;
	public int		mColBand;
	public int		mAlign;
	public float	mLeftDistance;
	public float	mRightDistance;
	public float	mTopDistance;
	public float	mBottomDistance;
	public boolean	mAllowOverlap;
	public boolean	mMoveWithText;

	public boolean	mTablePosition;
	public int		mHAlign;
	public int		mHRelativeTo;
	public float	mHPosition;

	public int		mVAlign;
	public int		mVRelativeTo;
	public float	mVPosition;

	// Cell Property
	public int		mCellSpacing;
	public float	mTcMarRight;
	public float	mTcMarLeft;
	public float	mTcMarTop;
	public float	mTcMarBottom;

	public TableFormatStatus()
	{

	}

	@Override
	public String toString()
	{
		// Prints only the id, style, look, banding, alignment and position flag, not every field.
		StringBuilder tStr = new StringBuilder();
		tStr.append("tableId=").append(mId);
		tStr.append(", mTableStyle=").append(mTableStyle);
		tStr.append(", mTblLook=").append(mTblLook);
		tStr.append(", mRowBand=").append(mRowBand);
		tStr.append(", mColBand=").append(mColBand);
		tStr.append(", mAlign=").append(mAlign);

		tStr.append(", mTablePosition=").append(mTablePosition);

		return tStr.toString();
	}
}
