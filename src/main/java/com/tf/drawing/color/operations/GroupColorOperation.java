package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class can be used to group operations which should be applied on color.
 */
public class GroupColorOperation implements IColorOperation, Serializable
{
	private static final long serialVersionUID = 3480653813233981161L;
	
	/** a list of operations */
	public ArrayList<IColorOperation> operations = new ArrayList<IColorOperation>();
	
	/** type of this group of operations */
	/** The DrawingML colour transform a group of operations carries out. */
	public enum ColorOperationConstants {
		None, Complement, Inverse, GrayScale, Gamma, InvGamma, RedSet, RedMod, RedOff, GreenSet, GreenMod, GreenOff, BlueSet, BlueMod, BlueOff, AlphaSet, AlphaMod, AlphaOff, HueSet, HueMod, HueOff, SatSet, SatMod, SatOff, LumSet, LumMod, LumOff, Tint, Shade
	}

	private ColorOperationConstants operationType;

    //**************************************************************************
	//		Constructor Method
	//**************************************************************************
	public GroupColorOperation()
	{
		this(ColorOperationConstants.None);
	}
	
	public GroupColorOperation(ColorOperationConstants type)
	{
		super();
		
		operationType = type;
	}

	public final void addOperation(IColorOperation operation)
	{
		operations.add(operation);
	}
	
	/**
	 * Operations run in list order on the same color, so each sees the previous one's output; an
	 * empty group leaves the color unchanged.
	 */
	public final void apply(RGBAColor color)
	{
		for(IColorOperation oper : operations) {
			oper.apply(color);
		}
	}

	public final IColorOperation copy()
	{
		return deepCopy();
	}

	public final GroupColorOperation deepCopy()
	{
		try
		{
			// Cloneable comes through IColorOperation, so super.clone succeeds, but it copies only
			// the list reference; a fresh list keeps the copy from sharing this group's list.
			GroupColorOperation group = (GroupColorOperation) super.clone();
			group.operations = new ArrayList<IColorOperation>();
			
			// Each child copies itself, so changes to the copy's operations do not reach this
			// group.
			for (IColorOperation operation : operations)
				group.addOperation(operation.copy());
			
			return group;
		}
		catch (CloneNotSupportedException e)
		{
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		
		return null;
	}

	public Object clone()
	{
		return deepCopy();
	}

	public boolean equals(Object o)
	{
		// if the lhs is same class then try deep check
		if (o instanceof GroupColorOperation) {

			// Groups are equal only with the same type and equal operations in the same order.
			GroupColorOperation group = (GroupColorOperation) o;

			// firstly, compare the type and the size of sub operations
			if (this.operationType == group.operationType && operations.size() == group.operations.size()) {

				// now, compare each operations of sub operation.
				for (int i = 0 ; i < operations.size() ; i++) {
					// if false in any operation, we will return false;
					if (!operations.get(i).equals(group.operations.get(i))) {
						return false;
					}
				}

				return true;
			}
		}

		return false;
	}

	public int hashCode()
	{
		// Built only from the type and the number of operations, both of which equals compares.
		return 31 * (operationType == null ? 0 : operationType.hashCode()) + operations.size();
	}
}
