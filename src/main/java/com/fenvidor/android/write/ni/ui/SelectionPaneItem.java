package com.fenvidor.android.write.ni.ui;

public class SelectionPaneItem
{
	public int shapeId;
	
	public int shapeType;
	
	//보호되어있는 선택객체
	public boolean isDisable;
	
	//드로잉에서 선택객체를 그리지 않습니다. 
	public boolean isHidden;
	
	/**
	 * Defaults: no shape (id -1), enabled and hidden.
	 */
	public SelectionPaneItem()
	{
		shapeId = -1;
		shapeType = 0;
		isDisable = false;
		isHidden = true;
	}
	
}
