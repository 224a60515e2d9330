package edu.garvenex.apifarrem.tfg.dataModel;

/**
 * Student or tutor of the campus; Gson fills it by field name.
 */
public class User {

	/**
	 * The tests set only id, username and fullName; the other fields then stay null.
	 */
	private String id;
	private String username;
	private String name;
	/**
	 * Held as text, not as a number.
	 */
	private String number;
	private String fullName;
	private String photoUrl;
	private String language;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getFullName() {
		return fullName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getLanguage() {
		return language;
	}
}
