/*
 * Read-only calendar entry holding an identifier, a link, a summary and start and end instants,
 * exposed only through getters.
 */
package edu.garvenex.apifarrem.tfg.dataModel;

import java.util.Date;

/**
 * Calendar event; Gson fills it by field name.
 */
public class Event {

	private String id;
	private String url;
	private String summary;
	private Date start;
	private Date end;

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getSummary() {
		return summary;
	}

	public Date getStart() {
		return start;
	}

	public Date getEnd() {
		return end;
	}
}
