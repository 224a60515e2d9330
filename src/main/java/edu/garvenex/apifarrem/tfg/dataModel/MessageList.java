package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.ArrayList;

/**
 * Holder for a list of Message objects; the list is stored and returned as the same reference.
 */
public class MessageList {

	/**
	 * The JSON key must be "messages"; without it this stays null.
	 */
	private ArrayList<Message> messages;

	public ArrayList<Message> getMessages() {
		return messages;
	}
}
