/*
 * Pairs an id with three lists that only grow; each add appends in call order and keeps
 * duplicates. The lists are final and package-private, so code in this package reads them without
 * getters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors, simple events and timed events reported under one id.
 */
public class EventNode {
	private String id;
	final List<ErrorBase> errors = new ArrayList<ErrorBase>();
	final List<EventBase> simpleEvents = new ArrayList<EventBase>();
	final List<EventBase> timedEvents = new ArrayList<EventBase>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void addError(ErrorBase error) {
		errors.add(error);
	}

	public void addSimpleEvent(EventBase event) {
		simpleEvents.add(event);
	}

	public void addTimedEvent(EventBase event) {
		timedEvents.add(event);
	}
}
