/*
 * Holds one shape's ids, position and size, extents, crop values, rotation and flips, z-order,
 * wrap type and text flow, plus several flags. Two snapshots can be compared with checkSameBounds
 * and checkSameRotation, copied with set or the copy constructor, and printed with toString. Every
 * field is public and mutable, and none of the values are checked.
 */
package com.fenvidor.android.write.ni.ui;

public class ShapeInfo
{

	/*shape type*/
	public int mType;
	public int mId;	
	public int mParentId;
	public int mContainerId;
	
	public float mX;
	public float mY;
	public float mW;
	public float mH;
	public float mExtentW;
	public float mExtentH;
	
	public float mCropTop;
	public float mCropLeft;
	public float mCropBottom;
	public float mCropRight;
	
	public float mDeg;
	
	public boolean mFlipH;
	public boolean mFlipV;
	
	public int		mZOrder;
	public int		mWrapType;
	public int		mTextFlow;
	
	public boolean mRotateOK;
	public boolean mLockAspectRatio;
	public boolean mHasTextbox;
	public boolean mIsGrpSp;
	public boolean mIsInTextbox;
	public boolean mIsWaterMark;
	
	public boolean mIsEmbeddedObject;
	public boolean mIsGifFormat;
	
	public ShapeInfo()
	{
	}
	
	/**
	 * Copies every field from tsInfo through set; a null argument throws NullPointerException.
	 */
	public ShapeInfo(ShapeInfo tsInfo)
	{
		set(tsInfo);
	}
	
	/**
	 * Compares position, size and extents with exact float equality and no tolerance, so 10.0 and
	 * 10.0001 count as different; crop, rotation and the other fields are ignored.
	 */
	public boolean checkSameBounds(ShapeInfo tsInfo)
	{
		if(mX != tsInfo.mX)
			return false;
		if(mY != tsInfo.mY)
			return false;
		if(mW != tsInfo.mW)
			return false;
		if(mH != tsInfo.mH)
			return false;
		if(mExtentW != tsInfo.mExtentW)
			return false;
		if(mExtentH != tsInfo.mExtentH)
			return false;
		
		return true;
	}
	
	/**
	 * The angle is compared exactly, like the bounds, and both flip flags must match.
	 */
	public boolean checkSameRotation(ShapeInfo si)
	{
		if(mDeg != si.mDeg)
			return false;
		if(mFlipH != si.mFlipH)
			return false;
		if(mFlipV != si.mFlipV)
			return false;
		
		return true;
	}
	
	/**
	 * Only wrap type 0 returns true; every other value returns false.
	 */
	public boolean isInline(){
		return (mWrapType == 0);
	}
	
	/**
	 * Field-by-field copy of every value; all of them are primitives, so the two objects share
	 * nothing afterwards.
	 */
	public void set(ShapeInfo copyTarget)
	{
		mType = copyTarget.mType;
		mId = copyTarget.mId;
		mParentId = copyTarget.mParentId;
		mContainerId = copyTarget.mContainerId;
		
		mZOrder = copyTarget.mZOrder;
		mWrapType = copyTarget.mWrapType;
		mTextFlow = copyTarget.mTextFlow;
		
		mX = copyTarget.mX;
		mY = copyTarget.mY;
		mW = copyTarget.mW;
		mH = copyTarget.mH;
		mExtentW = copyTarget.mExtentW;
		mExtentH = copyTarget.mExtentH;
		
		mCropTop = copyTarget.mCropTop;
		mCropLeft = copyTarget.mCropLeft;
		mCropBottom = copyTarget.mCropBottom;
		mCropRight = copyTarget.mCropRight;
		
		mDeg = copyTarget.mDeg;
		mFlipH = copyTarget.mFlipH;
		mFlipV = copyTarget.mFlipV;
		
		mLockAspectRatio = copyTarget.mLockAspectRatio;
		mRotateOK = copyTarget.mRotateOK;
		mHasTextbox = copyTarget.mHasTextbox;
		mIsGrpSp = copyTarget.mIsGrpSp;
		mIsInTextbox = copyTarget.mIsInTextbox;
		mIsWaterMark = copyTarget.mIsWaterMark;
		mIsEmbeddedObject = copyTarget.mIsEmbeddedObject;
		mIsGifFormat = copyTarget.mIsGifFormat;
	};
	
	@Override
	public String toString()
	{
		// Builds one comma-separated name=value string.
		return "mType=" + mType + ", " + "mId=" + mId + ", " + "mParentId=" + mParentId + ", " + "mContainerId=" + mContainerId + ", " + 
			   "mX=" + mX + ", " + "mY=" + mY + ", " +"mW=" + mW + ", " + "mH=" + mH + ", " + "mExtentW=" + mExtentW + ", " + "mExtentH=" + mExtentH + ", " +
			   "mCropTop=" + mCropTop + ", " + "mCropLeft=" + mCropLeft + ", " +"mCropBottom=" + mCropBottom + ", " + "mCropRight=" + mCropRight + ", " +
			   "mDeg=" + mDeg + ", " + "mFlipH=" + mFlipH + ", " + "mFlipV=" + mFlipV + ", " + "mZOrder=" + mZOrder + ", " + "mWrapType=" + mWrapType + ", " + "mTextFlow=" + mTextFlow + ", "
			   + "mRotateOK=" + mRotateOK + ", " + "mLockAspectRatio=" + mLockAspectRatio + ", " +
			   "mHasTextbox=" + mHasTextbox + ", " + "mIsGrpSp=" + mIsGrpSp + ", " +
			   "mIsInTextbox=" + mIsInTextbox + ", " +
			   "mIsWaterMark=" + mIsWaterMark + ", " +
			   "mIsEmbeddedObject=" + mIsEmbeddedObject;
	   }
	
}
