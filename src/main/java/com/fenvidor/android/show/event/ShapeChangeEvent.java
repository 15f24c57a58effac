package com.fenvidor.android.show.event;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;

import java.util.EventObject;

/**
 * This event describes a change of a shape.
 */
public class ShapeChangeEvent	extends EventObject
{
	/** Container of the changed shape. */
	public DrawingContainer container;

	public int type;

	/** Shapes list from shape edit event. */
	private ShapeRange shapes;



	/**
	 * Constructor.
	 */
	public ShapeChangeEvent(Object source, IShape shape, int type)
	{
		super(source);

		// A null shape leaves container and shapes null, and only the type is stored.
		if(shape != null){
			container = shape.getContainer();

			shapes = new ShapeRange();
			shapes.appendShape(shape);
		}

		this.type = type;
	}

}
