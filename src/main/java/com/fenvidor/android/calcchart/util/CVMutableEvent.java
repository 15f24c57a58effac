/*
 * Mutable event that keeps its source, property name and values in its own fields, so one instance
 * can be refilled instead of reallocated. obtain takes an event from a shared free list of
 * recycled events, or creates one, and fills it. recycle clears an event and pushes it back while
 * the list holds fewer than 10. The pooled flag marks events on the list, and set and update throw
 * for them until they are obtained again.
 */
package com.fenvidor.android.calcchart.util;

import com.tf.spreadsheet.doc.CVEvent;

public class CVMutableEvent extends CVEvent {

  private static final long serialVersionUID = 7253472942200156618L;

  /**
   * Placeholder source passed to the superclass constructor.
   */
  private static final Object noSource = new Object();

  /**
   * Guards recycledPool, poolSize and the next and pooled fields of pooled events.
   */
  private static final Object poolLock = new Object();

  /**
   * Head of a singly linked free list chained through each event's next field.
   */
  private static CVMutableEvent recycledPool;

  private static int poolSize;

  private boolean pooled;

  private CVMutableEvent next;

  /**
   * getSource returns this field, so the value passed to the superclass (noSource) is never
   * exposed.
   */
  private Object source;

  private String propertyName;

  private Object oldValue;

  private Object newValue;

  public static CVMutableEvent obtain(final Object source, final String propertyName,
      final Object oldValue, final Object newValue) {
    final CVMutableEvent event = takePooled();
    return event.set(source, propertyName, oldValue, newValue);
  }

  /**
   * Pops the list head under the lock; when the list is empty, a new event is created outside the
   * lock.
   */
  private static CVMutableEvent takePooled() {
    synchronized (poolLock) {
      CVMutableEvent event = recycledPool;
      if (event != null) {
        recycledPool = event.next;
        event.next = null;
        event.pooled = false;
        --poolSize;
        return event;
      }
    }

    return new CVMutableEvent();
  }

  private CVMutableEvent() {
    super(noSource, null, null, null);
  }

  /**
   * An event built this way is not on the free list until recycle is called on it.
   */
  public CVMutableEvent(Object source) {
    this();
    this.source = source;
  }

  /**
   * Like set, but keeps the current source.
   */
  public final CVMutableEvent update(final String propertyName, final Object oldValue,
      final Object newValue) {
    if (pooled) {
      throw new IllegalStateException(
          "this is a discarded event. please obtain or create a instance");
    }
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    // Clears the propagation id so a reused event does not carry one from its previous use.
    this.setPropagationId(null);
    return this;
  }

  public final CVMutableEvent set(final Object source, final String propertyName,
      final Object oldValue, final Object newValue) {
    if (pooled) {
      throw new IllegalStateException(
          "this is a discarded event. please obtain or create a instance");
    }

    this.source = source;
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.setPropagationId(null);
    return this;
  }

  /**
   * Returns this event to the pool, which keeps at most 10 events.
   */
  public final void recycle() {
    synchronized (poolLock) {
      // With 10 events already pooled, this event is dropped untouched: its fields stay set and
      // pooled stays false.
      if (poolSize < 10) {
        source = null;
        propertyName = null;
        oldValue = null;
        newValue = null;
        next = recycledPool;
        recycledPool = this;
        pooled = true;
        ++poolSize;
      }
    }
  }

  @Override
  public Object getNewValue() {
    return newValue;
  }

  @Override
  public Object getOldValue() {
    return oldValue;
  }

  @Override
  public String getPropertyName() {
    return propertyName;
  }

  @Override
  public Object getSource() {
    return source;
  }
}
