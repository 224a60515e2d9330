package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.ArrayList;

/**
 * Holder for a list of Event objects; the list is stored and returned as the same reference.
 */
public class EventList {

	/**
	 * The JSON key must be "events"; without it this stays null.
	 */
	private ArrayList<Event> events;

	public ArrayList<Event> getEvents() {
		return events;
	}
}
