package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is an iterator which can contain other iterators.
 * 
 */
public final class CompositeValue implements ArgIterator
{
    /* argument parts */
	List<ArgIterator> parts = new ArrayList<ArgIterator>(2);

	/* the cached total count */
	private int cachedSize=-1;

	/* A callback method to constructs a cursor for ArgumentIterator. */
	@Override
	public ArgumentCursor createCursor()
	{
		return new OperandIterator(this);
	}

	/* Append a part of arg. */
	public void addPart(ArgIterator part)
	{
		parts.add(part);
	}

	/* Returns the number of elements. */
	@Override
	public int getSize()
	{
		// The cache is used only after setCachedSize. addPart does not reset it, so getSize can
		// lag behind later parts.
		if(cachedSize>=0)
			return cachedSize;
		else
			return computeSize();
	}

	/* Returns a value whose type is double. */
	@Override
	public double getDouble(int index)
	{
		// Walks the parts, subtracting each part's size. Example: parts of sizes 3 and 2 map index
		// 4 to index 1 of the second part. An index past the end throws.
		for(int i=0; i<parts.size(); i++)
		{
			ArgIterator arg = (ArgIterator)parts.get(i);
			if(index < arg.computeSize())
				return arg.getDouble(index);
			index -= arg.computeSize();
		}
		throw new IllegalStateException();
	}

	/* Returns a value whose type is object. */
	@Override
	public Object getValue(int index)
	{
		for(int i=0; i<parts.size(); i++)
		{
			ArgIterator arg = (ArgIterator)parts.get(i);
			if(index < arg.computeSize())
				return arg.getValue(index);
			index -= arg.computeSize();
		}
		// An index past the end gives null here, whereas getDouble throws.
		return null;
	}

	/* Recursively calculates the number of elements. */
	@Override
	public int computeSize() {
		// Always recomputed from the parts, ignoring the cached size.
		int count=0;
		for(int i=0; i<parts.size(); i++)
			count += parts.get(i).computeSize();
		return count;
	}

	/* Sets the cached number of elements. */
	@Override
	public void setCachedSize(int count) {
		cachedSize = count;
	}

	@Override
	public void setEvaluator(ValueVisitor visitor)
    {
        for (int i = 0; i < parts.size(); i++)
        {
            ((ArgIterator)parts.get(i)).setEvaluator(visitor);
        }
    }

    @Override
    public void setReversed(boolean flag)
    {
        for(ArgIterator a : parts)
        {
            a.setReversed(flag);
        }
    }
}
