package com.tf.drawing.filter;

import java.util.Iterator;

/**
 * An iterator for the RecordContainer.
 */
final class RecordContainerIterator implements Iterator
{

    // 현재 이터레이터가 처리하고 있는 인덱스 값.
    private int index = 0;
    
    // 이터레이터가 관리하는 컨테이너.
    private RecordContainer container;

    /**
     * Creates an Iterator for the RecordContainer.
     * @param container the container.
     */
    public RecordContainerIterator(RecordContainer container)
    {
        this.container = container;
    }

    /**
     * Returns if this container has next children.
     * @return If this Iterator has a next element.
     */
    @Override
    public final boolean hasNext()
    {
        if (container == null)
        {
            return false;
        }
        return index < container.getChildCount();
    }

    @Override
    public final Object next()
    {
        return container.getChild(index++);
    }

    /**
     * Unsupported; does nothing.
     */
    @Override
    public final void remove()
    {
    }
}
