package edu.garvenex.apifarrem.tfg.dataModel;

/**
 * Classroom of the campus; Gson fills it by field name.
 */
public class ClassRoom {

	/**
	 * The tests give only id and title, so the other fields then stay null.
	 */
	private String id;
	private String title;
	private String color;
	private String fatherId;
	private String assignments;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getColor() {
		return color;
	}

	public String getFatherId() {
		return fatherId;
	}

	public String getAssignments() {
		return assignments;
	}
}
