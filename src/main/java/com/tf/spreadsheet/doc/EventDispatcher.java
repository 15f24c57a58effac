package com.tf.spreadsheet.doc;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Gets events and dispatches them.
 */
public final class EventDispatcher {

	// Class fields

	/** property change listeners */
	public PropertyChangeSupport changeSupport;
	
	/** holds events if events are not being processed */
	private List<CVEvent> pendingEvents;

	// end Class fields
	
	// state
	
	/** flag to synchronize, place events in pending list or dispatch events immediately */
	public boolean enabled;
	
	// end state

	// accessors
	
	/**
	 * Constructor, creates a dispatcher with dispatching enabled.
	 * 
	 * @param book workbook
	 */
	public EventDispatcher(Spreadsheet book) {
		super();
		// Events fire with the workbook as their source.
		changeSupport = new PropertyChangeSupport(book);
		pendingEvents = new ArrayList<>();
		enabled = true;
	}
	
	
	// end accessors
	
	// Public methods
	
	/**
	 * Dispatches the event, or queues it while dispatching is disabled
	 * 
	 * @param event event
	 */
	public final void dispatch(CVEvent event) {
		synchronized (this) {
			// Listeners run synchronously while the lock on this dispatcher is held. While enabled
			// is false, events are only queued.
			if (enabled) {
				List<CVEvent> queued = new ArrayList<>(this.pendingEvents);
				this.pendingEvents.clear();
				for (CVEvent pending : queued) {
					changeSupport.firePropertyChange(pending);
				}
				changeSupport.firePropertyChange(event);
			} else {
				this.pendingEvents.add(event);
			}
		}
	}
	
}
