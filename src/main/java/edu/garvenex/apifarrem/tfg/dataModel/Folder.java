package edu.garvenex.apifarrem.tfg.dataModel;

/**
 * Mail folder; Gson fills it by field name.
 */
public class Folder {

	private String id;
	private String name;
	/**
	 * Both counts stay 0 when the JSON leaves them out.
	 */
	private int totalMessages;
	private int unreadMessages;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTotalMessages() {
		return totalMessages;
	}

	public int getUnreadMessages() {
		return unreadMessages;
	}
}
