/*
 * Holds tracker data for a shape: two rotations, three sets of bounds, and the positions and types
 * of its handles, crop handles and adjust handles, plus a shape id, a tracker type and a
 * line-shape flag. The copy constructor makes a deep copy, so the new object stays unchanged while
 * the source is modified or reused. The two enums list tracker kinds and handle kinds, but the int
 * fields trackerType and handleTypeList are not declared with those enum types.
 */
package com.fenvidor.android.write.ni.ui;

import com.tf.ni.Bounds;
import com.tf.ni.Position;

public class ShapeTrackerInfo
{
	
	public enum TrackerType
	{
		AUTO_SHAPE,
		GROUP_SHAPE
	}
	
	public enum HandleType
	{
		HANDLE_NONE,
		HANDLE_LEFT_TOP,
		HANDLE_TOP,
		HANDLE_RIGHT_TOP,
		HANDLE_RIGHT,
		HANDLE_RIGHT_BOTTOM,
		HANDLE_BOTTOM,
		HANDLE_LEFT_BOTTOM,
		HANDLE_LEFT,
		HANDLE_ROTATION,
		HANDLE_CENTER,
		HANDLE_OUTLINE,
		HANDLE_ADJUST
	}
	
	public float rotation;
	public float activatedRotation;
		
	public Bounds bounds;
	public Bounds activeBounds;
	public Bounds cropBounds;
		
	/**
	 * handlePositionList and handleTypeList are separate arrays; set copies each on its own and
	 * does not check that their lengths match.
	 */
	public Position handlePositionList[];
	public int handleTypeList[];
		
	public Position cropHandlePositionList[];
	public int cropHandleTypeList[];
	
	public Position adjustHandlePositionList[];
	
	public int trackerType;
	public int shapeId;
	public boolean isLineShape;
	
	public ShapeTrackerInfo()
	{
		
	}

	public ShapeTrackerInfo(ShapeTrackerInfo tCopyTarget)
	{
		set(tCopyTarget);
	}

	/**
	 * Private, so it runs only from the copy constructor, before any field of the new object has
	 * been given a value.
	 */
	private void set(ShapeTrackerInfo copyTarget)
	{

		isLineShape = copyTarget.isLineShape;
		
		trackerType = copyTarget.trackerType;
		shapeId = copyTarget.shapeId;
		
		rotation = copyTarget.rotation;
		activatedRotation = copyTarget.activatedRotation;
		
		// the bounds fields start out null in a fresh copy
		if (bounds == null) bounds = new Bounds();
		if (activeBounds == null) activeBounds = new Bounds();
		if (cropBounds == null) cropBounds = new Bounds();
		// Values are copied into this object's own Bounds, so later changes to the source bounds
		// do not reach the copy.
		bounds.set(copyTarget.bounds);
		activeBounds.set(copyTarget.activeBounds);
		cropBounds.set(copyTarget.cropBounds);
		
		//	get the handle type, position
		if(copyTarget.handleTypeList != null && copyTarget.handleTypeList.length != 0)
		{
			handleTypeList = new int[copyTarget.handleTypeList.length];
			for(int i = 0; i < copyTarget.handleTypeList.length; i++)
			{
				handleTypeList[i] = copyTarget.handleTypeList[i]; 
			}
			
		}else{
			
			handleTypeList = null;
		}
		
		if(copyTarget.handlePositionList != null && copyTarget.handlePositionList.length != 0)
		{
			handlePositionList = new Position[copyTarget.handlePositionList.length];
			for(int i = 0; i < copyTarget.handlePositionList.length; i++)
			{
				// Each Position is a new instance with x and y copied, so the copy shares no
				// Position objects with the source.
				Position pCopy = new Position();
				Position pSrc = copyTarget.handlePositionList[i];
				
				pCopy.x = pSrc.x;
				pCopy.y = pSrc.y;
				handlePositionList[i] = pCopy; 
			}
			
		}else{
			
			handlePositionList = null;
		}
		
		//	get the cropHandle type, position
		if(copyTarget.cropHandleTypeList != null && copyTarget.cropHandleTypeList.length != 0)
		{
			cropHandleTypeList = new int[copyTarget.cropHandleTypeList.length];
			for(int i = 0; i < copyTarget.cropHandleTypeList.length; i++)
			{
				cropHandleTypeList[i] = copyTarget.cropHandleTypeList[i]; 
			}
			
		}else{
			
			cropHandleTypeList = null;
		}
		
		if(copyTarget.cropHandlePositionList != null && copyTarget.cropHandlePositionList.length != 0)
		{
			cropHandlePositionList = new Position[copyTarget.cropHandlePositionList.length];
			for(int i = 0; i < copyTarget.cropHandlePositionList.length; i++)
			{
				Position pCopy = new Position();
				Position pSrc = copyTarget.cropHandlePositionList[i];
				
				pCopy.x = pSrc.x;
				pCopy.y = pSrc.y;
				
				cropHandlePositionList[i] = pCopy; 
			}
			
		}else{
			
			cropHandlePositionList = null;
		}
		
		// Adjust handles carry positions only; this class has no type array for them.
		if(copyTarget.adjustHandlePositionList != null && copyTarget.adjustHandlePositionList.length != 0)
		{
			adjustHandlePositionList = new Position[copyTarget.adjustHandlePositionList.length];
			for(int i = 0; i < copyTarget.adjustHandlePositionList.length; i++)
			{
				Position pCopy = new Position();
				Position pSrc = copyTarget.adjustHandlePositionList[i];
				
				pCopy.x = pSrc.x;
				pCopy.y = pSrc.y;
				
				adjustHandlePositionList[i] = pCopy; 
			}
			
		}else{
			
			adjustHandlePositionList = null;
		}
	}
}
