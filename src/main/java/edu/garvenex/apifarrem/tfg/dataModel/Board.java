/*
 * Read-only board record with getters and no setters, so its values come only from
 * reflection-based filling.
 */
package edu.garvenex.apifarrem.tfg.dataModel;

/**
 * Communication board of a classroom; Gson fills it by field name.
 */
public class Board {

	private String id;
	private String title;
	private String subtype;
	private String domainId;
	private String code;
	/**
	 * Counters are int, so a key missing from the JSON leaves them at 0.
	 */
	private int totalMessages;
	private int unreadMessages;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtype() {
		return subtype;
	}

	public String getDomainId() {
		return domainId;
	}

	public String getCode() {
		return code;
	}

	public int getTotalMessages() {
		return totalMessages;
	}

	public int getUnreadMessages() {
		return unreadMessages;
	}
}
